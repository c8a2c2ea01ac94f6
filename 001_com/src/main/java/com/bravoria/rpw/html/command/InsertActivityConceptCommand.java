/*
 * Names the InsertActivityConcept command; InsertListCommand does the rest, given 7.
 */
package com.bravoria.rpw.html.command;

public class InsertActivityConceptCommand extends InsertListCommand 
	{
	public InsertActivityConceptCommand() 
		{
		
		super("InsertActivityConcept", "", 7);
		
		}

	}
