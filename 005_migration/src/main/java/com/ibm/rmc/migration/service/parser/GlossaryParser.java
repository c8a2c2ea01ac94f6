/*
 * Reads an XML glossary file and copies each term's definition into the main description of the
 * glossary element it names. execute walks the rup_term children of the root element and derives
 * an element name from each term's anchor_tag. It looks that name up through the processor and
 * passes the definition text through fixProblems. processUrlText rewrites a link in that text so
 * it points at a migrated element page or a copied attachment. It uses theElement as the base for
 * relative URLs and broken-link reports, so execute must set theElement to the current term before
 * it handles that term's text.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.service.MigrationProcessor;
import com.bravoria.rpw.filelibrary.FileLocation;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Matcher;

import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses the glossary item
 */
public class GlossaryParser extends AbstractContentParser {


	/**
	 * No element is passed because one file covers many terms; theElement is assigned per term
	 * inside execute.
	 */
	public GlossaryParser(MigrationProcessor processor, FileLocation location) {
		super.init(processor, null, location);
	}

	public void execute() {
		try {
			String fileName = location.getAbsolutePath();
			File f = new File(fileName);
			// A missing glossary file ends the run quietly, with nothing logged.
			if (f.exists() == false)
				return;
			Document document = XMLUtil.loadXml(f);
			Element root = document.getDocumentElement();
			Iterator it = XMLUtil.childIterator(root, "rup_term"); //$NON-NLS-1$
			while (it.hasNext()) {
				Element term = (Element) it.next();

				String anchor_tag = term.getAttribute("anchor_tag").trim(); //$NON-NLS-1$
				term.getAttribute("index_entries"); //$NON-NLS-1$
				// The name is the trimmed anchor_tag, lowercased and then made valid. The lookup
				// only succeeds if this gives the same name under which the processor holds the
				// glossary element.
				String name = processor
						.makeValidName(processor.makeLowercaseName(anchor_tag));
				ContentElement element = (ContentElement) processor
						.getGlossaryElement(name);
				// Terms with no matching glossary element are skipped without a log entry.
				if (element != null) {
					// Stays empty when the term has no rup_definition child, so the main
					// description is then set from fixProblems of an empty string.
					String rup_definition = ""; //$NON-NLS-1$
					Element tag = XMLUtil.getFirstChild(term, "title"); //$NON-NLS-1$
					if (tag != null) {
						XMLUtil.getChildText(tag, "string_def"); //$NON-NLS-1$
					}
					tag = XMLUtil.getFirstChild(term, "rup_definition"); //$NON-NLS-1$
					if (tag != null) {
						rup_definition = XMLUtil.getChildText(tag, "string_def"); //$NON-NLS-1$
					}

					theElement = element;
					processor
							.getContentDescription((ContentElement) element)
							.setMainDescription(
									fixProblems(rup_definition));
				}

			}// while
		} catch (Exception ex) {
			// Any exception stops the loop, so the terms after the failing one are not migrated;
			// the error is logged once with the file's relative path.
			processor.getLogger().logError(
					NLS.bind(MigrationResources.GlossaryParser_MSG1, location.getRelativePath()), ex);
		}
	}
	
	/**
	 * Rewrites the first href found in source and returns the element it now points to, or null.
	 * On a match, result is cleared and then receives the source with that href replaced. With no
	 * match, the whole source is appended to whatever result already holds.
	 */
	protected MethodElement processUrlText(String source, StringBuffer result){
		MethodElement element = null;

		Matcher m = p_href_ref.matcher(source);
		if (m.find()) {
			result.setLength(0);
			String url = m.group(1);

			String mark = ""; //$NON-NLS-1$
			// javascript: URLs keep their original href text unchanged.
			if( url.toLowerCase().indexOf("javascript:") < 0 ) { //$NON-NLS-1$
	
				// Splits off the fragment, e.g. "x/y.htm#top" gives url "x/y.htm" and mark "#top";
				// the mark is re-attached when the href is written back.
				int index = url.indexOf("#"); //$NON-NLS-1$
				if( index >= 0 ) {
					mark = url.substring(index);
					url = url.substring(0, index);
				}
				if( url.length() > 0 && isFileUrl(url) ) {
					String path = getFilePathFromUrl(url);
					// An unresolvable file path is logged as a broken link and the href keeps the
					// original URL.
					if( !isValidFilePath(path)) {
						processor.getLogger().logBrokenLink(theElement, location.getRelativePath(), url);
					}
					else {
						
						// A path that maps to a layout element becomes a relative .html URL to
						// that element. Any other path is treated as an attachment, copied for
						// theElement, and addressed through its back path.
						element = processor.getElementFromLayoutFilePath( path );
						if( element != null ) {
							// get relative url
							url = ResourceHelper.getUrl(element, theElement, ".html"); //$NON-NLS-1$
						}
						else {
							// an attachment, copy to attachments folder
							File dest = processor.copyAttachment(path, theElement );
							url = ResourceHelper.getBackPath( theElement ) + processor.getFileUrl( dest );
						}
					}

				}
				else if (mark.length() > 0) {
					// A bare "#term" link is looked up as a glossary term. On success the fragment
					// is dropped, so the link goes to that term's own page.
					String term = processor
							.makeValidName(mark.substring(1).trim());
					element = processor.getGlossaryElement(term);
					if (element != null) {
						url = ResourceHelper.getUrl(element, theElement,
								".html"); //$NON-NLS-1$
						mark = ""; //$NON-NLS-1$
					}
					else {
						processor.getLogger().logBrokenLink(theElement, location.getAbsolutePath(), url + mark);
					}
				}
			
			}
			
			// quoteReplacement keeps any '$' or '\' in the URL literal instead of treating them as
			// group references.
			m.appendReplacement(result, Matcher.quoteReplacement("href=\"" + url + mark + "\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		m.appendTail(result);
		
		return element;
	}

}
