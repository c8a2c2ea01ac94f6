/*
 * Resolves unresolved classifier associations, operation associations and operation parameters by
 * a scoped search rather than a whole-tree search. It takes the ProcessClass enclosing the element
 * and launches a shared ClassFinderVisitor or OperationFinderVisitor from it, and uses a target
 * only when exactly one hit is reported. Before searching, it reuses the last resolved element
 * when that is still active and attached. It skips inactive classes and operations and
 * Contribution subtrees. When a progress bar is set, each visit to one of these node kinds
 * increments it.
 */
package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ClassGeneralization;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.abstractelements.visitors.ClassVisibilityScopeVisitor;
import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.rpwapplication_swt.IRPWProgressBar;

public class ResolveClosureInConfigurationVisitor extends DefaultClosureVisitor
{
  /**
   * One finder instance serves all lookups; reset is called with the sought ID before each launch.
   */
  private ClassVisibilityScopeVisitor.ClassFinderVisitor classFinder 
    = new ClassVisibilityScopeVisitor.ClassFinderVisitor();
  private ClassVisibilityScopeVisitor.OperationFinderVisitor operationFinder
    = new ClassVisibilityScopeVisitor.OperationFinderVisitor();
  /**
   * Null means no progress is reported; each visit method checks before incrementing.
   */
  private	IRPWProgressBar theProgBar = null;
  /**
   * Static lookup cache shared by all instances and filled on first use.
   */
  static Class processClassClass;

	
	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
    if ( theProgBar != null )
      theProgBar.increment();
		ProcessClassifierAssociation theAssoc = (ProcessClassifierAssociation) theAssociation;
		// Generalizations and extension associations are never resolved by this visitor.
		if ( !( (theAssoc instanceof ClassGeneralization) || (theAssoc instanceof ProcessClass.ExtensionAssociation ) ) )
		{
			if ( !theAssoc.isResolved() )
			{
				ProcessClass previouslyResolvedTo = (ProcessClass) theAssoc.getLastResolvedElement();
				// The previous target is reused only if it is non-null, active and still has a
				// parent.
				if (previouslyResolvedTo != null && previouslyResolvedTo.isActive() && previouslyResolvedTo.getParent() != null)
				{
					theAssoc.resolveToElement(previouslyResolvedTo);
					return;
				}
      classFinder.reset(theAssoc.getDesignatedUniqueId());
      Class cl;
      if (processClassClass != null)
	 			cl = processClassClass;
			else
			{
	 			try
	 			{
	   			cl = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass");
	 			}
	 			catch(ClassNotFoundException e)
	 			{
	   			throw new NoClassDefFoundError(e.getMessage());
	 			}
	 			processClassClass = cl;
			}
      // passes containing class in which we have to find x class
      ProcessClass context = (ProcessClass) theAssociation.getParentOfClass(cl);
	    classFinder.launch(context);
      // Zero hits or several hits leave the association unresolved; for example, two matching
      // classes in scope give numberOfHits() == 2 and nothing is set.
      if (classFinder.numberOfHits() == 1)
      {
	      ProcessClass singlePick = (ProcessClass) classFinder.getSingleHit();
// An inactive single hit is ignored.
if( singlePick.isActive())
	      theAssoc.resolveToElement(singlePick);
			}
		}
		}
	}
	
	public void visitOperationAssociation(CompositeNode theAssociation)
	{
    if ( theProgBar != null )
      theProgBar.increment();
		ProcessOperationAssociation theAssoc = (ProcessOperationAssociation) theAssociation;
		if ( !theAssoc.isResolved() )
		{
			ProcessOperation previouslyResolvedTo = (ProcessOperation) theAssoc.getLastResolvedElement();				
			if (previouslyResolvedTo != null && previouslyResolvedTo.isActive() && previouslyResolvedTo.getParent() != null )
			{
				theAssoc.resolveToElement(previouslyResolvedTo);
				return;
			}
      operationFinder.reset(theAssoc.getDesignatedUniqueId());
      Class cl;
      if (processClassClass != null)
	 			cl = processClassClass;
			else
			{
	 			try
	 			{
	   			cl = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass");
	 			}
	 			catch(ClassNotFoundException e)
	 			{
	   			throw new NoClassDefFoundError(e.getMessage());
	 			}
	 			processClassClass = cl;
			}
      // passes containing class in which we have to find x operation
      ProcessClass context = (ProcessClass) theAssociation.getParentOfClass(cl);
  		// mechanism driven by side effects
	    operationFinder.launch(context);
      // The single hit is resolved with no activity check, unlike the class lookups in this
      // visitor.
      if (operationFinder.numberOfHits() == 1)
      {
				ProcessElement singlePick = (ProcessElement) operationFinder.getSingleHit();
		    theAssoc.resolveToElement((ProcessOperation)singlePick);
			}
		}
	}
	
	public void visitOperationParameter(CompositeNode theParameter)
	{
    if ( theProgBar != null )
      theProgBar.increment();
		ProcessOperationParameter theOpParm = (ProcessOperationParameter) theParameter;
		if ( !theOpParm.isResolved() )
		{
			ProcessClass previouslyResolvedTo = (ProcessClass) theOpParm.getLastResolvedElement();				
			if ( previouslyResolvedTo != null && previouslyResolvedTo.isActive() && previouslyResolvedTo.getParent() != null )
			{
				theOpParm.resolveToElement(previouslyResolvedTo);
				// Each successful resolve also activates the parameter.
				theOpParm.activate();
				return;
			}
      classFinder.reset(theOpParm.getDesignatedUniqueId());
      Class cl;
      if (processClassClass != null)
	 			cl = processClassClass;
			else
			{
	 			try
	 			{
	   			cl = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass");
	 			}
	 			catch(ClassNotFoundException e)
	 			{
	   			throw new NoClassDefFoundError(e.getMessage());
	 			}
	 			processClassClass = cl;
			}
      // passes containing class in which we have to find x class
      ProcessClass context = (ProcessClass) theParameter.getParentOfClass(cl);
	    classFinder.launch(context);
      // The same one-hit rule applies: ambiguous or empty results leave the parameter unresolved
      // and inactive.
      if (classFinder.numberOfHits() == 1)
      {
				ProcessClass singlePick = (ProcessClass) classFinder.getSingleHit();
if( singlePick.isActive())
{
	      theOpParm.resolveToElement(singlePick);
 theOpParm.activate();
}
			}
		}
	}
	
	public void visitOperation(CompositeNode theNode)
	{
    if ( theProgBar != null )
      theProgBar.increment();
// just cut it, not traverse it
ProcessOperation theOper = (ProcessOperation)theNode;
// An inactive operation's subtree is skipped, so its parameters are never resolved.
if (!theOper.isActive())
	this.skipThisSubtree();
	}
	
	
	public void visitClass(CompositeNode theNode)
	{
    if ( theProgBar != null )
      theProgBar.increment();
// just cut it, not transvers it
ProcessClass theClass = (ProcessClass)theNode;
// An inactive class's subtree is skipped, so its associations and operations are never resolved.
if (!theClass.isActive())
	this.skipThisSubtree();
	}
	
	// avoid descending into Contributions
	public void visitNode(CompositeNode theNode)
	{
		if (theNode instanceof ProcessClass.Contribution)
		skipThisSubtree();
	}
  
}
