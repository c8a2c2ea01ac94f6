package com.bravoria.rpw.html;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class provides the basic HTML File Parsing functionality
 */
public class HTMLFileParser implements IHTMLFileParserIterator {
	public static final String COMMENT_OPEN = "<!--";
	public static final String COMMENT_CLOSE = "-->";
	/**
	 * Parallel arrays: endTags[i] closes startTags[i]. An empty end tag means the element ends
	 * right after its ">".
	 */
	protected String[] startTags;
	protected String[] endTags;
	protected int currStartBracketIdx = 0; //point to start of startTag
	protected int currEndBrackIdx = 0;
	protected int currEndTagIdx = 0;
	protected int oldEndTag = 0;
	protected int currentTag = 0;
	protected StringBuffer stringBuffer = null;
	protected String compareString = null;
	protected boolean lastResultFromIndexCalculation = false;

/**
 * Constructor for HTMLFileParser
 *
 */
public HTMLFileParser(String pHTMLText, String[] pStartTags, String[] pEndTags) {
	startTags = pStartTags;
	endTags = pEndTags;
	stringBuffer = new StringBuffer(pHTMLText.length());
	stringBuffer.append(pHTMLText);
	// Tags are searched in this lowercase copy but cut from stringBuffer, so indices from one are
	// used on the other. Start tags are lowercased before searching; end tags are not, so they
	// only match if given in lowercase.
	compareString = pHTMLText.toLowerCase();
	initialize();
}

/**
 * Initialize anything we might need to for this parser
 *
 */
protected void initialize() {
	// Starting at -1 lets a tag at index 0 pass the theNextIdx > currStartBracketIdx check.
	currStartBracketIdx = -1;
	currEndTagIdx = 0;
	try {
		lastResultFromIndexCalculation = calculateNextIdx();
	} catch (RPWHTMLFileException rhe) {
		lastResultFromIndexCalculation = false;
	}
	oldEndTag = 0; 
}

/**
 * Internal function to get the next Index of a start tag
 *
 */
protected int findNextIdx(int pStartIdx) {
	// The text length acts as "nothing found yet". The lowest match over all start tags wins, and
	// currentTag records which one.
	int theNextIdx = compareString.length();
	int theCurrIndex = -1;
	int idx;
	char theChar;
	
	for (idx=0; idx < startTags.length; idx++) {
		int theTempStartIdx = pStartIdx;
		
		// Texts too short for a tag pair yield no match. With "<a" and "</a>", any text of 6
		// characters or fewer is skipped.
		if (compareString.length() - 1 < startTags[idx].length()+endTags[idx].length()) {
			return -1; //index out of bounds exception will occur if we continue.
		}

		theCurrIndex = compareString.indexOf(startTags[idx].toLowerCase(),theTempStartIdx);		
		
		theChar = compareString.charAt(theCurrIndex+startTags[idx].length());

		//a lowercase letter right after the start tag means it is a different tag, so keep searching
		while (theCurrIndex!=-1 && theChar > 96 && theChar < 123) {
			theTempStartIdx=theCurrIndex+1; 
			theCurrIndex = compareString.indexOf(startTags[idx].toLowerCase(), theTempStartIdx);
			theChar = compareString.charAt(theCurrIndex+startTags[idx].length());
		}
			
		if (((theCurrIndex > -1) && (theCurrIndex<theNextIdx)) || (theNextIdx == -1)) {
			theNextIdx = theCurrIndex;
			currentTag = idx;
		}
	}	
	return theNextIdx;
}

/**
 * Internal function to calculate the indices for tags, etc.
 *
 */
protected boolean calculateNextIdx() throws RPWHTMLFileException {
	int theOldTag = currentTag;
	int theNextIdx = findNextIdx(currEndTagIdx);
	if (theNextIdx ==  -1) { //if no next index was found, return false
		return false;
	}
	// A start tag found inside a comment is skipped, and the search resumes after that comment's
	// "-->".
	int theTempIdx = compareString.indexOf(COMMENT_OPEN,currEndTagIdx);
	while (theTempIdx < theNextIdx && theTempIdx != -1) { //keep skipping inside comments
		theTempIdx = compareString.indexOf(COMMENT_CLOSE, theTempIdx);
		if (theTempIdx != -1) { //if we found the close (generally should), go find next tag after that
			theNextIdx = findNextIdx(theTempIdx);
			theTempIdx = compareString.indexOf(COMMENT_OPEN, theTempIdx);			
		}
	}
	// The next tag must lie after the current one, so parsing only moves forward.
	if (theNextIdx > currStartBracketIdx && theNextIdx < stringBuffer.length()) {
		currEndBrackIdx = compareString.indexOf(">",theNextIdx);  //just look for these in a string sense here, we are not building HTML
		if (currEndBrackIdx == -1) {
			return false;
		}
		// For the first tag, the text before it starts at index 0.
		if (currEndTagIdx == 0) {
		    oldEndTag = currEndTagIdx;
		} else {
		    oldEndTag = currEndTagIdx + endTags[theOldTag].length(); //shift past the end tag length of prev tag, because it is inclusive...
		}

		if (endTags[currentTag].equals("")) { //if endTag is empty, then assume it's one tag and ends right after the ">"
		    currEndTagIdx = currEndBrackIdx + 1;
		} else {
		    currEndTagIdx = compareString.indexOf(endTags[currentTag], currEndBrackIdx);
        }
		if (currEndTagIdx == -1) {
		    return false;
		}
		
		
		
		// The previous element ends after this tag starts, so the elements overlap. The message
		// quotes the text from the previous start to this end tag.
		if (oldEndTag > theNextIdx) {
			int tempIdx = currStartBracketIdx;
			if (tempIdx < 0) {
				tempIdx = 0;
			}
			throw new RPWHTMLFileException(Translations.getString("HTMLFileParser_Bad_formatted_HTML__>__5")+stringBuffer.substring(tempIdx,currEndTagIdx + endTags[currentTag].length())); //$NON-NLS-1$
        } else {
		    currStartBracketIdx = theNextIdx;
        }
		return true;
	}
	return false;
}


/**
 * Get the next object in the file
 *
 */
public HTMLFileParserObject next() throws RPWHTMLFileException { 
	// When there is no next tag, an object with all fields empty is returned.
	HTMLFileParserObject theNextObject = new HTMLFileParserObject("","","","",""); //$NON-NLS-5$
	if (hasNext()) { //get current information from buffer
		// Read all fields before calculateNextIdx moves the indices.
		String theBeforeHTML = stringBuffer.substring(oldEndTag,currStartBracketIdx);
		String theTagParams = stringBuffer.substring(currStartBracketIdx,currEndBrackIdx+1);
		String theLabelEntry = "";
		if (endTags[currentTag].length() > 0) {
			theLabelEntry = stringBuffer.substring(currEndBrackIdx + 1,currEndTagIdx);
		}
		theNextObject.setTheStartTag(theTagParams);
		theNextObject.setTheEndTag(endTags[currentTag]);
		theNextObject.setTheBeforeHTML(theBeforeHTML);
		theNextObject.setTheLabel(theLabelEntry);
		
		//recalculate indices and what we might have
		String theEndHTML = "";
		// The assignment is what updates hasNext for the following call.
		if (lastResultFromIndexCalculation = calculateNextIdx()) {
			if (oldEndTag < currStartBracketIdx) {
				theEndHTML = stringBuffer.substring(oldEndTag,currStartBracketIdx);				
			}
		} else { //if no more tags matched, also check for total text to append and then return
			// After the last tag, the after text is everything past the final end tag.
			int tmpIdx = stringBuffer.length();
			if (currEndTagIdx == -1) {
				tmpIdx = oldEndTag;
			} else {
				tmpIdx = currEndTagIdx + endTags[currentTag].length();
			}

			if (tmpIdx < stringBuffer.length()) {
				theEndHTML = stringBuffer.substring(tmpIdx);
			}

		}
		theNextObject.setTheAfterHTML(theEndHTML);		
	}		
	return theNextObject;
}
/**
 * Returns true if there is another object in the stream.
 *
 */
public boolean hasNext() {
	return lastResultFromIndexCalculation;
}

/**
 * Rescans from the beginning of the text.
 */
public void reset()  {
	initialize();
}

/**
 * main function just for testing
 *
 */

public static void main (String args[]) {
	String theHTML = "";
	try {
		FileReader theReader = new FileReader("c:\\temp\\test.htm");
		BufferedReader theBufReader = new BufferedReader(theReader);
		char[] theBuffer = new char[1024];
		StringBuffer theFileContents = new StringBuffer(1024);
		int theNumRead = theBufReader.read(theBuffer);
		while (theNumRead != -1){
			theFileContents.append(theBuffer, 0, theNumRead);
			theNumRead = theBufReader.read(theBuffer);
		}
		theBufReader.close();
		theReader.close();
		

		String theTestString = theFileContents.toString();

		HTMLFileParser theParser = new HTMLFileParser(theTestString, new String[] {"<a"}, new String[] {"</a>"});
		
		HTMLFileParserObject theObject = null;
		StringBuffer theNewString = new StringBuffer();
		try {
			while (theParser.hasNext()) {
				theObject = theParser.next();
				theNewString.append(theObject.getTheBeforeHTML());
				theNewString.append(theObject.getTheStartTag());
				theNewString.append(theObject.getTheLabel());
				theNewString.append(theObject.getTheEndTag());
			}
			if (theObject != null) {
				theNewString.append(theObject.getTheAfterHTML());
			}
			
		} catch (RPWHTMLFileException rhe) {
			System.out.println(rhe.getMessage());
		}
		
		FileWriter theWriter = new FileWriter("c:\\temp\\output\\new.htm");
		theWriter.write(theNewString.toString());
		theWriter.close();
	} catch (IOException ioe) {
		System.out.println(ioe.getMessage());
	}
	
	System.out.println("Done!"); //$NON-NLS-1$
}

	
}
