package com.bravoria.clearcase;

import com.bravoria.clearcase.team.core.CCPluginContribution;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.resourcemanagement.cmcommands.ConnectToClearCaseCommand;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMSnapshotView;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.ClearCaseProjectDescription;
import com.bravoria.resourcemanagement.cmframework.RSRegistryLookUp;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observer;
import java.util.Vector;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.ui.ISelectionListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class RSCMService
    implements
        ICMService,
        ICMCommandReceiver,
        IResourceDeltaVisitor,
        IResourceChangeListener,
        IUpdateUIListener,
        ISelectionListener
{

    //////////////////////////////////////
    // PRIVATE AND PROTECTED DATA MEMBERS
    //////////////////////////////////////
    private ClearCaseProjectDescription projectDescription = null;
    private boolean markAdds = false;
    public static final QualifiedName CM_DISCONNECTED_ADD = new QualifiedName("CM","CMDISCONNECTEDADD");
    public static final QualifiedName NEEDS_ADD = new QualifiedName("CM","NEEDS_ADD");
    private String mvfsString = "MVFS";
    private boolean checkCapabilities = true;
    // CC Refresh
    private static Bundle ccRefreshBundle = null;
    private CcStatusListener ccrsl = null;
    private static boolean ccWasConnected = false;
    private static String cteProviderId = "com.ibm.rational.clearcase.ide.CMRepositoryProvider";

    //////////////////////////////////////
    // PUBLIC AND PACKAGE-PRIVATE METHODS
    //////////////////////////////////////

    //These boolean is needed to know if we are calling updateUI from cmcommandreceiver interface
    //or if we are calling updateUI from cmservice interface.
    boolean updateFromCommand = false;
    public void updateUIFromCommand(SelectionMapToCMUnits map, boolean justProjects)
    {
        updateFromCommand = true;

        ClearCasePlugin.logTrace("RSCMService.updateUI(map,justProjects=" + justProjects + ")", null);

        if ( 
            (map == null) || (map.getSelection() == null) 
            || (map.getStructuredSelection() == null)
            || (map.getCache() == null)
        )  
        {
            return;
        }  // end if

        for ( int i=0 ; i<getListOfUpdateUIListeners().size() ; i++)
        {
            if ( isShuttingDown() == true )  return;
            getListOfUpdateUIListeners();
            IUpdateUIListener iul = ((IUpdateUIListener) getListOfUpdateUIListeners().elementAt(i));
            {
                iul.update(map,justProjects);
            }
        }  // end for

        trace(1,"updateUI(map,justProjects)","finished");
    }
    
    public void updateUI(Vector units, boolean justProjects)
    {
        updateFromCommand = false;

        ClearCasePlugin.logTrace("RSCMService.updateUI(vec[" + units.size() + "],justProjects=" + justProjects + ")", null);

        // create some cut and paste selection mapping for selection
        UnitStatusCache cache = new UnitStatusCache();
        cache.addUnits(units);
        updateUI(new SelectionMapToCMUnits(cache.getAllUnitsAsStructuredSelection(), cache.getAllUnitsAsStructuredSelection(), cache), justProjects);
        trace(1,"updateUI(vec)","["+units.size()+"] finished");
    }

    public void updateUIFromCommand(Vector units, boolean justProjects)
    {
        updateFromCommand = true;
        
        ClearCasePlugin.logTrace("RSCMService.updateUI(vec[" + units.size() + "],justProjects=" + justProjects + ")", null);

        // create some cut and paste selection mapping for selection
        UnitStatusCache cache = new UnitStatusCache();
        cache.addUnits(units);
        updateUIFromCommand(new SelectionMapToCMUnits(cache.getAllUnitsAsStructuredSelection(), cache.getAllUnitsAsStructuredSelection(), cache), justProjects);
        trace(1,"updateUI(vec)","["+units.size()+"] finished");
    }

    // Delta visitor
    public boolean visit( IResourceDelta delta ) throws CoreException
    {
        IResource resource = delta.getResource();

        if (ClearCasePlugin.getPlugin() != null && ClearCasePlugin.getPlugin().isDebugging())
        {
            String resName = (resource != null && resource.getLocation() != null ? resource.getLocation().toOSString() : "null");
            String deltaKindName = null;
            switch( delta.getKind() )
            {
            case IResourceDelta.ADDED:
                deltaKindName = "added";
                break;
            case IResourceDelta.REMOVED:
                deltaKindName = "removed";
                break;
            case IResourceDelta.CHANGED:
                deltaKindName = "changed";
                break;
            default:
                deltaKindName = "other";
            }
            ClearCasePlugin.logTraceOptional("RSCMService.visit(" + deltaKindName + " " + resName +")",3,false,null);
        }
        switch( delta.getKind() )
        {
        case IResourceDelta.ADDED:
            String needsAdd = null;
            // project is opened and connected
            if(resource instanceof IProject)
            {
                IProject project = (IProject)resource;
                if ( testForCteProvider(project) )
                {
                    return false;
                }
                
                if ( isClearCaseMode() && project.isOpen() )
                {
                    // project is opened.. get ready to connect.. 
                    connectProject(project);
                }
                // if we are working disconnected.. we should NOT be marking adds
                markAdds = false;
            }
            
            // Needed for air adds
            IProject pjct = resource.getProject();
            if ( pjct != null && pjct.isOpen() &&
                 resource.isAccessible() && resource.isLocal(IResource.DEPTH_ZERO) )
            {
               needsAdd = (String)resource.getSessionProperty(NEEDS_ADD);
            }

            if ( testForCteProvider(pjct))
            {
                needsAdd="NO";  //air add, skip adding to source control
            }
            Vector list = new Vector();
            IResource[] array = null;
            if ( needsAdd == null || !needsAdd.equals("NO") ) 
            {
                list.addElement(resource);
            }
            if ( needsAdd != null && needsAdd.equals("NO") )
            {
                resource.setSessionProperty(NEEDS_ADD,null);
            }
            array = new IResource[list.size()];
            list.copyInto(array);
            list = convertToCMUnits(array);
            
            for (int i=0;i<list.size();i++)
            {
                CMUnit unit = (CMUnit)list.elementAt(i);
                if (isClearCaseMode())
                {
                    // this is a common point in the code that WILL update the state of the unit
                    onResourceAdded(unit.getResource());
                }
                else if (markAdds)
                {
                    IPath pth = unit.getResource().getLocation();
                    String location = "Resource: " + unit.getResource().toString();
                    if ( pth != null )  location = pth.toOSString();
                    ClearCasePlugin.logTraceOptional("RSCMService::Visit(Disconnected) - markAdded: "  + location, 2,false,null);
                    unit.setProperty(CM_DISCONNECTED_ADD, new Boolean(true));
                }
            }  // end for
            break;
        case IResourceDelta.CHANGED:
            
            // we really only want to bother with CHANGED deltas if we are in clearcase mode
            if (isClearCaseMode() == false)
                break;
            
            // Do we have a project being opened or Closed?
            if (((delta.getFlags() & IResourceDelta.OPEN) != 0) && (resource instanceof IProject))
            {
                onProjectOpenOrClose((IProject)resource);
            }
            // Has the description of the project changed?
            if (((delta.getFlags() & IResourceDelta.DESCRIPTION) != 0) && (resource instanceof IProject))
            {
                // Update the project in our supported list
                projectDescription.updateProject((IProject)resource);
            }
            break;
        } // end switch
        return true;
    }

    /**
     * Warns about locale settings in LC_CTYPE, LC_ALL and LANG.
     * The code works through the environment variables looking for "utf8" and "gb18030"
     * and reports the first one found. Anything else will be ignored.
     */
    private void CheckEnvironmentVariables()
    {
        // Check for LC Default Values that are incompatible 
        
        String[] envVars = {"LC_CTYPE","LC_ALL","LANG"};
        
        String utf8 = "utf8";
        String gb18030 = "gb18030";
        String envSetting = "";
        String locale = "";
        
        for (int i = 0; i < envVars.length; i++) {
            // get specified environment variable
            envSetting = ClearCaseConnection.calGetEnvp(envVars[i],envSetting);
            
            if (envSetting.indexOf(utf8) != -1) 
                locale = "UTF-8";
            else if (envSetting.indexOf(gb18030) != -1) 
                locale = "GB18030";
            if ( locale.equals("") ) continue;
            // What to do if a problem environment variable has been found...
            final String title = ResourceClass.GetResourceString("RSCMService.LANG_TITLE");
            final String message = ResourceClass.GetResourceString("RSCMService.LANG_MESSAGE", new String[]{envVars[i], locale});

            Display dis = Display.getCurrent();
            Shell parentShell =  (dis == null) ? null : dis.getActiveShell();
            
            if (parentShell != null)
            {
                CMDetialDialog.detailDialog(parentShell, title, message,2);
            }
            else
            {
                dis = ClearCasePlugin.getCurrentDisplay();
                if ( dis != null )
                {
                    dis.asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                Display display = Display.getCurrent();
                                Shell shell =  (display == null) ? null : display.getActiveShell();
                                if ( shell == null )
                                {
                                    display = Display.getDefault();
                                    shell =  (display == null) ? null : display.getActiveShell();
                                }
                                if ( shell == null ) 
                                {
                                    shell = (display == null) ? null : new Shell(display);
                                }
                                CMDetialDialog.detailDialog(shell, title, message,2);
                            }
                        }
                    );    
                }
            }  // end else
            break;
        } // end for
    } // end checkEnvironmentVariables 
    private boolean checkForMVFS(IProject project)
    {
        IPath path = (project == null) ? null : project.getLocation();
        File file = (path == null) ? null : path.toFile();
        if ( file != null ) {
            String mvfs = "";
            try
            {
                mvfs = RSRegistryLookUp.getFileSystem(file.getAbsolutePath());
            }
            catch (Throwable e) {
                return false;
            }
            if (mvfs.equals(mvfsString)) return true;
        }
        return false;
    }

    /** 
     * {@link RepositoryProvider} maintains a one to one relationship with its project.
     */
    public boolean providerCheck(IProject project)
    {
        if ( project == null || isWorkspaceShuttingDown() ||
             (project != null && !project.isOpen()) )
             return false;
        
        // Check for the Robot provider
        RepositoryProvider providerRobot = RepositoryProvider.getProvider(project, "com.bravoria.test.ft.wswplugin.CCRepositoryProviderID");
        if (providerRobot != null) return false;
        
        if (isCTEOrCCRCInstalled() && cteInstallIsEightOrGreater())
        {
            RepositoryProvider cteProvider = RepositoryProvider.getProvider(project, cteProviderId);
            Boolean useCTE = (Boolean) getPreference("com.bravoria.resourcemanagement.cmui.DynamicViewsInCTEOnly", 1);
            // We need to check for the presence of this preference.

            if( null != cteProvider && ((useCTE != null) && useCTE) && checkForMVFS(project))
            {
              return false;
            }
        }

        RepositoryProvider provider = RepositoryProvider.getProvider(project, ProviderBasePlugin.getTypeId());
        
        if (provider == null)
        {
            boolean addCCAsProvider = false;
            String projPath = project.getLocation().toString();
            int status = -1;
  
            // initialize checkCapabilities from the preference
            if (checkCapabilities) 
            {
                Boolean enabled = (Boolean) getPreference("com.bravoria.clearcase.ClearCasePlugin.ST_Capabilities",1);
                if (enabled != null) 
                {
                    if (!enabled.booleanValue()) checkCapabilities = false;
                }
            }

            // Test if we are connected to CC and then test if the project
            // might be snapshot
            if (getMode() == 1)
            {
                // getCalStatus returns -1 if it can't find the
                // environment for the project.
                status = ClearCaseConnection.getCalStatus(projPath);
                if (status != -1)
                        addCCAsProvider = true;
                else if (CMSnapshotView.findSnapRootViewOffline(projPath))
                {
                }
            } 
            else if(CMSnapshotView.findSnapRootViewOffline(projPath))
            {
                addCCAsProvider = true;
            }
            else if (checkCapabilities && checkForMVFS(project))
            {
                CCPluginContribution.enableActivity();

                checkCapabilities = false;
                IPreferenceStore store = ClearCasePlugin.getPlugin().getPreferenceStore();
                store.setValue( "com.bravoria.clearcase.ClearCasePlugin.ST_Capabilities",   checkCapabilities);
                CheckEnvironmentVariables();
            }
            if (addCCAsProvider)
            {
                try 
                {
                    boolean mapToSCMA  = useSCMAdapter(project);
                    if (project.isOpen() && mapToSCMA)
                    {
                        RepositoryProvider.map(project, ProviderBasePlugin.getTypeId());
                        // Enable the menu and activity.
                        if (checkCapabilities)
                        {
                          CCPluginContribution.enableActivity();

                          checkCapabilities = false;
                          IPreferenceStore store = ClearCasePlugin.getPlugin().getPreferenceStore();
                          store.setValue( "com.bravoria.clearcase.ClearCasePlugin.ST_Capabilities",   checkCapabilities);
                          CheckEnvironmentVariables();
                        }
                    }
                    else
                    {
                        return false;
                    }
                } 
                catch (TeamException ex)
                {
                    ClearCasePlugin.logTrace(
                        "Failed to add persistant nature: RSCMService", ex);
                    return false;
                }
                // Clear case mode mandates that we execute a projects
                // addition. In disconnected mode, do nothing
                if( isClearCaseMode() == false ) return true;
                connectProject(project);
                // initialize dynamic project
                if (status == 2)
                    updateProjectResources(project,true,true);

                return true;
            }
            return false;
        }
        return true;
    }

    public void updateProjectResources(final IProject project,final boolean alsoAddToSource,final boolean resetStatus)
    {
        final Vector v = convertToCMUnits(project);
        if (resetStatus)
        {
            for (int i=0;i<v.size();i++){
                CMUnit u = (CMUnit) v.get(i);
                if (resetStatus)
                        u.setStatus(4);
            }
        }
        ClearCasePlugin.getCurrentDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    if (alsoAddToSource)
                    {
                        handleOnDemandAdd(v,false);
                    }
                    Vector notAdded = new Vector();
                    for (int i=0;i<v.size();i++)
                    {
                        CMUnit u = (CMUnit) v.get(i);
                        if (u.getCMStatus() == 4)
                        {
                            if (resetStatus)
                                u.setStatus(16);
                            notAdded.add(u);
                        }
                    }
                    updateUI(notAdded,false);
                }
            }
        );
    }

    /** 
     * This is where we will want the ClearCaseConnectCommand to be issued.
     */
    public void connectToClearCase(boolean isSilent)
    {
        ClearCasePlugin.logTrace("RSCMService.connectToClearCase", null);
        ConnectToClearCaseCommand command = (ConnectToClearCaseCommand)getCommand(ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN"));
        if (command != null)
        {
            command.setIsConnectionSilent(isSilent);
            command.execute(new UnitStatusCache());
        }
        // CC Refresh
        if(!ccWasConnected){
          ccWasConnected = true;
        } else {
          ccWasConnected = false;
        }

        if(ccrsl == null) {
          ccrsl = new CcStatusListener();
        }
        String ccProduct = getProductVersion();
        if (ccProduct == null) ccProduct = ClearCaseConnection.getCCProduct();
        // CC Refresh is only for CC product so only connect to the listener for it
        if((ccProduct != null) && (ccProduct.length() > 0) && ccProduct.equalsIgnoreCase("CC")){
          addRemoveCcRefreshListenerToHandler(ccWasConnected);
        }
    }  
    public void addRemoveCcRefreshListenerToHandler(boolean addListenerToggle){
      String arfMessage = "Auto-refresh mechanism for ClearCase Plugin UI will not be enabled.";
      String refreshStatusHandlerClass = "com.ibm.rational.clearcase.ccrefresh.cmstatus.CcRefreshStatusHandler";
      Class rfshClazz;
      Method giMethod;
      Method aslMethod;
      Method rslMethod;
      String methodString = "";
      String methodStringBase = " Method access attempted: ";;
      
      try
      {
        ccRefreshBundle = Platform.getBundle("com.ibm.rational.clearcase.ccrefresh");
        if (ccRefreshBundle != null){
          ClearCasePlugin.logTrace("RSCMService.addCcRefreshListenerToHandler: Starting CcRefreshBundle!", null);
          rfshClazz = ccRefreshBundle.loadClass(refreshStatusHandlerClass);
          methodString = methodStringBase + "RefreshStatusHandler.getinstance().";
          giMethod = rfshClazz.getMethod("getInstance");
          methodString = methodStringBase + "RefreshStatusHandler.addStatusListener(Observer obs).";
          aslMethod = rfshClazz.getMethod("addStatusListener", new Class[]{Observer.class});
          methodString = methodStringBase + "RefreshStatusHandler.removeStatusListener(Observer obs).";
          rslMethod = rfshClazz.getMethod("removeStatusListener", new Class[]{Observer.class});
          Object ccrshObject = giMethod.invoke(null, (Object[])new Object[]{});
          if(addListenerToggle){
            aslMethod.invoke(ccrshObject, new Object[]{ccrsl});
          } else
          {
              rslMethod.invoke(ccrshObject, new Object[]{ccrsl});
          }
        }
      } 
      catch (ClassNotFoundException cnfExc) 
      {
        ClearCasePlugin.logInfo("ClearcasePlugin.addCcRefreshListenerToHandler: " + refreshStatusHandlerClass + " not found.", cnfExc);
      } 
      catch (IllegalAccessException iaExc) 
      {
        ClearCasePlugin.logWarning("ClearcasePlugin.addCcRefreshListenerToHandler: " + arfMessage, iaExc);
      } 
      catch (InvocationTargetException itExc) 
      {
        ClearCasePlugin.logWarning("ClearcasePlugin.addCcRefreshListenerToHandler: " + arfMessage, itExc);
      }
      catch (NoSuchMethodException nsfExc)
      {
        ClearCasePlugin.logWarning("ClearcasePlugin.addCcRefreshListenerToHandler: " + arfMessage + methodString, nsfExc);
      } 
    }
    public void resetCCRefreshMonitor(IProject project){
      String arfMessage = "Auto-refresh mechanism will not be able to monitor project: " + project.getName();
      String refreshMonitorClass = "com.ibm.rational.clearcase.ccrefresh.monitor.CcRefreshMonitor";
      Class rfshClazz;
      Method giMethod;
      Method aslMethod;

      if (ccRefreshBundle == null) return;

      try
      {
        rfshClazz = ccRefreshBundle.loadClass(refreshMonitorClass);
        giMethod = rfshClazz.getMethod("getCcRefreshMonitor");
        aslMethod = rfshClazz.getMethod("getCcRefreshProvider");
        Object ccrfmObject = giMethod.invoke(null, (Object[])new Object[]{});
        if (ccrfmObject != null){
          Object ccrfprov = aslMethod.invoke(ccrfmObject, (Object[])new Object[]{});
          Class ccrfpclass = ccrfprov.getClass();
          Method resetMethod = ccrfpclass.getMethod("resetMonitors", new Class[]{IResource.class});
          resetMethod.invoke(ccrfprov, new Object[]{project});
        }
      } 
      catch(ClassNotFoundException cnfExc) 
      {
        ClearCasePlugin.logWarning("ClearcasePlugin.addCcRefreshListenerToHandler: " + refreshMonitorClass + " not found. " + arfMessage, cnfExc);
      } 
      catch(IllegalAccessException iaExc) 
      {
        ClearCasePlugin.logWarning("ClearcasePlugin.addCcRefreshListenerToHandler: " + arfMessage, iaExc);
      } 
      catch(InvocationTargetException itExc) 
      {
        ClearCasePlugin.logWarning("ClearcasePlugin.addCcRefreshListenerToHandler: " + arfMessage, itExc);
      } 
      catch(NoSuchMethodException nsfExc)
      {
        ClearCasePlugin.logWarning("ClearcasePlugin.addCcRefreshListenerToHandler: " + arfMessage, nsfExc);
      }
    }
    private void startCcRefreshBundle() throws BundleException{
      ccRefreshBundle.getState();
    }

    public void notifyContentChange(ICMCommand cmCommand, Vector units)
    {
    }

}
