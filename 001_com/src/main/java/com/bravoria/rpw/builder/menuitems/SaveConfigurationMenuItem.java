/*
 * Menu item that setMenuState can enable only under program state 2; executing it starts a
 * UIWorkerThread with code 14, which calls the dispatcher's save method.
 */
package com.bravoria.rpw.builder.menuitems;

import com.bravoria.rpw.builder.IBuilderOperationDispatcher;
import com.bravoria.rpw.builder.UIWorkerThread;

public class SaveConfigurationMenuItem extends BuilderMenuItem {

    public SaveConfigurationMenuItem( String menuName, int mnemonic ) {
        super( menuName, mnemonic );
    }

    /**
     * States 1 and 3 disable it. Under state 2, operations 4, 6, 8, 11 and 13 shifted left 16
     * enable it, e.g. 851968 is 13 << 16, and 5, 7, 10 and 12 disable it. Unlisted operations make
     * no call and keep the last setting.
     */
    public void setMenuState( int type ) {
        int state = super.getProgramState( type );
        int operation = super.getOperationState( type );
        switch ( state ) {
            case 1:
            case 3: {
                setEnabled( false );
                break;
            }
            case 2: {
                switch ( operation ) {
                    case 262144:
                    case 393216:
                    case 524288:
                    case 720896:
                    case 851968: {
                        setEnabled( true );
                        break;
                    }
                    case 327680:
                    case 458752:
                    case 655360:
                    case 786432: {
                        setEnabled( false );
                        break;
                    }
                }
                break;
            }
        }
    }

    public void executeAction( IBuilderOperationDispatcher myWindow ) {
        UIWorkerThread theThread = new UIWorkerThread( myWindow, 14 , null );
        theThread.start();
    }

}
