/*
 * Parses work product guidelines exactly as the default guidance parser does.
 */
package com.ibm.rmc.migration.service.parser;

public class WorkProductGuidelineContentParser extends DefaultGuidanceContentParser {

	public void execute() {
		super.execute();
	}
}
