/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): names, processes, the root custom
 * category of a plug-in, and the removal of the references to an element. */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.UmaFactory;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class TngUtil {

	public static String getPresentationName(MethodElement e) {
		String name = e.getPresentationName();
		return name == null || name.length() == 0 ? e.getName() : name;
	}

	/** Returns the custom category that holds the plug-in's top custom categories, made on first use. */
	public static CustomCategory getRootCustomCategory(MethodPlugin plugin) {
		ContentPackage pkg = (ContentPackage) ModelStructure.getPackage(plugin, ModelStructure.HIDDEN);
		if (pkg.getContentElements().isEmpty()) {
			CustomCategory root = UmaFactory.eINSTANCE.createCustomCategory();
			root.setName("Custom Categories"); //$NON-NLS-1$
			pkg.getContentElements().add(root);
		}
		return (CustomCategory) pkg.getContentElements().get(0);
	}

	/** Returns the capability patterns and delivery processes of the plug-in. */
	public static List getAllProcesses(MethodPlugin plugin) {
		List processes = new ArrayList();
		for (Iterator it = plugin.eAllContents(); it.hasNext();) {
			Object e = it.next();
			if (e instanceof Process) {
				processes.add(e);
			}
		}
		return processes;
	}

	public static Process getOwningProcess(Activity activity) {
		EObject e = activity;
		while (e != null && !(e instanceof Process)) {
			e = e.eContainer();
		}
		return (Process) e;
	}

	/** Removes every reference to the element from the current library. */
	public static void removeReferences(MethodElement e) {
		EObject library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library == null) {
			return;
		}
		Iterator it = EcoreUtil.UsageCrossReferencer.find(e, library).iterator();
		while (it.hasNext()) {
			EStructuralFeature.Setting setting = (EStructuralFeature.Setting) it.next();
			if (setting.getEStructuralFeature().isMany()) {
				((List) setting.get(false)).remove(e);
			} else {
				setting.unset();
			}
		}
	}
}
