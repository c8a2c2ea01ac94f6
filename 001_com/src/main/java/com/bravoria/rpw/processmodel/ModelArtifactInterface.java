package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

/**
 * A classifier recognized as an artifact.
 */
public class ModelArtifactInterface extends ModelClassifier {

	/**
	 * Adds nothing beyond ModelClassifier; ModelArtifact builds on it.
	 */
	public ModelArtifactInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}
}
