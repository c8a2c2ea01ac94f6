/*
 * Stand-in for Rational XDE's IRMSElements, reached over the Java-COM bridge:
 * a detached list of elements (1-based). Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSElements {
    public void Add(IRMSElement element) throws IOException;
    public IRMSElement Item(int pos) throws IOException;
    public void RemoveAt(int pos) throws IOException;
    public int getCount() throws IOException;
}
