/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a concept. */
package org.eclipse.epf.uma;

public interface Concept extends Guidance {
}
