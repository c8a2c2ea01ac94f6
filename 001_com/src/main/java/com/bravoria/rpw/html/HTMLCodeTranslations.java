package com.bravoria.rpw.html;

import com.bravoria.rpw.environment.ConfigurationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The HTMLCodeTranslations class takes care of returning the symbol for a given HTML Code and any HTML code for a given symbol
 */

public class HTMLCodeTranslations extends ConfigurationFile {
	/**
	 * Initial capacity for the maps and lists below, not a limit on how many entries are read.
	 */
	private static final int STORAGE_SIZE = 300;
	private static HTMLCodeTranslations theHTMLCodeTranslations = null;
	public static final String PROPERTY_FILE = "htmlcodes.properties";
	/**
	 * Symbol to SymbolToCodeMapHolder. It is built only in initialize, so null means the table has
	 * not been built yet.
	 */
	private static Map theCharToCodeMap = null;
	/**
	 * Handed to the superclass constructor first, then replaced in initialize by a map keyed on
	 * the translated codes.
	 */
	private static Map theCodeMapToChar = new HashMap(STORAGE_SIZE);
	private static List theCodeList = new ArrayList(STORAGE_SIZE);
	private static List theSymbolList = new ArrayList(STORAGE_SIZE);
	private static Map theControlChar = null;
	/**
	 * Placeholder tokens. translateControlChar swaps each one for its *_STRING value, and NONE
	 * becomes the empty string.
	 */
	public static final String SPACE = "<SPACE>";
	public static final String CR = "<CR>";
	public static final String TAB = "<TAB>";
	public static final String NONE = "<NONE>";
	/**
	 * Uses the platform line separator, so a translated <CR> is "\n" on some systems and "\r\n" on
	 * others.
	 */
	public static final String CR_STRING = System.getProperty("line.separator");
	public static final String TAB_STRING = "\t";
	public static final String SPACE_STRING = " ";

/**
 * Internal class for translations because a symbol can have more than one HTML Code
 *
 */
private class SymbolToCodeMapHolder {
	String theSymbol = null;
	List theCodeMaps = null;
	
	/**
	 * Constructor for SymbolToCodeMapHolder
	 *
	 */	
	public SymbolToCodeMapHolder(String pSymbol) {
		theSymbol = pSymbol;
		theCodeMaps = new ArrayList(3);
	}		
	
	/**
	 * Constructor for SymbolToCodeMapHolder
	 *
	 */
	public SymbolToCodeMapHolder(String pSymbol, String pCodeMap) {
		theSymbol = pSymbol;
		theCodeMaps = new ArrayList(3);
		theCodeMaps.add(pCodeMap);
	}
	
	/**
	 * Constructor for SymbolToCodeMapHolder
	 *
	 */
	public SymbolToCodeMapHolder(String pSymbol, List pCodeMaps) {
		theSymbol = pSymbol;
		// The list is kept as given, not copied, so later addCodeMap calls also change the
		// caller's list.
		theCodeMaps = pCodeMaps;
	}
	
	/**
	 * Adds an HTML Code for the symbol if it is not already in the list
	 *
	 */
	public void addCodeMap(String pCodeMap) {
		// Duplicates are dropped so that the first code stays first. Insertion order decides what
		// getFirstCode returns.
		if (!theCodeMaps.contains(pCodeMap)) {
			theCodeMaps.add(pCodeMap);
		}
	}
	
	/**
	 * Returns true if pSymbol is identical to theSymbol
	 *
	 */
	public boolean isSameSymbol(String pSymbol) {
		return theSymbol.equals(pSymbol);
	}
	
	/**
	 * Returns the first HTML Code in the list of Codes
	 *
	 */
	public String getFirstCode() {
		if (theCodeMaps.size() > 0) {
			return (String)theCodeMaps.get(0);
		} else {
			return "";
		}
	}
	
	/**
	 * Returns the list of all HTML Codes for the symbol
	 *
	 */
	public List getHTMLCodeList() {
		return theCodeMaps;
	}
}

/**
 * Constructor for HTMLCodeTranslations. Since this class uses the design pattern singleton, this is private.
 *
 */
private HTMLCodeTranslations() {
	// The two collections must be passed here before initialize runs, because initialize reads
	// them.
	super(PROPERTY_FILE, theCodeMapToChar, theCodeList);
	initialize();
}

/**
 * Returns the singleton handle for this class
 *
 */
static public HTMLCodeTranslations getHandle() {
	if (theHTMLCodeTranslations == null) {
		theHTMLCodeTranslations = new HTMLCodeTranslations();
	}
	return theHTMLCodeTranslations;
}

/**
 * Initialize. Builds the internal Symbol to HTMLCode translation table
 *
 */
private void initialize() {
	// These null checks stop the static tables from being rebuilt if they already exist.
	if (theControlChar == null) {
		theControlChar = new HashMap(10);
		theControlChar.put(SPACE, SPACE_STRING);
		theControlChar.put(CR, CR_STRING);
		theControlChar.put(TAB, TAB_STRING);
		theControlChar.put(NONE, "");
	}
	if (theCharToCodeMap == null) {		
		theCharToCodeMap = new HashMap(STORAGE_SIZE);
		HashMap theTempMap = new HashMap(STORAGE_SIZE); //temp map holding the translated codes
		List theNewCodeList = new ArrayList(STORAGE_SIZE);
		String theCode;
		String theSymbol;
		Iterator theCodes = theCodeList.iterator(); //note, we must use theCodeList for this or it's empty
		while(theCodes.hasNext()) {
			theCode = (String)theCodes.next();
			theSymbol = (String)theCodeMapToChar.get(theCode);
			// Translate both sides, so a properties entry written as "<SPACE>" is stored and
			// looked up as " ".
			theCode = translateControlChar(theCode);
			theSymbol = translateControlChar(theSymbol);
			// Several codes may map to one symbol. The holder keeps all of them in the order of
			// theCodeList.
			addHTMLCodeToSymbol(theSymbol, theCode);
			theTempMap.put(theCode,theSymbol);
			// One entry is added per code, so a symbol with two codes appears twice in getSymbols.
			theSymbolList.add(theSymbol);
			theNewCodeList.add(theCode);
		}
		// After this swap, getSymbol and getResourceString look up translated codes only.
		theCodeList = theNewCodeList; 
		theNewCodeList = null;
		theCodeMapToChar = theTempMap; //set global Map to temp ones we just made
	}	
}

/**
 * Returns a String for a given key
 *
 */
public String getResourceString(String pKey) {
	Object theObj = theCodeMapToChar.get(pKey);
	if (theObj == null) {
		return "";
	}
	return (String)theObj;
}

/**
 * Function to translate control characters before storing them
 *
 */
static private String translateControlChar(String pStr) {
	int theIdx = -1;
	// Each loop replaces every occurrence, e.g. "a<TAB>b" becomes "a\tb". None of the replacement
	// strings contains a token, so each loop ends.
	while ((theIdx = pStr.indexOf(TAB)) != -1) {
		pStr = new StringBuffer(pStr.substring(0,theIdx)).append(TAB_STRING).append(pStr.substring(theIdx + TAB.length())).toString();
	}
	while ((theIdx = pStr.indexOf(CR)) != -1) {
		pStr = new StringBuffer(pStr.substring(0,theIdx)).append(CR_STRING).append(pStr.substring(theIdx + CR.length())).toString();
	}
	while ((theIdx = pStr.indexOf(SPACE)) != -1) {
		pStr = new StringBuffer(pStr.substring(0,theIdx)).append(SPACE_STRING).append(pStr.substring(theIdx + SPACE.length())).toString();
	}
	while ((theIdx = pStr.indexOf(NONE)) != -1) {
		pStr = new StringBuffer(pStr.substring(0,theIdx)).append("").append(pStr.substring(theIdx + NONE.length())).toString();
	}
	return pStr;	
}

/**
 * Returns a List Iterator of all HTML Codes that we know about
 *
 */
public Iterator getHTMLCodes() {
	return theCodeList.iterator();
}

/**
 * Returns a List Iterator of all Symbols that we know about
 *
 */
public Iterator getSymbols() {
	return theSymbolList.iterator();
}

/**
 * Returns the Symbol for a given HTML Code. If not found returns the empty string
 *
 */
public String getSymbol(String pHTMLCode) {
	Object theObj = theCodeMapToChar.get(pHTMLCode);
	if (theObj == null) {
		return "";
	}
	return (String)theObj;
}

/**
 * Returns the first HTML Code for a given character
 *
 */
public String getHTMLCode(String pSymbol) {
	// Returns "" both for an unknown symbol and for a holder with no codes.
	SymbolToCodeMapHolder theCodeMaps = getHTMLCodes(pSymbol);
	if (theCodeMaps == null) {
		return "";
	}
	return theCodeMaps.getFirstCode();
}

/**
 * Returns the SymbolToCodeMapHolder for a given Symbol, null if non existent
 *
 */
private SymbolToCodeMapHolder getHTMLCodes(String pSymbol) {
	if (theCharToCodeMap.containsKey(pSymbol)) {
		return (SymbolToCodeMapHolder)theCharToCodeMap.get(pSymbol);
	} else {
		return null;
	}
}

/**
 * Add additional HTML codes and symbol
 *
 */
private void addHTMLCodeToSymbol(String pSymbol, String pHTMLCode) {
	SymbolToCodeMapHolder theTempHolder = getHTMLCodes(pSymbol);
	if (theTempHolder == null) {
		theTempHolder = new SymbolToCodeMapHolder(pSymbol, pHTMLCode);
	} else {
		theTempHolder.addCodeMap(pHTMLCode);
	}
	// For an existing holder this puts the same object back again. The put only matters for a new
	// holder.
	theCharToCodeMap.put(pSymbol, theTempHolder);
}

/**
 * Just a test routine
 *
 */

public static void main (String[] args) {
	System.out.println("STARTING TO TEST HTMLCODETRANSLATIONS!!!");
	HTMLCodeTranslations theTranslator = HTMLCodeTranslations.getHandle();
	
	Iterator theCodes = theTranslator.getHTMLCodes();
	String theCodeString;
	
	System.out.println("Printing Code=>Symbol...");
	while (theCodes.hasNext()) {
		theCodeString = (String)theCodes.next();
		System.out.println(theCodeString + "=>" + theTranslator.getSymbol(theCodeString));
	}
	
	Iterator theSymbols = theTranslator.getSymbols();
	String theSymbolString;
	
	System.out.println("Printing Symbol=>Code...");
	while (theSymbols.hasNext()) {
		theSymbolString = (String)theSymbols.next();
		System.out.println(theSymbolString + "=>" + theTranslator.getHTMLCode(theSymbolString));
	}
	
	System.out.println("FINISHED TESTING HTMLCODETRANSLATIONS!!!");
}
}
