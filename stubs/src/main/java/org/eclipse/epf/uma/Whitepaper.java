/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a white paper. */
package org.eclipse.epf.uma;

public interface Whitepaper extends Concept {
}
