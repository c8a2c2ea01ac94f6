/*
 * Stand-in for Rational XDE's IRMSReferenceCollection, reached over the Java-COM bridge:
 * a list of references (1-based; position 0 appends). Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSReferenceCollection {
    public IRMSReference GetReferenceAt(short pos) throws IOException;
    public void InsertReferenceAt(IRMSElement element, short pos) throws IOException;
    public void RemoveAllReferences() throws IOException;
    public void RemoveAllReferencesTo(IRMSElement element) throws IOException;
    public void RemoveReferenceAt(short pos) throws IOException;
    public short getCount() throws IOException;
}
