/*
 * Stand-in for Rational XDE's IUMLNamedModelElement, reached over the Java-COM bridge:
 * a named UML element. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLNamedModelElement extends IUMLExtensibleElement {
    public IRMSElements GetDependencies() throws IOException;
    public IRMSElementCollection GetOwnedDiagramCollection() throws IOException;
    public IRMSElements GetOwnedDiagrams() throws IOException;
    public IRMSElementCollection GetRelationshipCollection() throws IOException;
    public IRMSElements GetRelationships() throws IOException;
    public IRMSElementCollection GetURLCollection() throws IOException;
    public String GetFullyQualifiedName() throws IOException;
    public String getDescription() throws IOException;
    public void setDescription(String description) throws IOException;
    public String getName() throws IOException;
    public void setName(String name) throws IOException;
}
