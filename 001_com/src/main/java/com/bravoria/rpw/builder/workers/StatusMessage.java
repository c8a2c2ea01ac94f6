package com.bravoria.rpw.builder.workers;

/**
 * This class decribes the message a worker wants to 
 * report to the user.
 * Also describes what status OK, CANCEL or ERROR
 */
public class StatusMessage
{
	// constants describing status
	static public final int CANCEL_STATUS = 1;
	static public final int OK_STATUS = 2;
	static public final int ERROR_STATUS = 3;
	
	// the message to be reported to the user
	private String message;
	// the status of the command
	private int status;
	
	public StatusMessage(String theMessage, int statusIndicator)
	{
		message = theMessage;
		status = statusIndicator;
	}
	
	/**
	 * the message to display to the user
	 * @return the message to display
	 */
	public String getMessage()
	{
		return message;
	}
	
	/**
	 * @return one of CANCEL_STATUS, OK_STATUS or ERROR_STATUS
	 */
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * Sets the message.
	 * @param theMessage The message to set
	 */
	public void setMessage(String theMessage)
	{
		message = theMessage;
	}
	
	/**
	 * Sets the status.
	 * @param newStatus The status to set
	 */
	public void setStatus(int newStatus)
	{
		status = newStatus;
	}
	
	
	
}
