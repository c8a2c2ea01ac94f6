package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class ActivateConfigurationVisitor extends DefaultConfigurationVisitor
{
/*********************************************************************************************************************/
/* Purpose: Establish all contributions and replacment relations on all classes in an active subtree.                */
/**
*   <Br><b>Purpose:</b> The <code>ActivateConfigurationVisitor</code> establishes all contributions and replacment 
*                       relations on all classes in an active subtree.
* 
*   <Br><b>Bounds:</b>  Operation active subtree.
*
*   <Br><b>Logic:</b>   After a configuration is established and the set of active processes has been put in place,
*                       this visitor places all contributions and replacment records on the active elements.   
*
**/
/*********************************************************************************************************************/
	public void visitComponent(CompositeNode theComponent)
	{
		ProcessComponent processComponent = (ProcessComponent) theComponent;
		// An inactive component skips its whole subtree, so classes below it get no contributions
		// or replacements.
		if (processComponent.isActive() == false)
		{
			this.skipThisSubtree();
		}
	}

	public void visitClass(CompositeNode theClass)
	{
		ProcessClass processClass = (ProcessClass) theClass;
		
		boolean isContributor = processClass.isContributor();
		boolean hasContributorAssociation = processClass.hasContributorAssociation();
		
		// The else means a class that qualifies for contributions is not checked for replacement
		// in the same visit.
		if (isContributor == false && hasContributorAssociation == true)
		{
			processClass.establishContributions();	
		}
		else if (processClass.isReplacement() == true)
		{
			processClass.establishReplacements();
		}
		
	}

	/**
	 * The empty body overrides the inherited handling, so operations are left untouched by this
	 * visitor.
	 */
	public void visitOperation(CompositeNode theOperation)
	{
	}
}
