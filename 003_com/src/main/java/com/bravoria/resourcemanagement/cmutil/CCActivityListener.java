package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.RSCMService;

import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

/**
 * 
 * This class is used to listen for changes in active states of ClearCase capabilities
 *
 */
public class CCActivityListener implements IActivityListener{

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // If we receive an activity enablement changed notification, call 
        // up to the RSCMService as appropriate.
        boolean enableChanged = activityEvent.hasEnabledChanged();
        // The service is checked for null before each use below.
        RSCMService service = RSCMService.getInstance();
        boolean isEnabled = activityEvent.getActivity().isEnabled();
        
        // If ClearCase integration was turned off, disconnect 
        // from ClearCase, otherwise, if we're not connected 
        // and the preference for the auto connect action is 
        // on, re-connect to ClearCase.
        if ( enableChanged && !isEnabled && service != null && service.isClearCaseMode() )
        	service.connectToClearCase( false );
        // Disabling only ever disconnects. Enabling reconnects only when the auto connect
        // preference is on and no ClearCase connection exists yet.
        if ( enableChanged && isEnabled && service != null && !service.isClearCaseMode() ) {
        	Boolean enabled = (Boolean) service.getPreference( "com.bravoria.resourcemanagement.cmui.AutoConnectClearCase", 1 );
        	if ( enabled ) service.connectToClearCase( false );
        }
    }
}
