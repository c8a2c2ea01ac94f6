/*
 * Adds the tool mentor overview command for tool element files after the commands registered by
 * the inherited GeneralCommandFileProcessor hook.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.command.ToolmentorOverview;

public class ToolElementFileProcessor extends GeneralCommandFileProcessor
{
	public ToolElementFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pFile, pRootLibrary, pTagSet);
	}

	protected void initializeRPWCommandProcessor()
	{
		super.initializeRPWCommandProcessor();

		try
		{
			ToolmentorOverview theTMOverview = new ToolmentorOverview();
			// If this registration throws, the empty catch leaves only the inherited commands.
			addRPWCommand(theTMOverview);

		} 
		catch(RPWCommandProcessorException exc)
		{
		}
	}
}
