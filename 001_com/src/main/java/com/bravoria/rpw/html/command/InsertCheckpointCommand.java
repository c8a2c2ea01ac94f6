package com.bravoria.rpw.html.command;

/**
 * Implements the InsertActivityChecklist command.
 * 
 */
public class InsertCheckpointCommand extends InsertListCommand {
	
	/**
	 * Constructor sets the command string and type mark for command.
	 */
	public InsertCheckpointCommand() {
		// The command string is InsertActivityChecklist, so it does not follow this class name.
		super("InsertActivityChecklist", 
			  "", 8);
	}
}
