/*
 * Supplies the selected nodes of a JTree as drag data and removes them from their parents after a
 * move. getTransferable snapshots the current selection into a TreeTransferable and keeps that
 * same Vector in _nodesToMove, which move later walks, so move must come after getTransferable.
 * The DragSourceListener is only stored here for the drag adapters to fetch.
 */
package com.bravoria.rpw.compositetreeview;

import com.bravoria.rpw.dnd.IDragComponent;
import com.bravoria.rpw.dnd.datatransfer.TreeTransferable;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeDragComponent implements IDragComponent, Serializable {
	protected int _dragAction = DnDConstants.ACTION_COPY_OR_MOVE;
	protected JTree _tree = null;
	protected Vector _nodesToMove = null;

	protected DragSourceListener _dragSourceListener = null;

	public TreeDragComponent(int action, JTree tree) {
		_dragAction = action;
		_tree = tree;
	}

    public void move() {
		MutableTreeNode node = null;
		MutableTreeNode parent = null;

		// Each remembered node is detached from its current parent; a node with no parent is left
		// as it is.
		for (int i = 0; i < _nodesToMove.size(); i++) {
			node = (MutableTreeNode) _nodesToMove.elementAt(i);
			DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
			parent = (MutableTreeNode) node.getParent();

			if (parent != null) {
				parent.remove(node);
			}

			// DefaultTreeModel ignores a null node here, so a parentless node fires no event.
			treeModel.nodeStructureChanged(parent);
		}
	}

	public int getDragAction() {
		return _dragAction;
	}

	public Transferable getTransferable(Point dragOrigin) {
		Vector nodesToMove = getTreeNodes(dragOrigin);
		TreeTransferable treeTransferable = new TreeTransferable(nodesToMove);
		// Kept so move acts on exactly the nodes that were put into the transfer.
		_nodesToMove = nodesToMove;
		return treeTransferable;
	}

	public DragSourceListener getDragSourceListener() {
		return _dragSourceListener;
	}

	public void setDragSourceListener(DragSourceListener dragSourceListener) {
		_dragSourceListener = dragSourceListener;
	}

	public boolean isStartDragOk(DragGestureEvent dragGestureEvent) {
		return true;
	}

	protected Vector getTreeNodes(Point dragOrigin) {
		TreePath[] cutPaths = null;
		cutPaths = _tree.getSelectionPaths();

		Vector nodeViewList = new Vector();

		// No selection yields an empty Vector; otherwise the last component of each selected path
		// is added, in selection order.
		if ((cutPaths != null) && (cutPaths.length > 0)) {
			Object fvoNode = null;
			MutableTreeNode nodeView = null;
			for (int j = 0; j < cutPaths.length; j++) {
				fvoNode = cutPaths[j].getLastPathComponent();
				nodeView = (MutableTreeNode) fvoNode;
				nodeViewList.add(nodeView);
			}

			return nodeViewList;
		} else
		{
			return nodeViewList;
		}
	}
}
