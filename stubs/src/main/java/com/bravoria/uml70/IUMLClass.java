/*
 * Stand-in for Rational XDE's IUMLClass, reached over the Java-COM bridge:
 * a class. Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLClass extends IUMLClassifier {
}
