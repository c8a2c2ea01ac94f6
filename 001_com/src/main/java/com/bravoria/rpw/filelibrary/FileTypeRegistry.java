/*
 * Catalogues the file types each process element can own and answers lookups over that catalogue.
 * A single eagerly built registry holds one FileTypeDescriptor per file type as instance fields,
 * and one ElementTypeDescriptor per element mark whose constructor picks the allowed file types
 * for that mark. The lookup methods walk element marks MIN_ELEMENT_RANGE to MAX_ELEMENT_RANGE and
 * search those lists. Label lookups first compare lowercased names and otherwise fall back to
 * FileTypeTranslator to turn the label into a mark. Static helpers map type marks and element
 * marks to icon names through IconManager.
 */
package com.bravoria.rpw.filelibrary;

import com.bravoria.rpw.rpwapplication.IconManager;

import java.util.ArrayList;
import java.util.List;

public class FileTypeRegistry implements java.io.Serializable
{
   static final long serialVersionUID = -3031284193574783996L;

	//- flags 
	public static boolean MANDATORY = false;	public static boolean OPTIONAL = true;
	/**
	 * These flag pairs, with MANDATORY/OPTIONAL and the presentation and template pairs, only make
	 * the descriptor constructor calls read as words. They are static but not final, so they are
	 * not inlined: they must stay declared above the singleton field, or the instance field
	 * initializers would read them while they still hold false.
	 */
	public static boolean SINGLE = false;		public static boolean MULTIPLE = true;
	public static boolean PRESENTATION_NAME = true;
	public static boolean NO_PRESENTATION_NAME = false;
	public static boolean HAS_TEMPLATE_FILE = true;
	public static boolean HAS_NO_TEMPLATE_FILE = false;

	/**
	 * Private, so the instance held by the static field is the only one built here.
	 */
	private FileTypeRegistry ()
	{
	}

	/**
	 * Built when the class initializes. Building it runs every instance field initializer below,
	 * including the FileTypeTranslator calls, so the translator must be usable by then.
	 */
	private static FileTypeRegistry    fileTypeRegistry = new FileTypeRegistry();

	/**
	 * Returns the same shared registry on every call.
	 */
	public static FileTypeRegistry getHandle ()
	{
		return fileTypeRegistry;
	}

//------------------------------------------------------------------------------

	public static class FileTypeDescriptor
	implements java.io.Serializable
	{
		/**
		 * Label matched by getFileDescriptor(String) and returned by toString(int), e.g.
		 * "description" for DESCRIPTION_FILETYPE.
		 */
		private String 	typeName;
		/**
		 * One of the *_TYPEMARK values (1 to 33), the key used by getFileDescriptor(int) and the
		 * icon mapping.
		 */
		private int		typeMark;
		private boolean	multiple;
		private boolean	optional;
		private boolean	presentationName;
		private boolean	templateFile;

		/**
		 * Arguments come in the order mark, name, multiple, optional, presentation name, template
		 * file; the boolean flag constants exist so each position reads by name.
		 */
		public FileTypeDescriptor
		(int 	withTypeMark, 
		 String withTypeName, 
		 boolean acceptsMultiple, 
		 boolean isOptional,
		 boolean hasPresentationName,
		 boolean hasTemplateFile)
		{
			typeMark = withTypeMark;
			typeName = withTypeName;
			multiple = acceptsMultiple;
			optional = isOptional;
			presentationName = hasPresentationName;
			templateFile = hasTemplateFile;
		}

		/**
		 * True for descriptors built with MULTIPLE, e.g. EXAMPLE_FILETYPE, and false for SINGLE
		 * ones such as DESCRIPTION_FILETYPE.
		 */
		public boolean acceptsMultiple()
		{
			return multiple;
		}

		public boolean isOptional()
		{
			return optional;
		}

		public boolean hasPresentationName()
		{
			return presentationName;
		}

		public boolean hasTemplateFile()
		{
			return templateFile;
		}

		public int getTypeMark()
		{
			return typeMark;
		}

		public String getTypeName()
		{
			return typeName;
		}

	}

	/**
	 * An inner, non-static class, so each instance reads the enclosing registry's descriptor
	 * fields when it builds its list. Its private constructor means only the registry creates
	 * them.
	 */
	public class ElementTypeDescriptor
	 implements java.io.Serializable
	{
		static final long serialVersionUID = 7649392436474081938L;

		private int myTypeMark;
		/**
		 * Allowed file types for this element, in the order listed in the constructor; lookups
		 * that search these lists return the first match in that order.
		 */
		private FileTypeDescriptor fileTypeDescriptors[];
		/**
		 * Names accepted by getElementDescriptor; each registry field passes a one-entry array
		 * from FileTypeTranslator.
		 */
		private String[] myElementNames;

		/**
		 * The element mark alone chooses the file type list, so two descriptors with the same mark
		 * always share the same set of types.
		 */
		private ElementTypeDescriptor (int typeMark, String elementNames[])
		{
			myTypeMark = typeMark;
			myElementNames = elementNames;
			// Each case must have a matching case in getElementTypeDescriptor and
			// getFileTypeDescriptors, and a field below, or the new element mark is never
			// reachable.
			switch (typeMark)
			{
				// FOLDER and COMPONENT fall through to the same list, the only one with glossary,
				// manifest, references and topic types.
				case FOLDER:
				case COMPONENT:
					fileTypeDescriptors = new FileTypeDescriptor [] {
						GLOSSARY_FILETYPE,
						MANIFEST_FILETYPE,
						REFERENCES_FILETYPE,
						TOPIC_FILETYPE,
						REUSABLE_ASSET_FILETYPE,
						WHITEPAPER_FILETYPE
					};
					break;
				case ARTIFACT :
					fileTypeDescriptors = new FileTypeDescriptor [] {
						DESCRIPTION_FILETYPE,
						BROWSERICON_FILETYPE,
						DIAGRAM_IMAGE_FILETYPE,
						DIAGRAM_AREAMAP_FILETYPE,
						ANONYMOUS_FILETYPE,
						EXAMPLE_FILETYPE,
						GUIDELINE_FILETYPE,
						CHECKLIST_FILETYPE,
						REPORT_FILETYPE,
						TEMPLATE_FILETYPE,
						CONCEPT_FILETYPE,
						REUSABLE_ASSET_FILETYPE,
						WHITEPAPER_FILETYPE
					};
					break;
				// These five element kinds share one list; changing it changes all five.
				case ROLE :
				case TOOL :
				case PROCESS :
				case WORKFLOW_DETAIL :
				case TOOL_MENTOR :
					fileTypeDescriptors = new FileTypeDescriptor [] {
						ANONYMOUS_FILETYPE,
						DESCRIPTION_FILETYPE,
						BROWSERICON_FILETYPE,
						DIAGRAM_IMAGE_FILETYPE,
						DIAGRAM_AREAMAP_FILETYPE,
						EXAMPLE_FILETYPE,
						WHITEPAPER_FILETYPE,
					};
					break;
				case DISCIPLINE :
					fileTypeDescriptors = new FileTypeDescriptor [] {
						DESCRIPTION_FILETYPE,
						BROWSERICON_FILETYPE,
						DIAGRAM_IMAGE_FILETYPE,
						DIAGRAM_AREAMAP_FILETYPE,
						ANONYMOUS_FILETYPE,
						EXAMPLE_FILETYPE,
						GUIDELINE_FILETYPE,
						CONCEPT_FILETYPE,
						INTRODUCTION_FILETYPE,
						WFD_OVERVIEW_FILETYPE,
						ACTIVITY_OVERVIEW_FILETYPE,
						ARTIFACT_OVERVIEW_FILETYPE,
						GUIDELINE_OVERVIEW_FILETYPE,
						CONCEPTS_OVERVIEW_FILETYPE,
						ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_FILETYPE,
						ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE,
						ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_FILETYPE,
						ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE,
						WORKFLOW_DETAIL_DIAGRAM_IMAGE_FILETYPE,
						WORKFLOW_DETAIL_DIAGRAM_AREAMAP_FILETYPE,
						WHITEPAPER_FILETYPE,
					};
					break;
				case ACTIVITY :
					fileTypeDescriptors = new FileTypeDescriptor [] {
						DESCRIPTION_FILETYPE,
						BROWSERICON_FILETYPE,
						DIAGRAM_IMAGE_FILETYPE,
						DIAGRAM_AREAMAP_FILETYPE,
						ANONYMOUS_FILETYPE,
						EXAMPLE_FILETYPE,
						GUIDELINE_FILETYPE,
						CONCEPT_FILETYPE,
						CHECKLIST_FILETYPE,
						WHITEPAPER_FILETYPE
					};
					break;
				case PHASE : {
					fileTypeDescriptors = new FileTypeDescriptor [] {
							DESCRIPTION_FILETYPE,
							BROWSERICON_FILETYPE,
							DIAGRAM_IMAGE_FILETYPE,
							DIAGRAM_AREAMAP_FILETYPE,
							ANONYMOUS_FILETYPE,
							EXAMPLE_FILETYPE,
							MILESTONE_FILETYPE,
							SAMPLE_ITERATION_PLAN_FILETYPE, 
							ITERATION_WORKFLOW_FILETYPE,
							WHITEPAPER_FILETYPE,
						};
					break;
				}
				
				// Marks outside 101 to 111 get a null list, and callers that read .length on it
				// would throw.
				default:
					fileTypeDescriptors = null;
			}
		}

		public int getTypeMark()
		{
			return myTypeMark;
		}

		/**
		 * Hands out the descriptor's own array rather than a copy, so a caller's change to it
		 * would be seen by every later lookup for this element.
		 */
		public FileTypeDescriptor[] getFileTypeDescriptors()
		{
			return fileTypeDescriptors;
		}

		/**
		 * Compared case-insensitively by getElementDescriptor.
		 */
		public String[] getElementNames()
		{
			return myElementNames;
		}

	}

	//-----------------------
	public static final int DESCRIPTION_TYPEMARK = 1;
	/**
	 * File type marks run from 1 to 33 and stay below the element marks 101 to 111, so an int can
	 * be told apart by range alone.
	 */
	public static final int BROWSERICON_TYPEMARK = 2;
	public static final int DIAGRAM_IMAGE_TYPEMARK = 3;
	public static final int DIAGRAM_AREAMAP_TYPEMARK = 4;
	/**
	 * Has no FileTypeDescriptor: getFileDescriptor(5) returns null and toString(5) returns
	 * "unknown", yet convertTypeMarkToIcon maps it to the guideline icon.
	 */
	public static final int WORKGUIDELINES_TYPEMARK = 5;
	public static final int GUIDELINE_TYPEMARK = 6;
	public static final int CONCEPT_TYPEMARK = 7;
	public static final int CHECKLIST_TYPEMARK = 8;
	public static final int REPORT_TYPEMARK = 9;
	public static final int TEMPLATE_TYPEMARK = 10;
	public static final int ANONYMOUS_FILE_TYPEMARK =11;
	public static final int MILESTONE_TYPEMARK = 12;
	public static final int SAMPLE_ITERATION_PLAN_TYPEMARK = 13;
	public static final int ITERATION_WORKFLOW_TYPEMARK = 14;
	public static final int INTRODUCTION_TYPEMARK = 15;
	public static final int WFD_OVERVIEW_TYPEMARK = 16;
	public static final int ACTIVITY_OVERVIEW_TYPEMARK = 17;
	public static final int ARTIFACT_OVERVIEW_TYPEMARK = 18;
	public static final int GUIDELINE_OVERVIEW_TYPEMARK = 19;
	public static final int CONCEPTS_OVERVIEW_TYPEMARK = 20;
	public static final int WORKFLOW_DETAIL_DIAGRAM_IMAGE_TYPEMARK = 21;
	public static final int WORKFLOW_DETAIL_DIAGRAM_AREAMAP_TYPEMARK = 22;
	public static final int ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK = 23;
	public static final int ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK = 24;
	public static final int ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK = 25;
	public static final int ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK = 26;
	public static final int TOPIC_TYPEMARK = 27;
	public static final int REUSABLE_ASSET_TYPEMARK = 28;
	public static final int GLOSSARY_TYPEMARK = 29;
	public static final int EXAMPLE_TYPEMARK = 30;
	public static final int REFERENCES_TYPEMARK = 31;
	public static final int MANIFEST_TYPEMARK = 32;
	public static final int WHITEPAPER_TYPEMARK = 33;
	//- element type marks
	public static final  int  FOLDER    = 101;
	/**
	 * The eleven element marks are contiguous, 101 to 111; every search loop relies on each value
	 * in that range having a case in the switches.
	 */
	public static final  int  COMPONENT = 102;
	public static final  int  ARTIFACT = 103;
	public static final  int  ROLE      = 104;
	public static final  int  DISCIPLINE= 105;
	public static final  int  TOOL      = 106;
	public static final  int  PROCESS   = 107;
	public static final  int  ACTIVITY  = 108;
	public static final  int  WORKFLOW_DETAIL  = 109;
	public static final  int  TOOL_MENTOR  = 110;
	public static final  int  PHASE  = 111;	
	/**
	 * Inclusive bounds of every element-mark loop; a new element mark above 111 needs this raised,
	 * or the loops skip it.
	 */
	public static final  int  MAX_ELEMENT_RANGE = 111;
	public static final  int  MIN_ELEMENT_RANGE = 101;


	//-------------------------------------------------------------------------
	// fileTypeDescriptors

	public FileTypeDescriptor ANONYMOUS_FILETYPE =
	new FileTypeDescriptor(  ANONYMOUS_FILE_TYPEMARK ,"(file)", MULTIPLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	/**
	 * The only descriptor built with MANDATORY; all others are OPTIONAL. All descriptor fields
	 * must stay declared above the element-type fields, since instance initializers run in text
	 * order and the element lists would otherwise capture nulls.
	 */
	public FileTypeDescriptor DESCRIPTION_FILETYPE =
	new FileTypeDescriptor(  DESCRIPTION_TYPEMARK ,"description", SINGLE, MANDATORY, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor BROWSERICON_FILETYPE =
	new FileTypeDescriptor(  BROWSERICON_TYPEMARK ,"browserIcon", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor DIAGRAM_IMAGE_FILETYPE =
	new FileTypeDescriptor(  DIAGRAM_IMAGE_TYPEMARK ,"diagram image", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor DIAGRAM_AREAMAP_FILETYPE =
	new FileTypeDescriptor(  DIAGRAM_AREAMAP_TYPEMARK ,"diagram areamap", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor GUIDELINE_FILETYPE =
	new FileTypeDescriptor(  GUIDELINE_TYPEMARK ,"guideline", MULTIPLE, OPTIONAL, PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor CHECKLIST_FILETYPE =
	new FileTypeDescriptor(  CHECKLIST_TYPEMARK ,"checklist", MULTIPLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor REPORT_FILETYPE =
	new FileTypeDescriptor(  REPORT_TYPEMARK ,"report", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor TEMPLATE_FILETYPE =
	new FileTypeDescriptor(  TEMPLATE_TYPEMARK ,"template", MULTIPLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor CONCEPT_FILETYPE =
	new FileTypeDescriptor(  CONCEPT_TYPEMARK ,"concept", MULTIPLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);


	/**
	 * Milestone and the two iteration types below appear only in the PHASE list.
	 */
	public FileTypeDescriptor MILESTONE_FILETYPE =
	new FileTypeDescriptor(  MILESTONE_TYPEMARK , "milestone", SINGLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor SAMPLE_ITERATION_PLAN_FILETYPE =
	new FileTypeDescriptor( SAMPLE_ITERATION_PLAN_TYPEMARK , "Sample iteration plan", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor ITERATION_WORKFLOW_FILETYPE =
	new FileTypeDescriptor( ITERATION_WORKFLOW_TYPEMARK, "Iteration workflows", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_TEMPLATE_FILE);


	public FileTypeDescriptor INTRODUCTION_FILETYPE =
	new FileTypeDescriptor(  INTRODUCTION_TYPEMARK, "introduction", SINGLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor WFD_OVERVIEW_FILETYPE =
	new FileTypeDescriptor(  WFD_OVERVIEW_TYPEMARK, "overview", SINGLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor ACTIVITY_OVERVIEW_FILETYPE =
	new FileTypeDescriptor(  ACTIVITY_OVERVIEW_TYPEMARK, "activity overview", SINGLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor ARTIFACT_OVERVIEW_FILETYPE =
	new FileTypeDescriptor(  ARTIFACT_OVERVIEW_TYPEMARK, "artifact overview", SINGLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor GUIDELINE_OVERVIEW_FILETYPE =
	new FileTypeDescriptor(  GUIDELINE_OVERVIEW_TYPEMARK, "guideline overview", SINGLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor CONCEPTS_OVERVIEW_FILETYPE =
	new FileTypeDescriptor(  CONCEPTS_OVERVIEW_TYPEMARK, "concepts overview", SINGLE, OPTIONAL, PRESENTATION_NAME, HAS_TEMPLATE_FILE);

	public FileTypeDescriptor WORKFLOW_DETAIL_DIAGRAM_IMAGE_FILETYPE =
	new FileTypeDescriptor(  WORKFLOW_DETAIL_DIAGRAM_IMAGE_TYPEMARK, "wfd overview diagram", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor WORKFLOW_DETAIL_DIAGRAM_AREAMAP_FILETYPE =
	new FileTypeDescriptor(  WORKFLOW_DETAIL_DIAGRAM_AREAMAP_TYPEMARK, "wfd overview diagram areamap", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_FILETYPE =
	new FileTypeDescriptor(  ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK, "artifact overview diagram image", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE =
	new FileTypeDescriptor(  ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK, "artifact overview diagram areamap", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_FILETYPE =
	new FileTypeDescriptor(  ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK, "activity overview diagram image", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE =
	new FileTypeDescriptor(  ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK, "activity overview diagram areamap", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	/**
	 * Topic, glossary and manifest types appear only in the FOLDER/COMPONENT list.
	 */
	public FileTypeDescriptor TOPIC_FILETYPE =
	new FileTypeDescriptor(  TOPIC_TYPEMARK, "topic", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor REUSABLE_ASSET_FILETYPE =
	new FileTypeDescriptor(  REUSABLE_ASSET_TYPEMARK, "reusable asset", MULTIPLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor GLOSSARY_FILETYPE =
	new FileTypeDescriptor(  GLOSSARY_TYPEMARK, "glossary", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor MANIFEST_FILETYPE =
	new FileTypeDescriptor(  MANIFEST_TYPEMARK, "manifest", SINGLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE); 

	public FileTypeDescriptor EXAMPLE_FILETYPE =
	new FileTypeDescriptor(  EXAMPLE_TYPEMARK, "example", MULTIPLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	public FileTypeDescriptor REFERENCES_FILETYPE =
	new FileTypeDescriptor(  REFERENCES_TYPEMARK, "references", MULTIPLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	/**
	 * Listed for every element kind, so getAllFileTypeDescriptors meets it once in each list but
	 * keeps one entry.
	 */
	public FileTypeDescriptor WHITEPAPER_FILETYPE =
	new FileTypeDescriptor(  WHITEPAPER_TYPEMARK, "whitepaper", MULTIPLE, OPTIONAL, NO_PRESENTATION_NAME, HAS_NO_TEMPLATE_FILE);

	//-------------------------------------------------------------------------
	// elementTypeDescriptors

	private ElementTypeDescriptor folder_ElementType =
		new ElementTypeDescriptor( FOLDER , new String[]{ FileTypeTranslator.getHandle().getSystemString(FOLDER)});

	/**
	 * Each element descriptor is keyed by its mark, and its single name comes from
	 * FileTypeTranslator.getSystemString for that mark.
	 */
	private ElementTypeDescriptor component_ElementType =
		new ElementTypeDescriptor( COMPONENT , new String[]{FileTypeTranslator.getHandle().getSystemString(COMPONENT)});

	private ElementTypeDescriptor role_ElementType =
		new ElementTypeDescriptor( ROLE , new String[]{FileTypeTranslator.getHandle().getSystemString(ROLE)});

	private ElementTypeDescriptor tool_ElementType = new ElementTypeDescriptor( TOOL , new String[]{FileTypeTranslator.getHandle().getSystemString(TOOL)});

	private ElementTypeDescriptor workflowDetail_ElementType =
		new ElementTypeDescriptor( WORKFLOW_DETAIL , new String[]{FileTypeTranslator.getHandle().getSystemString(WORKFLOW_DETAIL)});

	private ElementTypeDescriptor toolmentor_ElementType =
		new ElementTypeDescriptor( TOOL_MENTOR , new String[]{FileTypeTranslator.getHandle().getSystemString(TOOL_MENTOR)});

	private ElementTypeDescriptor process_ElementType =
		new ElementTypeDescriptor( PROCESS , new String[]{FileTypeTranslator.getHandle().getSystemString(PROCESS)});

	private ElementTypeDescriptor artifact_ElementType = 
		new ElementTypeDescriptor( ARTIFACT , new String[]{FileTypeTranslator.getHandle().getSystemString(ARTIFACT)});

	private ElementTypeDescriptor discipline_ElementType =
		new ElementTypeDescriptor( DISCIPLINE , new String[]{FileTypeTranslator.getHandle().getSystemString(DISCIPLINE)});

	private ElementTypeDescriptor activity_ElementType =
		new ElementTypeDescriptor( ACTIVITY , new String[]{FileTypeTranslator.getHandle().getSystemString(ACTIVITY)});

	private ElementTypeDescriptor phase_ElementType =
		new ElementTypeDescriptor( PHASE , new String[]{FileTypeTranslator.getHandle().getSystemString(PHASE)});

	//-------------------------------------------------------------------------
	// elementtypedescriptors access	

	public ElementTypeDescriptor getElementTypeDescriptor (int forElementType)
	{
		// Returns the prebuilt descriptor for a mark in 101 to 111; any other value, including a
		// file type mark, leaves result null.
		ElementTypeDescriptor result = null;

		switch (forElementType)
		{
			case FOLDER: result = folder_ElementType; break;
			case COMPONENT: result = component_ElementType; break;
			case ARTIFACT : result = artifact_ElementType; break;
			case ROLE : result = role_ElementType; break;
			case DISCIPLINE : result = discipline_ElementType; break;
			case TOOL :result = tool_ElementType; break;
			case PROCESS : result = process_ElementType; break;
			case ACTIVITY : result = activity_ElementType; break;
			case WORKFLOW_DETAIL : result = workflowDetail_ElementType; break;
			case TOOL_MENTOR : result = toolmentor_ElementType; break;
			case PHASE : result = phase_ElementType; break;
			default:
		}
		return result;
	}

	//-------------------------------------------------------------------------
	// filedescriptors access

	public FileTypeDescriptor[] getFileTypeDescriptors (int forElementType)
	{
		// Same result as getElementTypeDescriptor(mark).getFileTypeDescriptors() for known marks,
		// but returns null instead of throwing for an unknown mark.
		FileTypeDescriptor[] result = null;

		switch (forElementType)
		{
			case FOLDER          : result = folder_ElementType.getFileTypeDescriptors(); break;
			case COMPONENT       : result = component_ElementType.getFileTypeDescriptors(); break;
			case ARTIFACT        : result = artifact_ElementType.getFileTypeDescriptors(); break;
			case ROLE            : result = role_ElementType.getFileTypeDescriptors(); break;
			case DISCIPLINE      : result = discipline_ElementType.getFileTypeDescriptors(); break;
			case TOOL            : result = tool_ElementType.getFileTypeDescriptors(); break;
			case PROCESS         : result = process_ElementType.getFileTypeDescriptors(); break;
			case ACTIVITY        : result = activity_ElementType.getFileTypeDescriptors(); break;
			case WORKFLOW_DETAIL : result = workflowDetail_ElementType.getFileTypeDescriptors(); break;
			case TOOL_MENTOR     : result = toolmentor_ElementType.getFileTypeDescriptors(); break;
			case PHASE			 : result = phase_ElementType.getFileTypeDescriptors(); break;
			default              : result = null;
		}
		return result;
	}

	/**
	 * Despite the name, this takes a file type mark and does not override Object.toString; e.g. 29
	 * yields "glossary".
	 */
	public String toString (int typeMark)
	{
		switch (typeMark)
		{
			case DESCRIPTION_TYPEMARK : return DESCRIPTION_FILETYPE.getTypeName();
			case BROWSERICON_TYPEMARK : return BROWSERICON_FILETYPE.getTypeName();
			case DIAGRAM_IMAGE_TYPEMARK: return DIAGRAM_IMAGE_FILETYPE.getTypeName();
			case DIAGRAM_AREAMAP_TYPEMARK: return DIAGRAM_AREAMAP_FILETYPE.getTypeName();
			case GUIDELINE_TYPEMARK: return GUIDELINE_FILETYPE.getTypeName();
			case CONCEPT_TYPEMARK: return CONCEPT_FILETYPE.getTypeName();
			case CHECKLIST_TYPEMARK: return CHECKLIST_FILETYPE.getTypeName();
			case REPORT_TYPEMARK: return REPORT_FILETYPE.getTypeName();
			case TEMPLATE_TYPEMARK: return TEMPLATE_FILETYPE.getTypeName();
			case ANONYMOUS_FILE_TYPEMARK: return ANONYMOUS_FILETYPE.getTypeName();
			case MILESTONE_TYPEMARK: return MILESTONE_FILETYPE.getTypeName();
			case SAMPLE_ITERATION_PLAN_TYPEMARK: return SAMPLE_ITERATION_PLAN_FILETYPE.getTypeName();
			case ITERATION_WORKFLOW_TYPEMARK: return ITERATION_WORKFLOW_FILETYPE.getTypeName();
			case INTRODUCTION_TYPEMARK: return INTRODUCTION_FILETYPE.getTypeName();
			case WFD_OVERVIEW_TYPEMARK: return WFD_OVERVIEW_FILETYPE.getTypeName();
			case ACTIVITY_OVERVIEW_TYPEMARK: return ACTIVITY_OVERVIEW_FILETYPE.getTypeName();
			case ARTIFACT_OVERVIEW_TYPEMARK: return ARTIFACT_OVERVIEW_FILETYPE.getTypeName();
			case GUIDELINE_OVERVIEW_TYPEMARK: return GUIDELINE_OVERVIEW_FILETYPE.getTypeName();
			case CONCEPTS_OVERVIEW_TYPEMARK: return CONCEPTS_OVERVIEW_FILETYPE.getTypeName();
			case WORKFLOW_DETAIL_DIAGRAM_IMAGE_TYPEMARK : return WORKFLOW_DETAIL_DIAGRAM_IMAGE_FILETYPE.getTypeName();
			case WORKFLOW_DETAIL_DIAGRAM_AREAMAP_TYPEMARK : return WORKFLOW_DETAIL_DIAGRAM_AREAMAP_FILETYPE.getTypeName();
			case ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK : return ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_FILETYPE.getTypeName();
			case ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK : return ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE.getTypeName();
			case ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_TYPEMARK : return ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_FILETYPE.getTypeName();
			case ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_TYPEMARK : return ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE.getTypeName();
			case TOPIC_TYPEMARK: return TOPIC_FILETYPE.getTypeName();
			case REUSABLE_ASSET_TYPEMARK: return REUSABLE_ASSET_FILETYPE.getTypeName();
			case GLOSSARY_TYPEMARK: return GLOSSARY_FILETYPE.getTypeName();
			case EXAMPLE_TYPEMARK: return EXAMPLE_FILETYPE.getTypeName();
			case REFERENCES_TYPEMARK: return REFERENCES_FILETYPE.getTypeName();
			case MANIFEST_TYPEMARK: return MANIFEST_FILETYPE.getTypeName();
			case WHITEPAPER_TYPEMARK: return WHITEPAPER_FILETYPE.getTypeName();
			// Reached for mark 5 and for any element mark, such as 101.
			default: return "unknown";
		}
	}


//-----------------------------------------------------------------
	 public static void main (String[] args)
	{
		// Runs the lookup check below; it prints and returns nothing.
		testGetTypeDescriptors();
	}

	private static void testGetTypeDescriptors()
	{
		// Walks all eleven element marks; the results are dropped, so the check only shows that no
		// lookup throws, for instance on a null descriptor.
		FileTypeRegistry registry = FileTypeRegistry.getHandle();
		FileTypeDescriptor[]  fileDescriptors;
		ElementTypeDescriptor elementTypeDescriptor;
		 
		elementTypeDescriptor = registry.getElementTypeDescriptor (FOLDER);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (COMPONENT);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (ARTIFACT);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (ROLE);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (DISCIPLINE);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (TOOL);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (PROCESS);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (ACTIVITY);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (WORKFLOW_DETAIL);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (TOOL_MENTOR);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
		elementTypeDescriptor = registry.getElementTypeDescriptor (PHASE);
		fileDescriptors = elementTypeDescriptor.getFileTypeDescriptors();
	}

	/**
	 * Builds one flat list of every file type allowed for any element, each kept once in
	 * first-seen order. FOLDER (101) supplies glossary, manifest, references, topic, reusable
	 * asset and whitepaper first. ARTIFACT then adds description, browserIcon and the rest, and
	 * DISCIPLINE and PHASE add the overview and iteration types, giving 32 entries.
	 */
	public Object[] getAllFileTypeDescriptors() {
		ArrayList theValidFileTypes = new ArrayList(100);
		for (int idx = MIN_ELEMENT_RANGE; idx <= MAX_ELEMENT_RANGE; idx++) {
			FileTypeDescriptor[] theFileTypes = getFileTypeDescriptors(idx);
			// Reads .length without a null check, so it depends on every mark from 101 to 111
			// having a non-null list.
			for (int fIdx = 0; fIdx < theFileTypes.length; fIdx++) {
				FileTypeDescriptor typeName = theFileTypes[fIdx];
				// FileTypeDescriptor does not override equals, so contains matches the very same
				// instance. This works because every list holds the registry's own fields.
				if (!theValidFileTypes.contains(typeName)) {
					theValidFileTypes.add(typeName);						
				}			
			}	
		}
		Object[] theArray = theValidFileTypes.toArray();
		return theArray;
	} // getAllFileTypeDescriptors
	
	/**
	 * Returns the eleven element descriptors in mark order 101 to 111; a mark without a case would
	 * add a null entry here.
	 */
	public ArrayList getAllElementTypeDescriptors() {
		ArrayList theValidElementTypes = new ArrayList(100);
		for (int idx = MIN_ELEMENT_RANGE; idx <= MAX_ELEMENT_RANGE; idx++) {	
			ElementTypeDescriptor theElementType = getElementTypeDescriptor(idx);
			theValidElementTypes.add(theElementType);		
		}
		return theValidElementTypes;
	} // getAllElementTypeDescriptors


	/**
	 * The label must be non-null. It is lowercased and compared exactly to each type name, element
	 * by element, returning the first hit; "Description" becomes "description" and finds
	 * DESCRIPTION_FILETYPE in the ARTIFACT list.
	 */
	public FileTypeDescriptor getFileDescriptor (String pDescriptorLabel)
	{
		String theLabel = pDescriptorLabel.toLowerCase();
		for (int idx = MIN_ELEMENT_RANGE; idx <= MAX_ELEMENT_RANGE; idx++) {
			FileTypeDescriptor[] theFileTypes = getFileTypeDescriptors(idx);
			for (int fIdx = 0; fIdx < theFileTypes.length; fIdx++) {
				if (theFileTypes[fIdx].getTypeName().equals(theLabel)) {
					return theFileTypes[fIdx];
				}						
			} 
		}
		
		// With no name match, the translator turns the original, unlowered label into a type mark,
		// and the mark search decides; an unmatched mark gives null.
		FileTypeTranslator theTranslator = FileTypeTranslator.getHandle();
		int theTypeMark = theTranslator.getSystemTypeMark(pDescriptorLabel);
		FileTypeDescriptor theDesc = getFileDescriptor(theTypeMark);
		return theDesc;
	} // getFileDescriptor

	/**
	 * Scans the element lists in mark order and returns the first descriptor with this mark. Each
	 * mark has one shared instance, so the scan order does not change which object is returned.
	 */
	public FileTypeDescriptor getFileDescriptor (int pTypeMark)
	{
		for (int idx = MIN_ELEMENT_RANGE; idx <= MAX_ELEMENT_RANGE; idx++) {
			FileTypeDescriptor[] theFileTypes = getFileTypeDescriptors(idx);
			for (int fIdx = 0; fIdx < theFileTypes.length; fIdx++) {
				if (theFileTypes[fIdx].getTypeMark() == pTypeMark) {
					return theFileTypes[fIdx];
				}						
			} 
		}
		// Reached for marks with no descriptor, such as 5 or any element mark.
		return null;
	} // getFileDescriptor

	/**
	 * The name must be non-null. Both sides are lowercased, so "ROLE" and "role" match the same
	 * stored name.
	 */
	public ElementTypeDescriptor getElementDescriptor(String elementName) {
		
		String theLabel = elementName.toLowerCase();
		for (int i = MIN_ELEMENT_RANGE; i <= MAX_ELEMENT_RANGE; i++) {
			ElementTypeDescriptor desc = getElementTypeDescriptor(i);
			if (desc != null) {
				String elementNames[] = desc.getElementNames();
				if (elementNames != null) {
					for (int j = 0; j < elementNames.length; j++) {
						// Stored names are lowercased here on each comparison, so their case at
						// construction does not matter.
						String name = elementNames[j].toLowerCase();
						if (name.equals(theLabel)) {
							return desc;
						}
					}
				}
			}
		}
		// Falls back to the translator's mark for the original name; a mark outside 101 to 111
		// makes getElementTypeDescriptor return null.
		FileTypeTranslator theTranslator = FileTypeTranslator.getHandle();
		int theElementMark = theTranslator.getSystemTypeMark(elementName);
		ElementTypeDescriptor theDesc = getElementTypeDescriptor(theElementMark);
		return theDesc;
	} // getElementDescriptor

	/**
	 * Returns the two general image types, browser icon then diagram image, as a new array on each
	 * call.
	 */
	public Object[] getImageFileTypes()
	{
		List theImages = new ArrayList(5);
		theImages.add(BROWSERICON_FILETYPE);
		theImages.add(DIAGRAM_IMAGE_FILETYPE);
		return theImages.toArray();
	}

	/**
	 * The two general image types plus the three overview diagram images that only the DISCIPLINE
	 * list carries, five in all.
	 */
	public Object[] getDisciplineImageTypes() {
		List theImages = new ArrayList(5);
		theImages.add(BROWSERICON_FILETYPE);
		theImages.add(DIAGRAM_IMAGE_FILETYPE);
		theImages.add(ARTIFACT_OVERVIEW_DIAGRAM_IMAGE_FILETYPE);
		theImages.add(ACTIVITY_OVERVIEW_DIAGRAM_IMAGE_FILETYPE);
		theImages.add(WORKFLOW_DETAIL_DIAGRAM_IMAGE_FILETYPE);
		return theImages.toArray();
	} // getDisciplineImageTypes

	/**
	 * The three overview area maps from the DISCIPLINE list, in workflow detail, artifact,
	 * activity order.
	 */
	public Object[] getDisciplineAreaMapTypes() {
		List theMap = new ArrayList(5);
		theMap.add(WORKFLOW_DETAIL_DIAGRAM_AREAMAP_FILETYPE);
		theMap.add(ARTIFACT_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE);
		theMap.add(ACTIVITY_OVERVIEW_DIAGRAM_AREAMAP_FILETYPE);
		return theMap.toArray();
	} // getDisciplineAreaMapTypes


	/**
	 * Maps a file type mark to an icon name by looking up a fixed key in IconManager. Marks with
	 * no case, such as DESCRIPTION_TYPEMARK or BROWSERICON_TYPEMARK, give null.
	 */
	public static String convertTypeMarkToIcon(int inputTypeMark) {
		IconManager theIconManager = IconManager.getInstance();
		switch (inputTypeMark) {
			// The two diagram marks return null explicitly, like the default, before any icon
			// lookup.
			case  DIAGRAM_IMAGE_TYPEMARK: return null;
			case  DIAGRAM_AREAMAP_TYPEMARK: return null;
			case WORKGUIDELINES_TYPEMARK: return theIconManager.getIconName("GuidelineIcon");
			case  GUIDELINE_TYPEMARK: return theIconManager.getIconName("GuidelineIcon");
			case  CONCEPT_TYPEMARK        : return theIconManager.getIconName("ConceptIcon");
			case  CHECKLIST_TYPEMARK      : return theIconManager.getIconName("ChecklistIcon");
			case  REPORT_TYPEMARK         : return theIconManager.getIconName("ReportIcon");
			case  TEMPLATE_TYPEMARK       : return theIconManager.getIconName("TemplateIcon");
			case  ANONYMOUS_FILE_TYPEMARK : return theIconManager.getIconName("FileIcon");
			case  MILESTONE_TYPEMARK      : return theIconManager.getIconName("MilestoneIcon");
			case  SAMPLE_ITERATION_PLAN_TYPEMARK      : return theIconManager.getIconName("SampleIterationIcon");
			case  ITERATION_WORKFLOW_TYPEMARK      : return theIconManager.getIconName("IterationWorkflowIcon");
			case  EXAMPLE_TYPEMARK      : return theIconManager.getIconName("ExampleIcon");
			case  WHITEPAPER_TYPEMARK      : return theIconManager.getIconName("WhitepaperKey");
			// Also covers element marks: passing ROLE (104) here yields null, not the role icon.
			default:
				return null;
		} // switch
	} // convertTypeMarkToIcon

	/**
	 * Maps an element mark to an icon name by IconManager key; unknown marks and file type marks
	 * give null.
	 */
	public static String convertElementMarkToIcon(int inputElementMark) {
		IconManager theIconManager = IconManager.getInstance();
		switch (inputElementMark) {
			case ARTIFACT: return theIconManager.getIconName("ArtifactIcon");
			case COMPONENT: return theIconManager.getIconName("ComponentIcon");
			case ROLE: return theIconManager.getIconName("RoleIcon");
			case DISCIPLINE: return theIconManager.getIconName("DisciplineIcon");
			case ACTIVITY: return theIconManager.getIconName("ActivityIcon");
			case TOOL: return theIconManager.getIconName("ToolIcon");
			// The PROCESS mark looks up the "LifecycleIcon" key, not one named after process.
			case PROCESS: return theIconManager.getIconName("LifecycleIcon");
			case PHASE: return theIconManager.getIconName("PhaseIcon");
			case WORKFLOW_DETAIL: return theIconManager.getIconName("WorkflowDetailIcon");
			case TOOL_MENTOR: return theIconManager.getIconName("ToolMentorIcon");
			// FOLDER has no icon.
			default: return null;
		} // switch
	} // convertElementMarkToIcon


} // FileTypeRegistry
