package com.bravoria.resourcemanagement.cmservices;

/**
 * Holds flags for a CM operation such as CheckOut and CheckIn.
 * Use this class where required in the onBeforeCMOperation() function. 
 */
public class CMOpFlags
{
	/**
	 * Public and mutable; a new instance starts with quitOnFail false.
	 */
	public boolean quitOnFail;
}
