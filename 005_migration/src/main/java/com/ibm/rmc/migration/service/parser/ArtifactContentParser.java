/*
 * Fills an artifact's brief description, purpose, brief outline and representation options from
 * its migrated HTML page. The first table is treated as an info table that yields the brief
 * description and the UML representation. Headed h3 sections yield purpose, brief outline and
 * tailoring text. Representation options combine the UML text and the tailoring section and are
 * set even when both are empty. Each section that is not found is logged with its own message.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ArtifactDescription;

public class ArtifactContentParser extends AbstractContentParser {

	/**
	 * Captures the inside of the first table only, since the lazy group stops at the first
	 * "</table".
	 */
	private static final Pattern p_table_picker = Pattern.compile(
			"<table[^>]*?>(.*?)</table", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Takes the first td opened right after a td or th closes, which in a label-value row is the
	 * value cell.
	 */
	private static final Pattern p_brief_desc_picker = Pattern.compile(
			"</t(d|h)>\\s*?<td.*?>(.*?)</td>", Pattern.CASE_INSENSITIVE
					| Pattern.DOTALL);
	private static final Pattern p_purpose_picker = Pattern.compile(
			"<h3.*?(<a name=\"[^\"]*?purpose.*?)</h3>(.*?)<h3",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern p_briefoutline_picker = Pattern.compile(
			"<h3.*?(<a name=\"[^\"]*?Brief\\s*Outline.*?)</h3>(.*?)<h3",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * The tailoring section runs up to the closing body tag rather than to the next heading.
	 */
	private static final Pattern p_repoptions_picker = Pattern
			.compile(
					"<h3.*?(<a name=\"Tailoring\".*?)</h3>(.*?)</body",
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Captures the cell that follows a label cell containing "UML Representation", across any
	 * whitespace.
	 */
	private static final Pattern p_uml_presentation_picker = Pattern.compile(
			"<tr>\\s*?<t(d|h)[^>]*?>.*UML\\s+?Representation.*?</t\\1>\\s*?<td.*?>(.*?)</td>\\s*?</tr>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	@Override
	public void execute() {
		StringBuffer content = super.loadFile();
		Artifact artifact = (Artifact) theElement;
		String text;
		Matcher matcher;
		String representationOptions = "";
		// extract content from the first table (interpret as info table)
		matcher = p_table_picker.matcher(content);
		String table = null;
		if (matcher.find()) {
			table = matcher.group(1);
		}

		// Without a table, the brief description and UML lookups are skipped and nothing is logged
		// for them.
		if (table != null) {
			// get brief decription
			matcher = p_brief_desc_picker.matcher(table);
			if (matcher.find()) {
				text = matcher.group(2);
				artifact
						.setBriefDescription(getPlainText(fixProblems(text)));
			} else {
				processor.getLogger().logParserError(theElement,
						location.getRelativePath(),
						MigrationResources.ArtifactContentParser_MSG7);
			}

			// get uml presentation information
			matcher = p_uml_presentation_picker.matcher(table);
			if (matcher.find()) {
				String label = "UML Representation:";
				text = matcher.group(2);
				// The check is case-sensitive. A cell reading "Not applicable" adds nothing, while
				// any other text is prefixed with the label and followed by <p/>.
				if (text.trim().indexOf("Not applicable") < 0)
					representationOptions = label + "<p/>" + text + "<p/>";
			} else {
				processor.getLogger().logParserError(theElement,
						location.getRelativePath(),
						MigrationResources.ArtifactContentParser_MSG0);
			}
		}

		// get purpose info
		matcher = p_purpose_picker.matcher(content);
		if (matcher.find()) {
			String bookMark = super.getBookMark(matcher.group(1));
			text = bookMark + matcher.group(2);
			((ArtifactDescription) processor.getContentDescription(artifact))
					.setPurpose(fixProblems(text));
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ArtifactContentParser_MSG13);
		}

		// get briefoutline info
		matcher = p_briefoutline_picker.matcher(content);
		if (matcher.find()) {
			String bookMark = super.getBookMark(matcher.group(1));
			text = bookMark + matcher.group(2);
			((ArtifactDescription) processor.getContentDescription(artifact))
					.setBriefOutline(fixProblems(text));
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),
					MigrationResources.ArtifactContentParser_MSG14);
		}

		// get tailoring info
		matcher = p_repoptions_picker.matcher(content);
		if (matcher.find()) {
			String bookMark = super.getBookMark(matcher.group(1));
			text = bookMark + matcher.group(2);
			// The tailoring text comes after any UML part. For example, "UML
			// Representation:<p/>Class<p/>" is followed by the tailoring bookmark and body.
			representationOptions += text;
		} else {
			processor.getLogger().logParserError(theElement,
					location.getRelativePath(),MigrationResources.ArtifactContentParser_MSG15);
		}
		((ArtifactDescription) processor
				.getContentDescription(artifact))
				.setRepresentationOptions(fixProblems(representationOptions));
	}
}
