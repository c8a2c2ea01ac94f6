package com.bravoria.resourcemanagement.cmservices;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * This interface is used by external consumers of the ClearCase Services library. This interface allows you to
 * register a handler for the events described by the ICMEventsListener interface. 
 */
public interface ICMService
{
	/**
	 * As an interface field this is implicitly static and final, giving one key with qualifier
	 * "CM" and local name "RESOURCEDETAILS" for every implementation and caller. QualifiedName
	 * equality compares both parts, so a new instance built from the same two strings reaches the
	 * same property, while any other pair does not.
	 */
	public static final QualifiedName RESOURCE_DETAILS = new QualifiedName("CM", "RESOURCEDETAILS");

	/**
	 * Returns an array of integer numbers representing all the possible status'. 
     * 
	 * @return an integer array containing ICMConstants
	 */
	public int[] getAllCMStatus();

	/**
	 * Returns an icon value given the status specified in the parameter.
	 * 
	 * @param cmStatus the status of the resource
	 * @return an integer value of the icon
	 */
	public int getIconForCMStatus(int cmStatus);

	/**
	 * Returns the number of possible status'.
	 * 
	 * @return the number of status' available.
	 */
	public int numberOfCMStatus();

	/**
	 * Returns CM status of a specified resource.
	 * 
	 * @param resource Resource in which user is interested
     * 
	 * @return an integer value representing the status of the resource
	 */
	public int getCMStatus(IResource resource);

	/**
	 * Returns CM status of a specified resource.
     * 
	 * @param resource Resource in which user is interested
	 * @param refreshStatus A flag indicating whether to refresh the status or just return current flag.
     * 
	 * @return an integer value representing the status of the resource
	 */
	public int getCMStatus(IResource resource, boolean refreshStatus);

	/**
	 * This method is used by external objects to register callback's with the service.
	 * 
	 * @param objectToListen Object to be registered with the Service. Must be of Interface type ICMEventsListener
	 * @param eventsToListen integer value indicating which events the Object want to register, based on the ICMConstants event constants
	 * @throws Exception if the object cannot be registered
	 */
    public void registerCMEventsListener(
        ICMEventsListener objectToListen, int eventsToListen) throws Exception;

	/**
	 * Unregister the callback's associated with the object.
     * 
	 * @param objectToListen Object to be unregistered from the Service
	 */
    public void unregisterCMEventsListener( ICMEventsListener objectToListen);

	/**
	 * Returns the commands provided by the service.
	 * 
 	 * @return an array of commands to be added to a menu
	 */
    public ICMCommand[] getCmCommands();
   
    /**
     * Records the current selection.
     * 
     * @param window The target IWorkbenchWindow
     * @param selectedResources the selected files/folders
     */
    public void setCurrentSelection(IWorkbenchWindow window, 
    		IStructuredSelection selectedResources);

    /**
     * Connect ClearCase.
     * 
     * @param retry connect if the connection is dropped, otherwise do not attempt a connect.
     */
    public void connectToClearCase(boolean retry);
    

    /**
     * Add the resource to ClearCase. Does a ClearCase add utilizing the "Auto Checkin Newly Added Directories" preference setting.
     * 
     * @param path full path to resource, file or directory
     * @param quiet do a quiet add - no comment needed.
     * @param wait this method does not return until the resource is added
     */
    public IStatus addResourceToSourceControl(String path, boolean quiet, boolean wait);

    /**
     * Add the resource to ClearCase. Does a ClearCase add utilizing the "Auto Checkin Newly Added Directories" preference setting.
     * 
     * @param resource Resource to add
     * @param quiet do a quiet add - no comment needed.
     * @param wait this method does not return until the resource is added
     */
    public IStatus addResourceToSourceControl(IResource resource, boolean quiet, boolean wait);

    /**
     * Add the resources to ClearCase. Does a ClearCase add utilizing the "Auto Checkin Newly Added Directories" preference setting.
     * 
     * @param resources Resources to add
     * @param quiet do a quiet add - no comment needed.
     * @param wait this method does not return until the resource is added
     */
    public IStatus addResourceToSourceControl(Vector resources, boolean quiet, boolean wait);

	/**
	 * Returns the path where the CM tools reside.
	 * 
	 * @return string containing path.
	 */
	String getClearCaseUtilsPath();

	/**
	 * Returns true if ClearCase is installed.
	 * 
	 * @return boolean, TRUE if ClearCase installed.
	 */
	public boolean isClearCaseInstalled();
}
