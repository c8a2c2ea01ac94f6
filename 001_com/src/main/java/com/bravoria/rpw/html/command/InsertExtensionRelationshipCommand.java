package com.bravoria.rpw.html.command;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.html.command.components.LayoutNodePublishNameSorter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the InsertExtensionRelationship command.
 * The command outputs the "Extended By" label followed by a sorted list of
 * the extending classes, and the "Extends" label followed by a hyperlink to
 * the extended class.
 * 
 */
public class InsertExtensionRelationshipCommand extends BaseListCommand {

	public static final String EXTENDEDBY_ATTRIBUTE = "rpw_extendedby_list";
	public static final String EXTENDS_ATTRIBUTE = "rpw_extends_list";

	/**
	 * Translated once when the class loads, so all instances share these labels.
	 */
	private static final String EXTENDEDBY_STRING = Translations.getString("Extended_By___1");
	private static final String EXTENDS_STRING = Translations.getString("Extends___2");

	private boolean printPrePostInfo = true;

	/**
	 * Constructor sets command string.
	 */
	public InsertExtensionRelationshipCommand
	() {
		super( "InsertExtensionRelationship", "");
	}

	/**
	 * Builds the HTML listing the extension relationships of the classifier.
	 */
	public void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		// Both sections are enabled by default, since true is passed as the default for each
		// attribute.
		boolean showExtends = getAttributeStatus(EXTENDS_ATTRIBUTE, true);
		boolean showExtendedBy = getAttributeStatus(EXTENDEDBY_ATTRIBUTE, true);

		// Check for the node type before casting below
		ProcessClass theClass = null;
		// Any node that is not a ProcessClass aborts the command with an error naming the command.
		if (theNode instanceof ProcessClass) {
			theClass = (ProcessClass)theNode;
		}
		else {
			String theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_classifier._6");
			theErrorMessage = MessageFormat.format(theErrorMessage, "InsertExtensionRelationship");
			throw new RPWCommandException(theErrorMessage);
		}
		
		boolean printedShowBy = false;

		// print the list of extending classes, if there are any and if it is required
		if (showExtendedBy && theClass.isExtended()) {
			Iterator theExtendedByIt = theClass.getExtendingClasses();
			// The label is written only if the iterator yields entries, even though isExtended was
			// true.
			if (theExtendedByIt.hasNext()) {
				theGeneratedHTML.append(this.EXTENDEDBY_STRING);
				theGeneratedHTML.append(Constants.lineBreak);
				// Copied into a list so the extending classes can be sorted by published name
				// before output.
				List theExtendByList = new ArrayList();
				while (theExtendedByIt.hasNext()) {
					theExtendByList.add(theExtendedByIt.next());
				}
				LayoutNodePublishNameSorter theSorter = new LayoutNodePublishNameSorter(true);
				super.outputList(theExtendByList, theSorter);
			}
			printedShowBy = true;
		}
		if (showExtends && theClass.isExtension()) {
			ProcessClass theExtendedClass = theClass.getExtendedClass();
			// A blank line separates the two sections when the extended-by section ran first.
			if (printedShowBy) {
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append("<br>");
				theGeneratedHTML.append(Constants.lineBreak);
			}
			theGeneratedHTML.append(this.EXTENDS_STRING);
			super.printHyperlink(theExtendedClass);
		}
		
		// Callers that embed this output elsewhere can turn off the pre/post HTML through
		// setPrintPrePost.
		if (printPrePostInfo) {
			printPrePostHTML();
		}
		theErrorOutput.displayAssessment();
	}

	/**
	 *  Sets whether or not the pre/post HTML is printed.
	 */
	public void setPrintPrePost(boolean pValue) {
		printPrePostInfo = pValue;		
	}
}
