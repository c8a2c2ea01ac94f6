/*
 * Stand-in for Rational XDE's IRMSClient, reached over the Java-COM bridge:
 * a client of the model store. Only the members this project calls.
 */
package com.bravoria.rms;

public interface IRMSClient {
}
