/*
 * Fills a report guidance from its HTML. The brief description comes from the section under a
 * heading that contains "Purpose". The main description is the page bookmark followed by
 * everything after a heading that contains "Brief Outline".
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.Guidance;

public class ReportContentParser extends DefaultGuidanceContentParser {

	/**
	 * The heading text may hold other words around "Purpose". Group 3 runs up to the next "<h", so
	 * only the first paragraph block is kept.
	 */
	private static final Pattern p_brief_desc_picker = Pattern
	.compile(
		"<h(2|3|4).*?>(.*?Purpose.*?)</h\\1>(.*?)<h", //$NON-NLS-1$
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Group 3 is greedy and runs to the end of the page, so the outline and everything after it
	 * become the main description.
	 */
	private static final Pattern p_desc_picker = Pattern
	.compile(
		"<h(2|3|4).*?>(.*?Brief\\s+Outline.*?)</h\\1>(.*)", //$NON-NLS-1$
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public void execute() {
		try {
			String content = super.getFileContent();
			
			// The bookmark is taken from the whole page and prepended to the main description.
			String bookMark = super.getBookMark( content );
			
			String brief_desc = ""; //$NON-NLS-1$
			Matcher m = p_brief_desc_picker.matcher(content);
			
			if (m.find()) {
				brief_desc = m.group(3);
			}
			else{
				processor.getLogger().logParserError(theElement, location.getRelativePath(), 
						MigrationResources.ReportContentParser_MSG3);
			}
			String desc = ""; //$NON-NLS-1$
			
			m = p_desc_picker.matcher(content);
			if (m.find()) {
				desc = m.group(3);
			}
			else{
				// Without an outline heading the whole page becomes the main description and an
				// error is logged.
				desc = content;
				processor.getLogger().logParserError(theElement, location.getRelativePath(), MigrationResources.ReportContentParser_MSG5);
			}
			
			Guidance element = (Guidance)theElement;			
			element.setBriefDescription(StrUtil.getPlainText(fixProblems(brief_desc)));
			processor.getContentDescription( element ).setMainDescription(bookMark + fixProblems(desc));			

		} catch (Exception ex) {
			// Any exception is only printed. The brief description may already be set while the
			// main description is not.
			ex.printStackTrace();
		}
	}
}
