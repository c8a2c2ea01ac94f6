/*
 * Editor variant of ViewerDropComponent that filters file drops and refuses some of them with a
 * beep. Every drop it accepts is handed to the superclass for insertion or icon assignment.
 */
package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.compositetreeview.CompositeTreeView;
import com.bravoria.rpw.processview.Bookmark;

import java.io.File;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class ViewerEditorDropComponent extends ViewerDropComponent {

  public ViewerEditorDropComponent(CompositeTreeView tree) {
    super(tree);
  }

  protected boolean addFileList(Vector objectToDrop, MutableTreeNode parent, int row) {
    Bookmark bookmarkToDrop = null;
    Bookmark parentBookmark = (Bookmark)parent;
    DefaultTreeModel model = (DefaultTreeModel)_tree.getModel();
    if(parent.getParent() != null) {
      if(objectToDrop.size() == 1) {
        File file = (File)objectToDrop.elementAt(0);
        // For a single file on a non-root node, an icon dropped on a content-library bookmark is
        // refused. A drop onto a node that already has a file, or any icon drop, is passed on
        // unchanged.
        if(parentBookmark.isFromContentLibrary() && isIconFile((File)file)) {
          _tree.getToolkit().beep();
          return false;  
        } else if(parentBookmark.getFileName() != null || isIconFile(file)) {
          return super.addFileList(objectToDrop, parent, row);
        }
      }
    }      
    // Reached only when the single file is not an icon and the node has no file. As a result, the
    // superclass branch that attaches a file to such a node is never taken from here.
    if((parent.getParent() != null) && (parentBookmark.getFileName() == null) && (objectToDrop.size() == 1)) {
      _tree.getToolkit().beep();
      return false;
    }
    return super.addFileList(objectToDrop, parent, row);
  }
}
