/*
 * Undoes resolved component dependencies by clearing the component each one points to and
 * deactivating it; other node kinds keep the visiting behaviour inherited from the default
 * configuration visitor.
 */
package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ComponentDependency;
import com.bravoria.rpw.compositetree.CompositeNode;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class DeestablishConfigurationVisitor extends DefaultConfigurationVisitor
{
	public void visitComponentDependency(CompositeNode theDependency)
	{
		ComponentDependency componentDependency = (ComponentDependency) theDependency;
		if (componentDependency.isResolved() == false)
		{
			// Unresolved dependencies are skipped, so only a dependency that currently has a
			// component is cleared and deactivated.
			return;
		}
		componentDependency.resolveToComponent(null);
		componentDependency.deactivate();
	}
}
