package com.bravoria.rpw.applets.ruptools.definitions;

/**
 * The command line switches of the ruptools programs and their defaults.
 */
public class Def
{
	public static final String ArgumentPrefix   = "-";
	public static final String ResponseFileArg  = "-r";		//definition (response) file
	public static final String CharacterSetArg  = "-c";		//character set of the input files
	public static final String LanguageFileArg  = "-l";		//file with language dependent messages
	public static final String ShowUsageArg     = "-h";		//print the usage
	public static final String PrintDebugArg    = "-debug";	//print debug information

	/**
	 * IO reads and writes in this set when no character set is given, and the index page names it.
	 */
	public static final String DefaultCharacterSet = "UTF-8";	//used when no -c is given
}
