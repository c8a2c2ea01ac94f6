/*
 * Checks SccImplementor.toCMStatus, which turns a provider FileStatus into an ICMConstants unit
 * status. Each plain state maps to its own status; the last case combines two flags with a bitwise
 * or, and a file that is both modified and controlled is expected as hijacked rather than as
 * controlled.
 */
package com.bravoria.resourcemanagement.cmscc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bravoria.resourcemanagement.cmscc.JavaSccApi.FileStatus;
import com.bravoria.resourcemanagement.cmservices.ICMConstants;

import org.junit.jupiter.api.Test;

/**
 * The CM status a unit gets from the file status the SCC provider reports.
 */
public class SccImplementorTest {

    @Test
    public void mapsProviderFileStatusToUnitStatus() {
        assertEquals(ICMConstants.RS_Invalid, SccImplementor.toCMStatus(FileStatus.STATUS_INVALID));
        assertEquals(ICMConstants.RS_NotControlled, SccImplementor.toCMStatus(FileStatus.STATUS_NOTCONTROLLED));
        assertEquals(ICMConstants.RS_Controlled, SccImplementor.toCMStatus(FileStatus.STATUS_CONTROLLED));
        assertEquals(ICMConstants.RS_CheckedOut, SccImplementor.toCMStatus(FileStatus.STATUS_CHECKEDOUT));
        assertEquals(ICMConstants.RS_Hijacked,
                SccImplementor.toCMStatus(FileStatus.STATUS_MODIFIED | FileStatus.STATUS_CONTROLLED));
    }
}
