/*
 * Stand-in for Rational XDE's IUMLContainerView, reached over the Java-COM bridge:
 * a view holding other views. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLContainerView extends IUMLView {
    public IRMSElementCollection GetChildCollection() throws IOException;
    public IRMSElements GetChildren() throws IOException;
    public int getBottomMargin() throws IOException;
    public int getLeftMargin() throws IOException;
    public int getRightMargin() throws IOException;
    public int getTopMargin() throws IOException;
}
