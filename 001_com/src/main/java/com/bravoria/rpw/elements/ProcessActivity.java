/*
 * Builds and queries the tree node for one model activity. synchronizeWithModelElement deletes the
 * activity's outgoing association children and rebuilds them from the ModelActivity. It calls
 * establishParameters, establishWFDAssociations and establishToolmentorAssociations in that order,
 * and each records its enumeration's assessment as syntax errors. The query methods select
 * children by class through SelectedChildList and return resolved elements. Toolmentors and
 * workflow details are merged from outgoing associations and from incoming association ends, each
 * element listed once. Class objects are looked up by name on first use and cached in static
 * fields shared by all instances.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.ModelActivity;
import com.bravoria.rpw.processmodel.ModelClassifier;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelOperation;
import com.bravoria.rpw.processmodel.ModelToolmentor;
import com.bravoria.rpw.processmodel.ModelWorkflowDetail;

import java.util.Iterator;
import java.util.Vector;

public class ProcessActivity extends ProcessOperation {

	// Associations Begin
	public static class UsesArtifactAssociation extends ProcessOperationParameter {
	
		/**
		 * The signature value 1 passed here is the mode that getInParameters, getInArtifacts and
		 * getSelectedInArtifacts filter on, so every node built here shows up in those queries.
		 */
		public UsesArtifactAssociation(ModelElement targetElement, boolean isOptional) {
			super((ModelClassifier)targetElement, 1, isOptional); // in parameter
		}
		
		/**
		 * Creates the matching end on the artifact side, with this parameter as its anchor, so the
		 * artifact can find the activities that use it.
		 */
		public void establish() {
			super.manifestAssociationEnd(new ProcessArtifact.UsingActivityAssociation(this));
		}
	}
	
	public static class ModifiesArtifactAssociation extends ProcessOperationParameter {
	
		public ModifiesArtifactAssociation(ModelElement targetElement, boolean isOptional) {
			// Mode 3 is the value getOutParameters and getOutArtifacts select, and hasParameter
			// treats any mode other than IN_MODE as out.
			super((ModelClassifier)targetElement, 3,isOptional); // out parameter
		}
		
		public void establish() {
			super.manifestAssociationEnd(new ProcessArtifact.ModifyingActivityAssociation(this));
		}
	}
	/**
	 * Incoming end whose anchor is an association owned by another node; ToolmentorIterator skips
	 * ends whose anchor has no parent and yields the end's source.
	 */
	public static class ToolmentorAssociation extends ElementAssociation.AssociationEnd {
		public ToolmentorAssociation(ProcessOperationAssociation anchor) {
			super(anchor);
		}
	}	
	/**
	 * Incoming end that ProcessActivityState.establish creates; WorkflowDetailsIterator yields its
	 * source and skips it when the anchor has no parent.
	 */
	public static class WorkflowDetailAssociation extends ElementAssociation.AssociationEnd {
		public WorkflowDetailAssociation(ProcessOperationAssociation anchor) {
			super(anchor);
		}
	}
	/**
	 * Outgoing link from this activity to a workflow detail; establish adds the
	 * participating-activity end on the workflow detail's side.
	 */
	public static class WFDParticipantAssociation extends ProcessOperationAssociation {
		public WFDParticipantAssociation(ModelElement targetElement) {
			super((ModelOperation)targetElement);
		}
        public void establish() {
            super.manifestAssociationEnd(new ProcessWorkflowDetail.ParticipatingActivityAssociation(this));
        }
	}	
	public static class ToolmentorOutgoingAssociation extends ProcessOperationAssociation {
		public ToolmentorOutgoingAssociation(ModelElement targetElement) {
			super((ModelOperation)targetElement);
		}
		public void establish() {
		    super.manifestAssociationEnd(new ProcessToolmentor.IncomingActivityAssociation(this));
		}
	}

	// Constructor
	public ProcessActivity(ModelActivity modelActivity) {
		super(modelActivity);
	}

	/**
	 * Flagged elements are skipped rather than linked, and the assessment is read only after the
	 * loop has consumed the whole enumeration, so it covers every element visited.
	 */
	public void establishToolmentorAssociations() {
		IModelEnum toolmentors = null;
		ModelToolmentor modelToolmentor = null;
		ModelActivity modelActivity = (ModelActivity) super.getModelElement();
		for (toolmentors = modelActivity.toolmentors(); toolmentors.hasMoreElements();) {
			modelToolmentor = (ModelToolmentor) toolmentors.nextElement();
			if (toolmentors.thisElementHasError()) continue;
			super.insert(new ProcessActivity.ToolmentorOutgoingAssociation(modelToolmentor));
		}
		super.putSyntaxErrors(toolmentors.getAssessment());
	}

	/**
	 * Runs two passes, first in parameters then out parameters, and records each enumeration's
	 * assessment separately after its loop ends.
	 */
	public void establishParameters() {
		ModelActivity modelActivity = (ModelActivity) super.getModelElement();
	
		// Establish artifact parameters
		ModelOperation.ParameterEnum inModelArtifacts;
		ModelClassifier classifier;
		for (inModelArtifacts = modelActivity.inParameters(); inModelArtifacts.hasMoreElements();) {
			classifier = (ModelClassifier) inModelArtifacts.nextElement();
			if (inModelArtifacts.thisElementHasError()) continue;
			super.insert(new ProcessActivity.UsesArtifactAssociation(classifier, inModelArtifacts.thisParameterIsOptional()));
		}
		super.putSyntaxErrors(inModelArtifacts.getAssessment());
	
		ModelOperation.ParameterEnum outModelArtifacts;
		for (outModelArtifacts = modelActivity.outParameters(); outModelArtifacts.hasMoreElements();) {
			classifier = (ModelClassifier) outModelArtifacts.nextElement();
			if (outModelArtifacts.thisElementHasError()) continue;
			super.insert(new ProcessActivity.ModifiesArtifactAssociation(classifier, outModelArtifacts.thisParameterIsOptional()));
		}
		super.putSyntaxErrors(outModelArtifacts.getAssessment());
	}
	
	public void assess() {
	}
	
	/**
	 * Merges another node's children into this one and marks every copy as layer. Parameters are
	 * copied only when no parameter of the same mode and designated unique id exists here. A
	 * layout child with an equivalent child here is merged recursively; otherwise its whole
	 * subtree is cloned, marked and inserted as foreground. Any other child is cloned and inserted
	 * without a duplicate check.
	 */
	public void overlay(CompositeNode otherNode) {
		Iterator otherChildren = otherNode.childrenIterator();
		while (otherChildren.hasNext()) {
			CompositeNode otherChild = (CompositeNode) otherChildren.next();
			if (otherChild instanceof ProcessOperationParameter) {
				ProcessOperationParameter otherParameter = (ProcessOperationParameter) otherChild;
				if (!hasParameter(otherParameter)) {
					CompositeNode otherChildCopy = (CompositeNode) otherParameter.clone();
					otherChildCopy.setLayer(true);
					super.insert(otherChildCopy);
				}
			}
			else if (otherChild instanceof LayoutNode) {
				LayoutNode otherLayoutChild = (LayoutNode) otherChild;
				LayoutNode mySameChild = super.getEquivalentChild(otherLayoutChild);
				if (mySameChild == null) {
					LayoutNode otherLayoutNodeClone = (LayoutNode) otherLayoutChild.clone();
					otherLayoutNodeClone.setSubtreeToLayer(true);
					super.insertForegroundNode(otherLayoutNodeClone);
				}
				else {
					mySameChild.overlay(otherLayoutChild);
				}
			}
			else {
				CompositeNode otherChildCopy = (CompositeNode) otherChild.clone();
				otherChildCopy.setLayer(true);
				super.insert(otherChildCopy);
			}
		}
	}
	
	/**
	 * Searches only the parameters whose mode matches the candidate's and compares designated
	 * unique ids with equals. Example: an in parameter with id X is found only among in
	 * parameters, never among out ones.
	 */
	private boolean hasParameter(ProcessOperationParameter otherParameter) {
		Iterator parameters;
		if (otherParameter.getSignature() == ProcessOperationParameter.IN_MODE) {
			parameters = getInParameters();
		}
		else {
			parameters = getOutParameters();
		}
		ProcessOperationParameter parameter;
		while (parameters.hasNext()) {
			parameter = (ProcessOperationParameter) parameters.next();
			if (parameter.getDesignatedUniqueId().equals(otherParameter.getDesignatedUniqueId()))
				return true;
		}
		return false;
	}

	public void establishWFDAssociations() {
		IModelEnum workflowDetails = null;
		ModelWorkflowDetail modelWorkflowDetail = null;
		ModelActivity modelActivity = (ModelActivity) super.getModelElement();
		for (workflowDetails = modelActivity.workflowDetails(); workflowDetails.hasMoreElements();) {
			modelWorkflowDetail = (ModelWorkflowDetail) workflowDetails.nextElement();
			if (workflowDetails.thisElementHasError()) continue;
			super.insert(new ProcessActivity.WFDParticipantAssociation(modelWorkflowDetail));
		}
	
		super.putSyntaxErrors(workflowDetails.getAssessment());
	}

	/**
	 * A DefaultElementVisitor is told about the activity before the superclass handles the
	 * visitor; any other visitor goes straight to the superclass.
	 */
	public void acceptVisitor(CompositeVisitor theVisitor) {
		if (theVisitor instanceof DefaultElementVisitor) {
			DefaultElementVisitor visitor = (DefaultElementVisitor) theVisitor;
			visitor.visitActivity(this);
		}
		super.acceptVisitor(theVisitor);
	}

	/**
	 * Cache for the parameter class, filled on first call; getInParameters, getOutParameters,
	 * getInArtifacts and getOutArtifacts each keep their own field for the same class.
	 */
	static Class parameterClass;
	/**
	 * Returns the resolved elements of in-mode parameters whose optional flag equals
	 * selectOptional. Example: with selectOptional false, a required resolved input is returned,
	 * while an optional input or an unresolved required input is left out. The result is a
	 * snapshot Vector, so later tree changes are not reflected.
	 */
	public Iterator getSelectedInArtifacts(boolean selectOptional) {
		if (parameterClass == null)
			try {
				parameterClass = Class.forName("com.bravoria.rpw.abstractelements.ProcessOperationParameter");
			} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
			}
		SelectedChildList allInParameters = new SelectedChildList(parameterClass);
		Vector selectedParameters = new Vector();
		Iterator allParamIterator = allInParameters.iterator();
		ProcessOperationParameter param;
		while (allParamIterator.hasNext()){
			param = (ProcessOperationParameter)allParamIterator.next();
			if (param.getSignature() != ProcessOperationParameter.IN_MODE || param.isOptional() != selectOptional) continue;
			if (param.isResolved()) selectedParameters.add(param.getResolvedElement());
		}
		return selectedParameters.iterator();
	}
	
	static Class parameterClassA;
	private Iterator getInParameters() {
		if (parameterClassA == null)
			try {
				parameterClassA = Class.forName("com.bravoria.rpw.abstractelements.ProcessOperationParameter");
			} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
			}
		// Mode 1 yields the in-parameter nodes themselves, not the elements they resolve to.
		return new ParameterIterator(new SelectedChildList(parameterClassA), 1);
	}

	static Class parameterClassB;
	private Iterator getOutParameters() {
		if (parameterClassB == null)
			try {
				parameterClassB = Class.forName("com.bravoria.rpw.abstractelements.ProcessOperationParameter");
			} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
			}
		// Mode 3 yields the out-parameter nodes.
		return new ParameterIterator(new SelectedChildList(parameterClassB), 3);
	}

	static Class parameterClassC;
	public Iterator getInArtifacts() {
		if (parameterClassC == null)
			try {
				parameterClassC = Class.forName("com.bravoria.rpw.abstractelements.ProcessOperationParameter");
			} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
			}
		// Unlike getInParameters, this yields the resolved elements rather than the parameter
		// nodes.
		return new ParameterArtifactIterator(new SelectedChildList(parameterClassC),1);
	}

	static Class parameterClassD;
	public Iterator getOutArtifacts() {
		if (parameterClassD == null)
			try {
				parameterClassD = Class.forName("com.bravoria.rpw.abstractelements.ProcessOperationParameter");
			} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
			}
		return new ParameterArtifactIterator(new SelectedChildList(parameterClassD), 3);
	}

static Class roleClass;
	/**
	 * Walks up to the nearest ancestor that is a ProcessRole, so it works even when the activity
	 * is nested below other nodes.
	 */
	public ProcessRole getRole() {
		if (roleClass == null)
			try {
				roleClass = Class.forName("com.bravoria.rpw.elements.ProcessRole");
			} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
			}
		return (ProcessRole) super.getParentOfClass(roleClass);
	}

	/**
	 * Copies the matching parameters into its own Vector when constructed, so remove affects only
	 * that copy and never the tree.
	 */
	private class ParameterIterator implements java.util.Iterator {
		private Vector correctParameters;
		private Iterator parameterIterator;

		public ParameterIterator(SelectedChildList allParameters,int parameterMode) {
			correctParameters = new Vector();
			Iterator allParamIterator = allParameters.iterator();
			ProcessOperationParameter param;
			while (allParamIterator.hasNext()){
				param = (ProcessOperationParameter)allParamIterator.next();
				// Keeps only parameters whose signature equals the requested mode, for example 1
				// for in and 3 for out.
				if (param.getSignature() != parameterMode) continue;
				correctParameters.add(param);
			}
			parameterIterator = correctParameters.iterator();
		}

		public boolean hasNext() {
			return parameterIterator.hasNext();
		}

		public Object next() {
			return parameterIterator.next();
		}

		public void remove() {
			parameterIterator.remove();
		}
	}

	private class ParameterArtifactIterator implements java.util.Iterator {
		private Vector correctParameters;
		private Iterator parameterIterator;

		public ParameterArtifactIterator(SelectedChildList allParameters, int parameterMode) {
			correctParameters = new Vector();
			Iterator allParamIterator = allParameters.iterator();
			ProcessOperationParameter param;
			while (allParamIterator.hasNext()){
				param = (ProcessOperationParameter)allParamIterator.next();
				if (param.getSignature() != parameterMode) continue;
				if (parameterMode == 1 && param.isOptional() && !param.isResolved()) continue;
				// Only resolved parameters contribute, and the resolved element is collected in
				// place of the parameter node.
				if (!param.isResolved()) continue;
				correctParameters.add(param.getResolvedElement());
			}
			parameterIterator = correctParameters.iterator();
		}

		public boolean hasNext() {
			return parameterIterator.hasNext();
		}

		public Object next() {
			return parameterIterator.next();
		}

		public void remove() {
			parameterIterator.remove();
		}
	}

	public ProcessRole getParentRole() {
		// Unlike getRole, this casts the direct parent, so it needs the activity to sit directly
		// under a ProcessRole or the cast fails.
		return (ProcessRole)getParent();
	}

	static Class outgoingToolmentorClass;
	static Class toolmentorClass;
	/**
	 * Unites toolmentors this activity points to with toolmentors pointing here. Outgoing links
	 * are gathered first, so order follows them. Duplicates are dropped with Vector.contains,
	 * which uses equals. Example: a toolmentor linked both ways appears once, at its outgoing
	 * position.
	 */
	public Iterator getAssociatedToolmentors() {
		Vector allToolmentors = new Vector();
		ProcessElement toolmentor;
		if (outgoingToolmentorClass == null)
			try {
				outgoingToolmentorClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$ToolmentorOutgoingAssociation");
			} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Iterator outgoingToolmentors = new SelectedChildList(outgoingToolmentorClass).iterator();
		ProcessActivity.ToolmentorOutgoingAssociation toolmentorAssociation;
		while (outgoingToolmentors.hasNext()) {
			toolmentorAssociation =	(ProcessActivity.ToolmentorOutgoingAssociation) outgoingToolmentors.next();
			toolmentor = toolmentorAssociation.getResolvedElement();
			// An outgoing link that failed to resolve, or that resolved to something other than a
			// ProcessToolmentor, is skipped.
			if (toolmentor == null || !(toolmentor instanceof ProcessToolmentor)) continue;
			if (!allToolmentors.contains(toolmentor)) allToolmentors.add(toolmentor);
		}
		if (toolmentorClass == null)
			try {
				toolmentorClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$ToolmentorAssociation");
			} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		ToolmentorIterator toolmentorsPointingHere = new ToolmentorIterator(new SelectedChildList(toolmentorClass));
		while (toolmentorsPointingHere.hasNext()) {
			// The cast requires every incoming end's source to be a ProcessToolmentor.
			toolmentor = (ProcessToolmentor) toolmentorsPointingHere.next();
			if (!allToolmentors.contains(toolmentor)) allToolmentors.add(toolmentor);
		}
		return allToolmentors.iterator();
	}

	/**
	 * Snapshots the incoming ends when constructed; next returns the source of each end instead of
	 * the end itself.
	 */
	private class ToolmentorIterator implements java.util.Iterator {
		private Vector validTMs;
		private Iterator toolmentors;
		public ToolmentorIterator(SelectedChildList toolmentorAssociations) {
			validTMs = new Vector();
			Iterator allTMs = toolmentorAssociations.iterator();
			ToolmentorAssociation association;
			while (allTMs.hasNext()) {
				association = (ToolmentorAssociation)allTMs.next();
				// only keep associations whose anchor is still attached
				if(association.getAssociationAnchor().getParent() != null) {
					validTMs.add(association);
				}
			}
			toolmentors = validTMs.iterator();
		}
		public boolean hasNext() {
			return toolmentors.hasNext();
		}
		public Object next() {
			ToolmentorAssociation tmAssociation = (ToolmentorAssociation)toolmentors.next();
			return tmAssociation.getSource();
		}
		public void remove() {
			toolmentors.remove();
		}
	}
	static Class workflowDetailClass;
	static Class wfdParticipantClass;
	/**
	 * Same merge as getAssociatedToolmentors, but incoming ends are gathered first and outgoing
	 * participant links second, so incoming ones set the order.
	 */
	public Iterator getWorkflowDetails() {
			Vector allWFDs = new Vector();
			ProcessElement wfd;
			if (workflowDetailClass == null)
				try {
					workflowDetailClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$WorkflowDetailAssociation");
				} 
				catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			WorkflowDetailsIterator WFDsPointingHere = new WorkflowDetailsIterator(new SelectedChildList(workflowDetailClass));
			while (WFDsPointingHere.hasNext()) {
				wfd = (ProcessWorkflowDetail) WFDsPointingHere.next();
				if (!allWFDs.contains(wfd)) allWFDs.add(wfd);
			}
			if ( wfdParticipantClass == null)
				try{
					wfdParticipantClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$WFDParticipantAssociation");
				}
				catch (ClassNotFoundException e){
						throw new NoClassDefFoundError(e.getMessage());
				}
			Iterator partWfds = new SelectedChildList(wfdParticipantClass).iterator();
			WFDParticipantAssociation wfdAssociation;
			while(partWfds.hasNext()){
				wfdAssociation = (ProcessActivity.WFDParticipantAssociation) partWfds.next();
				wfd =  wfdAssociation.getResolvedElement();
				// Unresolved links, or links resolving to something other than a
				// ProcessWorkflowDetail, are skipped.
				if (wfd ==null || !(wfd instanceof ProcessWorkflowDetail)) continue;
				if (!allWFDs.contains(wfd)) allWFDs.add(wfd);
			}
			return allWFDs.iterator();
		}

	/**
	 * Snapshot of incoming workflow-detail ends whose anchor still has a parent; next returns each
	 * end's source.
	 */
	private class WorkflowDetailsIterator implements java.util.Iterator {
		private Vector validWFDs;
		private Iterator wfds;
		public WorkflowDetailsIterator(SelectedChildList wfdAssociations) {
			validWFDs = new Vector();
			Iterator allWFDs = wfdAssociations.iterator();
			WorkflowDetailAssociation wfdAssociation;
			while (allWFDs.hasNext()) {
				wfdAssociation = (WorkflowDetailAssociation)allWFDs.next();
				// only keep associations whose anchor is still attached
				if(wfdAssociation.getAssociationAnchor().getParent() != null) {
					validWFDs.add(wfdAssociation);
				}
			}
			wfds = validWFDs.iterator();
		}
		public boolean hasNext() {
			return wfds.hasNext();
		}
		public Object next() {
			WorkflowDetailAssociation wfdAssociation = (WorkflowDetailAssociation)wfds.next();
			return wfdAssociation.getSource();
		}
		public void remove() {
			wfds.remove();
		}
	}
	
	/**
	 * The superclass is updated first, then the four kinds of outgoing children are deleted, and
	 * only then rebuilt. Since the establish methods insert without checking for existing links,
	 * rebuilding without the deletes would duplicate them. Incoming ToolmentorAssociation and
	 * WorkflowDetailAssociation ends are not touched here.
	 */
	public void synchronizeWithModelElement(ModelElement withElement) {
		super.synchronizeWithModelElement(withElement);
		//I'll start by deleting and reinserting all prior associations.
		if (usesArtifactClass == null)
			try {
				usesArtifactClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$UsesArtifactAssociation");
			} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
			}
		super.deleteChildrenOfClass(usesArtifactClass);
		if (modifiesArtifactClass == null)
			try {
				modifiesArtifactClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$ModifiesArtifactAssociation");
			} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
			}
		super.deleteChildrenOfClass(modifiesArtifactClass);
		if (wfdParticipantClass == null)
			try{
				wfdParticipantClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$WFDParticipantAssociation");
			}
			catch (ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
			}
		super.deleteChildrenOfClass(wfdParticipantClass);
		if (outgoingToolmentorClass == null)
			try {
				outgoingToolmentorClass = Class.forName("com.bravoria.rpw.elements.ProcessActivity$ToolmentorOutgoingAssociation");
			} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		super.deleteChildrenOfClass(outgoingToolmentorClass);
		// Rebuilds in the order parameters, workflow details, toolmentors, each appending its own
		// syntax errors.
		establishParameters();
		establishWFDAssociations();
		establishToolmentorAssociations();
	}

	/**
	 * Filled only by synchronizeWithModelElement; Java allows static fields to be declared after
	 * the methods that use them.
	 */
	static Class usesArtifactClass;
	static Class modifiesArtifactClass;

	static final long serialVersionUID = -1534419444029706303L;
}
