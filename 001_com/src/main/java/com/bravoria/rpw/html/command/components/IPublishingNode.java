/*
 * Contract for a node in a publishing tree. Each node has a name, an optional file location, a
 * parent (a root has none), an ordered list of children that can be added, removed and sorted, and
 * an integer type mark. Extending Comparable gives sortChildren an ordering for the children.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.filelibrary.FileLocation;

import java.util.Iterator;
import java.util.List;

/**
 * Interface that describes the structure of a node
 * in the publishing tree.
 */

public interface IPublishingNode extends Comparable {

	public boolean hasFile();

	public FileLocation getFileReference();

	public boolean isRoot();

	public String getName();

	public void setName( String pName );

	public void setFile( FileLocation pFile );

	public void addChild( IPublishingNode pNode );

	public void addChild( IPublishingNode pNode, int pIdx );

	public Iterator childrenIterator();

	public int getChildCount();
	
   public List getChildList();

	public IPublishingNode getParent();

	public IPublishingNode getChildAt( int pIdx );

	public void setParent( IPublishingNode pParent );

	public IPublishingNode removeLastNode();

	public IPublishingNode removeFirstNode();

	public boolean removeNode( IPublishingNode pNode );

	public IPublishingNode removeAt( int pIdx );

	public void sortChildren();

	public int getTypeMark();

	public void setTypeMark( int pType );

}
