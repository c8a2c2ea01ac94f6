/*
 * Stand-in for Rational XDE's IRMSSlotSelector, reached over the Java-COM bridge:
 * the criteria of a query. Only the members this project calls.
 */
package com.bravoria.rms;

import java.io.IOException;

public interface IRMSSlotSelector {
    public void MatchTargetBaseSlot(short slot) throws IOException;
    public void MatchTargetElementType(short kind, int match, boolean exact) throws IOException;
}
