package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

/**
 * A process (lifecycle) or process interface; its phases are its operations.
 */
public class ModelProcessInterface extends ModelClassifier {

	/**
	 * Only the checks common to all classifiers apply; operation stereotypes are not checked.
	 */
	public ModelProcessInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}
}
