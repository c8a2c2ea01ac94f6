package com.bravoria.rpw.filemanagement;

/**
 *  <b>Functional description</b><br>
 *    This exception is thrown to indicate circumstances which preclude the processing of a file.  The casue types are given
 *      by the named integer constants, and the explanation carried in the exception is a human-readable String.
 *
 */

public class FileManagementException extends Exception
{


    private int  theCause;
    private String  theExplanation;

    /**
     *  This is a VALUE which indicates that the library associated with a file type is not set in ModelingSpace.
     */
    public static final int NO_TEXT_LIBRARY_ASSOCIATED = 1;

	/**
	*  This is a VALUE which indicates that the file associated with the construct is not found in the given path.
	 */
	public static final int FILE_NOT_FOUND             = 2;

	/**
	 *  This is a VALUE which indicates that the file association failed because the requested path was illegal for the 
	 *    relevant (presumably library root) object type.
	 */
	public static final int ILLEGAL_FILE_PATH          = 3;

    /**
    *   This is a VALUE which indicate that the presentation name of a file could not be found or is empty.
    */
    public static final int NO_PRESENTATION_NAME = 4;


	/**
	 *  This is the constructor for FileManagementException.
	 *
	 *  @param  an int indicating a cause type.
	 *  @param  String containing a explanation of the exception
	 */
	public FileManagementException(int cause, String explanation)
	{
		// The explanation also goes to the superclass, so getMessage returns the same text.
		super(explanation);
		// The cause is not checked against the constants above; any int is kept.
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

}
