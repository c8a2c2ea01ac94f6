/*
 * Re-resolves unresolved classifier associations, operation associations and operation parameters
 * against the whole tree passed to the constructor. For each one it first tries the element it was
 * last resolved to; if that cannot be used, it runs a nested locator visitor over the root to find
 * a class or operation by the designated unique ID, and uses the result only if it is active.
 * Inactive components, classes and operations have their subtrees skipped, as do Contribution
 * nodes, so nothing under them is resolved. Each locator walk starts again from the root, so every
 * lookup traverses the full tree.
 */
package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ClassGeneralization;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;

public class ResolveAllClosureVisitor extends DefaultClosureVisitor
{
	/**
	 * The root given here is the tree that every locate step searches.
	 */
	public ResolveAllClosureVisitor(CompositeNode inRoot)
	{
		_root = inRoot;
	}
	
	public void visitComponent(CompositeNode theNode)
	{
// just cut it, not transvers it
ProcessComponent theComp = (ProcessComponent)theNode;
if (!theComp.isActive())
	this.skipThisSubtree();
	}
	
	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
		ProcessClassifierAssociation theAssoc = (ProcessClassifierAssociation) theAssociation;

		// Generalizations and extension associations are never re-resolved by this visitor.
		if ( !( (theAssoc instanceof ClassGeneralization) || (theAssoc instanceof ProcessClass.ExtensionAssociation ) ) )
		{
			if ( !theAssoc.isResolved() )
			{
				ProcessClass previouslyResolvedTo = (ProcessClass) theAssoc.getLastResolvedElement();
				if (previouslyResolvedTo != null)
				{
					// A previous target that is still attached but inactive is not dissolved; the
					// method falls through to the search instead.
					if (previouslyResolvedTo.getParent() == null)
					{
						// this class has been cut from the tree
						// permanently. Dissolve the association again
						theAssoc.dissolve();
					}
					else if (previouslyResolvedTo.isActive())
					{
						// Only an attached, active previous target is reused; the early return
						// skips the tree search.
						theAssoc.resolveToElement(previouslyResolvedTo);
						return;
					}
				}
				// Reaching this point means there was no previous target, or it was detached or
				// inactive; the search starts from _root.
				LocateClassVisitor classFinder = new LocateClassVisitor(theAssoc.getDesignatedUniqueId());
				_root.acceptVisitor(classFinder);
				if  (classFinder.foundClass())
				{
					ProcessClass singlePick = classFinder.getLocatedClass();
// An inactive hit leaves the association unresolved.
if( singlePick.isActive())
					theAssoc.resolveToElement(singlePick);
				}
			}
		}
	}
	
	public void visitOperationAssociation(CompositeNode theAssociation)
	{
		ProcessOperationAssociation theAssoc = (ProcessOperationAssociation) theAssociation;
		if ( !theAssoc.isResolved() )
		{
			ProcessOperation previouslyResolvedTo = (ProcessOperation) theAssoc.getLastResolvedElement();				
			// Unlike classifier associations, a detached previous target is not dissolved here; it
			// is only passed over in favour of the search.
			if (previouslyResolvedTo != null && previouslyResolvedTo.isActive() && previouslyResolvedTo.getParent() != null )
			{
				theAssoc.resolveToElement(previouslyResolvedTo);
				return;
			}
			LocateOperationVisitor operationFinder = new LocateOperationVisitor(theAssoc.getDesignatedUniqueId());
			_root.acceptVisitor(operationFinder);
			if (operationFinder.foundOperation())
			{
				ProcessOperation singlePick = operationFinder.getLocatedOperation();
if( singlePick.isActive())
				theAssoc.resolveToElement(singlePick);
			}
		}
	}

	public void visitOperationParameter(CompositeNode theParameter)
	{
		ProcessOperationParameter theOpParm = (ProcessOperationParameter) theParameter;
		if ( !theOpParm.isResolved() )
		{
			ProcessClass previouslyResolvedTo = (ProcessClass) theOpParm.getLastResolvedElement();
			if ( previouslyResolvedTo != null && previouslyResolvedTo.isActive() && previouslyResolvedTo.getParent() != null )
			{
				theOpParm.resolveToElement(previouslyResolvedTo);
				// Parameters are activated each time they are resolved, whether through the
				// previous target or through the search.
				theOpParm.activate();
				return;
			}
			if( theOpParm.getSignature() == ProcessOperationParameter.IN_MODE && theOpParm.isOptional() )
			{
				// signature parameter for a void operation (quite possibly)
				// no need to resolve if we can't find a class. The parent operation
				// will calculate if the signature constitutes a change
				return;
			}
			// Reaching this point means the parameter is not an optional IN-mode one, so a class
			// search is needed.
			LocateClassVisitor classFinder = new LocateClassVisitor(theOpParm.getDesignatedUniqueId());
			_root.acceptVisitor(classFinder);
			if  (classFinder.foundClass())
			{
				ProcessClass singlePick = classFinder.getLocatedClass();
if( singlePick.isActive())
{
				theOpParm.resolveToElement(singlePick);
				theOpParm.activate();
}				
			}
		}
	}
	
	// avoid descending into Contributions
	public void visitNode(CompositeNode theNode)
	{
		// Visiting a Contribution skips its subtree, so nothing inside it is resolved.
		if (theNode instanceof ProcessClass.Contribution)
		skipThisSubtree();
	}

	/**
	 * Finds an operation by unique ID. If the match sits under a Contribution, the result becomes
	 * the operation of the same name in the ProcessClass returned by getParentOfClass.
	 * findOperation may find no such name, in which case nothing is stored and foundOperation
	 * stays false.
	 */
	private class LocateOperationVisitor extends DefaultClosureVisitor
	{
		public LocateOperationVisitor(String operationGUID)
		{
			soughtOperationGUID = operationGUID;
		}
		
		public boolean foundOperation()
		{
			if ( theFoundOperation != null )
				return true;
			else
				return false;
		}
		
		public ProcessOperation getLocatedOperation()
		{
			return theFoundOperation;
		}
		
		public void visitOperation(CompositeNode theOperation)
		{
			// Once a match is stored, the subtree of each later visited operation is skipped.
			if  (foundOperation())
			  skipThisSubtree();
			ProcessOperation theOp = (ProcessOperation) theOperation;
			if( soughtOperationGUID.equals(theOp.getUniqueID()) )
			{
				Class cl;
				if (contributionClass != null)
				{
					cl = contributionClass;
				}
				else
				{
					try
					{
						cl = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass$Contribution");
					}
					catch(ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
					contributionClass = cl;
				}
				// A null result means the matched operation has no Contribution ancestor, so it is
				// used as found.
				CompositeNode theContribution = theOp.getParentOfClass(cl);
				if (theContribution == null)
				{
					// not a contributed operation
					theFoundOperation = theOp;
				}
				else
				{
					// it's a contributed operation, so
					// we need to find the operation of same name
					// in the contributee
					
					if (processClassClass != null)
					{
						cl = processClassClass;
					}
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
					ProcessClass theCont = (ProcessClass)theOp.getParentOfClass(cl);
					if (theCont != null)
					{
          	theFoundOperation = theCont.findOperation(theOp.getName());
					}
				}
				// Skips the matched operation's subtree whether or not a result was stored.
				skipThisSubtree();
			}
		}
		
		private ProcessOperation theFoundOperation = null;
		private String soughtOperationGUID;
		/**
		 * The caches are static, shared by all locator instances, and filled the first time a
		 * match needs them.
		 */
		static Class contributionClass;
		static Class processClassClass;
		
	}
	
	/**
	 * Finds a class by unique ID. When the match is a contributor, the stored result is its
	 * contributee instead of the matched class.
	 */
	private class LocateClassVisitor extends DefaultClosureVisitor
	{
		public LocateClassVisitor(String classGUID)
		{
			soughtClassGUID = classGUID;
		}
		
		public boolean foundClass()
		{
			if ( theFoundClass != null )
				return true;
			else
				return false;
		}
		
		public ProcessClass getLocatedClass()
		{
			return theFoundClass;
		}
		
		public void visitClass(CompositeNode theClass)
		{
			if  (foundClass())
			  skipThisSubtree();
			ProcessClass theCls = (ProcessClass) theClass;
			if( soughtClassGUID.equals(theCls.getUniqueID()) )
			{
				if ( theCls.isContributor() )
				{
					theFoundClass = theCls.getContributee();
				}
				else
					theFoundClass = theCls;
				// The matched class's subtree is skipped.
				skipThisSubtree();
			}
		}

		// avoid descending into Contributions
		public void visitNode(CompositeNode theNode)
		{
			// Contribution subtrees are skipped here too, so a class nested in a Contribution is
			// never matched.
			if (theNode instanceof ProcessClass.Contribution)
			skipThisSubtree();
		}
		
		private String soughtClassGUID;
		private ProcessClass theFoundClass = null;		
	}
	
	/**
	 * Skipping an inactive operation keeps its parameters and associations unresolved.
	 */
	public void visitOperation(CompositeNode theNode)
	{
// just cut it, not transvers it
ProcessOperation theOper = (ProcessOperation)theNode;
if (!theOper.isActive())
	this.skipThisSubtree();
	}
	
	
	public void visitClass(CompositeNode theNode)
	{
// just cut it, not transvers it
ProcessClass theClass = (ProcessClass)theNode;
if (!theClass.isActive())
	this.skipThisSubtree();
	}
	
	/**
	 * Only the constructor sets this, and it is read on each locator launch.
	 */
	private CompositeNode _root;
}
