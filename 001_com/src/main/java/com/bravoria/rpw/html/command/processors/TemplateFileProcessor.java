/*
 * Sets up a processor for template files that starts from a new TagSet and an initial command size
 * of 5. It registers only the relative path, template file name and placeholder commands.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.command.general.InsertRelativePath;
import com.bravoria.rpw.html.command.general.InsertTemplateFileName;
import com.bravoria.rpw.html.command.general.PlaceHolder;

import java.util.List;

public class TemplateFileProcessor extends BaseHTMLFileProcessor
{
	public TemplateFileProcessor(List pListOfCLs)
	{
		super(new TagSet(), 5, pListOfCLs);
	}

	/**
	 * This hook does not call the superclass version, so these three registrations are all it
	 * makes, and a failed one silently ends the rest.
	 */
	protected void initializeRPWCommandProcessor()
	{
		try
		{
			InsertRelativePath theRelativePath =
				new InsertRelativePath();

			InsertTemplateFileName theTemplateFileName =
				new InsertTemplateFileName();

			PlaceHolder thePlaceHolder = new PlaceHolder();

			addRPWCommand(theRelativePath);
			addRPWCommand(theTemplateFileName);
			addRPWCommand(thePlaceHolder);
		} catch(RPWCommandProcessorException exc)
		{}
	}
}
