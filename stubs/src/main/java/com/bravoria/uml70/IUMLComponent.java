/*
 * Stand-in for Rational XDE's IUMLComponent, reached over the Java-COM bridge:
 * a component (a Rose module). Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLComponent extends IUMLClassifier {
}
