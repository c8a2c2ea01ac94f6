/*
 * Installs a Metal tree UI whose mouse handling holds back reselection when an already selected
 * row is pressed, so a multiple selection survives the press that starts a drag.
 * createMouseListener gives the inherited tree UI a MouseHandler, which calls back through the
 * protected wrappers checkForClick, startEdit and selectPath into the inherited expand, edit and
 * selection helpers. The handler records the pressed path in alreadySelectedPath and applies the
 * deferred selection on release only when the same path comes back. A right-click that leaves
 * fewer than two rows selected makes the row under the pointer the only selection.
 */
package com.bravoria.rpw.compositetreeview;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;

/**
 * Metal tree UI that keeps a multiple selection when an already selected path
 * is pressed, so the whole selection can be dragged. The selection is only
 * changed when the mouse is released on that path.
 */
public class MultiDragMetalTreeUI extends MetalTreeUI {
	public static ComponentUI createUI(JComponent x) {
		return new MultiDragMetalTreeUI();
	}

	protected MouseListener createMouseListener() {
		return new MouseHandler(this);
	}

    public static class MouseHandler extends MouseAdapter {
        /**
         * Path that was already selected when pressed, kept until release; null when the press
         * changed the selection itself.
         */
        private TreePath alreadySelectedPath;
        private final MultiDragMetalTreeUI ui;

        public MouseHandler(MultiDragMetalTreeUI ui) {
            this.ui = ui;
            alreadySelectedPath = null;
        }

        public void mousePressed(MouseEvent e) {
            if (this.ui.getTree() == null || !this.ui.getTree().isEnabled()) {
                return;
            }
            this.ui.getTree().requestFocus();
            TreePath path = this.ui.getClosestPathForLocation(this.ui.getTree(), e.getX(), e.getY());
            if (path != null) {
                Rectangle bounds = this.ui.getPathBounds(this.ui.getTree(), path);
                if (e.getY() > bounds.y + bounds.height)
                    return;
                // Only the left button can toggle an expand handle; other buttons still go on to
                // editing and selection.
                if (SwingUtilities.isLeftMouseButton(e))
                    this.ui.checkForClick(path, e.getX(), e.getY());
                int xPos = e.getX();
                // Only presses inside the row's horizontal extent edit or select, so a press on
                // the expand handle left of bounds.x leaves the selection alone.
                if (xPos > bounds.x && xPos <= bounds.x + bounds.width) {
                    if (!this.ui.startEdit(path, e)) {
                        // Leaves the selection untouched here so a drag gesture starting now
                        // carries every selected node.
                        if (this.ui.getTree().isPathSelected(path)) {
                            alreadySelectedPath = path;
                        } else {
                            alreadySelectedPath = null;
                            this.ui.selectPath(path, e);
                        }
                    }
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (this.ui.getTree() == null || !this.ui.getTree().isEnabled()) {
                alreadySelectedPath = null;
                return;
            }
            TreePath path = this.ui.getClosestPathForLocation(this.ui.getTree(), e.getX(), e.getY());
            if (path != null) {
                Rectangle bounds = this.ui.getPathBounds(this.ui.getTree(), path);
                if (e.getY() > bounds.y + bounds.height)
                    return;
                int xPos = e.getX();
                // Compared by identity, not equals, against the path recorded on press; on a match
                // the deferred selectPath narrows or toggles the selection as a plain click would.
                if (xPos > bounds.x && xPos <= bounds.x + bounds.width && alreadySelectedPath == path)
                    this.ui.selectPath(path, e);
            }
            alreadySelectedPath = null;
        }
    }

	protected JTree getTree() {
		return tree;
	}

	protected void checkForClick(TreePath path, int x, int y) {
		checkForClickInExpandControl(path, x, y);
	}

	protected boolean startEdit(TreePath path, MouseEvent e) {
		return startEditing(path, e);
	}

	protected void selectPath(TreePath path, MouseEvent e) {
		selectPathForEvent(path, e);
	}

	protected void selectPathForEvent(TreePath path, MouseEvent event) {
		super.selectPathForEvent(path, event);
		// After the usual selection, a right-click with zero or one selected row forces the
		// nearest row to be the sole selection, while two or more selected rows are kept for a
		// multi-node popup.
		if (SwingUtilities.isRightMouseButton(event)
				&& getTree().getSelectionCount() < 2) {
			TreePath p = getClosestPathForLocation(getTree(), event.getX(), event.getY());
			getTree().setSelectionPath(p);
		}
	}
}
