/*
 * Stand-in for Rational XDE's IUMLCompositeState, reached over the Java-COM bridge:
 * a composite state. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLCompositeState extends IUMLState {
    public IRMSElementCollection GetNestedTransitionCollection() throws IOException;
    public IRMSElementCollection GetSubvertexCollection() throws IOException;
    public IRMSElements GetSubvertices() throws IOException;
}
