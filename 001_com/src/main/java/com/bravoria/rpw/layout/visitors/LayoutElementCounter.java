/*
 * Counts every node passed to any of the six layout visit callbacks, one per call, in a single
 * running total read through getNumberOfNodes.
 */
package com.bravoria.rpw.layout.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;

/**
 * This Visitor class simply counts up the number of nodes in a 
 * layout.
 */
public class LayoutElementCounter extends DefaultLayoutVisitor
{
	/**
	 * Never reset, so reusing one instance for a second traversal adds to the first total.
	 */
	int theNumNodes = 0;
	
	public void visitLayoutNode(CompositeNode theLayoutNode)
	{
		theNumNodes ++;
	}
	public void visitFolder(CompositeNode theFolder)
	{
		theNumNodes ++;
	}
	
	public void visitFile(CompositeNode theFile)
	{
		theNumNodes ++;
	}
	
	public void visitComponent(CompositeNode theComponent)
	{
		theNumNodes ++;
	}
	
	public void visitClass(CompositeNode theClass)
	{
		theNumNodes ++;
	}
	
	public void visitOperation(CompositeNode theOperation)
	{
		theNumNodes ++;
	}
	
	public int getNumberOfNodes()
	{
		return theNumNodes;
	}
}
