package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;

/**
 * Base visitor for process elements with an empty visit method
 * for each element type; subclasses override the ones they need.
 */
public class DefaultClosureVisitor extends CompositeVisitor
{
	// An open set of visiting methods
	//----------------------------------//
	
	public void visitComponent(CompositeNode theComponent)
	{
		// no action here.
	}
	
	/**
	 * Empty defaults let traversal continue, so a subclass that reacts to one element type does
	 * not stop or skip the others.
	 */
	public void visitClass(CompositeNode theClass)
	{
		
	}
	
	public void visitOperation(CompositeNode theOperation)
	{
		
	}
	
	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
		
	}
	
	public void visitOperationAssociation(CompositeNode theAssociation)
	{
		
	}
	
	public void visitOperationParameter(CompositeNode theParameter)
	{
		
	}
	
	public void visitComponentDependency(CompositeNode theDependency)
	{
		
	}
}
