/*
 * Stand-in for Rational XDE's IUMLClassifier, reached over the Java-COM bridge:
 * a classifier. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLClassifier extends IUMLNamedModelElement {
    public IRMSElements GetAncestors(boolean all) throws IOException;
    public IRMSElements GetAssociations() throws IOException;
    public IRMSElements GetGeneralizations() throws IOException;
    public IRMSElementCollection GetOperationCollection() throws IOException;
    public IRMSElementCollection GetStateMachineCollection() throws IOException;
    public IRMSElements GetStateMachines() throws IOException;
}
