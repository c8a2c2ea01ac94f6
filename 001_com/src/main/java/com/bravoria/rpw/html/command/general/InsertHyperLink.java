/*
 * Builds a hyperlink to the library file named by rpw_link. buildHTML first moves the older link,
 * pre and post attributes to their rpw_ names, then computes a path from the current file to the
 * target. It makes that path the current hyperlink context, with the parameter as its text, and
 * prints the link followed by its pre/post HTML.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.HTMLHyperlink;
import com.bravoria.rpw.html.command.BaseHyperlinkCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

public class InsertHyperLink extends BaseHyperlinkCommand {

	public static final String LINK_LABEL = "rpw_link"; //$NON-NLS-1$
	public static final String LINK_LABEL_OLD = "link"; //$NON-NLS-1$

	public static final String PRE_ATTRIBUTE_OLD = "pre"; //$NON-NLS-1$
	public static final String POST_ATTRIBUTE_OLD = "post"; //$NON-NLS-1$


	public InsertHyperLink() {
		super("InsertRelativeHyperlink", ""); //$NON-NLS-1$
	}
	/**
	 * InsertRelativeHyperlink command Syntax: RPW name="InsertRelativeHyperlink"
	 * rpw_link="<relative file path>" rpw_pre="" rpw_post=""
	 * (the older link, pre and post attributes are also accepted)
	 */
	protected void buildHTML() throws RPWCommandException {

		String theTarget;
		String thePreString;
		String thePostString;
		theGeneratedHTML.setLength(0);
		theTarget = getAttribute(LINK_LABEL);
		thePreString = getAttribute("rpw_pre"); //$NON-NLS-1$
		thePostString = getAttribute("rpw_post"); //$NON-NLS-1$
		// rpw_link wins; only when it is empty is link read and renamed, and an empty value under
		// both names throws.
		if (theTarget.equals("")) { //$NON-NLS-1$
			theTarget = getAttribute(LINK_LABEL_OLD);
			if (theTarget.equals("")) { //$NON-NLS-1$
				throw new RPWCommandException(Translations.getString("Missing_link_attribute_8")); //$NON-NLS-1$
			} else {
				setAttribute(LINK_LABEL, theTarget);
				removeAttribute(LINK_LABEL_OLD);
			}
		}
		// An empty rpw_pre takes the old pre value, even an empty one, and pre is removed;
		// rpw_post is handled the same way below.
		if (thePreString.equals("")) { //$NON-NLS-1$
			thePreString = getAttribute(PRE_ATTRIBUTE_OLD);
			setAttribute("rpw_pre", thePreString); //$NON-NLS-1$
			removeAttribute(PRE_ATTRIBUTE_OLD);
		}
		if (thePostString.equals("")) { //$NON-NLS-1$
			thePostString = getAttribute(POST_ATTRIBUTE_OLD);
			setAttribute("rpw_post", thePostString); //$NON-NLS-1$
			removeAttribute(POST_ATTRIBUTE_OLD);
		}
		// Called after the renaming, so it sees the migrated attributes.
		initializeAttributes();
		String theRelativePath = buildRelativePathTo(theTarget);
		HTMLHyperlink theHyperlink = new HTMLHyperlink(theRelativePath, getParameter());
		super.setCurrentHyperlinkContext(theHyperlink);
		printHyperlink();
		printPrePostHTML();
		theErrorOutput.displayAssessment();
	}
}
