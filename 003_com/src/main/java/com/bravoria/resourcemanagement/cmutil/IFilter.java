/*
 * Predicate over an object, returning true when it passes.
 */
package com.bravoria.resourcemanagement.cmutil;

public interface IFilter {
	public boolean filter(Object o);
}
