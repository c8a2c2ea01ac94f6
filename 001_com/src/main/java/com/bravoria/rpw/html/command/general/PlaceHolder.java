/*
 * Writes the rpw_value attribute, or the older value attribute renamed to rpw_value, followed by
 * pre/post HTML. An empty value under both names throws.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.BaseHyperlinkCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

public class PlaceHolder extends BaseHyperlinkCommand {

	public static final String VALUE_LABEL_NEW = "rpw_value"; //$NON-NLS-1$
	public static final String TYPE_ATTRIBUTE_NEW = "rpw_type";

	public static final String VALUE_LABEL = "value"; //$NON-NLS-1$
	public static final String PRE_ATTRIBUTE_OLD = "pre";
	public static final String POST_ATTRIBUTE_OLD = "post";
	public static final String TYPE_ATTRIBUTE = "type";


	public PlaceHolder() {
		super("PlaceHolder", ""); //$NON-NLS-1$
	}

	public void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		String theValue = getAttribute(VALUE_LABEL_NEW);
		getAttribute(TYPE_ATTRIBUTE_NEW);
		// The fallback runs after initializeAttributes: a non-empty value is copied to rpw_value
		// and value is removed.
		if (theValue.equals("")) { //$NON-NLS-1$
			theValue = getAttribute(VALUE_LABEL);
			if (theValue.equals("")) { //$NON-NLS-1$
				throw new RPWCommandException(Translations.getString("Missing_link_attribute_9")); //$NON-NLS-1$
			} else {
				setAttribute(VALUE_LABEL_NEW, theValue);
				removeAttribute(VALUE_LABEL);
			}
		}
		// The value is appended as it is, with no escaping.
		theGeneratedHTML.append(theValue);	
		printPrePostHTML();
		theErrorOutput.displayAssessment();		
	}

}
