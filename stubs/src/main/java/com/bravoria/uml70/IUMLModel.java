/*
 * Stand-in for Rational XDE's IUMLModel, reached over the Java-COM bridge:
 * a UML model. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLModel extends IUMLPackage {
    public IRMSElementCollection GetOwnedProfileCollection() throws IOException;
    public String getAppliedProfiles() throws IOException;
    public void setAppliedProfiles(String profiles) throws IOException;
}
