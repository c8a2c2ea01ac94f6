/*
 * Declares ClearCase-specific commands on top of the generic command receiver: view life cycle,
 * stream deliver and rebase, private branches, VOB mounting, activities and tool launchers.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMUnit;

import java.util.Hashtable;
import java.util.Vector;

public interface ICMClearCase extends ICMCommandReceiver
{
	public Hashtable getListOfActivities(String stream);

	public boolean build(String viewName, String viewTag);
	public boolean createView();
	public boolean editViewProperties(String projectVOb);
	public Vector deliverStream(CMUnit model) throws CMException;
	public boolean setUpPrivateBranch(String projectVOb);
	public boolean finishPrivateBranch(String viewTag);
	/**
	 * The stream, snapshot and merge-manager operations return a Vector and report failure by
	 * throwing CMException, while most other members report through a boolean.
	 */
	public Vector rebaseStream(CMUnit model) throws CMException;
    public Vector updateSnapshotView(String viewName) throws CMException;
	public boolean versionTree(String objectSelector);

	public void setDefaultActivity(String activityName, String viewTag);

	public Vector launchMergeManager(CMUnit model) throws CMException;

	public boolean startView();
	public boolean startView(boolean viewTagMustBeSpecified);
	public boolean stopView();
	public boolean joinProj();
	public boolean mountVob();
	public boolean unmountVob();

	public boolean findCheckOuts(String elementList);
	public boolean help();
	public boolean runProjectExplorer();

}
