/*
 * During a configuration walk, undoes contribution, replacement and extension associations: each
 * one that is resolved is de-established and then its target is cleared.
 */
package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.compositetree.CompositeNode;

public class WithdrawConfigurationVisitor extends DefaultConfigurationVisitor
{
	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
		ProcessClassifierAssociation theClassifierAssociation = (ProcessClassifierAssociation) theAssociation;
		if ( (theClassifierAssociation instanceof ProcessClass.ContributionAssociation )
		  || (theClassifierAssociation instanceof ProcessClass.ReplacementAssociation )
		  || (theClassifierAssociation instanceof ProcessClass.ExtensionAssociation) )
		{
		  // Unresolved associations, and all other association kinds, are left unchanged.
		  if( theClassifierAssociation.isResolved())
		  {
  			theClassifierAssociation.deestablish();
  			// deestablish runs first, while the association still refers to its target.
  			theClassifierAssociation.resolveToElement(null);
	  	}
		}
	}
				
		

}
