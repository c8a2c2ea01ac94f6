package com.bravoria.resourcemanagement.cmutil;

import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
* A handler for the callbacks from SAX as it parses the clearcase_updateviewlog.xml file.  
*/

public class UpdateViewContentHandler implements ContentHandler
{

	/* State Machine */
	boolean inCLF           = false; // true if are currently parsing something in the clf section
	boolean inSession       = false; // true if are currently parsing something in a session
	boolean inSSVPath       = false; // true if are currently parsing something in the SSVPath element
	boolean inStartTime     = false; // true if are currently parsing something in a startTime element
	boolean inEndTime       = false; // true if are currently parsing something in a endTime element
	boolean inFiles         = false; // true if are currently parsing something in a files section
	boolean inFile          = false; // true if are currently parsing something in a file section
	boolean inPath          = false; // true if are currently parsing something in a path element
	boolean inState         = false; // true if are currently parsing something in a state element
	boolean inOldVersion    = false; // true if are currently parsing something in an oldversion element
	
	// The set of changes scanned from update view files
	Vector changeSet;
	
	// Root of the snapshot view associated with the update view
	String ssvrootpath = new String();
	
	// Used to store character data as understanding of meaning is progressively built up
	StringBuffer buffer = new StringBuffer();
	
	// Used to identify corresponding start/end elements
	Stack tagStack = new Stack();

	// Constructor.
	public UpdateViewContentHandler(Vector cset)
	{
		// The caller's vector is filled in place during parsing, so results are visible through
		// the caller's own reference.
		this.changeSet = cset;
	}
	
	/**
	 * Receive notification of character data: <CODE>characters</CODE> method will be invoked by SAX to report character data by event notification.
	 *
	 * @param  ch Where the characters are put
	 * @param start Start postion in recieved buffer
	 * @param length Length of characters to get
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may deliver one text node in several chunks, so text is appended here and only
		// cleared when the next element starts.
		this.buffer.append(ch, start, length);
	}
	
	/**
	 * Receive notification of the end of the document: <CODE>endDocument</CODE> method will be invoked by SAX to report when parsing is completed.
	 *
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void endDocument() throws SAXException
	{

	}
	
	/**
	 * Receive notification at the end of every XML element: This method will be called by SAX for every element that is parsed 
	 *
	 * @param  uri Name space uri
	 * @param localName Local name of element
	 * @param  name Name of element
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void endElement ( String uri, String localName, String name ) throws SAXException
	{
		if (( localName.equals("clf") || localName.equals("cfl") ) && !inCLF)
		{
			this.inCLF = false;
		}
		else if ( localName.equals("session") && inCLF && inSession )
		{
			this.inSession = false;
		} 
		else
		{
			// Remember the root path of the snapshot view
			if ((localName.equals("SnapshotViewPath")) && inCLF && inSession && inSSVPath)
			{
				this.inSSVPath = false;
				// The buffer holds just this element's text, because it was cleared when
				// SnapshotViewPath started.
				ssvrootpath = buffer.toString();
			} 
			if (localName.equals("StartTime") && inCLF && inSession && inStartTime )
			{
				this.inStartTime = false;
			} 
			if (localName.equals("EndTime") && inCLF && inSession && inEndTime )
			{
				this.inEndTime = false;
			} 			
			if ((localName.equals("files") && inCLF && inSession && inFiles ))
			{
				this.inFiles = false;
			}
			else if ( localName.equals("file") && inCLF && inSession && inFiles && inFile )
			{
					this.inFile = false;
			} 
			else 
			{
				// A path's text is taken only while clf, session, files and file are all open.
				if ( localName.equals("path") && inCLF && inSession && inFiles && inFile && inPath )
				{
						this.inPath = false;
						if (ssvrootpath != null)
						{
							// Add the file name to the changeset
							changeSet.add(ssvrootpath + "/" + buffer.toString());
						}
				} 
				if (localName.equals("state") && inCLF && inSession && inFiles && inFile && inState)
				{
					this.inState = false;
				}
				if (localName.equals("old_version") && inCLF && inSession && inFiles && inFile && inOldVersion)
				{
					this.inOldVersion = false;
				}
			}
		}
			
		// Every end tag must match the name its start tag pushed. A mismatch escapes as an
		// unchecked RuntimeException rather than a SAXException, so callers that catch only
		// SAXException do not see it.
		if (!localName.equals((String) tagStack.peek()))
		{
			throw new RuntimeException("Internal Error: Problems occured in parsing the clearcase_updateviewlog.xml file");
		}
		tagStack.pop();
		
	}
	
	/**
	 * Receive notification for the end of a namespace declaration: This method will be called by SAX for every namespace reported 
	 *
	 * @param  prefix Name space prefix 
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void  endPrefixMapping(String prefix) throws SAXException
	{
		// Not used
	}

	/**
	 * Receive notification for reporting element content that is ignorable white space: This method will be called by SAX for every chunk of white space reported 
	 *
	 * @param  ch An array of characters containing the text
	 * @param start The start of the text within the array
	 * @param length The length of the text within the array
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void  ignorableWhitespace(char[] ch, int start, int length) throws SAXException
	{
		// Not used
	}

	
	/**
	 * Receive notification for reporting a processing instruction: This method will be called by SAX for every instruction itrest reported.
	 *
	 * @param  target The text target of processing instruction
	 * @param  data The text data of the processing instruction
	 * @exception SAXException Error cfound during xml parsing of the processing instruction
	 */
	public void processingInstruction(String target, String data) throws SAXException
	{
		// Not used
	}

	
	/**
	 * Receive an object for locating the origin of SAX document events. 
	 *
	 * @param  locator An object that can return the location of any SAX document event
	 */
	public void setDocumentLocator(Locator locator)
	{
		// Not used
	}
	
	
	/**
	 * Receive notification for regestering a skipping entity: This method will be called by SAX for every entity that is resetred 
	 *
	 * @param  name The name of the skiped entity. If it is a parameter entity, the name will begin with ' % " and if it is the external DTD subset, it will be the string [dtd]
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void skippedEntity(String name) throws SAXException
	{
		// Not used
	}
	
	/**
	 * Receive notification for reporting the beginning of the document: This method will be called by SAX for every document that will be parsed 
	 *
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void startDocument() throws SAXException
	{
		// Not used
	}
	
	/**
	 * Receive notification for reporting the beginning of an element: This method will be called by SAX for every element that will be parsed 
	 *
	 * @param  uri Namespace uri
	 * @param  localName The local name of the element
	 * @param  name The name of the element
	 * @param  atts Attrributes in the element
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		// Either spelling of the root element, clf or cfl, opens the log section. Nothing below is
		// recognized until one of them has started.
		if (( localName.equals("clf") || localName.equals("cfl") ) && !inCLF)
		{
			this.inCLF = true;
		}
		else if ( localName.equals("session") && inCLF && !inSession )
		{
			this.inSession = true;
		}		
		else
		{
			// Find the root path of the snapshot view
			if ((localName.equals("SnapshotViewPath")) && inCLF && inSession && !inSSVPath)
			{
				this.inSSVPath = true;
			}	
			if (localName.equals("StartTime") && inCLF && inSession && !inStartTime )
			{
				this.inStartTime = true;
			}		
			if (localName.equals("EndTime") && inCLF && inSession && !inEndTime )
			{
				this.inEndTime = true;
			}
			// The flags follow the nesting clf, session, files, file, then path. A tag at the
			// wrong depth leaves every flag unchanged but is still pushed on the tag stack.
			if ((localName.equals("files") && inCLF && inSession && !inFiles ))
			{
				this.inFiles = true;
			}
			else if ( localName.equals("file") && inCLF && inSession && inFiles && !inFile )
			{
				this.inFile = true;
			}
			else 
			{
				if ( localName.equals("path") && inCLF && inSession && inFiles && inFile && !inPath )
				{
						this.inPath = true;
				} 
				if (localName.equals("state") && inCLF && inSession && inFiles && inFile && !inState)
				{
					this.inState = true;
				}
				if (localName.equals("old_version") && inCLF && inSession && inFiles && inFile && !inOldVersion)
				{
					this.inOldVersion = true;
				}
			}	
		}
		
		// The buffer is cleared at every start tag, so at a leaf's end tag it holds exactly that
		// leaf's text.
		this.buffer = new StringBuffer();
		this.tagStack.push(localName);
	}
	
	/**
	 * Receive notification for reporting the beginning of namespace defination: This method will be called by SAX for every namespace that will be found 
	 *
	 * @param  prefix namespace prefix
	 * @param uri the namespace uri
	 * @exception SAXException Error cfound during xml parsing
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException
	{
		// Not used
	}


}
