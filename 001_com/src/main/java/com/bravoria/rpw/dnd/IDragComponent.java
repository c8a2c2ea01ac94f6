/*
 * Contract a drag source implements so the adapters can get its data, listener and allowed action,
 * and have it remove moved data.
 */
package com.bravoria.rpw.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceListener;

public interface IDragComponent
{
	public void move();
	public int getDragAction();
	public Transferable getTransferable(Point dragOrigin);
	public DragSourceListener getDragSourceListener();
	public boolean isStartDragOk(DragGestureEvent e);
}
