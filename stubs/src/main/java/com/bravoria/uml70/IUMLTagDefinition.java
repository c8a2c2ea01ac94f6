/*
 * Stand-in for Rational XDE's IUMLTagDefinition, reached over the Java-COM bridge:
 * a tag definition. Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLTagDefinition {
}
