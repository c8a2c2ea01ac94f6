/*
 * Collects ClearCase project reference values from SAX events into a caller-supplied Vector, in
 * the order they appear: the version attribute of ClearCaseProject first, then the text of each
 * family_oid, dir_elem_oid, VOB_tag and pathname element met inside it. startElement sets the
 * matching in-flag and empties the text buffer, characters fills it, and endElement adds the
 * buffered text and clears the flag. A tag stack checks that each end tag matches the last open
 * start tag.
 */
package com.bravoria.clearcase.team.core.clearcase;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ProjectReferenceContentHandler
	implements ContentHandler
{
	Vector projectReference;
	boolean inProjectReference = false;
	boolean inFoid = false;
	boolean inDiroid = false;
	boolean inVtag = false;
	boolean inPname = false;
	/**
	 * Holds only the text since the most recent start tag, because startElement replaces it each
	 * time; for a leaf element that is its whole content.
	 */
	StringBuffer buffer = new StringBuffer();
	/**
	 * Names of the open elements, innermost on top; endElement compares against the top before
	 * popping.
	 */
	Stack tagStack = new Stack();
	
	String ccp = "ClearCaseProject";
	String foid = "family_oid";
	String diroid = "dir_elem_oid";
	String vtag = "VOB_tag";
	String pname = "pathname";
	String sion = "version";
	String ver = "3.0";
	
	public ProjectReferenceContentHandler(Vector projectReference)
	{
		this.projectReference = projectReference;
	}
	
	public void characters(char[] chars, int startIndex, int length)
		throws SAXException
	{
		buffer.append(chars, startIndex, length);
	}

	public void endDocument()
		throws SAXException
	{
	}

	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException
	{
		if (localName.equals(ccp) && inProjectReference)
		{
			inProjectReference = false;
		}
		
		else
		{
			// For a ClearCaseProject with version v whose children are VOB_tag t then family_oid
			// f, the vector ends as [v, t, f]: values follow document order, not the order of
			// these checks.
			if (localName.equals(foid) && inProjectReference && inFoid)
			{
				inFoid = false;
				String familyOID = buffer.toString();
				if (familyOID != null)
					projectReference.add(familyOID);
			}
			
			if (localName.equals(diroid) && inProjectReference && inDiroid)
			{
				inDiroid = false;
				String dirElemOID = buffer.toString();
				if (dirElemOID != null)
					projectReference.add(dirElemOID);
			}
			
			if (localName.equals(vtag) && inProjectReference && inVtag)
			{
				inVtag = false;
				String vobTag = buffer.toString();
				if (vobTag != null)
					projectReference.add(vobTag);
			}
			
			if (localName.equals(pname) && inProjectReference && inPname)
			{
				inPname = false;
				String pathName = buffer.toString();
				if (pathName != null)
					projectReference.add(pathName);
			}
		}
		// An end tag that differs from the innermost open start tag aborts parsing with an
		// unchecked exception rather than a SAXException.
		if (!localName.equals(tagStack.peek()))
		{
			String message = 
				ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Internal_Error");
			throw new RuntimeException(message);
		}
		tagStack.pop();
	}

	public void endPrefixMapping(String prefix)
		throws SAXException
	{
	}

	public void ignorableWhitespace(char[] chars, int startIndex, int length)
		throws SAXException
	{
	}

	public void processingInstruction(String target, String data)
		throws SAXException
	{
	}

	public void setDocumentLocator(Locator locator)
	{
	}

	public void skippedEntity(String name)
		throws SAXException
	{
	}

	public void startDocument()
		throws SAXException
	{
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
		throws SAXException
	{
		// Only an outer ClearCaseProject starts capture; a nested one met while capturing falls to
		// the else branch and matches none of the child names.
		if (localName.equals(ccp) && !inProjectReference)
		{
			inProjectReference = true;
			String version = atts.getValue(sion);
			// A missing version attribute adds nothing, so the vector then starts with the first
			// child value instead.
			if (version != null)
				projectReference.add(version);
		}
		
		else
		{
			if (localName.equals(foid) && inProjectReference && !inFoid)
			{
				inFoid = true;
			}
		
			if (localName.equals(diroid) && inProjectReference && !inDiroid)
			{
				inDiroid = true;
			}
			
			if (localName.equals(vtag) && inProjectReference && !inVtag)
			{
				inVtag = true;
			}
			
			if (localName.equals(pname) && inProjectReference && !inPname)
			{
				inPname = true;
			}
		}
		buffer = new StringBuffer();
		tagStack.push(localName);
	}

	public void startPrefixMapping(String prefix, String uri)
		throws SAXException
	{
	}
}
