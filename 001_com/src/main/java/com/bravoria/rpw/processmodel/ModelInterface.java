package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

/**
 * Provides information specific to the UML Interface element type
 */

public class ModelInterface extends ModelClassifier{
	
	/**
	 * Adds nothing of its own to ModelClassifier.
	 */
	public ModelInterface(IRoseItem theRoseItem){
		super(theRoseItem);
	}
}
