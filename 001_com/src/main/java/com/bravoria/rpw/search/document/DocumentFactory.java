package com.bravoria.rpw.search.document;

import java.io.File;

import org.apache.lucene.document.Document;

/**
 * DocumentFactory
 * 
 */
public class DocumentFactory 
{

    /**
     * constructor
     */
    private DocumentFactory() 
    {
    	super();
    }

    /**
     * document
     * 
     * @param pFile
     * @return
     */
    public static Document document(File pFile)
    {
    	// The file type is chosen by a case-sensitive name suffix, so "a.htm" and "a.html" match
    	// but "A.HTML" does not. Any other file returns null, which Indexer skips.
    	Document luceneDocument = null;
    	
    	//determine the file's type and create respective document
    	//only HTML files are handled
    	
    	if ((pFile.getName().endsWith("htm")) ||
    			(pFile.getName().endsWith("html")))
    	{
        	HTMLDocument htmlDocument = new HTMLDocument();
        	luceneDocument = htmlDocument.document(pFile);
    	}
    	
    	return luceneDocument;
    }
}
