/*
 * Lists, in sorted form, the activities that use an artifact node. buildHTML clears the shared
 * buffer and requires a ProcessArtifact, throwing RPWCommandException otherwise. It collects the
 * activities without repeats and passes them, with a LayoutNodePublishNameSorter, to outputList,
 * then prints the pre/post HTML and the assessment.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.html.command.components.LayoutNodePublishNameSorter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InsertArtifactInToActivityCommand extends BaseListCommand
	{
	public InsertArtifactInToActivityCommand()
		{
		super("InsertArtifactInputActivity", "");
		}

	protected void buildHTML() throws RPWCommandException
		{
		ProcessArtifact							theArtifact;
		Iterator								outActivities;
		List									filteredActivities;
		ProcessActivity							tmpActivity;
		LayoutNodePublishNameSorter				theSorter;
		
		theGeneratedHTML.setLength(0);
		initializeAttributes();
	
		theArtifact = null;
		if(theNode instanceof ProcessArtifact)
			{
			theArtifact = (ProcessArtifact)theNode;
			outActivities = theArtifact.getUsingActivites();	
			// No using activities means an early return: empty output, no pre/post HTML and no
			// assessment.
			if(!outActivities.hasNext())
				{
				return ;
				}
				
			// Drop duplicate activities before sorting
			filteredActivities = new ArrayList();
			while(outActivities.hasNext())
				{
				tmpActivity = (ProcessActivity)outActivities.next();
				// contains relies on the activities' equals; an activity met twice, as in A, B, A,
				// yields the list A, B. The check is linear, so this pass is quadratic in the
				// number of activities.
				if(!filteredActivities.contains(tmpActivity))
					filteredActivities.add(tmpActivity);
				}
				
			theSorter = new LayoutNodePublishNameSorter(true);
			super.outputList(filteredActivities, theSorter);
		
			printPrePostHTML();
			
			theErrorOutput.displayAssessment();
			}
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_artifact.");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertArtifactInputActivity" });
			throw new RPWCommandException(theErrorMessage);
			}
		}
	}
