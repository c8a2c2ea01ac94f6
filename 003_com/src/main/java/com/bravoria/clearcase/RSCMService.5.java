package com.bravoria.clearcase;
import com.bravoria.clearcase.team.core.clearcase.CCVisibleFolder;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmservices.ICMEventsListener;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmutil.CMEventsListenerData;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class RSCMService
    implements
        ICMService,
        ICMCommandReceiver,
        IResourceDeltaVisitor,
        IResourceChangeListener,
        IUpdateUIListener,
        ISelectionListener
{
    // List of the registered workbench windows
    private Vector   windows = null;

    // Queue of stuff to be produced in the "on-demand" thread
    private static Integer produceLock = new Integer(0);
    private static Vector produceUnitsList = new Vector();
    private static Vector produceDirList = new Vector();
    private static Vector produceTreeList = new Vector();
    private static HashMap reprocessHash = new HashMap();

    private static boolean produceRunning = false;

    private static ThreadGroup subThreads = new ThreadGroup("ClearCaseGroup");

    // Cached status from produce
    public static final QualifiedName CM_STATUS = new QualifiedName("CM","STATUS");
    public static final QualifiedName VIEW_TYPE = new QualifiedName("CM","VIEWTYPE");

    private static final String CMSTATUS_PRODUCE_TREE = new String("ProduceTree");

    // Queue modes for produceOnDemand
    public static final String PRODUCE_UNITS = new String("PRODUCE_UNITS");
    public static final String PRODUCE_TREE = new String("PRODUCE_TREE");
    public static final String PRODUCE_DIR = new String("PRODUCE_DIR");

    // Thread for "on-demand" status producing
    private Thread produceThread;

    public void partClosed(IWorkbenchPart part)
    {
        if (part instanceof IViewPart)
            unregisterViewPart((IViewPart) part);
    }

    public void partDeactivated(IWorkbenchPart part) {
    }

    public void partOpened(IWorkbenchPart part)
    {
        if (part instanceof IViewPart)
            registerViewPart((IViewPart) part);
    }

    // Return true if should send units to scmadapter
    private boolean useSCMAdapter(IProject project) {
        CMUnit projectUnit = new CMUnit(project);
        return useSCMAdapter(projectUnit);
    }

    private boolean useSCMAdapter(CMUnit unit) {
        CMUnit projectUnit = unit.getProjectAsCMUnit();
        String dynaviewprop = (String)projectUnit.getProperty(VIEW_TYPE);
        boolean isDynamicView = false;
        if (dynaviewprop == null) {
            // The view property doesn't exist, so check for MVFS
            isDynamicView = checkForMVFS(projectUnit.getProject());
        } else {
            isDynamicView = dynaviewprop.equalsIgnoreCase("DYNAMIC");
        }

        return
            !isCTEOrCCRCInstalled()
                || !cteInstallIsEightOrGreater()
                || !((Boolean)getPreference("com.bravoria.resourcemanagement.cmui.DynamicViewsInCTEOnly", 1)).booleanValue()
                || !isDynamicView;
    }

    private boolean queryStatusVector(Vector units, String caller) {

        boolean result = false;
        Vector filteredUnits = new Vector();

        int badUnits = 0;

        if (!this.isClearCaseMode() || isShuttingDown())
            return false;

        // Filter out units that aren't valid or don't exist
        for (int i = 0; i < units.size(); i++) {
            CMUnit unit = (CMUnit)units.elementAt(i);
            IResource resource = unit.getResource();
            Integer iresult = null;

            // If resource exists and is part of valid project
            if (resource != null
                && resource.exists()
                && resource.getProject().isOpen())
            {
                String key = CCVisibleFolder.getKey(resource);
                try {
                    iresult = (Integer)resource.getSessionProperty(CM_STATUS);

                    // Add units for valid properties. Filter based
                    // on view type.
                    if (iresult != null
                        && useSCMAdapter(unit))
                    {
                        filteredUnits.add(unit);

                        // Reprocess unit now valid?
                        if (reprocessHash.containsKey(key))
                            reprocessHash.remove(key);
                    }
                } catch (CoreException e) {
                    iresult = null;
                }

                // Invalid status
                if (iresult == null) {
                    if (reprocessHash.containsKey(key)) {
                        reprocessHash.remove(key);
                    } else {
                        this.produceOnDemand(unit, PRODUCE_UNITS, "Reprocess invalid unit");
                        reprocessHash.put(key, Integer.valueOf(1));
                        this.trace(2, "queryStatusVector", "Reprocess unit later because currently invalid: " + key);
                    }
                }
            }
        }

        // Filter results
        this.trace(2, "queryStatusVector", "Prefilter for non-existent/invalid units ("+ units.size()
                   +") => ("+filteredUnits.size()+")");

        if (filteredUnits.size() == 0)
            return false;

        // Call status
        UnitStatusCache cache = new UnitStatusCache();
        cache.addUnits(filteredUnits);

        if (getCmOperations().queryStatus(cache) && !isShuttingDown()) {

            updateUI(filteredUnits, false);
            result = true;
        }

        return result;
    }

    private boolean produceOnDemandEnabled() {
        Boolean result = (Boolean) getPreference("com.bravoria.resourcemanagement.cmui.ProduceOnDemand", 1);

        return result.booleanValue();
    }

    private void trace(int level, String methodName, String message) {    	
        String outMsg =
            new String("RSCMService."+methodName+":"+message);

        if (level == 0)
            ClearCasePlugin.logTrace(outMsg, null);
        else
            ClearCasePlugin.logTraceOptional(outMsg, level, false, null);
    }

    /**
     * Queries the status of the units in a background job and refreshes
     * the UI. Does nothing when on-demand producing is enabled.
     */
    public void produce(Vector units, boolean updateProjects, String comment) {

        if (produceOnDemandEnabled()) {
            trace(0, "produce", "(DISABLED)"+comment);
            return;
        }

        final Vector cmUnits = units;
        final boolean updateProjectFlag = updateProjects;
        final String finalComment = comment;
        Job refreshRunnableJob
        = new Job("RSCMService.produce-immediate")
        {
            public IStatus run(IProgressMonitor monitor)
            {
                Thread current = Thread.currentThread();
                String cname = current.getName();
                current.setName(this.getName());

                IStatus rstat = Status.OK_STATUS;

                ClearCasePlugin.logTrace("RSCMService.produce-immediate THREAD-START(MIN) refreshStatus/updateUI ["+cmUnits.size()+"],"
                                         +updateProjectFlag+","+finalComment, null);
                RSCMService.this.produceImmediate(cmUnits, updateProjectFlag, finalComment);
                ClearCasePlugin.logTrace("RSCMService.produce-immediate THREAD-END "+finalComment, null);
                current.setName(cname);

                return rstat;
            }
        };
        refreshRunnableJob.setPriority(Job.LONG);
        refreshRunnableJob.setSystem(true);

        refreshRunnableJob.schedule();
    }

    // Internal method to actually run the status query
    private void produceImmediate(Vector cmUnits, boolean updateProjects, String comment) {

        try {
            UnitStatusCache cache = new UnitStatusCache();

            cache.addUnits(cmUnits);

            // Filter out units that are invalid or don't exist.
            CMUnitUtil
            .hasUnitsLike
            (
             cache,
             new IFilter()
             {
                 public boolean filter(Object object)
                 {
                     return CMUnitUtil.Filters.ResourceDoesNotExist.filter(object)
                     || CMUnitUtil.Filters.InValidStatus.filter(object);
                 }
             },
             CMUnitUtil.FilterType.ALL,
             true,
             true
             );

            if (cache.isEmpty())
                return;

            // Use recursive if coming from project open
            ClearCasePlugin.logTrace("RSCMService.produce: CC queryStatus [" + cache.sizeUnits() + "] start",null);

            if (comment.equals("onShellOpening")
                || comment.equals("onProjectOpenOrClose")
                || comment.indexOf("clearviewupdate") != -1
                || cache.sizeUnits() > 14) {

                getCmOperations().queryRecursiveStatus(cache);

            } else {

                getCmOperations().queryStatus(cache);
            }

            if (!isShuttingDown()) {

                ClearCasePlugin.logTrace("RSCMService.produce: CC queryStatus end, updateUI start", null);

                // Now refresh UI
                updateUI(new SelectionMapToCMUnits(cache.getAllUnitsAsStructuredSelection(),
                                                   cache.getAllUnitsAsStructuredSelection(),
                                                   cache),
                         updateProjects);

                ClearCasePlugin.logTrace("RSCMService.produce: updateUI end ", null);
            }
        } catch (Throwable e) {

            ClearCasePlugin.logError("RSCMService::produce:Error occured", e);
        }
    }

    public void produceOnDemand(CMUnit unit, String updateMode, String comment) {
        Vector dirUnits = new Vector();
        dirUnits.add(unit);

        produceOnDemand(dirUnits, updateMode, comment);
    }

    public void produceOnDemand(Vector units, String updateMode, String comment) {

        if (!produceOnDemandEnabled()) {
            trace(0, "produceOnDemand", "(DISABLED)"+comment);
            return;
        }

        int produceCount = 0;

        synchronized (produceLock) {
            if (updateMode == PRODUCE_UNITS) {
                produceUnitsList.addAll(units);
                produceCount = produceUnitsList.size();
            } else if (updateMode == PRODUCE_DIR) {
                produceDirList.addAll(units);
                produceCount = produceDirList.size();
            } else if (updateMode == PRODUCE_TREE) {
                produceTreeList.addAll(units);
                produceCount = produceTreeList.size();
            }

            trace(1, "produceOnDemand", updateMode+":Add "+ units.size()+" to queue, now "+produceCount + " comment: " + comment);
            produceOnDemandStartThread();
        }
    }

    public void produceOnDemandStartThread() {

        if (!produceOnDemandEnabled()) {
            trace(0, "produceOnDemandStartThread", "(DISABLED)");
            return;
        }

        // Define the refresh runnable
        Runnable refreshRunnable
        = new Runnable()
        {
            public void run()
            {        	
                while (RSCMService.produceRunning) {
                    Vector unitsVector = new Vector();
                    Vector dirVector = new Vector();
                    Vector treeVector = new Vector();

                    if (RSCMService.isShuttingDown()) {
                        RSCMService.produceRunning = false;
                        break;
                    }

                    // Copy the required lists to be updated. Synchronized
                    // to prevent concurrent mods with the queueing methods
                    synchronized (RSCMService.produceLock) {
                    	
                        unitsVector.addAll(RSCMService.produceUnitsList);
                        RSCMService.produceUnitsList.clear();
                        dirVector.addAll(RSCMService.produceDirList);
                        RSCMService.produceDirList.clear();
                        treeVector.addAll(RSCMService.produceTreeList);
                        RSCMService.produceTreeList.clear();

                        if (unitsVector.size() == 0
                            && dirVector.size() == 0
                            && treeVector.size() == 0) {
                            // Everything is done
                            RSCMService.produceRunning = false;
                            RSCMService.this.trace(0,"produceOnDemand","Processing complete, exiting");
                            return;
                        }
                    }

                    if (unitsVector.size() > 0) {

                        RSCMService.this.trace(0,"produceOnDemand","Processing " + unitsVector.size() + " units");
                        queryStatusVector(unitsVector, "produceOnDemand-Units");
                        if (isShuttingDown())
                            break;
                    }

                    // Directories: query the status of their members
                    if (dirVector.size() > 0) {

                        Vector dirUnits = new Vector();
                        Vector members = new Vector();

                        for (int i = 0; i < dirVector.size(); i++) {
                            CMUnit dirUnit = (CMUnit)dirVector.elementAt(i);
                            members = dirUnit.getMembers();
                            
                            // A project is queried along with its members
                            if (dirUnit.getResource() instanceof IProject && !members.contains(dirUnit.getResource())) {
                                members.add(dirUnit);
                            }
 
                            CCVisibleFolder.setStale(dirUnit.getResource(),false);

                            int dirStatus = dirUnit.getCMStatus();
                            if (dirStatus == 16) {
                                // Uncontrolled folder: reset children status too
                                for (int j = 0; j < members.size(); j++) {
                                    CMUnit member = (CMUnit)members.elementAt(j);
                                    member.setStatus(16);
                                }

                                updateUI(members, false);
                            } else
                                dirUnits.addAll(members);
                        }

                        queryStatusVector(dirUnits, "produceOnDemand-Dirs");
                        if (isShuttingDown())
                            break;
                    }

                    // Trees: produce each tree recursively
                    if (treeVector.size() > 0) {
                        RSCMService.this.trace(0,"produceOnDemand","Processing " + treeVector.size() + " trees");

                        for (int i = 0; i < treeVector.size(); i++) {
                            CMUnit unit = (CMUnit) treeVector.elementAt(i);
                            produceTree(unit,unit.getProject(), false, false);
                        }
                    }
                }
            }
        };


        Thread thread = produceThread;

        // Startup a new thread if necessary
        synchronized (produceLock)
        {
            if ((thread == null || !thread.isAlive() || !produceRunning) && isClearCaseMode())
            {
                thread = new Thread(subThreads, refreshRunnable,"RSCMService.produce");
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);

                produceRunning = true;
                this.trace(0,"produceOnDemand","Start produce thread");
                thread.start();
                produceThread = thread;
            }
        }

    }

    private void produceTree(CMUnit dirUnit, IProject project, boolean forceStatus, boolean forceDisplay)
    {
        Vector getStatusList = new Vector();
        Vector childDirList = new Vector();
        IResource resource;

        IContainer dirResource = (IContainer) dirUnit.getResource();
        boolean dirVisible = CCVisibleFolder.isFolderVisible(project,dirResource);
        int dirControlled = dirUnit.getCMStatus();
        
        // For status 4, query the directory status directly
        if (dirControlled == 4) {
            dirControlled = getCMStatus(dirResource, CMSTATUS_PRODUCE_TREE);
        }

        trace(1, "produceTree", "Project" + project.getName() + "Directory: " + CCVisibleFolder.getKey(dirResource));

        Vector members = dirUnit.getMembers();

        CCVisibleFolder.setStale(dirUnit.getResource(),false);

        // 1) Produce all members in this directory as needed
        for (int i = 0; i < members.size(); i++) {
            CMUnit member = (CMUnit) members.elementAt(i);

            if (dirControlled == 16) {
                // Reset
                member.setStatus(16);
            } else if (dirVisible)
                // Force status check based on directory visible property
                getStatusList.add(member);
            else
                // Reset
                member.setStatus(4);

            resource = member.getResource();
            if (resource.getType() == IResource.FOLDER)
                childDirList.add(member);
        }

        if (!getStatusList.contains(dirUnit)
            && ((IResource)dirUnit.getProjectAsCMUnit().getResource()).equals(dirUnit.getResource())
            )
            getStatusList.add(dirUnit);

        // 2) Produce all status requested; this will fetch visible members
        // and the folder unit itself
        queryStatusVector(getStatusList, "produceTrees");
        if (isShuttingDown())
            return;

        // 3) Process all child folders recursively
        for (int i = 0; i < childDirList.size(); i++) {
            produceTree((CMUnit)childDirList.elementAt(i), project, forceStatus, forceDisplay);
            if (isShuttingDown())
                return;
        }
    }

    public void registerVisibleDirectory(IProject project, IResource resource, boolean force, String comment) {

        CCVisibleFolder.registerVisibleFile(project, resource, comment);
    }

    public void refreshEditorState(IFile fileTobeUpdated)
    {
    	
        ClearCasePlugin.logTrace("RSCMService.refreshEditorState ", null);
        
        for (int i = 0; i < getWindows().size(); i++) {
        	
            IWorkbenchWindow window = (IWorkbenchWindow) getWindows().elementAt(i);
         
            IWorkbenchPage activePage = window.getActivePage();
            
            if(activePage != null) {
            	
            	IEditorReference[] editorParts = activePage.getEditorReferences();
            	
            	if(editorParts == null || editorParts.length == 0)
            		continue;
            	
	            for(int y = 0; y<editorParts.length; y++) {
	            	
	            	IEditorPart editorPart = editorParts[y].getEditor(true);
	            	
	            	if(editorPart == null)
                		continue;
	            	
	                IEditorInput editorInput = editorPart.getEditorInput();
	                IEditorSite editorSite = editorPart.getEditorSite();
	                
	                if (editorInput instanceof IFileEditorInput) {
	                    // Get the file in the current editor
	                    IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
	                    IFile file = fileEditorInput.getFile();
	                    if(file.equals(fileTobeUpdated) && !editorParts[y].isDirty()) {
		                    try {
		                    	
		                        editorPart.init(editorSite, editorInput);
		                        
		                    } catch (PartInitException e) {
		                    	
		                        ClearCasePlugin.logError(e.getMessage(), e);
		                    }
	                    }
	                }
	            }
            }
        }
    }

    public void refreshUnknownStatus(Vector units) {
        ClearCasePlugin.logTrace("RSCMService.refreshUnknownState(units["+units.size()+"])",null);

        UnitStatusCache cache = new UnitStatusCache();
        cache.addUnits(units);
        CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.NotUnknownStatus,
                                CMUnitUtil.FilterType.ALL, true, true);

        if (!cache.isEmpty())
            produceImmediate(cache.getAllUnits(),false,"refreshUnknownStatus");
    }

    public void registerCMEventsListener(ICMEventsListener listener, int eventMask) throws Exception
    {
        CMEventsListenerData newData = new CMEventsListenerData(listener, eventMask);

        int index = getListOfCMEventListeners().indexOf(newData);
        if (index != -1)
        {
            String err =
                "RSCMService::registerCMEventsListener: CM event listener "
                    + listener.getClass().getName()
                    + " already registered";

            ClearCasePlugin.logTrace(err,null);
            Exception e = new Exception(err);
            throw e;
        }

        getListOfCMEventListeners().addElement(newData);
    }

    /*
     * Internal methods to handle windows.
     */
    public void registerPage(IWorkbenchPage page)
    {
        page.addSelectionListener(this);

        IViewPart navigator =
            page.findView("org.eclipse.ui.views.ResourceNavigator");

        IViewPart packageExplorer =
            page.findView("org.eclipse.jdt.ui.PackageExplorer");

        registerViewPart(navigator);
        registerViewPart(packageExplorer);
    }

    // Removes the window from the windows list when its shell closes and
    // re-registers the workbench listeners on shell (de)activation
    protected void registerShellListener(IWorkbenchWindow workbenchWindow)
    {
        final IWorkbenchWindow window =
            workbenchWindow;

        ShellAdapter shellListener = new ShellAdapter()
        {
            public void shellClosed(ShellEvent shellEvent)
            {
                windows.removeElement(window);
            }

            public void shellActivated(ShellEvent e)
            {
                registerWorkbenchListeners();
            }

            public void shellDeactivated(ShellEvent shellEvent)
            {
                registerWorkbenchListeners();
            }
        };

        window.getShell().addShellListener(shellListener);
    }

    public void registerUpdateUIListener(IUpdateUIListener listener)
    {
        if (!getListOfUpdateUIListeners().contains(listener))
            getListOfUpdateUIListeners().addElement(listener);
    }

    protected void registerViewPart(IViewPart part)
    {
        if (part == null || getListOfViewParts().contains(part))
            return;

        try
        {
            if (part != null)
                getListOfViewParts().addElement(part);
        } catch (NullPointerException exception)
        {
        }
    }

    protected void registerWindow(IWorkbenchWindow window)
    {
        if (windows.contains(window))
            return;
        windows.addElement(window);

        registerShellListener(window);

        IWorkbenchPage[] pages = window.getPages();

        if (pages == null || pages.length == 0)
            return;

        for (int j = 0; j < pages.length; j++)
            registerPage(pages[j]);
    }

    protected void registerWorkbenchListeners()
    {
        IWorkbenchWindow[] windows = ClearCasePlugin.getWorkbenchWindows();

        if (windows == null || windows.length == 0)
            return;

        for (int i = 0; i < windows.length; i++)
            registerWindow(windows[i]);
    }

}
