package com.bravoria.rpw.layout.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.layout.LayoutNode;

/**
 * This visitor class is responsible for refreshing the presentation
 * names of all layout nodes that have a file reference.
 */
public class RefreshPresentationNamesVisitor extends CompositeVisitor
{
	/**
	 * Constructs a new RefreshPresentationNamesVisitor
	 */
	public RefreshPresentationNamesVisitor()
	{}
	
	/**
	 * Visits a LayoutNode by refreshing its presentation name.
	 * @param theLayoutNode LayoutNode to visit
	 */
	public void visitLayoutNode(CompositeNode theLayoutNode)
	{
		// Extends CompositeVisitor directly, so every callback is listed here. Only layout nodes
		// are refreshed; folders, files, components, classes and operations are left unchanged.
		LayoutNode node = (LayoutNode) theLayoutNode;
		
		// Nodes without a file reference keep their current presentation name.
		if ( node.hasFileReference() )
		{
			node.refreshPresentationName();	
		}
	}
	
	/**
	 * Ignores this event.
	 * @param theFolder LayoutFolder to visit
	 */
	public void visitFolder(CompositeNode theFolder)
	{}
	
	/**
	 * Ignores this event.
	 * @param theFile LayoutFile to visit
	 */
	public void visitFile(CompositeNode theFile)
	{}
	
	/**
	 * Ignores this event.
	 * @param theComponent ProcessComponent to visit
	 */
	public void visitComponent(CompositeNode theComponent)
	{}	

	/**
	 * Ignores this event.
	 * @param theClass ProcessClass to visit.
	 */
	public void visitClass(CompositeNode theClass)
	{}
	
	/**
	 * Ignores this event.
	 * @param theOperation ProcessOperation to visit
	 */
	public void visitOperation(CompositeNode theOperation)
	{}
}
