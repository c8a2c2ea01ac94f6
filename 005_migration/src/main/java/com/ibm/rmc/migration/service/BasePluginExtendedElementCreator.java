/*
 * Builds, inside a plugin's additions package, extension elements that contribute to or replace
 * elements of a base process layout, and then parses content files into them. execute first
 * resolves the additions package through handlePlugin, then walks the layout tree with
 * processChildNodes, which turns layer folders into custom categories and layer files into
 * guidance elements; existing base elements get an extension through getExtendedElement. Each
 * element that still needs content is queued in elementFileMap with its file location, and execute
 * hands every queued pair to a content parser once the walk is done. Files marked suppressed are
 * recorded in SupressedElements during the walk and checked afterwards, so the walk must finish
 * before parsing starts.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.service.parser.AbstractContentParser;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.elements.ProcessToolmentor;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.FileTypeRegistry;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.layout.LayoutRenameNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.osgi.util.NLS;

public class BasePluginExtendedElementCreator extends AbstractElementCreator {

	/**
	 * The base layout model whose tree is walked; it is set once by the constructor.
	 */
	private LayoutProcessModel currentModel = null;

	MethodConfiguration pluginConfig = null;

	/**
	 * Maps each created element to the file location whose content must be parsed into it. It is
	 * filled during the tree walk and drained by execute; a later put for the same element
	 * replaces the earlier location, and HashMap iteration means parse order is not creation
	 * order.
	 */
	Map elementFileMap = new HashMap();

	/**
	 * Elements created by this run. Membership decides whether a parent can take children directly
	 * or must first be replaced by an extension of it.
	 */
	List newElements = new ArrayList();

	/**
	 * Existing elements whose layout files are marked suppressed, grouped by file name.
	 */
	SupressedElements supressedElements = new SupressedElements();

	/**
	 * Cached so that the plugin node always maps to a single root custom category.
	 */
	private CustomCategory rootCategory = null;

	/**
	 * Creates the element creator for the given base process model and plugin configuration.
	 * @param processor
	 * @param theBaseModel
	 * @param theConfig
	 */
	public BasePluginExtendedElementCreator(MigrationProcessor processor, LayoutProcessModel theBaseModel,
			MethodConfiguration theConfig) {
		super(processor);
		this.currentModel = theBaseModel;
		this.pluginConfig = theConfig;
	}

	/**
	 * Creates the extension elements for the plugin and then parses the content
	 * files queued for the created elements.
	 * 
	 * @param monitor
	 */
	public void execute(IProgressMonitor monitor) {

		// Get plugin additions package
		MethodElement element = handlePlugin(currentModel, processor.getLibrary());

		// handle plugin children (rootgroup)
		processChildNodes(currentModel, element);

		// Runs only after processChildNodes has finished, so every suppression record is already
		// in place when an extension is checked against it.
		Iterator iter = elementFileMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			MethodElement owner = (MethodElement) entry.getKey();
			FileLocation fileLocation = (FileLocation) entry.getValue();
			if (fileLocation != null && owner != null) {
				// Only variability elements can take a base. handleSupressed may rebase the
				// element onto a suppressed element from a file of the same name.
				if (owner instanceof VariabilityElement) {
					handleSupressed((VariabilityElement) owner, fileLocation);
				}

				// A null parser means no parser exists for this element kind, and the file is then
				// only reported as a warning.
				AbstractContentParser parser = AbstractContentParser.getParser(owner, processor.getMigrationOptions());
				if (parser != null) {
					try {
						String msg = "";
						if (owner != null) {
							String s[] = { owner.getType().getName(), owner.getName(), fileLocation.getRelativePath() };
							msg = NLS.bind(MigrationResources.BasePluginExtendedElementCreator_MSG1, s);
							processor.monitor(monitor, msg);
						}
						// The parser is initialised with the processor, the owner and the file
						// before execute runs, and bookmarks are handled after the content has
						// been parsed.
						parser.init(processor, owner, fileLocation);
						parser.execute();
						parser.handlePageBookmark();
					} catch (Exception ex) {
						// A failure on one file is logged and the loop moves to the next entry.
						// Logging is also guarded, and if building the message throws, the stack
						// trace is printed instead.
						try {
							String s[] = new String[] { processor.getFullName(owner), fileLocation.getRelativePath() };
							String msg = NLS.bind(MigrationResources.BasePluginExtendedElementCreator_MSG2, s);
							processor.getLogger().logError(msg, ex);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}

					}
				} else {
					String s[] = { owner.getType().getName(), owner.getName(), fileLocation.getRelativePath() };
					processor.getLogger().logWarning(
							NLS.bind(MigrationResources.BasePluginExtendedElementCreator_MSG3, s));
				}
			}
		}

	}

	/**
	 * Picks the first suppressed element that has the same file name and the same type as the
	 * extension, and makes the extension replace it. This overrides the base and variability type
	 * set by getExtendedElement. Example: for a Task extension from foo.htm, where foo.htm was
	 * recorded for a Role and then a Task, the Task is chosen.
	 */
	private void handleSupressed(VariabilityElement extendedElement, FileLocation extendedElementFileLocation) {
		VariabilityElement baseElement = supressedElements.findSupressedBaseElement(extendedElement,
				extendedElementFileLocation.getFileName());
		if (baseElement != null) {
			extendedElement.setVariabilityBasedOnElement(baseElement);
			extendedElement.setVariabilityType(VariabilityType.REPLACES);
		}
	}

	/**
	 * A linear search of the list.
	 */
	private boolean isNewElement(Object element) {
		return this.newElements.contains(element);
	}

	/**
	 * Keeps the list free of duplicates.
	 */
	private void setNewElement(Object element) {
		if (!this.newElements.contains(element)) {
			this.newElements.add(element);
		}
	}

	/**
	 * Returns the extension that stands for a node's base element and creates it on first request.
	 * A capability pattern is swapped for the discipline the processor holds under the node's
	 * unique ID, and the plugin maps to the root custom category. A null base, or one that is not
	 * a variability element, yields null. An extension already recorded by the processor is
	 * reused, so each base gets only one.
	 */
	private VariabilityElement getExtendedElement(LayoutNode theNode) {
		MethodElement baseElement = super.getElement(theNode);
		if (baseElement instanceof CapabilityPattern) {
			baseElement = processor.getDiscipline(theNode.getUniqueID());
		}

		// Highest base element is the plugin
		if (baseElement instanceof MethodPlugin) {
			// The cast assumes that a node whose element is a plugin is the process model itself.
			CustomCategory element = this.createRootCustomCategory((LayoutProcessModel) theNode);
			return element;
		}

		if (!(baseElement instanceof VariabilityElement)) {
			return null;
		}

		// find or create the extented version of the element
		VariabilityElement extendeed = (VariabilityElement) processor.getExtended(baseElement);
		if (extendeed != null) {
			return extendeed;
		}

		VariabilityElement element;

		if (baseElement instanceof Role) {
			element = getPluginService().createRole(coreContentPkg);
		} else if (baseElement instanceof Task) {
			element = getPluginService().createTask(coreContentPkg);
		} else if (baseElement instanceof Artifact) {
			element = getPluginService().createArtifact(coreContentPkg);
		} else if (baseElement instanceof CustomCategory) {
			// Custom categories and disciplines are created without the core content package; the
			// category has no parent category.
			element = getPluginService().createCustomCategory(null);
		} else if (baseElement instanceof Discipline) {
			element = getPluginService().createDiscipline();
		} else {
			// Any other variability kind is only reported, and null is returned because extendeed
			// is null here.
			System.out.println("Invalid parent: " + baseElement.getType().getName() + ": " + baseElement.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			return extendeed;
		}

		element.setGuid(EcoreUtil.generateUUID());

		// Handle variability type
		VariabilityType vType = VariabilityType.CONTRIBUTES;
		FileLocation fileLocation = theNode.getReferencedFileLocation();
		if (fileLocation != null) {
			MethodElement element2 = processor.getElementFromLayoutFilePath(fileLocation.getRelativePath());

			// No element for the file yet, so replace
			if (element2 == null) {
				vType = VariabilityType.REPLACES;

				// queue up the element to content parse response...so we will
				// harvest the content
				elementFileMap.put(element, fileLocation);
			}
		}
		element.setVariabilityType(vType);
		element.setVariabilityBasedOnElement((VariabilityElement) baseElement);

		super.setElement(null, element, baseElement.getName());

		// Recording the pair makes later requests for the same base return this extension through
		// processor.getExtended.
		processor.setExtended(baseElement, element);

		setNewElement(element);

		return (VariabilityElement) element;
	}

	/**
	 * Created once per creator, and every later call returns the cached category whatever node is
	 * passed.
	 */
	private CustomCategory createRootCustomCategory(LayoutProcessModel theNode) {
		if (rootCategory != null) {
			return rootCategory;
		}

		CustomCategory element = getPluginService().createCustomCategory(null);
		element.setGuid(EcoreUtil.generateUUID());
		super.setElement(null, element, theNode.getName());

		// Set presentation name
		String relativePath = StrUtil.getPlainText(processor.getNodePresentationName(theNode));
		element.setPresentationName(relativePath);
		setNewElement(element);
		rootCategory = element;

		return element;
	}

	/**
	 * Walks up from the parent to the nearest ancestor that has an element. A newly created
	 * ancestor is returned as it is. An existing base ancestor is replaced by its extension, so
	 * new children hang under this plugin's contribution and not under the base element. Returns
	 * null when no ancestor maps to an element.
	 */
	private MethodElement getNodeOwner(LayoutNode theNode) {
		LayoutNode pNode = theNode.getParentNode();
		MethodElement theParent = null;
		while (pNode != null) {
			theParent = getElement(pNode);
			if (theParent != null) {
				break;
			}
			pNode = pNode.getParentNode();
		}
		if (theParent != null) {
			if (isNewElement(theParent)) {
				return theParent;
			} else {
				return getExtendedElement(pNode); // for existing elements, we
				// create a contribution at
				// their base parent
			}
		}
		return null;
	}

	/**
	 * Puts a new guidance element into the core content package, binds it to the file node, gives
	 * it the node's plain-text presentation name and queues its file for parsing. It is linked to
	 * the owning extension only when there is one.
	 */
	private void setNewGuidanceElement(LayoutFile theNode, MethodElement theElement, ContentElement parentExt) {
		coreContentPkg.getContentElements().add((ContentElement) theElement);
		super.setElement(theNode, theElement);

		if (theElement instanceof ContentElement) {
			String relativePath = StrUtil.getPlainText(processor.getNodePresentationName(theNode));
			((ContentElement) theElement).setPresentationName(relativePath);
		}

		// queue up the element to content parse response...so we will harvest
		// the content
		elementFileMap.put(theElement, theNode.getReferencedFileLocation());

		if (parentExt != null) {
			processor.handleFileElementReference(theElement, parentExt);
		}

	}

	/**
	 * Depth-first walk. Only layout nodes that are not rename nodes are followed; a rename node or
	 * a non-layout node is skipped with its whole subtree. A node yields an element only if it is
	 * a layer node or a suppressed file.
	 */
	private void processChildNodes(CompositeNode theNode, MethodElement theElement) {

		Enumeration e = theNode.children();

		while (e.hasMoreElements()) {
			CompositeNode childNode = (CompositeNode) (e.nextElement());

			MethodElement theChildElement = null;
			if (childNode instanceof LayoutNode && !(childNode instanceof LayoutRenameNode)) {
				if (childNode.getLayer() == true
						|| (childNode instanceof LayoutFile && ((LayoutFile) childNode).isSuppressed())) {

					if (childNode instanceof LayoutFolder) {
						theChildElement = handleLayoutFolder((LayoutFolder) childNode, theElement);
					} else if (childNode instanceof LayoutFile) {
						theChildElement = handleLayoutFile((LayoutFile) childNode);
					}
				}
				// The walk also recurses into nodes that produced nothing, so layer nodes deep
				// under base nodes are still reached. Those children inherit the nearest parent
				// element created above them.
				processChildNodes((LayoutNode) childNode, theChildElement == null ? theElement : theChildElement);
			}
		}
	}

	/**
	 * Accepts only a library parent. It stores the plugin's additions package as coreContentPkg,
	 * which all later role, task, artifact and guidance creation uses, so it must run before the
	 * tree walk. On any failure it returns null, and the walk then starts with a null parent.
	 */
	private MethodElement handlePlugin(LayoutProcessModel theNode, MethodElement theParent) {
		try {
			if (!(theParent instanceof MethodLibrary)) {
				System.out.println("Invalid parent for plugin" + theNode); //$NON-NLS-1$
				return null;
			}

			MethodPlugin plugin = (MethodPlugin) getElement(theNode);
			if (plugin == null) {
				return null;
			}

			ContentPackage pkg = processor.getPluginAdditionsPackage(plugin.getName());
			this.coreContentPkg = pkg;
			return pkg;

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private MethodElement handlePackage(ProcessComponent theNode, MethodElement theParent) {
		// Do (ignore) nothing -- Core Content Package contains all elements
		return null;
	}

	/**
	 * Role, artifact and activity nodes map straight to the extension of their base element; a
	 * tool mentor node yields nothing.
	 */
	private MethodElement handleRole(ProcessRole theNode, MethodElement theParent) {
		return getExtendedElement(theNode);
	}

	private MethodElement handleArtifact(ProcessArtifact theNode, MethodElement theParent) {
		return getExtendedElement(theNode);
	}

	private MethodElement handleActivity(ProcessActivity theNode, MethodElement theParent) {
		return getExtendedElement(theNode);
	}

	private MethodElement handleToolmentor(ProcessToolmentor theNode, MethodElement theParent) {
		return null;
	}

	/**
	 * A folder that is already bound returns its element. If the given parent was not created in
	 * this run, the owner found by getNodeOwner is used instead, which may create an extension of
	 * an existing ancestor. A new nested category is made only under a custom category; otherwise
	 * null is returned, and the children keep the outer parent.
	 */
	private MethodElement handleLayoutFolder(LayoutFolder theNode, MethodElement theParent) {

		MethodElement element = getElement(theNode);
		if (element != null) {
			return element;
		}

		if (!isNewElement(theParent)) {
			theParent = getNodeOwner(theNode);
		}

		if (theParent instanceof CustomCategory) {
			element = getPluginService().createCustomCategory((CustomCategory) theParent);
			element.setGuid(EcoreUtil.generateUUID());

			super.setElement(theNode, element);
			String relativePath = StrUtil.getPlainText(processor.getNodePresentationName(theNode));
			((ContentElement) element).setPresentationName(relativePath);

			// The folder's location may be null; execute skips such entries.
			elementFileMap.put(element, theNode.getReferencedFileLocation());
			setNewElement(element);
		}

		return element;

	}

	/**
	 * Maps a layer or suppressed file node to a guidance element. The owner is resolved first,
	 * which may create its extension even when the file is skipped later. Suppressed files are
	 * only recorded, files that are already bound are re-linked to the owner, and map pages are
	 * discarded. Only then does the file-type mark choose the element class. Any exception is
	 * printed, and the current result is returned.
	 */
	private MethodElement handleLayoutFile(LayoutFile theNode) {
		MethodElement result = null;
		try {
			MethodElement theParent = getNodeOwner(theNode);

			result = getElement(theNode);

			FileLocation fileLocation = theNode.getReferencedFileLocation();
			// A suppressed file is not migrated. Its existing element is recorded under the file
			// name, and null is returned so that its children fall under the outer parent;
			// addSuppressed ignores a null element.
			if (theNode.isSuppressed() && fileLocation != null) {
				supressedElements.addSuppressed(result, fileLocation.getFileName());
				return null;
			}

			if (result != null) {
				if (result instanceof ContentElement) {
					processor.handleFileElementReference(result, (ContentElement) theParent);
				}
				return result; // Already processed
			}

			// get the relative path
			if (fileLocation != null) {
				String relativePath = fileLocation.getRelativePath();
				// The comparison ignores case, so a path ending in "Help_MAP.HTM" also matches.
				if (relativePath.toLowerCase().endsWith("_map.htm")) { //$NON-NLS-1$
					processor.setDiscarded(theNode);
					return result; // Don't process _map files
				}
			}

			if (theNode.isSuppressed()) {
				System.out.println("supressed");
			}

			// skip up to the nearest ancestor that is neither a file nor a folder
			LayoutNode pNode = theNode.getParentNode();
			// If the chain runs past the root, pNode becomes null and every instanceof test below
			// is false, so the default branch of each case applies.
			while (pNode instanceof LayoutFile || pNode instanceof LayoutFolder) {
				pNode = pNode.getParentNode();
			}

			// A file with no type mark gets 11, which takes the same supporting-material branch as
			// 31.
			int type = 11;
			if (theNode.hasFileTypeMark()) {
				type = theNode.getFileTypeMark();
			}

			// Separates kinds that are skipped on purpose from marks that are not handled; only
			// the latter are printed at the end.
			boolean ignore = false;

			switch (type) {

			case 1: // .ZIP
				result = UmaFactory.eINSTANCE.createSupportingMaterial();
				break;

			case 2:
			case 3:
			case 4: // APP
			case 15: // Calendars
			case 21: // OOO
			case 22: // PPT
			case 23: // PP2
			case 24: // PP3
			case 25: // PPX
			case 26: // TXT
				// These kinds are skipped without being marked as discarded, unlike the group
				// below.
				ignore = true;
				break;

			case 12: // Call it a milestone plan
				result = UmaFactory.eINSTANCE.createMilestone();
				break;

			case 13: // .NSF
				result = UmaFactory.eINSTANCE.createSupportingMaterial();
				break;

			case 16: // .IMLC
			case 17: // .IMSC
			case 18: // .IMLW
			case 19: // .IMSW:
			case 20: // .IMLS
				ignore = true;

				processor.setDiscarded(theNode);
				break;

			case 30: // Example .mht
				// Under a discipline or workflow detail the file becomes a guideline; anywhere
				// else it becomes an example. Several cases below follow the same pattern.
				if (!(pNode instanceof ProcessDiscipline || pNode instanceof ProcessWorkflowDetail)) {
					result = UmaFactory.eINSTANCE.createExample();
				} else {
					result = UmaFactory.eINSTANCE.createGuideline();
				}
				break;

			case 0x21: // .WPT
				/*
				 * NOTE: There are NO white paper discriminators in the process
				 * editor
				 */
				if (!(pNode instanceof ProcessDiscipline || pNode instanceof ProcessWorkflowDetail)) {
					result = UmaFactory.eINSTANCE.createWhitepaper();
				} else {
					result = UmaFactory.eINSTANCE.createGuideline();
				}
				break;

			case 6: // .GUI
				if (pNode instanceof ProcessActivity) {
					result = UmaFactory.eINSTANCE.createGuideline(); // TODO:
					// Set
					// Category
					// to
					// Task
				} else if (pNode instanceof ProcessArtifact) {
					result = UmaFactory.eINSTANCE.createGuideline(); // TODO:
					// Set
					// Category
					// to
					// Work
					// Product
				} else if (pNode instanceof ProcessDiscipline || pNode instanceof ProcessWorkflowDetail) {
					result = UmaFactory.eINSTANCE.createGuideline(); // GUI is
					// a higher
					// level
					// set
					// of
					// guidelines,
					// in
					// this
					// case
				} else {
					result = UmaFactory.eINSTANCE.createGuideline(); // TODO:
					// Set
					// category
					// default
					// to
					// Guidance
				}
				break;

			case 7: // .CON
				if (pNode instanceof ProcessDiscipline || pNode instanceof ProcessWorkflowDetail) {
					result = UmaFactory.eINSTANCE.createGuideline(); // TODO:
					// Set
					// Category
					// to
					// Concept
				} else {
					result = UmaFactory.eINSTANCE.createConcept();
				}
				break;

			case 8: // .MDD
				// This case tests the owner element, not the layout ancestor, so an owner that is
				// an Artifact extension also yields a checklist.
				if (theParent instanceof Artifact) {
					result = UmaFactory.eINSTANCE.createChecklist();
				} else if (pNode instanceof ProcessDiscipline || pNode instanceof ProcessWorkflowDetail) {
					result = UmaFactory.eINSTANCE.createGuideline(); // MDD
					// files
					// are
					// a
					// higher
					// level
					// set
					// of
					// templates
					// and
					// reports
				} else {
					// TODO: Default handler for checklist?
					ignore = true;
					processor.setDiscarded(theNode);
				}
				break;

			case 9: // .RPT
				if (pNode instanceof ProcessDiscipline || pNode instanceof ProcessWorkflowDetail) {
					result = UmaFactory.eINSTANCE.createGuideline(); // TODO:
					// Set
					// category
					// to
					// getMyKnkndlwledgeMethodsFolder
					// RPT
					// files
					// are
					// a
					// higher
					// level
					// set
					// of
					// reports
				} else {
					result = UmaFactory.eINSTANCE.createReport();
				}
				break;

			case 10: // .TEM
				if (pNode instanceof ProcessDiscipline || pNode instanceof ProcessWorkflowDetail) {
					result = UmaFactory.eINSTANCE.createGuideline(); // TODO:
					// Set
					// category
					// to
					// getMyKnkndlwledgeMethodsFolder
					// RPT
					// files
					// are
					// a
					// higher
					// level
					// set
					// of
					// templates
				} else {
					result = UmaFactory.eINSTANCE.createTemplate();
				}
				break;

			case 11: // Default file
			case 31: // Other file format also treated as Suporting Materials
				result = UmaFactory.eINSTANCE.createSupportingMaterial();
				break;

			// Unlisted marks leave result null and ignore false, so the mark is printed with its
			// registry name.
			default:
				break;
			}

			// Only content elements go through setNewGuidanceElement, which stores them, queues
			// their files and links them to their owner. Other results are returned unstored but
			// still serve as the parent for the node's children.
			if (result != null) {
				if (result instanceof BreakdownElement) {
					System.out.println("Unhandled BreakdownElement " + theNode); //$NON-NLS-1$
					return result;
				} else if (result instanceof ContentElement) {
					setNewGuidanceElement(theNode, result, (ContentElement) theParent);
					return result;
				} else {
					System.out.println("LayoutFile not processed for " //$NON-NLS-1$
							+ theNode.getClass().getName() + ": " + theNode); //$NON-NLS-1$
					return result;
				}
			} else {

				if (!ignore) {
					String typeName = this.mapFileTypeToString(type);
					System.out.println("LayoutFile ignore, type: " + type + "=" + typeName + " ==>" + theNode); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Finds the first registry descriptor with a matching type mark and returns "unknown" when
	 * none matches.
	 */
	private String mapFileTypeToString(int type) {
		FileTypeRegistry rgy = FileTypeRegistry.getHandle();
		Object[] desc = rgy.getAllFileTypeDescriptors();
		for (int i = 0; i < desc.length; i++) {
			FileTypeRegistry.FileTypeDescriptor fDesc = (FileTypeRegistry.FileTypeDescriptor) desc[i];
			if (fDesc.getTypeMark() == type) {
				return fDesc.getTypeName();
			}
		}
		return "unknown"; //$NON-NLS-1$
	}

	/**
	 * Groups suppressed elements per file name. A list is used because files with the same name in
	 * different places share one key.
	 */
	public class SupressedElements {
		Map fileMap = new HashMap();

		public SupressedElements() {

		}

		/**
		 * A null element or a null file name is dropped without being recorded.
		 */
		public void addSuppressed(MethodElement element, String filename) {
			if (element == null || filename == null) {
				return;
			}
			List elements = (List) fileMap.get(filename);
			if (elements == null) {
				elements = new ArrayList();
				fileMap.put(filename, elements);
			}
			elements.add(element);
		}

		/**
		 * Returns the first recorded element, in insertion order, that is a variability element of
		 * the same type as ext, or null when there is none.
		 */
		public VariabilityElement findSupressedBaseElement(VariabilityElement ext, String filename) {
			List elements = (List) fileMap.get(filename);
			if (elements == null || elements.size() == 0) {
				return null;
			}

			Iterator iter = elements.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof VariabilityElement) {
					VariabilityElement element = (VariabilityElement) obj;
					// The type objects are compared by identity, not with equals.
					if (element.getType() == ext.getType()) {
						return element;
					}
				}
			}
			return null;
		}
	}

}
