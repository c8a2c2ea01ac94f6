/*
 * Resolves component dependencies: for each dependency the traversal reaches, it runs a fresh
 * finder over the configuration node given to the constructor. That finder binds the dependency to
 * a component that supports the dependency's designated name.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ComponentDependency;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;

public class ComponentResolverVisitor extends DefaultClosureVisitor {
	
	private CompositeNode inConfiguration;
	
	public ComponentResolverVisitor(CompositeNode insideClosure) {
		inConfiguration = insideClosure;
	}
	
	public void visitComponentDependency(CompositeNode theDependency) {
		ComponentDependency componentDependency =
			(ComponentDependency) theDependency;
		ComponentFinderVisitor componentFinder =
			new ComponentFinderVisitor(componentDependency);
		// The search always covers the whole stored configuration, not just the subtree currently
		// being visited.
		inConfiguration.acceptVisitor(componentFinder);
	}
	
	private class ComponentFinderVisitor extends DefaultClosureVisitor {

		private ComponentDependency dependency;

		public ComponentFinderVisitor(ComponentDependency componentDependency) {
			dependency = componentDependency;
		}

		public void visitComponent(CompositeNode theComponent) {
			ProcessComponent component = (ProcessComponent) theComponent;
			// The isResolved check means the first matching component in traversal order wins,
			// later matches are ignored, and already resolved dependencies are left unchanged.
			if (component.supportsComponentName(dependency
					.getDesignatedComponentName())
					&& !dependency.isResolved()) {
				dependency.resolveToComponent(component);
			}
		}
	}
}
