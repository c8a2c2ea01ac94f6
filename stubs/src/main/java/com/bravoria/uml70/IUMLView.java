/*
 * Stand-in for Rational XDE's IUMLView, reached over the Java-COM bridge:
 * a view on a diagram. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLView {
    public IRMSReference getModelReference() throws IOException;
}
