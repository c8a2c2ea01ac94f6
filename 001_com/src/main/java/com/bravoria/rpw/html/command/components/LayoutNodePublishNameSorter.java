/*
 * Orders LayoutNode objects by publishing name using CommonFunctions.lexStringCompare, and can
 * sort in either direction.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.Comparator;

/**
 * Compares layout nodes by their publishing name.
 */
public class LayoutNodePublishNameSorter implements Comparator  {
	boolean isAscending;
	
	public LayoutNodePublishNameSorter( boolean pIsAscending ) {
		isAscending = pIsAscending;
	}

	public int compare( Object pFirst, Object pSecond ) {
		
		if( ( pFirst instanceof LayoutNode ) && ( pSecond instanceof LayoutNode ) ) {
			LayoutNode theNode1;
			LayoutNode theNode2;
			// Descending order swaps the two operands rather than negating the comparison result.
			if( isAscending ) {
				theNode1 = (LayoutNode)pFirst;
				theNode2 = (LayoutNode)pSecond;
			} else {
				theNode2 = (LayoutNode)pFirst;
				theNode1 = (LayoutNode)pSecond;
			} 
			return CommonFunctions.lexStringCompare( theNode1.getPublishingName(), theNode2.getPublishingName() );
		} else {
			// Any pair in which either object is not a LayoutNode returns -1.
			return -1;
		}
	}
}
