/*
 * Stand-in for Rational XDE's IUMLProfile, reached over the Java-COM bridge:
 * a profile. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLProfile {
    public String GetName() throws IOException;
    public String getVersion() throws IOException;
}
