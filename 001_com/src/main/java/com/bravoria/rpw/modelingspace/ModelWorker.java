/*
 * Role classifier whose syntax check adds a remark for each operation not stereotyped as an
 * activity.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * A role backed by a class: its operations are activities.
 */
public class ModelWorker extends ModelWorkerInterface {

	public ModelWorker(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelWorker(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	public void checkSyntax(Assessment assessment) {
		// The shared classifier checks run first, so their remarks come before the operation
		// remarks.
		super.checkSyntax(assessment);
		checkOperationTypesSyntax(assessment, new String[] { ModelStereotype.ACTIVITY_STEREOTYPE });
	}
}
