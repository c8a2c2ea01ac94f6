/*
 * Names the InsertActivityGuideline command; InsertListCommand does the rest, given 6.
 */
package com.bravoria.rpw.html.command;

public class InsertActivityGuidelineCommand extends InsertListCommand 
	{
	public InsertActivityGuidelineCommand() 
		{
		
		super("InsertActivityGuideline", "", 6);
		
		}

	}
