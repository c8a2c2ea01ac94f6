package com.bravoria.resourcemanagement.cmscc;

import java.io.File;

import org.eclipse.swt.events.DisposeListener;

/**
 * Results come back as the int codes below, and CompareWithPreviousProxy treats any result other
 * than NO_ERROR as failure. That caller passes a null baseline and only labels[0] and labels[1] to
 * visualCompare. Its listener reads the dispose event data, taking a Boolean as session success
 * and anything else as failure.
 */
public interface IReflectiveMergeFacadeProxy {

	// Error codes
	public static final int NO_ERROR                = 0;
	/**
	 * SUPPORTED shares the value 0 with NO_ERROR, so results of isSupportedFileType and
	 * mustSupportFileType can be tested against either.
	 */
	public static final int SUPPORTED               = 0;
	/**
	 * The codes from here on are distinct non-zero values, and any of them means the operation did
	 * not succeed.
	 */
	public static final int NOT_SUPPORTED           = 1;
	public static final int NO_TARGET               = 2;
	public static final int NO_METHOD               = 3;
	public static final int INVALID_PARAMETER       = 4;
	public static final int INVOCATION_ERROR        = 5;
	public static final int UNEXPECTED_RETURN_VALUE = 6;
	public static final int STUB_ERROR              = 7;

	/*
	 * Determines whether the workbench editor and merge editor support the given fileType.
	 * @param fileType  Workbench file-type string, e.g. "org.eclipse.core.runtime.text".
	 * @return  SUPPORTED, NOT_SUPPORTED, NO_TARGET or NO_METHOD error code.
	 */
	public int isSupportedFileType(String fileType);

	/*
	 * Determines whether the workbench editor and merge editor support the given fileType.
	 * @param fileType  Workbench file-type string, e.g. "org.eclipse.core.runtime.text".
	 * @return  NO_ERROR, NOT_SUPPORTED, NO_TARGET or NO_METHOD error code.
	 */
	public int mustSupportFileType(String fileType);

	/*
	 * Performs a Compare (Visual Diff) of given files.
	 * @param fileType      Workbench file-type string, e.g. "org.eclipse.core.runtime.text".
	 * @param baseline	    Filename of the baseline file
	 * @param theirs	    Filename of the theirs file
	 * @param mine	        Filename of the mine file
	 * @param labels        Labels for the baseline, theirs and mine files (labels[0], labels[1] and labels[2])
	 * @return  NO_ERROR, INVALID_PARAMETER, INVOCATION_ERROR or UNEXPECTED_RETURN_VALUE error code.
	 */
	public int visualCompare(String fileType, File baseline, File theirs, File mine, String[] labels, DisposeListener listener);

	/*
	 * Performs a Merge on given files and stores the result in the mergedFile
	 * without interactive operations by the user. If user interaction is necessary, 
	 * NO_ERROR error code is returned, and do not write to the merge file.
	 * @param fileType      Workbench file-type string, e.g. "org.eclipse.core.runtime.text".
	 * @param baseline	    Filename of the baseline file
	 * @param theirs	    Filename of the theirs file
	 * @param mine	        Filename of the mine file
	 * @param mergedFile    Filename of the output (result) file.
	 * @param labels        Labels for the baseline, theirs and mine files (labels[0], labels[1] and labels[2])
	 * @return  NO_ERROR, INVALID_PARAMETER, INVOCATION_ERROR or UNEXPECTED_RETURN_VALUE error code.
	 */
	public int silentMerge(String fileType, File baseline, File theirs, File mine, File mergedFile,
		String[] labels, DisposeListener listener);

	/*
	 * Performs a Merge operation of given files.
	 * @param fileType      Workbench file-type string, e.g. "org.eclipse.core.runtime.text".
	 * @param baseline	    Filename of the baseline file
	 * @param theirs	    Filename of the theirs file
	 * @param mine	        Filename of the mine file
	 * @param mergedFile    Filename of the output (result) file.
	 * @param labels        Labels for the baseline, theirs and mine files (labels[0], labels[1] and labels[2])
	 * @return  NO_ERROR, INVALID_PARAMETER, INVOCATION_ERROR, or UNEXPECTED_RETURN_VALUE error code.
	 */
	public int visualMerge(String fileType, File baseline, File theirs, File mine, File mergedFile, 
		String[] labels, DisposeListener listener);
}
