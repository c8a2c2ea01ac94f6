package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.compositetreeview.CompositeTreeView;
import com.bravoria.rpw.compositetreeview.TreePopupMenuAdapter;
import com.bravoria.rpw.dnd.datatransfer.FileListTransferable;
import com.bravoria.rpw.dnd.datatransfer.TreeTransferable;
import com.bravoria.rpw.processview.Bookmark;

import java.awt.datatransfer.DataFlavor;

/**
 * Extending the ViewerTabPanel to support the right click and drag and drop functions
 */

public class ViewerEditorTabPanel extends ViewerTabPanel {
       
  /**
   * Builds the tree view for the bookmark and registers the bookmark and the view under the same
   * identifier, so both lists stay keyed alike.
   */
  protected void createTreeView(Bookmark bookmark, String identifier, boolean dndEnabled, int dndActions,
                              boolean dropEnabled, int dropActions, boolean editableTree, TreePopupMenuAdapter adapter, ViewerTreeCellRenderer cellRenderer) {
     
    _bookmarkList.put(identifier, bookmark);

    // add the current tree view to the tab panel
    if( cellRenderer == null) cellRenderer = new ViewerTreeCellRenderer();
    CompositeTreeView treeView = new CompositeTreeView(bookmark, cellRenderer);

    //enable drag
    if (dndEnabled)
        treeView.enableDragSource(dndActions);

    //enable drop
    if (dropEnabled) {
        
        // Drops are accepted only as tree nodes or as a file list; other flavors are not offered
        // to the drop component.
        DataFlavor[] accFlavors = {TreeTransferable._treeNodeFlavor,FileListTransferable._fileListFlavor};

        //enable drop
        treeView.enableDropTarget(dropActions,
                                  accFlavors,
                                  new ViewerEditorDropComponent(treeView));

    }

    // Editable tree
    treeView.setEditable(editableTree);

    //enable pop up
    if (adapter != null)
     treeView.enablePopup(adapter);

    // The view is stored only after drag, drop, editing and popup are configured.
    _treeViewList.put(identifier, treeView);
  }
}
