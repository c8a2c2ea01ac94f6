package com.bravoria.resourcemanagement.cmservices;

import org.eclipse.core.resources.IResource;

/**
 * Interface to be implemented by Objects passed to the CM functions and event handlers.
 */
public interface ICMResourceData 
{
	/** ASYNC
     * If the object has the RS_Controlled status flag set then the local path to the underlying resource is returned,
     * otherwise null is be returned.
     * 
	 * @return local string name of path 
	 */ 
	public String getLogicalRoot();
	
	/** ASYNC
	 * This property returns the mask of flags indicated whether the object was under CC control and if so a note
	 * of the status.
	 * @return combination of flags see enum values 
	 */ 
	public int getCmPreferences();
	
    /** ASYNC
     * Get the path to the icon to be used to represent the resource.
     * 
	 * @return path to the Icon 
	 */
	public String getIconPath();

	/** ASYNC
	 * Returns the handle of the icon used to represent the resource.
	 * 
	 * @return the icon handle
	 */
    public int getIconHandle();

	/** ASYNC
	 * Sets the Validate Save state.
	 * 
	 * @param iState the state of the save validation 
	 */
    public void setValidateSaveStatus(int iState);
	
	/** ASYNC
	 * Sets the Validate Save status details.
	 * 
	 * @param iState the state of the save validation 
	 */
    public void setValidateSaveStatusDetails(int iState);

	
	/** ASYNC
	 * Sets the Validate Edit state.
	 * 
	 * @param iState the state of the edit validation 
	 */
    public void setValidateEditStatus(int iState);
	
	/** ASYNC
	 * Sets the Validate Edit state details.
	 * 
	 * @param iState the state of the edit validation 
	 */
    public void setValidateEditStatusDetails(int iState);

	/** 
	 * Returns the CM resource for which the instance holds information.
	 * @return the resource 
	 */ 
    public IResource getResource();
}
