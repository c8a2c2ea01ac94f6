/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): a method library kept as one XMI
 * resource, library.xmi, in the library's folder; the elements' guids are their XMI ids. */
package org.eclipse.epf.library.xmi;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class XMILibraryManager implements ILibraryManager {

	public static final String LIBRARY_XMI = "library.xmi"; //$NON-NLS-1$

	private File location;

	private Resource resource;

	private XMILibraryManager(File location) {
		this.location = location.getAbsoluteFile();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getPackageRegistry().put(UmaPackage.eNS_URI, UmaPackage.eINSTANCE);
		XMIResourceImpl res = new XMIResourceImpl(URI.createFileURI(getLibraryFile().getPath()));
		res.setIntrinsicIDToEObjectMap(new HashMap());
		res.setTrackingModification(true);
		resourceSet.getResources().add(res);
		resource = res;
	}

	public static XMILibraryManager create(String name, File location) throws IOException {
		XMILibraryManager manager = new XMILibraryManager(location);
		MethodLibrary library = UmaFactory.eINSTANCE.createMethodLibrary();
		library.setName(name);
		manager.resource.getContents().add(library);
		manager.location.mkdirs();
		manager.saveMethodLibrary();
		return manager;
	}

	public static XMILibraryManager open(File location) throws IOException {
		XMILibraryManager manager = new XMILibraryManager(location);
		manager.resource.load(getOptions());
		return manager;
	}

	private File getLibraryFile() {
		return new File(location, LIBRARY_XMI);
	}

	/**
	 * The options the library's resources are loaded and saved with. A reference to an element that is
	 * not in the library is left out of the file, and recorded in the resource's errors.
	 */
	public static Map getOptions() {
		Map options = new HashMap();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		options.put(XMLResource.OPTION_PROCESS_DANGLING_HREF, XMLResource.OPTION_PROCESS_DANGLING_HREF_RECORD);
		return options;
	}

	public MethodLibrary getMethodLibrary() {
		return (MethodLibrary) resource.getContents().get(0);
	}

	public String getMethodLibraryLocation() {
		return location.getPath();
	}

	public boolean isMethodLibraryReadOnly() {
		return getLibraryFile().exists() && !getLibraryFile().canWrite();
	}

	public void addMethodPlugin(MethodPlugin plugin) {
		getMethodLibrary().getMethodPlugins().add(plugin);
	}

	public void saveMethodLibrary() throws IOException {
		resource.save(getOptions());
	}
}
