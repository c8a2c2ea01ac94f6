/*
 * Loads the concept's file, then passes the same processor, element and location to a new default
 * guidance parser, which sets the main description.
 */
package com.ibm.rmc.migration.service.parser;

import org.eclipse.epf.uma.Concept;

public class ConceptContentParser extends AbstractContentParser {
	@Override
	public void execute() {
		super.loadFile();
		Concept theElement = (Concept) this.theElement;
		DefaultGuidanceContentParser parser = new DefaultGuidanceContentParser();
		parser.init(processor, this.theElement, location);
		parser.execute();
	}
}
