package com.bravoria.rpw.rpwapplication;

import java.io.IOException;

import tellatix.IRoseAddIn;
import tellatix.IRoseContextMenuItem;
import tellatix.IRoseItem;
import tellatix.RoseMenuState;

/**
 * Abstract menu item which relates a command id for a menu item with a particular command.  This
 * is meant to provide an easy way to relate a command and the means to invoke that command.  This
 * class also implements the enabling of menu items for the add-in command menu.
 *
 */
public abstract class MenuItem
{
	///////////////////////////////////////////////////////////////////////////////
	// 		traits
	//
	private String commandId;
	/**
	 * Both strings must be non-null: new String(null) throws NullPointerException in the
	 * constructor.
	 */
	private String menuString;
	/**
	 * Stays null until install succeeds; enable and disable dereference it without a check.
	 */
	private IRoseContextMenuItem ctxMenuItem;
	
	///////////////////////////////////////////////////////////////////////////////
	// 		methods
	//
	/** Release any resources retained by this instance */
	public void release() {}

	/** Create a new menu item having a specified caption that recognizes a specified command id. 
	 * 
	 * @param withId the id for this command item.
	 * @param withMenuString the caption for the menu item on the Add-In Command menu. 
	 */
	public MenuItem( String withId, String withMenuString ) {
		// The id is the key compared by recognizes; the caption is what the Add-In menu shows.
		this.commandId=new String( withId );
		menuString = new String( withMenuString );	}
	
	/** Does this command recognize the receipt of a command designated by a specified id? */
	public boolean recognizes( String theCommandId ) { return theCommandId.equals(commandId); }
	
	/** Submit the specified callback id to this command instance; handled in subclasses. */
	public abstract void submitCommand( IRoseItem onRoseItem );
	
	/** Is this menu item applicable for the Rose Item specified? */
	public abstract boolean isApplicable( IRoseItem theRoseItem );
	
	/** Is this menu item is to be treated as read only in its behavior?
	 * By default, all menu items are read-write in behavior. */
	public boolean isReadOnly() { return false; }

	/**
	 * Add this menu item to a context menu.
	 * @param roseMenuItemType the Rose define symbol which identifies this item within the
	 *              menu from which it will be dispatched.
	 * @param myAddin a Rose handle for the addin.
	 */
	public void install( short roseMenuItemType, IRoseAddIn myAddin )
	{
		try {
			// A failing AddContextMenuItem is swallowed and leaves ctxMenuItem as it was, null if
			// this is the first install.
			ctxMenuItem = myAddin.AddContextMenuItem( roseMenuItemType, menuString, commandId );
		} catch (IOException eIO ) { // ignore the exception
			;
		}
	}
	
	/** Remove this menu item from its context menu */
	public void deinstall() {}
	
	/** Enable this menu item in its context menu */
	public void enable() {
		try {
			// The RoseMenuState constant is narrowed to short for setMenuState. Only IOException
			// is caught here.
			ctxMenuItem.setMenuState( (short) RoseMenuState.rsEnabled );
		} catch (IOException eIO ) {
			;
		}
	}
	/** Disable this menu item in its context menu */
	public void disable() {
		try {
			ctxMenuItem.setMenuState( (short) RoseMenuState.rsDisabled );
		} catch (IOException eIO ) {
			;
		}
	}
	
	/** 
	 * Finalize: the item is not removed from its context menu.
	 */
	protected void finalize() {}
	
	/**
	 * Dispatch this command item by applying the command object against the item specified.
	 * 
	 * @param onRoseItem the RoseItem to which the specified command will be applied.
	 * @param commandObject the command object to which the selected Rose element should be applied.
	 */
	public void dispatch( IRoseItem onRoseItem, ICommand commandObject )
	{
		// commandId plays no part here; the command object alone decides what runs, and it must be
		// non-null.
		commandObject.invoke( onRoseItem );
	}
}
