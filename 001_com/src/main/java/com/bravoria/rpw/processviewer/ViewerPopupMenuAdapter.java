package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.compositetreeview.TreePopupMenuAdapter;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

/**
 * Popup menu for Bookmark trees. One shared menu is reused: getMenu sets which items are enabled
 * for the current selection, and every item reports back to actionPerformed on this object.
 */
public class ViewerPopupMenuAdapter extends TreePopupMenuAdapter implements ActionListener
{

	protected JPopupMenu _popupMenu = null;
	/**
	 * Holds the selection recorded by the last getMenu call. actionPerformed acts on it, so a menu
	 * must be requested before any item fires.
	 */
	protected Vector _nodeList = null;
	
	// parent frame for ui components
	protected Component _parentComponent = null;
	
	// menu names
	protected static final String MOVE_NODE_UP = Translations.getString("PROCESSVIEWER_30");
	protected static final String MOVE_NODE_DOWN = Translations.getString("PROCESSVIEWER_31");
	protected static final String DELETE_NODE = Translations.getString("PROCESSVIEWER_32");	
	protected static final String PROPERTIES_NODE = Translations.getString("PROCESSVIEWER_34");
	protected static final String ADD_NEW_NODE = Translations.getString("PROCESSVIEWER_35");
	
 /** 
  * Constructor
  */
  public ViewerPopupMenuAdapter()
	{
		_popupMenu = new JPopupMenu();
		
		JMenuItem propertiesMenuItem = new JMenuItem( PROPERTIES_NODE );
		propertiesMenuItem.addActionListener(this);

		JMenuItem moveUpMenuItem = new JMenuItem( MOVE_NODE_UP );
		moveUpMenuItem.addActionListener(this);
		
		JMenuItem moveDownMenuItem = new JMenuItem( MOVE_NODE_DOWN );
		moveDownMenuItem.addActionListener(this);
		
		JMenuItem addMenuItem = new JMenuItem(ADD_NEW_NODE);
		addMenuItem.addActionListener(this);		

		JMenuItem deleteMenuItem = new JMenuItem( DELETE_NODE );
		deleteMenuItem.addActionListener(this);		

		// This order fixes the component indexes used throughout: 0 Properties, 1 Move Up, 2 Move
		// Down, 3 Add, 4 Delete. Adding or reordering items shifts every getComponent(n) call.
		_popupMenu.add(propertiesMenuItem);
		_popupMenu.add(moveUpMenuItem);
		_popupMenu.add(moveDownMenuItem);
		_popupMenu.add(addMenuItem);
		_popupMenu.add(deleteMenuItem);		
		
	}
   /** 
    * Sets the parent component for this popup menu
    * @param parentComponent parent compoent for this menu
    */  
	public void setParentComponent(Component parentComponent)
	{
		_parentComponent = parentComponent;	
	}
	
   /** 
    * Returns the popup menu of the composite tree
    * @param nodes list of the selected nodes
    * @return JPopupMenu popup menu for the selected nodes
    */
	public JPopupMenu getMenu(Vector nodes)
	{
		_nodeList = nodes;
		
		// Properties and Add work on a single node, so they are off for a list. Delete always
		// stays on.
		_popupMenu.getComponent(0).setEnabled(false);
		_popupMenu.getComponent(3).setEnabled(false);
		_popupMenu.getComponent(4).setEnabled(true);		
		boolean isSiblings = true;
		// The first node's parent stands for the whole list and is only used below when all nodes
		// are siblings. An empty list throws here.
		Bookmark parent = (Bookmark)((Bookmark)_nodeList.elementAt(0)).getParent();		
		// Comparing neighbours is enough, because sharing a parent with the next node chains
		// across the whole list.
		for( int i=0 ; i< _nodeList.size()-1 ; i++ )
		{
			Bookmark firstNode = (Bookmark)_nodeList.elementAt(i);
			Bookmark secondNode = (Bookmark)_nodeList.elementAt(i+1);
			if (firstNode.isNodeSibling(secondNode) == false)
			{
				isSiblings = false;	
				break;
			}
		}

		if (isSiblings)
		{	
			Bookmark topNode = (Bookmark)_nodeList.elementAt(0);
			Bookmark bottomNode = (Bookmark)_nodeList.elementAt(0);

			//Get the top and bottom node from the list
			for (int i=0; i<_nodeList.size(); i++)
			{
				Bookmark comparatorNode = (Bookmark)_nodeList.elementAt(i);
				int index = parent.getActualIndex(comparatorNode);
				int topIndex = parent.getActualIndex(topNode);
				int bottomIndex = parent.getActualIndex(bottomNode);
				if (index < topIndex)
				{
					topNode = comparatorNode;
				}
				if (index > bottomIndex)
				{
					bottomNode = comparatorNode;
				}			
			}		

			//Deactivate/Activate the move up & move down menu item
			if ((topNode.getPreviousSibling() != null))
			{
				_popupMenu.getComponent(1).setEnabled(true);
			}
			else
			{
				_popupMenu.getComponent(1).setEnabled(false);				
			}			

			if ((bottomNode.getNextSibling() != null))
			{
				_popupMenu.getComponent(2).setEnabled(true);
			}
			else
			{
				_popupMenu.getComponent(2).setEnabled(false);
			}
		}
		else
		{
			_popupMenu.getComponent(1).setEnabled(false);	
			_popupMenu.getComponent(2).setEnabled(false);
		}
		return _popupMenu;
	}

	/**
	 * Insertion sort by index within the parent, e.g. nodes at 4, 1, 3 come back as 1, 3, 4. The
	 * multi-node move loops rely on this ascending order.
	 */
	private Vector sortByIndex(Bookmark parent, Vector nodes)
	{
		Vector sorted = new Vector();
		for (int i=0; i<nodes.size(); i++)
		{
			Bookmark node = (Bookmark)nodes.elementAt(i);
			int pos = 0;
			while (pos < sorted.size() && parent.getActualIndex((Bookmark)sorted.elementAt(pos)) < parent.getActualIndex(node))
			{
				pos++;
			}
			sorted.insertElementAt(node, pos);
		}
		return sorted;
	}
	
   /** 
    * Verifies if the menu will be fired up based on the node list selection
    * @param nodes node list to check
    * @return Boolean true if the menu will be fired up otherwise false is returned
    */   
	public boolean isMenuAvailable(Vector nodes)
	{
		return true;	
	}
	
   /** 
    * Returns the popup menu for the Upper pane (Bookmark Tree)
    * @param node node to base the menu on
    * @return JPopupMenu popup menu object for the upper pane
    */    
   public JPopupMenu getMenu(MutableTreeNode node)
   {
   		//Accquire the selected bookmark
 		_nodeList = new Vector();
 		_nodeList.addElement(node);
		Bookmark bookmark = (Bookmark)_nodeList.elementAt(0);   		
		// An invisible bookmark gets the menu with every item disabled.
		if (!bookmark.isVisible())
		{		
			//For invisible objects
 			_popupMenu.getComponent(0).setEnabled(false);
 			_popupMenu.getComponent(1).setEnabled(false);
 			_popupMenu.getComponent(2).setEnabled(false);
 			_popupMenu.getComponent(3).setEnabled(false);
 			_popupMenu.getComponent(4).setEnabled(false);
 			return _popupMenu;
		} 
		
		int indexOfNode = ((Bookmark)node.getParent()).getActualIndex(node);
		int nodeCount = ((Bookmark)node.getParent()).getActualChildCount();
		
		// The node's position among its parent's children decides which move items apply. The last
		// branch covers nodes in the middle.
		if (indexOfNode == nodeCount-1 && nodeCount > 1)
		//the last element
		{		
			_popupMenu.getComponent(1).setEnabled(true);
			_popupMenu.getComponent(2).setEnabled(false);
		}
		else if (indexOfNode == 0 && nodeCount > 1)
		//the first element
		{		
			_popupMenu.getComponent(1).setEnabled(false);
			_popupMenu.getComponent(2).setEnabled(true);
		} 
		else if (indexOfNode == 0 && nodeCount == 1)
		//the one and only element
		{		
			_popupMenu.getComponent(1).setEnabled(false);
			_popupMenu.getComponent(2).setEnabled(false);
		}
		else
		//for the rest elements	
		{
			Bookmark upBookmark = (Bookmark)bookmark.getPreviousSibling();
			Bookmark downBookmark = (Bookmark)bookmark.getNextSibling();
		
			if (upBookmark == null)
			{
				_popupMenu.getComponent(1).setEnabled(false);
			}
			else
			{
				_popupMenu.getComponent(1).setEnabled(true);
			}
			
			if (downBookmark == null)
			{
				_popupMenu.getComponent(2).setEnabled(false);
			}
			else
			{
				_popupMenu.getComponent(2).setEnabled(true);
			}	
		}
			
		_popupMenu.getComponent(4).setEnabled(true);
 		_popupMenu.getComponent(0).setEnabled(true);
 		_popupMenu.getComponent(3).setEnabled(true);
   		return _popupMenu;
   }

   /** 
    * Verifies if the menu will be fired up based on the node selection
    * @param node node to check
    * @return Boolean true if the menu will be fired up otherwise false is returned
    */
   public boolean isMenuAvailable(MutableTreeNode node)
   {
   		return true;
   	}
     
   /** 
    * Menu Action handler
    * @param e action event class
    */
   public void actionPerformed( ActionEvent e )
   {
   	  if (_nodeList.size() == 1)
   	  {
   	  	handleActionForOne(e);
   	  }
   	  else
   	  {
	 	handleActionForMulti(e);
   	  }
   }
   

   /** 
    * This method will handle the one selected menu item event
    * @param e action event class
    */
   protected void handleActionForOne(ActionEvent e)
   {
   	   	JMenuItem source = (JMenuItem)e.getSource();
		MutableTreeNode node = (MutableTreeNode)_nodeList.elementAt(0);        
   		MutableTreeNode parentNode = (MutableTreeNode)node.getParent();   		   		

		Bookmark bookmark = (Bookmark)node;   		
   		// Items are told apart by their text, so two labels that translate to the same string
   		// would both run the first matching branch.
   		if ( source.getText().equals(MOVE_NODE_UP) )
		{
			Bookmark upBookmark = (Bookmark)bookmark.getPreviousSibling();  
			// The clone is inserted at the previous sibling's index, which pushes that sibling and
			// the original down by one; then the original is removed. Node at 3: the clone goes in
			// at 2, the original shifts to 4 and is removed. From then on the tree holds the
			// clone, not the selected object.
			int levelToMove = ((Bookmark)parentNode).getActualIndex(upBookmark);
			parentNode.insert((Bookmark)bookmark.clone(), levelToMove);			
			_treeChangeListener.nodeStructureChanged(parentNode);
			parentNode.remove(bookmark);
			_treeChangeListener.nodeStructureChanged(parentNode);
   		}
   		else if ( source.getText().equals(MOVE_NODE_DOWN) )
		{	
			Bookmark downBookmark = (Bookmark)bookmark.getNextSibling();
			// This is one past the next sibling because the original still sits above it. Node at
			// 2, next sibling at 3: the clone goes in at 4, the original is removed, and the clone
			// ends at 3.
			int levelToMove = ((Bookmark)parentNode).getActualIndex(downBookmark)+1;			
			parentNode.insert((Bookmark)bookmark.clone(), levelToMove);			
			_treeChangeListener.nodeStructureChanged(parentNode);
			parentNode.remove(bookmark);
			_treeChangeListener.nodeStructureChanged(parentNode);			
   		}
   		else if ( source.getText().equals(DELETE_NODE) )
   		{
			node.removeFromParent();
			// parentNode was read before the line above detached the node from it.
			_treeChangeListener.nodeStructureChanged(parentNode);	
   		}
		else if ( source.getText().equals(ADD_NEW_NODE) )
		{  
			// The new bookmark becomes a child of the selected node, not a sibling.
			Bookmark newBookmark = new Bookmark("Untitled");
			newBookmark.setFromContentLibrary(false);
			String newIconName = "new_topic.gif";
			newBookmark.setOpenIconName(newIconName);
			newBookmark.setClosedIconName(newIconName);
			
			//pop up properties dialog
			BookmarkProperties propertyDialog = new BookmarkProperties(newBookmark);
			// The dialog edits newBookmark directly. Nothing is added unless OK is chosen.
			int inputValue = propertyDialog.show(_parentComponent);

			//assign new properties
			if (inputValue == JOptionPane.OK_OPTION)
			{
				Bookmark changedBookmark = propertyDialog.getChangedBookmark();
				String presentationName = null;
				// A null or empty name falls back to "Untitled".
				if ((changedBookmark.getPresentationName() != null) && !changedBookmark.getPresentationName().equals(""))
				{
					presentationName = changedBookmark.getPresentationName();
				}
				else
				{
					presentationName = "Untitled";
				}
				newBookmark.setPresentationName(presentationName);			
				newBookmark.setFileName(changedBookmark.getFileName());						
				newBookmark.setOpenIconName(changedBookmark.getOpenIconName());
				newBookmark.setClosedIconName(changedBookmark.getClosedIconName());
				newBookmark.setFromContentLibrary(false);				
				((Bookmark)node).add(newBookmark);				
				_treeChangeListener.nodeStructureChanged(node);					   					
			}
		}			
		else if ( source.getText().equals(PROPERTIES_NODE) )
   		{
  			// The dialog gets a clone so that Cancel leaves the bookmark untouched. On OK the
  			// fields are copied back and the node is reported as changed.
  			BookmarkProperties propertyDialog = new BookmarkProperties((Bookmark)bookmark.clone());
			int inputValue = propertyDialog.show(_parentComponent);

			//assign new properties that were entered in dialog
			if (inputValue == JOptionPane.OK_OPTION)
			{
				Bookmark changedBookmark = propertyDialog.getChangedBookmark();
				bookmark.setPresentationName(changedBookmark.getPresentationName());							
				bookmark.setFileName(changedBookmark.getFileName());						
				bookmark.setOpenIconName(changedBookmark.getOpenIconName());
				bookmark.setClosedIconName(changedBookmark.getClosedIconName());
				bookmark.setFromContentLibrary(false);				
				_treeChangeListener.nodeChanged(bookmark);	
				_treeChangeListener.nodeSelectionChanged(bookmark);
			}
			//null out variables for garbage collection
			propertyDialog = null;			   						
		}   		  		   		
   }
   
    /** 
    * This method will handle the list node items event
    * @param e action event class
    */ 
   protected void handleActionForMulti(ActionEvent e)
   {
	  	JMenuItem source = (JMenuItem)e.getSource();
   		Bookmark parent = (Bookmark)((Bookmark)_nodeList.elementAt(0)).getParent();
   		Bookmark topNode = (Bookmark)_nodeList.elementAt(0);
   		Bookmark bottomNode = (Bookmark)_nodeList.elementAt(0);

   		// Sorted so the move loops below handle the nodes from top to bottom.
   		_nodeList = sortByIndex(parent, _nodeList);
   		//Get the top and bottom node from the selection list
   		for (int i=0; i<_nodeList.size(); i++)
   		{
   			Bookmark comparatorNode = (Bookmark)_nodeList.elementAt(i);
   			int index = parent.getActualIndex(comparatorNode);
   			int topIndex = parent.getActualIndex(topNode);
   			int bottomIndex = parent.getActualIndex(bottomNode);
   			if (index < topIndex)
   			{
   				topNode = comparatorNode;
   			}
   			if (index > bottomIndex)
   			{
   				bottomNode = comparatorNode;
   			}
   		}

   		// Properties and Add are disabled for lists in getMenu(Vector), so only the move and
   		// delete actions are handled here.
   		if ( source.getText().equals(MOVE_NODE_UP) )
		{
			//New index for the top node entry
			Bookmark anchorNode = (Bookmark)topNode.getPreviousSibling();  
			// Each pass inserts a clone at the slot and removes the original below it, then the
			// slot advances by one. Selection at 3 and 4 with the anchor at 2: the clones end at 2
			// and 3 and the anchor at 4.
			int levelToMove = parent.getActualIndex(anchorNode);
			
			for (int i=0; i<_nodeList.size(); i++)
			{
				Bookmark bookmark = (Bookmark)_nodeList.elementAt(i);
				parent.insert((Bookmark)bookmark.clone(), levelToMove);
				parent.remove(bookmark);
				levelToMove += 1;
			}
			_treeChangeListener.nodeStructureChanged(parent);
   		}
   		else if ( source.getText().equals(MOVE_NODE_DOWN) )
		{	
			//New index for the bottom node entry
			Bookmark anchorNode = (Bookmark)bottomNode.getNextSibling();  
			// The slot stays fixed, since each removed original lies above it and so the next
			// insert lands right after the previous clone. Selection at 2 and 3 with the anchor at
			// 4: slot 5, the clones end at 3 and 4, the anchor at 2.
			int levelToMove = parent.getActualIndex(anchorNode)+1;
			
			for (int i=0; i<_nodeList.size(); i++)
			{
				Bookmark bookmark = (Bookmark)_nodeList.elementAt(i);
				
				parent.insert((Bookmark)bookmark.clone(), levelToMove);
				parent.remove(bookmark);
			}
			_treeChangeListener.nodeStructureChanged(parent);
   		}
   		else if ( source.getText().equals(DELETE_NODE) )
   		{
   			// Each node's own parent is notified, then the first node's parent once more after the
   			// loop.
   			for (int i=0; i<_nodeList.size(); i++)
   			{
				Bookmark node = (Bookmark)_nodeList.elementAt(i);
				MutableTreeNode nodeParent = (MutableTreeNode)node.getParent();
				node.removeFromParent();
				_treeChangeListener.nodeStructureChanged(nodeParent);
   			}
   			_treeChangeListener.nodeStructureChanged(parent);
   		}
   }   
}
