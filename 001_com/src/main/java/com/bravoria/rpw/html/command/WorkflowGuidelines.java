/*
 * Writes the WorkflowGuidelinesPage and DisciplineGuidelinesPage commands. For the current
 * discipline node it gathers, through WorkflowUtilities, the guideline files of the discipline's
 * activities and artifacts, then prints them as an unordered list.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.Iterator;

/**
 * This class outputs the WorkflowGuidelinesPage command
 */
public class WorkflowGuidelines extends BaseListCommand {

	public WorkflowGuidelines() {
		super("WorkflowGuidelinesPage", "");
		super.addCommandString("DisciplineGuidelinesPage");
	}

	public void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		initializeAttributes();

		ProcessDiscipline theDiscipline = null;
		try {
			// A node that is not a discipline fails this cast, and the error then names every
			// registered command, e.g. "WorkflowGuidelinesPage,DisciplineGuidelinesPage".
			theDiscipline = (ProcessDiscipline)theNode;
		} catch (ClassCastException cce) {
			String theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_discipline._2");
			Iterator theCmds = super.getCommandString();
			StringBuffer theCmdString = new StringBuffer();

			while (theCmds.hasNext()) {
				theCmdString.append((String)theCmds.next());
				theCmdString.append(",");
			}
			// drop the trailing separator
			theCmdString.setLength(theCmdString.length()-1);

			theErrorMessage = MessageFormat.format(theErrorMessage, theCmdString.toString());
			throw new RPWCommandException(theErrorMessage);
		}

		WorkflowUtilities theWFUtil = new WorkflowUtilities(theDiscipline);
		Iterator theFiles = theWFUtil.getGuidelines();

		// The list tags are written only when there is at least one guideline, while the pre/post
		// HTML is printed either way.
		if (theFiles.hasNext()) {
			printULOpenTag();

			while (theFiles.hasNext()) {
				LayoutNode theConcept = (LayoutNode)theFiles.next();
				printListItem(theConcept);
			}

			printULCloseTag();
		}

		printPrePostHTML();
		theWFUtil = null;
	}
}
