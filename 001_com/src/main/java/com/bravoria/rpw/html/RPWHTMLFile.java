package com.bravoria.rpw.html;

import com.bravoria.rpw.environment.RPWConfiguration;

import java.io.File;

/**
* Provides a way to modify any HTML file which contains RPW annotations.
*/
public class RPWHTMLFile extends HTMLFile
{
  private boolean ignoreHyperlink = false;

  /**
   * Creates an empty HTMLFile. No file is specified. It can be set by calling setFile method.
   */
  public RPWHTMLFile()
  {
    super();
  }

  /**
   * Creates an HTMLFile from a specified file reference.
   * @param pFile the specified file reference.
   */
  public RPWHTMLFile(File pFile)
  {
    super(pFile);
  }

  /**
   * Creates an HTMLFile from a file name.
   * @param pFile the specified file name.
   */
  public RPWHTMLFile(String pFile)
  {
    super(pFile);
  }

  /**
  * Sets the input and outpet encodings to use when working an HTML file.
  */
  protected void setEncoding()
  {
    RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
    setInputEncoding(theConfiguration.getContentLibraryEncoding());
    setOutputEncoding(theConfiguration.getPublishWebsiteEncoding());
  }

  public void setIgnoreHyperlink(boolean pValue)
  {
    this.ignoreHyperlink = pValue;
  }

  /**
   * Needs a file; a plain RPWHTMLParser is used when none was set, and its errors are rethrown as
   * RPWHTMLFileException.
   */
  public void buildModel() throws RPWHTMLFileException
  {
    if (theFile == null)
    {
      throw new RPWHTMLFileException(Translations.getString("There_is_no_HTML_file_specified_1"));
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

  public String getPresentationName() throws RPWHTMLFileException
  {
    try
    {
      // The model is built on first use and then reused.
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
   * Only the in-memory model changes here; nothing is written to the file.
   */
  public void setPresentationName(String pValue) throws RPWHTMLFileException
  {
    if (theModel == null)
    {
      buildModel();
    }
    theModel.setPresentationName(pValue);
  }  
}
