package com.bravoria.rpw.processview;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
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
import com.bravoria.rpw.filelibrary.ImageLibrary;
import com.bravoria.rpw.filelibrary.TreeBrowserFileLibrary;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;

/**
 * This class is responsible for creating a view for a specific collective. Note
 * that its important that the logic contained herein never alters a layout. Its
 * purpose is to analyze the layout and create a viewable object that can be
 * used by our presentation tree.
 * 
 */
// -----------------------------------------------
public class LayoutViewableFactory {
	protected com.bravoria.rpw.rpwapplication.IconManager _iconLibrary = null;

	// -----------------------------------------------
	public LayoutViewableFactory() {
		// All icon names come from the shared IconManager instance.
		_iconLibrary = com.bravoria.rpw.rpwapplication.IconManager.getInstance();
	} // end of LayoutViewableFactory()
		// -----------------------------------------------

	/**
	 * determines the structure of the ui from a layout
	 */
	public Bookmark createBookmarkForLayout(Layout layout) {
		// The root bookmark carries only the layout name and no unique id.
		Bookmark viewableBookmark = new Bookmark(layout.getName());
		for (int k = 0; k < layout.getChildCount(); k++) {
			// Only LayoutProcessModel children become top-level bookmarks. Other children of the
			// layout are skipped.
			if (layout.getChildAt(k) instanceof LayoutProcessModel) {
				LayoutProcessModel layoutProcessModel = (LayoutProcessModel) layout
						.getChildAt(k);
				for (int i = 0; i < layoutProcessModel.getChildCount(); i++) {
					CompositeNode childNode = (CompositeNode) layoutProcessModel.getChildAt(i);
	                // Top-level building always filters invalid nodes and uses cached tree names.
	                Bookmark childBookmark = createBookmarkForNode(childNode, true, false);
	                // A null result means a filtered, suppressed or empty node, and it is simply
	                // left out.
	                if(childBookmark != null)
	                  viewableBookmark.add(childBookmark);
				} // end of for loop
			} // end of if
		} // end of k loop
		return viewableBookmark;
	} // end of createBookmarkForLayout method
		// -----------------------------------------------
	/**
	 * builds up a viewable node based on a composite node
	 */
	public Bookmark createBookmarkForNode(CompositeNode node,
			boolean isTestValidity, boolean isIgnoreCache) {
		// With validity testing off, every node is built, including inactive elements and
		// composite indicators.
		if (isTestValidity) {
			if (!isValidForCreation(node))
				return null;
		} // end of if
		// ok, we need to do this node, so lets see if we have a name
		Bookmark bookmark = null;
		// An indicator gets a text-only bookmark with no unique id, and its children are not
		// visited.
		if (node instanceof CompositeIndicator) {
			CompositeIndicator compositeIndicator = (CompositeIndicator) node;
			bookmark = new Bookmark(compositeIndicator.getIndicatorText());
		} // end of if
		else if (node instanceof LayoutNode) {
			LayoutNode layoutNode = (LayoutNode) node;
			String presentationName = null;
			if (layoutNode instanceof LayoutFile) {
				LayoutFile checkLayoutFile = (LayoutFile) layoutNode;
				// Suppressed files are dropped with everything below them, whatever the validity
				// flag says.
				if (checkLayoutFile.isSuppressed()) {
					return null;
				} // end of if
			} // end of if
			// The cached name avoids recomputing the tree name. isIgnoreCache forces a fresh one.
			if (isIgnoreCache)
				presentationName = layoutNode.getTreeName();
			else
				presentationName = layoutNode.getCachedTreeName();
			// This unique id is the value LayoutBookmarkUniqueIdMigrator writes into bookmarks
			// that still hold an old element id.
			bookmark = new Bookmark(presentationName, layoutNode.getUniqueID());
			if (layoutNode instanceof ProcessComponent) {
				ProcessComponent processComponent = (ProcessComponent) layoutNode;
				bookmark.setTransparency(processComponent.isTransparent());
			} // end of if
			if (layoutNode.hasFileReference())
				bookmark.setFileName(
						layoutNode.getReferencedFileLocation().getRelativePath());
			// Children are built with the same flags, so the filtering applies at every depth.
			for (int i = 0; i < node.getChildCount(); i++) {
				CompositeNode childNode = (CompositeNode) node.getChildAt(i);
				Bookmark childBookmark = createBookmarkForNode(childNode,
						isTestValidity, isIgnoreCache);
				if (childBookmark != null) {
					bookmark.add(childBookmark);
				} // end of if
			} // end of for
			// at this point, if we have no children and its a component, return
			// null
			if ((layoutNode instanceof ProcessComponent)
					&& bookmark.getActualChildCount() == 0)
				return null;
		} // end of if
		// associate the icon
		if (bookmark != null) {
			// A node that is neither an indicator nor a LayoutNode yields null, with no bookmark
			// and no icon.
			associateIcon(bookmark, node);
		} // end of if
		return bookmark;
	} // end of createBookmarkForNode method
		// -----------------------------------------------

	/**
	 * checks to see if we need to stop at this node. Returns true if we should
	 * used this element, false if not (this does not mean we should stop
	 * traversing ... just don't use this parent)
	 */
	protected boolean isValidForCreation(CompositeNode compositeNode) {
		// status is never changed, so any node not rejected below is accepted.
		boolean status = true;
		if (compositeNode instanceof ProcessElement) {
			ProcessElement processElement = (ProcessElement) compositeNode;
			// A ProcessElement is decided by isActive alone, and the LayoutFile checks below are
			// never reached for it.
			return processElement.isActive();
		} // end of if
		else if (compositeNode instanceof CompositeIndicator)
			return false;
		if (compositeNode instanceof LayoutFile) {
			LayoutFile layoutFile = (LayoutFile) compositeNode;
			// A file with a type mark is kept only if TreeBrowserFileLibrary reports that mark
			// displayable.
			if (layoutFile.hasFileTypeMark()
					&& !TreeBrowserFileLibrary.isDisplayable(layoutFile.getFileTypeMark()))
				return false;
			// files without a location and image files are not used
			FileLocation fileLocation = layoutFile.getReferencedFileLocation();
			// Files without a location, and files whose extension ImageLibrary supports, are never
			// shown.
			if (fileLocation == null)
				return false;
			else if (ImageLibrary.isFileExtSupport(
					fileLocation.getFileName()))
				return false;
		} // end of if
		return status;
	} // end of isValidForCreation method
		// -----------------------------------------------

	/**
	 * determines the icons to use for this tree node
	 */
	protected void associateIcon(Bookmark bookmark, CompositeNode node) {
		String closedIconName = null;
		String openIconName = null;
		// An indicator with an unknown severity ends up with null for both icon names.
		if (node instanceof CompositeIndicator) {
			CompositeIndicator compositeIndicator = (CompositeIndicator) node;
			closedIconName = getCompositeIndicatorIconName(compositeIndicator);
		} // end of if
		else if (node instanceof LayoutNode) {
			LayoutNode layoutNode = (LayoutNode) node;
			// An explicit browser icon wins over every type-based choice below.
			if (layoutNode.hasBrowserIcon())
				closedIconName = layoutNode.getBrowserIcon().getRelativePath();
			else if (node instanceof LayoutFile)
				closedIconName = getFileReferenceIconName((LayoutFile) node);
			else if (node instanceof LayoutFolder) {
				closedIconName = _iconLibrary.getRelativeIconName("FolderIcon");
				openIconName = _iconLibrary.getRelativeIconName("OpenFolderIcon");
			} // end of if
			else if (node instanceof ProcessElement) {
				ProcessElement processElement = (ProcessElement) node;
				closedIconName = getClosureAssociateIconName(processElement);
			} // end of if
			else if (node.getChildCount() > 0) {
				closedIconName = _iconLibrary.getRelativeIconName("FolderIcon");
				openIconName = _iconLibrary.getRelativeIconName("OpenFolderIcon");
			} // end of else
			else {
				closedIconName = _iconLibrary.getRelativeIconName("FileIcon");
			} // end of else
		} // end of if
		// Only folders get a distinct open icon. Every other node uses the closed icon, possibly
		// null, for both states.
		if (openIconName == null)
			openIconName = closedIconName;
		// associate the icons with the bookmark
		bookmark.setOpenIconName(openIconName);
		bookmark.setClosedIconName(closedIconName);
	} // end of associateIcon method
		// ---------------------------------------------------------------------------------

	/**
	 * this method determines the right icon to associate with a closure element
	 */
	protected String getClosureAssociateIconName(
			ProcessElement processElement) {
		// The first matching type wins, and an element of none of these types gets a null icon
		// name.
		String filename = null;
		if (processElement instanceof ProcessActivity) {
			filename = _iconLibrary.getRelativeIconName("ActivityIcon");
		} // end of if
		else if (processElement instanceof ProcessArtifact) {
			ProcessArtifact artifact = (ProcessArtifact) processElement;
			filename = getSpecificArtifactIcon(artifact);
		} // end of if
		else if (processElement instanceof ProcessRole) {
			filename = _iconLibrary.getRelativeIconName("RoleIcon");
		} // end of if
		else if (processElement instanceof ProcessTool) {
			filename = _iconLibrary.getRelativeIconName("ToolIcon");
		} // end of if
		else if (processElement instanceof ProcessToolmentor) {
			filename = _iconLibrary.getRelativeIconName("ToolMentorIcon");
		} // end of if
		else if (processElement instanceof ProcessComponent) {
			filename = _iconLibrary.getRelativeIconName("ComponentIcon");
		} // end of if
		else if (processElement instanceof ProcessDiscipline) {
			filename = _iconLibrary.getRelativeIconName("DisciplineIcon");
		} // end of if
		else if (processElement instanceof ProcessPhase) {
			filename = _iconLibrary.getRelativeIconName("PhaseIcon");
		} // end of if
		else if (processElement instanceof ProcessLifecycle) {
			filename = _iconLibrary.getRelativeIconName("LifecycleIcon");
		} // end of if
		else if (processElement instanceof ProcessWorkflowDetail) {
			filename = _iconLibrary.getRelativeIconName("WorkflowDetailIcon");
		} // end of if
		return filename;
	} // end of getClosureAssociateIconName method
		// -----------------------------------------------

	/**
	 * gets the icon name for a file reference
	 */
	protected String getFileReferenceIconName(LayoutFile fileReference) {
		String filename = null;
		if (fileReference.hasFileTypeMark()) {
			// make a decision as to which icon to use
			int fileType = fileReference.getFileTypeMark();
			switch (fileType) {
				case 6 :
					filename = _iconLibrary.getRelativeIconName("GuidelineIcon");
					break;
				case 7 :
					filename = _iconLibrary.getRelativeIconName("ConceptIcon");
					break;
				case 8 :
					filename = _iconLibrary.getRelativeIconName("ChecklistIcon");
					break;
				case 9 :
					filename = _iconLibrary.getRelativeIconName("ReportIcon");
					break;
				case 10 :
					filename = _iconLibrary.getRelativeIconName("TemplateIcon");
					break;
				case 11 :
					filename = _iconLibrary.getRelativeIconName("FileIcon");
					break;
				case 19 :
					filename = _iconLibrary.getRelativeIconName("GuidelineIcon");
					break;
				case 20 :
					filename = _iconLibrary.getRelativeIconName("ConceptIcon");
					break;
				case 27 :
					filename = _iconLibrary.getRelativeIconName("TopicIcon");
					break;
				case 30 :
					filename = _iconLibrary.getRelativeIconName("ExampleIcon");
					break;
				case 33 :
					filename = _iconLibrary.getRelativeIconName("WhitepaperKey");
					break;
				default :
					filename = _iconLibrary.getRelativeIconName("FileIcon");
					break;
			} // end of switch
		} // end of if
		else {
			// use a default icon
			filename = _iconLibrary.getRelativeIconName("FileIcon");
		} // end of else
		return filename;
	} // end of getFileReferenceIconName method
		// -----------------------------------------------

	/**
	 * get the icon name for a composite indicator, based on its severity
	 */
	protected String getCompositeIndicatorIconName(
			CompositeIndicator node) {
		String filename = null;
		// Only severities 1 to 3 have an icon. Any other value returns null.
		switch (node.getSeverity()) {
			case 1 :
				filename = _iconLibrary.getRelativeIconName("InformationIcon");
				break;
			case 2 :
				filename = _iconLibrary.getRelativeIconName("WarningIcon");
				break;
			case 3 :
				filename = _iconLibrary.getRelativeIconName("ErrorIcon");
				break;
			default :
				break;
		} // end of switch
		return filename;
	} // end of getCompositeIndicatorIconName method
		// -----------------------------------------------

	/**
	 * this method adds a little bit more icon information to our artifact
	 * selection
	 */
	protected String getSpecificArtifactIcon(
			ProcessArtifact theArtifact) {
		// Types 0 and 1 share one icon. Any value outside 0 to 10 returns null.
		int theArtifactType = theArtifact.getArtifactType();
		switch (theArtifactType) {
			case 0 :
				return (_iconLibrary.getRelativeIconName("ArtifactIcon"));
			case 1 :
				return (_iconLibrary.getRelativeIconName("ArtifactIcon"));
			case 2 :
				return (_iconLibrary.getRelativeIconName("DocumentArtifact"));
			case 3 :
				return (_iconLibrary.getRelativeIconName("ModelArtifact"));
			case 4 :
				return (_iconLibrary.getRelativeIconName("ModelElementArtifact"));
			case 5 :
				return (_iconLibrary.getRelativeIconName("DataStoreArtifact"));
			case 6 :
				return (_iconLibrary.getRelativeIconName("ExecutableArtifact"));
			case 7 :
				return (_iconLibrary.getRelativeIconName("InfrastructureArtifact"));
			case 8 :
				return (_iconLibrary.getRelativeIconName("AssessmentArtifact"));
			case 9 :
				return (_iconLibrary.getRelativeIconName("SpecificationArtifact"));
			case 10 :
				return (_iconLibrary.getRelativeIconName("PlanArtifact"));
		} // end of switch
		return null;
	} // end of getSpecificArtifactIcon method
} // end of LayoutViewableFactory
