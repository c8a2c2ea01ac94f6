package com.bravoria.rpw.compositetreeview_swt;

import com.bravoria.rpw.dnd_swt.IDropComponent;

import java.awt.Color;

import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** 
 * The TreeDropComponent class is used to implement the drop to support 
 * for the CompositeTreeView object.
 *
 */
public class TreeDropComponent implements IDropComponent
{
	//Attribute specifying the tree object
	protected CompositeTreeView _tree=null;

	//Attribute specifying the original background color of the tree
	protected Color _background=null;

	/**
	 * Constructor.
	 * 
	 * @param 	tree is the tree object that this drop component is associated with
	 */
	public TreeDropComponent(CompositeTreeView tree)
	{
		//Keep the tree
		_tree=tree;
	}

	/** 
	 * This method is used to implement the drag under feedback behavior.
	 * The drag under feedback refers to the scrolling support required when doing
	 * drag operations
	 * 
	 * @param 	mustScroll is true if the drag feedback must be scrolled
	 * @param 	dropTargetEvent is the drop target event 
	 */
	public void dragUnderFeedback(boolean mustScroll, DropTargetEvent dropTargetEvent)
	{
		//Get the point for the event (absolute)
		Point absPoint=new Point(dropTargetEvent.x, dropTargetEvent.y);

		//Convert the absolute location to control location
		Point relPoint=_tree.toControl(absPoint);

		//Get the item at the selected location
		TreeItem item=_tree.getItem(relPoint);

		//Check for bad
		if (item==null) return;

		//Get the tree area
		Rectangle clientArea= _tree.getClientArea();

		// Compute the height of the scroll area depending on the size of the tree control
		//The third of the tree or 24, which ever is smaller
		int scrollRegionSize= Math.min(clientArea.height / 3, 24);
		// The scroll band is a third of the height, capped at 24 pixels. For example, a height of
		// 300 gives 24, and 60 gives 20. Any height below 24 gives less than 8, so no scrolling
		// happens.
		if (scrollRegionSize < 8) 
		{
			//Exit out since the tree is too small to scroll correctly)
			return;
		}

		//Set the scroll item
		TreeItem showItem=item;

		//Loop until the scroll has stopped
		do
		{
			// With y=0 and height 300, the top band is y<24 and the bottom band is y>276. Each
			// pass steps one visible row until the item under the pointer changes.
			if (relPoint.y < clientArea.y + scrollRegionSize)
			{
				//Get the previous visible item
				showItem= getPreviousVisibleItem(_tree, showItem);
			}
			else if (relPoint.y > clientArea.height + clientArea.y - scrollRegionSize)
			{
				//Get the next item
				showItem= getNextVisibleItem(_tree, showItem, false);
			}
			else
			{
				//Not inside a scroll region
				return;
			}

			//Check if we need to stop
			if (showItem == null) return;

			//Set the item to show
			_tree.showItem(showItem);
		}
		while( item == this._tree.getItem(relPoint) );
	}

	/**
	 * This method finds the next visible item from the given point. 
	 * 
	 * item must not be null
	 */
	private TreeItem getNextVisibleItem(Tree tree, TreeItem item, boolean ignoreChildren)
	{
		//Get the parent
		TreeItem parent= item.getParentItem();

		//Get the children of the current node
		TreeItem[] items;
		
		//Get the kids
		if( parent != null)
		{
			items= parent.getItems();
		}
		else
		{
			items= tree.getItems();
		}

		if( items != null)
		{
 			int i= 0;
			// Linear search among siblings; i equals items.length if the item is not found.
			for (i= 0; i < items.length; i++)
			{
				if( items[i] == item ) break;
			}
			//Only look below or beside the item if it was found
			if( i < items.length )
			{
				if( ignoreChildren == false )
				{
					// An expanded item's first child is the row directly below it.
					if( items[i].getExpanded() == true )
					{
						items= items[i].getItems();
						if( items != null )
						{
							if( items.length > 0 ) return items[0];
						}		
					}
				}
				if( i+1 < items.length ) return items[i+1];
			}
		}
		else return null;

		// After the last sibling, the search climbs to the parent and takes the parent's next
		// sibling. ignoreChildren=true stops the parent's own children from being revisited.
		if( parent != null ) return getNextVisibleItem(tree, parent, true);
		else return null;
	}


	/**
	 * This method finds the previous visible item from the given point. 
	 */
	private TreeItem getPreviousVisibleItem(Tree tree, TreeItem item)
	{
		//Get the parent
		TreeItem parent= item.getParentItem();

		//Get the children of the current node
		TreeItem[] items;
		
		//Get the kids
		if( parent != null) items= parent.getItems();
		else items= tree.getItems();

		if ( items != null)
		{
			//Step through the items backwards
			for( int i= items.length-1; i > 0; i--)
			{
				// The loop stops before index 0, so a first child never matches and falls through
				// to its parent, which is the row above it.
				if (items[i] == item)
				{
					// The row above an item is the deepest last visible descendant of its previous
					// sibling.
					return getLastVisibleChild(items[i-1]);
				}			
			}
			// For the first top-level item the parent is null, which stops upward scrolling.
			return parent;
		}
		else return parent; 
	}

	/**
	 * This method finds the last visible child in the items
	 */
	private TreeItem getLastVisibleChild(TreeItem item)
	{
		//If the item is not expandded then there are no children
		if (item.getExpanded() == false) return item;

		//Get the children for expanded
		TreeItem[] items= item.getItems();

		//Check for bad items
		if( items == null || items.length == 0) return item;

		//Return last child of this last item
		return getLastVisibleChild(items[items.length-1]);
	}


	/**
	 * This method is called to determine if a drag operation is ok. 
	 * @return  	boolean	is true if the operation is ok (false=cancel)
	 * @param	dropTargetDragEvent is the drop target event object
	 */
	public boolean isDragOk(DropTargetEvent dropTargetDragEvent)
	{
		return false;
	}

	/**
	 * This method is used to implement adding of an item, when dropping it into 
	 *  the view of the component.
	 */
	public boolean add(DropTargetEvent event)
	{
		return false;
	}

	/** 
	 * This method is used to undo the drag under feedback (if scrolling support
	 * was implemented).
	 */
	public void undoDragUnderFeedback() 
	{

	}

	/** 
	 * This method is used to determine if the drop is OK.
	 * 
	 * @param	dropTargetEvent is the drop target event object
	 * @return  	boolean	is true if the operation is ok (false=cancel)
	 */
	public boolean isDropValid(DropTargetEvent dropTargetEvent)
	{
		return true;
	}

}
