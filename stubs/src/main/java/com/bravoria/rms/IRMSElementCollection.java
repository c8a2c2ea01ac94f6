/*
 * Stand-in for Rational XDE's IRMSElementCollection, reached over the Java-COM bridge:
 * an owned, ordered slot of elements (1-based; position 0 appends). Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSElementCollection {
    public IRMSElement CreateElementByKindAt(short kind, short pos) throws IOException;
    public IRMSElement CreateElementWithNameByKindAt(String name, short kind, short pos) throws IOException;
    public void DestroyElementAt(short pos) throws IOException;
    public IRMSElement GetElementAt(short pos) throws IOException;
    public IRMSElement GetElementByGuidStr(String guid) throws IOException;
    public IRMSElements GetElementByName(String name) throws IOException;
    public IRMSElement GetElementByUniqueName(String name) throws IOException;
    public void InsertElementAt(IRMSElement element, short pos) throws IOException;
    public short getCount() throws IOException;
    public IRMSElements getElements() throws IOException;
}
