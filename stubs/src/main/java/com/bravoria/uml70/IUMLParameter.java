/*
 * Stand-in for Rational XDE's IUMLParameter, reached over the Java-COM bridge:
 * a parameter. Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLParameter extends IUMLNamedModelElement, IUMLTypeUsage {
}
