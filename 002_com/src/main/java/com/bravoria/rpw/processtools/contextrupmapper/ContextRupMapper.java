package com.bravoria.rpw.processtools.contextrupmapper;

import com.bravoria.rpw.processview.Context;
import com.bravoria.rpw.processviewer.ViewerUtilities;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads every .xml file in a directory and collects the replacement terms for the
 * context's tool and topics.
 */
public class ContextRupMapper extends DefaultHandler{


	// Suffix of the replacement files.
	
	private static final String XML_SUFFIX = ".xml";
	
	// Element names that must match their equivalents in the file
	// and DTD.

	private static final String TOOL_ELEMENT = "tool";
	private static final String TOPIC_ELEMENT = "topic_term";
	private static final String TOPIC_REPLACEMENT_ELEMENT = "replacement_term";
	private static final String TOOL_REPLACEMENT_ELEMENT = "tool_replacement_term";
	

	private StringBuffer _wordBuffer = new StringBuffer();
	
	private Vector _toolReplacements = new Vector();
	private Vector _topicReplacements = new Vector();
	private Vector _originalTopics = new Vector();
	private String _originalTool = null;
	private String _elementName = null;	
	private boolean _isParseToolBlock = false;
	private boolean _isParseTopicBlock = false;
	private String _xmlDirectory = null;

	
	/**
	 * ContextRupMapper constructor.
	 * @param xmlDirectory directory holding the replacement files
	 * @param context Context
	 */
	public ContextRupMapper(String xmlDirectory, Context context)
	{
		super();
	
	_originalTool = context.getTool();
	
	Iterator topics = context.getTopics();

	while (topics.hasNext())
		{
		_originalTopics.addElement(topics.next());
		}
	
	_xmlDirectory = xmlDirectory;
	}

	
	/**
	 * Call once per mapper: each call parses the files again and appends to the same buffer and
	 * lists.
	 */
	public String getMappedString()
	{
	parseFiles();
	constructStringQuery();
	return _wordBuffer.toString();
	}

	
	/**
	* Receive notification of the start of an element.
	*
	*
	* @param namespaceURI The Namespace URI, or the empty string if the
	*        element has no Namespace URI or if Namespace
	*        processing is not being performed.
	* @param lName The local name (without prefix), or the
	*        empty string if Namespace processing is not being
	*        performed.
	* @param qName The qualified name (with prefix), or the
	*        empty string if qualified names are not available.
	* @param attrs The attributes attached to the element.  If
	*        there are no attributes, it shall be an empty
	*        Attributes object.
	* @exception org.xml.sax.SAXException Any SAX exception, possibly
	*            wrapping another exception.
	* @see org.xml.sax.helpers.DefaultHandler#startElement
	*/
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException
	{
	// characters() relies on this name to know which element the text belongs to.
	_elementName = qName.trim();
	}

	
	/**
	* Receive notification of the end of an element.
	*
	* This tells which tool and topic have occurred in the XML tag tree
	* so, when data occurs for the tag next, can be compaired with the
	* tool and topic in the context so know when data occurred from the
	* correct tag tree.
	*
	* @param namespaceURI The Namespace URI, or the empty string if the
	*        element has no Namespace URI or if Namespace
	*        processing is not being performed.
	* @param sName The local name (without prefix), or the
	*        empty string if Namespace processing is not being
	*        performed.
	* @param qName The qualified name (with prefix), or the
	*        empty string if qualified names are not available.
	* @exception org.xml.sax.SAXException Any SAX exception, possibly
	*            wrapping another exception.
	* @see org.xml.sax.helpers.DefaultHandler#endElement
	*/
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException
	{
	// The flags clear when their element closes, so replacement terms count only when nested
	// inside the matching tool and topic_term elements.
	_elementName = qName.trim();
	if (_elementName.equals(TOOL_ELEMENT))
		_isParseToolBlock = false;
	else if (_elementName.equals(TOPIC_ELEMENT))
		_isParseTopicBlock = false;
	}

	
	/**
	* Receive notification of data characters.
	*
	* Determines if the current character block corresponds to the current tool,
	* topic if so then store the current replacement elements, if any.
	*
	* @param buf   The characters.
	* @param offset The offset in the array of where the data begins.
	* @param len The number of characters to use from the array.
	*
	* @exception org.xml.sax.SAXException
	*            Any SAX exception, possibly wrapping another exception.
	*
	* @see org.xml.sax.helpers.DefaultHandler#characters
	*/
	public void characters(char[] buf, int offset, int len) throws SAXException
	{
	String value = new String(buf, offset, len).trim();
	
	if (value.length() == 0)
		return; // ignore white space

	if (_elementName.equals(TOOL_ELEMENT))
		{
		// The tool must match exactly, case included.
		if (value.equals(_originalTool))
			_isParseToolBlock = true;
		}
	else if (_elementName.equals(TOPIC_ELEMENT))
		{
		// Convert the value to a vector for easier compare

		StringTokenizer valueTokenizer = new StringTokenizer(value);
		Vector valueTokens = new Vector();
		
		while (valueTokenizer.hasMoreTokens())
			valueTokens.addElement(valueTokenizer.nextToken());
		
		// Convert the list of original topics into a vector
		// of tokens.  This vector might have more elements than
		// might have beeen in the value of this topic_term.
		// That is OK, we just want to be sure the original topics 
		// contains all the elements in the value.

		Vector tokenizedTopics = new Vector();
		// A topic_term matches when each of its words occurs somewhere among the words of all
		// context topics, in any order; topics "use case" and "model" match the topic_term "case
		// model".
		for (int i = 0; i < _originalTopics.size(); i++)
			{
			String topic = (String)_originalTopics.elementAt(i);
			StringTokenizer tokenizer = new StringTokenizer(topic);

			while (tokenizer.hasMoreTokens())
				tokenizedTopics.addElement(tokenizer.nextToken());
			}

		if (tokenizedTopics.containsAll(valueTokens))
			_isParseTopicBlock = true;
		else
			return;
		}
	else if (_elementName.equals(TOPIC_REPLACEMENT_ELEMENT))
		{
		// Topic replacements need both a matching tool and a matching topic_term around them.
		if (_isParseToolBlock && _isParseTopicBlock)
			_topicReplacements.addElement(value);
		}
	else if (_elementName.equals(TOOL_REPLACEMENT_ELEMENT))
		{
		if (_isParseToolBlock)
			_toolReplacements.addElement(value);
		}
	}

	
	private void parseFiles()
	{
	Vector xmlFileList = ViewerUtilities.getFileList(_xmlDirectory, XML_SUFFIX);

	for (int i = 0; i < xmlFileList.size(); i++)
		{
		String fileName = (String) xmlFileList.elementAt(i);

		// External entities are switched off, so the parser reads only the named file.
		SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

		try
			{
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser saxParser = factory.newSAXParser();

			// An http directory is resolved as a URL; it needs a trailing '/', or the last path
			// segment is replaced by the file name.
			if (_xmlDirectory.startsWith("http"))
				{
				URL fullUrl = new URL(new URL(_xmlDirectory), fileName);

				saxParser.parse(fullUrl.openStream(), this);
				}
			else
				{
				String fullName =
					ViewerUtilities.convertFileSpacing(ViewerUtilities.convertFilename(_xmlDirectory)) +
					File.separator + fileName;
			
				// UNC paths starting with \\ are opened through a file URL.
				if (fullName.startsWith("\\\\"))
					{
					URL fullUrl = new URL("file", "", fullName);

					saxParser.parse(fullUrl.openStream(), this);
					}
				else
					{
					saxParser.parse(fullName, this);
					}
				}
			}
		catch (Throwable t)
			{
			t.printStackTrace();
			}
		}
	}


/**
 * Builds the quoted search terms from the tool and topic replacements,
 * falling back to the original tool and topics.
 */
private void constructStringQuery() {
	
	// Add the tool replacements, or the original tool if there are none

	if (_toolReplacements.size() != 0)
		{
		for (int i = 0; i < _toolReplacements.size(); i++)
			{		
				_wordBuffer.append(
										// Put phrase in quotes
										"\"" 
										+ _toolReplacements.elementAt(i) 
										+ "\"");
				_wordBuffer.append(" ");		
			}
		}
	else
		{
		_wordBuffer.append(
                // Put phrase in quotes
                "\"" 
                + _originalTool 
                + "\"");
        _wordBuffer.append(" ");
		}

	// Topic replacements, when present, take the place of all the original topics; otherwise each
	// word of the original topics becomes its own quoted term.
	if (_topicReplacements.size() == 0)
		{
		// Convert the list of original topics into a vector
		// of tokens.

		Vector tokenizedTopics = new Vector();
		for (int i = 0; i < _originalTopics.size(); i++)
			{
			String topic = (String) _originalTopics.elementAt(i);
			StringTokenizer tokenizer = new StringTokenizer(topic);

			while (tokenizer.hasMoreTokens())
				tokenizedTopics.addElement(tokenizer.nextToken());
			}

		for (int i = 0; i < tokenizedTopics.size(); i++)
			{
				_wordBuffer.append(
									// Put phrase in quotes
									"\"" 
									+ tokenizedTopics.elementAt(i) 
									+ "\"");
				_wordBuffer.append(" ");
			}
		}
	else
		{
		for (int i = 0; i < _topicReplacements.size(); i++)
			{
				_wordBuffer.append(
									// Put phrase in quotes
									"\"" 
									+ _topicReplacements.elementAt(i) 
									+ "\"");
				_wordBuffer.append(" ");		
			}
		}
	}


/**
 * Prints the mapped string for tool ReqPro and topic Any read from a fixed directory.
 */
public static void main(String[] argv) {
	if (argv.length !=  1) {
		System.err.println("Usage: cmd filename");
		System.exit(1);
	    }

    Context context = new Context();
    context.addTopic("Any");
    context.setTool("ReqPro");

    ContextRupMapper mapper = new ContextRupMapper("e:\\temp\\published\\ext_help\\", context);

    System.out.println(mapper.getMappedString());

    System.exit(0);
}
}
