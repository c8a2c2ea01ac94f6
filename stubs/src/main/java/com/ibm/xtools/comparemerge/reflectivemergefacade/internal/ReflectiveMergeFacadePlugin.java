/*
 * Stand-in for the reflective merge facade plug-in of IBM's modeling host (Rational Software
 * Architect), which cannot be had: the ClearCase plug-in loads it by name and asks it for the
 * facade that compares and merges files (see ReflectiveMergeFacade).
 */
package com.ibm.xtools.comparemerge.reflectivemergefacade.internal;

/**
 * Makes the merge facade.
 */
public class ReflectiveMergeFacadePlugin
{
	public Object createReflectiveMergeFacade()
	{
		return new ReflectiveMergeFacade();
	}
}
