/*
 * Stand-in for Rational XDE's IUMLCollaboration, reached over the Java-COM bridge:
 * a collaboration. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLCollaboration {
    public IRMSElementCollection GetInteractionCollection() throws IOException;
}
