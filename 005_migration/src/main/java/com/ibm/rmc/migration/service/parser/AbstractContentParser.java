package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.service.MigrationOptions;
import com.ibm.rmc.migration.service.MigrationProcessor;
import com.bravoria.rpw.filelibrary.FileLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.common.CommonPlugin;
import org.eclipse.epf.common.IHTMLFormatter;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.Checklist;
import org.eclipse.epf.uma.Concept;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Example;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.Guideline;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.MethodUnit;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.Report;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.SupportingMaterial;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescription;
import org.eclipse.epf.uma.Template;
import org.eclipse.epf.uma.ToolMentor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescription;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.osgi.util.NLS;

/**
 * The Base class for all kinds of parsers.
 * 
 */
public abstract class AbstractContentParser {

	/**
	 * Matches a Warning block, then an Include of rpw/endBorder.rpw, then another Warning block.
	 * Group 1 is the text between the first Warning and the Include; group 2 is the endBorder
	 * path. The leading greedy .* backtracks from the end, so the latest qualifying block is
	 * chosen.
	 */
	protected static final String rpw_warning_block_picker = ".*<rpw\\s+?name\\s*?=\\s*?\"Warning\">.*?</rpw>(.*?)<rpw\\s+?name\\s*?=\\s*?\"Include\">(\\s*?rpw/endBorder\\.rpw\\s*?)</rpw>\\s*?<rpw\\s+?name\\s*?=\\s*?\"Warning\">.*?</rpw>"; //$NON-NLS-1$

	/**
	 * migrateAuthorCopyrightInfo only tests whether this matches; the captured path is not read.
	 */
	protected static final String rpw_copyright_finder = "<rpw\\s+?name\\s*?=\\s*?\"Include\">(\\s*?rpw/endBorder\\.rpw\\s*?)</rpw>"; //$NON-NLS-1$

	protected static final Pattern p_rpw_copyright_finder = Pattern.compile(
			rpw_copyright_finder, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	// used to remove the "#Top" image links from headings
	protected static final String top_image_picker = "<h(1|2|3|4|5|6)[^>]*?>.*?(<a\\s+?[^(<|>)]*?href=\"#Top\"[^>]*?>.*?</a>).*?</h\\1>"; //$NON-NLS-1$

	/**
	 * Group 1 is the heading level, and the \1 back-reference forces the closing tag to be the
	 * same level. Group 2 is the #Top anchor that removeTopImages cuts out. The class [^(<|>)]
	 * excludes the characters ( < | > and ).
	 */
	protected static final Pattern p_top_image_picker = Pattern.compile(
			top_image_picker, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	protected static final Pattern p_rpw_warning_block_picker = Pattern
			.compile(rpw_warning_block_picker, Pattern.CASE_INSENSITIVE
					| Pattern.DOTALL);

	protected static final Pattern p_rpw_include_command = Pattern.compile(
			"<rpw\\s+?name\\s*?=\\s*?\"Include\">(.*?)</rpw>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Group 2 is the inner text of the first h1 to h3 inside body. Group 3 is everything after
	 * that heading up to </body>.
	 */
	protected static final Pattern p_default_file_content_picker = Pattern
			.compile("<body.*?>.*?<h(1|2|3).*?>(.*?)</h\\1>(.*?)</body>", //$NON-NLS-1$
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Group 1 is the attributes before src and group 2 is the src value. The match ends at the
	 * closing quote of src, so attributes after it are copied through untouched.
	 */
	protected static final Pattern p_image_ref = Pattern.compile(
			"<img(.*?)src\\s*=\\s*\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * Group 1 is the anchor's attribute text and group 2 its link text, which the lazy match ends
	 * at the first </a>.
	 */
	protected static final Pattern p_link_ref = Pattern.compile(
			"<a\\s+?([^>]*)>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	protected static final Pattern p_area_ref = Pattern.compile(
			"<area\\s+?([^>]*)>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	protected static final Pattern p_href_ref = Pattern.compile(
			"href\\s*=\\s*\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * Meant for use after resolveRPWReferences has replaced every closed pair, so whatever opening
	 * tags remain are unclosed ones.
	 */
	protected static final Pattern p_unclosed_rpw_command = Pattern
			.compile(
					"<rpw([^>]*)>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$			

	protected static final Pattern p_rpw_command = Pattern.compile(
			"<rpw([^>]*)>(.*?)</rpw>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * Applied repeatedly to one attribute string, each find yields a name and a quoted value. The
	 * name can carry leading whitespace from the previous match's end, which is why callers trim
	 * it.
	 */
	protected static final Pattern p_rpw_attributes = Pattern.compile(
			"(.*?)\\s*=\\s*\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	protected MigrationProcessor processor;

	protected FileLocation location;

	protected MethodElement theElement;

	protected String path;

	/**
	 * Wraps command text that could not be resolved, so it stays visible in the migrated content.
	 */
	protected static final String RPW_COMMAND = " !RPW COMMAND! "; //$NON-NLS-1$

	protected IHTMLFormatter htmlFormatter;
	
	/**
	 * Set by loadFile through loadPageBookmark and read by handlePageBookmark. It stays null if
	 * the page has no h1 to h3 heading inside body.
	 */
	protected String page_bookmarks = null;

	public abstract void execute();

	public AbstractContentParser() {
		// If the formatter is missing or fails, fixProblems catches the exception and returns the
		// unformatted text.
		htmlFormatter = (IHTMLFormatter) ExtensionHelper
				.createExtensionForJTidy(CommonPlugin.getDefault().getId(),
						"htmlFormatter"); //$NON-NLS-1$
	}

	public void init(MigrationProcessor processor, MethodElement theElement,
			FileLocation location) {
		this.processor = processor;
		this.location = location;
		this.theElement = theElement;
		// location must be non-null here. path is derived once, and loadFile reads that cached
		// value.
		path = location.getAbsolutePath();
	}

	/**
	 * Reads one file in 1024-character chunks and prints it. A read error prints its stack trace,
	 * and whatever was read so far is still printed.
	 */
	public static void main(String[] agrs) {
		StringBuffer content = new StringBuffer();

		try {
			String path = "D:\\temp\\RUP Content Libraries\\rpw\\rup\\content_library\\examples\\lifecycle_transition_milestones.htm"; //$NON-NLS-1$
			InputStreamReader isr = new InputStreamReader(new FileInputStream(
					path));
			char[] buffer = new char[1024];
			int size;
			while ((size = isr.read(buffer)) > 0) {
				content.append(buffer, 0, size);
			}

		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

		System.out.println(content);

	}

	/**
	 * With no location, or when the read fails, the content is empty but still passes through
	 * every step. Top anchors are removed before loadPageBookmark, which keeps them out of
	 * page_bookmarks, since getBookMark keeps any anchor with a name attribute.
	 */
	protected StringBuffer loadFile() {
		StringBuffer content = new StringBuffer();
		if (location != null) {
			try {
				content.append(FileUtil.readFile(new File(path)));
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		content = removeGarbage(content);
		migrateAuthorCopyrightInfo(content);
		loadPageBookmark(content);
		return content;
	}

	/**
	 * Matches a whole anchor element whose name is Top, including its inner text.
	 */
	protected static final Pattern p_garbage_remover = Pattern.compile(
			"<a\\s+[^>]*?name=\"Top\"[^>]*?>.*?</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	private StringBuffer removeGarbage(StringBuffer content) {
		StringBuffer sb = new StringBuffer();
		Matcher m = p_garbage_remover.matcher(content);

		while (m.find()) {
			// The empty replacement has no $ or backslash, so it needs no quoting.
			m.appendReplacement(sb, ""); //$NON-NLS-1$
		}
		m.appendTail(sb);
		return sb;
	}

	/**
	 * This method is used to migrate Copyright info: if there is a rpw command
	 * like <rpw name="Include">rpw\startBorder.rpw</rpw> or rpw\endBorder.rpw
	 * then we need to import this file in the content_library as a copyright
	 */
	protected void migrateAuthorCopyrightInfo(StringBuffer content) {
		if (!(theElement instanceof MethodUnit || theElement instanceof DescribableElement))
			return;

		Matcher m = p_rpw_copyright_finder.matcher(content);

		//if file is not a startboder or endborder file, then it should not have copyright info 
		if (!m.find())
			return;

		String copyright = ""; //$NON-NLS-1$
		String fileName = ""; //$NON-NLS-1$

		m = p_rpw_warning_block_picker.matcher(content);
		if (m.find()) {
			String text = m.group(1).trim();

			if (text.length() != 0) {
				Matcher m2 = p_rpw_include_command.matcher(text);
				if (m2.find()) {
					fileName = m2.group(1).trim();
				}
			} else {
				fileName = m.group(2).trim();
			}

		}
		SupportingMaterial sm = null;
		if (fileName == null || fileName.length() == 0)
			return;

		// The processor caches one SupportingMaterial per include file name, so each border file
		// becomes one shared element.
		sm = processor.getCopyright(fileName);
		if (sm == null) {
			System.out.println("Copyright file =" + fileName + ", source file = " //$NON-NLS-1$ //$NON-NLS-2$
					+ location.getRelativePath());
			// The include is read with any chained includes followed. An empty result creates no
			// material, and sm then stays null.
			copyright = getRpwIncludeContent(fileName);
			if (copyright != null && copyright.length() > 0) {
				String name = processor.makeValidName(fileName);
				String guid = EcoreUtil.generateUUID();
				sm = UmaFactory.eINSTANCE.createSupportingMaterial();
				sm.setName(name);
				sm.setPresentationName(name);
				sm.setGuid(guid);
				processor.getContentDescription(sm).setMainDescription(
						copyright);
				processor.setCopyright(fileName, sm);
			}

			if (sm != null
					&& fileName.toLowerCase().indexOf("endborder.rpw") >= 0) { //$NON-NLS-1$
				MethodPlugin p = processor.getPlugin();
				p.setCopyrightStatement(sm);
				return;
			}
		}

		if (sm == null) {
			System.out.println("No copyright info for Element " //$NON-NLS-1$
					+ theElement.getType().getName() + ":" //$NON-NLS-1$
					+ theElement.getName());
			return;
		}
		if (fileName.toLowerCase().indexOf("endborder.rpw") >= 0) //$NON-NLS-1$
			return;
		// A MethodUnit holds the statement directly; other describable elements hold it on their
		// content description.
		if (theElement instanceof MethodUnit) {
			((MethodUnit) theElement).setCopyrightStatement(sm);
		} else if (theElement instanceof DescribableElement) {
			processor.getContentDescription((DescribableElement) theElement)
					.setCopyrightStatement(sm);
		}
	}

	/**
	 * Resolves rpwPath against the content library root. If the file's trimmed text is itself a
	 * .rpw path, or contains an Include command, it recurses on that name. For example, a.rpw
	 * containing only b.rpw returns b.rpw's text. A missing file or a read error yields an empty
	 * string.
	 */
	protected String getRpwIncludeContent(String rpwPath) {
		File f = new File(processor.getContentLibraryRootPath(), rpwPath);
		if (f.exists() == false)
			return ""; //$NON-NLS-1$
		try {
			CharBuffer b = FileUtil.readFile(f);
			if (b == null)
				return ""; //$NON-NLS-1$
			String text = b.toString().trim();
			if (text.endsWith(".rpw"))  { //$NON-NLS-1$
				return getRpwIncludeContent(text);
			}
			// When an Include command is found, the whole text is replaced by the included file's
			// content, and surrounding text is dropped.
			Matcher m = p_rpw_include_command.matcher(text);
			if (m.find()) {
				String fileName = m.group(1).trim();
				return getRpwIncludeContent(fileName);
			}
			return text;
		} catch (IOException e) {
			e.printStackTrace();
			return ""; //$NON-NLS-1$
		}
	}

	public String fixProblems(String source) {
		// Images and links are rewritten before the rpw pass, and validateText runs after it. The
		// unclosed pass goes last, so only tags left over from closed-pair resolution are caught.
		String html = resolveRPWReferences(resolveReferences(resolveImages(removeTopImages(source))));

		html = validateText(html);
		html = resolveUnclosedRPWCommans(html);
		try {
			return htmlFormatter.formatHTML(html);
		} catch (Exception e) {
			return html;
		}
	}

	/**
	 * Keeps the heading and its text and drops only the #Top anchor. For example, <h2>Intro <a
	 * href="#Top"><img></a></h2> becomes <h2>Intro </h2>.
	 */
	protected String removeTopImages(String source) {
		StringBuffer sb = new StringBuffer();
		Matcher m = p_top_image_picker.matcher(source);

		while (m.find()) {
			int matchStart = m.start();
			int groupStart = m.start(2);
			int groupEnd = m.end(2);
			int matchEnd = m.end();

			String replacement = source.substring(matchStart, groupStart)
					+ source.substring(groupEnd, matchEnd);
			// quoteReplacement keeps any $ or backslash in the page text from being read as group
			// references.
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Rewrites each img src through processImageUrl. When alt= does not occur in the rebuilt
	 * prefix, an empty alt attribute is inserted right after <img. Any exception returns the
	 * source unchanged.
	 */
	public String resolveImages(String source) {

		try {
			Matcher m = p_image_ref.matcher(source);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String text = m.group(1);
				String url = m.group(2);
				String replacement = "<img" + text + "src=\"" + processImageUrl(url) + "\""; //$NON-NLS-1$ //$NON-NLS-2$
				if (replacement.indexOf("alt=") < 0) //$NON-NLS-1$
				{
					String replacement2 = "<img alt=\"\"" + text + "src=\"" //$NON-NLS-1$ //$NON-NLS-2$
							+ processImageUrl(url) + "\""; //$NON-NLS-1$
					m.appendReplacement(sb, Matcher.quoteReplacement(replacement2));
				} else {
					m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
				}
			}
			m.appendTail(sb);
			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return source;

	}

	protected boolean isFileUrl(String url) {
		if (url == null || url.length() == 0)
			return false;
		if (url.startsWith("http") || url.startsWith("www.") || url.startsWith("mailto:") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				|| url.toLowerCase().indexOf("javascript:") >= 0) //$NON-NLS-1$
			return false;
		return true;
	}

	/**
	 * Returns a path relative to the library root, or null for non-file URLs. Each ../ climbs one
	 * parent from the page's folder. For example, page a/b/p.htm with url ../../x/i.gif goes from
	 * a/b to a, then to null. Climbing stops there, leaving x/i.gif with platform separators.
	 */
	protected String getFilePathFromUrl(String url) {
		if (!isFileUrl(url))
			return null;
		url = fixSpecialUrl(url);
		File f = new File(location.getRelativePath()).getParentFile();

		int start = 0;
		int index = 0;
		// The loop ends when the folder chain runs out, and any remaining ../ segments stay in the
		// URL text.
		while (f != null && (index = url.indexOf("../", start)) >= 0) { //$NON-NLS-1$
			f = f.getParentFile();
			start = index + 3;
		}
		String rootFolder = ""; //$NON-NLS-1$
		if (f != null)
			rootFolder = f.getPath();

		if (rootFolder.length() > 0 && !rootFolder.endsWith(File.separator)) {
			rootFolder += File.separator;
		}
		String path = rootFolder
				+ url.substring(start).replace('/', File.separatorChar);
		return path;
	}

	/**
	 * A path counts if it is some element's layout file, has already been copied, or exists under
	 * the content library root.
	 */
	protected boolean isValidFilePath(String path) {
		if (path == null)
			return false;

		if (processor.getElementFromLayoutFilePath(path) != null
				|| processor.getFileCopied(path) != null)
			return true;

		File f = new File(processor.getContentLibraryRootPath(), path);
		if (f.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Invalid paths are logged as missing and keep the original URL. A file on disk is copied,
	 * with paths starting with images treated as global, and the processor's URL is returned.
	 * Otherwise a previously copied file is linked through the element's back path.
	 */
	private String processImageUrl(String url) {
		if (!isFileUrl(url))
			return url;
		String imageFile = getFilePathFromUrl(url);
		if (!isValidFilePath(imageFile)) {
			processor.getLogger().logMissingResource(
					imageFile == null ? url : imageFile);
			return url;
		}

		File dest = null;

		File f = new File(processor.getContentLibraryRootPath(), imageFile);
		if (f.exists()) {
			boolean global = imageFile.startsWith("images"); //$NON-NLS-1$
			dest = processor.copyImage(imageFile, theElement, global, false);
			return processor.getResourceFileUrl(theElement, dest);
		} else {

			dest = processor.getFileCopied(imageFile);
			if (dest != null) {
				return ResourceHelper.getBackPath(theElement)
						+ processor.getFileUrl(dest);
			}
		}
		// Reached when the path is known only as an element's layout file and no copied image
		// exists.
		processor.getLogger().logMissingResource(imageFile);
		return url;
	}

	/**
	 * Only the href inside each <area> is rewritten; any element it resolves to is ignored. tempSb
	 * is reused and cleared on each match.
	 */
	public String resolveAreaReferences(String source) {
		try {
			StringBuffer sb = new StringBuffer();

			Matcher m = p_area_ref.matcher(source);
			String replacement;
			StringBuffer tempSb = new StringBuffer();

			while (m.find()) {
				String urltext = m.group(1);
				replacement = ""; //$NON-NLS-1$
				tempSb.setLength(0);
				processUrlText(urltext, tempSb);

				replacement = "<area " + tempSb.toString() + ">"; //$NON-NLS-1$ //$NON-NLS-2$
				m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
			}

			m.appendTail(sb);

			String result = sb.toString();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return source;
	}

	/**
	 * Area maps are rewritten first, then each anchor. Links that do not resolve to an element
	 * keep their text and get the rewritten attributes.
	 */
	public String resolveReferences(String source) {
		source = resolveAreaReferences(source);
		try {
			StringBuffer sb = new StringBuffer();

			Matcher m = p_link_ref.matcher(source);
			String replacement;
			StringBuffer tempSb = new StringBuffer();

			while (m.find()) {
				String urltext = m.group(1);
				String name = m.group(2);

				replacement = ""; //$NON-NLS-1$
				tempSb.setLength(0);
				MethodElement element = processUrlText(urltext, tempSb);

				if (element == null) {
					replacement = "<a " + tempSb.toString() + ">" + name + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else {
					try {
						boolean auto_text = false;
						boolean with_type = false;
						String presentationName = processor
								.getPresentationName(element);
						// If the plain link text ends with the element's presentation name,
						// ignoring case, generated text is used. A colon after the first character
						// adds the type prefix. For example, "Artifact: Use Case" for presentation
						// name "Use Case" gives auto_text and with_type.
						if (name != null && name.length() > 0) {
							String goodName = getPlainText(name);
							String goodPresentationName = getPlainText(presentationName);
							if (goodName.trim()
									.toLowerCase()
									.endsWith(goodPresentationName.toLowerCase())) {
								auto_text = true;
								if (goodName.indexOf(":") > 0) { //$NON-NLS-1$
									with_type = true;
								}
							} else {
								// For text that does not match, the part before a colon is
								// replaced by the element's type text. For example, "Work: My
								// model" becomes the type text plus ": My model".
								int index = goodName.indexOf(":"); //$NON-NLS-1$
								if (index > 0) {
									name = ResourceHelper
											.getElementTypeText(element)
											+ goodName.substring(index);
								}

							}

						} else {
							// An empty link text gets generated text with the type prefix.
							auto_text = true;
							with_type = true;
						}

						if (auto_text) {
							replacement = ResourceHelper.getElementLink(
									element, with_type, tempSb.toString());
						} else {
							replacement = ResourceHelper.getElementLink(
									element, name, tempSb.toString());
							// Custom link text is kept but logged, so it can be checked.
							processor.getLogger().logLinkWithUserText(
									theElement, element, name);
						}

					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
			}

			m.appendTail(sb);

			String result = sb.toString();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return source;
	}

	/**
	 * result receives the attribute text with only the first href value rewritten. The return
	 * value is the migrated element the link targets, or null. Without an href, the text is copied
	 * unchanged.
	 */
	protected MethodElement processUrlText(String source, StringBuffer result) {
		result.setLength(0);
		MethodElement element = null;
		Matcher m = p_href_ref.matcher(source);

		if (m.find()) {
			String url = m.group(1);
			String mark = ""; //$NON-NLS-1$
			if (url.toLowerCase().indexOf("javaScript:") < 0) { //$NON-NLS-1$
				int index = url.indexOf("#"); //$NON-NLS-1$
				// The fragment is split off so the path can be resolved. It is re-appended unless
				// the link resolves to a glossary element.
				if (index >= 0) {
					mark = url.substring(index);
					url = url.substring(0, index);
				}

				if (url.length() > 0) {
					// The fragment names a term. It is looked up first by its valid-name form,
					// then by the raw name through the index-entry mapping. An unresolved term
					// points at the library glossary page, and the fragment is kept.
					if (url.endsWith("glossary.htm")) { //$NON-NLS-1$
						if (mark.length() > 0) {
							String name = mark.substring(1).trim();
							String term = processor.makeValidName(name);
							element = processor.getGlossaryElement(term);
							if (element == null)
								element = processor
										.getGlossaryElementFromIndexEntryToElementMapping(name);
						}
						if (element != null) {
							url = ResourceHelper.getUrl(element, theElement,
									".html"); //$NON-NLS-1$
							mark = ""; //$NON-NLS-1$
						} else {
							url = getUrlToGlossary(theElement);
						}
					} else if (isFileUrl(url)) {
						// file or directory
						String path = getFilePathFromUrl(url);
						// Broken links are logged and keep their original URL.
						if (!isValidFilePath(path)) {
							processor.getLogger().logBrokenLink(theElement,
									location.getRelativePath(), url);
						} else {

							// 1. web resource?
							element = processor
									.getElementFromLayoutFilePath(path);
							if (element != null) {
								url = ResourceHelper.getUrl(element,
										theElement, ".html"); //$NON-NLS-1$
							} else {
								// 2. otherwise copy it as an attachment
								File dest = processor.copyAttachment(path,
										theElement);
								if (dest != null) {
									url = ResourceHelper
											.getBackPath(theElement)
											+ processor.getFileUrl(dest);
								} else {
									processor.getLogger().logWarning(
											NLS.bind(
													MigrationResources.AbstractContentParser_MSG1,
													url));
								}
							}
						}
					}
				}
			}
			// quoteReplacement is needed because rewritten URLs may contain $ or backslash.
			m.appendReplacement(result, Matcher.quoteReplacement("href=\"" + url + mark + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
			m.appendTail(result);
		} else {
			result.setLength(0);
			result.append(source);
		}
		return element;
	}

	private String getUrlToGlossary(MethodElement e) {
		// The back path makes the glossary link relative to the element's own location.
		return ResourceHelper.getBackPath(e) + "glossary/glossary.htm"; //$NON-NLS-1$
	}

	/**
	 * Only for pages read from glossary.xml, and only for values not starting with #, does this
	 * prepend one ../ level. For example, ./a.htm becomes ../a.htm and b/c.htm becomes ../b/c.htm.
	 */
	private String fixSpecialUrl(String url) {
		if (location.getFileName().endsWith("glossary.xml") //$NON-NLS-1$
				&& !url.startsWith("#")) { //$NON-NLS-1$
			if (url.startsWith("./")) //$NON-NLS-1$
				url = "../" + url.substring(2); //$NON-NLS-1$
			else
				url = "../" + url; //$NON-NLS-1$
		}

		return url;
	}

	public String resolveRPWReferences(String source) {
		// Keeps unhandled commands visible as marked text.
		return resolveRPWReferences(source, false);
	}

	/**
	 * Each closed rpw pair is replaced. Listed names and border includes become empty.
	 * InsertPresentationName and the responsible-role commands become name anchors. VariantContent
	 * tagged rpw_comment is dropped. Anything else is logged and kept between RPW_COMMAND markers.
	 * removeAll turns only those logged commands into empty text; computed replacements are kept.
	 */
	public String resolveRPWReferences(String source, boolean removeAll) {
		try {
			StringBuffer sb = new StringBuffer();

			Matcher m = p_rpw_command.matcher(source);
			String replaceText;
			Map attributes = new HashMap();

			while (m.find()) {
				String rpwAttributes = m.group(1);
				String rpwText = m.group(2);
				replaceText = ""; //$NON-NLS-1$

				boolean ignore = false;
				attributes.clear();

				Matcher m2 = p_rpw_attributes.matcher(rpwAttributes);
				while (m2.find()) {
					String attrName = m2.group(1).trim();
					String attrValue = m2.group(2).trim();
					if (attrName.equals("name")) { //$NON-NLS-1$
						// These command names produce no output, and the break stops attribute
						// parsing for that command.
						if (attrValue.equals("Warning") //$NON-NLS-1$
								|| attrValue.equals("AreaMap") //$NON-NLS-1$
								|| attrValue.equals("ImageDesc") //$NON-NLS-1$
								|| attrValue.equals("ImageHeight") //$NON-NLS-1$
								|| attrValue.equals("ImageWidth") //$NON-NLS-1$
								|| attrValue
										.equals("InsertActivityInputArtifacts") //$NON-NLS-1$
								|| attrValue
										.equals("InsertActivityMoreInfo") //$NON-NLS-1$
								|| attrValue
										.equals("InsertActivityResultingArtifacts") //$NON-NLS-1$
								|| attrValue
										.equals("InsertActivityToolMentor") //$NON-NLS-1$
								|| attrValue.equals("InsertActivityWFD") //$NON-NLS-1$
								|| attrValue
										.equals("InsertArtifactImage") //$NON-NLS-1$
								|| attrValue
										.equals("InsertArtifactInputActivity") //$NON-NLS-1$
								|| attrValue
										.equals("InsertArtifactOutputActivity") //$NON-NLS-1$
								|| attrValue
										.equals("InsertAssociatePhaseInWFD") //$NON-NLS-1$
								|| attrValue
										.equals("InsertConfigurationDescription") //$NON-NLS-1$
								|| attrValue
										.equals("InsertConfiguration") //$NON-NLS-1$
								|| attrValue.equals("InsertGuidelines") //$NON-NLS-1$
								|| attrValue
										.equals("InsertPublishedElements") //$NON-NLS-1$
								|| attrValue.equals("InsertRelativeHyperlink") //$NON-NLS-1$
								|| attrValue.equals("InsertTemplate") //$NON-NLS-1$
								|| attrValue.equals("InsertTemplateFileName") //$NON-NLS-1$
								|| attrValue.equals("Metadata") //$NON-NLS-1$
								|| attrValue.equals("OverviewRole") //$NON-NLS-1$
								|| attrValue.equals("OverviewWorkflow") //$NON-NLS-1$
								|| attrValue.equals("PhaseOverview") //$NON-NLS-1$
								|| attrValue.equals("PresentationName") //$NON-NLS-1$
								|| attrValue
										.equals("ToolMentorInsertActivityList") //$NON-NLS-1$
								|| attrValue.equals("ToolMentorOverview") //$NON-NLS-1$
								|| attrValue.equals("WorkflowActivitiesPage") //$NON-NLS-1$
								|| attrValue.equals("WorkflowArtifactsPage") //$NON-NLS-1$
								|| attrValue.equals("WorkflowDetailsDiagram") //$NON-NLS-1$
								|| attrValue.equals("WorkFlowDetailsList") //$NON-NLS-1$
								|| attrValue.equals("InsertRelativePath")) { //$NON-NLS-1$
							ignore = true;
							break;
						} else if (attrValue.equals("InsertChildNodes")) { //$NON-NLS-1$
							ignore = true;
							break;
						} else if (attrValue.equals("ToolmentorInsertActivityList") //$NON-NLS-1$
								|| attrValue
										.equals("ToolmentorInsertActivityList")) { //$NON-NLS-1$
							if (!(theElement instanceof ToolMentor)) {
								System.out.println(theElement.getType()
										.getName());
							}
							ignore = true;
							break;
						} else if (attrValue.equals("ToolmentorOverview") //$NON-NLS-1$
								|| attrValue.equals("ToolmentorOverview")) { //$NON-NLS-1$
							if (!(theElement instanceof ToolMentor)) {
								System.out.println(theElement.getType()
										.getName());
							}
							ignore = true;
							break;
						} else if (attrValue.equals("Include")) { //$NON-NLS-1$
							if (rpwText.endsWith("startBorder.rpw") //$NON-NLS-1$
									|| rpwText.endsWith("endBorder.rpw") //$NON-NLS-1$
									|| rpwText.endsWith("endborder.rpw")) { //$NON-NLS-1$
								ignore = true;
								break;
							}
						} else if (attrValue.equals("InsertPresentationName")) //$NON-NLS-1$
						{
							if (theElement instanceof ContentElement) {
								replaceText = getPresentationNameHtml((ContentElement) theElement);
								ignore = true;
								break;
							}
						}
					}
					// Attributes are collected so that name, tag and class can be looked up after
					// the loop.
					attributes.put(attrName, attrValue);
				}

				if (!ignore) {
					String rpwName = (String) attributes.get("name"); //$NON-NLS-1$
					if (rpwName == null)
						rpwName = "";//$NON-NLS-1$
					else
						rpwName = rpwName.trim();
					// VariantContent is removed only when its tag, or failing that its class, is
					// rpw_comment. Otherwise it falls through to the unhandled case.
					if (rpwName.equals("VariantContent")) //$NON-NLS-1$
					{
						String tag = (String) attributes.get("tag"); //$NON-NLS-1$
						if (tag == null)
							tag = (String) attributes.get("class"); //$NON-NLS-1$
						if (tag != null && tag.equals("rpw_comment")) //$NON-NLS-1$
						{
							ignore = true;
						}
					} else if (rpwName.equals("InsertResponsibleRole") //$NON-NLS-1$
							|| rpwName.equals("InsertActivityResponsibleRole")) //$NON-NLS-1$
					{
						// A Task uses its first performer, and a WorkProduct its first responsible
						// role. Other element types, or no role at all, leave the command
						// unhandled.
						List roles;
						Role r = null;
						if (theElement instanceof Task) {
							roles = ((Task) theElement).getPerformedBy();
							r = !(roles == null || roles.isEmpty()) ? (Role) roles
									.get(0)
									: null;
						} else if (theElement instanceof WorkProduct) {
							roles = (List) AssociationHelper
									.getResponsibleRoles((WorkProduct) theElement);
							if (roles != null && roles.size() > 0)
								r = (Role) roles.get(0);
						}

						if (r != null) {
							replaceText = getPresentationNameHtml(r);
							ignore = true;
						}
					}
				}

				if (removeAll)
					ignore = true;

				if (!ignore) {

					processor.getLogger().logUnhandledRPWCommand(theElement,
							location.getRelativePath(), rpwAttributes);

					// rpwText is escaped because appendReplacement treats $ as a group reference.
					replaceText = RPW_COMMAND + rpwAttributes + RPW_COMMAND
							+ escapeText(rpwText) + RPW_COMMAND;
				}
				m.appendReplacement(sb, replaceText);
			}
			m.appendTail(sb);

			String result = sb.toString();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return source;
	}

	/**
	 * Builds an anchor carrying the element's guid and presentation name in class
	 * PresentationName, with no href.
	 */
	private String getPresentationNameHtml(ContentElement element) {
		StringBuffer b = new StringBuffer();
		b.append("<a class=\"PresentationName\" guid=\"").append(element.getGuid()).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(element.getPresentationName()).append("</a>"); //$NON-NLS-1$
		return b.toString();
	}

	/**
	 * Each remaining opening rpw tag is logged with the source file's relative path and replaced
	 * by its attributes between RPW_COMMAND markers.
	 */
	protected String resolveUnclosedRPWCommans(String source) {

		try {
			StringBuffer sb = new StringBuffer();

			Matcher m = p_unclosed_rpw_command.matcher(source);
			String replaceText;

			while (m.find()) {
				String rpwAttributes = m.group(1);

				String message = NLS
						.bind(
								MigrationResources.AbstractContentParser_MSG2, location.getRelativePath());
				processor.getLogger().logWarning(message);

				replaceText = RPW_COMMAND + rpwAttributes + RPW_COMMAND;
				m.appendReplacement(sb, replaceText);
			}
			m.appendTail(sb);

			String result = sb.toString();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return source;

	}

	/**
	 * For example, &#169 followed by a space becomes &#169; plus the space. Four-digit references,
	 * and a reference at the very end of the text, are left unchanged.
	 */
	protected String validateText(String source) {
		// adds the missing ';' after three-digit numeric character references
		return source.replaceAll("(&#\\d{3})([^;\\d])", "$1;$2"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * For example, $5 becomes \$5, so appendReplacement emits a literal dollar sign.
	 */
	private String escapeText(String source) {
		return source.replaceAll("\\$", "\\\\\\$"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getFileContent() {
		StringBuffer content = loadFile();
		try {
			Matcher m = p_default_file_content_picker.matcher(content);
			if (m.find()) {
				return m.group(3);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return content.toString();
	}
	
	/**
	 * Only named anchors inside the first heading become page bookmarks. With no match,
	 * page_bookmarks keeps its previous value.
	 */
	private void loadPageBookmark(StringBuffer content){
		try {
			Matcher m = p_default_file_content_picker.matcher(content);
			if (m.find()) {
				String header = m.group(2);
				page_bookmarks = getBookMark(header);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Keeps each named anchor's opening and closing tags and drops its text. For example, <a
	 * name="x">Title</a> gives <a name="x"></a>, and several anchors are concatenated.
	 */
	public String getBookMark(String source){
		Pattern p_bookmark_picker = Pattern.compile(
				"(<a[^>]*?\\s+?name\\s*?=[^>]*?>)(.*?)(</a>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		Matcher m= p_bookmark_picker.matcher(source);
		while (m.find()) {
			sb.append(m.group(1) + m.group(3));
		}
		return sb.toString();
	}

	public static String getPlainText(String source) {
		return StrUtil.getPlainText(source);
	}

	/**
	 * Must run after loadFile has set page_bookmarks. A work product or task description with a
	 * non-empty purpose gets the bookmarks prepended there. Otherwise the main description gets
	 * them, and a null main description becomes just the bookmarks.
	 */
	public void handlePageBookmark() {
		if (!(theElement instanceof ContentElement))
			return;
		
		if (page_bookmarks== null || page_bookmarks.length() == 0)
			return;		
		ContentDescription desc = processor.getContentDescription((ContentElement) theElement);
		if (desc instanceof WorkProductDescription) {
			String purpose = ((WorkProductDescription) desc).getPurpose();
			if (purpose != null && purpose.length() > 0) {
				((WorkProductDescription) desc).setPurpose(page_bookmarks
						+ purpose);
				return;
			}

		} else if (desc instanceof TaskDescription) {
			String purpose = ((TaskDescription) desc).getPurpose();
			if (purpose != null && purpose.length() > 0) {
				((TaskDescription) desc).setPurpose(page_bookmarks + purpose);
				return;
			}
		}
		
		if (desc != null){
			String mainDesc = desc.getMainDescription();
			if (mainDesc == null) {
				mainDesc = page_bookmarks ;
			}else {
				mainDesc = page_bookmarks + mainDesc;				
			}
			desc.setMainDescription(mainDesc);
		}
		
	}

	/**
	 * The order of checks matters. Specific guidance kinds come before Guidance, and
	 * CapabilityPattern, a kind of Activity, comes before Activity. Element types not listed get
	 * null, which callers must check.
	 */
	public static AbstractContentParser getParser(MethodElement owner,
			MigrationOptions options) {

		AbstractContentParser parser = null;
		if (owner instanceof Task) {
			parser = new TaskContentParser();
		} else if (owner instanceof Role) {
			parser = new RoleContentParser();
		} else if (owner instanceof Artifact) {
			parser = new ArtifactContentParser();
		} else if (owner instanceof ToolMentor) {
			parser = new ToolmentorContentParser();
		}

		else if (owner instanceof Concept) {
			parser = new ConceptContentParser();
		} else if (owner instanceof Checklist) {
			parser = new ChecklistContentParser();
		} else if (owner instanceof Guideline) {
			parser = new TechniqueContentParser();
		} else if (owner instanceof Example) {
			parser = new ExampleContentParser();
		} else if (owner instanceof Template) {
			parser = new TemplateContentParser();
		} else if (owner instanceof Report) {
			parser = new ReportContentParser();
		}

		else if (owner instanceof Guidance) {
			parser = new DefaultGuidanceContentParser();
		} else if (owner instanceof CapabilityPattern) {
			parser = new CapabilityPatternContentParser();
		} else if (owner instanceof Activity) {
			parser = new ActivityContentParser();
		} else if (owner instanceof Milestone) {
			parser = new MilestoneContentParser();
		} else if (owner instanceof MethodPackage) {
			parser = new MethodPackageContentParser();
		} else if (owner instanceof ContentCategory) {
			parser = new DefaultContentCategoryContentParser();
		}
		
		
		return parser;

	}
}
