/*
 * Contract for a drag source; DragSourceAdapter calls isStartDragOk, getTransferable and move, and
 * no other member here.
 */
package com.bravoria.rpw.dnd_swt;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public interface IDragComponent {

  void move();

  int getDragAction();

  void getTransferable(DragSourceEvent e);
  
  DragSourceListener getDragSourceListener();
  
  boolean isStartDragOk(DragSourceEvent e);

}
