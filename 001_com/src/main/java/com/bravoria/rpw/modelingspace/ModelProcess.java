package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseItem;

/**
 * A process backed by a class: its operations are phases.
 */
public class ModelProcess extends ModelProcessInterface {

	public ModelProcess(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public void checkSyntax(Assessment assessment) {
		super.checkSyntax(assessment);
		// Every operation of a process must carry the phase stereotype; any other operation gets a
		// remark.
		checkOperationTypesSyntax(assessment, new String[] { ModelStereotype.PHASE_STEREOTYPE });
	}
}
