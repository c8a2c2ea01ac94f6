package com.bravoria.resourcemanagement.cmservices;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Objects can register with the Service to get notification of events related to ClearCase connectivity.
 * 
 * These events are usually notified when a ClearCase resource changes it state (for example when it is checked-out, checked-in).
 * All handlers of the events are handed an object so as to be able to identify which resource has changed so it 
 * can get the state of that resource. It can be done using the getCMStatus() method from the Service.
 */
public interface ICMEventsListener
{
	/**
	 * This is notified when a ClearCase resource changes it state (for example when it is checked-out, checked-in).
	 * 
	 * @see com.bravoria.resourcemanagement.cmservices.ICMService#getCMStatus(IResource)
	 * @param resource The resource for which the event is notified
	 */
    public void onResourceCMStatusChanged
    ( IResource resource );

	/**
	 * This event is generated before a resource is saved ahead of a CM operation.
	 * 
	 * @see com.bravoria.resourcemanagement.cmservices.ICMService#getCMStatus(IResource)
	 * @param resource The resource for which the event is notified
	 */
    public void onSaveBeforeCMOperation
    ( IFile resource );

	/**
	 * This event is generated when the content of a resource has changed. 
	 * 
	 * @see com.bravoria.resourcemanagement.cmservices.ICMService#getCMStatus(IResource)
	 * @param resource The resource for which the event is notified
	 */
    public void onResourceContentChanged
    ( IFile resource );

    /**
     * Generated for a Vector of IResource objects
     * 
     * @param command ICMCommand that changed the resource
     * @param resources Vector of IResource objects
     */
    public void onMultiResourceContentChanged
    ( ICMCommand command, Vector resources );

	/**
	 * This event is generated just before an operation involving resources is to be performed. This generally applies 
	 * to resources that have CM operations performed on them most typified by the checkout and checkin operations.
	 * 
	 * @see com.bravoria.resourcemanagement.cmservices.ICMService#getCMStatus(IResource)
	 * @param command the command which is to be invoked
	 * @param resource Vector of resources for which the event is notified
	 * @return Vector of CMOpFlags indicating if the CM operation can be performed. 
	 */
    public Vector onBeforeCMOperation
    ( ICMCommand command, Vector resource ) throws Exception;

	/**
	 * This event is generated after a project has been moved.
	 * 
	 * @param project the moved project
	 */
    public void onProjectMove
    ( IProject project );

	/**
	 * This event is generated before a project is moved.
	 * 
	 * @param project the project to be moved
	 */
    public void onBeforeProjectMove
    ( IProject project );
}
