/*
 * Command that is always enabled, because queryStatus returns 4 for any selection. execute ignores
 * the models and calls help on the ICMClearCase receiver.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

public class HelpCommand extends Command
{
    public HelpCommand(ICMClearCase aProvider, int aGroup)
    {
        super(aGroup, aProvider);
        setImageFile("cc_help");
        m_menuText = new String(ResourceClass.GetResourceString("IDS_HELP_MNU"));
        m_buttonText = new String(ResourceClass.GetResourceString("IDS_HELP_BTN"));
        m_promptText = new String(ResourceClass.GetResourceString("IDS_HELP_PROMPT"));
    }

    public void execute(UnitStatusCache models)
    {
        // m_receiver is assigned only in setCommandReceiver, so that call must come before
        // execute.
        m_receiver.help();
    }

    public int queryStatus(UnitStatusCache models)
    {
        return 4;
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
        return "Help";
    }

    private ICMClearCase m_receiver;
}
