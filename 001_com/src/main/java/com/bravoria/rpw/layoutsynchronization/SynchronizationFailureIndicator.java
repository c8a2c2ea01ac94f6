/*
 * Indicator for a composite tree element whose layout is not synchronized, labelled with a fixed
 * text.
 */
package com.bravoria.rpw.layoutsynchronization;

import com.bravoria.rpw.compositetree.CompositeIndicator;

public class SynchronizationFailureIndicator extends CompositeIndicator {
	public SynchronizationFailureIndicator() {
		super("Not synchronized");	
	}
}
