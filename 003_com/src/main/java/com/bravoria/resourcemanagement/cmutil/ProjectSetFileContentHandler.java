package com.bravoria.resourcemanagement.cmutil;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A handler for the callbacks from SAX as it parses a version 1 team project
 * set file: each project element's reference (the project's path relative
 * to the file) is added to the project set.
 */
public class ProjectSetFileContentHandler extends DefaultHandler
{
	private Vector projectSet;

	public ProjectSetFileContentHandler(Vector projectSet)
	{
		this.projectSet = projectSet;
	}

	public void startElement(String uri, String localName, String name, Attributes atts)
	{
		String reference = atts.getValue("reference"); //$NON-NLS-1$
		// The attribute is read from every element, but kept only for project elements. A project
		// without a reference is skipped, and duplicates are kept.
		if ("project".equals(name) && reference != null) //$NON-NLS-1$
			projectSet.addElement(reference);
	}
}
