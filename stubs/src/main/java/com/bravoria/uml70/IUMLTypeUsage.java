/*
 * Stand-in for Rational XDE's IUMLTypeUsage, reached over the Java-COM bridge:
 * the type and default value of a typed element. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLTypeUsage {
    public String getDefaultValueExpression() throws IOException;
    public void setDefaultValueExpression(String expression) throws IOException;
    public String getTypeExpression() throws IOException;
    public void setTypeExpression(String expression) throws IOException;
}
