/*
 * A view action that, when run while enabled in a CommonNavigator view, shows the busy cursor
 * around a task that does nothing; selection changes are ignored.
 */
package com.bravoria.resourcemanagement.cmui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.navigator.CommonNavigator;

public class ToggleCMStatus implements IViewActionDelegate{
    private IViewPart part;


    public void init(IViewPart arg0) {
        // Stored here and read by run, which does nothing unless it is a CommonNavigator; that
        // also covers null.
        part = arg0;
    }

    public void run(IAction myAction)
    {

    if (part instanceof CommonNavigator)
    {

    CommonNavigator cmRNav = (CommonNavigator)part;

    if(myAction.isEnabled())
    {
        Shell shell = part.getSite().getShell();
        
        // showWhile runs the Runnable on the calling thread and returns once it finishes.
        BusyIndicator.showWhile(shell.getDisplay(), new Runnable()
        {
            public void run()
            {
                // nothing to do while busy
            }
        }
        );
    }

    }
    

    }

    public void selectionChanged(IAction arg0, ISelection arg1) {
            
    } 
    
}
