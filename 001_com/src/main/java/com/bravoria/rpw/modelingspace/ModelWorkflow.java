package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseItem;

/**
 * A discipline backed by a class: its operations are workflow details.
 */
public class ModelWorkflow extends ModelWorkflowInterface {

	public ModelWorkflow(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public void checkSyntax(Assessment assessment) {
		super.checkSyntax(assessment);
		// Every operation of a discipline must be a workflow detail; any other operation gets a
		// remark.
		checkOperationTypesSyntax(assessment, new String[] { ModelStereotype.WORKFLOWDETAIL_STEREOTYPE });
	}
}
