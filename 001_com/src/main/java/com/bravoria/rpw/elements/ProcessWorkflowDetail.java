/*
 * Mirrors a model workflow detail as a tree node that holds activity states and phase links.
 * Synchronization clears and rebuilds two sets of children from the current model element: the
 * ProcessActivityState children and the outgoing PhaseAssociation children. Each PhaseAssociation
 * then manifests a ProcessPhase.ParticipatingWFDAssociation end on the phase side. getActivities
 * combines resolved activity states with incoming participating-activity ends, and getPhases
 * combines outgoing phase links with incoming phase ends; the duplicate checks differ between
 * them, as described below. getDiscipline walks up to the owning ProcessDiscipline. Class objects
 * for the child types are loaded by name on first use and cached in static fields.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.IllegalModelException;
import com.bravoria.rpw.processmodel.ModelActivityDiagram;
import com.bravoria.rpw.processmodel.ModelActivityState;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelOperation;
import com.bravoria.rpw.processmodel.ModelPhase;
import com.bravoria.rpw.processmodel.ModelWorkflowDetail;

import java.util.Iterator;
import java.util.Vector;

public class ProcessWorkflowDetail extends ProcessOperation {

    static final long serialVersionUID = -5219178762627640713L;

    /**
     * Transient, so Java serialization skips it and a deserialized instance holds null here.
     */
    private transient ModelActivityDiagram theModelDiagram = null;

    public static class ParticipatingActivityAssociation 
           extends ElementAssociation.AssociationEnd {

        /**
         * End of an association anchored in an activity; the anchor's parent is the participating
         * activity.
         */
        public ParticipatingActivityAssociation(ProcessOperationAssociation anchor) {
            super(anchor);
        }

        /**
         * Casts the anchor's parent to ProcessActivity; a parent of another type throws
         * ClassCastException, and a detached anchor yields null.
         */
        public ProcessActivity getActivity() {
            ElementAssociation anchor = this.getAssociationAnchor();
            return (ProcessActivity)anchor.getParent();
        }  // method

    }  // class
    
    /**
     * Lazily filled caches shared by all instances; a failed load by name surfaces as
     * NoClassDefFoundError, not ClassNotFoundException.
     */
    static Class activityStateClass;
    static Class disciplineClass;
    static Class participatingActivityAssociationClass;
    static Class phaseAssociationClass;
    static Class incomingPhaseAssociationClass;

    public ProcessWorkflowDetail(ModelWorkflowDetail theModelWFD) {
        super(theModelWFD);
    }  // constructor

    private void establishActivityAssociations() {
        ModelWorkflowDetail modelWFD = (ModelWorkflowDetail)super.getModelElement();
        try {
            // Each error-free activity state from the model becomes a new ProcessActivityState
            // child. If IllegalModelException is thrown, the children inserted so far stay and no
            // assessment is recorded.
            IModelEnum activityStates = modelWFD.activityStates();
            while (activityStates.hasMoreElements()) {
                ModelActivityState activityState = (ModelActivityState)activityStates.nextElement();
                if (!activityStates.thisElementHasError()) {
                    insert(new ProcessActivityState(activityState));
                } // if no error
            } // while
            
            putSyntaxErrors(activityStates.getAssessment());
        } catch (IllegalModelException e) {}
    }  // method   

    public void acceptVisitor(CompositeVisitor theVisitor) {

        // A DefaultElementVisitor gets visitWorkflowDetail before the generic superclass
        // traversal; any other visitor only gets the superclass handling.
        if (theVisitor instanceof DefaultElementVisitor) {
            DefaultElementVisitor visitor = (DefaultElementVisitor)theVisitor;
            visitor.visitWorkflowDetail(this);
        }  // if right kind of visitor

        super.acceptVisitor(theVisitor);
    }  // method


    public Iterator getActivityStates () {

        Class activityStateType = activityStateClass;

        if (activityStateType == null) {
            try {
                activityStateType = Class.forName("com.bravoria.rpw.elements.ProcessActivityState");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            activityStateClass = activityStateType;
        }

        // Selects only the ProcessActivityState children and returns a list iterator over them.
        CompositeNode.SelectedChildList children = new CompositeNode.SelectedChildList(activityStateType);

        return children.listIterator();
    }  // method


    public ProcessDiscipline getDiscipline () {

        Class disciplineType = disciplineClass;

        if (disciplineType == null) {
            try {
                disciplineType = Class.forName("com.bravoria.rpw.elements.ProcessDiscipline");
            } catch(ClassNotFoundException e) { 
                throw new NoClassDefFoundError(e.getMessage());
            }
            disciplineClass = disciplineType;
        }

        // The discipline is the ancestor that getParentOfClass finds for ProcessDiscipline.
        return (ProcessDiscipline)super.getParentOfClass(disciplineType);
    }  // getDiscipline


    public Iterator getActivities () {

        // The first loop adds resolved activity states without a contains check. The second loop
        // adds participating activities only if they are absent. For example, if activity A is
        // both a resolved state and a participant, it is returned once, from the first loop.
        Vector activities = new Vector();

        Iterator activityStates = getActivityStates();

        while (activityStates.hasNext()) {
            ProcessActivityState activityState = (ProcessActivityState)activityStates.next();
            // Unresolved states are skipped; a resolved element that is not a ProcessActivity
            // throws ClassCastException at the cast.
            if (activityState.isResolved()) {
                ProcessActivity processActivity = (ProcessActivity)activityState.getResolvedElement();
                activities.addElement(processActivity);
            }  // if
        }  // while


        Class participatingActivityAssociationType = participatingActivityAssociationClass;

        if (participatingActivityAssociationType == null) {
            try {
                participatingActivityAssociationType = Class.forName("com.bravoria.rpw.elements.ProcessWorkflowDetail$ParticipatingActivityAssociation");
            } catch(ClassNotFoundException e) { 
                throw new NoClassDefFoundError(e.getMessage());
            }
            participatingActivityAssociationClass = participatingActivityAssociationType;
        }

        Iterator participatingActivities = (new CompositeNode.SelectedChildList(participatingActivityAssociationType)).iterator();
        
        while (participatingActivities.hasNext()) {
            ParticipatingActivityAssociation activityAssociation = (ParticipatingActivityAssociation)participatingActivities.next();
            // Reaches the activity through the association anchor's parent, not through a resolved
            // model reference.
            ProcessActivity processActivity = activityAssociation.getActivity();
            if (!activities.contains(processActivity))  // it wasn't already in there as an activity state
               activities.addElement(processActivity);
        }

        return activities.iterator();
    }  // gA

    public void assess () {}  // By default, does nothing.

    public void synchronizeWithModelElement(ModelElement withElement) {

        // Sequence: superclass sync, delete stale activity states, rebuild them, delete stale
        // phase links, rebuild them. Each delete must precede its rebuild, or the old children
        // would remain alongside the new ones.
        super.synchronizeWithModelElement(withElement);

        Class activityStateType = activityStateClass;

        if (activityStateType == null) {
            try {
                activityStateType = Class.forName("com.bravoria.rpw.elements.ProcessActivityState");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            activityStateClass = activityStateType;
        }

        // Clear any activity states that may be left over from a previous version of this element.
        super.deleteChildrenOfClass(activityStateType);

        // Generate new associations based on what's in the 'with' Model Data.
        establishActivityAssociations();

        // Clear phase assocs
        Class phaseAssociationType = phaseAssociationClass;

        if (phaseAssociationType == null) {
            try {
                // Refers to the nested PhaseAssociation class declared further down in this class.
                phaseAssociationType = Class.forName("com.bravoria.rpw.elements.ProcessWorkflowDetail$PhaseAssociation");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            phaseAssociationClass = phaseAssociationType;
        }
                
        super.deleteChildrenOfClass(phaseAssociationType);
    
        // generate new phase assocs
        establishPhaseAssociations();
    

    }  // method


    public static class IncomingPhaseAssociation 
      extends ElementAssociation.AssociationEnd {

        /**
         * End of a phase association anchored in a phase; getPhases reads the phase through the
         * anchor's parent.
         */
        public IncomingPhaseAssociation(ProcessOperationAssociation anchor) {
            super(anchor);
        }

        public ProcessPhase getPhase() {
            ElementAssociation anchor = this.getAssociationAnchor();
            // Cast fails with ClassCastException if the anchor's parent is not a ProcessPhase.
            return (ProcessPhase)anchor.getParent();
        }  // method

    }  // class


    public Iterator getPhases () {

        // Both loops test contains before adding. For example, a phase P reached through both an
        // outgoing PhaseAssociation and an incoming end appears once, from the first loop.
        Vector allPhases = new Vector();  // No duplicates.

        Class phaseAssociationType = phaseAssociationClass;

        if (phaseAssociationType == null) {
            try {
                phaseAssociationType = Class.forName("com.bravoria.rpw.elements.ProcessWorkflowDetail$PhaseAssociation");
            } catch(ClassNotFoundException e) { 
                throw new NoClassDefFoundError(e.getMessage());
            }
            phaseAssociationClass = phaseAssociationType;
        }

        Iterator phases = (new CompositeNode.SelectedChildList(phaseAssociationType)).iterator();

        while (phases.hasNext()) {
            PhaseAssociation phaseAssociation = (PhaseAssociation)phases.next();
            ProcessElement phase = phaseAssociation.getResolvedElement();
            // Outgoing links whose target is unresolved (null) or not a ProcessPhase are left out.
            if ((phase != null) && (phase instanceof ProcessPhase)) {
                if (!allPhases.contains(phase)) {
                    allPhases.add(phase);
                }  // if new
            }  // if present
        }  // while


        Class incomingPhaseAssociationType = incomingPhaseAssociationClass;

        if (incomingPhaseAssociationType == null) {
            try {
                incomingPhaseAssociationType = Class.forName("com.bravoria.rpw.elements.ProcessWorkflowDetail$IncomingPhaseAssociation");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            incomingPhaseAssociationClass = incomingPhaseAssociationType;
        }

        Iterator incomingPhases = (new CompositeNode.SelectedChildList(incomingPhaseAssociationType)).iterator();

        while (incomingPhases.hasNext()) {
            IncomingPhaseAssociation incomingPhase = (IncomingPhaseAssociation)incomingPhases.next();
            // Unlike the activity side, there is no anchor-parent null check here; the anchor's
            // parent is used directly.
            ProcessPhase phase = incomingPhase.getPhase();
            if (!allPhases.contains(phase)) {
                allPhases.addElement(phase);
            }
        }


        return allPhases.iterator();
    }  // method


    public static class PhaseAssociation extends ProcessOperationAssociation {
        public PhaseAssociation(ModelElement targetElement) {
            // The constructor casts the target to ModelOperation, so any other element type throws
            // ClassCastException.
            super((ModelOperation) targetElement);
        }  // PA constructor

        public void establish() {
            // Creates the phase-side ParticipatingWFDAssociation end anchored on this association,
            // linking the phase back to this workflow detail.
            manifestAssociationEnd(new ProcessPhase.ParticipatingWFDAssociation(this));
        }  // method
    }  // PA class

    public void establishPhaseAssociations() {
        ModelWorkflowDetail modelWFD = (ModelWorkflowDetail)super.getModelElement();
        // No IllegalModelException handler wraps this enumeration, unlike the one for activity
        // states.
        IModelEnum phases = modelWFD.phases();

        while (phases.hasMoreElements()) {
            ModelPhase phase = (ModelPhase)phases.nextElement();
            if (!phases.thisElementHasError()) {
                // Error-flagged phases get no link, though their errors stay in the assessment
                // recorded below.
                insert(new PhaseAssociation(phase));
            }
        }

        putSyntaxErrors(phases.getAssessment());
    }  // EPA

}  // class
