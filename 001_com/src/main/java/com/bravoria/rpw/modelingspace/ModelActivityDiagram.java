/*
 * Wraps one state diagram, owned by a ModelElement, and exposes its activity views and object
 * instance views as IModelEnum enumerations. Each enumeration copies the diagram's views into a
 * Vector when it is constructed. Each nextElement call then builds a ModelActivityState or
 * ModelObjectInstance and resolves its associated classifier at once, so a badly formed entry
 * fails on that call. Such a failure is recorded in the enumeration's own Assessment, flagged
 * through thisElementHasError, and that call returns null. checkSyntax walks both enumerations to
 * the end and adds remarks to the caller's Assessment only for exceptions that reach it.
 */
package com.bravoria.rpw.modelingspace;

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
 * Describe interface abstraction for an UML activity diagram
 */
public class ModelActivityDiagram {
	
	/**
	 * Shared with both inner enumerations, which read their views from it; getZoomFactor also
	 * delegates to it.
	 */
	private IRoseStateDiagram myStateDiagram;
	

	/**
	 * Its name is the remark key in checkSyntax and in ObjectInstanceEnum.
	 */
	private ModelElement myOwner;

	public ModelActivityDiagram (IRoseStateDiagram myDiagram, ModelElement element) {
		super();
		myOwner = element;
		myStateDiagram = myDiagram;
	}

	/**
	 * 
	 *	returns true - there is an activity diagram associated with this element
	 */
	public boolean hasDiagram() {
		// Returns true unconditionally, without inspecting the stored diagram.
		return true;
	}
	
	public IModelEnum activityStates() throws IllegalModelException {
		return new ActivityStateEnum();
	}


	/* Inner class that wraps Rose activity views */
	protected class ActivityStateEnum implements IModelEnum {
		/**
		 * A snapshot taken once in the constructor, so views added to the diagram later are not
		 * seen by this enumeration.
		 */
		private Vector allActivities = new Vector(); //of RoseActivityViews	
		private Enumeration allActivitiesEnum;
		protected Assessment assessment = new Assessment ();
		protected boolean elementHasError = false;
		/**
		 * Holds the name of the most recently read view, including one whose resolution failed,
		 * and the literal text "null" before the first call.
		 */
		private String activityStateName = "null";

		public boolean thisElementHasError () {
			return elementHasError;
		}

		public String thisElementAsString() {
			return activityStateName;
		}

		public Assessment getAssessment() {
			return assessment;
		}

		/**
		 * Collection indices are 1-based, so the loop runs from 1 to the count inclusive; with 3
		 * views it calls GetAt(1), GetAt(2) and GetAt(3). On IOException the enumeration covers
		 * whatever views were collected before the failure.
		 */
		public ActivityStateEnum() {
			try {
				IRoseActivityViewCollection allActivityViews = myStateDiagram.GetDiagramActivityViews();
				short viewCount = allActivityViews.getCount();
				for (short viewIx = 1; viewIx <= viewCount; ++viewIx) {
					IRoseActivityView activityView = allActivityViews.GetAt(viewIx);
					allActivities.addElement(activityView);
				}
				allActivitiesEnum = allActivities.elements();
			} catch (IOException e) {allActivitiesEnum = allActivities.elements();}
		}


		public boolean hasMoreElements() {
			return allActivitiesEnum.hasMoreElements();
		} 

 
		public Object nextElement() throws NoSuchElementException  {
			try {
				// Reset on every call so that the flag describes only the element just returned.
				elementHasError = false;
				if (allActivitiesEnum.hasMoreElements()) {
					ModelActivityState activityState = null;
					try {
						IRoseActivityView activityView =
						 	(IRoseActivityView) allActivitiesEnum.nextElement();

						// Stored before the state is built, so thisElementAsString names the view
						// even when resolution below throws.
						activityStateName = activityView.getName();
						activityState = new ModelActivityState(activityView);
						
						// The results are not used; both calls run the entry-action parse, which
						// throws IllegalModelException for a missing or malformed entry action.
						ModelClassifier theClassifier = activityState.getAssociatedClassifier();
						ModelOperation theOperation = activityState.getAssociatedOperation();
					} catch (IllegalModelException im_e) {
						elementHasError = true;
						// The remark key is "enclosingElementName:itemName", followed by the error
						// cause and the raw entry action text.
						assessment.addRemark (new AssessmentRemark (activityState.getEnclosingElement().getName() + ":" +
																	im_e.getRoseItem().getName(),
									  im_e.convertCause(), activityState.getEntryActionString()));
						// A null return marks a failed element; callers must check
						// thisElementHasError rather than treat null as the end.
						return null;
					}
					return activityState;		
				}
				throw new NoSuchElementException ();
			} catch (IOException ioe) {
				// An IOException while reading a view surfaces exactly like exhaustion of the
				// enumeration.
				throw new NoSuchElementException ();
			}	  
		}
	}


	/**
	 * Assess the syntax of the diagram and its activity states 
	 */
	public void checkSyntax (Assessment assessment) {
		try {
			// Elements are fetched only to trigger validation; the returned objects are discarded.
			Enumeration activityStates = activityStates();
			while (activityStates.hasMoreElements()) {
				try {
					ModelActivityState activityState =
						(ModelActivityState) activityStates.nextElement();
				} catch (java.util.NoSuchElementException nse_e) {
					//Now build the remark for the assessment
					AssessmentRemark actStateRemark =
						new AssessmentRemark (myOwner.getName(), nse_e.getMessage());
					assessment.addRemark(actStateRemark);
				}
			}
		} catch (IllegalModelException im_e) {
			//Now build the remark for the assessment
			AssessmentRemark actDiagRemark =
				new AssessmentRemark (myOwner.getName(), im_e.convertCause() + "  " + im_e.getExplanation());
			assessment.addRemark(actDiagRemark);
		}	

		// This second pass is in its own try block, so a failure in the activity pass does not
		// skip the object instances.
		try {
			Enumeration objectInstances = objectInstances();
			while (objectInstances.hasMoreElements()) {
				try {
					ModelObjectInstance instance =
						(ModelObjectInstance) objectInstances.nextElement();
				} catch (java.util.NoSuchElementException nse_e) {
					assessment.addRemark(new AssessmentRemark (myOwner.getName(), nse_e.getMessage()));
				}
			}
		} catch (IllegalModelException im_e) {
			//Now build the remark for the assessment
			AssessmentRemark actDiagRemark =
				new AssessmentRemark (myOwner.getName(), im_e.convertCause() + "  " + im_e.getExplanation());
			assessment.addRemark(actDiagRemark);
		}	
	}

	public IModelEnum objectInstances() throws IllegalModelException {
		return new ObjectInstanceEnum();
	}

	/* Inner class to get all the object instances in the diagram */
	protected class ObjectInstanceEnum implements IModelEnum {
		private Vector allInstanceViews = new Vector(); //of RoseInstanceViews	
		private Enumeration allInstanceViewsEnum;
		protected Assessment assessment = new Assessment ();
		protected boolean elementHasError = false;
		private String objectInstanceName = "null";

		public boolean thisElementHasError () {
			return elementHasError;
		}

		public String thisElementAsString() {
			return objectInstanceName;
		}

		public Assessment getAssessment() {
			return assessment;
		}

		/**
		 * Same 1-based copy as in ActivityStateEnum; on IOException the views read so far are
		 * kept.
		 */
		public ObjectInstanceEnum() {
			try {
				IRoseInstanceViewCollection allDiagramInstanceViews =
					myStateDiagram.GetDiagramObjectInstanceViews();
				
				// Each instance view is taken as one instance (1:1 mapping)
				short viewCount = allDiagramInstanceViews.getCount();
				for (short viewIx = 1; viewIx <= viewCount; ++viewIx) {
					IRoseInstanceView instanceView = allDiagramInstanceViews.GetAt(viewIx);
					allInstanceViews.addElement(instanceView);
				}
				allInstanceViewsEnum = allInstanceViews.elements();
			} catch (IOException e) {allInstanceViewsEnum = allInstanceViews.elements();}
		}


		public boolean hasMoreElements() {
			return allInstanceViewsEnum.hasMoreElements();
		} 

 
		public Object nextElement() throws NoSuchElementException  {
			try {
				elementHasError = false;
				if (hasMoreElements()) {
					ModelObjectInstance objectInstance = null;
					try {
						IRoseInstanceView roseInstanceView =
						 	(IRoseInstanceView) allInstanceViewsEnum.nextElement();

						objectInstanceName = roseInstanceView.getName();
						objectInstance = new ModelObjectInstance (roseInstanceView);
						
						ModelClassifier theClassifier = objectInstance.getAssociatedClassifier();
					} catch (IllegalModelException im_e) {
						elementHasError = true;
						// Unlike the activity enumeration, this remark is keyed by the owner's
						// name, with the failing item's name as the third argument.
						AssessmentRemark remark =
							new AssessmentRemark (myOwner.getName(), im_e.convertCause(), im_e.getRoseItem().getName());
						assessment.addRemark (remark);
						return null;
					}
					return objectInstance;		
				}
				throw new NoSuchElementException ();
			} catch (IOException ioe) {
				throw new NoSuchElementException ();
			}	  
		}
	}

	public int getZoomFactor() {
		try {
			return myStateDiagram.getZoomFactor();
		} catch (IOException ioe) {
			// Returns 0 when the zoom factor cannot be read.
			return 0;
		}
	}

	public IRoseStateDiagram getRoseDiagram() {
		return myStateDiagram;
	}


}
