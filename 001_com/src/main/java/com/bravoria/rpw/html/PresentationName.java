package com.bravoria.rpw.html;

import com.bravoria.rpw.environment.RPWConfiguration;

import java.io.File;

/**
* 
* Provides a control for accessing presentation name.
*/
public class PresentationName extends HTMLFile
{
  /**
   * Creates an empty HTMLFile. No file is specified. It can be set by calling setFile method.
   */
  public PresentationName()
  {
    super();
  }

  /**
   * Creates an HTMLFile from a specified file reference.
   * @param pFile the specified file reference.
   */
  public PresentationName(File pFile)
  {
    super(pFile);
  }

  /**
   * Creates an HTMLFile from a file name.
   * @param pFile the specified file name.
   */
  public PresentationName(String pFile)
  {
    super(pFile);
  }

  /**
  * Sets the input and outpet encodings to use when working an HTML file.
  */
  protected void setEncoding()
  {
    // Input uses the content library encoding and output the publish website encoding.
    RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
    setInputEncoding(theConfiguration.getContentLibraryEncoding());
    setOutputEncoding(theConfiguration.getPublishWebsiteEncoding());
  }

  /**
   * Needs a file; a plain RPWHTMLParser is created when no parser was set, and its errors are
   * rethrown as RPWHTMLFileException.
   */
  protected void buildModel() throws RPWHTMLFileException
  {
    if (theFile == null)
    {
      throw new RPWHTMLFileException(Translations.getString("PresentationName_There_is_no_HTML_file_specified_1"));
    }

    if (theParser == null)
      theParser = new RPWHTMLParser();

    try
    {
      theParser.setEncoding(theInputEncoding);
      theParser.setFile(theFile);
      theParser.initialize();
      theModel = theParser.getModel();
    }
    catch (RPWHTMLParserException pe)
    {
      throw new RPWHTMLFileException(pe.getMessage());
    }
  }

  /**
   * This method retrieves the presentation name for item represented by this HTML file.
   * @return the presentation name for the item represented by this HTML file.
   * @throws RPWHTMLFileException thrown when either an system I/O error or the HTML file does not contain a presentation name.
   */
  public String getPresentationName() throws RPWHTMLFileException
  {
    try
    {
      // The model is built on first use and then reused, so later file changes are not reread.
      if (theModel == null)
      {
        buildModel();
      }
      return theModel.getPresentationName();
    }
    catch (RPWContentModel.NoPresentationNameException npe)
    {
      throw new RPWHTMLFileException(npe.getMessage());
    }
  }

  /**
   * This method sets and writes the presentation name for the item represented by this HTML file.
   * @param pValue the presentation name for the item represented by this HTML file.
   * @throws RPWHTMLFileException thrown when an system I/O error occurs.
   */
  public void setPresentationName(String pValue) throws RPWHTMLFileException
  {
    if (theModel == null)
    {
      buildModel();
    }
    // The model is updated before publishHTML so the written file carries the new name.
    theModel.setPresentationName(pValue);

    publishHTML();
  }
}
