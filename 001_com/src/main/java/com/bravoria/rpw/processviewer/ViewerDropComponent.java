package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.compositetreeview.CompositeTreeView;
import com.bravoria.rpw.compositetreeview.TreeDropComponent;
import com.bravoria.rpw.processview.Bookmark;

import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * Drop handler for bookmark trees: inserts copies of dragged bookmarks, or turns dropped files
 * into bookmarks or icons.
 */
public class ViewerDropComponent extends TreeDropComponent {

  public ViewerDropComponent(CompositeTreeView tree) {
    super(tree);
  }

  /**
   * The first rejected node ends the drop with a beep and false; nodes inserted earlier in the
   * same loop stay in the parent.
   */
  protected boolean addTreeNodes(DropTargetDropEvent dropTargetDropEvent, Vector objectToDrop, MutableTreeNode parent, int row) {
    dropTargetDropEvent.getDropAction();
    Bookmark nodeToDrop = null;
    // The drop parent must be a Bookmark, otherwise the cast throws.
    Bookmark parentBookmark = (Bookmark)parent;
    DefaultTreeModel model = (DefaultTreeModel)_tree.getModel();
    boolean isChanged = false;
    for(int i=0; i<objectToDrop.size(); i++) {
      // First check the correct node
      nodeToDrop = (Bookmark)objectToDrop.elementAt(i);
      // cannot drag / drop to the same parent or cannot drag / drop to the child of the same parent or
      // cannot drag / drop the same node or cannot drag / drop to the same bookmark
      if((parentBookmark.equals((Bookmark)nodeToDrop)) ||
         ((parentBookmark.getParent() != null) && (((Bookmark)parentBookmark.getParent()).equals((Bookmark)nodeToDrop))) ||
         ((((Bookmark)nodeToDrop.getParent()).equals(parentBookmark)))) {
        _tree.getToolkit().beep();
        return false;
      } else if(!parent.getAllowsChildren()) { // have to check the parent first
        _tree.getToolkit().beep();
        return false;
      } else { // insert the child into the correct parent
        // New children go after the existing ones; for bookmarks the position comes from
        // getActualChildCount.
        int rowIndex = parent.getChildCount();
        if(parent instanceof Bookmark) {
          rowIndex = ((Bookmark)parent).getActualChildCount();
        }
        // A clone is inserted, so the dragged node itself is not taken from its current parent.
        parent.insert((Bookmark)nodeToDrop.clone(), rowIndex);
        isChanged = true;
      }      
    }
    // One structure event for the parent after all insertions, and none if nothing was inserted.
    if(isChanged) {
      model.nodeStructureChanged(parent);
    }
    return true;
  }

  /**
   * Three cases: one icon file on a non-root node sets that node's icons; a root target, a target
   * that already has a file, or several files each become a child bookmark; otherwise the single
   * file becomes the target's own file.
   */
  protected boolean addFileList(Vector objectToDrop, MutableTreeNode parent, int row) {
    Bookmark bookmarkToDrop = null;
    Bookmark parentBookmark = (Bookmark)parent;
    DefaultTreeModel model = (DefaultTreeModel)_tree.getModel();
      if(parent.getParent() != null) {
        if(objectToDrop.size() == 1) {
          File file = (File)objectToDrop.elementAt(0);
          // The icon shortcut applies only to single-file drops onto non-root nodes.
          if(isIconFile(file)) {
            // We are trying to place a bookmap on an existing node, this is the icon
            parentBookmark.setOpenIconName(file.getAbsolutePath());
            // Open and closed icons both take the same absolute path.
            parentBookmark.setClosedIconName(file.getAbsolutePath());
            model.nodeStructureChanged(parentBookmark);
            return true;            
          }
        }
      }      
      if((parent.getParent() == null) || (parentBookmark.getFileName() != null) || (objectToDrop.size() != 1)) {
        boolean isChanged = false;
        for(int i=0; i<objectToDrop.size(); i++) {
          File fileToDrop = (File)objectToDrop.elementAt(i);
          bookmarkToDrop = new Bookmark(fileToDrop.getName());
          bookmarkToDrop.setFromContentLibrary(false);
          bookmarkToDrop.setFileName(fileToDrop.getAbsolutePath());
          // cannot drag / drop to the same parent or cannot drag / drop to the child of the same parent or
          // cannot drag / drop the same node or cannot drag / drop to the same bookmark
          if((parentBookmark.equals((Bookmark)bookmarkToDrop)) ||
             ((parentBookmark.getParent() != null) && (((Bookmark)parentBookmark.getParent()).equals((Bookmark)bookmarkToDrop))) ||
             (((Bookmark)bookmarkToDrop.getParent() != null) && (((Bookmark)bookmarkToDrop.getParent()).equals(parentBookmark)))) {
            _tree.getToolkit().beep();
            return false;
          } else if(!parent.getAllowsChildren()) { // have to check the parent first
            _tree.getToolkit().beep();
            return false;
          } else { // insert the child into the correct parent
            int rowIndex = parent.getChildCount();
            if(parent instanceof Bookmark) {
              rowIndex = ((Bookmark)parent).getActualChildCount();
            }
            parent.insert((Bookmark)bookmarkToDrop, rowIndex);
            isChanged = true;
          }
        }
        if(isChanged) {
          model.nodeStructureChanged(parent);
        }
        return true;
      } else { // This is a first draggin without html. Put it into this node.
        parentBookmark.setFileName(((File)objectToDrop.elementAt(0)).getAbsolutePath());
		parentBookmark.setFromContentLibrary(false);
        parentBookmark.setExist(true);
        model.nodeChanged(parentBookmark);
        return true;
      }
  }
  
  /**
   * Extension test is case-sensitive: "logo.GIF" is not treated as an icon.
   */
  protected boolean isIconFile(File file) {
    String filename = file.getName();
    if(filename.endsWith(".gif") || filename.endsWith(".jpg") || filename.endsWith(".bmp")) {
      return true;
    } else {
      return false;
    }
  }
}
