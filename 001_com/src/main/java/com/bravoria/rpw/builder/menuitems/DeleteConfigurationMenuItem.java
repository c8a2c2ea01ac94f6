/*
 * Menu item that never changes its own enabled state; executing it starts a UIWorkerThread with
 * code 18.
 */
package com.bravoria.rpw.builder.menuitems;

import com.bravoria.rpw.builder.IBuilderOperationDispatcher;
import com.bravoria.rpw.builder.UIWorkerThread;

public class DeleteConfigurationMenuItem extends BuilderMenuItem {

    public DeleteConfigurationMenuItem( String menuName, int mnemonic ) {
        super( menuName, mnemonic );
    }

    /**
     * The state code is ignored, so the item keeps whatever enabled setting it already has; a
     * JMenuItem starts out enabled.
     */
    public void setMenuState( int type ) {
        // Do nothing
    }

    public void executeAction( IBuilderOperationDispatcher myWindow ) {
        UIWorkerThread theWorker = new UIWorkerThread( myWindow, 18, null );
        theWorker.start();
    }

}
