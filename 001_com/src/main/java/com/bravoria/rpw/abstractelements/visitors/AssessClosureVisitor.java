package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.abstractelements.SemanticError;
import com.bravoria.rpw.compositetree.CompositeNode;

/**
 * A visitor class that assesses the model elements of the closure and marks
 * unresolved associations with an error indicator.
 */
public class AssessClosureVisitor extends DefaultClosureVisitor {

	/**
	 * The message is the ABSTRACTELEMENTS_3 string, a space, and the association name.
	 */
	public static class ResolveFailureIndicator extends SemanticError {
		public ResolveFailureIndicator(String associationName) {
			super(UNRESOLVED_ASSOCIATION, associationName);
		}
	}

    /**
     * Visits the specified component.
     * 
     * @param theComponent the component to visit.
     */
	public void visitComponent(CompositeNode theComponent) {
		ProcessComponent closureComponent = (ProcessComponent) theComponent;
	}

    /**
     * Visits the specified class and assesses it. Contributor and replaced
     * classes are skipped together with their subtrees.
     * 
     * @param theClass the class to visit.
     */
	public void visitClass(CompositeNode theClass) {
		ProcessClass closureClass = (ProcessClass) theClass;
		// Contributor and replaced classes are neither assessed nor descended into, so their
		// associations never receive failure indicators.
		if (closureClass.isContributor()) {
			skipThisSubtree();
		} else if (closureClass.isReplaced()) {
			skipThisSubtree();
		} else {
			closureClass.assess();
		}
	}
	
    /**
     * Visits the specified operation.
     * 
     * @param theOperation the operation to visit.
     */
	public void visitOperation(CompositeNode theOperation) {
		ProcessOperation closureOperation = (ProcessOperation) theOperation;
	}
	
    /**
     * Visits the specified association and evaluates it.
     * 
     * @param theAssociation the class association to visit.
     */
	public void visitClassifierAssociation(CompositeNode theAssociation) {
		ProcessClassifierAssociation association =
			(ProcessClassifierAssociation) theAssociation;
		assessElementAssociation(association);
	}
	
    /**
     * Visits the specified association and evaluates it.
     * 
     * @param theAssociation the operation association to visit.
     */
	public void visitOperationAssociation(CompositeNode theAssociation) {
		ProcessOperationAssociation association =
			(ProcessOperationAssociation) theAssociation;
		assessElementAssociation(association);
	}
	
    /**
     * Visits the specified operation parameter and evaluates it.
     * 
     * @param theParameter the parameter to visit.
     */
	public void visitOperationParameter(CompositeNode theParameter) {
		ProcessOperationParameter parameter =
			(ProcessOperationParameter) theParameter;
			
		// Some parameters have special needs and require the element
		// association proper to be enabled.
			
		if (parameter.getSignature() == ProcessOperationParameter.IN_MODE &&
				parameter.isOptional()) {
			// Skip assessing the type association of optional parameters
			// with this signature.
			parameter.isResolved();
		} else {
			assessElementAssociation(parameter);
		}
	}
	
	/**
	 * The indicator goes into the association's parent, which must be a CompositeNode. Each visit
	 * of an unresolved association inserts one more indicator.
	 */
	private void assessElementAssociation(ElementAssociation elementAssociation) {
		if (!elementAssociation.isResolved()) {
			CompositeNode parent = (CompositeNode)
				elementAssociation.getParent();
			parent.insert(new ResolveFailureIndicator(elementAssociation.getName()));
		}
	}
	
}
