/*
 * Stand-in for Rational XDE's IUMLStructuralFeature, reached over the Java-COM bridge:
 * a structural feature. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLStructuralFeature {
    public boolean IsNavigable() throws IOException;
}
