/*
 * Renders the resulting artifacts of an activity node as a sorted list. buildHTML clears the
 * shared output buffer and throws RPWCommandException for any node that is not a ProcessActivity.
 * It copies the activity's output artifacts into a list and passes that list, with a
 * LayoutNodePublishNameSorter, to outputList. It then writes the pre/post HTML and displays the
 * collected messages.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.html.command.components.LayoutNodePublishNameSorter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InsertActivityResultingArtifactCommand extends BaseListCommand
	{
	public InsertActivityResultingArtifactCommand() 
		{
		
		super("InsertActivityResultingArtifacts", "");
		
		}

	public void buildHTML() throws RPWCommandException
		{
		ProcessActivity							theActivity;
		Iterator								theOutArtifacts;
		List									theArtifacts;
		LayoutNodePublishNameSorter				theSorter;
		
	
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
		theActivity = null;
		
		if(theNode instanceof ProcessActivity)
			theActivity = (ProcessActivity)theNode;
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_activity.");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertActivityResultingArtifacts" });
			throw new RPWCommandException(theErrorMessage);
			}
			
		theOutArtifacts = theActivity.getOutArtifacts();

		// An activity with no outputs returns here with an empty buffer, so neither the pre/post
		// HTML nor the assessment is produced.
		if(!theOutArtifacts.hasNext())
			{
			return ;
			}

		theArtifacts = new ArrayList();
		while(theOutArtifacts.hasNext())
			theArtifacts.add(theOutArtifacts.next());
		
		theSorter = new LayoutNodePublishNameSorter(true);
		super.outputList(theArtifacts, theSorter);

		printPrePostHTML();

		theErrorOutput.displayAssessment();
		}

	}
