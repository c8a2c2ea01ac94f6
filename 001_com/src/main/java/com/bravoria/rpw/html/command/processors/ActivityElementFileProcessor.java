/*
 * Builds an HTML file processor whose empty command-registration hook leaves its command processor
 * with no registered commands.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;

public class ActivityElementFileProcessor extends GeneralCommandFileProcessor
{

	public ActivityElementFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pFile, pRootLibrary, pTagSet);
	}

	/**
	 * Overrides the hook that the base constructor calls, so none of the general commands are
	 * registered.
	 */
	protected void initializeRPWCommandProcessor()
	{

	}

}
