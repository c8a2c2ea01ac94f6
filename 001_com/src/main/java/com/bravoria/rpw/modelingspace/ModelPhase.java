/*
 * Wraps a Rose operation as a phase whose behaviour is modelled by a single activity diagram
 * reached through the item's state machine owner. getDiagram fetches the raw diagram, and
 * getModelActivityDiagram validates and wraps it. activityStates and objectInstances delegate to
 * that wrapped diagram. usesWorkflowDetail and checkSyntax walk those enumerations, one to find a
 * matching operation and the other to record problems in an Assessment. Each of these calls
 * rebuilds the diagram from the model, so no state is kept between calls.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.PhaseFileTypes;
import com.bravoria.rpw.utilities.Assessment;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import tellatix.IRoseItem;
import tellatix.IRoseOperation;
import tellatix.IRoseStateDiagram;
import tellatix.IRoseStateDiagramCollection;
import tellatix.IRoseStateMachineCollection;
import tellatix.IRoseStateMachineOwner;

public class ModelPhase extends ModelOperation {

	public ModelPhase(IRoseItem roseItem) {
		super(roseItem);
	}
	public ModelPhase(IRoseOperation pRoseOp) {
		super(pRoseOp);
	}
    /**
     * @return the first diagram of the first state machine, or null on an IOException
     */
    public IRoseStateDiagram getDiagram() {
	    try {
			IRoseStateMachineOwner theSM = myRoseItem().getStateMachineOwner();
			// Rose collections are indexed from 1, so both GetAt((short)1) calls take the first
			// entry: the first state machine, then its first diagram.
			IRoseStateDiagramCollection theCol = theSM.getStateMachines().GetAt((short)1).getDiagrams();
			IRoseStateDiagram modelDiagram = theCol.GetAt((short)1);
			return modelDiagram;
	    } catch(IOException ioe) {
	    	return null;
	    }
    }
	public ModelActivityDiagram getModelActivityDiagram() throws IllegalModelException {
		try {
			IRoseStateMachineOwner stateMachineOwner = myRoseItem().getStateMachineOwner();
			IRoseStateMachineCollection stateMachines = stateMachineOwner.getStateMachines();
			// The count chooses the case: 1 wraps the diagram, 0 reports a missing diagram, and 2
			// or more report too many. Every failure, including IOException, uses code 4.
			short numberOfStateMachines = stateMachines.getCount();
			if (numberOfStateMachines == 1) {
				ModelActivityDiagram theDiagram = new ModelActivityDiagram(getDiagram(), this);
				// Even with one state machine, the wrapper can hold no diagram, for example when
				// that machine has none or getDiagram returned null.
				if (!theDiagram.hasDiagram())
				{
					throw new IllegalModelException(myRoseItem(), 4, "Missing activity diagram");
				}
				return theDiagram;
			}
			else if (numberOfStateMachines == 0)
			{
				throw new IllegalModelException(myRoseItem(), 4, "Missing activity diagram");	
			}
			else
					throw new IllegalModelException(myRoseItem(), 4, "Too many activity diagrams");	
		} catch (IOException ioe) {
				throw new IllegalModelException(myRoseItem(), 4, "IOException");	
		}
	}
    public IModelEnum activityStates() throws IllegalModelException {
        // Rebuilds and revalidates the diagram on each call, so any IllegalModelException reaches
        // the caller.
        ModelActivityDiagram activityDiagram = getModelActivityDiagram();
        return activityDiagram.activityStates();
    }
    public IModelEnum objectInstances() throws IllegalModelException {
        ModelActivityDiagram activityDiagram = getModelActivityDiagram();
        return activityDiagram.objectInstances();
    }

	/**
	 * True if the phase uses the workflow detail.
	 * 
	 * @param theWFD com.bravoria.rpw.modelingspace.ModelWorkflowDetail
	 * @return boolean
	 */
	public boolean usesWorkflowDetail(ModelWorkflowDetail theWFD) {
		Enumeration activityStates;
		try {
			activityStates = activityStates();
		} catch (IllegalModelException im_e) {
			// An invalid phase model counts as not using the workflow detail, so this method never
			// throws.
			return false;
		}
		while (activityStates.hasMoreElements()) {
			ModelActivityState modelActivityState = (ModelActivityState)activityStates.nextElement();
			try {
				// States whose associated operation cannot be resolved are skipped and the scan
				// goes on; the first match returns true.
				ModelOperation activityStateOp = modelActivityState.getAssociatedOperation();
				if (activityStateOp.equals(theWFD)) return true;
			} catch (IllegalModelException e) {
			}
		}
		return false;
	}

	/**
	 * Add an assessment for all activity diagrams within the phase.
	 * 
	 * @param assessment com.bravoria.rpw.utilities.Assessment
	 */
    public void checkSyntax(Assessment assessment) {
		// Checks run in a fixed order: the diagram's own syntax, then the activity states, then
		// the object instances. Each enumeration's assessment is merged after its loop.
		try {
			ModelActivityDiagram activityDiagram = getModelActivityDiagram();
			activityDiagram.checkSyntax(assessment);
			// Stops once the assessment passed in reports errors, so states and instances are
			// never walked over a broken diagram.
			if (assessment.hasErrors()) return;
			IModelEnum activityStates = activityStates();
			while (activityStates.hasMoreElements()) {
				try {
					 ModelActivityState activityState = (ModelActivityState)activityStates.nextElement();
					 // Elements the enumeration itself flagged are skipped here; the enumeration's
					 // assessment is added after the loop.
					 if (!activityStates.thisElementHasError()) {
						 if (activityState.hasAssociatedOperation()) {
					 		 try {
							 // The result is discarded and a resolution failure is swallowed, so a
							 // remark is added only when no association exists at all.
							 activityState.getAssociatedOperation();
							 } catch (IllegalModelException im_e) {
							 }
						 } else {
							ModelElementAssessmentRemark missingAssocRemark = new ModelElementAssessmentRemark(
									this, activityState.getName() + "Missing associated activity");
							assessment.addRemark(missingAssocRemark);
						 }
					 }
				} catch (NoSuchElementException nse_e) {
					// A failed nextElement becomes a remark carrying the exception message, and
					// the loop moves on to the next element.
					ModelElementAssessmentRemark actStateRemark = 
							new ModelElementAssessmentRemark(this, nse_e.getMessage());
					assessment.addRemark(actStateRemark);
				}
			}
			assessment.add(activityStates.getAssessment());
			IModelEnum myObjectInstances = objectInstances();
			while (myObjectInstances.hasMoreElements()) {
				try {
					 ModelObjectInstance objectInstance = (ModelObjectInstance)myObjectInstances.nextElement();
					 if (!myObjectInstances.thisElementHasError()) {
						// Object instances are checked in the same way as activity states, but
						// against an associated classifier instead of an operation.
						if (objectInstance.hasAssociatedClassifier()) {
						 	try {
						 		objectInstance.getAssociatedClassifier();
						 	} catch (IllegalModelException im_e) {
							}
						}
						else
						{
							ModelElementAssessmentRemark missingAssocRemark = new ModelElementAssessmentRemark(
								this, objectInstance.getName() + "Missing associated activity");
							assessment.addRemark(missingAssocRemark);
						}
					}
				} catch (NoSuchElementException nse_e) {
					ModelElementAssessmentRemark objectInstanceRemark = 
					new ModelElementAssessmentRemark(this, nse_e.getMessage());
					assessment.addRemark(objectInstanceRemark);
				}
			}
			assessment.add(myObjectInstances.getAssessment());
		} catch (IllegalModelException im_e) {
			// A failure to build the diagram or either enumeration ends the whole check with one
			// remark made from the cause and the explanation.
			ModelElementAssessmentRemark actStateRemark = new ModelElementAssessmentRemark(
					this, im_e.convertCause() + im_e.getExplanation());
			assessment.addRemark(actStateRemark);
		}
    }
    public FileCollection.FileTypeDescriptor[] getRecognizedFileTypes() {
		return PhaseFileTypes.getSupportedFileTypes();
	}
}
