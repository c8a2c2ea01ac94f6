/*
 * Stand-in for Rational XDE's IUMLState, reached over the Java-COM bridge:
 * a state. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLState extends IUMLNamedModelElement {
    public IRMSElementCollection GetEntryActionCollection() throws IOException;
}
