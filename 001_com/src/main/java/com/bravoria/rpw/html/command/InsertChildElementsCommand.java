package com.bravoria.rpw.html.command;

import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.Iterator;

/**
 * Abstract class that implements HTML command methods that are common to all
 * process element and workflow detail commands.
 * 
 */
public abstract class InsertChildElementsCommand extends BaseListCommand {

	/**
	 * Constructor sets the command string and parameter string for command.
	 * 
	 * @param pCommandString command string
	 * @param pParamString parameter string
	 */
	public InsertChildElementsCommand(String pCommandString, 
									  String pParamString) {
		// Both strings go straight to BaseListCommand; this class adds only the node check and the
		// child filtering.
		super(pCommandString, pParamString);
	}
	
	/* (non-Javadoc)
	 * @see com.bravoria.rpw.html.command.BaseListCommand#buildHTML()
	 */
	protected void buildHTML() throws com.bravoria.rpw.html.command.RPWCommandException {

		// Clears output from any earlier build so each run starts from an empty buffer.
		theGeneratedHTML.setLength(0);
		initializeAttributes();

		// A missing node aborts the command before any HTML is written.
		if (theNode == null) {
			throw new RPWCommandException(Translations.getString("Unable_to_determine_Node_Element"));	
		}

		else if ( !(theNode instanceof ProcessElement) && !(theNode instanceof LayoutFolder) ) {

			String theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_process_element_or_folder_node.");

			// get the command strings, and build up the string of command strings
			Iterator theCmds = super.getCommandString();
			StringBuffer theCmdString = new StringBuffer();
	
			// The command strings are joined with nothing between them, and the last character is
			// then cut off.
			while (theCmds.hasNext()) {
				theCmdString.append((String)theCmds.next());
			}

			// remove the trailing character
			theCmdString.setLength(theCmdString.length() - 1);
			// The joined command strings fill the {0} placeholder of the translated message.
			theErrorMessage = MessageFormat.format(theErrorMessage, theCmdString.toString());
			throw new RPWCommandException(theErrorMessage);
		}

		// The opening tag is written before any entries are known. If none are printed, the whole
		// buffer is cleared below so no empty list is output.
		super.printULOpenTag();
		int numberOfEntries = 0;
								
		Iterator theListOfDescriptionFiles = theNode.getTypedChildren(1);
		numberOfEntries = printNode(theListOfDescriptionFiles);

		/* if a list item was inserted */
		if(numberOfEntries > 0) {
			super.printULCloseTag();
		}
		else {
			/* print-out nothing at all so reset 'unordered list' html */
			theGeneratedHTML.setLength(0);
		}
		// Called whether or not the list was kept.
		printPrePostHTML();
	}
	
	/**
	 * Print the nodes based on information in this class.
	 * 
	 * @param pNodeListOfFiles the nodes list.
	 * @return  The number of node entries processed.
	 */
	protected int printNode(Iterator pNodeListOfFiles) {
		
		// Counts only the nodes that pass isProperProcessElement. A result of zero makes buildHTML
		// throw away the opened list.
		int theNumEntries = 0;
		
		/* print all of the node names */
		while (pNodeListOfFiles.hasNext()) {
			 LayoutNode theFile = (LayoutNode)pNodeListOfFiles.next();
			 if (isProperProcessElement(theFile)) {
				printListItem(theFile);
				theNumEntries++;
			 }
		}
		
		return theNumEntries;
	}
	
	/**
	 * Should be implemented by sub-classes to filter out non-applicable nodes.
	 * 
	 * @param pNode The node inspected for proper process element type.
	 * @return  <code>true</code> if the node is proper process element type; 
	 * <code>false</code> otherwise.
	 */	
	protected abstract boolean isProperProcessElement(LayoutNode pNode);

}
