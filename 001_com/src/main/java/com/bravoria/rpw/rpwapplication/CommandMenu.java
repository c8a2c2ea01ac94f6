/*
 * Groups menu items under one Rose context-menu type and routes Rose's menu events to them. Items
 * keep the order they were added in; install writes them into Rose as a submenu, enable sets each
 * item's state for the selected element, and isRecognizedCommand and dispatch match an incoming
 * menu name against the items.
 */
package com.bravoria.rpw.rpwapplication;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import tellatix.IRoseAddIn;
import tellatix.IRoseItem;

/**
* A menu of commands that Rose can dispatch.  Holds a collection of MenuItems
* and knows how to dispatch commands submitted by Rose.
*/


public class CommandMenu
{


	//
	// data members
	//

	private Vector myMenuItems = new Vector();


	/**
	 * Passed to every AddContextMenuItem call; the constructor narrows the int to short, so values
	 * outside the short range wrap.
	 */
	private short roseMenuItemType;


	/**
	* constructor
	*/


	public CommandMenu(int forRoseMenuItemType)
		{
		roseMenuItemType = (short) forRoseMenuItemType;
		}


	/**
	* adds a menu item to this menu
	*/


	public void add(MenuItem theMenuItem)
		{
		myMenuItems.addElement(theMenuItem);
		}


	/**
	* installs the menu items as a context submenu in Rose
	*/


	public void install(IRoseAddIn myAddin)
		{
		try
			{
			// The separator, the submenu start and EndSubMenu bracket the items, so the items must
			// be installed between them in this order. An IOException at any step skips the
			// remaining steps and is caught below with no further action.
			myAddin.AddContextMenuItem(roseMenuItemType, "Separator", "");
			String RPW_STRING = Translations.getString("RPWAPPLICATION_1");
			myAddin.AddContextMenuItem(roseMenuItemType, "SubMenu " + RPW_STRING, "");


			for (Enumeration enumeration = myMenuItems.elements(); enumeration.hasMoreElements(); )
				{
				MenuItem theMenuItem = (MenuItem) enumeration.nextElement();
				theMenuItem.install(roseMenuItemType, myAddin);
				}


			myAddin.AddContextMenuItem(roseMenuItemType, "EndSubMenu", "");
			}


		catch (IOException ex)
			{
			}
		}


	public void deinstall()
		{
		for(Enumeration enumeration = myMenuItems.elements(); enumeration.hasMoreElements(); )
			{
			MenuItem theMenuItem = (MenuItem) enumeration.nextElement();
			theMenuItem.deinstall();
			}
		}


	public boolean isRecognizedCommand(String menuItemName)
		{
		// Returns on the first match, so an empty menu recognizes nothing.
		for (Enumeration enumeration = myMenuItems.elements(); enumeration.hasMoreElements(); )
			{
			MenuItem theMenuItem = (MenuItem) enumeration.nextElement();


			if (theMenuItem.recognizes(menuItemName))
				return true;
			}

		return false;
		}


	/**
	 * Every recognizing item receives the command, not only the first, so two items that recognize
	 * the same name both submit it.
	 */
	public void dispatch(String menuItemName, IRoseItem subjectItem)
		{
		for (Enumeration enumeration = myMenuItems.elements(); enumeration.hasMoreElements(); )
			{
			MenuItem theMenuItem = (MenuItem) enumeration.nextElement();


			if (theMenuItem.recognizes(menuItemName))
				{
				theMenuItem.submitCommand(subjectItem);
				}
			}
		}


	public void enable(IRoseItem subjectItem, boolean modelIsModifiable)
		{
		for (Enumeration enumeration = myMenuItems.elements(); enumeration.hasMoreElements(); )
			{
			MenuItem theMenuItem = (MenuItem) enumeration.nextElement();


			// With a read-only model, only items marked read-only can be enabled, and then only if
			// applicable; with a modifiable model, applicability alone decides.
			if (!modelIsModifiable)
				{
				if (theMenuItem.isReadOnly())
					{
					if (theMenuItem.isApplicable(subjectItem))
						{
						theMenuItem.enable();
						}


					else
						{
						theMenuItem.disable();
						}
					}


				else
					{
					theMenuItem.disable();
					}
				}


			else
				{
				if (theMenuItem.isApplicable(subjectItem))
					{
					theMenuItem.enable();
					}


				else
					{
					theMenuItem.disable();
					}
				}
			}
		}
}
