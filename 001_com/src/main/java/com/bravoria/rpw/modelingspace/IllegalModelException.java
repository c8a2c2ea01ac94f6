/*
 * Signals that an item breaks the rules the model code expects, carrying the item, a numeric cause
 * and an explanation. The cause is one of the constants below, and convertCause turns it into a
 * short message for reports.
 */
package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

public class IllegalModelException extends Exception {
	private IRoseItem theRoseItem;
	private int theCause;
	private String theExplanation;

	/**
	 * Cause codes run 1 to 10, and convertCause switches on the same literal numbers, so a code
	 * without a case there reads as Illegal model.
	 */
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

	public IllegalModelException(
		IRoseItem roseItem,
		int cause,
		String explanation) {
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
	/**
	 * Any cause outside 1 to 10 falls back to the same text as ILLEGAL_MODEL.
	 */
	public String convertCause() {
	  switch (theCause) {
	    case 1: return "Unspecified error";
	    case 2: return "Element not found";
	    case 3: return "Unexpected element";
	    case 4: return "Illegal specification";
	    case 5: return "Illegal model";
	    case 6: return "Unsupported interface";
	    case 7: return "multiple inheritance is not supported";
	    case 8: return "Missing interface";
	    case 9: return "Missing file reference";
      case 10: return "Wrong use of stereotype";
      default: return "Illegal model";
        
	  }
	}
}
