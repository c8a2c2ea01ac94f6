package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ComponentDependency;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.Vector;

public class WithdrawClosureVisitor extends DefaultClosureVisitor
{
    // the classes touched by the withdrawal
    //-----------------------------------
    private Vector visitedClasses = new Vector();
    
    // the accessor:
    public Vector getVisitedClasses()
    {
        return visitedClasses;
    }
	
    // visitor implementation
    //------------------------------------------
    
    // Resolved component dependencies are deactivated; contributing and replacing
    // classes have their contributions/replacements withdrawn and are not traversed further.
	public void visitComponentDependency(CompositeNode theDependency)
	{
		ComponentDependency componentDependency = (ComponentDependency)theDependency;
        // Unresolved dependencies are left as they are.
        if(componentDependency.isResolved())
        {
			componentDependency.deactivate();
        }
    }
    
	public void visitClass(CompositeNode theClass)
	{
		ProcessClass processClass = (ProcessClass)theClass;
		// A class can be both contributor and replacement. Both checks always run, so both
		// withdrawals then take place.
		if(processClass.isContributor())
		{
            // register the involved element for revalidation and the contributee also
            visitedClasses.add(processClass);
            // The contributee is read before withdrawContributions is called, while the
            // contribution is still in place.
            visitedClasses.add(processClass.getContributee());
            
            // and take it out:
			processClass.withdrawContributions();
            
			// The contents of a withdrawn class are not traversed.
			this.skipThisSubtree();
		}
		if(processClass.isReplacement())
		{
            // register the involved element for revalidation and the replaced class also
            visitedClasses.add(processClass);
            visitedClasses.add(processClass.getReplacedClass());
            
            // and take it out:
			processClass.withdrawReplacements();
            
			this.skipThisSubtree();
		}
	}
}
