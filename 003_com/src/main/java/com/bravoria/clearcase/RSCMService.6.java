package com.bravoria.clearcase;
import com.bravoria.clearcase.team.core.clearcase.CCVisibleFolder;
import com.bravoria.clearcase.team.core.clearcase.ClearCaseProjectSetSerializer;
import com.bravoria.resourcemanagement.cmcommands.AddCommand;
import com.bravoria.resourcemanagement.cmcommands.Command;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseProjectDescription;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmui.ClearCaseActionDelegate;
import com.bravoria.resourcemanagement.cmutil.CMSilentCommandLogic;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.JobLinearizerSchedulingRule;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RSCMService
    implements
        ICMService,
        ICMCommandReceiver,
        IResourceDeltaVisitor,
        IResourceChangeListener,
        IUpdateUIListener,
        ISelectionListener {
	
    /** unique instance of external resource manager service*/
    private static RSCMService	instance								= null;

    private CMOperations		cmOperations							= null;

    private CMModelSettings		modelSettings							= null;

    private Hashtable			listOfImagesForCmStatus					= null;

    private Vector				listOfViewParts							= null;

    private Vector				listOfCommands							= null;

    private Vector				listOfCMEventListeners					= null;

    private Vector				listOfUpdateUIListeners					= null;

    /** The list of resources to be added to source */
    private Vector				listOfResourcesToBeAddedToSourceControl	= null;

    private Hashtable			listOfProjectSettings					= null;

    private Hashtable			listOfSelections						= null;

    private String				productVersion							= null;

    private int mode;

    private String clearCaseVersion;

    private ClearCaseProjectDescription projectDescription				= null;

    /** True while a resource delta is visited outside ClearCase mode */
    private boolean				markAdds								= false;

    /** handle on demand entry threshold */
    private static int			handleOnDemandThreshold					= 50;			

    private static boolean 		isPatch2008D							= false;		

    private static String		cteProviderId							= "com.ibm.rational.clearcase.ide.CMRepositoryProvider"; 

    public void resourceChanged(IResourceChangeEvent event) {
		IResource resource = event.getResource();
		String resName = "null";
        if (resource != null) {
            resName = resource.getLocation().toOSString();
        }

        if (ClearCaseProjectSetSerializer.is_psfimport_under_way && (event.getType() == IResourceChangeEvent.POST_CHANGE)) return;

        getListOfResourcesToBeAddedToSourceControl().clear();
        switch (event.getType()) {
        case IResourceChangeEvent.POST_CHANGE :
            ClearCasePlugin.logTrace("RSCMService.resourceChanged event POST_CHANGE " + resName, null);

            try {
                markAdds = !isClearCaseMode();
                event.getDelta().accept(this);
                markAdds = false;
            } catch (CoreException e) {
                ClearCasePlugin.logError(e.getMessage(), e);
            }
            if (isClearCaseMode() && !isShuttingDown()) {
                ResourceChangedHandlerJob rchJob = new ResourceChangedHandlerJob(0, "Adding To Source Job");
                rchJob.setRule(new JobLinearizerSchedulingRule());
                Vector nfUnitsForRefresh   = null;
                int listSize = getListOfResourcesToBeAddedToSourceControl().size();

                if (produceOnDemandEnabled() && listSize > handleOnDemandThreshold) {
                    trace(1, "resourceChanged", "handleOnDemandAdd resourceList size (" + listSize + ") exceeds threshold (" + handleOnDemandThreshold + ") - ignoring");
                    Vector unitsForRefresh = (Vector)getListOfResourcesToBeAddedToSourceControl().clone();
                    if (unitsForRefresh.size() == 0) {
                	    rchJob.addUnknownStatusUnits(unitsForRefresh);
                	    rchJob.schedule();
                    }
                    setListOfResourcesToBeAddedToSourceControl(new Vector());
                } else {						
                    if (listSize > 0) {
                        Vector unitsForRefresh = (Vector)getListOfResourcesToBeAddedToSourceControl().clone();
                        Vector unitsForOnDemandAdd = (Vector)getListOfResourcesToBeAddedToSourceControl().clone();
                        rchJob.addUnknownStatusUnits(unitsForRefresh);
                        rchJob.addOnDemandAddUnits(unitsForOnDemandAdd);
                        rchJob.schedule();
                    }
                }
            }
            break;
        case IResourceChangeEvent.PRE_CLOSE :
        case IResourceChangeEvent.PRE_DELETE :
            if (resource instanceof IProject) {
                ClearCasePlugin.logTrace("RSCMService.resourceChanged event PRE_DELETE/CLOSE project " + resName, null);
                IProject project = (IProject) resource;
                disconnectProject(project);
                getListOfProjectSettings().remove(project);
            }
            break;
        case IResourceChangeEvent.POST_BUILD :
            IResourceDelta delta = event.getDelta();
            IResourceDelta[] deltas = delta.getAffectedChildren();
            for (int i = 0; i < deltas.length; i++) {
                IResource deltaResource = deltas[i].getResource();
                if (deltaResource instanceof IProject) {
                    IProject project = (IProject) deltaResource;

                    if (project.exists() && project.isOpen()) {
                        if (isClearCaseMode()) {
                            connectProject(project);
                        }
                    }
                }
            }
            break;
        }
    }
    
    /** Returns true if the project is shared through the CTE provider and the
	 * preference to use CTE/CCRC only for dynamic views is set, else returns false.
	 */
    private boolean testForCteProvider(IProject project){
 		boolean isCte = false;
		Boolean useCTEOnly = (Boolean) getPreference("com.bravoria.resourcemanagement.cmui.DynamicViewsInCTEOnly", 1);
		if(isCTEOrCCRCInstalled() && (useCTEOnly != null) && useCTEOnly) {
			boolean isShared = RepositoryProvider.isShared(project);
			if(isShared) {
				RepositoryProvider cteProvider = RepositoryProvider.getProvider(project, RSCMService.cteProviderId );
				return (cteProvider != null);
			}
   		}
		return isCte;
	}
    
    // Job that refreshes status of changed resources and adds them to source on demand
    private class ResourceChangedHandlerJob extends Job {
        private Vector refreshUnits  = new Vector();
        private Vector onDemandUnits  = new Vector();
        private ArrayList vecListUnk  = new ArrayList();
        private ArrayList vecListOnd = new ArrayList();
        private int instance  = 0;
        private int count     = 0;
        private boolean dontaddtosrc   = false;

        public ResourceChangedHandlerJob(int inst, String name) {
            super(name);
            super.setSystem(true);
            super.setPriority(Job.LONG);
            instance = inst;
        }

        public void addUnknownStatusUnits(Vector units) {
            synchronized (vecListUnk) {
                vecListUnk.add(units);
            }
        }

        public void addOnDemandAddUnits(Vector units) {
            synchronized (vecListOnd) {
                vecListOnd.add(units);
            }
        }

        private boolean doStatusInRealTime(Vector refreshList) {
            UnitStatusCache cache    = new UnitStatusCache();

            cache.addUnits(refreshList);
            CMUnitUtil.hasUnitsLike(cache, 
                                    new IFilter() {
                                        public boolean filter(Object o) {
                                            return CMUnitUtil.Filters.ResourceDoesNotExist.filter(o) ||
                                            CMUnitUtil.Filters.InValidStatus.filter(o);
                                        }
                                    },
                                    CMUnitUtil.FilterType.ALL,
                                    true,
                                    true);

            if (!cache.isEmpty()) {
                return getCmOperations().queryStatus(cache);
            }
            return true;
        }

        protected IStatus run(IProgressMonitor monitor) {
            
        	// if the workbench isn't running anymore - don't do this
            boolean isWorkbenchRunning = PlatformUI.isWorkbenchRunning();
            if (isWorkbenchRunning == false) {
                return Status.OK_STATUS;
            }
            Thread thisThread    = getThread();
            String currentName   = thisThread.getName();

            thisThread.setName("RSCMService.handleOnDemandAddJob #" + instance + " -- " + count);
            int nUnk = vecListUnk.size();
            int nOnd = vecListOnd.size();

            for (int i = 0; i < nUnk; i++) {
                if (i < nUnk) {
                    refreshUnits.addAll((Vector)vecListUnk.get(i));
                    if (isWorkspaceShuttingDown()) { return Status.CANCEL_STATUS; }
                }
            }

            for (int i = 0; i < nOnd; i++) {
                if (i < nOnd) {
                    onDemandUnits.addAll((Vector)vecListOnd.get(i));
                    if (isWorkspaceShuttingDown()) { return Status.CANCEL_STATUS; }
                }
            }

            boolean rval = doStatusInRealTime(refreshUnits);
            if (rval == false) {
                if (isWorkspaceShuttingDown()) { return Status.CANCEL_STATUS; }
            }
            
    		if(!isShuttingDown() && !isWorkspaceShuttingDown()) {
    		    IWorkbench wkb = PlatformUI.getWorkbench();
    		    Display dsp = null;
    		    if (wkb != null) { dsp = wkb.getDisplay(); }
    		    if (dontaddtosrc == false && dsp != null) {
	    			dsp.syncExec(new Runnable() {
		    			public void run() {
			    			handleOnDemandAdd(onDemandUnits, false);
				    	}
    				  });
    		    }
    		} else {
    			return Status.CANCEL_STATUS;
    		}
    		
            thisThread.setName(currentName);
            synchronized (vecListUnk) {
                for (int i = 0; i < nUnk; i++) {
                    if (i < vecListUnk.size()) {
                        vecListUnk.remove(i);
                    }
                    if (isWorkspaceShuttingDown()) {
                        return Status.CANCEL_STATUS;
                    }
                }
            }
            synchronized (vecListOnd) {
                for (int i = 0; i < nOnd; i++) {
                    if (i < vecListOnd.size()) {
                        vecListOnd.remove(i);
                    }
                    if (isWorkspaceShuttingDown()) {
                        return Status.CANCEL_STATUS;
                    }
                }
            }

            onDemandUnits.clear();
            refreshUnits.clear();
            count++;
            return Status.OK_STATUS;
        } 
        
        public boolean shouldRun() {
                int dn = 2;
                String pref = "com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded";
                int type = 4;
                Integer result = (Integer)RSCMService.getInstance().getPreference(pref,type);
                dontaddtosrc = (result.intValue() == dn);    	
            	boolean shouldrun = false;
            	if((vecListOnd.isEmpty() == false) || (vecListUnk.isEmpty() == false)) {
            		shouldrun = super.shouldRun();
            	} else {
            		shouldrun = false;
            	}
            	return shouldrun;
        }
        
        /**
		 * Filter out any CMUnits that are invisible
		 * @param cmunits
		 * @return the visible units
		 */
		private Vector filterVisible(Vector cmunits){
       		 Vector visibleUnits = new Vector();
       		 IResource resource = null;
       		 Iterator cmiter = cmunits.iterator();
       		 while(cmiter.hasNext()){
       			CMUnit unit = (CMUnit)cmiter.next();
       			if(unit != null) {
       				resource = unit.getResource();
       			}
       			if(resource != null){
					IProject project = resource.getProject();
					int type = resource.getType();
					boolean isVisible = false;
		
					switch (type) {
						case IResource.FILE :
							isVisible = CCVisibleFolder.isFileVisible(project, resource);
							break;
						case IResource.FOLDER :
							isVisible = CCVisibleFolder.isFolderVisible(project, resource.getParent());
							break;
					}
		
					if (isVisible) {
						visibleUnits.add(unit);
					}
       			}
       		 }
       		 return visibleUnits;
		}
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    }
    
    public void setClearCaseMode(String clearCaseVersion) {
        mode = 1;
        setClearCaseVersion(clearCaseVersion);
    }

    protected void setClearCaseVersion(String newVersion) {
        clearCaseVersion = newVersion;
    }
    
    protected void setCmOperations(CMOperations newCmOperations) {
        cmOperations = newCmOperations;
    }

    /**
     * Adds the resource at the given path to source control.
     */
    public IStatus addResourceToSourceControl(String fileName, boolean keepCheckedOut, boolean silent) {
        IResource res = CMTypeConverter.getResourceFromPath(fileName);
        return addResourceToSourceControl(res, keepCheckedOut, silent);
    }

    /**
     * Adds the given resource to source control.
     */
    public IStatus addResourceToSourceControl(IResource res, boolean keepCheckedOut, boolean silent) {
        Vector resV = new Vector();
        resV.add(res);
        return addResourceToSourceControl(resV, keepCheckedOut, silent);
    }

    /**
     * Adds the given resources to source control, either through the add command or silently.
     */
    public IStatus addResourceToSourceControl(Vector resV, boolean keepCheckedOut, boolean silent) {
        ClearCasePlugin.logTraceOptional("=======ACTION started: addResourceToSourceControl in RSCMService" + (silent ? "silent" : "interactive"), 2, false, null);
        IStatus ret = null;
        if (!silent) {
            UnitStatusCache cache = CMTypeConverter.getUSCacheFromVector(resV);
            String cmAddString = ResourceClass.GetResourceString("IDS_ADD_TO_SRC_BTN");
            String msg = "";
            Command command = getCommand(cmAddString);
            if(command != null && command instanceof AddCommand)
            {
                AddCommand addCommand = (AddCommand)command;
				addCommand.execute(cache);
                ret = new Status(IStatus.OK, ClearCasePlugin.getPluginBundle().getSymbolicName(), 0, msg, null);
            }
            else
            {
            	ret =new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), 4, msg, null);
            }
        } else {
            ret = CMSilentCommandLogic.CMSilentlyAddToSource(resV, keepCheckedOut);
        }
        ClearCasePlugin.logTraceOptional("=======ACTION ended: addResourceToSourceControl /n/n", 2, false, null);
        return ret;
    }

    public void setCurrentSelection(IWorkbenchWindow window, IStructuredSelection newCurrentSelection) {
        ClearCasePlugin.logTrace("RSCMService.setCurrentSelection ", null);

        SelectionMapToCMUnits map = null;

        if (newCurrentSelection != null && window != null) {
            map = (SelectionMapToCMUnits)getListOfSelections().get(window);

            if (map == null || !map.getStructuredSelection().equals(newCurrentSelection)) {
                UnitStatusCache cache = convertSelectionToCMUnits(newCurrentSelection);
                map = new SelectionMapToCMUnits(newCurrentSelection, newCurrentSelection, cache);
                getListOfSelections().put(window, map);
            }

            if (!isClearCaseMode()) return; 
            
            for (int i = 0; i < getListOfUpdateUIListeners().size(); i++) {
                IUpdateUIListener listener = (IUpdateUIListener)getListOfUpdateUIListeners().elementAt(i);
                if (listener instanceof ClearCaseActionDelegate) {
                    ClearCaseActionDelegate action = (ClearCaseActionDelegate)listener;
                    if (action.getWindow() == window) {
                        action.setSelection(newCurrentSelection);
                        action.update(map, false);
                    }
                }
            }
        }
    }

    public void setFilesystemMode() {
        mode = 0;
        setClearCaseVersion(null);
    }

    public void setListOfCMEventListeners(Vector newListOfCMEventListeners) {
        listOfCMEventListeners = newListOfCMEventListeners;
    }

    public void setListOfCommands(Vector newListOfCommands) {
        listOfCommands = newListOfCommands;
    }

    protected void setListOfImagesForCmStatus(Hashtable newListOfImagesForCmStatus) {
        listOfImagesForCmStatus = newListOfImagesForCmStatus;
    }

    public void setListOfProjectSettings(Hashtable newListOfProjectSettings) {
        listOfProjectSettings = newListOfProjectSettings;
    }

    public void setListOfResourcesToBeAddedToSourceControl(Vector listOfResourcesToBeAddedToSourceControl) {
        this.listOfResourcesToBeAddedToSourceControl = listOfResourcesToBeAddedToSourceControl;
    }

    public void setListOfSelections(Hashtable listOfSelections) {
        this.listOfSelections = listOfSelections;
    }

    public void setListOfUpdateUIListeners(Vector newListOfUpdateUIListeners) {
        listOfUpdateUIListeners = newListOfUpdateUIListeners;
    }

    public void setListOfViewParts(Vector newListOfViewParts) {
        listOfViewParts = newListOfViewParts;
    }

    protected void setModelSettings(CMModelSettings newModelSettings) {
        modelSettings = newModelSettings;
    }

    public void setProductVersion(String newProductVersion) {
        productVersion = newProductVersion;
    }
    
    /**
     * @param isPatch2008D The isPatch2008D to set.
     */
    private void setIsPatch2008D(boolean isPatch2008D) {
        RSCMService.isPatch2008D = isPatch2008D;
    }
    
    /**
     * @return Returns the isPatch2008D.
     */
    public boolean isPatch2008D() {
        return isPatch2008D;
    }

    /**
     * Stores the ClearCaseProjectDescription.
     */
    public void setProjectDescription(ClearCaseProjectDescription newProjectDescription) {
   		projectDescription = newProjectDescription;
    }
    

    // Observes ClearCase status refreshes and forwards changed units to the UI listeners
    private class CcStatusListener implements Observer {
        public void update(Observable o, Object arg) {
        	Class clazz = null;
        	RSCMService rscmSvc = RSCMService.getInstance();
    		if (rscmSvc != null && rscmSvc.isClearCaseMode()) {
    			if (o != null) {
    				clazz = o.getClass();
    				String name = clazz.getName();
    				if((name != null) && name.endsWith("CcRefreshStatusHandler")) {
    					statusChangedEvent(arg);
    				}
    			}
    		} 
    	}
    	
    	public void statusChangedEvent(Object arg) {
    		RSCMService service = RSCMService.instance;
    		if (!RSCMService.instance.isClearCaseMode() || isWorkspaceShuttingDown()) {
    			return;
    		}
            if (arg instanceof IResource) {
                IResource res = (IResource) arg;
                Vector components = RSCMService.getInstance().convertToCMUnits(new IResource[] { res });
                CMUnit cmu = (CMUnit)components.get(0);
                if(cmu != null && cmu.hasStatusChanged()) {
                	UnitStatusCache   cache      = new UnitStatusCache();
	                cache.addUnits(components);
	    			SelectionMapToCMUnits smtcmu = new SelectionMapToCMUnits(cache.getAllUnitsAsStructuredSelection(), cache.getAllUnitsAsStructuredSelection(), cache);
	                Vector updateListeners = getListOfUpdateUIListeners();
	                IUpdateUIListener lastOne = null;
	                for (int i = 0; i < updateListeners.size(); i++) {
	                    IUpdateUIListener listener = (IUpdateUIListener) updateListeners.get(i);
	                    if(listener instanceof RSCMService) {
	                        lastOne = listener;
	                    } else {
	                        listener.update(smtcmu, false);
	                    }
	                }
	                lastOne.update(smtcmu, false);
               }
            }
        }
    }
}
