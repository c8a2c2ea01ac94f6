/*
 * Translates between integer type marks and two string forms: fixed system strings, and UI strings
 * fetched through Translations when the class is loaded. Getting the single instance through
 * getHandle builds all four static maps. The constructor fills the two mark-to-string maps by
 * explicit calls, then derives the two string-to-mark maps by walking their keys. Lookups by mark
 * return "unrecognized_type" for unknown marks, and lookups by string return -1. Marks 1–33 cover
 * files, 101 is a folder and 102–111 are process elements, which getElementTypeMark picks by
 * instanceof.
 */
package com.bravoria.rpw.filelibrary;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessLifecycle;
import com.bravoria.rpw.elements.ProcessPhase;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.elements.ProcessTool;
import com.bravoria.rpw.elements.ProcessToolmentor;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Handles the work of converting the integer type mark constants used by the file
 * database into UI strings. Also goes the reverse direction.
 *
 */
public class FileTypeTranslator {

	// private data
	private static Map SystemStringToTypeMark = new HashMap(50);
	/**
	 * Keyed by Integer marks, valued by system strings; filled by the constructor and then read to
	 * build SystemStringToTypeMark.
	 */
	private static Map TypeMarkToSystemString = new HashMap(50);
	/**
	 * Reverse of TypeMarkToUIString, keyed by the localized text, so lookups here match the exact
	 * wording loaded from Translations.
	 */
	private static Map UIStringToTypeMark = new HashMap(50);
	/**
	 * Keyed by Integer marks, valued by UI strings; each key it holds is also a key of
	 * TypeMarkToSystemString.
	 */
	private static Map TypeMarkToUIString = new HashMap(50);
	/**
	 * Null until the first getHandle call creates the instance and fills all four maps.
	 */
	private static FileTypeTranslator theTranslator = null;

	// System strings

	public static final String DESCRIPTION_TYPEMARK_SYSTEM_STRING = "description";
	/**
	 * Each system string becomes a key in SystemStringToTypeMark, so the strings must stay
	 * distinct; a repeated string would leave one of its marks with no reverse entry.
	 */
	public static final String BROWSERICON_TYPEMARK_SYSTEM_STRING = "browsericon";
	public static final String DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING = "diagram_image";
	public static final String DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING = "diagram_areamap";
	public static final String WORKGUIDELINES_TYPEMARK_SYSTEM_STRING = "work_guideline";
	public static final String GUIDELINE_TYPEMARK_SYSTEM_STRING = "guideline";
	public static final String CONCEPT_TYPEMARK_SYSTEM_STRING = "concept";
	public static final String CHECKLIST_TYPEMARK_SYSTEM_STRING = "checklist";
	public static final String REPORT_TYPEMARK_SYSTEM_STRING = "report";
	public static final String TEMPLATE_TYPEMARK_SYSTEM_STRING = "template";
	public static final String ANONYMOUS_FILE_TYPEMARK_SYSTEM_STRING = "anonymous";
	public static final String MILESTONE_TYPEMARK_SYSTEM_STRING = "milestone";
	public static final String SAMPLE_ITERATION_PLAN_TYPEMARK_SYSTEM_STRING = "sample_iteration_plan";
	public static final String ITERATION_WORKFLOW_TYPEMARK_SYSTEM_STRING = "iteration_workflow";
	public static final String INTRODUCTION_TYPEMARK_SYSTEM_STRING = "discipline_introduction";
	public static final String WFD_OVERVIEW_TYPEMARK_SYSTEM_STRING = "wfd_overview";
	public static final String ACTIVITY_OVERVIEW_TYPEMARK_SYSTEM_STRING = "discipline_activity_overview";
	public static final String ARTIFACT_OVERVIEW_TYPEMARK_SYSTEM_STRING = "discipline_artifact_overview";
	public static final String GUIDELINE_OVERVIEW_TYPEMARK_SYSTEM_STRING = "discipline_guideline_overview";
	public static final String CONCEPTS_OVERVIEW_TYPEMARK_SYSTEM_STRING = "discipline_concept_overview";
	public static final String WORKFLOW_DETAIL_DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING = "wfd_diagram_image";
	public static final String WORKFLOW_DETAIL_DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING = "wfd_diagram_areamp";
	public static final String ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING = "discipline_artifact_overview_diagram";
	public static final String ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING = "discipline_artifact_overview_diagram_areamap";
	public static final String ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING = "discipline_activity_overview_diagram";
	public static final String ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING = "discipline_activity_overview_diagram_areamap";
	public static final String TOPIC_TYPEMARK_SYSTEM_STRING = "xhelp_topic";
	public static final String REUSABLE_ASSET_TYPEMARK_SYSTEM_STRING = "reusable_asset";
	public static final String GLOSSARY_TYPEMARK_SYSTEM_STRING = "glossary";
	public static final String EXAMPLE_TYPEMARK_SYSTEM_STRING = "example";
	public static final String REFERENCES_TYPEMARK_SYSTEM_STRING = "reference";
	public static final String MANIFEST_TYPEMARK_SYSTEM_STRING = "manifest";
	public static final String WHITEPAPER_TYPEMARK_SYSTEM_STRING = "whitepaper";
	public static final String FOLDER_SYSTEM_STRING = "folder";
	public static final String COMPONENT_SYSTEM_STRING = "process_component";
	public static final String ARTIFACT_SYSTEM_STRING = "artifact";
	public static final String ROLE_SYSTEM_STRING = "role";
	public static final String DISCIPLINE_SYSTEM_STRING = "discipline";
	public static final String TOOL_SYSTEM_STRING = "tool";
	public static final String PROCESS_SYSTEM_STRING = "lifecycle";
	public static final String ACTIVITY_SYSTEM_STRING = "activity";
	public static final String WORKFLOW_DETAIL_SYSTEM_STRING = "workflow_detail";
	public static final String TOOL_MENTOR_SYSTEM_STRING = "tool_mentor";
	public static final String PHASE_SYSTEM_STRING = "phase";
	/**
	 * Returned for marks with no entry; it is never put in any map, so
	 * getSystemTypeMark("unrecognized_type") gives -1 and isRecognizedTypeMark can test against
	 * it.
	 */
	public static final String UNKNOWN_STRING = "unrecognized_type";

	// UI strings
	public static final String DESCRIPTION_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_description");
	/**
	 * UI strings are fetched once, during static initialization, so a later change of translations
	 * does not reach them. Most keys are "FileTypeTranslator_" plus the matching system string;
	 * component and unknown use other suffixes.
	 */
	public static final String BROWSERICON_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_browsericon");
	public static final String DIAGRAM_IMAGE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_diagram_image");
	public static final String DIAGRAM_AREAMAP_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_diagram_areamap");
	public static final String WORKGUIDELINES_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_work_guideline");
	public static final String GUIDELINE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_guideline");
	public static final String CONCEPT_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_concept");
	public static final String CHECKLIST_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_checklist");
	public static final String REPORT_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_report");
	public static final String TEMPLATE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_template");
	public static final String ANONYMOUS_FILE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_anonymous");
	public static final String MILESTONE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_milestone");
	public static final String SAMPLE_ITERATION_PLAN_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_sample_iteration_plan");
	public static final String ITERATION_WORKFLOW_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_iteration_workflow");
	public static final String INTRODUCTION_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_introduction");
	public static final String WFD_OVERVIEW_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_wfd_overview");
	public static final String ACTIVITY_OVERVIEW_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_activity_overview");
	public static final String ARTIFACT_OVERVIEW_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_artifact_overview");
	public static final String GUIDELINE_OVERVIEW_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_guideline_overview");
	public static final String CONCEPTS_OVERVIEW_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_concept_overview");
	public static final String WORKFLOW_DETAIL_DIAGRAM_IMAGE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_wfd_diagram_image");
	public static final String WORKFLOW_DETAIL_DIAGRAM_AREAMAP_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_wfd_diagram_areamp");
	public static final String ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_artifact_overview_diagram");
	public static final String ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_artifact_overview_diagram_areamap");
	public static final String ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_activity_overview_diagram");
	public static final String ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_discipline_activity_overview_diagram_areamap");
	public static final String TOPIC_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_xhelp_topic");
	public static final String REUSABLE_ASSET_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_reusable_asset");
	public static final String GLOSSARY_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_glossary");
	public static final String EXAMPLE_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_example");
	public static final String REFERENCES_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_reference");
	public static final String MANIFEST_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_manifest");
	public static final String WHITEPAPER_TYPEMARK_UI_STRING = Translations
		.getString("FileTypeTranslator_whitepaper");
	public static final String FOLDER_UI_STRING = Translations.getString("FileTypeTranslator_folder");
	public static final String COMPONENT_UI_STRING = Translations.getString("FileTypeTranslator_component");
	public static final String ARTIFACT_UI_STRING = Translations.getString("FileTypeTranslator_artifact");
	public static final String ROLE_UI_STRING = Translations.getString("FileTypeTranslator_role");
	public static final String DISCIPLINE_UI_STRING = Translations.getString("FileTypeTranslator_discipline");
	public static final String TOOL_UI_STRING = Translations.getString("FileTypeTranslator_tool");
	public static final String PROCESS_UI_STRING = Translations.getString("FileTypeTranslator_lifecycle");
	public static final String ACTIVITY_UI_STRING = Translations.getString("FileTypeTranslator_activity");
	public static final String WORKFLOW_DETAIL_UI_STRING = Translations.getString("FileTypeTranslator_workflow_detail");
	public static final String TOOL_MENTOR_UI_STRING = Translations.getString("FileTypeTranslator_tool_mentor");
	public static final String PHASE_UI_STRING = Translations.getString("FileTypeTranslator_phase");
	/**
	 * Not entered in any map by the constructor, so getUIString does not return it for unknown
	 * marks.
	 */
	public static final String UNKNOWN_UI_STRING = Translations.getString("FileTypeTranslator_unknown");

	/**
	 * Lies outside both registered ranges, 1–33 and 101–111, so it cannot clash with a real mark.
	 */
	public static final int UNKNOWN_TYPEMARK = -1;


	/**
	 * Private constructor for singleton
	 */
	private FileTypeTranslator() {

		// Set up the table in both directions

		// Entries for Files
		addIntValue(1, DESCRIPTION_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		// File marks run without gaps from 1 to 33, one per system string in the order the
		// constants are declared; the UI entries below reuse the same numbers.
		addIntValue(2, BROWSERICON_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(3, DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(4, DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(5, WORKGUIDELINES_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(6, GUIDELINE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(7, CONCEPT_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(8, CHECKLIST_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(9, REPORT_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(10, TEMPLATE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(11, ANONYMOUS_FILE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(12, MILESTONE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(13, SAMPLE_ITERATION_PLAN_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(14, ITERATION_WORKFLOW_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(15, INTRODUCTION_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(16, WFD_OVERVIEW_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(17, ACTIVITY_OVERVIEW_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(18, ARTIFACT_OVERVIEW_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(19, GUIDELINE_OVERVIEW_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(20, CONCEPTS_OVERVIEW_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(21, WORKFLOW_DETAIL_DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(22, WORKFLOW_DETAIL_DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(23, ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(24, ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(25, ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(26, ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(27, TOPIC_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(28, REUSABLE_ASSET_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(29, GLOSSARY_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(30, EXAMPLE_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(31, REFERENCES_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(32, MANIFEST_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(33, WHITEPAPER_TYPEMARK_SYSTEM_STRING, TypeMarkToSystemString);

		// Entry for folder
		addIntValue(101, FOLDER_SYSTEM_STRING, TypeMarkToSystemString);

		// Entries for Process Elements
		addIntValue(102, COMPONENT_SYSTEM_STRING, TypeMarkToSystemString);
		// These numbers must agree with the literals returned by getElementTypeMark, for example
		// 108 for an activity, or the two ways of getting a mark would disagree.
		addIntValue(103, ARTIFACT_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(104, ROLE_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(105, DISCIPLINE_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(106, TOOL_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(107, PROCESS_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(108, ACTIVITY_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(109, WORKFLOW_DETAIL_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(110, TOOL_MENTOR_SYSTEM_STRING, TypeMarkToSystemString);
		addIntValue(111, PHASE_SYSTEM_STRING, TypeMarkToSystemString);

		// Entries for Files
		addIntValue(1, DESCRIPTION_TYPEMARK_UI_STRING, TypeMarkToUIString);
		// The UI map uses exactly the same marks as the system map above, so for any mark both
		// getSystemString and getUIString either succeed or both report it unknown.
		addIntValue(2, BROWSERICON_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(3, DIAGRAM_IMAGE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(4, DIAGRAM_AREAMAP_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(5, WORKGUIDELINES_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(6, GUIDELINE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(7, CONCEPT_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(8, CHECKLIST_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(9, REPORT_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(10, TEMPLATE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(11, ANONYMOUS_FILE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(12, MILESTONE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(13, SAMPLE_ITERATION_PLAN_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(14, ITERATION_WORKFLOW_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(15, INTRODUCTION_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(16, WFD_OVERVIEW_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(17, ACTIVITY_OVERVIEW_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(18, ARTIFACT_OVERVIEW_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(19, GUIDELINE_OVERVIEW_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(20, CONCEPTS_OVERVIEW_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(21, WORKFLOW_DETAIL_DIAGRAM_IMAGE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(22, WORKFLOW_DETAIL_DIAGRAM_AREAMAP_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(23, ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(24, ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(25, ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(26, ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(27, TOPIC_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(28, REUSABLE_ASSET_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(29, GLOSSARY_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(30, EXAMPLE_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(31, REFERENCES_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(32, MANIFEST_TYPEMARK_UI_STRING, TypeMarkToUIString);
		addIntValue(33, WHITEPAPER_TYPEMARK_UI_STRING, TypeMarkToUIString);

		// Entry for folder
		addIntValue(101, FOLDER_UI_STRING, TypeMarkToUIString);

		// Entries for Process Elements
		addIntValue(102, COMPONENT_UI_STRING, TypeMarkToUIString);
		addIntValue(103, ARTIFACT_UI_STRING, TypeMarkToUIString);
		addIntValue(104, ROLE_UI_STRING, TypeMarkToUIString);
		addIntValue(105, DISCIPLINE_UI_STRING, TypeMarkToUIString);
		addIntValue(106, TOOL_UI_STRING, TypeMarkToUIString);
		addIntValue(107, PROCESS_UI_STRING, TypeMarkToUIString);
		addIntValue(108, ACTIVITY_UI_STRING, TypeMarkToUIString);
		addIntValue(109, WORKFLOW_DETAIL_UI_STRING, TypeMarkToUIString);
		addIntValue(110, TOOL_MENTOR_UI_STRING, TypeMarkToUIString);
		addIntValue(111, PHASE_UI_STRING, TypeMarkToUIString);

		// Add reverse translations to the maps
		Iterator theSystemValues = (TypeMarkToSystemString.keySet()).iterator();
		// Reverse entries are built from the forward map rather than typed twice, so the two
		// directions cannot drift apart. HashMap iteration order is unspecified, so if two marks
		// shared a string, which one ends up in the reverse map would not be predictable.
		while (theSystemValues.hasNext()){
			Integer theKey = (Integer) theSystemValues.next();
			// getSystemString reads the static map filled above, so this loop must run after every
			// addIntValue call; a key found here always resolves to its real string, never to
			// UNKNOWN_STRING.
			String theValue = getSystemString(theKey.intValue());
			addStringValue(theValue, theKey.intValue(), SystemStringToTypeMark);
		}

		// Same as the loop above for UI text. Two marks whose translations are identical would
		// collapse into one entry of UIStringToTypeMark.
		Iterator theUIValues = (TypeMarkToUIString.keySet()).iterator();
		while (theUIValues.hasNext()){
			Integer theKey = (Integer) theUIValues.next();
			String theValue = getUIString(theKey.intValue());
			addStringValue(theValue, theKey.intValue(), UIStringToTypeMark);
		}

	}


	/**
	 * Used to add an integer value to one of the maps
	 * @param pKey the key for the map
	 * @param pValue the value for the map
	 * @param pMap the map to add the value to
	 */
	private void addIntValue(int pKey, String pValue, Map pMap){
		// Keys are boxed to Integer, and Integer equality compares values, so getString can find
		// them with a newly boxed key.
		Integer theKey = new Integer(pKey);
		pMap.put(theKey, pValue);
	}

	/**
	 * Used to add a string value to one of the maps
	 * @param pKey the key for the map
	 * @param pValue the value for the map
	 * @param pMap the map to add the value to
	 */
	private void addStringValue(String pKey, int pValue, Map pMap){
		// Every value written to the string-keyed maps is an Integer, which is what the cast in
		// getInteger depends on.
		Integer theValue = new Integer(pValue);
		pMap.put(pKey, theValue);
	}

	/**
	 * Returns the single instance of this class
	 * @return a handle to the single instance of this class.
	 */
	public static FileTypeTranslator getHandle(){
		// The instance methods read maps that only the constructor fills, so callers reach them
		// through this method; after the first call the same object is returned.
		if (theTranslator == null){
			theTranslator = new FileTypeTranslator();
		}
		return theTranslator;
	}


	/**
	 * Used to get a string value from one of the maps.
	 * @param pKey the type mark to look up
	 * @param pMap the map to look in
	 * @return the mapped string, or an empty string if the key is not present
	 */
	private String getString(int pKey, Map pMap){
		// Boxed the same way addIntValue stores keys, so containsKey and get match by numeric
		// value.
		Integer theKey = new Integer(pKey);
		// The check happens before get so that a missing mark gives an empty string instead of
		// null, which lets callers call equals on the result.
		if (!pMap.containsKey(theKey)){
			return "";
		} else {
			return (String) pMap.get(theKey);
		}
	}

	/**
	 * Used to get an integer value from one of the maps
	 * @param pKey the string to look up
	 * @param pMap the map to look in
	 * @return - returns -1 if the string is not recognized
	 */
	private int getInteger(String pKey, Map pMap){
		// Lookup is exact and case-sensitive: "Tool" finds nothing and gives -1, while "tool"
		// gives 106.
		if (!pMap.containsKey(pKey)){
			return UNKNOWN_TYPEMARK;
		} else {
			// The cast holds because only addStringValue writes these maps, and it always stores
			// Integer values.
			Integer theValue = (Integer) pMap.get(pKey);
			return theValue.intValue();
		}
	}

	/**
	 * Gets the system string for the type mark passed as parameter
	 * @param pTypeMark
	 * @return the output value.  Returns the system string "unrecognized_type" if
	 * the type mark is not recognized
	 */
	public String getSystemString(int pTypeMark){
	    	// For example, getSystemString(7) gives "concept", while getSystemString(50) gets ""
	    	// from getString and so gives "unrecognized_type".
	    	String theReturnString = getString(pTypeMark, TypeMarkToSystemString);
		if (theReturnString.equals("")) {
		    return UNKNOWN_STRING;
		} else {
		    return theReturnString;
		}
	}

	/**
	 * Gets the UI string for the type mark passed as parameter
	 * @param pTypeMark
	 * @return the output value.  Returns the system string "unrecognized_type" if
	 * the type mark is not recognized
	 */
	public String getUIString(int pTypeMark){
	    	// getUIString(101) gives the translated folder text. An unknown mark gives
	    	// UNKNOWN_STRING, the same system value getSystemString uses, rather than a translated
	    	// one.
	    	String theReturnString = getString(pTypeMark, TypeMarkToUIString);
		if (theReturnString.equals("")){
		    return UNKNOWN_STRING;
		} else {
		    return theReturnString;
		}
	}

	/**
	 * Gets the type mark for the system string passed as parameter
	 * @param pString
	 * @return an integer.  Returns -1 if the type mark is not recognized
	 */
	public int getSystemTypeMark(String pString){
		// Reverses getSystemString for registered strings: getSystemTypeMark("phase") gives 111,
		// and any string not in the map, including "unrecognized_type", gives -1.
		return getInteger(pString, SystemStringToTypeMark);
	}

	/**
	 * Gets the type mark for the UI string passed as parameter
	 * @param pString
	 * @return an integer.  Returns -1 if the type mark is not recognized
	 */
	public int getUITypeMark(String pString){
		// Matches only the UI text loaded when the class was initialized, so text from a different
		// language set, or text that was edited, gives -1.
		return getInteger(pString, UIStringToTypeMark);
	}

	/**
	 * Used to determine if an integer is valid for normal operation.  In other words, if there
	 * will be a system string for it
	 * @return <code>true</code> if the type mark is recognized, <code>false</code> otherwise
	 */
	public boolean isRecognizedTypeMark(int pTypeMark){
		// Checks the system map only; since both forward maps hold the same marks, the answer also
		// holds for UI strings. For example, 33 and 101 give true, while 34, 100 and -1 give
		// false.
		String theTmpString = getSystemString(pTypeMark);
		if (theTmpString.equals(UNKNOWN_STRING)){
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Used to convert a ProcessElement object to a typemark value
	 */
	public static int getElementTypeMark(ProcessElement pElement) {
		// A static method: it needs no instance and uses no maps, only the literal marks that the
		// constructor also registers, so getSystemString(getElementTypeMark(e)) gives "activity"
		// for a ProcessActivity.
		if (pElement instanceof ProcessActivity) {
			return 108;
		}

		if (pElement instanceof ProcessArtifact) {
			return 103;
		}

		if (pElement instanceof ProcessDiscipline) {
			return 105;
		}

		if (pElement instanceof ProcessLifecycle) {
			return 107;
		}

		if (pElement instanceof ProcessPhase) {
			return 111;
		}

		if (pElement instanceof ProcessRole) {
			return 104;
		}

		if (pElement instanceof ProcessTool) {
			return 106;
		}

		if (pElement instanceof ProcessToolmentor) {
			return 110;
		}

		if (pElement instanceof ProcessWorkflowDetail)  {
			return 109;
		}
		// Checked last since the more specific element types above may also be components
		if (pElement instanceof ProcessComponent) {
			return 102;
		}

		// Reached for a null argument as well, because instanceof is false for null, and for any
		// element type not listed above.
		return UNKNOWN_TYPEMARK;

	}



}
