package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

/**
 * VersionTree stack command for the base solution.
 *
 */
public class VersionTree extends Command
{
    private ICMClearCase m_receiver;
	/**
	 * Constructs an instance of VersionTree.
	 *
	 * @param aProvider the ClearCase provider instance
	 * @param aGroup an int used by the Base Solution to compartmentalize various command sets
	 * 
	 */
    public VersionTree(ICMClearCase aProvider, int aGroup)
    {
      super(aGroup, aProvider);

      setImageFile("cc_versiontree");
      m_menuText   = new String(ResourceClass.GetResourceString("IDS_VERSIONTREE_MNU"));
      m_buttonText = new String(ResourceClass.GetResourceString("IDS_VERSIONTREE_BTN"));
      m_promptText = new String(ResourceClass.GetResourceString("IDS_VERSIONTREE_PROMPT"));
    }

    /**
     * Execute the command.
     * 
     * @param models Cached units upon which the operation loosely acts
     */
    public void execute(UnitStatusCache models)
    {
        // With no cache nothing is opened; the call is only traced.
        if (models==null) {
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.",3,false,null);
        } else {
            // What is the first element of the cache?
            Vector units = models.getAllUnits();
            // Only the first unit is used. Empty or uncontrolled selections still call versionTree
            // with null, although queryStatus enables the command only for one controlled unit.
            if (units.size() > 0) {
                CMUnit unit = (CMUnit) units.elementAt(0);
                if (unit.isControlled(false)) {
                    m_receiver.versionTree(unit.getFullyQualifiedName());
                } else {
                    // not controlled
                    m_receiver.versionTree(null);
                }
            } else {
                // empty
                m_receiver.versionTree(null);
            }
        }
    }

    /**
     * Return VersionTree command status.  Function looks at the list of important
     * cached attributes and determines if the button (for stacks) should be
     * enabled or disabled.
     * 
     * @param	models Cached units upon which the operation loosely acts
     * @return	4 when enabled, 0 otherwise.
     */	
    public int queryStatus(UnitStatusCache models)
    {
		int status;
		status = 0;
		// null or empty
		if (models == null || models.isEmpty()) {
			return status; // empty
		}
		// What is the first element of the cache?
		Vector units = models.getAllUnits();
		CMUnit unit = null;
		// Must be only ONE selection.
		if (units.size() != 1) {
			return status; // too many selections
		}
		unit = (CMUnit) units.elementAt(0);
		// Only elements under source control have a version tree
		if (unit.isControlled(false)) {
			status = 4;
		}
		return status;
    }

    /**
     * Set the CM provider access.
     */
    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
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
		// Must match the visibilityState attribute in the VisibilityStates xml exactly.
		return "VersionTree";
	}


}
