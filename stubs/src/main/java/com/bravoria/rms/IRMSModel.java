/*
 * Stand-in for Rational XDE's IRMSModel, reached over the Java-COM bridge:
 * a model, the root of the elements. Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSModel {
    public IRMSElement FindElementWithGuidStr(String guid) throws IOException;
}
