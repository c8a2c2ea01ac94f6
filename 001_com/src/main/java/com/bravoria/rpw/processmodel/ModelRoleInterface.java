package com.bravoria.rpw.processmodel;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * A classifier recognized as a role; the activities it performs are its
 * operations.
 */
public class ModelRoleInterface extends ModelClassifier {

	/**
	 * Adds no members; its activities are read through the inherited operations().
	 */
	public ModelRoleInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelRoleInterface(IRoseClass pRoseClass) {
		super(pRoseClass);
	}
}
