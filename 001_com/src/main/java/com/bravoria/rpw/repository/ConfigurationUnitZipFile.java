package com.bravoria.rpw.repository;

import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.IProgress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;

/**
 * An extension of ProcessZipFile that deals with the specifics of a Configuration
 * Unit file.
 */
// Things get saved in a Configuration Unit file like it is saved on the File
// system, plus a "layout" entry for the layout.  The Configuration Unit file
// will also have an arbitrary Manifest kept in it.
public class ConfigurationUnitZipFile extends ProcessZipFile
{
  /**
   * Constructor for when we are creating the Configuration Unit file.  All it
   * really does carry out is (1) creating file based on the 'theCFUOutputFile'
   * File reference passed in.  Then it takes the file contents of the Plug-in
   * Library, and adds them to the Configuration Unit file.  Then it creates an
   * entry for the Layout file and writes it to the Configuration Unit file.  Then
   * it adds the Manifest (hashmap and string) to the file.
   */
  public ConfigurationUnitZipFile(File theCFUOutputFile, ContentLibrary thePluginLibrary, Layout pluginLayout, HashMap manifest, IProgress theBar) throws IOException
  {
    // Call the superclass constructor for Output
    super (ProcessZipFile.OUTPUT_MODE, theCFUOutputFile);

    // Fill up the file with the files from the Plug-in Library.
    Collection allFiles = thePluginLibrary.getLibraryFiles();
    
    // Iterate through all of the files
    Iterator iter = allFiles.iterator();
    // Each library file becomes one entry named by its path relative to the library root. The
    // progress bar advances once per file.
    while (iter.hasNext())
    {
      // Get the next file
      File theFile = (File)iter.next();

      // Get the byte[] representation of it
      byte[] fileContents = super.getFileContents(theFile);

      // Create a ZipEntry
      ZipEntry theEntry = getZipEntryForFile(theFile, thePluginLibrary.getDirectoryPath());

      // Write entry to the output file
      super.putNextEntry(theEntry, fileContents);

      //increment the bar
      theBar.increment();
    }

    // Create an entry for the Plug-in Layout file, and add it to the
    // file as well

    // First make layout byte[]
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The layout is stored as a Java-serialized object, so reading it back needs a compatible
    // Layout class.
    ObjectOutputStream oos = new ObjectOutputStream(baos);
    oos.writeObject(pluginLayout);

    // Now make the ZipEntry under the "layout" directory with the layout
    // file extension.
    ZipEntry layoutEntry = new ZipEntry("layout" + File.separator + pluginLayout.getName() + ContentLibrary.LAYOUT_FILE_EXTENSION);

    // Write entry to the output file
    super.putNextEntry(layoutEntry, baos.toByteArray());
    oos.close();
    baos.close();

    // Now have to have the manifest
    // How to format this will be simple.  A key, the value separated by a "@"
    // each on it's own line.  This'll be like a properties file I guess, except
    // those require a = sign.

    // Iterate through the hashmap and get each key and its value, add them
    // to a StringBuffer formatted as "<key>@<value>", and then add a new
    // line marker to the end of the line.
    StringBuffer manifestString = new StringBuffer();
    // Keys and values must be Strings. getManifest drops any line that does not split into exactly
    // two parts on "@". So a key or value that contains "@" or the line separator, or is empty, is
    // lost on reading. Lines come out in HashMap order, which is unspecified.
    Set manifestKeys = manifest.keySet();
    Iterator manifestIterator = manifestKeys.iterator();
    while (manifestIterator.hasNext())
    {
      // get key and value
      String key = (String)manifestIterator.next();
      String value = (String)manifest.get(key);

      // encode them
      manifestString.append(key);
      manifestString.append("@");
      manifestString.append(value);

      // add new line character
      manifestString.append(System.getProperty("line.separator"));
    }

    // Time to take the string and return a byte[] from it
    ZipEntry theEntry = new ZipEntry("ConfigurationUnitManifest.mft");
    // Encoded with the platform default charset, which is what getManifest uses to decode. A file
    // written where the charset or line separator differs may not read back the same. For example,
    // a "\r\n" file read where the separator is "\n" leaves "\r" on each value.
    super.putNextEntry(theEntry, manifestString.toString().getBytes());

    // Close output stream to the zip file.
    super.closeOutput();
  }

  /**
   * Constructor for when the Configuration Unit file is being read.
   */
  public ConfigurationUnitZipFile(File theCFUInputFile) throws IOException
  {
    // Only the input side is opened, so the output methods cannot be used on an instance made this
    // way.
    super (ProcessZipFile.INPUT_MODE, theCFUInputFile);
  }

  /**
   * Return the name of the plug-in file.  The name of the plug-in can be 
   * different from the filename because the filename has had any invalid
   * characters replaced (like ()'d ), whereas the name of the plug-in for the
   * repository won't have the invalids replaced.  Within here we read
   * extract the name from the ConfigurationUnitManifest.mft.  It will be
   * found on the "plug_in_tree_model" field.  The returned name should not
   * have the layout extension in it.  So check to see if it is there,
   * and if so remove it.
   */
  // If the key "plug_in_tree_model" is not there, an InvalidUnitException is thrown.
  public String getName() throws IOException, InvalidUnitException
  {
    // get the Manifest
    HashMap manifest = getManifest();

    // Do a check to see if this file is a proper Configuration Unit File.  If it
    // is not, throw an InvalidUnitException
    if (!manifest.containsKey("plug_in_tree_model"))
    {
      // Without this key the file is not treated as a Configuration Unit.
      throw new InvalidUnitException(Translations.getString("REPOSITORY_1"));
    }

    // return the name
    String name = (String)manifest.get("plug_in_tree_model");

    // The name is cut at the first occurrence of the extension, wherever it appears, not only at
    // the end.
    int index = name.indexOf(RepositoryProcess.LAYOUT_FILE_EXTENSION);
    if (index != -1)
    {
      return name.substring(0, index);
    }
    else
    {
      return name;
    }           
  }

  /**
   * Extract a HashMap from this object that represents a Configuration Unit Manifest.  This will
   * follow the format represented inside of the Configuration Unit file type.
   */
  private HashMap getManifest() throws IOException
  {
    // HashMap to return
    HashMap manifest = new HashMap();

    // Take the name and throw it into a ZipEntry so that the data contained within it
    // may be extracted.
    ZipEntry manifestEntry = new ZipEntry("ConfigurationUnitManifest.mft");

    // Read the data and store it into a byte[]
    byte[] manifestBytes = super.getContentsOfZipEntry(manifestEntry);

    // cast it to a string
    String manifestString = new String(manifestBytes);

    // Tokenize the resulting string based on the detected line terminator on the system.
    StringTokenizer theTokenizer = new StringTokenizer(manifestString, System.getProperty("line.separator"), false);
    // StringTokenizer treats each character of the separator as a delimiter and skips empty
    // tokens. So "\r\n" pairs and blank lines never produce empty lines.
    while (theTokenizer.hasMoreTokens())
    {
      String theLine = theTokenizer.nextToken();

      // Put it in to another StringTokenizer
      StringTokenizer lineTokenizer = new StringTokenizer(theLine, "@", false);

      // a valid line should break up into exactly two tokens
      if (lineTokenizer.countTokens() != 2)
      {
        // For example "a@b@c" gives three tokens and "key@" gives one; both lines are dropped
        // silently.
        continue;
      }

      // A repeated key keeps the value of its last line.
      manifest.put(lineTokenizer.nextToken(), lineTokenizer.nextToken());
    }

    return manifest;
  }

  /**
   * This will take a Configuration Unit file and output it's contents utilizing the given arguments.
   * @param destinationDirectoryName -- directory where this will live
   * @param processModelName -- name of the model that this represented.
   */
  public void unpackCFU(String destinationDirectoryName, String processModelName) throws IOException
  {
    // File name for the file that represents the Configuration Unit Manifest
    String manifestFileName = "ConfigurationUnitManifest.mft";

    // Create the name of the model file that is contained here.
    processModelName += RepositoryProcess.LAYOUT_FILE_EXTENSION;

    // Make sure that the destination directory ends with "File.separator"
    if (!destinationDirectoryName.endsWith(File.separator))
    {
      // Lets entry names be appended directly to the directory path.
      destinationDirectoryName += File.separator;
    }

    // Go through and un-zip each file
    Enumeration entryEnum = super.getEntries();
    // The manifest check is an exact name match, so only a manifest at the archive root is
    // skipped.
    while (entryEnum.hasMoreElements())
    {
      // Pull the next entry
      ZipEntry theEntry = (ZipEntry)entryEnum.nextElement();

      // Just to ensure uniformity, call format path when getting ZipEntry
      String entryName = CommonFunctions.formatPath(theEntry.getName());

      // This is the Manifest -- don't copy to the file.
      if (entryName.equals(manifestFileName))
      {
        continue;
      }

      // This is the Plug-in Layout file, ensure that it is stored in
      // the parent of the destination directory
      else if (entryName.endsWith(processModelName))
      {
        // This matches any entry whose name ends with the model name plus extension. Such an entry
        // is written under the parent of the destination directory, keeping its full entry path,
        // so it lands next to the destination rather than inside it.
        File originalDirectory = new File(destinationDirectoryName);
        String parentDirectory = originalDirectory.getParent();
        if (!parentDirectory.endsWith(File.separator))
        {
          parentDirectory += File.separator;
        }

        // Checked before anything is read or any directory is made. An entry that resolves outside
        // the parent, for example through "..", stops the unpack with an IOException. Entries
        // already written stay on disk.
        checkEntryLocation(parentDirectory, entryName);

        // extract byte[]
        byte[] fileContents = super.getContentsOfZipEntry(theEntry);

        // after the directory tree has been made, write the new file
        super.ensurePathExists(parentDirectory, entryName);
        super.writeFile(fileContents, parentDirectory + entryName);
      }

      // Ah, yeah, it is a regular file
      else
      {
        // Same containment check as above, against the destination directory itself.
        checkEntryLocation(destinationDirectoryName, entryName);

        // extract byte[]
        byte[] fileContents = super.getContentsOfZipEntry(theEntry);
        
        // After the directory tree has been made, write the new (un-Zipped) file.
        super.ensurePathExists(destinationDirectoryName, entryName);
        String theName = destinationDirectoryName + entryName;
        super.writeFile(fileContents, destinationDirectoryName + entryName);
      }
    }
  }

  /**
   * This will create a zip entry for a specific file from the library
   * that will be written to the zip file.  It needs to be given a hint
   * at how the file needs to be formatted.
   */
  public ZipEntry getZipEntryForFile(File theFile, String libraryRoot) throws IOException
  {
    // We need to get the index previous to the library root, plus the rootPath name.  So
    // get the index of the root path, then at that + path.length it'll be at the file separator
    // for the root name.  That can then be used to do the substring.
    int index = theFile.getAbsolutePath().indexOf(libraryRoot);
    // The entry name is whatever follows the first occurrence of libraryRoot in the absolute path.
    // For example, root "/lib" and file "/lib/a/b.html" give "/a/b.html", with the leading
    // separator kept unless the root ends with one.
    String relPath = theFile.getAbsolutePath().substring(index + libraryRoot.length());
    ZipEntry theEntry = new ZipEntry(relPath);

    return theEntry;
  }

  /**
   * Make sure that the given entry resolves to a location inside of the given directory.
   */
  private static void checkEntryLocation(String baseDirectory, String entryName) throws IOException
  {
    // Canonical paths resolve ".." and symbolic links, so the comparison is made on the real
    // locations.
    String base = new File(baseDirectory).getCanonicalPath();
    String target = new File(baseDirectory + entryName).getCanonicalPath();
    // Appending the separator keeps a sibling such as "/dest2" from passing as inside "/dest". A
    // target equal to the base itself is also rejected.
    String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
    if (!target.startsWith(basePrefix))
    {
      throw new IOException("Entry is outside of the destination directory: " + entryName);
    }
  }

  /**
   * Only valid for instances opened for reading.
   */
  public void closeCFU() throws IOException
  {
    // Just close the input from the zip file.
    super.closeInput();
  }
}
