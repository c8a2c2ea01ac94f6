package com.bravoria.rpw.compositetreeview_swt;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;

/**
* Supplies popup menus and double click handling for tree items.
*
*/
public abstract class TreePopupMenuAdapter
{
	/**
	 * Is a menu available for the given item
	 * @param item which for the popup menu is being sought
	 * @return true if a menu is available, otherwise false
	 */
	 public abstract boolean isMenuAvailable(TreeItem item);

	/**
	 * Get a menu for the given item.
	*/
	public abstract Menu getMenu(TreeItem item);

	/**
	 * This method is used to process a double click
	 */
	public abstract void processDoubleClick(TreeItem item);
}
