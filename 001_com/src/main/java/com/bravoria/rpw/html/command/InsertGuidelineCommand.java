package com.bravoria.rpw.html.command;

/**
 * Implements the InsertGuidelines command.
 * 
 */
public class InsertGuidelineCommand extends InsertListCommand {
	
	/**
	 * Constructor sets the command string and type mark for command.
	 */
	public InsertGuidelineCommand() {
		// The parameter string is empty and 6 is the type mark handed to InsertListCommand.
		super("InsertGuidelines", 
			  "", 6);
	}
}
