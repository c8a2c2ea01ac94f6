/*
 * Declares the operations a source-control backend gives the framework, from add, checkin and
 * checkout through status queries, history, compare and connect. Most take the selected units as a
 * Vector along with the CMModelSettings in force. Every member except updateUICommands can signal
 * failure by throwing CMException.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMOperations;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public interface ICMImplementor
{
	void add(Vector cmUnits, String view, boolean isUnderView, CMModelSettings settings) throws CMException;
	void addFromSrc() throws CMException;
	void checkin(Vector cmUnits, String comment, boolean checkInIdentical, CMModelSettings settings, ActionListener postEventProxy) throws CMException;
	void checkout(Vector cmUnits, String comment, CMModelSettings settings) throws CMException;
	/**
	 * Unlike most operations, reports its outcome as a boolean, and a flag decides whether to
	 * prompt for a baseline.
	 */
	boolean compareWithPrevious(Vector cmUnits, CMModelSettings settings, boolean promptForBaseline) throws CMException;
	void connect(CMModelSettings settings, boolean reconnect) throws CMException;
	Vector get(Vector cmUnits, CMModelSettings settings) throws CMException;
	/**
	 * Takes a command id and a recurse flag rather than units, and answers with a boolean.
	 */
	boolean getCommandOptions(int command, boolean c_recurse, CMModelSettings settings) throws CMException;
	/**
	 * Takes the CMOperations set instead of units and settings, and declares no CMException.
	 */
	void updateUICommands(CMOperations ops);
	void history(Vector cmUnits, CMModelSettings settings) throws CMException;
	void properties(Vector cmUnits, CMModelSettings settings) throws CMException;
	void queryStatus(Vector cmUnits, CMModelSettings settings) throws CMException;
	void queryStatusOnly(Vector cmUnits, CMModelSettings settings) throws CMException;
	void queryRecursive(Vector cmUnits, Hashtable fileTypeRecency, CMModelSettings settings) throws CMException;
	void remove(Vector cmUnits, String comment, CMModelSettings settings) throws CMException;
	void rename(Vector cmUnits, CMModelSettings settings) throws CMException;
	void runTool(Vector cmUnits, CMModelSettings settings) throws CMException;
	void uncheckout(Vector cmUnits, CMModelSettings settings) throws CMException;
	void undoHijack(Vector cmUnits, CMModelSettings settings) throws CMException;
}
