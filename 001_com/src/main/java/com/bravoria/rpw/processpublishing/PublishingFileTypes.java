package com.bravoria.rpw.processpublishing;

/**
 * Static methods that indicate how a file is to 
 * be treated by the publishing process
 */
public class PublishingFileTypes
{
	/**
	 * File types listed here are never published.
	 */
	static final private int[] NON_PUBLISH_COPY_FILETYPES =
		{
			26, 24,
			4, 29,
			27, 22,
			};
	/**
	 * Returns true for any value not in the list, including unknown types.
	 */
	static public boolean isPublishable(int pFileType)
	{
		for (int idx = 0; idx < NON_PUBLISH_COPY_FILETYPES.length; idx++)
		{
			if (pFileType == NON_PUBLISH_COPY_FILETYPES[idx]) 
				// Non Publish Files Should Not Be Published
				return false;
		}
		return true;
	}

}
