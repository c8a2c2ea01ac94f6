/*
 * Builds a SAX XMLReader by trying up to three sources in turn, then switches off external entity
 * resolution on whichever reader it got.
 */
package com.bravoria.resourcemanagement.cmutil;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class BaseXMLReader {

    public static final XMLReader createXMLReader() throws SAXException {
        XMLReader parser = null;
        
        try {
  		    // The platform default comes first; the named class and then the JAXP factory are
  		    // tried only if it throws.
  		    parser = XMLReaderFactory.createXMLReader();
        } catch (SAXException exc) {
            try {
                parser = XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
            } catch (SAXException e) {
                // Fall back to the JAXP parser factory.
            	SAXParserFactory spf = SAXParserFactory.newInstance();
            	SAXParser sp;
				try {
					sp = spf.newSAXParser();
					parser = sp.getXMLReader();
				} catch (SAXException e1) {
					e1.printStackTrace();
					// A SAXException from the JAXP factory is rethrown as is, so the first
					// exception is lost on this path.
					throw e1;
				} catch (ParserConfigurationException e2) {
					e2.printStackTrace();
				}
            }

            // parser is null only when the JAXP step hit a ParserConfigurationException; the
            // caller then gets the default factory's exception.
            if (parser == null)
                throw exc; // the original exc
        }
        
        disableExternalEntities(parser);
        return parser;
    }

    // Keep the parser from resolving external entities in the documents it reads.
    private static void disableExternalEntities(XMLReader parser) {
        try {
            // An unsupported first feature skips the second, and the reader is returned either
            // way.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // the parser does not support these features
        }
    }

}
