/*
 * Sets up InsertArtifactMoreInfo over InsertListCommand with 6, file filters 7 and 8, and type
 * prefix and UL tags on by default.
 */
package com.bravoria.rpw.html.command;

public class InsertArtifactMoreInfoCommand extends InsertListCommand 
	{
	
	public InsertArtifactMoreInfoCommand() 
		{
		super("InsertArtifactMoreInfo",
				 "",				
				 6);
		
		super.addFileFilter(7);
		super.addFileFilter(8);
		super.setDefaultPrintTypePrefix(true);
		super.setDefaultPrintULTags(true);
		}
		
	
	}
