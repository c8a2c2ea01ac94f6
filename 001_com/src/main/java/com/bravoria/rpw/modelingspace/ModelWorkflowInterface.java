/*
 * Discipline classifier whose workflowDetails picks the operations stereotyped as workflow details
 * and rewraps each Rose item as a ModelWorkflowDetail.
 */
package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

/**
 * A discipline (workflow) or discipline interface; its workflow details are
 * its operations.
 */
public class ModelWorkflowInterface extends ModelClassifier {

	public ModelWorkflowInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public IModelEnum workflowDetails() {
		ElementVectorEnum workflowDetails = new ElementVectorEnum();
		// Remarks from reading the operations stay in this enumeration; the returned one starts
		// with an empty assessment.
		IModelEnum operations = new OperationEnum(ModelStereotype.WORKFLOWDETAIL_STEREOTYPE);
		while (operations.hasMoreElements()) {
			workflowDetails.elements.addElement(new ModelWorkflowDetail(((ModelOperation) operations.nextElement()).myRoseItem()));
		}
		return workflowDetails;
	}
}
