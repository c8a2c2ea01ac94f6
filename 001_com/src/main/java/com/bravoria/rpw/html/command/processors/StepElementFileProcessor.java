/*
 * Builds a file processor that keeps the general command set by delegating its registration hook
 * to the parent.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;

public class StepElementFileProcessor extends GeneralCommandFileProcessor
{

	public StepElementFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pFile, pRootLibrary, pTagSet);
	}

	protected void initializeRPWCommandProcessor()
	{
		// Runs the general registration, so the twenty general commands are registered.
		super.initializeRPWCommandProcessor();		
	}

}
