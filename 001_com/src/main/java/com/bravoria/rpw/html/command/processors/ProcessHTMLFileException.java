package com.bravoria.rpw.html.command.processors;

/**
 * ProcessHTMLFileException is thrown when processing an HTML file fails.
 */

public class ProcessHTMLFileException extends Exception
{
    public String AttrName;

    public ProcessHTMLFileException(String errDescription)
    {
        super(errDescription);
        // AttrName holds the same text as the exception message.
        AttrName = errDescription;
    }

}
