/*
 * Menu item whose enabled state depends only on the operating system, not on the state code;
 * executing it starts a UIWorkerThread with code 8, which calls extendedHelp.
 */
package com.bravoria.rpw.builder.menuitems;

import com.bravoria.rpw.builder.IBuilderOperationDispatcher;
import com.bravoria.rpw.builder.UIWorkerThread;

public class ExtendedHelpMenuItem extends BuilderMenuItem {

    public ExtendedHelpMenuItem( String menuName, int mnemonic ) {
        super( menuName, mnemonic );
    }

    public void setMenuState( int type ) {
        String osName = System.getProperty("os.name");
        // Upper-casing with Locale.ROOT keeps the test free of the default locale's case rules, so
        // an os.name containing "windows" in any letter case enables the item.
        if (osName.toUpperCase(java.util.Locale.ROOT).indexOf("WINDOWS") != -1) {
            setEnabled( true );
        }
        else {
            setEnabled( false );
        }
    }

    public void executeAction( IBuilderOperationDispatcher theWindow ) {
        UIWorkerThread worker = new UIWorkerThread( theWindow, 8, null );
        worker.start();
    }
}
