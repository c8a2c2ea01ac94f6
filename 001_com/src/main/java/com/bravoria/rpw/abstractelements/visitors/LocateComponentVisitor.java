/*
 * Searches a traversed tree for the component whose unique id equals the one given at
 * construction, keeping the first match. Class subtrees are skipped because components are not
 * sought inside them. After the run, foundComponent and getLocatedComponent report the result.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;

// Locates a component by its unique id; classes are not traversed.
public class LocateComponentVisitor extends DefaultClosureVisitor
{
	private ProcessComponent component = null;
	
	private String soughtComponentGUID;
	
	public LocateComponentVisitor(String componentID)
	{
		soughtComponentGUID = componentID;
	}
	
    // interface used by client after traversal
    //----------------
    public boolean foundComponent()
    {
    	if(component != null)
    		return true;
    	else
    		return false;
    }
    
    public ProcessComponent getLocatedComponent()
    {
    	return component;
    }
    
    public void visitComponent(CompositeNode theComponent)
    {
		if(component != null)
			skipThisSubtree();

		ProcessComponent processComponent = (ProcessComponent)theComponent;
		// equals is called on the sought id, so the id given to the constructor must not be null.
		if(soughtComponentGUID.equals(processComponent.getUniqueID()))
		{
			component = processComponent;
			skipThisSubtree();
		}
	}
    
    public void visitClass(CompositeNode theClass)
    {
		skipThisSubtree();
	}
}
