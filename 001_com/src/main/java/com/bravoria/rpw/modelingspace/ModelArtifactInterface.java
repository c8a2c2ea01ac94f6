package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

/**
 * An artifact or artifact interface.
 */
public class ModelArtifactInterface extends ModelClassifier {

	/**
	 * Only the checks common to all classifiers apply; operation stereotypes are not checked.
	 */
	public ModelArtifactInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}
}
