/*
 * Defines one extra drag action code beyond those in DnDConstants.
 */
package com.bravoria.rpw.dnd;

public class CustomDnDConstants
{
	public static int ACTION_MOVE_NO_REMOVE = 1001;
}
