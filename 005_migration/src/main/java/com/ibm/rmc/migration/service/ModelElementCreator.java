/*
 * Turns one layout process model tree into method library elements. execute first finds or creates
 * the plugin for the root model, then processChildNodes walks the tree depth first, sending each
 * node by its runtime type to a handler that builds the matching element (package, role, artifact,
 * task, tool mentor, capability pattern, delivery process, phase, activity, custom category,
 * guidance or glossary term) and attaches it under the element made for the parent node. Most
 * handlers first ask getElement whether the node is already mapped and reuse that element, and
 * they record new mappings through setElement. The coreContentPkg field, set when a plugin is
 * created, is later read by the folder handler to choose between categories and packages.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.api.MigrationService;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessLifecycle;
import com.bravoria.rpw.elements.ProcessPhase;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.elements.ProcessTool;
import com.bravoria.rpw.elements.ProcessToolmentor;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.FileTypeRegistry;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.layout.LayoutRenameNode;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.ToolMentor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ModelElementCreator extends AbstractElementCreator {

	/**
	 * The layout model that execute converts; it is set once by the constructor.
	 */
	LayoutProcessModel currentModel = null;

	public ModelElementCreator(MigrationProcessor processor, LayoutProcessModel theModel) {
		super(processor);
		this.currentModel = theModel;
	}

	/**
	 * The plugin must be handled before the children, because creating it sets coreContentPkg and
	 * the processor's default configuration, which the discipline, lifecycle and folder handlers
	 * read.
	 */
	public void execute() {
		MethodElement element = handlePlugin(currentModel);
		processChildNodes(currentModel, element);
	}

	/**
	 * The element a handler returns becomes the parent for that child's own children. When a
	 * handler returns null (an ignored folder, a discipline-only package, a glossary or discarded
	 * file), the child's subtree is attached to theElement instead, so grandchildren climb to the
	 * nearest created ancestor.
	 */
	private void processChildNodes(CompositeNode theNode, MethodElement theElement) {
		MethodElement theChildElement = null;
		Enumeration children = theNode.children();
		CompositeNode childNode;
		while (children.hasMoreElements()) {
			childNode = (CompositeNode) children.nextElement();
			theChildElement = null;
			// Children that are not LayoutNode instances are passed over together with their
			// subtrees.
			if (childNode instanceof LayoutNode) {
				// The continue also bypasses the recursive call below, so the whole subtree of a
				// rename node is skipped.
				if ((Object) childNode instanceof LayoutRenameNode) {
					// Migration does not handle rename node at this time
					System.out.println(theNode + " is a LayoutRenameNode and is ignored.");
					continue;
				}
				// The first matching instanceof test picks the handler.
				if (childNode instanceof LayoutProcessModel) {
					theChildElement = handlePlugin((LayoutProcessModel) childNode);
				} else if (childNode instanceof ProcessComponent) {
					theChildElement = handlePackage((ProcessComponent) childNode, theElement);
				} else if (childNode instanceof ProcessRole) {
					theChildElement = handleRole((ProcessRole) childNode, theElement);
				} else if (childNode instanceof ProcessArtifact) {
					theChildElement = handleArtifact((ProcessArtifact) childNode, theElement);
				} else if (childNode instanceof ProcessActivity) {
					theChildElement = handleActivity((ProcessActivity) childNode, theElement);
				} else if (childNode instanceof ProcessTool) {
					theChildElement = handleTool((ProcessTool) childNode, theElement);
				} else if (childNode instanceof ProcessToolmentor) {
					theChildElement = handleToolmentor((ProcessToolmentor) childNode, theElement);
				} else if (childNode instanceof ProcessDiscipline) {
					theChildElement = handleDiscipline((ProcessDiscipline) childNode, theElement);
				} else if (childNode instanceof ProcessWorkflowDetail) {
					theChildElement = handleWorkflowDetail((ProcessWorkflowDetail) childNode, theElement);
				} else if (childNode instanceof ProcessLifecycle) {
					theChildElement = handleLifecycle((ProcessLifecycle) childNode, theElement);
				} else if (childNode instanceof ProcessPhase) {
					theChildElement = handlePhase((ProcessPhase) childNode, theElement);
				} else if (childNode instanceof LayoutFolder) {
					theChildElement = handleLayoutFolder((LayoutFolder) childNode, theElement);
				} else if (childNode instanceof LayoutFile) {
					theChildElement = handleLayoutFile((LayoutFile) childNode, theElement);
				} else {
					System.out.println(theNode + " is not processed.");
				}
				// Example: a package that holds only disciplines returns null, so its discipline
				// nodes are processed with the enclosing package as their parent.
				if (theChildElement == null) {
					theChildElement = theElement;
				}
				processChildNodes((LayoutNode) childNode, theChildElement);
			}

		}
	}

	/**
	 * Returns the core content package root, not the plugin, so top-level children are placed in
	 * that package. For a new plugin the name is made valid, the node's unique ID becomes the
	 * GUID, the processor's base plugin is added as a base when present, and a new method
	 * configuration is made the processor default, named "Config for " plus the plugin name, and
	 * added to the library's predefined configurations. An exception is printed and gives null.
	 */
	private MethodElement handlePlugin(LayoutProcessModel theNode) {
		processor.getLibrary();

		try {
			MethodPlugin plugin = (MethodPlugin) getElement(theNode);
			if (plugin == null) {
				String name = processor.makeValidName(theNode.getName());
				String guid = theNode.getUniqueID();

				plugin = MigrationService.INSTANCE.getLibraryService().createPlugin(name, guid);
				this.setElement(theNode, plugin);
				MethodPlugin base = processor.getBasePlugin();
				if (base != null) {
					plugin.getBases().add(base);
				}

				// This is assigned only when a new plugin is created; handleLayoutFolder compares
				// against it to spot top-level folders.
				coreContentPkg = getPluginService().getContentPackageRoot();

				MethodConfiguration pluginConfig = UmaFactory.eINSTANCE.createMethodConfiguration();
				pluginConfig.setGuid(EcoreUtil.generateUUID());

				// This has to happen before any discipline or lifecycle node is handled, because
				// those create their patterns and processes in
				// processor.getDefaultConfiguration().
				processor.setDefaultConfiguration(pluginConfig);
				setElement(null, pluginConfig, "Config for " + plugin.getName());

				MethodLibrary lib = processor.getLibrary();
				// Notification delivery is turned off while the configuration is added, so library
				// listeners get no event for this add; the finally block restores the previous
				// setting even when the add throws.
				boolean oldNotify = lib.eDeliver();
				try {
					lib.eSetDeliver(false);
					lib.getPredefinedConfigurations().add(pluginConfig);
				} finally {
					lib.eSetDeliver(oldNotify);
				}
			}
			return coreContentPkg;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;

	}

	/**
	 * Makes a new content package under theParent, which is cast to MethodPackage; if that cast
	 * fails the exception is printed and null is returned. A component whose children are all
	 * disciplines gets no package and returns null, so its disciplines are processed under
	 * theParent.
	 */
	private MethodElement handlePackage(ProcessComponent theNode, MethodElement theParent) {
		MethodElement element = null;
		try {
			element = (MethodPackage) getElement(theNode);
			if (element != null) {
				return element;
			}

			// The flag starts true, so a component with no children also counts as discipline-only
			// and gets no package.
			boolean isDisciplinePkg = true;
			Object node;
			Enumeration en = theNode.children();
			while (en.hasMoreElements()) {
				node = en.nextElement();
				if (!(node instanceof ProcessDiscipline)) {
					isDisciplinePkg = false;
					break;
				}
			}

			if (!isDisciplinePkg) {
				element = UmaFactory.eINSTANCE.createContentPackage();
				((MethodPackage) theParent).getChildPackages().add((MethodPackage) element);
				this.setElement(theNode, element);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * The role goes into a content package parent; under any other parent it is still created and
	 * mapped but has no container. The returned role becomes the parent element for its child
	 * nodes.
	 */
	private MethodElement handleRole(ProcessRole theNode, MethodElement theParent) {
		Role element = null;
		try {
			element = (Role) getElement(theNode);
			if (element == null) {
				element = UmaFactory.eINSTANCE.createRole();

				if (theParent instanceof ContentPackage) {
					((ContentPackage) theParent).getContentElements().add(element);
				} else {
					System.out.println("Role can't add to parent: " + theParent);
				}

				this.setElement(theNode, element);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * Artifacts may nest: when the parent element is an Artifact, the new one goes into its
	 * contained artifacts, otherwise into a content package.
	 */
	private MethodElement handleArtifact(ProcessArtifact theNode, MethodElement theParent) {
		Artifact element = null;
		try {
			element = (Artifact) getElement(theNode);
			if (element == null) {
				element = UmaFactory.eINSTANCE.createArtifact();

				if (theParent instanceof ContentPackage) {
					((ContentPackage) theParent).getContentElements().add(element);
				} else if (theParent instanceof Artifact) {
					((Artifact) theParent).getContainedArtifacts().add(element);
				} else {
					System.out.println("Artifact can't be added to parent: " + theParent);
				}

				this.setElement(theNode, element);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * Activity nodes become Tasks. Under a role, the task is added to the content package that
	 * contains the role, since the task is placed in a package rather than in the role.
	 */
	private MethodElement handleActivity(ProcessActivity theNode, MethodElement theParent) {
		Task element = null;
		try {
			element = (Task) getElement(theNode);
			if (element == null) {
				element = UmaFactory.eINSTANCE.createTask();

				if (theParent instanceof ContentPackage) {
					((ContentPackage) theParent).getContentElements().add(element);
				} else if (theParent instanceof Role) {
					ContentPackage pkg = (ContentPackage) theParent.eContainer();
					if (pkg == null) {
						System.out.println("Error!!!");
					}
					pkg.getContentElements().add(element);
				} else {
					System.out.println("Task can't be added to parent: " + theParent);
				}

				this.setElement(theNode, element);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * The tool is created through the plugin service and mapped but not attached here; theParent
	 * is returned instead of the tool, so the tool node's children attach to the enclosing
	 * element.
	 */
	private MethodElement handleTool(ProcessTool theNode, MethodElement theParent) {
		Tool element = null;
		try {
			element = (Tool) getElement(theNode);
			if (element == null) {
				element = getPluginService().createTool();
				this.setElement(theNode, element);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return theParent;
	}

	/**
	 * Tool mentors are attached only to content packages; under any other parent the element is
	 * still mapped.
	 */
	private MethodElement handleToolmentor(ProcessToolmentor theNode, MethodElement theParent) {
		ToolMentor element = null;
		try {
			element = (ToolMentor) getElement(theNode);
			if (element == null) {
				element = UmaFactory.eINSTANCE.createToolMentor();

				if (theParent instanceof ContentPackage) {
					((ContentPackage) theParent).getContentElements().add(element);
				} else {
					System.out.println("ToolMentor can't be added to parent: " + theParent);
				}

				this.setElement(theNode, element);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * A discipline node yields two elements: a Discipline named after the node, with its
	 * plain-text presentation name, and a capability pattern in the default configuration, which
	 * is the one mapped to the node. processor.setDiscipline links the two, and case 15 of
	 * handleLayoutFile later looks the discipline up by the pattern's guid. Returning theParent
	 * means child workflow details do not get the pattern as parent and have to find it through
	 * getElement.
	 */
	private MethodElement handleDiscipline(ProcessDiscipline theNode, MethodElement theParent) {
		CapabilityPattern element = null;
		try {
			element = (CapabilityPattern) getElement(theNode);
			if (element == null) {
				getPlugin();
				Discipline discipline = processor.getPluginService().createDiscipline();
				discipline.setGuid(EcoreUtil.generateUUID());
				setElement(null, discipline, theNode.getName());
				discipline.setPresentationName(StrUtil.getPlainText(processor.getNodePresentationName(theNode)));
				element = processor.getPluginService().createCapabilityPattern(processor.getDefaultConfiguration());

				setElement(theNode, element);
				((MethodElement) element.eContainer()).setName(processor.makeValidName(theNode.getParentNode().getName()));
				processor.setDiscipline(element, discipline);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return theParent;
	}

	/**
	 * Returning the delivery process makes it the parent element for the lifecycle's phase and
	 * workflow detail children; its container is named after the parent layout node.
	 */
	private MethodElement handleLifecycle(ProcessLifecycle theNode, MethodElement theParent) {
		DeliveryProcess element = null;
		try {
			element = (DeliveryProcess) getElement(theNode);
			if (element == null) {
				element = processor.getPluginService().createDeliveryProcess(processor.getDefaultConfiguration());

				setElement(theNode, element);
				((MethodElement) element.eContainer()).setName(processor.makeValidName(theNode.getParentNode().getName()));
			} else {
				System.out.println("ProcessLifeCycle " + theNode + " already created.");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * Phases are attached only when the parent element is a Process, such as the delivery process
	 * returned by handleLifecycle; otherwise the phase is mapped but has no container.
	 */
	private MethodElement handlePhase(ProcessPhase theNode, MethodElement theParent) {
		Phase element = null;
		try {
			element = (Phase) getElement(theNode);
			if (element == null) {
				element = UmaFactory.eINSTANCE.createPhase();

				if (theParent instanceof org.eclipse.epf.uma.Process) {
					((org.eclipse.epf.uma.Process) theParent).getBreakdownElements().add(element);
				} else {
					System.out.println("Invalid parent");
				}
				this.setElement(theNode, element);
			} else {
				System.out.println("ProcessPhase " + theNode + " already created.");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * Workflow details become activities. Directly under a Process they join its breakdown
	 * elements; otherwise the layout ancestors are searched for the nearest discipline node and
	 * the activity joins that node's capability pattern, because handleDiscipline passes on
	 * theParent rather than the pattern.
	 */
	private MethodElement handleWorkflowDetail(ProcessWorkflowDetail theNode, MethodElement theParent) {
		Activity element = null;
		try {
			element = (Activity) getElement(theNode);
			if (element == null) {
				// see if theParent is a Process, otherwise add to the capability pattern of the enclosing discipline
				element = UmaFactory.eINSTANCE.createActivity();
				if (theParent instanceof org.eclipse.epf.uma.Process) {
					((org.eclipse.epf.uma.Process) theParent).getBreakdownElements().add(element);
				} else {
					LayoutNode parentNode = theNode.getParentNode();
					// The loop stops at the first ProcessDiscipline ancestor or at null when there
					// is none; the test below tells these apart.
					while (parentNode != null && !(parentNode instanceof ProcessDiscipline)) {
						parentNode = parentNode.getParentNode();
					}

					if (parentNode instanceof ProcessDiscipline) {
						CapabilityPattern capPat = (CapabilityPattern) getElement(parentNode);
						if (capPat != null) {
							capPat.getBreakdownElements().add(element);
						} else {
							System.out.println("Invalid parent for WorkflowDetail Node");
						}
					} else {
						System.out.println("Invalid parent for WorkflowDetail Node");
					}
				}
				this.setElement(theNode, element);
			} else {
				System.out.println("WorkflowDetail " + theNode + " already created.");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * A folder is kept only when its layout parent is a ProcessComponent or LayoutFolder that
	 * already has an element; otherwise it is logged, marked discarded and returns null, so its
	 * children attach to theParent. Kept folders become custom categories or content packages, as
	 * decided below.
	 */
	private MethodElement handleLayoutFolder(LayoutFolder theNode, MethodElement theParent) {
		LayoutNode parentNode = theNode.getParentNode();

		MethodElement parentElement = getElement(parentNode);
		if (!(parentElement != null && (parentNode instanceof ProcessComponent || parentNode instanceof LayoutFolder))) {
			processor.getLogger().logNodeIgnored(theNode, theParent);
			processor.setDiscarded(theNode);
			return null;
		}

		boolean isUserDefinedCategory = (theParent instanceof CustomCategory);

		// getSelectable finds the package that holds theParent; the result is cast to
		// MethodPackage.
		MethodPackage parentPkg = (MethodPackage) LibraryUtil.getSelectable(theParent);

		// Example: a top-level folder in the core package holding two files and one subfolder
		// becomes a custom category; add a role node to it and it becomes a content package
		// instead.
		if (isUserDefinedCategory || parentPkg == coreContentPkg) {
			// if this layout folder only contains layout folders and files,
			// it becomes a custom category, otherwise a package
			isUserDefinedCategory = true;

			Object node;
			Enumeration en = theNode.children();
			while (en.hasMoreElements()) {
				node = en.nextElement();
				if (node instanceof LayoutFolder || node instanceof LayoutFile) {
					continue;
				}
				isUserDefinedCategory = false;
				break;
			}

		}

		if (isUserDefinedCategory) {
			// A nested category passes its parent category; a top-level one passes null.
			CustomCategory pkg = getPluginService().createCustomCategory((theParent instanceof CustomCategory) ? (CustomCategory) theParent : null);
			setElement(theNode, pkg);
			return pkg;
		} else {
			ContentPackage pkg = null;

			if (parentPkg == null) {
				System.out.println("Error: can't fine parent for LayoutFolder " + theNode);
			} else {
				if (parentPkg instanceof ProcessPackage) {
					// Under a process package, a package from getNewGuidancesPackage is used, and
					// it is not recorded for this folder node.
					pkg = getNewGuidancesPackage(parentPkg);
				} else {

					pkg = UmaFactory.eINSTANCE.createContentPackage();
					parentPkg.getChildPackages().add((MethodPackage) pkg);
					this.setElement(theNode, pkg);
				}
			}

			return pkg;
		}
	}

	/**
	 * Reads an XML glossary and creates one term definition per rup_term element. A missing
	 * location or missing file returns silently, while a non-XML file is also marked discarded. A
	 * failure while loading or adding is logged with the file's relative path, and terms created
	 * before it remain.
	 */
	private void processGlossary(LayoutFile theNode, MethodElement theParent) {
		FileLocation location = theNode.getReferencedFileLocation();
		if (location == null) {
			return;
		}
		String fileName = location.getAbsolutePath();
		if (!fileName.endsWith(".xml")) {
			// not interested in html glossary, just xml.
			processor.setDiscarded(theNode);
			return;
		}
		File f = new File(fileName);
		if (!f.exists()) {
			return;
		}

		ContentPackage defaultContentPackage = null;

		try {

			MethodPackage pkg = null;

			// Package choice: the default content package for a custom category parent, the
			// parent's selectable package when it is a content package, otherwise a new guidance
			// package.
			if (theParent instanceof CustomCategory) {
				defaultContentPackage = getDefaultContentPackage();
			} else {
				pkg = (MethodPackage) LibraryUtil.getSelectable(theParent);
				if (pkg != null && pkg instanceof ContentPackage) {
					defaultContentPackage = (ContentPackage) pkg;
				} else {
					defaultContentPackage = getNewGuidancesPackage(theParent);
				}
			}

			Document document = XMLUtil.loadXml(f);
			Element root = document.getDocumentElement();
			Iterator it = XMLUtil.childIterator(root, "rup_term"); //$NON-NLS-1$
			Element term;
			while (it.hasNext()) {
				term = (Element) it.next();
				String anchor_tag = term.getAttribute("anchor_tag").trim(); //$NON-NLS-1$
				if (anchor_tag.length() <= 1) {
					// skip terms whose anchor_tag is too short, e.g. "_"
					continue;
				}
				String index_entries = term.getAttribute("index_entries"); //$NON-NLS-1$

				ContentElement element = UmaFactory.eINSTANCE.createTermDefinition();
				element.setGuid(EcoreUtil.generateUUID());
				String name = processor.makeLowercaseName(anchor_tag);
				element.setName(processor.makeValidName(name));

				defaultContentPackage.getContentElements().add(element);
				this.setElement(null, element);

				// Example: anchor_tag "Use_Case" gives presentation name "Use Case", while the
				// name goes through makeLowercaseName and then makeValidName.
				String presentationName = anchor_tag.replace('_', ' ');
				element.setPresentationName(presentationName);

				// store the relationship of index_entries and element to establish relationship later
				// when guidance become available.
				if (index_entries != null && index_entries.trim().length() > 0) {
					// The trimmed index entries are kept with the term so a relationship can be
					// set up once the guidance exists.
					processor.setGlossaryIndexEntryToElementMapping(index_entries.trim(), element);
				}
			}
		} catch (Exception ex) {
			processor.getLogger().logError(NLS.bind(MigrationResources.ModelElementCreator_MSG23, location.getRelativePath()), ex);
		}
	}

	/**
	 * Converts a layout file into an element chosen by its file type mark and by the nearest
	 * ancestor that is neither file nor folder. Breakdown elements such as milestones go into an
	 * Activity parent; content elements go into a package chosen as in processGlossary. Skipped,
	 * discarded and glossary files return null, so their children take theParent.
	 */
	private MethodElement handleLayoutFile(LayoutFile theNode, MethodElement theParent) {
		boolean canIgnore = false;
		MethodElement element = null;
		try {
			element = getElement(theNode);
			if (element != null) {
				return element;
			}

			FileLocation location = theNode.getReferencedFileLocation();
			if (location != null) {
				String fileName = location.getRelativePath();

				// The test ignores case, so a file ending "_MAP.HTM" is discarded too.
				if (fileName.toLowerCase().endsWith("_map.htm")) {
					processor.setDiscarded(theNode);
					return element;
				}
			}

			// Skips file and folder ancestors: for a file inside a folder under a discipline node,
			// parentNode ends up as the discipline node.
			LayoutNode parentNode = theNode.getParentNode();
			while (parentNode instanceof LayoutFile || parentNode instanceof LayoutFolder) {
				parentNode = parentNode.getParentNode();
			}

			// A file with no type mark is treated as mark 11.
			int typeMark = 11; // supporting material
			if (theNode.hasFileTypeMark()) {
				typeMark = theNode.getFileTypeMark();
			}

			// glossary file
			if (typeMark == 29) {
				processGlossary(theNode, theParent);
				return null;
			}

			// map the file type mark to an element type
			switch (typeMark) {
			case 1:
				element = UmaFactory.eINSTANCE.createSupportingMaterial();
				break;
			case 2:
			case 3:
			case 4:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				// canIgnore only silences the message below; unlike marks 16 to 20, these files
				// are not marked discarded.
				canIgnore = true;
				break; // do not translate into Plugin
			case 6:
				if (parentNode instanceof ProcessActivity) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else if (parentNode instanceof ProcessArtifact) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else if (parentNode instanceof ProcessDiscipline || parentNode instanceof ProcessWorkflowDetail) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else {
					element = UmaFactory.eINSTANCE.createGuideline();
				}
				break;
			case 7:
				if (parentNode instanceof ProcessDiscipline || parentNode instanceof ProcessWorkflowDetail) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else {
					element = UmaFactory.eINSTANCE.createConcept();
				}
				break;
			case 8:
				// A checklist needs an Artifact parent element; outside a discipline or workflow
				// detail the file is otherwise discarded.
				if (theParent instanceof Artifact) {
					element = UmaFactory.eINSTANCE.createChecklist();
				} else if (parentNode instanceof ProcessDiscipline || parentNode instanceof ProcessWorkflowDetail) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else {
					canIgnore = true;
					processor.setDiscarded(theNode);
				}
				break;
			case 9:
				if (parentNode instanceof ProcessDiscipline || parentNode instanceof ProcessWorkflowDetail) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else {
					element = UmaFactory.eINSTANCE.createReport();
				}
				break;
			case 10:
				if (parentNode instanceof ProcessDiscipline || parentNode instanceof ProcessWorkflowDetail) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else {
					element = UmaFactory.eINSTANCE.createTemplate();
				}
				break;
			case 11:
			case 31:
				element = UmaFactory.eINSTANCE.createSupportingMaterial();
				break;
			case 12:
				element = UmaFactory.eINSTANCE.createMilestone();
				break;
			case 13:
				element = UmaFactory.eINSTANCE.createSupportingMaterial();
				break;
			// No element is made: when the owner is a capability pattern built from a discipline,
			// the file's relative path is mapped to that discipline's guid. element stays null and
			// canIgnore stays false, so the message below is printed for this mark too.
			case 15:
				{
					MethodElement owner = processor.getOwner(theNode);
					if (owner instanceof CapabilityPattern) {
						MethodElement e = processor.getDiscipline(owner.getGuid());
						if (e != null) {
							processor.setFilePathToElementMapping(location.getRelativePath(), e.getGuid());
						}
					}
					break;
				}
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				processor.setDiscarded(theNode);
				canIgnore = true;
				break;
			case 30:
				if (parentNode instanceof ProcessDiscipline || parentNode instanceof ProcessWorkflowDetail) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else {
					element = UmaFactory.eINSTANCE.createExample();
				}
				break;
			case 33:
				if (parentNode instanceof ProcessDiscipline || parentNode instanceof ProcessWorkflowDetail) {
					element = UmaFactory.eINSTANCE.createGuideline();
				} else {
					element = UmaFactory.eINSTANCE.createWhitepaper();
				}
				break;
			default:
				break;
			}

			// A created element is mapped to the node even when it could not be attached.
			if (element != null) {
				if (element instanceof BreakdownElement) {
					// this breakdown element should be added in to the workflow
					if (theParent instanceof Activity) {
						Activity a = (Activity) theParent;
						a.getBreakdownElements().add((BreakdownElement) element);
					} else {
						System.out.println("Unable to get package for BreakdownElement " + theNode);
					}

				} else if (element instanceof ContentElement) {
					MethodPackage pkg = null;
					ContentPackage defaultContentPackage = null;

					if (theParent instanceof CustomCategory) {
						defaultContentPackage = getDefaultContentPackage();
					} else {
						pkg = (MethodPackage) LibraryUtil.getSelectable(theParent);
						if (pkg != null && pkg instanceof ContentPackage) {
							defaultContentPackage = (ContentPackage) pkg;
						} else {
							defaultContentPackage = getNewGuidancesPackage(theParent);
						}
					}

					defaultContentPackage.getContentElements().add((ContentElement) element);
				} else {
					System.out.println("LayoutFile not processed for " + theNode.getClass().getName() + ": " + theNode);
				}

				this.setElement(theNode, element);
			} else {
				// Example: mark 5 prints "LayoutFile ignore, type: 5=" with the registry's type
				// name, or "unknown", followed by the node.
				if (!canIgnore) {
					String type = mapFileTypeToString(typeMark);
					System.out.println("LayoutFile ignore, type: " + typeMark + "=" + type + " ==>" + theNode);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return element;
	}

	/**
	 * Scans the registry descriptors in order and returns the name of the first one whose mark
	 * matches, or "unknown"; it is used only for the log message.
	 */
	private String mapFileTypeToString(int typeMark) {
		FileTypeRegistry registry = FileTypeRegistry.getHandle();
		FileTypeRegistry.FileTypeDescriptor desc;
		Object[] descriptors = registry.getAllFileTypeDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			desc = (FileTypeRegistry.FileTypeDescriptor) descriptors[i];
			if (desc.getTypeMark() == typeMark) {
				return desc.getTypeName();
			}
		}

		return "unknown";
	}

}
