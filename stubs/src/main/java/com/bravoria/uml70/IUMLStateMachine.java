/*
 * Stand-in for Rational XDE's IUMLStateMachine, reached over the Java-COM bridge:
 * a state machine (activity graph). Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLStateMachine extends IUMLNamedModelElement {
    public IRMSElement CreateTopByKind(int kind) throws IOException;
    public IUMLCompositeState getTop() throws IOException;
}
