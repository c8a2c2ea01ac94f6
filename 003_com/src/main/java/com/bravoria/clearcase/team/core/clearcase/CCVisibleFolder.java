package com.bravoria.clearcase.team.core.clearcase;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMUnit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * This class stores the directories that have files that are currently displayed in an editor,
 * so that they can be produced on demand for decoration.
 *
 */
public class CCVisibleFolder
{
	// Store the ccvisible folder in a hash table on a per project basis,
	// keyed by project name.
	static protected HashMap visibleProjects = new HashMap();
		
	/**
	 * stale starts true for every new folder and is written only while holding staleLock.
	 */
	protected IContainer dirResource;	
	protected boolean stale;			
	/**
	 * A single lock object is shared by every folder in every project.
	 */
	private static Integer staleLock = new Integer(0);
	protected boolean openFolder;		// Are any files in this folder in an editor?	
	protected int refreshCount;
	
	private static RSCMService cmService = null;

	// **************************************************************************
	// trace
	// Trace string for debugging.
	private static void trace(int level, String methodName, String message)
	{
		String outMsg = new String("CCVisibleFolder." + methodName + ":" + message);
		if (level == 0) {
			ClearCasePlugin.logTrace(outMsg, null);
		} else {
			ClearCasePlugin.logTraceOptional(outMsg, level, false, null);
		}
	}
	
	/**
	 * cmService is static and is set here from the singleton on the first construction. The static
	 * produce calls below run only after a folder has been registered.
	 */
	private CCVisibleFolder(String key, IContainer dir, boolean isOpen)
	{
		if (cmService == null) cmService = RSCMService.getInstance();
		dirResource= dir;
		stale = true;
		openFolder = isOpen;
		refreshCount = 0;
	}

	/**
	 * Returns null when the project was never registered and createIfNeeded is false.
	 */
	private static HashMap lookupProjectHash(IProject project, boolean createIfNeeded)
	{
		HashMap projectHash = (HashMap) visibleProjects.get(project.getName());
		if ((projectHash == null) && createIfNeeded) {
			projectHash = new HashMap();
			visibleProjects.put(project.getName(), projectHash);
			trace(1, "lookupProjectHash", "Adding a new project hash table for "
										  + project.getName());
		}
		return projectHash;
	}
	
	public static void registerVisibleFile(IProject project, IResource resource, String comment)
	{		
		// Register the resource as a directory that contains a file in editable memory.
		// Note that the resource can be a folder or a file. In most cases its a file
		// but if the user deletes a file from within an editor and then saves using
		// save as, the file may be deleted from disk but still in a open editor and
		// need to be added to the list for decoration.
		String fName = new String("registerVisibleFolder");
		HashMap projectHash = lookupProjectHash(project, true);
		IContainer visibleDir;
		boolean isOpen;
		// The project root is registered as a closed folder and produced with PRODUCE_UNITS. Any
		// other resource registers its parent as open, which is produced with PRODUCE_DIR.
		if (project.equals(resource)) {	
			// If the incoming resource is equal to the project then
			// we are registering the project root folder.
			visibleDir = (IContainer) resource;
			isOpen=false;
		} else {
			visibleDir = resource.getParent();
			isOpen=true;
		}
		String key = getKey(visibleDir);
		trace(2, fName, "registering resource directory" + key);
		// A new folder is produced once. An existing one is produced again only when it changes
		// from closed to open, for example when the root was registered first and a file at the
		// root is then opened.
		if (!projectHash.containsKey(key)) {
			CCVisibleFolder visibleFolder = new CCVisibleFolder(key, visibleDir, isOpen); 
			projectHash.put(key, visibleFolder);
			trace(1, fName, "adding new dir: " + key);
			cmService.produceOnDemand(new CMUnit(visibleDir), 
						isOpen ? RSCMService.PRODUCE_DIR : RSCMService.PRODUCE_UNITS , 
						comment);
		} else {
			CCVisibleFolder visibleFolder = (CCVisibleFolder) projectHash.get(key);
			synchronized(staleLock) {
				boolean doProduce = false;
				// Taken together with the next block, re-registering always leaves the folder
				// stale.
				if (!visibleFolder.stale) {			
					visibleFolder.stale = true;
				}	
				if ((!visibleFolder.openFolder) && (isOpen)) {
					visibleFolder.openFolder = true;
					visibleFolder.stale = true;
					doProduce = true;
				}
                // Produce while holding the staleLock so that registrations from
                // different threads do not contend.
				if (doProduce) {
					cmService.produceOnDemand(new CMUnit(visibleDir), 
								RSCMService.PRODUCE_DIR, comment);
				}
			}
		}
	}

    public static void refreshVisibleProject(IProject project)
    {
    	// Folders are produced in two batches, closed ones first, and a batch is skipped when it
    	// is empty.
    	HashMap projectHash = (HashMap) visibleProjects.get(project.getName());
    	if(projectHash != null) {
			Collection dirCollection = projectHash.values();
			// Works on a snapshot of the values, so the loop does not iterate the live map.
			Object[] objs = dirCollection.toArray();
			Vector openUnits = new Vector();
			Vector closedUnits = new Vector();
			for(int i=0;i<objs.length;i++) {
				CCVisibleFolder visibleDir = (CCVisibleFolder) objs[i];
				CMUnit cmunit = new CMUnit(visibleDir.dirResource);
				if (visibleDir.openFolder) {
					openUnits.add(cmunit);
				} else {
					closedUnits.add(cmunit);
				}
			}
			if (closedUnits.size() > 0) {
		    	cmService.produceOnDemand(
		    				closedUnits, RSCMService.PRODUCE_UNITS, "refreshVisibleProject"); 
			}
	    	if (openUnits.size() > 0) {
		    	cmService.produceOnDemand(
		    				openUnits, RSCMService.PRODUCE_DIR, "refreshVisibleProject");
	    	}
    	}
    }

    public static void clearVisibleProject(IProject project)
    {
    	HashMap projectHash = (HashMap) visibleProjects.get(project.getName());
    	if(projectHash != null) {
    		// The table is emptied but stays in visibleProjects, so a later registration reuses
    		// it.
    		projectHash.clear();
    	}
    }
    
	/**
	 * Sets the stale flag of the registered folder for the resource, if any.
	 * @param resource
	 * @param value
	 */
    public static void setStale(IResource resource, boolean value)
	{
    	// Only folders that are already registered change. An unknown project or path is ignored.
    	IProject project = resource.getProject();
    	HashMap projectHash = (HashMap) visibleProjects.get(project.getName());
    	// If we have not opened any files in this project, just return. 
    	String key = getKey(resource);
		if (projectHash != null) {
			if (projectHash.containsKey(key)) {		
				CCVisibleFolder visibleFolder = (CCVisibleFolder) projectHash.get(key);
				if (visibleFolder != null) {
					synchronized(staleLock) {
						visibleFolder.stale = value;
					}
				}
			}
		}
	}
	
	public static boolean isFolderVisible(IProject project, IContainer resource)
	{
		HashMap projectHash = (HashMap) visibleProjects.get(project.getName());
		// The table is chosen by the given project's name, not by the resource's own project.
		return projectHash != null && projectHash.containsKey(getKey(resource));
	}
	
	public static boolean isFileVisible(IProject project, IResource resource)
	{
		return isFolderVisible(project, resource.getParent());
	}
	
	/**
	 * The key is the full workspace path in OS form, for example /P/src becomes \P\src on Windows.
	 * A null resource or path gives "".
	 */
	public static String getKey(IResource resource)
	{
		String imageKey = "";
		if (resource != null) {
			IPath iPath = resource.getFullPath();
			if (iPath != null) {
				imageKey = iPath.toOSString();
			}
		}
		return imageKey;
	}

}
