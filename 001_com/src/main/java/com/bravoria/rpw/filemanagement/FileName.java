package com.bravoria.rpw.filemanagement;

import java.io.File;
import java.util.StringTokenizer;

/** 
 *      This class is an intermediate definition which is useful
          in atomic file addition.
 *      A User uses a FileName as the value of a string argument in a
          function call free of index parameters, i.e., library root and type.
 *      Such parameters offer the possibility of failure or a need to
          prompt the user.
*/

public class FileName
{

  private String libraryRoot;
  private String pathRelativeToRoot;
  private String fileName;
  private String typeName;

  /** 
   *  FileName constructor
   *    @param  fileType specifies the given type
   *    @param  theFullPath specifies the path of the file to be added to the collection
   *    @param  theLibraryRoot specifies the path which is the root of the collection of libraries for the file type
                 of the given file
  */

  public FileName(String fileType, String theFullPath, String theLibraryRoot) throws FilenameException {

    // Before doing anything else, enforce the requirement that the full file path be
    // rooted at the library for the file type
    if (FileName.containedInLibrary(theFullPath,theLibraryRoot) == false) {
      // The check runs first because the substring below assumes the root is a prefix of the full
      // path.
      throw new FilenameException(FilenameException.ILLEGAL_PATH," Specified path is outside of library root");
    }

    // remove the root path for the parent path, then break the filespec into a the relative path and the filename
    String noRootPath = theFullPath.substring(theLibraryRoot.length(),theFullPath.length());
    // StringTokenizer skips empty tokens, so leading or repeated separators vanish. The last token
    // becomes the file name, and the others form the path with a trailing separator. Example: root
    // "E:\dir" and "E:\dir\subdir\filename.ext" give path "subdir\" and name "filename.ext".
    StringTokenizer tokens = new  StringTokenizer(noRootPath,File.separator);
    String pathOnly = new String();

    // When nothing follows the root, no tokens remain, so fileName stays null and the relative
    // path is empty.
    while (tokens.hasMoreElements()) {
      String theToken = (String)(tokens.nextElement());
      if (tokens.hasMoreElements()) {
        pathOnly = pathOnly + theToken + File.separator;
      } else {
        fileName = new String(theToken);
      }
    }

    pathRelativeToRoot = pathOnly;
    // The root is stored as given, in its original case, even though containment ignored case.
    libraryRoot = theLibraryRoot;
    typeName = fileType;
  }


  /**
   *  Returns libraryRoot for the FileName instance object
   *
   *  @return the root of the library subdirectory hierarchy
   */

  public String getLibraryRoot() { return libraryRoot; }

  /**
   *  Returns the relative path of the filename relative to the library root
   *
   *  @return the relative path of the filename relative to the library root
   */

  public String getRelativePath() { return pathRelativeToRoot; }

  /**
   *  Returns the filename of the filename
   *
   *  @return the filename
   */

  public String getFileName() { return fileName; }


  /**
   *  Returns the file type of the filename
   *
   *  @return the filetype 
   */

  public String getTypeName() { return typeName; }

  /**
   *  removeLeadingSeparator is a rhs transducer method.  it is here in case the
   *  incoming string contains a leading File.separator which violates the definition
   *  of a FileName.
   *
   *  @return a String which is canonical in the sense that there is no leading File.separator
   */

  
  private String removeLeadingSeparator(String fromString) {

    String returnStr = null;

    // At most one leading separator is removed.
    if (fromString.startsWith(File.separator)) {
      returnStr = fromString.substring(File.separator.length());
    } else {
      returnStr = fromString;
    }
    return returnStr;
  }


  /**
   *  Function returns true if the file path lies under the library root directory, ignoring case; false otherwise.
   *
   */

  public static boolean containedInLibrary(String filePath, String libraryRoot) {

    String tmpFilePath = new String(filePath);
    String tmpLibraryRoot = new String(libraryRoot);

    tmpFilePath = tmpFilePath.toUpperCase();
    tmpLibraryRoot = tmpLibraryRoot.toUpperCase();

    // This is a case-insensitive prefix test that must end on a path boundary. Example: root
    // "E:\dir" accepts "e:\DIR" and "E:\dir\a" but rejects "E:\dirx\a".
    return tmpFilePath.startsWith(tmpLibraryRoot)
        && (tmpFilePath.length() == tmpLibraryRoot.length()
            || tmpLibraryRoot.endsWith(File.separator)
            || tmpFilePath.startsWith(File.separator, tmpLibraryRoot.length()));

  }


  /**
   * Builds "E:\dir\subdir\filename.ext" with the platform separator under root "E:\dir" and
   * constructs a FileName from it. The result and any exception are discarded.
   */
  public static void main(String[] args) {

    String libRoot = new StringBuffer("E:").append(File.separator).append("dir").toString();
    String targetFilename = new StringBuffer(libRoot).append(File.separator).append("subdir").append(File.separator).append("filename.ext").toString();

    try {
      new FileName("filetype",targetFilename,libRoot);
    } catch (FilenameException fn_e) {
    }

  }

}
