/*
 * Stand-in for Rational XDE's IUMLTaggedValueSet, reached over the Java-COM bridge:
 * a tagged value set (a stereotype). Only the members this project calls.
 */
package com.bravoria.uml70;

import com.bravoria.rms.*;

import java.io.IOException;

public interface IUMLTaggedValueSet {
    public IRMSElementCollection GetTagDefinitionCollection() throws IOException;
}
