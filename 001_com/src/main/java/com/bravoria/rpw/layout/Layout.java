package com.bravoria.rpw.layout;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeNodePath;
import com.bravoria.rpw.compositetree.CompositeTree;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.layout.visitors.CheckFilesVisitor;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;
import com.bravoria.rpw.utilities.IProgress;

import java.util.Iterator;

/**
	A Layout represents a hypothetical file system.
* <p>
	A Layout consists of folders and files at arbitrary levels
	of nesting, and each file in the Layout is linked to an
	actual FileLocation.
**/

public class Layout extends CompositeTree implements ILayoutNodeParent  {
	static final long serialVersionUID = 4295575693611205469L;
/**
Creates and returns a Layout object, and names the root of the
Layout object as rootName.
**/
public Layout(String rootName) {
	super(rootName);
	}	
	
public void acceptVisitor(DefaultLayoutVisitor visitor) {
	// The cast sends this visitor through the generic tree traversal.
	super.acceptVisitor( (CompositeVisitor) visitor);
	}
	
public void checkFiles() 
{
	// Runs CheckFilesVisitor over the whole layout, reporting no progress.
	CheckFilesVisitor visit = new CheckFilesVisitor(this);
	acceptVisitor(visit);
}

public void checkFiles(IProgress pProgBar)
{
	// Same check as above, reporting progress to pProgBar.
	CheckFilesVisitor visit = new CheckFilesVisitor(this, pProgBar);
	acceptVisitor(visit);
}

/**
	Displays the specified Layout over this Layout.  Nodes in the
	specified Layout that match nodes in this Layout are overlaid onto the matching node.
		Nodes in the specified Layout that don't
	exist in this layout are inserted as top level
	foreground nodes.
	*/
public void overlay(Layout rightLayout) 
{
	// Assumes that all of this layout is background...

	setTreeToLayer(false);

	// Only top-level children of rightLayout are matched here. Deeper matching is left to
	// LayoutNode.overlay on each matched child.
	Iterator iter = rightLayout.childrenIterator();

	while (iter.hasNext()) {
		CompositeNode childNode = (CompositeNode)iter.next();

		if (childNode instanceof LayoutNode) {
			LayoutNode rightChild = (LayoutNode)childNode;

			LayoutNode thisChild = getEquivalentChild(rightChild);

			// If a match isn't found, insert the rightChild as a top level
			// node. If matched, then overlay the match into the overlay
			// node...

			if (thisChild == null) {
				// A clone is inserted rather than rightChild itself.
				insertForegroundNode((LayoutNode)rightChild.clone());
			} else {
				thisChild.overlay(rightChild);
			}
		}
		else {
			// Children that are not LayoutNodes are never matched, so they are always inserted as
			// clones.
			insert((CompositeNode)childNode.clone());
		}
	}
}

public void deleteBackground() {
	
	// Each top-level child prunes its own subtree; the root itself is kept.
	Iterator iter = childrenIterator();

	while (iter.hasNext()) {
		CompositeNode childNode = (CompositeNode)iter.next();
		childNode.deleteBackground();
		}	
	}
	
public void superimpose(CompositeNodePath path, CompositeNode node) 
{

	int i = 1;		// BEWARE: getPathComponent(0) gives the root...
	CompositeNode pathChild = null;
	CompositeNode child = this;
	// Walks the path below the root. A missing step is added as a foreground clone. A step that
	// already exists has its path node superimposed onto it. Example: for root/A/B with A present
	// and B absent, A gets superimposed, B is cloned into the foreground, and node goes under B.
	while (i < path.getPathCount()) {
	
		pathChild = (CompositeNode)path.getPathComponent(i);

		boolean bPreviouslyExecuted;

		if (!child.hasChild(pathChild.getName()))  { 
			CompositeNode newNode = (CompositeNode) pathChild.clone();
			newNode.setLayer(true);
			child.insertForegroundNode(newNode);
			bPreviouslyExecuted = false;
			} 
		else {
			bPreviouslyExecuted = true;
			}

		// Looks the child up again by name, so a node inserted just above is found here.
		child = child.getChild(pathChild.getName());
		
		if (bPreviouslyExecuted)  {
			child.superimpose(pathChild);
			}
		i++;
		} 

	// node is always inserted as a foreground clone under the last node the path reached.
	CompositeNode toInsert = (CompositeNode)node.clone();		
	toInsert.setLayer(true);
	child.insertForegroundNode(toInsert);
	}

/**
	Matching of a Layout as a child is only relevant at the
	topLevelChildren of this Layout. Since Layout objects
	are containers of LayoutNodes, only nodes of that type
	can be matched.  There are three possible matches.<p>
	
	-- If thisNode is a LayoutFile, then the match is on the name of this Node<p>
	
	-- If thisNode is a LayoutProcessModel the match is on the name of the model<p>
	
	-- If thisNode is a LayoutFolder, then the match is on the treename of the
	folder (which may override the name)
	
**/
public LayoutNode getEquivalentChild(LayoutNode matchNode) {

	// The first child that isEqual matches wins. Children that are not LayoutNodes are skipped,
	// and null means no match.
	Iterator iter = childrenIterator();

	while (iter.hasNext()) {
		CompositeNode childNode = (CompositeNode) iter.next();

		if (childNode instanceof LayoutNode) {
			LayoutNode child = (LayoutNode) childNode;
			if (child.isEqual(matchNode)) {
				return child;
			}
		}
	}

	return null;

}

}
