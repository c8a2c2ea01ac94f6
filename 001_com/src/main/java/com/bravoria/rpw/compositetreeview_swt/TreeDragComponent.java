package com.bravoria.rpw.compositetreeview_swt;

import com.bravoria.rpw.compositetreepresentation_swt.LayoutNodeItem;
import com.bravoria.rpw.dnd_swt.IDragComponent;
import com.bravoria.rpw.dnd_swt.datatransfer.TransferObject;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** 
 * The TreeDragComponent class is used to implement the drag from support 
 * for the CompositeTreeView object.
 *
 */
public class TreeDragComponent implements IDragComponent
{
	//Attribute specifying the tree object
	protected Tree _tree=null;

	/**
	 * Constructor.
	 */
	public TreeDragComponent(Tree tree)
	{
		//Save the tree
		_tree=tree;
	}

	/** 
	 * This method is used to implement the move behavior.
	 */
	public void move()
	{

	}

	/**
	 * This method is used to get transferable object.
	 */
	public void getTransferable(DragSourceEvent event)
	{
		//Get the selection array
		TreeItem[] theItems=_tree.getSelection();

		//Create the array for just the node items
		LayoutNodeItem[] theNodeItems=new LayoutNodeItem[theItems.length];

		//Initialize the array
		int j=0;

		//Add the selected nodes to the array
		for (int i=0;i<theItems.length;i++)
		{
			// Only LayoutNodeItem rows are copied, packed from index 0 in selection order.
			if (theItems[i] instanceof LayoutNodeItem)
			{
				//Add the node to the list
				theNodeItems[j]=(LayoutNodeItem)theItems[i];

				//Increment the index
				j++;
			}
		}

		// Set the transferable object. (What we drag)
		TransferObject tObj = TransferObject.getInstance();
		// The node array is passed through TransferObject.getInstance(), not event.data. If some
		// selected items are not LayoutNodeItem, the trailing slots of the array stay null.
		tObj.setData(theNodeItems);
	
		//Set the transferable type. Set to text (default)
		String []garbage = { "Garbage1", "Garbage2" };
		// event.data only needs a non-null value for the DND layer; the actual payload travels
		// through TransferObject.
		event.data = garbage;
	}

	/**
	 * This method is used to get drag source listener.
	 * 
	 * @return DragSourceListener is the drag source listener (null=default)
	 */
	public DragSourceListener getDragSourceListener()
	{
		// Returning null selects the default listener.
		return null;
	}

	/**
	 * This method is used to get the drag action.
	 * 
	 * @return int is the drag action
	 */
	public int getDragAction()
	{
		return 0;
	}

	/**
	 * This method is used to determine if this is valid drag situation.
	 * 
	 * @param event is the drag source event
	 * @return boolean is true if this is okay (false=cancel)
	 */
	public boolean isStartDragOk(DragSourceEvent event)
	{
		System.out.println("Starting the drag operation in the component");
		return true;
	}
}
