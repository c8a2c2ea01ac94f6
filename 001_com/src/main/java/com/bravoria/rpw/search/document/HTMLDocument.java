package com.bravoria.rpw.search.document;

import java.io.File;

import org.apache.lucene.demo.html.HTMLParser;

/**
 * HTMLDocument
 * 
 */
public class HTMLDocument extends AbstractDocument 
{

    /**
     * constructor
     */
    public HTMLDocument() 
    {
    	super();
    }
    
    /**
     * compileDocument
     * 
     * @param pFile
     */
    protected void compileDocument(File pFile) 
    {
		//set url
		setDocUrl(pFile.getPath());
		
    	// The url is set before the try, so a document keeps its path even when parsing fails. In
    	// that case summary and title fall back to FIELD_VALUE_UNDEFINED.
    	try
    	{
	            //parse the file and use its reader as the contents
	            HTMLParser parser = new HTMLParser(pFile);
	            setContentReader(parser.getReader());
	            
	            //get summary
				setSummary(parser.getSummary());
				
				//get title
				setDocTitle(parser.getTitle());
				
				//release the parser
				parser = null;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
}
