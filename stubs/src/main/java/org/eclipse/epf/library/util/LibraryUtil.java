/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): finds, loads and saves the parts of a
 * method library. */
package org.eclipse.epf.library.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.xmi.XMILibraryManager;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class LibraryUtil {

	/** Resolves every reference of the library, so that all of it is in memory. */
	public static void loadAll(MethodLibrary library) {
		EcoreUtil.resolveAll(library);
	}

	/**
	 * Saves the resources of the library: all of them, or only those modified.
	 * The library has no workspace to refresh here.
	 */
	public static void saveLibrary(MethodLibrary library, boolean saveAll, boolean refresh) throws IOException {
		Iterator it = library.eResource().getResourceSet().getResources().iterator();
		while (it.hasNext()) {
			Resource res = (Resource) it.next();
			if (saveAll || res.isModified()) {
				res.save(XMILibraryManager.getOptions());
			}
		}
	}

	public static MethodPlugin getMethodPlugin(MethodLibrary library, String guid) {
		for (Iterator it = library.getMethodPlugins().iterator(); it.hasNext();) {
			MethodPlugin plugin = (MethodPlugin) it.next();
			if (guid != null && guid.equals(plugin.getGuid())) {
				return plugin;
			}
		}
		return null;
	}

	/** Returns every package of the plug-in, at any depth. */
	public static List getMethodPackages(MethodPlugin plugin) {
		List packages = new ArrayList();
		addPackages(plugin.getMethodPackages(), packages);
		return packages;
	}

	private static void addPackages(List children, List packages) {
		for (Iterator it = children.iterator(); it.hasNext();) {
			MethodPackage pkg = (MethodPackage) it.next();
			packages.add(pkg);
			addPackages(pkg.getChildPackages(), packages);
		}
	}

	/** Returns what a configuration selects for the element: its nearest package or plug-in. */
	public static EObject getSelectable(EObject element) {
		while (element != null && !(element instanceof MethodPackage || element instanceof MethodPlugin)) {
			element = element.eContainer();
		}
		return element;
	}

	public static List getStructuralFeatures(EObject element) {
		return element.eClass().getEAllStructuralFeatures();
	}
}
