package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseItem;
import tellatix.IRoseOperation;
import tellatix.IRoseStateDiagramCollection;
import tellatix.IRoseStateMachineCollection;

/**
 * A workflow detail: an operation of a discipline whose single activity
 * diagram holds the activities it is made of. The phases that use it are
 * those whose activity diagram holds it.
 */
public class ModelWorkflowDetail extends ModelOperation {

	public ModelWorkflowDetail(IRoseItem roseItem) {
		super(roseItem);
	}

	public ModelWorkflowDetail(IRoseOperation roseOperation) {
		super(roseOperation);
	}

	/**
	 * Answers the activity states of this workflow detail's activity diagram.
	 */
	public IModelEnum activityStates() throws IllegalModelException {
		return activityDiagramOf(this).activityStates();
	}

	/**
	 * Answers the phases of the process model that use this workflow detail.
	 */
	public IModelEnum phases() {
		return new InboundOperationAssociationsEnum(this, new ModelStereotype(ModelStereotype.PHASE_STEREOTYPE)) {
			protected boolean isInbound(ModelOperation intoOperation, ModelOperation theOperation) {
				// Argument order matters: the candidate phase's diagram must hold this workflow
				// detail, which is passed as intoOperation.
				return usesOperation(theOperation, intoOperation);
			}

			protected ModelOperation createSpecificOperationType(IRoseItem theItem) {
				return new ModelPhase(theItem);
			}
		};
	}

	/**
	 * True if the activity diagram of this workflow detail holds the activity.
	 */
	public boolean usesActivity(ModelActivity theActivity) {
		return usesOperation(this, theActivity);
	}

	/**
	 * Checks that this workflow detail has one activity diagram whose
	 * activity states are associated with operations.
	 */
	public void checkSyntax(Assessment assessment) {
		checkDiagramSyntax(this, assessment);
	}

	/**
	 * Answers the single activity diagram of the operation's single state machine.
	 */
	static ModelActivityDiagram activityDiagramOf(ModelOperation operation) throws IllegalModelException {
		try {
			IRoseStateMachineCollection stateMachines = operation.myRoseItem().getStateMachineOwner().getStateMachines();
			// Requires exactly one state machine, and below exactly one diagram. Zero and several
			// give different messages; for example, two state machines fail here even if only one
			// has a diagram.
			if (stateMachines.getCount() != 1) {
				throw new IllegalModelException(operation.myRoseItem(), IllegalModelException.ILLEGAL_SPECIFICATION,
					Translations.getString(stateMachines.getCount() == 0 ? "PROCESSMODEL_60" : "PROCESSMODEL_82"));
			}
			// Rose collections start at index 1.
			IRoseStateDiagramCollection diagrams = stateMachines.GetAt((short) 1).getDiagrams();
			if (diagrams.getCount() != 1) {
				throw new IllegalModelException(operation.myRoseItem(), IllegalModelException.ILLEGAL_SPECIFICATION,
					Translations.getString(diagrams.getCount() == 0 ? "PROCESSMODEL_60" : "PROCESSMODEL_82"));
			}
			return new ModelActivityDiagram(diagrams.GetAt((short) 1), operation);
		} catch (IOException ioe) {
			// Read failures are reported as an illegal specification, with their own message.
			throw new IllegalModelException(operation.myRoseItem(), IllegalModelException.ILLEGAL_SPECIFICATION, Translations.getString("PROCESSMODEL_83"));
		}
	}

	/**
	 * Answers the operations associated with the activity states of the
	 * operation's activity diagram, each made the specific type.
	 */
	static Vector associatedOperations(ModelOperation operation) throws IllegalModelException {
		Vector associated = new Vector();
		IModelEnum activityStates = activityDiagramOf(operation).activityStates();
		while (activityStates.hasMoreElements()) {
			ModelActivityState activityState = (ModelActivityState) activityStates.nextElement();
			// States flagged with an error are skipped here without a remark; only
			// checkDiagramSyntax reports them.
			if (!activityStates.thisElementHasError()) {
				associated.addElement(activityState.getAssociatedOperation());
			}
		}
		return associated;
	}

	/**
	 * True if the activity diagram of the operation holds the other operation.
	 */
	static boolean usesOperation(ModelOperation operation, ModelOperation otherOperation) {
		try {
			Enumeration associated = associatedOperations(operation).elements();
			while (associated.hasMoreElements()) {
				// Compared with equals, not identity.
				if (((ModelOperation) associated.nextElement()).equals(otherOperation)) {
					return true;
				}
			}
		} catch (IllegalModelException im_e) {
		}
		return false;
	}

	/**
	 * Adds a remark for a missing activity diagram and for each activity
	 * state that is not associated with an operation.
	 */
	static void checkDiagramSyntax(ModelOperation operation, Assessment assessment) {
		try {
			IModelEnum activityStates = activityDiagramOf(operation).activityStates();
			// Drained so that the remarks for unassociated states are recorded in the assessment.
			while (activityStates.hasMoreElements()) {
				activityStates.nextElement();
			}
			assessment.add(activityStates.getAssessment());
		} catch (IllegalModelException im_e) {
			assessment.addRemark(new AssessmentRemark(operation, im_e.convertCause() + " " + im_e.getExplanation()));
		} catch (NoSuchElementException nse_e) {
			assessment.addRemark(new AssessmentRemark(operation, Translations.getString("PROCESSMODEL_83")));
		}
	}
}
