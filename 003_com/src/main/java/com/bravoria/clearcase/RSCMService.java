/*
 * Keeps one service object that links Eclipse workspace projects to ClearCase through CMOperations
 * and ProviderMgr. It starts in filesystem mode, and startClearCaseMode switches it to ClearCase
 * mode, runs initialize, connects each project and starts status production. Resource deltas reach
 * visit and onResourceAdded, which queue new units. A ResourceChangedHandlerJob then queries their
 * status and calls handleOnDemandAdd, and onDemandShell routes units to the add, check-out,
 * check-in or hijack helpers. Status reaches views through updateUI, which calls each
 * IUpdateUIListener, this service included. Static queues guarded by produceLock and volatile
 * progress and shutdown flags are shared by the UI thread, Jobs and daemon threads of the
 * ClearCaseGroup.
 */
package com.bravoria.clearcase;

import com.bravoria.clearcase.team.core.CCPluginContribution;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.clearcase.team.core.clearcase.CCVisibleFolder;
import com.bravoria.clearcase.team.core.clearcase.ClearCaseProjectSetSerializer;
import com.bravoria.resourcemanagement.cmcommands.AddCommand;
import com.bravoria.resourcemanagement.cmcommands.CheckinCommand;
import com.bravoria.resourcemanagement.cmcommands.CheckoutCommand;
import com.bravoria.resourcemanagement.cmcommands.Command;
import com.bravoria.resourcemanagement.cmcommands.ConnectToClearCaseCommand;
import com.bravoria.resourcemanagement.cmcommands.HijackCommand;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMConnectException;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMSnapshotView;
import com.bravoria.resourcemanagement.cmframework.CMState;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.ClearCaseProjectDescription;
import com.bravoria.resourcemanagement.cmframework.ProviderMgr;
import com.bravoria.resourcemanagement.cmframework.RSRegistryLookUp;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.SccClearCaseImplementor;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmservices.ICMEventsListener;
import com.bravoria.resourcemanagement.cmservices.ICMResourceData;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmui.ClearCaseActionDelegate;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmui.ProgressMonitorDialogWithDismiss;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;
import com.bravoria.resourcemanagement.cmutil.CMEventsListenerData;
import com.bravoria.resourcemanagement.cmutil.CMSilentCommandLogic;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.JobLinearizerSchedulingRule;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * This class implements the clear case services
 */
public class RSCMService implements ICMService, ICMCommandReceiver, IResourceDeltaVisitor, IResourceChangeListener, IUpdateUIListener, ISelectionListener {

    /**
     * True when the os.name property starts with "win" in any letter case. When it is false,
     * loadImagesForCMStatus loads no icons, and onDemandCheckOutShell lets a check-out go ahead
     * even with a null comment.
     */
    private static final boolean IsWindows =
        (System.getProperty("os.name").toLowerCase().startsWith("win"));
    /**
     * The single service object, created on the first getInstance call.
     * CcStatusListener.statusChangedEvent reads this field directly, so getInstance must have run
     * before a refresh event arrives.
     */
    private static RSCMService instance = null;
    /**
     * Created in initialize together with providerMgr and null until then. Queries, connects and
     * adds that go through getCmOperations therefore need startClearCaseMode to have run.
     */
    private CMOperations cmOperations = null;
    /**
     * Template settings. setProjectSettings clones them for each project, and cleanUp checks their
     * state to decide whether the provider manager needs releasing.
     */
    private CMModelSettings modelSettings = null;
    /**
     * Attached to the provider in initialize. cleanUp releases it only while the model settings
     * report CMState.INITIALIZED.
     */
    private ProviderMgr providerMgr = null;
    private ResourceClass resourceData = null;

    /**
     * Maps Integer status codes to Image objects. On Windows, loadImagesForCMStatus fills it with
     * three entries. getAllCMStatus and numberOfCMStatus read only its keys and size, and
     * disposeCMImages disposes the values but leaves the entries in place.
     */
    private Hashtable listOfImagesForCmStatus = null;
    /**
     * View parts added by registerViewPart, which skips nulls and duplicates. unregisterViewPart
     * removes them when a part or page closes.
     */
    private Vector listOfViewParts = null;
    /**
     * Taken from ProviderMgr.getUiCommands in the constructor. getCommand finds an entry by its
     * button text.
     */
    private Vector listOfCommands = null;
    /**
     * Holds CMEventsListenerData entries. notifyCMOpListener and notifyListeners walk it in
     * registration order, and registerCMEventsListener refuses an entry that is already present.
     */
    private Vector listOfCMEventListeners = null;
    /**
     * Walked in order by updateUI and shutDown. initialize adds this service, so its own update
     * method runs as one of the listeners.
     */
    private Vector listOfUpdateUIListeners = null;
    /**
     * Filled by onResourceAdded while visit walks a delta. resourceChanged clears it at the start
     * of every event and then hands clones to a ResourceChangedHandlerJob, so units stay here only
     * for the span of one event.
     */
    private Vector listOfResourcesToBeAddedToSourceControl = null;
    /**
     * Keyed by project resource, with the cloned CMModelSettings from setProjectSettings as the
     * value. resourceChanged removes the entry before the project closes or is deleted.
     */
    private Hashtable listOfProjectSettings = null;
    /**
     * Keyed by IWorkbenchWindow, with a SelectionMapToCMUnits as the value. setCurrentSelection
     * replaces an entry only when the selection changes, and onProjectOpenOrClose rebuilds the
     * cache of every entry.
     */
    private Hashtable listOfSelections = null;
    /**
     * Workbench windows, each added once by registerWindow and removed by the shell listener when
     * its shell closes. refreshEditorState and the property sheet refresh in update walk this
     * list.
     */
    private Vector windows = null;
    private String productVersion = null;
    /**
     * 0 in filesystem mode and 1 in ClearCase mode. Only setFilesystemMode and setClearCaseMode
     * set it, and isFilesystemMode and isClearCaseMode compare against these values.
     */
    private int mode;
    private String clearCaseVersion;
    /**
     * Gets addProjectDescription after each connect, and updateProject before a disconnect or when
     * a project's description changes.
     */
    private ClearCaseProjectDescription projectDescription = null;

    /**
     * Monitor shared by produceOnDemand and the produce thread. The three queues and the decision
     * about produceRunning only change while it is held.
     */
    private static Integer produceLock = new Integer(0);
    /**
     * PRODUCE_UNITS queue. The produce thread passes these units straight to queryStatusVector.
     */
    private static Vector produceUnitsList = new Vector();
    /**
     * PRODUCE_DIR queue. The produce thread queries the members of each directory queued here.
     */
    private static Vector produceDirList = new Vector();
    /**
     * PRODUCE_TREE queue. Each unit here is walked recursively by produceTree.
     */
    private static Vector produceTreeList = new Vector();
    /**
     * Keyed by CCVisibleFolder.getKey. When queryStatusVector meets a unit with no status property
     * and the key is absent, it re-queues the unit and stores the key. The next time it meets that
     * unit without status, it only removes the key. A unit that keeps lacking status is therefore
     * re-queued on every other pass.
     */
    private static HashMap reprocessHash = new HashMap();

    /**
     * True while the produce thread should keep looping. It is set just before a new thread
     * starts, and cleared under produceLock by the thread itself once all three queues are empty,
     * or by shutDown.
     */
    private static boolean produceRunning = false;

    /**
     * True only during the POST_CHANGE delta walk outside ClearCase mode. visit then tags added
     * units with CM_DISCONNECTED_ADD instead of queuing them.
     */
    private boolean markAdds = false;

    /**
     * In resourceChanged, when on-demand producing is on and one event queues more than this many
     * units (51 or more), the units get a status refresh but no add prompt.
     */
    private static int handleOnDemandThreshold = 50;

    /**
     * Written by the background scan thread and read about once a second by the progress dialog. A
     * value of 100 tells the dialog loop to stop.
     */
    private static volatile int HODProgressPercent = 0;
    /**
     * Guards handleOnDemandAddBackground so that a second call does not start a second scan while
     * one is running.
     */
    private static volatile boolean HODProgressRunning = false;
    // signals that a progress dialog has been opened
    private static volatile boolean HODProgressDialog = false;
    // signals that the user hit cancel on the progress dialog
    private static volatile boolean HODProgressCancel = false;
    /**
     * The thread running the background scan. HODisCanceled and the progress updates in
     * handleOnDemandAdd act only when called on this thread, so an ordinary handleOnDemandAdd call
     * leaves the scan's progress alone.
     */
    private static volatile Thread HODProgressThread;
    /**
     * Shares of the progress bar for each phase: 5 for preparation, 85 for status queries and 10
     * for the add pass, adding up to 100.
     */
    private static int HODPercentPrepare = 5;
    private static int HODPercentRefresh = 85;
    private static int HODPercentAdd = 10;

    /**
     * Set by shutDown. The scan thread, the produce thread, produceTree, queryStatusVector and
     * updateUI poll it so they can stop early.
     */
    private static volatile boolean shuttingDown = false;
    /**
     * Set by onShellClosing. The resource handler job, providerCheck and statusChangedEvent check
     * it to skip work while the workbench closes.
     */
    private static volatile boolean workspaceShuttingDown = false;

    /**
     * The scan thread and the produce thread both start in this group, and shutDown waits on its
     * activeCount.
     */
    private static ThreadGroup subThreads = new ThreadGroup("ClearCaseGroup");

    /**
     * Session property holding the Integer status that getCMStatus(IResource, String) returns;
     * that method returns 2 when the property is absent.
     */
    public final static QualifiedName CM_STATUS = new QualifiedName("CM", "STATUS");
    public final static QualifiedName CM_PREVIOUS_NAME = new QualifiedName("CM", "CMPREVIOUSNAME");
    public final static QualifiedName CM_MOD_TIME = new QualifiedName("CM", "CMMODTIME");
    public final static QualifiedName CM_MOD_TIMESTAT = new QualifiedName("CM", "CMMODTIMESTAT");
    public final static QualifiedName CM_MOD_TIMESTAMP = new QualifiedName("CM", "CMMODTIMESTAMP");
    public final static QualifiedName CM_STATUS_CHANGED = new QualifiedName("CM", "CMSTATUSCHANGED");
    /**
     * A String property, TRUE_AS_STRING or FALSE_AS_STRING. handleOnDemandAdd offers a unit only
     * when the property is absent or TRUE and then sets it to FALSE, so each unit is offered once;
     * the background scan turns FALSE back into TRUE first.
     */
    public final static QualifiedName ON_DEMAND_ADD_STATUS = new QualifiedName("CM", "ONDEMANDADDSTATUS");
    public final static QualifiedName CM_DISCONNECTED_ADD = new QualifiedName("CM", "CMDISCONNECTEDADD");
    /**
     * Boolean property. If any unit passed to handleOnDemandAdd carries Boolean.TRUE here,
     * directories are left out of that whole add pass.
     */
    public final static QualifiedName AUTO_CHECKIN_NEW_DIRS = new QualifiedName("com.bravoria.clearcase", "autoCheckinNewDirs");
    /**
     * Set from the view properties in setProjectSettings. useSCMAdapter and setProjectSettings
     * compare it with "DYNAMIC", and onWorkspaceSave groups models by it.
     */
    public final static QualifiedName VIEW_TYPE = new QualifiedName("CM", "VIEWTYPE");
    public final static QualifiedName VOB_TYPE = new QualifiedName("CM", "VOBTYPE");
    public final static QualifiedName VIEW_TAG = new QualifiedName("CM", "VIEWTAG");
    public final static QualifiedName VOB_UUID = new QualifiedName("CM", "VOBUUID");
    public final static QualifiedName ACTIVITY_ID = new QualifiedName("CM", "ACTIVITYID");

    public final static String TRUE_AS_STRING = new String("TRUE");
    public final static String FALSE_AS_STRING = new String("FALSE");
    /**
     * Tags passed as the comment argument of getCMStatus to mark the caller.
     * getCMStatus(IResource, String) returns the same result whatever the tag is.
     */
    private static final String CMSTATUS_EXTERNAL = new String("(External)");
    private static final String CMSTATUS_ON_DEMAND_ADD = new String("HandleOnDemandAdd");
    private static final String CMSTATUS_ON_RES_ADDED = new String("OnResourceAdded");
    private static final String CMSTATUS_PRODUCE_TREE = new String("ProduceTree");

    /**
     * Session property read in visit. A value of "NO" keeps an added resource from being queued
     * for source control, and the property is then cleared.
     */
    public final static QualifiedName NEEDS_ADD = new QualifiedName("CM", "NEEDS_ADD");

    /**
     * Mode strings for produceOnDemand and updateStatus. Both methods compare them with ==, so
     * callers must pass these constants themselves; an equal string built elsewhere matches no
     * branch.
     */
    public final static String PRODUCE_UNITS = new String("PRODUCE_UNITS");
    public final static String PRODUCE_TREE = new String("PRODUCE_TREE");
    public final static String PRODUCE_DIR = new String("PRODUCE_DIR");
    public final static String PRODUCE_PARENTS = new String("PRODUCE_PARENTS");
    public final static String UPDATE_UNITS = new String("UPDATE_UNITS");
    public final static String UPDATE_ALL = new String("UPDATE_ALL");
    public final static String UPDATE_PARENTS = new String("UPDATE_PARENTS");
    public final static String CLEARCASE = "ClearCase";

    /**
     * Compared with the filesystem name that RSRegistryLookUp.getFileSystem returns in
     * checkForMVFS.
     */
    private String mvfsString = "MVFS";
    /**
     * Starts true. providerCheck reloads it from the ST_Capabilities preference, and once the
     * activity has been enabled it sets it false and saves that back to the preference.
     */
    private boolean checkCapabilities = true;
    public final static long SLEEP_TIME_FOR_THREADS = 3000; // 3 seconds
    /**
     * Set by addRemoveCcRefreshListenerToHandler when the refresh bundle is present.
     * resetCCRefreshMonitor returns at once while it is null.
     */
    private static Bundle ccRefreshBundle = null;

    private static final String ccRefreshSymbolicName = "com.ibm.rational.clearcase.ccrefresh"; //$NON-NLS-1$
    /**
     * Created once in connectToClearCase, so the same Observer instance is both added to and
     * removed from the refresh handler.
     */
    private CcStatusListener ccrsl = null;
    /**
     * Flipped on every connectToClearCase call: the first call adds the refresh listener, the
     * second removes it, and the third adds it again.
     */
    private static boolean ccWasConnected = false;
    /**
     * Read and written only through the synchronized static accessors. onDemandCheckOutShell and
     * onDemandHijack return without opening their dialog while it is true.
     */
    private static boolean elementSelectionWasOpen = false;

	/**
	 * Loaded from ClearCaseConnection on the first getPathSeparator call and reused afterwards.
	 */
	private static String pathSeparator = null;

    /**
     * The last produce thread started. produceOnDemandStartThread starts another only when this
     * one is missing or no longer alive, or when produceRunning is false.
     */
    private Thread produceThread;
    /**
     * Makes isCTEOrCCRCInstalled look up the two bundles only once; the results are kept in
     * ccrcIde and ctrcPgn.
     */
    private boolean cteWasCheckedFor = false;
    private static boolean isPatch2008D = false;
    private static Bundle ccrcIde = null;
    private static Bundle ctrcPgn = null;

    /**
     * Provider ID that testForCteProvider and providerCheck look for, and that setProjectSettings
     * maps dynamic-view projects to.
     */
    private static String cteProviderId = "com.ibm.rational.clearcase.ide.CMRepositoryProvider";

    /**
     * Set true by updateUIFromCommand and false by updateUI. update uses it, together with the
     * UI-thread test, to choose between the progress service and the inline refresh loop.
     */
    boolean updateFromCommand = false;

    /**
     * Private, so getInstance is the only way to create the service.
     */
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
        // The command list must be set first. The next two lines look up the hijack and connect
        // commands in it by their localized labels, and each dereferences the result of
        // getCommand.
        setListOfCommands(ProviderMgr.getUiCommands());
        getCommand(ResourceClass.GetResourceString("IDS_HIJACK_BTN")).setCommandReceiver(this);
        getCommand(ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN")).setCommandReceiver(this);
        // The service starts in filesystem mode; startClearCaseMode switches it later.
        setFilesystemMode();
        // Register a resource change listener to receive post-change and post-build events.
        int mask = IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.POST_BUILD;
        // Listening starts here with POST_CHANGE and POST_BUILD only. initialize registers this
        // listener again with a mask that also includes PRE_CLOSE, PRE_DELETE and PRE_BUILD.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this, mask);
    }

    protected void cleanUp() {
        ClearCasePlugin.logTrace("RSCMService.cleanUp: start", null);
        try {
            // The provider is released only if it reached the INITIALIZED state; the images are
            // disposed either way.
            if (getModelSettings().getState() == CMState.INITIALIZED) {
                getProviderMgr().release();
            }
            disposeCMImages();
            ClearCasePlugin.logTrace("RSCMService::cleanUp: Disconnected from provider", null);
        }
        catch (Throwable e) {
            // Any Throwable is only logged, so shutDown finishes even if releasing the provider
            // fails.
            ClearCasePlugin.logError("RSCMService::cleanUp: Exception occured", e);
        }
    }

    /**
     * This method is used to connect a project with its repository.
     * @param inputProject is the project to connect.
     */
    public void connectProject(IProject inputProject) {
        ClearCasePlugin.logTrace("RSCMService.connectProject(" + inputProject.getName() + ") start", null);

        // setProjectSettings returns false for a project outside a valid view, or for one handed
        // to the CTE provider, and then nothing is connected.
        if (!setProjectSettings(inputProject))
            return;

        UnitStatusCache cache = new UnitStatusCache();
        // Units for the project and all its descendants, filtered by convertToCMUnits; the cache
        // groups them into models.
        Vector list = convertToCMUnits(inputProject);
        cache.addUnits(list);
        // The result is ignored. When providerCheck newly maps the project to this provider it
        // calls connectProject itself, so a connect can nest once; the inner call finds the
        // provider already mapped.
        providerCheck(inputProject);
        Enumeration e = cache.elements();
        while (e.hasMoreElements()) {
            try {
                UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
                // Only models not yet connected are touched, and a model in the INVALID state is
                // logged instead of connected.
                if (model.isConnected() == false) {
                    if (model.getSettings().getState() != CMState.INVALID) {
                        getCmOperations().connect(model, false);
                        // The project description is recorded after each successful connect, so a
                        // CMConnectException skips it.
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
                // A connection failure is logged for that model, and the loop goes on with the
                // next model.
                ClearCasePlugin.logError("Unable to connect "
                                + inputProject.getName()
                                + " to source control: "
                                + excep.getMessage()
                                + ". Keep the connection disabled to work offline", excep);
            }
        }
        // The visible-folder data is rebuilt even when no model connected.
        CCVisibleFolder.refreshVisibleProject(inputProject);
        ClearCasePlugin.logTrace("RSCMService.connectProject(" + inputProject.getName() + ") end", null);
    }

    /**
     * Converts the resources of the selection that belong to open projects shared with
     * this provider into CMUnits.
     */
    public UnitStatusCache convertSelectionToCMUnits(IStructuredSelection selection) {
        // Returns an empty cache for a null or empty selection.
        UnitStatusCache cache = new UnitStatusCache();
        Vector list = new Vector();

        if (selection != null) {
            Object objArray[] = selection.toArray();

            if ((objArray != null) && (objArray.length > 0)) {
                for (int i=0; i<objArray.length; i++) {
                    // Keeps only IResource elements whose project is open and mapped to this
                    // provider's type ID; every other element is dropped.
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
            // The filtered overload also drops resources that are not local or are phantoms.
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
        // With doNotApplyFilter, every non-null resource becomes a unit. Otherwise closed projects
        // are skipped and only local, non-phantom resources are kept; for example, [openProject,
        // null, phantomFile] yields one unit.
        Vector list = new Vector();
        IProject project = null;
        for (int i = 0; i < resourceList.length; i++) {
            // A null entry is logged and skipped, so the result can be shorter than the input.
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
        // The project goes first, followed by its descendants in the level order of getResources.
        // A closed project is dropped by the filter and getResources finds no members for it, so
        // the result is empty.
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
        // Visible-folder data is cleared before the models are disconnected, whether or not any
        // model is connected.
        CCVisibleFolder.clearVisibleProject(inputProject);
        Enumeration e = cache.elements();
        while (e.hasMoreElements()) {
                UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
                // Only connected models are touched, and the project description is updated before
                // each disconnect.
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
        // Only Image values are disposed. The entries stay, so numberOfCMStatus and getAllCMStatus
        // still count them afterwards.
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
        // Only editors backed by a workspace file are recorded, as a one-element selection. The
        // window comes from ClearCasePlugin.getActiveWorkbenchWindow, not from the editor itself.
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
        // The codes follow the Hashtable's key order, not numeric order. After
        // loadImagesForCMStatus the array holds 32, 8 and 4 in some order; off Windows it is
        // empty.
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
        // Each step is null-checked. The enumeration runs over a fresh Vector of open projects, so
        // later workspace changes do not affect it.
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
        // Each open project adds an unfiltered project unit plus filtered units for its
        // descendants; closed projects add nothing.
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
        // Reads this key under HKEY_LOCAL_MACHINE through the native RSRegistryLookUp. With a
        // ProductHome of C:\X, the result is C:\X\bin\.
        final String SCC_CLEARCASE_HOME = "SOFTWARE\\Atria\\ClearCase\\CurrentVersion";
        final String ROOT_KEY = "HKEY_LOCAL_MACHINE";
        final String SCC_CLEARCASE_HOME_KEY = "ProductHome";

            try {
            value = RSRegistryLookUp.getValue(ROOT_KEY, SCC_CLEARCASE_HOME, SCC_CLEARCASE_HOME_KEY);
            if (value != null)
                value = value + "\\bin\\";
            }
            catch (Throwable e) {
            // Any Throwable, such as a missing native library, is logged and null is returned,
            // which makes isClearCaseInstalled answer false.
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
        // Keeps the commands of group 200 in list order, and returns null rather than an empty
        // array when none match.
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
        // Each call registers the resource with CCVisibleFolder before reading the cached status.
        CCVisibleFolder.registerVisibleFile(resource.getProject(), resource,  CMSTATUS_EXTERNAL); // $NON-NLS-1$
       return getCMStatus(resource, CMSTATUS_EXTERNAL); // $NON-NLS-1$
    }

    public int getCMStatus(IResource resource, boolean refresh) {
        boolean register = true;
        boolean updateUIflag = true;

        // register is fixed at true, so the status is read through the registering overload.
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
            // The UI is notified only when the value changed. For example, a cached 4 that becomes
            // 8 updates the UI with this one unit and returns 8.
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
        // Returns 2 for a null resource, a resource that no longer exists, one without a location,
        // a linked resource whose target file is gone, filesystem mode, a closed project, or a
        // missing status property.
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
            // CoreException codes 368 and 369 pass without logging; any other code is logged.
            // Either way the method then falls back to 2.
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
        // Compares the label with each command's button text using equals and returns the first
        // match. The labels come from ResourceClass, so callers must look commands up with the
        // same resource strings.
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
        // Returns null when members() throws, so callers must check for null as well as for an
        // empty array.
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
        // Both branches return -1; the lookup only decides whether a trace line is written.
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
        // The first call builds the service, and the constructor registers it as a workspace
        // resource change listener.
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
        // Four known names map to a .dll under the install location; for example, "RSCMCalJni"
        // maps to <install>/RSCMCalJni.dll in OS form. Any other name returns the text "Unknown
        // Library", not null.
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
	
	//
	// This function returns the list of commands
	//
	public Vector getListOfCommands()
	{
		return listOfCommands;
	}
	
	//
	// This function returns a list of cmService objects that have images
	// for the cmstatus.
	//
	public Hashtable getListOfImagesForCmStatus()
	{
		return listOfImagesForCmStatus;
	}
		
	//
	// This function return the list of project settings that are maintained by
	// this cmservice
	//
	public Hashtable getListOfProjectSettings()
	{
		return listOfProjectSettings;
	}
	
	//
	// This function returns the list of units that need to be
	// added to source control.
	//
	public Vector getListOfResourcesToBeAddedToSourceControl()
	{
		return listOfResourcesToBeAddedToSourceControl;
	
	}
	
	public Hashtable getListOfSelections()
	{
		return listOfSelections;
	}
	
	public Vector getListOfUpdateUIListeners()
	{
		return listOfUpdateUIListeners;
	}
	
	public Vector getListOfViewParts()
	{
		return listOfViewParts;
	}
	
	public int getMode()
	{
		return mode;
	}
	
	public CMModelSettings getModelSettings()
	{
		return modelSettings;
	}

	//
	// This function returns an preference given a preference name.
	//
	public Object getPreference(String itemId, int type)
	{
		IPreferenceStore store;
		Object obj = null;
	
		// The type code selects the getter: 1 Boolean, 2 Double, 3 Float, 4 Integer, 5 Long, 6
		// String. Any other code, or a missing store, gives null, so callers that cast and unbox
		// the result need a valid code.
		store = ClearCasePlugin.getPlugin().getPreferenceStore();
		// If store is null then we return null
		if (store != null)
		{
			//
			// First depending on the type determine what to return
			//
			switch(type)
			{
				case 1:
					obj = new Boolean(store.getBoolean(itemId));
					break;
				case 2:
					obj = new Double(store.getDouble(itemId));
					break;
				case 3:
					obj = new Float(store.getFloat(itemId));
					break;
				case 4:
					obj = new Integer(store.getInt(itemId));
					break;
				case 5:
					obj = new Long(store.getLong(itemId));
					break;
				case 6:
					obj = store.getString(itemId);
					break;
			}
				
		}
		return obj;
	}
	
	public String getProductVersion()
	{
		return productVersion;
	}
	
	public ClearCaseProjectDescription getProjectDescription()
	{
		return projectDescription;
	}

	/**
	 * Return the provider manager of this CM service.
	 */
	public ProviderMgr getProviderMgr()
	{
		return providerMgr;
	}
	
	public ResourceClass getResourceData()
	{
		return resourceData;
	}
	
	public IResource[] getResources(IContainer container)
	{
		/**
		 * This program will get all of the resources that belong under a container.
		 * Since the container may have folders under it, we must push all of those
		 * resources into a list as well.  This method does not check for supported 
		 * resources.
		 */
		
		IResource[] resourceList = null;
		// tempList1 holds the level being scanned and tempList2 collects the next level. The
		// result therefore lists direct members first, then members of folders one level down, and
		// so on.
		Vector     tempList1 = new Vector();
		Vector     tempList2 = new Vector();
		Vector     listOfResources = new Vector();
		boolean    mayContainFolder = false;
		IResource  resource = null;
		int        index = 0;


		//
		// Get the resources for a specific container.
		//
		try
		{
			// A CoreException, for instance from a closed project, is logged and null is returned.
			// An empty container also gives null rather than an empty array.
			resourceList = container.members();
		}
		catch(CoreException e)
		{
			ClearCasePlugin.logError(e.getMessage(), e);
			//
			// There was an error. Return null.
			//
			return null;
		}
		
		//
		// Check for an empty list.
		//
		if (resourceList == null || resourceList.length == 0)
		{
			return null;
		}

		//
		// We have what we think is a correct list.  Keep looping 
		// until we have found all of the resources for the container.
		//
		for(int i = 0; i < resourceList.length; i++)
		{
			listOfResources.addElement(resourceList[i]);
			tempList1.addElement(resourceList[i]);
		} 

		// Each pass opens the folders found in the previous pass. Only FOLDER types are opened;
		// files and other types are just recorded.
		while(true)
		{
			mayContainFolder = false;
			//
			// We reach here if we want to keep checking.
			// so we loop through and look to see if we have a folder.
			//
			for(int i = 0; i < tempList1.size(); i++)
			{
				resource = (IResource) tempList1.elementAt(i);
				if (resource.getType() == IResource.FOLDER)
				{
					resourceList = getContainerMembers((IContainer) resource);
					if (resourceList !=null && resourceList.length > 0)
					{
						// Set when any folder on this level has members, even if they are only
						// files, so one more pass runs over them.
						mayContainFolder = true;

						//
						//  A container/folder has content.  So pull out the memebers and
						// add it to our content
						//
						for(int y = 0; y < resourceList.length; y++)
						{
							listOfResources.addElement(resourceList[y]);
							tempList2.addElement(resourceList[y]);
						}					
					}
				}
			}

			//
			// There was no folders found.  So the while loop is done.
			//
			if (!mayContainFolder)
			{
				// Stops once no folder on the current level had members. For a project holding
				// a.txt and a folder src that contains B.java, the result is [a.txt, src, B.java].
				break;
			}

			//
			// Set the new list of resources found
			//
			tempList1.removeAllElements();
			resourceList = new IResource[tempList2.size()];
			tempList2.copyInto(resourceList);
			tempList2.removeAllElements();
			for(int i = 0; i < resourceList.length; i++)
			{
				tempList1.addElement(resourceList[i]);
			}

		} // End while(true)


		//
		// If the size > 0 we can return these values.
		//
		if(listOfResources.size() > 0)
		{
			resourceList = new IResource[listOfResources.size()];
			listOfResources.copyInto(resourceList);
			return resourceList;
		}

		return null;
	}

	public static ThreadGroup getThreadGroup()
	{
		return subThreads;
	}
		
	public UnitStatusCache filterUnitsUsingPreferences(String itemId, int globalPreference, int requiredPreference, int filterLocalPreferences, Vector listOfUnits)
	{
		// A unit is kept only when globalPreference equals requiredPreference. If the unit also
		// has local preferences (not -1) and the mask is not -1, it is dropped when any bit of its
		// preferences overlaps the mask.
		Vector list = new Vector();
		ICMResourceData resourceData = null;
		CMUnit unit = null;
		//
		// loop through the list of units and check which units
		// are touched by this command.
		//
		for (int i = 0; i < listOfUnits.size(); i++)
		{
			unit = (CMUnit)listOfUnits.elementAt(i);			
			resourceData = unit.getResourceData();
			// Example with global 0, required 0 and mask 768. A unit with preferences 256 gives
			// 256 & 768 = 256 and is dropped, a unit with preferences 0 is kept, and a unit
			// without resource data is kept. With global 1 and required 0, the result is empty.
			if (resourceData == null || resourceData.getCmPreferences() == -1 || filterLocalPreferences == -1)
			{
				if (globalPreference == requiredPreference)
				{
					list.add(unit);
				}
			}
			else if ((resourceData.getCmPreferences() & filterLocalPreferences) == 0 && (globalPreference == requiredPreference))
			{
			 		list.add(unit);
			}
		}

		UnitStatusCache cache = new UnitStatusCache();
		cache.addUnits(list);
		return cache;
	}

	//
	// This function returns the windows associated with this service.
	//
	public Vector getWindows()
	{
		return windows;
	}
	
	public void handleOnDemandAddBackground(boolean progressMonitor)
	{
		final String name = "RSCMService.handleOnDemandAddBackground";

		// Only one scan runs at a time. The running flag, the percent and the cancel flag are
		// reset here on the calling thread before the thread starts, so a repeat call made before
		// the scan finishes goes straight to the dialog part.
		if (!HODProgressRunning)
		{
			HODProgressPercent = 0;
			HODProgressRunning = true;
			HODProgressCancel = false;
			Runnable runnable = new Runnable() {
				public void run()
				{
					int filesProcessed=0;
					final boolean clearMarks = true;
					// Recorded first so that HODisCanceled and handleOnDemandAdd recognize this
					// thread as the scan thread.
					HODProgressThread = Thread.currentThread();
					ClearCasePlugin.logTrace(name + " THREAD-START", null);

					// Scans every open project in the workspace. The filter below passes a unit
					// only when all four CMUnitUtil filters pass for it.
					UnitStatusCache mainCache = getAllWorkSpaceResources();
					//We can filter out anything that is already being processed by someonelse

					CMUnitUtil.hasUnitsLike(mainCache,
								new IFilter() 				
									{
										public boolean filter(Object obj)
										{
											return CMUnitUtil.Filters.Controlled.filter(obj) &&
												CMUnitUtil.Filters.IsDerived.filter(obj) &&
												CMUnitUtil.Filters.ResourceDoesNotExist.filter(obj) &&
												CMUnitUtil.Filters.ResourceInRobotJFolder.filter(obj);
										}
									},
								CMUnitUtil.FilterType.ALL,
								true,true);
					Vector units = mainCache.getAllUnits();
					// Nothing is left to scan, so progress is set to done and the running flag is
					// cleared, which ends an open dialog loop.
					if (units.size()<=0)
					{
						HODProgressPercent = 100;
						HODProgressRunning = false;
						return;
					}
					/*
					 * Clear out the earlier entries which may have added files. 
					 */
					if (clearMarks)
					{
						// Units offered earlier carry FALSE; turning that back into TRUE lets
						// handleOnDemandAdd offer them again in this scan.
						for (int i = 0; i < units.size(); i++)
						{
							CMUnit unit = (CMUnit) units.elementAt(i);
							String isOnDemandOn = (String)unit.getProperty(ON_DEMAND_ADD_STATUS);
							if (isOnDemandOn != null && isOnDemandOn.equals(FALSE_AS_STRING))
							{
								unit.setProperty(ON_DEMAND_ADD_STATUS, TRUE_AS_STRING);
							}
					
						}
					}

					/*
					 * Now we want to make a couple of batches of the units with an
					 * unknown status: directories, projects and linked resources go
					 * into one batch, the remaining files into another.
					 */
					HODProgressPercent = HODPercentPrepare;
					Vector unknownDirList = new Vector();
					Vector unknownFileList = new Vector();
					// Units of unknown status are split. Plain files go to one list; folders,
					// projects and linked resources go to the other, which is queried first so
					// files can use their parent's status.
					for (int ii = 0; ii< units.size(); ii++)
					{
						CMUnit unit = (CMUnit)units.elementAt(ii);
						if (unit.isStatusUnknown())
						{
							IResource resource = unit.getResource();
							int resType = resource.getType();
							if (resType != IResource.FOLDER && resType != IResource.PROJECT && !resource.isLinked())
								unknownFileList.add(unit);
							else
								unknownDirList.add(unit);	
						}
					}
					// Units with a known status count as already processed. Example: 200 units
					// with 20 unknown containers and 80 unknown files give 100 processed, and
					// progress is 5 + 100*85/200 = 47.
					filesProcessed = units.size() - unknownDirList.size() - unknownFileList.size();
					HODProgressPercent = HODPercentPrepare+(filesProcessed*HODPercentRefresh)/units.size();

					/*
					 * The following batches the status queries that we need to send to the cmservice.
					 * The folders are queried first.
					 */
					UnitStatusCache cache = new UnitStatusCache();
					Vector unknownUnitBatch = new Vector();
					int maxBatchSize = 60;
					int unknownUnitCount = unknownDirList.size();
					for (int ii = 0; ii < unknownUnitCount; ii++)
					{
						unknownUnitBatch.add(unknownDirList.elementAt(ii));
						// The batch grows until it holds 60 units or the last container is added,
						// so 130 containers are queried as 60, 60 and 10.
						if (ii < unknownUnitCount - 1 && unknownUnitBatch.size() < maxBatchSize)
							continue;
						cache.clear();
						cache.addUnits(unknownUnitBatch);
						boolean result = getCmOperations().queryStatus(cache);
						// The scan ends, resetting progress, when the user cancelled, the query
						// failed or the service is shutting down. The check can succeed here
						// because this is the scan thread.
						if (HODisCanceled(!result || isShuttingDown()))
							return;
						filesProcessed = filesProcessed + unknownUnitBatch.size();
						HODProgressPercent = HODPercentPrepare+(filesProcessed*HODPercentRefresh)/units.size();
						unknownUnitBatch.clear();
					}
					unknownUnitCount = unknownFileList.size();
					for (int ii = 0; ii < unknownUnitCount; ii++)
					{
						CMUnit unit = (CMUnit)unknownFileList.elementAt(ii);
						IResource resource = unit.getResource();
						/*
						 * Ok we got some files that need tested. If the parent is not
						 * controlled or has an invalid status, the status of the file
						 * follows from it without a query. Otherwise the file is queued
						 * for a query.
						 */
						CMUnit parent = new CMUnit(resource.getParent());
						// A file under a parent that is not controlled gets status 16, and a file
						// under a parent with an invalid status gets 2, both without a query. All
						// other files wait for a batch query.
						if (parent.isNotControlled(false))
							unit.setStatus(16);
						else if (parent.isInvalidStatus())
							unit.setStatus(2);
						else
							unknownUnitBatch.add(unit);

						// The batch is sent when it holds 60 files or the last file has been
						// reached. Files resolved from their parent never enter it.
						if (ii >= unknownUnitCount - 1 || unknownUnitBatch.size() >= maxBatchSize)
						{
							cache.clear();
							cache.addUnits(unknownUnitBatch);
							boolean result = getCmOperations().queryStatus(cache);
							if (HODisCanceled(!result || isShuttingDown()))
								return;
							unknownUnitBatch.clear();
						}
						// Progress here counts files visited, whether resolved by parent or
						// queued, not queries finished.
						HODProgressPercent = HODPercentPrepare+((filesProcessed + ii)*HODPercentRefresh)/units.size();
					}
					/*
					 * At this point we are ready for our HandleOnDemand add here
					 */
					handleOnDemandAdd(units,true,true);
					ClearCasePlugin.logTrace(name + " THREAD-END", null);
					// Forces the finished state (running false, percent 100, no scan thread) even
					// when the add pass did not end it.
					HODisCanceled(true);
				}
			};
			// The thread joins subThreads, so shutDown waits for it. As a daemon at minimum
			// priority, it does not keep the JVM alive or compete with the UI.
			Thread thread = new Thread(subThreads, runnable, name);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setDaemon(true); 
			thread.start();			
		}

		// Runs whether or not a scan was just started, so a later call can attach a dialog to a
		// scan already in progress. HODProgressDialog prevents a second dialog.
		if (progressMonitor && !HODProgressDialog)
		{
			try
			{
				IRunnableWithProgress op =
					new IRunnableWithProgress()
					{
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
						{
							// The dialog polls about once a second and reports only the growth of
							// the percent, against a total of 100; a move from 0 to 47 is reported
							// as worked(47).
							HODProgressDialog = true;
							int lastReported = 0;
							
							monitor.beginTask(ResourceClass.GetResourceString("IDS_SCAN_PROGRESS_TITLE"), 100);
							monitor.subTask(ResourceClass.GetResourceString("IDS_SCAN_PROGRESS_SUBTASK"));
							while (HODProgressRunning && HODProgressPercent<100)
							{
								int percent = HODProgressPercent;
								int changed = (percent-lastReported);
								if (changed>0)
								{
									monitor.worked(changed);
									lastReported = percent;
								}
								if (monitor.isCanceled())
								{
									// The cancel is handed to the scan thread, which stops at its
									// next HODisCanceled check.
									HODProgressCancel = true;
									break;
								}
								if (ProgressMonitorDialogWithDismiss.isDismissed())
								{
									// Dismissing only closes the dialog; the scan goes on in the
									// background.
									break;
								}
								try 
								{
									Thread.sleep(1000);
								}
								catch (InterruptedException e)
								{
									ClearCasePlugin.logTraceOptional("RSCMService.handleOnDemandAddBackground - sleep interrupt",2,false,null);
								}
							}
							// Cleared so a later call can open a new dialog.
							HODProgressDialog = false;
						}
					};
				(new ProgressMonitorDialogWithDismiss(ClearCasePlugin.getActiveShell())).run(true,true,op);
			}
			catch (InvocationTargetException e)
			{
				ClearCasePlugin.logTrace("RSCMService.handleOnDemandAddBackground - invocation problem",null);
			}
			catch (InterruptedException e)
			{
				ClearCasePlugin.logTrace("RSCMService.handleOnDemandAddBackground - interrupt",null);
			}
		}

	}

	private static boolean HODisCanceled(boolean forceCancel)
	{
		// Does nothing on any other thread, even with a pending cancel. HODProgressCancel is not
		// cleared here; it is reset when the next scan starts.
		if (Thread.currentThread()==HODProgressThread &&
			  (HODProgressCancel || forceCancel))
		{
			HODProgressRunning=false;
			HODProgressThread=null;
			HODProgressPercent=100;
			return true;
		}
		return false;
		
	}

	/**
	* To be called by the background process that is trying to work out which files we
	* should pop-up the handle on demand dialog for.
	*/
	public void handleOnDemandAdd(Vector units, boolean runAsyncExec)
	{
		// Entry point for callers outside a command, so the full add preference is kept.
		handleOnDemandAdd(units,runAsyncExec,false);
		return;
	}

	public void handleOnDemandAdd(Vector units, boolean runAsyncExec, boolean wasACommand)
	{
		ClearCasePlugin.logTrace("RSCMService.handleOnDemandAdd(units[" + units.size() + "]) start",null);
		/**
		* This program is used to determine if a new resource has been entered
		* into the system and if so, then ask what to do with it.
		*/
		Vector listOfResourcesToAddToSourceControl = new Vector();
		CMUnit unit = null;
		String isOnDemandOn = null;
		boolean filterFolders = false;
		//
		// determine if we have a folder being filtered.
		//
		for (int ii = 0; ii< units.size(); ii++)
		{
			unit = (CMUnit)units.elementAt (ii);
			Boolean autoCheckinNewDirs = (Boolean) unit.getProperty(AUTO_CHECKIN_NEW_DIRS);
			ClearCasePlugin.logTraceOptional ("DEBUG: autoCheckinNewDirs is " + (autoCheckinNewDirs == null ? "null" : autoCheckinNewDirs.toString()) + " for - [" + unit.getResource().getName() + "] resource", 3,false, null);
			if (autoCheckinNewDirs != null && autoCheckinNewDirs == Boolean.TRUE)
			{
				ClearCasePlugin.logTraceOptional ("autoCheckinNewDirs found set on - [" + unit.getResource().getName() + "] resource", 3,false, null);
				filterFolders = true;
				break;
			}
		}

		// continueList gathers folders whose contents are skipped, and keepList gathers folders
		// already accepted, so each chain of parents is walked once per call.
		Vector continueList = new Vector();
		Vector keepList = new Vector();
		
		for (int i = 0; i < units.size(); i++)
		{
			// Both checks come before each unit; the cancel check can only succeed on the scan
			// thread.
			if (HODisCanceled(false))
				return;
			if (isShuttingDown())
				return;
				
			unit = (CMUnit) units.elementAt(i);
			IProject project = unit.getProject();
			// On the scan thread this loop fills the last 10 percent; unit 50 of 100 sets 90 +
			// 500/100 = 95.
			if (Thread.currentThread()==HODProgressThread)
				HODProgressPercent = 100-HODPercentAdd+(i*HODPercentAdd)/units.size();

			//
			// Filter out resources that don't exist on disk, and folders when folder filtering is on
			//
			IResource res = unit == null ? null : unit.getResource();
			IPath path = res == null ? null : res.getLocation();
			File file = path == null ? null : path.toFile();
			// Units whose file is missing on disk are skipped, and so are folders when folder
			// filtering is on.
			if (	file == null ||
				!file.exists() ||
				filterFolders && file.isDirectory())
			{
				String resName = res == null ? "Unknown" : res.getName();
				ClearCasePlugin.logTraceOptional ("autoCheckinNewDirs filtered folder - [" + resName + "] resource", 3,false, null);
			}
			else
			{
				//
				// We only want to consider files that are not already controlled.
				//
				if (!unit.isControlled(true))
				{
					// Filter out files matched in preference "nonsharedfiles"
					if (ClearCasePlugin.isIgnoredFile(unit.getResource().getName()))
						continue;
					// Filter out resources in the exclude list
					if (ClearCasePlugin.isIgnoredResource(unit.getResource()))
						continue;
					// A project status of 2, which is what getCMStatus gives in filesystem mode,
					// for a closed project or for a missing status, skips the unit.
					if (getCMStatus(project,CMSTATUS_ON_DEMAND_ADD) != 2)
					{
						if (project != null)
						{
							//
			            //  Make sure the mappings are controlled by the SAME provider
			            RepositoryProvider provider = RepositoryProvider.getProvider(project,ProviderBasePlugin.getTypeId());
			            // Only projects mapped to this provider's type ID take part.
			            if (provider != null)
									{
								// Don't re-add derived files or any children of derived files.

								boolean isDerivedResource = false;
								IResource rtnBtm = unit.getResource();
								// Walks up to the workspace root; a derived resource, or any
								// derived ancestor, keeps the unit out.
								while(rtnBtm != null)
								{
									// Record if the resource or one of its parents has the derived property set.
									if(rtnBtm.isDerived())
									{
										isDerivedResource = true;
										break;
									}
									
									rtnBtm = rtnBtm.getParent();
								}

								if(!isDerivedResource)
								{
									/*
									 * This belongs to our current project, but does it
									 * belong to a folder that we have processed already.
									 * If so we want to construct the chain and drop it.
									 * or if we are processing a folder already on the list
									 * we want to construct the chain and drop it
									 */
									if (unit.isNotControlled(false) || unit.isStatusUnknown())
									{									
										IResource checkRes = unit.getResource();
										int check = 0;
										Vector knownFolders = new Vector();									

										// Projects, and resources already in keepList, skip the
										// walk with check 0. A resource already in continueList is
										// skipped at once.
										if (!(checkRes instanceof IProject) && !keepList.contains(checkRes))
										{
											if (continueList.contains(checkRes))
												continue;
											// The walk sets check to 1 at the first linked
											// resource, starting with the unit itself. It sets
											// check to 0 on reaching the root, a kept folder or
											// the project, adding the passed folders to keepList.
											// It sets check to 2 on reaching a skipped folder.
											while (checkRes != null)
											{
												if (checkRes.isLinked())
												{
													check = 1;
													break;
												}
												
												checkRes=checkRes.getParent();
												if (!(checkRes instanceof IFile))
													knownFolders.add(checkRes);
												if (checkRes == null)
												{
													check = 0;
													keepList.addAll(knownFolders);
													break;
												}
												if (continueList.contains(checkRes))
												{
													check = 2;
													break;
												}
												if (checkRes == null || keepList.contains(checkRes) || checkRes instanceof IProject)
												{
													check = 0;
													keepList.addAll(knownFolders);
													break;
												}
											}
										}
										else
											check = 0;

										// For check 2, the skipped folder that was found is taken
										// out and the other passed folders join continueList, so
										// their remaining members are skipped without a walk.
										if (check == 2)
										{
											knownFolders.remove(checkRes);
											continueList.addAll(knownFolders);
											continue;
										}
										else if (check == 1)
										{
											// For check 1, the linked resource's location is
											// tested with getCalStatus. Below 2 the chain is
											// skipped; otherwise it is kept.
											if (ClearCaseConnection.getCalStatus(checkRes.getLocation().toOSString()) < 2)
											{
												continueList.addAll(knownFolders);
												continue;
											}
											else
												keepList.addAll(knownFolders);
										}
									}
									/*
									 * Right we got something we can add.
									 */
									isOnDemandOn = (String)unit.getProperty(ON_DEMAND_ADD_STATUS);
									// A missing mark counts as TRUE. Setting FALSE right after
									// queuing stops the same unit from being queued twice.
									if (isOnDemandOn == null || isOnDemandOn.equals(TRUE_AS_STRING))
									{
										listOfResourcesToAddToSourceControl.addElement(unit);
										unit.setProperty(ON_DEMAND_ADD_STATUS,FALSE_AS_STRING);
									}
								}
							}
						}
					}
				}
			}
		}
		// Read as an Integer (type 4). A missing store leaves it null, and 3 is used in that case.
		Integer result = (Integer) getPreference("com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded", 4);

		//
		// Set the percent done and stop the progress
		//
		if (Thread.currentThread()==HODProgressThread)
		{
			HODProgressPercent = 100;
			HODProgressRunning=false;
		}

		//
		// Remove the do not add to source control button if 
		// needed.
		//
		int currentAddToSourcePref = (result != null ? result.intValue() : 3);
		// Example: a preference of 3, which onDemandShell treats as not available, becomes 3 & ~2
		// = 1 for a command call, so the quiet add runs instead.
		if (wasACommand)
		{
			currentAddToSourcePref &= ~2;
		}
		//
		// Do we want to run this asynchronously.
		//
		if (runAsyncExec)
		{
			// The list and the preference are copied into finals, so the deferred UI runnable
			// works on a snapshot.
			final Vector listFinal = (Vector)listOfResourcesToAddToSourceControl.clone();
			final int resultFinal = currentAddToSourcePref;
			ClearCasePlugin.getCurrentDisplay().asyncExec (new Runnable()
			{	
				public void run()
				{		
					ClearCasePlugin.logTrace("RSCMService.handleOnDemandAdd AsyncExec-START",null);
					RSCMService.this.onDemand(listFinal, "com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded", resultFinal);
					ClearCasePlugin.logTrace("RSCMService.handleOnDemandAdd AsyncExec-END",null);
				}
			}
			);
		}
		else
		{
			onDemand(listOfResourcesToAddToSourceControl, "com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded", currentAddToSourcePref);
		}
		ClearCasePlugin.logTrace("RSCMService.handleOnDemandAdd end",null);

	}
  
	private void initialize() throws Throwable {
		ClearCasePlugin.logTrace("RSCMService.initialize start",null);

		//create data and services
		resourceData = new ResourceClass();
		setProviderMgr( new ProviderMgr(this) );
		setCmOperations(new CMOperations(this));
	
		//attach now to provider 
		try {
			// A failed attach is logged and rethrown, so startClearCaseMode falls back to
			// filesystem mode.
			getProviderMgr().attach(); 
		} catch (CMConnectException excep) {
		    ClearCasePlugin.logError(excep.getMessage(), excep);
			throw excep;
		}	
		
		setProductVersion(ClearCaseConnection.getCCProduct());
		setIsPatch2008D(ClearCaseConnection.ccPatch2008DorLater());

		ClearCasePlugin.logTrace("RSCMService.initialize: CC version = " + ClearCaseConnection.getCCProduct() +  " " + ClearCaseConnection.getCCVersion(),null);
		String version =(String)ClearCasePlugin.getPluginBundle().getHeaders().get("Bundle-Version");
		ClearCasePlugin.logTrace("                        CC plugin version = " + new PluginVersionIdentifier(version),null);
			
		// Registering windows and pages touches UI objects, so it is deferred to the UI thread.
		ClearCasePlugin.getCurrentDisplay().asyncExec(
				new Runnable() {
					public void run(){
						ClearCasePlugin.logTrace("RSCMService.initialize AsyncExec-START registerWorkbenchListeners",null);
						registerWorkbenchListeners();
						ClearCasePlugin.logTrace("RSCMService.initialize AsyncExec-END registerWorkbenchListeners ",null);
					}
				}
		);


		int mask = IResourceChangeEvent.PRE_CLOSE |
					IResourceChangeEvent.POST_CHANGE |
					IResourceChangeEvent.PRE_DELETE |
					IResourceChangeEvent.PRE_BUILD |
					IResourceChangeEvent.POST_BUILD;

		// Same listener as in the constructor, now also receiving PRE_CLOSE, PRE_DELETE and
		// PRE_BUILD events.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, mask);

		// Adds this service to the UI listeners, so updateUI calls its update method.
		registerUpdateUIListener(this);
		
		if(ClearCasePlugin.getPlugin().isDebugging()) {
		}
		
		ClearCasePlugin.logTrace("RSCMService.initialize end",null);	
	}

	public boolean isClearCaseInstalled()
	{
		// Each call reads the registry again.
		String path = getClearCaseUtilsPath();
		if (path != null)
		{
			return true;
		}
		return false;
	}

	public boolean isClearCaseMode()
	{
		return (mode == 1);

	}
	
	public boolean isFilesystemMode()
	{
		return (mode == 0);

	}

  public boolean isCTEOrCCRCInstalled() {
    // Both bundle lookups run only once and the cached results are used afterwards. Both bundles
    // must be present for true.
    if(!cteWasCheckedFor) {
      ccrcIde = Platform.getBundle("com.ibm.rational.clearcase.ide"); //$NON-NLS-1$;
      ctrcPgn = Platform.getBundle("com.ibm.rational.clearcase"); //$NON-NLS-1$;
      cteWasCheckedFor = true; 
    }
    if( ccrcIde != null && ctrcPgn != null) {
      return true;
    }
    return false;
  }

  public boolean cteInstallIsEightOrGreater() {
    // Uses ccrcIde, so it must only be called after isCTEOrCCRCInstalled returned true;
    // useSCMAdapter and providerCheck test that first. A Bundle-Version of "7.1.2" gives false and
    // "8.0.0" gives true.
    boolean is8orgr8er = false; 
     Dictionary dct = ccrcIde.getHeaders();
     String vString = (String)dct.get("Bundle-Version");
     String[] parts = vString.split("\\.");
     Integer majorVersion = new Integer(parts[0]);
     Integer minorVersion = new Integer(parts[1]);
     int major = majorVersion.intValue();
     int minor = minorVersion.intValue();
     if ( major >= 8 && minor >=0 ) {
       is8orgr8er = true;
     }
     return is8orgr8er;
  }

	public static boolean isShuttingDown() {
		return shuttingDown;
	}

	public static boolean isWorkspaceShuttingDown() {
		return workspaceShuttingDown;
	}

	public void setShuttingDown(boolean shutdown) {
		shuttingDown = shutdown;
	}
	
	protected void loadImagesForCMStatus() 
	{
		
		try
		{
			// Icons are loaded only on Windows; on other systems the table stays empty.
			if (!IsWindows)
			{
				return;
			}
			
			IPath path = ClearCasePlugin.getInstallLocation();
			String iconPath = null;
			Image image = null;
			int status = 0;
						
			//Image for CHECKEDOUT
			iconPath = path.append("/icons/cm/checkedout.ico").toOSString(); //$NON-NLS-1$
			status = 32;
			// new Image needs a current Display, so this must run on the UI thread.
			image = new Image(Display.getCurrent(), iconPath);
			if (image != null)
			{
			    getListOfImagesForCmStatus().put(new Integer(status), image);
			}
			//  Image for CHECKEDIN
			iconPath = path.append("/icons/cm/checkedin.ico").toOSString(); //$NON-NLS-1$
			status = 8;
			image = new Image(Display.getCurrent(), iconPath);
			if (image != null)
			{
			    getListOfImagesForCmStatus().put(new Integer(status), image);
			}
			//  Image for UNKNOWN 
			iconPath = path.append("/icons/cm/unknown.ico").toOSString(); //$NON-NLS-1$
			status = 4;
			image = new Image(Display.getCurrent(), iconPath);
			if (image != null)
			{
			    getListOfImagesForCmStatus().put(new Integer(status), image);
			}	

		}
		catch(Throwable e)
 		{
            // If any load throws, the whole table is cleared, so icons loaded earlier are dropped
            // too and no half-filled table remains.
            ClearCasePlugin.logError("RSCMService::loadImagesForCMStatus: Exception occured",e);
			//If an exception occurs, leave the image table empty.
			getListOfImagesForCmStatus().clear();
		}
	}
	
	/**
	 * Interface implementation: Command Manager interface
	 */
	public Vector notifyCMOpListener(int eventFlag, ICMCommand command, Vector resources) {
		if (ClearCasePlugin.getPlugin().isDebugging()) {
			ClearCasePlugin.logTraceOptional("RSCMService.notifyCMOpListener(event="+eventFlag+")",3,false,null);
		}
		// With no interested listener, the input vector is returned unchanged.
		Vector v = new Vector();
    		
		CMEventsListenerData listenerData = null;
		for (int i=0; i<getListOfCMEventListeners().size(); i++){
			listenerData = (CMEventsListenerData)getListOfCMEventListeners().elementAt(i);
			if( listenerData.isInterested(eventFlag) ) {
				// Flag 0x20, which the on-demand helpers pass as 32, makes the listener return the
				// resources that may go ahead. If the listener throws, the input is cleared and
				// returned empty, so the operation gets nothing.
				if (  (eventFlag & 0x20) != 0 ) {
					try {
						v = listenerData.getListener().onBeforeCMOperation(command, resources);
						return v;
					} catch ( java.lang.Exception e) {						
						//If an exception occurs return an empty Vector
						resources.clear();
						return resources;
					}
				} else if (  (eventFlag & 0x80) != 0 ) {
					// Flag 0x80 only notifies the listener, and the method returns null instead of
					// a vector.
					listenerData.getListener().onMultiResourceContentChanged(command, resources);
					return null;	
				} else {
					// Only the first interested listener is consulted.
					break;
				}
			}// check if interested 			
		}// check for all listeners 

		return resources;
	}

	/**
	 * Dispatches a resource event to the first interested listener.
	 */
	public void notifyListeners(int eventFlag, IResource resourceAffected) 	{
		if (ClearCasePlugin.getPlugin().isDebugging()) {
			ClearCasePlugin.logTraceOptional("RSCMService.notifyListeners(event="+eventFlag+","+resourceAffected.getLocation().toOSString()+")",3,false,null);
		}
		CMEventsListenerData listenerData = null;
		// Unlike notifyCMOpListener, this loop notifies every interested listener; only an
		// unrecognized flag ends it.
		for (int i=0; i<getListOfCMEventListeners().size(); i++) {
			listenerData = (CMEventsListenerData)getListOfCMEventListeners().elementAt(i);
			if(listenerData.isInterested(eventFlag)) {
				// Bits are tested in the order 2, 4, 8, 0x40, 0x10, so a flag of 6 reaches only
				// onResourceCMStatusChanged. Flags 4 and 8 cast the resource to IFile, and 0x40
				// and 0x10 cast it to IProject.
				if ( (eventFlag & 2) != 0 )
				{
					listenerData.getListener().onResourceCMStatusChanged(resourceAffected);
				}
				else if ( (eventFlag & 4) != 0 ) {
					listenerData.getListener().onResourceContentChanged((IFile)resourceAffected);
				} else if ( (eventFlag & 8) != 0 ) {
					listenerData.getListener().onSaveBeforeCMOperation((IFile)resourceAffected);
				} else if ( (eventFlag & 0x40) != 0 ) {
					listenerData.getListener().onBeforeProjectMove((IProject)resourceAffected);
				} else if ( (eventFlag & 0x10) != 0 ) {
					listenerData.getListener().onProjectMove((IProject)resourceAffected);
				} else {
					break;
				}
			}
		}
	}

	public void notifyPerformSave(IFile[] files) {	
		if ( (files == null) || ( files.length == 0 ) )
			return;
		
		for ( int i = 0; i < files.length; i++ ) {
			// Flag 8 makes each interested listener's onSaveBeforeCMOperation run for each file.
			notifyListeners(8, files[i]);
		}
	}

	public int  numberOfCMStatus() {
		return getListOfImagesForCmStatus().size();
	}

	public int onDemand(Vector units, String itemId, int globalPreference)
	{
		return onDemandShell(units, itemId, globalPreference, null);
	}    
    
    
	public int onDemandShell(Vector units, String itemId, int globalPreference, Shell sh)
	{
	    // The return code stays 0 unless a check-out branch sets it. An empty vector returns 0
	    // before any logging.
	    int isOk = 0;
		if (units.isEmpty())
		{
			return isOk;
		}
		
		ClearCasePlugin.logTrace("RSCMService.onDemand(units[" + units.size() + "]," + "itemID " + itemId + "," + "pref=" + globalPreference + ") start", null);

        // In ClearCase mode the UI is refreshed for these units first, except when the workspace
        // is closing.
        if (isClearCaseMode() && !itemId.equals("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed")) {
            updateUI(units, false);
        }
        
		// A preference of 3 means not available, and nothing runs.
		if (globalPreference == 3)
		{
			ClearCasePlugin.logTrace("RSCMService::onDemand: Preference for " + itemId + " is not available", null);
			return isOk;
		}
		int localPrefs = 0;
		UnitStatusCache cache = new UnitStatusCache();
		
        // Two passes split the units by preference. The dialog pass keeps units when the global
        // preference is 0 and their local bits miss 768; the quiet pass keeps them when it is 1
        // and their bits miss 640. Each pass needs a different global value, so at most one of
        // them has units.
        if (isClearCaseMode() && itemId.equals("com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded")) 
        {
            //  Non-Quiet
            localPrefs = 768;
            int glbPref = globalPreference;
            cache = filterUnitsUsingPreferences(itemId, glbPref, 0, localPrefs, units);
            onDemandAdd(cache, false); 

            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 640, units);
            onDemandAdd(cache, true); 
        } 
        else if (isClearCaseMode() && itemId.equals("WhenCheckedInFilesAreEdited")) {
            
            //  NonQuiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, 12, units);
            // The dialog pass's code is returned only when bits 1 and 2 of the preference are
            // clear, and the quiet pass's code when bit 1 is set. With 0 the dialog code is
            // returned, with 1 the quiet code, and with 2 the result stays 0.
            int rc = onDemandCheckOutShell(cache, false, sh);
            //Only update return code for non user level preferences.
            if (((globalPreference & 1) == 0) && ((globalPreference & 2) == 0))
            {
                isOk = rc;
            }

            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 10, units);
            rc = onDemandCheckOut(cache, true);
            //Only update return code for user level preferences
            if ((globalPreference & 1) == 1)
            {
                isOk = rc;
            }
        }
        else if (isClearCaseMode() && itemId.equals("WhenCheckedInFilesAreSaved")) {
            
            //  NonQuiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, 40, units);
            int rc = onDemandCheckOut(cache, false);
            //Only update return code for non user level preferences.
            if (((globalPreference & 1) == 0) && ((globalPreference & 2) == 0))
            {
                isOk = rc;
            }
            
            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 24, units);
            rc = onDemandCheckOut(cache, true);
            //Only update return code for user level preferences
            if ((globalPreference & 1) == 1)
            {
                isOk = rc;
            }
            
        }
        else if (isClearCaseMode() && itemId.equals("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed")) {
            
            //  Non-Quiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, -1, units);
            // A mask of -1 skips the local preference test, so only the global preference chooses
            // between the dialog and the quiet check-in.
            onDemandCheckIn(cache, false);
    
            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, -1, units);
            onDemandCheckIn(cache, true);
    
        }
        else if (itemId.equals("WhenCheckedInFilesAreEditedHJ")) {
            
            //  NonQuiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, 12, units);
            // Unlike the other branches, this one does not require ClearCase mode.
            onDemandHijack(cache, false);
    
            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 10, units);
            onDemandHijack(cache, true);
    
        }

		ClearCasePlugin.logTrace("RSCMService.onDemand itemID end", null);
		return isOk;
	} 

	protected void onDemandAdd(UnitStatusCache cache, boolean beQuiet)
	{
		onDemandAddShell(cache, beQuiet, null);
	}
	/**
	 * Method onDemandAddShell.
	 * @param cache - units to put under source control 
	 * @param beQuiet - If quiet then do not open any dialogs
	 * @param sh - parent shell for the dialog, or null to use the active one
	 */
	protected void onDemandAddShell(UnitStatusCache cache, boolean beQuiet, Shell sh)
	{

		String comment      = ResourceClass.GetResourceString("elementSelectionDialog.Adding_elements_to_source_control");
		// Command code 4 is passed to ElementSelectionDialog.
		int  cmd            = 4;
		boolean useElementSD = true;
		boolean keepCheckedOut = false;
		
		if (!cache.isEmpty()) {
			//  Files in RobotJ or temp folders are not added 
			CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.ResourceInRobotJFolder, CMUnitUtil.FilterType.ALL, true, true);

			if (!cache.isEmpty()) {
				CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.ResourceInTempFolder, CMUnitUtil.FilterType.ALL, true, true);
			}
		}			
			
		if (cache.isEmpty()) {
			return;
		}

		//  We will show Element Selection Dialog only if not "beQuiet"
		ElementSelectionDialog frmElems = null;				
		if (!beQuiet && !cache.isEmpty() && useElementSD) {
			
			// When no shell is given, the plugin's active shell is used, then the current
			// display's active shell.
			if (sh == null)
			{
				sh = ClearCasePlugin.getActiveShell();
				if (sh == null)
				{
					sh = Display.getCurrent().getActiveShell();
				}
			}

			frmElems = new ElementSelectionDialog(sh, cache, cmd, ResourceClass.GetResourceString("elementSelectionDialog.Add_Elements_to_Source_Control"), true);
			
			frmElems.open();

			// The dialog supplies the comment and the keep-checked-out choice. Quiet adds keep the
			// default comment and leave nothing checked out.
			comment = frmElems.getComment();
			keepCheckedOut = frmElems.getKeepCheckedOut(); 
		}

		if (!cache.isEmpty()) {
			// A cancelled dialog stops the add here.
			if( (!beQuiet) && useElementSD && (frmElems == null || !frmElems.okaySelected) ) {
					return;
			}
		}
		else {
			return;
		}
		// The units are copied into a separate cache, which the runnable clears when done; the
		// caller's cache keeps its units.
		final UnitStatusCache cache2 = new UnitStatusCache(); 
		cache2.addUnits(cache.getAllUnits());
		ISchedulingRule rule = ResourcesPlugin.getWorkspace().getRoot();
		String fcomment = comment;
		boolean fkeepCheckedOut = keepCheckedOut;
		IProgressMonitor monitor = null;
		IWorkspaceRunnable atswsr = new AddToSourceWSRunnable("Adding_To_Source", cache2, fcomment, fkeepCheckedOut);
		try {
			try {
				// Runs with the workspace root as the rule and with AVOID_UPDATE, so resource
				// events from the add are batched. A CoreException is ignored.
				IDEWorkbenchPlugin.getPluginWorkspace().run(atswsr, rule, IWorkspace.AVOID_UPDATE, monitor);
			} catch (CoreException cexc) {

			}
		} finally {

		}
	} 

	/**
	 * Runs the add under a rule covering each unit's resource. The resources of units in existing
	 * projects are combined into a MultiRule held with beginRule. The CMOperations add runs on the
	 * UI thread through syncExec, then the project description checks the units and the status of
	 * their parents is refreshed.
	 */
	private class AddToSourceWSRunnable
	implements IWorkspaceRunnable {
		
		private UnitStatusCache cache;
		private String comment;
		private boolean keepCheckedOut;
		
		public AddToSourceWSRunnable(String name, UnitStatusCache cache, String comment, boolean keepCheckedOut)
		{
			this.cache = cache;
			this.comment = comment;
			this.keepCheckedOut = keepCheckedOut;
		}
		
		public void run( IProgressMonitor monitor) throws CoreException
		{
			IProject pjct = null;
			boolean containsDotProject = false;

			if (cache.isEmpty())
			{
				return;
			}

			//  Lock the resources of the units while they are added
			ArrayList dotProjectFileList = new ArrayList();
			IJobManager jManager = Job.getJobManager();
			Vector uVect = null;
			if( cache != null ) {
				uVect = cache.getAllUnits();
			}
			if( uVect != null ) {
				for (int k = 0; k < uVect.size(); k++) {
					CMUnit cmunit = (CMUnit)uVect.get(k);
					if( cmunit != null ) {
						pjct = cmunit.getProject();
						if(pjct.exists()) {
							IResource dpRes = cmunit.getResource();
							if( dpRes != null ) {
								dpRes.getParent();
								containsDotProject = true;
								if( !dotProjectFileList.contains(dpRes) ) {
									dotProjectFileList.add( dpRes );
								}
							}// check for null resources
						} // check if project exists
					} // check object
				}// for all units we have
			}// check Vector of units
			IResource[] dotFiles = (IResource[])dotProjectFileList.toArray( new IResource[dotProjectFileList.size()]);
			MultiRule mRule = new MultiRule(dotFiles);
			try {
				// The rule is begun only when at least one resource was collected, and the
				// matching endRule in finally releases it even if the add throws.
				if( containsDotProject ) {
					jManager.beginRule(mRule, null);	
				}
				ClearCasePlugin.getCurrentDisplay().syncExec(
						new Runnable() {
							public void run() {
								 // syncExec blocks this runnable until the add on the UI thread
								 // finishes, so checkUnits below sees the new state.
								 getCmOperations().add(cache, comment, keepCheckedOut);           
							}
						}
				);
				//Checked after adding files so we can check their state.
				getProjectDescription().checkUnits(cache);
				updateStatus(cache, UPDATE_PARENTS);	

			} catch (IllegalArgumentException iaExc) {
				ClearCasePlugin.logError("RSCMService::cleanUp: Exception occured",iaExc);
			} finally {
				if( containsDotProject ) {
					jManager.endRule(mRule);	
				}
			}// try-catch
			
			cache.clear();
		}
	}
	/**
	 * Job that implements the 'Add to Source Control' function,
	 * locking the resources of the units while they are added.
	 */
	private class AddToSourceJob
	extends Job {
		/**
		 * Same steps as AddToSourceWSRunnable, but run as a Job that returns a status: an
		 * IllegalArgumentException becomes an ERROR status as well as a log line.
		 */
		private UnitStatusCache cache;
		private String comment;
		private boolean keepCheckedOut;

		public AddToSourceJob(String name, UnitStatusCache cache, String comment, boolean keepCheckedOut) {
			super(name);
			this.cache = cache;
			this.comment = comment;
			this.keepCheckedOut = keepCheckedOut;
		}
	
		public IStatus run(IProgressMonitor monitor) {
			IStatus status = Status.OK_STATUS;
			IProject pjct = null;
			boolean containsDotProject = false;

			if (cache.isEmpty())
			{
				return status;
			}

			//  Lock the resources of the units while they are added
			ArrayList dotProjectFileList = new ArrayList();
			IJobManager jManager = Job.getJobManager();
			Vector uVect = null;
			if( cache != null ) {
				uVect = cache.getAllUnits();
			}
			if( uVect != null ) {
				for (int k = 0; k < uVect.size(); k++) {
					CMUnit cmunit = (CMUnit)uVect.get(k);
					if( cmunit != null ) {
						pjct = cmunit.getProject();
						if(pjct.exists()) {
							IResource dpRes = cmunit.getResource();
							if( dpRes != null ) {
								dpRes.getParent();
								containsDotProject = true;
								if( !dotProjectFileList.contains(dpRes) ) {
									dotProjectFileList.add( dpRes );
								}
							}// check for null resources
						} // check if project exists
					} // check object
				}// for all units we have
			}// check Vector of units
			IResource[] dotFiles = (IResource[])dotProjectFileList.toArray( new IResource[dotProjectFileList.size()]);
			MultiRule mRule = new MultiRule(dotFiles);
			try {
				if( containsDotProject ) {
					jManager.beginRule(mRule, null);	
				}
				ClearCasePlugin.getCurrentDisplay().syncExec(
						new Runnable() {
							public void run() {
								 getCmOperations().add(cache, comment, keepCheckedOut);           
							}
						}
				);
				//Checked after adding files so we can check their state.
				getProjectDescription().checkUnits(cache);
				updateStatus(cache, UPDATE_PARENTS);	

			} catch (IllegalArgumentException iaExc) {
				status = new Status(IStatus.ERROR, ClearCasePlugin.getUniqueID(), 0, iaExc.getMessage(), iaExc);
				ClearCasePlugin.logError("RSCMService::cleanUp: Exception occured",iaExc);
			} finally {
				if( containsDotProject ) {
					jManager.endRule(mRule);	
				}
			}// try-catch
			
			cache.clear();
			return status;		
		}
	}
	
	/**
	 * Synchronized so that the check-out and hijack helpers see one value across threads.
	 */
	public static synchronized void setElementSelectionWasOpen(boolean wasOpen) {
		elementSelectionWasOpen = wasOpen;
	}
	
	public static synchronized boolean getElementSelectionWasOpen() {
		return elementSelectionWasOpen;
	} //$NON-NLS-1$

	protected void onDemandCheckIn(UnitStatusCache cache, boolean beQuiet)
	{
		String comment = ResourceClass.GetResourceString("elementSelectionDialog.Checking_in_elements"); //$NON-NLS-1$
		// Command code 2 is passed to ElementSelectionDialog.
		int cmd = 2;
		boolean keepCheckOut = false;
		boolean useElementSD = true;
		
		// Let the registered operation listeners filter the resources first
		CheckinCommand ciC = new CheckinCommand(null, 200, "cc_checkin"); //$NON-NLS-1$
		Vector vResources = CMTypeConverter.getVectorFromUSCache(cache);
		// Flag 32 asks the listeners which units may be checked in.
		Vector vCache = notifyCMOpListener(32, ciC, vResources);
		
		// The caller's cache is emptied, and the method goes on with a new cache built from the
		// listeners' answer.
		cache.clear();
		cache = CMTypeConverter.getUSCacheFromVector(vCache);
		
		if (!cache.isEmpty())
			CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.ResourceInRobotJFolder, CMUnitUtil.FilterType.ALL, true, true);
			
		if (cache.isEmpty())
			return;
			
		// Units that are not checked out, as tested with a query, are removed before the dialog
		// opens.
		CMUnitUtil.hasUnitsLike(cache, 
			new IFilter()
			{			public boolean filter(Object o)
				{
					CMUnit unit = (CMUnit) o;
					return ! unit.isCheckedOut(true);
				}
			}	, CMUnitUtil.FilterType.ALL, true, true);
			
		ElementSelectionDialog frmElems = null;
		boolean wasSynched = false;
		if (! beQuiet && !cache.isEmpty() && useElementSD)
		{
			// The dialog opens through syncExec on the default display, so this method works off
			// the UI thread. The check-in that follows a dialog also runs on the UI thread.
			Display disp1 = Display.getDefault();
			CCDialogRunnable ccdr = new CCDialogRunnable(cmd, cache);
			disp1.syncExec(ccdr);
			frmElems = ccdr.getElementSelectionDialog();
			comment = frmElems.getComment();
			keepCheckOut = frmElems.getKeepCheckedOut();
			wasSynched = true;
			
		}
		if (!cache.isEmpty())
		{	
			// A cancelled dialog ends the method without checking in.
			if (!beQuiet && useElementSD && (frmElems == null || ! frmElems.okaySelected))
				return;
			if (wasSynched)
			{
				final CMOperations cmOps = cmOperations;
				final String comm = comment;
				final UnitStatusCache mCache = cache;
				final boolean kCo = keepCheckOut;
				Runnable runMe = new Runnable() {
							public void run()
								{cmOps.checkin(mCache, comm, kCo);}};
								Display disp1 = Display.getDefault();
				disp1.syncExec(runMe);
				
			} else
				cmOperations.checkin(cache, comment, keepCheckOut);
		}
	}
	
	/**
	 * Opens the dialog on the UI thread and keeps it, so the caller can read the comment and
	 * choice after syncExec returns.
	 */
	private class CCDialogRunnable implements Runnable
	{
		private int cmd = 0;
		private UnitStatusCache cache = null;
		private ElementSelectionDialog frmElems = null;
		public CCDialogRunnable(int cmd, UnitStatusCache cache)
		{
			this.cmd = cmd;
			this.cache = cache;
		}
		public void run()
		{
			frmElems = new ElementSelectionDialog(Display.getCurrent().getActiveShell(), cache, cmd, ResourceClass.GetResourceString("elementSelectionDialog.Check_In_Elements"), false);//$NON-NLS-1$
			frmElems.open();
		}
		
		public ElementSelectionDialog getElementSelectionDialog()
		{return frmElems;}
	}
	protected int onDemandCheckOut(UnitStatusCache cache, boolean beQuiet)
	{
		return onDemandCheckOutShell(cache, beQuiet, null);
	}

	protected int onDemandCheckOutShell(UnitStatusCache cache, boolean beQuiet, Shell sh)
	{
		String comment = ResourceClass.GetResourceString("elementSelectionDialog.Checking_out_elements_from_source_control"); //$NON-NLS-1$
		// Command code 1. returnCode starts at -1 and is replaced by the dialog's open() result.
		int cmd = 1;
		boolean useElementSD = true;
		int returnCode = -1;
		
		// Let the registered operation listeners filter the resources first
		CheckoutCommand coC = new CheckoutCommand(null, 200, "cc_checkout"); //$NON-NLS-1$
		Vector vResources = CMTypeConverter.getVectorFromUSCache(cache);
		// Flag 32 asks the listeners which units may be checked out.
		Vector vCache = notifyCMOpListener(32, coC, vResources);
		
		cache.clear();
		cache = CMTypeConverter.getUSCacheFromVector(vCache);
		
		// When the listeners allow nothing, the method returns 0.
		if(cache.isEmpty())
			return 0;
		
		// Two filters remove units that are not controlled and units that are not checked in, so
		// only checked-in elements remain.
		CMUnitUtil.hasUnitsLike(cache, 
			new IFilter()
			{			public boolean filter(Object o)
				{
					CMUnit unit = (CMUnit) o;
					return ! unit.isControlled(true);
				}
			}	, CMUnitUtil.FilterType.ALL, true, true);		

		CMUnitUtil.hasUnitsLike(cache,
		new IFilter()
		{			public boolean filter(Object o)
			{
				CMUnit unit = (CMUnit) o;
				return ! unit.isCheckedIn();
			}
		}	, CMUnitUtil.FilterType.ALL, true, true);

		ElementSelectionDialog frmElems = null;
		if (!beQuiet && !cache.isEmpty() && useElementSD)
		{
			if(sh == null)
			{
				sh = ClearCasePlugin.getActiveShell();
				if(sh == null)
				 	sh = Display.getCurrent().getActiveShell();				
			}
			frmElems = new ElementSelectionDialog(sh, cache, cmd, ResourceClass.GetResourceString("elementSelectionDialog.Check_Out_Elements"), true); //$NON-NLS-1$
			int frmElemsReturnStatus = 0;
			// If a selection dialog is already open, this call returns -1 without a check-out. The
			// flag is set around open() so concurrent callers see it.
			if(getElementSelectionWasOpen())
				return returnCode;
			setElementSelectionWasOpen(true);
			returnCode = frmElems.open();
	        setElementSelectionWasOpen(false);
			comment = frmElems.getComment();
		}
	
		// On Windows a null comment from the dialog stops the check-out; on other systems it goes
		// ahead.
		if (!cache.isEmpty() && (comment!= null || !IsWindows))
		{
			// A cancelled dialog returns its open() code without checking out.
			if (!beQuiet && (frmElems == null || !frmElems.okaySelected))
				return returnCode;
			boolean successful = cmOperations.checkout(cache, comment);
			// A failed check-out returns -1.
			if (successful == false)
				returnCode = -1;
			setElementSelectionWasOpen(false);	
			updateUI(cache.getAllUnits(), false);
		}
		return returnCode;
	}

	protected void onDemandHijack(UnitStatusCache cache, boolean beQuiet)
	{
		String comment = ""; //$NON-NLS-1$
		// Let the registered operation listeners filter the resources first
		HijackCommand hjC = new HijackCommand(null, 200);	
			Vector vResources = CMTypeConverter.getVectorFromUSCache(cache);
			// Flag 32 asks the listeners which units may be hijacked.
			Vector vCache = notifyCMOpListener(32, hjC, vResources);
		
		cache.clear();		
		cache = CMTypeConverter.getUSCacheFromVector(vCache);
		
		if(cache.isEmpty())
			return;
		
		// Writable units are removed, leaving read-only ones to hijack.
		CMUnitUtil.hasUnitsLike(cache, 
		new IFilter()
		{			public boolean filter(Object o)
			{
				CMUnit unit = (CMUnit) o;
				return unit.isWritable();
			}
		}	, CMUnitUtil.FilterType.ALL, true, true);
		
		ElementSelectionDialog frmElems = null;
		if (!beQuiet && !cache.isEmpty())
		{	
			Shell shell = Display.getCurrent().getActiveShell();			
			// Command code 12. This dialog is guarded by elementSelectionWasOpen, like the
			// check-out dialog.
			frmElems = new ElementSelectionDialog(shell, cache, 12, ResourceClass.GetResourceString("elementSelectionDialog.Hijack_Elements"), true);  //$NON-NLS-1$
			if(getElementSelectionWasOpen())
				return;
			setElementSelectionWasOpen(true);
			frmElems.open();
			setElementSelectionWasOpen(false);
		}
		
		if (!cache.isEmpty())
		{	
			if (!beQuiet && (frmElems == null || !frmElems.okaySelected))
				return;

			// A fresh HijackCommand, with this service as receiver, runs on the chosen units; the
			// UI is refreshed only in ClearCase mode.
			HijackCommand hijackCMD=new HijackCommand(null, 200);
        		hijackCMD.setCommandReceiver(this);
        		hijackCMD.execute(cache);	
        		setElementSelectionWasOpen(false);
			if ( isClearCaseMode() )
				updateUI(cache.getAllUnits(), false);
		}
	}

	protected void onProjectOpenOrClose(IProject project)
	{
		ClearCasePlugin.logTrace("RSCMService.onProjectOpenOrClose(" + project.getName() + ") start", null); //$NON-NLS-1$ //$NON-NLS-2$

		// Each window's stored selection is converted again, since units of the opened or closed
		// project may now be included or dropped.
		for (Enumeration e = getListOfSelections().elements(); e.hasMoreElements();)
		{
			SelectionMapToCMUnits map = (SelectionMapToCMUnits) e.nextElement();
			IStructuredSelection selection = (IStructuredSelection) map.getStructuredSelection();

			if ((selection != null) && (!selection.isEmpty()))
			{
				map.setCache(convertSelectionToCMUnits(selection));	
			}
		}

		if (project.isOpen())
		{
			// An opened project is connected and then its status is produced; produce does nothing
			// when on-demand producing is on.
			connectProject(project);
			produce(convertToCMUnits(project), true, "onProjectOpenOrClose"); //$NON-NLS-1$
		}
		else
		{
			// Defer the UI update for the closed project
			ClearCasePlugin.getCurrentDisplay().asyncExec( 
				new Runnable()
				{
					public void run()
					{
						ClearCasePlugin.logTrace("RSCMService.onProjectOpenOrClose AsyncExec-START updateUI ", null); //$NON-NLS-1$
						// Deferred to the UI thread with an empty selection map, while the
						// project's visible-folder data is cleared at once.
						updateUI(new SelectionMapToCMUnits(), false);
						ClearCasePlugin.logTrace("RSCMService.onProjectOpenOrClose AsyncExec-END updateUI ", null); //$NON-NLS-1$
					}
				});

			CCVisibleFolder.clearVisibleProject(project);
		}

		
		ClearCasePlugin.logTrace("RSCMService.onProjectOpenOrClose(" + project.getName() + ") end", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void onResourceAdded(org.eclipse.core.resources.IResource resource)
	{
		
	     // Resources that are gone or have no location are ignored.
	     if (resource == null || ! resource.exists() || resource.getLocation() == null){
	     	return;
	     }
		CMUnit unit = new CMUnit(resource);
		
		// If the project's status is 2, the resource gets status 2 and is not queued. Otherwise it
		// gets 4 and joins the list that resourceChanged hands to the handler job.
		int status = getCMStatus(unit.getProject(), CMSTATUS_ON_RES_ADDED);
		if ( status != 2 )
		{
			unit.setProperty(CM_STATUS, new Integer(4));
			getListOfResourcesToBeAddedToSourceControl().addElement(unit);
		}
		else
			unit.setProperty(CM_STATUS, new Integer(2));
			
	    	ClearCasePlugin.logTraceOptional("RSCMService::OnResourceAdded: Resource " + resource.getLocation().toOSString() + " was added", 2, false, null); //$NON-NLS-1$ //$NON-NLS-2$
	}
	 
	public boolean shutDown(boolean workspaceClose)
	{
		boolean ret = true;
		// Outside both modes there is nothing to stop.
		if (!isClearCaseMode() && !isFilesystemMode())
			return true;

		ClearCasePlugin.logTrace("RSCMService.shutDown start ", null); //$NON-NLS-1$
		// Set first so the scan, produce and update loops stop at their next check.
		shuttingDown = true;
		
		// Unless the workspace itself is closing, hand every UI listener an empty selection
		if (! workspaceClose)
		{
			SelectionMapToCMUnits temp = new SelectionMapToCMUnits();
			temp.setSelection(null);
			for (int i = 0; i < getListOfUpdateUIListeners().size(); i++)
			{
				Object obj = getListOfUpdateUIListeners().elementAt(i);
				if (obj instanceof IUpdateUIListener)
				{
					IUpdateUIListener listener = (IUpdateUIListener) obj;
					listener.update(temp, true);
				} 
			} 
		}
		
		unregisterAllCMEventsListener();
		// Wait a limited time for the worker threads to finish
		int i = 0;
		// Waits in one-second steps while threads of the group are alive, and breaks once i passes
		// 30, so the wait lasts at most about 32 seconds.
		int maxWaitSeconds = 30;
		while (subThreads.activeCount() > 0) 
		{
			try
			{
				Thread.sleep(1000);
				if (i++ > maxWaitSeconds) break;
			} catch (InterruptedException ie)
			{
				break;
			}
		}
		// With threads still alive, the provider is not released and false is returned. Otherwise
		// cleanUp releases it and disposes the icons.
		if ( subThreads.activeCount() > 0 )
		{
			ClearCasePlugin.logWarning("Exiting with dependent threads still running after " + maxWaitSeconds + "seconds", null); //$NON-NLS-1$ //$NON-NLS-2$
			ret = false;
			produceRunning = false;
		} else
		{
			ClearCasePlugin.logTrace("Service threads shutdown within " + i + "seconds", null); //$NON-NLS-1$ //$NON-NLS-2$
			cleanUp();
			produceRunning = false;
		}
		ClearCasePlugin.logTrace("RSCMService.shutDown end", null); //$NON-NLS-1$
		return ret;
	}
	
	public void onShellClosing()
	{
		// Set before the mode check, so handler jobs see the workbench closing in any mode.
		workspaceShuttingDown = true;
		if (!isClearCaseMode() && !isFilesystemMode()) return;
		ClearCasePlugin.logTrace("RSCMService.onShellClosing start ", null); //$NON-NLS-1$
		shutDown(true);
		ClearCasePlugin.logTrace("RSCMService.onShellClosing end", null); //$NON-NLS-1$
	}
	
	public void onShellOpening(IProgressMonitor monitor)
	{		
		int totalworkdonehere = 500;
		if (!isClearCaseMode()) return;
		ClearCasePlugin.logTrace("RSCMService.onShellOpening start ", null); //$NON-NLS-1$

		UnitStatusCache cache = getAllWorkSpaceResources();
		
		// Spreads 500 work units over the elements. Example: 3 models give a step of 500/3 = 166,
		// so 498 units are reported in the loop.
		int totalsize = cache.size();
		Enumeration e = cache.elements();
		int workincrement = 500;
		double fractionincrement = 500.0;
		if (totalsize > 0)
		{
			workincrement = totalworkdonehere / totalsize;
			fractionincrement = ((double) totalworkdonehere) / totalsize;
		}
		// With more than 500 elements the integer step would be 0, so it is raised to 1 and
		// reported whenever the accumulated fraction rounds to at least 1.
		if (workincrement < 1) workincrement = 1;
		double fractioncount = 0.0d;
		while (e.hasMoreElements())
		{
			fractioncount += fractionincrement;
			UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) e.nextElement();
			if (monitor != null)
			{
				monitor.subTask(ResourceClass.GetResourceString("OnShellOpeningProgress.Connecting_Project", new String[] {model.getRootUnit().getProject().getName()})); //$NON-NLS-1$
				if (workincrement > 1 || Math.round(fractioncount) >= 1) 
				{
					monitor.worked(workincrement);
					fractioncount = 0.0d;
				}
			}
			// Each model's root unit is connected in turn.
			connectProject(model.getRootUnit());
		}
		// in case workincrement * totalsize isn't exactly equal to totalworkdonehere,
		// report the remaining work
		int finalwork = Math.min(totalworkdonehere, workincrement * totalsize);
		finalwork = totalworkdonehere - finalwork;
		if (finalwork > 0 && monitor != null)
		{
			monitor.worked(finalwork);
		}
		ClearCasePlugin.logTrace("RSCMService.onShellOpening end ", null); //$NON-NLS-1$
	}

	/**
	  *  Collects the checked-out elements of ClearCase-controlled projects and, depending
	  *  on the workspace-close preference, hands them to onDemand for check-in.
	  */
	 public void onWorkspaceSave()
	 {
		// Runs only in ClearCase mode, and only when some open project is mapped to this provider.
		if (!isClearCaseMode()) return;

		// Some projects are controlled by other SCMs
		boolean ccControledProj = false;
		Enumeration enumVar = getAllWorkSpaceProjects();
		while (enumVar.hasMoreElements())
		{
			IProject proj = (IProject) enumVar.nextElement();
			if (RepositoryProvider.getProvider(proj, ProviderBasePlugin.getTypeId()) != null)
			{
				ccControledProj = true;
			}
		} 
		if (!ccControledProj)
		{
			return;
		} 
		
		ClearCasePlugin.logTrace("RSCMService.onWorkspaceSave start ", null); //$NON-NLS-1$
		Integer result = (Integer)getPreference("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed", 4); //$NON-NLS-1$
		// A preference of 2, or a null preference, skips the check-in.
		if (result != null && result.intValue() != 2)
		{
			UnitStatusCache cache = getAllWorkSpaceResources();
			Vector listOfUnitsToCheckIn = new Vector();
			
			// With on-demand producing, the checked-out paths are asked from ClearCase for each
			// project folder. Otherwise each unit in the workspace is tested with
			// isCheckedOut(false).
			if (produceOnDemandEnabled())
			{
				Vector models = cache.getModelsBasedOnViewProperty(VIEW_TYPE);
				Vector modelPathnames = new Vector();
				UnitStatusCache.CMModel model = null;
				CMUnit unit = null;
				String projectFolder = null;
				HashMap sharedVobOIDs = new HashMap();
				Vector projectFolders = new Vector();
				Vector projectViews = new Vector();
				boolean shareSearch = false;
				String mvfsDrive = ClearCaseConnection.getDynamicViewsRoot();
				String errString = ResourceClass.GetResourceString("OnWorkspaceSave.VOBOID_Error");  //$NON-NLS-1$
				HashMap mvfsMap = null;
				Set mvfsKeySet = null;
	
				for (int i = 0 ; i < models.size() ; i++)
				{
					model = (UnitStatusCache.CMModel)models.elementAt(i);
					unit = (CMUnit)new CMUnit(model.getRootUnit());
					
					// projectFolders and projectViews are filled at the same index for each model.
					projectFolder = unit.getResource().getLocation().makeAbsolute().toOSString();  					
				    projectFolders.add(i, projectFolder);
					Object viewTag = unit.getProperty(VIEW_TAG);
					if (viewTag == null)
						viewTag = new String("Unknown");   //$NON-NLS-1$
				    projectViews.add(i, viewTag);
				}
				if (shareSearch)
				{
					// Build a list of project folders in which each view/VOB
					// combination appears only once.
				
					Vector vobOIDs = ClearCaseConnection.calGetVobOIDs(projectFolders);
					
					if (vobOIDs.size() != projectFolders.size())
					{
						shareSearch = false;
					}
					else
					{
						for(int i=0;i<projectFolders.size();i++)
						{
							String vobOID = (String)vobOIDs.elementAt(i);
							String viewTag = (String)projectViews.elementAt(i);
							String key = new String(viewTag + "+" + vobOID);  //$NON-NLS-1$
							if (vobOID.indexOf(errString) == -1)	// -1 means not found - ok
							{
								if (!sharedVobOIDs.containsKey(key))
								{
									String projectFolder2 = (String)projectFolders.elementAt(i);
									sharedVobOIDs.put(key, projectFolder2);
									modelPathnames.addElement(projectFolder2);
								}
							}
						}
					}
				}
	
				// If not sharing the search, then just use the list of all the project folders
				if (!shareSearch)
				{
					modelPathnames = projectFolders;
				}
				
				// Returns paths, and each one is turned back into a workspace resource.
				Vector pathsToCheckIn = ClearCaseConnection.calFindCheckouts(modelPathnames, shareSearch);
				for (int i = 0 ; i < pathsToCheckIn.size() ; i++)
				{
					String path = (String)pathsToCheckIn.elementAt(i);
					IResource resource = CMTypeConverter.getResourceFromPath(path);
					boolean found = false;
					if (resource != null && resource.exists())
					{
						unit = new CMUnit(resource);
						listOfUnitsToCheckIn.addElement(unit);
						found = true;
					}
					else
					{
						// A path under the dynamic views root that is not a workspace resource is
						// tried again on its mapped drive. With a map entry "X:\tag" to "Y:", the
						// path "X:\tag\src\a.c" becomes "Y:\src\a.c".
						if(mvfsDrive != null)
						{
							// if the path lies under the dynamic views root,
							// look it up in the dynamic drive map to find the path on its mapped drive
							if (path != null && path.length() > 1  && path.startsWith(mvfsDrive))
							{
								if(mvfsMap == null)
								{
									// Loaded once per call, the first time such a path appears.
									mvfsMap= ClearCaseConnection.getDynamicDriveMap();
									mvfsKeySet = mvfsMap.keySet();
								}
								Iterator mvfsKeyIterator = mvfsKeySet.iterator();
								while(mvfsKeyIterator.hasNext())
								{
									String mvfsKey = (String)mvfsKeyIterator.next();
									if(path.startsWith(mvfsKey + "\\"))  //$NON-NLS-1$
									{
										String driveLetter = (String)mvfsMap.get(mvfsKey);
										String newPath = driveLetter + path.substring(mvfsKey.length());
										resource = CMTypeConverter.getResourceFromPath(newPath);
										if(resource != null && resource.exists())
										{
											unit = new CMUnit(resource);
											listOfUnitsToCheckIn.addElement(unit);
											found = true;
											break;
										}
									}
								}
							}
						}
					}
					// Paths that match no resource are only traced.
					if (!found)
					{
						ClearCasePlugin.logTraceOptional("RSCMService.onWorkspaceSave: findCheckouts path " + path + " - resource doesn't exist", 2, false, null); //$NON-NLS-1$ //$NON-NLS-2$
						
					}
				}
			}
			else
			{
				Vector units = (Vector)cache.getAllUnits();
				for(int i = 0; i < units.size(); i++)
				{
					CMUnit unit = (CMUnit)units.elementAt(i);
					if((unit).isCheckedOut(false))
					{
						if(unit.getResource().exists())
							listOfUnitsToCheckIn.addElement(unit);
						else
						{
							String path = unit.getFullyQualifiedName();
							ClearCasePlugin.logTrace("RSCMService.onWorkspaceSave: path " + path + " - resource doesn't exist", null);							 //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			}
			// onDemand then checks the units in, by dialog or quietly, as the preference says.
			onDemand(listOfUnitsToCheckIn, "com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed", result); //$NON-NLS-1$
		}
		ClearCasePlugin.logTrace("RSCMService.onWorkspaceSave end", null); //$NON-NLS-1$
	}

	 public void pageActivated(IWorkbenchPage page)
	 {
		// Records the Resource Navigator and the Package Explorer if the page shows them;
		// registerViewPart ignores nulls and duplicates.
		IViewPart navigator = page.findView("org.eclipse.ui.views.ResourceNavigator"); //$NON-NLS-1$
		IViewPart packageExplorer = page.findView("org.eclipse.jdt.ui.PackageExplorer"); //$NON-NLS-1$
	
		registerViewPart(navigator);
		registerViewPart(packageExplorer);
	}
	public void pageClosed(IWorkbenchPage page)
	{		
		IViewPart navigator = page.findView("org.eclipse.ui.views.ResourceNavigator"); //$NON-NLS-1$
		IViewPart packageExplorer = page.findView("org.eclipse.jdt.ui.PackageExplorer"); //$NON-NLS-1$
	
		unregisterViewPart(navigator);
		unregisterViewPart(packageExplorer);
	}
	public void pageOpened(IWorkbenchPage page)
	{
		registerPage(page);
	}

	
	public void partActivated(IWorkbenchPart part)
	{
		// Only editors update the stored selection; views are ignored here.
		if (part instanceof IEditorPart) // Could be view or editor
		{
			editorActivated((IEditorPart) part);
		}
		return;
	}
	public void partBroughtToTop(IWorkbenchPart part)
	{
	}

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
        // The view counts as dynamic when VIEW_TYPE says "DYNAMIC" in any case, or, when that
        // property is missing, when the project lies on MVFS.
        String dynaviewprop = (String)projectUnit.getProperty(VIEW_TYPE);
        boolean isDynamicView = false;
        if (dynaviewprop == null) {
            // The view property doesn't exist, so check for MVFS
            isDynamicView = checkForMVFS(projectUnit.getProject());
        } else {
            isDynamicView = dynaviewprop.equalsIgnoreCase("DYNAMIC");
        }

        // Returns false only when CTE or CCRC is installed at version 8 or later, the
        // DynamicViewsInCTEOnly preference is on and the view is dynamic. isCTEOrCCRCInstalled is
        // tested first, which cteInstallIsEightOrGreater needs.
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

        // Nothing is queried in filesystem mode or during shutdown.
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
                    // Units with no status property go through reprocessHash, so each is re-queued
                    // on alternate encounters.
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

        // The UI is updated only after a successful query, and only while not shutting down.
        if (getCmOperations().queryStatus(cache) && !isShuttingDown()) {

            updateUI(filteredUnits, false);
            result = true;
        }

        return result;
    }

    private boolean produceOnDemandEnabled() {
        Boolean result = (Boolean) getPreference("com.bravoria.resourcemanagement.cmui.ProduceOnDemand", 1);

        // Unboxed directly; getPreference returns null when there is no store.
        return result.booleanValue();
    }

    private void trace(int level, String methodName, String message) {    	
        String outMsg =
            new String("RSCMService."+methodName+":"+message);

        // Level 0 goes to logTrace; other levels become optional traces at that level.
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

        // With on-demand producing on, this does nothing, and the produce thread is used instead.
        if (produceOnDemandEnabled()) {
            trace(0, "produce", "(DISABLED)"+comment);
            return;
        }

        final Vector cmUnits = units;
        final boolean updateProjectFlag = updateProjects;
        final String finalComment = comment;
        // A system Job with LONG priority. The worker thread takes the Job's name while it runs
        // and gets its old name back afterwards.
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

            // A recursive query is used for project open, shell opening, view update comments, or
            // more than 14 units. So 15 units from updateStatus are queried recursively, while 14
            // go through queryStatus.
            if (comment.equals("onShellOpening")
                || comment.equals("onProjectOpenOrClose")
                || comment.indexOf("clearviewupdate") != -1
                || cache.sizeUnits() > 14) {

                getCmOperations().queryRecursiveStatus(cache);

            } else {

                getCmOperations().queryStatus(cache);
            }

            // No UI update happens once shutdown has begun.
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

            // Any Throwable is logged, so the Job thread ends normally.
            ClearCasePlugin.logError("RSCMService::produce:Error occured", e);
        }
    }

    public void produceOnDemand(CMUnit unit, String updateMode, String comment) {
        Vector dirUnits = new Vector();
        dirUnits.add(unit);

        produceOnDemand(dirUnits, updateMode, comment);
    }

    public void produceOnDemand(Vector units, String updateMode, String comment) {

        // Queuing is ignored when on-demand producing is off.
        if (!produceOnDemandEnabled()) {
            trace(0, "produceOnDemand", "(DISABLED)"+comment);
            return;
        }

        int produceCount = 0;

        synchronized (produceLock) {
            // Modes are compared by reference. Any other string queues nothing but still tries to
            // start the thread.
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
            // Called while holding produceLock, which the thread's exit check also takes, so units
            // queued here are picked up either by the running thread or by a new one.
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
                // Each pass takes a snapshot of all three queues, then handles units, directories
                // and trees in that order. Units queued meanwhile wait for the next pass.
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

                        // The empty check and the clearing of produceRunning happen under the
                        // lock, so a later produceOnDemand sees produceRunning false and starts a
                        // new thread.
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
 
                            // The directory is marked as no longer stale before its members are
                            // handled.
                            CCVisibleFolder.setStale(dirUnit.getResource(),false);

                            int dirStatus = dirUnit.getCMStatus();
                            // The members of a status-16 directory are set without a query and
                            // shown at once. The members of every other directory are collected
                            // and queried together below.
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
                            // Trees run one after another on this thread, each walked down to its
                            // deepest folder.
                            produceTree(unit,unit.getProject(), false, false);
                        }
                    }
                }
            }
        };


        // The field is read outside the lock, and the start decision is made inside it.
        Thread thread = produceThread;

        // Startup a new thread if necessary
        synchronized (produceLock)
        {
            // Starts a thread only in ClearCase mode and when none is running. produceRunning is
            // set before start so the new loop enters its first pass.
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
        // A directory status of 4 is read again from its session property before deciding.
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

            // Members of a status-16 directory get 16, members of a visible directory are queried,
            // and members of a hidden one are reset to 4. Folders are also collected for
            // recursion.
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

        // The directory unit itself is queried only when it is the project root. Example: a
        // visible project P with a file f and a folder d queries [f, d, P] and then recurses into
        // d.
        if (!getStatusList.contains(dirUnit)
            && ((IResource)dirUnit.getProjectAsCMUnit().getResource()).equals(dirUnit.getResource())
            )
            getStatusList.add(dirUnit);

        // 2) Produce all status requested; this will fetch visible members
        // and the folder unit itself
        queryStatusVector(getStatusList, "produceTrees");
        // This level is queried before any child, and shutdown stops the walk between folders.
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
        
        // Each registered window's active page is checked; getEditor(true) restores an editor that
        // has not been created yet.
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
	                    // Only a clean editor of the same file is re-initialized with its own site
	                    // and input; dirty editors keep their unsaved text.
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
        // Only units of unknown status remain. They are queried on the calling thread, not in a
        // Job.
        CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.NotUnknownStatus,
                                CMUnitUtil.FilterType.ALL, true, true);

        if (!cache.isEmpty())
            produceImmediate(cache.getAllUnits(),false,"refreshUnknownStatus");
    }

    public void registerCMEventsListener(ICMEventsListener listener, int eventMask) throws Exception
    {
        CMEventsListenerData newData = new CMEventsListenerData(listener, eventMask);

        // A duplicate, as judged by CMEventsListenerData.equals, is logged and raised as an
        // Exception rather than added.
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
        // Adds this service as a selection listener on the page, then records the two known views.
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
                // A closed window leaves the list. Activation and deactivation rerun registration
                // so that newly opened windows are picked up, while registerWindow skips known
                // ones.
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
        // Each listener is held once.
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
        // A known window is skipped, so each window gets one shell listener and its pages are
        // registered once here.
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
        // This local array shadows the windows field; registerWindow fills the field.
        IWorkbenchWindow[] windows = ClearCasePlugin.getWorkbenchWindows();

        if (windows == null || windows.length == 0)
            return;

        for (int i = 0; i < windows.length; i++)
            registerWindow(windows[i]);
    } 

    public void resourceChanged(IResourceChangeEvent event) {
		IResource resource = event.getResource();
		String resName = "null";
        if (resource != null) {
            resName = resource.getLocation().toOSString();
        }

        // POST_CHANGE events are ignored while a project set import runs.
        if (ClearCaseProjectSetSerializer.is_psfimport_under_way && (event.getType() == IResourceChangeEvent.POST_CHANGE)) return;

        // Cleared for every event type, so units from an earlier event are not handed on twice.
        getListOfResourcesToBeAddedToSourceControl().clear();
        switch (event.getType()) {
        case IResourceChangeEvent.POST_CHANGE :
            ClearCasePlugin.logTrace("RSCMService.resourceChanged event POST_CHANGE " + resName, null);

            try {
                // markAdds is true only for this walk, and only outside ClearCase mode.
                markAdds = !isClearCaseMode();
                event.getDelta().accept(this);
                markAdds = false;
            } catch (CoreException e) {
                ClearCasePlugin.logError(e.getMessage(), e);
            }
            if (isClearCaseMode() && !isShuttingDown()) {
                // A new job is built for each event and scheduled only when units were queued.
                ResourceChangedHandlerJob rchJob = new ResourceChangedHandlerJob(0, "Adding To Source Job");
                rchJob.setRule(new JobLinearizerSchedulingRule());
                Vector nfUnitsForRefresh   = null;
                int listSize = getListOfResourcesToBeAddedToSourceControl().size();

                // With on-demand producing, 60 new units exceed the threshold of 50 and get only a
                // status refresh, while 40 units get both the refresh and the add prompt.
                if (produceOnDemandEnabled() && listSize > handleOnDemandThreshold) {
                    trace(1, "resourceChanged", "handleOnDemandAdd resourceList size (" + listSize + ") exceeds threshold (" + handleOnDemandThreshold + ") - ignoring");
                    Vector unitsForRefresh = (Vector)getListOfResourcesToBeAddedToSourceControl().clone();
                    if (unitsForRefresh.size() > 0) {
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
            // For these events the resource is the project about to close or be deleted; it is
            // disconnected and its settings are forgotten.
            if (resource instanceof IProject) {
                ClearCasePlugin.logTrace("RSCMService.resourceChanged event PRE_DELETE/CLOSE project " + resName, null);
                IProject project = (IProject) resource;
                disconnectProject(project);
                getListOfProjectSettings().remove(project);
            }
            break;
        case IResourceChangeEvent.POST_BUILD :
            // After a build, each open project among the delta's direct children is connected
            // again in ClearCase mode.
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
 		// True only when CTE or CCRC is installed, the DynamicViewsInCTEOnly preference is on, and
 		// the project is shared through the CTE provider.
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
        /**
         * Collects vectors of units. run merges them, queries their status, and on the UI thread
         * hands the new units to handleOnDemandAdd unless the add preference is 2.
         */
        private Vector refreshUnits  = new Vector();
        private Vector onDemandUnits  = new Vector();
        private ArrayList vecListUnk  = new ArrayList();
        private ArrayList vecListOnd = new ArrayList();
        /**
         * Used only in the worker thread's name.
         */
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
            // Synchronized because callers can add while the job is running.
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
            // Nonexistent and invalid units are removed; with none left, the method reports
            // success without a query.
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
            // The worker thread carries a descriptive name while running and gets its own name
            // back at the end.
            Thread thisThread    = getThread();
            String currentName   = thisThread.getName();

            thisThread.setName("RSCMService.handleOnDemandAddJob #" + instance + " -- " + count);
            // The counts are taken once, so vectors added later are not merged in this run.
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

            // A failed query stops the job only when the workbench is closing; otherwise the add
            // step still runs.
            boolean rval = doStatusInRealTime(refreshUnits);
            if (rval == false) {
                if (isWorkspaceShuttingDown()) { return Status.CANCEL_STATUS; }
            }
            
    		if(!isShuttingDown() && !isWorkspaceShuttingDown()) {
    		    IWorkbench wkb = PlatformUI.getWorkbench();
    		    Display dsp = null;
    		    if (wkb != null) { dsp = wkb.getDisplay(); }
    		    // syncExec blocks the job until the add step, dialog included, finishes on the UI
    		    // thread.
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

            // The merged lists are emptied, and the counter is raised for the next run's thread
            // name.
            onDemandUnits.clear();
            refreshUnits.clear();
            count++;
            return Status.OK_STATUS;
        } 
        
        public boolean shouldRun() {
                // The preference is read at each scheduling check. A value of 2 sets dontaddtosrc
                // so run skips the add step, and the job runs only when some units are queued.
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
       		 // Files count as visible by their own entry and folders by their parent's entry;
       		 // projects and other types are left out.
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
        // Only the mode and the version change; startClearCaseMode runs initialize.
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
        // The path is turned into a workspace resource first.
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
        // Interactive mode runs the add command found by its localized label and returns OK once
        // execute returns, or an ERROR status with code 4 when that command is missing. Silent
        // mode hands the resources to CMSilentCommandLogic.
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

        // A null selection or window changes nothing.
        if (newCurrentSelection != null && window != null) {
            map = (SelectionMapToCMUnits)getListOfSelections().get(window);

            // The cache is rebuilt only when the selection differs from the stored one.
            if (map == null || !newCurrentSelection.equals(map.getStructuredSelection())) {
                UnitStatusCache cache = convertSelectionToCMUnits(newCurrentSelection);
                map = new SelectionMapToCMUnits(newCurrentSelection, newCurrentSelection, cache);
                getListOfSelections().put(window, map);
            }

            // In filesystem mode the selection is stored, but no action delegate is updated.
            if (!isClearCaseMode()) return; 
            
            for (int i = 0; i < getListOfUpdateUIListeners().size(); i++) {
                IUpdateUIListener listener = (IUpdateUIListener)getListOfUpdateUIListeners().elementAt(i);
                if (listener instanceof ClearCaseActionDelegate) {
                    ClearCaseActionDelegate action = (ClearCaseActionDelegate)listener;
                    // Only delegates of the same window, compared by identity, get the new
                    // selection.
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
        /**
         * Reacts only in ClearCase mode, and only to an Observable whose class name ends in
         * "CcRefreshStatusHandler".
         */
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
                // The resource goes through the filtered conversion, and the first unit decides
                // whether anything changed.
                Vector components = RSCMService.getInstance().convertToCMUnits(new IResource[] { res });
                CMUnit cmu = (CMUnit)components.get(0);
                if(cmu != null && cmu.hasStatusChanged()) {
                	UnitStatusCache   cache      = new UnitStatusCache();
	                cache.addUnits(components);
	    			SelectionMapToCMUnits smtcmu = new SelectionMapToCMUnits(cache.getAllUnitsAsStructuredSelection(), cache.getAllUnitsAsStructuredSelection(), cache);
	                Vector updateListeners = getListOfUpdateUIListeners();
	                IUpdateUIListener lastOne = null;
	                // Every other listener is updated first and the RSCMService listener last, so
	                // views are notified before this service's refresh work runs.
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

    /**
     * Method setProjectSettings.
     * @param project
     * @return boolean :- true - if it sets the project setting
     *                    false - does not set the project setting
     */
    public boolean setProjectSettings(IProject project)  
    {       
      
        CMUnit unit = new CMUnit(project);
        // Each project gets its own clone of the template settings.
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
        // View properties are split on commas and spaces: "v1,DYNAMIC,t1" sets VIEW_TAG to v1,
        // VIEW_TYPE to DYNAMIC and VOB_TYPE to t1. Further tokens are ignored.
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
            // Unless all three properties are "none", the VOB OID is looked up with a "vob:"
            // prefix on the project path and stored when non-empty.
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
            // A dynamic-view project with any provider returns false when CTE or CCRC is installed
            // and the preference is on. If its provider is this adapter's nature, it is first
            // remapped to the CTE provider.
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
             
            // Without a valid view, the project is unmapped when its provider ID matches
            // ProviderBasePlugin.getTypeId(), and false is returned. If unmapping throws
            // TeamException, the code goes on to store the settings and returns true.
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

            // The provider info is filled from the project and the user.name property, then stored
            // under the project resource.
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
        // The separator is loaded on first use and kept.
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
            // ClearCase mode is set before initialize, so the mode checks inside it and in
            // onShellOpening pass.
            setClearCaseMode(clearCaseVersion);
              
            initialize(); 
             
            onShellOpening(monitor);
            // After connecting, either the produce thread starts or a produce Job is scheduled for
            // each open project.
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
            // Any failure returns the service to filesystem mode and gives false.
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
        // Only the first entry whose listener equals the argument is removed.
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
        // Combines the rule that the workspace factory gives for creating each unit's resource; an
        // empty list gives null.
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
        /**
         * A workspace operation run under the rule from createRule. An Enumeration of models
         * refreshes each project fully, and a Vector of units refreshes each unit from disk; both
         * stop on cancel or shutdown.
         */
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
                // The model's root unit is cast to IProject before its full refresh.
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
    
    
    /**
     * The same two refresh modes as WMORunnable, as a plain IWorkspaceRunnable without a rule of
     * its own.
     */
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
    /**
     * Update UI:  Causes the tree to update, so that proper labels are displayed.
     * @param SelectionMapToCMUnits map:   The selection mapping
     * @param boolean justProjects: Whether or not Only the projects need update.
     */
    public void update(SelectionMapToCMUnits map, boolean justProjects)  
    {                
        ClearCasePlugin.logTrace("RSCMService.update(map,justProjects= "+justProjects+") starting", null);
        String threadName = Thread.currentThread().getName();
        // list2 is the copy walked by the inline loop, while list goes to notifyStatusChange at
        // the end.
        Vector list = map.getCache().getAllUnits();
        Vector list2 = (Vector)list.clone();
        WorkspaceModifyOperation wmoRunnable = null;
        IWorkspaceRunnable iwsRunnable = null;
        // One combined rule covers every unit in the map.
        ISchedulingRule sRule = createRule(list);
                 
        // justProjects selects the project-level refresh for the progress-service path; the inline
        // loop refreshes list2 either way.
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
                    // Any SWTException, for example from a disposed display, counts as not being
                    // on the UI thread.
                    try{
                        Display display = PlatformUI.getWorkbench().getDisplay();
                        Thread dthread = display.getThread();
                        Thread cthread = Thread.currentThread();
                        if (cthread == dthread)
                            isUIThread = true;
                    }catch(SWTException swtEx){
                        isUIThread = false;
                    }
                    // Only a command-driven update on the UI thread uses the progress service,
                    // forked and cancelable. Every other call refreshes inline on the current
                    // thread.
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
                              // Only resources out of sync with the file system are refreshed, and
                              // each refresh's time in seconds is traced.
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
      // During shutdown, neither the property sheets nor the status listeners are notified.
      if (isShuttingDown())
        {
            return;
        }
           

      Display dsp = ClearCasePlugin.getCurrentDisplay();
      // Property sheet pages are refreshed later on the UI thread. A disposed display skips that
      // step, but the status notification below still runs.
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
            
                // CMOperations is told about the status change of every unit in the map.
                getCmOperations().notifyStatusChange(list);
            
            }

    public void updateStatus(UnitStatusCache models, String updateMode) {
        ClearCasePlugin.logTrace("RSCMService.updateStatus: " + updateMode, null);
        Vector units = new Vector();
        boolean updateProjects = false;
        // UPDATE_ALL and UPDATE_PARENTS are compared by reference; any other mode queues just the
        // given units.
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
                // Seeding the table with the units stops them from being added again as parents.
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
                // The final list goes to the produce thread or to a produce Job, depending on the
                // preference.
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
        // Clearing the flag makes update use its inline refresh.
        updateFromCommand = false;
        ClearCasePlugin.logTrace("RSCMService.updateUI(map,justProjects="+justProjects+")", null);
        // A map missing its selection, structured selection or cache is ignored.
        if (map == null || map.getSelection() == null 
                        || map.getStructuredSelection() == null 
                        || map.getCache() == null)
                        return;
            
        Vector updateListeners = getListOfUpdateUIListeners();
        for(int i=0; i < updateListeners.size(); i++)  
        { 
            // Shutdown is checked before each listener, so a shutdown that starts midway skips the
            // rest.
            if (isShuttingDown())
            {
                return;
            }
        ((IUpdateUIListener) updateListeners.elementAt(i)).update(map, justProjects);
            }
        trace(1, "updateUI(map,justProjects)", "finished");

        }
    public void updateUIFromCommand(SelectionMapToCMUnits map, boolean justProjects)
    {
        // Setting the flag lets update run its refresh through the progress service when on the UI
        // thread.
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
        // The units are wrapped into a cache, and its units also form both selections of the map.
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
                // For an added project, a CTE-managed one returns false so its members are not
                // visited. In ClearCase mode an open one is connected, and markAdds is cleared for
                // the rest of this walk.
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
            // NEEDS_ADD is read only for accessible local resources in open projects, and a
            // CTE-managed project forces "NO".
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
            // "NO" keeps the resource out and clears the property, so a later add of the same
            // resource is handled normally.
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
            // The filtered conversion drops resources that are not local or are phantoms.
            list = convertToCMUnits(array);
            
            for (int i=0;i<list.size();i++)
            {
                CMUnit unit = (CMUnit)list.elementAt(i);
                // In ClearCase mode, onResourceAdded sets the status and queues the unit. Outside
                // it, with markAdds on, the unit is only tagged with CM_DISCONNECTED_ADD.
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
        // CHANGED deltas matter only in ClearCase mode.
        case IResourceDelta.CHANGED:
            
            // we really only want to bother with CHANGED deltas if we are in clearcase mode
            if (isClearCaseMode() == false)
                break;
            
            // Do we have a project being opened or Closed?
            if (((delta.getFlags() & IResourceDelta.OPEN) != 0) && (resource instanceof IProject))
            {
                // The OPEN flag on a project means it was opened or closed.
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
        // Returning true lets the walk go on into the children.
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
        
        // Checks LC_CTYPE, LC_ALL and LANG in that order. The first value holding "utf8" or
        // "gb18030" shows one dialog and ends the loop. The search is case-sensitive, so
        // "en_US.UTF-8" does not match while "en_US.utf8" does.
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

            // The dialog is shown right away when the current display has an active shell.
            // Otherwise it is deferred to the plugin's display, falling back to the default
            // display and then to a new Shell.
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
        // True only when the registry reports exactly "MVFS" for the project's folder; a missing
        // location or any Throwable gives false.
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
        // False for a null or closed project, or while the workspace closes.
        if ( project == null || isWorkspaceShuttingDown() ||
             (project != null && !project.isOpen()) )
             return false;
        
        // Check for the Robot provider
        RepositoryProvider providerRobot = RepositoryProvider.getProvider(project, "com.bravoria.test.ft.wswplugin.CCRepositoryProviderID");
        // A project owned by the Robot provider is left alone.
        if (providerRobot != null) return false;
        
        // With CTE at version 8 or later, a project on MVFS that is mapped to the CTE provider is
        // left to it when the preference is on.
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
        
        // A project already mapped to this provider gives true.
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
                // In ClearCase mode, a CAL status other than -1 lets this provider map the
                // project; outside it, an offline snapshot view root does.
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
                // Otherwise, a project on MVFS enables the activity once, saves the capability
                // flag as false and checks the locale variables.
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
                    // Mapping happens only for an open project that useSCMAdapter accepts; any
                    // other project gives false.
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
                // In ClearCase mode the new mapping is connected at once, and a CAL status of 2
                // also runs updateProjectResources with adding and reset on.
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
        // With resetStatus, every unit is set to 4 before the UI step.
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
                    // On the UI thread the add step runs first and synchronously. Then units still
                    // at 4 are set to 16 when resetStatus is on, and are shown.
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
        // The connect command is found by its localized label and run with an empty cache.
        ConnectToClearCaseCommand command = (ConnectToClearCaseCommand)getCommand(ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN"));
        if (command != null)
        {
            command.setIsConnectionSilent(isSilent);
            command.execute(new UnitStatusCache());
        }
        // CC Refresh
        if(!ccWasConnected){
          // Each call flips the flag, so calls alternate between adding and removing the refresh
          // listener.
          ccWasConnected = true;
        } else {
          ccWasConnected = false;
        }

        if(ccrsl == null) {
          ccrsl = new CcStatusListener();
        }
        // Uses the product version from initialize, or asks for it; the refresh listener is used
        // only when the product is "CC" in any case.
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
        // Reflection is used because the refresh bundle is optional; without the bundle nothing
        // happens.
        ccRefreshBundle = Platform.getBundle("com.ibm.rational.clearcase.ccrefresh");
        if (ccRefreshBundle != null){
          ClearCasePlugin.logTrace("RSCMService.addCcRefreshListenerToHandler: Starting CcRefreshBundle!", null);
          rfshClazz = ccRefreshBundle.loadClass(refreshStatusHandlerClass);
          // methodString records which lookup was under way, so a NoSuchMethodException log names
          // it.
          methodString = methodStringBase + "RefreshStatusHandler.getinstance().";
          giMethod = rfshClazz.getMethod("getInstance");
          methodString = methodStringBase + "RefreshStatusHandler.addStatusListener(Observer obs).";
          aslMethod = rfshClazz.getMethod("addStatusListener", new Class[]{Observer.class});
          methodString = methodStringBase + "RefreshStatusHandler.removeStatusListener(Observer obs).";
          rslMethod = rfshClazz.getMethod("removeStatusListener", new Class[]{Observer.class});
          // getInstance is invoked as a static method with a null target, and the same ccrsl
          // instance is added or removed.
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

      // Returns when no refresh bundle has been found yet.
      if (ccRefreshBundle == null) return;

      try
      {
        rfshClazz = ccRefreshBundle.loadClass(refreshMonitorClass);
        // getCcRefreshMonitor is invoked as a static method. Its result supplies
        // getCcRefreshProvider, whose resetMonitors(IResource) is then called with the project.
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
