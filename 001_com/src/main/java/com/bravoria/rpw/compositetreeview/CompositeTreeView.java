package com.bravoria.rpw.compositetreeview;

import com.bravoria.rpw.dnd.CustomDnDConstants;
import com.bravoria.rpw.dnd.DragGestureAdapter;
import com.bravoria.rpw.dnd.DragSourceAdapter;
import com.bravoria.rpw.dnd.DropTargetAdapter;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * JTree with popup menus, drag and drop and autoscroll. The model must be a DefaultTreeModel,
 * because the TreeChangeListener methods cast to it.
 */
public class CompositeTreeView extends JTree implements TreeChangeListener, Autoscroll {

	private PopupListener _popupListener = null;
	private TreePopupMenuAdapter _popupMenuAdapter = null;
	private TreeDragComponent _treeDragComponent = null;
	private TreeDropComponent _treeDropComponent = null;
	private DragSourceAdapter _dragSourceAdapter = null;
	private DragGestureAdapter _dragGestureAdapter = null;
	private DropTargetAdapter _dropTargetAdapter = null;

	private DropTarget _dropTarget = null;

	public CompositeTreeView(TreeNode root, TreeCellRenderer cellRenderer) {
		super(root);
		setCellRenderer(cellRenderer);
		// The root is hidden, so root handles are shown to let the top-level children be expanded.
		setRootVisible(false);
		setShowsRootHandles(true);
		putClientProperty("JTree.lineStyle", "Angled");
	}

	public void enablePopup(TreePopupMenuAdapter popupMenuAdapter) {
		setPopupDetection(popupMenuAdapter);
	}

	public void disablePopup() {
		setPopupDetection(null);
	}

	public void setRootVisible() {
		setRootVisible(true);
	}

	/**
	 * Enables dragging from this tree. ACTION_MOVE_NO_REMOVE drags as a move
	 * that leaves the source nodes in place.
	 * 
	 * @param actions
	 */
	public void enableDragSource(int actions) {
		TreeDragComponent treeDragComponent = null;
		// ACTION_MOVE_NO_REMOVE is not a DnDConstants value. It becomes ACTION_MOVE for the
		// gesture recognizer, and TreeDragAsLinkComponent leaves the source nodes where they are.
		if (actions == CustomDnDConstants.ACTION_MOVE_NO_REMOVE)
		{
			treeDragComponent = new TreeDragAsLinkComponent(this);
			actions = DnDConstants.ACTION_MOVE;
		} else {
			treeDragComponent = new TreeDragComponent(actions, this);
		}

		enableDragSource(actions, treeDragComponent);
	}

	/**
	 * 
	 * @param actions
	 * @param dragComponent
	 */
	public void enableDragSource(int actions, TreeDragComponent dragComponent) {
		// The same mapping is applied when the caller supplies the component. The component alone
		// then decides whether source nodes are removed.
		if (actions == CustomDnDConstants.ACTION_MOVE_NO_REMOVE) {
			actions = DnDConstants.ACTION_MOVE;
		}

		_treeDragComponent = dragComponent;

		DragSource defaultDragSource = DragSource.getDefaultDragSource();
		// The move cursor is used unless actions is exactly ACTION_COPY, so ACTION_COPY_OR_MOVE
		// also gets the move cursor.
		Cursor dragCursor = DragSource.DefaultMoveDrop;

		if (actions == DnDConstants.ACTION_COPY) {
			dragCursor = DragSource.DefaultCopyDrop;
		}

		_dragGestureAdapter = new DragGestureAdapter(_treeDragComponent, dragCursor);
		_dragSourceAdapter = new DragSourceAdapter(_treeDragComponent);
		// The component hands this adapter out through getDragSourceListener.
		_treeDragComponent.setDragSourceListener(_dragSourceAdapter);
		defaultDragSource.createDefaultDragGestureRecognizer(this, actions, _dragGestureAdapter);
	}

	/**
	 * Enables dropping onto this tree.
	 * 
	 * @param acceptableActions
	 * @param acceptableFlavors
	 * @param treeDropComponent
	 */
	public void enableDropTarget(int acceptableActions, DataFlavor[] acceptableFlavors, TreeDropComponent treeDropComponent) {
		if (acceptableActions == CustomDnDConstants.ACTION_MOVE_NO_REMOVE)
		{
			// Mapped before the DropTarget is built, since it only knows the standard action
			// values.
			acceptableActions = DnDConstants.ACTION_MOVE;
		}

		_treeDropComponent = treeDropComponent;

		_dropTargetAdapter = new DropTargetAdapter(_treeDropComponent, acceptableActions, acceptableFlavors);
		_dropTarget = new DropTarget(this, acceptableActions, _dropTargetAdapter, true);
		_dropTarget.setActive(true);
	}

	public void nodeChanged(MutableTreeNode node) {
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.nodeChanged(node);
	}

	public void nodeStructureChanged(MutableTreeNode node) {
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.nodeStructureChanged(node);
	}

	/**
	 * Replaces the selection with the path to the node. The node must be a DefaultMutableTreeNode
	 * in this tree's model.
	 */
	public void nodeSelectionChanged(MutableTreeNode node) {
		removeSelectionPath(getSelectionPath());
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
		TreePath path = new TreePath(treeNode.getPath());
		setSelectionPath(path);
	}

	/**
	 * Scroll if the cursor is near the border.
	 * Insets are measured from the component bounds to the edges of the visible
	 * rectangle, plus a margin inside the visible rectangle
	 */
	public Insets getAutoscrollInsets() {
		// Example: the visible rectangle starts at y=200 with height 300 in a tree 1000 high. The
		// top inset is 250 and the bottom is 1000-500+50=550, so scrolling starts within 50 px of
		// the visible edges.
		int scrollMargin = 50;
		Rectangle r = getVisibleRect();
		Insets si = new Insets(r.y + scrollMargin, r.x + scrollMargin, getHeight() - (r.y + r.height) + scrollMargin, getWidth() - (r.x + r.width) + scrollMargin);
		return si;
	}

	/**
	 * Autoscroll when inside scroll region.
	 * 
	 * @param cursorLocn
	 */
	public void autoscroll(Point cursorLocn) {
		Rectangle rect;
		// Used when there is no row, for example in an empty tree, where getRowBounds gives null.
		int size = 30; // min or default size
		int closestRow = getClosestRowForLocation(cursorLocn.x, cursorLocn.y);
		rect = getRowBounds(closestRow);

		TreePath cpath = getClosestPathForLocation(cursorLocn.x, cursorLocn.y);

		getPathBounds(cpath);

		if (rect != null) {
			size = (int) rect.getHeight();
		}
		// Creates rectangle (the size of the row) around the cursor.
		// Scrolls to that rectangle.
		int hsize = size / 2;
		// Example: with a row height of 20 and the cursor at (100,400), the rectangle is
		// (90,390,20,20), so each call scrolls by about one row.
		rect = new Rectangle(cursorLocn.x - hsize, cursorLocn.y - hsize, size, size);
		scrollRectToVisible(rect);
	}

	/**
	 * Sets popup detection on or off based on the popupMenuAdapter's set value.
	 * If the adapter is not null, it will turn popup detection on utilizing the
	 * the adapter, otherwise it will be turned off.
	 */
	private void setPopupDetection(TreePopupMenuAdapter popupMenuAdapter) {
		// A non-null adapter replaces the previous one. The mouse listener is added only once, so
		// enabling twice does not show two popups.
		if (popupMenuAdapter != null) {
			_popupMenuAdapter = popupMenuAdapter;
			_popupMenuAdapter.setTreeChangeListener(this);

			if (_popupListener == null) {
				_popupListener = new PopupListener(this);
				addMouseListener(_popupListener);
			}
		} else {
			_popupMenuAdapter = null;

			if (_popupListener != null) {
				removeMouseListener(_popupListener);
			}

			_popupListener = null;
		}
	}

	/**
	 * Used to determine if a popup menu should be opened. And if so, what
	 * popup menu.
	 */
	static class PopupListener extends MouseAdapter {
        private final CompositeTreeView view;

        public PopupListener(CompositeTreeView view) {
            this.view = view;
        }
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				// The cast assumes this listener is only attached to a CompositeTreeView.
				TreePath[] selPaths = ((CompositeTreeView) e.getComponent()).getSelectionPaths();
				// With more than one path selected, the menu is for the whole selection wherever
				// the click lands. Otherwise it is for the node under the cursor, and no menu
				// opens if the click misses a row.
				if (selPaths != null && selPaths.length > 1) {
					Vector selNodes = new Vector();

					for (int i = 0; i < selPaths.length; i++) {
						TreePath selPath = selPaths[i];
						if (selPath != null) {
							MutableTreeNode selectedMutableTreeNode = (MutableTreeNode) selPath.getLastPathComponent();
							selNodes.addElement(selectedMutableTreeNode);
						}
					}

					if (this.view._popupMenuAdapter.isMenuAvailable(selNodes)) {
						JPopupMenu menu = this.view._popupMenuAdapter.getMenu(selNodes);
						menu.show(e.getComponent(), e.getX(), e.getY());
					}
				} else {
					TreePath selPath = ((CompositeTreeView) e.getComponent()).getPathForLocation(e.getX(), e.getY());
					if (selPath != null) {
						MutableTreeNode selectedMutableTreeNode = (MutableTreeNode) selPath.getLastPathComponent();

						if (this.view._popupMenuAdapter.isMenuAvailable(selectedMutableTreeNode)) {
							JPopupMenu menu = this.view._popupMenuAdapter.getMenu(selectedMutableTreeNode);
							menu.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				}
			}
		}
	}// end of popup menu listener
}
