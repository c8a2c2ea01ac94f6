package com.bravoria.rpw.filemanagement;

/**
 * Specific types of files for plugins
 */

public class ArtifactFileTypes extends StandardFileTypes
{
    // additional file types for Artifact nodes
    public static FileCollection.FileTypeDescriptor DIAGRAMSYMBOL_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "diagram symbol",
	    "diagram symbol",
	    FileCollection.SINGLE,				// only 1 instance of this type
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.NO_PRESENTATION_NAME,                   // has no presentation name
            FileCollection.HAS_NO_TEMPLATE_FILE,                  // this type has no HTML template(s)
	    FileCollection.COPY_FILE_DURING_PUBLISHING,         // this type should be copied during publishing
	    FileCollection.DO_NOT_PROCESS_FILE_DURING_PUBLISHING);               // this type should not be processed during publishing

    /**
     * Built separately from ActivityFileTypes.GUIDELINE_FILETYPE with identical arguments. The two
     * have the same settings but are distinct objects, so comparing them with == gives false.
     */
    public static FileCollection.FileTypeDescriptor GUIDELINE_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "guideline", 
	    "guideline",
	    FileCollection.MULTIPLE,				// can have multiple
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    /**
     * Registered under the name "checkpoints", the same name as the Activity checkpoints type.
     * Here only a single instance is allowed, not multiple.
     */
    public static FileCollection.FileTypeDescriptor CHECKLIST_FILETYPE = 
        new FileCollection.FileTypeDescriptor(
	    "checkpoints", 
	    "checkpoints",
	    FileCollection.SINGLE,				// only 1 instance of this type
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    public static FileCollection.FileTypeDescriptor REPORT_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "report", 
	    "report",
	    FileCollection.SINGLE,				// only 1 instance of this type
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    public static FileCollection.FileTypeDescriptor WORDTEMPLATE_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "wordtemplate", 
	    "wordtemplate",
	    FileCollection.MULTIPLE,				// can have multiple
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    public static FileCollection.FileTypeDescriptor HTMLTEMPLATE_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "htmltemplate", 
	    "htmltemplate",
	    FileCollection.MULTIPLE,				// can have multiple
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    /**
     * Also a separate object from the Activity concept type, though configured the same way.
     */
    public static FileCollection.FileTypeDescriptor CONCEPT_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "concept",
	    "concept",
	    FileCollection.MULTIPLE,				// can have multiple
	    FileCollection.OPTIONAL, 		                // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_TEMPLATE_FILE);                  // this type has HTML template(s)

    /**
     * Unlike the guideline type, this single overview file has a presentation name but no HTML
     * template.
     */
    public static FileCollection.FileTypeDescriptor GUIDELINENODE_FILETYPE = 
	new FileCollection.FileTypeDescriptor(
	    "guideline overview",
	    "guideline overview",
	    FileCollection.SINGLE,				// only 1 instance of this type
	    FileCollection.OPTIONAL,                            // not mandatory
	    FileCollection.PRESENTATION_NAME,                   // has presentation name
            FileCollection.HAS_NO_TEMPLATE_FILE);               // this type has no HTML template(s)

    /**
     * Lists every file type an Artifact node accepts: the inherited standard types, then the types
     * defined here, with the anonymous-file type last.
     */
    public static FileCollection.FileTypeDescriptor[] getSupportedFileTypes()
    {
	// Built anew on each call, so changes a caller makes to the returned array do not reach other
	// callers. The descriptors it holds are the shared static fields.
	FileCollection.FileTypeDescriptor fileTypes[] =
	{
	    DESCRIPTION_FILETYPE, 
	    BROWSERICON_FILETYPE, 
	    FOLDER_FILETYPE,
	    DIAGRAM_IMAGE_FILETYPE,
	    DIAGRAM_AREAMAP_FILETYPE,
	    WORKGUIDELINES_FILETYPE,
            DIAGRAMSYMBOL_FILETYPE,
	    GUIDELINE_FILETYPE,
	    CHECKLIST_FILETYPE,
	    REPORT_FILETYPE,
	    WORDTEMPLATE_FILETYPE,
	    HTMLTEMPLATE_FILETYPE,
	    CONCEPT_FILETYPE,
	    GUIDELINENODE_FILETYPE,
	    ANONYMOUSFILE_FILETYPE
	};
	return fileTypes;
    }
}
