package com.bravoria.resourcemanagement.cmframework;

public class ClearCaseCalSetMessage
{

    public String msg = "";

    public ClearCaseCalSetMessage()
    {}


    public void setMessage( String newMsg )
    {
        // newMsg must not be null, because copying it through new String would then throw.
        msg = new String(newMsg);  // keep a separate copy of the given string
    }

}
