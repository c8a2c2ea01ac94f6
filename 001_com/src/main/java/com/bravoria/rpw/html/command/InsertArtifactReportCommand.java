/*
 * Names the InsertArtifactReport command; InsertListCommand does the rest, given 9.
 */
package com.bravoria.rpw.html.command;

public class InsertArtifactReportCommand extends InsertListCommand 
	{
	 public InsertArtifactReportCommand() 
		{
		
		super("InsertArtifactReport", "", 9);
		
		}	
	}
