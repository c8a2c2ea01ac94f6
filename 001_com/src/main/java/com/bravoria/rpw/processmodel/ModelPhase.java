package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.util.Enumeration;

import tellatix.IRoseItem;
import tellatix.IRoseOperation;

/**
 * A phase: an operation of a lifecycle whose single activity diagram holds
 * the workflow details done in the phase.
 */
public class ModelPhase extends ModelOperation {

	public ModelPhase(IRoseItem roseItem) {
		super(roseItem);
	}

	public ModelPhase(IRoseOperation roseOperation) {
		super(roseOperation);
	}

	/**
	 * Answers the workflow details held by the activity diagram of this phase.
	 */
	public IModelEnum workflowDetails() {
		// Failures are not thrown. They land in this enumeration's assessment, so the caller gets
		// an empty list with a remark.
		ElementVectorEnum workflowDetails = new ElementVectorEnum();
		try {
			Enumeration operations = ModelWorkflowDetail.associatedOperations(this).elements();
			while (operations.hasMoreElements()) {
				// Each associated operation is wrapped again as a workflow detail from its Rose
				// item, whatever type associatedOperations gave it.
				workflowDetails.elements.addElement(new ModelWorkflowDetail(((ModelOperation) operations.nextElement()).myRoseItem()));
			}
		} catch (IllegalModelException im_e) {
			workflowDetails.assessment.addRemark(new AssessmentRemark(this, im_e.convertCause() + " " + im_e.getExplanation()));
		}
		return workflowDetails;
	}

	/**
	 * Checks that this phase has one activity diagram whose activity states
	 * are associated with operations.
	 */
	public void checkSyntax(Assessment assessment) {
		// A phase follows the same diagram rule as a workflow detail: one state machine with one
		// diagram.
		ModelWorkflowDetail.checkDiagramSyntax(this, assessment);
	}
}
