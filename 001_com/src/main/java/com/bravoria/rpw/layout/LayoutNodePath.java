package com.bravoria.rpw.layout;

import javax.swing.tree.TreePath;

/**
A path between Nodes of a Layout: does nothing but enforce that all resultant
nodes must be of type LayoutNode
**/

public class LayoutNodePath extends TreePath {
public LayoutNodePath(LayoutNode forNode) {
	// The path runs from the root down to forNode, as given by getPath.
	super(forNode.getPath());
	}

}
