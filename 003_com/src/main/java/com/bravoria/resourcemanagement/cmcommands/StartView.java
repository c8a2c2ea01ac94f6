/*
 * Wraps the receiver's startView call as a command whose menu, button and prompt texts come from
 * resource strings. queryStatus enables it only when the service reports product version "CC".
 * setCommandReceiver must run before execute, since the receiver field starts as null.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
Start view command: starts a view through the ICMClearCase receiver.
*/
public class StartView extends Command {
	private	ICMClearCase m_receiver	= null;

	public StartView(ICMClearCase aProvider, int aGroup) {
		super( aGroup, aProvider );
		setImageFile("cc_startview");
		m_menuText = new String(ResourceClass.GetResourceString( "IDS_STARTVIEW_MNU" ));
		m_buttonText = new String(ResourceClass.GetResourceString( "IDS_STARTVIEW_BTN" ));
		m_promptText = new String(ResourceClass.GetResourceString( "IDS_STARTVIEW_PROMPT" ));
	}

    /**
     * The selection is ignored; the view is started through the receiver alone.
     */
    public	void execute( UnitStatusCache models ) {
		m_receiver.startView();
	}
    

    public	int	queryStatus(UnitStatusCache models) {
		int	status = 0;
		
        // Only use this for ClearCase.
		String productVersion = RSCMService.getInstance().getProductVersion();
		// Only an exact "CC" gives 4 (enabled); a null or any other version leaves 0.
		if (productVersion != null && productVersion.equals("CC")) {
    		status = 4;
		}
		return status;
	}

	public void	setCommandReceiver(ICMCommandReceiver	receiver) {
		// A receiver that is not an ICMClearCase fails here with a ClassCastException.
		m_receiver = (ICMClearCase)	receiver;
	}
	

	/**
	 *Get	the	receiver object
	 */
	public ICMCommandReceiver getCommandReceiver() {
		return m_receiver;
	}
	
	public String getOp() {
		return "StartView";
	}
}
