/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the text of a describable element. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface ContentDescription extends MethodUnit {
	String getMainDescription();

	void setMainDescription(String value);

	void setKeyConsiderations(String value);

	EList<Section> getSections();
}
