/*
 * Loads a stopword list as a String array, taking each line of the named file in the given folder
 * as one stopword, blank or not, with no trimming.
 */
package com.bravoria.rpw.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * StopWordReader
 * 
 */
public class StopWordReader 
{

	/**
	 * Replaced with a new Vector on every call, so each result holds only the file just read,
	 * never words from earlier calls.
	 */
	private static Vector _stopwords = null;
	
    /**
     * constructor
     */
    private StopWordReader() 
    {
    	super();
    }
    
    /**
     * getStopwords
     * 
     * @param pPathName
     * @param pFilename
     * @return
     */
    public static String[] getStopwords(String pPathName, String pFilename)
    {
    	{
    		_stopwords = new Vector();
    	
    		try
    		{
    			String filename = pPathName + File.separator + pFilename;
    			
    			// If opening the file fails, the exception is printed and the empty vector yields
    			// an empty array.
    			FileInputStream inStream = new FileInputStream(filename);
    			
    			InputStreamReader streamReader = new InputStreamReader(inStream);
    			
    			BufferedReader read = new BufferedReader(streamReader);
    			
    			String stopWord = read.readLine();
    			while (stopWord != null)
    			{
    				_stopwords.add(stopWord);
    				
    				stopWord = read.readLine();
    			}
    			
    			read.close();
    			streamReader.close();
    			inStream.close();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	
    	Object[] stopObjects = _stopwords.toArray();
    	String[] stopStrings = new String[stopObjects.length];
    	for (int i=0; i<stopObjects.length; i++)
    		stopStrings[i] = (String)stopObjects[i];
    	
    	return stopStrings;
    }
}
