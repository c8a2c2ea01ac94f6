package com.bravoria.rpw.filemanagement;

import com.bravoria.rpw.filemanagement.FileCollection.FileTypeDescriptor;

import static com.bravoria.rpw.filemanagement.FileCollection.*;

/**
 * Does not extend StandardFileTypes, so the shared folder type must be qualified, and the
 * anonymous type declared here is a separate object from the standard one.
 */
public class ProcessFileTypes {
	/**
	 * Differs from StandardFileTypes.ANONYMOUSFILE_FILETYPE only in leaving copying unknown; the
	 * standard one is marked for copying during publishing.
	 */
	public static FileTypeDescriptor ANONYMOUSFILE_FILETYPE = new FileTypeDescriptor
																("(file)","(file)",
																 MULTIPLE, // The nature of this type is that more than 1 "anonymous" file is possible
																 OPTIONAL, // File's not required
																 NO_PRESENTATION_NAME,	// Can't present user with a meaningful list, because has no name
																 HAS_NO_TEMPLATE_FILE,	// Can't present user with template to edit becuase has no name
																 UNKNOWN_COPY_FILE,      // just let the program guess
																 UNKNOWN_PROCESS_FILE);  // just let the program guess
																 
	/**
	 * Marked to be copied but not processed during publishing.
	 */
	public static FileTypeDescriptor TREEBROWSERFOLDER_FILETYPE = new FileTypeDescriptor
																("tree browser folder","tree browser folder",
																 SINGLE, // Only 1 folder is allowed
																 MANDATORY,	// File hierachy is required to make package
																 NO_PRESENTATION_NAME, // Assocated presentation name is irrelevant
																 HAS_NO_TEMPLATE_FILE,
																 COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 
	/**
	 * The six-argument form leaves the copy and processing flags to the constructor's defaults, as
	 * do the next two entries.
	 */
	public static FileTypeDescriptor WHITEPAPER_FILETYPE = new FileTypeDescriptor
																("whitepaper","whitepaper",
																 MULTIPLE, // possibility that more than one whitepaper
																 OPTIONAL, // White papers aren't required
																 PRESENTATION_NAME, // Can present user with a meaningful list, because has a name
																 HAS_TEMPLATE_FILE // More than likely template file is required
																 );
																 
	public static FileTypeDescriptor GENERIC_WEBPAGE_FILETYPE = new FileTypeDescriptor
																("generic webpage","generic webpage",
																 MULTIPLE, // possibility that more than one webpage
																 OPTIONAL, // Webpages aren't required
																 PRESENTATION_NAME, // Can present user with a meaningful list, because has a name
																 HAS_TEMPLATE_FILE // More than likely template file is required
																 );
	public static FileTypeDescriptor ROADMAP_FILETYPE = new FileTypeDescriptor
																("roadmap","roadmap",
																 MULTIPLE, // possibility that more than one roadmap file
																 OPTIONAL, // roadmap isn't required
																 PRESENTATION_NAME, // Can present user with a meaningful list, because has a name
																 HAS_TEMPLATE_FILE // template file is required
																 );
																 
	/**
	 * Unlike the tree browser folder, neither copied nor processed when publishing.
	 */
	public static FileTypeDescriptor RPWFOLDER_FILETYPE = new FileTypeDescriptor
																("rpw folder","rpw folder",
																 SINGLE, // Only 1 folder is allowed
																 MANDATORY,	// File hierachy is required to make package
																 NO_PRESENTATION_NAME, // Assocated presentation name is irrelevant
																 HAS_NO_TEMPLATE_FILE,	// template not required for "rpw" folder
																 DO_NOT_COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
	/**
	 * Builds a new array on each call, so a caller may reorder or overwrite it without affecting
	 * other callers; the entries themselves are the shared descriptor objects.
	 */
	public static FileTypeDescriptor[] getSupportedFileTypes() {
		FileTypeDescriptor[] supportedFileTypes=
		{
			StandardFileTypes.FOLDER_FILETYPE,
			ANONYMOUSFILE_FILETYPE,
			// now add file types introdcued in this specific class:
			TREEBROWSERFOLDER_FILETYPE,
			WHITEPAPER_FILETYPE,
			GENERIC_WEBPAGE_FILETYPE,
			ROADMAP_FILETYPE,
			RPWFOLDER_FILETYPE
		};
		return(supportedFileTypes);
	}
};
