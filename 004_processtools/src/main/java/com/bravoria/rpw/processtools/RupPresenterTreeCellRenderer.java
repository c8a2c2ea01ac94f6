package com.bravoria.rpw.processtools;

import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.IconManager;
import com.bravoria.rpw.processviewer.ViewerTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;

/**
 *  Renderer for the tree membership display panel cells.
 */

public class RupPresenterTreeCellRenderer extends ViewerTreeCellRenderer {

	/**
	 * Class constructor.
	 * 
	 * @param iconManager Icon manager for the panel where this renderer is used.
	 */
	public RupPresenterTreeCellRenderer(IconManager iconManager) {
		
		super(iconManager);
	}
	
	/**
	 * Return the reusable component, configured based on the cell data and the
	 * current selection state.
	 * 
	 * @param tree Tree containing this data.
	 * @param value Data for this cell.
	 * @param sel Is this cell selected?
	 * @param expanded Is this cell expanded?
	 * @param leaf Is this cell a leaf?
	 * @param row Row containing this data.
	 * 
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// Supply text and icon, and treat it like a label
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Override default colors to those we specify
		setTextNonSelectionColor(new Color(51, 102, 153));
		// The renderer component is reused for every cell, so the colours are set again on each
		// call.
		setTextSelectionColor(Color.white);
		// The unselected background and the selection border use the component's own background,
		// so they do not stand out.
		setBackgroundNonSelectionColor(getBackground());
		setBackgroundSelectionColor(new Color(51, 102, 153));
		setBorderSelectionColor(getBackground());
		
		// Every tree value must be a Bookmark, or this cast throws.
		Bookmark bookmark = (Bookmark)value;
		// Bookmarks that do not exist are shown in italics, keeping the font name and size.
		if( !bookmark.isExist() ) {
		  Font defaultFont = getFont();
		  setFont( new Font( defaultFont.getName(), Font.ITALIC, defaultFont.getSize() ) );
		}
		
		return this;
	}
}
/* End of RupPresenterTreeCellRenderer.java */
