package com.bravoria.rpw.repository;

import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An instance of RepositoryProcess represents a process being stored in the repository.  Instances of RepositoryProcess
 * can be used to manipulate the ContentLibrary, Layout and Process Model objects associated with the Process.
 *
 */
public class RepositoryProcess
{
    private String processRoot;
    private String processName;

    public static String LAYOUT_DIRECTORY = "layout";
    public static String LAYOUT_FILE_EXTENSION = ".layout";


     /**
      * Creates a new RepositoryProcess object.  Note that the constructor is only public to 
      * avoid package dependencies, however, RepositoryProcess objects are created internally 
      * to the Repository and their process folder names are known only by the Repository.  
      * Therefore, no Repository clients can create a RepositoryProcess that will point to a valid 
      * process in use by the Repository.
      *
      * @param directory the Repository directory in which this Process is stored.
      * @param name the name of the Process
      */
    public RepositoryProcess(String directory, String name)
    {
        // make sure the process root ends with a separator
        if (directory.endsWith(File.separator))
        {
            // processRoot always ends with a separator, so child paths are built by concatenation,
            // e.g. "repo/p1" becomes "repo/p1/" and the library "repo/p1/content_library".
            processRoot = directory;
        }
        else
        {
            processRoot = directory + File.separator;
        }
        processName = name;
    }


    /**
     * Returns the Process' Content Library
     * 
     * @return the Process' Content Library
     * @exception FileNotFoundException is thrown if the Content Library doesn't exist.
     */
    public ContentLibrary getContentLibrary() throws FileNotFoundException
    {
         String dirName = processRoot + "content_library";

         File directory = new File(dirName);
         if (!directory.exists())
	{
             throw new FileNotFoundException();
	}

         return new ContentLibrary(dirName);
    }

    
    /**
     * Stores the provided Base Layout into the Process layout folder.
     * 
     * @param layout the Layout to store in the Process layout folder.
     * @param layoutName the name of the layout file, without extension.
     * @exception FileNotFoundException is thrown if the directory and filename are not valid.
     * @exception IOException is a general exception thrown if the layout cannot be written to the directory.
     */
    public void putBaseLayout(Layout layout, String layoutName) throws FileNotFoundException, IOException
    {
        // e.g. layoutName "base" gives processRoot + "layout" + separator + "base.layout".
        String fileName = processRoot + LAYOUT_DIRECTORY + File.separator + layoutName + LAYOUT_FILE_EXTENSION;

        File directory = new File(processRoot + LAYOUT_DIRECTORY);
        if (!directory.exists())
	{
            // Creates missing parent folders too; if creation fails, the stream below throws
            // FileNotFoundException.
            directory.mkdirs();
	}

        // An existing file of the same name is overwritten. A name differing only in case creates
        // a second file on a case-sensitive file system, and getLayout then fails.
        FileOutputStream fos = new FileOutputStream(fileName);
        ObjectOutputStream oos = new ObjectOutputStream(fos);

        oos.writeObject(layout);

        fos.close();
        oos.close();
    }


    /**
     * Returns the Process Base Layout - there should only be a single Layout in the
     * Process' layout folder.
     * 
     * @return the Process Base Layout
     * @exception FileNotFoundException is thrown if the layout file is not to be found in the Process layout folder.
     * @exception IOException a general IO exception if there was a problem reading from the layout folder. 
     * Also thrown if there is not exactly one file in the layout directory.
     * @exception ClassNotFoundException a general execption thrown if there was a problem instantiating the object.
     */
    public Layout getLayout() throws FileNotFoundException, IOException, ClassNotFoundException
    {
        String layoutDirectory = processRoot + LAYOUT_DIRECTORY + File.separator;
        File layoutFolder = new File(layoutDirectory);
        // list returns null when the folder is missing or cannot be read.
        String possibleLayouts[] = layoutFolder.list();

        // Unless there is exactly one file here, an error is returned.
        // We take the base layout name here....
        if (possibleLayouts == null || possibleLayouts.length != 1)
	{
             throw new IOException(Translations.getString("REPOSITORY_6"));
	}
        // The name comes from the listing itself, so the lookup returns that same entry.
        String fileName = getCaseInsensitiveLayoutName(layoutDirectory, possibleLayouts[0]);
        File layoutFile = new File(fileName);
        if (!layoutFile.exists())
	{
            throw new FileNotFoundException(fileName);
	}

        // create the packaged object
        FileInputStream fis = new FileInputStream(layoutFile);
        ObjectInputStream ois = new ObjectInputStream(fis);
        // The cast throws ClassCastException if the file holds another type.
        Layout layout = (Layout) ois.readObject();

        fis.close();
        ois.close();

        return layout;
    }

    /**
     * Deletes the layout file with the given name from the Process' layout
     * folder, if it exists.
     * 
     * @param processName the name of the layout to delete.
     */
    public void deleteLayout(String processName)
    {
        // Use the LayoutName for the filename to delete
        String layoutDirectory = processRoot + LAYOUT_DIRECTORY + File.separator;
        // This parameter hides the processName field; it holds the layout name.
        String layoutFileName = processName + LAYOUT_FILE_EXTENSION;
        String fileName = getCaseInsensitiveLayoutName(layoutDirectory, layoutFileName);
        File ourFile = new File(fileName);
        if (ourFile.exists())
        {
            ourFile.delete();
        }
    }


    /**
      * Delete the complete process directory.
      */
    public void delete() throws IOException
    {
        File theFile = new File(processRoot);
        CommonFunctions.deleteFiles(theFile, true);
    }

    public String getName()
    {
        return processName;
    }

    /**
     * Returns the path of the file in the given directory whose name matches
     * the given name ignoring case, or the given name if none matches.
     */
    public String getCaseInsensitiveLayoutName(String layoutDirName, String layoutName)
    {
        File layoutFolder = new File(layoutDirName);
        String possibleLayouts[] = layoutFolder.list();

        if (possibleLayouts != null)
        {
            for (int i = 0; i < possibleLayouts.length; i++)
            {
                String aName = possibleLayouts[i];
                // If several entries differ only in case, the first in listing order wins.
                if (aName.equalsIgnoreCase(layoutName))
                {
                    // layoutDirName is joined directly, so it must end with a separator; both
                    // callers pass one that does.
                    return layoutDirName + aName;
                }
            }
        }

        // This fallback path may not exist; callers check exists() before using it.
        return layoutDirName + layoutName;
    }

    public static class DuplicateProcessModelException extends Exception
    {
    }
}
