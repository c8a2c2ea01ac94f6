/*
 * Stand-in for Rational XDE's IUMLURL, reached over the Java-COM bridge:
 * an external document (URL). Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLURL extends IUMLExpression {
}
