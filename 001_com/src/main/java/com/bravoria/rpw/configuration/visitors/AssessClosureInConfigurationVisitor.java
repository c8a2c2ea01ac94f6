package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.abstractelements.SemanticError;
import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class AssessClosureInConfigurationVisitor extends DefaultClosureVisitor
{
/*********************************************************************************************************************/
/* Purpose: Assess the active part of a configuration                                                                */
/* Steps : 1) Skip inactive components, contributions, contributor classes and replaced classes                      */
/*         2) Assess the remaining classes                                                                           */
/*         3) Re-resolve unresolved operation parameters to their last active element, or mark them as unresolved    */
/*********************************************************************************************************************/
	public void visitComponent(CompositeNode theComponent)
	{
		ProcessComponent closureComponent = (ProcessComponent) theComponent;
		// Inactive components are left out of the assessment together with everything beneath
		// them.
		if (closureComponent.isActive() == false)
		{
			this.skipThisSubtree();
		}
	}

	public void visitNode(CompositeNode theNode)
	{
		// Contribution nodes are skipped, so their contents are not assessed here.
		if (theNode instanceof ProcessClass.Contribution)
		{
			this.skipThisSubtree();
		}
	}
	
	public void visitClass(CompositeNode theClass)
	{
		ProcessClass closureClass = (ProcessClass) theClass;
		
		// Contributor classes and replaced classes are skipped with their subtrees. Only the
		// remaining classes are assessed.
		if (closureClass.isContributor() == true)
		{
			this.skipThisSubtree();
		}
		else if (closureClass.isReplaced() == true)
		{
			this.skipThisSubtree();
		}
		else
		{
			closureClass.assess();
		}
	}
	
	public void visitOperation(CompositeNode theOperation)
	{
	}

	public void visitClassifierAssociation(CompositeNode theAssociation)
	{					
	}
	
	public void visitOperationAssociation(CompositeNode theAssociation)
	{					
	}

	public void visitOperationParameter(CompositeNode theParameter)
	{
		ProcessOperationParameter parameter = (ProcessOperationParameter) theParameter;
				
		// Optional parameters in IN_MODE are neither resolved again nor marked as failures.
		if (parameter.getSignature() == ProcessOperationParameter.IN_MODE && parameter.isOptional())
		{
			// optional parameters of this signature are not assessed
			parameter.isResolved();
		}
		else
		{
			assessElementAssociation(parameter);
		}	
	}
	
	private void assessElementAssociation(ElementAssociation elementAssociation)
	{
		if (elementAssociation.isResolved())
		{
			return;
		}
		else
		{
			ProcessElement previousResolve = elementAssociation.getLastResolvedElement();
			// An unresolved association is resolved again only to its last resolved element, and
			// only if that element is still active.
			if (previousResolve != null && previousResolve.isActive())
			{
				elementAssociation.resolveToElement(previousResolve);
			}
			else
			{
				CompositeNode parent = (CompositeNode) elementAssociation.getParent();
				// The failure indicator goes under the association's parent, next to the
				// association.
				parent.insert(new ResolveFailureIndicator(elementAssociation.getName()));
			}
		}
	}
	
	public static class ResolveFailureIndicator extends SemanticError
	{
		public ResolveFailureIndicator(String associationName)
		{
			super(3, associationName);
		}
	}
}
