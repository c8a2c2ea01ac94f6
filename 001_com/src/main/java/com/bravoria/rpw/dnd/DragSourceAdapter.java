/*
 * Follows a drag from the source side. While the pointer is over targets, it picks a drop or
 * no-drop cursor from the drop action and the actions the target accepts. After a successful drop,
 * it tells the component to remove the moved data.
 */
package com.bravoria.rpw.dnd;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.Serializable;

public class DragSourceAdapter implements DragSourceListener, Serializable
{
	protected IDragComponent _dragComponent = null;

	public DragSourceAdapter(IDragComponent c)
	{
		 _dragComponent = c;
	}

	/**
	 * Lets the drag component remove its data after a successful move drop.
	 *
	 * @param e DragSourceDropEvent
	 */
	public void dragDropEnd(DragSourceDropEvent e)
	{
		if(e.getDropSuccess())
		{
			int dragAction = _dragComponent.getDragAction();

			// Both masks need the move bit. A MOVE (2) drop from a COPY_OR_MOVE (3) component
			// calls move(), but the same drop from a COPY (1) component leaves the source data
			// alone.
			if((e.getDropAction() & DnDConstants.ACTION_MOVE) != 0 && (dragAction & DnDConstants.ACTION_MOVE) != 0)
			{
				_dragComponent.move();
			}
		}
	}

	public void dragEnter(DragSourceDragEvent e)
	{
		setDragOverFeedback(e);
	}

	public void dragOver(DragSourceDragEvent e)
	{
		setDragOverFeedback(e);
	}

	public void dragExit(DragSourceEvent e)
	{
		DragSourceContext context = e.getDragSourceContext();
		// Clearing the cursor first makes the context apply the next cursor even if it equals the
		// current one.
		context.setCursor(null);
		// Leaving a target always shows the copy no-drop cursor, whatever the action.
		context.setCursor(DragSource.DefaultCopyNoDrop);
	}

	public void dropActionChanged(DragSourceDragEvent e)
	{
		setDragOverFeedback(e);
	}

	private void setDragOverFeedback(DragSourceDragEvent e)
	{
		DragSourceContext context = e.getDragSourceContext();
		int dropOp = e.getDropAction();
		int targetAct = e.getTargetActions();

		// The result holds only the actions both sides agree on. A MOVE (2) drop over a COPY (1)
		// target gives 0 and the move no-drop cursor, while over a COPY_OR_MOVE (3) target it
		// gives 2 and the move-drop cursor.
		int ra = (dropOp & targetAct);
		Cursor c = null;
		if (ra == DnDConstants.ACTION_NONE)
		{
			if ((dropOp & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE)
				c = DragSource.DefaultMoveNoDrop;
			else
				c = DragSource.DefaultCopyNoDrop;
		}
		else
		{
			if ((ra & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE)
				c = DragSource.DefaultMoveDrop;
			else
				c = DragSource.DefaultCopyDrop;
		}
		context.setCursor(null);
		context.setCursor(c);
	}
}
