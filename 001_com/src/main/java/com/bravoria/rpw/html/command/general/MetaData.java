/*
 * Replaces a MetaData command with a single space; the buffer is cleared first so repeated builds
 * don't accumulate.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.BaseRPWCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

public class MetaData extends BaseRPWCommand {

	/**
	 * Constructor 
	 */
	public MetaData() {
		super("MetaData", "");  //$NON-NLS-1$//$NON-NLS-2$
	}

	protected void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		theGeneratedHTML.append(" "); //$NON-NLS-1$
	}

}
