/*
 * Reads and writes a page's file-type and element-type metadata values and maps them to registry
 * descriptors. Getters read the raw string under the filetype or element_type label and look it up
 * in FileTypeRegistry, falling back to a fixed mark when the value cannot be read or no descriptor
 * comes back. Setters turn an integer mark into its system string through FileTypeTranslator,
 * store it and write the file at once.
 */
package com.bravoria.rpw.html;

import com.bravoria.rpw.filelibrary.FileTypeRegistry;
import com.bravoria.rpw.filelibrary.FileTypeTranslator;

import java.io.File;

public class RPWFileType extends RPWMetaData
{
  /****** Class Constants ******/
  public static final String FILE_TYPE_LABEL = "filetype";
  public static final String ELEMENT_TYPE_LABEL = "element_type";

  FileTypeTranslator theTranslator = FileTypeTranslator.getHandle();

  /**
   * Creates an empty FileType. No file is specified. It can be set by calling setFile method.
   */
  public RPWFileType()
  {
    super();
  }

  /**
   * Creates an FileType from a specified file reference.
   * @param pFile the specified file reference.
   */
  public RPWFileType(File pFile)
  {
    super(pFile);
  }

  /**
   * Creates an FileType from a file name.
   * @param pFile the specified file name.
   */
  public RPWFileType(String pFile)
  {
    super(pFile);
  }

  /**
   * A read failure yields null rather than an exception; a string that can be read is passed to
   * the registry as is, and its result is returned unchanged.
   */
  public FileTypeRegistry.FileTypeDescriptor getFileTypeDescriptor()
  {
    String theFileTypeString = "";
    try
    {
      theFileTypeString = getValue(FILE_TYPE_LABEL);
    }
    catch (RPWHTMLFileException rhe)
    {
      return null;
    }

    FileTypeRegistry theFileRegistry = FileTypeRegistry.getHandle();

    FileTypeRegistry.FileTypeDescriptor theLookupValue = theFileRegistry.getFileDescriptor(theFileTypeString);

    return theLookupValue;
  }

  public FileTypeRegistry.ElementTypeDescriptor getElementTypeDescriptor()
  {
    String theElementTypeString = "";
    try
    {
      theElementTypeString = getValue(ELEMENT_TYPE_LABEL);
    }
    catch (RPWHTMLFileException rhe)
    {
      return null;
    }

    FileTypeRegistry theFileRegistry = FileTypeRegistry.getHandle();

    FileTypeRegistry.ElementTypeDescriptor theLookupValue = theFileRegistry.getElementDescriptor(theElementTypeString);

    return theLookupValue;
  }

  public int getTypeMark()
  {
    // An unrecognised file type string yields the unknown type mark (11).
    FileTypeRegistry.FileTypeDescriptor theDesc = getFileTypeDescriptor();
    
    if (theDesc == null)
    {
      return 11;
    }

    return theDesc.getTypeMark();
  }
  
  /**
   * Element types fall back to -1 rather than the 11 used for file types when no descriptor is
   * found, so callers can tell the two cases apart.
   */
  public int getElementTypeMark()
  {
    FileTypeRegistry.ElementTypeDescriptor theDesc = getElementTypeDescriptor();
    
    if (theDesc == null)
    {
      return -1;
    }

    return theDesc.getTypeMark();
  }
  
  public void setFileType(int pTypeMark) throws RPWHTMLFileException
  {
    String theSystemString = theTranslator.getSystemString(pTypeMark);
    setValue(FILE_TYPE_LABEL, theSystemString);
    writeToFile();
  }
  
  public void setElementType(int pElementMark) throws RPWHTMLFileException
  {
    // Element marks go through the same getSystemString call used for file-type marks.
    String theSystemString = theTranslator.getSystemString(pElementMark);
    setValue(ELEMENT_TYPE_LABEL, theSystemString);
    writeToFile();
  }

  /**
   * Equivalent to setFileType(pFileType.getTypeMark()); a null descriptor throws
   * NullPointerException before anything is written.
   */
  public void setFileType(FileTypeRegistry.FileTypeDescriptor pFileType) throws RPWHTMLFileException
  {
    int theType = pFileType.getTypeMark();
    String theSystemString = theTranslator.getSystemString(theType);

    setValue(FILE_TYPE_LABEL, theSystemString);
    writeToFile();
  }
}
