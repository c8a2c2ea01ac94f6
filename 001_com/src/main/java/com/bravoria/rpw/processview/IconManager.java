package com.bravoria.rpw.processview;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;

/**
 * Loads icons from paths or URLs, or from a zip resource into a cache keyed by entry name.
 */
public class IconManager {
	/**
	 * The Default Icon.
	 */
	public ImageIcon theDefaultIcon;
	
	/**
	 * The Base Directory.
	 */
	protected String theBaseDirectory;
	
	/**
	 * The Parent Directory.
	 */
	protected String theParentDirectory;
	
	/**
	 * The Resource File.
	 */
	protected URL theResourceFile;
	
	/**
	 * Constructor of IconManager class
	 */
	public IconManager() {
	}
	
	/**
	 * Constructor of IconManager class
	 * @param pBaseDirectory Parameter.
	 */
	public IconManager(String pBaseDirectory) {
		// The base directory is joined to names by plain concatenation, so it must end with a
		// separator.
		theBaseDirectory = pBaseDirectory;
		initializeDefaultIcons();
	}
		
	/**
	 * Constructor of IconManager class
	 * @param pBaseDirectory Parameter.
	 * @param pParentDirectory Parameter.
	 */
	public IconManager(String pBaseDirectory, String pParentDirectory)
	{
		theBaseDirectory = pBaseDirectory;
		theParentDirectory = pParentDirectory;
		initializeDefaultIcons();
	}
		
	/**
	 * Getter method for Icon Image.
	 * @param pPath Parameter.
	 * @return theIcon
	 */
	public ImageIcon getIcon(String pPath)
	{
		// Tries the path as given, then under the base directory, then under the parent directory.
		// A width of -1 means the image did not load. An unset directory is concatenated as
		// "null". Any exception stops the search and returns the last icon obtained.
		ImageIcon theIcon = null;
		
		try
		{
			theIcon =  getIconFromFullPath(convertFilenameToUNC(pPath));
			
			if ((theIcon == null) || (theIcon.getIconWidth() == -1))
			{
				theIcon = getIconFromFullPath(convertFilenameToUNC(theBaseDirectory + pPath));
				
				if ((theIcon == null) || (theIcon.getIconWidth() == -1))
				{
					theIcon = getIconFromFullPath(convertFilenameToUNC(theParentDirectory + pPath));
				}		
			}
		}
		
		catch(Exception e) {
		}
		
		return theIcon;
	}
	
	/**
	 * Getter method for Icon Image.
	 * @param pBaseDirectory Parameter.
	 * @param pRelativePath Parameter.
	 * @return theIcon
	 */
	public static ImageIcon getIcon(String pBaseDirectory, String pRelativePath)
	{
		ImageIcon theIcon = null;
		
		try
		{
			// Plain concatenation; a malformed URL yields null.
			URL theIconPath = new URL(pBaseDirectory + pRelativePath);
			theIcon = new ImageIcon(theIconPath);
		}
		catch (MalformedURLException e) {}
		
		return theIcon;
	}

	/**
	 * Getter method for Icon Image.
	 * @param pFullPath Parameter.
	 * @return theIcon
	 */
	public ImageIcon getIconFromFullPath(String pFullPath)
	{
		ImageIcon theIcon = null;
		
		// use forward slash on all platforms to keep
		// consistent with xml representation and URL syntax
		String convertedName = pFullPath.replace(File.separator.charAt(0), '/');
		
		try {
			URL theIconPath = null;
			
			if (convertedName.startsWith("file://")) {
				theIconPath = new URL("file", "", convertedName.substring(5));
			} else if (convertedName.startsWith("http:") || convertedName.startsWith("https:") ||
					convertedName.startsWith("file:")) {
				// Spaces become %20 only when the first space is after index 0.
				if(convertedName.indexOf(" ") > 0){
					String name = convertedName.replaceAll(" ", "%20");
			    	theIconPath = new URL(name);
				} else {
					theIconPath = new URL(convertedName);
				}
			} else {
				// Anything without a known scheme is treated as a local file path.
				theIconPath = new URL("file", "", convertedName);
			}
			
			// ImageIcon does not throw for a missing image; a failed load shows as width -1, which
			// getIcon checks.
			theIcon = new ImageIcon(theIconPath);
		}
		catch (MalformedURLException e) {
		}
		catch (Exception e) {
		}
						
		return theIcon;
	}
	
	/**
	 * As the name, this method initialize Default Icons
	 */
	protected void initializeDefaultIcons()
	{
		try
		{
			// default.gif is loaded from the base directory as a URL.
			URL theIcon = new URL(theBaseDirectory + "default.gif");
			theDefaultIcon=new ImageIcon(theIcon);
		} catch (MalformedURLException e){}
	}
	  
	/**
	 * The Icon DataBase
	 */
	protected HashMap theIconDB = new HashMap(300);

	/**
	 * Constructor of IconManager class
	 * @param pZipFile Parameter.
	 */
	public IconManager(URL pZipFile) {
		// This constructor never loads the default icon, so getResource returns null for unknown
		// names.
		setResourceFile(pZipFile);
	}
	 
	/**
	 * Getter method for Resource.
	 * @param pIconName Parameter.
	 * @return theImage as ImageIcon
	 */
	public ImageIcon getResource(String pIconName) {
	    // use forward slash on all platforms to keep
	    // consistent with xml representation and URL syntax
	    String convertedName = convertFilenameToUNC(pIconName);

	    // Keys are zip entry names as stored; the looked-up name has its separators converted to
	    // slashes.
	    Object theImage = theIconDB.get(convertedName);
	    if (theImage != null) {
	    	    return (ImageIcon)theImage;
	    } else {
	    	    return theDefaultIcon;
	    }
	}

	/**
	 * Constructor of IconManager class
	 * @param pBaseDirectory Parameter.
	 * @param pZipFile Parameter.
	 *
	 */
	public IconManager(String pBaseDirectory, URL pZipFile)
	{
		theBaseDirectory = pBaseDirectory;
		setResourceFile(pZipFile);
		initializeDefaultIcons();
	}
	 
	/**
	 * As the name, this method add Resources.
	 * @param pResources Parameter.
	 *
	 */
	public void addResources(HashMap pResources) {
		// Entries replace any cached ones with the same key.
		Set theKeys = pResources.keySet(); 
		Object theTmpKey;
		Object theValue;
		Iterator theIterator = theKeys.iterator();
		while (theIterator.hasNext()) {
			theTmpKey = theIterator.next();
			theValue = pResources.get(theTmpKey);
			theIconDB.put(theTmpKey, theValue);
		}
	}
	
	/**
	 * Getter method for IconDB.
	 * @return theIconDB
	 */
	public HashMap getIconDB() {
		// Returns the live map; changes to it affect later lookups.
		return theIconDB;		
	}
	
	/**
	 * Getter method for number of Icons.
	 * @return theIconDB.size()
	 */
	public int getNumIcons() {
		return theIconDB.size();		
	}
	
	/**
	 * Setter method for Resource File.
	 * @param pResourceFile Parameter.
	 */
	public void setResourceFile(URL pResourceFile)
	{
		// The same URL again skips reloading. A new one adds its icons without clearing the cache,
		// so older entries stay. A null URL must not be passed when no file is set.
		if((theResourceFile!=null)&&(theResourceFile.equals(pResourceFile)))
		{
			return;
		}			
		else 
		{
			theResourceFile = pResourceFile;			
			
			// If after tried 20 times still can not extract, then move on.
			int MAX_READ_ATTEMPTS = 20;		 
			try
			{				
	  			  InputStream inputStream = (pResourceFile.openStream());
				  BufferedInputStream theInputStream =  new BufferedInputStream(inputStream);
				  ZipInputStream theZipInputStream = new ZipInputStream(theInputStream);
				  int theOffset = 0;
				  int theEntrySize = 0;
				  byte[] theImageBuffer; // Entire File
				  byte[] theTmpBuffer;
				  int theAmountRead = 0;
				  int theTotalRead = 0;				  
				  int theNumReadAttempts = 0; 
				  ZipEntry theZipEntry;
				  while ((theZipEntry = theZipInputStream.getNextEntry()) != null) {					  
					  theEntrySize = (int) theZipEntry.getSize();	
					  if (theEntrySize < 0) {
						  // Size unknown in the local header: read the entry until its end
						  ByteArrayOutputStream theByteStream = new ByteArrayOutputStream();
						  byte[] theChunk = new byte[4096];
						  int theCount;
						  // read returns -1 at the end of the current entry.
						  while ((theCount = theZipInputStream.read(theChunk, 0, theChunk.length)) != -1) {
							  theByteStream.write(theChunk, 0, theCount);
						  }
						  theIconDB.put(theZipEntry.getName(), new ImageIcon(theByteStream.toByteArray()));
						  continue;
					  }
					  // An icon is stored only once all expected bytes arrive. The counter reaches
					  // 21 before the 22nd read, which then logs the entry and leaves it out.
					  theImageBuffer = new byte[theEntrySize];		
					  theTmpBuffer = new byte[theEntrySize];
					  theAmountRead = 0;
					  theTotalRead = 0;
					  theNumReadAttempts = 0;
					  
					  // Look until we have the entire file or until we have exceeded the number of read attempts
					  while (theTotalRead < theEntrySize) {
												     																			
						  // Read the bytes into a temporary buffer
						  theAmountRead = theZipInputStream.read(theTmpBuffer, theOffset, theEntrySize);
						  
						  // Append it to all of the other bytes read
						  for (int idx = 0; idx<theAmountRead; idx++) {
							  theImageBuffer[idx+theTotalRead] = theTmpBuffer[idx];
						  }
						  theTotalRead+=theAmountRead;
																	   														
						  // See if we got all of the bytes
						  if (theTotalRead >= theEntrySize) {
					        theIconDB.put(theZipEntry.getName(), new ImageIcon(theImageBuffer));
					      }
					      if (theNumReadAttempts > MAX_READ_ATTEMPTS) {
					        System.out.println("Error: Unable to extract " + theZipEntry.getName() + " from " + pResourceFile + "(Bytes Expected/Bytes Read " + String.valueOf(theEntrySize) + "/" + String.valueOf(theAmountRead) + ")");
					        break;
					      }   
					      
					      theNumReadAttempts++;
												     								 
				    }				    					        
				}	            				   
			}					
		    catch(IOException ioe) {
		    	ioe.printStackTrace();
		    }
		}
	}
	
	/**
	 * Method hasResourceFile.
	 * Whether a Resource File has been set.
	 * @return boolean
	 */
	public boolean hasResourceFile() {
		if (theResourceFile != null) {
			return true;
		} else {
	  		return false;
	  }
	}

	/**
	 * Setter method for Parent Directory.
	 * @param parentDirectory Parameter.
	 */
	public void setParentDirectory(String parentDirectory)
	{
		theParentDirectory = parentDirectory;
	}
	 
	/**
	 * This method converts a filename with platform-specific files separators
	 * to one with slashes (the platform-independent
	 * value used by xml and URL formatting).
	 * @param filename Parameter.
	 * @return String
	 */
	public static String convertFilenameToUNC(String filename) {

		// use forward slash on all platforms to keep
		// consistent with xml representation and URL syntax
		String uncSeparator = "/";
		// On Windows "icons\a.gif" becomes "icons/a.gif".
		String convertedName = filename.replace(File.separator.charAt(0), uncSeparator.charAt(0));

		// on platforms whose separator is a slash, backslashes
		// are converted to slashes as well

		String windowsFileSeparator = "\\";
		// On slash platforms backslashes also become slashes, e.g. "icons\a.gif" gives
		// "icons/a.gif".
		if (!File.separator.equals(windowsFileSeparator))
		{
			if (File.separator.equals(uncSeparator))
			{
				{
					convertedName = convertedName.replace(windowsFileSeparator.charAt(0), uncSeparator.charAt(0));
				}
			}
		}

		return convertedName;
	}

}
