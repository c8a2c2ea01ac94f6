/*
 * Checked error for failed OLE browser property, method or navigation calls.
 */
package com.bravoria.rpw.rpwapplication_swt;

public class WebBrowserException extends Exception
{
	public WebBrowserException()
    {
        super();
    }
	
    public WebBrowserException(String message)
    {
        super(message);
    }
}
