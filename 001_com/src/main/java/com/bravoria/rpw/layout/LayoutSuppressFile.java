package com.bravoria.rpw.layout;

import com.bravoria.rpw.compositetree.CompositeNode;

/**
A LayoutSuppressFile node marks its parent LayoutFile
as suppressed.
**/

public class LayoutSuppressFile extends CompositeNode {
	static final long serialVersionUID = -1397482202552122323L;
/**
 * Files look up their suppress mark by this name, and suppress adds at most one.
 */
static final String SUPPRESSED_MARK = "SUPPRESSED_MARK";

public LayoutSuppressFile() {
	super(SUPPRESSED_MARK);
	}
}
