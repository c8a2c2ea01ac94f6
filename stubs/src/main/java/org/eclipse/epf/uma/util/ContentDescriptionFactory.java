/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): makes the content description that
 * fits an element's type. */
package org.eclipse.epf.uma.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;

public class ContentDescriptionFactory {

	public static boolean hasPresentation(DescribableElement e) {
		return e.eIsSet(e.eClass().getEStructuralFeature("presentation")); //$NON-NLS-1$
	}

	public static ContentDescription createContentDescription(DescribableElement e) {
		EClass type = UmaPackage.CONTENT_DESCRIPTION;
		// Types other than these four get a plain description, unlike EPF Composer, which also
		// matches work products, guidance and processes.
		if (e instanceof Task) {
			type = UmaPackage.TASK_DESCRIPTION;
		} else if (e instanceof Role) {
			type = UmaPackage.ROLE_DESCRIPTION;
		} else if (e instanceof Artifact) {
			type = UmaPackage.ARTIFACT_DESCRIPTION;
		} else if (e instanceof Activity) {
			type = UmaPackage.ACTIVITY_DESCRIPTION;
		}
		return (ContentDescription) UmaFactory.eINSTANCE.create(type);
	}
}
