/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a glossary term. */
package org.eclipse.epf.uma;

public interface TermDefinition extends Guidance {
}
