/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the kinds of category share this type. */
package org.eclipse.epf.uma;

public interface ContentCategory extends ContentElement {
}
