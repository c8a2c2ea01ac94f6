/*
 * Walks a layout tree of process nodes and links the method elements the processor has already
 * created for them, then records package reuse across the plug-in. execute runs four passes in
 * order. First it links the model's plug-in to its base plug-in. Next it sets presentation names
 * and workflow-detail disciplines. Then it sends each node to a type-specific handler that sets
 * variability bases, task performers, inputs, outputs, tool mentors, categories and icons. Last it
 * scans the plug-in's EMF containment tree to add reused packages. Element lookups, discipline
 * lookups, file copying and logging all go through the shared MigrationProcessor, and contributors
 * created for base plug-in elements are registered there so later lookups find them.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeIndicator;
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
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.layout.LayoutRenameNode;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.ToolMentor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;
import org.eclipse.osgi.util.NLS;

public class ReferenceBuilder {

	/**
	 * Supplies every node-to-element mapping and holds the discipline, extended-element and file
	 * state that the handlers read and write.
	 */
	MigrationProcessor processor;

	/**
	 * Result of resolving a node's variability base: the base node and the relation type, both
	 * left null when the node has none.
	 */
	public class BaseInfo {
		VariabilityType type = null;
		ProcessElement base = null;

		/**
		 * True only when the relation is a contribution and a base node was actually found.
		 */
		public boolean isContributor() {
			if ((type == VariabilityType.CONTRIBUTES) && base != null) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Root of the layout tree that execute processes; set by the constructor.
	 */
	LayoutProcessModel currentModel = null;

	public ReferenceBuilder(MigrationProcessor processor,
			LayoutProcessModel model) {
		this.processor = processor;
		this.currentModel = model;
	}

	/**
	 * Names are set for all nodes before processChildNodes runs, so an extending element with an
	 * empty name can take its base's name. Package references are built last because they follow
	 * the cross references that the handlers add.
	 */
	public void execute() {
		handlePlugin(currentModel);
		processNodesForPresentationNameAndActivityDiscipline(currentModel);
		processChildNodes(currentModel);
		buildPackageReferecnes();
	}

	/**
	 * Starts the reuse scan at the plug-in returned by the processor, covering its whole
	 * containment tree.
	 */
	private void buildPackageReferecnes() {
		MethodPlugin plugin = processor.getPlugin();
		processElement(plugin);
	}

	/**
	 * Recursively visits element and its EMF contents. For each element, its selectable container
	 * (from LibraryUtil.getSelectable) is marked as reusing the selectable container of its
	 * variability base and of each cross-referenced object. An element with no selectable
	 * container returns at once, so its children are not visited either.
	 */
	private void processElement(EObject element) {		
		EObject selectableElement = LibraryUtil.getSelectable(element);
		if (selectableElement == null) {
			return;
		}

		ContentElement baseElement = null;
		// Only content elements are checked for a variability base here; other elements add
		// package references only through their cross references.
		if (element instanceof ContentElement) {
			baseElement = (ContentElement) ((ContentElement) element)
					.getVariabilityBasedOnElement();
			if (baseElement != null) {
				EObject selectableBase = LibraryUtil
						.getSelectable(baseElement);
				if (selectableBase != null) {
					addPackageRef(selectableElement, selectableBase);
				}
			}
		}

		List references = element.eCrossReferences();

		if (references != null && references.size() > 0) {
			for (Iterator it = references.iterator(); it.hasNext();) {
				EObject refElement = (EObject) it.next();
				EObject selectableRef = LibraryUtil.getSelectable(refElement);
				if (selectableRef != null) {
					addPackageRef(selectableElement, selectableRef);
				}
			}
		}
		// Children are visited after the element's own references, depth first.
		EList elements = element.eContents();
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				EObject child = (EObject) it.next();
				if (child != null) {
					processElement(child);
				}
			}
		}
	}

	/**
	 * Adds refTo to pkg's reused packages only when both are method packages, they differ, and
	 * refTo is not already listed, so self references and repeats are dropped. Example: ten tasks
	 * in package A that each reference elements in package B add B to A only once.
	 */
	private void addPackageRef(EObject pkg, EObject refTo) {
		if (pkg instanceof MethodPackage && refTo instanceof MethodPackage) {
			List pkgs = ((MethodPackage) pkg).getReusedPackages();
			if (pkg != refTo && !pkgs.contains(refTo)) {
				pkgs.add(refTo);
			}
		}
	}

	private MethodElement getElement(LayoutNode theNode) {
		return processor.getElement(theNode);
	}

	private MethodElement getElement(String guid) {
		return processor.getElement(guid);
	}

	/**
	 * First pass, depth first: copies each layout node's plain-text presentation name onto its
	 * element and assigns the discipline of workflow detail nodes. An exception for one node is
	 * printed, and the walk still continues into that node's children.
	 */
	private void processNodesForPresentationNameAndActivityDiscipline(
			CompositeNode theNode) {
		Enumeration children = theNode.children();
		while (children.hasMoreElements()) {
			CompositeNode childNode = (CompositeNode) children.nextElement();
			if (childNode instanceof LayoutNode) {
				try {
					MethodElement theElement = getElement((LayoutNode) childNode);

					String presentationName = StrUtil.getPlainText(processor
							.getNodePresentationName((LayoutNode) childNode));
					// Disciplines are excluded from the presentation name copy.
					if (theElement instanceof DescribableElement
							&& !(theElement instanceof Discipline)) {
						((DescribableElement) theElement)
								.setPresentationName(presentationName);
					}

					// Activities get the same name through their own setter.
					if (theElement instanceof Activity) {
						((Activity) theElement)
								.setPresentationName(presentationName);
					}

					// For a workflow detail, the Discipline created for its discipline node is
					// looked up by unique ID and attached to this element through the processor.
					if (childNode instanceof ProcessWorkflowDetail) {
						ProcessDiscipline displineNode = (ProcessDiscipline) ((ProcessWorkflowDetail) childNode)
								.getDiscipline();
						Discipline displine = processor
								.getDiscipline(displineNode.getUniqueID());
						processor.setDiscipline(theElement, displine);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				processNodesForPresentationNameAndActivityDiscipline((LayoutNode) childNode);
			}
		}
	}

	/**
	 * Second pass, depth first: sends each layout node to one handler chosen by the first matching
	 * instanceof branch. Rename nodes get only icon handling, and their subtrees are skipped.
	 * Children that are not layout nodes are only reported.
	 */
	private void processChildNodes(CompositeNode theNode) {
		Enumeration children = theNode.children();
		while (children.hasMoreElements()) {
			CompositeNode childNode = (CompositeNode) children.nextElement();
			if (childNode instanceof LayoutNode) {
				// Icons are handled for every layout node, rename nodes included, before the type
				// dispatch.
				handleNodeIcon((LayoutNode) childNode);
				if (!(childNode instanceof LayoutRenameNode)) {
					try {
						if (childNode instanceof LayoutProcessModel) {
							handlePlugin((LayoutProcessModel) childNode);
						} else if (childNode instanceof ProcessComponent) {
							handlePackage((ProcessComponent) childNode);
						} else if (childNode instanceof ProcessRole) {
							handleRole((ProcessRole) childNode);
						} else if (childNode instanceof ProcessArtifact) {
							handleArtifact((ProcessArtifact) childNode);
						} else if (childNode instanceof ProcessActivity) {
							handleActivity((ProcessActivity) childNode);
						} else if (childNode instanceof ProcessTool) {
							handleTool((ProcessTool) childNode);
						} else if (childNode instanceof ProcessToolmentor) {
							handleToolmentor((ProcessToolmentor) childNode);
						} else if (childNode instanceof ProcessDiscipline) {
							handleDiscipline((ProcessDiscipline) childNode);
						} else if (childNode instanceof ProcessWorkflowDetail) {
							handleWorkflowDetail((ProcessWorkflowDetail) childNode);
						} else if (childNode instanceof ProcessLifecycle) {
							handleLifecycle((ProcessLifecycle) childNode);
						} else if (childNode instanceof ProcessPhase) {
							handlePhase((ProcessPhase) childNode);
						} else if (childNode instanceof LayoutFolder) {
							handleLayoutFolder((LayoutFolder) childNode);
						} else if (childNode instanceof LayoutFile) {
							handleLayoutFile((LayoutFile) childNode);
						} else {
							System.out.println("Node referecne hot handled: "
									+ childNode.getClass().getName());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Children are still visited when the handler threw, because the exception is
					// caught above.
					processChildNodes((LayoutNode) childNode);
				}
			} else if (childNode instanceof CompositeIndicator) {
				System.out.println(theNode + " is a CompositeIndicator");
			}
		}
	}

	/**
	 * Returns null when the node has no element. Otherwise it returns the BaseInfo, and when a
	 * base node exists it first sets the element's variability base and type. For an extends
	 * relation, an element whose presentation name is null or empty takes the base element's name.
	 */
	private BaseInfo handleVariabilityBaseElement(ProcessElement theNode) {
		VariabilityElement theElement = (VariabilityElement) getElement(theNode);
		if (theElement == null) {
			return null;
		}

		BaseInfo info = getBaseInfo(theNode);
		if (info.base != null) {
			VariabilityElement ce = (VariabilityElement) getElement(info.base);
			theElement.setVariabilityBasedOnElement(ce);
			theElement.setVariabilityType(info.type);
			if (info.type == VariabilityType.EXTENDS
					&& theElement instanceof DescribableElement) {
				String pn = ((DescribableElement) theElement)
						.getPresentationName();
				if (pn == null || pn.length() == 0) {
					pn = ((DescribableElement) ce).getPresentationName();
					((DescribableElement) theElement).setPresentationName(pn);
				}
			}
		}
		return info;
	}

	/**
	 * For a class node, checks in priority order: the contributee, then the replaced class, then
	 * the extended class, and the first non-null result gives base and type. Example: a class that
	 * both contributes and extends is recorded only as CONTRIBUTES. An operation node gets
	 * CONTRIBUTES even when no base operation is found, and then base is null. Any other node
	 * leaves both fields null.
	 */
	private BaseInfo getBaseInfo(ProcessElement theNode) {
		BaseInfo info = new BaseInfo();
		VariabilityType type = null;
		Object o = null;
		if (theNode instanceof ProcessClass) {
			ProcessClass classNode = (ProcessClass) theNode;
			o = classNode.getContributee(false);
			if (o != null) {
				type = VariabilityType.CONTRIBUTES;
			} else {
				ProcessClass replacedClass = classNode.getReplacedClass();
				o = replacedClass;

				if (replacedClass != null) {
					type = VariabilityType.REPLACES;
				} else {
					ProcessClass extendedClass = classNode.getExtendedClass();
					o = extendedClass;

					if (extendedClass != null) {
						type = VariabilityType.EXTENDS;
					}
				}
			}
		} else if (theNode instanceof ProcessOperation) {
			o = getBaseOperation((ProcessOperation) theNode);
			type = VariabilityType.CONTRIBUTES;
		}

		info.base = (ProcessElement) o;
		info.type = type;
		return info;
	}

	/**
	 * Adds the plug-in named by baseModelID to this model's plug-in bases unless it is already
	 * there. A missing ID or a missing base plug-in leaves the bases unchanged.
	 */
	private void handlePlugin(LayoutProcessModel theNode) {
		try {
			MethodPlugin plugin = (MethodPlugin) getElement(theNode);
			if (plugin != null) {
				String baseModelId = theNode.getBaseModelID();
				if (baseModelId != null) {
					MethodPlugin base_plugin = (MethodPlugin) getElement(baseModelId);
					if (base_plugin != null) {
						List bases = plugin.getBases();
						if (!bases.contains(base_plugin)) {
							bases.add(base_plugin);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handlePackage(ProcessComponent theNode) {

	}

	/**
	 * Sets the role's variability, then makes the role the performer of each of the node's
	 * activities and responsible for each of its artifacts.
	 */
	private void handleRole(ProcessRole theNode) {
		try {
			handleVariabilityBaseElement(theNode);
			Role role = (Role) getElement(theNode);
			if (role != null) {

				// tasks outside this plug-in are copied into the role's
				// package before the role is assigned to them
				Iterator it = theNode.getActivities();
				while (it.hasNext()) {

					ProcessActivity pa = (ProcessActivity) it.next();
					Task task = (Task) getElement(pa);
					// A task inside this plug-in is linked directly. Otherwise the original task
					// is left untouched, and a copy with its own content description is linked
					// instead. The role's container must be a ContentPackage, because of the cast.
					if (inPlugin(task)) {
						task.getPerformedBy().add(role);
					} else {
						Task copy = (Task) processor.copyElement(task);
						copy.setPresentation(ContentDescriptionFactory
								.createContentDescription(copy));
						ContentPackage pkg = (ContentPackage) role.eContainer();
						pkg.getContentElements().add(copy);
						copy.getPerformedBy().add(role);
					}
				}

				it = theNode.getResponsibleForArtifacts();
				while (it.hasNext()) {
					ProcessArtifact pa = (ProcessArtifact) it.next();
					// Null artifact entries from the iterator are skipped.
					if (pa != null) {
						Artifact artifact = (Artifact) getElement(pa);
						role.getResponsibleFor().add(artifact);
					}
				}

			} else {
				System.out
						.println("Role node does not exist in library: "
								+ theNode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Artifacts need only their variability base here; a missing element is just reported.
	 */
	private void handleArtifact(ProcessArtifact theNode) {
		try {
			handleVariabilityBaseElement(theNode);
			Artifact artifact = (Artifact) getElement(theNode);
			if (artifact == null) {
				System.out.println("Artifact node does not exist in library: "
						+ theNode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps an activity node to a Task and fills in its performer, mandatory and optional inputs,
	 * outputs and tool mentors from the node. A task owned by another plug-in is swapped for the
	 * processor's second element with the same unique ID. If there is no such element, nothing
	 * more is done.
	 */
	private void handleActivity(ProcessActivity theNode) {
		try {
			handleVariabilityBaseElement(theNode);

			Task task = (Task) getElement(theNode);
			if (task != null) {
				if (!inPlugin(task)) {
					task = (Task) processor.getSecondElement(theNode
							.getUniqueID());
					if (task == null) {
						return;
					}
				}

				ProcessRole pr = (ProcessRole) theNode.getRole();
				Role role = (Role) getElement(pr);
				task.getPerformedBy().add(role);

				// The argument false gives the mandatory inputs and true gives the optional ones,
				// matching the lists they are added to.
				Iterator it = theNode.getSelectedInArtifacts(false);
				while (it.hasNext()) {
					ProcessArtifact pa = (ProcessArtifact) it.next();
					Artifact artifact = (Artifact) getElement(pa);
					task.getMandatoryInput().add(artifact);
				}

				it = theNode.getSelectedInArtifacts(true);
				while (it.hasNext()) {
					ProcessArtifact pa = (ProcessArtifact) it.next();
					Artifact artifact = (Artifact) getElement(pa);
					task.getOptionalInput().add(artifact);
				}

				it = theNode.getOutArtifacts();
				while (it.hasNext()) {
					ProcessArtifact pa = (ProcessArtifact) it.next();
					Artifact artifact = (Artifact) getElement(pa);
					task.getOutput().add(artifact);
				}

				it = theNode.getAssociatedToolmentors();
				while (it.hasNext()) {
					ProcessToolmentor ptm = (ProcessToolmentor) it.next();
					ToolMentor toolMentor = (ToolMentor) getElement(ptm);
					if (toolMentor != null) {
						task.getToolMentors().add(toolMentor);
					} else {
						System.out.println("Error! ToolMentor not created: "
								+ ptm.getClass().getName() + "==>" + ptm);
					}
				}

				// For each workflow detail whose discipline or activity lies outside this plug-in,
				// the task goes to a contributor found or created for it in this plug-in rather
				// than to the base element itself.
				it = theNode.getWorkflowDetails();
				while (it.hasNext()) {
					ProcessWorkflowDetail pwd = (ProcessWorkflowDetail) it
							.next();

					ProcessDiscipline displineNode = (ProcessDiscipline) pwd
							.getDiscipline();
					Discipline discipline = processor
							.getDiscipline(displineNode.getUniqueID());
					if (!inPlugin(discipline)) {
						Discipline disciplineContributor = (Discipline) getBaseModelElementContributor(discipline);
						if (disciplineContributor != null) {
							disciplineContributor.getTasks().add(task);
						}
					}

					Activity activity = (Activity) getElement(pwd);
					if (!inPlugin(activity)) {
						Activity activityContributor = (Activity) getBaseModelElementContributor(activity);
						if (activityContributor != null) {
							// Notification delivery is switched off while the task is added and
							// restored in finally, even when addTaskToActivity throws.
							boolean oldNotify = activityContributor
									.eDeliver();
							try {
								activityContributor.eSetDeliver(false);
								processor.getPluginService().addTaskToActivity(
										activityContributor, task);
							} finally {
								activityContributor.eSetDeliver(oldNotify);
							}
						}
					}
				}
			} else {
				System.out.println("Task node does not exist in library: "
						+ theNode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the tool's variability, then adds the element of each tool mentor node to the tool.
	 */
	private void handleTool(ProcessTool theNode) {
		try {
			handleVariabilityBaseElement(theNode);
			Tool tool = (Tool) getElement(theNode);

			Iterator toolMentors = theNode.getToolmentors();
			while (toolMentors.hasNext()) {
				ToolMentor tm = (ToolMentor) getElement((LayoutNode) toolMentors
						.next());
				tool.getToolMentors().add(tm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handleToolmentor(ProcessToolmentor theNode) {

	}

	/**
	 * Treats the node's element as a capability pattern and adds it once to the discipline's
	 * reference workflows. When a base node exists, the discipline also gets the base discipline
	 * found by the base node's unique ID. This is in addition to the variability that
	 * handleVariabilityBaseElement set on the pattern.
	 */
	private void handleDiscipline(ProcessDiscipline theNode) {
		try {
			CapabilityPattern cp = (CapabilityPattern) getElement(theNode);
			Discipline d = processor.getDiscipline(theNode.getUniqueID());

			if (d != null && !d.getReferenceWorkflows().contains(cp)) {
				d.getReferenceWorkflows().add(cp);
			}

			BaseInfo info = handleVariabilityBaseElement(theNode);
			if (info.base != null) {
				Discipline baseD = processor.getDiscipline(info.base
						.getUniqueID());
				d.setVariabilityBasedOnElement(baseD);
				d.setVariabilityType(info.type);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handleLifecycle(ProcessLifecycle theNode) {
		handleVariabilityBaseElement(theNode);
	}

	/**
	 * Adds each workflow detail's activity to the phase. An activity with no parent, or one
	 * already under this phase, is added directly. An activity owned by another parent stays
	 * there, and a new extending activity is added in its place, with the same presentation name
	 * and the discipline found by the base activity's GUID.
	 */
	private void handlePhase(ProcessPhase theNode) {
		handleVariabilityBaseElement(theNode);
		Phase phase = (Phase) getElement(theNode);
		Iterator it = theNode.getWFDs();
		while (it.hasNext()) {
			LayoutNode wfd = (LayoutNode) it.next();
			Activity a = (Activity) getElement(wfd);
			Activity supers = a.getSuperActivities();
			if (supers == null || supers == phase) {
				phase.getBreakdownElements().add(a);
			} else {
				// Example: an activity named "Design" that already sits under another phase is
				// represented here by "Design (Extended)".
				String name = a.getName() + " (Extended)";
				Activity ext = createExtendedActivity(a, name);
				processor.setDiscipline(ext,
						processor.getDiscipline(a.getGuid()));
				ext.setPresentationName(a.getPresentationName());
				phase.getBreakdownElements().add(ext);
			}
		}
	}

	/**
	 * Creates a new activity with a fresh UUID that extends base and starts with base's
	 * predecessor links. The caller places it in a container.
	 */
	private Activity createExtendedActivity(Activity base, String name) {
		Activity extendedAct = UmaFactory.eINSTANCE.createActivity();
		extendedAct.setGuid(EcoreUtil.generateUUID());
		extendedAct.setName(name);
		extendedAct.setVariabilityBasedOnElement(base);
		extendedAct.setVariabilityType(VariabilityType.EXTENDS);
		// copy predecessors to the extended activity
		extendedAct.getLinkToPredecessor()
				.addAll(base.getLinkToPredecessor());

		return extendedAct;
	}

	/**
	 * Collects the tasks of the node's activities and adds them to the node's discipline, or to
	 * its contributor when the discipline belongs to a base plug-in. It then adds all of them to
	 * the workflow detail's activity in one call.
	 */
	private void handleWorkflowDetail(ProcessWorkflowDetail theNode) {
		handleVariabilityBaseElement(theNode);

		Activity activity = (Activity) getElement(theNode);

		// find the discipline, or its contributor for a base plug-in discipline
		ProcessDiscipline displineNode = (ProcessDiscipline) theNode
				.getDiscipline();
		Discipline displine = processor.getDiscipline(displineNode.getUniqueID());
		// If no contributor is returned, displine becomes null and the tasks skip the discipline
		// step but are still added to the activity.
		if (!inPlugin(displine)) {
			displine = (Discipline) getBaseModelElementContributor(displine);
		}

		List tasks = new ArrayList();
		Iterator it = theNode.getActivities();
		while (it.hasNext()) {
			LayoutNode node = (LayoutNode) it.next();
			Task task = (Task) getElement(node);
			if (displine != null) {
				displine.getTasks().add(task);
			}
			tasks.add(task);
		}

		boolean oldNotify = activity.eDeliver();
		try {
			activity.eSetDeliver(false);
			processor.getPluginService().addTasksToActivity(activity, tasks);
		} finally {
			activity.eSetDeliver(oldNotify);
		}
	}

	/**
	 * Creates a descriptor pointing at task; the descriptor is not added to any container.
	 */
	private TaskDescriptor createTaskDescriptor(Task task) {
		TaskDescriptor desc = UmaFactory.eINSTANCE.createTaskDescriptor();
		desc.setTask(task);
		return desc;
	}

	/**
	 * When the folder maps to a custom category, the describable elements of its direct file
	 * children become categorized elements. Nested folders and grandchildren are not included.
	 */
	private void handleLayoutFolder(LayoutFolder theNode) {
		try {
			MethodElement theElement = getElement(theNode);

			if (theElement instanceof CustomCategory) {
				CustomCategory udc = (CustomCategory) theElement;

				Enumeration en = theNode.children();

				while (en.hasMoreElements()) {
					LayoutNode node = (LayoutNode) en.nextElement();
					if (node instanceof LayoutFile) {
						MethodElement theChild = getElement(node);
						if (theChild instanceof DescribableElement) {
							udc.getCategorizedElements().add(
									(DescribableElement) theChild);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Skips discarded nodes. A file that maps to an element is linked to the owner of its nearest
	 * non-discarded ancestor, or to that owner's second element when the owner lies outside the
	 * plug-in. A file with no element is treated as a resource: it is copied next to its
	 * in-plug-in owner unless its mark equals MIGRATE_AS_CONFIG_FILE, and a failed copy is logged
	 * as missing.
	 */
	private void handleLayoutFile(LayoutFile theNode) {
		try {

			if (processor.isDiscarded(theNode)) {
				return;
			}

			MethodElement theElement = getElement(theNode);

			if (theElement != null) {
				LayoutNode pNode = theNode.getParentNode();

				// Discarded ancestors are climbed past, so a file inside a discarded folder
				// attaches to the nearest kept ancestor's owner.
				while (processor.isDiscarded(pNode)) {
					pNode = pNode.getParentNode();
				}

				MethodElement owner = processor.getOwner(pNode);
				if (inPlugin(owner)) {
					handleFileElementReference(theElement, owner);
				} else {
					MethodElement newOwner = processor.getSecondElement(owner
							.getGuid());
					if (newOwner != null) {
						handleFileElementReference(theElement, newOwner);
					}
				}

				return;
			}

			MethodElement owner = processor.getOwner(theNode);
			if (owner == null) {
				System.out.println("Error: Resource has no owner");
				return;
			}

			if (!inPlugin(owner)) {
				System.out.println("Error: owner not in plugin");
				return;
			}

			FileLocation location = theNode.getReferencedFileLocation();
			if (location != null
					&& processor.isResourceFile(location.getRelativePath())) {

				// A file with no type mark uses DEFAULT_FILE_MARK, which differs from
				// MIGRATE_AS_CONFIG_FILE, so such files are copied.
				int DEFAULT_FILE_MARK = 11;

				int MIGRATE_AS_CONFIG_FILE = 2;

				int mark = DEFAULT_FILE_MARK;
				if (theNode.hasFileTypeMark()) {
					mark = theNode.getFileTypeMark();
				}

				if (mark != MIGRATE_AS_CONFIG_FILE) {
					String srcPath = location.getRelativePath();

					// Paths starting with "images" pass true as the third argument, the same rule
					// used for icons in handleNodeIcon.
					File f = processor.copyImage(srcPath, owner,
							srcPath.startsWith("images"), true);
					if (f == null) {
						processor.getLogger().logMissingResource(srcPath);
						return;
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the node's browser icon and stores its file-relative URI as the element's node icon.
	 * For an artifact, the first non-suppressed file returned by getTypedChildren(3) is also
	 * copied and set as its shape icon. A failed copy is logged as a missing resource and handling
	 * goes on.
	 */
	private void handleNodeIcon(LayoutNode theNode) {
		try {

			if (processor.isDiscarded(theNode)) {
				return;
			}

			MethodElement owner = getElement(theNode);
			if (owner == null) {
				return;
			}

			FileLocation location = theNode.getBrowserIcon();
			if (location != null) {
				String srcPath = location.getRelativePath();

				boolean stripDir = srcPath.startsWith("images");

				File f = processor
						.copyImage(srcPath, owner, stripDir, true);
				if (f != null) {
					URI uri = processor.getFileRelativeURI(f);
					setElementIconUrl(owner, uri);
				} else {
					processor.getLogger().logMissingResource(srcPath);
				}
			}

			if ((theNode instanceof ProcessArtifact)
					&& (owner instanceof Artifact)) {
				LayoutFile diagramImage = null;
				Iterator theDiagramFiles = theNode.getTypedChildren(3);
				while (theDiagramFiles.hasNext()) {
					LayoutFile theFile = (LayoutFile) theDiagramFiles.next();
					if (!theFile.isSuppressed()) {
						diagramImage = theFile;
						break;
					}
				}

				if (diagramImage != null) {
					location = diagramImage.getReferencedFileLocation();
					if (location != null) {
						String srcPath = location.getRelativePath();
						File f = processor.copyImage(srcPath, owner,
								srcPath.startsWith("images"), true);
						if (f != null) {
							URI uri = processor.getFileRelativeURI(f);
							((Artifact) owner).setShapeicon(uri);
						} else {
							processor.getLogger().logMissingResource(srcPath);
						}

					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void handleFileElementReference(MethodElement element,
			MethodElement owner) {
		processor.handleFileElementReference(element, owner);
	}

	/**
	 * Only content elements can take a node icon; any other element produces a warning naming the
	 * element. A failure while setting the icon is logged as an error, and a null element or URI
	 * does nothing.
	 */
	private void setElementIconUrl(MethodElement e, URI uri) {
		if (e != null && uri != null) {
			try {
				if (e instanceof ContentElement) {
					((ContentElement) e).setNodeicon(uri);
				} else {
					processor
							.getLogger()
							.logWarning(
									NLS.bind(
											MigrationResources.ReferenceBuilder_MSG13,
											uri.toString(), processor
													.getFullName(e)));
				}

			} catch (Exception ex) {
				processor.getLogger().logError(
						NLS.bind(
								MigrationResources.ReferenceBuilder_MSG15,
								uri.toString(), e.getName()), ex);

			}
		}
	}

	/**
	 * Walks the contributee chain of the operation's enclosing class and returns the first
	 * operation there with the same name. The visited list ends the walk when the chain loops back
	 * to a class already checked. Returns null when nothing matches or the class has no
	 * contributor association.
	 */
	public ProcessOperation getBaseOperation(ProcessOperation theNode) {
		ProcessClass performingClass = (ProcessClass) theNode
				.getEnclosingClass();
		if (performingClass.hasContributorAssociation()) {
			ProcessClass contributee = performingClass
					.getContributee(false);
			List visited = new ArrayList();
			while (contributee != null && !visited.contains(contributee)) {
				visited.add(contributee);
				ProcessOperation baseOp = (ProcessOperation) contributee
						.getChild(theNode.getName());
				if (baseOp != null) {
					return baseOp;
				}
				if (contributee.hasContributorAssociation()) {
					contributee = contributee.getContributee(false);
				} else {
					contributee = null;
				}
			}
		}

		return null;
	}

	public boolean inPlugin(MethodElement element) {
		return processor.inPlugin(element);
	}

	/**
	 * For an element owned by a plug-in other than this one, returns the element that contributes
	 * to it here. That is either one already recorded through processor.setExtended or a new one
	 * created by type. A new contributor gets a fresh UUID, base's name and presentation name, and
	 * CONTRIBUTES variability on base, and is recorded with setExtended and setElement. Returns
	 * null for elements in this plug-in, elements with no plug-in, non-variability elements and
	 * unsupported types.
	 */
	private VariabilityElement getBaseModelElementContributor(
			MethodElement base) {
		MethodPlugin basePlugin = processor.getPlugin(base);
		// Role, task and artifact contributors are created in the additions package named after
		// the base plug-in.
		ContentPackage pkg = basePlugin != null ? processor
				.getPluginAdditionsPackage(basePlugin.getName()) : null;
		if (basePlugin != null && basePlugin != processor.getPlugin()) {
			if (base instanceof VariabilityElement) {
				VariabilityElement extendeed = (VariabilityElement) processor
						.getExtended(base);
				if (extendeed != null) {
					return extendeed;
				}
				Object o;
				if (base instanceof Role) {
					o = processor.getPluginService().createRole(pkg);
				} else if (base instanceof Task) {
					o = processor.getPluginService().createTask(pkg);
				} else if (base instanceof Artifact) {
					o = processor.getPluginService().createArtifact(pkg);
				} else if (base instanceof Discipline) {
					o = processor.getPluginService().createDiscipline();
				} else if (base instanceof CustomCategory) {
					o = processor.getPluginService().createCustomCategory(null);
				} else if (base instanceof DeliveryProcess) {
					// Delivery processes and capability patterns are created with the default
					// configuration, and their container is renamed after base.
					o = processor.getPluginService().createDeliveryProcess(processor.getDefaultConfiguration());
					((MethodElement) ((VariabilityElement) o).eContainer()).setName(base.getName());
				} else if (base instanceof CapabilityPattern) {
					o = processor.getPluginService().createCapabilityPattern(processor.getDefaultConfiguration());
					((MethodElement) ((VariabilityElement) o).eContainer()).setName(base.getName());
				} else if (base instanceof Activity) {
					// An activity contributor is made directly and placed by
					// createActivityParentTree under the contributor of base's parent.
					o = UmaFactory.eINSTANCE.createActivity();
					((VariabilityElement) o).setName(base.getName());
					((Activity) o).setPresentationName(((Activity) base).getPresentationName());
					createActivityParentTree(((Activity) base), ((Activity) o));

				} else {
					System.out.println("Invalid parent: "
							+ base.getType().getName() + ": " + base.getName());
					return extendeed;
				}

				// Set guid and name.
				((VariabilityElement) o).setGuid(EcoreUtil.generateUUID());
				((VariabilityElement) o).setName(base.getName());

				if (o instanceof DescribableElement)
					((DescribableElement) o).setPresentationName(((DescribableElement) base)
							.getPresentationName());

				VariabilityType type = VariabilityType.CONTRIBUTES;
				((VariabilityElement) o).setVariabilityType(type);
				((VariabilityElement) o).setVariabilityBasedOnElement((VariabilityElement) base);

				processor.setExtended(base, (MethodElement) o);
				processor.setElement(null, (MethodElement) o);

				return (VariabilityElement) o;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Finds or creates the contributor of base's super activity. It then puts contributor into a
	 * new process package, named after base with a fresh UUID, under the process component that
	 * owns the parent's process. Finally it adds contributor to the parent contributor's breakdown
	 * elements. Nothing happens when base has no super activity. Through
	 * getBaseModelElementContributor this climbs base's parents until one already has a
	 * contributor or has no parent.
	 */
	protected void createActivityParentTree(Activity base, Activity contributor) {
		if ((base != null) && (contributor != null)) {
			Activity baseParent = base.getSuperActivities();
			if ((baseParent != null) && (baseParent instanceof Activity)) {
				MethodElement contriParent = processor.getExtended(baseParent);
				if (contriParent == null) {
					contriParent = getBaseModelElementContributor(baseParent);
				}
				org.eclipse.epf.uma.Process ownerProc = null;
				// A process contributor is its own owning process; for an activity contributor,
				// TngUtil.getOwningProcess finds the owning process.
				if (contriParent instanceof org.eclipse.epf.uma.Process) {
					ownerProc = (org.eclipse.epf.uma.Process)contriParent;
				} else {
					ownerProc = TngUtil.getOwningProcess((Activity)contriParent);
				}
				org.eclipse.epf.uma.ProcessComponent pc = (org.eclipse.epf.uma.ProcessComponent)ownerProc.eContainer();
				ProcessPackage actPkg = UmaFactory.eINSTANCE.createProcessPackage();
				pc.getChildPackages().add(actPkg);
				actPkg.setGuid(EcoreUtil.generateUUID());
				actPkg.setName(base.getName());
				actPkg.getProcessElements().add(contributor);
				((Activity) contriParent).getBreakdownElements().add(contributor);
			}
		}
	}

}
