/*
 * Parses technique guidance exactly as the default guidance parser does.
 */
package com.ibm.rmc.migration.service.parser;

public class TechniqueContentParser extends DefaultGuidanceContentParser {

	public void execute() {
		super.execute();
	}

}
