/*
 * Fills in placeholder entries of an HTML configuration file with concrete directory paths and a
 * tree delimiter, then writes the file back in place. processFile parses the file into a content
 * model and walks every entry. For each RPW command labelled PlaceHolder, it sets the value
 * attribute according to the entry's type attribute. Parse, publish and null-pointer failures all
 * surface as RUPAppletException.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.html.RPWHTMLFile;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWListObject;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.util.Iterator;

public class ConfigurationFileProcessor
{
	/**
	 * Values of a placeholder's type attribute that processFile recognises; each one selects which
	 * argument supplies the value.
	 */
	public static final String  OUTPUT_DIRECTORY_LABEL		   		= "output_directory";
	public static final String  INSTALL_DIRECTORY_LABEL	       		= "installation_directory";
	public static final String  APPLICATION_DATA_DIRECTORY_LABEL 	= "application_directory";

	public static final String  APPLET_GENERATED_INFO_LABEL    		= "rup_applet_generated";
	public static final String  SITEMAP_APPLET_DIRECTORY	       	= "sitemap_applet_directory";
	public static final String  KEYWORDINDEX_APPLET_DIRECTORY		= "keywordindex_applet_directory";
	public static final String  SEARCHDB_APPLET_DIRECTORY		    = "searchDB_applet_directory";
	public static final String  APPLET_DIRECTORY		    = "applet_directory";
	public static final String  TREE_DELIMITER         = "tree_delimiter";
	/**
	 * Placeholder attribute naming the path form wanted; when it equals URL_PATH_DELIMITER in any
	 * letter case, backslashes in the path become forward slashes.
	 */
	public static final String  PATH_SEPARATOR_ATTRIBUTE = "path_delimiter";
	public static final String URL_PATH_DELIMITER = "url";


	public ConfigurationFileProcessor( String pOutputDirectory)
	{

	}

	/**
	 * Placeholders of any other type, and entries that are not PlaceHolder commands, are left
	 * unchanged but are still written back by publishHTML.
	 */
	public static void processFile( String pConfigurationFile, String pAppletDirectory, String pInstallationDirectory, String pApplicationDataDirectory, String pOutputDirectory, String pTreeDelimiter )
	throws RUPAppletException
	{
		try
		{
			RPWHTMLFile theConfiguration = new RPWHTMLFile(pConfigurationFile);
			theConfiguration.buildModel(); //throws an RPWHTMLFileException -> map to RUPAppletException

			Iterator theCommands = theConfiguration.getModel().getElements();
			while( theCommands.hasNext() )
			{
				RPWListObject theCommand = (RPWListObject)theCommands.next();

				if( theCommand.isRPWCommand() && theCommand.getLabel().equals( "PlaceHolder" ) )
				{
					String theAttribute = theCommand.getAttribute( "type" );
					// May be null, which the checks below treat as no conversion.
					String thePathSeparator = theCommand.getAttribute( PATH_SEPARATOR_ATTRIBUTE );
					if( theAttribute.equals( OUTPUT_DIRECTORY_LABEL ) )
					{
						// A platform separator is added to each directory: on Windows, C:\out
						// becomes C:\out\, and with a url path_delimiter it becomes C:/out/.
						String theValue = pOutputDirectory + File.separator;
						if ((thePathSeparator != null) && (thePathSeparator.toLowerCase().equals(URL_PATH_DELIMITER)))
						theValue = CommonFunctions.replaceString(theValue, "\\", "/");
												
						theCommand.setAttribute( "value", theValue );						
					}
					else if( theAttribute.equals( INSTALL_DIRECTORY_LABEL ) )
					{
						String theValue = pInstallationDirectory + File.separator;
						if ((thePathSeparator != null) && (thePathSeparator.toLowerCase().equals(URL_PATH_DELIMITER)))
						theValue = CommonFunctions.replaceString(theValue, "\\", "/");
						
						theCommand.setAttribute( "value", theValue );
					}
					else if( theAttribute.equals( APPLICATION_DATA_DIRECTORY_LABEL ) )
					{
						String theValue = pApplicationDataDirectory + File.separator;
						if ((thePathSeparator != null) && (thePathSeparator.toLowerCase().equals(URL_PATH_DELIMITER)))
						theValue = CommonFunctions.replaceString(theValue, "\\", "/");
						
						theCommand.setAttribute( "value", theValue );
					}
					else if( theAttribute.equals( APPLET_DIRECTORY ) )
					{
						String theValue = pAppletDirectory + File.separator;
						if ((thePathSeparator != null) && (thePathSeparator.toLowerCase().equals(URL_PATH_DELIMITER)))
						theValue = CommonFunctions.replaceString(theValue, "\\", "/");
						
						theCommand.setAttribute( "value", theValue );
					}
					else if (theAttribute.equals(TREE_DELIMITER))
					{
						// The tree delimiter is copied as given, with no separator added and no
						// conversion.
						theCommand.setAttribute( "value", pTreeDelimiter );
					}
				}
			}

			// Publishing rewrites the same file the model was built from, so the placeholders are
			// replaced in place.
			theConfiguration.publishHTML(); //throws an RPWHTMLFileException -> map to RUPAppletException

		}
		catch( RPWHTMLFileException rhe)
		{
			throw new RUPAppletException( rhe.getMessage());
		}
		catch( NullPointerException npe)
		{
			// A NullPointerException from anywhere in the processing is also mapped to
			// RUPAppletException, keeping only its message, which may be null.
			throw new RUPAppletException( npe.getMessage());
		}
	}
}
