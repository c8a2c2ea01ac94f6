/*
 * Describes one file by a file-type mark, a file name, a path relative to a library root, and an
 * optional process model name. Absolute locations are resolved through one PathMap held in a
 * static field that all instances share. setPathmap must be called before getAbsolutePath,
 * getFormatedLibraryRoot or getLibraryRoot. A null model name marks a file that belongs to no
 * process model, and getProcessModelName reports it as "".
 */
package com.bravoria.rpw.filelibrary;

import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.Serializable;

/**
 * An object that contains the location of a RUP-related
 * file.
 *
 */

public class FileLocation implements Serializable
{
	/**
	 * A fixed value, so serialized instances are matched by this number rather than by one
	 * computed from the class.
	 */
	static final long serialVersionUID = 3710192519469736344L;
    /**
     * Shared by all instances and, being static, not part of any serialized object. It is null
     * until setPathmap is called.
     */
    private static transient PathMap currentPathmap                     = null;

    private int         fileTypeMark;
    private String      fileName;
    private String      relativePath;
    /**
     * False unless setSuppressesFile changes it. No constructor sets it.
     */
    private boolean     suppressesFile;
    private String      theProcessModelName                             = null;

    /**
     * Only the descriptor's type mark is kept, not the descriptor itself.
     */
    public FileLocation(FileTypeRegistry.FileTypeDescriptor withFileTypeDescriptor, String name, String filePath)
    {
        fileTypeMark    = withFileTypeDescriptor.getTypeMark();
        fileName        = name;
        relativePath    = filePath;
    }

    public static void setPathmap(PathMap newPathmap)
    {
        currentPathmap = newPathmap;
    }

    public FileLocation(FileTypeRegistry.FileTypeDescriptor withFileTypeDescriptor, String name, String filePath, String pProcessModelName)
    {
        fileTypeMark    = withFileTypeDescriptor.getTypeMark();
        fileName        = name;
        relativePath    = filePath;
        theProcessModelName = pProcessModelName;
    }

    public FileLocation(int pFileTypeMark, String name, String filePath)
    {
        fileTypeMark    = pFileTypeMark;
        fileName        = name;
        relativePath    = filePath;
    }

    public FileLocation(int pFileTypeMark, String name, String filePath, String pProcessModelName)
    {
        fileTypeMark    = pFileTypeMark;
        fileName        = name;
        relativePath    = filePath;
        theProcessModelName = pProcessModelName;
    }

    public int getFileTypeMark()
    {
        return fileTypeMark;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getFilePath()
    {
        return relativePath;
    }

    /** Does the file live within a Process Model library? */
    public boolean hasLibraryRoot()
    {
        // Same test as belongsToProcessModel: true only when a model name is set.
        if (theProcessModelName != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /** Does the file live within a Process Model library? */
    public boolean belongsToProcessModel()
    {
        if (theProcessModelName != null) {
            return true;
        }
        else {
            return false;
        }
    }

    public String getAbsolutePath()
    {
        // A null model name is passed through to the PathMap as it is. A null result gives ""
        // instead of a path.
        String thePath = currentPathmap.getLibraryPath(theProcessModelName);
        if ( thePath == null )
        {
			return "";
		}
        // Example: root "/lib", relative path "docs" and name "a.htm" give "/lib/docs/a.htm"
        // before formatPath is applied.
        thePath = thePath + File.separator + relativePath + File.separator + fileName;
        thePath = CommonFunctions.formatPath(thePath);
        return thePath;
    }

    public String getRelativePath()
    {
        String thePath = this.relativePath;
        // An empty relative path gives just the file name. Otherwise "docs" and "a.htm" give
        // "docs" + separator + "a.htm".
        if ( thePath.equals("") )
        {
			thePath = fileName;
		}
        else
        {
			thePath = thePath + File.separator + this.fileName;
		}
        thePath = CommonFunctions.formatPath(thePath);

        // One leading separator is removed, so the result stays relative to the library root.
        if ( thePath.startsWith(File.separator) )
        {
			thePath = thePath.substring(1);
		}

        return thePath;
    }

    public String getFormatedLibraryRoot()
    {
        String thePath = currentPathmap.getLibraryPath(theProcessModelName);
        if ( thePath == null )
        {
			return "";
		}
        thePath = CommonFunctions.formatPath(thePath);
        return thePath;
    }

    public String getFormatedFileName()
    {
        String thePath = this.fileName;
        thePath = CommonFunctions.formatPath(thePath);
        return thePath;
    }

    public boolean getSuppressesFile()
    {
        return this.suppressesFile;
    }

    public void setSuppressesFile( boolean newFlag )
    {
        this.suppressesFile = newFlag;
    }

    public String getLibraryRoot()
    {
        // Same result as getFormatedLibraryRoot, so it also needs the shared PathMap.
        return getFormatedLibraryRoot();
    }

    public String getProcessModelName()
    {
        if (!belongsToProcessModel()) {
            return "";
        }
        else {
            return theProcessModelName;
        }
    }

    public void setProcessModelName(String pModelName)
    {
        theProcessModelName = pModelName;
    }

    public void setFileType(int pFileTypeMark)
	{
		this.fileTypeMark = pFileTypeMark;
	}

	public void setRelativePath(String pRelativePath)
	{
		this.relativePath = pRelativePath;
	}

	public void setFileName(String pName)
	{
		this.fileName = pName;
	}

    public boolean isTheSame( FileLocation otherFileLocation )
    {
		// Compares model name, relative path and file name. Null and "" model names count as equal
		// here. The type mark and the suppress flag are ignored, and no PathMap is needed.
		if( this.getProcessModelName().equals( otherFileLocation.getProcessModelName() ) &&
		    this.getRelativePath().equals( otherFileLocation.getRelativePath() ) &&
            this.getFileName().equals( otherFileLocation.getFileName() ) )
		{
			return true;
		}
		else
		{
			return false;
		}
    }

	public static PathMap getPathMap()
    {
        return currentPathmap;
    }

}
