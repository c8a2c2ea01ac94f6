/*
 * Eclipse plug-in activator that, on start, obtains the CM service singleton, registers itself as
 * a workspace save participant and instantiates task providers contributed to its own extension
 * point. On early startup it runs a provider check on each workspace project, then, if the install
 * directory is found on disk and auto-connect is enabled, queues a connection on the UI thread.
 * Static helpers give other code workbench access, logging, ignore-pattern tests, icons and editor
 * saving or reverting; most dereference the singleton or the service, so they need construction
 * and start to have run first. Another group finds dirty saveables without an editor whose
 * resources overlap a given set, so they can be saved before an operation.
 */
package com.bravoria.clearcase;

import com.ibm.rational.clearcase.extensions.IJazzTaskProvider;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.ICMInternalConstants;
import com.bravoria.resourcemanagement.cmframework.RSRegistryLookUp;
import com.bravoria.resourcemanagement.cmscc.SccClearCaseImplementor;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmui.ClearCaseConsole;
import com.bravoria.resourcemanagement.cmui.StartCommandDelegate;
import com.bravoria.resourcemanagement.cmutil.CCActivityListener;
import com.bravoria.resourcemanagement.cmutil.StringMatcher;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ISaveContext;
import org.eclipse.core.resources.ISaveParticipant;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.IIgnoreInfo;
import org.eclipse.team.core.Team;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISaveablesLifecycleListener;
import org.eclipse.ui.ISaveablesSource;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.SaveablesList;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ITextEditor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class ClearCasePlugin extends AbstractUIPlugin implements IStartup,
		ISaveParticipant {
	/**
	 * Set only by the first instance constructed; later instances leave it unchanged, and the
	 * static helpers all go through it.
	 */
	private static ClearCasePlugin plugin = null;

	/**
	 * Null until start assigns RSCMService.getInstance(); the casts to RSCMService in
	 * prepareToSave and stop rely on that assignment.
	 */
	private static RSCMService cmService = null;
	private static final String OPTION_TRACE_LEVEL = "com.bravoria.clearcase/debug/traceLevel";
	/**
	 * Evaluated once at class load; selects the registry lookup or the environment-variable lookup
	 * in isCCInstalled.
	 */
	private static boolean IsWindows = (System.getProperty("os.name").toLowerCase().startsWith("win"));
	/**
	 * Default of 2 can be replaced by the debug option read in the constructor; logTraceOptional
	 * logs only messages whose level is at most this value.
	 */
	public static int traceLevel = 2;
	public static boolean traceStack = false;
	/**
	 * Filled eagerly in start and lazily by getCurrentDisplay, so callers reach the same display
	 * either way.
	 */
	private static Display currentDisplay = null;
	/**
	 * Null until start creates and fills it from the taskProviders extension point.
	 */
	private List<IJazzTaskProvider> m_taskProviders = null;

	public final static String CM_PLUGIN_ID = "com.bravoria.clearcase";
	public final static String CM_FEATURE_STATUS = "featureStatus";
	public final static String CM_IGNORE_PATTERN = "pattern";
	public final static String CM_IGNORE_EXTENSION_POINT = "org.eclipse.ui.resourceFilters";
	
	static boolean isRSAName = false;
	static boolean isRSAID   = false;
	/**
	 * The reluctant wildcard lets any characters sit between the two literal parts, and find()
	 * accepts a match anywhere in the product name.
	 */
	static Pattern rsaNamePattern = Pattern.compile("Rational.*? Software Architect");
	static Matcher rsaNameMatcher = rsaNamePattern.matcher(Platform.getProduct().getName());
	static { 
		String id = Platform.getProduct().getId();
		isRSAName = rsaNameMatcher.find();
		isRSAID   = id.toLowerCase().startsWith("com.ibm.rational.rsa");
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric trace option, which would
	 * abort construction. The trace level is logged only when the plug-in runs in debug mode.
	 */
	public ClearCasePlugin() {
		super();
		if (getPlugin() == null)
			plugin = this;
		String traceLevelStr = Platform.getDebugOption(OPTION_TRACE_LEVEL);
		if (traceLevelStr != null) {
			traceLevel = Integer.parseInt(traceLevelStr);
		}

		if (getPlugin().isDebugging()) {
			logInfo("traceLevel = " + traceLevel + "(option=" + traceLevelStr
					+ ")", null);
		}
	}

	public void doneSaving(ISaveContext context) {
	}

	/**
	 * Requires an active workbench window; the workbench reports one only to callers on the UI
	 * thread.
	 */
	public static Shell getActiveShell() {
		return getActiveWorkbenchWindow().getShell();
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return getPlugin().getWorkbench().getActiveWorkbenchWindow();
	}

	public static Bundle getPluginBundle()
	{ return getPlugin().getBundle();
	}

	public static String getUniqueID() {
		return getPlugin().getBundle().getSymbolicName();
	}

	/**
	 * Projects are checked before the activity listener is added and before any connection
	 * attempt, so provider state is settled first.
	 */
	public void earlyStartup() {
		if (cmService != null) {
			Enumeration enumVar = cmService.getAllWorkSpaceProjects();
			while (enumVar.hasMoreElements()) {
				IProject project = (IProject) enumVar.nextElement();
				cmService.providerCheck(project);
			}
		}

		IWorkbenchActivitySupport actSupport = PlatformUI.getWorkbench()
				.getActivitySupport();
		IActivity act = actSupport.getActivityManager().getActivity(
				CM_PLUGIN_ID);
		act.addActivityListener(new CCActivityListener());

		// The result is cast to Boolean, so the preference reached with argument 1 must hold a
		// boolean value.
		Boolean enabled = (Boolean) cmService.getPreference(
				"com.bravoria.resourcemanagement.cmui.AutoConnectClearCase", 1);
		// isCCInstalled runs on the calling thread and may wait up to two seconds per file check
		// before the connection is queued.
		if (isCCInstalled() && enabled.booleanValue()) {

			// asyncExec returns at once; the connection and then the delegate action update run
			// later on the UI thread, in that order, so the action sees the new connection state.
			getCurrentDisplay().asyncExec(new Runnable() {
				public void run() {
					logTrace("ClearCasePlugin.earlyStartup AsyncExec-START connectToClearCase ", null);
					cmService.connectToClearCase(false);
					StartCommandDelegate.updateDelegateAction();
					logTrace("ClearCasePlugin.earlyStartup AsyncExec-END connectToClearCase ", null);
				}
			});
		}
	}

	/**
	 * Only the first featureStatus element contributed under this plug-in's id is consulted;
	 * returns null when there are none or the attribute is absent.
	 */
	public static String getCMAttribute(String attributeName) {
		IConfigurationElement[] configs = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(CM_PLUGIN_ID, CM_FEATURE_STATUS);
		if (configs.length == 0) {
			return null;
		}
		return configs[0].getAttribute(attributeName);
	}

	public static ICMService getCMService() {
		return cmService;
	}

	/**
	 * Display.getDefault returns the default display, creating one when none exists, and the
	 * result is cached for later calls.
	 */
	public static Display getCurrentDisplay() {
		if (currentDisplay == null) {
			currentDisplay = Display.getDefault();
		}
		return currentDisplay;
	}

	/**
	 * Resolves the name under the bundle's icons folder, e.g. "x.gif" becomes "<bundle
	 * root>/icons/x.gif"; returns null before the plug-in is constructed or when the URL is
	 * malformed.
	 */
	public static ImageDescriptor getImageDescriptor(String strImage) {
		if ((getPlugin() == null) || (getPluginBundle() == null))
			return null;

		URL path = getPluginBundle().getEntry("/");
		URL urlFullPathString = null;
		try {
			urlFullPathString = new URL(path, "icons/" + strImage);
			return ImageDescriptor.createFromURL(urlFullPathString);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Returns the plug-in's install location.
	 * 
	 * @return Path
	 */
	public static Path getInstallLocation() {
		String installLocation = null;

		try {
			URL url = getPlugin().getBundle().getEntry("/");
			String path = Platform.resolve(url).getFile();
			// Locations are returned with '/' on all platforms
			// Convert to '\'s on windows.
			path = new Path(path).toOSString();
			// Ensures a trailing separator, e.g. "/opt/p" becomes "/opt/p/", while "/opt/p/" is
			// kept as it is.
			if (path.endsWith(File.separator))
				installLocation = path;
			else
				installLocation = path + File.separator;
			return new Path(installLocation);
		} catch (Exception e) {
			// Our current interfaces require that we
			// don't throw an exception.
			return null;
		}
	}

	/**
	 * Casts the active window to ApplicationWindow, so the workbench window implementation must
	 * extend that class or a ClassCastException is thrown.
	 */
	public static MenuManager getMenuManager() {
		ApplicationWindow appWindow = (ApplicationWindow) getActiveWorkbenchWindow();
		return appWindow.getMenuBarManager();
	}

	public static ClearCasePlugin getPlugin() {
		return plugin;
	}

	/**
	 * Same cast and active-window requirement as getMenuManager.
	 */
	public static ToolBarManager getToolBarManager() {
		ApplicationWindow appWindow = (ApplicationWindow) getActiveWorkbenchWindow();
		return appWindow.getToolBarManager();
	}

	public static IWorkbenchWindow[] getWorkbenchWindows() {
		return getPlugin().getWorkbench().getWorkbenchWindows();
	}

	protected void initializeDefaultPreferences(IPreferenceStore store) {
		store
				.setDefault(
						"com.bravoria.resourcemanagement.cmui.DoNotShowVersionMsg",
						false);
		store
				.setDefault(
						("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreSaved"),
						0);
		store
				.setDefault(
						("com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded"),
						0);
		store
				.setDefault(
						("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed"),
						0);
		store
				.setDefault(
						("com.bravoria.resourcemanagement.cmui.SaveAllEditors"),
						0);
		store
				.setDefault(
						("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEditedNoPrompt"),
						0);
		store
				.setDefault(
						("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEdited"),
						0);
		// The default ignore list is a comma-separated set of pattern:flag pairs.
		store
				.setDefault(
						"com.bravoria.resourcemanagement.cmui.IgnoreResources",
						"*.class:true,*.contrib*:true,*.keep*:true,*.merge*:true,*.mkelem*:true,*.obj:true,*.wdx:true,*.idx:true,.ratl_comp_root*:true,EJS*.java:true,_*.java:true");
		
		store.setDefault("com.bravoria.resourcemanagement.cmui.DecorationIconsText", 0);
		store.setDefault("com.bravoria.resourcemanagement.cmui.AutoConnectClearCase", false);
		store.setDefault("com.bravoria.resourcemanagement.cmui.KeepCheckedOutOnAdd", false);
		store.setDefault("com.bravoria.resourcemanagement.cmui.RefreshRecursive", true);
		
		store.setDefault("com.bravoria.resourcemanagement.cmui.BuildCmd", 0);
		store.setDefault("com.bravoria.resourcemanagement.cmui.MoveRenameDelete",1);
		store.setDefault("com.bravoria.resourcemanagement.cmui.ViewTag",true);
		store.setDefault("com.bravoria.resourcemanagement.cmui.ProduceOnDemand",true);
		store.setDefault("com.bravoria.resourcemanagement.cmui.DynamicViewsInCTEOnly", false);
		

		store.setDefault("com.bravoria.resourcemanagement.cmui.HijackEditors",0);

		store.setDefault("com.bravoria.resourcemanagement.cmui.Diff_Merge_Ignore",ICMInternalConstants.Defualt_DiffMergePref);
		store.setDefault("com.bravoria.clearcase.ClearCasePlugin.ST_Capabilities", true);
		
	}

	/**
	 * Case-sensitive: only the exact value "yes" enables a feature; a missing attribute or element
	 * gives false.
	 */
	public static boolean isCMFeatureEnabled(String attributeName) {
		String featureStatus = getCMAttribute(attributeName);
		if (featureStatus == null)
			return false;
		return featureStatus.equals("yes");
	}

	/**
	 * Tests the name against every registered Team ignore pattern; a pattern that matches but is
	 * disabled does not count.
	 */
	public static boolean isIgnoredFile(String fileName) {
		StringMatcher pattern = null;
		IIgnoreInfo[] ignorePatterns = Team.getAllIgnores();
		for (int i = 0; i < ignorePatterns.length; i++) {
			IIgnoreInfo info = ignorePatterns[i];
			pattern = new StringMatcher(info.getPattern(), true, false);
			if (pattern.match(fileName) && info.getEnabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs two passes: the resource's bare name first, then its full string form, with "/"
	 * appended for folders so patterns written for folder paths can match.
	 */
	public static boolean isIgnoredResource(IResource res) {
		String fileName = res.getName();	
		StringMatcher pattern = null;
		IIgnoreInfo[] ignorePatterns = Team.getAllIgnores();
		for (int i = 0; i < ignorePatterns.length; i++) {
			IIgnoreInfo info = ignorePatterns[i];
			pattern = new StringMatcher(info.getPattern(), true, false);
			if (pattern.match(fileName) && info.getEnabled()) {
				return true;
			}
		}
		String filePath = res.toString();
		if(res instanceof IFolder)
		{
			filePath = filePath +"/";
		}
		for (int i = 0; i < ignorePatterns.length; i++) {
			
			IIgnoreInfo info = ignorePatterns[i];
			pattern = new StringMatcher(info.getPattern(), true, false);
			if (pattern.match(filePath) && info.getEnabled()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Preference value 2 skips saving and returns true; 0 saves with a confirmation prompt; any
	 * other value saves without prompting. syncExec blocks the caller until the UI thread
	 * finishes, and the one-element array carries the result out of the runnable.
	 */
	public static boolean saveAllEditors()
	{
		Integer option = (Integer)cmService.getPreference("com.bravoria.resourcemanagement.cmui.SaveAllEditors", 4);
		final int ioption = option.intValue();
		final boolean[] okToContinue = {true};
		if(ioption == 2)
			return true;
		else {
			Display.getDefault().syncExec(new Runnable(){
				public void run(){
					boolean confirm = ioption == 0;
					okToContinue[0] = saveAllEditors(confirm);
				}
			});
		}
		return okToContinue[0];

	}

	/**
	 * Same preference rules as saveAllEditors(), but IDE.saveAllEditors limits the save to editors
	 * on the given resources.
	 */
	public static boolean saveAllEditors(IResource [] res)
	{
		Integer option = (Integer)cmService.getPreference("com.bravoria.resourcemanagement.cmui.SaveAllEditors", 4);
		final int ioption = option.intValue();
		final boolean [] okToContinue = {true};
		if(ioption == 2)
			return true;
		else { 
			Display.getDefault().syncExec(new Runnable(){
				public void run(){
					final boolean confirm = ioption == 0;
					okToContinue[0] = IDE.saveAllEditors(res, confirm);
				}
			});
		}
		return okToContinue[0];

	}

	public static void logError(String message, Throwable exception) {
		logMessage(IStatus.ERROR, message, 0, exception);

	}

	public static void logInfo(String message, Throwable exception) {
		logMessage(IStatus.INFO, message, 0, exception);
	}

	/**
	 * Code 1 marks trace messages, which are dropped unless the plug-in is debugging; all other
	 * codes are always written to the plug-in log.
	 */
	public static void logMessage(int severity, String message, int code,
			Throwable exception) {
		// Debug trace messages (code 1) are only logged when debugging.
		if ((code == 1) && !getPlugin().isDebugging()) {
			return;
		}
		IStatus status = new Status(severity, getPluginBundle()
				.getSymbolicName(), code, message, exception);

		plugin.getLog().log(status);
	}

	/**
	 * Returns silently once the display is disposed; otherwise the text is appended later on the
	 * UI thread, after this method has returned.
	 */
	public static void logToConsole(String message) {
		final String text = message;
		if (getCurrentDisplay().isDisposed())
			return;

		getCurrentDisplay().asyncExec(new Runnable() {
			public void run() {
				ClearCaseConsole console = ClearCaseConsole.getInstance();
				console.log(text);
			}
		});
	}

	/**
	 * Prefixes the calling thread's name, e.g. "main:" + message, and uses trace code 1, so output
	 * appears only when debugging.
	 */
	public static void logTrace(String message, Throwable exception) {
		logMessage(IStatus.INFO, Thread.currentThread().getName() + ":"
				+ message, 1, exception);

	}

	/**
	 * With traceLevel 2, a level-1 message is logged and a level-3 message is not; logged messages
	 * still pass the debugging test in logMessage.
	 */
	public static void logTraceOptional(String message, int level,
			boolean stack, Throwable exception) {
		if (level <= traceLevel) {
			Throwable e = exception;
			logMessage(IStatus.INFO, message, 1, e);
		}
	}

	public static void logWarning(String message, Throwable exception) {
		logMessage(IStatus.WARNING, message, 0, exception);
	}

	/**
	 * Only a full workspace save notifies the service; snapshot and project saves are ignored.
	 */
	public void prepareToSave(ISaveContext context) throws CoreException {
		if ((context).getKind() == ISaveContext.FULL_SAVE) {
			((RSCMService) getCMService()).onWorkspaceSave();
		}
	}

	public void rollback(ISaveContext context) {
	}

	public void saving(ISaveContext context) throws CoreException {
	}

	/**
	 * Cleanup runs in order: service notice, save participant removal, the helper call in
	 * ClearCase mode, and only then super.stop, so the plug-in is still active during cleanup.
	 */
	public void stop(BundleContext ctx) throws Exception {
		((RSCMService) getCMService()).onShellClosing();

		ResourcesPlugin.getWorkspace().removeSaveParticipant(this);
		if(((RSCMService)getCMService()).isClearCaseMode())
		{
			SccClearCaseImplementor sccCCImp = new SccClearCaseImplementor();
			sccCCImp.kill_help();
		}
		super.stop(ctx);
	}
	
	
	/**
	 * super.start runs first so the bundle is active before its symbolic name and workspace are
	 * used; the extension point id is that symbolic name plus ".taskProviders".
	 */
	public void start(BundleContext ctx) throws Exception {
		
		super.start(ctx);

		currentDisplay = Display.getDefault();

		cmService = RSCMService.getInstance();
		ResourcesPlugin.getWorkspace().addSaveParticipant(this, this);
		m_taskProviders = new ArrayList();

		// Allow task providers via an extension point
		String id_prefix = getUniqueID();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(id_prefix
				+ ".taskProviders");
		if (point != null) {
			IConfigurationElement[] members = point
					.getConfigurationElements();
			int n = members.length;
			for (int i = 0; i < n; i++) {
				// Only elements with a class attribute are instantiated; objects that are not
				// IJazzTaskProvider are dropped, and a CoreException is printed while the loop
				// continues with the next element.
				if (members[i].getAttribute("class") != null) {
					try {
						Object provider = members[i]
								.createExecutableExtension("class");
						if (provider instanceof IJazzTaskProvider)
							m_taskProviders.add((IJazzTaskProvider) provider);
					} catch (CoreException e) {
						System.out.println(e.getLocalizedMessage());
					}
				}
			}
		}
	}


	/**
	 * On Windows the home comes from a registry value; elsewhere from CLEARCASEHOME, falling back
	 * to ATRIAHOME when that directory is absent. Installation is reported only when
	 * "install/version" exists under the home found, and any registry failure counts as not
	 * installed.
	 */
	public boolean isCCInstalled() { 
		boolean clearcaseInstalled = false;
		String slash = System.getProperty("file.separator");
		String productHome = null;
		if(IsWindows)
		{
			try {
				final String ROOT_KEY = "HKEY_LOCAL_MACHINE";
				final String HIVE = "SOFTWARE\\Atria\\ClearCase\\CurrentVersion";
     			productHome = RSRegistryLookUp.getValue(ROOT_KEY,HIVE,"ProductHome");
			}
			catch (Throwable t) {
				ClearCasePlugin.logError("Registry getValues Error: ClearCase ProductHome - ClearCase is not Installed ", null);
				productHome = null;
			}
			if(productHome != null)	
			{
				// The "." suffix tests the directory itself, e.g. "C:\cc" is checked as "C:\cc\.",
				// and a found home comes back with a trailing separator.
				productHome = fileOrDirExists(productHome, ".");
			}		
		}
		else {
			productHome = ClearCaseConnection.calGetEnvp("CLEARCASEHOME", "/opt/rational/clearcase");
			productHome = fileOrDirExists(productHome,".");
			if(productHome == null)
			{
				productHome = ClearCaseConnection.calGetEnvp("ATRIAHOME", "/usr/atria");
				productHome = fileOrDirExists(productHome, ".");
			}	
		}		if(productHome != null)
		{
			// Because the home already ends in a separator, "C:\cc\" is checked here as
			// "C:\cc\install\version".
			productHome = fileOrDirExists(productHome, "install"+slash+"version");
			if(productHome != null)
			{
				clearcaseInstalled = true; //ClearCase is installed
			}
			else
			{
				ClearCasePlugin.logTrace("Error: ClearCase ProductHome /install/version not found ", null);
			}
		}
		return clearcaseInstalled;
	}
	
	/**
	 * Runs the check on a separate thread and waits at most 2000 ms; if the thread has not
	 * confirmed existence by then, getHome returns null, so a slow file system counts as missing.
	 * join does not stop the thread.
	 */
	public String fileOrDirExists(String productHome, String file) 
	{
	    String home = productHome;		
	    final String slash = System.getProperty("file.separator");
	    ExistCheck check = new ExistCheck(productHome,file,slash);
	    check.start(); 
	    try {
	    	check.join(2000);  //wait 2 seconds
	    	home = check.getHome();
	    } catch (InterruptedException iExc) {    //interrupted
	    	home = null;
	    } 
		return home;
	}
	
	
	 /**
	  * Existence check run on its own thread so the caller can bound its wait with join.
	  */
	 private class ExistCheck extends Thread {
		private boolean exists = false;
		private String home = "";
		private String file = "";
		private String slash = "";
		
		// constructor
		public ExistCheck(String home, String file, String slash) {
			this.home = home;
			this.file = file;
			this.slash = slash;
		}

		// called from parent
		public boolean fileExists() {
			return exists;			
		}
		
		//called from parent
		public String getHome() {
			if(!exists)
				home = null;
			return home;
		}
		
		//executed on new thread
		public void run() {
		    try {
		    	if (!home.endsWith(slash)) {
					home = home + slash;
				}
			    File fileOrDir = new File(home+file);
			    if(fileOrDir.exists())
			    {
			    	exists = true;
			    }
			    else
			    {
			    	ClearCasePlugin.logTrace("Error: ClearCase ProductHome - file or directory not found ", null);
			    	home = null;
			    }
		    }
		    catch (Exception e) {
		    	ClearCasePlugin.logError("Error: ClearCase ProductHome - File exception ", null);
		    	home = null;
		    }
		}
	    
	 }
	
	/**
	 * Null until start runs; afterwards holds the providers in extension registry order.
	 */
	public List<IJazzTaskProvider> getTaskProviders() {
		return m_taskProviders;
	}

	/**
	 * Touch each file in a given resource tree so that Eclipse will notice
	 * subsequent checkin/checkout activity.
	 * 
	 * @param res
	 */
	public void hammerResourceTimestamp(IResource res) {
		IPath loc = res.getLocation();
		if (loc != null) {
			File f = loc.toFile();
			f.setLastModified(System.currentTimeMillis());
			try { // try to notify Eclipse of the change
				res.touch(null);
				// ...and anyone else
				res.refreshLocal(IResource.DEPTH_ZERO, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A part whose string form contains "Manifest" goes to the reflection-based revert; any other
	 * part must be an ITextEditor. On the UI thread the revert happens at once, otherwise it is
	 * queued and runs after this method returns.
	 */
	public void revertTextEditorsForArtifacts(IEditorPart part) {
		if(part.toString().contains("Manifest"))
		{
			revertFormEditor(part);
			return;
		}
		if (Display.getCurrent() != null)
			((ITextEditor) part).doRevertToSaved();
		else {
			final ITextEditor te = (ITextEditor) part;
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					te.doRevertToSaved();

				}
			});
		}
	}
	
	/**
	 * Display.getCurrent is non-null only on a UI thread, so off that thread the revert is queued
	 * with asyncExec and runs later.
	 */
	public void revertFormEditor(IEditorPart part) {
		if (Display.getCurrent() != null)
			doFormReversion(part);
		else {
			final IEditorPart pa = part;
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					getPlugin().doFormReversion(pa);

				}
			});
		}
		
	}
	/**
	 * Looks up a public no-argument doRevert on the part's runtime class and invokes it; getMethod
	 * treats the null parameter array as no parameters. Every reflection failure is swallowed, so
	 * a part without such a method stays unchanged.
	 */
	private void doFormReversion(IEditorPart part) {
		try {
			Class clazz = part.getClass();
			Class partClass = part.getClass();
			Object partObj = clazz.cast(part);
			Class[] argsget = null;
			Object[] argsinvoke = new Object[] {};
			try {
				Method doRevert = partClass.getMethod("doRevert", argsget);
				doRevert.invoke(partObj, argsinvoke);
			} catch( SecurityException e )
			{;
			} catch
			( NoSuchMethodException e )
			{
			} catch
			( IllegalArgumentException e )
			{
			} catch
			( IllegalAccessException e )
			{
			} catch
			( InvocationTargetException e) {	
			}
		} finally {
		}
	}
	
	/*
	 * Calls SaveablesList.getPartsForSaveable(Saveable) through reflection.
	 * Returns an array holding a single null element if the call fails.
	 */
	private IWorkbenchPart[] getWorkbenchPartsByReflection(SaveablesList cyclist, Saveable saveable){
		IWorkbenchPart[] wkbparts = new IWorkbenchPart[0];
		Class[] argsGet = {Saveable.class};
        Object[] argsInvoke = {saveable};
        try { 
        	Method GetPartsForSaveable = cyclist.getClass().getMethod("getPartsForSaveable", argsGet);
        	Object[] o_wkbParts        = (Object[])GetPartsForSaveable.invoke( cyclist, argsInvoke);
            int l_obj = o_wkbParts.length;
            wkbparts = new IWorkbenchPart[l_obj];

			for( int i=0; i<l_obj; i++ )
			{	wkbparts[i] = (IWorkbenchPart)o_wkbParts[i];
            }
        }
		catch( NoSuchMethodException nsme ){return new IWorkbenchPart[]{null};}
		catch( Exception e ){return new IWorkbenchPart[]{null};}
		return wkbparts;		
	}
	
	/**
	 * Saves page by page; the first page whose save returns false stops both loops, and false is
	 * returned.
	 */
	private static boolean saveAllEditors(boolean confirm)
	{
		boolean result = true;
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
				.getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
					result = pages[j].saveAllEditors(confirm);
					if (!result)
						break;
			}
			if (!result)
				return result;
		}
		
		return result;
	}

	/**
	 * Gathers the dirty editors of every page in every workbench window into one array, which is
	 * empty when none are dirty.
	 */
	public  static IEditorPart[] findDirtyEditors()
	{
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
					.getWorkbenchWindows();
		java.util.ArrayList dirtyEditorParts = new java.util.ArrayList();
		for(int i = 0; i<windows.length; i++)
		{
				IWorkbenchPage[] pages = windows[i].getPages();
				for(int k = 0 ; k < pages.length; k++)
				{
						IEditorPart[] editorParts = pages[k].getDirtyEditors();
						for(int l = 0; l<editorParts.length; l++)
						{	dirtyEditorParts.add(editorParts[l]);
						}
				}
		}
		IEditorPart[] dirtyEditors = (IEditorPart[])dirtyEditorParts.toArray(new IEditorPart[dirtyEditorParts.size()]);
		return dirtyEditors;
	}
	
	/**
	 * Stores the window found on the UI thread so a syncExec caller can read it after the runnable
	 * finishes.
	 */
	private class GetWorkbenchWindowRunnable implements Runnable{

		private IWorkbenchWindow wind = null;
		
		//The method to be run in a UI thread
		public void run() {
			wind = ClearCasePlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow();			
		}

		public IWorkbenchWindow getWorkbenchWindow(){
			return wind;
		}
	}
	
	/**
	 * On the UI thread the window is read directly; otherwise syncExec blocks until the UI thread
	 * fetches it. Null when no window is active.
	 */
	private IWorkbenchWindow findActiveWorkbenchWindow(){
		IWorkbenchWindow wind = null;
		GetWorkbenchWindowRunnable myRunnable = new GetWorkbenchWindowRunnable();

		if (Display.getCurrent() != null)
			wind = getWorkbench().getActiveWorkbenchWindow();
		else{
			Display.getDefault().syncExec(myRunnable);
			wind = myRunnable.getWorkbenchWindow();			
		}
		return wind;		
	}

	/*
	 * Collects the saveables of all non-part saveable sources known to the
	 * active workbench window's SaveablesList.
	 */

	public List getAllSaveables() {
		java.util.ArrayList saveablesList = new java.util.ArrayList();
		//need to get the active workbench window in a Runnable to allow access without causing errors here
		IWorkbenchWindow wkbwindow = findActiveWorkbenchWindow();
		if(wkbwindow == null)
			return saveablesList;
		ISaveablesLifecycleListener cyclist = (ISaveablesLifecycleListener) wkbwindow
				.getService(ISaveablesLifecycleListener.class);		
		ISaveablesSource[] saveableSources = ((SaveablesList)cyclist).getNonPartSources();
		for(int i = 0; i<saveableSources.length; i++)
		{
			 Saveable[] saveables = saveableSources[i].getSaveables();
			 for(int k=0; k< saveables.length; k++)
			 {
				 if(saveables[k]!=null)
					 saveablesList.add(saveables[k]);
			 }
		}
		return saveablesList;
	}

	/**
	 * Phase one keeps dirty saveables with no editor part; phase two keeps those whose mapped
	 * resources appear in iResources. E.g. a dirty editorless saveable mapped to files X and Y,
	 * with iResources holding both, is returned once because of the contains check.
	 */
	public List getDirtyNonEditorSaveables(List iResources, List saveablesList) {
		//need to get the active workbench window in a Runnable to allow access without causing errors here
		IWorkbenchWindow wkbwindow = findActiveWorkbenchWindow();
		if(wkbwindow == null || saveablesList.isEmpty()){
			return new java.util.ArrayList();
		}
		
		ISaveablesLifecycleListener cyclist = (ISaveablesLifecycleListener) wkbwindow.getService(ISaveablesLifecycleListener.class);
		if(cyclist == null){
			return new java.util.ArrayList();
		}
		
		IWorkbenchPart[] wkbparts = null;
		
		// First, find all Saveables on the workbench (SaveableList) that do NOT have an associated Editor
		ArrayList dirtySaveableListWithNoEditors = new java.util.ArrayList();
		for(int j = 0; j < saveablesList.size(); j++){
			Saveable saveable = ((Saveable)saveablesList.get(j));
			if(saveable.isDirty()){
				//use reflection to get the parts from the saveable
				wkbparts = getWorkbenchPartsByReflection((SaveablesList) cyclist, saveable);
				// A reflection failure on any dirty saveable abandons the whole search and returns
				// an empty list.
				if((wkbparts.length > 0) && (wkbparts[0]==null)){
					return new java.util.ArrayList();
				}
				boolean foundeditorpart = false;
				for(int k=0; k<wkbparts.length; k++){
					if(wkbparts[k] != null && wkbparts[k] instanceof IEditorPart){
						foundeditorpart = true;
						break;
					}
				}
				//if it does not have an editor part, add it to the list
				if(!foundeditorpart){
					dirtySaveableListWithNoEditors.add(saveable);
				}
			}
		}
		
		// Now, for all the Saveables that do NOT have an associated editor, we cleanly arrived at,
		// we must determine if they are contained within the set we will be sending to ClearCase 
		// (that is, are they contained within the set of resources passed in to this method).
		
		ArrayList dirtySaveableListWithNoEditorsThatNeedSaving = new java.util.ArrayList();
		
		for(int i = 0; i < dirtySaveableListWithNoEditors.size(); i++){
			Saveable s = ((Saveable)dirtySaveableListWithNoEditors.get(i));
			List sResources = getIResourcesFromSaveable(s);
			for(int k=0; k< sResources.size(); k++){
				IResource sResource = (IResource) sResources.get(k);
				// Membership uses IResource equality, so only resources equal to a mapped
				// traversal root match.
				if(iResources.contains(sResource) && !dirtySaveableListWithNoEditorsThatNeedSaving.contains(s)){
					dirtySaveableListWithNoEditorsThatNeedSaving.add(s);
				}
			}
		}

		return dirtySaveableListWithNoEditorsThatNeedSaving;
	}

	/**
	 * Invokes getAdapter(Class) reflectively with ResourceMapping.class; returns null when there
	 * is no adapter or, after printing the stack trace, on any exception.
	 */
	private ResourceMapping adaptSaveableToResourceMappingByReflection(Saveable saveable) {
		ResourceMapping returnMapping = null;
		Class saveableClass = saveable.getClass();

		final Class[] argsGet = new Class[] {Class.class};
		final Object[] argsInvoke = new Object[] {ResourceMapping.class};
		try {
			Method getAdapter = saveableClass.getMethod("getAdapter", argsGet);
			returnMapping = (ResourceMapping) getAdapter.invoke(saveable, argsInvoke);
			 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return returnMapping;
	}
	
	/**
	 * Collects the root resources of each local-context traversal without expanding their depth;
	 * with no mapping, or on CoreException, the list is returned empty or partial.
	 */
	private List getIResourcesFromSaveable(Saveable saveable) {
		ResourceMapping mapping = null;
		ResourceTraversal[] rt = null;
		ArrayList saveableIResources = new java.util.ArrayList();

		mapping = adaptSaveableToResourceMappingByReflection(saveable);

		try { 
			if(mapping != null)
			{
				rt = mapping.getTraversals(ResourceMappingContext.LOCAL_CONTEXT, null);
				//collect the resources contained in this resource mapping
				for(int k=0; k< rt.length; k++)
				{
					IResource[] rrr = rt[k].getResources();
					for(int l=0; l<rrr.length; l++)
					{
						saveableIResources.add(rrr[l]);
					}
				}
				
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return saveableIResources;
	}

	/**
	 * Saves each saveable with a null progress monitor; a CoreException is printed and the
	 * remaining saveables are still saved.
	 */
	public void forceDirtyNonEditorSaveableSave(List dirtySaveableListWithNoEditors) {
		for(int i = 0; i < dirtySaveableListWithNoEditors.size(); i++){
			Saveable s = ((Saveable)dirtySaveableListWithNoEditors.get(i));
			try {
				s.doSave(null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * True only when both the product-name match and the product-id prefix test succeeded at class
	 * load.
	 */
	public static boolean isRunningWithRSA( ) {
		return isRSAName && isRSAID;
	}

}
