/*
 * Represents one activity state, backed by a model item and, when built from a diagram, by that
 * item's activity view. Its single entry action is read as "Classifier:Operation". parseActivity
 * splits that text, finds the one class with that name in the model and the matching operation,
 * and caches both in fields for getAssociatedClassifier, getAssociatedOperation and
 * setPresentationName. setAssociatedOperation and clear rewrite that entry action directly.
 * getEnclosingElement searches the model's classes and operations for a lone state machine that
 * holds this activity, matched by unique ID. View geometry and name calls delegate to the view and
 * fall back to 0, false or "N/A" on IOException.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.FileManagementException;
import com.bravoria.rpw.filemanagement.StandardFileTypes;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import tellatix.IRoseAction;
import tellatix.IRoseActionCollection;
import tellatix.IRoseActivity;
import tellatix.IRoseActivityCollection;
import tellatix.IRoseActivityView;
import tellatix.IRoseClass;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModel;
import tellatix.IRoseOperation;
import tellatix.IRoseOperationCollection;
import tellatix.IRoseStateMachine;
import tellatix.IRoseStateMachineCollection;
import tellatix.IRoseStateMachineOwner;
import tellatix.RoseActivity;
import tellatix.RoseItem;

/**
 * Interface abstraction for an activity state in a state diagram
 */
public class ModelActivityState implements IModelActivityDiagramItem, Serializable {

	/**
	 * Both fields are set only by parseActivity and stay null until a parse reaches them.
	 */
	private ModelClassifier theClassifier = null;
	private ModelOperation theOperation = null;
	/**
	 * Transient, so after Java deserialization both of these references are null.
	 */
	transient private IRoseActivityView myActivityView;	
	transient private IRoseItem myRoseItem;

	/**
	 * Records only the item; myActivityView stays null.
	 */
	public ModelActivityState(IRoseItem roseItem) {
		super();
		myRoseItem = roseItem;
	}

	protected IRoseItem myRoseItem() {
		return myRoseItem;
	}

		
	/**
	 * The view is assigned first, so if reading the activity throws, the view is kept and
	 * myRoseItem stays null.
	 */
	public ModelActivityState(IRoseActivityView activityView) {
		super();
		try {
			myActivityView = activityView; 
			IRoseActivity roseActivity = myActivityView.GetActivity();
			myRoseItem = roseActivity.GetRoseItem();
		} catch (IOException e) {}
	}



	/**
	 * Returns true only if the item's owner has exactly one state machine and one of that
	 * machine's activities has the same unique ID as this state; zero or several machines give
	 * false.
	 */
	private boolean isStateInItem (IRoseItem theItem) {
		try {
			IRoseStateMachineOwner owner = theItem.getStateMachineOwner();
			IRoseStateMachineCollection machineCollection = owner.getStateMachines();
			if (machineCollection.getCount() != 1) return false;
			IRoseStateMachine stateMachine = machineCollection.GetAt((short) 1);
			IRoseActivityCollection activityColl = stateMachine.getActivities();
			int pos = 1;
			while (pos <= activityColl.getCount()) {
				IRoseActivity theActivity = activityColl.GetAt((short) pos++);
				IRoseItem myRoseItem = myRoseItem();
				String myUniqueId = myRoseItem.GetUniqueID();
				String activityUniqueId = theActivity.GetUniqueID();
				if (myUniqueId.equals(activityUniqueId)) {
					return true;	
				}
			}
			return false;
		} catch (IOException ioe) {
			return false;
		}
	}


	/**
	 * Classes are scanned in model order; for each class the class itself is tested before its
	 * operations, and the first match is returned. With no match, an unchecked
	 * NoSuchElementException naming this state is thrown.
	 */
	public ModelElement getEnclosingElement() {
		try {
			IRoseModel model = myActivity().getModel();
			IRoseClassCollection allClasses = model.GetAllClasses();
			int classIx = 1;
			while (classIx <= allClasses.getCount()) {
				IRoseClass theClass = allClasses.GetAt((short) classIx++);
				// Wrapped so that the item can be passed to isStateInItem.
				RoseItem theRoseItem = new RoseItem (theClass.GetRoseItem());
				if (isStateInItem (theRoseItem)) {
					return new ModelClassifier (theRoseItem);
				}
				IRoseOperationCollection allOperations = theClass.getOperations();
				int opIx = 1;
				while (opIx <= allOperations.getCount()) {
					IRoseOperation theOp = allOperations.GetAt((short) opIx++);
					RoseItem theOpRoseItem = new RoseItem (theOp.GetRoseItem());
					if (isStateInItem (theOpRoseItem)) {
						return new ModelOperation (theOpRoseItem);				
					}
				} 
			}
			throw new NoSuchElementException ("Cannot find activity state: " + getName());
		} catch (IOException ioe) {
			throw new NoSuchElementException ("JIntegra IOException");
		}
	}


	/** Does the state have an associated operation?
	 */
	public boolean hasAssociatedOperation () {
		// True only for exactly one entry action, which is the only count parseActivity accepts.
		try {
			IRoseActionCollection entryActions = myActivity().GetEntryActions();
			int count = entryActions.getCount();
			if (count == 1) {
				return true;
			}
			return false;
		} catch (IOException ioe) {
			return false;
		}
	}


	/**
	 * For ("Order", "ship") the entry action becomes "Order:ship". An existing action is deleted
	 * only when it is the sole one; with several, the new action is appended alongside them.
	 */
	public void setAssociatedOperation (String performingClassifierName,
																		 String associatedOperationName) {
		try {
			IRoseActivity me = myActivity();
			IRoseActionCollection entryActions = me.GetEntryActions();
			int count = entryActions.getCount();
			if (count == 1) {
				IRoseAction entryAction = entryActions.GetAt((short) 1);
				me.DeleteAction(entryAction);
			}
			String entryString = performingClassifierName + 
													 ':' + associatedOperationName;
			me.AddEntryAction(entryString);		
		} catch (IOException ioe) {}
	}

	public ModelOperation getAssociatedOperation ()
			throws IllegalModelException {
		parseActivity();
		return theOperation;
	}


	public ModelClassifier getAssociatedClassifier ()	
			throws IllegalModelException {
   	parseActivity();
		return theClassifier;
	}


	/**
	 * For "Order:ship" the tokens are "Order" and "ship". StringTokenizer skips empty tokens, so
	 * "Order::ship" also parses. A name with no colon yields one token and fails as "Missing
	 * operation"; "Missing colon" is reached only for empty or all-colon text.
	 */
	private void parseActivity ()	throws IllegalModelException {
		try {
			IRoseActionCollection entryActions = myActivity().GetEntryActions();
			int count = entryActions.getCount();
			if (count == 0) {
				throw new IllegalModelException(myRoseItem(), 4, //$$Error 4
 				new String ("Activity state has no associated operation"));
			}
			if (count > 1) { //should check at the diagram level?
				throw new IllegalModelException(myRoseItem(), 4,
				new String  ("activity state has multiple entry actions, one expected"));
			}
			IRoseAction entryAction = entryActions.GetAt((short) 1);
			String actionName = entryAction.getName();
			StringTokenizer tokens = new StringTokenizer(actionName, ":");
			if (!tokens.hasMoreElements()) {
				throw new IllegalModelException(myRoseItem(), 4, //$$Error 4
				 new String ("Missing colon " + actionName));
			}
			String classifierName = tokens.nextToken();
			if (!tokens.hasMoreElements()) {
				throw new IllegalModelException(myRoseItem(), 4, //$$Error 4
				 new String ("Missing operation " + actionName));
			}
			String operationName = tokens.nextToken();
			if (tokens.hasMoreElements()) { //more than one colon
				throw new IllegalModelException(myRoseItem(), 4, //$$Error 4
				 new String ("Cannot interpret " + actionName));
			}
		
			IRoseModel myModel = myRoseItem().getModel();
			// No class with the name gives error code 2 with the class name; two or more give code
			// 4.
			IRoseClassCollection classesWithName = myModel.FindClasses(classifierName);
			if (classesWithName.getCount() == 0) {
				throw new IllegalModelException(myRoseItem(), 2, classifierName);	
			}
			if (classesWithName.getCount() > 1) { //should check at the diagram level?
				throw new IllegalModelException(myRoseItem(), 4,
					classifierName + new String ("Ambigous element in this model"));
			}
			// Assigned before the operation search, so a failed operation lookup leaves
			// theClassifier updated and theOperation unchanged from any earlier parse.
			theClassifier = new ModelClassifier(classesWithName.GetAt((short) 1));
			Enumeration classifierOperations = theClassifier.operations();
			// The first operation with an equal name wins; operations that share a name are not
			// told apart.
			while (classifierOperations.hasMoreElements()) {
				ModelOperation tmpOp = (ModelOperation) classifierOperations.nextElement();
				if (operationName.equals(tmpOp.getName())) {
					theOperation = tmpOp; //can finally exit the method
					return;
				}
			}
			throw new IllegalModelException(myRoseItem(), 2, operationName);	
		} catch (IOException ioe) {
			throw new IllegalModelException(myRoseItem(), 2, "JIntegra IOException");
		}
	}

	public void clear () {
		try {
			IRoseActionCollection entryActions = myActivity().GetEntryActions();
			int count = entryActions.getCount();
			// Removes the action only when it is the sole entry action; with zero or several,
			// nothing changes.
			if (count == 1) {
				IRoseAction entryAction = entryActions.GetAt((short) 1);
				myActivity().DeleteAction(entryAction);
			}
		} catch (IOException e) {}
	}


	public String getEntryActionString () {
		try {
			IRoseActionCollection entryActions = myActivity().GetEntryActions();
			int count = entryActions.getCount();
			if (count == 1) {
				IRoseAction entryAction = entryActions.GetAt((short) 1);
				return entryAction.getName();
			}
			// Also returned when there are several entry actions, not only when there are none.
			return "N/A";
		} catch (IOException ioe) {
			return "N/A";
		}	
	}


	/**
	 * Re-wraps the item as an activity on every call; returns null if the wrap throws IOException.
	 */
	private IRoseActivity myActivity () {
		RoseActivity activity = null;
		try {
			activity = new RoseActivity (myRoseItem().GetRoseItem());
		} catch (IOException e) {}
		return activity;
	}

	public int getViewXPos() {
		try {
			return myActivityView.getXPosition();
		} catch (IOException ioe) {
			return 0;
		}
	}

	public int getViewYPos() {
		try {
			return myActivityView.getYPosition();
		} catch (IOException ioe) {
			return 0;
		}
	}

	public int getViewHeight() {
		try {
			// Reports the view's minimum height, not its current size; getViewWidth likewise uses
			// the minimum width.
			return myActivityView.GetMinHeight();
		} catch (IOException ioe) {
			return 0;
		}
	}

	public int getViewWidth() {
		try {
			return myActivityView.GetMinWidth();
		} catch (IOException ioe) {
			return 0;
		}
	}

	public String getName() {
		try {
			return myActivityView.getName();
		} catch (IOException ioe) {
			return "N/A";
		}
	}
	
	
	public boolean pointInView(int x, int y) {
		try {
			// Coordinates are narrowed to short, so values outside -32768..32767 wrap around.
			return myActivityView.PointInView((short)x, (short)y);
		} catch (IOException ioe) {
			return false;
		}  
	}
	
	/**
	 * Uses the presentation name of the operation's description file as the view name
	 */
	public void setPresentationName() {
		// Reads theOperation, so it needs an earlier successful parse. The description file must
		// be present and must have a presentation name. Every listed exception is swallowed and
		// leaves the view name unchanged.
		try {
			try {
				FileCollection fileCollection = theOperation.getFileCollection();
				if (fileCollection.containsType(StandardFileTypes.DESCRIPTION_FILETYPE)) {
					FileCollection.FileView descriptionFileView =
						fileCollection.new FileView(StandardFileTypes.DESCRIPTION_FILETYPE);
					if (descriptionFileView.hasPresentationName()) {
						String presentationName = descriptionFileView.getPresentationName();
						myActivityView.setName(presentationName);
					}
				}
			} catch (IllegalModelException im_e) {
			} catch (FileCollection.DescriptorErrorException de_e) {
			} catch (FileManagementException fm_e) {
			}
		} catch (IOException ioe) {}
	}
};
