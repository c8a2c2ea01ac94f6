/*
 * Stand-in for Rational XDE's IUMLDiagram, reached over the Java-COM bridge:
 * a diagram. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLDiagram extends IUMLNamedModelElement {
    public IRMSElementCollection GetChildCollection() throws IOException;
    public IRMSElements GetChildren() throws IOException;
    public int getType() throws IOException;
    public void setType(int type) throws IOException;
}
