package com.bravoria.rpw.html.command;

/**
 * Implements the InsertDiagram command.
 *
 */
public class InsertDiagramCommand extends GenericDiagramCommand {

	/**
	 * Constructor sets command string.
	 */

	public InsertDiagramCommand(){
		// Passes an empty parameter string and null as the third argument to
		// GenericDiagramCommand.
		super("InsertDiagram",
			  "", null);
	}

}
