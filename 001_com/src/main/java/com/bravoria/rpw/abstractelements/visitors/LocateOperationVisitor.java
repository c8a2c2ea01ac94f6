/*
 * Searches a traversed tree for the operation whose unique id equals the one given at
 * construction. It keeps the first match and skips the subtree below it. Afterwards,
 * foundOperation and getLocatedOperation report the result.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;

public class LocateOperationVisitor extends DefaultClosureVisitor
{
	private ProcessOperation theFoundOperation = null;
	
	private String soughtOperationGUID;
	private CompositeNode root;
	
	public LocateOperationVisitor(String operationGUID, CompositeNode searchRoot)
	{
		soughtOperationGUID = operationGUID;
		root = searchRoot;
	}
	
    // interface used by client after traversal
    //----------------
    public boolean foundOperation()
    {
    	if(theFoundOperation != null)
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
		if(foundOperation())
			skipThisSubtree();
		
		ProcessOperation processOperation = (ProcessOperation)theOperation;
		// The comparison is called on the sought id, so that id must be non-null; an operation
		// whose own id is null simply never matches.
		if(soughtOperationGUID.equals(processOperation.getUniqueID()))
		{
			theFoundOperation = processOperation;
			skipThisSubtree();
		}
	}
}
