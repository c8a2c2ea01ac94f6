/*
 * Stand-in for Rational XDE's IXDEApp, reached over the Java-COM bridge:
 * the running XDE application. Only the members this project calls.
 */
package com.bravoria.xdepkg;

public interface IXDEApp {
}
