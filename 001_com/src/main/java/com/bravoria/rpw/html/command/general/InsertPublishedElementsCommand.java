/*
 * Lists published elements by walking up from the current node to the nearest Layout ancestor. It
 * then concatenates the list HTML that the inherited generateList builds for each LayoutNode child
 * of that layout.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.html.command.InsertChildNodesCommand;
import com.bravoria.rpw.html.command.RPWCommandException;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.Iterator;

import javax.swing.tree.TreeNode;

public class InsertPublishedElementsCommand extends InsertChildNodesCommand {

	/**
	 * Constructor
	 */
	public InsertPublishedElementsCommand() {
		super("InsertPublishedElements"); //$NON-NLS-1$
	}

	protected void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		addFileFilters();
		// Starts at the parent, so the current node itself is never taken as the layout; with no
		// Layout ancestor the command fails.
		TreeNode theParentNode = theNode.getParent();
		Layout theLayout = null;
		while (theParentNode != null) {
			if (theParentNode instanceof Layout) {
				theLayout = (Layout) theParentNode;
				break;				
			}	
			theParentNode = theParentNode.getParent();
	
		}
		if (theLayout == null) {
			throw new RPWCommandException(Translations.getString("Unable_to_find_the_root_layout_node_1")); //$NON-NLS-1$
		}
		Iterator theChilds = theLayout.childrenIterator();
		StringBuffer theResultHTML = new StringBuffer(1024);
		while (theChilds.hasNext()) {
			CompositeNode theCompNode = (CompositeNode) theChilds.next();
			if (theCompNode instanceof LayoutNode) {
	
				String theResultString = super.generateList((LayoutNode) theCompNode);
				theResultHTML.append(theResultString);
			}
		}

		// List tags are written only when some child produced output, so an empty layout gives no
		// empty list, yet pre/post HTML is still added.
		if (theResultHTML.length() > 0) {
			printULOpenTag();
			theGeneratedHTML.append(theResultHTML.toString());
			printULCloseTag();
		}
		printPrePostHTML();
		theErrorOutput.displayAssessment();
	
	}	
	
}
