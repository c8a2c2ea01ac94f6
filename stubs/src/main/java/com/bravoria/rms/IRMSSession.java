/*
 * Stand-in for Rational XDE's IRMSSession, reached over the Java-COM bridge:
 * a session on the model store. Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSSession {
    public IRMSElements CreateEmptyElements() throws IOException;
    public IRMSReferences CreateEmptyReferences() throws IOException;
    public IRMSReference CreateNullReference() throws IOException;
}
