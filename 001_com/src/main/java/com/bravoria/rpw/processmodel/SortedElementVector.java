package com.bravoria.rpw.processmodel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A Vector of model elements that sorts itself on request with the
 * given comparator.
 */
public class SortedElementVector extends Vector {

	private Comparator comparator;

	public SortedElementVector(Comparator comparator) {
		this.comparator = comparator;
	}

	/**
	 * Sorts the elements with the comparator given at construction.
	 */
	public void sort() {
		// Sorts in place. Collections.sort is stable, so elements with equal names keep their
		// insertion order.
		Collections.sort(this, comparator);
	}

	/**
	 * Orders model elements by name.
	 */
	public static class ElementNameCompare implements Comparator {
		public int compare(Object first, Object second) {
			// String.compareTo is case-sensitive: "Zeta" sorts before "alpha". A null name throws.
			return ((ModelElement) first).getName().compareTo(((ModelElement) second).getName());
		}
	}
}
