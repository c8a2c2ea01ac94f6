/*
 * Command that fetches units from source control. execute filters the selection, requires
 * confirmation in an ElementSelectionDialog, then runs the CMOperations get on a minimum-priority
 * daemon thread. That thread refreshes the roots of snapshot-view models and turns the changed
 * file paths returned by get into CMUnits held in the unitsToRefresh field. It then refreshes
 * changed folders, notifies listeners and asks RSCMService to update status. queryStatus stops at
 * the first resource that is missing or fails the snapshot root check, and also requires at least
 * one connected, controlled unit that is not checked out.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMSnapshotView;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;

public class GetCommand extends Command
{
    private CMOperations receiver = null;
    /**
     * Written by the worker thread and read by notifyContentChange. It is replaced with a fresh
     * Vector on each run that gets changed paths back.
     */
    private Vector unitsToRefresh = new Vector();
    public GetCommand(CMOperations operations, int group)
    {
        super(group, operations);
        setImageFile("get");
        m_menuText = new String(ResourceClass.GetResourceString("IDS_GET_MNU"));
        m_buttonText = new String(ResourceClass.GetResourceString("IDS_GET_BTN"));
        m_promptText = new String(ResourceClass.GetResourceString("IDS_GET_PROMPT"));
        setIsSaveEnabled(true);
    }

    public void execute(final UnitStatusCache models)
    {
        // Always true here, so a confirmed selection dialog is always required before the get
        // runs.
        boolean useElementSD = true;
        if(models == null)
        {
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
            return;
        }
        int cmd = 0;
        // Two passes with FilterType.ALL. The first matches units for which isControlled(true) is
        // false, the second units that are neither checked in nor hijacked. Both results are
        // ignored, and models is tested for emptiness afterwards.
        CMUnitUtil.hasUnitsLike(models, new IFilter() {

            public boolean filter(Object o)
            {
                CMUnit unit = (CMUnit)o;
                return !unit.isControlled(true);
            }

        }, CMUnitUtil.FilterType.ALL, true, true);
        CMUnitUtil.hasUnitsLike(models, new IFilter() {

            public boolean filter(Object o)
            {
                CMUnit unit = (CMUnit)o;
                return !unit.isCheckedIn() && !unit.isHijacked();
            }

        }, CMUnitUtil.FilterType.ALL, true, true);
        ElementSelectionDialog frmElems = null;
        // Because of short-circuiting, saveAllEditors runs only for a non-empty selection. If it
        // returns false the dialog is never built, and the check below returns without getting
        // anything.
        if(!models.isEmpty() && ClearCasePlugin.saveAllEditors() && useElementSD)
        {
            frmElems = new ElementSelectionDialog(Display.getCurrent().getActiveShell(), models, cmd, ResourceClass.GetResourceString("elementSelectionDialog.Get_elements_from_source_control"), true);
            frmElems.open();
        }
        if(!models.isEmpty())
        {
            // Stop when the selection dialog was not shown or was cancelled
            if(useElementSD && (frmElems == null || !frmElems.okaySelected))
                return;
            final UnitStatusCache modelsF = models;
            Runnable getRunnable = new Runnable() {

                public void run()
                {
                    ClearCasePlugin.logTraceOptional("GetCommand::execute: THREAD-START(MIN)", 3, false, null);
                    try
                    {
                        Vector list = null;
                        if(modelsF != null)
                            list = modelsF.getModelsBasedOnViewProperty(RSCMService.VIEW_TYPE, "SNAPSHOT");
                        UnitStatusCache.CMModel model = list.size() > 0 ? (UnitStatusCache.CMModel)list.elementAt(0) : null;
                        if(model != null)
                            new CMUnit(model.getRootUnit());
                        // The get covers the whole selection, not just the snapshot models, and
                        // returns the changed file paths as Strings.
                        Vector ssvResources = receiver.get(modelsF);
                        RSCMService.getInstance().getAllWorkSpaceResources();
                        if(list.size() > 0)
                        {
                            String tag = null;
                            model = null;
                            for(int i = 0; i < list.size(); i++)
                            {
                                model = (UnitStatusCache.CMModel)list.elementAt(i);
                                // Depth 2 is IResource.DEPTH_INFINITE, so the entire tree under
                                // each snapshot root is re-read from disk and the workspace sees
                                // the files the get rewrote.
                                model.getRootUnit().refreshLocal(2, null);
                            }

                            if(!ssvResources.isEmpty())
                            {
                                Iterator changeIterator = ssvResources.iterator();
                                unitsToRefresh = new Vector();
                                while(changeIterator.hasNext()) 
                                {
                                    String changedFilePath = (String)changeIterator.next();
                                    ClearCasePlugin.logTrace((new StringBuilder("SnapShot View Update Changed File Log Element: ")).append(changedFilePath).toString(), null);
                                    IResource resource = CMTypeConverter.getResourceFromPath(changedFilePath);
                                    CMUnit cmu = new CMUnit(resource);
                                    // Paths whose CMUnit has a null resource are left out of
                                    // unitsToRefresh.
                                    if(cmu.getResource() != null)
                                        unitsToRefresh.add(cmu);
                                }
                                IResource resource = null;
                                CMUnit unitTemp = null;
                                Vector resourcesToRefresh = new Vector();
                                for(int i = 0; i < unitsToRefresh.size(); i++)
                                {
                                    unitTemp = (CMUnit)unitsToRefresh.elementAt(i);
                                    resource = unitTemp.getResource();
                                    boolean gotFoldertoRefresh = false;
                                    try
                                    {
                                        // Appending the separator and a dot makes the File address
                                        // the path as a directory, so exists together with
                                        // isDirectory separates changed folders from changed
                                        // files. Example: a unit at C:\v\src is checked as
                                        // C:\v\src\.
                                        String checkDir = (new StringBuilder(String.valueOf(((CMUnit)unitsToRefresh.elementAt(i)).getFullyQualifiedName()))).append(System.getProperty("file.separator")).append(".").toString();
                                        File changedFileDirTest = new File(checkDir);
                                        if(changedFileDirTest.exists() && changedFileDirTest.isDirectory())
                                            gotFoldertoRefresh = true;
                                    }
                                    catch(Exception e)
                                    {
                                        ClearCasePlugin.logError("clearmrgman -cha -cfl Refresh Directory Exists Error", null);
                                    }
                                    // A changed folder is looked up again as the project's folder
                                    // at the same project-relative path and refreshed in full. A
                                    // refresh failure is rethrown as CMException and ends the run
                                    // at the outer catch, which skips the notifications below.
                                    if(gotFoldertoRefresh)
                                    {
                                        String fName = "";
                                        if(resource == null)
                                            continue;
                                        IPath iPath = resource.getProjectRelativePath();
                                        if(iPath == null || iPath.isEmpty())
                                            continue;
                                        fName = iPath.toString();
                                        resource = ((CMUnit)unitsToRefresh.elementAt(i)).getProject().getFolder(fName);
                                        try
                                        {
                                            resource.refreshLocal(2, null);
                                        }
                                        catch(Throwable e)
                                        {
                                            throw new CMException(e.getMessage());
                                        }
                                    }
                                    // Only resources that exist at this point are passed on to the
                                    // status update.
                                    if(resource.exists())
                                        resourcesToRefresh.add(resource);
                                }

                                // Listeners hear about every collected unit first. Status is then
                                // updated only for the existing resources, wrapped into a new
                                // UnitStatusCache.
                                notifyContentChange(unitsToRefresh);
                                UnitStatusCache uscacheOfResources = CMTypeConverter.getUSCacheFromVector(resourcesToRefresh);
                                RSCMService.getInstance().updateStatus(uscacheOfResources, RSCMService.UPDATE_UNITS);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // Exceptions on the worker thread are logged here because no caller waits
                        // on the thread.
                        ClearCasePlugin.logError((new StringBuilder("Error occured while updating the workspace:")).append(e.getMessage()).toString(), null);
                    }
                    ClearCasePlugin.logTraceOptional("GetCommand::execute: THREAD-END", 3, false, null);
                }

            }
;
            // Priority 1 is Thread.MIN_PRIORITY. As a daemon the thread does not keep the JVM
            // alive, and execute returns before the get finishes.
            Thread thread = new Thread(getRunnable, "GetCommand.execute");
            thread.setPriority(1);
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Builds the resource list from the unitsToRefresh field and notifies RSCMService's CM
     * operation listeners only when that list is non-empty.
     */
    public void notifyContentChange(Vector units)
    {
        Vector resources = CMTypeConverter.getResourceListFromCMUnitList(unitsToRefresh);
        if(resources != null && resources.size() > 0)
            RSCMService.getInstance().notifyCMOpListener(128, this, resources);
    }

    /**
     * A null or empty selection, or one with no units, returns 0. Otherwise ret starts at 4 and is
     * lowered to 0 by the checks below.
     */
    public int queryStatus(UnitStatusCache models)
    {
        int status = 0;
        if(models != null && !models.isEmpty())
        {
            if(models.sizeUnits() == 0)
                return 0;
            Object array[] = models.getAllUnits().toArray();
            IResource resource = null;
            boolean returnCode = false;
            int ret = 4;
            String viewType = "";
            boolean isDynamic = false;
            HashMap dirmap = new HashMap();
            Boolean bdmap = null;
            for(int i = 0; i < array.length; i++)
            {
                resource = ((CMUnit)array[i]).getResource();
                try
                {
                    // A missing VIEW_TYPE session property makes equals throw a
                    // NullPointerException, which disables the command. A CoreException is
                    // swallowed, and the view type read for the previous unit stays in effect.
                    viewType = ((String)resource.getProject().getSessionProperty(RSCMService.VIEW_TYPE));
                    isDynamic = viewType.equals("DYNAMIC");
                }
                catch(CoreException cex) { }
                catch(NullPointerException npe)
                {
                    return 0;
                }
                if(resource.exists() && resource.getLocation() != null && !isDynamic)
                {
                    String parentPath = resource.getParent().getLocation().toOSString();
                    // The snapshot root lookup is cached per parent directory in dirmap. Example:
                    // three files in one folder cost one findSnapRootViewOffline call, and the
                    // other two reuse the cached Boolean.
                    bdmap = (Boolean)dirmap.get(parentPath);
                    if(bdmap != null)
                    {
                        returnCode = bdmap.booleanValue();
                    } else
                    {
                        returnCode = CMSnapshotView.findSnapRootViewOffline(resource.getLocation().toOSString());
                        Boolean rc = new Boolean(returnCode);
                        dirmap.put(parentPath, rc);
                    }
                }
                // The first resource that does not exist or whose check is false sets 0, and
                // setting i to the array length ends the loop.
                if(!resource.exists() || !returnCode)
                {
                    ret = 0;
                    i = array.length;
                }
            }

            Vector units = models.getAllUnits();
            units.size();
            // ATLEASTONE with both flags false asks whether any unit is connected, controlled and
            // not checked out. If none is, the command is disabled even when the snapshot checks
            // passed.
            if(!units.isEmpty() && !CMUnitUtil.hasUnitsLike(units, new IFilter() {

                public boolean filter(Object o)
                {
                    return CMUnitUtil.Filters.ModelConnected.filter(o) && CMUnitUtil.Filters.Controlled.filter(o) && !CMUnitUtil.Filters.CheckedOut.filter(o);
                }

            }, CMUnitUtil.FilterType.ATLEASTONE, false, false))
                ret = 0;
            return ret;
        } else
        {
            return status;
        }
    }

    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
        this.receiver = (CMOperations)receiver;
    }

    public ICMCommandReceiver getCommandReceiver()
    {
        return receiver;
    }

    public String getOp()
    {
        return "Get";
    }

}
