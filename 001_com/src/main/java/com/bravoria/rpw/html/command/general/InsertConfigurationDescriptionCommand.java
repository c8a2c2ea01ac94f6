/*
 * Outputs whatever the shared static DESCRIPTION_STRING holds at build time and ignores the
 * constructor argument. It then adds the pre/post HTML and displays the error assessment.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.BaseHyperlinkCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

public class InsertConfigurationDescriptionCommand extends BaseHyperlinkCommand {

	/**
	 * Constructor
	 */
	public InsertConfigurationDescriptionCommand(String pDescription) {
		super("InsertConfigurationDescription", ""); 
	}

	/**
	 * Static and mutable, so one value is shared by every instance.
	 */
	public static String DESCRIPTION_STRING = "";

	protected void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		theGeneratedHTML.append(DESCRIPTION_STRING);
		printPrePostHTML();
		theErrorOutput.displayAssessment();
	}
}
