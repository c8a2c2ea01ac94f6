/*
 * Resolves contribution and replacement associations inside active components and leaves every
 * other classifier association untouched. Inactive components have their subtree skipped. The
 * resolving is handed to an embedded ResolverVisitor, which does the search and the binding.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;

public class EstablishClosureVisitor extends DefaultClosureVisitor
{
	/**
	 * Built with the complete-closure flag off, so a target that cannot be found gets no error
	 * indicator. Multiple matches for a classifier association are still reported.
	 */
	private ResolverVisitor resolverVisitor = new ResolverVisitor(false,true);
	
	// visitor implementation
	//------------------------
	public void visitComponent(CompositeNode theComponent)
	{
		ProcessComponent closureComponent = (ProcessComponent)theComponent;
		// We don't care about any component that isn't active.
		if(!closureComponent.isActive())
			skipThisSubtree();
	}

	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
		ProcessClassifierAssociation classifierAssociation = (ProcessClassifierAssociation)theAssociation;
		
		if(theAssociation instanceof ProcessClass.ContributionAssociation ||
				theAssociation instanceof ProcessClass.ReplacementAssociation)
		{
				// resolve contribution and replacement associations:
				resolverVisitor.visitClassifierAssociation(theAssociation);
		}
	}
}
