/*
 * Stand-in for Rational XDE's IUMLPackage, reached over the Java-COM bridge:
 * a package. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLPackage extends IUMLNamedModelElement {
    public IRMSElementCollection GetClassifierCollection() throws IOException;
    public IRMSElements GetClassifiers() throws IOException;
    public IRMSElementCollection GetCollaborationCollection() throws IOException;
    public IRMSElementCollection GetNestedPackageCollection() throws IOException;
    public boolean IsTopLevel() throws IOException;
}
