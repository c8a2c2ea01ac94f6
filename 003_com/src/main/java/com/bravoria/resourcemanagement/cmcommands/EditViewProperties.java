/*
 * Command that opens view property editing through the ICMClearCase receiver. On Windows it calls
 * editViewProperties with null and ignores the selection. Elsewhere it passes the OS path of the
 * root project of the first model in the selection, then reports completion in a dialog.
 * queryStatus always returns 4, so enabling never depends on the selection.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Enumeration;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class EditViewProperties extends Command 
{
	/**
	 * Evaluated once at class load from the os.name system property, compared case-insensitively,
	 * and used to choose the branch in execute.
	 */
	private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win");
	private ICMClearCase m_receiver = null;

	public EditViewProperties(ICMClearCase aProvider, int group) 
	{
		super(group, aProvider);
		setImageFile("cc_editviewprops");
		m_menuText = new String(ResourceClass.GetResourceString("IDS_EDITVIEWPROPS_MNU"));
		m_buttonText = new String(ResourceClass.GetResourceString("IDS_EDITVIEWPROPS_BTN"));
		m_promptText = new String(ResourceClass.GetResourceString("IDS_EDITVIEWPROPS_PROMPT"));
	}

	public void execute(UnitStatusCache models) 
	{
		if (IsWindows) 
		{
			m_receiver.editViewProperties(null);					
		}
		else
		{
			// With no selection there is no project to take a path from, so the user sees a
			// message and the receiver is not called.
			if (models == null || models.isEmpty()) 
			{
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Log", ResourceClass.GetResourceString("SccClearCaseImplementor.No_Project_Path"));
			}
			else
			{
				UnitStatusCache.CMModel model = null;
				// Only the first model in the enumeration is used; any further models in the
				// selection are ignored.
				Enumeration e = models.elements();
				if(e.hasMoreElements()) 
				{
					model = (UnitStatusCache.CMModel)e.nextElement();
				}
				IProject project = model.getRootUnit();				
				IPath location = project.getLocation();
				// getLocation can return null for a project without a local file system location,
				// and in that case null is passed to the receiver.
				String projectPath = (location == null) ? null : location.toOSString();
				m_receiver.editViewProperties(projectPath);					
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Log", "Edit Config Specification completed");
			}
		} 
	}

	public int queryStatus(UnitStatusCache models) 
	{
		int status = 4;

		return status;
	}

	public void setCommandReceiver(ICMCommandReceiver receiver) 
	{
		m_receiver = (ICMClearCase)receiver;
	}

	public ICMCommandReceiver getCommandReceiver() 
	{
		return m_receiver;
	}

	public String getOp() 
	{
		return "EditView";
	}
	
}
