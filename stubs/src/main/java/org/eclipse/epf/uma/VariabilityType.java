/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): how an element varies its base element. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.Enumerator;

public enum VariabilityType implements Enumerator {
	/**
	 * EPF Composer also has local contribution, local replacement and extends-replaces types; this
	 * stub has only these four.
	 */
	NA, CONTRIBUTES, EXTENDS, REPLACES;

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name().toLowerCase();
	}

	public String toString() {
		return getLiteral();
	}
}
