/*
 * Wraps a Rose operation that acts as a tool mentor and keeps two tagged reference lists, one of
 * activities and one of artifacts, each read and written through a SemanticField opened by its
 * tag. Additions and removals build a field, change it and then commit it, so nothing is stored
 * until commit runs. The syntax checks walk both lists and merge their assessments into the
 * caller's, turning a failure to open a field into a remark. The performing tool is the Rose class
 * that owns this operation, and the candidate roles come from that tool's folder and the folders
 * visible from it.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import java.io.IOException;
import java.util.Enumeration;

import tellatix.IRoseClass;
import tellatix.IRoseItem;
import tellatix.IRoseOperation;

////////////////////////////////////////////////////////////////////////////////
// Class :  ModelToolmentor  
// Type  :  Concrete class
// Base  :  ModelOperation
// Purpose:  Models an tool mentor in a tool model class.
// Notes: The definition of a tool mentor is an operation in a model class
//        that is an embedded tutorial describing how to use a tool for that
//        class. This model object wraps JIntegra Rose operation
//        objects.
////////////////////////////////////////////////////////////////////////////////

public class ModelToolmentor extends ModelOperation {
    
    /**
     * Tag names that pick which semantic field holds each kind of reference; the activity field is
     * always opened with true and the artifact field with false.
     */
    private static String ACTIVITY_TAG = "activity";
    private static String ARTIFACT_TAG = "artifact";
    
    /**
     * An enumeration with no elements: hasMoreElements is always false and nextElement returns
     * null instead of throwing, so getSteps reports no steps for a tool mentor.
     */
    private class nullEnumeration implements Enumeration {
        
        nullEnumeration() {
        }
        
        public boolean hasMoreElements() {
            return false;
        }
        
        public Object nextElement() {
            return null;
        }
        
    }
    
    // Constructors
    public ModelToolmentor( IRoseItem theRoseItem) {
	super(theRoseItem);
    }

    public ModelToolmentor( IRoseOperation pRoseOp) {
	super(pRoseOp);
    }
	
    
    public Enumeration getSteps() {
        return new nullEnumeration();
    }
    
    // semantic field methods
    public IModelEnum referencedActivities() throws IllegalModelException {
        SemanticField activitySemantic = new SemanticField( ACTIVITY_TAG, true );
        return( new ActivitiesEnum(activitySemantic.elements()) );
    }
    
    public void addActivityReference(ModelActivity activity) throws IllegalModelException {
        SemanticField activitySemantic = new SemanticField(ACTIVITY_TAG, true);
        activitySemantic.addEntry(activity);
        activitySemantic.commit();
    }
    
    public void addArtifactReference(ModelArtifactInterface artifact) throws IllegalModelException {
        SemanticField artifactSemantic = new SemanticField(ARTIFACT_TAG, false);
        artifactSemantic.addEntry(artifact);
        artifactSemantic.commit();
    }
    
    public void checkSyntax(Assessment assessment) {
        checkActivityReferencesSyntax(assessment);
        checkArtifactReferencesSyntax(assessment);
    }
    
    protected void checkActivityReferencesSyntax(Assessment assessment) {
        try {
            SemanticField activitySF = new SemanticField(ACTIVITY_TAG, true);
            // Every entry is stepped through before the enumeration's assessment is merged into
            // the caller's. An IllegalModelException while opening the field becomes one remark on
            // this tool mentor, and the method returns normally.
            IModelEnum theActivities = new ActivitiesEnum(activitySF.elements());
            while (theActivities.hasMoreElements()) {
                ModelActivity theActivity = (ModelActivity)theActivities.nextElement();
            }
            assessment.add(theActivities.getAssessment());
        } catch (IllegalModelException im_e) {
            ModelElementAssessmentRemark illegalRemark = new ModelElementAssessmentRemark(this, "Cannot access toolmentors");
            assessment.addRemark(illegalRemark);
        }
    }
    
    protected void checkArtifactReferencesSyntax(Assessment assessment) {
        try {
            SemanticField artifactSF = new SemanticField(ARTIFACT_TAG, false);
            IModelEnum theArtifacts = artifactSF.elements();
            while (theArtifacts.hasMoreElements()) {
                ModelClassifier theArtifact = (ModelClassifier)theArtifacts.nextElement();
            }
            assessment.add(theArtifacts.getAssessment());
        } catch ( IllegalModelException im_e ) {
            ModelElementAssessmentRemark illegalRemark = new ModelElementAssessmentRemark( this, "Cannot access toolmentors" );
            assessment.addRemark( illegalRemark );
        }
    }
    
    public Enumeration getCandidateRoles() throws IllegalModelException {
        // The role set starts with the roles in the performing tool's own enclosing folder and
        // grows by the roles of each folder that folder reports as visible.
        ModelToolInterface myTool=getPerformingTool();
        ModelFolder myFolder=myTool.getEnclosingFolder();
        ElementSetEnum rolesEnum=new ElementSetEnum(myFolder.getRolesInFolder());

        Enumeration dependentFolders=myFolder.getVisibleFolders();
        
        while(dependentFolders.hasMoreElements())
        {
            ModelFolder dependentFolder=(ModelFolder)dependentFolders.nextElement();
            Enumeration rolesInThisFolder=dependentFolder.getRolesInFolder();
            rolesEnum.addMore(rolesInThisFolder);
        }
        return(rolesEnum.elements());        
    }    
    
    /**
     * Builds a new ModelToolInterface around the Rose class that owns this operation; returns null
     * when a Rose call raises IOException.
     */
    public ModelToolInterface getPerformingTool() {
	try {
	    // Get the Rose operation
	    IRoseOperation myRoseOperation = this.getRoseObject();
	    // Get the parent model class
	    IRoseClass myParent = myRoseOperation.getParentClass();
	    ModelToolInterface myTool = new ModelToolInterface(myParent);
	    return myTool;
	} catch ( IOException ioe ) {
	    return null;
	}
    }
    
    public void removeActivityReference( ModelActivity activity)
  	throws IllegalRequestException, IllegalModelException {
	// Entries are keyed by the performing classifier's name together with the activity name. A
	// missing entry raises IllegalRequestException with code 3 before anything is removed or
	// committed.
	SemanticField activitySemantic = new SemanticField( ACTIVITY_TAG, true);
	// Test to see if the activity is there
	if (!activitySemantic.containsEntry( 
	    activity.getPerformingClassifier().getName(), activity.getName())) {
	    throw new IllegalRequestException( this.myRoseItem(),
		3,
		activity.getName());
	}
	
  	activitySemantic.removeEntry( 
	   activity.getPerformingClassifier().getName(), activity.getName());
  	activitySemantic.commit();
    }
    
    public void removeActivityReference( String entryString)
  	throws IllegalRequestException, IllegalModelException {
	// The string has the form performer:activity and is split at its first colon, so
	// "Designer:Design Class" gives performer "Designer" and activity "Design Class". A string
	// without a colon makes substring throw StringIndexOutOfBoundsException.
	SemanticField activitySemantic = new SemanticField( ACTIVITY_TAG, true);

	// Separate the activity name and performer
	String performerName = entryString.substring( 0, entryString.indexOf(":"));
	String activityName = entryString.substring( 
	    entryString.indexOf(":") + 1, entryString.length());
	// Test to see if the activity is there
	if (!activitySemantic.containsEntry( 
	    performerName, activityName)) {
	    throw new IllegalRequestException( this.myRoseItem(),
		3,
		activityName);
	}
  	activitySemantic.removeEntry( performerName, activityName);
  	activitySemantic.commit();
    }
   
   
      
    /*
     * Wraps an enumeration of operations and returns each one as a
     * ModelActivity.
     */
    protected class ActivitiesEnum implements IModelEnum {
	
	private IModelEnum originalEnum;
	
	public ActivitiesEnum( IModelEnum modelEnum) {
	    originalEnum = modelEnum;
	}
	
	public boolean hasMoreElements() {
	    return originalEnum.hasMoreElements();
	}
	
	public String thisElementAsString() {
	    return originalEnum.thisElementAsString();
	}
	
	public Assessment getAssessment() {
	    return originalEnum.getAssessment();
	}
	
	/**
	 * The underlying element is fetched and cast first. When the wrapped enumeration flags it as
	 * erroneous, null is returned in its place, so callers must check thisElementHasError after
	 * each nextElement.
	 */
	public Object nextElement() {
	    ModelOperation operation = (ModelOperation)originalEnum.nextElement();
	    if (originalEnum.thisElementHasError()) {
		return null;
	    }
	    // The activity wraps the same Rose item as the operation read from the field.
	    return new ModelActivity( operation.myRoseItem());
	}
	
	public boolean thisElementHasError() {
	    return originalEnum.thisElementHasError();
	}
    }
    
}
