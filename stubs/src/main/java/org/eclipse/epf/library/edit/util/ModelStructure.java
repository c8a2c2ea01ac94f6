/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): the standard package tree of a method
 * plug-in, and the packages of that tree by their path. */
package org.eclipse.epf.library.edit.util;

import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ModelStructure {

	public static final String CORE_CONTENT = "Content/CoreContent"; //$NON-NLS-1$

	public static final String DISCIPLINES = "Content/Categories/Disciplines"; //$NON-NLS-1$

	public static final String TOOLS = "Content/Categories/Tools"; //$NON-NLS-1$

	public static final String CUSTOM_CATEGORIES = "Content/Categories/CustomCategories"; //$NON-NLS-1$

	/** The package that holds the root custom category. */
	public static final String HIDDEN = CUSTOM_CATEGORIES + "/Hidden"; //$NON-NLS-1$

	public static final String CAPABILITY_PATTERNS = "CapabilityPatterns"; //$NON-NLS-1$

	public static final String DELIVERY_PROCESSES = "DeliveryProcesses"; //$NON-NLS-1$

	public static final String[] DEFAULT = { CORE_CONTENT, DISCIPLINES, TOOLS, HIDDEN, CAPABILITY_PATTERNS,
			DELIVERY_PROCESSES };

	/**
	 * Returns the package of the plug-in at the path, making the packages of the path that are missing:
	 * content packages under "Content", process packages elsewhere.
	 */
	public static MethodPackage getPackage(MethodPlugin plugin, String path) {
		String[] names = path.split("/"); //$NON-NLS-1$
		List packages = plugin.getMethodPackages();
		MethodPackage pkg = null;
		for (int i = 0; i < names.length; i++) {
			pkg = null;
			for (Iterator it = packages.iterator(); it.hasNext() && pkg == null;) {
				MethodPackage child = (MethodPackage) it.next();
				if (names[i].equals(child.getName())) {
					pkg = child;
				}
			}
			if (pkg == null) {
				pkg = path.startsWith("Content/") ? (MethodPackage) UmaFactory.eINSTANCE.createContentPackage() //$NON-NLS-1$
						: UmaFactory.eINSTANCE.createProcessPackage();
				pkg.setName(names[i]);
				packages.add(pkg);
			}
			packages = pkg.getChildPackages();
		}
		return pkg;
	}
}
