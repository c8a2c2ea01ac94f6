package com.bravoria.rpw.html;

import com.bravoria.rpw.rpw_test.MemoryInfo;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.MessageListModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class parses HTML and creates a model of all the RPW directives
 * and other information from an HTML file
 */
public class RPWHTMLParser
{
	/**
	 * Begining tag
	 */
	public static final String HyperlinkTag = "<a href=\"";

	public static final String AREA_MAP_LINK_TAG = "<area href=\""; //$NON-NLS-1$

	public static final String AREA_MAP_LINK_END_TAG = ">"; //$NON-NLS-1$

	public static final String HyperlinkEndTag = "</a>";

	public static final String HYPERLINK_ATTRIBUTE_LABEL = Translations.getString("HTML_5"); //$NON-NLS-1$

	public static final String AREAMAP_ATTRIBUTE_LABEL = Translations.getString("HTML_6"); //$NON-NLS-1$

	/**
	 * Begining tag
	 */
	public static final String RPWBeginTag = "<rpw name=\"";

	/**
	 * Ending tag
	 */
	public static final String RPWEndTag = "</rpw>";


	/**
	 * <code>IOBUFFER_SIZE</code> holds the size of the input and output buffers
	 */
	private static final int IOBUFFER_SIZE = 100000;

	/**
	 * Both flags are static, so the out-of-memory retry state is shared by all parser instances.
	 * numReads is not reset after a successful parse.
	 */
	private static int numReads = 0;
	private static boolean resetHyperlink = false;
	/**
	 * This instance variable stores the character encoding used to read
	 * the HTML file
	 */
	protected String theCharacterEncoding
		= System.getProperty ("file.encoding");

	/**
	 * This instance variable stores the file name of the HTML file to be
	 * parsed
	 */
	protected String theFile = null;


	/**
	 * This object stores the entire model of RPW directives
	 */
	protected RPWContentModel theModel = new RPWContentModel();

	/**
	 * This flag saves the initialization state of the system
	 */
	protected boolean initializationState;

	/**
	 * Stores the information for ingnoring Hyperlink
	 */
	protected boolean ignoreHyperlink = true;


	MessageListModel messageList = MessageListModel.getHandle();


	/**
	 * Constructor to be used with no parameters
	 */
	public RPWHTMLParser() {
		theFile = "c:\\temp\\temp.htm"; //$NON-NLS-1$
		initializationState = false;
	}

	/**
	 * Constructor to be used when only the name of the HTML file to be
	 * parsed is available
	 * @param pFile String. File name of the HTML file to be parsed
	 */
	public RPWHTMLParser(String pFile) {
		theFile = pFile;
		initializationState = false;
	}

	/**
	 * Constructor to be used when a File object of the HTML file to be
	 * parsed is available
	 * @param pFile File. File object of the HTML file to be parsed
	 */
	public RPWHTMLParser(File pFile) {
		theFile = pFile.getAbsolutePath();
		initializationState = false;
	}

	/**
	 * Method to clean up all object references inside the class
	 * so that it can be garbage collected
	 */
	public void clean() {
		// After this call theModel is null, so initialize and clearModel cannot be used until
		// setModel supplies a new model.
		theFile = null;
		theModel = null;
	}

	/**
	 * Sets the character encoding for reading files
	 */
	public void setEncoding(String pEncoding) {
		theCharacterEncoding = pEncoding;
	}

	/**
	 * Returns the file associated with the parser
	 * @return String. File name of the HTML file associated with the
	 * parser
	 */
	public String getFile() {
		return theFile;
	}

	/**
	 * Sets the file assicated with the parser
	 * @param pFile java.io.File. File object of the HTML file to be parsed
	 */
	public void setFile(File pFile) {
		theFile = pFile.getAbsolutePath();
	}

	/**
	 * Sets the file assicated with the parser
	 * @param pFile String. File name of the HTML file
	 */
	public void setFile(String pFile) {
		theFile = pFile;
	}

	/**
	 * Returns the parser model
	 * @return RPWcontentModel. Parser model
	 */
	public RPWContentModel getModel() {
		return theModel;
	}

	/**
	 * Returns the parser model
	 * @return RPWcontentModel. Parser model
	 */
	public RPWContentModel model() {
		return theModel;
	}


	/**
	 * Sets the parser model
	 * @param pModel RPWContentModel. Parser model
	 */
	public void setModel(RPWContentModel pModel) {
		theModel = pModel;
	}

	/**
	 * Parses the file for RPW directives, then builds up internal data
	 * structures with the data collected. The data structures are all
	 * private to this class
	 * @exceptions RPWHTMLParserException
	 */
	public void initialize() throws RPWHTMLParserException {
		try {

			URL theURLPath = null;
			File theLocalPath = null;

			// Only the "http:" prefix, matched case-insensitively, is opened as a URL. Any other
			// name, including "https:", is treated as a local path.
			if (theFile.toLowerCase().startsWith("http:")) { //$NON-NLS-1$
				// Handle only URLs starting with http

				// Convert all the slashes to unix slashes
				theFile = theFile.replace('\\','/');
				try {
					theURLPath = new URL(theFile);
				} catch (MalformedURLException mue) {
					throw new RPWHTMLParserException(mue.getMessage());
				}
			} else {
				// Only a regular file system path name
				theLocalPath = new File(theFile);
			}

			InputStreamReader theInputStreamReader = null;
			FileInputStream theFileInputStream = null;

			try {
				if (theURLPath != null) {
					// The URL stream is decoded with the platform default charset;
					// theCharacterEncoding applies only to local files.
					theInputStreamReader =
								 new InputStreamReader(theURLPath.openStream());
				} else {
					// A missing file is checked first so it gets its own message instead of an
					// IOException text.
					if (!theLocalPath.exists()) {
						throw new RPWHTMLParserException(theFile+Translations.getString("HTML_12")); //$NON-NLS-1$
					}
					theFileInputStream =	new FileInputStream (theFile);
					theInputStreamReader = new InputStreamReader(theFileInputStream, theCharacterEncoding);
				}
			} catch (IOException ioe) {
				throw new RPWHTMLParserException(ioe.getMessage());
			}
			//  Read the files through the BufferedReader
			BufferedReader theReader = new BufferedReader(theInputStreamReader);

			char[] charBuffer = new char[IOBUFFER_SIZE];
			StringBuffer theBuffer = new StringBuffer(IOBUFFER_SIZE);

			int numCharRead = 0;

			int currNumRead = 0;

			while( (currNumRead = theReader.read(charBuffer)) != -1 ) {
				numCharRead += currNumRead;
				theBuffer.append(charBuffer, 0, currNumRead);
			}

            charBuffer = null;
			theBuffer.setLength(numCharRead);

			// Clear out the content model of any dead data
			clearModel();

			// Make this one single loop and keep performing the  processor oepration
			// lower case string to allow case insensitive compare
			String lc_CurrLine = theBuffer.toString().toLowerCase();

			boolean stillAlive = true;
			while (stillAlive) {
				// Searches run on the lower-cased copy so tags match in any case; the tag
				// constants are lower case for this reason. Positions found here are used to cut
				// the original-case theBuffer.
				int rpwCommandIdx = lc_CurrLine.indexOf(RPWBeginTag);

				int hyperlinkIdx = -1;
				int areamapIdx = -1;
				// With ignoreHyperlink set, which is the default, only rpw tags are split out and
				// links stay inside the plain text.
				if (ignoreHyperlink == false){
					hyperlinkIdx = lc_CurrLine.indexOf(HyperlinkTag);
					areamapIdx = lc_CurrLine.indexOf(AREA_MAP_LINK_TAG);
				}

				// The loop exits only when none of the enabled tags remains. A link is handled
				// when it starts before the next rpw tag or when no rpw tag is left; otherwise the
				// rpw tag goes first.
				if ((rpwCommandIdx < 0) && (hyperlinkIdx < 0) && (areamapIdx < 0) ) {
					// There is no more RPW commands and hyperlinks to process
					stillAlive = false;
				} else if (((rpwCommandIdx >= hyperlinkIdx) && (hyperlinkIdx >= 0)) ||
						   ((rpwCommandIdx >= areamapIdx) && (areamapIdx >= 0)) ||
							rpwCommandIdx < 0) {
                    // Between two links the earlier one wins. A hyperlink alone is taken here, and
                    // an area link alone falls to the next branch.
                    if ((hyperlinkIdx < areamapIdx && (hyperlinkIdx >= 0)) || (hyperlinkIdx >= 0 && areamapIdx < 0) ) {
						// There are text characters between the last RPW Command and the
						// current hyperlink
						if (hyperlinkIdx > 0){
							RPWListObject theNewModelElement
								= new RPWListObject(theBuffer.toString().substring(0, hyperlinkIdx));

							theModel.add(theNewModelElement, false);
						}

						// For example, with `ab<a href="x.htm">Go</a>cd`, "ab" becomes a text
						// element and theBuffer becomes `x.htm">Go</a>cd`. processHyperlink then
						// leaves "cd".
						String tmpString = theBuffer.toString().substring(hyperlinkIdx+(HyperlinkTag.length()));

						theBuffer.setLength(0);

						theBuffer.append(tmpString);

						if (!processHyperlink(theBuffer)) {
							throw new RPWHTMLParserException(Translations.getString("HTML_14")); //$NON-NLS-1$
						}
			        } else if (areamapIdx >= 0) {
			        	if (areamapIdx > 0){
			        		// There are text characters between the last RPW Command and the
							// current AreaMap link
							RPWListObject theNewModelElement
								= new RPWListObject(theBuffer.toString().substring(0, areamapIdx));

							theModel.add(theNewModelElement, false);
			        	}

			        	String tmpString = theBuffer.toString().substring(areamapIdx+(AREA_MAP_LINK_TAG.length()));

						theBuffer.setLength(0);

						theBuffer.append(tmpString);

						if (!processAreaMap( theBuffer )) {
							throw new RPWHTMLParserException(Translations.getString("HTML_15")); //$NON-NLS-1$
						}
			        }
				} else {

					if (rpwCommandIdx > 0) {

						// There are text characters between the last RPW Command and the
						// current one
						RPWListObject theNewModelElement
							= new RPWListObject(theBuffer.toString().substring(0, rpwCommandIdx));

						theModel.add(theNewModelElement, false);

					}

					// For example, `ab<rpw name="Title" id="3">Hi</rpw>cd` yields text "ab" and a
					// directive labelled Title with attribute id=3 and data Hi, and it leaves "cd"
					// in theBuffer.
					String tmpString = theBuffer.toString().substring(rpwCommandIdx+(RPWBeginTag.length()));

					theBuffer.setLength(0);


					theBuffer.append(tmpString);

					if (!processRPWCommand(theBuffer)) {
						throw new RPWHTMLParserException(Translations.getString("HTML_13")); //$NON-NLS-1$
					}
				}
				// Lower case string to allow case insensitive compare
				lc_CurrLine = theBuffer.toString().toLowerCase();
			}

			// Whatever text follows the last tag is kept as the final plain-text element.
			if (theBuffer.length() > 0) {
				// There are text characters in the end of the the file
				RPWListObject theNewModelElement
					= new RPWListObject(theBuffer.toString());

				theModel.add(theNewModelElement, false);
			}

			if (theFileInputStream != null) theFileInputStream.close();
			theInputStreamReader.close();
			theReader.close();

			// Set all the local refs to null
			theBuffer = null;
			theFileInputStream = null;
			theInputStreamReader = null;
			theReader = null;
			RPWListObject theNewModelElement = null;

			// checking state
			if (resetHyperlink) {
				// Hyperlink detection that the out-of-memory retry turned off is switched back on
				// once a parse succeeds.
				resetHyperlink = false;
				ignoreHyperlink = false;
			}
		} catch (java.io.IOException ioe) {
			throw new RPWHTMLParserException(ioe.toString());
		} catch (Throwable e) {

			// On the first out-of-memory error the whole parse is retried after forcing garbage
			// collection. On the second, if links were being detected, it is retried once more
			// with links ignored; otherwise the parse gives up.
			if (e instanceof OutOfMemoryError) {
				CommonFunctions.CompleteGC();
				CommonFunctions.CompleteGC();
				numReads++;
				if (numReads > 1){
					numReads =0;
					if (ignoreHyperlink){
						// hyperlinks detection is already turned off, throw error and quit
						if (resetHyperlink) {ignoreHyperlink = false; resetHyperlink = false;}
						throw new RPWHTMLParserException(Translations.getString("HTML_16")); //$NON-NLS-1$
					} else {
						ignoreHyperlink = true;
						resetHyperlink = true;
						messageList.addErrorLogMessage(Translations.getString("HTML_17")); //$NON-NLS-1$
						// Makes any further out-of-memory error during this retry go straight to
						// the give-up branch.
						numReads = 6;
						initialize();
					}
				} else {
					messageList.addErrorLogMessage(theFile+Translations.getString("HTML_18")+Translations.getString("HTML_19")); //$NON-NLS-1$ //$NON-NLS-2$
					// The retry rereads the source from the start, and initialize calls
					// clearModel, so elements added before the failure are discarded.
					initialize();
				}
			} else if (e instanceof RPWHTMLParserException) {
				// Parser exceptions pass through unchanged; any other error is wrapped with its
				// toString text.
				throw (RPWHTMLParserException) e;
			} else {
				throw new RPWHTMLParserException(e.toString());
			}
		}

		// complete initalization, run was successful
		initializationState = true;
	}
	/**
	 * Extracts action items from the HTML file
	 * @param pValue StringBuffer. String containing action items
	 * @return boolean  True is success, False is failed
	 * @exception RPWHTMLParserException
	 */
	private boolean processRPWCommand(StringBuffer pValue)
								 throws RPWHTMLParserException {

		// pValue must start just after `<rpw name="`. On success it holds only the text after
		// `</rpw>`, or nothing if none follows. On false it is unchanged.
		String pHTML = pValue.toString();
		// Lower case string to allow case insensitive compare
		String pHTML_lc = pHTML.toLowerCase();
		try {

			// Create a default object to be appended to the model
			RPWListObject theNewModelElement = new RPWListObject((byte) 0, "", "");

			// Items might not be separated by spaces
			// sentance might be terminated without any spaces
			int position = pHTML_lc.indexOf("\"");

			// Extract the command and data attribute
			String currRPW_Label = pHTML.substring(0, position);

			// Set the data on the new object
			theNewModelElement.setLabel(currRPW_Label);

			// get rid of the parsed part
			pHTML_lc = pHTML_lc.substring(position + 1);
			// The lower-case copy is cut in step with the original so that both keep identical
			// positions.
			pHTML	 = pHTML.substring(position + 1);
			position = pHTML_lc.indexOf(">");

			// Extract the attributes of the tag
			extractAttributes (pHTML.substring(0, position), theNewModelElement);

			// get rid of parsed part
			pHTML_lc = pHTML_lc.substring(position+1);
			pHTML 	= pHTML.substring(position+1);
			position = pHTML_lc.indexOf(RPWEndTag);
			// A missing `</rpw>` is reported as false. A missing quote or '>' instead raises
			// StringIndexOutOfBoundsException, which becomes the HTML_24 error below.
			if (position != -1) {
				String RPW_Value = pHTML.substring(0, position);
				theNewModelElement.setData(RPW_Value);
				// The match is case-sensitive against the original label text. Only this label is
				// added with the second argument true.
				if (currRPW_Label.equals("PresentationName")) { //$NON-NLS-1$
					theModel.add(theNewModelElement, true);
				} else {
					theModel.add(theNewModelElement, false);
				}
				pValue.setLength(0);
				int newPosition = position + RPWEndTag.length();
				int currStringLength = pHTML.length();
				if (newPosition < currStringLength) {

					pHTML = pHTML.substring(newPosition);
					pValue.append(pHTML);
				}
				theNewModelElement = null;

				return true;

			} else {
				return false;
			}
		} catch (StringIndexOutOfBoundsException sio) {

			throw (new RPWHTMLParserException(Translations.getString("HTML_24")+
											  theFile ));
		}
	}


	/**
	 * Extracts attributes from inside <rpw> tag. Checks for tags received from
	 * frames and the normal file
	 *
	 * @param pString String. String to be processed
	 * @param pListObject RPWListObject.
	 */
	/* This is the structure of the url that comes from frames
	 * <rpw name="Presentation Name" >anglegonline_2</rpw>
	 * <rpw name="StartAt" id="13">alternativesflash2.htm#find%20the%20angle</rpw>
	 */

	protected void extractAttributes(String pString, RPWListObject pListObject) {
	  // The expected input is the text between the name's closing quote and '>'. For example, `
	  // id="13"` sets attribute id to 13.
	  if (pString.equals("")) return; //$NON-NLS-1$
	  String theTmpLabel = "", theTmpValue = ""; //$NON-NLS-1$ //$NON-NLS-2$
	  StringBuffer theTmpBuffer = new StringBuffer(30);
	  boolean findLabel = true;
	  theTmpBuffer.setLength(0);
	  int theIntValue = 0;
	  int idx = 0;
	  try {
		// The loop ends when pString has been cut down to ">" after the last value, or when no '='
		// is found before its end.
		while (pString.charAt(0) != '>' && idx < pString.length()) {
		  char theCharValue = pString.charAt(idx);
		  if (findLabel) {
		theIntValue = (int) theCharValue;
		// Label characters are ASCII letters, digits, '-' and '_'. Spaces and any other characters
		// before '=' are skipped.
		if ((theIntValue > 64 && theIntValue < 91) || (theIntValue > 96 && theIntValue < 123) ||
			(theIntValue > 47 && theIntValue < 58) || theIntValue == 45 || theIntValue == 95) {
		  theTmpBuffer.append(theCharValue);
		} else if (theCharValue == '=') {
		  findLabel = false;
		  theTmpLabel = theTmpBuffer.toString();
		  theTmpBuffer.setLength(0);
		}
		idx++;
		  } else {
		// The value is the text between the next two double quotes. An unquoted value ends
		// extraction through the exception below.
		int position = pString.indexOf("\"");
		pString = pString.substring(position+1);
		position = pString.indexOf("\"");
		theTmpValue = pString.substring(0, position);
		  if (pString.length() > (position+1)){
		  pString = pString.substring(position+1);
		}else{
			  // Setting pString to ">" stops the loop when nothing follows the value.
			  pString=">";
		}
		pListObject.setAttribute(theTmpLabel, theTmpValue);
		findLabel = true;
		// Scanning restarts at index 0 of the shortened string.
		idx = 0;
	  }
	}
		} catch (StringIndexOutOfBoundsException sie) {

		// A malformed attribute list stops extraction. Attributes already set on pListObject are
		// kept, and the parse continues.
		System.out.println(Translations.getString("HTML_31")); //$NON-NLS-1$
		}
		theTmpBuffer = null;
	  }


	/**
	 * Extracts RPW commands from AreaMap tag in HTML file
	 * @param pValue StringBuffer. Any RPW commands along with text that needs to
	 * be processed
	 * @return boolean  True is success, False is failed
	 * @exception RPWHTMLParserException
	 */
	private boolean processAreaMap(StringBuffer pValue)
								 throws RPWHTMLParserException {

		// pValue must start just after `<area href="`. The href becomes the element data and the
		// text up to the first '>' becomes its attribute; no closing tag is expected.
		String pHTML = pValue.toString();
		String theAttributes = ""; //$NON-NLS-1$
		// Lower case string to allow case insensitive compare
		String pHTML_lc = pHTML.toLowerCase();
		try {
			// Items might not be separated by spaces
			// sentance might be terminated without any spaces
			int position = pHTML_lc.indexOf("\"");
			// Extract the command and data attribute
			String RPW_Value = pHTML.substring(0, position);

			// get rid of the parsed part
			pHTML	 = pHTML.substring(position + 1);
			pHTML_lc = pHTML.toLowerCase();

			position = pHTML_lc.indexOf(AREA_MAP_LINK_END_TAG);
			// If '>' directly follows the href quote, the attribute text stays empty.
			if (position > 0){
				 theAttributes = pHTML.substring(0, position);
			}

			if (position != -1) {

				RPWListObject theNewListObject = new RPWListObject((byte) 2,"", RPW_Value);
				theNewListObject.setAttribute(AREAMAP_ATTRIBUTE_LABEL, theAttributes);
				theModel.add(theNewListObject, false);
				pValue.setLength(0);

				int newPosition = position + AREA_MAP_LINK_END_TAG.length();
				int currStringLength = pHTML.length();
				if (newPosition < currStringLength) {
					pHTML = pHTML.substring(newPosition);
					pValue.append(pHTML);
				}
				theNewListObject = null;
				return true;
			} else {
				return false;
			}
		} catch (StringIndexOutOfBoundsException sio) {

			throw (new RPWHTMLParserException(Translations.getString("HTML_36")+
											  theFile ));
		}
	}


	/**
	 * Extracts hyperlinks from  HTML file
	 * @param pValue StringBuffer. Any RPW commands along with text that needs to
	 * be processed
	 * @return boolean  True is success, False is failed
	 * @exception RPWHTMLParserException
	 */
	private boolean processHyperlink(StringBuffer pValue)
								 throws RPWHTMLParserException {

		// pValue must start just after `<a href="`. The element gets type 1, with the link text as
		// label, the href as data and the raw tag attributes under HYPERLINK_ATTRIBUTE_LABEL.
		String pHTML = pValue.toString();
		String theAttributes = ""; //$NON-NLS-1$
		// Lower case string to allow case insensitive compare
		String pHTML_lc = pHTML.toLowerCase();
		try {
			// Items might not be separated by spaces
			// sentance might be terminated without any spaces
			int position = pHTML_lc.indexOf("\"");
			// Extract the command and data attribute
			String RPW_Value = pHTML.substring(0, position);

			// get rid of the parsed part
			pHTML	 = pHTML.substring(position + 1);
			pHTML_lc = pHTML.toLowerCase();

			position = pHTML_lc.indexOf(">");

			if (position > 0){
				theAttributes = pHTML.substring(0, position);
			}

			// get rid of parsed part
			pHTML_lc = pHTML_lc.substring(position + 1);
			pHTML 	 = pHTML.substring(position + 1);

			position = pHTML_lc.indexOf(HyperlinkEndTag);
			// Without `</a>` the method returns false and pValue is left unchanged.
			if (position != -1) {
				String currRPW_Label = pHTML.substring(0, position);
			    RPWListObject theNewListObject
					= new RPWListObject((byte) 1,currRPW_Label, RPW_Value);

				theNewListObject.setAttribute(HYPERLINK_ATTRIBUTE_LABEL, theAttributes);

				theModel.add(theNewListObject, false);
				pValue.setLength(0);

			 	int newPosition = position + HyperlinkEndTag.length();

				int currStringLength = pHTML.length();
				if (newPosition < currStringLength) {
					pHTML = pHTML.substring(newPosition);
					pValue.append(pHTML);
				}
				theNewListObject = null;
				return true;
			} else {
				return false;
			}
		} catch (StringIndexOutOfBoundsException sio) {

			throw (new RPWHTMLParserException(Translations.getString("HTML_40")+theFile ));
		}
	}

	/**
	 * The method <code>getPresentationName</code> will return
	 * the Presentation Name commend from the RPW commands
	 *
	 * @return a <code>String</code> of the Presentation Name
	 * @exception RPWHTMLParserException if no Presentation Name
	 * command was found
	 */
	public String getPresentationName() throws RPWHTMLParserException {
		try {
			// Before initialize has run, a missing name is reported with its own message rather
			// than the model's.
			return theModel.getPresentationName();
		} catch(RPWContentModel.NoPresentationNameException npe) {
			// Now we know that we still do not have a presentationName
			if (initializationState == false) {
				//  This method called before running initialize method
				throw new RPWHTMLParserException(Translations.getString("HTML_41"));
			} else {
				throw new RPWHTMLParserException(npe.getMessage());
			}
		}
	}

	/**
	 * Removes elements from the model so that stale data is removed
	 */
	public void clearModel() {
		theModel.removeAllElements();
	}

	/**
	 * Adds the passed memory information to the debug file
	 * @param pValue String. This is English and should not be localized as
	 * it is used only while debugging the program
	 */
	private void printMemoryInfo(String pValue) {
		MemoryInfo.theOutputFile.addTextLine( pValue );
		MemoryInfo.printMemoryInfo();
	}

}
