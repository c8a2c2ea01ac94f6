/*
 * Checked exception that SelectionDialog throws when a column index is out of range or a row's
 * label or object count differs from the column count.
 */
package com.bravoria.rpw.swt.component;

/**
 * Exceptions for the Object Selection Dialog
 * 
 */
public class SelectionDialogException extends Exception
{
    public SelectionDialogException()
    {
        super();
    }
    
    public SelectionDialogException(String message) 
    {
        super(message);
    }

    public SelectionDialogException(String message, Throwable cause) 
    {
        super(message, cause);
    }

    public SelectionDialogException(Throwable cause) 
    {
        super(cause);
    }   
}
