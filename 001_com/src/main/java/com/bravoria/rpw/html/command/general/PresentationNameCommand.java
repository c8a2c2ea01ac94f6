/*
 * Re-emits a PresentationName command as an rpw element. The element has an opening tag carrying
 * each current attribute, the parameter as its body, and a closing tag.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.command.BaseRPWCommand;

import java.util.Iterator;

public class PresentationNameCommand extends BaseRPWCommand {

	/**
	 * Constructor 
	 */
	public PresentationNameCommand() {
		super("PresentationName", ""); //$NON-NLS-1$
		super.setParameter(""); //$NON-NLS-1$
	}
	/**
	 * Constructor 
	 */
	public PresentationNameCommand(String pParameter) {
		super("PresentationName", "");  //$NON-NLS-1$//$NON-NLS-2$
		super.setParameter(pParameter);
	}

	public void buildHTML() {
		theGeneratedHTML.setLength(0);
		buildHeader();
		theGeneratedHTML.append(getParameter());
		buildFooter();
	}

	void buildFooter() {
		theGeneratedHTML.append("</rpw>"); //$NON-NLS-1$
	}
	void buildHeader() {
		theGeneratedHTML.append("<rpw name=\"PresentationName\""); //$NON-NLS-1$
		// Attributes follow the key order of the attribute map, each written as key="value"; for
		// example, pre=x gives <rpw name="PresentationName" pre="x">.
		Iterator theKeys = theAttributes.keySet().iterator();
		String theKey = null;
		while (theKeys.hasNext()) {
			theKey = (String) theKeys.next();
			theGeneratedHTML.append(" " //$NON-NLS-1$
			+ theKey + "=\"" + theAttributes.get(theKey) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		theGeneratedHTML.append(">"); //$NON-NLS-1$
	}			

}
