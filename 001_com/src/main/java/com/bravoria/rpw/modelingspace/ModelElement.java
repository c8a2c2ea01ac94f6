package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.StandardFileTypes;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import tellatix.IRoseExternalDocument;
import tellatix.IRoseExternalDocumentCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModel;
import tellatix.RoseItem;

/**
 *         Represents any entity in a Rose model.
 *         Defines some basic properties, access
 *         methods, and naming conventions common
 *         to every entity in a model.
 *         ModelElement uses the Description property
 *         of Rose models to store attributes not
 *         otherwise recognized by Rose.  Identifies
 *         storage of these attributes using a
 *         (tag = value) format.
 *         ModelElement handles the Rose description
 *         primitives getDocumentation() and setDocumentation()
 *         so that client classes do not need to
 *         concern themselves with the content
 *         or storage of the RPW tag-value pairs in
 *         the description field of a Rose item.
 */

public class ModelElement implements Serializable {

	// Debug switch.
	
	public static boolean DEBUG = true;

	// The roseModel attribute is not serializable.

	private transient IRoseModel roseModel;

	// Each instance of a model that inherits from Model Element
	//  owns a Unique ID.  Elements with the same name are
	//  distinguished in this software by their unique IDs.

	private String uniqueId;

	// Each instance of a model that inherits from Model Element
	//  owns a Name attribute.  This name is maintained (rather
	//  than computed on-the-fly for each access).

	private String myName;

	//  Model elements also have a Qualified Name that uniquely
	//   specifies them within their parent model.

	private transient String qualifiedName;

	// Model Element establishes a recollection of the Rose
	//  object that this item is associated with on construction,
	//  and allows various sub-types and other client classes
	//  to access this object when they need to for performing
	//  operations in the model.
	//  The Rose object is stored as a simple object.  It can be
	//  appropriately cast upon restoration to the Rose object model.
	//  The roseObject attribute is not serializable.

	protected transient Object thisRoseObject;

	// Model Element accesses the IRoseItem instance that it
	//  represents at construction and stores it in a transient
	//  object.
	//  The roseItem attribute is not serializable.

	private transient IRoseItem thisRoseItem;

	// Path Specifier codes
	//
	private static short PATH_SPECIFIER = 1;

	// Well-known string values:
	//
	protected static String EQUAL_SIGN = "=";

	// Character constants used to compose the newline
	//  delimiter below.  Subclass instances of ModelElement
	//  access that string directly to add newlines (CR and LF)
	//  to strings they are composing.

	protected static char cr_char = 0xD;
	protected static char lf_char = 0xA;

	protected static char[] cr_lf_array =
		{ cr_char, lf_char };

	// The following string is available to ModelElement-
	//  subclasses to act as a universal delimiter for
	//  newlines within strings:

	protected static String CR_LF = new String(cr_lf_array);

	/**
	 * Any IOException from Rose leaves all fields null, so isConnectedToRose() then returns false
	 * and getName() and getUniqueID() return null.
	 */
	public ModelElement(Object pRoseItem) {

		// Constructor for a ModelElement initializes the
		//  model, universal ID, name, and link to the
		//  Rose object of the model element that its
		//  arguments represent.

		try {
			RoseItem roseItem = new RoseItem(pRoseItem);
			this.roseModel = roseItem.getModel();
			this.uniqueId = roseItem.GetUniqueID();
			this.myName = roseItem.getName();
			this.qualifiedName = roseItem.GetQualifiedName();
			this.thisRoseItem = (IRoseItem) roseItem;
			this.thisRoseObject = pRoseItem;
		} catch (java.io.IOException ioe) {
		}

	}

	/**
	 * As with the other constructor, a failing Rose call leaves the fields null. Here the Rose
	 * object and the Rose item are the same reference.
	 */
	public ModelElement(IRoseItem roseItem) {

		// Constructor for a ModelElement initializes the
		//  model, universal ID, name, and link to the
		//  Rose object of the model element that its
		//  argument represents.

		try {
			this.roseModel = roseItem.getModel();
			this.uniqueId = roseItem.GetUniqueID();
			this.myName = roseItem.getName();
			this.qualifiedName = roseItem.GetQualifiedName();
			this.thisRoseItem = roseItem;
			this.thisRoseObject = roseItem;
		} catch (java.io.IOException ioe) {
		}

	}

	public String getName() {

		// Returns the Name of this element within its parent model.

		return this.myName;

	}

	public String getStereotype() {

		// Returns the stereotype of the model item as a String.

		try {
			return this.thisRoseItem.getStereotype();

		} catch (java.io.IOException ioe) {

			// A failed Rose lookup yields "" rather than null, so callers can compare the result
			// without a null check.
			return "";
		}

	}

	//  Returns the qualified name of the element.  The qualified
	//   name of a model element is a string of the form:
	//   //path//name
	//  For example, for the ModelerGuidedTour model that
	//   ships with Rose, Model Element named Consumer Bank
	//   would have a Qualified Name of:
	//   \Business System Models\Banking System\Consumer Bank

	public String getQualifiedName() {

		// Unlike the unique ID and the name, this field is transient, so it is null after
		// deserialization.
		return this.qualifiedName;

	}

	public String getUniqueID() {

		// Returns the unique ID that this model element uses to
		//  store a reference to the original Rose element in
		//  the underlying model.

		return this.uniqueId;

	}

	/**
	 * This overloads rather than overrides Object.equals, so Vector.contains and other code
	 * calling equals(Object) still compares by identity.
	 */
	public boolean equals(ModelElement otherElement) {

		// Two different instances of ModelElement accessing the
		//  same underlying Rose element are considered the same,
		//  and two instances pointing to different underlying
		//  elements are distinguished, by comparing unique IDs.

		return this.uniqueId.equals(otherElement.uniqueId);

	}

	protected Object myRoseObject() {

		// Accessor for the Rose reference-object for this
		//  model element.
		// Useful for operations that require use of a Rose reference-
		//  object passed to this model element.  One such case is the
		//  method IRoseItem.isReferenceOf().
		// This method is "suppressed" from public notice to prevent
		//  client classes from linking deeply into the Rose API.
		// Method returns an "anonymous object", which then needs
		//  to be cast to a valid Rose reference type for some method
		//  invocations.
		//

		return this.thisRoseObject;

	}

	public IRoseItem myRoseItem() {

		// Accessor for a IRoseItem reference for thisRoseObject.
		// Useful for operations that require use of a Rose reference-
		//  object passed to this model element.  One such case is the
		//  method IRoseItem.isReferenceOf().
		//

		return getRoseItem();

	}

	public IRoseItem getRoseItem() {

		// Redundant "expose" of Rose reference-object for this
		//  model element.
		// Useful for operations that require use of a Rose reference-
		//  object passed to this model element.  One such case is the
		//  method IRoseItem.isReferenceOf().
		//

		IRoseItem result = null;
		// Null is returned when Rose fails, and also when the item is disconnected.
		try {
			result = this.thisRoseItem.GetRoseItem();

		} catch (java.io.IOException e) {
			// *** this is weak ***
		}
		return result;

	}

	public FileCollection getFileCollection()
		throws IllegalModelException {

		// Returns the locally stored collection of file
		//  references stored in the external documents
		//  of the Rose item associated with this model element.
		//  Over-ride this method to correctly retrieve
		//  the aggregate collection of files (both self
		//  and parent) for those elements that may inherit
		//  from an element-set of parents.
		//

		return getOwnFileCollection();

	}

	protected FileCollection getOwnFileCollection()
		throws IllegalModelException {

		// Accesses the Rose external documents for the element
		//  and returns a FileCollection constructed from the resulting
		//  set of file references stored in it.
		//

		FileCollection theFileCollection = new FileCollection();

		try {

			// Grab the Collection of file documents attached to the
			//  element we are interested in:

			IRoseExternalDocumentCollection roseFiles =
				this.thisRoseItem.getExternalDocuments();

			// Interrogate each file in the collection to collect its
			//  properties.

			short fileCount = roseFiles.getCount();

			// Rose collections are indexed from 1 to getCount() inclusive.
			for (short i = 1; i <= fileCount; i++) {

				IRoseExternalDocument theRoseFile = roseFiles.GetAt(i);

				String theRosePath = theRoseFile.getPath();

				ModelFileName storedFileReference =
					new ModelFileName(theRosePath);

				try {

					if (storedFileReference.hasOverrideLibraryRoot()) {

						storedFileReference.getOverrideLibraryRoot();

						theFileCollection.addFile(
							storedFileReference.getTypeName(),
							storedFileReference.getFileName(),
							storedFileReference.getRelativePath(),
							storedFileReference.getOverrideLibraryRoot(),
							storedFileReference.hasSuppressedMark()
							);

					} else {

						theFileCollection.addFile(
							storedFileReference.getTypeName(),
							storedFileReference.getFileName(),
							storedFileReference.getRelativePath(),
							storedFileReference.hasSuppressedMark()
							);

					}

				} catch (FileCollection.DuplicateFileException dfe) {

					// Duplicate file references are ignored.

				}

			}

			// If Rose fails partway through, the files gathered so far are still returned below.
			return theFileCollection;

		} catch (java.io.IOException ioe) {

		}

		return theFileCollection;

	}

	public void putFileCollection(FileCollection theCollection) {

		// Accepts a collection of file-references and stores them in
		//  the Rose element that this model element is associated with.
		//  Entries are added to the external document collection of the
		//  Rose item.
		//
		// Tags and values are not tested for correctness before adding
		//  them to Rose.
		//

		try {

			// First grab the recollection of the current file collection
			//  and delete each file document currently referenced.
			//

			IRoseExternalDocumentCollection roseFiles =
				this.thisRoseItem.getExternalDocuments();

			short fileCount = roseFiles.getCount();

			// fileCount is read once before any deletion. Index 1 is always deleted because each
			// deletion shifts the remaining documents down, e.g. 3 documents means deleting the
			// first one three times.
			for (short i = 1; i <= fileCount; i++) {

				IRoseExternalDocument theRoseFile =
					roseFiles.GetAt((short) 1);

				this.thisRoseItem.DeleteExternalDocument(theRoseFile);

			}

			// Go through the file collection and add all files to the
			//  external documents of the element:
			//
			Enumeration collEnum = theCollection.fileEnum();

			while (collEnum.hasMoreElements()) {

				FileCollection.StoredFile theCollFile =
					(FileCollection.StoredFile) collEnum.nextElement();

				ModelFileName modelFileName;

				if (theCollFile.hasOverrideLibraryRoot()) {

					String altRoot = theCollFile.getLibraryRoot();

					// The override root is matched against the library path of the enclosing model
					// and then each ancestor, through isDerived() models only. On no match, or on
					// IllegalModelException, the reference is stored with no model name.
					String altProcessModel = "";
					try {
						ModelProcessModel enclosingModel =
							getEnclosingModel();
						// In this class getEnclosingModel() returns null, so the loop only runs in
						// subclasses that override it.
						while (enclosingModel != null) {
							String enclosingLibRoot =
								enclosingModel.getLibraryPath();
							if (altRoot.equals(enclosingLibRoot)) {
								altProcessModel =
									enclosingModel.getName();
								break;
							} else {
								if (enclosingModel.isDerived()) {
									enclosingModel =
										enclosingModel.getParentProcessModel();
								} else {
									enclosingModel = null;
								}
							}
						}
					}
					catch (IllegalModelException im_e) {
						altProcessModel = "";
					}
					modelFileName =
						new ModelFileName(
							theCollFile.getFilePath(),
							theCollFile.getFileName(),
							theCollFile.getFileType(),
							altProcessModel,
							theCollFile.getSuppressesFile());

				} else {

					modelFileName =
						new ModelFileName(
							theCollFile.getFilePath(),
							theCollFile.getFileName(),
							theCollFile.getFileType(),
							"",
							theCollFile.getSuppressesFile());

				}

				// Each entry is written as one marshalled string, so FileCollection state reaches
				// Rose only through ModelFileName's format.
				this.thisRoseItem.AddExternalDocument(
					modelFileName.marshal(),
					PATH_SPECIFIER);

			}

		} catch (java.io.IOException ioe) {

		}

	}

	/**
	 * Deduplication is by name, not unique ID. Two distinct elements with equal names count as
	 * one. The basis constructor adds without this check, so duplicates in the basis are kept.
	 */
	protected class ElementSetEnum {

		// A set of ModelElements built from an optional basis
		//  enumeration.  Elements added afterwards are dropped
		//  when an element with the same name is already present.
		//

		private transient Vector allElements;

		public ElementSetEnum(Enumeration basis) {

			allElements = new Vector();

			while (basis.hasMoreElements()) {

				allElements.addElement(
					(ModelElement) basis.nextElement());

			}

		}

		public ElementSetEnum() {

			allElements = new Vector();

		}

		protected boolean containsThisElement(
			ModelElement theElement) {

			// If this instance contains a ModelElement
			//  with the same name as the one passed, return
			//  TRUE, otherwise NOT.
			//

			Enumeration elements = allElements.elements();

			while (elements.hasMoreElements()) {

				ModelElement thisElement =
					(ModelElement) elements.nextElement();

				String thisName = thisElement.getName();

				// The comparison is exact and case-sensitive; the first name match stops the scan.
				if (thisName.equals(theElement.getName())) { return true; }

			}

			return false;

		}

		public void addElement(ModelElement theElement) {

			if (!containsThisElement(theElement))
				allElements.addElement(theElement);

		}

		protected void addMore(Enumeration additionalElements) {

			while (additionalElements.hasMoreElements()) {

				addElement(
					(ModelElement) additionalElements.nextElement());

			}

		}

		public Enumeration elements() {

			return allElements.elements();

		}

	}

	/**
	 * Files are checked only after assessCollection has logged its own remarks into the same
	 * assessment.
	 */
	public void checkFiles(
		FileCollection.FileTypeDescriptor[] fileTypes,
		Assessment assessment) {

		// Interrogates all file references associated with this element
		//  to determine that:
		// 1.  There is a library root associated with each known file
		//      type that is supported by this model
		// 2.  The referenced file actually exists at the location
		//      (library root + file path) that it should
		//
		// Non-conforming reference remarks are logged into the provided
		//  assessment object.
		//

		try {

			FileCollection myCollection = this.getFileCollection();

			myCollection.assessCollection(fileTypes, this, assessment);

			// ... and for each file that has a root, check it:

			Enumeration filesEnum = myCollection.fileEnum();

			while (filesEnum.hasMoreElements()) {

				FileCollection.StoredFile storedFile =
					(FileCollection.StoredFile) filesEnum.nextElement();

				// Path and name are joined with no separator, so the stored file path must end in
				// one. For example, root "C:\lib", path "docs\", name "a.htm" gives
				// "C:\lib\docs\a.htm".
				String fullPath =
					storedFile.getLibraryRoot() +
					File.separator +
					storedFile.getFilePath() +
					storedFile.getFileName();

				File theFile = new File(fullPath);

				if (!theFile.exists()) {

					String elementPath = this.getQualifiedName();
					elementPath = elementPath.substring(14, elementPath.length());
					ModelProcessModel enclosingModel = this.getEnclosingModel();
					if (enclosingModel != null) {
						String modelPath = enclosingModel.getName();
						if (elementPath.startsWith(modelPath)) {
							// Strips the model name plus the two characters after it. With
							// modelPath "Core" (4 chars), 6 characters are removed from the front.
							elementPath = elementPath.substring(modelPath.length()+2, elementPath.length());
						}
					}
					assessment.addRemark(
						new AssessmentRemark(
							elementPath,
							"Missing file",
							storedFile.getFilePath() + storedFile.getFileName()));

				}

			}

		} catch (IllegalModelException im_e) {

			// Any IllegalModelException ends the whole check as a single remark. Remarks already
			// added for earlier files stay in the assessment.
			AssessmentRemark remark =
				new AssessmentRemark(
					this,
					im_e.convertCause() + " " + im_e.getExplanation());
			assessment.addRemark(remark);

		}

	}

	/**
	 * Base elements have no enclosing model. Callers must accept null; subclasses override this.
	 */
	public ModelProcessModel getEnclosingModel()
		throws IllegalModelException {

		return null;

	}

	public boolean isModifiable() {

		// This base class is not modifiable:
		//

		return false;

	}

	/**
	 * Rose references are transient, so a deserialized element always reports false here.
	 */
	public boolean isConnectedToRose() {

		// Returns true if this ModelElement is still connected
		//  to Rose, false otherwise.
		// In the disconnected case, the roseItem will be NULL.
		//

		if (this.thisRoseItem == null) {

			return false;

		} else {

			return true;

		}

	}

	/**
	 * Only entries whose tag equals the instance tag are held. Entries with other tags are re-read
	 * from Rose at commit time, so changes made to them in Rose in between are kept.
	 */
	protected class DescriptionField {

		// DescriptionField implements an easy-to-use, self-maintained
		//  set of tag-value entries.  The provided interface allows
		//  its user to construct a updated list of entries without
		//  regard to the presence or absence of the field in the Rose
		//  model, or that the user may be deleting recognized tags
		//  before any have been added, or that the user may have no
		//  intention of adding a recognized tag.
		// The provided-interface allows entries to be read from, and
		//  added to, the list of recognized entries.  The actual set
		//  can be committed to the description field of the associated
		//  rose item.  Attributes of the protected fields are kept
		//  hidden.
		//

		private Vector recognizedEntries;
		private String tagString;

		public DescriptionField(String tag)
			throws IllegalModelException {

			// Initialize the class by reading the Description Field
			//  of the Rose item of this model element.  Log only the
			//  entries that correspond with the requested tag in the
			//  set of recognized entries.
			//

			recognizedEntries = new Vector();

			tagString = tag;

			try {

				String descriptionFieldString =
					thisRoseItem.getDocumentation();

				// CR_LF is used as a set of delimiter characters. A lone CR or LF splits entries
				// too, and blank lines produce no entries.
				StringTokenizer descriptionEntries =
					new StringTokenizer(descriptionFieldString, CR_LF);

				while (descriptionEntries.hasMoreElements()) {

					String entryString =
						(String) descriptionEntries.nextElement();

					// Unlike commit(), a malformed line here is not skipped. The
					// IllegalModelException escapes and construction fails.
					TagValueEntry tagValueEntry =
						new TagValueEntry(entryString);

					if (tagValueEntry.tagString.equals(tag))
						recognizedEntries.addElement(tagValueEntry);

				}

			} catch (java.io.IOException ioe) {
			}

		}

		public Enumeration recognizedValues() {

			return new TagValueEnum();

		}

		public void clear() {

			// Removes all entries from the recognized set.
			//

			recognizedEntries = new Vector();

		}

		/**
		 * Duplicates are judged by value alone, e.g. adding "x" twice leaves one entry.
		 */
		public void addValue(String tagValue) {

			// Adds the provided value with the instance tag to the entry
			//  list.
			// As a courtesy, values that are already in the list are not
			//  added again, so only one entry will show up in the
			//  Rose description once commit()ted.
			//

			TagValueEntry newTagValueEntry =
				new TagValueEntry(tagString, tagValue);

			Enumeration elementsEnum = recognizedEntries.elements();

			while (elementsEnum.hasMoreElements()) {

				TagValueEntry existingTagValueEntry =
					(TagValueEntry) elementsEnum.nextElement();

				if (existingTagValueEntry.valueString.equals(tagValue))
					return;

			}

			recognizedEntries.addElement(newTagValueEntry);

		}

		/**
		 * The result lists entries with other tags first, then the recognized ones, joined by
		 * CR_LF with no trailing separator. Malformed lines are dropped. For tag "t" with
		 * recognized ["y"], "a=1\r\nt=x" becomes "a=1\r\nt=y". If nothing is left, an empty
		 * description is written.
		 */
		public void commit() {

			// Writes an entry string consisting of all recognized
			//  attributes with corresponding entries to the model
			//  element's documentation, along with the other tag-value
			//  entries in the description field.
			//

			// Collect all the description attributes with other tags:
			//

				Vector otherElements = new Vector();

			try {

				String descriptionFieldString =
					thisRoseItem.getDocumentation();

				StringTokenizer descriptionEntries =
					new StringTokenizer(descriptionFieldString, CR_LF);

				while (descriptionEntries.hasMoreElements()) {

					try {

						String entryString =
							(String) descriptionEntries.nextElement();

						TagValueEntry tagValueEntry =
							new TagValueEntry(entryString);

						if (!tagValueEntry.tagString.equals(tagString))
							otherElements.addElement(tagValueEntry);

					} catch (IllegalModelException im_e) {

						// A malformed line in the description is skipped.

					}

				}

				// Whistle through the collected elements we would like to
				//  commit to the local field and concatenate them into a
				//  single string:
				//

				String updatedDescription = new String();

				Enumeration otherElementsEnum = otherElements.elements();

				// One flag spans both loops, so a separator goes only between entries, never
				// before the first.
				boolean isFirst = true;

				while (otherElementsEnum.hasMoreElements()) {

					TagValueEntry tagValueEntry =
						(TagValueEntry) otherElementsEnum.nextElement();

					if (isFirst) {

						updatedDescription = tagValueEntry.makeEntryString();

						isFirst = false;

					} else {

						updatedDescription =
							updatedDescription + ModelElement.CR_LF +
							tagValueEntry.makeEntryString();

					}

				}

				// ...and close off by adding the recognized key-value
				//  pairs to the description field:

				Enumeration elementsEnum = recognizedEntries.elements();

				while (elementsEnum.hasMoreElements()) {

					TagValueEntry tagValueEntry =
						(TagValueEntry) elementsEnum.nextElement();

					if (isFirst) {

						updatedDescription = tagValueEntry.makeEntryString();

						isFirst = false;

					} else {

						updatedDescription =
							updatedDescription + ModelElement.CR_LF +
							tagValueEntry.makeEntryString();

					}

				}

				thisRoseItem.setDocumentation(updatedDescription);

			} catch (java.io.IOException ioe) {

			}

		}

		private class TagValueEnum implements Enumeration {

			private Enumeration entriesEnum;

			public TagValueEnum() {

				entriesEnum = recognizedEntries.elements();

			}

			public boolean hasMoreElements() {

				return entriesEnum.hasMoreElements();

			}

			public Object nextElement() {

				TagValueEntry tagValueEntry =
					(TagValueEntry) entriesEnum.nextElement();

				// Only values are exposed, because every recognized entry shares the instance tag.
				return tagValueEntry.valueString;

			}

		}

		private class TagValueEntry {

			public String tagString;
			public String valueString;

			public TagValueEntry(String withTagString, String withValueString) {

				tagString = withTagString;
				valueString = withValueString;

			}

			/**
			 * Exactly two non-empty tokens are required. "k=v" passes, while "k=", "=", and
			 * "k=v=w" throw. Leading or repeated '=' are skipped, so "k==v" reads as tag "k",
			 * value "v".
			 */
			public TagValueEntry(String entry)
				throws IllegalModelException {

				// This constructor deciphers the provided entry
				//  into tag-value parts which can then be used in
				//  the attribute strings.
				// Throws if the entry contained is of a bad form.
				//

				StringTokenizer tokens
					= new StringTokenizer(entry, EQUAL_SIGN);

				if (!tokens.hasMoreElements())
					throw new IllegalModelException(
						thisRoseItem,
						4,
						"Cannot interpret");

				tagString = tokens.nextToken();

				if (!tokens.hasMoreElements())
					throw new IllegalModelException(
						thisRoseItem,
						4,
						"Cannot interpret");

				valueString = tokens.nextToken();

				if (tokens.hasMoreElements())
					throw new IllegalModelException(
						thisRoseItem,
						4,
						"Cannot interpret");

			}

			/**
			 * A value containing '=' produces a line the parsing constructor rejects on the next
			 * read.
			 */
			public String makeEntryString() {

				String newString = tagString + EQUAL_SIGN + valueString;

				return newString;

			}

		}

	}

	public FileCollection.FileTypeDescriptor[] getRecognizedFileTypes() {

		// Right, so model elements know about model elements.
		// Should we move this method into the Model object?

		return StandardFileTypes.getSupportedFileTypes();

	}

}
