package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseActivityView;
import tellatix.IRoseActivityViewCollection;
import tellatix.IRoseInstanceView;
import tellatix.IRoseInstanceViewCollection;
import tellatix.IRoseStateDiagram;

/**
 * Wraps an IRoseStateDiagram. The owner's name is the name under which checkSyntax records its
 * remarks.
 */
public class ModelActivityDiagram {
    
    private IRoseStateDiagram myStateDiagram;
    private ModelElement myOwner;

    public ModelActivityDiagram(IRoseStateDiagram stateDiagram, ModelElement owner) {
        //Initialize Activity Diagram
        super();
     
        //Set Owner
        myOwner = owner;
        
        //Rose state diagram backing this activity diagram.
        myStateDiagram = stateDiagram;
    }

    /**
     * Returns true for every instance.
     */
    public boolean hasDiagram() {
        return true;
    }
    
    /** This routine builds the response to the activity diagram just in
     *  time by gathering the contents of the activity diagram.  The
     *  returned enumeration does all the work while it is being enumerated.
     */
    public IModelEnum activityStates() throws IllegalModelException {
        // Each call gives a new enumeration. Views are read at construction, while each activity
        // state is built only when nextElement reaches it.
        return new ActivityStateEnum();
    }
  
    //Builds an enumeration of the activity states making up this Activity Diagram (wrapped in a try{}catch{}).
    protected class ActivityStateEnum implements IModelEnum {
        
        private Vector allActivities = new Vector();
        private Enumeration allActivitiesEnum;       
        protected Assessment assessment = new Assessment();
        protected boolean elementHasError = false;
        /**
         * Name of the last view read. After a failed nextElement, thisElementAsString reports it.
         */
        private String activityStateName = "null";
            
        public boolean thisElementHasError() {
            return elementHasError;
        }
        public String thisElementAsString() {
            return activityStateName;
        }      
        public Assessment getAssessment() {
            return assessment;
        }
        
        /**
         * The collection is read from index 1 to getCount inclusive. If reading fails, the views
         * gathered so far are still enumerated and no remark is recorded.
         */
        public ActivityStateEnum() {
            try {
                IRoseActivityViewCollection allActivityViews = myStateDiagram.GetDiagramActivityViews();
                short viewCount = allActivityViews.getCount();
                for (short viewIx=1; viewIx<=viewCount; viewIx++) {    
                    IRoseActivityView activityView = (IRoseActivityView)allActivityViews.GetAt(viewIx);
                    allActivities.addElement(activityView);
                }
                allActivitiesEnum = allActivities.elements();               
            } catch (IOException ioe)  {
                //Activity views could not be read - the exception is ignored.
                allActivitiesEnum = allActivities.elements();
            }
        }
  
        public boolean hasMoreElements() {
            return allActivitiesEnum.hasMoreElements();
        }

        /**
         * A state that cannot be built returns null instead of throwing, so callers must check
         * thisElementHasError after each call. An IOException becomes a NoSuchElementException
         * without a message.
         */
        public Object nextElement() throws NoSuchElementException {
            try {
                //Reset error condition
                elementHasError = false;

                //If there are more elements in list then move to next in list.
                if (allActivitiesEnum.hasMoreElements()) {
                    ModelActivityState activityState = null;
                    try {
                        IRoseActivityView activityView = (IRoseActivityView)allActivitiesEnum.nextElement();
                        activityStateName = activityView.getName();  //For error diagnostics.
                        activityState = new ModelActivityState(activityView);
                        // The results are discarded. These calls are made so that an
                        // IllegalModelException from them marks the element as failed.
                        activityState.getAssociatedClassifier();  //Gets associated classifier of the activity.
                        activityState.getAssociatedOperation();  //Gets associated operation of the activity.
                        return activityState;
                    } catch (IllegalModelException ime_e) {  
                        elementHasError = true;  //If there is an Illegal Model Exception, then when user asks for this, we'll know it failed.
                        // If reading the item name throws IOException, the outer handler turns it
                        // into NoSuchElementException and this remark is not added.
                        assessment.addRemark(new AssessmentRemark(ime_e.getRoseItem().getName(), ime_e.convertCause(), "Can not read activity state"));
                        return null;
                    }
                } else {
                    throw (new NoSuchElementException());
                }
            } catch (IOException ioe) {
                throw new NoSuchElementException();
            } 
        }
    }
    
    /** This routine checks every activity state and object instance within an activity diagram.
     *  Problems found are added as remarks to the given assessment.
     */    
    public void checkSyntax(Assessment assessment) {
        /** Check Activity States syntax. */
        try { 
            //Build a container for checking contents of Activity Diagram (wrapped in a try{}catch{}).
            IModelEnum activityStates = activityStates();
            
            //Record any error messages associated with Activity Diagram and contents.
            while (activityStates.hasMoreElements()) {
                try { 
                    //Check if Activity State is valid.
                    ModelActivityState activityState = (ModelActivityState)activityStates.nextElement();  
                    // Remarks held in the enumeration's own assessment are not copied. Only this
                    // remark, with the element's name, goes into the given assessment.
                    if (activityStates.thisElementHasError()) {
                        assessment.addRemark(new AssessmentRemark(myOwner.getName(), "Can not read activity state " + activityStates.thisElementAsString()));
                    }
                } catch (NoSuchElementException nse_e) {
                    //If Activity State has error, record it in the assessment.                
                    AssessmentRemark actStateRemark = new AssessmentRemark(myOwner.getName(), nse_e.getMessage());
                    // The enumerations throw NoSuchElementException without a message, so the
                    // remark text here is null.
                    assessment.addRemark(actStateRemark);
                }
            }        
        } catch (IllegalModelException ime_e) {
            //If Activity Diagram has error, record it in the assessment.                
            AssessmentRemark actDiagRemark = new AssessmentRemark(myOwner.getName(), ime_e.convertCause() + "  " + ime_e.getExplanation());
            assessment.addRemark(actDiagRemark);      
        }
        
        
        
        /** Check Object Instances. */
        try { 
            //Build a container for checking contents of Activity Diagram (wrapped in a try{}catch{}).
            IModelEnum objectInstances = objectInstances();
            
            // Object instances are checked even when activity states produced remarks, because the
            // two passes are independent.
            while (objectInstances.hasMoreElements()) {
                try {
                    ModelObjectInstance objectInstance = (ModelObjectInstance)objectInstances.nextElement(); 
                    if (objectInstances.thisElementHasError()) {
                        assessment.addRemark(new AssessmentRemark(myOwner.getName(), "Can not read object instance " + objectInstances.thisElementAsString()));
                    }
                } catch (NoSuchElementException nse_e) {
                    //If Object Instance has error, record it in the assessment.
                    assessment.addRemark(new AssessmentRemark(myOwner.getName(), nse_e.getMessage()));
                }
            }  
            
        } catch (IllegalModelException ime_e) {
            //If Activity Diagram has error, record it in the assessment.                
            AssessmentRemark actDiagRemark = new AssessmentRemark(myOwner.getName(), ime_e.convertCause() + "  " + ime_e.getExplanation());
            assessment.addRemark(actDiagRemark); 
        }
    }
        
    /** This routine builds an enumeration of the Object Instances in this activity diagram. */
    public IModelEnum objectInstances() throws IllegalModelException {
        return new ObjectInstanceEnum();
    }
  
    //Builds an enumeration of the Object Instances making up this Activity Diagram (wrapped in a try{}catch{}).
    protected class ObjectInstanceEnum implements IModelEnum {
        
        private Vector allInstanceViews = new Vector();
        private Enumeration allInstanceViewsEnum;       
        protected Assessment assessment = new Assessment();
        protected boolean elementHasError = false;
        private String objectInstanceName = "null";
            
        public boolean thisElementHasError() {
            return elementHasError;
        }
        public String thisElementAsString() {
            return objectInstanceName;
        }      
        public Assessment getAssessment() {
            return assessment;
        }  
        
        /**
         * The collection is read from index 1 to getCount inclusive. If reading fails, the views
         * gathered so far are still enumerated and no remark is recorded.
         */
        public ObjectInstanceEnum() {            
            try {
                IRoseInstanceViewCollection allDiagramInstanceViews = myStateDiagram.GetDiagramObjectInstanceViews();
                short viewCount = allDiagramInstanceViews.getCount();     
                            
                for (short viewIx=1; viewIx<=viewCount; viewIx++) {
                    IRoseInstanceView instanceView = (IRoseInstanceView)allDiagramInstanceViews.GetAt(viewIx);
                    allInstanceViews.addElement(instanceView);
                }
                allInstanceViewsEnum = allInstanceViews.elements();               
            } catch (IOException ioe)  {
                //Object instance views could not be read - the exception is ignored.
                allInstanceViewsEnum = allInstanceViews.elements();
            }
        }
  
        public boolean hasMoreElements() {
            return allInstanceViewsEnum.hasMoreElements();
        }

        /**
         * Only the classifier is resolved here. The remark names the owner and the instance, where
         * the activity state remark names the failing item.
         */
        public Object nextElement() throws NoSuchElementException {
            try {
                //Reset error condition
                elementHasError = false;

                //If there are more elements in list then move to next in list.
                if (hasMoreElements()) {  //If has more elements in list
                    ModelObjectInstance objectInstance = null; 
                    try {
                        IRoseInstanceView roseInstanceView = (IRoseInstanceView)allInstanceViewsEnum.nextElement();
                        objectInstanceName = roseInstanceView.getName();  //For error diagnostics.
                        objectInstance = new ModelObjectInstance(roseInstanceView);
                        objectInstance.getAssociatedClassifier();  //Get associated classifier the Object Instance represents.
                        return objectInstance;
                    } catch (IllegalModelException ime_e) {  
                        //ElementHasError is true if the Object Instance has error.
                        elementHasError = true;
                        AssessmentRemark remark = new AssessmentRemark(myOwner.getName(), ime_e.convertCause(), objectInstanceName);
                        assessment.addRemark(remark);
                        return null;
                    }               
                } else {
                    throw (new NoSuchElementException());
                }
            } catch (IOException ioe) {
                throw new NoSuchElementException();
            } 
        }
    }
    
    /**
     * Returns 0 when the zoom factor cannot be read.
     */
    public int getZoomFactor() {
        try {
            return myStateDiagram.getZoomFactor(); 
        } catch (IOException ioe) {
            return 0;
        }
    }
    
    /**
     * The backing diagram itself, as passed to the constructor.
     */
    public IRoseStateDiagram getRoseDiagram() {
        return myStateDiagram;
    }          
}
