/*
 * Builds a discipline node from a model discipline, adding one workflow-detail child for each
 * workflow detail the model enumeration reports without error. Activity states and the activity
 * diagram are added in a separate step, establishDiagramProperties, which is called after
 * construction. Workflow details are read back by child class through a layout child list. Syncing
 * with a model element removes every ParticipatingRole child.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.IllegalModelException;
import com.bravoria.rpw.processmodel.ModelActivityDiagram;
import com.bravoria.rpw.processmodel.ModelActivityState;
import com.bravoria.rpw.processmodel.ModelClassifier;
import com.bravoria.rpw.processmodel.ModelDiscipline;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelWorkflowDetail;

import java.util.Iterator;

public class ProcessDiscipline extends ProcessClass {

	static final long serialVersionUID = 1799829935305760479L;
	
	/**
	 * Transient, so it is null after deserialization until establishDiagramProperties runs again;
	 * it is also null when the model has no valid diagram.
	 */
	private transient ModelActivityDiagram theModelDiagram = null;

	public static class ParticipatingRole extends ProcessClassifierAssociation {
		private final ProcessDiscipline owningDiscipline;

		public ParticipatingRole(ProcessDiscipline discipline, ModelClassifier associatedClassifier) {
			super(associatedClassifier);
			owningDiscipline = discipline;
		}
	}

	public ProcessDiscipline(ModelDiscipline theModelDiscipline) {
		super(theModelDiscipline);

		IModelEnum workflowDetails = theModelDiscipline.workflowDetails();
		while (workflowDetails.hasMoreElements()) {
			ModelWorkflowDetail modelWFD = (ModelWorkflowDetail)workflowDetails.nextElement();
			// Elements flagged with an error are skipped rather than ending the loop, so one bad
			// entry does not drop the others.
			if (!workflowDetails.thisElementHasError()) {
				ProcessWorkflowDetail theWFD = new ProcessWorkflowDetail(modelWFD);
				insert(theWFD);
			}
		}
	}

	public void establishDiagramProperties() {
		ModelDiscipline modelDiscipline = (ModelDiscipline)super.getModelElement();

		try {
			// If the diagram can't be obtained, the method returns early without adding activity
			// states and leaves the field null.
			theModelDiagram = modelDiscipline.getModelActivityDiagram();
		} catch (IllegalModelException ime) {theModelDiagram = null; return;}
		
		try {
			IModelEnum activityEnum = modelDiscipline.activityStates();
			while (activityEnum.hasMoreElements()) {
				ModelActivityState activityState = (ModelActivityState)activityEnum.nextElement();
				if (!activityEnum.thisElementHasError()) {
					ProcessActivityState   theActivityState = new ProcessActivityState(activityState);
					insert(theActivityState);
				}
			}
			// Records the errors the enumeration gathered while iterating; this runs only if the
			// loop completes, since an IllegalModelException skips it.
			putSyntaxErrors(activityEnum.getAssessment());
		} catch (IllegalModelException im_e) {
			return;
		}
	}

	public void acceptVisitor(CompositeVisitor theVisitor) {

		if (theVisitor instanceof DefaultElementVisitor) {
			DefaultElementVisitor v = (DefaultElementVisitor) theVisitor;
			v.visitDiscipline(this);
		}

		super.acceptVisitor(theVisitor);
	}

	static Class workflowDetailClass;
	public Iterator getWorkflowDetails() {
		if (workflowDetailClass == null) {
			try {
				workflowDetailClass = Class.forName("com.bravoria.rpw.elements.ProcessWorkflowDetail");
			} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}

		// Lists only children of class ProcessWorkflowDetail; the class object is cached
		// statically on the first call.
		LayoutNode.SelectedLayoutChildList children = new LayoutNode.SelectedLayoutChildList(workflowDetailClass);
		return children.listIterator();
	}

	////////////////////////////////////////////////////////////////
	// ROLE PARTICIPANTS ASSOCIATIONS


	static Class participatingRoleClass;

	public void assess() {
	}

	public void synchronizeWithModelElement(ModelElement withElement) {
		super.synchronizeWithModelElement(withElement);

		if (participatingRoleClass == null) {
			try {participatingRoleClass = Class.forName("com.bravoria.rpw.elements.ProcessDiscipline$ParticipatingRole");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// Clears role associations left from the previous element so stale links do not survive a
		// sync; nothing in this method re-creates them.
		this.deleteChildrenOfClass(participatingRoleClass);
	}	

}
