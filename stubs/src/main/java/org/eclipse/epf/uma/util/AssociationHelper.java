/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): answers the opposite of a reference,
 * the elements of the library that refer to an element through it. */
package org.eclipse.epf.uma.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.WorkProduct;

public class AssociationHelper {

	/** Returns the tasks that the role performs. */
	public static List getPrimaryTasks(Role role) {
		return getReferrers(role, "performedBy"); //$NON-NLS-1$
	}

	/** Returns the tasks that the role helps to perform. */
	public static List getSecondaryTasks(Role role) {
		return getReferrers(role, "additionallyPerformedBy"); //$NON-NLS-1$
	}

	/** Returns the roles responsible for the work product. */
	public static List getResponsibleRoles(WorkProduct wp) {
		return getReferrers(wp, "responsibleFor"); //$NON-NLS-1$
	}

	private static List getReferrers(EObject e, String feature) {
		List result = new ArrayList();
		Iterator it = EcoreUtil.UsageCrossReferencer.find(e, EcoreUtil.getRootContainer(e)).iterator();
		while (it.hasNext()) {
			EStructuralFeature.Setting setting = (EStructuralFeature.Setting) it.next();
			if (setting.getEStructuralFeature().getName().equals(feature) && !result.contains(setting.getEObject())) {
				result.add(setting.getEObject());
			}
		}
		return result;
	}
}
