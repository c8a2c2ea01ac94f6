package com.bravoria.rpw.applets.ruptools.application.keywordindex;

import com.bravoria.rpw.applets.KeyWordIndexHelper;
import com.bravoria.rpw.applets.ruptools.io.HelpMessages;
import com.bravoria.rpw.applets.ruptools.io.MiscStatic;

import java.util.Vector;

/**
 * One indexed file: its title, its URL and the key words it is listed under, read in order through
 * a cursor.
 */
public class KeyWordFile
{

	//member variables
	private String title    = null; //title of the file
	private String url      = null;
	private int    nextKeyWord = 0;
	private Vector keyWordVector = null; //contains all key words

	/**
	 * Class Constructor for class KeyWordFile.
	 */
	public KeyWordFile(String title, String url, String keyWords)
	{
		this.title = title;
		this.url   = url;
		createKeyWordVector(keyWords);
	return;
	}

	/**
	 * Returns the next key word of this file, or null when there are no more.
	 * @return java.lang.String
	 */
	public String getNextKeyWord()
	{
		// The cursor only moves forward and is never reset, so each key word is handed out once.
		String currentKeyWord = null;
		if (nextKeyWord < keyWordVector.size())
		{
			currentKeyWord = (String)keyWordVector.elementAt(nextKeyWord);
			nextKeyWord++;
			if (currentKeyWord != null) //key word available
				return (currentKeyWord);
			else //no key word available
				return (null);
		}
		else
			return (null); //no key word available
	}
	/**
	 * Returns the document of this file for the given key word.
	 * @return com.bravoria.rpw.applets.ruptools.application.keywordindex.Document
	 * @param keyWord java.lang.String
	 * @param noOfDoc int
	 */
	public Document getDocument(String keyWord, int noOfDoc)
	{
		//only one document available
		if (noOfDoc > 1)
			return (null);
		else
			return (new Document(title, url)); //return document
	}
	/*********************************
	• Private methods
	*********************************/
	/**
	 * Splits the key word string at the key word separator into the key word vector.
	 * @param key java.lang.String
	 */
	private void createKeyWordVector(String key)
	{
		int startPos   = 0;
		int endPos     = 0;
		String subKey  = null;

		// On null, the vector stays unset and only an error line is printed.
		if (key == null)
		{
			System.err.println("KeyWordFile:createKeyWordVector\n" + HelpMessages.INPUT_PARAMETER_NULL);
			return;
		}
		keyWordVector = new Vector();
		// Each piece is trimmed and empty pieces are kept, so two separators in a row give an
		// empty key word. A trailing separator adds nothing, and an empty string gives no key
		// words.
		while (startPos < key.length())
		{
			endPos = key.indexOf(KeyWordIndexHelper.defObj.keyWordSeparator, startPos);
			if (endPos == -1)
				endPos = key.length();
			subKey = key.substring(startPos, endPos).trim();
			keyWordVector.addElement(new String(subKey));
			startPos = endPos + 1;
		}
	return;
	}
	/**
	 * Checks whether any key word occurs in the given anchor.
	 * @return boolean
	 * @param anchor java.lang.String
	 */
	private boolean matchKeyWord(String anchor)
	{
		String currentKeyWord = null;
		int i = 0;
		while (i < keyWordVector.size())
		{
			currentKeyWord = (String) keyWordVector.elementAt(i);
			if (MiscStatic.getIndex(anchor, currentKeyWord, 0) != -1)
				return (true); //key word matches current anchor
			i++;
		}
	return (false);
	}
}
