/*
 * Undoes resolution across a traversed model. Each resolved classifier association (class
 * generalizations excepted), operation association and operation parameter is dissolved;
 * unresolved ones are left alone. All three visit methods cast the node and pass it to one shared
 * helper.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ClassGeneralization;
import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.compositetree.CompositeNode;

public class DissolveClosureVisitor extends DefaultClosureVisitor
{
	/**
	 * Shared by all three visits. The resolved check means only resolved associations reach
	 * dissolve(), so visiting an unresolved one does nothing.
	 */
	private void dissolveAssociation(ElementAssociation elementAssociation)
	{
		if(!elementAssociation.isResolved())
		{
			return;
		}
		
		elementAssociation.dissolve();
	}
	
	// visitor implementation
	//------------------------
    
    public void visitClassifierAssociation(CompositeNode theAssociation)
	{
        // skip class-generalizations
		if(theAssociation instanceof ClassGeneralization)
			return;

		// otherwise cast the node to its desired interest:
		ProcessClassifierAssociation thisClassifierAssociation = (ProcessClassifierAssociation)theAssociation;
		dissolveAssociation(thisClassifierAssociation);
	}

	public void visitOperationAssociation(CompositeNode theAssociation)
	{
		// cast the node to its desired interest:
		ProcessOperationAssociation thisOperationAssociation = (ProcessOperationAssociation)theAssociation;
		dissolveAssociation(thisOperationAssociation);
	}

	public void visitOperationParameter(CompositeNode theParameter)
	{
		// cast the node to its desired interest:
		ProcessOperationParameter thisOperationParameter = (ProcessOperationParameter)theParameter;
		dissolveAssociation(thisOperationParameter);
	}
}
