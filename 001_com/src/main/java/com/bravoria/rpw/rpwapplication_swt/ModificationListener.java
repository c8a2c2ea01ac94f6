package com.bravoria.rpw.rpwapplication_swt;

import com.bravoria.rpw.compositetreepresentation_swt.PresentationNode;

/**
 * This is the callback interface for the listeners of the repository 
 */

public interface ModificationListener{
	/**
	* Notification for any structural change to the child hierarchy under 
	* the parent node except for updates/modification to the parent itself.
	*/
	public void nodeStructureChanged(PresentationNode parent);
	/**
	* Notification for updates/modification to the contents of the parent.
	*/
	public void nodeModified(PresentationNode parent);
	/**
	* Notification for any other modification to the tree.
	*/
	public void treeModified();
}
