/*
 * Resolves each unresolved component dependency it visits by searching the closure node given at
 * construction for a component whose unique ID equals the dependency's designated ID. A match
 * resolves the dependency to that component and activates it. Dependencies that are already
 * resolved are left untouched.
 */
package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ComponentDependency;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class EstablishConfigurationVisitor extends DefaultConfigurationVisitor
{
	/**
	 * Root searched for every unresolved dependency; the same node serves all visits.
	 */
	private CompositeNode _insideClosure;

	public EstablishConfigurationVisitor(CompositeNode insideClosure)
	{
		_insideClosure = insideClosure;
	}
	
	public void visitComponentDependency(CompositeNode theDependency)
	{
		ComponentDependency componentDependency = (ComponentDependency) theDependency;

		if (componentDependency.isResolved() == true)
		{
			return;
		}
		
		// A fresh finder per dependency, because the finder holds the dependency it resolves; if
		// several components share the ID, each match resolves again, so the last one visited
		// wins.
		ComponentFinderVisitor componentFinder = new ComponentFinderVisitor(componentDependency);
		_insideClosure.acceptVisitor(componentFinder);
	}
	
	private class ComponentFinderVisitor extends DefaultConfigurationVisitor
	{
		private ComponentDependency dependency;
		
		public ComponentFinderVisitor(ComponentDependency componentDependency)
		{
			dependency = componentDependency;
		}
		
		public void visitComponent(CompositeNode theComponent)
		{
			ProcessComponent component = (ProcessComponent) theComponent;
			String dependencyID = dependency.getDesignatedUniqueId();
			if (component.getUniqueID().equals(dependencyID))
			{
				dependency.resolveToComponent(component);
				dependency.activate();
			}	
		}
	}
}
