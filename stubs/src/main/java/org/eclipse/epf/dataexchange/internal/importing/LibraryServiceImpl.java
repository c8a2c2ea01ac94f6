/* Stand-in for EPF Composer's data exchange (EPF Composer cannot be had here): creates plug-ins in the current
 * library. */
package org.eclipse.epf.dataexchange.internal.importing;

import org.eclipse.epf.dataexchange.importing.LibraryService;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;

public class LibraryServiceImpl implements LibraryService {

	public MethodPlugin createPlugin(String name, String guid) {
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setName(name);
		plugin.setGuid(guid);
		for (int i = 0; i < ModelStructure.DEFAULT.length; i++) {
			ModelStructure.getPackage(plugin, ModelStructure.DEFAULT[i]);
		}
		TngUtil.getRootCustomCategory(plugin);
		org.eclipse.epf.library.LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		return plugin;
	}
}
