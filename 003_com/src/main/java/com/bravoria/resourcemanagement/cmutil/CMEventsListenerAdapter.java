package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmservices.ICMEventsListener;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This helper class implements the ICMEventsListener interface so that access
 * providers need not implement each method from ICMEventsListener if they 
 * are only really concerned about a limited number of events.  
 * 
 */
public class CMEventsListenerAdapter implements ICMEventsListener
{

    /**
     * The project and status callbacks only trace. Override them to act on the event.
     */
    public void onProjectMove( IProject project ) {
        ClearCasePlugin.logTrace( "CMEventsListenerAdapter::onProjectMove:"+project.getName(), null );
    }
    
	public void onBeforeProjectMove( IProject project ) {
        ClearCasePlugin.logTrace( "CMEventsListenerAdapter::onBeforeProjectMove:"+project.getName(), null );
    }
	
    public void onResourceCMStatusChanged( IResource resource ) {
        ClearCasePlugin.logTrace( "CMEventsListenerAdapter::onResourceCMStatusChanged:"+resource.getLocation().toOSString(), null );
    }

    /**
     * Shows a dialog that informs the user that the file has changed on disk.
     * @see com.bravoria.resourcemanagement.cmservices.ICMEventsListener#onResourceContentChanged(org.eclipse.core.resources.IFile)
     */
    public void onResourceContentChanged( IFile filePath ) {
        ClearCasePlugin.logTrace( "CMEventsListenerAdapter::onResourceContentChanged:"+filePath.getLocation().toOSString(), null );
        		
	    // Opens a modal dialog on the active shell, so it must run on the UI thread.
	    MessageDialog.openInformation(ClearCasePlugin.getCurrentDisplay().getActiveShell(),
			    	ResourceClass.GetResourceString( "FileHasChangedOnDiskDialog.title" ), 
			    	ResourceClass.GetResourceString( "FileHasChangedOnDiskDialog.message", new String[] {filePath.getLocation().toOSString()}));    
    }

    /**
     * Shows a dialog that informs the user that the file(s) have changed on disk.
     * @see com.bravoria.resourcemanagement.cmservices.ICMEventsListener#onMultiResourceContentChanged(com.bravoria.resourcemanagement.cmservices.ICMCommand, java.util.Vector)
     */
    public void onMultiResourceContentChanged( ICMCommand cmd, Vector resources ) {
        ClearCasePlugin.logTrace( "CMEventsListenerAdapter::onMultiResourceContentChanged:"+cmd.getMenuText()+" for "+resources.size()+" files", null );
        		
	    // Uses the same message key as the single-file case. The placeholder gets the command's
	    // menu text instead of a file path.
	    MessageDialog.openInformation(ClearCasePlugin.getCurrentDisplay().getActiveShell(),
			    	ResourceClass.GetResourceString( "FileHasChangedOnDiskDialog.title" ), 
			    	ResourceClass.GetResourceString( "FileHasChangedOnDiskDialog.message", new String[] {cmd.getMenuText()}));
            
    }

    /* (non-Javadoc)
     * @see com.bravoria.resourcemanagement.cmservices.ICMEventsListener#onBeforeCMOperation(com.bravoria.resourcemanagement.cmservices.ICMCommand, java.util.Vector)
     */
    public Vector onBeforeCMOperation( ICMCommand command , Vector resources ) throws Exception {
        // Returns the given vector unchanged, so the operation keeps every resource.
        return resources;
    }

    /* (non-Javadoc)
     * @see com.bravoria.resourcemanagement.cmservices.ICMEventsListener#onSaveBeforeCMOperation(org.eclipse.core.resources.IFile)
     */
    public void onSaveBeforeCMOperation( IFile file ) {
    }
}
