/*
 * Stand-in for Rational XDE's IUMLActivity, reached over the Java-COM bridge:
 * an activity (action state). Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLActivity extends IUMLState {
}
