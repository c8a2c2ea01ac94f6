/*
 * Stand-in for Rational XDE's IUMLPositionalGeneralView, reached over the Java-COM bridge:
 * a view with a position and an extent. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLPositionalGeneralView extends IUMLContainerView {
    public int getExtentX() throws IOException;
    public int getExtentY() throws IOException;
    public int getPositionX() throws IOException;
    public int getPositionY() throws IOException;
}
