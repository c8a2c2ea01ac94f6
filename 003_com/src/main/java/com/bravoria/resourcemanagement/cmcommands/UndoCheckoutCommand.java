package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 *Command for the Undo Checkout operation.
 *<P>
 *On Windows the user selects the elements in an ElementSelectionDialog;
 *the undo checkout is done through the CMOperations receiver.
 */
public class UndoCheckoutCommand extends Command {
	/**
	 * Evaluated once when the class loads; any os.name starting with "win", ignoring case, counts
	 * as Windows.
	 */
	private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win");
	private CMOperations receiver = null;

	public UndoCheckoutCommand(CMOperations operations, int group)	{
		// Uses the "undocheckout" image; the other constructor lets the caller choose the image
		// file.
		this(operations, group, "undocheckout");
	}
	
	public UndoCheckoutCommand(CMOperations operations, int group, String imageFile)	{
		super(group, operations);
		setImageFile(imageFile);
		m_menuText = new String(ResourceClass.GetResourceString("IDS_UNDOCHECKOUT_MNU"));
		m_buttonText = new String(ResourceClass.GetResourceString("IDS_UNDOCHECKOUT_BTN"));
		m_promptText = new String(ResourceClass.GetResourceString("IDS_UNDOCHECKOUT_PROMPT"));
		setIsSaveEnabled(true);
	}

	/**
	 * 
	 *@param models -- Units to operate on
	 */
	public void execute (UnitStatusCache models )
	{
		// The selection dialog is shown only on Windows; other platforms act on every checked-out
		// unit without asking.
		boolean useElementSD=false;
		if (IsWindows) {
			useElementSD = true;
		}

		// A null selection is only logged and returns before any filtering.
		if (models == null)
		{
			ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
			return;
		}

		// Dialog used to determine which units the user wants to uncheckout.
		ElementSelectionDialog frmElems = null;
		int cmd = 3;

		String comment = new String(ResourceClass.GetResourceString("elementSelectionDialog.Undo_Checkout"));

		// Drop the units that are not checked out.
		CMUnitUtil.hasUnitsLike(models, new IFilter() 
			{
				  public boolean filter(Object o)
		  		{
			        CMUnit unit= (CMUnit)o;
					return !unit.isCheckedOut(true);
				}
			} , CMUnitUtil.FilterType.ALL, true, true);
		// Only show dialog if the option is enabled.
		// Otherwise, just do the operation on all selected units.
		if (useElementSD && !models.isEmpty())
		{
			frmElems = new ElementSelectionDialog(Display.getCurrent().getActiveShell(),
												models, cmd, 
												ResourceClass.GetResourceString("elementSelectionDialog.Undo_Check_Out_for_elements"),
												true);
			frmElems.open();
			comment = frmElems.getComment();
		}

		// If filtering removed every unit, no dialog opens and nothing is undone.
		if (!models.isEmpty())
		{
			// Skip the operation if the dialog was not confirmed.
			if (useElementSD && (frmElems == null || !frmElems.okaySelected))
				return;
			// On Windows this is reached only after the dialog was shown and confirmed.
			receiver.uncheckout(models);
			// The status of the same units is updated right after the uncheckout.
			receiver.getAddin().updateStatus(models,RSCMService.UPDATE_UNITS);

		}
	}

	/**
	 *@param models = Units to operate on
	 *@return 4 (enabled) if any connected unit is checked out, 0 otherwise
	 */
	public int queryStatus(UnitStatusCache models)
	{

		int status = 0;
		if (models == null || models.isEmpty())
			return status;

		Vector units = models.getAllUnits();
		int count = units.size();

		// Enabled when at least one unit is both connected and checked out.
		if (!units.isEmpty() && CMUnitUtil.hasUnitsLike(units, new IFilter() {
			public boolean filter(Object o) {
				return CMUnitUtil.Filters.ModelConnected.filter(o) && CMUnitUtil.Filters.CheckedOut.filter(o);
			}
		}, CMUnitUtil.FilterType.ATLEASTONE, false, false))
		status = 4;

		return status;
	}

	/**
	 *Set the receiver for the class
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver) {
		this.receiver =(CMOperations)receiver;
	}

	/**
	 *Get the receiver object
	 */
    public ICMCommandReceiver getCommandReceiver() {
		return receiver;
	}
	
	public String getOp() {
		return "UndoCO";
	}
}
