/*
 * Command that asks the ICMClearCase receiver to find checkouts. The search is scoped to the
 * project of the first selected unit when that project is controlled, and unscoped (null)
 * otherwise. queryStatus returns 4 for any non-empty selection and 0 otherwise.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

import org.eclipse.core.resources.IProject;

public class FindCheckOuts extends Command
{
    public FindCheckOuts(ICMClearCase aProvider, int aGroup)
    {
        super(aGroup, aProvider);
        setImageFile("cc_findcheckouts");
        m_menuText = new String(ResourceClass.GetResourceString("IDS_FINDCO_MNU"));
        m_buttonText = new String(ResourceClass.GetResourceString("IDS_FINDCO_BTN"));
        m_promptText = new String(ResourceClass.GetResourceString("IDS_FINDCO_PROMPT"));
    }

    public void execute(UnitStatusCache models)
    {
        if(models == null)
        {
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
            return;
        }
        Vector units = models.getAllUnits();
        if(units.size() > 0)
        {
            // Only the first unit's project is consulted. Wrapping the project in a new CMUnit
            // tests controlled state at project level rather than for the selected file.
            CMUnit unit = (CMUnit)units.elementAt(0);
            IProject iProj = unit.getProject();
            CMUnit projUnit = new CMUnit(iProj);
            if(projUnit.isControlled(false))
            {
                // Returns at once so that the null fallback below runs only when no controlled
                // project path was found.
                m_receiver.findCheckOuts(projUnit.getResource().getLocation().toOSString());
                return;
            }
        }
        // Reached for an empty unit list or for a project that is not controlled.
        m_receiver.findCheckOuts(null);
    }

    public int queryStatus(UnitStatusCache models)
    {
        int status = 0;
        if(models != null && !models.isEmpty())
            status = 4;
        else
            return status;
        return status;
    }

    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
        m_receiver = (ICMClearCase)receiver;
    }

    public ICMCommandReceiver getCommandReceiver()
    {
        return m_receiver;
    }

    public String getOp()
    {
        return "FindCO";
    }

    private ICMClearCase m_receiver;
}
