/*
 * Lists the tool mentors associated with an activity node, sorted through a
 * LayoutNodePublishNameSorter passed to outputList. buildHTML resets the shared buffer and throws
 * RPWCommandException for any node that is not a ProcessActivity. After the list it prints the
 * pre/post HTML and displays the collected messages.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.html.command.components.LayoutNodePublishNameSorter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InsertActivityToolmentorCommand extends BaseListCommand
	{
	public InsertActivityToolmentorCommand() 
		{
		
		super("InsertActivityToolmentor", "");
		
		}

	protected void buildHTML() throws RPWCommandException
		{
		ProcessActivity						theActivity;
		Iterator							theFiles;
		List								theToolmentors;
		LayoutNodePublishNameSorter			theSorter;
		
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
		theActivity = null;
		
		if(theNode instanceof ProcessActivity)
			theActivity = (ProcessActivity)theNode;
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_activity.");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertActivityToolmentor" });
			throw new RPWCommandException(theErrorMessage);
			}

		theFiles = theActivity.getAssociatedToolmentors();
		// No associated tool mentors means an early return: the output stays empty and no pre/post
		// HTML or assessment is written.
		if(!theFiles.hasNext())
			return;
				
		theToolmentors = new ArrayList();
		
		while(theFiles.hasNext())
			theToolmentors.add(theFiles.next());
			
		theSorter = new LayoutNodePublishNameSorter(true);
		super.outputList(theToolmentors, theSorter);
		printPrePostHTML();
		theErrorOutput.displayAssessment();
		}
	}
