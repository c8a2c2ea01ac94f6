/*
 * Replaces a Warning command with a single space, clearing earlier output first.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.BaseRPWCommand;

public class WarningCommand extends BaseRPWCommand {

	/**
	 * Constructor 
	 */
	public WarningCommand() {
		super("Warning", "");  //$NON-NLS-1$//$NON-NLS-2$
	}

	public void buildHTML() {
		theGeneratedHTML.setLength(0);
		theGeneratedHTML.append(" "); //$NON-NLS-1$
	}

}
