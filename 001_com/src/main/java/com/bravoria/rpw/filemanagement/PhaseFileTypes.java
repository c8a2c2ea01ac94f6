/*
 * Lists the file types of a phase: three phase-specific descriptors built from FileCollection's
 * flag constants, plus common types inherited as static fields from StandardFileTypes. Each
 * descriptor is created once when the class loads and is then shared by every caller.
 */
package com.bravoria.rpw.filemanagement;

import com.bravoria.rpw.filemanagement.FileCollection.FileTypeDescriptor;

import static com.bravoria.rpw.filemanagement.FileCollection.*;

public class PhaseFileTypes extends StandardFileTypes{
	public static FileTypeDescriptor MILESTONE_FILETYPE = new FileTypeDescriptor
																("Milestone","Milestone",
																 SINGLE,OPTIONAL,PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
																 
	public static FileTypeDescriptor SAMPLE_ITERATION_PLAN_FILETYPE = new FileTypeDescriptor
																("Sample iteration plan","Sample,iteration plan",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE);

	public static FileTypeDescriptor ITERATION_WORKFLOWS_FILETYPE = new FileTypeDescriptor
																("Iteration workflows","Iteration workflows",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_TEMPLATE_FILE);
	/**
	 * Hides the StandardFileTypes method rather than overriding it, so the list returned depends
	 * on the class named in the call. It builds a new array each time and leaves out the folder
	 * and anonymous-file types that the standard list carries.
	 */
	public static FileTypeDescriptor[] getSupportedFileTypes() {
		FileTypeDescriptor[] supportedFileTypes=
		{
			DESCRIPTION_FILETYPE,
			BROWSERICON_FILETYPE,
			DIAGRAM_IMAGE_FILETYPE,
			DIAGRAM_AREAMAP_FILETYPE,
			MILESTONE_FILETYPE,
			SAMPLE_ITERATION_PLAN_FILETYPE,
			ITERATION_WORKFLOWS_FILETYPE,
		};
		return(supportedFileTypes);
	}
};
