/*
 * Defines the file types of a workflow on top of the common types inherited from
 * StandardFileTypes. There are seven optional named text types with template files, where only
 * concepts may be many, and three diagram image/area-map pairs. getSupportedFileTypes joins them
 * in one array: first the named common types, then these thirteen, and last the anonymous
 * catch-all. Every descriptor is built once at class load and shared.
 */
package com.bravoria.rpw.filemanagement;

import com.bravoria.rpw.filemanagement.FileCollection.FileTypeDescriptor;

import static com.bravoria.rpw.filemanagement.FileCollection.*;

public class WorkflowFileTypes extends StandardFileTypes{
	/**
	 * The only workflow type that allows several files. Like the six overview types below, it is
	 * optional, is shown by presentation name and has a template file.
	 */
	public static FileTypeDescriptor CONCEPT_FILETYPE = new FileTypeDescriptor
																("concept","concept",
																 MULTIPLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
																 
	/**
	 * At most one introduction per workflow.
	 */
	public static FileTypeDescriptor INTRODUCTION_FILETYPE = new FileTypeDescriptor
																("introduction","introduction",
																 SINGLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
																 																 		
	/**
	 * Its diagram pair is declared at the end of the field list, as WORKFLOW_DETAIL_DIAGRAM_*.
	 */
	public static FileTypeDescriptor WFD_OVERVIEW_FILETYPE = new FileTypeDescriptor
																("workflow details overview","workflow details overview",
																 SINGLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
																 																 		
	public static FileTypeDescriptor ACTIVITY_OVERVIEW_FILETYPE = new FileTypeDescriptor
																("activity overview","activity overview",
																 SINGLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);

	public static FileTypeDescriptor ARTIFACT_OVERVIEW_FILETYPE = new FileTypeDescriptor
																("artifact overview","artifact overview",
																 SINGLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
																 
	public static FileTypeDescriptor GUIDELINE_OVERVIEW_FILETYPE = new FileTypeDescriptor
																("guidelines overview","guidelines overview",
																 SINGLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
																 
	/**
	 * Unlike CONCEPT_FILETYPE, this type allows only a single file.
	 */
	public static FileTypeDescriptor CONCEPTS_OVERVIEW_FILETYPE = new FileTypeDescriptor
																("concepts overview","concepts overview",
																 SINGLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
																 																 																 																 																								 
	/**
	 * Each of the three diagram pairs follows the same rule: the image is copied during publishing
	 * and the area map is not, and neither is processed.
	 */
	public static FileTypeDescriptor WORKFLOW_DETAIL_DIAGRAM_IMAGE_FILETYPE = new FileTypeDescriptor
																("wfd overview diagram","wfd overview diagram",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 		
	/**
	 * Its label extends the image label with "areamap", as the artifact and activity pairs do.
	 */
	public static FileTypeDescriptor WORKFLOW_DETAIL_DIAGRAM_AREAMAP_FILETYPE = new FileTypeDescriptor
																("wfd overview diagram areamap","wfd overview diagram areamap",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 DO_NOT_COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 																	 		
	public static FileTypeDescriptor ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_FILETYPE = new FileTypeDescriptor
																("artifact overview diagram image","artifact overview diagram image",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 		
	public static FileTypeDescriptor ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE = new FileTypeDescriptor
																("artifact overview diagram areamap","artifact overview diagram areamap",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 DO_NOT_COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 
	public static FileTypeDescriptor ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_FILETYPE = new FileTypeDescriptor
																("activity overview diagram image","activity overview diagram image",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 		
	public static FileTypeDescriptor ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE = new FileTypeDescriptor
																("activity overview diagram areamap","activity overview diagram areamap",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE,
																 DO_NOT_COPY_FILE_DURING_PUBLISHING,
																 DO_NOT_PROCESS_FILE_DURING_PUBLISHING);
																 	
			
	/**
	 * Hides StandardFileTypes.getSupportedFileTypes and builds a new 20-entry array on each call.
	 * It repeats the first five common types, adds WORKGUIDELINES_FILETYPE and moves
	 * ANONYMOUSFILE_FILETYPE to the end, so code that scans in order meets every named type before
	 * the catch-all.
	 */
	public static FileTypeDescriptor[] getSupportedFileTypes() {																																																																																																			
		FileTypeDescriptor[] supportedFileTypes=
		{																
			DESCRIPTION_FILETYPE,
			BROWSERICON_FILETYPE,
			FOLDER_FILETYPE,
			DIAGRAM_IMAGE_FILETYPE,
			DIAGRAM_AREAMAP_FILETYPE,
			WORKGUIDELINES_FILETYPE,
					// now add file types introdcued in this specific class:
			CONCEPT_FILETYPE,
			INTRODUCTION_FILETYPE,
			WFD_OVERVIEW_FILETYPE,
			ACTIVITY_OVERVIEW_FILETYPE,
			ARTIFACT_OVERVIEW_FILETYPE,
			GUIDELINE_OVERVIEW_FILETYPE,
			CONCEPTS_OVERVIEW_FILETYPE,
			ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_FILETYPE,
			ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE,
			ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_FILETYPE,
			ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE,
			WORKFLOW_DETAIL_DIAGRAM_IMAGE_FILETYPE,
			WORKFLOW_DETAIL_DIAGRAM_AREAMAP_FILETYPE,
					//	finally, drop back to common types for anything else
			ANONYMOUSFILE_FILETYPE
		};
		return(supportedFileTypes);
	}


};
