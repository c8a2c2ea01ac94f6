package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMState;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.ProviderInfo;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IResource;

/**
 * Carries out the source control operations through the SCC API
 * (JavaSccApi) of the provider named in the model settings, and sets the
 * CM status of the units from the provider's answers. Files are checked in
 * through check-in proxies, which merge first when the latest version has
 * moved on; files the merge facade knows are compared with their previous
 * version through it.
 */
public class SccImplementor implements ICMImplementor
{
	// local folder of the project the SCC context is opened on
	private static String openedProject = null;

	/**
	 * Lets the operations receive the commands that every SCC provider offers.
	 */
	public void updateUICommands(CMOperations operations)
	{
		// Each id is looked up with ResourceClass, and the result names the service command that
		// gets the operations as receiver.
		String[] ids = { "IDS_ADD_TO_SRC_BTN", "IDS_CHECKOUT_BTN", "IDS_CHECKIN_BTN", "IDS_UNDOCHECKOUT_BTN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"IDS_GET_BTN", "IDS_REFRESHSTATUS_BTN", "IDS_DIFF_BTN", "IDS_HISTORY_BTN", "IDS_PROPERTIES_BTN", "IDS_RUNTOOL_BTN" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		RSCMService cmService = operations.getAddin();
		for (int i = 0; i < ids.length; i++)
			cmService.getCommand(ResourceClass.GetResourceString(ids[i])).setCommandReceiver(operations);
	}

	/**
	 * Opens the SCC project of the settings (the project's local folder),
	 * closing the one opened before, if it is another.
	 */
	public void switchContext(CMModelSettings settings)
	{
		// Errors are logged, not thrown, so the caller cannot tell whether the project opened.
		try
		{
			openProject(settings.getProviderInfo());
		}
		catch (CMException e)
		{
			ClearCasePlugin.logError(e.getMessage(), e);
		}
	}

	/**
	 * Static and synchronized because openedProject is shared by every instance: only one SCC
	 * project is open at a time.
	 */
	private static synchronized void openProject(ProviderInfo info) throws CMException
	{
		String dll = info.getLibrary();
		int[] context = SccContext.getContext(dll);
		// getLocalDir must not be null. Asking for the folder already open does nothing.
		if (info.getLocalDir().equals(openedProject))
			return;
		if (openedProject != null)
			check("SccCloseProject", JavaSccApi.sccCloseProject(context, dll)); //$NON-NLS-1$
		// Cleared before the open, so a failed SccOpenProject leaves nothing recorded as open, and
		// the next call won't try to close it.
		openedProject = null;
		check("SccOpenProject", JavaSccApi.sccOpenProject(context, 0, info.getUserName(), info.getProject(), //$NON-NLS-1$
				info.getLocalDir(), info.getDatabase(), "", JavaSccApi.SCC_OP_SILENTOPEN, dll)); //$NON-NLS-1$
		// Recorded only after SccOpenProject succeeded or only warned.
		openedProject = info.getLocalDir();
	}

	/**
	 * Connects the model: its SCC project is opened.
	 */
	public void connect(CMModelSettings settings, boolean reconnect) throws CMException
	{
		// Already connected: the project is reopened only when reconnect is asked for.
		if (settings.getState() == CMState.CONNECTED && !reconnect)
			return;
		openProject(settings.getProviderInfo());
		// Reached only if openProject did not throw.
		settings.setState(CMState.CONNECTED);
	}

	public void add(Vector cmUnits, String comment, boolean keepCheckedOut, CMModelSettings settings) throws CMException
	{
		// folders come before the files in them
		String[] files = paths(cmUnits);
		// Plain string order puts a parent path before its children, since it is their prefix:
		// "C:\v\a" sorts before "C:\v\a\f.txt". The units' own order is not changed.
		Arrays.sort(files);
		int[] types = new int[files.length];
		// One flag for every file: keep it checked out, or else let the provider detect the file
		// type.
		Arrays.fill(types, keepCheckedOut ? JavaSccApi.SCC_KEEP_CHECKEDOUT : JavaSccApi.SCC_FILETYPE_AUTO);
		String dll = dll(settings);
		check("SccAdd", JavaSccApi.sccAdd(SccContext.getContext(dll), 0, files.length, files, comment, types, null, dll)); //$NON-NLS-1$
	}

	public void addFromSrc() throws CMException
	{
		// Always fails; no SCC call is made.
		throw new CMException("SccAddFromScc: " + JavaSccApi.errToString(JavaSccApi.SCC_E_OPNOTSUPPORTED)); //$NON-NLS-1$
	}

	/**
	 * Checks the units in: files through check-in proxies (a merge first when
	 * the latest version is not the one checked out), folders directly.
	 * The listener hears of each file checked in.
	 */
	public void checkin(Vector cmUnits, String comment, final boolean keepCheckedOut, CMModelSettings settings,
			final ActionListener postEventProxy) throws CMException
	{
		// Runs once per file checked in. Only a CheckinProxy source is checked out again, and the
		// event then goes on to postEventProxy, if there is one.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (keepCheckedOut && e.getSource() instanceof CheckinProxy)
					ClearCaseConnection.performSilentCheckOut(((CheckinProxy)e.getSource()).getLocalFilePath());
				if (postEventProxy != null)
					postEventProxy.actionPerformed(e);
			}
		};
		Vector proxies = new Vector();
		Vector folders = new Vector();
		for (int i = 0; i < cmUnits.size(); i++)
		{
			CMUnit unit = (CMUnit)cmUnits.elementAt(i);
			// Anything that is not a file, whether folder or project, is checked in directly
			// through SccCheckin.
			if (unit.getResource().getType() == IResource.FILE)
				proxies.addElement(new CheckinProxy(unit.getResource(),
						ReflectiveMergeFacadeProxy.getFileType(unit.getFullyQualifiedName()), comment, listener));
			else
				folders.addElement(unit);
		}
		// Folders go first, so if their check-in throws, no file is checked in.
		if (!folders.isEmpty())
		{
			String[] dirs = paths(folders);
			String dll = dll(settings);
			check("SccCheckin", JavaSccApi.sccCheckin(SccContext.getContext(dll), 0, dirs.length, dirs, comment, //$NON-NLS-1$
					keepCheckedOut ? JavaSccApi.SCC_KEEP_CHECKEDOUT : 0, null, dll));
		}
		if (!proxies.isEmpty())
		{
			CheckinProxyMgr.beginCheckinNotification();
			// The second argument is true only when there is more than one file.
			CheckinProxyMgr.doCheckin((CheckinProxy[])proxies.toArray(new CheckinProxy[proxies.size()]), proxies.size() > 1);
		}
	}

	public void checkout(Vector cmUnits, String comment, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		String dll = dll(settings);
		check("SccCheckout", JavaSccApi.sccCheckout(SccContext.getContext(dll), 0, files.length, files, comment, 0, null, dll)); //$NON-NLS-1$
	}

	public void uncheckout(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		String dll = dll(settings);
		check("SccUncheckout", JavaSccApi.sccUncheckout(SccContext.getContext(dll), 0, files.length, files, 0, null, dll)); //$NON-NLS-1$
	}

	/**
	 * Makes hijacked files read only again, as loaded from the view.
	 */
	public void undoHijack(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		for (int i = 0; i < cmUnits.size(); i++)
		{
			CMUnit unit = (CMUnit)cmUnits.elementAt(i);
			// Folders are skipped. A nonzero result stops the loop, and the files before it stay
			// read only.
			if (unit.isFile() && ClearCaseConnection.setFileReadOnly(unit.getFullyQualifiedName()) != 0)
				throw new CMException("Undo hijack failed for " + unit.getFullyQualifiedName()); //$NON-NLS-1$
		}
	}

	/**
	 * Gets the latest versions of the units.
	 * @return the paths of the units got
	 */
	public Vector get(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		String dll = dll(settings);
		check("SccGet", JavaSccApi.sccGet(SccContext.getContext(dll), 0, files.length, files, 0, null, dll)); //$NON-NLS-1$
		// Every path asked for is returned. A positive (warning) code from SccGet drops none of
		// them.
		return new Vector(Arrays.asList(files));
	}

	/**
	 * Compares each unit with its previous version: with the merge facade
	 * where it knows the file type, else with the provider's diff.
	 */
	public boolean compareWithPrevious(Vector cmUnits, CMModelSettings settings, boolean promptForBaseline) throws CMException
	{
		// &= keeps false once any merge facade compare fails, but the loop goes on. SccDiff
		// results never change this value, and an SccDiff error throws and ends the loop.
		boolean compared = true;
		String dll = dll(settings);
		String[] files = paths(cmUnits);
		for (int i = 0; i < files.length; i++)
		{
			String fileType = ReflectiveMergeFacadeProxy.getFileType(files[i]);
			if (new ReflectiveMergeFacadeProxy().canCompareFileType(fileType))
				compared &= new CompareWithPreviousProxy(files[i], fileType).execute();
			else
				check("SccDiff", JavaSccApi.sccDiff(SccContext.getContext(dll), 0, files[i], 0, null, dll)); //$NON-NLS-1$
		}
		return compared;
	}

	/**
	 * @param command the SCC command
	 * @param showDialog true to let the user set the options, false to ask whether there are any
	 * @return whether the command has advanced options (or they were set)
	 */
	public boolean getCommandOptions(int command, boolean showDialog, CMModelSettings settings) throws CMException
	{
		String dll = dll(settings);
		int[] context = SccContext.getContext(dll);
		// Without the dialog this only asks. It returns true only for SCC_I_ADV_SUPPORT.
		if (!showDialog)
			return JavaSccApi.sccHasCommandOptions(context, 0, command, dll) == JavaSccApi.SCC_I_ADV_SUPPORT;
		int rc = JavaSccApi.sccGetCommandOptions(context, 0, command, new int[] { 0 }, dll);
		check("SccGetCommandOptions", rc); //$NON-NLS-1$
		// A negative rc has already thrown. A positive warning is logged and gives false.
		return rc == JavaSccApi.SCC_OK;
	}

	public void history(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		String dll = dll(settings);
		check("SccHistory", JavaSccApi.sccHistory(SccContext.getContext(dll), 0, files.length, files, 0, null, dll)); //$NON-NLS-1$
	}

	public void properties(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		String dll = dll(settings);
		for (int i = 0; i < files.length; i++)
			check("SccProperties", JavaSccApi.sccProperties(SccContext.getContext(dll), 0, files[i], dll)); //$NON-NLS-1$
	}

	public void runTool(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		String dll = dll(settings);
		check("SccRunScc", JavaSccApi.sccRunScc(SccContext.getContext(dll), 0, files.length, files, dll)); //$NON-NLS-1$
	}

	/**
	 * Sets the units' CM status from the provider's file status and
	 * records the time of their content, against which later changes are seen.
	 */
	public void queryStatus(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		// The status is set first, so the times are recorded only if the query succeeded.
		queryStatusOnly(cmUnits, settings);
		for (int i = 0; i < cmUnits.size(); i++)
			((CMUnit)cmUnits.elementAt(i)).updateModifiedTime();
	}

	/**
	 * Sets the units' CM status from the provider's file status.
	 */
	public void queryStatusOnly(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		int[] status = new int[files.length];
		String dll = dll(settings);
		// The provider fills status in the order of files, and paths keeps the units' order, so
		// status[i] belongs to unit i.
		check("SccQueryInfo", JavaSccApi.sccQueryinfo(SccContext.getContext(dll), files.length, files, status, dll)); //$NON-NLS-1$
		for (int i = 0; i < files.length; i++)
			((CMUnit)cmUnits.elementAt(i)).setStatus(toCMStatus(status[i]));
	}

	/**
	 * The provider answers for each file: the units are queried as they are.
	 */
	public void queryRecursive(Vector cmUnits, Hashtable fileTypeRecency, CMModelSettings settings) throws CMException
	{
		queryStatus(cmUnits, settings);
	}

	public void remove(Vector cmUnits, String comment, CMModelSettings settings) throws CMException
	{
		String[] files = paths(cmUnits);
		String dll = dll(settings);
		check("SccRemove", JavaSccApi.sccRemove(SccContext.getContext(dll), 0, files.length, files, comment, 0, null, dll)); //$NON-NLS-1$
	}

	/**
	 * Renames each unit's element from its previous name to its present one.
	 */
	public void rename(Vector cmUnits, CMModelSettings settings) throws CMException
	{
		String dll = dll(settings);
		for (int i = 0; i < cmUnits.size(); i++)
		{
			CMUnit unit = (CMUnit)cmUnits.elementAt(i);
			// One call per unit. An error stops the loop, and the earlier renames stay done.
			check("SccRename", JavaSccApi.sccRename(SccContext.getContext(dll), 0, unit.getFullyQualifiedPreviousName(), //$NON-NLS-1$
					unit.getFullyQualifiedName(), dll));
		}
	}

	/**
	 * Maps an SCC file status onto the CM status of a unit.
	 */
	static int toCMStatus(int sccStatus)
	{
		// STATUS_INVALID is matched as a whole value before the bit tests. Then checked out wins
		// over modified, and modified wins over controlled: CHECKEDOUT|MODIFIED gives
		// RS_CheckedOut.
		if (sccStatus == JavaSccApi.FileStatus.STATUS_INVALID)
			return ICMConstants.RS_Invalid;
		if ((sccStatus & JavaSccApi.FileStatus.STATUS_CHECKEDOUT) != 0)
			return ICMConstants.RS_CheckedOut;
		if ((sccStatus & JavaSccApi.FileStatus.STATUS_MODIFIED) != 0)
			return ICMConstants.RS_Hijacked;
		if ((sccStatus & JavaSccApi.FileStatus.STATUS_CONTROLLED) != 0)
			return ICMConstants.RS_Controlled;
		return ICMConstants.RS_NotControlled;
	}

	/**
	 * Keeps the units' order, so index i of the result matches element i of cmUnits.
	 */
	private static String[] paths(Vector cmUnits)
	{
		String[] files = new String[cmUnits.size()];
		for (int i = 0; i < files.length; i++)
			files[i] = ((CMUnit)cmUnits.elementAt(i)).getFullyQualifiedName();
		return files;
	}

	private static String dll(CMModelSettings settings)
	{
		return settings.getProviderInfo().getLibrary();
	}

	/**
	 * Positive SCC return codes are warnings and are logged; negative ones
	 * are errors.
	 * @throws CMException for negative return codes
	 */
	private static void check(String function, int returnCode) throws CMException
	{
		// Zero is success and is passed silently.
		if (returnCode > 0)
			ClearCasePlugin.logWarning(function + ": Warning: " + JavaSccApi.errToString(returnCode), null); //$NON-NLS-1$
		else if (returnCode < 0)
			throw new CMException(function + ": Error: " + JavaSccApi.errToString(returnCode)); //$NON-NLS-1$
	}
}
