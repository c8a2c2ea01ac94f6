package com.bravoria.rpw.filelibrary;

public class TreeBrowserFileLibrary
{
	// file types that are not shown in the tree browser
	private static final int[] NON_DISPLAYABLE_FILETYPES;

	static {
		NON_DISPLAYABLE_FILETYPES =
			new int[] { 26, 25, 24, 23, 2, 4, 3, 29, 27, 22, 21 };
	}

	public TreeBrowserFileLibrary()
	{
	}

	/**
	 * A linear scan. Any value not in the list, including unknown or negative ones, counts as
	 * displayable.
	 */
	public static boolean isDisplayable(int pFileType)
	{
		for (int idx = 0; idx < NON_DISPLAYABLE_FILETYPES.length; ++idx)
			if (pFileType == NON_DISPLAYABLE_FILETYPES[idx])
				return false;

		return true;
	}
}
