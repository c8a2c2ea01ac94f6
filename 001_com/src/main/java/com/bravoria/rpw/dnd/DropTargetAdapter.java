/*
 * Handles the target side of a drag for a component behind IDropComponent, using a list of
 * accepted data flavors and a mask of accepted actions. The drag enter, over and action-change
 * events are each checked by the component, by flavor and by action. Each is then either accepted,
 * with positive feedback, or rejected, with negative feedback. On drop it picks the first accepted
 * flavor the data offers, checks the source actions, reads the data and passes it to the
 * component's add. Finally it reports the result and clears the feedback.
 */
package com.bravoria.rpw.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.Serializable;

public class DropTargetAdapter implements DropTargetListener, Serializable
{
	/**
	 * Tried in array order, so an earlier flavor wins. This must be non-null before any drag
	 * arrives, because both flavor loops read its length.
	 */
	protected DataFlavor[] _acceptableDropFlavors = null;
	/**
	 * This is a bit mask: a drag or drop passes when its action shares any bit with it.
	 */
	protected int _acceptableDropAction = DnDConstants.ACTION_MOVE;
	protected IDropComponent	_dropComponent = null;

	public DropTargetAdapter(IDropComponent dropComponent, int acceptableDropAction, DataFlavor[] acceptableDropFlavors)
	{
		_dropComponent = dropComponent;
		_acceptableDropFlavors = acceptableDropFlavors;
		_acceptableDropAction = acceptableDropAction;
	}

	public void dragEnter(DropTargetDragEvent e)
	{
		if(!isDragOk(e))
		{
			rejectDrag(e);

			return;
		}

		_dropComponent.dragUnderFeedback(true, e);

		e.acceptDrag(e.getDropAction());
	}


	public void dragOver(DropTargetDragEvent e)
	{
		if(!isDragOk(e))
		{
			rejectDrag(e);

			return;
		}

		_dropComponent.dragUnderFeedback(true, e);

		e.acceptDrag(e.getDropAction());
	}


	public void dropActionChanged(DropTargetDragEvent e)
	{
		if(!isDragOk(e))
		{
			rejectDrag(e);

			return;
		}

		_dropComponent.dragUnderFeedback(true, e);

		e.acceptDrag(e.getDropAction());
	}

	public void dragExit(DropTargetEvent e)
	{
		_dropComponent.undoDragUnderFeedback();
	}


	public void drop(DropTargetDropEvent e)
	{
		Transferable transferable = e.getTransferable();
		DataFlavor chosen = chooseDropFlavor(e);

		drop(e, chosen, transferable);
	}

	/**
	 * Callers may supply their own flavor and data. A null flavor means none of the accepted
	 * flavors was offered.
	 */
	public void drop(DropTargetDropEvent e, DataFlavor chosen, Transferable transferable)
	{
		if(chosen == null)
		{
			e.rejectDrop();
			return;
		}

		e.getDropAction();
		int sourceAction = e.getSourceActions();

		// Tests the source's offered actions, not the chosen drop action. For example, source COPY
		// (1) against accepted MOVE (2) gives 0 and the drop is rejected.
		if ((sourceAction & _acceptableDropAction) == 0)
		{
			e.rejectDrop();
			_dropComponent.undoDragUnderFeedback();

			return;
		}

		Object data;

		try
		{
			// The drop must be accepted before the data can be read from it.
			e.acceptDrop(e.getDropAction());
			data = transferable.getTransferData(chosen);

			// Null data is routed into the catch below and treated as a failed drop.
			if (data == null)
				throw new NullPointerException();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			e.dropComplete(false);
			_dropComponent.undoDragUnderFeedback();

			return;
		}

		// actual drop operation
		boolean status = _dropComponent.add(data, e, chosen);

		// The result of add becomes the drop success flag that the source side reads in
		// dragDropEnd.
		if(status)
			e.dropComplete(true);
		else
			e.dropComplete(false);

		// Feedback is cleared on every path that reaches acceptance.
		_dropComponent.undoDragUnderFeedback();
	}

	public void setAcceptableDropAction(int action)
	{
		_acceptableDropAction = action;
	}

	public void setAcceptableDropFlavors(DataFlavor[] flavors)
	{
		_acceptableDropFlavors = flavors;
	}

	private boolean isDragFlavorSupported(DropTargetDragEvent e)
	{
		for(int i=0; i < _acceptableDropFlavors.length; i++)
			if(e.isDataFlavorSupported(_acceptableDropFlavors[i]))
				return true;

		return false;
	}

	private DataFlavor chooseDropFlavor(DropTargetDropEvent e)
	{
		e.getCurrentDataFlavors();
		DataFlavor chosen = null;

		for(int i=0; i < _acceptableDropFlavors.length; i++)
			if(e.isDataFlavorSupported(_acceptableDropFlavors[i]))
			{
				chosen = _acceptableDropFlavors[i];
				break;
			}

		return chosen;
	}

	/**
	 * The component's own check runs first, then the flavor check, then the action mask; the first
	 * failure rejects the drag.
	 */
	private boolean isDragOk(DropTargetDragEvent e)
	{
		if(!_dropComponent.isDragOk(e))
			return false;

		if(!isDragFlavorSupported(e))
			return false;

		int dropAction = e.getDropAction();
		if((dropAction & _acceptableDropAction) == 0)
			return false;

		return true;
	}

	private void rejectDrag(DropTargetDragEvent e)
	{
		_dropComponent.dragUnderFeedback(false, e);
		e.rejectDrag();
	}
}
