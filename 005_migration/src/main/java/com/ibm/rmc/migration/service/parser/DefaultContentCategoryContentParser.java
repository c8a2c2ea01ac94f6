/*
 * Sets the category's main description to the whole page content after fixProblems, without
 * extracting any section.
 */
package com.ibm.rmc.migration.service.parser;

import org.eclipse.epf.uma.ContentCategory;

public class DefaultContentCategoryContentParser extends AbstractContentParser{
	@Override
	public void execute() {
		String text = super.getFileContent();
		this.processor.getContentDescription( (ContentCategory) theElement).setMainDescription(fixProblems(text));
	}
}
