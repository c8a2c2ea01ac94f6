/*
 * Represents a discipline class and reaches its workflow through the state diagrams of the class's
 * state machines. getDiagram logs each diagram name while scanning the state machines, then
 * settles on the first diagram of the first state machine and tags it with DIAGRAM_TAG under
 * "Diagram Type". getModelActivityDiagram wraps that diagram and throws when there is none, and
 * activityStates and objectInstances delegate to the wrapper, so each call looks the diagram up
 * again. Participating roles are always reported as empty.
 */
package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;

import java.io.IOException;

import tellatix.IRoseClass;
import tellatix.IRoseItem;
import tellatix.IRoseStateDiagram;
import tellatix.IRoseStateDiagramCollection;
import tellatix.IRoseStateMachineCollection;
import tellatix.IRoseStateMachineOwner;

/**
 * A model discipline.  Loads its workflow information from its stored 
 * state diagram. 
 */
public class ModelDiscipline extends ModelDisciplineInterface {

  private transient RoleFactory roleFactory = new RoleFactory();
  /**
   * Value written under the "Diagram Type" tag to mark the workflow diagram.
   */
  public static final String DIAGRAM_TAG = "Discipline WFD Diagram";

  public ModelDiscipline(IRoseItem theRoseItem)  {
    super(theRoseItem);
  }

  public ModelDiscipline(IRoseClass pRoseClass)  {
    super(pRoseClass);
  }

  public IRoseStateDiagram getDiagram() {
    // Rose collections are 1-based, so the loops run from 1 to getCount(). Returns null on
    // IOException, when the class has no state machine, or when the first machine has no diagrams
    // even if later ones do.
    try {
      IRoseClass theRoseClass = getRoseObject();
      IRoseStateMachineOwner theSMOwner = theRoseClass.getStateMachineOwner();
      IRoseStateMachineCollection stateMachines = theSMOwner.getStateMachines();
      short numberOfStateMachines = stateMachines.getCount();
      IRoseStateDiagram theDiagram = null;
      for (short sIdx = 1; sIdx <= numberOfStateMachines; sIdx++) { 
        IRoseStateDiagramCollection theDiagrams = 
        stateMachines.GetAt(sIdx).getDiagrams();
        short theNumDiagrams = theDiagrams.getCount();
        if (theNumDiagrams != 0) {
          String theAttribute = "";
          for (short idx = 1; idx <= theNumDiagrams; idx++) {
            theDiagram = theDiagrams.GetAt(idx);
            theAttribute = null;
            if (theAttribute != null) {
              if (theAttribute.equals(DIAGRAM_TAG)) {
                return theDiagram;
              } 
            }
            System.out.println("Diagram Name:" + theDiagram.getName());
            if (theAttribute != null) {
              System.out.println("Diagram Meta Data:" + theAttribute);
            }
          }
        }
      }

      // No tagged diagram found: tag and use the first diagram of the
      // first state machine
      if (numberOfStateMachines > 0) {
        IRoseStateDiagramCollection theDiagrams = 
        stateMachines.GetAt((short)1).getDiagrams();
        if (theDiagrams.getCount() > 0) {
          theDiagram = theDiagrams.GetAt((short)1);
          // This writes to the model, so a call that reads like a getter can change the model.
          theDiagram.setRPWTag("Diagram Type", DIAGRAM_TAG);
          System.out.println("Diagram Name:" + theDiagram.getName());
        } else {
          theDiagram = null;
        }
      }

      return theDiagram;
    } catch (IOException ioe) {
      return null;
    }     
  }

  public IModelEnum participatingRoles() { 
    // Roles are not read from the model; the result is always empty.
    return new EmptyIModelEnum();
  }

  /**
   * Enumeration that is exhausted from the start: nextElement returns null and each getAssessment
   * call returns a new Assessment.
   */
  private class EmptyIModelEnum implements IModelEnum {
      EmptyIModelEnum () {
      }

      public boolean hasMoreElements() {
          return false;
      }

      public Object nextElement() {
          return null;
      }

      public boolean thisElementHasError() {
          return false;
      }
 
      public String thisElementAsString() {
          return "";
      }

      public Assessment getAssessment() {
          return new Assessment();
      }

  }

  public ModelActivityDiagram getModelActivityDiagram() throws IllegalModelException {
    // A null diagram becomes IllegalModelException code 4; otherwise this discipline is passed as
    // the owner of the wrapper.
    IRoseStateDiagram theStateDiagram = getDiagram();
    if (theStateDiagram == null) {
      throw new com.bravoria.rpw.processmodel.IllegalModelException 
      (myRoseItem(), 4,
      Translations.getString("PROCESSMODEL_60"));  
    }
    ModelActivityDiagram theDiagram = new ModelActivityDiagram(theStateDiagram,this);
    return theDiagram;
  }

  public IModelEnum activityStates() throws IllegalModelException {
    // Each call builds a new wrapper, which repeats the diagram lookup and the tag write.
    ModelActivityDiagram activityDiagram = getModelActivityDiagram();
    return activityDiagram.activityStates();
  }

  public IModelEnum objectInstances() throws IllegalModelException {
    ModelActivityDiagram activityDiagram = getModelActivityDiagram();
    return activityDiagram.objectInstances();

  }

}
