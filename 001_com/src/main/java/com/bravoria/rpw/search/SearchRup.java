/*
 * Runs a Lucene query on an index folder: searchIndex reads stopwords from that folder, parses the
 * search string with a ChineseAnalyzer built from them and returns the Hits; main runs one fixed
 * query.
 */
package com.bravoria.rpw.search;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.cn.ChineseAnalyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

/**
 * SearchRup
 * 
 */
public class SearchRup 
{

    /**
     * Matches AbstractDocument.FIELD_CONTENTS, the tokenized field holding each indexed page's
     * text.
     */
    public static final String CONTENTS = "contents";
    
    /**
     * constructor
     */
    public SearchRup() 
    {
    	super();
    }

    /**
     * main
     * 
     * @param pArgs
     */
    public static void main(String[] pArgs) 
    {
    	
    	
    	//cmd line
    	if (pArgs.length > 0)
    	{
    		String rupPath = pArgs[0];
    		// Searches the "index" subfolder of the first argument for Analyst in the contents
    		// field.
    		Hits hits = searchIndex(rupPath + File.separator + "index", "Analyst", SearchRup.CONTENTS);
    		System.out.println("There are " + hits.length() + " hits for 'analyst'");
    	}
    }


    /**
     * searchIndex
     * 
     * @param pFileName
     * @param pSearchString
     * @param pField
     * @return
     */
    public static Hits searchIndex(String pFileName, String pSearchString, String pField)
    {

        Hits result = null;
        
        try 
		{
			String stopWordPath = pFileName;
			// If the stopword file in the index folder is unreadable, the analyzer gets an empty
			// list.
			String[] stopwords = StopWordReader.getStopwords(stopWordPath, Indexer.STOPWORDS_FILE);
        	
        	//parse the search string into a query
            Query query = QueryParser.parse(pSearchString, pField, new ChineseAnalyzer(stopwords));            
        	
        	//create a searcher
	        Searcher searcher = new IndexSearcher(pFileName);

	        //search
	        result = searcher.search(query);
        }
        catch(ParseException pe)
        {
        	pe.printStackTrace();
        }
        catch(IOException ioe)
        {
        	ioe.printStackTrace();
        }
        
        // Null when parsing or opening the index fails, as both exceptions are only printed.
        return result;
    }
}
