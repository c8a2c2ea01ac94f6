package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 *Command that saves all editors and starts a background scan
 *for resources to add to source control.
 */
public class ScanCommand extends Command 
{
    /**
     * Only setCommandReceiver assigns this field; execute does not use it.
     */
    private ICMClearCase m_receiver;

    /**
	 * This is the constructor of the scan command
	 * @param aProvider the ICMClearCase instance
	 */
    public ScanCommand(ICMClearCase aProvider, int aGroup) 
    {
        super( aGroup, aProvider );
        setImageFile("scan");
        this.m_menuText = new String(ResourceClass.GetResourceString( "IDS_SCAN_MNU" ));
		this.m_buttonText = new String(ResourceClass.GetResourceString( "IDS_SCAN_BTN" ));
		this.m_promptText = new String(ResourceClass.GetResourceString( "IDS_SCAN_PROMPT" ));
	}
	
	/**
	 * execute gets called as a result of running the action
	 * @param models the object that got selected
	 */
	public void execute( UnitStatusCache models ) 
    {
    		// The selection is ignored; the scan does not depend on what is selected.
    		RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();

		// The scan starts only after saveAllEditors returns true; a false result ends the command
		// with nothing started.
		if( !ClearCasePlugin.saveAllEditors() ) return;
   		cmService.handleOnDemandAddBackground(true);
   	}

	/**
	 * Determines whether the command should be enabled based on the selections.
	 * @param models the object that we are working with
	 * @return the state of the command
	 */
   	public int queryStatus( UnitStatusCache models )
	{
		int status = 0;

		// Any non-empty selection enables the command; its units are not inspected.
		if( models == null || models.isEmpty() )
			return status;

	    status = 4;
		
		return status;
	}

	/**
	 * @return the command receiver
	 */
	public ICMCommandReceiver getCommandReceiver()
	{
		return m_receiver;
	}

	/**
	 * The function sets the Command Provider as receiver
	 * @param aReceiver object which is receiver of the command
	 */
    public void setCommandReceiver( ICMCommandReceiver aReceiver )
	{
		m_receiver = (ICMClearCase)aReceiver;
	}
	
	public String getOp() 
	{
		return "Scan";
	}
}
