/*
 * Fills an activity's content description from its migrated HTML page, running one regular
 * expression per section over the file text. Purpose, main description and staffing text are set
 * directly. Timing, optionality and work guidelines are merged into key considerations. A section
 * that is not found is logged with its own message and its field is left unset, while parsing of
 * the remaining sections continues.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ActivityDescription;

public class ActivityContentParser extends AbstractContentParser {

	private static final Pattern p_purpose_picker = Pattern.compile(
			"<tr[^>]*?>(.*?)</tr>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Matches an h2 to h5 heading holding an anchor named Description. Group 2 runs from the
	 * anchor to the closing tag of the same heading level, and group 3 is the body up to the next
	 * opening tag that starts with h.
	 */
	private static final Pattern p_desc_picker = Pattern.compile(
			"<h(2|3|4|5)[^>]*?>.*?(<a\\s+name\\s*=\\s*\"Description\".*?)</h\\1>(.*?)<h",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern p_howto_staff_picker = Pattern.compile(
			"<h(2|3|4|5)[^>]*?>.*?(<a\\s+name\\s*=\\s*\"HowToStaff\".*?)</h\\1>(.*?)<h",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern p_timing_picker = Pattern
			.compile(
					"<h(2|3|4|5)[^>]*?>.*?(<a\\s+name\\s*=\\s*\"Timing\".*?)</h\\1>(.*?)<h",
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern p_optionality_picker = Pattern
			.compile(
					"<h(2|3|4|5)[^>]*?>.*?(<a\\s+name\\s*=\\s*\"Optionality\".*?)</h\\1>(.*?)<h",
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Group 3 here is greedy and runs to the end of the file, so any content after this heading,
	 * later sections included, becomes part of the work guidelines text.
	 */
	private static final Pattern p_workGuidelines_picker = Pattern
			.compile(
					"<h(2|3|4|5)[^>]*?>.*?(<a\\s+name\\s*=\\s*\"WorkGuidelines\".*?)</h\\1>(.*)",
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	@Override
	public void execute() {
		// Returns before the file is read when the processor has no description for this activity,
		// so nothing is logged in that case.
		ActivityDescription actDesc = (ActivityDescription) processor
				.getContentDescription((Activity) theElement);
		if (actDesc == null)
			return;		
		

		String content = super.getFileContent();
		String bookMark="";
		
		// get purpose
		Matcher matcher = p_purpose_picker.matcher(content);
		if (matcher.find()) {			
			// Only the first table row is used, and its markup is stripped to plain text after
			// fixProblems.
			String purpose = StrUtil.getPlainText(fixProblems(matcher.group(1)));			
			actDesc.setPurpose(purpose);
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ActivityContentParser_MSG7);
		}

		// get description
		matcher = p_desc_picker.matcher(content);
		if (matcher.find()) {
			bookMark = super.getBookMark(matcher.group(2));
			String desc = bookMark + fixProblems(matcher.group(3));
			actDesc.setMainDescription(desc);
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ActivityContentParser_MSG8);
		}

		// get howto and staff section
		matcher = p_howto_staff_picker.matcher(content);
		if (matcher.find()) {
			bookMark = super.getBookMark(matcher.group(2));
			String howto = bookMark + fixProblems(matcher.group(3));
			actDesc.setHowtoStaff(howto);
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ActivityContentParser_MSG9);
		}

		// get other considerations
		int dropSize = 100;
		// A considerations section body is kept only when its plain text is longer than dropSize,
		// which is 100 characters. Kept bodies are joined, each followed by <p/>.
		StringBuffer keyConsideration = new StringBuffer();
		bookMark = "";
		String text = "";
		
		// get timing section
		matcher = p_timing_picker.matcher(content);
		if (matcher.find()) {
			// The bookmark is appended even when the body is dropped below, so a 60-character
			// timing section contributes its bookmark but no text.
			bookMark += super.getBookMark(matcher.group(2));
			text=matcher.group(3);
			if (StrUtil.getPlainText(text).length() > dropSize){
				keyConsideration.append(text).append("<p/>");
			}
			
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ActivityContentParser_MSG13);
		}

		// get optionality section
		matcher = p_optionality_picker.matcher(content);
		if (matcher.find()) {
			bookMark+= super.getBookMark(matcher.group(2));
			text = matcher.group(3);
			if (StrUtil.getPlainText(text).length() > dropSize){
				keyConsideration.append(text).append("<p/>");
			}			
			
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ActivityContentParser_MSG15);
		}

		// get work guidelines section
		matcher = p_workGuidelines_picker.matcher(content);
		if (matcher.find()) {
			bookMark+= super.getBookMark(matcher.group(2));
			text=matcher.group(3);
			if (StrUtil.getPlainText(text).length() > dropSize){
				keyConsideration.append(text).append("<p/>");
			}
			
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ActivityContentParser_MSG17);
		}
		
		// fixProblems runs once over the joined bodies, after all collected bookmarks. The field
		// is set even when none of the three sections matched.
		actDesc.setKeyConsiderations(bookMark + fixProblems(keyConsideration.toString()));
	}
}
