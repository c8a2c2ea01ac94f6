/*
 * Listens for action events and, only when the command equals RSCMService.UPDATE_UNITS (ignoring
 * case), asks the held RSCMService to update the statuses of the held UnitStatusCache; any other
 * command does nothing.
 */
package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckinMonitor implements ActionListener
{
    RSCMService service;
    UnitStatusCache models;
    
    public CheckinMonitor(RSCMService service, UnitStatusCache models)
    {
       this.service = service;
       this.models = models;
    }
    
    // goes and updates all the statuses of the models.
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();                   
        if(RSCMService.UPDATE_UNITS.equalsIgnoreCase(cmd))
        {
            // Both references come only from the constructor and may be null; in that case the
            // event is silently ignored.
            if(service != null && models != null)
            {
                service.updateStatus(models, RSCMService.UPDATE_UNITS);
            }    
        }
    }
}
