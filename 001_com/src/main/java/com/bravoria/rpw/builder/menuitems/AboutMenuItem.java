/*
 * Menu item that every state code leaves enabled; executing it starts a UIWorkerThread with code
 * 2, so the dispatcher's about method runs on that worker.
 */
package com.bravoria.rpw.builder.menuitems;

import com.bravoria.rpw.builder.IBuilderOperationDispatcher;
import com.bravoria.rpw.builder.UIWorkerThread;

public class AboutMenuItem extends BuilderMenuItem {

    public AboutMenuItem( String menuName, int mnemonic ) {
        super( menuName, mnemonic );
    }

    public void setMenuState( int type ) {
        setEnabled( true );
    }

    public void executeAction( IBuilderOperationDispatcher myWindow ) {
        UIWorkerThread theThread = new UIWorkerThread( myWindow, 2, null );
        theThread.start();
    }

}
