package com.bravoria.resourcemanagement.cmservices;

import org.eclipse.core.runtime.Status;

/**
 * A status of a source control operation. Beside the status's own code it
 * carries a sub status, which tells the file modification validator what
 * the editor is to do with the file (2 ok to edit/save, 4 not ok,
 * 8 reload, 16 prompt to save as).
 */
public class ICMStatus extends Status
{
	/**
	 * Stays 0 until set, which is none of the values 2, 4, 8 or 16 described above.
	 */
	private int subStatus = 0;

	public ICMStatus(int severity, String pluginId, int code, String message, Throwable exception)
	{
		super(severity, pluginId, code, message, exception);
	}

	public int getSubStatus()
	{
		return subStatus;
	}

	public void setSubStatus(int newSubStatus)
	{
		subStatus = newSubStatus;
	}
}
