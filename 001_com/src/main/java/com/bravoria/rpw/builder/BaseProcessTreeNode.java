/*
 * A process tree node that reports an error when any child is a PluginErrorNode or itself reports
 * one.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.layout.Layout;

import java.util.Enumeration;

public class BaseProcessTreeNode extends ProcessNode
{
	public BaseProcessTreeNode(String name, Layout _theLayout)
	{
		super(name, _theLayout);
		getDependentModel();
	} 
	
	public boolean hasError()
	{
		// Checks the children in order and stops at the first match; a node with no children
		// returns false.
		Enumeration children = children();
		while(children.hasMoreElements())
		{
			ProcessNode theNode = (ProcessNode)children.nextElement();
			if(theNode instanceof PluginErrorNode)
				return true;
			if(theNode.hasError())
				return true;
		}
		
		return false;
	}
	
}
