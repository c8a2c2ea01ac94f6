package com.bravoria.rpw.html.command.processors;

/**
 * RPWCommandProcessorException is a class for exception handling
 * of RPWCommandProcessor
 *
 */

public class RPWCommandProcessorException extends Exception
{
	// Exception variable
	public String AttrName;

	/**
	 * Constructor
	 */
	 public RPWCommandProcessorException(String errDescription)
	 {
		super(errDescription);
		// AttrName holds the same text as the exception message.
		AttrName = errDescription;
	 }	
	
}
