package com.bravoria.rpw.layout;

/**
A LayoutRenameNode overrides the treename of the node it is
a child of (e.g., when the treename differs from the nodename).
**/
public class LayoutRenameNode extends LayoutNode {
	static final long serialVersionUID = -1377547857196461196L;
/**
	Creates and names the new Rename node to treename.
**/
public LayoutRenameNode(String treename) {
	super(treename);
	// LayoutFile.getTreeName returns this layout name for the parent.
	setLayoutName(treename);
	}
	
}
