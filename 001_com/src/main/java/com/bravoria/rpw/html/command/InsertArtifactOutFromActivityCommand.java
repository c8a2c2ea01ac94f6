/*
 * Lists the activities that produce an artifact node, passing them to outputList with a
 * LayoutNodePublishNameSorter. buildHTML clears the shared buffer and checks the node type first.
 * Any node that is not a ProcessArtifact raises RPWCommandException with the translated message
 * naming InsertArtifactOutputActivity. Repeated activities are kept as returned.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.html.command.components.LayoutNodePublishNameSorter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InsertArtifactOutFromActivityCommand extends BaseListCommand
	{
	public InsertArtifactOutFromActivityCommand() 
		{
		
		super("InsertArtifactOutputActivity", "");
		
		}

	protected void buildHTML() throws RPWCommandException
		{
		ProcessArtifact						theArtifact;
		Iterator							outActivities;
		List 								theActivities;
		LayoutNodePublishNameSorter 		theSorter;
		
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
		theArtifact = null;
		if(theNode instanceof ProcessArtifact)
			{
			theArtifact = (ProcessArtifact)theNode;
			outActivities = theArtifact.getResultingActivites();	

			// With no producing activities the method returns with the buffer left empty and the
			// assessment not displayed.
			if(!outActivities.hasNext())
				{
				return ;
				}
				
			theActivities = new ArrayList();
			while(outActivities.hasNext())
				theActivities.add(outActivities.next());

			theSorter = new LayoutNodePublishNameSorter(true);
			super.outputList(theActivities, theSorter);
			
			theErrorOutput.displayAssessment();
			}			
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_artifact.");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertArtifactOutputActivity" });
			throw new RPWCommandException(theErrorMessage);
			}
		}


	}
