/*
 * Builds file names and File objects for a fixed set of GIF icons chosen by integer constant.
 * getIconFile calls getIconFilename, which maps the constant to a base name and appends ".gif".
 * The base name is prefixed with libraryDirectory and the platform separator when that field is
 * set. It is set only by the ContentLibrary constructor; with the no-argument constructor the name
 * stays bare, so java.io.File resolves it against the current working directory.
 */
package com.bravoria.rpw.filelibrary;

import java.io.File;

public class IconLibrary 
{
	/**
	 * Null unless built from a ContentLibrary; its presence alone decides between a bare name and
	 * a directory-prefixed one.
	 */
	private String libraryDirectory;
	
	/**
	 * constants defining the default icons that may need to be displayed
	 */
	public static final int INFORMATION_ICON = 1;  
	/**
	 * The constants run consecutively from 1 to 18 and each has a case in getIconFilename; any
	 * other int yields null.
	 */
	public static final int WARNING_ICON = 2;
	public static final int ERROR_ICON = 3;
	public static final int DEFAULT_FILE_ICON = 4;
	public static final int DEFAULT_ROLE_ICON = 5;
	public static final int DEFAULT_ACTIVITY_ICON = 6;
	public static final int DEFAULT_ARTIFACT_ICON = 7;
	public static final int DEFAULT_TOOL_ICON = 8;
	public static final int DEFAULT_TOOLMENTOR_ICON = 9;
	public static final int DEFAULT_LIFECYCLE_ICON = 10;
	public static final int DEFAULT_PHASE_ICON = 11;
	public static final int DEFAULT_DISCIPLINE_ICON = 12;
	public static final int DEFAULT_WFD_ICON = 13;
	public static final int DEFAULT_COMPONENT_ICON = 14;
	public static final int DEFAULT_FOLDER_ICON = 15;
	public static final int DEFAULT_TOPIC_ICON = 16;
	public static final int DEFAULT_CHECKLIST_ICON = 17;
	public static final int DEFAULT_GUIDELINE_ICON = 18;
	
	public IconLibrary(ContentLibrary inContentLibrary)
	{
		// Read once here as a String, so this instance keeps that directory for its lifetime.
		libraryDirectory = inContentLibrary.getIconLibraryDirectory();
	} 
	
	/**
	 * Leaves libraryDirectory null, so every icon name is returned without a directory.
	 */
	public IconLibrary()
	{
		
	} 
	
	/**
	 * Returns the filename for the icon specified by the index constant. 
	 * Returns null if an invalid index is specified. 
	 */
	public String getIconFilename(int fileType)
	{
		String filename;
		
		switch (fileType) {
			case INFORMATION_ICON:
				filename = "information_icon";
				break;
				
			case WARNING_ICON:
				filename = "warning_icon";
				break;
				
			case ERROR_ICON:
				filename = "error_icon";
				break;
			
			case DEFAULT_FILE_ICON:
				filename = "default_file_icon";
				break;
				
			case DEFAULT_ROLE_ICON:
				filename = "default_role_icon";
				break;
				
			case DEFAULT_ACTIVITY_ICON:
				filename = "default_activity_icon";
				break;
				
			case DEFAULT_ARTIFACT_ICON:
				filename = "default_artifact_icon";
				break;
				
			case DEFAULT_TOOL_ICON:
				filename = "default_tool_icon";
				break;		
				
			case DEFAULT_TOOLMENTOR_ICON:
				filename = "default_toolmentor_icon";
				break;		
				
			case DEFAULT_LIFECYCLE_ICON:
				filename = "default_lifecycle_icon";
				break;		
							
			case DEFAULT_PHASE_ICON:
				filename = "default_phase_icon";
				break;		
				
			case DEFAULT_DISCIPLINE_ICON:
				filename = "default_discipline_icon";
				break;		
				
			case DEFAULT_WFD_ICON:
				filename = "default_wfd_icon";
				break;		
				
			case DEFAULT_COMPONENT_ICON:
				filename = "default_component_icon";
				break;		
			
			case DEFAULT_FOLDER_ICON:
				filename = "default_folder_icon";
				break;		
			
			case DEFAULT_TOPIC_ICON:
				filename = "default_topic_icon";
				break;		
			
			case DEFAULT_CHECKLIST_ICON:
				filename = "default_checklist_icon";
				break;		

			case DEFAULT_GUIDELINE_ICON:
				filename = "default_guideline_icon";
				break;		
			
			default:
				// Returning here skips the ".gif" step, so an unknown index gives null and not a
				// bare extension.
				return null; 
		
		}
		
		// If no library, get the filename only (causes icon to be drawn relative to app dir)...
		String fullName = null;
		if (libraryDirectory == null)
		{
			fullName = new StringBuffer(filename).append(".gif").toString();
		}
		else
		{
			// Example: with directory "icons" and WARNING_ICON (2), the result is "icons" +
			// File.separator + "warning_icon.gif", i.e. "icons/warning_icon.gif" on Unix.
			fullName = new StringBuffer(libraryDirectory).append(File.separator).append(filename).append(".gif").toString();
		}
			
		return fullName; 
		
	}
	

	/**
	 * Returns the file for the icon specified by the index constant. 
	 * Returns null if an invalid index is specified. 
	 */
	public File getIconFile(int fileType)
	{
		String filename = getIconFilename(fileType);
		
		if (filename == null) {
			return null; 
		}
		
		// Constructing a File does not touch the disk, so the result is returned whether or not
		// the icon exists.
		return new File(filename); 
		
	} 
	  	
}
