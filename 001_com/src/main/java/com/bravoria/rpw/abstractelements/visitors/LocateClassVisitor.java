package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.compositetree.CompositeNode;

// Locates a class by its unique id within the subtree of the given search root.
public class LocateClassVisitor extends DefaultClosureVisitor
{
	private ProcessClass theFoundClass = null;
	
	private String soughtClassGUID;
	private CompositeNode root;
	
	/**
	 * The search root bounds the search: every component not equivalent to it is skipped together
	 * with its contents.
	 */
	public LocateClassVisitor(String classGUID, CompositeNode searchRoot)
	{
		soughtClassGUID = classGUID;
		root = searchRoot;
	}
	
    // interface used by client after traversal
    //----------------
    public boolean foundClass()
    {
    	if(theFoundClass != null)
    		return true;
    	else
    		return false;
    }
    
    public ProcessClass getLocatedClass()
    {
    	return theFoundClass;
    }
    
    // do not continue the traversal if jumping outside the immediate part:
    public void visitComponent(CompositeNode theComponent)
    {
		// this also excludes the sub elements of other components
		if(!theComponent.isEquivalentTo(root))
			skipThisSubtree();
    }
    
    public void visitClass(CompositeNode theClass)
    {
		// Once a class has been found, the subtrees of classes visited afterwards are skipped.
		if(foundClass())
			skipThisSubtree();
		
		ProcessClass processClass = (ProcessClass)theClass;
		if(soughtClassGUID.equals(processClass.getUniqueID()))
		{
			theFoundClass = processClass;
			// Nested content of the matching class is not searched.
			skipThisSubtree();
		}
	}
}
