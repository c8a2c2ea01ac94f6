package com.bravoria.rpw.processpublishing;

import javax.swing.JFrame;

/**
 * Interface through which the publishing thread can communicate with the publisher frame widgets
 */
public interface IPublisherFrame
{
	/**
	 * Returns the publisher's main frame for the publishing thread to use.
	 */
	public JFrame getMainFrame();
}
