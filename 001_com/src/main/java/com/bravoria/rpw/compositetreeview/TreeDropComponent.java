package com.bravoria.rpw.compositetreeview;

import com.bravoria.rpw.dnd.IDropComponent;
import com.bravoria.rpw.dnd.datatransfer.FileListTransferable;
import com.bravoria.rpw.dnd.datatransfer.TreeTransferable;

import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Drop handler for a CompositeTreeView whose renderer must be a DefaultTreeCellRenderer. It
 * inserts dropped tree nodes or files.
 */
public class TreeDropComponent implements IDropComponent, Serializable {
	protected CompositeTreeView _tree = null;
	protected Color _background = null;

	/**
	 * Constructor
	 * @param tree
	 */
	public TreeDropComponent(CompositeTreeView tree) {
		// The selection color is read once here, so later renderer changes are not restored by the
		// feedback methods.
		_tree = tree;
		//store background color in order to swap colors in dragUnderFeedback()
		_background = ((DefaultTreeCellRenderer) _tree.getCellRenderer())
				.getBackgroundSelectionColor();
	}
	
	/**
	 * Alter tree renderer backround colors to display if an add is ok, or not
	 * @param isOk
	 */
	public void dragUnderFeedback(boolean isOk,
			DropTargetDragEvent dropTargetDragEvent) {
		// A red background with a black border marks a rejected target. The accepted state
		// restores the saved color and no border.
		if (!isOk) {
			DefaultTreeCellRenderer rend = (DefaultTreeCellRenderer) _tree
					.getCellRenderer();
			rend.setBorderSelectionColor(Color.black);
			rend.setBackgroundSelectionColor(Color.red);
		} else {
			DefaultTreeCellRenderer rend = (DefaultTreeCellRenderer) _tree
					.getCellRenderer();
			rend.setBorderSelectionColor(null);
			rend.setBackgroundSelectionColor(_background);
		}

		Point loc = dropTargetDragEvent.getLocation();
		TreePath dest = _tree.getPathForLocation(loc.x, loc.y);
		if (dest != null) {
			// The row under the cursor is shown as selected, which replaces the user's selection
			// during the drag.
			_tree.setSelectionPath(dest);
			// After 1500 ms, a collapsed accepted target is expanded, but only if it is still the
			// selection then.
			if (!_tree.isExpanded(dest) && isOk) {
				Timer dragTimer = new Timer();
				dragTimer.schedule(new ExpandNodeTask(this, dest, dragTimer),
						1500);
			}
		} else {
			_tree.removeSelectionPath(_tree.getSelectionPath());
		}
	}
	
	/**
	 * Determine if it's an OK add, or not
	 */
	public boolean isDragOk(DropTargetDragEvent dropTargetDragEvent) {
		return true;
	}

	/**
	 * Undo what the dragUnderFeedback() has done in color changes. This
	 * implies that the drag has left the drop zone.
	 */

	public void undoDragUnderFeedback() {
		_tree.clearSelection();
		((DefaultTreeCellRenderer) _tree.getCellRenderer())
				.setBackgroundSelectionColor(_background);
	}

	/**
	 * Adds the dropped tree nodes or files as the last children of the node
	 * under the drop location, or of the root if there is none.
	 * @param object
	 * @param dropTargetDropEvent
	 * @param flavor
	 * @return whether the drop was added
	 */
	public boolean add(Object object, DropTargetDropEvent dropTargetDropEvent,
			DataFlavor flavor) {
		boolean success = false;

		// get the position
		TreePath threadDestPath = null;
		Point localPoint = dropTargetDropEvent.getLocation();
		int closestRow =_tree.getRowForLocation(localPoint.x, localPoint.y);

		// getRowForLocation returns -1 off any row, and the drop then goes to the root.
		if (-1 == closestRow) {
			TreeNode ptnRoot = (TreeNode) _tree.getModel().getRoot();
			threadDestPath = new TreePath(ptnRoot);
		} else {
			threadDestPath = _tree.getClosestPathForLocation(localPoint.x,
					localPoint.y);
		}

		//grab parent
		MutableTreeNode parent = (MutableTreeNode) threadDestPath
				.getLastPathComponent();
		//store location to insert child into parent
		closestRow = parent.getChildCount();

		// Any other flavor returns false without inserting.
		if (flavor.equals(TreeTransferable._treeNodeFlavor)) {
			success = addTreeNodes(dropTargetDropEvent, (Vector) object,
					parent, closestRow);
		} else if (flavor.equals(FileListTransferable._fileListFlavor)) {
			Vector objectList = new Vector();
			// A non-Vector List is copied into a Vector; each element must be a File.
			if (!(object instanceof Vector)) {
				List ls = (List) object;
				Iterator lsIterator = ls.iterator();
				while (lsIterator.hasNext()) {
					File file = (File) lsIterator.next();
					objectList.addElement(file);
				}
			} else {
				objectList = (Vector) object;
			}
			success = addFileList(objectList, parent, closestRow);
		}
		return success;
	}//end of add()


	/**
	 * Add copies of the given tree nodes to the parent.
	 * @param treeNodeList The tree nodes to add
	 * @return Was add succesful?
	 */
	protected boolean addTreeNodes(DropTargetDropEvent dropEvent,
			Vector treeNodeList, MutableTreeNode parent, int closestRow) {
		dropEvent.getDropAction();
		MutableTreeNode treeNode = null;
		for (int j = 0; j < treeNodeList.size(); j++) {
			treeNode = (MutableTreeNode) treeNodeList.elementAt(j);

			// Rejects dropping a node onto itself, onto its own child, or onto its current parent.
			// Each rejection beeps and returns false, and nodes inserted earlier in the loop stay
			// inserted.
			if (parent.equals(treeNode)) {
				_tree.getToolkit().beep();
				return false;
			}

			if (parent.getParent() != null) {
				if (parent.getParent().equals(treeNode)) {
					_tree.getToolkit().beep();
					return false;
				}
			}

			if (treeNode.getParent() != null && treeNode.getParent().equals(parent)) {
				_tree.getToolkit().beep();
				return false;
			}

			if (!parent.getAllowsChildren()) {
				_tree.getToolkit().beep();
				return false;
			}

			// A copy is inserted and the original is left in place. Removal from the source
			// depends on the drag component's move().
			MutableTreeNode newNode = cloneTreeNode(treeNode);
			DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
			// Every node is inserted at the same index, so they end up in reverse order. Example:
			// with 2 children, dropping A then B gives children 0, 1, B, A.
			treeModel.insertNodeInto(newNode, parent, closestRow);
		}
		return true;
	}

	/**
	 * Copies the node's subtree into new nodes whose user objects are the
	 * original nodes.
	 */
	protected MutableTreeNode cloneTreeNode(MutableTreeNode inputMutableTreeNode)
    {
        DefaultMutableTreeNode outputMutableTreeNode = null;
        // The copy's user object is the original node itself, so the renderer shows the original's
        // toString.
        outputMutableTreeNode = new DefaultMutableTreeNode(inputMutableTreeNode);
        int nkids = inputMutableTreeNode.getChildCount();
        for (int i = 0; i < nkids; i++) {
            MutableTreeNode inputChild = (MutableTreeNode) inputMutableTreeNode.getChildAt(i);
            // Recursive, so the whole subtree is copied with child order kept.
            outputMutableTreeNode.insert(cloneTreeNode(inputChild), i);
        }
        return outputMutableTreeNode;
    }
	
	/**
	 * Add a file list to the tree
	 */
	protected boolean addFileList(Vector fileNodeList,
			MutableTreeNode parent, int closestRow) {
		boolean success = false;
		DefaultMutableTreeNode fvoNode = null;

		for (int j = 0; j < fileNodeList.size(); j++) {
			// Each File becomes the user object of a new node. Inserting at one index reverses the
			// list, and an empty list returns false.
			fvoNode = new DefaultMutableTreeNode((File) fileNodeList.elementAt(j));
			if (parent.equals(fvoNode)) {
				_tree.getToolkit().beep();
				return false;
			}

			if (parent.getParent() != null) {
				//same folder as parent
				if (parent.getParent().equals(fvoNode)) {
					_tree.getToolkit().beep();
					return false;
				}
			}

			if (fvoNode.getParent() != null) {

				if (fvoNode.getParent().equals(parent)) {
					_tree.getToolkit().beep();
					return false;
				}
			}

			if (!parent.getAllowsChildren()) {
				_tree.getToolkit().beep();
				return false;
			}

			DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
			treeModel.insertNodeInto(fvoNode, parent, closestRow);
			success = true;
		}
		return success;
	}

	/**
	 * One-shot task that cancels its own Timer after running, so each timer's thread ends.
	 */
	protected static class ExpandNodeTask extends TimerTask {
		private TreePath _path = null;
		private Timer _timer = null;
		private final TreeDropComponent component;
		public ExpandNodeTask(TreeDropComponent component, TreePath path, Timer timer) {
            this.component = component;
            _path = path;
			_timer = timer;
		}
		public void run() {
			if (component._tree != null && _path != null) {
				if (component._tree.getSelectionPath() != null && component._tree.getSelectionPath().equals(_path)) {
					component._tree.expandPath(_path);
				}
			}
			_timer.cancel();
			_timer = null;
			this.cancel();
		}
	}



}
