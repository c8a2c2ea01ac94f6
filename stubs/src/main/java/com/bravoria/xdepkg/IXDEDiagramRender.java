/*
 * Stand-in for Rational XDE's IXDEDiagramRender, reached over the Java-COM bridge:
 * the diagram renderer. Only the members this project calls.
 */
package com.bravoria.xdepkg;

import java.io.IOException;

public interface IXDEDiagramRender {
    public void RenderToClipboard(com.bravoria.uml70.IUMLDiagram diagram, int options, boolean withChildren) throws IOException;
    public void RenderToFile(com.bravoria.uml70.IUMLDiagram diagram, int options, boolean withChildren, String fileName) throws IOException;
}
