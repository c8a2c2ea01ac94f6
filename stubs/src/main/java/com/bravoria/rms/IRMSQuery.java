/*
 * Stand-in for Rational XDE's IRMSQuery, reached over the Java-COM bridge:
 * the query side of an element. Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSQuery {
    public IRMSSlotSelector CreateSlotSelector(int scope, int depth) throws IOException;
    public IRMSElements SearchForRelatedElements(IRMSElements targets, IRMSSlotSelector selector) throws IOException;
    public IRMSElements SelectElements(IRMSSlotSelector selector) throws IOException;
}
