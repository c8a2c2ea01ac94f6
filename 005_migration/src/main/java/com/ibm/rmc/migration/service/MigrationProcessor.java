/*
 * Migrates the last layout process model in a list into a method plugin of an EMF-based method
 * library. It runs element creation, reference building, content scanning, contributor merging and
 * reorganization in that order. Helper objects share lookup state kept here: a guid-keyed index of
 * mapping records, each holding a primary and an optional second element, plus a
 * layout-path-to-guid map, an old-to-new copied file map, a merged-to-base guid map and glossary
 * maps. Mappings from earlier models are reloaded from per-model XML files before the steps run,
 * and the current model's mappings are saved afterwards. After performMigration the instance
 * clears its state and drops its logger and library manager, so it serves only one run.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.api.MigrationService;
import com.ibm.rmc.migration.api.PluginService;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.Checklist;
import org.eclipse.epf.uma.Concept;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Example;
import org.eclipse.epf.uma.Guideline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Report;
import org.eclipse.epf.uma.SupportingMaterial;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.Template;
import org.eclipse.epf.uma.TermDefinition;
import org.eclipse.epf.uma.ToolMentor;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the state and helpers used across all migration steps; other step classes receive this
 * instance and read and write its maps through the public accessors.
 */
@SuppressWarnings( { "unchecked", "rawtypes" }) //$NON-NLS-1$ //$NON-NLS-2$
public class MigrationProcessor {

	// Appended to a base plugin name before it is lower-cased, so "Base Plugin" becomes the
	// package name "base_plugin_additions".
	private final static String plugn_name_sufix = "_additions"; //$NON-NLS-1$

	// Tag and attribute names of the per-model migration info XML; saveMigrationInfo writes them
	// and loadModelInfo reads them back, so both sides must change together.
	private static final String TAG_MIGRATION_INFO = "migrationInfo"; //$NON-NLS-1$
	private static final String TAG_NODE_MAPPING = "nodeMapping"; //$NON-NLS-1$
	private static final String TAG_FILE_ELEMENT_MAPPING = "fileElementMapping"; //$NON-NLS-1$
	private static final String TAG_FILE_FILE_MAPPING = "fileFileMapping"; //$NON-NLS-1$
	private static final String TAG_MERGED_ELEMENT_MAPPING = "mergedElementMapping"; //$NON-NLS-1$

	private static final String TAG_FILE = "file"; //$NON-NLS-1$
	private static final String TAG_NODE = "node"; //$NON-NLS-1$
	private static final String TAG_ELEMENT = "element"; //$NON-NLS-1$
	private static final String ATTR_MODEL = "model"; //$NON-NLS-1$
	private static final String ATTR_PATH = "path"; //$NON-NLS-1$
	private static final String ATTR_NEWPATH = "newpath"; //$NON-NLS-1$
	private static final String ATTR_NODE_ID = "nodeId"; //$NON-NLS-1$
	private static final String ATTR_ELEMENT_ID = "elementId"; //$NON-NLS-1$
	private static final String ATTR_SECOND_ELEMENT_ID = "secondElementId"; //$NON-NLS-1$
	private static final String ATTR_BASE_ELEMENT_ID = "baseElementId"; //$NON-NLS-1$

	// Suffix added to both the name and the presentation name of elements duplicated by
	// copyElement.
	private static final String COPY = " (copy)"; //$NON-NLS-1$
	
	// the mapping of layout node to uma model element
	public class NodeMappingInfo {
		/**
		 * The element that a node id or guid resolves to.
		 */
		public MethodElement primaryElement = null;
		/**
		 * Optional related element, for example a discipline set through setDiscipline or a
		 * duplicate made by copyElement; null when there is none.
		 */
		public MethodElement secondaryElemwent = null;

		public NodeMappingInfo(MethodElement e) {
			setElement(e);
		}

		public void setElement(MethodElement e) {
			primaryElement = e;
		}

		public void setSecondElement(MethodElement s) {
			secondaryElemwent = s;
		}

		public MethodElement getElement() {
			return primaryElement;
		}

		public MethodElement getSecondElement() {
			return secondaryElemwent;
		}
	}

	// Set to null by cleanup, so getLogger returns null once a migration run has finished.
	private MigrationLogger logger = null;
	MigrationOptions options;

	// Maps a guid to its NodeMappingInfo; it is rebuilt from the whole library by buildElementsMap
	// and extended by setElement.
	private HashMap elementsMap = new HashMap();
	// Keys are file paths that always use '/' separators; a TreeMap keeps the saved and logged
	// mapping sorted by path.
	private TreeMap layoutFilePathToElementMap = new TreeMap();
	// mapping of resource file, key is the old file name, value is the new file
	private HashMap oldNewFilesMap = new HashMap();

	// nodes which are discarded during migration.
	// need to save these nodes so that instances of the nodes could be
	// identified.
	private List discardedNodes = new ArrayList();

	// key of this map is the guid of 'merged element', and value is that of
	// 'base element'.
	private Map mergerdElementsMap = new HashMap();

	// glossary map from term name to element
	private Map glossaryMap = new HashMap();

	// Library manager for the target library; it supplies the library, its root folder and the
	// save and add-plugin operations.
	private ILibraryManager libraryProc;
	private File libraryRootPath;
	// Root folder that source content paths are resolved against in copyFile and
	// isPluginContentFile.
	private File contentLibraryRootPath;

	private LayoutProcessModel currentModel;
	private List modelsInLayout;
	private File path_migration_reserved;
	private String modelName;

	// Configuration that updateConfigurationWithBase extends and updateLibrary marks as modified;
	// it stays null until setDefaultConfiguration is called.
	private MethodConfiguration pluginConfig = null;

	// Both folders lie under the library root; logs get a subfolder per model, and reserved holds
	// one "<model>.xmi" migration info file per model.
	private static final String FOLDER_MIGRATION_LOG = "migration" + File.separator + "logs" + File.separator; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String FOLDER_MIGRATION_RESERVED = "migration" + File.separator + "reserved" + File.separator; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	// Glossary lookup keyed by the exact index entry string; unlike glossaryMap, no lower-casing
	// is applied.
	private Map glossaryIndexEntryToElementMap = new HashMap();
	// Maps a base element to the element that extends it, filled through setExtended.
	Map baseToExtededMap = new HashMap();

	// The last model in the list is the one migrated; earlier entries are models whose saved
	// migration info is reloaded. The log folder name comes from makeValidName, so a model named
	// "My Model" logs to migration/logs/my_model/. The reserved folder is created up front so
	// saveMigrationInfo can write into it.
	public MigrationProcessor(ILibraryManager libProc, List models, File contentLibraryRootPath, MigrationOptions options) {
		this.options = options;
		libraryProc = libProc;
		libraryRootPath = new File(libraryProc.getMethodLibraryLocation());
		modelsInLayout = models;
		this.contentLibraryRootPath = contentLibraryRootPath;
		int size = models.size();
		currentModel = (LayoutProcessModel) models.get(size - 1);
		modelName = makeValidName(currentModel.getName());
		File logPath = new File(libraryRootPath, FOLDER_MIGRATION_LOG + modelName + File.separator);
		logger = new MigrationLogger(this, logPath);
		path_migration_reserved = new File(libraryRootPath, FOLDER_MIGRATION_RESERVED);
		if (!path_migration_reserved.exists()) {
			path_migration_reserved.mkdirs();
		}
	}

	// Names the file after the sanitized model name, so the same model always maps to the same
	// file between runs.
	private File getMigrationInfoFile(LayoutProcessModel model) {
		String name = makeValidName(model.getName());
		return new File(path_migration_reserved, name + ".xmi"); //$NON-NLS-1$
	}

	public MethodLibrary getLibrary() {
		return libraryProc.getMethodLibrary();
	}

	// Builds a new File from the library manager's location on every call, rather than returning
	// the field cached in the constructor.
	public File getLibraryRootPath() {
		return new File(this.libraryProc.getMethodLibraryLocation());
	}

	public File getContentLibraryRootPath() {
		return contentLibraryRootPath;
	}

    /**
     * Return the current MigrationOptions
     * value.
     * 
     * @return The value of the field.
     */
    public MigrationOptions getMigrationOptions() {
        return this.options;
    }

    /**
     * Returns the migration logger.
     * 
     * @return the logger
     */
	public MigrationLogger getLogger() {
		return logger;
	}

	// Records that an element was merged into a base; getNodeMapping then redirects every lookup
	// of guid to baseGuid's record.
	public void setMergedElementMapping(String guid, String baseGuid) {
		mergerdElementsMap.put(guid, baseGuid);
	}

	public String getMergedElementBase(String guid) {
		return (String) mergerdElementsMap.get(guid);
	}

	// A discipline is stored as the second element of the owner's mapping record, so an owner
	// holds at most one discipline or other second element at a time.
	public void setDiscipline(MethodElement owner, Discipline d) {
		setSecondElement(owner, d);
	}

	// Returns null when the node has no second element or when that element is not a Discipline.
	public Discipline getDiscipline(String theNodeId) {
		MethodElement e = getSecondElement(theNodeId);
		if (e instanceof Discipline) {
			return (Discipline) e;
		}

		return null;
	}

	// When the owner has no record yet, one is created with the owner as its primary element.
	// Lookup follows merged-element redirection, so a merged owner's second element is stored on
	// its base's record.
	public void setSecondElement(MethodElement owner, MethodElement e) {
		String theNodeId = owner.getGuid();
		NodeMappingInfo info = getNodeMapping(theNodeId);
		if (info == null) {
			info = new NodeMappingInfo(owner);
			elementsMap.put(theNodeId, info);
		}
		info.setSecondElement(e);
	}

	// The stored element is resolved again by its own guid, so a second element that was later
	// merged into a base comes back as that base.
	public MethodElement getSecondElement(String theNodeId) {
		NodeMappingInfo info = getNodeMapping(theNodeId);

		MethodElement e = null;
		if (info != null) {
			e = info.getSecondElement();
		}

		if (e == null) {
			return null;
		} else {
			return getElement(e.getGuid());
		}
	}

	public void addPlugin(MethodPlugin plugin) throws Exception {
		libraryProc.addMethodPlugin(plugin);
	}

	public void setDefaultConfiguration(MethodConfiguration pluginConfig) {
		this.pluginConfig = pluginConfig;
	}

	public MethodConfiguration getDefaultConfiguration() {
		return this.pluginConfig;
	}

	// The element index must be built first, because loadModelInfo can only attach second elements
	// to records that already exist. Only models other than the current one are read, since the
	// current model's file is the one this run writes.
	private void prepareForMigration() {
		buildElementsMap();
		discardedNodes.clear();

		Iterator it = this.modelsInLayout.iterator();
		while (it.hasNext()) {

			LayoutProcessModel model = (LayoutProcessModel) it.next();
			if (model == currentModel) {
				// current model
				continue;
			}
            
			// Check if the model has the migration info file, if present,
			// load previous migration results
			File f = this.getMigrationInfoFile(model);
			if (f.exists()) {
				loadModelInfo(f);
			}
		}
	}

	// Reads the four sections by tag name, so their order in the file does not matter. Merged
	// mappings are loaded first so the node section's lookups already follow merged-to-base
	// redirection. Primary elements are not read from the file; they come from the current
	// library, and only second elements are restored. Any exception stops the load and is logged,
	// leaving whatever sections were already read in place.
	@SuppressWarnings("null")
	private void loadModelInfo(File file) {
		try {
			Document document = XMLUtil.loadXml(file);

			Element root = document.getDocumentElement();
			
			// Load merged element mapping
			Element mergedElementMapping = XMLUtil.getFirstChild(root, TAG_MERGED_ELEMENT_MAPPING);
			for (Iterator mergedIt = XMLUtil.childIterator(mergedElementMapping); mergedIt.hasNext();) {
				Element node = (Element) mergedIt.next();
				String elementId = node.getAttribute(ATTR_ELEMENT_ID);
				String baseId = node.getAttribute(ATTR_BASE_ELEMENT_ID);
				
				mergerdElementsMap.put(elementId, baseId);
			}

			// load node mapping
			Element nodeMapping = XMLUtil.getFirstChild(root, TAG_NODE_MAPPING);
			for (Iterator nodeIt = XMLUtil.childIterator(nodeMapping); nodeIt.hasNext();) {
				Element node = (Element) nodeIt.next();
				String nodeId = node.getAttribute(ATTR_NODE_ID);
				String elementId = node.getAttribute(ATTR_ELEMENT_ID);
				String secondElementId = node.getAttribute(ATTR_SECOND_ELEMENT_ID);
				NodeMappingInfo info = getNodeMapping(nodeId);
				// A node whose guid is no longer in the library is reported on the console and
				// skipped.
				if (info == null || info.getElement() == null) {
					System.out.println("Error: can't find mapping for node " + nodeId); //$NON-NLS-1$
					continue;
				}
				
				// An empty id is how saveMigrationInfo records a node without a second element.
				if (secondElementId == null || secondElementId.equals("")) { //$NON-NLS-1$
					continue;
				}

				MethodElement se = getElement(secondElementId);
				if (se == null) {
					System.out.println("Error: can't find second mapping element with id " //$NON-NLS-1$
							+ secondElementId);
					continue;
				}
				info.setSecondElement(se);
			}

			// Load file element mapping
			Element fileMapping = XMLUtil.getFirstChild(root, TAG_FILE_ELEMENT_MAPPING);
			for (Iterator fileIt = XMLUtil.childIterator(fileMapping); fileIt.hasNext();) {
				Element node = (Element) fileIt.next();
				String path = node.getAttribute(ATTR_PATH);
				String elementId = node.getAttribute(ATTR_ELEMENT_ID);
				layoutFilePathToElementMap.put(path, elementId);
			}
						
			// Load old file to new file mapping
			Element oldNewFileMapping = XMLUtil.getFirstChild(root, TAG_FILE_FILE_MAPPING);
			for (Iterator fileFileIt = XMLUtil.childIterator(oldNewFileMapping); fileFileIt.hasNext();) {
				Element node = (Element) fileFileIt.next();
				String path = node.getAttribute(ATTR_PATH);
				String newPath = node.getAttribute(ATTR_NEWPATH);
				if (File.separatorChar != '/') {
					// we need to convert to system dependent file path.
					newPath.replace('/', File.separatorChar);
				}
				// Stored new paths are relative to the library root, as written by getFileUrl, so
				// they are resolved against it here.
				File f = new File(this.libraryRootPath, newPath);				
				setFileCopied(path, f);
			}
		} catch (Exception ex) {				
			ex.printStackTrace();				
			getLogger().logError(NLS.bind(MigrationResources.MigrationProcessor_MSG4, file.getAbsolutePath()), ex);
		}	
	}

	// save migration results
	private void saveMigrationInfo() {
		File file = getMigrationInfoFile(currentModel);
		try {
			Document document = XMLUtil.createDocument();

			Element root = document.createElement(TAG_MIGRATION_INFO);
			document.appendChild(root);
			root.setAttribute(ATTR_MODEL, modelName);
			
			Element nodeMapping = document.createElement(TAG_NODE_MAPPING);
			root.appendChild(nodeMapping);
			
			// save node mapping
			for (Iterator it = elementsMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				NodeMappingInfo info = (NodeMappingInfo) entry.getValue();
				String nodeId = (String) entry.getKey();
				String elementId = info.getElement().getGuid();

				// An empty string stands for no second element and is skipped on load.
				String secondElementId = ""; //$NON-NLS-1$
				if (info.getSecondElement() != null) {
					secondElementId = info.getSecondElement().getGuid();
				}

				Element nodeElem = document.createElement(TAG_NODE);
				nodeMapping.appendChild(nodeElem);
				nodeElem.setAttribute(ATTR_NODE_ID, nodeId);
				nodeElem.setAttribute(ATTR_ELEMENT_ID, elementId);
				nodeElem.setAttribute(ATTR_SECOND_ELEMENT_ID, secondElementId);
			}

			// save layout file to element mapping
			Element fileMapping = document.createElement(TAG_FILE_ELEMENT_MAPPING);
			root.appendChild(fileMapping);

			for (Iterator fileIt = layoutFilePathToElementMap.entrySet().iterator(); fileIt
					.hasNext();) {
				Map.Entry entry = (Map.Entry) fileIt.next();
				String path = (String) entry.getKey();
				String elementId = (String) entry.getValue();
				Element fileElem = document.createElement(TAG_FILE);
				fileMapping.appendChild(fileElem);
				fileElem.setAttribute(ATTR_PATH, path);
				fileElem.setAttribute(ATTR_ELEMENT_ID, elementId);
			}
			
			// save old file to new file mapping
			Element oldNewFileMapping = document.createElement(TAG_FILE_FILE_MAPPING);
			root.appendChild(oldNewFileMapping);
			
			for (Iterator fileFileIt = oldNewFilesMap.entrySet().iterator(); fileFileIt.hasNext();) {
				Map.Entry entry = (Map.Entry) fileFileIt.next();
				String path = (String) entry.getKey();
				File f = (File) entry.getValue();
				String newPath = getFileUrl(f);				
				Element fileFileElem = document.createElement(TAG_FILE);
				oldNewFileMapping.appendChild(fileFileElem);
				fileFileElem.setAttribute(ATTR_PATH, path);
				fileFileElem.setAttribute(ATTR_NEWPATH, newPath);
			}

			Element mergedElementMapping = document.createElement(TAG_MERGED_ELEMENT_MAPPING);
			root.appendChild(mergedElementMapping);

			// save merged element mapping
			for (Iterator it = mergerdElementsMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String id = (String) entry.getKey();
				String baseId = (String) entry.getValue();

				Element mergedElem = document.createElement(TAG_ELEMENT);
				mergedElementMapping.appendChild(mergedElem);
				mergedElem.setAttribute(ATTR_ELEMENT_ID, id);
				mergedElem.setAttribute(ATTR_BASE_ELEMENT_ID, baseId);
			}

			XMLUtil.saveDocument(document, file.getAbsolutePath());

		} catch (Exception ex) {				
			ex.printStackTrace();				
			getLogger().logError(NLS.bind(MigrationResources.MigrationProcessor_MSG7, file.getAbsolutePath()), ex);
		}
	}

	// Null-safe wrapper so callers can pass a missing progress monitor.
	public void monitor(IProgressMonitor monitor, String text) {
		if (monitor != null) {
			monitor.setTaskName(text);
		}
	}

	// The refresh job is turned off during the run and turned back on in finally, but only when it
	// was on at the start, so a job that was already disabled stays disabled.
	public void performMigration(IProgressMonitor monitor) {
		boolean	refresh = RefreshJob.getInstance().isEnabled();
		try {
			if (refresh) {
				RefreshJob.getInstance().setEnabled(false);
			}
			doMigration(monitor);
		}		
		finally{
			if (refresh) {
				RefreshJob.getInstance().setEnabled(true);
			}			
		}
	}
	

	// Runs in two guarded phases: a failure in steps 1 to 5 is logged, yet migration info is still
	// saved and the library still written in the second phase. The logger is closed and cleanup
	// runs after both phases whatever happens.
	private void doMigration(IProgressMonitor monitor) {
		try {
			// Saving and then loading all library resources first lets the element index built in
			// prepareForMigration cover the whole library.
			libraryProc.saveMethodLibrary();
			LibraryUtil.loadAll( libraryProc.getMethodLibrary() );

			System.out.println("========================= Begin Migrating Plugin " + currentModel.getName() + " ==================================================="); //$NON-NLS-1$ //$NON-NLS-2$
			prepareForMigration();

			System.out.println("========================= Step 1, Creating Elements ========================================="); //$NON-NLS-1$
			monitor( monitor, MigrationResources.MigrationProcessor_MSG12 );
			ModelElementCreator creator = new ModelElementCreator(this, currentModel);
			// Creation must come before the later steps, since they find elements through the
			// mappings that setElement records here.
			creator.execute();
            
			for (Iterator it = this.modelsInLayout.iterator(); it.hasNext();) {
				LayoutProcessModel extendedModel = (LayoutProcessModel) it.next();
				// if the extended model is the current Model then skip it. This is the plugin 
				// that created above, do not need to create additions for it, since there is no base model
				// for it.
				if (extendedModel == this.currentModel) {
					continue;
				}
				
		        // Each earlier model gets an extended-element creator that works with the default
		        // configuration.
		        BasePluginExtendedElementCreator extendedCreator = new BasePluginExtendedElementCreator(this, extendedModel, this.pluginConfig);
		        extendedCreator.execute(monitor);
	        }

			TngUtil.getRootCustomCategory(getPlugin());
			libraryProc.saveMethodLibrary();

			System.out.println("========================= Step 2, Building Relationships ===================================="); //$NON-NLS-1$
			monitor( monitor, MigrationResources.MigrationProcessor_MSG14 );
			ReferenceBuilder refBuilder = new ReferenceBuilder(this, currentModel);
			// Relationships are built only after the library has been saved with all created
			// elements.
			refBuilder.execute();

			System.out.println("========================= Step 3, Scanning Contents ========================================="); //$NON-NLS-1$
			monitor( monitor, MigrationResources.MigrationProcessor_MSG16 );
			ContentScanner scanner = new ContentScanner(this, currentModel);
			scanner.execute(monitor);

			System.out.println("========================= Step 4, Merging Contributors ======================================"); //$NON-NLS-1$
			monitor( monitor, MigrationResources.MigrationProcessor_MSG18 );
			ContributorMerger merger = new ContributorMerger(this);
			merger.execute();
			
			System.out.println("========================= Step 5, Reorganize Elements ======================================"); //$NON-NLS-1$
			monitor( monitor, MigrationResources.MigrationProcessor_MSG20 );
			ProcessOrganizer organizer = new ProcessOrganizer(this);
			organizer.execute();

			// Update configuration with base plugin
			MethodPlugin plugin = this.getPlugin();
			// Runs last among the steps, so the configuration picks up any plugin bases set by
			// earlier steps.
			updateConfigurationWithBase(plugin);

		} catch (Throwable ex) {
			ex.printStackTrace();
			getLogger().logError(
					MigrationResources.MigrationProcessor_MSG21, ex);
		}

		try {
			monitor( monitor, MigrationResources.MigrationProcessor_MSG22 );
			System.out.println("========================= Step 6, Saving migration info ======================================"); //$NON-NLS-1$
			saveMigrationInfo();
			getLogger().printFileToElementMapping(layoutFilePathToElementMap);

			System.out.println("========================= Step 7, Refreshing element dependency and save library ======================================"); //$NON-NLS-1$
			updateLibrary();

			System.out.println("========================= End Migrating Plugin " + currentModel.getName() + " ====================================================="); //$NON-NLS-1$ //$NON-NLS-2$

		} catch (Throwable ex) {
			ex.printStackTrace();
			getLogger().logError(MigrationResources.MigrationProcessor_MSG27, ex);
		}
		
		getLogger().close();
		this.cleanup();
	}

	// Adds a plugin and all its packages to the default configuration if the plugin is not
	// selected yet, then recurses into each base plugin. Bases are visited even when the plugin
	// was already selected, so a plugin shared by several bases is visited more than once but
	// added only once. Does nothing when no default configuration is set.
	private void updateConfigurationWithBase(MethodPlugin plugin) {
		MethodConfiguration pluginConfig = getDefaultConfiguration();
		if (pluginConfig == null) {
			return;
		}

		List plugins = pluginConfig.getMethodPluginSelection();
		List packages = pluginConfig.getMethodPackageSelection();

		if (!plugins.contains(plugin)) {
			plugins.add(plugin);
			packages.addAll( LibraryUtil.getMethodPackages(plugin));
		}

		List bases = plugin.getBases();
		if (bases != null && bases.size() > 0) {
			Iterator it = bases.iterator();
			while (it.hasNext()) {
				plugin = (MethodPlugin) it.next();
				updateConfigurationWithBase(plugin);
			}
		}
	}

	// Leaves the instance unusable for another run, because the logger, library manager and
	// current model are set to null.
	private void cleanup() {
		elementsMap.clear();
		layoutFilePathToElementMap.clear();
		oldNewFilesMap.clear();
		discardedNodes.clear();
		mergerdElementsMap.clear();
		glossaryMap.clear();

		logger = null;
		libraryProc = null;
		libraryRootPath = null;
		contentLibraryRootPath = null;
		currentModel = null;
	}

	// Flags the library, the default configuration, the plugin and every resource holding one of
	// the plugin's contained objects as modified before saving, so all of them are written even if
	// no change was tracked.
	private void updateLibrary() throws Exception {
		Resource res = getLibrary().eResource();
		if (res != null) {
			res.setModified(true);
		}

		res = getDefaultConfiguration().eResource();
		if (res != null) {
			res.setModified(true);
		}

		MethodPlugin plugin = getPlugin();
		res = plugin.eResource();
		if (res != null) {
			res.setModified(true);
		}

		for (TreeIterator iterator = plugin.eAllContents(); iterator.hasNext();) {
			EObject obj = (EObject) iterator.next();
			res = obj.eResource();
			if (res != null) {
				res.setModified(true);
			}
		}

		LibraryUtil.saveLibrary( this.getLibrary(), false, false );				
	}

	// Indexes every method element in the library by guid, with the element as its own primary
	// mapping. Any second elements recorded earlier are lost.
	public void buildElementsMap() {
		elementsMap.clear();
		for (TreeIterator it = libraryProc.getMethodLibrary().eAllContents(); it
				.hasNext();) {
			Object e = it.next();
			if (e instanceof MethodElement) {
				elementsMap.put(((MethodElement) e).getGuid(),
						new NodeMappingInfo((MethodElement) e));
			}
		}
	}

	// The plugin is found by the current model's unique id, so it is null until element creation
	// has registered an element under that guid.
	public MethodPlugin getPlugin() {
		return (MethodPlugin) getElement(this.currentModel);
	}

	public PluginService getPluginService() {
		return MigrationService.INSTANCE.getPluginService(getPlugin());
	}

	public MethodPlugin getBasePlugin() {
		String baseNode = this.currentModel.getBaseModelID();
		return LibraryUtil.getMethodPlugin( libraryProc.getMethodLibrary(), baseNode);
	}

	// Follows the merged-to-base map until it reaches a guid with no base, so A merged into B and
	// B merged into C resolves A to C's record.
	private NodeMappingInfo getNodeMapping(String guid) {
		String baseGuid = getMergedElementBase(guid);
		if (baseGuid != null) {
			return getNodeMapping(baseGuid);
		} else {
			return (NodeMappingInfo) elementsMap.get(guid);
		}
	}

	// Goes through getNodeMapping, so setting a merged guid replaces the primary element of its
	// base's record rather than adding a new one.
	private void setNodeMapping(String guid, MethodElement e) {
		NodeMappingInfo info = getNodeMapping(guid);
		if (info == null) {
			elementsMap.put(guid, new NodeMappingInfo(e));
		} else {
			info.setElement(e);
		}
	}

	public MethodElement getElement(String guid) {
		NodeMappingInfo info = getNodeMapping(guid);
		if (info != null) {
			return info.getElement();
		}
		return null;
	}

	// Tries the node's unique id as a guid first; for file nodes it then falls back to the element
	// mapped from the referenced file's relative path.
	public MethodElement getElement(LayoutNode theNode) {
		String guid = theNode.getUniqueID();
		MethodElement element = getElement(guid);
		if (element == null && theNode instanceof LayoutFile) {
			FileLocation location = theNode.getReferencedFileLocation();
			if (location != null) {
				element = getElementFromLayoutFilePath(location.getRelativePath());
			}
		}
		return element;
	}

	// Normalizes to '/' so paths from any platform match the keys of the file map; a path with no
	// mapping gives getElement(null), which returns null unless a record exists for a null key.
	public MethodElement getElementFromLayoutFilePath(String path) {
		if (path == null) {
			return null;
		}
		if (File.separatorChar != '/') {
			path = path.replace(File.separatorChar, '/');
		}
		String id = (String) layoutFilePathToElementMap.get(path);
		return getElement(id);
	}

	// An existing mapping is overwritten; the earlier guid is only reported on the console.
	public void setFilePathToElementMapping(String path, String guid) {
		if (File.separatorChar != '/') {
			path = path.replace(File.separatorChar, '/');
		}
		Object o = layoutFilePathToElementMap.get(path);
		if (o != null) {
			System.out.println("File '" + path + "' already mapped to element '" + o + "'");
		}
		layoutFilePathToElementMap.put(path, guid);
	}
	
	// Term definitions are keyed by lower-cased name, so "API" and "api" refer to the same entry,
	// and a later term with the same name replaces the earlier one.
	private void setGlossaryElement(MethodElement element) {
		if (element instanceof TermDefinition) {
			glossaryMap.put(element.getName().toLowerCase(), element);
		}
	}
	
	public MethodElement getGlossaryElement(String termName) {
		return (MethodElement)glossaryMap.get(termName.toLowerCase());
	}

	// Registers the element under its own guid and, for term definitions, in the glossary. If the
	// node's file is already mapped to another element, the first mapping is kept and a warning is
	// logged. A null node registers the element only, as done for generated packages.
	public void setElement(LayoutNode theNode, MethodElement theElement) {
		setNodeMapping(theElement.getGuid(), theElement);
		setGlossaryElement(theElement);
		if (theNode != null) {
			FileLocation location = theNode.getReferencedFileLocation();
			if (location != null) {
				String path = location.getRelativePath();
				MethodElement e = getElementFromLayoutFilePath(path);
				if (e != null) {
					String message = NLS.bind(MigrationResources.MigrationProcessor_MSG31, path, getFullName(e));
					this.getLogger().logWarning(message);
				} else {
					setFilePathToElementMapping(path, theElement.getGuid());
				}
			}
		}
	}

	// Uses list membership, so the check is linear in the number of discarded nodes and relies on
	// LayoutNode equality.
	public boolean isDiscarded(LayoutNode aNode) {
		return discardedNodes.contains(aNode);
	}

	public void setDiscarded(LayoutNode aNode) {
		if (!discardedNodes.contains(aNode)) {
			discardedNodes.add(aNode);
		}
	}

	// Walks up from a file or folder node to the nearest ancestor that has an element. The walk
	// stops at the first node of any other kind, returning null if that node has no element
	// either.
	public MethodElement getOwner(LayoutNode theNode) {
		if (isDiscarded(theNode)) {
			return null;
		}

		MethodElement element = getElement(theNode);
		while (element == null
				&& (theNode instanceof LayoutFile || theNode instanceof LayoutFolder)) {
			theNode = theNode.getParentNode();
			element = getElement(theNode);
		}

		return element;
	}

	// Example: "  My Model v2.0! " is trimmed, runs of characters other than letters, digits, '_'
	// and '-' become "_", giving "My_Model_v2_0_", then it is lower-cased and the trailing '_'
	// removed, giving "my_model_v2_0". A leading underscore is kept.
	public String makeValidName(String name) {
		name = name.trim().replaceAll("[^a-zA-Z0-9_\\-]+", "_").replaceAll( //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"_+", "_").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
		if (name.endsWith("_")) { //$NON-NLS-1$
			name = name.substring(0, name.length() - 1);
		}

		return name;
	}

	// Only whitespace runs become '_', so "Base Plugin_additions" gives "base_plugin_additions"
	// while punctuation is kept.
	public String makeLowercaseName(String name) {
		return name.trim().replaceAll("\\s+", "_").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	// Checks only the element mapped to the node itself, so a node with no mapped element is never
	// a contributor.
	public boolean isContributor(LayoutNode theNode) {
		// need to to a more complicate check, since base could be in another
		// plugin
		MethodElement e = getElement(theNode);
		if (e instanceof VariabilityElement
				&& ((VariabilityElement) e).getVariabilityType() == VariabilityType.CONTRIBUTES) {
			return true;
		}
		return false;
	}

	public boolean isResourceFile(LayoutNode theNode) {
		if (theNode instanceof LayoutFile) {
			// ensure we only process resource files
			FileLocation location = theNode.getReferencedFileLocation();
			if (location != null) {
				String fileName = location.getRelativePath();
				return isResourceFile(fileName);
			}
		}

		return false;
	}

	// Only .gif and .jpg names count, in any case; "PIC.JPG" is true and "a.png" is false.
	public boolean isResourceFile(String fileName) {
		if (fileName != null) {
			if (fileName.toLowerCase().endsWith(".gif") || //$NON-NLS-1$
					fileName.toLowerCase().endsWith(".jpg")) { //$NON-NLS-1$
				return true;
			}
		}

		return false;
	}

	// Keys use '/' separators, matching setFileCopied, so the same file is found whichever
	// separator the caller used.
	public File getFileCopied(String srcFileRelPath) {
		if (srcFileRelPath == null) {
			return null;
		}
		if (File.separatorChar != '/') {
			srcFileRelPath = srcFileRelPath.replace(File.separatorChar, '/');
		}
		return (File) oldNewFilesMap.get(srcFileRelPath);
	}
	
	public void setFileCopied(String srcFileRelPath, File newfile) {
		if (srcFileRelPath == null) {
			return;
		}
		if (File.separatorChar != '/') {
			srcFileRelPath = srcFileRelPath.replace(File.separatorChar, '/');
		}
		oldNewFilesMap.put(srcFileRelPath, newfile);
	}	

	// Global images go to the plugin-wide resource folder and others to the owner element's own
	// resource folder.
	public File copyImage(String srcPathName, MethodElement owner, boolean global, boolean override) {
		String targetPath;
		if (global) {
			targetPath = ResourceHelper.getPluginResourcePath(owner);
		} else {
			targetPath = ResourceHelper.getElementResourcePath(owner);
		}

		return copyFile(srcPathName, targetPath, override);
	}

	// Attachments never overwrite; a name clash yields a numbered copy.
	public File copyAttachment(String srcPathName, MethodElement owner) {
		String targetPath = ResourceHelper.getElementResourcePath(owner);
		return copyFile(srcPathName, targetPath, false);
	}

	// A source that was already copied returns its earlier target, even if destPath differs this
	// time. The source is resolved against the content library root and yields null if it does not
	// exist. destPath is joined to the file name directly, so it must end with a separator.
	// Exceptions are only printed, and the target computed so far is still returned.
	public File copyFile(String srcPathName, String destPath, boolean override) {
		File dest = null;
		try {
			// check if already copied
			if ((dest = getFileCopied(srcPathName)) != null) {
				return dest;
			}

			File src = new File(contentLibraryRootPath, srcPathName);
			if (!src.exists()) {
				return null;
			}

			dest = new File(libraryRootPath, destPath + src.getName());

			boolean renamed = false;
			if (!override) {
				int count = 1;
				String name = null;
				String oldName = null;
				int index = 0;
				// Without override, numbers are inserted before the last '.' of the original path
				// until an unused name is found: "pic.gif" becomes "pic_1.gif", then "pic_2.gif".
				while (dest.exists()) {
					renamed = true;
					if (oldName == null) {
						oldName = dest.getAbsolutePath();
						index = oldName.lastIndexOf("."); //$NON-NLS-1$
					}

					if (index >= 0) {
						name = oldName.substring(0, index) + "_" + Integer.toString(count++) //$NON-NLS-1$
								+ oldName.substring(index);
					} else {
						name = oldName + "_" + Integer.toString(count++); //$NON-NLS-1$
					}

					dest = new File(name);
				}
			}

			if (renamed) {
				this.getLogger().logFileRenamed(src.getAbsolutePath(), dest.getAbsolutePath());
			}

			File parent = dest.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			if (!dest.exists()) {
				dest.createNewFile();
			}

			FileUtil.copyFile(src, dest);
			// Recording the copy lets later references to the same source reuse this target
			// instead of copying again.
			setFileCopied(srcPathName, dest);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dest;
	}
	
	// A file inside the element's own resource folder is addressed as "resources/<name>"; any
	// other file is addressed by the element's back path followed by its library-relative URL.
	public String getResourceFileUrl(MethodElement e, File file) {
		String fileUrl = getFileUrl(file);
				
		String elementPath = ResourceHelper.getElementResourcePath(e).replace(File.separatorChar, '/');
		if (fileUrl.startsWith(elementPath)) {
			fileUrl = "resources/" + file.getName(); //$NON-NLS-1$
		} else {
			fileUrl = ResourceHelper.getBackPath(e) + fileUrl;
		}
		
		return fileUrl;
	}	

	public String getFileUrl(File f) {
		// build relative url
		String path = getFileRelPath(f);
		path = path.replace(File.separatorChar, '/');
		return path;
	}

	// If the file lies outside the library root, URI.relativize returns the file's URI unchanged.
	public URI getFileRelativeURI(File f) {
		URI libURI = libraryRootPath.toURI();
		URI fileURI = f.toURI();

		URI relUri = libURI.relativize(fileURI);
		return relUri;
	}

	// Example: root "/lib" and file "/lib/plugin/res/a.gif" give "plugin/res/a.gif". A file
	// outside the root keeps its absolute path minus any leading separator.
	public String getFileRelPath(File f) {
		String root = libraryRootPath.getAbsolutePath();
		String path = f.getAbsolutePath();
		if (path.startsWith(root)) {
			path = path.substring(root.length());
		}

		if (path.startsWith(File.separator)) {
			path = path.substring(1);
		}
		return path;
	}

	// Prepends each container's name up to, but not including, the method library, giving text
	// such as "Task: [plugin].[pkg].[name]"; returns an empty string for null.
	public String getFullName(MethodElement element) {
		if (element == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append('[').append(element.getName()).append(']');
		MethodElement parent = element;
		while ((parent = (MethodElement) parent.eContainer()) != null
				&& !(parent instanceof MethodLibrary)) {
			buffer.insert(0,
					'[' + parent.getName() + "]."); //$NON-NLS-1$
		}
		buffer.insert(0, element.getType().getName() + ": "); //$NON-NLS-1$
		return buffer.toString();
	}
	
	// Follows the contribution chain to its end: if A contributes to B and B contributes to C, and
	// C does not contribute, the result is C. Returns null when the element is not a contributor.
	// With withinPlugin, the walk stops before leaving the element's plugin and returns the last
	// base reached inside it.
	public MethodElement getContributorBase(VariabilityElement element,
			boolean withinPlugin) {
		MethodPlugin thisPlugin = UmaUtil.getMethodPlugin(element);
		MethodElement base = null;
		VariabilityElement ve = element;
		while (ve.getVariabilityType() == VariabilityType.CONTRIBUTES) {
			ve = ve.getVariabilityBasedOnElement();
			if (ve == null || (withinPlugin && UmaUtil.getMethodPlugin(ve) != thisPlugin)) {
				break;
			}
			
			base = ve;
		}
		
		return base;
	}
	
	public boolean isContributor(MethodElement element) {
		if (element instanceof VariabilityElement
			&& ((VariabilityElement)element).getVariabilityType() == VariabilityType.CONTRIBUTES) {
			return true;
		}
		
		return false;
	}
	
	// Contributors use their base's presentation name; non-contributors, and contributors with no
	// base, use their own.
	public String getPresentationName(MethodElement element) {
		MethodElement e = element;
		if (element instanceof VariabilityElement) {
			e = getContributorBase((VariabilityElement)element, false);
		}
		
		if (e == null) {
			e = element;
		}
		
		return TngUtil.getPresentationName(e);
	}

	// Adds a file-derived element to the reference list of its owner that matches both types.
	// Package owners and null arguments are ignored. Owner-specific rules come first. When none
	// applies, the generic content element rules below are tried, and a pair that matches neither
	// is logged as an unhandled reference. Exceptions are printed and not thrown.
	public void handleFileElementReference(MethodElement element, MethodElement owner) {
		try {
			if (element == null || owner == null) {
				return;
			}

			if (owner instanceof MethodPackage) {
				// package owners are skipped
				return;
			}

			// add the element to the matching reference list of the owner
			boolean handled = true;
			if (owner instanceof CustomCategory) {
				if (element instanceof ContentElement) {
					List items = ((CustomCategory) owner)
							.getCategorizedElements();
					// Prevents duplicates only in the categorized elements list; the other lists
					// are added to without a membership check.
					if (items != null && !items.contains(element)) {
						items.add(element);
					}

				} else {
					handled = false;
				}

			} else if (owner instanceof WorkProduct) {
				if (element instanceof Example) {
					((WorkProduct) owner).getExamples().add((Example) element);
				} else if (element instanceof Report) {
					((WorkProduct) owner).getReports().add((Report) element);
				} else if (element instanceof Guideline) {
					((WorkProduct) owner).getGuidelines().add(
							(Guideline) element);
				} else if (element instanceof Template) {
					((WorkProduct) owner).getTemplates().add((Template) element);
				} else {					
					handled = false;
				}

			} else if (owner instanceof Task) {
				if (element instanceof Example) {
					((Task) owner).getExamples().add((Example) element);
				} else if (element instanceof Guideline) {
					((Task) owner).getGuidelines().add((Guideline) element);
				} else if (element instanceof ToolMentor) {
					((Task) owner).getToolMentors().add((ToolMentor) element);
				} else {
					handled = false;
				}
			} else if (owner instanceof CapabilityPattern) {
				// A capability pattern hands its references to the discipline stored as its second
				// element; if there is none, owner becomes null and the reference is logged as
				// unhandled.
				owner = getDiscipline(owner.getGuid());
				handled = false; // handled below as a content element
			} else if (owner instanceof Activity) {
				if (element instanceof BreakdownElement) {
					((Activity) owner).getBreakdownElements().add(
							(BreakdownElement) element);
				} else if (element instanceof Guideline) {
					((Activity) owner).getGuidelines().add((Guideline) element);
				} else {
					handled = false;
				}
			} else {
				handled = false;
			}
			
			// The generic concept, supporting material, checklist and guideline lists apply
			// whenever the owner is a content element.
			if (!handled) {
				if (owner instanceof ContentElement) {
					handled = true;
					if (element instanceof Concept) {
						((ContentElement) owner).getConceptsAndPapers().add((Concept) element);
					} else if (element instanceof SupportingMaterial) {
						((ContentElement) owner).getSupportingMaterials().add((SupportingMaterial) element);
					} else if (element instanceof Checklist) {
						((ContentElement) owner).getChecklists().add((Checklist) element);
					} else if (element instanceof Guideline) {
						((ContentElement) owner).getGuidelines().add((Guideline) element);
					} else {
						handled = false;
					}
				}
			}

			if (!handled) {
				this.getLogger().logUnhandledReference(owner, element);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// Prefers the layout name, then the presentation name, then the plain name, treating empty
	// strings as missing. A ".htm" suffix and anything after it is cut, so "Overview.html" becomes
	// "Overview"; a name that begins with ".htm" is left as it is.
	public String getNodePresentationName(LayoutNode node) {
		String name = node.getLayoutName();
		if (name == null || name.equals("")) { //$NON-NLS-1$
			name = node.getPresentationName();
			if (name == null || name.equals("")) { //$NON-NLS-1$
				name = node.getName();
			}
		}
		
        if( name == null ) {
            name = ""; //$NON-NLS-1$
        } else {
            int index = name.indexOf(".htm"); //$NON-NLS-1$
            if (index > 0) {
            	name = name.substring(0, index);
            }
        }
		
		return name.trim();
	}
	
	public String getBasePluginAddionsPackageName(String pluginName) {
		return makeLowercaseName(pluginName + plugn_name_sufix);
	}
	
	// Caches one additions package per base plugin name, so repeated requests return the same
	// package.
	private Map pluginAdditionsPackageMap = new HashMap();
	
	// New packages get a fresh UUID, a name such as "base_plugin_additions", and are registered
	// through setElement so their guid resolves.
	public ContentPackage getPluginAdditionsPackage(String basePluginName) {
		ContentPackage pkg = (ContentPackage) pluginAdditionsPackageMap.get(basePluginName); 
		if (pkg == null) {
			pkg = getPluginService().createContentPackage(null);
			pkg.setGuid(EcoreUtil.generateUUID());
			pkg.setName(makeValidName(getBasePluginAddionsPackageName(basePluginName)));
			pluginAdditionsPackageMap.put(basePluginName, pkg);
			this.setElement(null, pkg);
		}
		return pkg;
	}
	
	// Creates and attaches a presentation when the element has none, so the caller always gets a
	// non-null description to fill.
	public ContentDescription getContentDescription(DescribableElement e) {
		if (!ContentDescriptionFactory.hasPresentation(e)) { 
			e.setPresentation(ContentDescriptionFactory.createContentDescription(e));
		}
		
		return e.getPresentation();
	}
	
	public void setGlossaryIndexEntryToElementMapping(String indexEntry, MethodElement element) {
		if (indexEntry != null) {
			glossaryIndexEntryToElementMap.put(indexEntry, element);
		}
	}
	
	public MethodElement getGlossaryElementFromIndexEntryToElementMapping(String indexEntry) {
		if (indexEntry != null) {
			return (MethodElement)glossaryIndexEntryToElementMap.get(indexEntry);
		}
		
		return null;
	}
	
	public MethodElement getExtended(MethodElement base) {
		return (MethodElement)baseToExtededMap.get(base);
	}
	
	public void setExtended(MethodElement base, MethodElement ext) {
		baseToExtededMap.put(base, ext);
	}
	
	public void setCopyright(String fileName, SupportingMaterial element) {
		String guid = element.getGuid();
		setNodeMapping(guid, element);
		setFilePathToElementMapping(fileName.toLowerCase(), guid);
		
		List elements = getDefaultContentPackage().getContentElements();
		if (!elements.contains(element)) {
			elements.add(element);
		}		
	}
	
	public SupportingMaterial getCopyright(String fileName) {
	    return (SupportingMaterial) getElementFromLayoutFilePath(fileName.toLowerCase()); //mapping the copyright file name 
	}
	
	// Created lazily by getDefaultContentPackage and reused for the rest of the run.
	private ContentPackage defaultContentPkg = null;
	
	private static final String PACKAGE_Other_Content_elements = "Other Content Elements";
	
	/**
	 * Returns the default referenced content package for the extracted content.
	 */
	public ContentPackage getDefaultContentPackage() {
		if(defaultContentPkg == null){
			defaultContentPkg = getPluginService().createContentPackage(null);
			defaultContentPkg.setGuid(EcoreUtil.generateUUID());			
			String name = makeValidName(PACKAGE_Other_Content_elements);
			defaultContentPkg.setName(name);	
			this.setElement(null, defaultContentPkg);
		}
		return defaultContentPkg;
	}
	
	// Walks the container chain and returns null when the element is not inside any plugin.
	public MethodPlugin getPlugin(MethodElement element) {
		EObject e = element;
		while (e != null && !(e instanceof MethodPlugin)) {
			e = e.eContainer();
		}
		return (MethodPlugin)e;
	}
	
	// Compares by identity with the plugin of the current model.
	public boolean inPlugin(MethodElement element) {
		if (getPlugin(element) == getPlugin()) {
			return true;
		}
		return false;
	}
	
	// The argument must be a Task, or the cast throws ClassCastException. The copy gets a new UUID
	// and " (copy)" added to its names, is registered by guid, and becomes the original's second
	// element, replacing any discipline stored there.
	public MethodElement copyElement(MethodElement e) {
		Task copy = (Task)EcoreUtil.copy(e);
		String guid = EcoreUtil.generateUUID();
		String name = e.getName() + COPY;
		copy.setGuid(guid);
		copy.setName(name);
		if (e instanceof DescribableElement) {
			DescribableElement de  = (DescribableElement)e;		
			String presentationName = de.getPresentationName() + COPY;
			((DescribableElement)copy).setPresentationName(presentationName);
		}
		this.setElement(null, copy);
		this.setSecondElement(e, copy);
		return copy;
	}
	
    // A plain string prefix test against the content library root; a sibling folder whose name
    // starts with the root's name also matches.
    public boolean isPluginContentFile(File file) {
        File root = getContentLibraryRootPath();
        if (file != null && file.toString().startsWith(root.toString())) {
            return true;
        }
        return false;
    } 

    
}
