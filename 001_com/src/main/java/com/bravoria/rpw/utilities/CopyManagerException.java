/*
 * Checked exception whose error description is both its message and a public field.
 */
package com.bravoria.rpw.utilities;

public class CopyManagerException extends java.lang.Exception
{
    public String AttrName;
    public CopyManagerException( String errDescription )
    {
        super( errDescription );
        // AttrName duplicates the message text; nothing else sets it.
        AttrName = errDescription;
    }
}
