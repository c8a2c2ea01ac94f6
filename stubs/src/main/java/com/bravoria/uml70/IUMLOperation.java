/*
 * Stand-in for Rational XDE's IUMLOperation, reached over the Java-COM bridge:
 * an operation. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLOperation extends IUMLNamedModelElement {
    public IRMSElementCollection GetParameterCollection() throws IOException;
    public IRMSElements GetParameters() throws IOException;
    public IRMSElementCollection GetStateMachineCollection() throws IOException;
}
