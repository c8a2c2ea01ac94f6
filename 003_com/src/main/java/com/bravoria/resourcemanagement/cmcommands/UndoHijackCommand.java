package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

/**
 *<B>Command to undo the hijacking of the selected units.</B>
 */
public class UndoHijackCommand extends Command
{

	private CMOperations m_receiver=null;
	 
    /**
	 *Constructor of the class<BR>
	 *Sets the image label etc. based on resources
	 */
	
	public UndoHijackCommand( CMOperations  receiver, int group  )
	{
		super( group,receiver );
		
		setImageFile("undo_hijack");
		m_menuText = new String(ResourceClass.GetResourceString( "IDS_UNDO_HIJACK_MNU" ));
		m_buttonText = new String(ResourceClass.GetResourceString( "IDS_UNDO_HIJACK_BTN" ));
		m_promptText = new String(ResourceClass.GetResourceString( "IDS_UNDO_HIJACK_PROMPT" ));
		setIsSaveEnabled(true);
		
	}

	/**
	 *Perform the undo hijack operation using the receiver's undoHijack()
	 *
	 *@param models = Units to operate on
	 */
	
	public void execute(UnitStatusCache models)
	{

		// A null selection is only logged; nothing is undone and no status update runs.
		if (models == null)
		{
			ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
			return;
		}
		// The whole selection is passed on without filtering; queryStatus only guarantees that at
		// least one unit is connected and hijacked.
		m_receiver.undoHijack(models );
	    // The units' status is updated after the undo so the display matches the new state.
	    m_receiver.getAddin().updateStatus(models,RSCMService.UPDATE_UNITS); 
	}

	/**
	 *Get the receiver object
	 */

	public ICMCommandReceiver getCommandReceiver()
	{
		return m_receiver;
	}

	/**
	 *@param models = Units to operate on
	 *@return 4 (enabled) if any connected unit is hijacked, 0 otherwise
	 */
	public int queryStatus(UnitStatusCache models)
	{
		int status = 0;
		if (models == null || models.isEmpty())
			return status;
		
		Vector units = models.getAllUnits();
		int count = units.size();

		// Enabled when at least one unit is both connected and hijacked.
		if (!units.isEmpty() && CMUnitUtil.hasUnitsLike(units, new IFilter() {
			public boolean filter(Object obj){
							return CMUnitUtil.Filters.ModelConnected.filter(obj)
								&& CMUnitUtil.Filters.Hijacked.filter(obj);
							}
						}, CMUnitUtil.FilterType.ATLEASTONE, false, false))
		status = 4;

		return status;
	}

/**
 *Set the receiver for the class
 */
	
	public void setCommandReceiver(ICMCommandReceiver receiver)
	{
		m_receiver=(CMOperations)receiver;
	}

	public String getOp() {
		return "UndoHijack";
	}
}
