package com.bravoria.rpw.html.command;

/**
 * Implements the InsertConcepts command.
 * 
 */
public class InsertConceptCommand extends InsertListCommand {

	/**
	 * Constructor sets the command string and type mark for command.
	 */
	public InsertConceptCommand() {
		// The parameter string is empty and 7 is the type mark handed to InsertListCommand.
		super("InsertConcepts", 
			  "", 7);
	}
}
