package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 * UnmountVob stack command for the base solution.
 *
 */
public class UnmountVob extends Command
{
    private ICMClearCase m_receiver;
	/**
	 * Constructs an instance of UnmountVob.
	 *
	 * @param aProvider the ClearCase provider instance
	 * @param aGroup an int used by the Base Solution to compartmentalize various command sets
	 * 
	 */
    public UnmountVob(ICMClearCase aProvider, int aGroup)
    {
      super(aGroup, aProvider);

      setImageFile("cc_unmountvob");
      m_menuText   = new String(ResourceClass.GetResourceString("IDS_UNMOUNTVOB_MNU"));
      m_buttonText = new String(ResourceClass.GetResourceString("IDS_UNMOUNTVOB_BTN"));
      m_promptText = new String(ResourceClass.GetResourceString("IDS_UNMOUNTVOB_PROMPT"));
    }

    /**
     * Execute the command.
     * 
     * @param models Cached units upon which the operation loosely acts
     */
    public void execute(UnitStatusCache models)
    {
    	// m_receiver is set only by setCommandReceiver, not by the constructor, so that call must
    	// come before execute.
    	m_receiver.unmountVob();
    }

    /**
     * Return UnMountVob command status.  The command is enabled only when the
     * installed product version is "CC".
     * 
     * @param	models Cached units upon which the operation loosely acts
     * @return	4 when enabled, 0 otherwise.
     */	
    public int queryStatus(UnitStatusCache models)
    {
		int status = 0;
		String productVersion = RSCMService.getInstance().getProductVersion();
		// The check is an exact, case-sensitive match, and a null version leaves the command
		// disabled.
		if (productVersion != null && productVersion.equals("CC")) {
			status = 4;
		}
		return status;
    }

    /**
     * Set the CM provider access.
     */
    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
      // The receiver must be an ICMClearCase; any other implementation fails here with a
      // ClassCastException.
      m_receiver = (ICMClearCase)receiver;
    }

    /**
     * Get the CM provider access.
     */
    public ICMCommandReceiver getCommandReceiver()
    {
      return m_receiver;
    }

	/**
	 * Return unique string recognized by VisibilityStates xml tag for
	 * visibilityState attribute.
	 */

	public String getOp() {
		// Must match the visibilityState attribute exactly, including its mixed capitalisation,
		// which differs from the class name.
		return "UnMountVOB";
	}
}
