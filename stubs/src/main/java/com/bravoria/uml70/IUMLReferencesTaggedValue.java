/*
 * Stand-in for Rational XDE's IUMLReferencesTaggedValue, reached over the Java-COM bridge:
 * a tagged value holding references to elements. Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLReferencesTaggedValue extends IUMLTaggedValue {
    public IRMSReferenceCollection GetValueCollection() throws IOException;
}
