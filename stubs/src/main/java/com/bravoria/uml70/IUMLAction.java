/*
 * Stand-in for Rational XDE's IUMLAction, reached over the Java-COM bridge:
 * an action. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLAction extends IUMLNamedModelElement {
    public String getScriptString() throws IOException;
    public void setScriptString(String script) throws IOException;
}
