package com.bravoria.rpw.utilities;

import com.bravoria.rpw.filemanagement.FileCollection;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/** Base class for copying the files of a FileCollection to an output
 * directory. Subclasses implement copyFiles().
 */
public abstract class NewCopyManager 
{
    /** The buffer size  that is allocated to read in bytes from the streams, for performance reasons. */
    private static final int BYTECOPY_BUFFER_SIZE = 500000;

    // The file collection to copy
    protected FileCollection theCollection;
    
    /** This variable is used to decide weather the presentation name stored in the 
     * ideTree object needs to be stored in a local cache within each StoredFile object.
	 */
    protected boolean cachePresentationName = true;
    
    /** Constructor
     * Creates new NewCopyManager for the given file collection
     * @param myCol FileCollection
     */
    public NewCopyManager(FileCollection myCol)
    {
        this.theCollection = myCol;
    }
    
    /**
	 * This method allows the Calling class to control whether or not the
	 * associated presentation names (from the IdeTree object) are to be used
	 * for constructing the relative path for a stored file, or use just the
	 * source path relative to the design dir. The direct setting of this
	 * variable obviates the need to run the same set of comparisons for all
	 * files when processing a FileCollection. Note that if this is not set
	 * explicitly, then associated presentation names will be used
	 * 
	 * @param pValue boolean - true will use the naems if found in the IdeTree
	 *            object, false will use the source path relative to the design
	 *            dir.
	 */
    public void setCachePresentationName(boolean pValue)
    {
        // When this is never called, the field keeps its default of true.
        this.cachePresentationName = pValue;
    }
    
    /**
     * Sets the file collection to copy.
     *
     * @param pFiles FileCollection The file collection.
     */
    public void setFileCollection(FileCollection pFiles)
    {
        // Replaces the collection that the next copyFiles call will use.
        this.theCollection = pFiles;
    }
    
    /** This function deletes the files in a folder
     *  recursively.
	 *  @param  theFile File object.
	 */
    public static void deleteFiles( File theFile) throws IOException
    {
        // Delegates to CommonFunctions; behaviour and exceptions are those of that method.
        CommonFunctions.deleteFiles(theFile);
    }
    
    /**  This function is used to recursively copy the contents
     * of the source directory to the target directory.
     */
    public static void FolderCopy(String pSource, String pTarget) throws IOException
    {
        // Delegates to CommonFunctions; behaviour and exceptions are those of that method.
        CommonFunctions.FolderCopy(pSource,pTarget);
    }
    
    /**
     * This function copies a file to its current target file.
     */
    public static boolean byteFileCopy( String SourceFile, String TargetFile)
    {
        // Delegates to CommonFunctions and returns its result unchanged.
        return CommonFunctions.byteFileCopy(SourceFile, TargetFile);
    }

    /**
     * Subclasses copy theCollection, which may have been replaced by setFileCollection since
     * construction.
     */
    public abstract void copyFiles(String pOutputDir, Hashtable pThemes, RPWProgressMonitor pMonitor, MessageListModel pMessages) throws CopyManagerException, IOException;
}
