/*
 * Wraps a Rose activity, or an item that can be turned into one, as a workflow state and links it
 * to a classifier operation in two ways. One way is the direct associated-operation link, which
 * getAssociatedOperation reads. The other is a legacy route, where parseActivityFromTVS first asks
 * for the legacy associated operation and, if there is none, parses the single entry action text
 * "Classifier:Operation" and finds the operation by name across the loaded models. The legacy
 * result is cached in theOperation: legacyGetAssociatedOperation reuses it once set, while
 * getAssociatedClassifier and getEntryActionString resolve again on each call. getEnclosingElement
 * scans all classes and their operations for the one whose single state machine holds this
 * activity.
 */
package com.bravoria.rpw.processmodel;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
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
import tellatix.ReferenceException;
import tellatix.RoseActivity;
import tellatix.RoseItem;
import tellatix.util.ModelAccess;
import tellatix.util.TVSException;
import tellatix.util.TVSHelper;

/**
 * Class for state diagram entries for discipline workflows. The entry action
 * is used to associate the state with an operation that belongs to a
 * classifier, written as "Classifier:Operation".
 */
public class ModelActivityState implements IModelActivityDiagramItem, Serializable {
  static final long serialVersionUID = -551602744831072259L;
  /**
   * Operation found by parseActivityFromTVS; null until a resolution succeeds, and a later failed
   * resolution leaves the earlier value in place.
   */
  private ModelOperation theOperation = null;
  /**
   * Transient, so after deserialization it is null and only theOperation carries over; getName and
   * myActivity read it directly.
   */
  private transient IRoseItem  myRoseItem;

  public ModelActivityState(IRoseItem roseItem) {
      myRoseItem = roseItem;
  }

  protected IRoseItem  myRoseItem() {
      return myRoseItem;
  }

  /**
   * Keeps the activity the view displays rather than the view itself.
   */
  public ModelActivityState(IRoseActivityView activityView) {
    try {
      myRoseItem = activityView.GetActivity();
    } catch (IOException ioe) {
    }
  }

  /**
   * True only when the item owns exactly one state machine and that machine holds an activity with
   * the same unique ID as this one; zero or several machines, or an IOException, give false.
   */
  private boolean isStateInItem (IRoseItem theItem) {
    try {
      IRoseStateMachineOwner owner = theItem.getStateMachineOwner();
      IRoseStateMachineCollection machineCollection = owner.getStateMachines();
      // return false unless there is exactly one state machine
      
      if (machineCollection.getCount() == 1) {
        //check for state action associated with this
        IRoseStateMachine stateMachine = machineCollection.GetAt((short)1);
        IRoseActivityCollection activityColl = stateMachine.getActivities();
        // for each activity check unique id as this one - return true
        
        for (int pos=1; pos<=activityColl.getCount();) {
          // Rose collections are 1-based and the index is advanced inside GetAt, so pos runs
          // 1..count with no step in the loop header.
          IRoseActivity theActivity = activityColl.GetAt((short)pos++);
          String myUniqueId = myRoseItem().GetUniqueID();
          String activityUniqueId = theActivity.GetUniqueID();
          if (myUniqueId.equals(activityUniqueId )) {
            return true;
          }
          
        }

      }  
   
    } catch (IOException ioe) {
      return false;
    }
    
    return false;
  }

/************************************** Gets the enclosing ModelElement *************/
  public ModelElement getEnclosingElement() {
    // Classes are checked in model order, and each class is checked before its own operations, so
    // the first match wins: a class yields a ModelClassifier and an operation yields a
    // ModelOperation. No match throws NoSuchElementException with this activity's name; an
    // IOException throws it with a different message.
    try {
      IRoseModel model = myActivity().getModel();
      IRoseClassCollection allClasses = model.GetAllClasses();

//Get proper classifier or operation which contains the activity
      for (int classIx=1;classIx<=allClasses.getCount();) {
      
        IRoseClass theClass = allClasses.GetAt((short) classIx++);
        // Rewrapped as a RoseItem so isStateInItem can ask it for its state-machine owner.
        RoseItem theRoseItem = new RoseItem (theClass.GetRoseItem());
        if (isStateInItem(theRoseItem)) {
          return new ModelClassifier(theRoseItem);
        } else {
          IRoseOperationCollection allOperations = theClass.getOperations();
          for (int opIx=1;opIx<=allOperations.getCount();) {
            IRoseOperation theOp = allOperations.GetAt((short) opIx++);
            RoseItem theOpRoseItem = new RoseItem (theOp.GetRoseItem());
            if (isStateInItem(theOpRoseItem)) {
              return new ModelOperation(theOpRoseItem);
            }
          }
        } 
      }
    } catch (IOException ioe) {
      throw new NoSuchElementException(Translations.getString("PROCESSMODEL_27")); //$NON-NLS-1$
    }

    throw new NoSuchElementException(Translations.getString("PROCESSMODEL_26") + getName()); //$NON-NLS-1$
  }

  /**
   * Returns true if some operation is associated with this activity.
   */
  public boolean hasAssociatedOperation() {
    // An IOException or a ReferenceException while reading the link counts the same as having no
    // operation.
    try {
      // if the activity has an associated operation, return true.
      if(myActivity().getAssociatedOperation() != null)
        return true;
    } catch (IOException ioe) {
      return false;
    } catch (ReferenceException rfe) {
      return false;
    }

    return false;
  }

  public void deleteLegacyTVS (String tvsName) {
    // Any exception is printed and swallowed, so the caller gets no failure signal.
    try {
      TVSHelper.removeTVS(myActivity().getNamedModelElement(), tvsName);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void setAssociatedOperation(ModelOperation operation) {

    // Prefers the direct Rose link; if that throws IOException, it falls back to the text form and
    // writes the performing classifier's name and the operation name into the entry action.
    try {
      IRoseActivity me = myActivity();
      IRoseOperation roseOper = operation.getRoseObject();
      me.setAssociatedOperation(roseOper);
    } catch (IOException ie) {
      ie.printStackTrace();
      ModelClassifier cl = operation.getPerformingClassifier();
      setAssociatedOperation(cl.getName(), operation.getName());
    }
  }

  public void setAssociatedOperation(String performingClassifierName, String associatedOperationName) {
    // Replaces only when there is exactly one entry action, so the result is a single action such
    // as "Task:perform". With two or more actions, the existing ones stay and another is added,
    // and parseActivity rejects that as too many.
    try {
      IRoseActivity me = myActivity();
      IRoseActionCollection entryActions = me.GetEntryActions();
      int count = entryActions.getCount();
      if(count == 1) {
        IRoseAction entryAction = entryActions.GetAt((short)1);
        me.DeleteAction(entryAction);
      }
      String entryString = performingClassifierName + ':' + associatedOperationName;
      me.AddEntryAction(entryString);
    } catch (IOException ie) {
    }
  }

  public com.bravoria.rpw.processmodel.ModelOperation getAssociatedOperation() throws IllegalModelException {
    ModelOperation result = null;

    // Any exception while reading or wrapping the direct link becomes IllegalModelException code
    // 4.
    try {
      result = new ModelOperation(myActivity().getAssociatedOperation());
    } catch (Exception e) {
      throw new IllegalModelException(myRoseItem(), 4,
              Translations.getString("PROCESSMODEL_28")); //$NON-NLS-1$
    }

    return result;
  }

  public ModelOperation legacyGetAssociatedOperation() throws IllegalModelException {
    // Resolves only on the first call; later calls return the cached operation without rereading
    // the model, so later edits to the entry action are not seen.
    if (theOperation == null) {
      parseActivityFromTVS();

      if (theOperation == null) {
        throw new IllegalModelException(myRoseItem(), 4, 
        Translations.getString("PROCESSMODEL_28")); //$NON-NLS-1$
      }

    }
    return theOperation;
  }

  public ModelClassifier getAssociatedClassifier() throws IllegalModelException {
    // Unlike the legacy getter, this resolves again on each call, so it reflects the current
    // legacy link or entry action.
    parseActivityFromTVS();

    if (theOperation == null) {
      throw new IllegalModelException(myRoseItem(), 4, 
      Translations.getString("PROCESSMODEL_28")); //$NON-NLS-1$
    }

    return theOperation.getPerformingClassifier();
  }

  private void parseActivity() throws IllegalModelException {
    // Needs exactly one entry action whose name splits on ':' into exactly two tokens.
    // StringTokenizer skips empty tokens, so "A::b" yields A and b, while "A:" or ":b" yield one
    // token and fail as a missing operation name. Malformed text throws code 4; a class or
    // operation that is not found throws code 2 with that name.
    try {
      IRoseActionCollection entryActions = myActivity().GetEntryActions();
      int count = entryActions.getCount();

      if(count == 0) {
        throw new IllegalModelException(myRoseItem(), 4,
          Translations.getString("PROCESSMODEL_29")); //$NON-NLS-1$
      }

      if(count > 1) {
        throw new IllegalModelException(myRoseItem(), 4,
          Translations.getString("PROCESSMODEL_30")); //$NON-NLS-1$
      }

      IRoseAction entryAction = entryActions.GetAt((short)1);
      String actionName = entryAction.getName();
      StringTokenizer tokens = new StringTokenizer(actionName, ":");

      if(!tokens.hasMoreElements()) {
        throw new IllegalModelException(myRoseItem(), 4,
          Translations.getString("PROCESSMODEL_31") + actionName); //$NON-NLS-1$
      }

      String classifierName = tokens.nextToken();
      

      if(!tokens.hasMoreElements()) {
        throw new IllegalModelException(myRoseItem(), 4,
          Translations.getString("PROCESSMODEL_32") + actionName); //$NON-NLS-1$
      }

      String operationName = tokens.nextToken();

      if(tokens.hasMoreElements()) { 
        throw new IllegalModelException(myRoseItem(), 4,
          Translations.getString("PROCESSMODEL_33") + actionName); //$NON-NLS-1$
      }

      IRoseModel myModel = null;
        // Models are searched in order and the search stops at the first one with any class of
        // that name; only the first such class is used, so with duplicate names the earliest wins.
        ArrayList models = ModelAccess.getModels();
        IRoseClassCollection classesWithName = null;
        for (int i=0; i<models.size(); i++) {
          myModel = (IRoseModel)models.get(i);
          myModel.getName();
          classesWithName = myModel.FindClasses(classifierName);
          if (classesWithName.getCount() > 0) {
            break;
          }
        }
        if (classesWithName.getCount() == 0) {
            throw new IllegalModelException(myRoseItem(), 2, classifierName);
        }
      ModelClassifier theClassifier = new ModelClassifier(classesWithName.GetAt((short)1));
      theClassifier.getName();
      
    
      // Names must match exactly, including case, and the first match is cached. For example, the
      // entry "Reviewer:Review" picks Review from the first class named Reviewer.
      Enumeration classifierOperations = theClassifier.operations();

      while(classifierOperations.hasMoreElements()) {
        ModelOperation tmpOp = (ModelOperation)classifierOperations.nextElement();
        if(operationName.equals(tmpOp.getName())) {
          theOperation = tmpOp;
          return;
        }
      }

      throw new IllegalModelException(myRoseItem(), 2, operationName);

    } catch (IOException ioe) {
      throw new IllegalModelException(myRoseItem(), 2, Translations.getString("PROCESSMODEL_34")); //$NON-NLS-1$
    } 
  }

  private void parseActivityFromTVS() throws IllegalModelException {
    IRoseActivity me = myActivity();
    try {
        // A null legacy link is turned into a TVSException so that the same catch drives the
        // fallback to parsing the text; an IOException leaves theOperation unchanged.
        IRoseOperation activ  = me.getLegacyAssociatedOperation();

        if (activ == null) {
          throw new TVSException();
        }
        theOperation = new ModelOperation(activ);
      } catch (TVSException tvsEx) {
	      parseActivity();
      } catch (IOException e) {
	  }
  }

  public void clear() {

    // Clears only the direct link; the entry action text and the cached theOperation stay, so
    // legacy lookups can still resolve.
    try {
      myActivity().setAssociatedOperation(null);
    } catch (IOException e) {
    }
  }

  public void setEntryActionString(String newName) {
    // Renames only when there is exactly one entry action; with none or several nothing changes,
    // and unlike setAssociatedOperation this never adds an action.
    try {
      IRoseActionCollection entryActions = myActivity().GetEntryActions();
      int count = entryActions.getCount();
      if(count == 1) {
        IRoseAction entryAction = entryActions.GetAt((short)1);
        entryAction.setName (newName);
      }
    } catch (IOException ioe) {
      System.out.println ("Unable to set entryaction name");
    }
  }

  public String getEntryActionString() {
    String result = "";
    // Builds "Classifier:Operation" from the resolved operation when possible. Otherwise it
    // returns the raw name of the single entry action, or "N/A" when there is not exactly one
    // action or reading fails.
    try {
      parseActivityFromTVS();
      if (theOperation == null) {
        // This throw only routes the null case into the same fallback as a failed parse.
        throw new IllegalModelException (null,0,"");
      }
      return theOperation.getPerformingClassifier().getName() + ":" + theOperation.getName();
    } catch (IllegalModelException ie) {
      // no operation resolved. Fall back to the raw entry action name.
      try {
        IRoseActionCollection entryActions = myActivity().GetEntryActions();
        int count = entryActions.getCount();
        if(count == 1) {
          IRoseAction entryAction = entryActions.GetAt((short)1);
          result = entryAction.getName();
        } else {
          result = "N/A";
        }
      } catch (IOException ioe) {
        result = "N/A";
      }
    }
    return result;
  }

  private IRoseActivity myActivity () {
    // An item that already is an activity is used as it is; anything else is wrapped through its
    // underlying Rose item, which is how an instance built from a plain IRoseItem reaches the
    // activity calls.
    if (myRoseItem instanceof IRoseActivity) {
      return (IRoseActivity) myRoseItem;
    } else {
      RoseActivity activity = null;
      try {
       activity = new RoseActivity (myRoseItem().GetRoseItem()); 
      } catch (IOException e) {
      }
      return activity;
    }
  }

//View geometry is not tracked; these return defaults
  public int getViewXPos() {
    return 0;
  }
  public int getViewYPos() {
    return 0;
  }
  public int getViewHeight() {
    return 0;
  }
  public int getViewWidth() {
    return 0;
  }
  public String getName() {
    try {
      // Reads the stored item directly, not through myActivity, and returns "N/A" on IOException.
      return myRoseItem.getName();
    } catch (IOException ioe) {
      return "N/A";
    }
  }

  /**
   * Hit testing and presentation names do nothing for this item.
   */
  public boolean pointInView(int x, int y) { return false; }
  public void setPresentationName() { }
  public void setPresentationName(String presentationName) { }
  public IRoseActivity getRoseObject()   {
     // Goes through the same conversion as myActivity.
     return myActivity();
  } 
	
}
