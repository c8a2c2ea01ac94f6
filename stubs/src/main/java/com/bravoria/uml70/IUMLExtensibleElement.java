/*
 * Stand-in for Rational XDE's IUMLExtensibleElement, reached over the Java-COM bridge:
 * an element with a stereotype and tagged values (a tagged value belongs to a named set). Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLExtensibleElement extends IUMLElement {
    public void ClearStereotypeByName(String stereotype) throws IOException;
    public IRMSElementCollection GetOverrideTaggedValueCollection() throws IOException;
    public IRMSElement GetStereotype() throws IOException;
    public String GetTaggedValueAsString(String setName, String tagName) throws IOException;
    public Object GetTaggedValueAsVariant(String setName, String tagName) throws IOException;
    public void SetTaggedValueFromVariant(String setName, String tagName, Object value) throws IOException;
    public String getStereotypeName() throws IOException;
    public void setStereotypeName(String stereotype) throws IOException;
}
