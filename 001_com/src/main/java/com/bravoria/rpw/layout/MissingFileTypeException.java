/*
 * Checked exception adding no state, built with or without a detail message.
 */
package com.bravoria.rpw.layout;

public class MissingFileTypeException extends Exception
{
	public MissingFileTypeException()
	{
		super();
	}

	public MissingFileTypeException(String s)
	{
		super(s);
	}

}
