package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import tellatix.IRoseItem;
import tellatix.IRoseModel;
import tellatix.RoseItem;

/**
 *  Class defines a set of common methods common to all Process Model objects
 */

public class ModelElement implements Serializable{
	public static boolean DEBUG = true;

	/**
	 * These fields are transient, so after deserialization only uniqueId and myName keep values.
	 * The Rose handles and the qualified name come back null.
	 */
	private transient IRoseModel roseModel;		//The Rose Model
	private String uniqueId;					//Rose internal identifier
	private  String myName;						//the displayed name
	private transient String qualifiedName;		//Root qualified name
	protected transient Object thisRoseObject;	//pointer to Rose Object
	private transient IRoseItem thisRoseItem;	//generic pointer

	protected static String EQUAL_SIGN = "=";
	protected static char cr_char = (char)13;
	protected static char lf_char = (char)10;
	protected static char[] cr_lf_array = {cr_char, lf_char};
	/**
	 * Carriage return followed by line feed. As a StringTokenizer delimiter set, either character
	 * alone splits a line.
	 */
	protected static String CR_LF = new String(cr_lf_array);



	/**
	 *  Constructor takes an Object reference to one of the design objects and
	 *  uses it to establish the location in the model.
	 *	@param	roseObject  Object reference as returned by the Rose API
	 */
	public ModelElement(Object roseObject) {
		// If a getter throws IOException, the fields assigned before it keep their values and the
		// rest stay null. The object is still created.
		try{
			RoseItem roseItem = new RoseItem(roseObject);
			roseModel = roseItem.getModel();
			uniqueId = roseItem.GetUniqueID();
			myName = roseItem.getName();
			qualifiedName = roseItem.GetQualifiedName();
			thisRoseItem = roseItem;
			thisRoseObject = roseObject;
		}
		catch(IOException ioe){}		
	}

	/**
	 *  Constructor takes an Object reference to one of the design objects and
	 *  uses it to establish the location in the model.
	 *	@param	roseItem	An IRoseItem object
	 */
	public ModelElement(IRoseItem roseItem) {
		try{
			roseModel = roseItem.getModel();
			uniqueId = roseItem.GetUniqueID();
			myName = roseItem.getName();
			qualifiedName = roseItem.GetQualifiedName();
			thisRoseItem = roseItem;
			// Here the item itself serves as the Rose object, whereas the Object constructor keeps
			// the raw API reference.
			thisRoseObject = roseItem;
		}
		catch(IOException ioe){}
	}

	/**
	 * Retrives the model element's name as defined in the model.
	 * @return  String representing the element's name.
	 */
	public String getName() {
		return myName;
	}
	
	/**
	 * Retrives the model element's stereotype 
	 * @return  String representing the element's stereotype
	 */
	public String getStereotype() {
		try{
			// Returns an empty string when the stereotype cannot be read.
			return thisRoseItem.getStereotype();
		}
		catch(IOException ioe){return "";}
	}
	
	/**
	 * Retrives the model element's fully qualified name.
	 * @return  String representing the element's qualifed name.
	 */
	public String getQualifiedName() {
		return qualifiedName;
	}

	/**
	 * Retrives the model element's unique identifier.
	 * @return  String representing the element's identifier.
	 */
	public String getUniqueID() {
		return uniqueId;
	}
	
	public String getGUID() {
		// Falls back to the Rose unique id when the XDE id cannot be read.
		try{
			return thisRoseItem.GetXDEUniqueID();
		} catch (IOException io_e){
			return getUniqueID();
		}

	}		

	/**
	 * Used to see if one element is equal to another
	 * @return  true if elements are the same, false otherwise.
	 */
	public boolean equals(ModelElement otherElement) {
		// Identity is uniqueId alone. This overload takes a ModelElement, so List.contains and
		// other Object.equals callers do not use it.
		return (this.uniqueId.equals(otherElement.uniqueId));
	}

	/**
	 * Returns the Rose object associated with this Model Element
	 *
	 * @return  the Rose object associated with this Model Element
	 */
	 protected Object myRoseObject() {
	 	return thisRoseObject;
	}
	
	/**
	 * Returns the Rose object associated with this Model Element
	 *
	 * @return  the Rose object associated with this Model Element
	 */
	public IRoseItem myRoseItem() {
		return this.getRoseItem();
	}
	
	public IRoseItem getRoseItem(){
		// Stays null when the lookup throws IOException, so callers must allow for null.
		IRoseItem result = null;
		try{
			result = thisRoseItem.GetRoseItem();
		} catch (IOException ioe){
		}
		return result;
	}


	
	public void checkSyntax(com.bravoria.rpw.utilities.Assessment assessment){
	}

	/**
	 *  ElementSetEnum is a set of ModelElements that uses and maintains
	 *  a Vector of elements. It guarantees no duplicates.
	 */
	protected class ElementSetEnum {
		private transient SortedElementVector allElements;

		
		public ElementSetEnum(Enumeration basis) {
			allElements = new SortedElementVector(new SortedElementVector.ElementNameCompare());
			addMore(basis);
		}
		public ElementSetEnum(Iterator basis){
			allElements = new SortedElementVector(new SortedElementVector.ElementNameCompare());
			addMore(basis);
		}
			
		public ElementSetEnum() {
			allElements = new SortedElementVector(new SortedElementVector.ElementNameCompare());
		}

		protected boolean containsThisElement(ModelElement theElement) {
			// This is a linear scan, so adding n elements costs on the order of n squared
			// comparisons. Every stored element needs a non-null name.
			for (Enumeration elements = allElements.elements(); elements.hasMoreElements();/*empty increment*/) {
				ModelElement thisElement = (ModelElement) elements.nextElement();
				String thisName = thisElement.getName();
				if (thisName.equals(theElement.getName())) {
					return true;
				}
			}
			return false;
		}
		/**
		 * Adds an element to this Set if it is not already present.
		 */
		public void addElement(ModelElement theElement) {
			if (theElement == null) {
				return;
			}
			if (!containsThisElement(theElement)) {
				allElements.addElement(theElement);
			}
		}
		protected void addMore(Enumeration additionalElements) {
			while (additionalElements.hasMoreElements()) {
				Object nextObject = additionalElements.nextElement();
				// Null entries are skipped. Anything that is not a ModelElement throws
				// ClassCastException.
				if (nextObject != null) {
					this.addElement((ModelElement) nextObject);
				}
			}
		}
		
		public Enumeration elements(){
			//sort before returning enum
			allElements.sort();
			return allElements.elements();
		}
		
		protected void addMore(Iterator additionalElements){
			while (additionalElements.hasNext()){
				Object nextObject = additionalElements.next();
				if (nextObject != null) {
					this.addElement((ModelElement) nextObject);
				}
			}
		}
		
		public Iterator elementIterator(){
			//sort before returning iterator
			allElements.sort();
			return allElements.iterator();
		}
			
	}
	
	public ModelProcessModel getEnclosingModel()
		throws IllegalModelException{
		return null;
	}

	/**
	 * Indicates whether this object may be modified by the user.  
	 * @return True if the item may be modified, false otherwise
	 */
	public boolean isModifiable() {
		return false;
	}


	/**
	 * Represents the object's Description field.
	 */
	protected class DescriptionField {
		private Vector recognizedEntries = new Vector();
		private String tagString;

		/**
		 * @param String tag
		 * @throws IllegalModelException
		 */
		public DescriptionField(String tag) throws IllegalModelException{
			tagString = tag;
			try {
				String descriptionFieldString = thisRoseItem.getDocumentation();
				// Splitting on CR or LF treats "a=1\r\nb=2" as "a=1" and "b=2", and blank lines
				// disappear.
				StringTokenizer descriptionEntries = new StringTokenizer(descriptionFieldString, CR_LF);
				while (descriptionEntries.hasMoreElements()) {
					String entryString = (String)descriptionEntries.nextElement();
					// A line that is not exactly tag=value makes this constructor throw, even if
					// the line carries another tag. commit instead skips such lines.
					TagValueEntry tagValueEntry = new TagValueEntry(entryString);
					if (tagValueEntry.tagString.equals(tag)) {
						recognizedEntries.addElement(tagValueEntry);
					}
				}
			} catch (IOException ioe) {
			}
		}
		/**
		 * @return java.util.Enumeration
		 */
		public Enumeration recognizedValues() {
			return new TagValueEnum();
		}

		public void clear() {
			// A new Vector is created instead of emptying the old one, so enumerations already
			// handed out keep walking the old entries.
			recognizedEntries = new Vector();
		}
		/**
		 * @param String tagValue
		 */
		public void addValue(String tagValue) {
			TagValueEntry newTagValueEntry = new TagValueEntry(tagString, tagValue);
			for (Enumeration elementsEnum = recognizedEntries.elements(); elementsEnum.hasMoreElements();/*empty iterator*/) {
				TagValueEntry existingTagValueEntry = (TagValueEntry)elementsEnum.nextElement();
				// Duplicates are detected by value only. Adding a value already present does
				// nothing.
				if (existingTagValueEntry.valueString.equals(tagValue)) {
					return;
				}
			}
			recognizedEntries.addElement(newTagValueEntry);
		}

		/**
		 * Rebuilds the documentation with lines of other tags first, in their original order, then
		 * this tag's entries. Example: text "a=1\r\nx=9\r\nb=2" with tag x and the single entry
		 * x=5 becomes "a=1\r\nb=2\r\nx=5". Unparseable lines are dropped. After clear(), every
		 * line of this tag is removed.
		 */
		public void commit() {
			Vector otherElements = new Vector();
			try {
				String descriptionFieldString = thisRoseItem.getDocumentation();
				StringTokenizer descriptionEntries = new StringTokenizer(descriptionFieldString, CR_LF);
				while (descriptionEntries.hasMoreElements()) {
					try {
						String entryString = (String)descriptionEntries.nextElement();
						TagValueEntry tagValueEntry = new TagValueEntry(entryString);
						if (!tagValueEntry.tagString.equals(tagString)) {
							otherElements.addElement(tagValueEntry);
						}
					} catch (IllegalModelException ime) {
					}
				}
				String updatedDescription = new String();
				// One flag spans both loops so no separator precedes the first line. If there are
				// no entries at all, an empty string is written.
				boolean isFirst = true;
				for (Enumeration otherElementsEnum = otherElements.elements(); otherElementsEnum.hasMoreElements();/*empty iterator*/) {
					TagValueEntry tagValueEntry = (TagValueEntry)otherElementsEnum.nextElement();
					if (isFirst) {
						updatedDescription = tagValueEntry.makeEntryString();
						isFirst = false;
					} else {
						updatedDescription = updatedDescription + CR_LF + tagValueEntry.makeEntryString();
					}
				}

				for (Enumeration elementsEnum = recognizedEntries.elements(); elementsEnum.hasMoreElements();/*empty iterator*/) {
					TagValueEntry tagValueEntry = (TagValueEntry)elementsEnum.nextElement();
					if (isFirst) {
						updatedDescription = tagValueEntry.makeEntryString();
						isFirst = false;
					} else {
						updatedDescription = updatedDescription + CR_LF + tagValueEntry.makeEntryString();
					}
				}
				thisRoseItem.setDocumentation(updatedDescription);
			} 
			catch (IOException ioe) {
			}
		}

		/**
		 * Very simple embedded class which provides access to a Vector of entries as an Enumeration which returns values but not tags
		 */
		private class TagValueEnum implements Enumeration {
			/**
			 * Walks the vector that was current when this enumeration was created.
			 */
			private Enumeration entriesEnum;

			public TagValueEnum() {
				entriesEnum = recognizedEntries.elements();
			}
			/**
			 * @return boolean
			 */
			public boolean hasMoreElements() {
				return entriesEnum.hasMoreElements();
			}
			/**
			 * @return java.lang.Object
			 */
			public Object nextElement() {
				TagValueEntry tagValueEntry = (TagValueEntry)entriesEnum.nextElement();
				return tagValueEntry.valueString;
			}
		}
		/**
		 * Represents a tag - value pair from a description field entry
		 */
		private class TagValueEntry {
			public String tagString;
			public String valueString;
			
			/**
			 * @param String withTagString
			 * @param String withValueString
			 */
			public TagValueEntry(String withTagString, String withValueString) {
				tagString = withTagString;
				valueString = withValueString;
			}
			
			/**
			 * @param String entry
			 * @throws IllegalModelException
			 */
			public TagValueEntry(String entry) throws IllegalModelException {
				// Runs of "=" collapse. "k==v" parses as k and v and is written back as "k=v".
				// "=v" fails the second check, and "a=b=c" fails the third, so a value can never
				// contain "=".
				StringTokenizer tokens = new StringTokenizer(entry, EQUAL_SIGN);
				if (!tokens.hasMoreElements()) {
					throw new IllegalModelException(thisRoseItem, 
													4,
													Translations.getString("PROCESSMODEL_61")
													);
				}
				tagString = tokens.nextToken();
				if (!tokens.hasMoreElements()) {
					throw new IllegalModelException(thisRoseItem, 
													4,
													Translations.getString("PROCESSMODEL_62")
													);
				}
				valueString = tokens.nextToken();
				if (tokens.hasMoreElements()) {
					throw new IllegalModelException(thisRoseItem, 
													4,
													Translations.getString("PROCESSMODEL_63")
													);
				}
			}
			
			/**
			 * @return java.lang.String
			 */
			public String makeEntryString() {
				return tagString + EQUAL_SIGN + valueString;
			}
		}
	}
}
