/*
 * Holds the descriptors shared by several groups of file types, built once at class load from
 * FileCollection's flag constants. The phase and workflow type classes inherit them as static
 * fields. The eight-argument descriptors also state whether the file is copied and whether it is
 * processed during publishing, while the six-argument ones pass no such flags.
 */
package com.bravoria.rpw.filemanagement;

import com.bravoria.rpw.filemanagement.FileCollection.FileTypeDescriptor;

import static com.bravoria.rpw.filemanagement.FileCollection.*;

public class StandardFileTypes {
	/**
	 * Builds a new six-entry array on each call. WORKGUIDELINES_FILETYPE is declared below but is
	 * not in this list; WorkflowFileTypes adds it to its own.
	 */
	public static FileTypeDescriptor [] getSupportedFileTypes() { 

	FileTypeDescriptor[] supportedFileTypes=
	{
		DESCRIPTION_FILETYPE,
		BROWSERICON_FILETYPE,
		FOLDER_FILETYPE,
		DIAGRAM_IMAGE_FILETYPE,
		DIAGRAM_AREAMAP_FILETYPE,
		ANONYMOUSFILE_FILETYPE
	};
	return(supportedFileTypes);
	}


	//
	//	Common File Types:
	//

			public static FileTypeDescriptor DESCRIPTION_FILETYPE = new FileTypeDescriptor
																("description","description",
																 SINGLE,MANDATORY,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);

		/**
		 * At most one icon, never required, copied for publishing but not processed.
		 */
		public static FileTypeDescriptor BROWSERICON_FILETYPE = new FileTypeDescriptor
																("browserIcon","browserIcon",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);

		/**
		 * Several folders are allowed and are copied when publishing, but whether they are
		 * processed is left as UNKNOWN_PROCESS_FILE.
		 */
		public static FileTypeDescriptor FOLDER_FILETYPE = new FileTypeDescriptor
																("folder","folder",
																 MULTIPLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 COPY_FILE_DURING_PUBLISHING,
																 UNKNOWN_PROCESS_FILE);
																 		
		/**
		 * The image is copied for publishing and its area map below is not, and neither is
		 * processed.
		 */
		public static FileTypeDescriptor DIAGRAM_IMAGE_FILETYPE = new FileTypeDescriptor
																("diagram image","diagram image",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 		
		public static FileTypeDescriptor DIAGRAM_AREAMAP_FILETYPE = new FileTypeDescriptor
																("diagram areamap","diagram areamap",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 DO_NOT_COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 
		/**
		 * Catch-all for files of no named type, marked for copying, unlike the process-level
		 * anonymous type whose copy flag is unknown.
		 */
		public static FileTypeDescriptor ANONYMOUSFILE_FILETYPE = new FileTypeDescriptor
																("(file)","(file)",
																 MULTIPLE, // The nature of this type is that more than 1 "anonymous" file is possible
																 OPTIONAL, // File's not required
																 NO_PRESENTATION_NAME,	// Can't present user with a meaningful list, because has no name
																 HAS_NO_TEMPLATE_FILE,	// Can't present user with template to edit becuase has no name
																 COPY_FILE_DURING_PUBLISHING,
																 UNKNOWN_PROCESS_FILE);
																 
		/**
		 * Several named work guidelines may exist, with no template file.
		 */
		public static FileTypeDescriptor WORKGUIDELINES_FILETYPE = new FileTypeDescriptor
																("work guideline","work guideline",
																 MULTIPLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE);
				
};
