/*
 * Starts a drag from a component when the user makes a drag gesture. The component supplies its
 * allowed action, its data, its drag source listener and a final go-ahead through IDragComponent.
 * The adapter compares the component's action with the gesture's action and asks the component
 * whether to proceed. It then records the data in TransferableStore and hands the cursor, data and
 * listener to the gesture event.
 */
package com.bravoria.rpw.dnd;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.Serializable;

public class DragGestureAdapter implements DragGestureListener, Serializable
{
	private IDragComponent _dragComponent = null;
	/**
	 * The one-argument constructor keeps this default move cursor.
	 */
	private Cursor _cursor = DragSource.DefaultMoveDrop;

	public DragGestureAdapter(IDragComponent component)
	{
		_dragComponent = component;
	}

	public DragGestureAdapter(IDragComponent component, Cursor cursor)
	{
		_dragComponent = component;
		_cursor = cursor;
	}

	/**
	 * Starts a drag when the component's drag action is compatible with the gesture's drag action
	 * and the component agrees to start the drag.
	 *
	 * @param e
	 */
	public void dragGestureRecognized(DragGestureEvent e)
	{
		int dragAction = _dragComponent.getDragAction();
		int eventDragAction = e.getDragAction();


		// Each of the four named pairs also shares a bit, so the drag proceeds exactly when the
		// two action masks have a bit in common. For example, a COPY_OR_MOVE (3) component with a
		// COPY (1) gesture gives 3&1=1 and the drag goes ahead, while a COPY (1) component with a
		// MOVE (2) gesture gives 0 and nothing happens.
		boolean withinRegionsSelfDrop = (dragAction == DnDConstants.ACTION_MOVE && eventDragAction == DnDConstants.ACTION_COPY_OR_MOVE);
		boolean legalIntraRegionsDrag = (dragAction == DnDConstants.ACTION_COPY && eventDragAction == DnDConstants.ACTION_COPY_OR_MOVE);
		boolean legalInterRegionsDrag = (dragAction == DnDConstants.ACTION_COPY_OR_MOVE && eventDragAction == DnDConstants.ACTION_COPY);
		boolean legalRemoteRegionsDrag = (dragAction == DnDConstants.ACTION_COPY_OR_MOVE && eventDragAction == DnDConstants.ACTION_MOVE);
		boolean matchedActions = ((eventDragAction & dragAction) != 0);


		if ( withinRegionsSelfDrop || legalIntraRegionsDrag ||
			 legalInterRegionsDrag || legalRemoteRegionsDrag || matchedActions)
			 {
				if(!_dragComponent.isStartDragOk(e))
					return;

				try
				{
					Transferable transferable = _dragComponent.getTransferable(e.getDragOrigin());
					// The data is stored before startDrag, so it is already readable while the
					// drag runs.
					TransferableStore.setTransferableObject(transferable);

					DragSourceListener dsListener = _dragComponent.getDragSourceListener();
					e.startDrag(_cursor, transferable, dsListener);
				}
				catch(InvalidDnDOperationException idoe)
				{
					// A refused drag is only logged, and the stored data stays in
					// TransferableStore.
					idoe.printStackTrace();
				}

				return;
			 }
	}
}
