/*
 * Stand-in for Rational XDE's IRMSElement, reached over the Java-COM bridge:
 * an element of the model store. Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSElement {
    public void Destroy() throws IOException;
    public String GetFullyQualifiedName(boolean withModelName) throws IOException;
    public boolean IsAUnit() throws IOException;
    public boolean IsModifiable() throws IOException;
    public IRMSElement getContainer() throws IOException;
    public String getIdStr() throws IOException;
    public int getLanguageElementKind() throws IOException;
    public IRMSModel getModel() throws IOException;
    public String getName() throws IOException;
    public void setName(String name) throws IOException;
    public IRMSStorageUnit getStorageUnit() throws IOException;
}
