/*
 * Applies already resolved contribution and replacement associations within active components by
 * asking the owning class to establish them. Unresolved associations are passed over, so a resolve
 * pass must run first for anything to happen.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;

public class ImplementClosureVisitor extends DefaultClosureVisitor
{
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
		
		if(theAssociation instanceof ProcessClass.ContributionAssociation || theAssociation instanceof ProcessClass.ReplacementAssociation)
		{
			// An unresolved association has nothing to apply; it is skipped here rather than
			// resolved.
			if(!classifierAssociation.isResolved())
				return;
			
			// The owning class is the nearest ProcessClass ancestor found by getParentOfClass. A
			// class with several such associations is asked to establish once per association.
			if(theAssociation instanceof ProcessClass.ContributionAssociation)
			{
				// get the owning class to make the contributions:
				ProcessClass parentClass = (ProcessClass)classifierAssociation.getParentOfClass(ProcessClass.class);
				parentClass.establishContributions();
			}
			else if(theAssociation instanceof ProcessClass.ReplacementAssociation)
			{
				// get the owning class to make the replacements:
				ProcessClass parentClass = (ProcessClass)classifierAssociation.getParentOfClass(ProcessClass.class);
				parentClass.establishReplacements();
				
			}
		}
	}
}
