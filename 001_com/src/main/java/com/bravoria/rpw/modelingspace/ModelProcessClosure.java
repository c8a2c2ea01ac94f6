/*
 * Wraps a Rose module that describes a process closure. Its output directory is kept as the first
 * external document of the item: hasOutputDir, getExistingDoc, getOutputDir and setOutputDir all
 * work on that document. Two inner enumerations read the module's dependency relationships once,
 * keep suppliers of one kind, and wrap them on demand, one as components and one as component
 * models. checkSyntax runs the component-model check over the second enumeration. getTagSet builds
 * tags from the recognized values of the "tag" description field.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filelibrary.DuplicateTagException;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.utilities.Assessment;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseExternalDocument;
import tellatix.IRoseExternalDocumentCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModule;
import tellatix.IRoseModuleVisibilityRelationship;
import tellatix.IRoseModuleVisibilityRelationshipCollection;
import tellatix.IRoseSubsystem;
import tellatix.RoseModule;

public class ModelProcessClosure extends ModelElement
{
	public ModelProcessClosure(IRoseItem roseItem) {
		super(roseItem);
	}
	public ModelProcessClosure(IRoseModule pRoseModule) {
		super(pRoseModule);
	}
	/**
	 * @return tellatix.IRoseModule
	 */
	public IRoseModule getRoseObject() {
		// Rewraps the underlying object as a RoseModule; returns null when that fails with an
		// IOException.
		IRoseModule theModule = null;
		try {
			theModule = new RoseModule(myRoseObject());
		} catch (java.io.IOException e) {
		}
		return theModule;
	}

    /**
	 * @return boolean
     * Returns true if the module has an associated output directory
	 */
	private boolean hasOutputDir() {
		try {
	        // Any external document counts as the output directory, whatever it holds; an
	        // IOException gives false.
	        IRoseExternalDocumentCollection myOriginalDocs = myRoseItem().getExternalDocuments();
			//! returns 0 if no external documents found
	        if (myOriginalDocs.getCount() > 0) return true;
	        else return false;
		} catch(java.io.IOException ioe) {
			return false;
		}
	}
	/**
	 * @return String
	 */
	public String getOutputDir() throws IllegalModelException {
			// Returns the path of the first external document. A missing document or an
			// IOException is raised as IllegalModelException with code 9.
			try {
					if (hasOutputDir()) {
						IRoseExternalDocument theOutputDir = getExistingDoc();
						theOutputDir.getPath();
						return theOutputDir.getPath();
					}
					else throw new IllegalModelException(myRoseItem(), 9, "No output directory specified");
			} catch (java.io.IOException ioe) {
					throw new IllegalModelException(myRoseItem(), 9, "IOException");
			}
	}
    /**
     * @return tellatix.IRoseExternalDocument
     * Returns an external document associated with this module.
     */
    private IRoseExternalDocument getExistingDoc() {
		try {			
			IRoseItem myObject = myRoseItem();
			IRoseExternalDocumentCollection myOriginalDocs = myObject.getExternalDocuments();
	    	// Index 1 is the first document in Rose's 1-based collection; returns null on
	    	// IOException.
	    	return myOriginalDocs.GetAt((short)1);
		} catch (java.io.IOException ioe) {
			return null;
		}
    }
	/**
	 * @param newOutputDir String
	 */
	public void setOutputDir(String newOutputDir) {
		// Removes the current first external document, if any, before adding the new path. An
		// IOException silently leaves the module as it was, or only partly changed.
		try {
				IRoseItem myObject = myRoseItem();
		        if (hasOutputDir()) {
		        	IRoseExternalDocument theOldRoot = getExistingDoc();
		        	myObject.DeleteExternalDocument(theOldRoot);
		        }
		        myObject.AddExternalDocument((String)newOutputDir, PATH_SPECIFIER);			
		} catch (java.io.IOException e) {
		}
    }
	/**
	 * Passed as the second argument of AddExternalDocument when the output directory is stored.
	 */
	private static short PATH_SPECIFIER = (short)1;

	/**
	 * Built eagerly: the constructor reads all dependencies once into a Vector. Later changes to
	 * the model are not seen by an enumeration that already exists.
	 */
	protected class AssociatedComponentEnum implements Enumeration {
		private int pos = 1;
		IRoseModule myModule;
		Vector filteredAssociations = new Vector();
		Enumeration filteredEnum;

		public AssociatedComponentEnum() {
			try {
				myModule = (IRoseModule)getRoseObject();
				IRoseModuleVisibilityRelationshipCollection allDependencies = myModule.GetDependencies();
				int ix = 1;
				// Walks indices 1 to getCount inclusive; with 3 dependencies it reads 1, 2 and 3.
				while (ix <= allDependencies.getCount()) {
					IRoseModuleVisibilityRelationship theRelationship = allDependencies.GetAt((short)ix++);
					IRoseItem supplierItem = theRelationship.GetSupplier();
					// Keeps only suppliers whose Rose class is "Module" and stores the supplier
					// module, not the relationship.
					if (supplierItem.IsClass("Module")) {
						IRoseModule dependentComponent = theRelationship.getSupplierModule();
						filteredAssociations.addElement(dependentComponent);
					}
				}
				filteredEnum = filteredAssociations.elements();
			} catch(IOException e) {
			}
		}
		public boolean hasMoreElements() {
			return filteredEnum.hasMoreElements();
		}
		public Object nextElement() throws NoSuchElementException
		{
			if (hasMoreElements()) {
				return nextSpecificElement((IRoseModule)filteredEnum.nextElement());
			} else throw new NoSuchElementException();
		}
		/**
		 * Hook that turns each stored module into the returned element; a subclass can override it
		 * to wrap modules differently.
		 */
		protected Object nextSpecificElement(IRoseModule designatedModule) {
			return new ModelComponent(designatedModule);
		}
	 }
	public Enumeration dependentComponents() {
		return new AssociatedComponentEnum();
	}

	public boolean isModifiable() {
	try {
			// Whether the closure is modifiable is taken from its parent subsystem; an IOException
			// gives false.
			IRoseModule myModule = getRoseObject();
			IRoseSubsystem myPackage = myModule.getParentSubsystem();
			return myPackage.IsModifiable();
	}
	catch(java.io.IOException ioe) {
	}		
		return false;
	}



	/**
	 * Same eager scheme as AssociatedComponentEnum, but it keeps non-null suppliers that are
	 * Subsystems with the "component model" stereotype. It stores the supplier item itself.
	 */
	protected class AssociatedComponentModelEnum implements Enumeration {
		private int pos = 1;
		IRoseModule myModule;
		Vector filteredAssociations = new Vector();
		Enumeration filteredEnum;

		public AssociatedComponentModelEnum() {
			try {
				myModule = (IRoseModule)getRoseObject();
				IRoseModuleVisibilityRelationshipCollection allDependencies = myModule.GetDependencies();
				int ix = 1;
				while (ix <= allDependencies.getCount()) {
					IRoseModuleVisibilityRelationship theRelationship = allDependencies.GetAt((short)ix++);
					IRoseItem supplierItem = theRelationship.GetSupplier();
					if (supplierItem != null && supplierItem.IsClass("Subsystem")) {
						ModelStereotype stereotype = new ModelStereotype(supplierItem);
						if (stereotype.isSameStereotype("component model")) {
							filteredAssociations.addElement(supplierItem);
						}
					}
				}
				filteredEnum = filteredAssociations.elements();
			} catch(IOException e) {
			}
		}
		public boolean hasMoreElements() {
			return filteredEnum.hasMoreElements();
		}
		public Object nextElement() throws NoSuchElementException
		{
			if (hasMoreElements()) {
				return nextSpecificElement((IRoseItem)filteredEnum.nextElement());
			} else throw new NoSuchElementException();
		}
		protected Object nextSpecificElement(IRoseItem designatedItem) {
			return new ModelComponentModel(designatedItem);
		}
	 }
	public Enumeration dependentComponentModels() {
		return new AssociatedComponentModelEnum();
	}
    /**
     * Each dependent component model checks itself into the same assessment, so remarks from all
     * of them are collected together.
     */
    public void checkSyntax(Assessment assessment) {
	    Enumeration componentModels = dependentComponentModels();
	    while (componentModels.hasMoreElements()) {
	        ModelComponentModel componentModel = (ModelComponentModel)componentModels.nextElement();
	        componentModel.checkSyntax(assessment);
	    }
    }
	/**
	 * Adds one tag for each recognized value of the "tag" description field; DuplicateTagException
	 * is ignored, so a repeated value appears only once.
	 */
	public TagSet getTagSet() throws IllegalModelException {
		TagSet tagSet = new TagSet();
		ModelElement.DescriptionField descriptionField = new ModelElement.DescriptionField("tag");
		Enumeration tagValues = descriptionField.recognizedValues();
		while (tagValues.hasMoreElements()) {
			String tagValue = (String)tagValues.nextElement();
			try {
				tagSet.addTag(tagSet.new Tag(tagValue, false));
			} catch (DuplicateTagException dte) {
			}
		}
		return tagSet;
	}
	public void putTagSet(TagSet tagSet) {
	}
}
