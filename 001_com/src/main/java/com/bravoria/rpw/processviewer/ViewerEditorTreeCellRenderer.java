package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.processview.Bookmark;

import java.awt.Component;

import javax.swing.JTree;

/**
 * Tree cell renderer of the process view editor: while all elements are shown
 * (the visibility filter removed), the nodes set invisible are drawn disabled; so are the
 * nodes the synchronizer disabled because the configuration no longer holds them.
 */
public class ViewerEditorTreeCellRenderer extends ViewerTreeCellRenderer
{
    protected boolean _isShowAll = false;

    public ViewerEditorTreeCellRenderer(ViewerEditorIconManager manager)
    {
        super(manager);
    }

    /**
     * Sets whether the invisible nodes are shown too.
     * @param isShowAll true when every node is shown
     */
    public void setShowAll(boolean isShowAll)
    {
        _isShowAll = isShowAll;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                        boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The base renderer sets up the label first; the setEnabled below must follow it to take
        // effect.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // The visibility test matters only while everything is shown; with the filter applied,
        // invisible nodes never reach the renderer.
        setEnabled(tree.isEnabled() && ((Bookmark) value).isEnabled() && (!_isShowAll || ((Bookmark) value).isVisible()));

        return this;
    }
}
