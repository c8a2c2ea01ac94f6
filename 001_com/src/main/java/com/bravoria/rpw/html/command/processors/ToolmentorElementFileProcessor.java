/*
 * Processor for tool mentor element files whose initialisation hook is empty and does not call the
 * superclass hook.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;

public class ToolmentorElementFileProcessor extends GeneralCommandFileProcessor
{
	public ToolmentorElementFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pFile, pRootLibrary, pTagSet);
	}

	protected void initializeRPWCommandProcessor()
	{
	}
}
