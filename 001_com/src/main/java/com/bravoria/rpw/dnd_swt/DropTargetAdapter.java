/*
 * Forwards SWT drop-target callbacks to an IDropComponent: entry and acceptance are vetoed by
 * setting DROP_NONE, hovering requests drag-under feedback, and a drop calls add only when the
 * shared TransferObject holds data.
 */
package com.bravoria.rpw.dnd_swt;

import com.bravoria.rpw.dnd_swt.datatransfer.TransferObject;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;

public class DropTargetAdapter implements DropTargetListener {
  
  protected IDropComponent _dropComponent = null;
  
  public DropTargetAdapter(IDropComponent dropComponent){
    _dropComponent = dropComponent;
  }
  
  public void dragEnter(DropTargetEvent e) {
    boolean result = _dropComponent.isDropValid(e);
    if (!result)
      e.detail = DND.DROP_NONE;    
  }
  
  public void dragLeave(DropTargetEvent e) {
  }
  
  public void dragOperationChanged(DropTargetEvent e) {
    // Whatever operation the user switches to is replaced by copy.
    e.detail=DND.DROP_COPY;
  }
 
  public void dragOver(DropTargetEvent e) {
    _dropComponent.dragUnderFeedback(true, e);
  }
 
  public void drop(DropTargetEvent e) {
    TransferObject tObj =TransferObject.getInstance();
    
    Object data = tObj.getData();
    // Nothing stored through setData means nothing to add, so the drop is ignored.
    if(data == null)
      return;
    _dropComponent.add(e);
  }
 
  public void dropAccept(DropTargetEvent e) {
    boolean result = _dropComponent.isDragOk(e);
    if (!result)
      e.detail = DND.DROP_NONE;
  }  
}
