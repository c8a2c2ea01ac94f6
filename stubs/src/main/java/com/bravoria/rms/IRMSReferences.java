/*
 * Stand-in for Rational XDE's IRMSReferences, reached over the Java-COM bridge:
 * an empty list of references made by the session. Only the members this project calls.
 */
package com.bravoria.rms;

public interface IRMSReferences {
}
