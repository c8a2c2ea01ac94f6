/*
 * Command that shows differences for a single selected unit. The constructor loads localized menu,
 * button and prompt text and turns on the save flag. queryStatus enables the command only for one
 * controlled, non-hijacked unit. execute passes what is left of the selection to the CMOperations
 * receiver's diff with false. The receiver is assigned only through setCommandReceiver, so that
 * call must come before execute.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

public class DiffCommand extends Command
{
    private CMOperations m_receiver;

    public DiffCommand(CMOperations receiver, int group)
    {
        super(group, receiver);
        setImageFile("diff");
        m_menuText = new String(ResourceClass.GetResourceString("IDS_DIFF_MNU"));
        m_buttonText = new String(ResourceClass.GetResourceString("IDS_DIFF_BTN"));
        m_promptText = new String(ResourceClass.GetResourceString("IDS_DIFF_PROMPT"));
        setIsSaveEnabled(true);
    }

    public void execute(UnitStatusCache models)
    {
        if(models == null)
        {
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
            return;
        }
        // Runs the NotControlledF filter over all units with both flags true. The boolean result
        // is discarded, so the call matters only through models, whose emptiness on the next line
        // decides whether diff runs.
        CMUnitUtil.hasUnitsLike(models, CMUnitUtil.Filters.NotControlledF, CMUnitUtil.FilterType.ALL, true, true);
        if(!models.isEmpty())
            m_receiver.diff(models, false);
    }

    /**
     * Returns 4 only when exactly one unit is selected, it is not hijacked and isControlled(false)
     * holds. A null or empty selection, or more than one unit, returns 0. Example: two controlled
     * files selected gives 0.
     */
    public int queryStatus(UnitStatusCache models)
    {
        int status = 0;
        if(models != null && !models.isEmpty())
        {
            Vector units = models.getAllUnits();
            if(units.size() == 1)
            {
                CMUnit unit = (CMUnit)units.elementAt(0);
                if(unit.isHijacked())
                    return status;
                if(unit.isControlled(false))
                    status = 4;
            }
        } else
        {
            return status;
        }
        return status;
    }

    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
        m_receiver = (CMOperations)receiver;
    }

    public ICMCommandReceiver getCommandReceiver()
    {
        return m_receiver;
    }

    public String getOp()
    {
        return "Diff";
    }
}
