package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class DeactivateConfigurationVisitor extends DefaultConfigurationVisitor
{
/*********************************************************************************************************************/
/* Purpose: Dis-establish all relations on classes in a preset active subtree.                                       */
/**
*   <Br><b>Purpose:</b> The <code>DeactivateConfigurationVisitor</code> de-establishes all relations
*                       on classes in a preset active subtree.
*
*   <Br><b>Logic:</b>   Contributor classes withdraw their contributions, replacing classes withdraw
*                       their replacements, and visited operations are deactivated.
**/
/*********************************************************************************************************************/
	public void visitClass(CompositeNode theClass)
	{
		ProcessClass processClass = (ProcessClass) theClass;
		
		// A contributor withdraws its contributions and skips its subtree, so its operations are
		// not deactivated by this visitor.
		if (processClass.isContributor())
		{
			processClass.withdrawContributions();
			this.skipThisSubtree(); // all else is taken care of
		}
		else if (processClass.isReplacement())
		{
			// A replacing class withdraws its replacements and its subtree is still visited, so
			// its operations are set inactive.
			processClass.withdrawReplacements();
		}
		else
		{
			// Other classes skip their subtree, so their operations and associations keep their
			// state.
			this.skipThisSubtree(); // don't do classifier associations for anything new
		}	
	}

	public void visitOperation(CompositeNode theOperation)
	{
		ProcessOperation processOperation = (ProcessOperation) theOperation;
		processOperation.setActive(false);
	}
}
