package com.bravoria.rpw.applets.ruptools.application.keywordindex;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the key words of the index and, for each of them, the pages that carry it.
 * Key words that differ only in case are one key word; it keeps the spelling first read.
 */
public class KeyWordHolder
{
	private Hashtable documents = new Hashtable(); //lower case key word -> Vector of Documents
	private Hashtable keyWords  = new Hashtable(); //lower case key word -> key word

	/**
	 * Adds every key word of a file with the file's document.
	 * @param file com.bravoria.rpw.applets.ruptools.application.keywordindex.KeyWordFile
	 */
	public void addKeyWordFile(KeyWordFile file)
	{
		String keyWord = file.getNextKeyWord();
		while (keyWord != null)
		{
			// Empty key words, as between the commas of "a,,b", are skipped.
			if (keyWord.length() > 0)
				addDocument(keyWord, file.getDocument(keyWord, 1));
			keyWord = file.getNextKeyWord();
		}
	return;
	}

	/**
	 * Adds a document to a key word; a document already listed under it is not added again.
	 */
	public void addDocument(String keyWord, Document document)
	{
		String key = keyWord.toLowerCase();
		Vector list = (Vector) documents.get(key);
		if (list == null)
		{
			list = new Vector();
			documents.put(key, list);
			// The spelling is recorded only when the key word is first added.
			keyWords.put(key, keyWord);
		}
		for (int i = 0; i < list.size(); i++)
		{
			// Duplicates are judged by url alone.
			if (((Document) list.elementAt(i)).getUrl().equals(document.getUrl()))
				return;
		}
		list.addElement(document);
	return;
	}

	/**
	 * Returns the key words, sorted alphabetically regardless of case.
	 * @return java.util.Vector of Strings
	 */
	public Vector getKeyWords()
	{
		Vector sorted = new Vector(keyWords.values());
		Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		return (sorted);
	}

	/**
	 * Returns the documents of a key word, sorted by their titles.
	 * @return java.util.Vector of Documents
	 */
	public Vector getDocuments(String keyWord)
	{
		// Sorts a copy, so the stored list keeps its order; the key word must be one that is held.
		Vector sorted = new Vector((Vector) documents.get(keyWord.toLowerCase()));
		Collections.sort(sorted, new Comparator()
		{
			public int compare(Object first, Object second)
			{
				return (((Document) first).getTitle().compareToIgnoreCase(((Document) second).getTitle()));
			}
		});
		return (sorted);
	}
}
