package com.bravoria.clearcase;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.ProviderMgr;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.SccClearCaseImplementor;
import com.bravoria.resourcemanagement.cmservices.ICMEventsListener;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmutil.CMEventsListenerData;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class RSCMService implements ICMService, ICMCommandReceiver, IResourceDeltaVisitor, IResourceChangeListener,
        IUpdateUIListener, ISelectionListener
{  
    private ProviderMgr providerMgr                = null;                                         // store the providerMgr object used for the CM commands
    private ResourceClass resourceData             = null;                                         // Resource data of SCC Adapter
    private Vector windows                         = null;                                         // store the windows

       public static final QualifiedName CM_STATUS = new QualifiedName("CM", "STATUS");
       public static final QualifiedName VIEW_TYPE = new QualifiedName("CM","VIEWTYPE");
       public static final QualifiedName VOB_TYPE = new QualifiedName("CM","VOBTYPE");
    public static final QualifiedName VIEW_TAG = new QualifiedName("CM","VIEWTAG");
       public static final QualifiedName VOB_UUID = new QualifiedName("CM","VOBUUID");

       public static final String PRODUCE_UNITS = new String("PRODUCE_UNITS");
       public static final String PRODUCE_TREE = new String("PRODUCE_TREE");
       public static final String UPDATE_ALL = new String("UPDATE_ALL");
       public static final String UPDATE_PARENTS = new String("UPDATE_PARENTS");
    private static String pathSeparator = null;
    private static String cteProviderId = "com.ibm.rational.clearcase.ide.CMRepositoryProvider";

    /**
     * Method setProjectSettings.
     * @param project
     * @return boolean :- true - if it sets the project setting
     *                    false - does not set the project setting
     */
    public boolean setProjectSettings(IProject project)  
    {       
      
        CMUnit unit = new CMUnit(project);
        CMModelSettings settings = (CMModelSettings) getModelSettings().clone();
        SccClearCaseImplementor implementor = (SccClearCaseImplementor) settings.getImplementor();
        // View properties from ClearCase: view tag, view type, vob type
        String viewProp = "";
                if (implementor != null) {
            IPath pPath = null;
            if (project != null) {
                pPath = project.getLocation();
                                }
            if (pPath != null) {
                 viewProp = implementor.getViewProperties(project.getLocation().toOSString());
            }
        }
        StringTokenizer st = new StringTokenizer(viewProp, ", ");
        int index = 1;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            switch (index) {
                case 1 :
                    unit.setProperty(VIEW_TAG, token);
                    break;
                case 2 :
                    unit.setProperty(VIEW_TYPE, token);
                    break;
                case 3 :
                    unit.setProperty(VOB_TYPE, token);
                    break;
                default :
                    break;
            }
                index++;
        }
            if(!viewProp.equalsIgnoreCase("none,none,none")){
                String projVobPth = "vob:"+project.getLocation().toOSString();
			String oid = ClearCaseConnection.calGetOID(projVobPth);
                oid = oid.trim(); 
                if (oid != null)
                {
                        if ((oid != null) && (oid.length()>0)) {
                        unit.setProperty(VOB_UUID, oid);
                       }              
                }
        }

            // If ctedynviewonly is true then a dynamic view project is handed
            // over to the CTE provider when the CTE is installed
            String viewType = (String)unit.getProperty(VIEW_TYPE);
            boolean isDynamic = false;
            Boolean ctedynviewonly = (Boolean)getPreference("com.bravoria.resourcemanagement.cmui.DynamicViewsInCTEOnly",1);
            try
            {
                 QualifiedName qualifiedName = VIEW_TYPE;
                 project.getPersistentProperty(qualifiedName);
            RepositoryProvider prov = RepositoryProvider.getProvider(project);
                 if(prov != null && 
                        "DYNAMIC".equals(viewType) && 
                        isCTEOrCCRCInstalled() && ctedynviewonly)
                 {
                         String provId = prov.getID();
                         boolean isSCMAdapterProvider = provId.equals("com.bravoria.clearcase.ccprovider_nature");
                         if (provId != null){
                                 if(isSCMAdapterProvider){
                                RepositoryProvider.unmap(project);
                                RepositoryProvider.map(project,cteProviderId);
                         }            
                                 return false; 
                         }
                 }
            }
            catch(CoreException  ce)
            {
                 // ignored
            }
             
            if (viewType == null || viewType.equals("NONE"))
            {
                ClearCasePlugin.logTraceOptional("setProjectSettings(RSCMService): Invalid view", 2, false, null);
                try
                {
                    ClearCasePlugin.logTrace(ResourceClass.GetResourceString("RSCMService.Error_accessing",
                            new String[]{project.getName()}), null);
                    RepositoryProvider rp = RepositoryProvider.getProvider(project);
                    if (rp != null && rp.getID() == ProviderBasePlugin.getTypeId())
                        RepositoryProvider.unmap(project);
                    return false;
                }
                catch (TeamException ex)
                {
                    ClearCasePlugin.logTrace("Failed to add persistant nature: RSCMService", ex);
                }
            }    
            else
                unit.setProperty(CM_STATUS, new Integer(4));

            settings.getProviderInfo().setProject(project.getName());
            settings.getProviderInfo().setUserName(System.getProperty("user.name"));
            settings.getProviderInfo().setLocalDir(project.getLocation().toOSString());
            getListOfProjectSettings().put(unit.getResource(), settings);

            return true;
    }

    protected void setProviderMgr(ProviderMgr newProviderMgr)  
    {
        providerMgr       = newProviderMgr;
    }

    protected void setResourceData(ResourceClass newResourceData)  
    {
        resourceData = newResourceData;
    }

    public void setWindows(Vector newWindows)  
    {
        windows = newWindows;
    }

    private void setPathSeparator(String pSeparator)  
    {
        if (pSeparator == null) {
            pathSeparator = ClearCaseConnection.getCCExtendedPathSeparator();
        } else {
            pathSeparator = pSeparator;
        }
    }

    public String getPathSeparator()  
    {
        if (pathSeparator == null) {
            setPathSeparator(pathSeparator);
        }
        return pathSeparator;
    }

    /**
     * Starts the service in ClearCase mode and produces the initial status.
     */
    public boolean startClearCaseMode(String clearCaseVersion, IProgressMonitor monitor)  
    {
 
        try {
            setClearCaseMode(clearCaseVersion);
              
            initialize(); 
             
            onShellOpening(monitor);
            if (produceOnDemandEnabled()) 
                    produceOnDemandStartThread();
            else
        {   Enumeration enumVar = getAllWorkSpaceProjects();
            while(enumVar.hasMoreElements())
               {
                IProject pjct = (IProject) enumVar.nextElement();
                                if(pjct.isOpen())
                {
                    produce(convertToCMUnits(pjct),true,"non-on-demand status update");                      
                            }
                  }
                    
        }
        
            return true;
        } catch (Throwable e) {
            setFilesystemMode();  
                ClearCasePlugin.logError("RSCMService::RSCMService: Exception occured in constructor", e);     
            
        }
    return false;
        }

    public void startResourceMonitor(String directory)  
    {
        // Not used in the SCC Adapter
    }

    public void stopResourceMonitor(String directory)  
    {
        // Not used in the SCC Adapter
    }


    // Unregister the CMEvent Listener
    public void unregisterCMEventsListener(ICMEventsListener listener)  
    {      
        CMEventsListenerData listenerData = null;
        for (int i = 0; i < getListOfCMEventListeners().size(); i++)  {
            listenerData = (CMEventsListenerData)getListOfCMEventListeners().elementAt(i);
            // if the listener already exist.
            if (listenerData.getListener().equals(listener)) {
                getListOfCMEventListeners().removeElementAt(i);
                break;
            }
        }
    }

    public void unregisterAllCMEventsListener()  
    {
        getListOfCMEventListeners().removeAllElements();
    }

    public void unregisterAllUpdateUIListener()  
    {
        getListOfUpdateUIListeners().removeAllElements();
    }

    // Unregister IUpdateUIListener
    public void unregisterUpdateUIListener(IUpdateUIListener listener)  
    {
        // if the listener exist or not
        if (getListOfUpdateUIListeners().contains(listener))  // if exist then remove
            getListOfUpdateUIListeners().removeElement(listener);
        }

    protected void unregisterViewPart(IViewPart part)  
    {
        if (part != null)  
            getListOfViewParts().removeElement(part);
        }

    // Combines the workspace scheduling rules of the resources of all given units
    public ISchedulingRule createRule(Vector cmunitList)  
    {
        ISchedulingRule combinedRule = null;
        int len = cmunitList.size();
        // Get the workspace rule factory that creates the rules
        IResourceRuleFactory ruleFactory =
            ResourcesPlugin.getWorkspace().getRuleFactory();
        for (int i = 0; i < len; i++)  
        {
            CMUnit unit = (CMUnit)cmunitList.get(i);
            IResource resource = (IResource)unit.getResource();
                // First create the rule, then combine it with the rule we have
                // seen so far
            ISchedulingRule rule = ruleFactory.createRule(resource);
            combinedRule = MultiRule.combine(rule, combinedRule);
        }
        return combinedRule;
    }
    
     /**
     * WorkSpaceModifyOperation Runnable that refreshes under a scheduling rule,
     *   in order to obtain a lock and prevent multi-thread concurrency problems.
     */
    private class WMORunnable extends WorkspaceModifyOperation  
    {
        Enumeration cacheEnum = null;
        Vector cacheVector = null;
        
        
        /**
         * Constructor for Runnable
         * @param isr - scheduling rule for thread locking, prevents concurrent multi thread problems.
         * @param o - Object parameter - for passing Enumeration of selection OR Vector of affected Elements.
         */
        public WMORunnable(ISchedulingRule isr, Object o)  
        {
            super(isr);
            if (o instanceof Enumeration)
                cacheEnum = (Enumeration)o;
            if (o instanceof Vector)
                cacheVector = (Vector)o;
        }
        
        /**
         * WMO execution, calls either Enum or Vector arm, based on constructor passed param
         */
        protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException  
        {
            if (cacheEnum != null)
                execEnum(cacheEnum, monitor);
            if (cacheVector != null)
                execVector(cacheVector, monitor);
        }
        
        /**
         * Execute the Enumeration refresh, refresh all the selected Projects.
         * @param m
         * @param monitor
         */
        private void execEnum(Enumeration m, IProgressMonitor monitor)  
        {
            ClearCasePlugin.logTrace("RSCMService.update THREAD-START project-loop", null);
            while (m.hasMoreElements())  
            {
                UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) m.nextElement();
                IProject root = (IProject) model.getRootUnit();
                if(isShuttingDown())
                {
                    return;
                }
                try  
                {
                    ClearCasePlugin.logTrace("RSCMService.update project: "+root.getName(), null);
                    root.refreshLocal(IResource.DEPTH_INFINITE, null);
                } catch (CoreException e)  
                {
                    ClearCasePlugin.logError(e.getMessage(), e);
                }
            }
            ClearCasePlugin.logTrace("RSCMService.update THREAD-END project-loop ", null);
        }
        
        /**
         * Execute the Vector of affected elements,
         * refresh the nodes that (might) have new CM properties from the operation.
         * @param refreshList
         * @param monitor
         */
        private void execVector(Vector refreshList, IProgressMonitor monitor)  
        {
            ClearCasePlugin.logTrace("RSCMService.update THREAD-END  file-loop ["+refreshList.size()+"]", null);
            monitor.beginTask("Refreshing Tree",
                refreshList.size());
                        
            for (int i = 0; i < refreshList.size(); i++)  
            {
                if (monitor.isCanceled())  
                {
                    return;
                }
                if(isShuttingDown())
                {
                    return;
                }
                monitor.subTask("Refresh element");
                ((CMUnit)refreshList.elementAt(i)).refreshFromLocal(monitor);
                                                                            
                monitor.worked(i);
            }
            ClearCasePlugin.logTrace("RSCMService.update THREAD-END  file-loop ", null);
            monitor.done();
        }
    }
    
    
    private class IWSRunnable implements IWorkspaceRunnable  
    {
        private Enumeration cacheEnum = null;
        private Vector cacheVector = null;
        
        /**
         * Constructor for Runnable
         * @param o - Object parameter - for passing Enumeration of selection OR Vector of affected Elements.
         */
        public IWSRunnable(Object o)  
        {
            if (o instanceof Enumeration)
            {
                cacheEnum = (Enumeration)o;
                cacheVector = null;
            }
            if (o instanceof Vector)
            {
                cacheEnum = null;
                cacheVector = (Vector)o;
            }
        }
        
        
        
        /**
         * Runnable execution, calls either Enum or Vector arm, based on constructor passed param
         */
        public void run(IProgressMonitor monitor) throws CoreException  
        {
            if (cacheEnum != null)
                execEnum(cacheEnum, monitor);
            if (cacheVector != null)
                execVector(cacheVector, monitor);
        }
        
        /**
         * Execute the Enumeration refresh, refresh all the selected Projects.
         * @param m
         * @param monitor
         */
        private void execEnum(Enumeration m, IProgressMonitor monitor)  
        {
            ClearCasePlugin.logTrace("RSCMService.update THREAD-START project-loop", null);
            while (m.hasMoreElements())  
            {
                UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) m.nextElement();
                IProject root = (IProject) model.getRootUnit();
                if(isShuttingDown())
                {
                    return;
                }
                try  
                {
                    ClearCasePlugin.logTrace("RSCMService.update project: "+root.getName(), null);
                    root.refreshLocal(IResource.DEPTH_INFINITE, null);
                } catch (CoreException e)  
                {
                    ClearCasePlugin.logError(e.getMessage(), e);
                }
            }
            ClearCasePlugin.logTrace("RSCMService.update THREAD-END project-loop ", null);
        }
        
        /**
         * Execute the Vector of affected elements,
         * refresh the nodes that (might) have new CM properties from the operation.
         * @param refreshList
         * @param monitor
         */
        private void execVector(Vector refreshList, IProgressMonitor monitor)  
        {
            ClearCasePlugin.logTrace("RSCMService.update THREAD-END  file-loop ["+refreshList.size()+"]", null);
            monitor.beginTask("Refreshing Tree",
                refreshList.size());
                        
            for (int i = 0; i < refreshList.size(); i++)  
            {
                if (monitor.isCanceled())  
                {
                    return;
                }
                if(isShuttingDown())
                {
                    return;
                }
                monitor.subTask("Refresh element");
                ((CMUnit)refreshList.elementAt(i)).refreshFromLocal(monitor);
                                                                            
                monitor.worked(i);
            }
            ClearCasePlugin.logTrace("RSCMService.update THREAD-END  file-loop ", null);
            monitor.done(); 
        
        }
    }
    
    
    boolean updateFromCommand = false;
    /**
     * Update UI:  Causes the tree to update, so that proper labels are displayed.
     * @param SelectionMapToCMUnits map:   The selection mapping
     * @param boolean justProjects: Whether or not Only the projects need update.
     */
    public void update(SelectionMapToCMUnits map, boolean justProjects)  
    {                
        ClearCasePlugin.logTrace("RSCMService.update(map,justProjects= "+justProjects+") starting", null);
        String threadName = Thread.currentThread().getName();
        Vector list = map.getCache().getAllUnits();
        Vector list2 = (Vector)list.clone();
        WorkspaceModifyOperation wmoRunnable = null;
        IWorkspaceRunnable iwsRunnable = null;
        ISchedulingRule sRule = createRule(list);
                 
        if (justProjects)
        {
            Enumeration m = map.getCache().elements();
            wmoRunnable = new WMORunnable(sRule, m);
            iwsRunnable = new IWSRunnable(m);
        }                            
        else
        {
            Vector refreshList = (Vector)list.clone();
            wmoRunnable = new WMORunnable(sRule, refreshList);
            iwsRunnable = new IWSRunnable(refreshList);
        }
        
        ResourcesPlugin.getWorkspace();
        IProgressService service = PlatformUI.getWorkbench().getProgressService();
       
        
        try  
        {
                try { 
                    boolean isUIThread = false;
                    try{
                        Display display = PlatformUI.getWorkbench().getDisplay();
                        Thread dthread = display.getThread();
                        Thread cthread = Thread.currentThread();
                        if (cthread == dthread)
                            isUIThread = true;
                    }catch(SWTException swtEx){
                        isUIThread = false;
                    }
                    if(isUIThread && updateFromCommand)
                    {
                        //dispatch the progress dialog into another thread
                        service.run(true, true, wmoRunnable); 
                    }
                    else
                    {
                        double cume = 0;
                        for(int i=0; i<list2.size(); i++){
                            long l0 = System.currentTimeMillis();
                            CMUnit unit = (CMUnit)list2.get(i);
                            try {                             
                              boolean isSynced = unit.getResource().isSynchronized(IResource.DEPTH_ZERO); 
                              if (!isSynced)  {
                                  unit.refreshFromLocal(null);
                              }

                                                                      }
                            catch(AssertionFailedException afe)
                            {
                                  //ignore
                                                                      }
                            long delta_l = System.currentTimeMillis() - l0;
                             double delta = delta_l / 1000.0;
                             cume += delta;
                             String timereport = delta +" seconds to refresh CMUnit: "+ unit.getResource().getName(); 
                             ClearCasePlugin.logTraceOptional("RSCMService::update: Operation cancelled by the user"+timereport, 3, false, null);
                                                                      }
                        String timereport = "Finished current refreshLocals!  Total time: " + cume;
                                            ClearCasePlugin.logTraceOptional("RSCMService::update: Operation cancelled by the user"+timereport, 3, false, null);
                                                                      }  
                 }
                catch (OperationCanceledException oce){
                      ClearCasePlugin.logTraceOptional("RSCMService::update: Operation cancelled by the user", 3, false, null);
                   
                 }
                catch(InvocationTargetException ite){
                         ClearCasePlugin.logTraceOptional("RSCMService::update: Invocation Target Exception", 3, false, ite);
              
                 }
                catch(InterruptedException intex){
                             ClearCasePlugin.logTraceOptional("RSCMService::update: InterruptionException thrown!", 3, false, intex);
                 }
               
                
                
        }
        finally  
        {
        }
      if (isShuttingDown())
        {
            return;
        }
           

      Display dsp = ClearCasePlugin.getCurrentDisplay();
      if (!dsp.isDisposed()) {
                dsp.asyncExec(new Runnable()   
                {
                    public void run()  
                    {
                        ClearCasePlugin.logTrace("RSCMService.update AsyncExec-START  propSheetPage.refresh", null);
            // Refresh the property sheet page of every window
            for(int i = 0; i<getWindows().size(); i++)
                            {
                                IWorkbenchWindow window = (IWorkbenchWindow) 
                                    getWindows().elementAt(i);

                                IWorkbenchPage activePage =  window.getActivePage();
                                if (activePage != null) 
                                {
                                    IViewPart vp =  activePage.findView("org.eclipse.ui.views.PropertySheet");  
                                        if (vp != null && vp instanceof PropertySheet)
                                            {
                                                        PropertySheet propSheet = (PropertySheet)vp;
                                                        IPage page = propSheet.getCurrentPage();
                                                        if (page != null && page instanceof PropertySheetPage)
                                                        {
                                                                PropertySheetPage propSheetPage = (PropertySheetPage) page;                            
                                                                    propSheetPage.refresh();
                                                            }
                                                     }
                                   }
                                    }
                        ClearCasePlugin.logTrace("RSCMService.update AsyncExec-END  propSheetPage.refresh", null);
                        }
                    });
            }
            
                getCmOperations().notifyStatusChange(list);
            
            }

    public void updateStatus(UnitStatusCache models, String updateMode) {
        ClearCasePlugin.logTrace("RSCMService.updateStatus: " + updateMode, null);
        Vector units = new Vector();
        boolean updateProjects = false;
        String produceMode = PRODUCE_UNITS;
            
        // Update the composite status
        if (updateMode == UPDATE_ALL) {
            Enumeration e = models.elements();
            while (e.hasMoreElements()) {
                UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) e.nextElement();
                if(produceOnDemandEnabled()){
                        units.addElement(new CMUnit(model.getRootUnit()));
                        produceMode = PRODUCE_TREE;
                }else   
                    units.addAll(convertToCMUnits(model.getRootUnit()));
            }               
            updateProjects = true;

            // Use with care.  This will run quite slowly.  If changes are
            // expected to be few, consider using models.getAllUnits().
        } else {
            units.addAll(models.getAllUnits());
            if (updateMode == UPDATE_PARENTS) {

            // Update parents
            Vector parents = new Vector();
            Hashtable unitHash = new Hashtable();
      
            int count = units.size();
            String unitMarker = new String("unit");
            String parentMarker = new String("parent");

            // Put all the units in the hashtable in preparation of
            // finding their parents
            for (int i = 0; i < count; i++) {
                CMUnit unit = (CMUnit)units.elementAt(i);
                unitHash.put(unit.getFullyQualifiedName(), unitMarker);
            }
                           
            // Run through each unit, adding all the unvisited parents
            // to the unitHash and parent Vector
            for (int i = 0; i < count; i++) {
                CMUnit unit = (CMUnit) units.elementAt(i);
                IResource testUnit = unit.getResource().getParent();
                IProject proj = unit.getProject();
                // Find all parents until the project is 
                // found, adding as parents until the root is found.

                while (testUnit != null && testUnit.getProject() != null)  {

                    String name = "";
                    if (testUnit == null)
                        break;
                    
                    IPath iPath = testUnit.getFullPath();
                    
                    //  Cannot continue up the tree - something is wrong.
                    if (iPath == null)
                        break;
                    
                    name = iPath.toString();
                    
                    if (unitHash.get(name) == null)  // Not yet visited
                    {   
                        unitHash.put(name,  parentMarker);
                        CMUnit tUnit = new CMUnit(testUnit);

                        // Both an uncontrolled project and any other
                        // parent are added.
                        if (testUnit == proj && !tUnit.isControlled(false))
                            parents.add(tUnit);

                        else
                            parents.add(tUnit);

                            // Stop when the root is found
                        if (testUnit == proj)
                            break;
                    }

                    // Find the parent of current parent.
                    testUnit = testUnit.getParent();
                }
            }
            units.addAll(parents);
            }
        }

        // For each parent, refresh the composite status
        if(produceOnDemandEnabled()){
                produceOnDemand(units,produceMode,"updateStatus");
        }
        else{
                produce(units, updateProjects,"updateStatus");
        }           
    }

    /**
     * Notifies the registered update UI listeners of the map after update/update status completes.
     * @param map - The mapping for update.
     * @param justProjects - boolean indicator, whether just project changed or not.
     */
    public void updateUI(SelectionMapToCMUnits map, boolean justProjects)  
    {
        updateFromCommand = false;
        ClearCasePlugin.logTrace("RSCMService.updateUI(map,justProjects="+justProjects+")", null);
        if (map == null || map.getSelection() == null 
                        || map.getStructuredSelection() == null 
                        || map.getCache() == null)
                        return;
            
        Vector updateListeners = getListOfUpdateUIListeners();
        for(int i=0; i < updateListeners.size(); i++)  
        { 
            if (isShuttingDown())
            {
                return;
            }
        ((IUpdateUIListener) updateListeners.elementAt(i)).update(map, justProjects);
            }
        trace(1, "updateUI(map,justProjects)", "finished");

        }
    }
