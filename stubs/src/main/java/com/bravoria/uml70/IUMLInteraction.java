/*
 * Stand-in for Rational XDE's IUMLInteraction, reached over the Java-COM bridge:
 * an interaction. Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLInteraction {
}
