package com.bravoria.rpw.compositetreeview;

import java.awt.dnd.DnDConstants;

import javax.swing.JTree;

/**
 * Drag component whose move leaves the dragged nodes in the source tree.
 */
public class TreeDragAsLinkComponent extends TreeDragComponent {
	public TreeDragAsLinkComponent(JTree tree) {
		super(DnDConstants.ACTION_MOVE, tree);
	}

	/**
	 * Empty, so a completed move never removes the dragged nodes from this tree.
	 */
	public void move() {

	}
}
