package com.bravoria.resourcemanagement.cmutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class will be responsible for parsing the project set file.
 * 
 */
public class ProjectSetFileReader
{	
    /**
     * Reads the project set file.
     * 
     * @param stream InputStream from the project set file to be read   
     * @return The vector filled by the project set content handler
     */
    public Vector readProjectSet(InputStream stream) throws IOException, SAXException
    {
		// used when parsing the XML file
		final Vector projectSet = new Vector();
		// The parser reads characters decoded as UTF-8, whatever encoding the XML declares. This
		// method does not close the stream.
		Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8")); //$NON-NLS-1$
		XMLReader parser = BaseXMLReader.createXMLReader();
		parser.setContentHandler(new ProjectSetFileContentHandler(projectSet));
		// The handler fills projectSet during parsing. A SAXException reaches the caller
		// unwrapped.
		parser.parse(new InputSource(reader));
		return projectSet;
      }
}
