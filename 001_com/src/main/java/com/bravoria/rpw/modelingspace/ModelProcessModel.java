/*
 * Treats a Rose category folder as a process model. The library-root and templates paths are
 * stored in the folder's FileCollection under ProcessModelDirectoryPaths descriptors: set methods
 * replace the entry and write the collection back, and get methods read it through a FileView.
 * Inner enumerations wrap the included operations as workflow details, activities or tool mentors.
 * A model is derived when one of its visible folders carries the "process model" stereotype, and
 * isValidLibraryRoot accepts its own root or its parent's. injectComponentRealizations copies
 * component realizations from a RealizedClassifiersMemory onto this model's classifiers and
 * reports each outcome as an assessment remark.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.ProcessModelDirectoryPaths;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import tellatix.IRoseCategory;
import tellatix.IRoseItem;

/**
 * A process model is represented in the Rose model as a folder.
 *
 */
public class ModelProcessModel extends ModelFolder
{
	private static short PATH_SPECIFIER = 1;

	public ModelProcessModel(IRoseItem roseItem) {
		super(roseItem);
	}
	public ModelProcessModel(IRoseCategory roseCategory) {
		super(roseCategory);
	}
	public boolean hasLibraryPath() {
		// False both when no library-root entry exists and when the file collection cannot be
		// read.
		try {
			FileCollection directoryPaths = getFileCollection();
			return directoryPaths.containsType(ProcessModelDirectoryPaths.LIBRARY_ROOT_PATH);
		} catch (IllegalModelException im_e) {
			return false;
		}
	}
	
	/**
	 * Replace-then-add: any existing library-root entry is deleted, the new path is added, and the
	 * collection is written back. If the collection cannot be read, the method returns without
	 * changing anything.
	 */
	public void setLibraryPath(String newPath) {
		myRoseItem();
		FileCollection directoryPaths = null;
		//! The file collection may already exist. If so, delete old one
		try {
			directoryPaths = getFileCollection();
			//! See if a file of this type is already registered
			FileCollection.FileView fileView = directoryPaths.new FileView(ProcessModelDirectoryPaths.LIBRARY_ROOT_PATH);
			directoryPaths.deleteFile(fileView);
		} catch (IllegalModelException im_e) {
			return;
		} catch (FileCollection.DescriptorErrorException e) {
			//! a file view must exist to be deleted -- not a problem
		}		
		try {
			// "RPW" is passed to addFile as the second argument, alongside the descriptor name and
			// the path.
			directoryPaths.addFile(ProcessModelDirectoryPaths.LIBRARY_ROOT_PATH.getName(), "RPW", newPath);
		} catch (FileCollection.DuplicateFileException dp_e) {
			//! duplicate files were deleted above
			return;
		}
	    // The edited collection takes effect in the model only once it is written back here; both
	    // early returns above skip this step.
	    putFileCollection(directoryPaths);
	}
	public String getLibraryPath() throws IllegalModelException {
		// Checking hasLibraryPath first turns an absent entry into code 2, the same code and
		// message used when the FileView cannot be built.
		if (!hasLibraryPath()) {
				throw new IllegalModelException(myRoseItem(), 2, "missing content library association");
		}
		try {
			FileCollection directoryPaths = getFileCollection();
			FileCollection.FileView fileView = directoryPaths.new FileView(ProcessModelDirectoryPaths.LIBRARY_ROOT_PATH);
			return fileView.pathOf();
		} catch (FileCollection.DescriptorErrorException de_e) {
			throw new IllegalModelException(myRoseItem(), 2, "missing content library association");
		}
	}

	/**
	 * The templates-path methods follow the library-path methods step for step, using
	 * TEMPLATES_PATH instead of LIBRARY_ROOT_PATH.
	 */
	public boolean hasTemplatesPath() {
		try {
			FileCollection directoryPaths = getFileCollection();
			return directoryPaths.containsType(ProcessModelDirectoryPaths.TEMPLATES_PATH);
		} catch (IllegalModelException im_e) {
			return false;
		}
	}
	
	public void setTemplatesPath(String newPath) {
		myRoseItem();
		FileCollection directoryPaths = null;
		//! The file collection may already exist. If so, delete old one
		try {
			directoryPaths = getFileCollection();
			//! See if a file of this type is already registered
			FileCollection.FileView fileView = directoryPaths.new FileView(ProcessModelDirectoryPaths.TEMPLATES_PATH);
			directoryPaths.deleteFile(fileView);
		} catch (IllegalModelException im_e) {
			return;
		} catch (FileCollection.DescriptorErrorException e) {
			//! a file view must exist to be deleted -- not a problem
		}		
		try {
			directoryPaths.addFile(ProcessModelDirectoryPaths.TEMPLATES_PATH.getName(), "RPW", newPath);
		} catch (FileCollection.DuplicateFileException dp_e) {
			//! duplicate files were deleted above
			return;
		}
	    putFileCollection(directoryPaths);
	}
	public String getTemplatesPath() throws IllegalModelException {
		if (!hasTemplatesPath()) {
				// Uses the same code and message text as getLibraryPath.
				throw new IllegalModelException(myRoseItem(), 2, "missing content library association");
		}
		try {
			FileCollection directoryPaths = getFileCollection();
			FileCollection.FileView fileView = directoryPaths.new FileView(ProcessModelDirectoryPaths.TEMPLATES_PATH);
			return fileView.pathOf();
		} catch (FileCollection.DescriptorErrorException de_e) {
			throw new IllegalModelException(myRoseItem(), 2, "missing content library association");
		}
	}
	/**
	 * The superclass is given a selecting label; nextElement rewraps each operation from opEnum as
	 * the matching model type. The three inner enumerations differ only in that label and in this
	 * wrapper.
	 */
	protected class IncludedWorkflowDetailsEnum extends IncludedOperationsEnum {
		public IncludedWorkflowDetailsEnum() {
			super("workflow detail");
		}
		public Object nextElement() throws java.util.NoSuchElementException {
			ModelOperation op = (ModelOperation)opEnum.nextElement();
			return new ModelWorkflowDetail(op.myRoseItem());
		}
	 }
	protected class IncludedActivitiesEnum extends IncludedOperationsEnum {
		public IncludedActivitiesEnum() {
			super("activity");
		}
		public Object nextElement() throws java.util.NoSuchElementException {
			ModelOperation op = (ModelOperation)opEnum.nextElement();
			return new ModelActivity(op.myRoseItem());
		}
	 }
	public Enumeration getIncludedActivities() {
		return new IncludedActivitiesEnum();
	}
	protected class IncludedToolmentorEnum extends IncludedOperationsEnum {
		public IncludedToolmentorEnum() {
			super("tool mentor");
		}
		public Object nextElement() throws java.util.NoSuchElementException {
			ModelOperation op = (ModelOperation)opEnum.nextElement();
			return new ModelToolmentor(op.myRoseItem());
		}
	 }
	public Enumeration getIncludedToolmentors() {
		return new IncludedToolmentorEnum();
	}
	// true if theRoot is the library root of this process model or of its parent process model
	public boolean isValidLibraryRoot(String theRoot){
		try {
			String thisLibRoot = getLibraryPath();
			if (thisLibRoot.equals(theRoot)) return true;
			if (isDerived()) {
				ModelProcessModel parentProcessModel = getParentProcessModel();
				String parentRoot = parentProcessModel.getLibraryPath();
				if (parentRoot.equals(theRoot)) return true;
				else return false;
			} else return false;
		} catch (IllegalModelException im_e) {
			return false;
		}
	}
	public boolean isDerived() {
		// Derived as soon as any visible folder's stereotype matches "process model".
		Enumeration depFolders = getVisibleFolders();
		while (depFolders.hasMoreElements()) {
			ModelFolder thisFolder = (ModelFolder)depFolders.nextElement();
			ModelStereotype folderStereotype = new ModelStereotype(thisFolder.myRoseItem());
			if (folderStereotype.equals("process model")) return true;
		}
		return false;
	}
	public ModelProcessModel getParentProcessModel() {
		// Throws NoSuchElementException for a model that is not derived; otherwise returns the
		// first visible folder that matches, wrapped as a process model.
		if (!isDerived()) throw new NoSuchElementException(getName() + "Not a derived process model");
		Enumeration depFolders = getVisibleFolders();
		while (depFolders.hasMoreElements()) {
			ModelFolder thisFolder = (ModelFolder)depFolders.nextElement();
			ModelStereotype folderStereotype = new ModelStereotype(thisFolder.myRoseItem());
			if (folderStereotype.equals("process model")) return new ModelProcessModel(thisFolder.myRoseItem());
		}
		throw new NoSuchElementException("missing parent process model" + getName());
	}
	/**
	 * For each captured component and each classifier it realizes in this model, scans a fresh
	 * ClassifierEnum of this model's classifiers. A matching classifier is linked if it is not
	 * already realized by the component. Every outcome, whether assigned, failed or not found,
	 * becomes a remark in a new Assessment.
	 */
	public Assessment injectComponentRealizations(RealizedClassifiersMemory realizations) {
		Assessment assessment = new Assessment();
		Enumeration capturedComponents = realizations.capturedComponentsEnum();
		while (capturedComponents.hasMoreElements()) {
			RealizedClassifiersMemory.ComponentMap compMap = (RealizedClassifiersMemory.ComponentMap)capturedComponents.nextElement();
			ModelComponent component = compMap.getComponent();
			Enumeration compClassifiers = compMap.realizedClassifiers(this);
			while (compClassifiers.hasMoreElements()) {
				ModelClassifier compClassifier = (ModelClassifier)compClassifiers.nextElement();
				Enumeration myClassifiers = new ClassifierEnum();
				boolean foundIt = false;
				while (myClassifiers.hasMoreElements()) {
					ModelClassifier myClassifier = (ModelClassifier)myClassifiers.nextElement();
					if (myClassifier.equals(compClassifier)) {
						foundIt = true;
						// Classifiers already realized by the component get no remark, so running
						// this again adds nothing for them.
						if (!myClassifier.isRealizedBy(component)) {
							try {
								myClassifier.assignRealizedBy(component);
								assessment.addRemark(new AssessmentRemark(myClassifier.getName(),
																			"Assigned component ",
																			component.getName()));
							} catch (IllegalModelException im_e) {
								assessment.addRemark(new AssessmentRemark(myClassifier.getName(),
																			"Cannot assign component ",
																			component.getName()));
							}
						}
					}
				}
				if (!foundIt) assessment.addRemark(new AssessmentRemark(compClassifier.getName(),
																		"Cannot find classifier in process model ",
																		component.getName()));
			}
		}
		return assessment;
	}
	public TagSet getTagSet() throws IllegalModelException {
		// Returns an empty tag set; a process model defines no tags here.
		TagSet tagSet = new TagSet();
		return tagSet;
	}

}
