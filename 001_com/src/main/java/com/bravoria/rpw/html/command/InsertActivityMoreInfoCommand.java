/*
 * Sets up InsertActivityMoreInfo over InsertListCommand with 6, file filters 7 and 8, and type
 * prefix and UL tags on by default.
 */
package com.bravoria.rpw.html.command;

public class InsertActivityMoreInfoCommand extends InsertListCommand 
	{
	public InsertActivityMoreInfoCommand() 
		{
		
		super("InsertActivityMoreInfo", "", 6);
		
		super.addFileFilter(7);
		super.addFileFilter(8);
		super.setDefaultPrintTypePrefix(true);
		super.setDefaultPrintULTags(true);
		
		}

	}
