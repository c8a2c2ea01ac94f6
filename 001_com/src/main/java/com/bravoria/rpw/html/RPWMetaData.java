/*
 * Reads the RPW "MetaData" command elements of an HTML file into a name-to-value map, lets callers
 * change that map, and writes the changes back into the file. Reading builds a content model with
 * a MetaDataParser and fills the map from that model's MetaData commands. Getters and setters read
 * the file lazily when the map is null, and setFile clears the map so the next access rereads.
 * Writing reloads the model with an RPWHTMLParser while keeping the map, updates values of
 * MetaData elements already in the file, then rebuilds the model with elements for new keys inside
 * the META DATA START/END comments.
 */
package com.bravoria.rpw.html;

import com.bravoria.rpw.environment.RPWConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RPWMetaData extends HTMLFile {
	private static final int INITIAL_SIZE = 10;
	public static final String META_KEY = "meta_name";
	public static final String META_VALUE = "meta_value";
	private static final String META_START_LABEL = "<!-- RPW META DATA START --";
	private static final String META_END_LABEL = "-- RPW META DATA END -->";
	/**
	 * CURR_READ_MODE is the parser kind wanted and CURR_PARSER_READ_MODE the kind currently held
	 * in theParser; once writeToFile clears CURR_READ_MODE it stays false, so later reads on this
	 * object use RPWHTMLParser.
	 */
	protected boolean CURR_READ_MODE = true;
	protected boolean CURR_PARSER_READ_MODE = true;
	/**
	 * Null means the current file has not been read; each accessor calls readFile when it finds
	 * null.
	 */
	Map theMetaData = null;

	public RPWMetaData() {

	}

	public RPWMetaData(File pFile) {
		super(pFile);
	}
	
	public RPWMetaData(String pFile) {
		super(pFile);
	}


	/**
	 * Reads with the content library encoding and writes with the publish website encoding.
	 */
	protected void setEncoding() {
		RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
		setInputEncoding(theConfiguration.getContentLibraryEncoding());
		setOutputEncoding(theConfiguration.getPublishWebsiteEncoding());
	}

	protected void buildModel() throws RPWHTMLFileException {
		if (theFile == null) {
			// no file has been specified
			throw new RPWHTMLFileException("There is no HTML file specified");
		}
		// The parser is replaced only when none exists or its kind differs from the wanted mode,
		// so repeated reads in one mode reuse it.
		if ((theParser == null) || (CURR_PARSER_READ_MODE != CURR_READ_MODE)) {
			// parser not created yet, or parser not in the correct mode
			if (CURR_READ_MODE) {
				theParser = new MetaDataParser();
				CURR_PARSER_READ_MODE = true;
			} else {
				theParser = new RPWHTMLParser();
				CURR_PARSER_READ_MODE = false;
			}
		}
		try {
			theParser.setEncoding(theInputEncoding);
			theParser.setFile(theFile);
			theParser.initialize();
			theModel = theParser.getModel();
		} catch (RPWHTMLParserException pe) {
			throw new RPWHTMLFileException(pe.getMessage());
		}
	}

	public void setFile(File pValue) {
		super.setFile(pValue);
		theMetaData = null;
	}

	public void setFile(String pValue) {
		super.setFile(pValue);
		theMetaData = null;
	}

	/**
	 * With pUpdateMetaTable false the existing map is kept as is, which writeToFile relies on to
	 * keep unsaved values across its reload.
	 */
	protected void readFile(boolean pUpdateMetaTable) throws RPWHTMLFileException {
		buildModel();
		if (theMetaData == null)
			theMetaData = new HashMap(INITIAL_SIZE);
		if (pUpdateMetaTable)
			updateMetaTable();
	}


	public void readFile() throws RPWHTMLFileException {
		readFile(true);
	}


	/**
	 * A key appearing in several MetaData commands ends up with the value of the last one.
	 */
	protected void updateMetaTable() {
		Iterator theElements = theModel.getElements();
		RPWListObject theElement;
		while (theElements.hasNext()) {
			theElement = (RPWListObject) theElements.next();
			if (theElement.isRPWCommand()) {
				if (theElement.getLabel().equals("MetaData")) {
					String theKey = theElement.getAttribute(META_KEY);
					String theData = theElement.getAttribute(META_VALUE);
					theMetaData.put(theKey, theData);
				}
			}
		}
	}


	/**
	 * Writes nothing until the file has been read, because both the model and the map are needed.
	 */
	public void writeToFile(File pFile) throws RPWHTMLFileException {
		if (theModel == null)
			return;
		if (theMetaData == null)
			return;
		// Runs only on the first write; readFile(false) rebuilds the model without letting file
		// values overwrite pending edits.
		if (CURR_READ_MODE) {
			CURR_READ_MODE = false;
			// in "read" mode, so reload it in "update" mode since just added meta data
			readFile(false);
		}

		// go through the model elements looking for the RPW META DATA START/END comments
		// plus any meta data elements that already exist

		boolean hasStartBlock = false;
		boolean hasEndBlock = false;

		Iterator theModelElements = theModel.getElements();
		RPWListObject theElement;
		String theContent;
		List theExistingMetaData = new ArrayList(INITIAL_SIZE);
		while (theModelElements.hasNext()) {
			theElement = (RPWListObject) theModelElements.next();
			if (theElement.isHTMLContent()) {
				theContent = theElement.getData().toUpperCase();
				// Only the first START comment counts, and an END comment counts only after a
				// START was seen.
				if (!hasStartBlock && (theContent.indexOf(META_START_LABEL) != -1)) {
					hasStartBlock = true;
				} else if (hasStartBlock && (theContent.indexOf(META_END_LABEL) != -1)) {
					hasEndBlock = true;
				}
			} else if (theElement.isRPWCommand()) {
				if (theElement.getLabel().equals("MetaData")) {
					// this is a rpw meta data command
					String theKey = theElement.getAttribute(META_KEY);
					String theValue = theElement.getAttribute(META_VALUE);
					// Only keys held in the map are rewritten; MetaData elements whose key is
					// absent from the map keep their value, and recording the key stops
					// insertMetaData from adding it again.
					String theCurrValue = getValue(theKey);
					if (theMetaData.containsKey(theKey)) {
						theElement.setAttribute(META_VALUE, theCurrValue);
						// there is a new value, so add it to the list
						theExistingMetaData.add(theKey);
					}
				}
			}
		}
		// now build the final representation
		RPWContentModel theNewModel = new RPWContentModel();
		boolean alreadyInsertedNewData = false;
		// Second pass copies every element into a new model, inserting new metadata exactly once.
		theModelElements = theModel.getElements();
		while (theModelElements.hasNext()) {
			theElement = (RPWListObject) theModelElements.next();
			if (!alreadyInsertedNewData) {
				// still need to insert some back in
				if (hasStartBlock) {
					// copy everything upto (and including) the START label
					theNewModel.add(theElement, false);
					if (theElement.isHTMLContent()) {
						theContent = theElement.getData().toUpperCase();
						if (theContent.indexOf(META_START_LABEL) != -1) {
							insertMetaData(theNewModel, theExistingMetaData);
							// When the file already has an END comment, the new elements go just
							// after START and the existing END stays in place.
							if (!hasEndBlock)
								insertEndLabel(theNewModel);
							alreadyInsertedNewData = true;
						}
					}
				} else {
					// the start labels haven't been written yet!
					// insert them, plus any meta data elements that have no
					// associated tag element, before the first element
					RPWListObject theStartLabel = insertStartLabel(theNewModel);
					// Example: map {title, author}, file has a title element and no START comment;
					// START, the author element and END are added before the first original
					// element; if every key already exists, the START label is removed again.
					if (insertMetaData(theNewModel, theExistingMetaData)) {
						// something got inserted, so keep the data
						if (!hasEndBlock)
							insertEndLabel(theNewModel);
					} else {
						// nothing was inserted, so remove the previously added label
						theNewModel.remove(theStartLabel);
					}
					alreadyInsertedNewData = true;
					theNewModel.add(theElement, false);
				}
			} else {
				// no need to insert anything else back in since that has already been handled
				theNewModel.add(theElement, false);
			}
		}
		// The rebuilt model replaces the old one before publishing, so later writes start from it.
		theModel = theNewModel;
		theNewModel = null;
		super.publishToFile(pFile);
	}


	/**
	 * Changes only the map; the file is updated by writeToFile.
	 */
	public void InsertNewMetaData(String pMetaName, String pMetaValue) throws RPWHTMLFileException {
		if (theMetaData == null)
			readFile();
		theMetaData.put(pMetaName, pMetaValue);
	}


	public Set getMetaNames() throws RPWHTMLFileException {
		if (theMetaData == null)
			readFile();
		return theMetaData.keySet();
	}


	/**
	 * New elements follow the map's key iteration order, separated by one shared line-break
	 * element and followed by it once more; returns whether any key was missing from
	 * pExistingData.
	 */
	protected boolean insertMetaData(RPWContentModel pModel, List pExistingData) {
		Set theKeys = theMetaData.keySet();
		Iterator theKeyIt = theKeys.iterator();
		List theNewData = new ArrayList(INITIAL_SIZE);
		String theKey;
		while (theKeyIt.hasNext()) {
			theKey = (String) theKeyIt.next();
			if (!pExistingData.contains(theKey))
				theNewData.add(theKey);
		}
		if (theNewData.size() > 0) {
			// there is something to insert into the model
			String theValue;
			RPWListObject theNewElement;
			RPWListObject theLineBreakElement = new RPWListObject(lineBreak);
			theKeyIt = theNewData.iterator();
			boolean firstOne = true;
			while (theKeyIt.hasNext()) {
				if (firstOne) {
					firstOne = false;
				} else {
					pModel.add(theLineBreakElement, false);
				}				
				theKey = (String) theKeyIt.next();
				theValue = (String) theMetaData.get(theKey);
				theNewElement = new RPWListObject((byte) 0, "MetaData", "");
				theNewElement.setAttribute(META_KEY, theKey);
				theNewElement.setAttribute(META_VALUE, theValue);
				pModel.add(theNewElement, false);
			}
			pModel.add(theLineBreakElement, false);
			return true;
		}
		return false;
	}


	protected RPWListObject insertStartLabel(RPWContentModel pModel) {
		RPWListObject theLabel = new RPWListObject(META_START_LABEL + lineBreak);
		pModel.add(theLabel, false);
		return theLabel;
	}


	protected RPWListObject insertEndLabel(RPWContentModel pModel) {
		RPWListObject theLabel = new RPWListObject(lineBreak + META_END_LABEL + lineBreak);
		pModel.add(theLabel, false);
		return theLabel;
	}


	/**
	 * Writes back over the file that was read.
	 */
	public void writeToFile() throws RPWHTMLFileException {
		File theNewFile = new File(theFile);
		writeToFile(theNewFile);
	}


	/**
	 * An unknown name returns an empty string rather than null.
	 */
	public String getValue(String pMetaName) throws RPWHTMLFileException {
		if (theMetaData == null)
			readFile();
		Object theObject = theMetaData.get(pMetaName);
		String theValue = "";
		if (theObject != null)
			theValue = (String)theObject;
		return theValue;
	}


	/**
	 * Same effect as InsertNewMetaData: the value is stored in the map only and written out by
	 * writeToFile.
	 */
	public void setValue(String pMetaName, String pMetaValue) throws RPWHTMLFileException {
		if (theMetaData == null) {
			readFile();
		}
		theMetaData.put(pMetaName, pMetaValue);
	}
}
