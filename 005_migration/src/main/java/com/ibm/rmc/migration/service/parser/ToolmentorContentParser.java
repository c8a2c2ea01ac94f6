/*
 * Sets a tool mentor's main description to the whole page, after removing the first paragraph
 * holding the rpw ToolmentorInsertActivityList tag and the first holding ToolmentorOverview.
 * execute does not call the superclass, so the superclass's own parsing does not run here.
 */
package com.ibm.rmc.migration.service.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.uma.Guidance;

public class ToolmentorContentParser extends DefaultGuidanceContentParser {

	private static final Pattern p_brief_desc_picker = Pattern
	.compile(
		"<p>(.*?)</p>", //$NON-NLS-1$
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern p_desc_picker = Pattern
	.compile(
		"<h(2|3|4).*?>\\s*?Purpose\\s*?</h\\1>(.*)", //$NON-NLS-1$
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	
	/**
	 * Matches a <p> whose text before a <br> has no tags, followed by the rpw tag, through the end
	 * of that paragraph.
	 */
	private static final Pattern p_rpw_picker = Pattern
	.compile(
		"<p>[^<]*?<br[^>]*?>\\s*?<rpw\\s+name\\s*=\\s*\"ToolmentorInsertActivityList\">.*?</p>",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	
	
	private static final Pattern p_rpw_picker2 = Pattern
	.compile(
		"<p>[^<]*?<br[^>]*?>\\s*?<rpw\\s+name\\s*=\\s*\"ToolmentorOverview\">.*?</p>",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public void execute() {
		try {
			String content = super.getFileContent();
		
			Matcher m = p_rpw_picker.matcher(content);
			if(m.find()){
				StringBuffer sb = new StringBuffer();
				// Replacing with an empty string drops only the first match; appendTail keeps the
				// rest of the page.
				m.appendReplacement(sb, "");  //$NON-NLS-1$
				m.appendTail(sb);
				content = sb.toString();
			}
			
			Matcher m2 = p_rpw_picker2.matcher(content);
			// Runs on the already reduced content, so both removals apply in turn.
			if(m2.find()){
				StringBuffer sb = new StringBuffer();
				m2.appendReplacement(sb, "");  //$NON-NLS-1$
				m2.appendTail(sb);
				content = sb.toString();
			}

			Guidance element = (Guidance)theElement;	
			processor.getContentDescription( element ).setMainDescription(fixProblems(content));			

		} catch (Exception ex) {
			// Exceptions are only printed, and the main description is left unset.
			ex.printStackTrace();
		}		
	}
}
