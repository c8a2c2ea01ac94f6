package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmcommands.AddOperation;
import com.bravoria.resourcemanagement.cmcommands.CMOperation;
import com.bravoria.resourcemanagement.cmcommands.CheckinOperation;
import com.bravoria.resourcemanagement.cmcommands.CheckoutOperation;
import com.bravoria.resourcemanagement.cmcommands.GetOperation;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmcommands.UndoCheckoutOperation;
import com.bravoria.resourcemanagement.cmcommands.UndoHijackOperation;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmservices.ICMConstants;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 * CMOperations receives the source control commands (add, check in, check
 * out, get, refresh, compare, ...) and carries them out on the models of a
 * unit cache: the operations that change the repository run as a
 * CMOperation under a progress mechanism, the others call the implementor
 * of each model directly.
 */
public class CMOperations implements ICMCommandReceiver
{
	private RSCMService m_addin;

	public CMOperations(RSCMService addin)
	{
		m_addin = addin;
	}

	public RSCMService getAddin()
	{
		return m_addin;
	}

	public String getId()
	{
		return "com.bravoria.resourcemanagement.cmframework.CMOperations"; //$NON-NLS-1$
	}

	/**
	 * Tells the listeners that the content of the units' resources changed.
	 */
	public void notifyContentChange(ICMCommand command, Vector units)
	{
		Vector resources = CMTypeConverter.getResourceListFromCMUnitList(units);
		// Listeners are told only when there is at least one resource; null is treated as none.
		if (resources != null && resources.size() > 0)
			getAddin().notifyCMOpListener(ICMConstants.MULTI_RESOURCE_CONTENT_CHANGED, command, resources);
	}

	/**
	 * Tells the listeners about each unit whose CM status changed, once.
	 */
	public void notifyStatusChange(Vector units)
	{
		for (int i = 0; i < units.size(); i++)
		{
			CMUnit unit = (CMUnit)units.elementAt(i);
			// The flag is cleared before notifying, so a unit passed again is not reported twice.
			if (RSCMService.TRUE_AS_STRING.equals(unit.getProperty(RSCMService.CM_STATUS_CHANGED)))
			{
				unit.setProperty(RSCMService.CM_STATUS_CHANGED, RSCMService.FALSE_AS_STRING);
				getAddin().notifyListeners(ICMConstants.CM_STATUS_CHANGED, unit.getResource());
			}
		}
	}

	public void add(UnitStatusCache cache, String comment, boolean keepCheckedOut)
	{
		// Unlike checkout, the caller is not told whether the operation was canceled.
		new AddOperation(cache, comment, keepCheckedOut).execute();
	}

	/**
	 * Checks the units in; the monitor updates their status as each file
	 * is checked in (after a merge when the latest version has moved on).
	 */
	public void checkin(UnitStatusCache cache, String comment, boolean keepCheckedOut)
	{
		// The monitor gets the cache so it can update the units' status as they are checked in.
		new CheckinOperation(cache, comment, keepCheckedOut, new CheckinMonitor(getAddin(), cache)).execute();
	}

	/**
	 * @return false if the check out was canceled
	 */
	public boolean checkout(UnitStatusCache cache, String comment)
	{
		// run gives false when the user canceled the operation.
		return run(new CheckoutOperation(cache, comment));
	}

	public void uncheckout(UnitStatusCache cache)
	{
		new UndoCheckoutOperation(cache).execute();
	}

	public void undoHijack(UnitStatusCache cache)
	{
		new UndoHijackOperation(cache).execute();
	}

	/**
	 * Gets the latest versions of the units.
	 * @return the paths of the files that were brought up to date
	 */
	public Vector get(final UnitStatusCache cache)
	{
		Vector paths = new Vector();
		// the operation's progress dialog needs the UI thread; the Get command calls from its own
		final boolean[] got = new boolean[1];
		// syncExec blocks until the operation finishes on the UI thread, so got is set before it
		// is read.
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				got[0] = CMOperations.this.run(new GetOperation(cache));
			}
		});
		// A canceled get returns no paths; otherwise the path of every unit in the cache, changed
		// or not.
		if (got[0])
		{
			Vector units = cache.getAllUnits();
			for (int i = 0; i < units.size(); i++)
				paths.addElement(((CMUnit)units.elementAt(i)).getFullyQualifiedName());
		}
		return paths;
	}

	private boolean run(CMOperation operation)
	{
		operation.execute();
		// Canceled is the only outcome reported; other failures still count as done.
		return !operation.isCanceled();
	}

	/**
	 * Queries the CM status of the units of every model.
	 * @return false if a query failed or the plug-in is shutting down
	 */
	public boolean queryStatus(UnitStatusCache cache)
	{
		for (Enumeration e = cache.elements(); e.hasMoreElements();)
		{
			UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
			// The shutdown check comes first, so no query starts during shutdown. The first
			// failing model ends the loop; later models are not queried.
			if (RSCMService.isShuttingDown() || !queryStatus(model.getAllUnits(), model.getSettings()))
				return false;
		}
		return true;
	}

	/**
	 * Queries the CM status of units that share the given settings.
	 * @return false if the query failed
	 */
	public boolean queryStatus(Vector units, CMModelSettings settings)
	{
		try
		{
			ICMImplementor cm = getImplementor(settings);
			// A model without an implementor counts as queried.
			if (cm != null)
				cm.queryStatus(units, settings);
			return true;
		}
		catch (CMException e)
		{
			ClearCasePlugin.logError(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Queries the status of many units at once (a project being opened,
	 * a view being updated).
	 */
	public void queryRecursiveStatus(UnitStatusCache cache)
	{
		for (Enumeration e = cache.elements(); e.hasMoreElements();)
		{
			UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
			try
			{
				ICMImplementor cm = getImplementor(model.getSettings());
				if (cm != null)
					cm.queryRecursive(model.getAllUnits(), null, model.getSettings());
			}
			catch (CMException ex)
			{
				// One model's failure is logged and the remaining models are still queried.
				ClearCasePlugin.logError(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Compares the units with their previous versions.
	 */
	public void diff(UnitStatusCache cache, final boolean promptForBaseline)
	{
		forEachModel(cache, new ModelAction() {
			public void run(ICMImplementor cm, Vector units, CMModelSettings settings) throws CMException
			{
				cm.compareWithPrevious(units, settings, promptForBaseline);
			}
		});
	}

	public void history(UnitStatusCache cache)
	{
		forEachModel(cache, new ModelAction() {
			public void run(ICMImplementor cm, Vector units, CMModelSettings settings) throws CMException
			{
				cm.history(units, settings);
			}
		});
	}

	public void properties(UnitStatusCache cache)
	{
		forEachModel(cache, new ModelAction() {
			public void run(ICMImplementor cm, Vector units, CMModelSettings settings) throws CMException
			{
				cm.properties(units, settings);
			}
		});
	}

	public void runTool(UnitStatusCache cache)
	{
		forEachModel(cache, new ModelAction() {
			public void run(ICMImplementor cm, Vector units, CMModelSettings settings) throws CMException
			{
				cm.runTool(units, settings);
			}
		});
	}

	/**
	 * Connects the model's project to source control; its units' status
	 * becomes unknown until it is queried.
	 * @throws CMConnectException if the project cannot be connected
	 */
	public void connect(UnitStatusCache.CMModel model, boolean reconnect) throws CMConnectException
	{
		CMModelSettings settings = model.getSettings();
		ICMImplementor cm = getImplementor(settings);
		// No implementor means no provider; connecting is not attempted.
		if (cm == null)
			throw new CMConnectException("No source control provider is attached to " + model.getRootUnit().getName());
		try
		{
			cm.connect(settings, reconnect);
		}
		catch (CMException e)
		{
			// The new exception carries only the message of the provider's failure.
			throw new CMConnectException(e.getMessage());
		}
		// The model is marked connected only after the provider connected; on failure it is left
		// unchanged.
		model.connect();
	}

	/**
	 * Disconnects the model's project: the provider stays attached.
	 */
	public void disconnect(UnitStatusCache.CMModel model)
	{
		model.disconnect();
		// INITIALIZED, not INACTIVE: the implementor stays set, so connect can run again.
		model.getSettings().setState(CMState.INITIALIZED);
	}

	/**
	 * Asks the provider for the options of a command.
	 * @param command the SCC command
	 * @param showDialog true to let the user set the options, false to ask only whether there are any
	 * @return whether the command has (or took) advanced options
	 */
	public boolean getCommandOptions(int command, boolean showDialog, CMModelSettings settings)
	{
		try
		{
			ICMImplementor cm = getImplementor(settings);
			// No implementor means no options.
			return cm != null && cm.getCommandOptions(command, showDialog, settings);
		}
		catch (CMException e)
		{
			ClearCasePlugin.logError(e.getMessage(), e);
			return false;
		}
	}

	private ICMImplementor getImplementor(CMModelSettings settings)
	{
		// Null settings count as no provider.
		return settings == null ? null : settings.getImplementor();
	}

	/**
	 * One command applied to one model's units; diff, history, properties and runTool share the
	 * loop's error handling through it.
	 */
	private interface ModelAction
	{
		void run(ICMImplementor cm, Vector units, CMModelSettings settings) throws CMException;
	}

	private void forEachModel(UnitStatusCache cache, ModelAction action)
	{
		for (Enumeration e = cache.elements(); e.hasMoreElements();)
		{
			UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
			try
			{
				ICMImplementor cm = getImplementor(model.getSettings());
				// A model without a provider is logged like a provider failure, and the loop goes
				// on to the next model.
				if (cm == null)
					throw new CMException("Project " + model.getRootUnit().getName() + " is not connected to source control");
				action.run(cm, model.getAllUnits(), model.getSettings());
			}
			catch (CMException ex)
			{
				ClearCasePlugin.logError(ex.getMessage(), ex);
			}
		}
	}
}
