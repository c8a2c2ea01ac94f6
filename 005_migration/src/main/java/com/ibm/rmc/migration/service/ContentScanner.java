/*
 * Walks a layout model tree and, for each node that points to a file, finds the method element
 * that owns that content and runs a content parser that fills the element from the file. Glossary
 * files take a separate parser path with no owner lookup. The processor decides which nodes to
 * skip, resolves owners and supplies options, the logger and progress messages. The shared
 * processedContentFiles list ensures each owner is parsed at most once per execute call. Once
 * every node is handled, task descriptor steps are refreshed across every process in the
 * processor's plugin.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.service.parser.AbstractContentParser;
import com.ibm.rmc.migration.service.parser.GlossaryParser;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.layout.LayoutRenameNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.osgi.util.NLS;

/**
 * Scans all files that are needed to be processed to locate the referenced method element 
 * in the new UMA model.
 */
@SuppressWarnings("unchecked")
public class ContentScanner {
	
	/**
	 * Shared migration processor, used for node filtering, element and owner lookups, migration
	 * options, logging and monitor messages.
	 */
	MigrationProcessor processor;	
	LayoutProcessModel currentModel = null;
	/**
	 * Holds owner MethodElements (not files) whose content has already been handled during the
	 * current execute call.
	 */
	List processedContentFiles = new ArrayList();
	
	public ContentScanner(MigrationProcessor processor, LayoutProcessModel model) {		
		this.processor = processor;
		this.currentModel = model;
	}

	public void execute(IProgressMonitor monitor) {
		
		// Cleared first so that a repeated execute call handles every owner again.
		processedContentFiles.clear();
		
		// The root model is handled here because processChildNodes only handles the children of
		// the node it is given.
		handleLayoutContent(currentModel, monitor);
		processChildNodes(currentModel, monitor);
		
		// Runs last, after every parser has updated content, so the descriptors pick up the final
		// step order.
		updateTaskDescriptorSteps();
	}
	
	/**
	 * Update all task descriptors in the current plugin with latest ordered steps.
	 * 
	 */
	private void updateTaskDescriptorSteps() {
		// update task descriptor steps for processed processes
		List processes = TngUtil.getAllProcesses(processor.getPlugin());
		if(processes == null || processes.size() == 0 ) {
			return;
		}
		
		for(Object proc : processes) {
			// Each top-level process is cast to Activity and its breakdown tree is walked.
			updateTaskDescriptorSteps((Activity)proc);
		}
	}
	
	/**
	 * Recurses through breakdown elements: each TaskDescriptor is updated against its directly
	 * containing activity, nested activities are descended into, and any other element type is
	 * ignored.
	 */
	private void updateTaskDescriptorSteps(Activity item) {
		List categories = item.getBreakdownElements();
		
		for(Iterator it = categories.iterator(); it.hasNext();) {
			Object next = it.next();
			if(next instanceof TaskDescriptor) {
				ProcessUtil.updateTaskDescriptorSteps(item, (TaskDescriptor)next);
			} else if(next instanceof Activity) {
				updateTaskDescriptorSteps((Activity)next);
			}			
		}		
		
	}

	
	/**
	 * Mark that the content has been processed so that it will not be processed again.
	 * 
	 * @param owner
	 */
	private void setProcessedContent(MethodElement owner) {
		if(!processedContentFiles.contains(owner)) {
			processedContentFiles.add(owner);
		}
	}

	/**
	 * Check whether a content has been processed.
	 * 
	 * @param owner
	 * @return
	 */
	private boolean isContentProcessed(MethodElement owner) {
		return processedContentFiles.contains(owner);
	}

	private MethodElement getElement(LayoutNode theNode) {
		return processor.getElement(theNode);
	}
	
	/**
	 * Scan all the nodes recursively in the layout model
	 * 
	 * @param theNode
	 */
	private void processChildNodes(CompositeNode theNode, IProgressMonitor monitor) {

		// Depth-first and pre-order: a node's own content is handled before its children.
		for (Enumeration children = theNode.children(); children
				.hasMoreElements();) {

			CompositeNode childNode = (CompositeNode) children.nextElement();
			if (childNode instanceof LayoutNode) {
				// A LayoutRenameNode is skipped together with its whole subtree.
				if (!(childNode instanceof LayoutRenameNode)) {
					handleLayoutContent((LayoutNode)childNode, monitor);
					processChildNodes((LayoutNode) childNode, monitor);
				}
			} else if (childNode instanceof CompositeIndicator) {
				System.out.println(theNode + " is a CompositeIndicator");
			}
		}
	}
	
	/**
	 * Handle file in layout node
	 * 
	 * @param theNode
	 */
	private void handleLayoutContent(LayoutNode theNode, IProgressMonitor monitor) {

		try {
			
			// Discarded nodes, resource files, contributors and nodes with no referenced file all
			// return quietly before any parsing.
			if(processor.isDiscarded(theNode)) {
				return;
			}
			
			if (processor.isResourceFile(theNode)) {
				return;
			}
		
			if (processor.isContributor(theNode)) {
				return;
			}

			FileLocation location = theNode.getReferencedFileLocation();
			if (location == null) {
				return;
			}

			AbstractContentParser parser = null;

			// Optimize file handling to by-pass irrelevant file parsing
			int typeMark = -1;
			// typeMark stays -1 for a node that is not a LayoutFile or has no mark, so a
			// capability-pattern owner is always skipped for such nodes.
			if (theNode instanceof LayoutFile) {

				if (((LayoutFile) theNode).hasFileTypeMark()) {
					typeMark = ((LayoutFile) theNode).getFileTypeMark();
				}

				// Handle the glossary file
				if (typeMark == 29 
						&& location.getFileName().endsWith(".xml")) {
					// The glossary parser is built from the location alone and returns before
					// owner lookup, so glossary files never enter processedContentFiles.
					parser = new GlossaryParser(processor, location);					
					parser.execute();
					
					return;
				}				
			}

			// An owner outside the plugin is swapped for the element that getSecondElement finds
			// by its GUID; a null result falls through to the error below.
			MethodElement owner = processor.getOwner(theNode);
			if (owner != null && !processor.inPlugin(owner)) {
				owner = processor.getSecondElement(owner.getGuid());
			}
			if (owner == null) {
				System.out.println("Error: Unable to locate owner element for "
						+ theNode.getClass().getName() + ": " + theNode);
				return;
			}

			// Content found under a Discipline is credited to the owner of the parent node.
			if (owner instanceof Discipline) {
				owner = processor.getOwner(theNode.getParentNode());
			}
			// capability patterns only take content from file type mark 15
			if(owner instanceof CapabilityPattern && typeMark != 15) {
				return;
			}

			// The first file handled for an owner wins; later files with the same owner are
			// skipped.
			if  (isContentProcessed(owner)) {
				return;
			}

			// The parser is chosen from the owner's type and the migration options; null means
			// this kind of element has no parser.
			parser = AbstractContentParser.getParser(owner,
					processor.getMigrationOptions());

			if (parser != null) {
				try {
					String msg = "";

					if (owner != null) {
						Object[] msgObjects = new Object[] {
								owner.getType().getName(), owner.getName(),
								location.getRelativePath() };
						msg = NLS.bind(MigrationResources.BasePluginExtendedElementCreator_MSG1, msgObjects);
						processor.monitor(monitor, msg);
					}

					// Order matters: init binds the owner and file, execute parses, then bookmarks
					// are handled. A failure in any step is logged with the owner's full name and
					// the file's relative path.
					parser.init(processor, owner, location);
					parser.execute();
					parser.handlePageBookmark();
				} catch (Exception ex) {
					String[] msgArgs = new String[] {
							processor.getFullName(owner),
							location.getRelativePath() };

					String msg = NLS.bind(
							MigrationResources.ContentScanner_MSG5, msgArgs);
					processor.getLogger().logError(msg, ex);
				}
			} else {
				System.out.println("File not handled: Owner: "
						+ owner.getClass().getName() + ": " + owner + ", file="
						+ location.getRelativePath());
			}

			// Reached after success, after a logged parse failure, and when no parser exists, so
			// the owner is never retried in either case.
			setProcessedContent(owner);
		} catch (Exception ex) {
			// Any other failure is printed and only this node is abandoned; the traversal
			// continues with its siblings.
			ex.printStackTrace();
		}
	}
}
