/*
 * Turns a checklist page into UMA sections, one per checklist item, and puts the remaining text
 * into the main description. It first drops the Topics block, then splits the page into ul-level
 * items. A page with a single item is split again at li level. Each non-blank item gets a name
 * from its first heading or first sentence. Any exception is logged with the element's type, name
 * and path.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;

public class ChecklistContentParser extends DefaultGuidanceContentParser {

	private static final Pattern p_checklistitem_header_picker = Pattern
			.compile("<h(1|2|3|4|5)>(.*?)</h\\1>", Pattern.CASE_INSENSITIVE
					| Pattern.DOTALL);
	/**
	 * These delimiters are searched anywhere in the item text, markup included.
	 */
	private static final Pattern p_checklistitem_header_picker2 = Pattern
			.compile("\\?|\\.|\\:|;", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	@Override
	public void execute() {
		super.loadFile();
		try {
			String text = super.getFileContent();

			Guidance element = (Guidance) theElement;
			Matcher matcher = p_topics_filter.matcher(text);
			// Only the first Topics block is replaced, and "<h" is put back so the heading that
			// follows it stays intact.
			if (matcher.find()) {
				// filter out h5 text "topics".
				StringBuffer sb = new StringBuffer();
				matcher.appendReplacement(sb, "<h");
				matcher.appendTail(sb);
				text = sb.toString();
			}

			List checkitems = new ArrayList();

			// get checklist items
			ChecklistBuilder builder = new ChecklistBuilder(ChecklistBuilder.TAG_UL);
			String tailText = builder.loadCheckListItems(text, checkitems);
			// One ul item means a single list wraps all checks, so its li items become the
			// sections. The li builder's leftover text goes before the ul-level tail.
			if (checkitems.size() == 1) {
				// Support second level of checklist items
				String itemText = (String) checkitems.get(0);
				checkitems.clear();
				builder = new ChecklistBuilder(ChecklistBuilder.TAG_LI);
				tailText = builder.loadCheckListItems(itemText, checkitems)
						+ tailText;
			}

			// assign other text to main description
			ContentDescription cd = processor.getContentDescription(element);
			List checkList = cd.getSections();
			Section section;
			Iterator iterator = checkitems.iterator();
			while (iterator.hasNext()) {
				String itemText = (String) iterator.next();
				// Items whose plain text is blank, such as markup only, produce no section.
				if (StrUtil.getPlainText(itemText).trim().length() == 0)
					continue;
				// get checklist item name
				String itemName = "";
				Matcher headerMatcher = p_checklistitem_header_picker
						.matcher(itemText);
				// Only attribute-free h1 to h5 tags match. The heading becomes the name and is
				// removed from the description.
				if (headerMatcher.find()) {
					itemName = StrUtil.getPlainText(headerMatcher.group(2));
					itemText = itemText.substring(headerMatcher.end());
				} else {
					// get item name from first line delimited by "?", ".", ":" or ";"
					headerMatcher = p_checklistitem_header_picker2
							.matcher(itemText);
					// Text before the first "?", ".", ":" or ";" is the name, and the delimiter is
					// dropped. If neither rule matches, the name stays empty and the whole item is
					// the description.
					if (headerMatcher.find()) {
						itemName = StrUtil
								.getPlainText(itemText.substring(0, headerMatcher
										.start()));
						itemText = itemText.substring(headerMatcher.end());
					}
				}

				section = UmaFactory.eINSTANCE.createSection();
				section.setSectionDescription(fixProblems(itemText));
				section.setSectionName(itemName);
				section.setName(itemName);
				checkList.add(section);
			}
			cd.setMainDescription(fixProblems(tailText));
		} catch (Exception ex) {
			String[] paras = new String[] {
					theElement.getType().getName(), theElement.getName(),
					location.getRelativePath() };
			String message = NLS.bind(
					MigrationResources.ChecklistContentParser_MSG4, paras);
			processor.getLogger().logError(message, ex);
		}
	}

	/**
	 * Prints each match of the end-then-start ul pattern over a fixed sample string.
	 */
	public static void main(String[] args) {
		StringBuffer source = new StringBuffer();
		source
				.append("</ul>\r\nFor the business use cases:\r\n<ul>");

		Pattern pattern = Pattern.compile("(</ul>)(?!</ul>)(<ul>)",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

		Pattern p = Pattern.compile("(<ul>|</ul>)", Pattern.CASE_INSENSITIVE
				| Pattern.DOTALL);

		Matcher matcher = pattern.matcher(source);
		while (matcher.find()) {
			String found = matcher.group(0);
			System.out.println(found);
		}
	}
}
