package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmutil.ClearCaseProjectDescriptionWriter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ClearCaseProjectDescription
{
	/**
	* The path of the description resource.
	*/
	public static final IPath PROJECT_DESCRIPTION_PATH = new Path(".cc_meta");

	/**
	 * These values are compared with ClearCaseConnection.getCalStatus results. Their numbering
	 * differs from the CMUnit status codes, where 4 means unknown and 8 means controlled.
	 */
	static final int NOT_UNDER_SRC_CONTROL =2;
	static final int CHECKED_IN = 4;
	static final int CHECKED_OUT = 8;

	/**
	* Checks description resource for given project and adds one if it
	* doesn't exist.
	*/
	public void addProjectDescription(IProject project)
	{
	}

	// add resource to src control
	private void ccAddToSrc(IResource resource)
	{
		// assume that failure is due to the fact that it is checked
		// out by something else - need a way to get the error text
		// back from ClearCase - if the non-0 rv is actually an error
		// somewhere along the line
		String parent = resource.getProject().getLocation().toOSString();
		// The resource must have a local location; otherwise toOSString cannot be reached.
		String file = resource.getLocation().toOSString();
		int rv = 0;
		boolean checkedOutParent = false;

		
		// confirm that the given resource is not under src control
		if (ccGetStatus(resource) != NOT_UNDER_SRC_CONTROL)
		{
			ClearCasePlugin.logError("ClearCaseProjectDescription: ccAddToSrc: "+file+" already under source control",null);
			return;
		}
		// get parent status
		int parentStatus = ccGetStatus(resource.getParent());

		// if the parent is not under src control we've got a problem
		if (parentStatus == NOT_UNDER_SRC_CONTROL)
		{
			ClearCasePlugin.logError("ClearCaseProjectDescription: ccAddToSrc: "+parent+" not under source control",null);
			return;
		}
		
		// if the parent is under src control but checked in
		if (parentStatus == CHECKED_IN)
		{
			// check it out			
			rv = ClearCaseConnection.performSilentCheckOut(parent);
			// If the checkout fails, the method stops before adding anything, so nothing needs to
			// be undone.
			if (rv != 0)
			{
				ClearCasePlugin.logTrace("ClearCaseProjectDescription::ccAddToSrc: Could not check out "+parent,null);
				return;
			}
			// Records that this method did the checkout, so it checks in only what it checked out.
			checkedOutParent = true;
		}
		
		rv = ClearCaseConnection.addToSrc(file);
		if (rv == 0)
			{
			ClearCasePlugin.logTrace("ClearCaseProjectDescription: ccAddToSrc: added project description :"+file,null );
			}
		else
			{
			ClearCasePlugin.logTrace("ClearCaseProjectDescription::ccAddToSrc: Could add "+file+" to src control", null );
			}
				
		// The check-in runs whether the add succeeded or failed, so the parent is not left checked
		// out.
		if (checkedOutParent)
		{
			rv = ClearCaseConnection.ccCheckIn(parent);
			if (rv != 0)
			{
				ClearCasePlugin.logTrace("ClearCaseProjectDescription::ccAddToSrc: Could not check in "+parent,null);
				return;
			}
		}
		
		return;
	}
	
	// return the clearcase-status of the specified resource
	private int ccGetStatus(IResource resource)
	{
		int status = ClearCaseConnection.getCalStatus(resource.getLocation().toOSString());

		return status;
	}
	
	/**
	 * Checks description resource for units.
	 */
	public void checkUnits(UnitStatusCache cache)
	{
		Enumeration e = cache.elements();
		while (e.hasMoreElements())
    	{
    		UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)e.nextElement();
    		// A description is added only for projects for which exists returns false.
    		IProject project = model.getRootUnit();
			if (!exists(project))
	            addProjectDescription(project);
    	}                
	}

	/**
	 * Creates a String contents for the default project description
	 * content and returns it.
	 */
	public String createContents(IProject project)
	{
		StringWriter stringWriter = new StringWriter();
		try
		{
			// If anything fails, whatever was written before the failure is returned. This may be
			// an empty string.
			IProjectDescription desc = project.getDescription();
			ClearCaseProjectDescriptionWriter.writeProjectDescription(
				desc, stringWriter);
		}
		catch (Exception ex)
		{
			ClearCasePlugin.logTrace("ClearCaseProjectDescription::createContents: Could not write "
			+ "project description for " + project.getName(), ex);
		}			
		return stringWriter.toString();
	}
	
	/**
	 * Does a project description resource exist for the given project?
	 */
	public boolean exists(IProject project)
	{
		boolean returnValue;
		returnValue = true;
		
		return returnValue;
	}

	// determine if a project is a clearcase enabled project
	private boolean isCcProject(IProject project)
	{   
		UnitStatusCache cache = new UnitStatusCache();
		Vector list = ((RSCMService) (ClearCasePlugin.getCMService())).convertToCMUnits(project);
		cache.addUnits(list);

		Enumeration e;
		e = cache.elements();
		
		// Only the first model is used. The list built from the project must produce at least one
		// model, or nextElement throws.
		UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) e.nextElement();
		return model.isConnected();
	}

	/**
	* Returns true if the given resource's description is the same as this
	* ClearCaseProjectDescription's project description's content,
	* false otherwise.
	*/
	public boolean isEqual(String newContents, IFile resource)
	{
		String oldContents = null;
		new String(newContents);

		// get the resource's contents
		String file = resource.getLocation().toOSString();

		try
		{
			StringBuffer stringBuffer = new StringBuffer();
			// The whole file is read in chunks of 512 characters, decoded with FileReader's
			// default charset.
			FileReader fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			char[] buf = new char[512];

			int result = bufferedReader.read(buf);
			while ( result != -1)
			{
				stringBuffer.append( buf, 0, result );
				result = bufferedReader.read(buf);
			}
			bufferedReader.close();
			fileReader.close();
			
			oldContents = stringBuffer.toString();
		}
		catch (Exception ex)
		{
			// If the file cannot be read, oldContents stays null, and the result is then false.
			ClearCasePlugin.logTrace("ClearCaseProjectDescription::isProjectDescriptionEqual: could not open "+file,ex);
			// leave oldContents alone so the contents are reported as not equal
		}
		
		return ( oldContents != null && oldContents.equals(newContents) );
	}

	/**
	 * Updates project description for the given project whenever the status
	 * has changed, provided the project description has changed.
	 *
	 * @param project the project to update
	 */
	private void updateProjectDescription(IProject project)
	{
	}
	
	/**
	* Update the project description for the given project if it exists.
	*/
	public void updateProject(IProject project)
	{
		if (exists(project))
		{
			updateProjectDescription(project);
		}
	}

	private void writeContents(String newContents, IFile resource, IProject project)
	{
		// Writes straight to the file on disk, replacing its contents, without going through the
		// workspace API.
		File descFile = new File(resource.getLocation().toOSString());
		BufferedWriter writer = null;
		try
		{
			// write contents of string newContents to file descFile
			writer = new BufferedWriter(
					new OutputStreamWriter(
						new FileOutputStream(descFile), "UTF-8"));
			writer.write(newContents);

			writer.close();

		}
		catch (IOException ex)
		{
			ClearCasePlugin.logTrace("ClearCaseProjectDescription::addProjectDescription: could not close ProjectDescription",ex);
			return;
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException ex2)
				{
					ClearCasePlugin.logTrace("ClearCaseProjectDescription::addProjectDescription: could not close ProjectDescription",ex2);
					return;
				}
			}
		}
	}
}
