/*
 * Stand-in for XDE's diagram renderer. The stand-in draws no diagrams: rendering
 * reports that it is not available.
 */
package com.bravoria.xdepkg;

import com.bravoria.uml70.IUMLDiagram;

import java.io.IOException;

public class XDEDiagramRender implements IXDEDiagramRender {

    public void RenderToClipboard(IUMLDiagram diagram, int options, boolean withChildren) throws IOException {
        throw new IOException("Diagram rendering is not available in the XDE stand-in");
    }

    public void RenderToFile(IUMLDiagram diagram, int options, boolean withChildren, String fileName) throws IOException {
        throw new IOException("Diagram rendering is not available in the XDE stand-in");
    }
}
