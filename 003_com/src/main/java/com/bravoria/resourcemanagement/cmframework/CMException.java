package com.bravoria.resourcemanagement.cmframework;

/**
 * CMException is thrown when a source control operation fails. The
 * message tells what went wrong and is shown to the user or logged.
 */
public class CMException extends Exception
{
	/**
	 * Checked, so each source control call must handle or pass on the failure.
	 */
	public CMException(String message)
	{
		super(message);
	}
}
