/*
 * Sets a method package's brief description to the plain text of the section under a level 2 to 4
 * "Description" heading, ending where the next heading tag begins.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.MethodPackage;

public class MethodPackageContentParser extends AbstractContentParser {
	
	/**
	 * The back-reference \1 makes the closing tag match the opening level. For example
	 * "<h3>Description</h3><p>Core</p><h3>" gives group 2 "<p>Core</p>".
	 */
	private static final Pattern p_brief_desc_picker = Pattern
		.compile(
			"<h(2|3|4).*?>\\s*?Description\\s*?</h\\1>(.*?)<h", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public void execute() {
		
		String content = super.getFileContent();
		Matcher m = p_brief_desc_picker.matcher(content);
		String brief_desc = ""; //$NON-NLS-1$
		
		if (m.find()) {
			brief_desc = m.group(2);
		}
		else{
			// With no match an error is logged, and the brief description is still set from an
			// empty string.
			processor.getLogger().logParserError(theElement, location.getRelativePath(), 
					MigrationResources.MethodPackageContentParser_MSG2);
		}
		((MethodPackage)theElement).setBriefDescription(StrUtil.getPlainText(super.fixProblems(brief_desc)));		
		
	}
}
