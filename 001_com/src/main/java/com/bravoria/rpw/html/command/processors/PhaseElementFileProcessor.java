/*
 * Builds a file processor that starts with no commands, since it overrides registration with
 * nothing.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;

public class PhaseElementFileProcessor extends GeneralCommandFileProcessor
{

	public PhaseElementFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pFile, pRootLibrary, pTagSet);
	}

	/**
	 * Leaves the command list empty by overriding the general registration hook.
	 */
	protected void initializeRPWCommandProcessor()
	{

	}

}
