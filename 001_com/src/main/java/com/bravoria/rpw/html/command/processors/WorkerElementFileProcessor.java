/*
 * Processor for worker element files whose initialisation hook is empty and does not call the
 * superclass hook.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;

public class WorkerElementFileProcessor extends GeneralCommandFileProcessor
{
	public WorkerElementFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pFile, pRootLibrary, pTagSet);
	}

	protected void initializeRPWCommandProcessor()
	{
	}
}
