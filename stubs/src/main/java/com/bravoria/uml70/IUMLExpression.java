/*
 * Stand-in for Rational XDE's IUMLExpression, reached over the Java-COM bridge:
 * an expression. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLExpression {
    public String getRawExpression() throws IOException;
    public void setRawExpression(String expression) throws IOException;
}
