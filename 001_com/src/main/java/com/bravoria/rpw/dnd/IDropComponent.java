/*
 * Contract a drop target implements so DropTargetAdapter can vet drags, show or clear feedback,
 * and take in dropped data.
 */
package com.bravoria.rpw.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface IDropComponent
{
	public void dragUnderFeedback(boolean ok, DropTargetDragEvent e);
	public boolean isDragOk(DropTargetDragEvent e);
	public void undoDragUnderFeedback();
	public boolean add(Object data, DropTargetDropEvent e, DataFlavor flavor);
}
