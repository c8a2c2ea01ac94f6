package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.compositetreeview.CompositeTreeView;
import com.bravoria.rpw.compositetreeview.TreePopupMenuAdapter;
import com.bravoria.rpw.dnd.datatransfer.FileListTransferable;
import com.bravoria.rpw.dnd.datatransfer.TreeTransferable;
import com.bravoria.rpw.environment.FontFactory;
import com.bravoria.rpw.processview.Bookmark;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** 
 * This class provides the functionality of a composite viewable object that 
 * displays a model composed of Bookmarks in CompositeTreeViews. This composite 
 * viewable object consists of tab panels holding CompositeTreeViews, one for 
 * each Bookmark added as a view. Drag and drop functionality is provided for both drag source and 
 * drop target for the trees. For this composite tree object, there is an option to 
 * enable or disable editing. The popup menu can also be added to this object by using
 * a TreePopupMenuAdapter class and can be applied to the trees as well. There is 
 * also a facility for registering event listeners such as mouse, key, selection and tree model
 * listeners.
 *
 * @see com.bravoria.rpw.compositetreeview.CompositeTreeView
 * @see com.bravoria.rpw.processview.Bookmark
 * @see com.bravoria.rpw.compositetreeview.TreePopupMenuAdapter
 */
public class ViewerTabPanel
{
	// list of Bookmarks representing data model
	protected TreeMap _bookmarkList = null;
	
	// list of CompositeTreeViews representing view on data model
	protected TreeMap _treeViewList = null;
	
	// tab panel holding composite trees
	protected JTabbedPane _tabbedPane = null;

    /**
     * Constructor - This will create an empty tab panel; views are
     * added with addView.
     */  
    public ViewerTabPanel()
    {   
		// initialize data members
		_bookmarkList = new TreeMap();
		_treeViewList = new TreeMap();    	
    }

    /**
     * This will create the composite tree object with
     * the viewable object as the data model.
     * @param viewableObject Bookmark root of data model.
     * @param isDragAndDropEnabled boolean to determine is drag and drop is enabled.
     */  
    public void addView(Bookmark viewableObject, boolean isDragAndDropEnabled)
    {
    	// Drag and drop both follow the single flag, each with copy-or-move.
    	addView(viewableObject, isDragAndDropEnabled, false, null, null);
    }
    
    /**
     * This will create the composite tree object with
     * the viewable object as the data model.
     * @param viewableObject Bookmark root of data model.
     * @param isDragAndDropEnabled boolean to determine is drag and drop is enabled.
     * @param treeCellRenderer tree cell renderer to assign to the trees.
     */  
    public void addView(Bookmark viewableObject, boolean isDragAndDropEnabled,
    					ViewerTreeCellRenderer treeCellRenderer)
    {
    	addView(viewableObject, isDragAndDropEnabled, false, null, treeCellRenderer);
    }
    
    /**
     * This will create the composite tree object with
     * the viewable object as the data model.
     * @param viewableObject Bookmark root of data model.
     * @param isDragAndDropEnabled boolean to determine is drag and drop is enabled.
     * @param isTreeEditable boolean to determine if tree is editable.
     * @param popupMenuAdapter popup menu on the tree.
     */    
    public void addView(Bookmark viewableObject, boolean isDragAndDropEnabled, boolean isTreeEditable, TreePopupMenuAdapter popupMenuAdapter)
    {
    	addView(viewableObject, isDragAndDropEnabled, isTreeEditable, popupMenuAdapter, null);
    }

    /**
     * This will create the composite tree object with
     * the viewable object as the data model.
     * @param viewableObject Bookmark root of data model.
     * @param isDragAndDropEnabled boolean to determine is drag and drop is enabled.
     * @param isTreeEditable boolean to determine if tree is editable.
     * @param popupMenuAdapter popup menu on the tree.
     * @param treeCellRenderer tree cell renderer to assign to the trees.
     */      
    public void addView(Bookmark viewableObject, boolean isDragAndDropEnabled, boolean isTreeEditable, TreePopupMenuAdapter popupMenuAdapter, ViewerTreeCellRenderer treeCellRenderer)
    {
    	// The bookmark's presentation name at this moment becomes its key in both maps.
    	createTreeView(viewableObject, viewableObject.getPresentationName(), isDragAndDropEnabled, DnDConstants.ACTION_COPY_OR_MOVE, isDragAndDropEnabled, DnDConstants.ACTION_COPY_OR_MOVE, isTreeEditable, popupMenuAdapter, treeCellRenderer);
    }

    /**
     * This will create the composite tree object with
     * the viewable object as the data model.
     * @param viewableObject Bookmark root of data model.
     * @param isDragEnabled boolean to determine is drag is enabled.
     * @param dragAction DnDConstant drag action (copy, move, link).
     * @param isDropEnabled boolean to determine is drop is enabled.
     * @param dropAction DnDConstant drop action (copy, move, link).
     * @param isTreeEditable boolean to determine if tree is editable.
     * @param popupMenuAdapter popup menu on the tree.
     * @param treeCellRenderer tree cell renderer to assign to the trees.
     */      
    public void addView(Bookmark viewableObject, boolean isDragEnabled, int dragAction, boolean isDropEnabled, int dropAction, boolean isTreeEditable, TreePopupMenuAdapter popupMenuAdapter, ViewerTreeCellRenderer treeCellRenderer)
    {
    	createTreeView(viewableObject, viewableObject.getPresentationName(), isDragEnabled, dragAction, isDropEnabled, dropAction, isTreeEditable, popupMenuAdapter, treeCellRenderer);
    }    

    /**
     * This will remove a composite tree from the tab panel.
     * @param bookmarkName String name of Bookmark to remove - must match Bookmark presentation
     *        name property.
     */      
    public void removeView(String bookmarkName)
    {
    	// Only the maps change. A tabbed pane built earlier keeps its tab until getViewPane()
    	// rebuilds it.
    	_bookmarkList.remove(bookmarkName);
    	_treeViewList.remove(bookmarkName);    	
    }

    /**
     * This will return a viewable object that represents the 
     * CompositeTreeView.
     * @return JComponent for the tabbed pane.
     */
    public JComponent getViewPane()
    {
    	JComponent component = null;
    	
		Iterator it = _bookmarkList.entrySet().iterator();
		// Tabs are skipped only for exactly one view with an empty name. With no views at all, the
		// size test short-circuits before next() and an empty tabbed pane results.
		if ((_bookmarkList.size() != 1) || !((Bookmark)((Map.Entry)it.next()).getValue()).getPresentationName().equals(""))
		{
			// create a tabbed component
			Iterator it2 = _bookmarkList.entrySet().iterator();
			// The pane is rebuilt on every call and replaces _tabbedPane, so change listeners
			// added to the previous pane are not carried over.
			_tabbedPane = new JTabbedPane(); 
			_tabbedPane.setFont(FontFactory.getCommonPlainFont()); 
			// the following line exclude the default border that is 
			// beneath the tab panels
			_tabbedPane.setBorder(BorderFactory.createEmptyBorder());
			
			// TreeMap iterates in key order, so tabs come out sorted by name rather than in the
			// order views were added.
			while (it2.hasNext())
			{
				Bookmark bookmark = (Bookmark)((Map.Entry)it2.next()).getValue();
										
				// The tree is looked up by the bookmark's current presentation name, which must
				// still equal the key it was stored under.
				CompositeTreeView tree = (CompositeTreeView)_treeViewList.get(bookmark.getPresentationName());
		
				// A Swing component has only one parent, so wrapping the tree here takes it out of
				// any scroll pane made for it earlier.
				JScrollPane pane = new JScrollPane(tree);
				_tabbedPane.add(bookmark.getPresentationName(), pane);
			}
			component = _tabbedPane;
		}
		else
		{
			Iterator it3 = _bookmarkList.entrySet().iterator();
			Bookmark bookmark = (Bookmark)((Map.Entry)it3.next()).getValue();
		
			// _tabbedPane is not set on this path, so the selection methods keep treating the
			// panel as untabbed.
			component = getViewPane(bookmark.getPresentationName(), false, null);
		}
    
        return component;
    }
    
    /**
     * This will return a viewable object that represents the 
     * CompositeTreeView. 
     * @param presentationName String tab title.
     * @param showTitle boolean indicating if title header is displayed.
     * @param titleBackground Color background for title header - if null ignored.
     * @return JComponent of tree view and title component.
     */    
    public JComponent getViewPane(String presentationName, boolean showTitle, Color titleBackground)
    {
    	return getViewPane(presentationName, showTitle, titleBackground, null);
    }
    
    /**
     * This will return a viewable object that represents the 
     * CompositeTreeView. 
     * @param presentationName String tab title.
     * @param showTitle boolean indicating if title header is displayed.
     * @param titleBackground Color background for title header - if null ignored.
     * @param icon ImageIcon for title - if null ignored.
     * @return JComponent of tree view and title component.
     */     
    public JComponent getViewPane(String presentationName, boolean showTitle, Color titleBackground, ImageIcon icon)
    {
    	// With several views, the tabbed pane is built first so the tab-based lookups have
    	// something to work on.
    	if ((_tabbedPane == null) && (_bookmarkList.size() > 1))
    	{
    		getViewPane();
    	}    	
    	JComponent component = null;
    	
		CompositeTreeView tree = (CompositeTreeView)_treeViewList.get(presentationName.trim());
		
		// The tree moves into this new scroll pane and out of its tab, if it had one.
		JScrollPane pane = new JScrollPane(tree);
		if (showTitle)
		{
			// A one-tab pane serves as the title header, which is why the background and icon are
			// set on tab 0.
			JTabbedPane tabbedPane = new JTabbedPane(); 
			tabbedPane.setBorder(BorderFactory.createEmptyBorder());	
			tabbedPane.add(presentationName.trim(), pane);
			if (titleBackground != null)
			{
				tabbedPane.setBackgroundAt(0, titleBackground);
			}
			if (icon != null)
			{
				tabbedPane.setIconAt(0, icon);
			}
			component = tabbedPane;
		}
		else
		{
			component = pane;
		}	
		
        return component;
    }    

    /**
     * Adds tree selection listener to all trees in the tab panel
     * @param listener TreeSelectionListener to add to the trees
     */     
    public void addTreeListener(TreeSelectionListener listener)
    {
		Iterator it = _treeViewList.entrySet().iterator();
		
		while (it.hasNext())
		{
			CompositeTreeView tree = (CompositeTreeView)((Map.Entry)it.next()).getValue();	
			// Removing first keeps repeated calls from registering the same listener twice. Only
			// trees present now get the listener; views added later do not.
			tree.removeTreeSelectionListener(listener);
			tree.addTreeSelectionListener(listener);
		}
	} 
	
    /**
     * Adds tree model listener to all trees in the tab panel
     * @param listener TreeModelListener to add to the trees
     */     
	public void addTreeModelListener(TreeModelListener listener)
	{
		Iterator it = _treeViewList.entrySet().iterator();
		
		while (it.hasNext())
		{
			CompositeTreeView tree = (CompositeTreeView)((Map.Entry)it.next()).getValue();	
			// The same remove-then-add is done on each tree's model.
			tree.getModel().removeTreeModelListener(listener);
			tree.getModel().addTreeModelListener(listener);
		}
	}   
	
    /**
     * Adds mouse listener to all trees in the tab panel
     * @param listener MouseListener to add to the trees
     */     
	public void addMouseSelectionListener(MouseListener listener)
	{
		Iterator it = _treeViewList.entrySet().iterator();
		
		while (it.hasNext())
		{
			CompositeTreeView tree = (CompositeTreeView)((Map.Entry)it.next()).getValue();	
			tree.removeMouseListener(listener);
			tree.addMouseListener(listener);
		}
	}
	
    /**
     * Adds key listener to all trees in the tab panel
     * @param listener KeyListener to add to the trees
     */     
	public void addKeySelectionListener(KeyListener listener)
	{
		Iterator it = _treeViewList.entrySet().iterator();
		
		while (it.hasNext())
		{
			CompositeTreeView tree = (CompositeTreeView)((Map.Entry)it.next()).getValue();	
			tree.removeKeyListener(listener);
			tree.addKeyListener(listener);
		}
	}   	
	
    /**
     * Adds listener for tab panel
     * @param listener ChangeListener to add to the tab panel
     */
	public void addTabChangeListener(ChangeListener listener)
	{
		// Nothing happens until a tabbed pane exists, and the listener is lost when getViewPane()
		// builds a new pane.
		if (_tabbedPane != null)
		{
			_tabbedPane.removeChangeListener(listener);
			_tabbedPane.addChangeListener(listener);
		}
	}	
	
    /**
     * Returns the Bookmark of the tree selected in the tab panel
     * @return Bookmark of the selected tree
     */
	public Bookmark getBookmarkForSelectedView()
	{
		// get the current bookmark
		Bookmark bookmark = null;
		
		if (_tabbedPane == null)
		{
			// Untabbed, the first view in key order is used. This throws NoSuchElementException
			// when there are no views.
			Iterator it = _bookmarkList.entrySet().iterator();
			bookmark = (Bookmark)((Map.Entry)it.next()).getValue();			
		}
		else
		{
			// This is -1 when the pane has no tabs, and getTitleAt rejects that.
			int index = _tabbedPane.getSelectedIndex();
			// Tabs are titled with the presentation name, so the title doubles as the map key.
			String identifier = _tabbedPane.getTitleAt(index);
			
			bookmark = (Bookmark)_bookmarkList.get(identifier);
		}

		return bookmark;
	}	
	
	
    /**
     * Returns a Bookmark by the presentation name specified
     * @param identifier the presentation name to look for
     * @return Bookmark 
     */		
	public Bookmark getBookmark(String identifier)
	{
		Bookmark bookmark = (Bookmark)_bookmarkList.get(identifier.trim());
		return bookmark;
	}

    /**
     * Returns a list off all the Bookmarks in the tab panel
     * @return List of Bookmarks
     */		
	public Iterator getBookmarks()
	{
		Iterator it = _bookmarkList.entrySet().iterator();
		Vector bookmarksToReturn = new Vector();
		while (it.hasNext())
		{
			bookmarksToReturn.addElement((Bookmark)((Map.Entry)it.next()).getValue());
		}
		
		return bookmarksToReturn.iterator();
	}
	
    /**
     * Gets the index in the tab panel of the selected tree
     * @return int index of the selected tree.
     */		
	public int getSelectedIndex()
	{
		// Stays 0 when the panel has no tabs.
		int index = 0;
		
		if (_tabbedPane != null)
		{
			index = _tabbedPane.getSelectedIndex();
		}
		
		return index;
	}
	
    /**
     * Gets the index in the tab panel of the selected tree
     * by specifying the presentation name.
     * @param presentatioName String presentation name of the Bookmark.
     * @return int index of the selected tree.
     */	
	public int getIndexOfBookmark(String presentatioName)
	{
		// 0 is also returned when no tab matches, so a miss reads the same as the first tab.
		int index = 0;

		if (_tabbedPane == null)
		{
			// This may still leave _tabbedPane null, when there is a single view with an empty
			// name.
			getViewPane();
		}			
		
		if (_tabbedPane != null)
		{		
			for (int i = 0; i < _tabbedPane.getTabCount(); i++) 
			{
				String title = _tabbedPane.getTitleAt(i);
				if (title.equals(presentatioName.trim()))
				{
					index = i;
					break;
				}
			}
		}
		else
		{
			return index;
		}
		
		return index;
	}
	
    /**
     * Checks if the Bookmark exists in the tab panel.
     * @param presentatioName String presentation name of the Bookmark.
     * @return boolean true if Bookmark exits.
     */		
	public boolean isBookmarkExist(String presentatioName)
	{
		Bookmark bookmark = (Bookmark)_bookmarkList.get(presentatioName.trim());
		boolean isExist = false;
		
		if (bookmark != null)
		{
			isExist = true;
		}
		
		return isExist;
	}	
	
    /**
     * Sets the tab panel to selected tree by index.
     * @param index int index of the desired selected tree.
     */	
	public void setSelectedIndex(int index)
	{
		if (_tabbedPane != null)
		{
			_tabbedPane.setSelectedIndex(index);
		}
	}	

    /**
     * Gets the Bookmark from the selected tree in the tab panel.
     * @return Bookmark selected in the tree.
     */	
	public Bookmark getSelectedBookmarkInTree()
	{
		// This and the tree methods below act only on the tree of the selected view.
		CompositeTreeView tree = getSelectedTree();
		Bookmark selectedBookmark = (Bookmark)tree.getLastSelectedPathComponent();
		return selectedBookmark;
	}	
	
	
    /**
     * Selects a Bookmark in the selected tree in the tab panel.
     * @param bookmarkToSelect Bookmark of the tree node to select.
     */		
	public void setSelectedBookmarkInTree(Bookmark bookmarkToSelect)
	{
		CompositeTreeView tree = getSelectedTree();
		tree.setSelectionPath(new TreePath(bookmarkToSelect.getPath()));
	}	
	
    /**
     * Scrolls to a specified node in the tree.
     * @param bookmarkToShow Bookmark of the tree node to scroll to.
     */	
	public void srollToBookmarkInTree(Bookmark bookmarkToShow)
	{
		CompositeTreeView tree = getSelectedTree();
 		tree.scrollPathToVisible(new TreePath(bookmarkToShow.getPath()));
	}	
		
    /**
     * Verifies if a node is expanded in the tree.
     * @param bookmark Bookmark of the tree node to check.
     * @return boolean is true if node is expanded.
     */	
	public boolean isBookmarkExpanded(Bookmark bookmark)
	{
		CompositeTreeView tree = getSelectedTree();
		return tree.isExpanded(new TreePath(bookmark.getPath()));		
	}	
	
    /**
     * Expands a node in the tree.
     * @param bookmarkToExpand Bookmark of the tree node to expand.
     */	
	public void expandBookmark(Bookmark bookmarkToExpand)
	{
		CompositeTreeView tree = getSelectedTree();
		tree.expandPath(new TreePath(bookmarkToExpand.getPath()));
 	}
		
    /**
     * Collapses a node in the tree.
     * @param bookmarkToCollapse Bookmark of the tree node to collapse.
     */	
 	public void collapseBookmark(Bookmark bookmarkToCollapse)
 	{
 		CompositeTreeView tree = getSelectedTree();
 		tree.collapsePath(new TreePath(bookmarkToCollapse.getPath()));
	}
	
    /**
     * Broadcasts a node structure change of the tree.
     * @param bookmarkToUpdate Bookmark of the tree node that needs to be updated.
     */	
	public void updateBookmark(Bookmark bookmarkToUpdate)
	{
		CompositeTreeView tree = getSelectedTree();
		tree.nodeStructureChanged(bookmarkToUpdate);
	}		
	
    /**
     * Returns the selected tree in the tab panel.
     * @return CompositeTreeView currently selected tree.
     */	
	public CompositeTreeView getSelectedTree()
	{
		// get the current bookmark
		Bookmark currentBookmark = getBookmarkForSelectedView();
		
		CompositeTreeView tree = (CompositeTreeView)_treeViewList.get(currentBookmark.getPresentationName());
		return tree;
	}	

    /**
     * Creates a composite tree with the following params.
     * @param bookmark Bookmark data model.
     * @param identifier String name of the objewct.
     * @param isDragEnabled boolean to determine is drag is enabled.
     * @param dragAction DnDConstant drag action (copy, move, link).
     * @param isDropEnabled boolean to determine is drop is enabled.
     * @param dropAction DnDConstant drop action (copy, move, link).
     * @param isTreeEditable boolean to determine if tree is editable.
     * @param popupMenuAdapter popup menu on the tree.
     * @param treeCellRenderer tree cell renderer to assign to the trees.
     */    
    protected void createTreeView(Bookmark bookmark, String identifier, boolean isDragEnabled, int dragAction, boolean isDropEnabled, int dropAction, boolean isTreeEditable, TreePopupMenuAdapter popupMenuAdapter,ViewerTreeCellRenderer treeCellRenderer)
    {
		// add the data model to the collections
		_bookmarkList.put(identifier, bookmark);    
			    	
		// Without a renderer, a default ViewerTreeCellRenderer is used.
		if (treeCellRenderer == null)
		{
		    treeCellRenderer = new ViewerTreeCellRenderer();
		}

		// create a view for the data model
		CompositeTreeView tree = new CompositeTreeView(bookmark, treeCellRenderer);
		if (isDragEnabled)
		{ 
			tree.enableDragSource(dragAction);
		}
		
		if (isDropEnabled)
		{
			int dropActions = dropAction;	
			// Drops accept dragged tree nodes and file lists; ViewerDropComponent receives them.
			DataFlavor[] dataFlavors = {TreeTransferable._treeNodeFlavor, FileListTransferable._fileListFlavor};
			tree.enableDropTarget(dropActions, dataFlavors, new ViewerDropComponent(tree));
		}
		
		tree.setEditable(isTreeEditable);
		
		if (popupMenuAdapter != null)
		{
			tree.enablePopup(popupMenuAdapter);
		}			
		
		// Stored under the same identifier as the bookmark. A repeated identifier replaces both
		// earlier entries.
		_treeViewList.put(identifier, tree);
    }
}
