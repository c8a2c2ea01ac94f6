package com.bravoria.rpw.html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads a file or http URL in chunks and adds each <rpw name="..."> command to the model, with
 * hyperlinks ignored.
 */
public class MetaDataParser extends RPWHTMLParser
{
  /****** Class Constants ******/
  protected static final int IOBUFFER_SIZE = 1000;
  
  /****** Member Variables ******/
  protected boolean foundPName = false;
  protected boolean PNMode = false;
  protected boolean alreadyHasMetaData = false;

  //========================================================
  // Constructor - Default
  //========================================================
  public	MetaDataParser()
  {
    super();
  }

  //========================================================
  // Constructor - String
  //========================================================
  public	MetaDataParser(String pFile)
  {
    super(pFile);
  }

  //========================================================
  // Constructor - File
  //========================================================
  public	MetaDataParser(File pFile)
  {
    super(pFile);
  }

  public void initialize() throws RPWHTMLParserException
  {
    String theFile = super.getFile();

    ignoreHyperlink = true;

    try
    {
      URL theURLPath = null;
      File theLocalPath = null;

      // This first fork sorts out whether we are dealing with files across the net
      //  or files along the Local Area Network paths
      if (theFile.toLowerCase().startsWith("http:"))
      {
        // Backslashes are turned into slashes so path-style separators still parse as a URL.
        theFile = theFile.replace('\\', '/');

        try
        {
          theURLPath = new URL(theFile);
        }
        catch (MalformedURLException mue)
        {
          throw new RPWHTMLParserException(mue.getMessage());
        }
      }
      else
      {
        theLocalPath = new File(theFile);
      }

      InputStreamReader theInputStreamReader = null;
      FileInputStream   theFileInputStream = null;
      try
      {
        if (theURLPath != null)
        {
          // URL input is read with the platform default charset; local files use
          // theCharacterEncoding.
          theInputStreamReader = new InputStreamReader(theURLPath.openStream());
        }
        else
        {
          if (!theLocalPath.exists())
          {
            throw new RPWHTMLParserException(theFile + Translations.getString("MetaDataPaser__does_not_exist._2"));
          }
          theFileInputStream = new FileInputStream(theFile);
          // We need a valid encoding scheme. Placed in super.
          theInputStreamReader = new InputStreamReader(theFileInputStream, theCharacterEncoding);
        }
      }
      catch (IOException ioe)
      {
        throw new RPWHTMLParserException(ioe.getMessage());
      }

      BufferedReader theReader = new BufferedReader(theInputStreamReader);

    	char[] charBuffer = new char[IOBUFFER_SIZE];
    	StringBuffer theBuffer = new StringBuffer(IOBUFFER_SIZE);

      // The model is cleared first so calling initialize again does not add elements twice.
      clearModel();
	    //
	    // This is the main loop that reads and processes the file. The Do Loop pulls in a buffer of
      // chars at a time and hands off to the controlling processor.
	    //
      // For memory performance we use the same String buffer to receive and process the raw
      // input coming from the defined file.
      int currNumRead = 0;
      do 
      {
        // At end of input the streams are closed and the loop left, so initializationState is set
        // below.
        if ((currNumRead = theReader.read(charBuffer)) == -1)	
        {
          // We are at the end of file, so we need to clean up and leave
          charBuffer = null;

          if (theFileInputStream != null)
            theFileInputStream.close();
          theInputStreamReader.close();
          theReader.close();

          theBuffer = null;

          theFileInputStream = null;
          theInputStreamReader = null;
          theReader = null;

          break; 				
        }

        // Dump current chunk into an accumulating string buffer
        theBuffer.append(charBuffer, 0, currNumRead);

        // Move to the process and let it sort out where the markers are.
        String theRemainingBits = processFileBuffer(theBuffer);

        // We get back the remaining characters, save them for the next go around
        theBuffer.setLength(0);
        // The unprocessed tail is carried into the next read so a command split across chunks is
        // joined up.
        theBuffer.append(theRemainingBits);

        // In PNMode reading stops as soon as the presentation name has been parsed.
        if (foundPName == true && PNMode == true)
          return;
      } while (true);
    }
    catch (IOException ioe)
    {
      throw new RPWHTMLParserException(ioe.toString());
    }
  	catch (java.lang.Throwable e)   
    {
      // Parser exceptions are rethrown as they are instead of being wrapped in their own text.
      if (e instanceof RPWHTMLParserException)
        throw (RPWHTMLParserException) e;
      throw new RPWHTMLParserException(e.toString());
    }

    initializationState = true;
  }

	//========================================================
	// Method to process the file buffer.
	// Input	:the buffer of HTML text read so far.
	// Output	:the remaining unprocessed text
	//========================================================
	protected String processFileBuffer(StringBuffer theBuffer) throws RPWHTMLParserException
	{
		// As the local read in buffer may partly contain working data, that has been read into the
		// overall accumulating buffer, we need to process and check the overall
		// buffer. Watching for the <rpw name=" markers.

    String lc_CurrLine = theBuffer.toString().toLowerCase();

		// The loop checks for an open tag and then a strip/process combo
		boolean stillAlive = true;
		while (stillAlive == true)
		{
			// The marker is searched in a lowercased copy so any letter case matches.
			int rpwCommandIdx = lc_CurrLine.indexOf("<rpw name=\"");
			if (rpwCommandIdx < 0)
			{
				//We have no open tags pending, thus don't know which direction to go
				stillAlive = false;
				continue;
			} 
			else
			{
        // Have an open tag, strip to it and see

        String tmpString = theBuffer.toString().substring(rpwCommandIdx + "<rpw name=\"".length());
        // The marker is kept so an incomplete command can be put back and retried with more input.
        String pendingCommand = theBuffer.toString().substring(rpwCommandIdx);
        theBuffer.setLength(0);
        theBuffer.append(tmpString);

        processRPWCommand(theBuffer);
        // processRPWCommand leaves the buffer untouched when the closing quote, ">" or "</rpw>" is
        // not there yet, which marks the command as incomplete.
        if (theBuffer.toString().equals(tmpString))
        {
          // Command not complete yet, keep it with its marker for the next read
          theBuffer.setLength(0);
          theBuffer.append(pendingCommand);
          stillAlive = false;
          continue;
        }
			}
			lc_CurrLine = theBuffer.toString().toLowerCase();
		}

		// Return back to the controlling routine, useful for read access points
		return theBuffer.toString();
	}

  /**
   * Parses text of the form Label" attrs>value</rpw>; on success the buffer is replaced by what
   * follows "</rpw>", e.g. Title" x="1">Hi</rpw>rest gives label Title, attributes x="1", data Hi
   * and buffer "rest".
   */
  protected void processRPWCommand(StringBuffer pValue) throws RPWHTMLParserException
  {
    String pHTML = pValue.toString();
    String pHTML_lc = pHTML.toLowerCase();
    RPWListObject theNewModelElement = new RPWListObject((byte)0, "", "");

    int position = pHTML_lc.indexOf("\"");
    if (position == -1)
      return;
    String currRPW_Label = pHTML.substring(0, position);
    theNewModelElement.setLabel(currRPW_Label);

    pHTML_lc = pHTML_lc.substring(position+1);
    pHTML = pHTML.substring(position+1);
    position = pHTML_lc.indexOf(">");
    if (position == -1)
      return;
    extractAttributes(pHTML.substring(0, position), theNewModelElement);

    pHTML_lc = pHTML_lc.substring(position+1);
    pHTML = pHTML.substring(position+1);
    position = pHTML_lc.indexOf("</rpw>");
    if (position != -1)
    {
      String RPW_Value = pHTML.substring(0, position);
      theNewModelElement.setData(RPW_Value);

      // The label match is case-sensitive; only this label records the model's presentation name.
      if (currRPW_Label.equals("PresentationName"))
      {
        theModel.add(theNewModelElement, true);
        foundPName = true;
      }
      else
      {
        theModel.add(theNewModelElement, false);
      }

    	pValue.setLength(0);

    	int newPosition = position + ("</rpw>").length();
    	int currStringLength = pHTML.length();
    	// When "</rpw>" ends the text, the buffer is left empty.
    	if ((newPosition) < currStringLength)
    	{
      	pHTML = pHTML.substring(newPosition);
        pValue.append(pHTML);
    	}
    }

    theNewModelElement = null;
  }
}
