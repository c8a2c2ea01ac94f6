package com.bravoria.rpw.filemanagement;

/**
 * Specific types of files for Activity plug-ins
 */

public class ActivityFileTypes extends StandardFileTypes
{
    /**
     * Same name and settings as GUIDELINE_FILETYPE in ArtifactFileTypes, but a separate object.
     */
    public static FileCollection.FileTypeDescriptor GUIDELINE_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "guideline",
	    "guideline",
	    FileCollection.MULTIPLE,				// can have multiple
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    public static FileCollection.FileTypeDescriptor CONCEPT_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "concept",
	    "concept",
	    FileCollection.MULTIPLE,				// can have multiple
	    FileCollection.OPTIONAL, 		                // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    public static FileCollection.FileTypeDescriptor CHECKPOINTS_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "checkpoints",
	    "checkpoints",
	    FileCollection.MULTIPLE,                            // can have multiple
	    FileCollection.OPTIONAL, 		                // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    /**
     * Lists every file type an Activity node accepts: the inherited standard types plus the three
     * defined here.
     */
    public static FileCollection.FileTypeDescriptor[] getSupportedFileTypes()
    {
	// A new array is built on each call, so callers may change it freely. The descriptors inside
	// are still the shared static instances.
	FileCollection.FileTypeDescriptor fileTypes[] =
	{
	    DESCRIPTION_FILETYPE, 
	    BROWSERICON_FILETYPE, 
	    FOLDER_FILETYPE,
	    DIAGRAM_IMAGE_FILETYPE,
	    DIAGRAM_AREAMAP_FILETYPE,
	    WORKGUIDELINES_FILETYPE,
	    GUIDELINE_FILETYPE,
	    CONCEPT_FILETYPE,
	    CHECKPOINTS_FILETYPE,
	    ANONYMOUSFILE_FILETYPE
	};
	return fileTypes;
    }
}
