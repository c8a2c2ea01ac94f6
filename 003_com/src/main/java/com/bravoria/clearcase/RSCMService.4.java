package com.bravoria.clearcase;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.clearcase.team.core.clearcase.CCVisibleFolder;
import com.bravoria.resourcemanagement.cmcommands.CheckinCommand;
import com.bravoria.resourcemanagement.cmcommands.CheckoutCommand;
import com.bravoria.resourcemanagement.cmcommands.HijackCommand;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class RSCMService implements ICMService, ICMCommandReceiver, IResourceDeltaVisitor, IResourceChangeListener, IUpdateUIListener, ISelectionListener
{
	private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win"); //$NON-NLS-1$ //$NON-NLS-2$
	private CMOperations cmOperations = null;
	private static boolean produceRunning = false;
	private static volatile boolean shuttingDown = false;
	private static volatile boolean workspaceShuttingDown = false;
	private static ThreadGroup subThreads = new ThreadGroup("ClearCaseGroup"); //$NON-NLS-1$
	public static final QualifiedName CM_STATUS = new QualifiedName("CM", "STATUS"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final QualifiedName VIEW_TYPE = new QualifiedName("CM", "VIEWTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final QualifiedName VIEW_TAG = new QualifiedName("CM", "VIEWTAG"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final String CMSTATUS_ON_RES_ADDED = new String("OnResourceAdded"); //$NON-NLS-1$

	protected void onDemandCheckIn(UnitStatusCache cache, boolean beQuiet)
	{
		String comment = ResourceClass.GetResourceString("elementSelectionDialog.Checking_in_elements"); //$NON-NLS-1$
		int cmd = 2;
		boolean keepCheckOut = false;
		boolean useElementSD = true;
		
		// Let the registered operation listeners filter the resources first
		CheckinCommand ciC = new CheckinCommand(null, 200, "cc_checkin"); //$NON-NLS-1$
		Vector vResources = CMTypeConverter.getVectorFromUSCache(cache);
		Vector vCache = notifyCMOpListener(32, ciC, vResources);
		
		cache.clear();
		cache = CMTypeConverter.getUSCacheFromVector(vCache);
		
		if (!cache.isEmpty())
			CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.ResourceInRobotJFolder, CMUnitUtil.FilterType.ALL, true, true);
			
		if (cache.isEmpty())
			return;
			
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
		int cmd = 1;
		boolean useElementSD = true;
		int returnCode = -1;
		
		// Let the registered operation listeners filter the resources first
		CheckoutCommand coC = new CheckoutCommand(null, 200, "cc_checkout"); //$NON-NLS-1$
		Vector vResources = CMTypeConverter.getVectorFromUSCache(cache);
		Vector vCache = notifyCMOpListener(32, coC, vResources);
		
		cache.clear();
		cache = CMTypeConverter.getUSCacheFromVector(vCache);
		
		if(cache.isEmpty())
			return 0;
		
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
			if(getElementSelectionWasOpen())
				return returnCode;
			setElementSelectionWasOpen(true);
			returnCode = frmElems.open();
	        setElementSelectionWasOpen(false);
			comment = frmElems.getComment();
		}
	
		if (!cache.isEmpty() && (comment!= null || !IsWindows))
		{
			if (!beQuiet && (frmElems == null || !frmElems.okaySelected))
				return returnCode;
			boolean successful = cmOperations.checkout(cache, comment);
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
			Vector vCache = notifyCMOpListener(32, hjC, vResources);
		
		cache.clear();		
		cache = CMTypeConverter.getUSCacheFromVector(vCache);
		
		if(cache.isEmpty())
			return;
		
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
		
	     if (resource == null || ! resource.exists() || resource.getLocation() == null){
	     	return;
	     }
		CMUnit unit = new CMUnit(resource);
		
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
		if (!isClearCaseMode() && !isFilesystemMode())
			return true;

		ClearCasePlugin.logTrace("RSCMService.shutDown start ", null); //$NON-NLS-1$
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
		
		int totalsize = cache.size();
		Enumeration e = cache.elements();
		int workincrement = 500;
		double fractionincrement = 500.0;
		if (totalsize > 0)
		{
			workincrement = totalworkdonehere / totalsize;
			fractionincrement = ((double) totalworkdonehere) / totalsize;
		}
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
		if (result != null && result.intValue() != 2)
		{
			UnitStatusCache cache = getAllWorkSpaceResources();
			Vector listOfUnitsToCheckIn = new Vector();
			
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
						if(mvfsDrive != null)
						{
							// if the path lies under the dynamic views root,
							// look it up in the dynamic drive map to find the path on its mapped drive
							if (path != null && path.length() > 1  && path.startsWith(mvfsDrive))
							{
								if(mvfsMap == null)
								{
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
			onDemand(listOfUnitsToCheckIn, "com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed", result); //$NON-NLS-1$
		}
		ClearCasePlugin.logTrace("RSCMService.onWorkspaceSave end", null); //$NON-NLS-1$
	}

	 public void pageActivated(IWorkbenchPage page)
	 {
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
		if (part instanceof IEditorPart) // Could be view or editor
		{
			editorActivated((IEditorPart) part);
		}
		return;
	}
	public void partBroughtToTop(IWorkbenchPart part)
	{
	}
}
