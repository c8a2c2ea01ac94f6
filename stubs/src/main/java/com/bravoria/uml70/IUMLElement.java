/*
 * Stand-in for Rational XDE's IUMLElement, reached over the Java-COM bridge:
 * a UML element. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLElement {
    public IRMSElement GetContainer() throws IOException;
    public IUMLModel GetModel() throws IOException;
}
