package com.bravoria.rpw.renders_swt;

import com.bravoria.rpw.compositetreepresentation_swt.PresentationNode;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Tree;

/**
 * Tree renderer interface
 * Implement this class to build RPW renderers.   
 *
 */
public interface TreeCellRenderer
{
	/**
	 * renders desired presentation node
	 *
	 * @param		node			desired node
	 * @param		noChildren		just this node if true
	 * @return		void
	 */		
	public void			render(PresentationNode	node, boolean noChildren);


	/**
	 * renders tree
	 *
	 * @param		aTree			SWT tree instance
	 * @return		void
	 */		
	public void				render(Tree aTree);

	/**
	 * renders path from node to root node
	 *
	 * @param		path		path to render
	 * @param		lastNode	desired node
	 * @return		void
	 */		
	public void				renderPath(ArrayList	path, PresentationNode	lastNode);

    /**
     * cleans up rendering
     *
     * @param    tree                SWT tree instance
     */
    public void             cleanup(Tree tree);
}
