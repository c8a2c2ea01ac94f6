package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.layout.LayoutNode;

/**
 * Implements the InsertChildWFDList command.
 * 
 */
public class InsertChildWorkflowDetailList extends InsertChildElementsCommand {

	/**
	 * Constructor sets the command string and parameters for command.
	 */
	public InsertChildWorkflowDetailList(){
		// The command string is a short form and does not match this class name.
		super("InsertChildWFDList",
			  "");
	}

	/* (non-Javadoc)
	 * @see com.bravoria.rpw.html.command.InsertChildElementsCommand#isProperProcessElement(com.bravoria.rpw.layout.LayoutNode)
	 */
	protected boolean isProperProcessElement(LayoutNode pNode) {
		// Only ProcessWorkflowDetail nodes are listed. A null node is rejected before the type
		// check.
		if (pNode == null) {
			return false;
		}
		
		if (pNode instanceof ProcessWorkflowDetail) {
			return true;
		}
		else {
			return false;
		}
	}
}
