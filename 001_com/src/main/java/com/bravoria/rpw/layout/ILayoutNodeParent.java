package com.bravoria.rpw.layout;

/**
Defines the interface necessary for any class
that is allowed to contain LayoutNode's
**/
public interface ILayoutNodeParent {
	/**
	 * Implementations return the child matching asOtherNode; Layout returns null when none
	 * matches.
	 */
	LayoutNode getEquivalentChild(LayoutNode asOtherNode);
}
