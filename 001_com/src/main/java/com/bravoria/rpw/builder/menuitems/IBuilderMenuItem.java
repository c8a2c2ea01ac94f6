/*
 * The two calls every builder menu item answers: setMenuState from an int state code, and
 * executeAction against a dispatcher.
 */
package com.bravoria.rpw.builder.menuitems;

import com.bravoria.rpw.builder.IBuilderOperationDispatcher;

public interface IBuilderMenuItem {

    public void setMenuState( int type );
    
    public void executeAction( IBuilderOperationDispatcher myWindow );
    
}
