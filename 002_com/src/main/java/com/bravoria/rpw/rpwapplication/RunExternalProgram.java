/*
 * Opens a local file, or in a browser a local file or web address, in an external program started
 * as a separate process. Viewer paths come from the user preferences and are reloaded on every
 * call. When a preference holds "DEFAULT" or "-1", the path comes from PlatformSpecificDispenser
 * instead. Files of any other type go to a program the user picks once per instance, which is then
 * reused. invoke and invokeBrowser each check their input first and report failures as IOException
 * with translated messages.
 */
package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.IPreference;
import com.bravoria.rpw.environment.PlatformSpecificDispenser;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class RunExternalProgram
{
    /**
     * These path fields are only scratch slots. Each call overwrites them, so no state carries
     * between calls except pathToUnknown.
     */
    private  String         pathToHTMLExecutable = null;
    private  String         pathToGIFExecutable =  null;
    private  String         pathToJPEGExecutable = null;
    /**
     * This field stays null until the user picks a program. After that it is kept for the life of
     * this object and used for every later unrecognised file, without asking again.
     */
    private  String         pathToUnknown = null;
    private  String         pathToBrowser = null;
    /**
     * The preference source is taken once, when the object is built. Its values are still read
     * fresh on each call.
     */
    private IPreference     theUserPref = UserPreferences.getInstance();

    /**
     * Picks a program by the file's extension and starts it with fileName as its only argument.
     * The extension check uses endsWith and is case-sensitive, so "page.HTM" goes to the
     * unknown-type branch.
     */
    public void invoke(String fileName) throws IOException   
    {
    	
    	File   myFile = new File(fileName);

        // Fails before any preference or program lookup, so no dialog or process appears for a
        // file that does not exist.
        if  (!myFile.exists())
            throw new IOException(Translations.getString("RPWAPPLICATION_41") + " " + fileName + " " + Translations.getString("RPWAPPLICATION_42"));
 
        // Load the latest preference setting for the applications
        pathToHTMLExecutable = CommonFunctions.formatPath(theUserPref.getHTMLViewer());
        pathToGIFExecutable = CommonFunctions.formatPath(theUserPref.getGIFViewer());
        pathToJPEGExecutable = CommonFunctions.formatPath(theUserPref.getJPEGViewer());


        // Select viewing method depending upon type of file
        if  (fileName.endsWith(".htm") || fileName.endsWith(".html") || fileName.endsWith(".shtml"))
            {
            	// If the user has not specified an external editor, query the system to find a suitable application
            
            	if (pathToHTMLExecutable.equals("DEFAULT") || pathToHTMLExecutable.equals("-1"))
            	{
                	// Query the system to locate a likely application to use
            		
                	PlatformSpecificDispenser  psd = new PlatformSpecificDispenser();
                	
                	// An EnvironmentException from the lookup is rethrown as IOException, which
                	// keeps the method's single checked exception.
                	try   {pathToHTMLExecutable = psd.getHTMLEditor();}
                	catch (EnvironmentException ee)   {throw new IOException(Translations.getString("RPWAPPLICATION_43") + Translations.getString("RPWAPPLICATION_44"));}
                	
                	int    pos;
                	
                	// Takes the dispenser's value, cuts it just before any last "%", then drops
                	// its first and last characters. For the value `"x.exe" %1`, the "%" is at
                	// index 8, so substring(0,7) gives `"x.exe"` and then substring(1,6) gives
                	// x.exe. Without a "%", only the first and last characters are dropped.
                	if  (pathToHTMLExecutable != null && (pos=pathToHTMLExecutable.lastIndexOf("%")) != -1)
                	{
                		pathToHTMLExecutable = pathToHTMLExecutable.substring(0, pos-1);
                		pathToHTMLExecutable = pathToHTMLExecutable.substring(1, pathToHTMLExecutable.length()-1);
                	}
                	else
                		pathToHTMLExecutable = pathToHTMLExecutable.substring(1, pathToHTMLExecutable.length()-1);
            	}

            	// This check covers both a user-set path and a looked-up one, so a stale
            	// preference is reported rather than passed to exec.
            	File   htmlEditor = new File(pathToHTMLExecutable);

            	if  (!htmlEditor.exists())
            		throw new IOException(Translations.getString("RPWAPPLICATION_45") + pathToHTMLExecutable + Translations.getString("RPWAPPLICATION_46") + "\n" + Translations.getString("RPWAPPLICATION_47"));

            	Runtime    rt = Runtime.getRuntime();
            	
            	// exec with an array runs no shell, so a file name containing spaces stays one
            	// argument. The returned Process is not waited for.
            	rt.exec(new String[] {pathToHTMLExecutable, fileName});
            }
        else if (fileName.endsWith(".gif"))
        	{
        		// If the user has not specified an external editor, query the system to find a suitable application
            
        		if (pathToGIFExecutable.equals("DEFAULT") || pathToGIFExecutable.equals("-1"))
            	{
                	// Query the system to locate a likely application to use
            		
                	PlatformSpecificDispenser  psd = new PlatformSpecificDispenser();
                	
                	try   {pathToGIFExecutable = psd.getGIFEditor();}
                	catch (EnvironmentException ee)   {throw new IOException(Translations.getString("RPWAPPLICATION_48") + Translations.getString("RPWAPPLICATION_49"));}
                	
            		// Unlike the HTML branch, there is no "%" handling here; only the first and
            		// last characters are removed. The JPEG branch below does the same.
            		pathToGIFExecutable = pathToGIFExecutable.substring(1, pathToGIFExecutable.length()-1);
            	}

        		File   gifEditor = new File(pathToGIFExecutable);

            	if  (!gifEditor.exists())
            		throw new IOException(Translations.getString("RPWAPPLICATION_50") + pathToGIFExecutable + Translations.getString("RPWAPPLICATION_51") + "\n" + Translations.getString("RPWAPPLICATION_52"));

            	Runtime    rt = Runtime.getRuntime();
            	
        		rt.exec(new String[] {pathToGIFExecutable, fileName});      		
        	}
        else if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg"))
    	{
    		// If the user has not specified an external editor, query the system to find a suitable application
        
    		if (pathToJPEGExecutable.equals("DEFAULT") || pathToJPEGExecutable.equals("-1"))
        	{
            	// Query the system to locate a likely application to use
        		
            	PlatformSpecificDispenser  psd = new PlatformSpecificDispenser();
            	
            	try   {pathToJPEGExecutable = psd.getJPEGEditor();}
            	catch (EnvironmentException ee)   {throw new IOException(Translations.getString("RPWAPPLICATION_53") + Translations.getString("RPWAPPLICATION_54"));}
            	
        		pathToJPEGExecutable = pathToJPEGExecutable.substring(1, pathToJPEGExecutable.length()-1);
        	}

    		File   jpegEditor = new File(pathToJPEGExecutable);

        	if  (!jpegEditor.exists())
        		throw new IOException(Translations.getString("RPWAPPLICATION_55") + pathToJPEGExecutable + Translations.getString("RPWAPPLICATION_56") + "\n" + Translations.getString("RPWAPPLICATION_57"));

        	Runtime    rt = Runtime.getRuntime();
        	
    		rt.exec(new String[] {pathToJPEGExecutable, fileName});      		
    	}
	else
	{
		// No idea which application we want, so prompt for one (if we haven't already been given one)
		
		if  (pathToUnknown == null)
		{
			// Tells the user why a chooser is about to appear. This runs only on the first
			// unrecognised file for this instance.
			RPWAlertDlg.showInformationMessage(Translations.getString("RPWAPPLICATION_58"), Translations.getString("RPWAPPLICATION_59"));
			
	        		// The chooser is given a new, unshown JFrame as its parent.
	        		RPWFileChooserDlg theDlg = new RPWFileChooserDlg(2,new JFrame());

	        		boolean theResult = theDlg.display(Translations.getString("RPWAPPLICATION_60"), JFileChooser.FILES_ONLY);

	        		// Cancelling returns without error and leaves pathToUnknown null, so the next
	        		// unrecognised file prompts again.
	        		if  (theResult==false)   // The user has selected the cancel button
	        			return;
	        		else
	        			pathToUnknown = theDlg.getLibraryPath();
		}

		Runtime    rt = Runtime.getRuntime();

		rt.exec(new String[] {pathToUnknown, fileName});      		
	}
    }
    
    
    /**
     * Web addresses are checked only for form. Any other string must name an existing file. The
     * browser is then chosen from the preference or, if it is "DEFAULT" or "-1", from the
     * dispenser.
     */
    public void invokeBrowser(String fileName) throws IOException
    {
	if  (fileName.toLowerCase().startsWith("http:") || fileName.toLowerCase().startsWith("https:"))
	{
		// Only checks that the address is well formed
		try {new URL(fileName);}
        	catch(MalformedURLException mue)    
		{
			throw new IOException(Translations.getString("RPWAPPLICATION_61") + " " + fileName + " " + Translations.getString("RPWAPPLICATION_62"));
		}
	}
        else
	{
		File   myFile = new File(fileName);

        	if  (!myFile.exists())
			throw new IOException(Translations.getString("RPWAPPLICATION_63") + " " + fileName + " " + Translations.getString("RPWAPPLICATION_64"));
	}

        // If the user has not specified which browser to use, we will query the operating system
            
        if (theUserPref.getWebSiteViewer().equals("DEFAULT") || theUserPref.getWebSiteViewer().equals("-1"))
        {
            	PlatformSpecificDispenser  psd = new PlatformSpecificDispenser();

		try
		{
			// The dispenser's viewer string may hold arguments, so it is split by commandLine
			// rather than passed as one path.
			pathToBrowser = psd.getViewer();
		}
            	catch (EnvironmentException ee)   {throw new IOException(Translations.getString("RPWAPPLICATION_65") + "\n" + Translations.getString("RPWAPPLICATION_66"));}
    
		Runtime    rt = Runtime.getRuntime();

		rt.exec(commandLine(pathToBrowser, fileName));
	}
        else
        {
		// Use the user defined browser

            	String   application = theUserPref.getWebSiteViewer();
            	    
            	// Only the user-set browser goes through formatPath and an existence check. The
            	// looked-up one is run as given.
            	application = CommonFunctions.formatPath(application);
            	    
        	File   appFile = new File(application);
        		
        	if  (!appFile.exists())
        		throw new IOException(Translations.getString("RPWAPPLICATION_67") +
				application + Translations.getString("RPWAPPLICATION_68") + "\n" +
				Translations.getString("RPWAPPLICATION_69") );

        	Runtime    rt = Runtime.getRuntime();
     
        	// Here the whole preference value is the program path, with no splitting, unlike the
        	// default branch.
        	rt.exec(new String[] {application, fileName});
        }
    }

    /**
     * Builds an exec argument array from a command string plus one extra argument.
     */
    private static String[] commandLine(String command, String argument)
    {
        // StringTokenizer's default delimiters split on spaces, tabs, newlines, carriage returns
        // and form feeds. So "viewer -new" with "a.html" becomes {"viewer", "-new", "a.html"}, and
        // a path containing a space is split into pieces.
        StringTokenizer st = new StringTokenizer(command);
        String[] cmd = new String[st.countTokens() + 1];
        int i = 0;
        while (st.hasMoreTokens())
            cmd[i++] = st.nextToken();
        // After the loop, i equals the token count, which is the last slot the array was sized
        // for. For an empty command the result is just {argument}.
        cmd[i] = argument;
        return cmd;
    }
}
