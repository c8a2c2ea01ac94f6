package com.bravoria.rpw.processview;

import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads or writes out bookmarks to disk.
 */
public class BookmarkLibrary {

	/**
	 * Location in the UPS install directory.
	 */
	public static final String LIBRARY_DIRECTORY = "applet";
	/**
	 * All bookmark files end with this suffix.
	 */
	public static final String BOOKMARK_SUFFIX = ".bkm";
	/**
	 * Space replacement string.
	 */
	public static final String SPACE_REPLACEMENT = "_";
	/**
	 * The space string that gets replaced.
	 */
	public static final String SPACE_STRING = " ";
	/**
	 * The default bookmark configuration file name.
	 */
	public static final String DEFAULT_BOOKMARK_CFG_NAME = "DefaultBookmark.cfg";
	/**
	 * The published bookmarks configuration file name.
	 */
	public static final String PUBLISHED_BOOKMARKS_CFG_NAME = "PublishedBookmarks.cfg";
	/**
	 * Delimeter for the published bookmarks configuration file name.
	 */
	public static final String PUBLISHED_BOOKMARKS_DELIMITER = "*";
	
	
	//---------------------------------------
	// Constructors
	//---------------------------------------
	/**
	 * Creates a new instance of the BookmarkLibrary class
	 */
	private BookmarkLibrary() {
	}


 	/**
 	 * Returns true only when the library directory exists and contains the bookmark's file. The
 	 * name is mapped as in writeBookmark: spaces become underscores and ".bkm" is appended, so
 	 * "Main Flow" is looked up as "Main_Flow.bkm" directly under the formatted directory.
 	 */
 	public static boolean isBookmarkExist(String bookmarkName, String destinationDirectory) {
		boolean isExist = false;
		String libraryDirectory = getLibraryDirectory(destinationDirectory);
		String finalBookmarkName = bookmarkName.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
		String fileName = new StringBuffer(libraryDirectory).append(finalBookmarkName).append(BOOKMARK_SUFFIX).toString();
		File directory = new File(libraryDirectory);
		if (!directory.exists()) {
			isExist = false;
		} else {
			File file = new File(fileName);
			if (file.exists()) {
				isExist = true;
			} 
		}
		
		return isExist;
	} 
	/**
	 * Discover all of the bookmarks available to the UPS viewer.
	 * @return a Vector of Bookmark objects.
	 */
	public static Vector findBookmarks(String prefix, String directory)
		throws FileNotFoundException, IOException, ClassNotFoundException {
	String filename = null;
	if (prefix != null) {
		// Spaces in the prefix become underscores so it can match file names written by
		// writeBookmark. A null prefix lists every ".bkm" file.
		prefix = prefix.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
	}
	Vector bookmarkList = new Vector();	
	// The directory is listed as given, and each file is read back through readBookmark with the
	// same directory, which only adds a trailing separator. A missing directory yields an empty
	// Vector.
	File libDirectory = new File(directory);
	if (libDirectory.exists()) {
		String[] fileNameList = libDirectory.list();
		for (int i = 0; i < fileNameList.length; i++) {
			if (prefix != null) {
				if (fileNameList[i].startsWith(prefix) && fileNameList[i].endsWith(BOOKMARK_SUFFIX)) {
					filename = fileNameList[i];
					// The name is everything before the first ".bkm", so "Main_Flow.bkm" gives
					// "Main_Flow"; readBookmark appends the suffix again. A bookmark that fails to
					// read aborts the whole search with its exception.
					String bookmarkName = filename.substring(0, filename.indexOf(BOOKMARK_SUFFIX));
					Bookmark existing = readBookmark(directory, bookmarkName);
					// Every bookmark returned is flagged as default, in both branches.
					existing.setDefault(true);
					bookmarkList.addElement(existing);
				}
			} else if (fileNameList[i].endsWith(BOOKMARK_SUFFIX)) {
				filename = fileNameList[i];
				String bookmarkName = filename.substring(0, filename.indexOf(BOOKMARK_SUFFIX));
				Bookmark existing = readBookmark(directory, bookmarkName);
				existing.setDefault(true);
				bookmarkList.addElement(existing);
			}
		}
		return bookmarkList;
	} else {
		return bookmarkList;
	}
	}

	/**
	 * Write a bookmark to disk.
	 * @param bookmark The bookmark to write.
	 * @param bookmarkName The name of the bookmark to write, formatted with replacement strings.
	 */
	public static void writeBookmark(Bookmark bookmark, String bookmarkName, String destinationDirectory)
			throws FileNotFoundException, IOException {
		String libraryDirectory = getLibraryDirectory(destinationDirectory);
		String finalBookmarkName = bookmarkName.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
		String fileName = new StringBuffer(libraryDirectory).append(finalBookmarkName).append(BOOKMARK_SUFFIX).toString();
		
		//If the libraryDirectory does not exists, create it now
		File directory = new File(libraryDirectory);
		// The directory has to exist before the stream opens; otherwise FileOutputStream throws
		// FileNotFoundException.
		if (!directory.exists()) {
			directory.mkdirs();
		}
		directory = null;
		
		//If a bookmark with the same name exists, dump it.
		File file = new File(fileName);
		if (file.exists()){
			file.delete();
		}
		file = null;
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		// Each file holds exactly one serialized Bookmark; both readBookmark methods cast the
		// first object read back to Bookmark.
		fos = new FileOutputStream (fileName);
		oos = new ObjectOutputStream(fos);
		oos.writeObject(bookmark);		
		fos.close();
		oos.close();		
	}

	/**
	 * Read a bookmark from disk.
	 * @param bookmarkName The name of the bookmark to read, formatted with replacement strings.
	 * @return The deserialized bookmark object.
	 */
	public static Bookmark readBookmark(String inputDirectory, String bookmarkName)
										throws FileNotFoundException, IOException, ClassNotFoundException {
		String libraryDirectory = getLibraryDirectory(inputDirectory);
		Bookmark bookmark = null;
		
		String finalBookmarkName = bookmarkName.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
		String filename = new StringBuffer(libraryDirectory).append(finalBookmarkName).append(BOOKMARK_SUFFIX).toString();
		FileInputStream fis = new FileInputStream(filename);				
		ObjectInputStream ois = new ObjectInputStream(fis);
		bookmark = (Bookmark) ois.readObject();
		fis.close();
		ois.close();
		return bookmark;
	}
	
	
	public static Bookmark readBookmark(URL documentBase, String bookmarkName)
											throws MalformedURLException, IOException, ClassNotFoundException {

		Bookmark bookmark = null;
		String finalBookmarkName = bookmarkName.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
		String filename = new StringBuffer(finalBookmarkName).append(BOOKMARK_SUFFIX).toString();
		
		//Use this variable when calling the new URL()
		//This is because bookmarkName may contain spaces,
		//which is not allowed when calling new URL()
		String urlFilename = null;
						
		//If we are opening the file from a web server, replace ' ' with %20
		if (documentBase.getProtocol().equals("http")) {
			// StringTokenizer splits on space, tab, newline, carriage return and form feed, and
			// each run of them becomes one "%20", so "a\tb.bkm" gives "a%20b.bkm". Only the exact
			// protocol "http" takes this branch.
			StringTokenizer tokenizer = new StringTokenizer(filename);
			StringBuffer tempName = new StringBuffer();
			while(tokenizer.hasMoreTokens()) {
				tempName.append(tokenizer.nextToken());
				if (tokenizer.hasMoreTokens()) {
					tempName.append("%20");
				}
			}
			urlFilename = tempName.toString();
		} else {
			//We are not reading from a web server, so space is OK
			urlFilename = filename;
		}
		// The name is resolved against documentBase, so it replaces the last path segment when the
		// base ends in a file name. No library subdirectory is added.
		InputStream inStream = new URL(documentBase, urlFilename).openStream();
		ObjectInputStream ois = new ObjectInputStream(inStream);
		bookmark = (Bookmark) ois.readObject();
		inStream.close();
		ois.close();
		return bookmark;
	}
	
	/**
	 * Delete a bookmark from disk.
	 * @param bookmarkName The name of the bookmark to delete
	 * @return boolean True if the bookmark was deleted, false otherwise.
	 */
	public static boolean deleteBookmark(String bookmarkName, String directory) {
		File file = null;
		try {
			String finalBookmarkName = bookmarkName.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
			// The directory is not passed through getLibraryDirectory here; a separator is always
			// appended. Returns false when the file is absent or cannot be deleted, or when any
			// exception occurs, such as for a null name.
			String filename = new StringBuffer(String.valueOf(directory)).append(File.separator).append(finalBookmarkName).append(BOOKMARK_SUFFIX).toString();
			file = new File(filename);
			boolean status = file.delete();
			if (!status) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		file = null;
		return true;
	}
	
	
	/**
	 * Stores one entry per bookmark, in Vector order, as file names like "Main_Flow.bkm",
	 * serialized into PublishedBookmarks.cfg. Every bookmark needs a non-null presentation name.
	 */
	public static void writePublishedBookmarkNames(Vector bookmarks, String destinationDirectory)
		throws FileNotFoundException, IOException {
		
		String libraryDirectory = getLibraryDirectory(destinationDirectory);
		Vector names = new Vector();

		Bookmark bookmark = null;
		for (int i=0; i<bookmarks.size(); i++) {
			bookmark = (Bookmark) bookmarks.elementAt(i);
			String bookmarkName = bookmark.getPresentationName();
			String finalBookmarkName = bookmarkName.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
			String fileName = new StringBuffer(finalBookmarkName).append(BOOKMARK_SUFFIX).toString();
			names.add(fileName);
		}
			
		//If the libraryDirectory does not exists, create it now
		File directory = new File(libraryDirectory);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		directory = null;
		
		//If a PublishedBookmarks.cfg exists, dump it.
		File file = new File(new StringBuffer(libraryDirectory).append("PublishedBookmarks.cfg").toString());
		if (file.exists()){
			file.delete();
		}
		file = null;
		
		FileOutputStream fos = new FileOutputStream (new StringBuffer(libraryDirectory).append("PublishedBookmarks.cfg").toString(), false);				
		ObjectOutputStream oos = new ObjectOutputStream(fos);		
		oos.writeObject(names);		
		fos.close();
		oos.close();
	}
	
	
	/**
	 * Expects the Vector of file names written by writePublishedBookmarkNames, resolved next to
	 * documentBase.
	 */
	public static Vector readPublishedBookmarkNames(URL documentBase)
									throws MalformedURLException, IOException, ClassNotFoundException {
		InputStream inStream = new URL(documentBase, "PublishedBookmarks.cfg").openStream();
		ObjectInputStream ois = new ObjectInputStream(inStream);
		Vector names = (Vector) ois.readObject();
		inStream.close();
		ois.close();
		inStream = null;
		return names;
	}
	
	
	
	/**	 
	 * Writes out the default bookmark name.
	 * @param bookmarkName The name of the default bookmark.	 
	 */
	public static void writeDefaultBookmarkName(String bookmarkName, String destinationDirectory)
		throws FileNotFoundException, IOException {
			
		String libraryDirectory = getLibraryDirectory(destinationDirectory);
		String finalBookmarkName = bookmarkName.replace(SPACE_STRING.charAt(0), SPACE_REPLACEMENT.charAt(0));
		// The stored value is the file name, not the presentation name, so "Main Flow" is saved as
		// "Main_Flow.bkm"; readDefaultBookmarkName returns it in that form.
		String fileName = new StringBuffer(finalBookmarkName).append(BOOKMARK_SUFFIX).toString();
			
		//If the libraryDirectory does not exists, create it now
		File directory = new File(libraryDirectory);

		if (!directory.exists()) {
			directory.mkdirs();
		}
		directory = null;
		
		//If a DefaultBookmark.cfg  exists, dump it.
		File file = new File(new StringBuffer(libraryDirectory).append(DEFAULT_BOOKMARK_CFG_NAME).toString());
		if (file.exists()){
			file.delete();
		}
		file = null;
		
		FileOutputStream fos = new FileOutputStream (new StringBuffer(libraryDirectory).append(DEFAULT_BOOKMARK_CFG_NAME).toString(), false);		
		ObjectOutputStream oos = new ObjectOutputStream(fos);				
		oos.writeObject(fileName);		
		fos.close();
		oos.close();
	}	
	
	
	
	/**	 
	 * Reads the default bookmark name.	 
	 * @param documentBase The base URL where the default bookmark configuration is found.	 
	 * @return String The default bookmark name.	 
	 */
	public static String readDefaultBookmarkName(URL documentBase)
											throws MalformedURLException, IOException, ClassNotFoundException {		
		InputStream inStream = new URL(documentBase, DEFAULT_BOOKMARK_CFG_NAME).openStream();
		ObjectInputStream ois = new ObjectInputStream(inStream);
		String content = (String) ois.readObject();
		inStream.close();
		ois.close();
		inStream = null;
		return content;
	}
	
	
	
	/**
	 * Converts a filename to a bookmark presentation name
	 * @param bookmarkFilename String 
	 * @return String bookmark name
	 */
	public static String convertFileToPresentationName(String bookmarkFilename) {
		//Convert the space replacement characters into spaces
		//and strip out the bookmark suffix
		String firstStep = bookmarkFilename.replace(SPACE_REPLACEMENT.charAt(0), SPACE_STRING.charAt(0));
		// Reverses the name mapping: "Main_Flow.bkm" gives "Main Flow". Underscores that were in
		// the name before saving also turn into spaces. A name without ".bkm" makes indexOf return
		// -1, and substring then throws StringIndexOutOfBoundsException.
		String secondStep = firstStep.substring(0, firstStep.indexOf(BOOKMARK_SUFFIX));
		return secondStep;
	}
	
	
	
	//---------------------------------------
	// Private methods
	//---------------------------------------
	/**
	 * Composes the path to the bookmark library (applet) directory.
	 * @param libraryRoot The root of the different UPSView libraries.
	 * @return The library directory of the current installation of a UPSView.
	 */
	private static String getLibraryDirectory(String libraryRoot) {
		String tempDir = CommonFunctions.formatPath(libraryRoot);
		String libraryDirectory = null;
			
		//Check if the received libraryRoot does not have the File.separator at the end.
		//If it does not, then add it on.
		if (!tempDir.endsWith(File.separator)) {
			// Callers append file names directly, so the result always ends with the separator.
			libraryDirectory = new StringBuffer(tempDir).append(File.separator).toString();			
		} else {
			libraryDirectory = tempDir;
		}
		return libraryDirectory;
	}	
}
