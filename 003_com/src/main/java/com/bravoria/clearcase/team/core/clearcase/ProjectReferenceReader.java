/*
 * Parses an XML string into the flat Vector of project reference values that
 * ProjectReferenceContentHandler collects, with external entity resolution turned off where the
 * parser allows it.
 */
package com.bravoria.clearcase.team.core.clearcase;

import com.bravoria.resourcemanagement.cmutil.BaseXMLReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ProjectReferenceReader
{
	public Vector readProjectReference(String string)
		throws IOException, SAXException
	{
		Vector projectReference = new Vector();
		XMLReader xmlReader = BaseXMLReader.createXMLReader();
		// Do not resolve external entities; ignore parsers that do not support these features.
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
		xmlReader.setContentHandler(
				new ProjectReferenceContentHandler(projectReference));
		InputSource inputSource = new InputSource(new StringReader(string));
		// Parsing runs to completion before returning, so the handler has filled projectReference
		// by then; a parse or read failure propagates and no vector is returned.
		xmlReader.parse(inputSource);
		return projectReference;
	}
}
