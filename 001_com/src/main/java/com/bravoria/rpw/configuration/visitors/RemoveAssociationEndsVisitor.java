/*
 * During a configuration walk, strips dependency ends from components and association ends from
 * classes. Each visit method finds the end type by name the first time it runs and caches it in a
 * static field; a missing class becomes a NoClassDefFoundError. It then builds a SelectedChildList
 * of the node's children of that type and removes each child the list yields from the node.
 */
package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ComponentDependency;
import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.Iterator;

public class RemoveAssociationEndsVisitor extends DefaultConfigurationVisitor
{

	public void visitComponent(CompositeNode theComponent)
	{
		// The cast requires a ProcessComponent; any other node type passed here throws
		// ClassCastException.
		ProcessComponent theProcComponent = (ProcessComponent) theComponent;
		Class cl;
		// The lookup by name runs only while the cache is null, so later calls reuse the cached
		// Class.
		if (componentDependencyEndClass != null)
		{
			cl = componentDependencyEndClass;
		}
		else
		{
			try
			{
				cl = Class.forName("com.bravoria.rpw.abstractelements.ComponentDependency$ComponentDependencyEnd");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			componentDependencyEndClass = cl;
		}
		// get the compnent ends | doesn't matter if they're active or not
		CompositeNode.SelectedChildList depList = theProcComponent.new SelectedChildList(cl);
		Iterator theComponentEnds = depList.iterator();
		while (theComponentEnds.hasNext())
		{
			ComponentDependency.ComponentDependencyEnd theDepEnd = (ComponentDependency.ComponentDependencyEnd) theComponentEnds.next();
			theProcComponent.removeChild(theDepEnd);
		}		
	}
	
	public void visitClass(CompositeNode theClass)
	{
		// The cast requires a ProcessClass; any other node type throws ClassCastException.
		ProcessClass theProcClass = (ProcessClass) theClass;
		Class cl;
		if (associationEndClass != null)
		{
			cl = associationEndClass;
		}
		else
		{
			try
			{
				cl = Class.forName("com.bravoria.rpw.abstractelements.ElementAssociation$AssociationEnd");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			associationEndClass = cl;
		}
		CompositeNode.SelectedChildList assocList = theProcClass.new SelectedChildList(cl);
		Iterator theAssocEnds = assocList.iterator(); 
		while (theAssocEnds.hasNext())
		{
			ElementAssociation.AssociationEnd theAssocEnd = (ElementAssociation.AssociationEnd) theAssocEnds.next();
			theProcClass.removeChild(theAssocEnd);
		}
	}
	
	/**
	 * Both caches are static, so all instances share them, and they stay null until the matching
	 * visit method first runs.
	 */
	static Class componentDependencyEndClass;
	static Class associationEndClass;
}
