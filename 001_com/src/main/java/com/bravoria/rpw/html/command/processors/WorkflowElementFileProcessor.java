/*
 * Processor for workflow element files whose hook runs the inherited GeneralCommandFileProcessor
 * initialisation and registers no further commands.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.TagSet;

public class WorkflowElementFileProcessor extends GeneralCommandFileProcessor
{
	/**
	 * All three arguments go straight to the superclass constructor.
	 */
	public WorkflowElementFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pFile, pRootLibrary, pTagSet);
	}

	protected void initializeRPWCommandProcessor()
	{
		super.initializeRPWCommandProcessor();

		UserPreferences userPreferences = UserPreferences.getInstance();
	}
}
