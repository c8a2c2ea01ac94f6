/*
 * Breaks an HTML fragment into checklist items by replacing each list block, innermost first, with
 * a numbered placeholder span and keeping the block's text in a map. loadCheckListItems marks the
 * source, then expands each top-level placeholder back into full text. Keys keep counting across
 * calls on one builder, so placeholders from earlier calls stay resolvable.
 */
package com.ibm.rmc.migration.service.parser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.FileUtil;

public class ChecklistBuilder {

	public static final String TAG_UL = "ul";
	public static final String TAG_LI = "li";
	private static final Pattern p_checklistitem_picker = Pattern.compile(
			"<span ChecklistSegmentKey=\"(.*?)\">", Pattern.CASE_INSENSITIVE
					| Pattern.DOTALL);
	/**
	 * Either "ul" or "li". For "li" the stored block loses its start tag; for "ul" it keeps both
	 * tags.
	 */
	private String tagName = "ul";
	private int segmentKeyCount = 0;
	/**
	 * Maps each "Key_n" to the raw text it replaced, which may itself contain placeholders for
	 * nested blocks.
	 */
	private Map segmentKeyMap = new HashMap();
	String markedText = "";

	public ChecklistBuilder(String tagName) {
		this.tagName = tagName;
	}

	private String createKey() {
		return new StringBuilder("Key_").append(segmentKeyCount++).toString();
	}

	private String getKeyText(String source) {
		String key = createKey();
		segmentKeyMap.put(key, source);
		return new StringBuilder("<span ChecklistSegmentKey=\"").append(key).append("\">").toString();
	}

	public String markSource(String source) {
		markedText = source;
		String start_tag = new StringBuilder("<").append(tagName).toString();
		String end_tag = new StringBuilder("</").append(tagName).append(">").toString();
		Pattern p_endtag_spliter = Pattern.compile(end_tag,
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

		// With limit -1, trailing empty segments are kept. Source without the end tag is returned
		// unchanged.
		String[] segments = p_endtag_spliter.split(source, -1);
		if (segments == null || segments.length <= 1)
			return markedText;

		// find out all start tags in the segments, and move corresponding text
		// segments to separate map with key
		String result = "";
		// Each split drops one end tag, and the last start tag in the accumulated text opens the
		// innermost block it closed. For example, "<ul>a<ul>b</ul>c</ul>d" stores "<ul>b</ul>" as
		// Key_0, then "<ul>a" plus the Key_0 span plus "c</ul>" as Key_1, and returns the Key_1
		// span followed by "d". The result holds no end tags, so the closing recursive call
		// returns it as is.
		for (int i = 0; i < segments.length; i++) {
			result += segments[i];
			int index = lastIndexOfIgnoreCase(result, start_tag);
			if (index >= 0) {
				if (tagName.equals(TAG_LI)) {
					String block = removeStartTag(result
							.substring(index));
					result = result.substring(0, index) + getKeyText(block);
				} else {
					String block = result.substring(index) + end_tag;
					result = result.substring(0, index) + getKeyText(block);
				}
			}
		}
		// recover the hierarchical structure of checklistitems in result mark
		return markSource(result);
	}

	private String removeStartTag(String source) {
		Pattern p_starttag_picker = Pattern.compile("<" + tagName + "[^>]*?>",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher matcher = p_starttag_picker.matcher(source);
		if (matcher.find()) {
			return source.substring(matcher.end());
		} else
			return source;
	}

	private String getSource(String key) {
		return (String) segmentKeyMap.get(key);
	}

	private int lastIndexOfIgnoreCase(String source, String str) {
		for (int i = source.length() - str.length(); i >= 0; i--) {
			if (source.regionMatches(true, i, str, 0, str.length()))
				return i;
		}
		return -1;
	}

	/**
	 * quoteReplacement keeps $ and \ in stored text literal. With recursive set, nested
	 * placeholders are expanded depth first.
	 */
	public StringBuffer resolveSource(String source, boolean recursive) {
		StringBuffer sb = new StringBuffer();
		Matcher matcher = p_checklistitem_picker.matcher(source);
		while (matcher.find()) {
			String nestedkey = matcher.group(1);
			String text = getSource(nestedkey);
			if (recursive)
				text = (String) resolveSource(text, true).toString();
			matcher.appendReplacement(sb, Matcher.quoteReplacement(text));
		}
		matcher.appendTail(sb);
		return sb;
	}

	private int getItemCount(String source) {
		String markedSource = markSource(source);
		Matcher matcher = p_checklistitem_picker.matcher(markedSource);
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	/**
	 * Each item is the text since the previous top-level placeholder plus the fully expanded
	 * block, and the text after the last block is returned. For example, "x<ul>A</ul>y<ul>B</ul>z"
	 * gives items "x<ul>A</ul>" and "y<ul>B</ul>" and returns "z".
	 */
	public String loadCheckListItems(String source, List checklist) {
		String markedSource = markSource(source);
		Matcher matcher = p_checklistitem_picker.matcher(markedSource);
		int start = 0;
		while (matcher.find()) {
			String key = matcher.group(1);

			String text = markedSource.substring(start, matcher.start())
					+ resolveSource(getSource(key), true);
			start = matcher.end();
			checklist.add(text);
		}
		return markedSource.substring(start);
	}

	public static void main(String[] args) {
		try {
			String path = "D:\\temp\\RUP Content Libraries\\rpw\\rup\\content_library\\process\\activity\\chklists\\ck_uidesign.htm";
			StringBuffer content = new StringBuffer();
			content.append(FileUtil.readFile(new File(path)));
			ChecklistBuilder builder = new ChecklistBuilder("ul");
			builder.markSource(content.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
