package com.bravoria.rpw.processpublishing;

import javax.swing.JFrame;

/**
 * Methods required to communicate between the master thread launching the publish and the slave thread performing the publish.
 */	
public interface IPublisherCaller
{
	/**
	 * Retrieves the parent frame on which this operation was launched.
	 * @return the parent frame
	 */	
	public JFrame getParentFrame();
	
	/**
	 * Set the status string of this operation
	 * @param strStatus status
	 */	
	public void setStatusString(String strStatus);
	
	/**
	 * Retrieve the status string of this operation
	 * @return status
	 */	
	public String getStatusString();
}
