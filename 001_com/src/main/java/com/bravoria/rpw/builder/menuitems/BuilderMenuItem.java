/*
 * Abstract base that makes each builder command a JMenuItem and gives subclasses two helpers for
 * splitting one int state code into two parts.
 */
package com.bravoria.rpw.builder.menuitems;

import com.bravoria.rpw.builder.CommandInput;
import com.bravoria.rpw.builder.IBuilderOperationDispatcher;

import javax.swing.JMenuItem;

public abstract class BuilderMenuItem extends JMenuItem implements
        IBuilderMenuItem {

    public abstract void setMenuState( int type );

    public abstract void executeAction( IBuilderOperationDispatcher myWindow );

    public BuilderMenuItem( String menuName, int mnemonic ) {
        super( menuName, mnemonic );
    }

    /**
     * Low part: theVal keeping only the bits that CommandInput.MASK selects.
     */
    public int getProgramState( int theVal ) {
        return theVal & CommandInput.MASK;
    }

    /**
     * High part, left in place: shift down 16, mask, shift back. All bits below 16 end up zero, so
     * results are multiples of 65536, e.g. 393216 is 6 << 16.
     */
    public int getOperationState( int theVal ) {
        return ( ( theVal >> 16 ) & CommandInput.MASK ) << 16;
    }

}
