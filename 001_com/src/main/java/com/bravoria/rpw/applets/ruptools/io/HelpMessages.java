package com.bravoria.rpw.applets.ruptools.io;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The messages of the ruptools programs. A language file (-l) replaces them: it is a
 * properties file whose keys are the names below.
 */
public class HelpMessages
{
	public static String MISSING_RESPONSE_FILE  = "The definition file is missing: give it with -r filename.";
	public static String INVALID_PARAMETER_NAME = "Invalid parameter: ";
	public static String INPUT_PARAMETER_NULL   = "An input parameter is null.";
	public static String FILE_NOT_READ          = "Cannot read: ";
	public static String FILE_NOT_WRITTEN       = "Cannot write: ";
	public static String MISSING_DEFINITION     = "The definition file does not set: ";
	public static String INDEX_WRITTEN          = "Key word index written to: ";

	/**
	 * Replaces the messages by those of the given language file.
	 * @param fileName the language file
	 * @param charSet its character set
	 */
	public static void load(String fileName, String charSet) throws java.io.IOException
	{
		Properties messages = new Properties();
		// The file is read in the given character set and handed to Properties as characters.
		messages.load(new StringReader(IO.readFile(fileName, charSet)));
		Enumeration names = messages.propertyNames();
		while (names.hasMoreElements())
		{
			String name = (String) names.nextElement();
			try
			{
				// Each key must be the exact name of a public static field here, such as
				// FILE_NOT_READ; the new text is used by every later message.
				HelpMessages.class.getField(name).set(null, messages.getProperty(name));
			}
			catch (Exception e) //not a message name
			{
				// Keys that match no field are reported only in the debug output.
				IO.printDebug(INVALID_PARAMETER_NAME + name);
			}
		}
	}
}
