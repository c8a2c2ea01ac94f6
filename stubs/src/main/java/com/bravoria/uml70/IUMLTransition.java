/*
 * Stand-in for Rational XDE's IUMLTransition, reached over the Java-COM bridge:
 * a transition. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLTransition extends IUMLNamedModelElement {
    public void SetFrom(IUMLNamedModelElement from) throws IOException;
    public void SetTo(IUMLNamedModelElement to) throws IOException;
    public IRMSReference getFrom() throws IOException;
    public IRMSReference getTo() throws IOException;
}
