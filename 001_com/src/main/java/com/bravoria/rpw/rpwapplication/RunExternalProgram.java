package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/**
 * This class launches external viewers and editors for files.
 *
 */


public  class  RunExternalProgram 
{

	/**
	 * These paths are instance state. pathToUnknown, once chosen, is reused for every later
	 * unknown file type on this object.
	 */
	private String pathToHTMLExecutable = null;

	private String pathToGIFExecutable = null;

	private String pathToJPEGExecutable = null;

	private String pathToUnknown = null;

	private String pathToBrowser = null;

	private UserPreferences theUserPref;

	public RunExternalProgram()
	{
		theUserPref = UserPreferences.getInstance();
	}


	/**
	 * Run an external file on the resource passed
	 *
	 * @param fileName name of the file which will be run
	 */
	public  void  invoke(String fileName) throws IOException
	{

		// The target file must exist before any viewer preference is read.
		File myFile = new File(fileName);
		if (!myFile.exists())
		{
			throw new IOException(Translations.getString("RPWAPPLICATION_41")+ " " + fileName + " " + Translations.getString("RPWAPPLICATION_42")); //$NON-NLS-2$ //$NON-NLS-3$
		}

		// All three preferences are read and formatted on every call, whichever branch then runs.
		// "DEFAULT" or "-1" selects the registry editor.
		pathToHTMLExecutable  = theUserPref.getViewingApplication(".htm");
		pathToHTMLExecutable = CommonFunctions.formatPath(pathToHTMLExecutable);
		pathToGIFExecutable = theUserPref.getViewingApplication(".gif");
		pathToGIFExecutable = CommonFunctions.formatPath(pathToGIFExecutable);
		pathToJPEGExecutable = theUserPref.getViewingApplication(".jpg");
		pathToJPEGExecutable = CommonFunctions.formatPath(pathToJPEGExecutable);
		// The suffix tests are case-sensitive, so a name ending in ".HTM" falls to the
		// unknown-type branch.
		if( fileName.endsWith(".htm")  ||
			fileName.endsWith(".html") ||
			fileName.endsWith(".shtml") )
		{

			// Check for default setting
			if (pathToHTMLExecutable.equals("DEFAULT") ||
				pathToHTMLExecutable.equals("-1") )
			{ 
				RegistryService theService;
				try
				{
					theService = RegistryService.getInstance();
					pathToHTMLExecutable= theService.getEditor(".HTML");
				}
				catch (EnvironmentException ee)
				{
					throw new IOException(Translations.getString("RPWAPPLICATION_43")+ Translations.getString("RPWAPPLICATION_44")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				// check for tokens
				int pos;
				// For a registry value such as "C:\a\b.exe" %1, cutting before the character ahead
				// of the last % gives "C:\a\b.exe". Stripping the outer quotes then leaves
				// C:\a\b.exe.
				if (pathToHTMLExecutable != null &&
                    (pos = pathToHTMLExecutable.lastIndexOf("%")) != -1)
				{
					pathToHTMLExecutable = pathToHTMLExecutable.substring(0,pos-1);
					pathToHTMLExecutable = pathToHTMLExecutable.substring(1, pathToHTMLExecutable.length()-1);
				}
				else
				{
					// Get rid of leading and trailing quotation marks
					pathToHTMLExecutable = pathToHTMLExecutable.substring(1, pathToHTMLExecutable.length()-1);
				}
			}

			// Both a preference path and a registry-derived path must name an existing file, or an
			// IOException is raised.
			File htmlEditor = new File(pathToHTMLExecutable);
			if (!htmlEditor.exists() )
			{
				throw new IOException(Translations.getString("RPWAPPLICATION_45")+ pathToHTMLExecutable + Translations.getString("RPWAPPLICATION_46") + //$NON-NLS-1$ //$NON-NLS-2$
                                      "\n" + Translations.getString("RPWAPPLICATION_47"));  //$NON-NLS-1$
			}

			Runtime rt = Runtime.getRuntime();
			// The array form passes fileName as one argument, so spaces in it need no quoting.
			rt.exec(new String[] {pathToHTMLExecutable, fileName});
		}
		else if (fileName.endsWith(".gif")  )
		{  // GIF file

			// Check for default setting
			if (pathToGIFExecutable.equals("DEFAULT")  ||
				pathToGIFExecutable.equals("-1"))
			{
				RegistryService theService;
				try
				{
					theService = RegistryService.getInstance();
					// Unlike the HTML branch, no % token is cut here, so only the first and last
					// characters are dropped.
					pathToGIFExecutable= theService.getEditor(".GIF");
				}
				catch (EnvironmentException ee)
				{
					throw new IOException(Translations.getString("RPWAPPLICATION_48")+ Translations.getString("RPWAPPLICATION_49")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Get rid of leading and trailing quotation marks
				pathToGIFExecutable = pathToGIFExecutable.substring(1, pathToGIFExecutable.length()-1);
			}

			File gifEditor = new File(pathToGIFExecutable );
			if (!gifEditor.exists() )
			{
				throw new IOException(Translations.getString("RPWAPPLICATION_50")+ pathToGIFExecutable  + Translations.getString("RPWAPPLICATION_51") + //$NON-NLS-1$ //$NON-NLS-2$
                                      "\n" + Translations.getString("RPWAPPLICATION_52"));  //$NON-NLS-1$
			}
			Runtime rt = Runtime.getRuntime();
			rt.exec(pathToGIFExecutable  + " " + "\"" + fileName + "\"");

		}
		else if (fileName.endsWith(".jpeg") ||  fileName.endsWith(".jpg"))
		{  // JPEG file

			// Check for default setting
			if (pathToJPEGExecutable.equals("DEFAULT") ||
				pathToJPEGExecutable.equals("-1"))
			{ 
				RegistryService theService;
				try
				{
					theService = RegistryService.getInstance();
					pathToJPEGExecutable= theService.getEditor(".JPEG");
				}
				catch (EnvironmentException ee)
				{
					throw new IOException(Translations.getString("RPWAPPLICATION_53")+ Translations.getString("RPWAPPLICATION_54")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Get rid of leading and trailing quotation marks
				pathToJPEGExecutable = pathToJPEGExecutable.substring
					(1, pathToJPEGExecutable.length()-1);
			}

			File jpegEditor = new File(pathToJPEGExecutable );
			if (!jpegEditor.exists() )
			{
				throw new IOException(Translations.getString("RPWAPPLICATION_55") + pathToJPEGExecutable  + Translations.getString("RPWAPPLICATION_56") +  //$NON-NLS-1$ //$NON-NLS-2$
                                      "\n" + Translations.getString("RPWAPPLICATION_57"));  //$NON-NLS-1$
			}
			Runtime rt = Runtime.getRuntime();
			rt.exec(pathToJPEGExecutable  + " " + "\"" + fileName + "\"");
		}
		else
		{ // Unknown
			// No preference is consulted for other types. The user picks a program once, and this
			// object keeps it.
			if (pathToUnknown == null)
			{
				// Tell the user to select a viewer program
				RPWAlertDlg.showInformationMessage(Translations.getString("RPWAPPLICATION_58"), //$NON-NLS-1$
                                                   Translations.getString("RPWAPPLICATION_59")); //$NON-NLS-1$
				// This frame serves only as the chooser's parent and is never shown.
				JFrame parent = new JFrame();
				// chooser type 2, displayed as dialog type 0
				RPWFileChooserDlg theDlg = new RPWFileChooserDlg(2, parent ); 
				boolean theResult = theDlg.display( Translations.getString("RPWAPPLICATION_60"), 0); //$NON-NLS-1$
				if (!theResult)
				{ // user cancelled out
					// On cancel, pathToUnknown stays null, so the next unknown file prompts again.
					return;
				}
				pathToUnknown = theDlg.getLibraryPath();
			}
			Runtime rt = Runtime.getRuntime();
			rt.exec(pathToUnknown + " " + "\"" + fileName + "\"");
		}


	}

	/**
	 * Invokes the browser at the passed Link/Uri
	 *
	 * @param urlPath location of the file or HTTP target
	 */
	public  void  invokeBrowser(String urlPath) throws IOException
	{
		// The scheme test ignores case. Anything other than http or https is treated as a local
		// path, so a "file:" string is checked as a literal file name.
		if (urlPath.toLowerCase().startsWith("http:") || urlPath.toLowerCase().startsWith("https:"))
		{
			// Validate that this is a well-formed URL
			try
			{
				// The URL object is built only to validate the string and is then discarded.
				new URL(urlPath);
			}
			catch (MalformedURLException mue)
			{
				throw new IOException(Translations.getString("RPWAPPLICATION_61")+ " " + urlPath + " " + Translations.getString("RPWAPPLICATION_62")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		else
		{
			//Make sure the file that should be opened exists.
			File myFile = new File(urlPath);
			if (!myFile.exists())
			{
				throw new IOException(Translations.getString("RPWAPPLICATION_63")+ " " + urlPath + " " + Translations.getString("RPWAPPLICATION_64")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}

		//Check if there is a viewing application in preferences. If yes then open it using that otherwise just use
		//the registered viewer
		if (!theUserPref.getViewingApplication(".htm").equals("DEFAULT") &&
			!theUserPref.getViewingApplication(".htm").equals("-1"))
		{
			String application = theUserPref.getViewingApplication(".htm");
			application = CommonFunctions.formatPath(application);
			File appFile = new File(application );
			if (!appFile.exists() )
			{
				throw new IOException(Translations.getString("RPWAPPLICATION_67")+ application + Translations.getString("RPWAPPLICATION_68") + //$NON-NLS-1$ //$NON-NLS-2$
                                      "\n" + Translations.getString("RPWAPPLICATION_69"));  //$NON-NLS-1$
			}
			Runtime rt = Runtime.getRuntime();
			// The array form passes urlPath as a single argument.
			rt.exec(new String[] {application, urlPath});
		}
		else
		{

			RegistryService theService;
			try
			{
				theService = RegistryService.getInstance();
				// This uses the registry viewer rather than the editor used by invoke. Its value
				// goes to exec with no quote stripping or existence check.
				pathToBrowser= theService.getViewer(".HTML");
			}
			catch (EnvironmentException ee)
			{
				throw new IOException(Translations.getString("RPWAPPLICATION_65")+  //$NON-NLS-1$
                                      "\n" + Translations.getString("RPWAPPLICATION_66"));  //$NON-NLS-1$ //$NON-NLS-2$
			}
			Runtime rt = Runtime.getRuntime();
			rt.exec(new String[] {pathToBrowser, urlPath});
		}

	}
}
