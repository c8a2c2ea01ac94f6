/*
 * Lists the activities supported by a toolmentor node as an unordered HTML list, in the order the
 * toolmentor returns them. buildHTML resets the shared buffer and requires the node to be a
 * ProcessToolmentor, throwing RPWCommandException otherwise.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessToolmentor;

import java.text.MessageFormat;
import java.util.Iterator;

public class InsertActivityListInToolmentor extends BaseListCommand
	{

	public InsertActivityListInToolmentor() {
		super("ToolmentorInsertActivityList", "");
	
	}
	
	protected void buildHTML() throws RPWCommandException
		{
		ProcessToolmentor									theToolmentor;
		Iterator											theFiles;
		
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
		theToolmentor = null;
		if(theNode instanceof ProcessToolmentor)
			{
			theToolmentor = (ProcessToolmentor)theNode;
			theFiles = theToolmentor.getSupportedActivities();
			// The UL tags are written only when at least one activity exists; an empty iterator
			// still falls through to the pre/post HTML and the assessment.
			if(theFiles.hasNext())
				{
				printULOpenTag();
				while(theFiles.hasNext())
					printListItem((ProcessActivity)theFiles.next());
				printULCloseTag();
				}
			}
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_activity.");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"ToolmentorInsertActivityList" });
			throw new RPWCommandException(theErrorMessage);
			}
			
			printPrePostHTML();
			
			theErrorOutput.displayAssessment();
		}
	
	}
