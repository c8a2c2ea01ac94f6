package com.bravoria.rpw.processviewer;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * <p>
 * Implementation of Treemodellistener which returns whether there is
 * any changes been made from last reset in any of the tree node
 * @see javax.swing.event.TreeModelListener
 */

public class ViewerEditorTreeModelListener
         implements TreeModelListener
{
   /**
    * Whether the state of the viewer has been changed
    * from last reset.
    */
   protected boolean _isChanged = false;

   /**
    * Constructor for the tree model listener implementation.
    */
   public ViewerEditorTreeModelListener () {     
   }

   /**
   * Handles tree nodes changes events
   * @param tme the tree model event
   */
   public void treeNodesChanged(TreeModelEvent tme) {
    // Every kind of tree model event counts as a change; the event itself is never inspected.
    setStateChanged();
   }

   /**
   * Handles tree nodes insert events
   * @param tme the tree model event
   */
   public void treeNodesInserted(TreeModelEvent tme) {
     setStateChanged();
   }

   /**
   * Handles tree nodes removed events
   * @param tme the tree model event
   */
   public void treeNodesRemoved(TreeModelEvent tme) {
    setStateChanged();
   }

   /**
   * Handles tree structure changed event
   * @param tme the tree model event
   */
   public void treeStructureChanged(TreeModelEvent tme) {
     setStateChanged();
   }

   /**
   * return true if any changes have made to the tree
   * @return boolean isAnyViewChanged
   */
   public boolean isAnyViewChanged () {
     // Stays true from the first event until resetStateChanged is called; events never clear it.
     return _isChanged;
   }

   /**
   * Resets the change state so any change after
   * that will set this listener state to on
   */
   public void resetStateChanged () {
      // Call at the point from which changes should be counted; earlier events are forgotten.
      _isChanged = false;
   }

   /**
   * Sets the state of the viewer on any the event actions on Tree Model
   */
   public void setStateChanged() {
      // Can also be called directly to mark a change that raised no tree model event.
      _isChanged = true;
   }
}
