package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

/**
 * A classifier recognized as a lifecycle; its phases are its operations.
 */
public class ModelLifecycle extends ModelClassifier {

	public ModelLifecycle(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	/**
	 * Answers the phases of this lifecycle.
	 */
	public IModelEnum phases() {
		// Operations without the phase stereotype are left out.
		return new OperationEnum(new ModelStereotype(ModelStereotype.PHASE_STEREOTYPE));
	}
}
