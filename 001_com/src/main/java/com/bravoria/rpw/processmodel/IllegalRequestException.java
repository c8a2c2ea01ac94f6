/*
 * A checked exception for a rejected request on a Rose item. It holds the item, a cause from the
 * three constants below and an explanation text.
 */
package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

public class IllegalRequestException extends Exception {

    private IRoseItem theRoseItem;
    private int theCause;
    private String theExplanation;
    
	public static final int ILLEGAL_PARAMETER_MODE = 1;
	public static final int PARAMETER_EXISTS = 2;
	public static final int REQUESTED_ITEM_NOT_FOUND = 3;

    /**
     * Exception() is called implicitly, so getMessage() is null; read the text through
     * getExplanation.
     */
    public IllegalRequestException(IRoseItem roseItem, int cause, String explanation) {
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
   
}
