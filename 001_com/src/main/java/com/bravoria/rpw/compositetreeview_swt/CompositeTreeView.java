package com.bravoria.rpw.compositetreeview_swt;

import com.bravoria.rpw.compositetreepresentation_swt.PresentationNode;
import com.bravoria.rpw.dnd_swt.DragSourceAdapter;
import com.bravoria.rpw.dnd_swt.DropTargetAdapter;
import com.bravoria.rpw.dnd_swt.datatransfer.ProcessFileTransfer;
import com.bravoria.rpw.dnd_swt.datatransfer.TreeNodeTransfer;
import com.bravoria.rpw.renders_swt.TreeCellRenderer;
import com.bravoria.rpw.rpwapplication_swt.ModificationListener;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** 
 * The CompositeTreeView class displays a hierarchical representation of nodes
 * connected in a composition. This class is extended to support the nodes 
 * in a layout.  It also includes event listeners to support managing the GUI
 * based on different types of events. Additional listeners are added to support
 * drag from and drop to this tree.   
 * 
 */
public class CompositeTreeView extends Tree implements ModificationListener
{
	//Attribute specifying the popup listener
	private PopupListener _popupListener=null;

	//Attribute specifying the popup menu adapter
	private TreePopupMenuAdapter _popupMenuAdapter=null;

	//Attribute specifying the drag tree component
	private TreeDragComponent _treeDragComponent=null;

	//Attribute specifying the drop tree component
	private TreeDropComponent _treeDropComponent=null;

	//Attribute specifying the drag source adapter
	private DragSourceAdapter _dragSourceAdapter=null;

	//Attribute specifying the drop target adapter
	private DropTargetAdapter _dropTargetAdapter=null;

    //theRenderer attribute
    private TreeCellRenderer theRenderer;

    //Attribute specifying the root data object
    private Object root;

    /**
     * Constructor. 
     * This constructor sets the default selection mode to single selection.
     *
     * @param	parent is the parent component for this tree 
     */
    public CompositeTreeView(Composite parent) 
    {
    	// SWT.SINGLE lets the user select at most one row, so the drag component receives a
    	// selection of at most one item.
    	super(parent,SWT.SINGLE);		
    }

	/**
	 * This method is used to enable the popup mechanism
	 */
	public void enablePopup(TreePopupMenuAdapter adapter)
	{
		// setPopupDetection treats null as "disable", so enablePopup(null) behaves like
		// disablePopup.
		setPopupDetection(adapter);
	}

	/**
	 * This method is used to disable the popup mechanism
	 */
	public void disablePopup()
	{
		setPopupDetection(null);
	}

    /**
     *  Set the root object
     *  @param _root... object for root node
     */
    public void setRootObject(Object _root)
    {
        root = _root;
    }

    /**
     *  Get the root object of this tree
     *  @return Object root 
     */
    public Object getRootObject()
    {
        return root;
    }

    /**
     *  Called to cleanup any resources
     */
    public void cleanup()
    {
        // setTreeCellRenderer must be called before this or any render-driven method, otherwise
        // theRenderer is null.
        theRenderer.cleanup(this);
    }

	/**
	 * This method is used to enable the drag source
	 */
	public void enableDragSource(TreeDragComponent dragComponent)
	{
		//Save the drag component
		_treeDragComponent=dragComponent;

		//Create the drag listener
		_dragSourceAdapter = new DragSourceAdapter(_treeDragComponent);

		//Create the drag source
		DragSource _dragSource = new DragSource (this, DND.DROP_MOVE|DND.DROP_COPY|DND.DROP_LINK);

		//Add the drag listener
		_dragSource.addDragListener(_dragSourceAdapter);

		//Add the tree node transfer
		Transfer[] types = new Transfer[] { TreeNodeTransfer.getInstance() };
		// The drag side offers only TreeNodeTransfer. The drop side also accepts
		// ProcessFileTransfer, which this tree never offers as a source.
		_dragSource.setTransfer(types);
	}

	/**
	 * This method is used to enable the drop target
	 */
	public void enableDropTarget(TreeDropComponent treeDropComponent)
	{
		//Save the drop component
		_treeDropComponent=treeDropComponent;

		//Create the drop listener
		_dropTargetAdapter = new DropTargetAdapter(_treeDropComponent);

		//Create the drop target
		DropTarget _dropTarget = new DropTarget (this, DND.DROP_MOVE|DND.DROP_COPY|DND.DROP_LINK);

		//Add the drop listener
		_dropTarget.addDropListener(_dropTargetAdapter);

		//Add the process file transfer
		Transfer[] types = new Transfer[] { ProcessFileTransfer.getInstance(), TreeNodeTransfer.getInstance() };
		// SWT allows one DropTarget per control, so enableDropTarget must be called at most once
		// per tree. The same applies to DragSource in enableDragSource.
		_dropTarget.setTransfer (types);
		
	}

    /**
    *setTreeCellRenderer -  This method sets the cell render for the tree.
    * 
    * @param _theRenderer is the rendere to user (applicaion specific)
     */
    public void setTreeCellRenderer(TreeCellRenderer _theRenderer)
    {
        //Set the object
        theRenderer = _theRenderer;
    }

	/**
	 * This method is used to cause node data and structure change.
	 * 
	 * @param theNode is the PresentationNode that has been modified
	 */
    public void nodeStructureChanged(PresentationNode theNode)
    {
        // Renders only this node, without children, and unlike nodeModified leaves the dirty state
        // untouched.
        theRenderer.render(theNode, false);
    }
	/**
	 * This method is used to cause node data change.
	 * 
	 * @param theNode is the PresentationNode that has been modified
	 */
    public void nodeModified(PresentationNode theNode)
    {
        // Rendering happens before marking dirty. Only this node is flagged; its parents are not.
        // Use nodePathModified to cover the whole path.
        theRenderer.render(theNode, false);
        theNode.setDirtyState(true);
    }

	/**
	 * This method is used to cause node data change and it's children
	 * 
	 * @param theNode is the PresentationNode that has been modified
	 */
    public void nodeAndChildrenModified(PresentationNode theNode)
    {
        // Children are rendered too, but no node is marked dirty here.
        theRenderer.render(theNode, true);
    }

	/**
	 * This method is used to notify tree of change to all nodes
	 */
    public void treeModified()
    {
        // The wait cursor is set on the parent composite for the length of the full render.
        Cursor waitCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT);
        getParent().setCursor(waitCursor);
        theRenderer.render(this);
        // The parent is reset before disposing, so it never holds a disposed cursor.
        getParent().setCursor(null);
        waitCursor.dispose();
    }

    /**
     * This method sets the modification state for all nodes
     *    which propagates the state to the parent object (Composition or Layout).
     *    The modification state is used to prompt the user to
     *    save the contents if something has been modified.
     *
     *  @param newState is the new modification state to set
     */
    public void setModificationState(boolean newState)
    {
        //Get the array of tree items
        TreeItem[] items=getItems();

        //Set the value on all of the children               
        setModifiedOnChildren(items, newState);
    }               

    /**
     * This method sets the modification state for all of the nodes in the 
     *    array and into the node children.
     *
     *  @param newState is the new modification state to set
     */
    private void setModifiedOnChildren(TreeItem[] items,boolean newState)
    {
        //Loop through over the children
        for (int i=0;i<items.length;i++)
        {
            //Get the node node
            PresentationNode theItem=(PresentationNode)items[i];

            //Set the modification state for this node
            theItem.setDirtyState(newState);

            //Get the children for the current node item
            TreeItem[] children=theItem.getItems();
            
            //Set the state on the children
            setModifiedOnChildren(children, newState);
        }
	}               

    /**
     * This method determines if any of the nodes have been modified. 
     *  The modification state is used to prompt the user to
     *    save the contents if something has been modified.
     *
     *  @return dirty is true if something has been modified.
     */
    public boolean isModified()
    {
        //Get the array of tree items
        TreeItem[] items=getItems();

        //Return the results of this call
        return searchForModifiedChildren(items);
	}               

    /**
     * This method determines if the nodes in the 
     *    array and into the node children have been modified.
     *
     *  @return dirty is true if something has been modified.
     */
    private boolean searchForModifiedChildren(TreeItem[] items)
    {
        //Set the default state as not dirty
        boolean dirty=false;

        //Loop through over the children
        for (int i=0;i<items.length;i++)
        {
            //Get the node node
            PresentationNode theItem=(PresentationNode)items[i];

            //Check for dirty on this node
            if (theItem.isDirty())
            {
                //Set to dirty
                dirty=true;
            }
            else
            {
                //Get the children for the current node item
                TreeItem[] children=theItem.getItems();

                //Continue checking only if the node has children
                if (children.length!=0)
                {
                    //Check the state on the children
                    boolean result=searchForModifiedChildren(children);

                    //Set the dirty state before returning from this method
                    if (result)
                    {
                        //return true if the node or it's children have been modified
                        return result;
                    }
                }
            }
        }

        //Return the state        
        return dirty;
    }               


	/**
	 * This method is used to cause node data change on this and all parent nodes
	 * The parent type may be a Composition or Layout based on the derived tree class.
	 * This is used to propagate the modification state up the parent heirarchy
	 * 
	 * @param theNode is the PresentationNode that has been modified
	 */
    public void nodePathModified(PresentationNode theNode)
    {
        //Create a list of this node and up through the tree
        ArrayList subTree=new ArrayList();

        //Add the node first
        subTree.add(theNode);
        
        //Step through the parent list
        PresentationNode parentItem=(PresentationNode)theNode.getParentItem();

        //Loop and find all of the parent nodes (if one is found)
        while (parentItem!=null)
        {
            //Add this node to the list
            subTree.add(parentItem);
            
            //Get the parent again
            parentItem=(PresentationNode)parentItem.getParentItem();
        }

        //Generate the updates for the path to the root
        theRenderer.renderPath(subTree,theNode);

        //Set the dirty state
        theNode.setDirtyState(true);
    }
	 
	/** 
	 * Checks that this class can be subclassed without restriction.
	 */
	protected void checkSubclass () 
	{

	}

	/**
	 * This method is used to enable or disable the popup mechanism
	 */
	private void setPopupDetection(TreePopupMenuAdapter popupMenuAdapter) 
	{
		// A non-null adapter replaces the current one but reuses any existing listener, so
		// repeated enables never add a second mouse listener.
		if (popupMenuAdapter != null) 
		{
			//Save the object
			_popupMenuAdapter=popupMenuAdapter;

			//If not already set
			if (_popupListener == null) 
			{
				_popupListener = new PopupListener(this);

				//Add mouse listener
				addMouseListener(_popupListener);
			}
		} 
		else 
		{
			//Clear the object
			_popupMenuAdapter=null;

			//Remove filter
			if (_popupListener != null) 
			{
				// After removal the field is cleared, so the next enable creates and registers a
				// fresh listener.
				removeMouseListener(_popupListener);
			}

			//Remove listener
			_popupListener = null;
		}
	}

	//
	//Internal Listener classes 
	//
	static class PopupListener extends MouseAdapter 
	{
		/**
		 * The adapter is read through the view on every event, so a later enablePopup call with
		 * another adapter takes effect without registering a new listener. The listener exists
		 * only while an adapter is set, so the adapter is non-null whenever these handlers run.
		 */
		private final CompositeTreeView	view;

		public PopupListener (CompositeTreeView view) 
		{
			this.view = view;
		}

		public void mouseDown (MouseEvent e) 
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup (MouseEvent e) 
		{
			// In SWT, button 3 is the right mouse button. The tree's menu is replaced on each
			// right press: the old one is disposed first, and a new one is set only when the row
			// under the pointer has one available.
			if (e.button == 3) 
			{
				Tree theTree=(Tree)e.getSource();

				// Mouse event coordinates are already relative to the tree, so they go to getItem
				// unchanged. Drop events need toControl first.
				Point thePoint=new Point(e.x,e.y);

				// getItem returns null when the press is below the last row or in empty space.
				// Then the old menu is only disposed and none is set.
				TreeItem node=theTree.getItem(thePoint);
				if (node!=null)
				{
					//Clear the menu
					Menu oldMenu=theTree.getMenu();

					//Dispose the menu
					if (oldMenu!=null) oldMenu.dispose();

					//Check if popup is enabled
					if (view._popupMenuAdapter.isMenuAvailable(node))
					{
						//Set the menu
						Menu popup = view._popupMenuAdapter.getMenu(node);
						// The menu set here is disposed on the next right press, so the adapter
						// must return a menu that is not reused after that press.
						theTree.setMenu(popup);
					}
				}
				else
				{
					//Clear the menu
					Menu oldMenu=theTree.getMenu();

					//Dispose the menu
					if (oldMenu!=null) oldMenu.dispose();
				}
			}
		}

		public void mouseDoubleClick (MouseEvent e) 
		{
			Tree theTree=(Tree)e.getSource();
			Point thePoint=new Point(e.x,e.y);

			TreeItem node=theTree.getItem(thePoint);
			// Double clicks on empty space are ignored; only a row reaches the adapter.
			if (node!=null)
			{
				//Process the request
				view._popupMenuAdapter.processDoubleClick(node);
			}
		}
	}

}
