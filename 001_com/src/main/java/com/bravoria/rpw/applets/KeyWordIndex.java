/*
 * Command-line front end that builds a key word index. `main` first lets `parseArgs` fill the
 * static option fields from argv, then checks them and passes them, with the shared `holder` and
 * `defObj`, to a `KeyWordIndexHelper` whose `execute` does the work. Usage output, a missing
 * definition file and the end of the run each end with `System.exit(0)`, and a
 * `KeyWordIndexException` from the helper is printed rather than rethrown.
 */
package com.bravoria.rpw.applets;

import com.bravoria.rpw.applets.ruptools.application.keywordindex.DefinitionObject;
import com.bravoria.rpw.applets.ruptools.application.keywordindex.KeyWordHolder;
import com.bravoria.rpw.applets.ruptools.application.keywordindex.KeyWordIndexException;
import com.bravoria.rpw.applets.ruptools.definitions.Def;
import com.bravoria.rpw.applets.ruptools.io.HelpMessages;
import com.bravoria.rpw.applets.ruptools.io.IO;
import com.bravoria.rpw.applets.ruptools.io.MiscStatic;

public class KeyWordIndex
{
	static public KeyWordHolder holder   = new KeyWordHolder();
	/**
	 * Left null here and handed to the helper unchanged.
	 */
	static public DefinitionObject  defObj   = null;
	/**
	 * Set only by the response-file switch, and `main` refuses to run while it is still null.
	 */
	private static String deffile    = null;
	private static String charSet    = null;
	private static String helpFile   = null;
	private static boolean      showUsage = false;


	/**
	 * Entry point: parses the command line and runs the key word index generation.
	 * @param argv command line arguments
	 */
	public static void main(String[] argv)
	{
		if (!parseArgs(argv)) {
			showUsage();
			System.exit(0);
		}
		// Checked before the definition file, so the help switch works even when no definition
		// file is given.
		if ( showUsage == true )
		{
			showUsage(); //prints out the usage information
			System.exit(0); //system termination
		}
		if ( deffile == null ) {
		       	/* check if filenames have been set */
	    		System.out.println( HelpMessages.MISSING_RESPONSE_FILE );
	    		showUsage();
	    		System.exit(0);
		}

		try
		{
			KeyWordIndexHelper theKeyWordIndexHelper = new KeyWordIndexHelper(holder, defObj, deffile,
						charSet, helpFile);
			theKeyWordIndexHelper.execute();
		}
		catch (KeyWordIndexException kwe)
		{
			// The error is only printed, and the process still exits with status 0 below.
			System.out.println(kwe.toString());
		}

		System.exit(0);
	return;
	}
	/************************************************************************
	* Prints out the usage information.
	*************************************************************************/
	private static void showUsage()
	{
		System.out.println( "Usage:   java ruptools.KeyWordIndex -r filename [options]" );
		System.out.println( "         -r filename       definition file (required)" );
		System.out.println( "Options: -c characterset   the characterset used to read input files" );
		System.out.println( "         -l filename       the file with language dependent messages" );
		System.out.println( "         -h                display this messages");
	}
	/***********************************************************************
	* Checks validity of command line arguments.
	**********************************************************************/
	private static boolean parseArgs( String[] argcArgv )
	{
	    /* For each command line argument ... */
	    for ( int argc = 0 ; argc < argcArgv.length ; argc++ )
	    {
			/* Check for switches indicating arguments. */
			if ( !argcArgv[argc].startsWith( Def.ArgumentPrefix ) )
			{
				// Switch values are consumed together with their switch, so only a token in switch
				// position is checked here, and one such bad token rejects the whole command line.
				System.out.println( HelpMessages.INVALID_PARAMETER_NAME + argcArgv[argc] );
				return ( false );
			}

			/* Response file ... */
			if ( argcArgv[argc].equals(  Def.ResponseFileArg ) )
			{
				// Steps past the switch to read its value, so the switch must be followed by one;
				// a repeated switch overwrites the earlier value.
				argc++;
				deffile = MiscStatic.trimQuotes( argcArgv[argc] );
			}
			else if ( argcArgv[argc].equals( Def.CharacterSetArg ) )
			{
				argc++;
				charSet = MiscStatic.trimQuotes( argcArgv[argc] );
			}
			else if ( argcArgv[argc].equals( Def.LanguageFileArg ) )
			{
				argc++;
				helpFile = MiscStatic.trimQuotes( argcArgv[argc] );
			}
			/* Print usage */
			else if ( argcArgv[argc].equals( Def.ShowUsageArg ) )
			{
				showUsage = true;
			}
			/* Print Debug */
			else if ( argcArgv[argc].equals( Def.PrintDebugArg ) )
			{
				IO.debug( true );
			}
			/* Invalid argument. */
			else
			{
				// A prefixed but unknown switch also fails here.
				System.out.println( HelpMessages.INVALID_PARAMETER_NAME + argcArgv[argc] );
				return( false );
			}
		}
		return ( true );
	}
}
