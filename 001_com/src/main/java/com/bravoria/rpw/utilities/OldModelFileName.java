package com.bravoria.rpw.utilities;

import com.bravoria.rpw.filemanagement.FileCollection;

import java.util.StringTokenizer;

/** Splits a backslash separated model file name of the form
 * path\type_name into its relative path, type and file name.
 */
public class OldModelFileName
{

  // The relative path name of the file.
  private String relativePath;
  // The name (without any path information) of the file.
  private String fileName;
  // The type of the file.
  private String typeName;
  // This string is used with the StringTokenizer class in the constructor
  private String backslash = new String("\\");
  private char underscore = '_';
  private char period = '.';

  public OldModelFileName(String thePath)
  {
    // Runs of backslashes count as a single separator. "dir\sub\type_name.ext" gives relativePath
    // "dir\sub\", type "type" and file name "name.ext".
    StringTokenizer tokens = new StringTokenizer(thePath,backslash);
    String tmpFileName = null;
    relativePath = new String();
    while (tokens.hasMoreElements() != false)
    {
      String theToken = tokens.nextToken();
      if (tokens.hasMoreElements() != false)
      {
        relativePath = relativePath + theToken + new String (backslash);
      }
      else
      {
        tmpFileName = new String (theToken);
      }
    }
    // thePath must have at least one segment, and that last segment must contain an underscore.
    // The type ends at the first underscore, so "a_b_c" gives type "a" and file name "b_c".
    typeName = tmpFileName.substring(0,(tmpFileName.indexOf(underscore)));
    fileName = tmpFileName.substring(tmpFileName.indexOf(underscore)+1,tmpFileName.length());

  }

  public OldModelFileName(FileCollection.StoredFile collFile)
  {
    relativePath = collFile.getFilePath();
    fileName = collFile.getFileName();
    typeName = collFile.getFileType();
  }

  // to return relative path from an STRING TOKENIZED file name
  public String getRelativePath()
  {
    return relativePath;
  }

  // to return file name without path information from a STRING TOKENIZED file name
  public String getFileName()
  {
    return fileName;
  }

  // to return type information from a STRING TOKENIZED file name
  public String getTypeName()
  {
    return typeName;
  }

  protected String marshal()
  {
    // relativePath already ends with a backslash, so no separator is added before the type.
    return new String(relativePath+typeName+underscore+fileName);
  }

}
