/*
 * Wraps a BufferedReader over a named file so callers read it line by line with getLine and
 * release it with cleanup.
 */
package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CCVersionFile {

    private BufferedReader in = null;
    
    public CCVersionFile(String fname) throws Exception {
        try {
            in = new BufferedReader(new FileReader(fname));
        } catch (FileNotFoundException e) {
            // A missing file is logged and rethrown to the caller unchanged.
            ClearCasePlugin.logError( "Could not open "+fname, null );
            throw e;
        } catch (Exception e) {
            try {
                in.close();
            } catch (IOException e2) {
                ClearCasePlugin.logError( "Could not close "+fname, null );
            }
            throw e;
        }
    }
    
    public void cleanup() {
        try {
            in.close();
        } catch (IOException e2) {
        }
    }
    
    public String getLine() {
        String s;
        
        try {
            s = in.readLine();
        } catch (IOException e) {
            // A read error comes back as the text "failed" instead of an exception; null still
            // means end of file.
            s = "failed";
        }
        
        return s;
    }
    
}
