/*
 * Stand-in for Rational XDE's IRMSStorageUnit, reached over the Java-COM bridge:
 * the file an element is stored in. Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSStorageUnit {
    public int getOptions() throws IOException;
    public int getStatus() throws IOException;
}
