/*
 * Outputs whatever the shared static REASON_STRING holds at build time and ignores the constructor
 * argument. It then adds the pre/post HTML and displays the error assessment.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.BaseHyperlinkCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

public class InsertConfigurationReasonCommand extends BaseHyperlinkCommand {

	/**
	 * Constructor
	 */
	public InsertConfigurationReasonCommand(String pDescription) {
		super("InsertConfigurationReason", ""); //$NON-NLS-1$
	}

	/**
	 * Static and mutable, so one value is shared by every instance.
	 */
	public static String REASON_STRING = "";

	protected void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		theGeneratedHTML.append(REASON_STRING);
		printPrePostHTML();
		theErrorOutput.displayAssessment();
		
	}
}
