/*
 * Mutable pair of an integer status and a message text, such as the result CMUnit.toString reads
 * from ClearCaseConnection.calCommand.
 */
package com.bravoria.resourcemanagement.cmframework;

public class ClearCaseCalReturnStatus
{
    /**
     * The no-argument constructor leaves these defaults, status -99 and an empty message, until
     * the setters change them.
     */
    private int calStatusReturn = -99;
    private String msg = "";

    public ClearCaseCalReturnStatus()
    {}

    public ClearCaseCalReturnStatus( int calStatusReturn, String msg )
    {
        this.calStatusReturn = calStatusReturn;
        this.msg = msg;
    }

    
    public int getStatus()
    {
        return calStatusReturn;
    }


    public String getMessage()
    {
        return msg;
    }

    public void setStatus( int status )
    {
    	calStatusReturn = status;
    }

    public void setMessage( String newMsg )
    {
        msg = newMsg;
    }

}
