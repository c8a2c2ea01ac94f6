package com.bravoria.rpw.html.command;

/**
 * Implements the InsertArtifactTemplate command.
 * 
 */
public class InsertArtifactTemplateCommand extends InsertListCommand {
	/**
	 * Constructor sets the command string and type mark for command.
	 */
	public InsertArtifactTemplateCommand(){
		// The parameter string is empty and 10 is the type mark handed to InsertListCommand.
		super("InsertArtifactTemplate", 
			  "", 10);
	}
}
