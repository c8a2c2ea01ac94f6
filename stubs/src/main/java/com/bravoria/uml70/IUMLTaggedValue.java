/*
 * Stand-in for Rational XDE's IUMLTaggedValue, reached over the Java-COM bridge:
 * a tagged value. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLTaggedValue {
    public void SetTagDefinition(IUMLTagDefinition definition) throws IOException;
}
