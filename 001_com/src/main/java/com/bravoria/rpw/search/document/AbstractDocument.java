package com.bravoria.rpw.search.document;

import java.io.File;
import java.io.Reader;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * AbstractDocument
 * 
 */
public abstract class AbstractDocument 
{
	//constants
	public static final String FIELD_URL = "url";
	public static final String FIELD_CONTENTS = "contents";
	public static final String FIELD_SUMMARY = "summary";	
	public static final String FIELD_TITLE = "title";
	public static final String FIELD_VALUE_UNDEFINED = "";

	protected String _docTitle = null;
	protected String _docUrl = null;
	protected String _summary = null;
	protected String _contents = null;
	protected Reader _contentReader = null;

	/**
	 * constructor
	 */
	public AbstractDocument() 
	{
		super();
	}

	/**
	 * document
	 * 
	 * @param pFile
	 * @return
	 */
	public Document document(File pFile)
	{
		// The subclass fills the fields first. Nulls then become FIELD_VALUE_UNDEFINED so every
		// document carries all four fields. Fields are not reset, so use one instance per file, as
		// DocumentFactory does.
		compileDocument(pFile);
        
    	if (_docTitle == null)
    		_docTitle = FIELD_VALUE_UNDEFINED;
    	
        
    	if (_docUrl == null)
    		_docUrl = FIELD_VALUE_UNDEFINED;
        
    	if (_summary == null)
    		_summary = FIELD_VALUE_UNDEFINED;

        // make a new, empty document
        Document luceneDocument = new Document();
        
        // Add the url as a field named "url".  Use a field that is 
		// stored but not indexed.
		luceneDocument.add(Field.UnIndexed(FIELD_URL, _docUrl));

		// Add the contents of the file or reader as a tokenized, 
		// indexed field named "contents".
        if (_contents != null)
        	luceneDocument.add(Field.Text(FIELD_CONTENTS, _contents));
        else
            luceneDocument.add(Field.Text(FIELD_CONTENTS, _contentReader));
        
        // Add the summary as a field that is stored but not indexed.
        luceneDocument.add(Field.UnIndexed(FIELD_SUMMARY, _summary));
        
    	// Add the title as a tokenized, indexed field.
        luceneDocument.add(Field.Text(FIELD_TITLE, _docTitle));

        return luceneDocument;
	}

	/**
	 * setDocTitle
	 * 
	 * @param pTitle
	 */
	protected void setDocTitle(String pTitle)
	{
		_docTitle = pTitle;
	}

	/**
	 * setDocUrl
	 * 
	 * @param pUrl
	 */
	protected void setDocUrl(String pUrl)
	{
		_docUrl = pUrl;
	}
	
	/**
	 * setSummary
	 * 
	 * @param pSummary
	 */
	protected void setSummary(String pSummary)
	{
		_summary = pSummary;
	}
	
	/**
	 * setContentString
	 * 
	 * @param pContents
	 */
	protected void setContentString(String pContents)
	{
		System.out.println(pContents);
		_contents = pContents;
		_contentReader = null;
	}

	/**
	 * setContentReader
	 * 
	 * @param pContentReader
	 */
	protected void setContentReader(Reader pContentReader)
	{
		// The two content setters are mutually exclusive: the last one called wins.
		_contentReader = pContentReader;
		_contents = null;
	}

	/**
	 * compileDocument
	 * 
	 * @param pFile
	 */
	protected abstract void compileDocument(File pFile);
}
