package com.bravoria.rpw.compositetreeview;

import javax.swing.tree.MutableTreeNode;

/**
 * Callbacks a popup menu adapter uses to report changes. CompositeTreeView applies them to its
 * DefaultTreeModel and selection.
 */
public interface TreeChangeListener
{
	/**
	 * Indicate that an node has been modified
	 * @param node
	 */
	public void			nodeChanged(MutableTreeNode node);


	/**
	 * Indicate that a node structure has changed, ie: files, directories, children, etc.
	 * @param node
	 */
	public void			nodeStructureChanged(MutableTreeNode node);


	/**
	 * Indicate that the node has been selected
	 * @param node
	 */
	public void			nodeSelectionChanged(MutableTreeNode node);
}
