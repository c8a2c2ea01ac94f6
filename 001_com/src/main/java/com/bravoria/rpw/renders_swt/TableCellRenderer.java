package com.bravoria.rpw.renders_swt;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table renderer interface
 * Implement this class to build RPW renderers.   
 *
 */
public interface TableCellRenderer
{
	/**
	 * renders table
	 *
	 * @param		table			SWT table instance
	 * @return		void
	 */		
	public void				render(Table table);

	/**
	 * renders table item
	 *
	 * @param		item			SWT table item instance
	 * @return		void
	 */		
	public void				render(TableItem item);

    /**
     * cleans up rendering
     *
     * @param    table               SWT table instance
     */
    public void             cleanup(Table table);
}
