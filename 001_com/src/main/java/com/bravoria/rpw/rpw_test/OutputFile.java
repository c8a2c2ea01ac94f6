package com.bravoria.rpw.rpw_test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
*  Set and close OutputStream to a file name, for testing  
* 
* <BR><BR><STRONG>Extends</STRONG>
* <BR>   java.lang.Object
* <BR><BR><STRONG>Optional variables</STRONG>
*  
*  default outputFile is c:\\temp\\test_data.txt
* <BR>
* <BR><BR><STRONG>Usage</STRONG>
* <BR><BR>  Import the OutputFile class:
* <BR>      import com.bravoria.rpw.rpw_test.OutputFile;
 */
public class OutputFile
{
  /** use on application for end of line character **/
  public static final String CR = System.getProperty("line.separator");
  /** File path for OutputStream */
  private String OUTPUT_FILE_PATH     = "c:\\temp\\test_data.txt";
  /** OutputStream to use for file creation */
  private OutputStream theWriter = null;

  /** 
   * Constructor for OutputFile
   */
  public OutputFile() 
  {
    // Opens the default path at construction; on failure the message is printed and theWriter
    // stays null.
    this.openFile();
  }

  /** 
   * Constructor for OutputFile
   * @param pOutputFile the path of filename
   */
  public OutputFile(String pOutputFile)
  {
    OUTPUT_FILE_PATH = pOutputFile;
    this.openFile();
  }
  /** 
   * Constructor for OutputFile
   * @param pOutputStream is the OutputStream to use
   */
  public OutputFile(OutputStream pOutputStream)
  {
    theWriter = pOutputStream;
    // openFile does nothing when a stream is already set; the path is used only if the stream
    // later becomes null.
    this.openFile();
  }
  /** 
   * Constructor for OutputFile
   * @param pOutputStream is the OutputStream to use
   * @param pOutputFile the path of filename
   */
  public OutputFile(OutputStream pOutputStream, String pOutputFile)
  {
    OUTPUT_FILE_PATH = pOutputFile;
    theWriter = pOutputStream;
    this.openFile();
  }

  /** returns the outputfilepath of current test */
  public String getOutputFilePath()
  {
    return OUTPUT_FILE_PATH;
  }

  /** sets the outputfilepath
   * @param pValue is the new FilePath
   */
  public void setOutputFilePath(String pValue)
  {
    // Does not reopen; the new path takes effect after closeFile and the next open.
    OUTPUT_FILE_PATH = pValue;
  }

   /**
   * Open the file if not already done
   */
  public void openFile()
  {
    try
    {

      if(theWriter == null)
      {
        // FileOutputStream truncates an existing file at this path.
        theWriter = new FileOutputStream(OUTPUT_FILE_PATH);
      }
    }
    catch (IOException ioe)
    {
      System.out.println(ioe.getMessage());
    }
  }
   /**
   * close the outputStream
   */
  public void closeFile()
  {
    try
    {

      if(theWriter != null)
      {
        theWriter.close();
        // Set to null so the next openFile or addTextLine reopens instead of writing to a closed
        // stream.
        theWriter = null;
      }
    }
    catch (IOException ioe)
    {
      System.out.println(ioe.getMessage());
    }
  }


  /** add a new line to an OutputFile
   * @param pValue is the string to add to output file
   */
  public void addTextLine(String pValue)
  {
    String theMsg = pValue + CR;
    if(theWriter == null)
    {
      // Reopening after closeFile truncates the file, so earlier lines are lost.
      openFile();
    }
    printTo(theWriter, theMsg);
  }

  /** Sets the output stream for printing messages.
   * @param pStream the stream used for printing messages
   */
  public void setOutputStream(OutputStream pStream)
  {
    // The previous stream is not closed here; the caller still owns it.
    theWriter = pStream;
  }

  /** Gets the output stream for this object.
   * @return the output stream
   */
  public OutputStream getOutputStream()
  {
    return theWriter;
  }
  /**
   * Prints the string to the print stream
   *
   * @param pStream the stream used for printing messages
   * @param pMsg the string to print.
   */
  public static void printTo(OutputStream pStream, String pMsg)
  {

    try
    {
      // Encodes with the platform default charset.
      byte[] theMsg = pMsg.getBytes();
      pStream.write(theMsg);
    }
    catch (IOException ioe)
    {
      System.out.println(ioe.getMessage());
    }
  }
}
