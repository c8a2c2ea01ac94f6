package com.bravoria.clearcase;

import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.clearcase.team.core.clearcase.CCVisibleFolder;
import com.bravoria.resourcemanagement.cmcommands.Command;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMConnectException;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMState;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseProjectDescription;
import com.bravoria.resourcemanagement.cmframework.ProviderMgr;
import com.bravoria.resourcemanagement.cmframework.RSRegistryLookUp;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.Bundle;

public class RSCMService implements ICMService, ICMCommandReceiver, IResourceDeltaVisitor, IResourceChangeListener, IUpdateUIListener, ISelectionListener {

    private static final boolean IsWindows =
        (System.getProperty("os.name").toLowerCase().startsWith("win"));
    private static RSCMService instance = null;
    private CMOperations cmOperations = null;
    private CMModelSettings modelSettings = null;
    private ProviderMgr providerMgr = null;
    private ResourceClass resourceData = null;

    private Hashtable listOfImagesForCmStatus = null;
    private Vector listOfViewParts = null;
    private Vector listOfCommands = null;
    private Vector listOfCMEventListeners = null;
    private Vector listOfUpdateUIListeners = null;
    private Vector listOfResourcesToBeAddedToSourceControl = null;
    private Hashtable listOfProjectSettings = null;
    private Hashtable listOfSelections = null;
    private Vector windows = null;
    private String productVersion = null;
    private int mode;
    private String clearCaseVersion;
    private ClearCaseProjectDescription projectDescription = null;

    private static Integer produceLock = new Integer(0);
    private static Vector produceUnitsList = new Vector();
    private static Vector produceDirList = new Vector();
    private static Vector produceTreeList = new Vector();
    private static HashMap reprocessHash = new HashMap();

    private static boolean produceRunning = false;

    private boolean markAdds = false;

    private static int handleOnDemandThreshold = 50;

    private static volatile int HODProgressPercent = 0;
    private static volatile boolean HODProgressRunning = false;
    // signals that a progress dialog has been opened
    private static volatile boolean HODProgressDialog = false;
    // signals that the user hit cancel on the progress dialog
    private static volatile boolean HODProgressCancel = false;
    private static volatile Thread HODProgressThread;
    private static int HODPercentPrepare = 5;
    private static int HODPercentRefresh = 85;
    private static int HODPercentAdd = 10;

    private static volatile boolean shuttingDown = false;
    private static volatile boolean workspaceShuttingDown = false;

    private static ThreadGroup subThreads = new ThreadGroup("ClearCaseGroup");

    public final static QualifiedName CM_STATUS = new QualifiedName("CM", "STATUS");
    public final static QualifiedName CM_PREVIOUS_NAME = new QualifiedName("CM", "CMPREVIOUSNAME");
    public final static QualifiedName CM_MOD_TIME = new QualifiedName("CM", "CMMODTIME");
    public final static QualifiedName CM_MOD_TIMESTAT = new QualifiedName("CM", "CMMODTIMESTAT");
    public final static QualifiedName CM_MOD_TIMESTAMP = new QualifiedName("CM", "CMMODTIMESTAMP");
    public final static QualifiedName CM_STATUS_CHANGED = new QualifiedName("CM", "CMSTATUSCHANGED");
    public final static QualifiedName ON_DEMAND_ADD_STATUS = new QualifiedName("CM", "ONDEMANDADDSTATUS");
    public final static QualifiedName CM_DISCONNECTED_ADD = new QualifiedName("CM", "CMDISCONNECTEDADD");
    public final static QualifiedName AUTO_CHECKIN_NEW_DIRS = new QualifiedName("com.bravoria.clearcase", "autoCheckinNewDirs");
    public final static QualifiedName VIEW_TYPE = new QualifiedName("CM", "VIEWTYPE");
    public final static QualifiedName VOB_TYPE = new QualifiedName("CM", "VOBTYPE");
    public final static QualifiedName VIEW_TAG = new QualifiedName("CM", "VIEWTAG");
    public final static QualifiedName VOB_UUID = new QualifiedName("CM", "VOBUUID");
    public final static QualifiedName ACTIVITY_ID = new QualifiedName("CM", "ACTIVITYID");

    public final static String TRUE_AS_STRING = new String("TRUE");
    public final static String FALSE_AS_STRING = new String("FALSE");
    private static final String CMSTATUS_EXTERNAL = new String("(External)");
    private static final String CMSTATUS_ON_DEMAND_ADD = new String("HandleOnDemandAdd");
    private static final String CMSTATUS_ON_RES_ADDED = new String("OnResourceAdded");
    private static final String CMSTATUS_PRODUCE_TREE = new String("ProduceTree");

    public final static QualifiedName NEEDS_ADD = new QualifiedName("CM", "NEEDS_ADD");

    public final static String PRODUCE_UNITS = new String("PRODUCE_UNITS");
    public final static String PRODUCE_TREE = new String("PRODUCE_TREE");
    public final static String PRODUCE_DIR = new String("PRODUCE_DIR");
    public final static String PRODUCE_PARENTS = new String("PRODUCE_PARENTS");
    public final static String UPDATE_UNITS = new String("UPDATE_UNITS");
    public final static String UPDATE_ALL = new String("UPDATE_ALL");
    public final static String UPDATE_PARENTS = new String("UPDATE_PARENTS");
    public final static String CLEARCASE = "ClearCase";

    private String mvfsString = "MVFS";
    private boolean checkCapabilities = true;
    public final static long SLEEP_TIME_FOR_THREADS = 3000; // 3 seconds
    private static Bundle ccRefreshBundle = null;

    private static final String ccRefreshSymbolicName = "com.ibm.rational.clearcase.ccrefresh"; //$NON-NLS-1$
    private CcStatusListener ccrsl = null;
    private static boolean ccWasConnected = false;
    private static boolean elementSelectionWasOpen = false;

	private static String pathSeparator = null;

    private Thread produceThread;
    private boolean cteWasCheckedFor = false;
    private static boolean isPatch2008D = false;
    private static Bundle ccrcIde = null;
    private static Bundle ctrcPgn = null;

    private static String cteProviderId = "com.ibm.rational.clearcase.ide.CMRepositoryProvider";

    private RSCMService() {
        setModelSettings(new CMModelSettings());
        setListOfImagesForCmStatus(new Hashtable());
        setListOfCMEventListeners(new Vector());
        setWindows(new Vector());
        setListOfViewParts(new Vector());
        setListOfUpdateUIListeners(new Vector());
        setListOfResourcesToBeAddedToSourceControl(new Vector());
        setListOfProjectSettings(new Hashtable());
        setListOfSelections(new Hashtable());
        setProjectDescription(new ClearCaseProjectDescription());
        setClearCaseVersion(null);
        setListOfCommands(ProviderMgr.getUiCommands());
        getCommand(ResourceClass.GetResourceString("IDS_HIJACK_BTN")).setCommandReceiver(this);
        getCommand(ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN")).setCommandReceiver(this);
        setFilesystemMode();
        // Register a resource change listener to receive post-change and post-build events.
        int mask = IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.POST_BUILD;
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this, mask);
    }

    protected void cleanUp() {
        ClearCasePlugin.logTrace("RSCMService.cleanUp: start", null);
        try {
            if (getModelSettings().getState() == CMState.INITIALIZED) {
                getProviderMgr().release();
            }
            disposeCMImages();
            ClearCasePlugin.logTrace("RSCMService::cleanUp: Disconnected from provider", null);
        }
        catch (Throwable e) {
            ClearCasePlugin.logError("RSCMService::cleanUp: Exception occured", e);
        }
    }

    /**
     * This method is used to connect a project with its repository.
     * @param inputProject is the project to connect.
     */
    public void connectProject(IProject inputProject) {
        ClearCasePlugin.logTrace("RSCMService.connectProject(" + inputProject.getName() + ") start", null);

        if (!setProjectSettings(inputProject))
            return;

        UnitStatusCache cache = new UnitStatusCache();
        Vector list = convertToCMUnits(inputProject);
        cache.addUnits(list);
        providerCheck(inputProject);
        Enumeration e = cache.elements();
        while (e.hasMoreElements()) {
            try {
                UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
                if (model.isConnected() == false) {
                    if (model.getSettings().getState() != CMState.INVALID) {
                        getCmOperations().connect(model, false);
                        getProjectDescription().addProjectDescription(inputProject);
                    }
                    else {
                        ClearCasePlugin.logTrace("Unable to connect "
                                + inputProject.getName()
                                + " to source control: Project must be located "
                                + "in a clearcase view", null);
                    }
                }
            }
            catch (CMConnectException excep) {
                ClearCasePlugin.logError("Unable to connect "
                                + inputProject.getName()
                                + " to source control: "
                                + excep.getMessage()
                                + ". Keep the connection disabled to work offline", excep);
            }
        }
        CCVisibleFolder.refreshVisibleProject(inputProject);
        ClearCasePlugin.logTrace("RSCMService.connectProject(" + inputProject.getName() + ") end", null);
    }

    /**
     * Converts the resources of the selection that belong to open projects shared with
     * this provider into CMUnits.
     */
    public UnitStatusCache convertSelectionToCMUnits(IStructuredSelection selection) {
        UnitStatusCache cache = new UnitStatusCache();
        Vector list = new Vector();

        if (selection != null) {
            Object objArray[] = selection.toArray();

            if ((objArray != null) && (objArray.length > 0)) {
                for (int i=0; i<objArray.length; i++) {
                    if (objArray[i] instanceof IResource) {
                        IResource resource = (IResource)objArray[i];
                        IProject proj = resource.getProject();
                        if (proj != null) {
                            RepositoryProvider provider = RepositoryProvider.getProvider(proj,
                                    ProviderBasePlugin.getTypeId());
                            if (proj.isOpen() && provider != null) {
                                list.addElement(resource);
                            }
                        }
                    }
                }
            }
        }
        if (list.size() > 0) {
            IResource[] listOfObjects = new IResource[ list.size() ];
            list.copyInto(listOfObjects);
            list.clear();
            list = convertToCMUnits(listOfObjects);
        }
        cache.addUnits(list);
        return cache;
    }

    /**
     * This method converts project's meta data and files into CMUnits.
     * It returns a Vector containing the CM Units, filtered.
     * @param resourceList is the list of files to be converted
     * @return Vector is the list of all the CMUnits.
     */
    protected Vector convertToCMUnits(IResource[] resourceList) {
        return convertToCMUnits(resourceList, false);
    }

    /**
     * This method converts project's meta data and files into CMUnits.
     * It returns a Vector containing the CM Units.
     * @param resourceList is a list of files to be converted
     * @param doNotApplyFilter if this is set to 'true' then the objects do not get filtered.
     * @return Vector is the list of all the CMUnits.
     */
    public Vector convertToCMUnits(IResource[] resourceList, boolean doNotApplyFilter) {
        Vector list = new Vector();
        IProject project = null;
        for (int i = 0; i < resourceList.length; i++) {
            if (resourceList[i] == null)
                ClearCasePlugin.logTraceOptional("RSCMService::convertToCMUnits: Object at index " + i + " is null", 2, false, null);
            else if (doNotApplyFilter)
                list.addElement(new CMUnit(resourceList[i]));
            else {
                if (resourceList[i] instanceof IProject ) {
                    project = (IProject) resourceList[i];
                    if (project.isOpen() == false) continue;
                }
                if (resourceList[i].isLocal(IResource.DEPTH_ZERO) && resourceList[i].isPhantom() == false)
                    list.addElement(new CMUnit(resourceList[i]));
            }
        }
        return list;
    }

    /**
     * This method converts project's meta data and files into CMUnits.
     * It returns a Vector containing the CM Units.
     * @param inputProject is the project to be converted.
     * @return Vector is the list of all the CMUnits.
     */
    public Vector convertToCMUnits(IProject inputProject) {
        Vector list = new Vector();
        list.addElement(inputProject);

        IResource[] resources = getResources(inputProject);
        if (resources != null && resources.length > 0) {
            for (int i = 0; i < resources.length; i++) {
                list.addElement(resources[i]);
            }
        }

        if (list.size() > 0) {
            IResource[] listOfObjects = new IResource[ list.size() ];
            list.copyInto(listOfObjects);
            list.clear();
            list = convertToCMUnits(listOfObjects);
        }
        return list;
    }

    /**
     * This method is used to disconnect a project from its repository.
     * @param inputProject is the project to disconnect.
     */
    public void disconnectProject(IProject inputProject) {
        ClearCasePlugin.logTraceOptional("RSCMService.disconnectProject(" + inputProject.getName() + ") start", 0, false, null);
        UnitStatusCache cache = new UnitStatusCache();
        Vector list = convertToCMUnits(inputProject);
        cache.addUnits(list);
        CCVisibleFolder.clearVisibleProject(inputProject);
        Enumeration e = cache.elements();
        while (e.hasMoreElements()) {
                UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
                if ( model.isConnected() == true) {
                    getProjectDescription().updateProject(inputProject);
                    getCmOperations().disconnect(model);
                }
        }
        ClearCasePlugin.logTraceOptional("RSCMService.disconnectProject(" + inputProject.getName() + ") end", 0, false, null);
    }

    /**
    * Disposes the images registered for the CM statuses.
    */
    protected void disposeCMImages() {
        Enumeration e = getListOfImagesForCmStatus().elements();

        while (e.hasMoreElements()) {
            Object object = e.nextElement();
            if (object instanceof Image) {
                ((Image)object).dispose();
            }
        }
    }

    /**
     * Whenever an editor gets activated, this method gets called by the framework.
     * We will record the selection(file) of this editor.
     * @param editor
     */
    public void editorActivated(IEditorPart editor) {
        IEditorInput input = editor.getEditorInput();
        if (input instanceof IFileEditorInput) {
            IFileEditorInput fileInput = (IFileEditorInput) input;
            IFile file = fileInput.getFile();
            IStructuredSelection newSelection = new StructuredSelection(file);
            IWorkbenchWindow window = ClearCasePlugin.getActiveWorkbenchWindow();
            setCurrentSelection(window, newSelection);
        }

    }

    /**
     * This method calculates all the CM status codes in an int[] and returns it
     * @return int[] the array containing the CM statuses
     */
    public int[] getAllCMStatus() {
        int[] array = new int[getListOfImagesForCmStatus().size()];

        Enumeration e = getListOfImagesForCmStatus().keys();

        int index = 0;
        while (e.hasMoreElements()) {
            array[index] = ((Integer)e.nextElement()).intValue();
            index++;
        }
        return array;
    }

    /**
     * Returns the open projects of the workspace.
     */
    public Enumeration getAllWorkSpaceProjects() {
        Vector listOfProjects = new Vector();
        IProject[] array = null;
        IWorkspace ws = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot wsr = null;
        if (ws != null)
            wsr = ws.getRoot();

        if (wsr != null) {
            array = wsr.getProjects();
        }

        if ((array != null) && (array.length > 0)) {
            for (int i = 0; i < array.length; i++) {
                if (array[i].isOpen())
                    listOfProjects.addElement(array[i]);
            }
        }
        return listOfProjects.elements();
    }

    /**
     * Returns the CMUnits of all open projects in the workspace and of their resources.
     */
    public UnitStatusCache getAllWorkSpaceResources() {
        UnitStatusCache cache = new UnitStatusCache();
        IResource[] resourceList = null;
        Vector listOfUnits = new Vector();
        CMUnit unit = null;
        IProject[] listOfSelectedProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();

        if ((listOfSelectedProjects != null) && (listOfSelectedProjects.length > 0)) {
            for (int i = 0; i < listOfSelectedProjects.length; i++) {
                if (listOfSelectedProjects[i].isOpen()) {
                    unit = new CMUnit(listOfSelectedProjects[i]);
                    listOfUnits.addElement(unit);
                    resourceList = getResources(listOfSelectedProjects[i]);
                    if ((resourceList != null) && (resourceList.length > 0)) {
                        Vector resourceUnits = convertToCMUnits(resourceList);
                        listOfUnits.addAll(resourceUnits);
                    }
                }
            }
        }
        cache.addUnits(listOfUnits);
        return cache;
    }

    /**
     * Looks up the ClearCase installation directory in the registry and returns
     * its bin directory.
     * @return String the bin path, or null if it could not be found.
     */
    public String getClearCaseUtilsPath() {
        String value = null;
        final String SCC_CLEARCASE_HOME = "SOFTWARE\\Atria\\ClearCase\\CurrentVersion";
        final String ROOT_KEY = "HKEY_LOCAL_MACHINE";
        final String SCC_CLEARCASE_HOME_KEY = "ProductHome";

            try {
            value = RSRegistryLookUp.getValue(ROOT_KEY, SCC_CLEARCASE_HOME, SCC_CLEARCASE_HOME_KEY);
            if (value != null)
                value = value + "\\bin\\";
            }
            catch (Throwable e) {
            ClearCasePlugin.logError("RSCMService::getClearCaseUtilsPath: Exception occured", e);
        }
        return value;
    }

    public String getClearCaseVersion() {
        return clearCaseVersion;
    }

    /**
     * Returns the commands of group 200, or null if there are none.
     */
    public ICMCommand[] getCmCommands() {
        Vector vectorOfCommands = new Vector();
        ICMCommand command = null;

        for (int i = 0; i < getListOfCommands().size(); i++) {
            command = (ICMCommand)getListOfCommands().elementAt(i);
            if (command.getGroup() == 200) {
                vectorOfCommands.addElement(command);
            }
        }

        if (vectorOfCommands.size() > 0) {
            ICMCommand[] commands = new ICMCommand[vectorOfCommands.size()];
            vectorOfCommands.copyInto(commands);
            return commands;
        }
        return null;
    }

    public CMOperations getCmOperations() {
        return cmOperations;
    }

    public int getCMStatus(IResource resource) {
        CCVisibleFolder.registerVisibleFile(resource.getProject(), resource,  CMSTATUS_EXTERNAL); // $NON-NLS-1$
       return getCMStatus(resource, CMSTATUS_EXTERNAL); // $NON-NLS-1$
    }

    public int getCMStatus(IResource resource, boolean refresh) {
        boolean register = true;
        boolean updateUIflag = true;

        int currentStatus = register ?
                getCMStatus(resource) :
                getCMStatus(resource, CMSTATUS_EXTERNAL);

        // try and grab the status again, because it isn't in the cache
        if (refresh || (currentStatus == 4)) {
            CMUnit unit = new CMUnit(resource);
            UnitStatusCache cache = new UnitStatusCache();
            Vector units = new Vector();
            units.add(unit);
            cache.addUnits(units);
            unit.isControlled(true);// force a refresh
            // now grab it again from the cache
            int newStatus = getCMStatus(resource, CMSTATUS_EXTERNAL);
            if ((currentStatus != newStatus) && updateUIflag) {
                updateUI(units, false);
            }
            currentStatus = newStatus;
        }
        return currentStatus;
    }

    /**
     * RSCMService equivalent of ccGetCMStatus; is a first-order filter to determine if
     * the CM status filters should be applied to a particular resource.
     * @return int returns the CM status of the resource else it returns the default status 2
     * @param resource the resource whose status should be returned
     * @param comment string suitable for tagging a dirty bit for debugging
     */
    public int getCMStatus(IResource resource, String comment) {
        if (resource == null) {
            return 2;
        }

        if (resource.exists() == false) {
            ClearCasePlugin.logTraceOptional("RSCMService.getCMStatus() called with a resource that doesn't exist.",
                                              3, false, null);
            return 2;
        }
        if (( resource.getLocation() == null ) ||
           (resource.isLinked() && resource.getLocation().toFile().exists() == false)) { // The path doesn't exist anymore
            ClearCasePlugin.logTraceOptional("RSCMService.getCMStatus() called with a resource that doesn't map to a file.", 3, false, null);
            return 2;
        }
        else if (!isClearCaseMode() || !resource.getProject().isOpen()) {
            return 2;
        }

        Integer result = null;
        try {
            result = (Integer)resource.getSessionProperty(CM_STATUS);
        }
        catch (CoreException e) {
            // it's so common to have resources not exist, so just ignore if that is the case
            int errorCode = e.getStatus().getCode();
            switch (errorCode) {
                case 368:
                case 369:
                    break;
                default:
                    ClearCasePlugin.logError(e.getMessage(), e);
            }
        }
        if (result != null) {
            return result.intValue();
        }
        else {
            return 2;
        }
    }

    /**
     * This method gets a specific command from the list of commands.
     * @param swtMenuItemLabel is STRING, which is used to identify the command
     * @return Command is the command that is found, or null.
     */
    public Command getCommand(String swtMenuItemLabel) {
        if (swtMenuItemLabel==null)
            return null;

        Command command = null;
        if (getListOfCommands()!=null) {
            Enumeration e = getListOfCommands().elements();
            while (e.hasMoreElements()) {
                command = (Command)e.nextElement();
                if (command.getButtonText().equals(swtMenuItemLabel)) {
                    return command;
                }
            }
        }
        return null;
    }

    /**
     * Returns the members of the container passed as an argument.
     * @param resource whose members need to be returned.
     * @return IResource[] array of members, or null if they could not be read.
     */
    private IResource[] getContainerMembers(IContainer resource) {
        IResource[] listOfChildren = null;
        try {
            listOfChildren = resource.members();
        } catch (CoreException e) {
            ClearCasePlugin.logError(e.getMessage(), e);
        }
        return listOfChildren;
    }

    /**
     * Looks up the icon that corresponds to the CMStatus passed in.
     * @param cmStatus
     * @return int always -1; a trace is logged if the status has no icon
     */
    public int getIconForCMStatus(int cmStatus) {
        Object obj = getListOfImagesForCmStatus().get(new Integer(cmStatus));
        if (obj instanceof Image ) {
            return -1;
        } else {
        ClearCasePlugin.logTrace("RSCMService::getIconForCMStatus: CM Status passed as an argument does not have an icon", null);
            return -1;
        }
    }

    public String getId() {
        return "com.bravoria.clearcase.RSCMService"; //$NON-NLS-1$
    }

    public static RSCMService getInstance() {
        if (instance == null) {
            instance = new RSCMService();
        }
        return instance;
    }

    /**
     * Returns the location of the native library of the given type in the plug-in's
     * install directory.
     */
    public static String getLibraryLocation(String libraryType) {
        String libLocation = null;
        if (libraryType.equals("RSCMSccJni")) {
            libLocation = ClearCasePlugin.getInstallLocation().append( "/RSCMSccJni.dll").toOSString();
            return libLocation;
        }
        else if (libraryType.equals("RSCMRegistryJni")) {
            libLocation = ClearCasePlugin.getInstallLocation().append( "/RSCMRegistryJni.dll").toOSString();
            return libLocation;
        }
        else if (libraryType.equals("RSCMCalJni")) {
            libLocation = ClearCasePlugin.getInstallLocation().append( "/RSCMCalJni.dll").toOSString();
            return libLocation;
        }
        else if (libraryType.equals("RSCMFileMonitorJni")) {
            libLocation = ClearCasePlugin.getInstallLocation().append( "/RSCMFileMonitorJni.dll").toOSString();
            return libLocation;
        }
        return new String("Unknown Library");
    }

    /**
     * The getListOfCMEventListeners returns the listeners that need to be notified for CM Events.
     */
    public Vector getListOfCMEventListeners() {
        return listOfCMEventListeners;
    }

}
