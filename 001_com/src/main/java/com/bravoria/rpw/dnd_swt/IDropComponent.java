/*
 * Contract for a drop target; DropTargetAdapter uses every member here except
 * undoDragUnderFeedback.
 */
package com.bravoria.rpw.dnd_swt;

import org.eclipse.swt.dnd.DropTargetEvent;

public interface IDropComponent {
  
  void dragUnderFeedback(boolean isDragOver, DropTargetEvent e);
 
  boolean isDragOk(DropTargetEvent e);
 
  void undoDragUnderFeedback();
 
  boolean add(DropTargetEvent e);
 
  boolean isDropValid(DropTargetEvent e);

}
