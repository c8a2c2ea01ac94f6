/*
 * Writes a hyperlink to the role responsible for an activity node. buildHTML clears the shared
 * buffer and requires a ProcessActivity, throwing RPWCommandException otherwise; the exception
 * message names both accepted command strings. For a valid node it then prints the pre/post HTML
 * and the collected messages.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessRole;

import java.text.MessageFormat;

public class InsertActivityRoleCommand extends BaseHyperlinkCommand
	{
	public InsertActivityRoleCommand() 
		{
		
		super("InsertActivityResponsibleRole", "");
		
		// Registers a second command name, so the same builder answers to both spellings.
		super.addCommandString("InsertActivityResponsibleWorker");
		
		}

	public void buildHTML() throws RPWCommandException
		{
		ProcessActivity					theActivity;
		ProcessRole						theRole;
		
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
		theActivity = null;
		
		if(theNode instanceof ProcessActivity)
			{
			theActivity = (ProcessActivity)theNode;

			theRole = theActivity.getRole();
			// A missing role is only a warning; the fixed text is written in its place and output
			// still finishes normally.
			if(theRole == null)
				{
				theErrorOutput.addWarningMessage(theActivity.getTreePathAsString(), "This activity does not have a responsible role");
				theGeneratedHTML.append("No Performing Role");
				}
			else
				{
				printHyperlink(theRole);
				}
			}
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_activity.");
			String theCommands = "InsertActivityResponsibleRole,InsertActivityResponsibleWorker";
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {theCommands });
			throw new RPWCommandException(theErrorMessage);
			}

		printPrePostHTML();
		
		theErrorOutput.displayAssessment();
		}
	}
