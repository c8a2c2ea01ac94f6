package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class to define a node that includes the name of the node,
 * the file reference, and a list of children nodes.  This
 * class is not responsible for creating any file associated
 * with the node class.
 */

public class PublishingNode implements IPublishingNode {

	protected FileLocation theFile = null;
	protected String theName = "";
	protected List theChildren = new ArrayList();
	protected IPublishingNode theParent = null;
	/**
	 * Stays -1 until setTypeMark is called.
	 */
	protected int theTypeMark = -1;

  /**
   * Constructor for node that set the node name
   *
   * @param pNodeName
   */
	public PublishingNode( String pNodeName ) {
		theName = pNodeName;
	}

	public PublishingNode( String pNodeName, FileLocation pFile, IPublishingNode pParent ) {
		theName = pNodeName;
		theFile = pFile;
		// The parent's addChild sets this node's parent. If the parent already has a child with
		// the same path or name, this node is not attached and its parent stays null.
		pParent.addChild( this );
	}

	public PublishingNode( LayoutNode pNode, IPublishingNode pParent ) {
		// A node with a file takes the presentation name; a node without one takes the tree name.
		if( pNode.hasFileReference() ) {
			theName = pNode.getPresentationName();
			theFile = pNode.getReferencedFileLocation();
		} else {
			theName = pNode.getTreeName();
		}
		pParent.addChild( this );
	}

	/**
	 * Method to determine if the node has
	 * a file reference
	 */
	public boolean hasFile() {
		if( theFile != null ) {
			return true;
		}
		return false;
	}

  /**
   * Gets the name of the node
   *
   * @return theName
   */
	public String getName() {
		return theName;
	}

	/**
	 * Sets the name of the node
	 *
	 * @param pName - the new name of the node
	 */
	public void setName( String pName ) {
		theName = pName;
	}

	/**
	 * Method to associate a file reference with
	 * this node
	 *
	 * @param pFile - the file reference to associate with the node
	 */
	public void setFile( FileLocation pFile ) {
		theFile = pFile;
	}

	/**
	 * Gets the file reference
	 *
	 * @return theFile - the file associated with the node
	 */
	public FileLocation getFileReference() {
		return theFile;
	}

  /**
   * Method to add a node to the end of the list
   *
   * @param pNode - the node reference to add.
   */
	public void addChild( IPublishingNode pNode ) {
		addChild( pNode, getChildCount() );
	}

  /**
   * Method to add a node at a specific location
   *
   * @param pNode - the node reference to add
   * @param pIdx - the index where the node is to be added
   */
	public void addChild( IPublishingNode pNode, int pIdx ) {
		// An index past the end is clamped, so the node is appended. A negative index is passed on
		// and the list throws IndexOutOfBoundsException.
		if( pIdx > getChildCount() ) {
			pIdx = getChildCount();
		}
		boolean checkFileMode = true;
		String theCompareString = "";
		String theParamNodeString = "";
		PublishingNode theNode;
		// Duplicate check: a node with a file is matched on the relative path, a node without one
		// on the name.
		if( pNode.hasFile() == false ) {
			checkFileMode = false;
			theParamNodeString = pNode.getName();
		} else {
			theParamNodeString = pNode.getFileReference().getRelativePath();
		}
		// Do not add a node already present: nodes with a file compare on
		// the relative path, nodes without a file compare on the name.
		Iterator theIt = childrenIterator();
		while( theIt.hasNext() ) {
			// Every existing child is cast to PublishingNode, so a child of any other
			// IPublishingNode type makes later adds throw ClassCastException.
			theNode = (PublishingNode)theIt.next();
			theCompareString = "";
			// In file mode a child without a file never matches, so a file node may sit beside a
			// name-only node with the same name.
			if( checkFileMode ) {
				if( theNode.hasFile() ) {
					theCompareString = theNode.getFileReference().getRelativePath();
				}
			} else {
				theCompareString = theNode.getName();
			}
			
			if( theCompareString.equals( theParamNodeString ) ) {
				return;
			}
		}
		
		theChildren.add( pIdx, pNode );
		pNode.setParent( this );
	}

  public void sortChildren() {
	 	// Orders the children by name through compareTo.
	 	Collections.sort( theChildren );
  }

  /**
   * Gets the list of children
   *
   * @return theChildren - list of children
   */
  public List getChildList() {
    // This is the live list, so adding through it skips the duplicate check and does not set the
    // parent.
    return theChildren;
  }

	/**
	 * Gets an iterator for the list of children.
	 *
	 * @return Iterator - list of children
	 */
	public Iterator childrenIterator() {
		return theChildren.iterator();
	}

	/**
	 * Method to determine if the node is a root
	 * (i.e. has no parent node)
	 */
	public boolean isRoot() {
		if( theParent == null ) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the parent of the current node
	 */
	public IPublishingNode getParent() {
		return theParent;
	}

	/**
	 * Sets the parent of the current node
	 *
	 * @param pParent - parent of this node
	 */
	public void setParent( IPublishingNode pParent ) {
		theParent = pParent;
	}

	/**
	 * Method which returns the number of
	 * children for this node
	 */
	public int getChildCount() {
		return theChildren.size();
	}

	/**
	 * Method to remove the last child
	 */
	public IPublishingNode removeLastNode() {
		// The removed child keeps its parent reference; the same holds for every remove method.
		if( getChildCount() > 0 ) {
			return (IPublishingNode)theChildren.remove( getChildCount() - 1 );
		}
		return null;
	}

	/**
	 * Method to remove the first child
	 */
	public IPublishingNode removeFirstNode() {
		if( getChildCount() > 0 ) {
			return (IPublishingNode)theChildren.remove( 0 );
		}
		return null;
	}

	/**
	 * Method to remove a specific child
	 *
	 * @param pNode - node to remove
	 */
	public boolean removeNode( IPublishingNode pNode ) {
		return theChildren.remove( pNode );
	}

	/**
	 * Method to remove the child at a specific index.
	 *
	 * @param pIdx - index where the child will be removed.
	 */
	public IPublishingNode removeAt( int pIdx ) {
		// Only the upper bound is checked, so a negative index throws IndexOutOfBoundsException.
		if( getChildCount() > pIdx ) {
			return (IPublishingNode)theChildren.remove( pIdx );
		}
		return null;
	}

	/**
	 * Method to get the node at a specific location
	 *
	 * @param pIdx - index where child is located
	 */
	public IPublishingNode getChildAt( int pIdx ) {
		// As in removeAt, out-of-range indices past the end give null, and negative ones throw.
		if( getChildCount() > pIdx ) {
			return (IPublishingNode)theChildren.get( pIdx );
		}
		return null;
	}
	
	/**
	 * Orders by name; an argument that is not a PublishingNode compares as -1.
	 */
	public int compareTo( Object pNode ) {
		if( !( pNode instanceof PublishingNode ) ) {
			return -1;
		}
		PublishingNode theTempNode = (PublishingNode)pNode;
		return CommonFunctions.lexStringCompare( getName(), theTempNode.getName() );
	}

	public void setTypeMark( int pType ) {
		theTypeMark = pType;
	}
	
	public int getTypeMark() {
		return theTypeMark;
	}
}
