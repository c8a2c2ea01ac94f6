package com.bravoria.rpw.modelingspace;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * An artifact or artifact interface.
 */
public class ModelArtifactInterface extends ModelClassifier {

	public ModelArtifactInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelArtifactInterface(IRoseClass pRoseClass) {
		super(pRoseClass);
	}
}
