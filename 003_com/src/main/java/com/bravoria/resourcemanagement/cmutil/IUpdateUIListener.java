package com.bravoria.resourcemanagement.cmutil;

/**
 * Interface to notify UI of updates
 */

public interface IUpdateUIListener 
{
	/**
	 * Receives the selection map together with the isAsync flag chosen by the caller.
	 */
	void update(SelectionMapToCMUnits sMap, boolean isAsync);
}
