/*
 * Writes a quoted relative path to the link target between a pre header and a post footer. Escaped
 * entities in the header and footer are turned back into markup. Only the plain link, pre and post
 * attributes are read, and a null value for any of them throws.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.RPWCommandException;

public class InsertTemplateFileName extends GeneralRPWCommand {

	public static final String LINK_LABEL = "link"; //$NON-NLS-1$

	public static final String PRE_ATTRIBUTE = "pre"; //$NON-NLS-1$
	public static final String POST_ATTRIBUTE = "post"; //$NON-NLS-1$	
	public static final String TYPE_ATTRIBUTE = "type"; //$NON-NLS-1$

	public InsertTemplateFileName() {
		super("InsertTemplateFileName"); //$NON-NLS-1$
	}

	public void buildHTML() throws RPWCommandException {

		String theAbsoluteTarget;
		theGeneratedHTML.setLength(0);
		theAbsoluteTarget = getAttribute(LINK_LABEL);
		if (theAbsoluteTarget == null) {
			throw new RPWCommandException(Translations.getString("Missing_link_attribute_9")); //$NON-NLS-1$
		}
		String theRelativePath = buildRelativePathTo(theAbsoluteTarget);
				
		String theHeader = getAttribute(PRE_ATTRIBUTE);
		if (theHeader == null) {
			 throw new RPWCommandException(" "); //$NON-NLS-1$
		}
		// Entities are decoded so the header emits real tags.
		theHeader = formatString(theHeader);
		theGeneratedHTML.append(theHeader);				

		theGeneratedHTML.append("\"" + theRelativePath + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		String theFooter = getAttribute(POST_ATTRIBUTE);
		if (theFooter == null) {
			 throw new RPWCommandException(" "); //$NON-NLS-1$
		}
		theFooter = formatString(theFooter);
		theGeneratedHTML.append(theFooter);			
	}

	/**
	 * Replaces each &lt;, &gt; and &quot; with <, > and a double quote, in that order, rescanning
	 * from the start after every replacement. For example, "&lt;b&gt;" becomes "<b>". Other
	 * entities such as &amp; are left as they are.
	 */
	public String formatString(String pValue) {
		int position = 0;
		while ((position = pValue.indexOf("&lt;")) != -1) { //$NON-NLS-1$
			pValue = 
				pValue.substring(0, position) + 
				"<" + //$NON-NLS-1$
				pValue.substring(position + 4);
		}
 		while ((position = pValue.indexOf("&gt;")) != -1) { //$NON-NLS-1$
			pValue = 
				pValue.substring(0, position) + 
				">" + //$NON-NLS-1$
				pValue.substring(position + 4);
		}		
		while ((position = pValue.indexOf("&quot;")) != -1) { //$NON-NLS-1$
			pValue = 
				pValue.substring(0, position) + 
				"\"" + //$NON-NLS-1$
				pValue.substring(position + 6);
		}
		return pValue;
	}		
}
