/*
 * Stand-in for IBM's ClearCase import library (com.ibm.rational.clearcase.ccimport),
 * which cannot be had: only the members the ClearCase plug-in calls.
 */
package com.ibm.rational.clearcase.ccimport;

/**
 * A ClearCase view that projects of a team project set can be imported into.
 */
public interface ICCViewInfo
{
	public String getViewName();

	public String getViewType();

	public String getViewString();
}
