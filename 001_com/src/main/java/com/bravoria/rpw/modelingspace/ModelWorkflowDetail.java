/*
 * Reads the single activity diagram attached to a workflow-detail operation and checks what it
 * contains. getDiagram and getModelActivityDiagram require exactly one state machine, and
 * getDiagram also requires exactly one diagram in it; any other count, and any Rose IOException,
 * is reported as IllegalModelException with code 4. activityStates and objectInstances each load
 * the diagram afresh and return its enumerations, which usesActivity and checkSyntax walk.
 * checkSyntax stops after the diagram's own check when the assessment holds errors, and otherwise
 * adds a remark for each state or instance whose link is missing or cannot be resolved.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import java.io.IOException;
import java.util.NoSuchElementException;

import tellatix.IRoseItem;
import tellatix.IRoseOperation;
import tellatix.IRoseStateDiagram;
import tellatix.IRoseStateDiagramCollection;
import tellatix.IRoseStateMachineCollection;
import tellatix.IRoseStateMachineOwner;

////////////////////////////////////////////////////////////////////////////////
// Class :  ModelWorkflowDetail
// Type  :  Concrete class
// Base  :  ModelOperation
// Purpose:  Models a workflow detail in the process model.  
// 
// Notes: This model object wraps a JIntegra Rose operation whose single
// activity diagram holds the activity states and object instances of the
// workflow detail.
////////////////////////////////////////////////////////////////////////////////


public class ModelWorkflowDetail extends ModelOperation {

    // Constructors
    public ModelWorkflowDetail( IRoseItem theRoseObject) {
	super(theRoseObject);
    }

    public ModelWorkflowDetail( IRoseOperation pRoseOp) {
	super(pRoseOp);
    }
    
    
    public IRoseStateDiagram getDiagram() throws IllegalModelException
    {
	try
	{

	    IRoseStateMachineOwner theSMOwner=this.myRoseItem().getStateMachineOwner();
	    IRoseStateMachineCollection stateMachines=theSMOwner.getStateMachines();
	    // The collection is indexed from 1 here, so once the count is known to be 1,
	    // GetAt((short)1) is its only state machine.
	    short numberOfStateMachines=stateMachines.getCount();
	    if (numberOfStateMachines==0)
		throw new IllegalModelException
		    (this.myRoseItem(), 
	             4, 
		     "Missing activity diagram" );
	    if (numberOfStateMachines>1)
		throw new IllegalModelException
		    (this.myRoseItem(), 
	             4, 
		     "Too many activity diagrams" );
	    IRoseStateDiagramCollection theCol=
	      stateMachines.GetAt((short)1).getDiagrams();
	    
	    // The same exactly-one rule applies to the diagrams of that state machine: zero gives
	    // "Missing activity diagram", and two or more gives "Too many activity diagrams".
	    int numberOfDiagrams = theCol.getCount();
	    if (numberOfDiagrams==0)
		throw new IllegalModelException
		    (this.myRoseItem(), 
	             4, 
		     "Missing activity diagram" );
	    if (numberOfDiagrams>1)
		throw new IllegalModelException
		    (this.myRoseItem(), 
	             4, 
		     "Too many activity diagrams" );
	    IRoseStateDiagram modelDiagram=theCol.GetAt((short)1); 
	    return modelDiagram;
	}
	    
	catch
	    (IOException ioe)
	{
	    // A Rose IOException is surfaced as the same model exception type, so callers handle one
	    // kind of failure.
	    throw new IllegalModelException
		(this.myRoseItem(),
		 4,
		 "JIntegra IOException");
	}
	
    }
    
    
    
    public ModelActivityDiagram getModelActivityDiagram() 
	throws IllegalModelException
    {
	try
	{
	    IRoseStateMachineOwner stateMachineOwner=
		this.myRoseItem().getStateMachineOwner();
	    // Exactly one state machine, and thus one activity diagram, is
	    // expected per workflow detail.
	    IRoseStateMachineCollection stateMachines=
		stateMachineOwner.getStateMachines();
	    short numberOfStateMachines=stateMachines.getCount();
	    if (numberOfStateMachines==1)
	    {
		stateMachines.GetAt((short)1);
		// The diagram comes from getDiagram, which repeats the count checks, and the wrapper also
		// receives this workflow detail; a wrapper whose hasDiagram is false is rejected with the
		// missing-diagram message.
		ModelActivityDiagram theDiagram= 
		    new ModelActivityDiagram(getDiagram(), this); 
		if (!theDiagram.hasDiagram())
		    throw new IllegalModelException
			(myRoseItem(), 
	                 4, 
		         "Missing activity diagram" );
		return theDiagram;
	    } // end of if ()
	    else 
		if 
		    (numberOfStateMachines==0)
	    {
		throw new IllegalModelException
		    (myRoseItem(), 
	             4, 
		     "Missing activity diagram" );
	    }
	    else 
	    {
		throw new IllegalModelException
		    (myRoseItem(), 
	             4, 
		     "Too many activity diagrams" );
	    } // end of else
	    
	} // end of try
	catch (IOException ioe)
	{
	    throw new IllegalModelException
		(this.myRoseItem(),
		 4,
		 "JIntegra IOException");
	}
	    
    }

    public IModelEnum activityStates() throws IllegalModelException
    {
	ModelActivityDiagram activityDiagram = getModelActivityDiagram();
	return activityDiagram.activityStates();
    }

    public IModelEnum objectInstances() throws IllegalModelException
    {
	ModelActivityDiagram activityDiagram = getModelActivityDiagram();
	return activityDiagram.objectInstances();
    }


    public boolean usesActivity(ModelActivity theActivity)
    {
	IModelEnum myActivities;
	try
	{
	    // A failure to load the diagram makes the answer false rather than an exception.
	    myActivities=this.activityStates();
	}
	catch(IllegalModelException im_e)
	{
	    return false; // fail gracefully
	}
	while (myActivities.hasMoreElements())
	{
	    ModelActivityState modelActivityState 
		= (ModelActivityState) myActivities.nextElement();
	    // Elements flagged as erroneous are skipped, and a state whose associated operation cannot
	    // be resolved is passed over. The search returns true at the first match by equals, and
	    // false only after every state has been tried.
	    if (myActivities.thisElementHasError())
		continue;
	    try
	    {
		ModelOperation activityStateOp=
		  modelActivityState.getAssociatedOperation();
		if (activityStateOp.equals(theActivity))
		    return true;
	    }
	    catch(IllegalModelException im_e)
	    {
		// we will continue to search
	    }
	} // end of while ()
	return false;
    }



    public void checkSyntax(Assessment assessment)
    {
	
	try
	    {
		ModelActivityDiagram activityDiagram = getModelActivityDiagram();
		activityDiagram.checkSyntax(assessment);
	      	// hasErrors covers everything already in the assessment, including remarks added
	      	// before this call, so any earlier error also stops the per-state checks.
	      	if (assessment.hasErrors()) return;
		IModelEnum myActivities=this.activityStates();
		while (myActivities.hasMoreElements())
		    {
			try {
			    ModelActivityState activityState = 
				(ModelActivityState)myActivities.nextElement();
			    if (myActivities.thisElementHasError())
				continue;
			    // A state with a link has it resolved only so that an IllegalModelException turns
			    // into a remark; a state without a link gets a remark that starts with its name.
			    if (activityState.hasAssociatedOperation()) {
				try {
				    activityState.getAssociatedOperation();
				} catch (IllegalModelException im_e) {
				    ModelElementAssessmentRemark illegalRemark =
				  	new ModelElementAssessmentRemark(this, im_e.getMessage());
				    assessment.addRemark(illegalRemark);
				}
			    } else {    
		            ModelElementAssessmentRemark missingRemark =
		                new ModelElementAssessmentRemark(this, 
		                new StringBuffer(String.valueOf(activityState.getName()))
		                    .append( "Missing associated activity").toString());
	                    assessment.addRemark(missingRemark);
		        }	 
			} catch (NoSuchElementException nse_e) {
			    // A NoSuchElementException from nextElement becomes a remark, and the loop goes on
			    // to the next hasMoreElements check.
			    ModelElementAssessmentRemark activityStateRemark =  
				new ModelElementAssessmentRemark(this, nse_e.getMessage());
			    assessment.addRemark(activityStateRemark);
			}
		    } // end of while ()
		// The enumeration's own assessment is merged once the walk ends.
		assessment.add(myActivities.getAssessment()); 
	        // Object instances get the same treatment, with the associated classifier resolved in
	        // place of an operation.
	        IModelEnum myObjectInstances=this.objectInstances();
	        while (myObjectInstances.hasMoreElements())
	        {
			try {
			    ModelObjectInstance objectInstance = 
				(ModelObjectInstance)myObjectInstances.nextElement();
			    if (myObjectInstances.thisElementHasError())
				continue;
			    if (objectInstance.hasAssociatedClassifier()) {
				try {
				    objectInstance.getAssociatedClassifier();
				} catch (IllegalModelException im_e) {
				    ModelElementAssessmentRemark illegalRemark =
				  	new ModelElementAssessmentRemark(this, im_e.getMessage());
				    assessment.addRemark(illegalRemark);
				}
			    } else {    
		            ModelElementAssessmentRemark missingRemark =
		                new ModelElementAssessmentRemark(this, 
		                new StringBuffer(String.valueOf(objectInstance.getName()))
		                    .append( "Missing associated activity").toString());
	                    assessment.addRemark(missingRemark);
		        }	 
			} catch (NoSuchElementException nse_e) {
			    ModelElementAssessmentRemark objectInstanceRemark =  
				new ModelElementAssessmentRemark(this, nse_e.getMessage());
			    assessment.addRemark(objectInstanceRemark);
			}
		    } // end of while ()
		assessment.add(myObjectInstances.getAssessment()); 
	    }
	    catch(IllegalModelException im_e)
	    {
		// An IllegalModelException from loading the diagram or its enumerations becomes one remark
		// built from the exception's cause and explanation, and checkSyntax returns normally.
		ModelElementAssessmentRemark actStateRemark = 
		  new ModelElementAssessmentRemark
		    (this,
		     im_e.convertCause() + im_e.getExplanation());
		assessment.addRemark(actStateRemark);
	    }
     }
}
