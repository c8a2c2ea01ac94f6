package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 *Stop view command: stops a view through the ICMClearCase receiver.
 */
public class StopView extends Command {
	private ICMClearCase m_receiver = null;

	/**
	 *A constructor
	 *@param aProvider -- ICMClearCase receiver
	 */
	public StopView(ICMClearCase aProvider, int aGroup) {
		// Only setCommandReceiver assigns m_receiver, so it must be called before execute.
		super( aGroup, aProvider );
		setImageFile("cc_stopview");
		m_menuText = new String(ResourceClass.GetResourceString( "IDS_STOPVIEW_MNU" ));
		m_buttonText = new String(ResourceClass.GetResourceString( "IDS_STOPVIEW_BTN" ));
		m_promptText = new String(ResourceClass.GetResourceString( "IDS_STOPVIEW_PROMPT" ));
	}
	
	/**
	 * This method performs the command execution
	 * @param models  all selected Models used for the command processing
	 */
	public void execute( UnitStatusCache models ) {
		// The selection is ignored; the receiver stops the view on its own.
		m_receiver.stopView();
	}
/**
 * This method determines whether the command is enabled
 * @param models all selected models used for the command processing
 */
	public int queryStatus(UnitStatusCache models) {
		int status = 0;
		
        // Only use this for ClearCase.
		String productVersion = RSCMService.getInstance().getProductVersion();
		// Enabled only when the product version is exactly "CC"; a null or any other value
		// disables it, whatever the selection. The models argument is never read.
		if (productVersion != null && productVersion.equals("CC")) {
    		status = 4;
		}
		return status;
	}

	public void setCommandReceiver( ICMCommandReceiver receiver ) {
		m_receiver = (ICMClearCase)receiver;
	}

	public ICMCommandReceiver getCommandReceiver() {
		return m_receiver;
	}
	
	public String getOp() {
		return "StopView";
	}
}
