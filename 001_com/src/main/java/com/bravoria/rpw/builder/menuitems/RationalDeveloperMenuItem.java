/*
 * Menu item that every state code leaves enabled; executing it starts a UIWorkerThread with code
 * 17, which calls the dispatcher's networkLink method.
 */
package com.bravoria.rpw.builder.menuitems;

import com.bravoria.rpw.builder.IBuilderOperationDispatcher;
import com.bravoria.rpw.builder.UIWorkerThread;

public class RationalDeveloperMenuItem extends BuilderMenuItem {

    public RationalDeveloperMenuItem( String menuName, int mnemonic ) {
        super( menuName, mnemonic );
    }

    public void setMenuState( int type ) {
        setEnabled( true );
    }

    public void executeAction( IBuilderOperationDispatcher theWindow ) {
        UIWorkerThread workerThread = new UIWorkerThread( theWindow, 17, null );
        workerThread.start();
    }
}
