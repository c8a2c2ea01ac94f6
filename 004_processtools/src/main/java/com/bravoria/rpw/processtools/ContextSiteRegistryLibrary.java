package com.bravoria.rpw.processtools;

import com.bravoria.rpw.processviewer.DocumentBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class will have static methods for certain routines to access a context site registry.
 *  
 * All site roots are expected to have been made into appropriate file type (HTTP, or \\) and with the "index_contextrup.htm"
 * at the end of that site root.
 * 
 * All exceptions are thrown back to the caller.
 */
public class ContextSiteRegistryLibrary {
	/**
	 * All of these files live in <user.home>/rup/.
	 */
	public static final String REGISTER_FILE_NAME = "xhelp.sites"; //$NON-NLS-1$
	public static final String DO_NOT_SHOW_FILE_NAME = "xhelp_chooser_show_ever.state"; //$NON-NLS-1$
	public static final String FROM_EXTENDED_HELP_FILE_NAME = "xhelp_from_xhelp.state"; //$NON-NLS-1$
	public static final String CONTEXT_LAUNCH_FILE = "index_contextrup.htm"; //$NON-NLS-1$

	private ContextSiteRegistryLibrary() {
		super();
	}
	
	/**
	 * Adds the siteRoot to the registry.  It appends the "index_contextrup.htm" to the end of the siteRoot string.
	 * If the registry is blank, then it also sets this siteRoot to the default.
	 * @param siteRoot String - Contains the string of the site to add.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw. It assumes the "index_contextrup.htm" has NOT already been added to the end of the siteRoot string.
	 */
	public static void addSiteRoot(String siteRoot) throws MalformedURLException, IOException, ClassNotFoundException
	{
		ContextSiteRegistry registry = readContextSiteRegistry();
		// siteRoot should end with a separator, e.g. "<root>/" gives
		// "<root>/index_contextrup.htm". A null root becomes "null" followed by the launch file
		// name.
		registry.addSite(new StringBuffer(String.valueOf(siteRoot)).append(CONTEXT_LAUNCH_FILE).toString());
		writeContextSiteRegistry(registry);
	}

	/**
	 * Removes the site from the registry.  It assumes that the "index_contextrup.htm" has already been appended.
	 * If the site removed is the default and any sites remain, then the first remaining site is set as the default.
	 * @param site String - Contains the string of the site to remove.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw. It assumes the "index_contextrup.htm" has already been added to the end of the string.
	 */
	public static void removeSite(String site) throws MalformedURLException, IOException, ClassNotFoundException
	{
		ContextSiteRegistry registry = readContextSiteRegistry();
		registry.removeSite(site);
		writeContextSiteRegistry(registry);
	}

    /**
	 * Adds the "index_contextrup.htm" to the end of the siteRoot string and sets it as the default site.
	 * @param siteRoot String - Contains the string of the site to set the default.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw.  It assumes that the "index_contextrup.htm" has NOT already been added to the end of
	 * the siteRoot string.  The adding of the file happens within this function.
	 */
	public static void setDefaultSiteRoot(String siteRoot) throws MalformedURLException, IOException, ClassNotFoundException
	{
		ContextSiteRegistry registry = readContextSiteRegistry();
		registry.setDefaultSite(new StringBuffer(String.valueOf(siteRoot)).append(CONTEXT_LAUNCH_FILE).toString());
		writeContextSiteRegistry(registry);
	}
	
	/**
	 * Sets the default site.  It assumes the "index_contextrup.htm" has already been added to the end of the site string.
	 * This *will* change the site (via the registry) so that it will open on the next opening for the user.
	 * @param site String - Contains the string of the site to set the default.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw.
	 */
	public static void setDefaultSite(String site) throws MalformedURLException, IOException, ClassNotFoundException
	{
		ContextSiteRegistry registry = readContextSiteRegistry();
		registry.setDefaultSite(site);
		writeContextSiteRegistry(registry);
	}

	/**
	 * Adds the siteRoot to the registry, and sets this site as default for the application and next session.
	 * It appends the "index_contextrup.htm" to the end of the siteRoot string.
	 * @param siteRoot String - Contains the string of the site to add.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw. It assumes the "index_contextrup.htm" has NOT already been added to the end of the siteRoot string.
	 */
	public static void addSetDefaultSiteRoot(String siteRoot) throws MalformedURLException, IOException, ClassNotFoundException
	{
        ContextSiteRegistry registry = readContextSiteRegistry();
        registry.addSite(new StringBuffer(String.valueOf(siteRoot)).append(CONTEXT_LAUNCH_FILE).toString());
        // Adding before setting the default keeps the default among the listed sites.
        registry.setDefaultSite(new StringBuffer(String.valueOf(siteRoot)).append(CONTEXT_LAUNCH_FILE).toString());
        writeContextSiteRegistry(registry);
	}

	/**
	 * Writes the site registry to disk, replacing any existing registry file.  The rup folder is created if needed.
	 * @param contextSiteRegistry The registry to write.
	 * @throws FileNotFoundException if the registry file can't be created.
	 * @throws IOException Normal I/O exception on the write
	 */
	public static void writeContextSiteRegistry(ContextSiteRegistry contextSiteRegistry) throws FileNotFoundException, IOException
	{
		String homeDir = getHomeDirectory();
		File file = new File(homeDir);
		
		//Create the directory if need be
		if(!file.exists())
		{
			// mkdir creates only the rup folder, so user.home itself must exist.
			file.mkdir();
		}
		
		String filename = new StringBuffer(homeDir).append(REGISTER_FILE_NAME).toString();
		file = new File(filename);
		
		//If the file path exists, delete it. If this method is called then we need to update
		//the registry file that exists
		if(file.exists())
		{
			// The old file is deleted before the new one is written. If the write then fails, no
			// registry is left, and the next read recreates one with only the local site.
			file.delete();
		}
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		fos = new FileOutputStream(filename);
		oos = new ObjectOutputStream(fos);
		// The file format is Java serialization of ContextSiteRegistry.
		oos.writeObject(contextSiteRegistry);
		fos.close();
		oos.close();
	}
		

	/**
	 * Reads the site registry from disk.  If one isn't there, then creates the registry (with just the local default in it).  If it is read or created,
	 * the registry is returned.
	 * The file registry (xhelp.sites) is assumed to have the "index_contextrup.htm" at the end of all site roots.
	 * @throws MalformedURLException thrown by "new URL(...)"
	 * @throws IOException Normal I/O exception on the read
	 * @throws ClassNotFoundException Error while trying to read the registry (note, if there *isn't* one, then it just creates that with
	 * the default page.)
	 */
	public static ContextSiteRegistry readContextSiteRegistry() throws MalformedURLException, IOException, ClassNotFoundException
	{
		ContextSiteRegistry contextSiteRegistry = null;
		
		String homeDir = getHomeDirectory();
		File file = new File(homeDir);
		
		//Create the directory if need be
		if(!file.exists())
		{
			file.mkdir();
		}
	
		String filename = new StringBuffer(homeDir).append(REGISTER_FILE_NAME).toString();
		file = new File(filename);
			
		//If the xhelp.sites file doesn't exist, then create the registry on the disk (with just the CURRENT default page in it).
		//Adding it as the only site also makes it the default.
		if(!file.exists())
		{
			contextSiteRegistry = new ContextSiteRegistry();
			// Adding the local site as the only entry also makes it the default. It is written
			// back so later reads deserialize the same registry.
			String justOneSite = new StringBuffer(String.valueOf(DocumentBase.getDocumentReadRoot())).append(CONTEXT_LAUNCH_FILE).toString();
			contextSiteRegistry.addSite(justOneSite);
			writeContextSiteRegistry(contextSiteRegistry);
			return contextSiteRegistry;
		}
		
		InputStream inStream = new URL("file", "localhost", filename).openStream();  //$NON-NLS-1$ //$NON-NLS-2$
		ObjectInputStream ois = new ObjectInputStream(inStream);
		// A file written by an incompatible class version fails here instead of being recreated.
		contextSiteRegistry = (ContextSiteRegistry)ois.readObject();
		inStream.close();
		ois.close();

	    return contextSiteRegistry;
	}
	
	/**
	 * Records that the chooser should not be shown again by creating the state file.  The file could already exist.
	 * @throws IOException Normal I/O exception on the write
	 */
	public static void doNotShowChooserAgain() throws MalformedURLException, IOException, ClassNotFoundException
	{
		// Only the existence of the state file matters; isShowChooserAgain never reads the Boolean
		// stored in it.
		String homeDir = getHomeDirectory();
		File file = new File(homeDir);
		
		//Create the directory if need be
		if(!file.exists())
		{
			file.mkdir();
		}
	
		String filename = new StringBuffer(homeDir).append(DO_NOT_SHOW_FILE_NAME).toString();
		file = new File(filename);
	
		//If the file exists do nothing (it's been created from previous calls).
		if(file.exists())
		{
			return;
		}
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		fos = new FileOutputStream(filename);
		oos = new ObjectOutputStream(fos);
		oos.writeObject(new Boolean(true));
		fos.close();
		oos.close();

	}
	
	/**
	 * Reads if we need to show the chooser again. If the file doesn't exist, then returns true.  If it does exist, then returns false
	 */
	public static boolean isShowChooserAgain() throws MalformedURLException, IOException, ClassNotFoundException
	{
		String homeDir = getHomeDirectory();
		File file = new File(homeDir);
		
		//Without the directory there is no state file
		if(!file.exists())
		{
			// Only existence is checked, so an empty or unreadable state file still hides the
			// chooser.
			return true;
		}
	
		String filename = new StringBuffer(homeDir).append(DO_NOT_SHOW_FILE_NAME).toString();
		file = new File(filename);
	
		//If the file exists the chooser is not shown again
		if(file.exists())
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Creates the state file that says extended help was launched (so this is a context-sensitive help session).
	 * @throws IOException Normal I/O exception on the write
	 */
	public static void setFromExtendedHelpLaunch() throws MalformedURLException, IOException, ClassNotFoundException
	{
		// A one-shot flag: isFromExtendedHelp deletes the file when it finds it.
		String homeDir = getHomeDirectory();
		File file = new File(homeDir);
		
		//Create the directory if need be
		if(!file.exists())
		{
			file.mkdir();
		}
	
		String filename = new StringBuffer(homeDir).append(FROM_EXTENDED_HELP_FILE_NAME).toString();
		file = new File(filename);
	
		//If the file exists do nothing (it's been created from previous calls).
		if(file.exists())
		{
			return;
		}
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		fos = new FileOutputStream(filename);
		oos = new ObjectOutputStream(fos);
		oos.writeObject(new Boolean(true));
		fos.close();
		oos.close();

	}

	/**
	 * Reads if we're in extended help mode or not.  The state file is deleted when it is found.
	 */
	public static boolean isFromExtendedHelp() throws MalformedURLException, IOException, ClassNotFoundException
	{
		String homeDir = getHomeDirectory();
		File file = new File(homeDir);
		
		//Without the directory there is no state file
		if(!file.exists())
		{
			return false;
		}
	
		String filename = new StringBuffer(homeDir).append(FROM_EXTENDED_HELP_FILE_NAME).toString();
		file = new File(filename);
	
		//If the file exists then return true and delete the file
		if(file.exists())
		{
			// Reading consumes the flag, so a second call returns false until
			// setFromExtendedHelpLaunch runs again.
			file.delete();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Removes the state file that says extended help was launched (so that help returns to normal).
	 */
	public static void removeFromExtendedHelpLaunch() throws MalformedURLException, IOException, ClassNotFoundException
	{
		String homeDir = getHomeDirectory();
		File file = new File(homeDir);
		
		//Without the directory there is no state file
		if(!file.exists())
		{
			return;
		}
	
		String filename = new StringBuffer(homeDir).append(FROM_EXTENDED_HELP_FILE_NAME).toString();
		file = new File(filename);
	
		//If the file exists delete the file
		if(file.exists())
		{
			file.delete();
		}
		
	}
	
	private static String getHomeDirectory()
	{
	    // Ends with a separator so file names can be appended directly, e.g. "/home/u" gives
	    // "/home/u/rup/".
	    String homeDir = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(File.separator).append("rup").append(File.separator).toString(); //$NON-NLS-1$ //$NON-NLS-2$
	    
	    return homeDir;
	}
}
