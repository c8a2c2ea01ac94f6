/*
 * Stand-in for Rational XDE's IRMSReference, reached over the Java-COM bridge:
 * a reference to an element. Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSReference {
    public IRMSElement Resolve() throws IOException;
    public String getTargetName() throws IOException;
}
