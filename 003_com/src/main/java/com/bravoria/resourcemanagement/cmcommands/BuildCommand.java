/*
 * Builds the project of the first model in the selection through an ICMClearCase receiver, passing
 * the project's OS-specific location and its name, then tells the user the build completed. A null
 * or empty selection instead shows an information dialog saying no project is open. queryStatus
 * returns 4 only when the service's product version string equals "CC", otherwise 0. The receiver
 * must be set with setCommandReceiver before execute runs.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Enumeration;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Command invokes a build of the first selected project <br>
 */
public class BuildCommand extends Command
{
    private ICMClearCase m_receiver = null;

    /**
     * Constructor for BuildCommand
     */
    public BuildCommand(ICMClearCase aProvider, int aGroup)
    {
        super(aGroup, aProvider);
        setImageFile("cc_build");
        
        // Menu, button and prompt texts are read from resource keys once, at construction.
        m_menuText = new String(ResourceClass.GetResourceString("IDS_BUILD_MNU"));

        m_buttonText = new String(ResourceClass.GetResourceString("IDS_BUILD_BTN"));

        m_promptText = new String(ResourceClass.GetResourceString("IDS_BUILD_PROMPT"));
        
        setIsSaveEnabled(true);
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#execute(UnitStatusCache)
     */
    public void execute(UnitStatusCache selectedModels)
    {
        if (selectedModels == null)
		{
        	// A null selection shows the same message as an empty one and is also traced.
        	MessageDialog.openInformation(Display.getCurrent().getActiveShell(), ResourceClass.GetResourceString("Build.Information"), ResourceClass.GetResourceString("Build.Workspace_does_not_have_an_open_project"));

            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 
                                       		 3, false, null);
            return;
        }
        
        if (selectedModels.isEmpty())
        {
        	MessageDialog.openInformation(Display.getCurrent().getActiveShell(), ResourceClass.GetResourceString("Build.Information"), ResourceClass.GetResourceString("Build.Workspace_does_not_have_an_open_project"));
        	return; 
        }

        UnitStatusCache.CMModel model = null;
        // Only the first model is used because the loop breaks after one element; the isEmpty
        // check above is what keeps model from staying null here.
        for (Enumeration e = selectedModels.elements(); e.hasMoreElements();)
        {
            model = (UnitStatusCache.CMModel)e.nextElement();
            break;
        }
        
        IProject project = model.getRootUnit();

        // The completion dialog opens only after build returns without throwing.
        m_receiver.build( project.getLocation().toOSString(),project.getName() );
        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), ResourceClass.GetResourceString("Build.Information"), ResourceClass.GetResourceString("Build.Build_completed"));
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#queryStatus(UnitStatusCache)
     */
    public int queryStatus( UnitStatusCache selectedModels )
    {
        int status = 0;
        
        if (selectedModels == null || selectedModels.isEmpty())
            return status;
        
        String productVersion = RSCMService.getInstance().getProductVersion();
        // A null version is guarded, so an unknown product leaves status at 0.
        if( productVersion != null && productVersion.equals( "CC" ) )
        {
            status = 4;
        }

        return status;
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#setCommandReceiver(ICMCommandReceiver)
     */
    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
        // A receiver that is not an ICMClearCase throws ClassCastException here.
        m_receiver = (ICMClearCase) receiver;    
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#getCommandReceiver()
     */
    public ICMCommandReceiver getCommandReceiver()
    {
        return m_receiver;
    }

    public String getOp()
    {
        return "Build";
    }
}
