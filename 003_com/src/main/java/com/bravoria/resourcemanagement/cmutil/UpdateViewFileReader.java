package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A reader of the contents of the update view log XML file and the merge manager change log file.
 *
 */

public class UpdateViewFileReader
{

	/**
	 * Evaluated once when the class loads; it picks the metadata name, view.dat on Windows and
	 * .view.dat elsewhere.
	 */
	private static boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win");
	private String logFileName;
	
  /**
    * Construct the UpdateViewFileReader  to read the input stream. 
 	* @param  logFileName The log file name to use for this update view
 	*/ 
 
	public UpdateViewFileReader(String logFileName)
	{
		// Store the log file name
		this.logFileName = logFileName;
	}	
	
	
 /** 
   * Method to return the file names from the input stream
   * @return vector containing the file names in text format
   * @param inStream The Input Stream to read the data from
   * @exception IOException Error occurred in reading input stream
   */
	
	public Vector readUpdateViewLog(InputStream inStream) throws IOException, SAXException 
	{
		Vector changeSet = new Vector();
		// The parser receives characters, not bytes, so decoding uses the platform default charset
		// rather than any encoding named in the XML declaration.
		Reader reader = new BufferedReader(new InputStreamReader(inStream));

		XMLReader xmlReader = BaseXMLReader.createXMLReader();
		xmlReader.setContentHandler(new UpdateViewContentHandler(changeSet));
		xmlReader.parse(new InputSource( reader ));
	   
		// Entries appear in document order, one per recognized path element.
		return changeSet;
	}

	
	// Read the merge manager change log file and return the file names that are in the view after the update.
	// Any error in opening or reading the file is logged and passed up to the caller as an IOException.

	public Vector readMergeMgrLog(String mrgmgrLogFullyQualifiedFileName) throws IOException, SAXException 
	{
		Vector changeSet = new Vector();
		String line = null;
		
		try
		{
	     	
	     	CCVersionFile ccFileChanged = new CCVersionFile(mrgmgrLogFullyQualifiedFileName);      	
	     	String searchWord      = "<ccfile path=\"";
	     	String endWordBoundary = "\">";
	     	
	     	while ((line = ccFileChanged.getLine()) != null)
	     	{
	     		// A line counts only if it holds both markers. The name runs from after the
	     		// opening quote to the last quote-bracket, so the line <ccfile path="src/a.c">
	     		// gives src/a.c.
	     		if (line.indexOf(searchWord) != -1 && line.indexOf(endWordBoundary) != -1)
	     		{ 
					ClearCasePlugin.logTrace("ClearCase Version/Patch 2002G or later is installed." + line , null);
	        		// Grab the text file name and put it in a vector
	     		changeSet.addElement( line.substring( line.indexOf(searchWord) + searchWord.length(), line.lastIndexOf(endWordBoundary)) );
	     		}
	     	}
	     	
	     	ccFileChanged.cleanup();
		} 
		catch (Exception e) 
		{
			ClearCasePlugin.logError("Error occured while reading ClearCase Merge Manager Cheange Log File:" + e.getMessage() , e);
	    	// Any failure, including a line that makes substring throw, reaches the caller as an
	    	// IOException carrying only the message. The full exception is logged just above.
	    	throw new IOException(e.getMessage());
		}
		return changeSet;
	}	
   
	
 /** 
   * Method to delete the update view log file
   * @return boolean value containing success of operation
   * @param fullyQualifiedLogFilePath The log file name to delete
   *    
   */
	public boolean deleteUpdateViewLog(String fullyQualifiedLogFilePath) 
	{
		boolean deletedUVL = false;
		
		File uvlFile = new File(fullyQualifiedLogFilePath);
		// False covers a missing file, an unreadable one and a failed delete alike.
		if (uvlFile != null && uvlFile.exists() && uvlFile.canRead() && uvlFile.delete())
		{
			deletedUVL  = true;		
		}
		
		return deletedUVL;
	}
		
	// Purpose: find the root directory of the view from any item on the current view
	// When the root is found the path of the log file in that directory is returned.
	// This version of the code only works for snapshot views;if no snapshot view is found null is returned.
	public String findSnapRootViewPath(String fileNamePath) {
		
		int lastSlash;
		String curPath = null;
		String viewRootMetaData = IsWindows?"view.dat" : ".view.dat";
		String clfFilename = null;
		String filePathSep = "/";
		
		// Determining that we are at the root of the view is simple.
		// The file 'view.dat' or '.view.dat' is always at the root path of a snapshot view.

		// Find the parent of the file named in fileNamePath.
		
		// find the last slash in the filenamepath
		lastSlash = fileNamePath.lastIndexOf(filePathSep);
	
		// double check it's not a single file without a path.
		if (lastSlash == -1) {
			// Only forward slashes are recognized, so a path with none, including one that uses
			// only backslashes, yields null.
			return null;
		}

		try {
			// check to see if this is a directory and if so don't remove it
			File f = new File(fileNamePath);
		
			if ( f != null) {
				// A directory named without a trailing slash is itself the first candidate. So the
				// directory /home/v/sub and the file /home/v/sub/a.c both start the search at
				// /home/v/sub.
				if (f.isDirectory() && !(fileNamePath.endsWith("/"))) {
					// It's a directory but has no slash at the end
					// ensure that we put one there
					lastSlash = fileNamePath.length();
				}
			}
		
			// extract the portion of the user's input string that's the parent path	
			curPath = fileNamePath.substring(0, lastSlash);

	
			// curPath now looks something like this /home/viewname/sub
			// go up the directories until we find the view.dat
			while ( lastSlash != -1)	{

				// see if view.dat is present
				File file = new File(curPath +  filePathSep + viewRootMetaData);
				
				if (file != null) {
					// A directory counts as the view root only when the metadata file exists, is
					// read-only and is hidden. A writable or visible copy is passed over.
					if (file.exists() == true && file.canWrite() == false && file.isHidden() == true) {
						// we found the view metadata file - return the name of the log file at the root level
						clfFilename = curPath +  filePathSep + logFileName + ".xml";
						// E.g. root /home/v and logFileName cclog give /home/v/cclog.xml.
						return clfFilename;
					}
				
				}
				
				// try next level up
				curPath = curPath.substring(0, lastSlash);
				// Each pass trims curPath at lastSlash to climb one level. Starting from
				// /home/v/sub, the candidates are /home/v/sub, /home/v and /home, and the loop
				// ends once no slash remains.
				lastSlash = curPath.lastIndexOf(filePathSep);
							  
			}	  	
		}
		catch (Exception ex) {
			// Errors are logged and return null, the same result as finding no view root.
			ClearCasePlugin.logError("File Error Occured in UpdateViewFileReader.findSnapRootViewPath: " + ex.getMessage(), ex);
		
			return null;
		}
		

		return null;	
	}
	
	/** 
	   * Method to retrieve the temporary directory
	   * @return fully qualified log file name 
	   */
	public String fileutl_get_tempdir() {
		String rtn_tmpdir = ".";
		String temp_var = null;
		String dir_var = null;
		File dir = null;
		String tempClearCaseLogFile = null;
				
		temp_var = System.getProperty("java.io.tmpdir", System.getProperty("file.separator"));
		
		if (temp_var != null) {
			dir_var = temp_var;
			
			// A trailing separator gets a dot so the check names the directory itself, e.g. /tmp/
			// becomes /tmp/. for the test.
			if (temp_var.endsWith(System.getProperty("file.separator"))) {
				dir_var = dir_var + '.';
			}

			dir = new File(dir_var);
			
			// The temp directory is used only if it exists, is a directory and is writable.
			// Otherwise user.home is used without any check.
			if ((dir != null) && (dir.exists() && (dir.isDirectory() && dir.canWrite()))) {
				if (temp_var.endsWith(System.getProperty("file.separator"))) {
					rtn_tmpdir = temp_var;
				} else {
					rtn_tmpdir = temp_var + System.getProperty("file.separator");
				}
			} else {
				// use the user home directory
				rtn_tmpdir = System.getProperty("user.home") + System.getProperty("file.separator");
			}
		} else {
			rtn_tmpdir = rtn_tmpdir + System.getProperty("file.separator");
		}
		
		// E.g. temp dir /tmp and logFileName cclog give /tmp/cclog.xml, since a separator always
		// precedes the name.
		tempClearCaseLogFile = rtn_tmpdir + logFileName + ".xml";
		
		return tempClearCaseLogFile;

	}


	

	// Purpose: find the root directory of the view from any item on the current view
	// When the root is found the root path is returned.
	// This version of the code only works for snapshot views;if no snapshot view is found null is returned.
	public String getSnapRootViewPath(String fileNamePath) {
	
		int lastSlash;
		String curPath = null;
		String viewRootMetaData = IsWindows ? "view.dat" : ".view.dat";
		String filePathSep = "/";
	
		// Determining that we are at the root of the view is simple.
		// The file 'view.dat' is always at the root path of a snapshot view.
	
		// Find the parent of the file named in fileNamePath.	
		// find the last slash in the filenamepath
		lastSlash = fileNamePath.lastIndexOf(filePathSep);
	
		// double check it's not a single file without a path.
		if (lastSlash == -1) {
			return null;
		}

		try {
	
			// check to see if this is a directory and if so don't remove it
			File f = new File(fileNamePath);	
			if ( f != null) {
				if (f.isDirectory() && !(fileNamePath.endsWith("/"))) {
					// It's a directory but has no slash at the end
					// ensure that we put one there
					lastSlash = fileNamePath.length();
				}
	    	}

			// extract the portion of the user's input string that's the parent path	
			curPath = fileNamePath.substring(0, lastSlash);

			// curPath now looks something like this /home/viewname/sub
			// go up the directories until we find the view.dat
			while ( lastSlash != -1)	{
		
				// see if view.dat is present
				File file = new File(curPath + filePathSep + viewRootMetaData);
				if (file != null) {
					if (file.exists() == true && file.canWrite() == false && file.isHidden() == true) {
						// we found the view metadata file - return the view root path
					return curPath + filePathSep;
					}
				}
			
				// try next level up
				curPath = curPath.substring(0, lastSlash);
				lastSlash = curPath.lastIndexOf(filePathSep);
						  
			}	  	
		}
		catch (Exception ex) {
			ClearCasePlugin.logError("File Error Occured in UpdateViewFileReader.getSnapRootViewPath: " + ex.getMessage(), ex);
			return null;
		}
		return null;
	}

	

}
