/*
 * Stand-in for IBM's ClearCase import library (com.ibm.rational.clearcase.ccimport),
 * which cannot be had: only the members the ClearCase plug-in calls.
 */
package com.ibm.rational.clearcase.ccimport;

import java.util.List;

/**
 * A provider that imports team project sets into ClearCase views: it adds
 * the views it knows to the ones the library lists.
 */
public interface ICCImportProvider
{
	public void addViewInfo(List viewInfo);
}
