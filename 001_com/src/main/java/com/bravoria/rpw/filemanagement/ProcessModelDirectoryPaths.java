/*
 * Describes two directory locations, a library root and a templates path, as single optional
 * descriptors with no presentation name or template file, in the same FileTypeDescriptor form used
 * for file types.
 */
package com.bravoria.rpw.filemanagement;

import com.bravoria.rpw.filemanagement.FileCollection.FileTypeDescriptor;

import static com.bravoria.rpw.filemanagement.FileCollection.*;

public class ProcessModelDirectoryPaths {
	public static FileTypeDescriptor LIBRARY_ROOT_PATH = new FileTypeDescriptor
																("libaryRoot","libaryRoot",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE);

	public static FileTypeDescriptor TEMPLATES_PATH = new FileTypeDescriptor
																("templatesPath","templatesPath",
																 SINGLE,OPTIONAL,NO_PRESENTATION_NAME,
																 HAS_NO_TEMPLATE_FILE);

	/**
	 * Returns a fresh two-element array on each call.
	 */
	public static FileTypeDescriptor[] getSupportedFileTypes() {
		FileTypeDescriptor[] supportedFileTypes=
		{
			LIBRARY_ROOT_PATH, 
			TEMPLATES_PATH,
		};
		return(supportedFileTypes);
	}

};
