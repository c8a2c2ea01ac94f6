/*
 * Renders the input artifacts of an activity node as a sorted list. buildHTML clears the shared
 * output buffer and rejects any node that is not a ProcessActivity with an RPWCommandException. It
 * copies the activity's input artifacts into a list and hands that list, with a
 * LayoutNodePublishNameSorter, to outputList. It then adds the pre/post HTML and displays the
 * collected messages.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.html.command.components.LayoutNodePublishNameSorter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InsertActivityInputArtifactCommand extends BaseListCommand
	{
	public InsertActivityInputArtifactCommand() 
		{
		
		super("InsertActivityInputArtifacts", "");
		
		}

	public void buildHTML() throws RPWCommandException
		{
		ProcessActivity							theActivity;
		Iterator								inputArtifacts;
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
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertActivityInputArtifacts" });
			throw new RPWCommandException(theErrorMessage);
			}
			
		inputArtifacts = theActivity.getInArtifacts();

		// With no inputs it returns early, leaving the buffer empty and skipping the pre/post HTML
		// and the assessment.
		if(!inputArtifacts.hasNext())
			{
			return ;
			}

		theArtifacts = new ArrayList();
		while(inputArtifacts.hasNext())
			theArtifacts.add(inputArtifacts.next());
		
		theSorter = new LayoutNodePublishNameSorter(true);
		super.outputList(theArtifacts, theSorter);

		printPrePostHTML();

		theErrorOutput.displayAssessment();
		}

	}
