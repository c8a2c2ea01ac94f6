package com.bravoria.rpw.compositetreeview;

import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

/**
 * Supplies popup menus for one node or several. PopupListener calls isMenuAvailable before
 * getMenu, and enablePopup sets the view as the listener.
 */
public abstract class TreePopupMenuAdapter
{
	protected TreeChangeListener _treeChangeListener = null;

	public void setTreeChangeListener(TreeChangeListener listener)
	{
		_treeChangeListener = listener;
	}


	/**
	 * Whether or not there is a pop up menu for the selected node.
	 * @param node
	 * @return boolean
	 */
	public abstract boolean isMenuAvailable(MutableTreeNode node);

	/**
	 * Whether or not there is a pop up menu for the selected nodes.
	 * @param nodes
	 * @return boolean
	 */
	public abstract boolean isMenuAvailable(Vector nodes);

	/**
	 * @param node
	 * @return JPopupMenu
	 */
	public abstract JPopupMenu getMenu(MutableTreeNode node);

	/**
	 * @param nodes
	 * @return JPopupMenu
	 */
	public abstract JPopupMenu getMenu(Vector nodes);
}
