/*
 * Abstract base for general commands that passes the command name to the base class with an empty
 * second argument and supplies placeholder getters.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.html.command.BaseRPWCommand;

public abstract class GeneralRPWCommand extends BaseRPWCommand {

	public GeneralRPWCommand(String pCommandString) {
		super(pCommandString, "");
	}

	/**
	 * Always returns null, so callers get no file collection from this class.
	 */
	public FileCollection getElementFileCollection() {
		FileCollection theFiles = null;
		return theFiles;
	}

	public String getPresentationName() {
		String thePName = "TBD";
		return thePName;
	}

	private void buildFooter() {

	}
	private void buildHeader() {

	}
}
