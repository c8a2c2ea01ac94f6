/*
 * Checks in the checked-out units of the selected models through a CMOperations receiver. execute
 * narrows the cache with a checked-out test and shows an ElementSelectionDialog for the remaining
 * units to collect a comment. It then saves only the editors holding those units' resources, calls
 * checkin and refreshes unit status. Unlike AddCommand, the dialog does not depend on the
 * operating system, and keepOut stays false. queryStatus returns 4 when at least one selected unit
 * belongs to a connected model and is checked out, otherwise 0.
 */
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

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Display;

/**
 * CheckinCommand checks in the selected elements in source control.<br>
 */
public class CheckinCommand extends Command
{
    private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win");

    /**
     * Null until setCommandReceiver is called, and execute dereferences it.
     */
    private CMOperations receiver = null;

    /**
     * Constructor for CheckinCommand.
     * @param aProvider Command receiver
     * @param aGroup Selection id
     */
    public CheckinCommand(CMOperations aProvider, int aGroup)
    {
        // Delegates with "checkin" as the image file name.
        this(aProvider, aGroup, "checkin");        
    }    

    public CheckinCommand(CMOperations aProvider, int aGroup, String imgFile)
    {
        super(aGroup, aProvider);
        setImageFile(imgFile);			        
        
        m_menuText = new String(ResourceClass.GetResourceString("IDS_CHECKIN_MNU"));
        m_buttonText = new String(ResourceClass.GetResourceString("IDS_CHECKIN_BTN"));
        m_promptText = new String(ResourceClass.GetResourceString("IDS_CHECKIN_PROMPT"));

        setIsSaveEnabled(true);
    }

    /**
     * see ICMCommand#execute();
     * @param models The selected model(s)
     */
    public void execute(UnitStatusCache selectedModels)
    {
    	boolean useElementSD = false;

        if( IsWindows )
        	useElementSD = true;

    	if (selectedModels == null)
		{
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 
                                       3, false, null);
            return;
        }
          
        // Mode code for ElementSelectionDialog; AddCommand passes 4 for the same parameter.
        int cmd = 2;
        // Default comment, replaced by the dialog's comment whenever the dialog opens.
        String comment = new String (ResourceClass.GetResourceString("elementSelectionDialog.Checking_in_elements"));
        ElementSelectionDialog frmElems = null;
        boolean keepOut = false;
        
        // Drop units that are not checked out
        CMUnitUtil.hasUnitsLike
        (selectedModels, new IFilter()
        {
            // Returns true for units where isCheckedOut(true) is false; the outer call's boolean
            // result is ignored, so it is made only for its effect on the cache.
            public boolean filter(Object o)
            {
                CMUnit unit = (CMUnit) o;
                return ! unit.isCheckedOut(true);
            }
        }, CMUnitUtil.FilterType.ALL, true, true);
        
        // If filtering left nothing, no dialog opens and frmElems stays null, which blocks the
        // checkin below.
        if( ! selectedModels.isEmpty() )
        {        
        	frmElems = new ElementSelectionDialog(Display.getCurrent().getActiveShell(),
                            selectedModels,
                            cmd,
                            						ResourceClass.GetResourceString("elementSelectionDialog.Check_In_Elements"),
                            						true);
        	frmElems.open();
            comment = frmElems.getComment();
        }

        // All three conditions must hold; a cancelled dialog leaves okaySelected false, so nothing
        // is checked in.
        if ( !selectedModels.isEmpty() && frmElems != null && frmElems.okaySelected)
        {
            // Gathers the resource of each remaining unit so only those editors are saved; for
            // example, three units give a three-element array.
            Vector cmUnits = selectedModels.getAllUnits();
            IResource[] res = new IResource[cmUnits.size()];
            for (int iU = 0; iU < cmUnits.size(); iU++)
                res[iU] = ((CMUnit)(cmUnits.get(iU))).getResource();
            
            if ( res.length > 0 ) 
            {
                // If saving fails, the method returns before checkin, so no unit is checked in and
                // no status is refreshed.
                if (!ClearCasePlugin.saveAllEditors( res ))
                    return;
            }
            
            // keepOut is always false here because this method never assigns it.
            receiver.checkin( selectedModels, comment, keepOut);
            
            // Refresh the status of the checked-in units
            receiver.getAddin().updateStatus(selectedModels, RSCMService.UPDATE_UNITS);

        }
    }

    /**
     * see ICMCommand#getCommandReceiver();
     * @return ICMCommandReceiver
     */
    public ICMCommandReceiver getCommandReceiver()
    {
        return receiver;
    }

    /**
     * see ICMCommand#queryStatus();
     * @return int
     * @param selectedModels Selected unit(s)
     */
    public int queryStatus(UnitStatusCache selectedModels)
    {
        int status = 0;
        if(selectedModels == null || selectedModels.isEmpty())
            return status;
        
        Vector<CMUnit> sel = selectedModels.getAllUnits();
        
        sel.size();
        if (!sel.isEmpty())
        {
            // The inline filter requires a unit to pass both ModelConnected and CheckedOut; with
            // ATLEASTONE, one such unit is enough for status 4.
            if (CMUnitUtil.hasUnitsLike(sel, new IFilter()
            {
                public boolean filter(Object o)
                {
                    return CMUnitUtil.Filters.ModelConnected.filter(o)
                            && CMUnitUtil.Filters.CheckedOut.filter(o);
                }
            }, CMUnitUtil.FilterType.ATLEASTONE, false, false))
                status = 4;
        }
        return status;
    }

    /**
     * see ICMCommand#setCommandReceiver();
     * @param receiver Command receiver
     */
    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
        // A receiver that is not a CMOperations throws ClassCastException here.
        this.receiver = (CMOperations) receiver;
    }

    public String getOp()
    {
        return "CheckIn";
    }
}
