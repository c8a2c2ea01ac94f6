/*
 * Forwards SWT drag-source callbacks to an IDragComponent, which decides whether a drag may start,
 * supplies the data, and performs move after a drag that finished with doit set.
 */
package com.bravoria.rpw.dnd_swt;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class DragSourceAdapter implements DragSourceListener {
  
  protected IDragComponent _dragComponent = null;

  public DragSourceAdapter(IDragComponent c) {
    _dragComponent = c;
  }

  public void dragStart(DragSourceEvent e) {
    boolean result = _dragComponent.isStartDragOk(e);
    e.doit = result;
    // A refused drag also reports no operation.
    if (!result)
      e.detail = DND.DROP_NONE;
  }

  public void dragSetData(DragSourceEvent e) {
    _dragComponent.getTransferable(e);
  }

  public void dragFinished(DragSourceEvent e) {
    if (e.doit) {
      _dragComponent.move();
    }
  }
}
