/*
 * Writes, in double quotes, the path from the current file to the target named by rpw_link, framed
 * by pre/post HTML. The older link, pre and post attributes are renamed to their rpw_ forms before
 * use.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.BaseHyperlinkCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

public class InsertRelativePath extends BaseHyperlinkCommand {

	public static final String LINK_LABEL = "rpw_link"; //$NON-NLS-1$

	public static final String LINK_LABEL_OLD = "link"; //$NON-NLS-1$
	
	public static final String PRE_ATTRIBUTE_OLD = "pre"; //$NON-NLS-1$

	public static final String POST_ATTRIBUTE_OLD = "post"; //$NON-NLS-1$


	public InsertRelativePath() {
		super("InsertRelativePath", ""); //$NON-NLS-1$
	}

	public void buildHTML() throws RPWCommandException {

		String theAbsoluteTarget;
		String thePreString;
		String thePostString;
		theGeneratedHTML.setLength(0);
		theAbsoluteTarget = getAttribute(LINK_LABEL);
		thePreString = getAttribute("rpw_pre"); //$NON-NLS-1$
		thePostString = getAttribute("rpw_post"); //$NON-NLS-1$
		// An empty rpw_link falls back to link, which is moved to rpw_link; if both are empty the
		// command throws.
		if (theAbsoluteTarget.equals("")) { //$NON-NLS-1$
			theAbsoluteTarget = getAttribute(LINK_LABEL_OLD);
			if (theAbsoluteTarget.equals("")) { //$NON-NLS-1$
				throw new RPWCommandException(Translations.getString("Missing_link_attribute_9")); //$NON-NLS-1$
			} else {
				setAttribute(LINK_LABEL, theAbsoluteTarget);
				removeAttribute(LINK_LABEL_OLD);
			}
		}
		// Old pre/post values replace empty rpw_pre/rpw_post values, even when the old ones are
		// empty too.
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
		initializeAttributes();
		String theRelativePath = buildRelativePathTo(theAbsoluteTarget);
		// Example: a relative path ../a.htm is written as "../a.htm", quotes included, ready to
		// sit inside an attribute value.
		theGeneratedHTML.append("\"" + theRelativePath + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		printPrePostHTML();
		theErrorOutput.displayAssessment();	
	
	}	

}
