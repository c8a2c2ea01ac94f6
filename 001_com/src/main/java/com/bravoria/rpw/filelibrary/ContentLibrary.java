package com.bravoria.rpw.filelibrary;

import com.bravoria.rpw.configuration.visitors.RemoveAssociationEndsVisitor;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Library rooted at one directory. Layouts are stored as serialized Layout objects under
 * LAYOUT_DIRECTORY, and other content is collected by walking the directory tree.
 */
public class ContentLibrary
{
    private String libraryRoot;
    /**
     * getLibraryFiles clears and refills this same list and returns it, so a collection returned
     * earlier changes when the method is called again.
     */
    private ArrayList allFiles = new ArrayList();
    
    public static String LAYOUT_DIRECTORY = "layout"; 
    private static String TEMPLATE_DIRECTORY = "rpw" + File.separator + 
														"templates" + 
														File.separator ; 
    private static String ICON_DIRECTORY = "rpw" + File.separator + 
														"icons" + 
														File.separator ; 
    
    public static String LAYOUT_FILE_EXTENSION = ".layout";

    
    public ContentLibrary(String atLibraryRoot)
    {
        // The root is kept with a trailing separator so subdirectory names can be appended
        // directly. For example, "/lib" becomes "/lib/" and "/lib/" stays as is. A null root
        // throws here.
        if (!atLibraryRoot.endsWith(File.separator))
		{
			libraryRoot = atLibraryRoot + File.separator;
		}
		else
		{
			libraryRoot = atLibraryRoot;
		}
    }
    
	/**
	 * Persist the current layout into the specified file.
	 * @param layout The Layout to persist to disk.
	 * @param layoutName The name of the file to write the layout to.
	 * @throws FileNotFoundException Thrown if the library path is invalid.
	 * @throws IOException Thrown if a critical error occurs that interferes with the finish of the save layout.
	 */
	public void putLayout(Layout layout, String layoutName) throws FileNotFoundException, IOException
	{
		String layoutDirectory;
		String fileName;
	    
		layoutDirectory = libraryRoot + ContentLibrary.LAYOUT_DIRECTORY + File.separator;
		
		fileName = layoutDirectory + File.separator + layoutName + LAYOUT_FILE_EXTENSION;
		
		File directory = new File(layoutDirectory);
		
		// The result of mkdirs is not checked. If the directory cannot be created, the
		// FileOutputStream below throws FileNotFoundException.
		if(!directory.exists())
		{
		    directory.mkdirs();
		}
		
		FileOutputStream fos = new FileOutputStream( fileName ); 
		ObjectOutputStream oos = new ObjectOutputStream( fos ); 
		oos.writeObject( layout ); 
		fos.close();
		oos.close();
	}
	
	/**
	 * Check if the specified layout file (or name) can be written to.
	 * @param layoutName The layout to check.
	 * @return boolean True if the layout can be written to.
	 */
	public boolean isLayoutWriteable(String layoutName)
	{
		String layoutDirectory = libraryRoot + ContentLibrary.LAYOUT_DIRECTORY +  File.separator;
		String fileName = layoutDirectory + File.separator + layoutName + LAYOUT_FILE_EXTENSION;
		File theFile = new File(fileName);
		// A layout that does not exist yet counts as writeable, since saving creates it.
		if (!theFile.exists())
		{
			return true;
		}
		else
		{
			return theFile.canWrite();
		}
	}
	
	/**
	 * Return true if the specified layout already exists.
	 * @param layoutName The name of the layout to search for.
	 * @return boolean True if the specified layout already exists.
	 */
	public boolean hasLayout(String layoutName)
	{
		String layoutDirectory = libraryRoot + ContentLibrary.LAYOUT_DIRECTORY +  File.separator;
		String fileName = layoutDirectory + File.separator + layoutName + LAYOUT_FILE_EXTENSION;
		File layoutFile = new File(fileName);
		return layoutFile.exists();
	}
    /**
     * Get the specified Layout file by name. 
     * @param layoutName The name of the layout to be retrieved.
     * @return The requested Layout. 
     * @throws FileNotFoundException Thrown if the library path is invalid.
     * @throws IOException Thrown if a critical error occurs that interferes with the finish of the save layout.
     * @throws ClassNotFoundException Thrown if the persisted layout is not of type "Layout".
     */
    public Layout getLayout(String layoutName) throws FileNotFoundException, IOException, ClassNotFoundException
	{
		String layoutDirectory = null;
		String fileName = null;

		layoutDirectory = libraryRoot + ContentLibrary.LAYOUT_DIRECTORY + File.separator;

		fileName = layoutDirectory + layoutName + LAYOUT_FILE_EXTENSION;

		File layoutFile = new File(fileName);
		// Checking first makes a missing layout report the full path that was looked for.
		if (!layoutFile.exists())
		{
		    throw new FileNotFoundException(fileName);
		}

		FileInputStream fis = new FileInputStream(layoutFile);
		ObjectInputStream ois = new ObjectInputStream(fis);
		Layout layout = (Layout) ois.readObject();
		fis.close();
		ois.close();
		// Every layout read from disk passes through RemoveAssociationEndsVisitor before the
		// caller sees it.
		layout.acceptVisitor(new RemoveAssociationEndsVisitor());

		return(layout);			
	}
    
    public FileTypeRegistry getFileTypeRegistry()
    {
        return FileTypeRegistry.getHandle();
    }
    
    /**
     * Returns every regular file under the root and skips layout directories. If the root does not
     * exist, the list comes back empty.
     */
    public Collection getLibraryFiles()
    {
        if(allFiles.size() != 0)        
        {
            Iterator theIter = allFiles.iterator();
            while(theIter.hasNext())
            {
                theIter.next();
                theIter.remove();
            }
        }

        File theFile = new File(libraryRoot);
        if(theFile.exists())
            getAllContentFiles(theFile);
        
        return allFiles;        
    }
    
    private void getAllContentFiles(File theFile)
    {          
        File[] theSubFileList = theFile.listFiles();
        
        for(int i=0; i<theSubFileList.length; i++)
        {
            File theSubFile = theSubFileList[i];
            
            if(theSubFile.isFile())
                allFiles.add(theSubFile);
            else if(!theSubFile.getAbsolutePath().endsWith(LAYOUT_DIRECTORY))
                getAllContentFiles(theSubFile);  
        }
    }
    
    public void deleteAllFiles() throws IOException
    {
        CommonFunctions.deleteFiles( new File(libraryRoot), true );
    }

    public String getDirectoryPath()
    {
        return this.libraryRoot;
    }
    
    public void setDirectoryPath( String pPath )
    {
        // The path is stored as given. Unlike the constructor, this does not add a trailing
        // separator, and the getters below append subdirectory names directly to it.
        this.libraryRoot = pPath;
    }

    public String getTemplateDirectory()
    {
        if ( this.libraryRoot == null )
        {		
			return null;
		}
        // TEMPLATE_DIRECTORY already ends with a separator, so the root "/lib/" gives
        // "/lib/rpw/templates/".
        return this.libraryRoot + TEMPLATE_DIRECTORY;
    }

    public String getLayoutDirectory()
    {
        if ( this.libraryRoot == null )
        {
			return null;
		}
        return this.libraryRoot + LAYOUT_DIRECTORY + File.separator ;
    }

    public String getIconLibraryDirectory()
    {
        if ( this.libraryRoot == null )
        {
			return null;
		}
        return this.libraryRoot + ICON_DIRECTORY;
    }

    public Collection getAllLayouts()
    {
		java.util.List layoutList = new java.util.ArrayList();
		String theLayoutDirectory = this.libraryRoot + LAYOUT_DIRECTORY + File.separator;
		File theLayoutFile = new File(theLayoutDirectory);
		String[] fileList = theLayoutFile.list();
		
		// list() returns null when the directory is missing or unreadable, and then the result is
		// an empty list.
		if(fileList == null)
		    return layoutList;
		else
		{
			for(int i=0; i<fileList.length; ++i)
			{
				String possibleLayout = theLayoutDirectory  + fileList[i];
				if(possibleLayout.endsWith(LAYOUT_FILE_EXTENSION))
					layoutList.add(fileList[i]);
			}
			
			return(layoutList);
		}
    }
}
