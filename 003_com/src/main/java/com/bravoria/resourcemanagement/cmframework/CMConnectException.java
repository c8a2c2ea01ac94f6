package com.bravoria.resourcemanagement.cmframework;

/**
 * CMConnectException is thrown when no connection to a source control
 * provider can be made (no provider found, or no session created).
 */
public class CMConnectException extends CMException
{
	/**
	 * A CMException, so handlers of CMException also catch connection failures.
	 */
	public CMConnectException(String message)
	{
		super(message);
	}
}
