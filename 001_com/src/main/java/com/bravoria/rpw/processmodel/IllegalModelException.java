/*
 * A checked exception that carries the Rose item at fault, a numeric cause and an explanation
 * text. convertCause turns the cause into a translated message. The cause is expected to be one of
 * the constants, from 1 to 10.
 */
package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

public class IllegalModelException extends Exception {

	private IRoseItem theRoseItem;
	private int theCause;
	private String theExplanation;

	public static final int UNSPECIFIED_ERROR = 1;
	public static final int ELEMENT_NOT_FOUND = 2;
	public static final int UNEXPECTED_ELEMENT = 3;
	public static final int ILLEGAL_SPECIFICATION = 4;
	public static final int ILLEGAL_MODEL = 5;
	public static final int UNSUPPORTED_INTERFACE = 6;
	public static final int MULTIPLE_INHERITANCE = 7;
	public static final int MISSING_INTERFACE = 8;
	public static final int MISSING_FILE_REFERENCE = 9;
	public static final int STEREOTYPE_ERROR = 10;

	/**
	 * Implicitly calls Exception(), so getMessage() returns null; the text is available only
	 * through getExplanation.
	 */
	public IllegalModelException(IRoseItem roseItem, int cause, String explanation) {
		theRoseItem = roseItem;
		theCause = cause;
		theExplanation = explanation;
	}
	public IRoseItem getRoseItem() {
		return theRoseItem;
	}
	public int getCauseType() {
		return theCause;
	}
	public String getExplanation() {
		return theExplanation;
	}
	public String convertCause() {
		// Lookup keys do not follow constant order: cause 7 maps to PROCESSMODEL_10 and cause 8 to
		// PROCESSMODEL_9.
		switch(theCause) {
		case UNSPECIFIED_ERROR:
		    return Translations.getString("PROCESSMODEL_3");
		case ELEMENT_NOT_FOUND:
		    return Translations.getString("PROCESSMODEL_4");
		case UNEXPECTED_ELEMENT:
		    return Translations.getString("PROCESSMODEL_5");
		case ILLEGAL_SPECIFICATION:
		    return Translations.getString("PROCESSMODEL_6");
		case ILLEGAL_MODEL:
		    return Translations.getString("PROCESSMODEL_7");
		case UNSUPPORTED_INTERFACE:
		    return Translations.getString("PROCESSMODEL_8");
		case MULTIPLE_INHERITANCE:
		    return Translations.getString("PROCESSMODEL_10");
		case MISSING_INTERFACE:
		    return Translations.getString("PROCESSMODEL_9");
		case MISSING_FILE_REFERENCE: 
		    return Translations.getString("PROCESSMODEL_11"); 
		case STEREOTYPE_ERROR: 
		    return Translations.getString("PROCESSMODEL_12");
		// Any other cause value, such as 0, gets the PROCESSMODEL_13 text.
		default:
		    return Translations.getString("PROCESSMODEL_13");
		}
	}


}
