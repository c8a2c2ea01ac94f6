/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an element with a content description and icons. */
package org.eclipse.epf.uma;

import java.net.URI;

public interface DescribableElement extends MethodElement {
	/** Returns the content description, made on first use. */
	ContentDescription getPresentation();

	void setPresentation(ContentDescription value);

	void setNodeicon(URI value);

	void setShapeicon(URI value);
}
