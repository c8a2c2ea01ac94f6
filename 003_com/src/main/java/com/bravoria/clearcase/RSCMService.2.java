package com.bravoria.clearcase;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.ClearCaseProjectDescription;
import com.bravoria.resourcemanagement.cmframework.ProviderMgr;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMResourceData;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmui.ProgressMonitorDialogWithDismiss;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.ISelectionListener;

/**
 * This class implements the clear case services
 */

public class RSCMService implements ICMService, ICMCommandReceiver, IResourceDeltaVisitor,
		IResourceChangeListener, IUpdateUIListener,ISelectionListener
{
	//
	// Private variables
	//
	private CMModelSettings  modelSettings = null;
	private ProviderMgr providerMgr = null;
	private ResourceClass resourceData = null;
	private Hashtable listOfImagesForCmStatus = null;
	private Vector listOfViewParts = null;
	private Vector listOfCommands = null;
	private Vector listOfUpdateUIListeners = null;
	private Vector listOfResourcesToBeAddedToSourceControl = null;
	private Hashtable listOfProjectSettings = null;
	private Hashtable listOfSelections = null;
	private Vector windows = null;
	private String productVersion = null;
	private int mode;
	private ClearCaseProjectDescription projectDescription = null;

	//
	// On demand progress information
	//
	private static volatile int HODProgressPercent=0;
	private static volatile boolean HODProgressRunning=false;
	private static volatile boolean HODProgressDialog=false;
	private static volatile boolean HODProgressCancel=false;
	private static volatile Thread HODProgressThread;
	private static int HODPercentPrepare=5;
	private static int HODPercentRefresh=85;
	private static int HODPercentAdd=10;

// 	We use a threadgroup to keep all the clearcase commands isolated some place.
	private static ThreadGroup subThreads = new ThreadGroup("ClearCaseGroup");
	//
	// constants
	//
	public static final QualifiedName ON_DEMAND_ADD_STATUS = new QualifiedName("CM", "ONDEMANDADDSTATUS");
	public static final QualifiedName AUTO_CHECKIN_NEW_DIRS = new QualifiedName("com.bravoria.clearcase", "autoCheckinNewDirs");
	public static final String TRUE_AS_STRING = new String("TRUE");
	public static final String FALSE_AS_STRING = new String("FALSE");
	private static final String CMSTATUS_ON_DEMAND_ADD = new String ("HandleOnDemandAdd");
	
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
					HODProgressThread = Thread.currentThread();
					ClearCasePlugin.logTrace(name + " THREAD-START", null);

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
					if (units.size()<=0)
					{
						HODProgressPercent = 100;
						return;
					}
					/*
					 * Clear out the earlier entries which may have added files. 
					 */
					if (clearMarks)
					{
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
						if (ii < unknownUnitCount - 1 && unknownUnitBatch.size() < maxBatchSize)
							continue;
						cache.clear();
						cache.addUnits(unknownUnitBatch);
						boolean result = getCmOperations().queryStatus(cache);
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
						if (parent.isNotControlled(false))
							unit.setStatus(16);
						else if (parent.isInvalidStatus())
							unit.setStatus(2);
						else
							unknownUnitBatch.add(unit);

						if (ii >= unknownUnitCount - 1 || unknownUnitBatch.size() >= maxBatchSize)
						{
							cache.clear();
							cache.addUnits(unknownUnitBatch);
							boolean result = getCmOperations().queryStatus(cache);
							if (HODisCanceled(!result || isShuttingDown()))
								return;
							unknownUnitBatch.clear();
						}
						HODProgressPercent = HODPercentPrepare+((filesProcessed + ii)*HODPercentRefresh)/units.size();
					}
					/*
					 * At this point we are ready for our HandleOnDemand add here
					 */
					handleOnDemandAdd(units,true,true);
					ClearCasePlugin.logTrace(name + " THREAD-END", null);
					HODisCanceled(true);
				}
			};
			Thread thread = new Thread(subThreads, runnable, name);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setDaemon(true); 
			thread.start();			
		}

		if (progressMonitor && !HODProgressDialog)
		{
			try
			{
				IRunnableWithProgress op =
					new IRunnableWithProgress()
					{
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
						{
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
									HODProgressCancel = true;
									break;
								}
								if (ProgressMonitorDialogWithDismiss.isDismissed())
								{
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

		Vector continueList = new Vector();
		Vector keepList = new Vector();
		
		for (int i = 0; i < units.size(); i++)
		{
			if (HODisCanceled(false))
				return;
			if (isShuttingDown())
				return;
				
			unit = (CMUnit) units.elementAt(i);
			IProject project = unit.getProject();
			if (Thread.currentThread()==HODProgressThread)
				HODProgressPercent = 100-HODPercentAdd+(i*HODPercentAdd)/units.size();

			//
			// Filter out resources that don't exist on disk, and folders when folder filtering is on
			//
			IResource res = unit == null ? null : unit.getResource();
			IPath path = res == null ? null : res.getLocation();
			File file = path == null ? null : path.toFile();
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
					if (getCMStatus(project,CMSTATUS_ON_DEMAND_ADD) != 2)
					{
						if (project != null)
						{
							//
			            //  Make sure the mappings are controlled by the SAME provider
			            RepositoryProvider provider = RepositoryProvider.getProvider(project,ProviderBasePlugin.getTypeId());
			            if (provider != null)
									{
								// Don't re-add derived files or any children of derived files.

								boolean isDerivedResource = false;
								IResource rtnBtm = unit.getResource();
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

										if (!(checkRes instanceof IProject) && !keepList.contains(checkRes))
										{
											if (continueList.contains(checkRes))
												continue;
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

										if (check == 2)
										{
											knownFolders.remove(checkRes);
											continueList.addAll(knownFolders);
											continue;
										}
										else if (check == 1)
										{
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
		if (wasACommand)
		{
			currentAddToSourcePref &= ~2;
		}
		//
		// Do we want to run this asynchronously.
		//
		if (runAsyncExec)
		{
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

}
