package com.bravoria.resourcemanagement.cmservices;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Interface to be implemented for all external Commands.
 * It lets SCC query names and image file names for each command and get data such
 * as prompt text.
 *
 */
public interface ICMCommand 
{
	/**
	 * Returns cmd as interpreted by SCC.
	 * 
	 * @return a string containing text as an SCC command.
	 */
	public abstract String getOp();

	/**
	 * Executes the command.
	 * 
	 * @param window a window serving as the parent of any dialogs or other SWT widgets created to service the action.
	 */
	public abstract void execute(IWorkbenchWindow window);

	/**
	 * Determine whether the enable/checked state of the command's corresponding control has changed.
	 * 
	 * @param targetWindow the target Window for the command (used to determine state)
	 * @return int status code.
	 */
	public abstract int queryStatus(IWorkbenchWindow targetWindow);

	/**
	 * Returns button image filename.
	 * 
	 * @return a path and filename containing the image for the Command, or zero length string if there is no button file.
	 */
	public abstract String getImageFile();

	/**
	 * Returns prompt text for command.
	 * 
	 * @return a string containing the prompt text for a prompt dialog, or a zero length string if none.
	 */
	public abstract String getPromptText();

	/**
	 * Returns menu text for command.
	 * 
	 * @return a string containing the menu text, or a zero length string if none.
	 */
	public abstract String getMenuText();

	/**
	 * Returns button tool-tip text.
	 * 
	 * @return a string containing button tool-tip text or zero length string if none.
	 */
	public abstract String getButtonText();

	/**
	 * Returns an integer group indicating to what group this command belongs.
	 * 
	 * @return an integer group indicating to what group this command belongs.
	 */
	public abstract int getGroup();
}
