/*
 * Command that hijacks selected files in snapshot views by making each one writable on disk
 * through ClearCaseConnection. execute processes every selected unit and logs files that are
 * outside a snapshot view or could not be made writable. In mode 1 it then asks the RSCMService
 * receiver to update status; in other modes it shows a summary dialog. queryStatus applies the
 * same snapshot-view test and, in mode 1, also requires a connected, controlled unit that is
 * neither checked out nor hijacked.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMSnapshotView;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class HijackCommand extends Command
{
    /**
     * Assigned only through setCommandReceiver. Both execute and queryStatus call it, so it must
     * be set before either runs.
     */
    private RSCMService m_receiver;

    public HijackCommand(RSCMService aProvider, int aGroup)
    {
        super(aGroup, aProvider);
        m_receiver = null;
        setImageFile("hijack");
        m_menuText = new String(ResourceClass.GetResourceString("IDS_HIJACK_MNU"));
        m_buttonText = new String(ResourceClass.GetResourceString("IDS_HIJACK_BTN"));
        m_promptText = new String(ResourceClass.GetResourceString("IDS_HIJACK_PROMPT"));
    }

    public void execute(UnitStatusCache models)
    {
        if(models == null)
        {
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
            return;
        }
        // A cache with no units gets an information dialog instead of a silent return.
        if(models.sizeUnits() == 0)
        {
            MessageDialog.openInformation(Display.getCurrent().getActiveShell(), ResourceClass.GetResourceString("Hijack.Information"), ResourceClass.GetResourceString("Hijack.No_resources_to_be_hijacked"));
            return;
        }
        Object array[] = models.getAllUnits().toArray();
        IResource resource = null;
        int returnCode = -1;
        boolean wereThereErrors = false;
        boolean inSnapshotView = false;
        for(int i = 0; i < array.length; i++)
        {
            resource = ((CMUnit)array[i]).getResource();
            // Each file is tested on its own. Files outside a snapshot view are only traced and
            // left untouched.
            inSnapshotView = CMSnapshotView.findSnapRootViewOffline(resource.getLocation().toOSString());
            if(inSnapshotView)
            {
                // A non-zero return from setFileWriteable counts as a failure. The loop carries
                // on, so one failure does not stop the other files and only changes the summary
                // message.
                returnCode = ClearCaseConnection.setFileWriteable(resource.getLocation().toOSString());
                if(returnCode != 0)
                {
                    ClearCasePlugin.logError((new StringBuilder("The resource ")).append(resource.getLocation().toOSString()).append(" could not be made read/write").toString(), null);
                    if(!wereThereErrors)
                        wereThereErrors = true;
                }
            } else
            {
                ClearCasePlugin.logTrace((new StringBuilder("The resource ")).append(resource.getLocation().toOSString()).append(" is not read only and/or not in a snapshot view").toString(), null);
            }
        }

        // In mode 1 status is refreshed for the whole selection with UPDATE_ALL and no dialog is
        // shown. Any other mode shows a dialog whose text depends on whether any file failed.
        if(m_receiver.getMode() == 1)
        {
            m_receiver.updateStatus(models, RSCMService.UPDATE_ALL);
        } else
        {
            String message = null;
            if(wereThereErrors)
                message = ResourceClass.GetResourceString("Hijack.Some_of_the_resources_could_not_be_hijacked");
            else
                message = ResourceClass.GetResourceString("Hijack.Hijack_of_files_complete");
            MessageDialog.openInformation(Display.getCurrent().getActiveShell(), ResourceClass.GetResourceString("Hijack.Information"), message);
        }
    }

    public ICMCommandReceiver getCommandReceiver()
    {
        return m_receiver;
    }

    public int queryStatus(UnitStatusCache models)
    {
        int status = 0;
        if(models != null && !models.isEmpty())
        {
            // Disabled outright when ClearCase is not installed, before any resource is examined.
            if(!m_receiver.isClearCaseInstalled())
                return 0;
            Object array[] = models.getAllUnits().toArray();
            IResource resource = null;
            boolean inSnapshotView = false;
            int ret = 4;
            for(int i = 0; i < array.length; i++)
            {
                resource = ((CMUnit)array[i]).getResource();
                // inSnapshotView is recomputed only for existing resources that have a location.
                // The first missing or non-snapshot resource sets 0 and ends the loop by pushing i
                // to the array length. Example: two snapshot files plus one deleted file gives 0.
                if(resource.exists() && resource.getLocation() != null)
                    inSnapshotView = CMSnapshotView.findSnapRootViewOffline(resource.getLocation().toOSString());
                if(!resource.exists() || !inSnapshotView)
                {
                    ret = 0;
                    i = array.length;
                }
            }

            if(m_receiver.getMode() == 1)
            {
                Vector units = models.getAllUnits();
                units.size();
                // In mode 1 at least one unit must pass all four filters. A selection made up only
                // of hijacked or checked-out files is therefore disabled.
                if(!units.isEmpty() && !CMUnitUtil.hasUnitsLike(units, new IFilter() {

                    public boolean filter(Object o)
                    {
                        return CMUnitUtil.Filters.ModelConnected.filter(o) && CMUnitUtil.Filters.Controlled.filter(o) && !CMUnitUtil.Filters.CheckedOut.filter(o) && !CMUnitUtil.Filters.Hijacked.filter(o);
                    }

                }, CMUnitUtil.FilterType.ATLEASTONE, false, false))
                    ret = 0;
            }
            return ret;
        } else
        {
            return status;
        }
    }

    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
        m_receiver = (RSCMService)receiver;
    }

    public String getOp()
    {
        return "Hijack";
    }
}
