package com.bravoria.rpw.repository;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * An abstract class that represents an archive file used in the Repository.  Typically
 * this might be a ConfigurationUnitFile or a ProjectUnitFile.  This knows how to read
 * and write them respectively.
 */
public abstract class ProcessZipFile
{
  /**
   * Constructor flags. Any other value opens neither side, and every later read or write fails.
   */
  public static final int INPUT_MODE = 1;
  public static final int OUTPUT_MODE = 2;

  /**
   * Only the three output fields are set in OUTPUT_MODE; only inputZipFile is set in INPUT_MODE.
   */
  private ZipOutputStream thisZipOutputStream;
  private BufferedOutputStream thisBufferedOutputStream;
  private FileOutputStream thisFileOutputStream;
  private ZipFile inputZipFile;

  /**
   * Constructor that will create an archive file that corresponds to the given mode and File object.
   */
  public ProcessZipFile(int flag, File theFile) throws IOException
  {
    // Initialize the input zip file or the output streams
    if (flag == INPUT_MODE)
    {
      inputZipFile = new ZipFile(theFile);
    }
    else if (flag == OUTPUT_MODE)
    {
      // Opening the output stream empties an existing file at once, before any entry is written.
      thisFileOutputStream = new FileOutputStream(theFile);
      thisBufferedOutputStream = new BufferedOutputStream(thisFileOutputStream);
      thisZipOutputStream = new ZipOutputStream(thisBufferedOutputStream);
    }
  }

  public ProcessZipFile()
  {
    // Default constructor
  }

  /**
   * Return a byte[] representing the contents of the file to be represented.  Does this
   * by using FileInputStreams.
   */
  protected byte[] getFileContents(File theFile) throws IOException
  {
    // Open up the input streams, read the requested amount of data from
    // them...
    FileInputStream fis = new FileInputStream(theFile);
    BufferedInputStream bis = new BufferedInputStream(fis);
    byte[] fileContents = readData(bis, bis.available());

    fis.close();
    bis.close();

    return fileContents;
  }

  /**
   * Read the data from the input stream specified by <b>fis</b> in block
   * sizes of a specified size and incrementally build the byte[] that are used
   * to represent the file.
   */
  private byte[] readData(InputStream fis, int available) throws IOException
  {
    // Data is moved in blocksize of 65536
    byte[] fileContents = new byte[available];
    // Reads in requests of at most 65536 bytes. For example, 150000 bytes take requests of 65536,
    // 65536 and 18928, when each read fills what it asks for.
    int current_index = 0;
    int amount = 0;

    while (current_index < available)
    {
      // The remaining amount is larger than 64K, so just grab that much
      if (available - current_index >= 65536)
      {
        amount = fis.read(fileContents, current_index, 65536);

        // add bytes read to the current index
        current_index += amount;
      }

      // not quite 64K, get what's there...
      else
      {
        if (available == current_index)
        {
          break;
        }

        amount = fis.read(fileContents, current_index, available - current_index);

        // add bytes read to the current index...
        current_index += amount;
      }
    }

    return fileContents;
  }

  /**
   * Given the specified output stream and these byte[] , output the data
   * using 64K blocks.
   */
  private void writeData(OutputStream os, byte[] fileContents) throws IOException
  {
    // Write the file to the output zip file...
    int amount = fileContents.length;
    int current_offset = 0;

    // Same chunking as readData: 150000 bytes are written as 65536, 65536 and 18928. An empty
    // array writes nothing but is still flushed.
    while (current_offset < amount)
    {
      // Write a 64K block
      if (amount - current_offset >= 65536)
      {
        os.write(fileContents, current_offset, 65536);

        // 64K was written
        current_offset += 65536;
      }

      // write the remaining file contents
      else if (current_offset == amount)
      {
        break;
      }
      else
      {
        os.write(fileContents, current_offset, amount - current_offset);

        // After write, the rest of the file was written
        current_offset += (amount - current_offset);
      }
    }

    // Flush the data to the underlying stream.
    os.flush();           
  }

  /**
   * Write a ZipEntry for the given byte[] and set up zip options like compression scheme
   * and compression level.
   */
  protected void putNextEntry(ZipEntry theEntry, byte[] fileContents) throws IOException
  {

    // Set up the Zip Entry compression scheme -- only allow DEFLATE
    thisZipOutputStream.setMethod(ZipOutputStream.DEFLATED);
    // Set before every entry because setLevel applies to the entries that follow. With DEFLATED,
    // size and CRC need not be set on the entry in advance, as STORED would require.
    thisZipOutputStream.setLevel(Deflater.BEST_COMPRESSION);   

    // Put the entry in the zip entry output stream      
    thisZipOutputStream.putNextEntry(theEntry);

    // Write the file to the stream.
    thisZipOutputStream.write(fileContents);

    // Write the ZipEntry to the ZipOutputStream
    thisZipOutputStream.closeEntry();
  }

  /**
   * Close the various output streams that are used to write the Zip file out.
   */
  protected void closeOutput() throws IOException
  {
    // Close the zip file
    thisZipOutputStream.close();
    // Closing the zip stream above writes the central directory; without that the archive cannot
    // be read back as a zip.
    thisBufferedOutputStream.close();
    thisFileOutputStream.close();
  }

  /**
   * Close the various input stream that is used to read in the Zip file.
   */
  protected void closeInput() throws IOException
  {
    inputZipFile.close();
  }

  /**
   * Return an Enumeration of all the files that are contained inside of the Zip file.
   * It is expected that the user will cast the Objects in the enumeration to ZipEntrys
   */
  protected Enumeration getEntries()
  {
    // Only valid in INPUT_MODE; entries come in the order ZipFile lists them.
    return inputZipFile.entries();
  }

  /**
   * Return a byte[] which represents the contents of the file represented by <b>ze</b>
   */
  protected byte[] getContentsOfZipEntry(ZipEntry ze) throws IOException
  {
    InputStream is = inputZipFile.getInputStream(ze);

    // Read the input stream using the ZipFile reference created in the constructor.
    byte[] theFileContents = readData(is, is.available());

    // close the input stream
    is.close();

    // now return the contents
    return theFileContents;
  }

  /**
   * Return a byte[] which represents the contents of the file contained in <b>zis</b>
   */
  protected byte[] getContentLibraryFile(ZipInputStream zis, int amountToRead) throws IOException
  {
    // Reads exactly amountToRead bytes from whatever entry zis is positioned on; the caller must
    // position it first.
    return readData(zis, amountToRead);
  }

  /**
   * Write the byte[] <b>contents</b> to a file represented by <b>fileName</b>
   */
  protected void writeFile(byte[] contents, String fileName) throws IOException
  {
    // Write the file to disk
    FileOutputStream fos = new FileOutputStream(fileName);
    // An existing file at fileName is replaced.
    BufferedOutputStream bos = new BufferedOutputStream(fos);

    writeData(bos, contents);

    bos.close();
    fos.close();
  }

  /**
   * Return a ZipEntry that is mapped to the file <b>name</b>
   */
  protected ZipEntry getEntry(String name)
  {
    // Returns null when no entry has this name.
    return inputZipFile.getEntry(name);
  }

  /**
   * A helper function that, given some entry name will go and make sure that the directory tree
   * exists for a file before it is written.
   */
  protected boolean ensurePathExists(String libraryRoot, String nameOfEntryInFile)
  {
    StringTokenizer st = new StringTokenizer(nameOfEntryInFile, File.separator, false);

    int total = st.countTokens();
    // The last token is the file name, so only the tokens before it become directories. For
    // example, "a/b/c.html" creates root+"a/" and then root+"a/b/". libraryRoot must already end
    // with a separator.
    for (int i = 0; i < total - 1; i++)
    {
      libraryRoot += st.nextToken() + File.separator;

      File name = new File(libraryRoot);
      if (!name.exists())
      {
        // mkdir makes one level only; its parents were made on earlier passes.
        boolean result = name.mkdir();

        if (!result)
        {
          // Stops at the first failure. Directories made before it stay.
          return false;
        }
      }
    }

    return true;
  }
}
