/*
 * Represents a lifecycle phase as an operation node whose lifecycle is found by walking up to the
 * nearest ProcessLifecycle ancestor. Links to workflow details come from two kinds of children:
 * WorkflowDetailAssociation children this phase creates from the model, and
 * ParticipatingWFDAssociation ends whose anchor sits under a workflow detail. getWFDs merges both
 * kinds into one list without duplicates, and syncing with a model element rebuilds only the first
 * kind.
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
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelOperation;
import com.bravoria.rpw.processmodel.ModelPhase;
import com.bravoria.rpw.processmodel.ModelWorkflowDetail;

import java.util.Iterator;
import java.util.Vector;

public class ProcessPhase extends ProcessOperation {

	static final long serialVersionUID = -5993056778977039054L;
	
	/**
	 * Transient, so it is null after deserialization; the methods here read the model element
	 * through getModelElement instead.
	 */
	private transient ModelPhase modelPhase;

	public ProcessPhase(ModelPhase theModelPhase) {
		super(theModelPhase);
		modelPhase = theModelPhase;
	
	}

	public void acceptVisitor(CompositeVisitor theVisitor) {

		if (theVisitor instanceof DefaultElementVisitor) {
			DefaultElementVisitor v = (DefaultElementVisitor) theVisitor;
			v.visitPhase(this);
		}

		super.acceptVisitor(theVisitor);
	}

	////////////////////////////////////////////////////////////////
	// LIFECYCLE ASSOCIATION

	static Class lifecycleClass;
	public ProcessLifecycle getLifecycle() {
		if (lifecycleClass == null) {
			try {lifecycleClass = Class.forName("com.bravoria.rpw.elements.ProcessLifecycle");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// Returns the nearest ancestor of that class as found by getParentOfClass, or whatever
		// that method gives when none exists.
		return (ProcessLifecycle)getParentOfClass(lifecycleClass);
	}

	////////////////////////////////////////////////////////////////
	// WORKFLOW DETAILS ASSOCIATIONS

	public void assess() {
	}

	public static class ParticipatingWFDAssociation extends ElementAssociation.AssociationEnd {

		public ParticipatingWFDAssociation(ProcessOperationAssociation anchor) {
			super(anchor);
		}
		
		public ProcessWorkflowDetail getWFD() {
			ElementAssociation anchor = this.getAssociationAnchor();
			// The anchor is the association held by a workflow detail, so its parent is that
			// detail; the cast fails if the anchor sits under anything else.
			return (ProcessWorkflowDetail)anchor.getParent();
		}

	}

	public static class WorkflowDetailAssociation extends ProcessOperationAssociation {
		public WorkflowDetailAssociation(ModelElement targetElement) {
			// The target must be a ModelOperation, otherwise the cast throws during construction.
			super((ModelOperation)targetElement);
		}
		public void establish() {
			// Places an IncomingPhaseAssociation end referencing this association on the other
			// side, so the workflow detail can see the phase.
			manifestAssociationEnd(new ProcessWorkflowDetail.IncomingPhaseAssociation(this));
		}
	}

	public void establishWorkflowDetailAssociations() {
		ModelPhase modelPhase = (ModelPhase)super.getModelElement();
		IModelEnum workflowDetails = modelPhase.workflowDetails();
		while (workflowDetails.hasMoreElements()) {
			ModelWorkflowDetail modelWFD = (ModelWorkflowDetail)workflowDetails.nextElement();
			// Erroneous entries are skipped, and the errors the enumeration gathered are recorded
			// once the loop ends.
			if (!workflowDetails.thisElementHasError())
				insert(new WorkflowDetailAssociation(modelWFD));
		}
		putSyntaxErrors(workflowDetails.getAssessment());
	}

	static Class workflowDetailAssociationClass;
	static Class participatingWFDAssociationClass;
	/**
	 * Collects in two passes, model-side associations first and then participating ends, keeping
	 * first-seen order and skipping duplicates, e.g. resolved W1, W2 followed by participating W2,
	 * W3 gives W1, W2, W3.
	 */
	public Iterator getWFDs() {
		Vector wfds = new Vector();

		if (workflowDetailAssociationClass == null) {
			try {workflowDetailAssociationClass = Class.forName("com.bravoria.rpw.elements.ProcessPhase$WorkflowDetailAssociation");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}

		Iterator workflowDetails = new CompositeNode.SelectedChildList(workflowDetailAssociationClass).iterator();
		while (workflowDetails.hasNext()) {
			WorkflowDetailAssociation workflowDetailAssociation = (WorkflowDetailAssociation)workflowDetails.next();
			ProcessElement workflowDetail = workflowDetailAssociation.getResolvedElement();
			// Associations that resolve to null or to some other element type are left out.
			if (workflowDetail != null &&
				workflowDetail instanceof ProcessWorkflowDetail &&
				!wfds.contains(workflowDetail))
				wfds.add(workflowDetail);
		}

		if (participatingWFDAssociationClass == null) {
			try {participatingWFDAssociationClass = Class.forName("com.bravoria.rpw.elements.ProcessPhase$ParticipatingWFDAssociation");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		
		Iterator participatingWFDs = new CompositeNode.SelectedChildList(participatingWFDAssociationClass).iterator();
		while (participatingWFDs.hasNext()) {
			ParticipatingWFDAssociation wfdAssociation = (ParticipatingWFDAssociation)participatingWFDs.next();
			ProcessWorkflowDetail processWFD = wfdAssociation.getWFD();
			if (!wfds.contains(processWFD))
				wfds.addElement(processWFD);
		}
		
		return wfds.iterator();
	}


	public void synchronizeWithModelElement(ModelElement withElement) {
		super.synchronizeWithModelElement(withElement);

		if (workflowDetailAssociationClass == null) {
			try {workflowDetailAssociationClass = Class.forName("com.bravoria.rpw.elements.ProcessPhase$WorkflowDetailAssociation");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// Only the model-derived associations are removed and then rebuilt below; the
		// participating ends are children of workflow details and stay in place.
		this.deleteChildrenOfClass(workflowDetailAssociationClass);

		// the participatingWFDAssociations are held by WFDs, so don't clear entire hierarchies.

		this.establishWorkflowDetailAssociations();
	}

}
