package com.bravoria.rpw.filemanagement;

import com.bravoria.rpw.html.PresentationName;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.modelingspace.ModelElement;
import com.bravoria.rpw.modelingspace.ModelElementAssessmentRemark;
import com.bravoria.rpw.modelingspace.ModelElementType;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** <b>Functional description:</b><br>
 *   This is a collection of StoredFiles.  It enables the convenient serialization
 *   of process pieces that have an association with multiple files.
*/

public class FileCollection implements Serializable {

    
    /**
     *  This is the collection of StoredFile instances.
     */
    protected Vector myFiles = new Vector();
    /**
     * Null until setLibraryRoot is called. Every StoredFile without an override resolves against
     * this value when asked, so changing it moves all such files at once.
     */
    private String defaultLibraryRoot = null;
    
    /**
     *  A StoredFile is an encapsulated, serialized representation of an file visualization.  It allows retrieval of information
     *  saved for a file, such as its Type, Name, Path, and Library Root.
     */
    public class StoredFile implements Serializable     {
	/**
	 * As an inner class, each StoredFile keeps a reference to the collection that created it.
	 * Serializing a StoredFile therefore carries that collection along, and getLibraryRoot reads
	 * that collection's default.
	 */
	private String fileType;
	private String fileName;
	private String filePath;
	private boolean suppressesFile;

	/**
	 * Null means the file follows the owning collection's default root. hasOverrideLibraryRoot
	 * tests exactly this.
	 */
	private String overrideLibraryRoot = null;
	/**
	 * Cache filled by the first successful retrievePresentationName. Once filled, the HTML file is
	 * not read again.
	 */
	private String presentationName = null;

	/**
	 *  A Constructor.
	 */
	public StoredFile(String ofType, String withName, String atPath)
	{
	    fileType = ofType;
	    fileName = withName;
	    filePath = atPath;
	    // This constructor always creates a non-suppressing entry.
	    suppressesFile = false;
	}

	/**
	 *  A Constructor.
	 */
	public StoredFile(String ofType, String withName, String atPath, boolean suppressesOtherFile)
	{
	    fileType = ofType;
	    fileName = withName;
	    filePath = atPath;
	    suppressesFile = suppressesOtherFile;
	}

	/**
	 *  This method allows retrieval of the Type of the file represented by this instance of StoredFile.
	 */
	public String getFileType()
	{
	    return fileType;
	}

	/**
	 *  This method allows retrieval of the Name of the file represented by this instance of StoredFile.
	 */
	public String getFileName()
	{
	    return fileName;
	}

	/**
	 *  This method allows retrieval of the Path of the file represented by this instance of StoredFile.
	 */
	public String getFilePath()
	{
	    return filePath;
	}

	/**
	 * Maps an internal type name to its UI name, using the descriptors for the element's kind.
	 * Returns null when no descriptor has that name. The file's own fields are not used.
	 */
	public String resolveUIName(ModelElement theElement, String internalName) {
	    FileTypeDescriptor[] theDescriptors = getFileTypeDescriptors(theElement);
	    for (int i=0; i<theDescriptors.length; i++) {
		if (theDescriptors[i].getName().equals(internalName))
		    return theDescriptors[i].getUITypeName();
	    }
	    return null;
	}

	/**
	 * Reverse of resolveUIName: maps a UI name to the internal name, or returns null when none
	 * matches.
	 */
	public String resolveInternalName(ModelElement theElement, String UIName) {
	    FileTypeDescriptor[] theDescriptors = getFileTypeDescriptors(theElement);
	    for (int i=0; i<theDescriptors.length; i++) {
		if (theDescriptors[i].getUITypeName().equals(UIName))
		    return theDescriptors[i].getName();
	    }
	    return null;
	}

	/**
	 *  This method allows the retrieval of the absolute path to the file instance represented by this StoredFile.
	 */
	public String getAbsolutePath()
	{
	    String thePath = getLibraryRoot();
	  
	    // With no override and no default, or with an empty root, the result is null rather than a
	    // path relative to nothing.
	    if (thePath == null || thePath.equals("")) {
		return null;
	    } else {
		// Example: root "C:\lib", path "docs", name "a.htm" gives "C:\lib\docs\a.htm" before
		// formatPath.
		thePath = new StringBuffer(thePath).append(File.separator).append(filePath).append(File.separator).append(fileName).toString();
	    }
	  
	    thePath = CommonFunctions.formatPath(thePath);
	    return thePath;
	}

	/**
	 *  This method allows the retrieval of the relative path to the file instance represented by this StoredFile.
	 */
	public String getRelativePath()
	{
	    String thePath = filePath;
	  
	    // An empty path yields just the file name, "a.htm", instead of one with a leading
	    // separator.
	    if (thePath.equals("")) {
		thePath = fileName;
	    } else {
		thePath = new StringBuffer(thePath).append(File.separator).append(fileName).toString();
	    }
	  
	    thePath = CommonFunctions.formatPath(thePath);
	    return thePath;
	}

	/**
	 *  This method allows the retrieval of the LibraryRoot of this StoredFile, as a String.
	 */
	public String getFormatedLibraryRoot()
	{
	    String thePath = getLibraryRoot();
	    thePath = CommonFunctions.formatPath(thePath);
	    return thePath;
	}

	/**
	 *  This method allows the retrieval of the formatted File Name of this StoredFile, as a String.
	 */
	public String getFormatedFileName()
	{
	    String thePath = fileName;
	    thePath = CommonFunctions.formatPath(thePath);
	    return thePath;
	}

	/**
	 *  This method allows the retrieval of the Suppression flag of this StoredFile, as a boolean.
	 */
	public boolean getSuppressesFile() { return suppressesFile; }

	/**
	 *  This method allows the setting of the Suppression flag of this StoredFile.
	 */
	public void setSuppressesFile(boolean newFlag) { suppressesFile = newFlag; }

	/**
	 *  This method allows the setting of the Library Root associated with this StoredFile.
	 */
	public void setLibraryRoot(String overrideRoot)
	{
	    // The argument is copied with new String, so null throws NullPointerException. Once set,
	    // the override cannot be cleared back to the default through this method.
	    overrideLibraryRoot = new String(overrideRoot);
	}

	/**
	 *  This method allows the setting of the File Type associated with this StoredFile.
	 */
	public void setType(String newType) { fileType = newType; }

	/**
	 *  This method allows the retrieval of the Library Root associated with the file represented by this StoredFile.
	 */
	public String getLibraryRoot()
	{
	    // Falls back to the collection's default root when no override is set
	    if (overrideLibraryRoot == null) {
		return defaultLibraryRoot;
	    } else {
		return overrideLibraryRoot;
	    }
	}

	public boolean hasOverrideLibraryRoot() {
	    if (overrideLibraryRoot == null) {
		return false;
	    } else {
		return true;
	    }
	}

	/**
	 *  This method allows the comparison of two instances of StoredFile.  It takes another StoredFile as the parameter.  It compares each
	 *  of the properties of the incoming StoredFile with the current StoredFile to determine if the instances of StoredFile are the same.
	 */
	public boolean isTheSame(StoredFile otherFile)
	{
	    // Equality covers type, name, path and effective library root. The suppression flag and
	    // cached presentation name are ignored, so a suppressing entry matches the file it
	    // suppresses. A null root on both sides counts as equal.
	    if (this.fileType.equals(otherFile.fileType) &&
		this.fileName.equals(otherFile.fileName) &&
		this.filePath.equals(otherFile.filePath) &&
		(this.getLibraryRoot() == null ? otherFile.getLibraryRoot() == null : this.getLibraryRoot().equals(otherFile.getLibraryRoot()))) {
		return true;
	    } else {
		return false;
	    }
	}

	/**
	 *  This method allows the retrieval of a HTML File's Presentation Name.
	 */

	public String retrievePresentationName() throws FileManagementException
	{
	    if (presentationName == null)   {
		try   {
		  
		    // Unlike getAbsolutePath, a missing root does not return early, and the path is not
		    // passed through formatPath.
		    PresentationName theHTMLFile = new PresentationName(new StringBuffer(String.valueOf(getLibraryRoot())).append(File.separator).append(filePath).append(File.separator).append(fileName).toString());
		    presentationName = theHTMLFile.getPresentationName();
		    if (presentationName == null)   {
			// The cache stays null here, so the next call reads the file again.
			throw new FileManagementException(FileManagementException.NO_PRESENTATION_NAME, getFileName());
		    }
		    return presentationName ;
		}
		catch (RPWHTMLFileException rfe)   {
		    // Any HTML read failure is reported as FILE_NOT_FOUND, carrying the original message.
		    throw new FileManagementException(FileManagementException.FILE_NOT_FOUND, rfe.getMessage());
		}
	    }
	    else   {
		return presentationName;
	    }
	}

	/**
	 * Returns the first descriptor whose name equals this file's type, or null when the array has
	 * none.
	 */
	public FileTypeDescriptor getFileTypeDescriptor(FileTypeDescriptor[] pFileTypes)   {
	    int            idx = 0;

	    for (idx = 0; idx < pFileTypes.length; idx++)   {
		if (pFileTypes[idx].getName().equals(fileType))   {
		    return pFileTypes[idx];
		}		  
	    }
	    return null;
	}


    } // End of StoredFile class
    
    /**
     *  A descriptor is used to identify the kind (type) of files that are stored in a FileCollection.
     */
    public static class FileTypeDescriptor {
	
	/**
	 *  This is the name of the type represented by this FileTypeDescriptor.
	 */
	private String typeName;
	
	
        /**
         *  This is the UI name of the type represented by this FileTypeDescriptor.
         */
	private String uiTypeName;
	
	
	/**
	 *  This indicates whether this FileTypeDescriptor represents a type that can contain multiple files.
	 */
	private boolean multiple;
	
	
	/**
	 *  This indicates whether this FileTypeDescriptor is optional.
	 */
	private boolean optional;
	
	
	/**
	 *  This indicates whether files of the type represented by this FileTypeDescriptor has a record of a Presentation Name
	 */
	private boolean presentationName;
	

	/**
	 *  This indicates whether files of the type represented by this FileTypeDescriptor has a record of a Template File
	 */
	private boolean templateFile;
	
        /**
         *  This indicates whether files of the type represented by this FileTypeDescriptor should be processed during publishing.
         */
	private int processFile;

        /**
         *  This indicates whether files of the type represented by this FileTypeDescriptor should be copied during publishing.
         */
	private int copyFile;

	
	/**
	 *  The constructor.
	 */
	FileTypeDescriptor(String withTypeName, String withUITypeName, boolean acceptsMultiple, boolean isOptional, boolean hasPresentationName, boolean hasTemplateFile) {
	    this.typeName = withTypeName;
	    this.uiTypeName = withUITypeName;
	    this.multiple = acceptsMultiple;
	    this.optional = isOptional;
	    this.presentationName = hasPresentationName;
	    this.templateFile = hasTemplateFile;
	    // The six-argument form always marks files for both processing and copying during
	    // publishing.
	    this.processFile = PROCESS_FILE_DURING_PUBLISHING;
	    this.copyFile = COPY_FILE_DURING_PUBLISHING;
	    
	}

        /**
         *  The constructor.
         */
        FileTypeDescriptor(String withTypeName, String withUITypeName, boolean acceptsMultiple, boolean isOptional,
			   boolean hasPresentationName, boolean hasTemplateFile, int shouldCopyFile, int shouldProcessFile) {
	    this.typeName = withTypeName;
            this.uiTypeName = withUITypeName;
	    this.multiple = acceptsMultiple;
	    this.optional = isOptional;
	    this.presentationName = hasPresentationName;
	    this.templateFile = hasTemplateFile;
            // The parameters come in copy-then-process order. Both are int, so swapped arguments
            // at a call site still compile.
            this.processFile = shouldProcessFile;
            this.copyFile = shouldCopyFile;
	}

	/**
	 *  This method allows retrieval of the Name associated with this descriptor.
	 */
	public String getName() {
	    return this.typeName;
	}

	/**
	 *  This method allows retrieval of the UI Name associated with this descriptor.
	 */
	public String getUITypeName() {
	    return this.uiTypeName;
	}
	
	/**
	 *  This method allows retrieval of the Multiplicity associated with this descriptor.
	 */
	public boolean acceptsMultiple() {
	    return this.multiple;
	}
	
	
	/**
	 *  This method allows retrieval of the Optionality associated with this descriptor.
	 */
	public boolean isOptional() {
	    return this.optional;
	}


	/**
	 *  This method allows retrieval of the Presentation Name flag associated with this descriptor.
	 */
	public boolean hasPresentationName() {
	    return this.presentationName;
	}

	/**
	 *  This method allows retrieval of the Template File flag associated with this descriptor.
	 */
	public boolean hasTemplateFile() {
	    return this.templateFile;
	}
	
	
	/**
	 *  This method allows retrieval of the Process File flag associated with this descriptor.
	 */
	public int shouldProcessFile() {
            return this.processFile;
	}
	
        /**
         *  This method allows retrieval of the Copy File flag associated with this descriptor.
         */
        public int shouldCopyFile() {
            return this.copyFile;
        }

        /**
         *  This method determines if the type name represented by this descriptor matches a type name given as a parameter.
         */
	public boolean equals(String otherDescriptorType) {
	    // This overloads rather than overrides Object.equals: it compares only the type name with
	    // the given string.
	    return this.typeName.equals(otherDescriptorType);
	}
    }

    //
    // Constants
    //

    /**
     *  This provides a mnemonic name for the isOptional parameter of a FileTypeDescriptor constructor.
     */
    public static boolean MANDATORY = false;
    /**
     * These fields are not final, so each use reads the current value.
     */
    public static boolean OPTIONAL = true;

    /**
     *  This provides a mnemonic name for the acceptsMultiple parameter of a FileTypeDescriptor constructor.
     */
    public static boolean SINGLE = false;
    public static boolean MULTIPLE = true;
    
        
    /**
     *  This provides a mnemonic name for the hasPresentationName parameter of a FileTypeDescriptor constructor.
     */
    public static boolean PRESENTATION_NAME = true;
    public static boolean NO_PRESENTATION_NAME = false;

    /**
     *  This provides a mnemonic name for the hasTemplateFile parameter of a FileTypeDescriptor constructor.
     */
    public static boolean HAS_TEMPLATE_FILE = true;
    public static boolean HAS_NO_TEMPLATE_FILE = false;

    /**
     *  This provides a mnemonic name for the indicating that a File should not be copied during publishing
     */
    public static int DO_NOT_COPY_FILE_DURING_PUBLISHING = 0;

    /**
     *  This provides a mnemonic name for the indicating that a File should be copied during publishing
     */
    public static int COPY_FILE_DURING_PUBLISHING = 1;

    /**
     *  This provides a mnemonic name for the indicating that it is not known if a File should be copied during publishing
     */
    public static int UNKNOWN_COPY_FILE = 3;

    /**
     *  This provides a mnemonic name for the indicating that a File should not be processed during publishing
     */
    public static int DO_NOT_PROCESS_FILE_DURING_PUBLISHING = 0;

    /**
     *  This provides a mnemonic name for the indicating that a File should be processed during publishing
     */
    public static int PROCESS_FILE_DURING_PUBLISHING = 1;

    /**
     *  This provides a mnemonic name for the indicating that it is not known if a File should be processed during publishing
     */
    public static int UNKNOWN_PROCESS_FILE = 3;

    /**
     *  This is the abstraction that presents a view on the collection of files.  Such a view may contain one or more files.
     */
    public class FileView {
	
	/**
	 *  This is the StoredFile contained in this FileView.
	 */
	private StoredFile theStoredFile;
	
	
	/**
	 *  This is the constraining FileTypeDescriptor of this FileView.
	 */
	private FileTypeDescriptor theFileTypeDescriptor;
	
	
	/**
	 *  This is the position of this FileView's file in the collection.
	 */
	private Integer pos = null;
	
	/**
	 *  This is the constructor.
	 *  It takes a FileTypeDescriptor as the parameter.
	 */
	public FileView(FileTypeDescriptor theDescriptor) throws DescriptorErrorException {
	    // A FileView stands for exactly one file, so multi-file descriptors are refused; FilesView
	    // handles those.
	    if (theDescriptor.multiple) {
		throw new DescriptorErrorException(FileCollection.this);
	    }
	    
	    // Picks the first entry of the type. Suppressing entries are not skipped here, unlike in
	    // containsType.
	    for (int ix = 0; ix < myFiles.size(); ix++) {
		theStoredFile = (StoredFile)myFiles.elementAt(ix);
		if (theStoredFile.getFileType().equals(theDescriptor.typeName)) {
		    // The index is captured once and is valid only while the collection is unchanged;
		    // deleteFile(FileView) removes by it.
		    pos = new Integer(ix);
		    theFileTypeDescriptor = theDescriptor;
		    break;
		}
	    }
	    
	    // The loop leaves the last examined entry in theStoredFile, so it is cleared before
	    // signalling that no file of the type exists.
	    if (pos == null) {
		theStoredFile = null;
		throw new DescriptorErrorException(FileCollection.this);
	    }
	}
	
        /**
         *  This method allows retrieval of the actual StoredFile contained in this FileView.
         */
	public StoredFile getStoredFile() { return theStoredFile; }

	/**
	 *  This method allows retrieval of the Name of this FileView.
	 */
	public String nameOf() { return theStoredFile.getFileName(); }
	
	
	/**
	 *  This method allows retrieval of the Path of this FileView.
	 */
	public String pathOf() { return theStoredFile.getFilePath(); }
	
	
	/**
	 *  This method allows retrieval of the Library Root associated with this FileView.
	 */
	public String rootOf()   { return theStoredFile.getLibraryRoot(); }
	
	
	/**
	 *  This method allows retrieval of the absolute path of this FileView.
	 */
	public String getAbsolutePath() { return theStoredFile.getAbsolutePath(); }
	
	
	/**
	 *  This method allows retrieval of the location of this FileView in the FileCollection's Vector.
	 */
	private int positionOf() { return pos.intValue(); }
	
	/**
	 *  This method allows retrieval of the File Type of this FileView.
	 */
	private String typeOf()  { return theStoredFile.getFileType(); }

	/**
	 *  This method allows retrieval of the Optionality of this FileView.
	 */
	public boolean isOptional() { return theFileTypeDescriptor.optional; }

	/**
	 *  This method allows retrieval of the Presentation Name flag of this FileView.
	 */
	public boolean hasPresentationName() { return theFileTypeDescriptor.presentationName; }

	
	/**
	 *  This method allows retrieval of the Presentation Name of this FileView.
	 */
	public String getPresentationName() throws FileManagementException   { return theStoredFile.retrievePresentationName(); }

  	
        /**
         *  This method should return the Copy File flag of the file this FileView corresponds to.
         */
	public int shouldCopyFile() { return this.theFileTypeDescriptor.shouldCopyFile(); }

	/**
	 *  This method should return the Process File flag of the file this FileView corresponds to.
	 */
	public int shouldProcessFile() { return this.theFileTypeDescriptor.shouldProcessFile(); }

    }
    
    /**
     *  This is the abstraction that presents a view on the collection of files.  Such a view may contain one or more files.
     */
    public class IndexedFileView {
	
	/**
	 *  This is the StoredFile contained in this FileView.
	 */
	private StoredFile theStoredFile;
	
	
	/**
	 *  This is the position of this view's file in the collection.
	 */
	private int fileIndex = -1;
	
	/**
	 *  This is the constructor.
	 *  It takes the index of the file in the collection as the parameter.
	 */
	public IndexedFileView(int atIndex) throws DescriptorErrorException {
	    
	    // Only the upper bound is checked here. A negative index makes Vector.elementAt throw
	    // ArrayIndexOutOfBoundsException.
	    if (atIndex >= myFiles.size()) {
		throw new DescriptorErrorException(FileCollection.this);
	    }
	    theStoredFile = (StoredFile)myFiles.elementAt(atIndex);
	    fileIndex = atIndex;
	}
	
	/**
	 *  This method allows retrieval of the Name of this FileView.
	 */
	public String nameOf() { return theStoredFile.getFileName(); }
	
	
	/**
	 *  This method allows retrieval of the Path of this FileView.
	 */
	public String pathOf() { return theStoredFile.getFilePath(); }
	
	
	/**
	 *  This method allows retrieval of the Library Root associated with this FileView.
	 */
	public String rootOf()   { return theStoredFile.getLibraryRoot(); }
	
	
	/**
	 *  This method allows retrieval of the Presentation Name of this FileView.
	 */
	public String getPresentationName() throws FileManagementException   { return theStoredFile.retrievePresentationName(); }

	/**
	 *  This method replaces the file of this view with one of the given File Type.
	 */
	public void setType(String newType) {
	    // Builds a replacement rather than changing the shared entry. Name, path and suppression
	    // carry over. The root is copied only when it was an override, so a file on the default
	    // stays on the default. The cached presentation name is not carried over.
	    StoredFile newStoredFile = new StoredFile(newType, theStoredFile.getFileName(), 
			       theStoredFile.getFilePath(), theStoredFile.getSuppressesFile());
	    if (theStoredFile.hasOverrideLibraryRoot()) {
		newStoredFile.setLibraryRoot(theStoredFile.getLibraryRoot());
	    }
	    // Writes to the captured index, so the collection must not have shifted since this view
	    // was built.
	    FileCollection.this.myFiles.setElementAt(newStoredFile, fileIndex);
	    this.theStoredFile = newStoredFile;
	}
	
	/**
	 *  This method removes this FileView infromation from the collection.
	 */
	public void delete() {
	    // Removes the first entry equal by isTheSame, which is not necessarily the one at
	    // fileIndex. The view holds no file afterwards.
	    FileCollection.this.deleteFile(theStoredFile);
	    fileIndex = -1;
	    theStoredFile = null;
	}
    }
    
    
    /**
     *  This is the abstraction that presents a view on the files contained in the collection.
     *  Such a view may constrain its visibility to a particular kind of file and thus contain one or more instances of that kind of file.
     */
    public class FilesView {
	FileTypeDescriptor viewedFileType;
	
	public FilesView(FileTypeDescriptor theDescriptor) throws DescriptorErrorException {
	    // FilesView is the counterpart of FileView and accepts only multi-file descriptors.
	    if (!theDescriptor.multiple) {
		throw new DescriptorErrorException(FileCollection.this);
	    }
	    this.viewedFileType = theDescriptor;
	}
	
	
	private class Enum implements Enumeration {
	    private Vector allElements = new Vector();
	    private Enumeration elementsEnum;
	    
	    /**
	     * The matching entries are copied when the enumeration is created. Later additions and
	     * removals are not seen, and suppressing entries are included.
	     */
	    public Enum() {
		for (int ix = 0; ix < myFiles.size(); ix++) {
		    if (isRightType((StoredFile)myFiles.elementAt(ix))) {
			this.allElements.add(myFiles.elementAt(ix));
		    }
		}
		
		this.elementsEnum = this.allElements.elements();
	    }
	    
	    
	    private boolean isRightType(StoredFile theFile) {
		return theFile.getFileType().equals(viewedFileType.typeName);
	    }
	    
	    
	    public boolean hasMoreElements() {
		return this.elementsEnum.hasMoreElements();
	    }
	    
	    
	    public Object nextElement() {
		return this.elementsEnum.nextElement();
	    }
	}
	
	public Enumeration fileEnum() {
	    return new Enum();
	}
	
	
	/**
	 * Only a cast; anything other than a StoredFile throws ClassCastException.
	 */
	public StoredFile fileOf(Object anonymousObject) {
	    return (StoredFile)anonymousObject;
	}
    }
    
    
    /**
     *  Exception thrown if the collection already contains the file being added
     */
    public static class DuplicateFileException extends Exception {
	private final FileCollection collection;
	
	
	public DuplicateFileException(FileCollection collection) {
	    this.collection = collection;
	}
    }
    
    /**
     *  Exception thrown when a FileView is created on a descriptor with multiplicity
     *  Exception thrown when a FilesView is created on a descriptor without multiplicity
     */
    public static class DescriptorErrorException extends Exception {
	private final FileCollection collection;
	
	
	public DescriptorErrorException(FileCollection collection) {
	    this.collection = collection;
	}
    }
    
    
    /**
     *  Adds the file unless an equal file is already in the collection.
     */
    private void addFile(StoredFile newFile) throws DuplicateFileException {
	// Duplicates are defined by isTheSame, so a suppressing and a non-suppressing entry for the
	// same file cannot both be added. The check runs before anything is stored.
	StoredFile storedFile;
	
	for (int ix = 0; ix < myFiles.size(); ix++) {
	    storedFile = (StoredFile)myFiles.elementAt(ix);
	    if (storedFile.isTheSame(newFile)) {
		throw new DuplicateFileException(this);
	    }
	}
	
	myFiles.addElement(newFile);
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public void addFile(String withTypeName, String withName, String withRelativePath, boolean suppressedFile) throws DuplicateFileException {
	// No override root is set, so the file follows the collection's default.
	addFile(new StoredFile(withTypeName, withName, withRelativePath, suppressedFile));
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public void addFile(String withTypeName, String withName, String withRelativePath, String inRoot) throws DuplicateFileException {
	// inRoot must not be null, because setLibraryRoot copies it.
	StoredFile newFile = new StoredFile(withTypeName, withName, withRelativePath, false);
	newFile.setLibraryRoot(inRoot);
	
	addFile(newFile);
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public void addFile(String withTypeName, String withName, String withRelativePath, String inRoot, boolean suppression) throws DuplicateFileException {
	StoredFile newFile = new StoredFile(withTypeName, withName, withRelativePath, suppression);
	newFile.setLibraryRoot(inRoot);
	
	addFile(newFile);
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public void addFile(String withTypeName, String withName, String withRelativePath) throws DuplicateFileException {
	StoredFile newFile = new StoredFile(withTypeName, withName, withRelativePath, false);
	
	addFile(newFile);
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public void deleteFile(FileView theFileView) {
	// Valid only if the collection has not changed since the view was created.
	myFiles.removeElementAt(theFileView.positionOf());
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public void deleteFile(StoredFile theFile) {
	StoredFile tmpStoredFile;
	
	// Only the first equal entry is removed.
	for (int ix = 0; ix < myFiles.size(); ix++) {
	    tmpStoredFile = (StoredFile)myFiles.elementAt(ix);
	    if (tmpStoredFile.isTheSame(theFile)) {
		myFiles.removeElementAt(ix);
		break;
	    }
	}
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public Enumeration fileEnum() {
	// The enumeration walks the live Vector. Adding or removing files while it is in use can skip
	// or repeat elements.
	return myFiles.elements();
    }
    
    
    /**
     *  This is used by classes outside of this package
     */
    public int numberOfFiles() {
	return myFiles.size();
    }
    
    
    /**
     *  This sets the default library root of files in this collection, rather than setting a library root on every StoredFile.
     */
    public void setLibraryRoot(String theRoot) {
	defaultLibraryRoot = theRoot;
    }


    /**
     *  This returns the default library root of files in this collection.
     */
    public String getLibraryRoot() {
	return defaultLibraryRoot;
    }

    
    /**
     *  Returns an array of FileTypeDescriptors, based on the process piece type.
     */
    public static FileTypeDescriptor[] getFileTypeDescriptors(ModelElement forElement) {
	// The checks are tried in order and the first match wins. Interface elements of the first
	// three kinds fall through to the operation type checks.
	ModelElementType elementType = new ModelElementType(forElement);
	
	if (elementType.isDiscipline() && (!elementType.isInterface())) {
	    return WorkflowFileTypes.getSupportedFileTypes();
	} else if (elementType.isArtifact() && (!elementType.isInterface())) {
	    return ArtifactFileTypes.getSupportedFileTypes();
	} else if (elementType.isProcess() && (!elementType.isInterface())) {
	    return ProcessFileTypes.getSupportedFileTypes();
	} else if (elementType.getOperationType() == 11) {
	    return ActivityFileTypes.getSupportedFileTypes();
	} else if (elementType.getOperationType() == 15) {
	    return PhaseFileTypes.getSupportedFileTypes();
	} else {
	    return StandardFileTypes.getSupportedFileTypes();
	}
    }
    
    
    /**
     *  Checks to comply that the collection includes files of the specified file type.
     */
    public boolean containsType(FileTypeDescriptor theDescriptor) {
	
	StoredFile theStoredFile;
	for (int ix = 0; ix < myFiles.size(); ix++) {
	    theStoredFile = (StoredFile)myFiles.elementAt(ix);
	    // Suppressing entries do not count as presence of the type.
	    if (!theStoredFile.getSuppressesFile()) {
		if (theStoredFile.getFileType().equals(theDescriptor.typeName)) {
		    return true;
		}
	    }
	}
	
	return false;
    }
    
    public void assessCollection(FileTypeDescriptor[] fileTypes,
				 ModelElement enclosingElement, Assessment assessment) {
	// First pass: each mandatory type needs at least one non-suppressed file. Second pass: a
	// single-file type with two non-suppressed files gets one remark, while suppressed entries are
	// not counted.
	for (int i = 1; i <= fileTypes.length; i++) {
	    FileTypeDescriptor fileType = fileTypes[i-1];
	    if (!fileType.isOptional()) {
		if (!this.containsType(fileType)) {
		    ModelElementAssessmentRemark remark = new ModelElementAssessmentRemark(enclosingElement, new StringBuffer("  is missing file of type: ").append(fileType.getName()).toString());
		    assessment.addRemark(remark);
		}
	    }
	}

	for (int i = 1; i <= fileTypes.length; i++) {
	    FileTypeDescriptor fileType = fileTypes[i-1];
	    if (!fileType.acceptsMultiple()) {
		int counter = 0;
		Enumeration allFiles = this.fileEnum();
		while (allFiles.hasMoreElements()) {
		    StoredFile thisFile = (StoredFile) allFiles.nextElement();
		    if ((!thisFile.getSuppressesFile()) &&
			(fileType.equals(thisFile.getFileType())))
			counter++;
		}
		if (counter > 1) {
		    ModelElementAssessmentRemark remark = new ModelElementAssessmentRemark(enclosingElement, new StringBuffer("illegally contains multiple files of type: ").append(fileType.getName()).toString());
		    assessment.addRemark(remark);
		}
	    }
	}
    }


    /**
     * Runs only the multiplicity check of assessCollection; missing mandatory files produce no
     * remark.
     */
    public void validate(FileTypeDescriptor[] fileTypes,
				 ModelElement enclosingElement, Assessment assessment) {
	for (int i = 1; i <= fileTypes.length; i++) {
	    FileTypeDescriptor fileType = fileTypes[i-1];
	    if (!fileType.acceptsMultiple()) {
		int counter = 0;
		Enumeration allFiles = this.fileEnum();
		while (allFiles.hasMoreElements()) {
		    StoredFile thisFile = (StoredFile) allFiles.nextElement();
		    if ((!thisFile.getSuppressesFile()) &&
			(fileType.equals(thisFile.getFileType())))
			counter++;
		}
		if (counter > 1) {
		    ModelElementAssessmentRemark remark = new ModelElementAssessmentRemark(enclosingElement, new StringBuffer("illegally contains multiple files of type: ").append(fileType.getName()).toString());
		    assessment.addRemark(remark);
		}
	    }
	}
    }
    
    /**
     * Merges otherCollection over this one in three ordered steps. First, drop own files that the
     * other suppresses. Second, drop own single-file types that the other also supplies. Third,
     * add the other's non-suppressed files.
     */
    public void superimpose(FileCollection otherCollection, FileTypeDescriptor[] fileTypes) {
	StoredFile thisFile;
	
	// Loop backwards since we're deleting one-by-one
	// Remove files that are overridden; don't actually delete them from the disk!
	for (int fileIx = myFiles.size(); fileIx > 0; fileIx--) {
	    thisFile = (StoredFile) myFiles.elementAt(fileIx-1);
	    // Only an entry that the other collection flags as suppressing, and that matches by
	    // isTheSame, removes the file.
	    if (otherCollection.suppressesFile(thisFile)) {
		deleteFile(thisFile);
	    }
	}
	
	// Remove files that have single cardinality and whose left files are overriden with rigth files
	// Don't actually delete the files from the disk, though!!
	for (int ix = 0; ix < fileTypes.length; ix++) {
	    // Both containsType calls ignore suppressing entries. FileView then removes only the first
	    // own entry of the type.
	    if ((fileTypes[ix].acceptsMultiple() == false) && 
		(otherCollection.containsType(fileTypes[ix])) && 
		(this.containsType(fileTypes[ix]))) {
		// The catch cannot fire: the descriptor is single, and containsType has shown that a file
		// of the type exists.
		try {
		    FileView fileView = new FileView(fileTypes[ix]);
		    deleteFile(fileView);
		} catch (DescriptorErrorException e) { }
	    }
	}
	
	Enumeration otherFilesEnum = otherCollection.fileEnum();
	while (otherFilesEnum.hasMoreElements()) {
	    StoredFile otherFile = (StoredFile) otherFilesEnum.nextElement();
	    if (!otherFile.getSuppressesFile()) {
		try {
		    // check if otherFile's library root points to this collection's
		    String otherFileLibRoot = otherFile.getLibraryRoot();
		    // The StoredFile object itself is added, so it is shared with otherCollection. Without
		    // an override it still resolves against otherCollection's default, so a differing root
		    // is pinned as an override.
		    if (!otherFileLibRoot.equals(defaultLibraryRoot)) {
			otherFile.setLibraryRoot(otherFileLibRoot);
		    }
		    // Files already present by isTheSame are skipped silently.
		    addFile(otherFile);
		}
		catch (DuplicateFileException e) { }
	    }
	}
    }
    
    
    /**
     *  Returns true if a file with the same location and name is contained in the collection and it is suppressed
     */
    private boolean suppressesFile(StoredFile file) {
	StoredFile thisFile;
	
	// The first equal entry decides the result through its suppression flag. No match means not
	// suppressed.
	Enumeration filesEnum = fileEnum();
	while (filesEnum.hasMoreElements()) {
	    thisFile = (StoredFile) filesEnum.nextElement();
	    if (thisFile.isTheSame(file)) {
		return thisFile.getSuppressesFile();
	    }
	}
	
	return false;
    }
    
}
