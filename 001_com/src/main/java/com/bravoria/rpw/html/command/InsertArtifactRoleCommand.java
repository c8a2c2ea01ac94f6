/*
 * Writes a hyperlink to the role responsible for an artifact node. buildHTML resets the shared
 * buffer and requires a ProcessArtifact, otherwise throwing RPWCommandException that names both
 * accepted command strings. For a valid node it prints the link or fallback text, then the
 * pre/post HTML and the assessment.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessRole;

import java.text.MessageFormat;

public class InsertArtifactRoleCommand extends BaseHyperlinkCommand
	{
	public InsertArtifactRoleCommand() 
		{
		
		super("InsertArtifactResponsibleRole", "");
		
		// Adds a second command name handled by this same builder.
		super.addCommandString("InsertArtifactResponsibleWorker");
		
		}

	protected void buildHTML() throws RPWCommandException
		{
		ProcessArtifact						theArtifact;
		ProcessRole							theRole;
		
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
		theArtifact = null;
		if(theNode instanceof ProcessArtifact)
			{
			theArtifact = (ProcessArtifact)theNode;

			theRole = theArtifact.getResponsibleRole();
			// A missing role adds a warning and writes translated fallback text instead of a link.
			if(theRole == null)
				{
				theErrorOutput.addWarningMessage(theArtifact.getTreePathAsString(), Translations.getString("The_artifact_does_not_have_a_responsible_role"));
				theGeneratedHTML.append(Translations.getString("No_Responsible_Role"));				
				}
			else
				{				
				printHyperlink(theRole);
				}
			printPrePostHTML();
			
			theErrorOutput.displayAssessment();
			}
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_artifact.");
			String theCommands = "InsertArtifactResponsibleRole,InsertArtifactResponsibleWorker";
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {theCommands });
			throw new RPWCommandException(theErrorMessage);
			}

		}
	}
