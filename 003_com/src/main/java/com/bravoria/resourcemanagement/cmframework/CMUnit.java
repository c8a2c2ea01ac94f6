package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMResourceData;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.ui.IActionFilter;

/**
 *  Table entry for file/folder. Contains timestamp, connection and
 * status information. 
 */
public class CMUnit implements IActionFilter,
								IAdaptable
{

	/**
	 * Wrapped workspace resource. Every status and property lookup goes through it, so it is
	 * expected to be non-null.
	 */
	private IResource resource = null;
	private UnitStatusCache.CMModel model = null;
	/**
	 * Holds the version OID captured when setCheckinPending(true) was called, and is empty
	 * otherwise. toString reports it as the predecessor while the checkin is pending.
	 */
	private String vob_ver_oid_for_checkin = "";   //used for tracking files pending checkin
	private boolean isCheckin = false;

	/**
	 * Constructor.
	 * @param newResource the resource to wrap in a CMUnit.
	 */
	public CMUnit(IResource newResource)
	{
		resource = newResource;
	}
	
	/**
	 * Returns if the resource wrapped in this CMUnit exists or not
	 */
	public boolean doesResourceExist()
	{
		return getResource().exists();
	}
	
	/**
	 * Private helper method that queries the status when it is unknown.
	 */
	private void doRefresh(boolean force)
	{
		// A query is sent only when forced, the model is connected and the status is unknown (4).
		// Otherwise the current status is kept as is.
		if (force)
		{
			if(model != null)
			{	
				if (model.isConnected() && isStatusUnknown())
				{
					CMOperations ops = RSCMService.getInstance().getCmOperations();
					// queryStatus takes a batch, so this unit is wrapped in a one-element vector.
					Vector units = new Vector();
					units.addElement(this);
					
					ops.queryStatus(units, model.getSettings());
				}
			}
			else
			{
				// Without a model there are no settings to query with, so the refresh is only
				// traced.
				ClearCasePlugin.logTraceOptional("Model in CMUnit::doRefresh is null",3,false,null);
			}
		}
	}
	
	/**
	* Returns the model for this unit.
	*/
	public UnitStatusCache.CMModel getCMModel()
	{
		return model;
	}
    
    /**
	 * Get the UCM-Client compliant status of this unit -
	 * 	i.e. it is checked out, checked in or not controlled, etc.
	 */
	public int getCMStatus()
	{
		String ID_STR = new String("CMUnit.getCMStatus");
		return RSCMService.getInstance().getCMStatus(getResource(), ID_STR);
	}
	
	/**
	 * Maps the status codes onto localized labels. Any code other than 2, 4, 8, 16, 32 or 64
	 * yields null.
	 */
	public String getCMStatusAsString()
	{
		int status = this.getCMStatus();
		if (status == 2)
			return new String(ResourceClass.GetResourceString("CMUnit.Invalid"));
		else if (status == 4)
			return new String(ResourceClass.GetResourceString("CMUnit.Unknown"));
		else if (status == 8)
			return new String(ResourceClass.GetResourceString("CMUnit.Controlled"));
		else if (status == 16)
			return new String(ResourceClass.GetResourceString("CMUnit.Not_Controlled"));
		else if (status == 32)
			return new String(ResourceClass.GetResourceString("CMUnit.Checked_Out"));
		else if (status == 64)
			return new String(ResourceClass.GetResourceString("CMUnit.Hijacked"));
		return null;
	}
    
    /**
	 * Get the fully qualified name of this unit.
	 */
	public String getFullyQualifiedName()
	{
		IPath resPath = getResource().getLocation();
		// A resource with no local file-system location yields an empty name rather than null.
		if (resPath == null)
			return "";
		else
			return resPath.toOSString();
	}
	
	/**
	 * Get the previously saved, fully qualified name of this unit.
	 */
	public String getFullyQualifiedPreviousName()
	{
		// Falls back to the current name, so callers always get a path even if no previous name
		// was stored.
		String oldName = (String)getProperty(RSCMService.CM_PREVIOUS_NAME);
		//handle case where it has never been saved
		if (oldName == null)
		{
			return getFullyQualifiedName();
		}
		return oldName;
	}
	
	/**
	 * Get all of the members of this unit.
	 */
	public Vector getMembers()
	{
		IResource[] resourceList = null;
		Vector cmunits = new Vector();
		// Files have no members, so this method returns an empty vector for them.
		int resType = resource.getType();
		// if this unit represents a folder or the project
		if (resType == IResource.PROJECT ||
			resType == IResource.FOLDER )
		{
			try
			{
				IContainer container = (IContainer) resource;
				resourceList = container.members();
				for(int i=0; i < resourceList.length;i++)
				{
				 	cmunits.add(new CMUnit(resourceList[i]));
				}
				
			}
			catch(CoreException e)
			{
				ClearCasePlugin.logTrace(e.getMessage(),e);
				// On failure the result is empty rather than partially filled.
				return new Vector();      //return empty vector
			}
		}
		return cmunits;
	}
	
	/**
	 * Get the CMUnit representation of the project associated with this unit.
	 */
	public CMUnit getProjectAsCMUnit()
	{
		IProject pjct = getProject();
		return new CMUnit(pjct);
	}
	
	/**
	 * Get the IProject representation of the project associated with this unit.
	 */
	public IProject getProject()
	{
		if (getResource() instanceof IProject)
		{
			return (IProject)getResource();
		}
		else
		{	
			return getResource().getProject();
		}
	}  
	
	/**
	 * Get the given property.
	 */
	public Object getProperty(QualifiedName name)
	{
		Object type = null;
		try
		{
			// This property is persistent, so it survives sessions. Its key is the unit's full OS
			// path under the same qualifier, which means renaming or moving the resource loses the
			// stored value.
			if (name.equals(RSCMService.ON_DEMAND_ADD_STATUS))
			{
				QualifiedName newName = new QualifiedName(name.getQualifier(), getFullyQualifiedName());
				IResource res = getResource();
				if (res != null && res.exists())
					type = res.getPersistentProperty(newName);
			}
			else
			{
				IResource res = getResource();
				// Session properties are read only while the resource exists and its project is
				// open. Otherwise the result is null.
				if (res != null && res.exists() && res.getProject().isOpen())
					type = res.getSessionProperty(name);
			}
		}
		catch(CoreException e)
		{
			// Failures with status codes 369 or 368 are dropped without logging, and the property
			// then reads as null.
			int code = e.getStatus().getCode();
			if (code != 369 && 
				code != 368)
				ClearCasePlugin.logError(e.getMessage(),e);
		}
		return type;
	} 
    
    /**
     * Get the wrapped resource, represented by this unit.
     */
    public IResource getResource()
    {
    	return resource;
    }
	
	public ICMResourceData getResourceData()
	{
		ICMResourceData details = null;
		try
		{
			// The result is null when nothing has been stored or the lookup fails.
			details = (ICMResourceData)resource.getSessionProperty(RSCMService.RESOURCE_DETAILS);
		}
		catch(CoreException e)
		{
			int code = e.getStatus().getCode();
			if (code != 369 && 
				code != 368)
				ClearCasePlugin.logError(e.getMessage(),e);
		}
		return details;
	}
	
	public long getTimeStat()
	{
		// Stays 0 when the resource has no location or the file does not exist. hasContentChanged
		// treats 0 as "no usable time".
		long lastModified = 0;
		IPath location = resource.getLocation();
		if(location != null )
		{
			File filePath = location.toFile();
			if(filePath != null)
				lastModified = filePath.lastModified(); 
		}
		return lastModified;
	}
	
	/**
	 * Saves the modification stamp and file system time of the resource.
	 */
	public void saveTimeStat()
	{
		// CM_MOD_TIMESTAMP holds the workspace modification stamp and CM_MOD_TIMESTAT holds the
		// file-system time.
		Long lastStamp = (Long)getProperty(RSCMService.CM_MOD_TIMESTAMP);
		long timeStat = getTimeStat();
		long timeStamp = resource.getModificationStamp();

		// if first time this CMUnit was created
		if (lastStamp == null || timeStamp != lastStamp.longValue())
		{
			// first time these stamps are saved,
			setProperty(RSCMService.CM_MOD_TIMESTAMP, new Long(timeStamp));
			setProperty(RSCMService.CM_MOD_TIMESTAT, new Long(timeStat));			
		}
		else
		{
			// check for duplicate stamp usages
			Long lastStat = (Long)getProperty(RSCMService.CM_MOD_TIMESTAT);
			// For an unchanged stamp the stored file time only moves forward. For example, a saved
			// stat of 1000 is not replaced by 1000 or 900, but is replaced by 1200.
			if (lastStat != null && timeStat <= lastStat.longValue())
			{
				// duplicate no update
				ClearCasePlugin.logTraceOptional("CMUnit.saveTimeStat - same stamp used twice for " 
				+ this.getResource().getName() + " stamp="+timeStamp + " oldStat="+(lastStat != null ? lastStat.longValue() : 0)+
				" newStat="+timeStat, 3,false,null);
			}
			else
			{
				setProperty(RSCMService.CM_MOD_TIMESTAT, new Long(timeStat));
			}
		}
	}
    
    /**
     *  testAttribute - for use with the IActionFilter interface
     *                  used to show the correct dropdown menu items depending
     *                  on selections
     */
    public boolean testAttribute(Object o, String name, String value)
    {
    	// The value is compared against the text "true" or "false". Attribute names not handled
    	// here always test false.
    	if(name.equals("isControlled"))
    	{
			boolean ic = isControlled(true);
    		return Boolean.toString(ic).equals(value);
    	}
    	else if(name.equals("isUcmView"))
    	{
    		CMUnit pUnit = new CMUnit(getProject());
    		String vobType = (String) pUnit.getProperty(RSCMService.VOB_TYPE);
    		// The view type is read from the project's unit, not from this resource.
    		return Boolean.toString("UCM".equals(vobType)).equals(value);
    	}
    	else if(name.equals("hideWhenDisconnected"))
    	{
    		boolean isConnected = RSCMService.getInstance().isClearCaseMode();
    		// Matches "true" when ClearCase mode is off.
    		return Boolean.toString(!isConnected).equals(value);
    	}
    	return false;
    }

    /*
    *  toString()
    *  Returns a uri made of the version OID and vob uuid, the version extended
    *  path and, when checked out or pending checkin, the predecessor version OID.
    */
	public String toString()
    {
		// refresh the status before describing the version
		hasStatusChanged();
		// Refreshing the status first lets the isCheckedOut call below see the current state.
		String pverOID = "";
		String rv = "";
	       
    	// get vob oid
		String vobOID = (String) getProjectAsCMUnit().getProperty(RSCMService.VOB_UUID);

		// get ver oid
		String osPth = getResource().getLocation().toOSString();
		String verOID = ClearCaseConnection.calGetOID(osPth);
		
		// get version extended path
		String[] cs1 = {"ls", "-d", "-short", embedQuotesIfNeeded(osPth)};
		ClearCaseCalReturnStatus rstat = ClearCaseConnection.calCommand(cs1, false);
		String verExtPath = rstat.getMessage();
		verExtPath = verExtPath.trim();
		
		if (isCheckinPending())
		{
			pverOID = vob_ver_oid_for_checkin;   //file being processed by this checkin
   		}
		else
			pverOID = "";

		// For a checked-out unit, the predecessor found via describe replaces any OID saved for a
		// pending checkin.
		if( isCheckedOut(true))
		{
			
			// get previous version
			String []cs2 = {"describe", "-fmt", "%PVn", osPth };
			rstat = ClearCaseConnection.calCommand(cs2, false);
			String viewExt = rstat.getMessage();
			
			String atat = ClearCaseConnection.getCCExtendedPathSeparator();
			// Joins the path and the predecessor version name with ClearCase's extended-path
			// separator, so the OID lookup can be run on that version.
			String pverPath = osPth + atat + viewExt.trim();
			pverOID  = ClearCaseConnection.calGetOID(pverPath);
		}
			
   	    rv = getUniversalUrl(verOID, vobOID, verExtPath, pverOID);
			
    	return rv;
    }
	
	// only need embed quotes on windows - no-op on unix
	private String embedQuotesIfNeeded(String str)
	{
		
		// The value is quoted only on Windows, only when it contains a space after the first
		// character.
		String os = System.getProperty("os.name").toLowerCase();
		if (!os.startsWith("windows"))
			return str;

		// if there is a space somewhere embed the quotes
		if (str.indexOf(" ") > 0)
			str = "\"" + str + "\"";
		return str;
		
	}
	
	
	private static Pattern p1;
	private static Pattern p2;
	private static String uri_pfx;
	private static String uri_token_1;
	private static String uri_token_2;
	private static String uri_token_3;
	private static String uri_predicate;

	static
	{
		// p1 and p2 strip every '.' and ':' from OIDs before they are put into the URI.
		p1 = Pattern.compile("\\.");
		p2 = Pattern.compile("\\:");
		uri_pfx = "oid:";
		uri_token_1 = "uri.ver:";
		uri_token_2 = ",version_extended_path:";
		uri_token_3 = ",pred.ver:";
		uri_predicate = "@vobuuid:";
	}
	
	/**
	 * Example: verOid "1a.2b:3c", vobOid "9f.8e", verExtPath "p" and pverOid "" give
	 * "uri.ver:oid:1a2b3c@vobuuid:9f8e,version_extended_path:p,".
	 */
	private String getUniversalUrl(String verOid, String vobOid, String verExtPath, String pverOid)
	{
		String prev_ver_uri = "";
		String version_pth = uri_token_2 + verExtPath;
                 
		// Only pverOid and vobOid are defaulted, so verOid and verExtPath must be non-null.
		if (pverOid == null)
			pverOid = "";
		if (vobOid == null)
			vobOid = "";

		Matcher m1;
		Matcher m2;

		m1 = p1.matcher(vobOid);
		vobOid = m1.replaceAll("");
		m2 = p2.matcher(vobOid);
		vobOid = m2.replaceAll("");			

		String voburipred = uri_predicate + vobOid.trim();
		
		
		m1 = p1.matcher(verOid);
		verOid = m1.replaceAll("");
		m2 = p2.matcher(verOid);
		verOid = m2.replaceAll("");			

		String version_uri = uri_token_1 + uri_pfx + verOid.trim() + voburipred;

		// if pverOid is non 0 length we found a uuid to preserve in the description
		if (pverOid.length() > 0)
			{
			m1 = p1.matcher(pverOid);
			pverOid = m1.replaceAll("");
			m2 = p2.matcher(pverOid);
			pverOid = m2.replaceAll("");			

			prev_ver_uri = uri_token_3 + uri_pfx + pverOid.trim() + voburipred;
					
			}
		else
			prev_ver_uri = ",";
		
		return version_uri + version_pth + prev_ver_uri;
	}
    
	/**
	 * Is this CMUnit a file?
	 */
	public boolean isFile()
	{
		return (getResource().getType() == IResource.FILE);
	}
	
	/**
	 * Has the content of this CMUnit changed?
	 */
	public boolean hasContentChanged()
	{
	    boolean returnCode = false;

		// Reports true only when a recorded CM_MOD_TIME exists and differs from the current stamp.
		// A unit that was never recorded counts as unchanged.
		if (getResource().getType() == IResource.FILE)
		{
			long time = getResource().getModificationStamp();
			if (time != IResource.NULL_STAMP)
			{
				Long old_mod_time = (Long) getProperty(RSCMService.CM_MOD_TIME);
				
				if (old_mod_time != null && time != old_mod_time.longValue())
				{
					returnCode = true;
					Long savedStatProp = (Long)getProperty(RSCMService.CM_MOD_TIMESTAT);
					Long savedStampProp = (Long)getProperty(RSCMService.CM_MOD_TIMESTAMP);
					if (savedStatProp != null && savedStampProp != null)
					{
						long savedStat = savedStatProp.longValue();
						long savedStamp = savedStampProp.longValue();
						long newStat = getTimeStat();
						
						// A stamp change is overruled when the saved file time is newer than the
						// file's current time. Both times must be non-zero for this check to
						// apply.
						if (savedStat != 0 && newStat !=0 && savedStat > newStat)
						{
							returnCode = false;
						}
						if (savedStamp != old_mod_time.longValue())
						{					
							ClearCasePlugin.logTraceOptional("CMUnit.hasContentChanged timeStat stamp different for "+
							getResource().getName() + " savedStamp/Stat("+savedStamp+","+ savedStat+") "+
							" newStamp/Stat("+time+","+ newStat+")",3,false,null);
						}
					}
				}
			}
		}
	    
	    
		return returnCode;
	}
	
    /**
     * Is this CMUnit being checked in at the moment?
     */
    private boolean isCheckinPending()
    {
    	return isCheckin;
    }
	
    /**
     * Set whether this CMUnit is being checked in or not.
     */
    public void setCheckinPending(boolean pending)
    {
    	isCheckin = pending;
    	if( isCheckin == true )
			{
			// Captures the OID now, so later version changes do not alter what toString reports
			// for this checkin.
			String osPth = getResource().getLocation().toOSString();
			vob_ver_oid_for_checkin = ClearCaseConnection.calGetOID(osPth);
			}
		else
			{
			vob_ver_oid_for_checkin = "";
			}
    }

	/**
	 * Is this CMUnit checked in?
	 */
	public boolean isCheckedIn( )
	{
		return (getCMStatus() == 8);
	}
	
	/**
	 * Is this CMUnit checked out?
	 */
	public boolean isCheckedOut(boolean force)
	{
		doRefresh(force);
		return (getCMStatus() == 32);
	}
	
    /**
     * Is this CMUnit hijacked?
     */
    public boolean isHijacked()
	{
    	boolean isReadOnly = false;
    	String viewType = "";
    	isReadOnly = getResource().isReadOnly();
    	viewType = (String) getProjectAsCMUnit().getProperty(RSCMService.VIEW_TYPE);
    	// don't check dynamic views for hijacking - can't detect
    	if( viewType != null )
    		{
    		if( viewType.equalsIgnoreCase("DYNAMIC"))
    			return false;
    		}
		int stat = getCMStatus();

		// must be a file and needs to be checked in 
		if( (getResource() instanceof IFile) == false)
			return false;
		
		if( stat == 64)
			return true;
		
		// A checked-in (8) file that is writable is promoted to hijacked (64). The new status is
		// stored as a side effect of this query.
		if( (stat == 8) && (isReadOnly == false))
			{
			setStatus(64);			
			return true;
			}
	    
	    return false;
	}
	
	/**
	 * Is this CMUnit controlled?
	 */
	public boolean isControlled(boolean force)
	{
		doRefresh(force);
		int iStatus = getCMStatus();
		// Not Controlled, unknown or invalid does NOT denote control
		if ( (iStatus == 16) ||
			(iStatus == 2) ||
			(iStatus == 4 ) )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Is this CMUnit invalid?
	 */
	public boolean isInvalidStatus()
	{
		return (getCMStatus() == 2);
	}
	
	/**
	 * Is the model attached to this CMUnit connected?
	 */
	public boolean isModelConnected()
	{
		// setModel must have been called first, because model starts out null.
		return model.isConnected();
	}
	
	/**
	 * Is this CMUnit not controlled?
	 */
	public boolean isNotControlled(boolean force)
	{
		doRefresh(force);
		return (getCMStatus() == 16);
	}

	// Does this resource's project contain a datastore definition file?
	public boolean isResourceInRobotJFolder()
	{
		IProject project = resource.getProject();
		IPath path = project.getLocation();
		path = path.append("resources/DatastoreDefinition.rftdsd");
		File file = new File(path.toOSString());
		if(file.exists())
			{
			return true;
			}

		return false;
	}

	// Is this resource under a temp folder?
	public boolean isResourceInTempFolder()
	{
		String rPath = resource.toString();
		// Matches on the resource's string form, so the folder has to appear between two slashes.
		int inpath = rPath.indexOf("/temp.folder/");
		if(inpath > -1)
		{
			return true;
		}

		return false;
	}

	/**
	 * Is the status for this CMUnit currently unknown?
	 */
	public boolean isStatusUnknown()
	{
		return (getCMStatus() == 4);
	}
	
	/**
	 * Is the content for this CMUnit writable?
	 */
	public boolean isWritable()
	{
		return !getResource().isReadOnly(); 
	}
		
	/**
	 * Refresh the resource of this CMUnit locally.
	 */
	public void refreshFromLocal()
	{
      refreshFromLocal(null);
	}
	public void refreshFromLocal(IProgressMonitor pmon)
	{
		try
		{
			 // Only this resource is refreshed, not its children.
			 getResource().refreshLocal(IResource.DEPTH_ZERO, pmon);
			
		} 
		catch(CoreException e)
		{
			ClearCasePlugin.logError(e.getMessage(),e);
		}
        
	}	

    /**
     * Has the UCM-Client Compliant status of this CMUnit changed?
     */
    public boolean hasStatusChanged()
    {
        int oldStatus = getCMStatus();
        // A differing live status is stored through setStatus, so later getCMStatus calls can
        // reflect it.
        int newStatus = ClearCaseConnection.getCalCMStatus(this);
        
        if (oldStatus != newStatus)
        {
        	setStatus(newStatus);
            return true;
        }
        return false;
    }
	
	/**
	 * Sets the model for this CMUnit.
	 */
	public void setModel(UnitStatusCache.CMModel newModel)
	{
		model = newModel;
	}
	
	/**
	 * Set the given property on the UCM-Client's session resource.
	 */
	public void setProperty(QualifiedName name, Object object)
	{
		try
		{
			if (name.equals(RSCMService.ON_DEMAND_ADD_STATUS))
			{
				// The persistent key is built from the full path, as in getProperty. The value
				// must be a String or null.
				QualifiedName newName = new QualifiedName(name.getQualifier(), getFullyQualifiedName());
				String propertyValue = getResource().getPersistentProperty(newName);
       
				if(propertyValue != null)
				{
					getResource().setPersistentProperty(newName, (String)object);
				}
				else
				{   
					getResource().setPersistentProperty(newName, (String) object);
				}
			}
			else
			{
				IResource res = getResource();
				// Session properties on a missing resource are dropped without notice.
				if (res.exists())
					res.setSessionProperty(name, object);
			}
		}
		catch(CoreException e)
		{
			int code = e.getStatus().getCode();
			if (code != 369 && 
				code != 368)
				ClearCasePlugin.logError(e.getMessage(),e);
		}
	}

	public void setResourceData(ICMResourceData newResourceData)
	{
		try
		{
			getResource().setSessionProperty(RSCMService.RESOURCE_DETAILS, newResourceData);
		}
		catch(CoreException e)
		{
			ClearCasePlugin.logError(e.getMessage(),e);
		}
	}
	
   	/**
	* Sets the status for this resource.
	*/
	public void setStatus(int status)
   	{   
       	int oldStatus = getCMStatus();
   		
       	// only set if actually different
   		if (oldStatus != status)
   			{
   			setProperty(RSCMService.CM_STATUS, new Integer(status));
   			// flag that no check needed for setting of project status
   			// if status of CMUnit is invalid -> do not set for next check
   			if(status != 2)
   				setProperty(RSCMService.CM_STATUS_CHANGED, RSCMService.TRUE_AS_STRING);
   			}
   	}

	public void updateModifiedTime()
	{
		long time = getResource().getModificationStamp();
		// NULL_STAMP means there is no usable stamp, so nothing is recorded. Otherwise CM_MOD_TIME
		// is updated along with the stamp/stat pair.
		if (time != IResource.NULL_STAMP)
		{
			setProperty(RSCMService.CM_MOD_TIME, new Long(time));
			saveTimeStat();
		}
	}
	
    /**
     * Required if a class implements an interface that extends the IAdaptable interface.
     * @return an object which is an instance of the given class
     * 		or null if this object is not an instance
     *      of the given class.
     */
	public Object getAdapter(Class adapter) 
    {
		// Only IResource and CMUnit adapters are supported. Every other class yields null.
		if(adapter.equals(IResource.class))
        {
			return resource;
        }
        
        if(adapter.equals(CMUnit.class))
        {
            return this;
        }
        
        return null;
    }
}
