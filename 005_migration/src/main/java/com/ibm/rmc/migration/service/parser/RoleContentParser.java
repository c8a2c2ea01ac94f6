/*
 * Splits a role page into four description fields, each found by its own regex search over the
 * same loaded content. The brief description comes from the first paragraph inside a table cell.
 * The main description comes from the h4 Description section, and skills and assignment approaches
 * come from h5 sections. A missing section logs its own parser error and the remaining searches
 * still run. Skills and assignments are set through the role's content description cast to
 * RoleDescription.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescription;

public class RoleContentParser extends AbstractContentParser {

	/**
	 * Takes the first <p> after the first <td>; group 1 is that paragraph's inner HTML.
	 */
	private static final Pattern p_brief_desc_picker = Pattern.compile(
			"<td.*?<p[^>]*?>(.*?)</p>.*?</td>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Group 1 keeps the anchor so getBookMark can rebuild it. Group 2 ends at the next bare
	 * "<h4>"; an h4 with attributes does not end it.
	 */
	private static final Pattern p_desc_picker = Pattern.compile(
			"<h4[^>]*?>(<a\\s+?name=\"Description\">.*?)</h4>(.*?)<h4>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern p_skills_picker = Pattern.compile(
			"<h5[^>]*?>(<a\\s+?name=\"Skills\".*?)</h5>(.*?)<h5>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * This section ends at the next "<h4>" rather than "<h5>", so it takes in any h5 subsections
	 * that follow it.
	 */
	private static final Pattern p_assignment_picker = Pattern.compile(
			"<h5[^>]*?>(<a\\s+?name=\"Role\\s*?Assignment.*?)</h5>(.*?)<h4>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public void execute() {
		StringBuffer content = super.loadFile();
		Role role = (Role) theElement;

		Matcher m = p_brief_desc_picker.matcher(content);
		if (m.find()) {
			String text = m.group(1);
			role.setBriefDescription(getPlainText(fixProblems(text)));
		}
		else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.RoleContentParser_MSG4);
		}

		m = p_desc_picker.matcher(content);
		if (m.find()) {
			// The bookmark is built from the heading's anchor and prepended so links to that
			// section still resolve.
			String bookMark = super.getBookMark( m.group(1) );
			
			String text = bookMark + m.group(2);
			processor.getContentDescription(role).setMainDescription(
					fixProblems(text));
		}
		else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.RoleContentParser_MSG5);
		}
		
		m = p_skills_picker.matcher(content);
		if (m.find()) {
			String bookMark = super.getBookMark( m.group(1) );
			
			String text = bookMark + m.group(2);
			((RoleDescription) processor.getContentDescription(role)).setSkills( fixProblems(text) );
		}
		else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.RoleContentParser_MSG6);
		}
		
		m = p_assignment_picker.matcher(content);
		if (m.find()) {
			String bookMark = super.getBookMark( m.group(1) );
			
			String text = bookMark + m.group(2);
			((RoleDescription) processor.getContentDescription(role))
					.setAssignmentApproaches(fixProblems(text));
		}
		else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.RoleContentParser_MSG7);
		}
	}
}
