/*
 * Decides, from the tags named on the command and the tags selected in a TagSet, whether a tagged
 * section's text is kept or dropped, or whether the whole page is kept or deleted. buildHTML reads
 * the complete-page and remove-text flags, preferring the rpw_ names. It gathers tag ids from tag,
 * tag1, tag2 and onward, then checks whether any selected tag is among them. A TagSet must be set
 * before building.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.command.BaseRPWCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

import java.util.Iterator;
import java.util.Vector;

public class TagContentProcessor extends BaseRPWCommand {
	
	public final static String TAG_ATTRIBUTE = "tag"; //$NON-NLS-1$
	public final static String EXCLUDE_ATTRIBUTE = "remove_text"; //$NON-NLS-1$
	public final static String COMPLETE_PAGE_ATTRIBUTE = "complete_page"; //$NON-NLS-1$

	public final static String TAG_ATTRIBUTE_NEW = "rpw_tag";
	public final static String EXCLUDE_ATTRIBUTE_NEW = "rpw_remove_text";
	public final static String COMPLETE_PAGE_ATTRIBUTE_NEW = "rpw_complete_page";
	public final static String TRUE_VALUE = "true"; //$NON-NLS-1$
	public final static String FALSE_VALUE = "false"; //$NON-NLS-1$

	private TagSet theTagSet = null;
	private boolean theCompletePage = false;
	private boolean theExcludeTag = false;
	/**
	 * When false, the assessment is cleared instead of displayed.
	 */
	private boolean printErrorMsgs = true;

	private boolean DEFAULT_COMPLETE_PAGE = false;
	private boolean DEFAULT_EXCLUDE = false;

	/**
	 * Constructor 
	 */
	public TagContentProcessor() {
		super("VariantContent", ""); //$NON-NLS-1$
	}

	public void setTagSet(TagSet pTagSet) {
		theTagSet = pTagSet;
	}
	public TagSet getTagSet() {
		return theTagSet;
	}

	public void setPrintErrorMsgs(boolean pValue) {
		printErrorMsgs = pValue;
	}
	
	protected void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		if (theTagSet == null) {
			throw new RPWCommandException(Translations.getString("Unable_to_retrieve_the_list_of_selected_tags_8")); //$NON-NLS-1$
		}
		// Reset on every build so flags from a previous command never carry over.
		theCompletePage = false;
		theExcludeTag = false;
		// The new attribute name is used when it is non-empty, otherwise the old one, each with a
		// false default.
		String theAttribute = getAttribute(COMPLETE_PAGE_ATTRIBUTE_NEW);
		if (theAttribute.equals("")) {
			theCompletePage = getAttributeStatus(COMPLETE_PAGE_ATTRIBUTE, DEFAULT_COMPLETE_PAGE);
		} else {
			theCompletePage = getAttributeStatus(COMPLETE_PAGE_ATTRIBUTE_NEW, DEFAULT_COMPLETE_PAGE);
		}
		theAttribute = getAttribute(EXCLUDE_ATTRIBUTE_NEW);
		if (theAttribute.equals("")) {
			theExcludeTag = getAttributeStatus(EXCLUDE_ATTRIBUTE, DEFAULT_EXCLUDE);
		} else {
			theExcludeTag = getAttributeStatus(EXCLUDE_ATTRIBUTE_NEW, DEFAULT_EXCLUDE);
		}		
		Vector theHTMLTags = new Vector(10);
		// When tag is null, tag1 is tried; with neither, the command throws.
		String theTag = getAttribute(TAG_ATTRIBUTE);
		if (theTag == null) {
			theTag = getAttribute(TAG_ATTRIBUTE + "1"); //$NON-NLS-1$
			if (theTag == null) {
 				throw new RPWCommandException(Translations.getString("Missing_tag_attribute_12") //$NON-NLS-1$
 							+ "..." + Translations.getString("Removing_Tagged_Section_14")); //$NON-NLS-1$ //$NON-NLS-2$
 			}
		}
		theHTMLTags.addElement(theTag);
		// Further ids are read as tag2, tag3 and so on until one comes back null or empty.
		int idx = 2;
		while (true) {
			if (theTag == null || theTag.equals("")) { //$NON-NLS-1$
				break;
			}
			theHTMLTags.addElement(theTag);
			theTag = getAttribute(TAG_ATTRIBUTE + String.valueOf(idx));
			idx++;
		}
		// One match among the selected tags is enough.
		Iterator theSelectedTags = theTagSet.selectedTags();
		boolean containsSelectedTags = false;
		while (theSelectedTags.hasNext()) {
			TagSet.Tag theTempTag = (TagSet.Tag) theSelectedTags.next();
			if (theHTMLTags.contains(theTempTag.getTagId())) {
				containsSelectedTags = true;
				break;
			}
		}
		// Now determine what to do with the tagged section based on the attributes settings  
		if (containsSelectedTags) {
			if (theCompletePage) {
				if (theExcludeTag) {
					setDeleteHTMLPage(true);
				} else {
					setDeleteHTMLPage(false);
				}

			} else {
				if (theExcludeTag) {
					theGeneratedHTML.append(""); //$NON-NLS-1$
				} else {
					theGeneratedHTML.append(getParameter());
				}

			}

		} else {
			// Not selected reverses each case; for example, complete_page=true with
			// remove_text=false deletes the page.
			if (theCompletePage) {
				if (theExcludeTag) {
					setDeleteHTMLPage(false);
				} else {
					setDeleteHTMLPage(true);
				}
			} else {
				if (theExcludeTag) {
					theGeneratedHTML.append(getParameter());
				} else {
					theGeneratedHTML.append(""); //$NON-NLS-1$

				}
			}
		}
		if (printErrorMsgs) {
			theErrorOutput.displayAssessment();
		} else {
			theErrorOutput.clearAssessment();
		}

	}

}
