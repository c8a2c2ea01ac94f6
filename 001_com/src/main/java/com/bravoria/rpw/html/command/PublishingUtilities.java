package com.bravoria.rpw.html.command;

import com.bravoria.rpw.configuration.visitors.RemoveAssociationEndsVisitor;
import com.bravoria.rpw.filemanagement.ActivityFileTypes;
import com.bravoria.rpw.filemanagement.ArtifactFileTypes;
import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.StandardFileTypes;
import com.bravoria.rpw.filemanagement.WorkflowFileTypes;
import com.bravoria.rpw.html.PresentationName;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;

/**
 * Utility functions that make it easier for generators
 * to get information about their subject elements.
 *
 */
public class PublishingUtilities {
	private static final int PATH_DEPTH_MAX = 20;

	/**
	 * Takes a file location and returns the presentation name of that file.
	 */
	static public String getPresentationName(String pPath) {
		String theRtnValue = "";
		// Any RPWHTMLFileException yields an empty string, so callers cannot tell a failure from
		// an empty name.
		try {						
			PresentationName thePName = new PresentationName();		
			File theNewFile = new File(pPath);		
			thePName.setFile(theNewFile);		
			theRtnValue = thePName.getPresentationName();		
			return(theRtnValue);		
		}
		catch (RPWHTMLFileException rhe) {	return("");		}		
	}

	/**
	 * This method builds a relative path 
	 * from the current location of a given FileCollection() object
	 */
	static public String buildRelativePath(FileCollection pFiles, String pPresentationName, String pSourceFile, String pOutputDirectory) {
	                                     

		// The description file path is put under the output directory and then made relative to
		// the source file. pPresentationName does not change the result. Output directory "out"
		// and description "guides/intro.htm" give "out/guides/intro.htm" before the relative step.
		String thePath = new StringBuffer( String.valueOf(pOutputDirectory)).append("/").append( getDescriptionFilename( pFiles, pPresentationName )).toString();
		thePath = getRelativePath(pSourceFile, thePath);
		return thePath;
	}

	/**
	 * Create and return an empty Enumeration object.
	 * @return an Enumeration object that holds no data
	 */
	static private Enumeration getEmptyEnum() {
		// Each call returns a new enumeration that never has elements; nextElement returns null
		// rather than throwing.
		return new Enumeration() {
			public boolean hasMoreElements() { return false; }
			public Object nextElement() { return null; }
		};
	}

	static public String buildPath(String pCurrentPath, String pRelativePath)	{
		return CommonFunctions.buildPath(pCurrentPath, pRelativePath);
	}

	/**
	 * Obtain a path to the given FileType from the given FileCollection.
	 * This allows other code to obtain the same path without having to do
	 * the calculations itself.
	 *
	 * @param theFiles, the FileCollection to search for the given FileType in
	 * @param theFileType, the FileType that is to be found
	 *
	 * @returns a String holding the path relative to the root of theFiles,
	 *          or empty string if the FileType is not in the FileCollection
	 */
	static public String getRelativePathFromFileCollection(FileCollection theFiles, FileCollection.FileTypeDescriptor theFileType){
		String returnText = "";
		// A missing type gives an empty string without building a FileView.
		if (theFiles.containsType(theFileType)){
			try{
				FileCollection.FileView theFileView = theFiles. new FileView(theFileType);
				// Path and name are joined directly: "guides/" and "intro.htm" give
				// "guides/intro.htm".
				returnText = new StringBuffer(String.valueOf(theFileView.pathOf())).append(theFileView.nameOf()).toString();
			} catch (FileCollection.DescriptorErrorException de_e){
				// A descriptor error is treated the same as a missing type.
				returnText = "";
			}
		}
		return returnText;
	}

	/**
	 * Obtain the absolute path to the given FileType from the given FileCollection.
	 * This allows other code to obtain the same path without having to do
	 * the calculations itself.
	 *
	 * @param theFiles, the FileCollection to search for the given FileType in
	 * @param theFileType, the FileType that is to be found
	 *
	 * @returns a String holding the absolute path,
	 *          or empty string if the FileType is not in the FileCollection
	 */
	static public String getAbsolutePathFromFileCollection(FileCollection theFiles, FileCollection.FileTypeDescriptor theFileType){
		String returnText = "";
		if (theFiles.containsType(theFileType)){
			try{
				FileCollection.FileView theFileView = theFiles. new FileView(theFileType);
				// A platform separator goes between root and path, but path and name are joined
				// directly: root "C:\rpw", path "guides/", name "intro.htm" give
				// "C:\rpw\guides/intro.htm" on Windows.
				returnText = theFileView.rootOf() + File.separator + theFileView.pathOf() + theFileView.nameOf();
			} catch (FileCollection.DescriptorErrorException de_e){
				returnText = "";
			}
		}
		return returnText;
	}

	/**
	 * Similar to getRelativePathFromFileCollection(), but returns
	 * an Enumeration object containing several paths.
	 *
	 * @param theFiles, the FileCollection to search for the given FileType in
	 * @param theFileType, the FileType that is to be found
	 *
	 * @returns an Enumeration object that does not contain any files,
	 *          or contains a list of Strings holding the path relative to
	 *          theFiles' root
	 */
	static public Enumeration getFilesOfMultipleTypeFromFileCollection(FileCollection theFiles, FileCollection.FileTypeDescriptor theFileType){
		// A missing type and a descriptor error both give an empty enumeration, never null.
		if (theFiles.containsType(theFileType)){
			try{
				FileCollection.FilesView theEnumFiles = theFiles. new FilesView(theFileType);
				return theEnumFiles.fileEnum();
			} catch (FileCollection.DescriptorErrorException de_e){
				return getEmptyEnum();
			}
		}
		return getEmptyEnum();
	};


	/**
	 * elementName is not used; the result depends only on the collection. The same holds for the
	 * other filename helpers below.
	 */
	static public String getDescriptionFilename(FileCollection theFiles, String elementName){
		return getRelativePathFromFileCollection(theFiles, StandardFileTypes.DESCRIPTION_FILETYPE);
	}

	static public String getBrowserIconFilename(FileCollection theFiles, String elementName){

		return getRelativePathFromFileCollection(theFiles, StandardFileTypes.BROWSERICON_FILETYPE);
	}

	static public String getDiagramSymbolFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, ArtifactFileTypes.DIAGRAMSYMBOL_FILETYPE);
	}

	static public String getReportFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, ArtifactFileTypes.REPORT_FILETYPE);
	}

	/**
	 * Templates may be several files, so this returns an enumeration instead of a single path.
	 */
	static public Enumeration getWordTemplateFilename(FileCollection theFiles, String elementName) {
		return getFilesOfMultipleTypeFromFileCollection(theFiles, ArtifactFileTypes.WORDTEMPLATE_FILETYPE);
	}

	static public Enumeration getHTMLTemplateFilename(FileCollection theFiles, String elementName) {
		return getFilesOfMultipleTypeFromFileCollection(theFiles, ArtifactFileTypes.HTMLTEMPLATE_FILETYPE);
	}

	static public String getChecklistFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, ArtifactFileTypes.CHECKLIST_FILETYPE);
	}

	static public String getGraphicsFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, StandardFileTypes.DIAGRAM_IMAGE_FILETYPE);
	}

	static public String getAreaMapFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, StandardFileTypes.DIAGRAM_AREAMAP_FILETYPE);
	}

	static public String getArtifactOverviewGraphicsFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, WorkflowFileTypes.ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_FILETYPE);
	}

	static public String getArtifactOverviewAreaMapFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, WorkflowFileTypes.ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE);
	}

	static public String getWFDOverviewGraphicsFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, WorkflowFileTypes.WORKFLOW_DETAIL_DIAGRAM_IMAGE_FILETYPE);

	}

	static public String getWFDOverviewAreaMapFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, WorkflowFileTypes.WORKFLOW_DETAIL_DIAGRAM_AREAMAP_FILETYPE);

	}

	static public String getActivityOverviewGraphicsFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, WorkflowFileTypes.ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_FILETYPE);

	}

	static public String getActivityOverviewAreaMapFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, WorkflowFileTypes.ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE);

	}

	static public String getGuidelineNodeFilename(FileCollection theFiles, String elementName) {
		return getRelativePathFromFileCollection(theFiles, ArtifactFileTypes.GUIDELINENODE_FILETYPE);
	}

	static public Enumeration getGuidelineFileNames(FileCollection theFiles, String pElementName){
		return getFilesOfMultipleTypeFromFileCollection(theFiles, ArtifactFileTypes.GUIDELINE_FILETYPE);
	}

	static public Enumeration getWorkGuidelineFileNames(FileCollection theFiles, String pElementName){
		return getFilesOfMultipleTypeFromFileCollection(theFiles, StandardFileTypes.WORKGUIDELINES_FILETYPE);
	}

	static public Enumeration getArtifactConceptFileNames(FileCollection theFiles, String pElementName){
		return getFilesOfMultipleTypeFromFileCollection(theFiles, ArtifactFileTypes.CONCEPT_FILETYPE);
	}

	static public Enumeration getActivityGuidelineFileNames(FileCollection theFiles, String pElementName){
		return getFilesOfMultipleTypeFromFileCollection(theFiles, ActivityFileTypes.GUIDELINE_FILETYPE);
	}

	static public Enumeration getActivityCheckpointFileNames(FileCollection theFiles, String pElementName){
		return getFilesOfMultipleTypeFromFileCollection(theFiles, ActivityFileTypes.CHECKPOINTS_FILETYPE);
	}

	static public Enumeration getActivityConceptFileNames(FileCollection theFiles, String pElementName){
		return getFilesOfMultipleTypeFromFileCollection(theFiles, ActivityFileTypes.CONCEPT_FILETYPE);
	}

	static public Enumeration getWorkflowConceptFileNames(FileCollection theFiles, String pElementName){
		return getFilesOfMultipleTypeFromFileCollection(theFiles, WorkflowFileTypes.CONCEPT_FILETYPE);
	}

	public static String getRelativePath(String pSource, String pTarget) {
		return CommonFunctions.getRelativePath(pSource, pTarget);
	}

	public static String getRelativePath(String pSource, String pTarget, boolean isCaseSensitive) {
		return CommonFunctions.getRelativePath(pSource, pTarget, true);
	}

	public static String getFileNameFromPath(String pPath) {
		return CommonFunctions.getFileNameFromPath(pPath);
	}

	public static boolean byteFileCopy(String SourceFile, String TargetFile) {
		return CommonFunctions.byteFileCopy(SourceFile, TargetFile);
	}

	/**
	 * Only an IOException is turned into false; other exceptions propagate.
	 */
	public static boolean deleteFiles(File theFile) {
		try {
			CommonFunctions.deleteFiles(theFile);
			return true;
		}
		catch ( IOException ioe ){
			return false;
		}
	}

	/**
	* Reads a Layout from a specified path This call also removes cyclic N-twoards-many Association relationships
	* (that are needed for internal caching) from the Layout
	* @see com.bravoria.rpw.configuration.visitors.RemoveAssociationEndsVisitor
	* @param pPath a <code>String</code> value
	* @return the loaded Layout
	* @exception FileNotFoundException if an error occurs
	*/
	public static Layout readSerializedLayout(String pPath) throws FileNotFoundException
	{
		File layoutFile = new File(pPath);

		// A missing file is the only failure reported by exception; every read or cast failure
		// below returns null.
		if(!layoutFile.exists()){
			throw new FileNotFoundException(pPath);
		}

		Layout layout = null;
		try
		{
			FileInputStream fis = new FileInputStream(layoutFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// A file holding another type fails this cast; that is caught below and also gives
			// null.
			layout = (Layout)ois.readObject();
			fis.close();
			ois.close();
		}
		catch (Exception ioe)
		{
			// Callers must check for null: unreadable, corrupt or wrongly typed content all end
			// here.
			return null;
		}

		// remove cyclic Association relationships
		//
		layout.acceptVisitor(new RemoveAssociationEndsVisitor() );

		// Only a successfully read layout reaches this point, after the visitor has run on it.
		return layout;
	}
}
