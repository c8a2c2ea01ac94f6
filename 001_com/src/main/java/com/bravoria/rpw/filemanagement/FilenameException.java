package com.bravoria.rpw.filemanagement;

/**
 *  <b>Functional description</b><br>
 *    This exception is thrown to indicate circumstances which preclude the processing of a file.  The casue types are given
 *      by the named integer constants, and the explanation carried in the exception is a human-readable String.
 *
 */

public class FilenameException extends Exception 
{

  /**
   *  This is a VALUE for the case there the requested type is unknown.
   */
  public static final int UNKNOWN_FILETYPE = 1;

  /**
  *  This is a VALUE for the case where the filename path was illegal for the relevant object type.
  */
  public static final int ILLEGAL_PATH = 2;
  

  /**
   *  This is an explanatory string.
   */
  private String theExplanation;
  
  /**
   *  This is code indicating the general type of problem.
   */
  private int theCause;


  /**
   *  filename exception constructor
   *
   *  @param  an int indicating a cause type.
   *  @param  String containing a explanation of the exception
   */

  public FilenameException(int cause, String explanation) {
    // The superclass constructor gets no message, so getMessage returns null; the text is
    // available only through getExplanation.
    theCause = cause;
    theExplanation = explanation;
  }

 /**
   *  This is a method to get the cause type:
   *
   *  @return a VALUE for a human-understandable cause type
  */

  public int getCauseType()  { return theCause; }

  /**
   *   This is a method to return the text of the explanation of the exception.
   *
   *   @return String, the text explanation of the exception
  */

  public String getExplanation() { return theExplanation; }

  /**
   *  Converts causes to long text strings.
   */

  public String convertCause() {
    // Causes 1 and 2 get fixed text. Any other value gets the generic fallback.
    switch (this.theCause) {
      case UNKNOWN_FILETYPE: return "Unknown filetype";
      case ILLEGAL_PATH:     return "File outside of library root";
      default:
        return "Cause not translated in exception";
    }

  }
}
