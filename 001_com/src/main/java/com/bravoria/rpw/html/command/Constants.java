/*
 * Holds string constants shared by the HTML command classes. These are command names that command
 * classes pass to their constructors and to addCommandString, attribute names and values, file,
 * icon and directory names, stylesheet class names, and format parameter names for workflow
 * tables, plus the platform line separator. Every field is static, so each class reads the same
 * value without an instance, and every field except DEFAULT_RPW_CONTENT_DIR is final.
 */
package com.bravoria.rpw.html.command;

/**
 * Constants Class
 * Responsible for house keeps global static constants that 
 * will be used across all RPW Class.
 */
public class Constants
{
	// Image directory that holds the image files
	public static final String	DEFAULT_IMAGES_SUBDIRECTORY		= "images";

    // members of table filed with default icons if missing
    public static final String DEFAULT_WORKER_ICON             =  "worker.gif";
	/**
	 * Default icon names are bare file names with no directory. The extensions differ, with the
	 * unknown-element icon a .jpg and the others .gif, so code that builds a path must use the
	 * constant rather than assume an extension.
	 */
	public static final String DEFAULT_ACTIVITY_ICON		   =  "activity.gif";
	public static final String DEFAULT_ARTIFACT_ICON           =  "artifact.gif";
	public static final String DEFAULT_UNKNOWN_ICON			   =  "default.jpg";
	/**
	 * The page and the image used in place of a file that does not exist are both file names only.
	 */
	public static final String FILE_DOES_NOT_EXIST_NAME        =  "noinc.htm";
	public static final String FILE_DOES_NOT_EXIST_GIF		   =  "no_rup.gif";
	public static final String DEFAULT_DOWN_ARROW_ICON		   =  "down_arrow.gif";
	public static final String DEFAULT_UP_ARROW_ICON		   =  "up_arrow.gif";
	

	/**
	 * These are the temporary subdirectory name and the extensions for generated graphics and area
	 * maps. The extension values carry no leading dot.
	 */
	public static final String DEFAULT_TEMP_SUBDIRECTORY 	   = "temp";
	public static final String DEFAULT_GENERATED_GRAPHICS_EXTENSION = "jpg";
	public static final String DEFAULT_AREA_MAP_EXTENSION 	   = "area_map";

    // default directory that contains all the applet jar files.
    public static final String APPLET_SUBDIRECTORY     		   = "applet";
	/**
	 * The glossary transform directory is a bare name, like the other directory constants.
	 */
	public static final String GLOSSARY_FILE_TEMP_DIR   	   = "glossaryXForms";

    // default directory for published rpw directory
	public static final String PUBLISHED_RPW_DIR        	   = "rpw_gen";
	/**
	 * This field is not final, so it can be reassigned at run time. It starts as "rpw_gen", taken
	 * from PUBLISHED_RPW_DIR, and any class reading it gets the value current at that moment.
	 * Because it is not a compile-time constant, its value is not inlined into other classes.
	 */
	public static String DEFAULT_RPW_CONTENT_DIR               = PUBLISHED_RPW_DIR;

    // Document section.
	public static final String STYLESHEET_CLASS_WFD  		       	= "wfd_table";
	/**
	 * These are values for an HTML class attribute on generated tables, so each must match a
	 * selector in the page's stylesheet for the styling to apply.
	 */
	public static final String STYLESHEET_CLASS_ROLE				= "role_table";	
	public static final String STYLESHEET_CLASS_ARTIFACT_OVERVIEW	= "dis_artifact_table";
	public static final String STYLESHEET_CLASS_ACTIVITY_OVERVIEW	= "dis_activity_table";

	/**
	 * A temporary file name with the .emf extension, used for activity flow diagrams.
	 */
	public static final String ACTIVITY_FLOW_DIAGRAM_TEMP_EMF_FILE = "enhanced.emf";

	/**
	 * From here on most constants are command names. The string value, not the constant name, is
	 * what a command class registers, so changing a value changes the command string of every
	 * class that uses the constant.
	 */
	public static final String RPW_INCLUDE                   =  "Include" ;
	public static    final String RPW_WARNING      =  "Warning";

	// Responsible Worker section of discipline including both disciplines and role pages.
	public static final String RPW_WORKER_RESPONSIBILITY          =  "OverviewWorker" ;
	public static final String RPW_ROLE_RESPONSIBILITY            =  "OverviewRole" ;

	// Activity overview page
	public static final String RPW_ACTIVITY_OVERVIEW         =  "OverviewActivity" ;
    public static final String RPW_ARTIFACT_SET_LIST		 =  "ArtifactSetList";

	// Artifact overview page
	public static final String RPW_ARTIFACT_OVERVIEW          =  "OverviewArtifact" ;

	//	Workflow overview page
	public static final String RPW_WORKFLOW_CONCEPTS          =  "WorkflowConceptsPage" ;
	public static final String RPW_WORKFLOW_GUIDELINES        =  "WorkflowGuidelinesPage" ;
	public static final String RPW_WORKFLOW_ARTIFACTS         =  "WorkflowArtifactsPage" ;
	/**
	 * DisciplineActivityDiagramCommand adds RPW_WORKFLOW_ACTIVITIES next to
	 * RPW_DISCIPLINE_ACTIVITIES, and DisciplineArtifactDiagramCommand does the same with the
	 * artifact pair, so each of those command objects holds both a workflow and a discipline name.
	 */
	public static final String RPW_WORKFLOW_ACTIVITIES        =  "WorkflowActivitiesPage" ;
	public static final String RPW_WORKFLOW_OVERVIEW          =  "OverviewWorkflow" ;

	
	// Discipline overview page
	public static final String RPW_DISCIPLINE_CONCEPTS          =  "DisciplineConceptsPage" ;
	/**
	 * The discipline page names mirror the workflow page names above with a different prefix.
	 * RPW_DISCIPLINE_ACTIVITIES and RPW_DISCIPLINE_ARTIFACTS are the first names passed to the two
	 * discipline diagram command constructors.
	 */
	public static final String RPW_DISCIPLINE_GUIDELINES        =  "DisciplineGuidelinesPage" ;
	public static final String RPW_DISCIPLINE_ARTIFACTS         =  "DisciplineArtifactsPage" ;
	public static final String RPW_DISCIPLINE_ACTIVITIES        =  "DisciplineActivitiesPage" ;
	public static final String RPW_DISCIPLINE_OVERVIEW          =  "OverviewDiscipline" ;

	
	// overview page of workflow details
    public static final String RPW_WORKFLOW_DETAIL_OVERVIEW     =  "WorkflowDetailsList" ;
	public static final String RPW_WORKFLOWDETAILS_TABLE        =  "WorkflowDetailsDiagram" ;
	public static final String RPW_INSERT_PHASE_INTO_WFD        =  "InsertAssociatePhasesInWFD" ;
	public static final String RPW_ITERATIONWORKFLOW_DIAGRAM    =  "IterationWorkflowDiagram" ;

	// phase overview page and life cycle overview page
	public static final String RPW_PHASE_OVERVIEW               =  "PhaseOverview" ;
	public static final String RPW_LIFECYCLE_OVERVIEW           =  "LifeCycleOverview" ;
	public static final String RPW_INSERT_LIFECYCLE             =  "InsertParentLifeCycle" ;

	// toolmentor overview page
	public static final String RPW_TOOLMENTOR_OVERVIEW                = "ToolmentorOverview" ;
	public static final String RPW_TOOLMENTOR_INSERT_ACTIVITY_LIST    = "ToolmentorInsertActivityList" ;

	// commands for treebrowser
	public static final String RPW_PRESENTATION_NAME                  = "PresentationName";
	public static final String RPW_TREEBROWSER_PRESENTATION_NAME      = "TreeBrowserName";
	public static final String RPW_TREENODE                           = "TreeNode";

	// RPW command set for dealing with diagrams and area maps
	public static final String RPW_IMAGE_WIDTH                       ="ImageWidth";
	public static final String RPW_IMAGE_HEIGHT                      ="ImageHeight";
	public static final String RPW_AREA_MAP                          ="AreaMap";


	// RPW command set for inserting artifact information.
	public static final String RPW_INSERT_ARTIFACT_IMAGE             = "InsertArtifactImage";
	/**
	 * Artifact commands, like the activity ones below, come in a worker variant and a role variant
	 * whose values differ only in their last word.
	 */
	public static final String RPW_INSERT_ARTIFACT_RESP_WORKER       = "InsertArtifactResponsibleWorker";
	public static final String RPW_INSERT_ARTIFACT_RESP_ROLE		 = "InsertArtifactResponsibleRole";
	public static final String RPW_INSERT_ARTIFACT_REPORT  			 = "InsertArtifactReport";
	public static final String RPW_INSERT_ARTIFACT_INFORMATION       = "InsertArtifactMoreInfo";
	public static final String RPW_INSERT_ARTIFACT_INPUT_ACTIVITY    = "InsertArtifactInputActivity";
	public static final String RPW_INSERT_ARTIFACT_OUTPUT_ACTIVITY   = "InsertArtifactOutputActivity";
	public static final String RPW_INSERT_ARTIFACT_TEMPLATE          = "InsertArtifactTemplate";

	// RPW command set for inserting activity information.
	public static final String RPW_INSERT_ACTIVITY_RESP_WORKER       	= "InsertActivityResponsibleWorker";
	public static final String RPW_INSERT_ACTIVITY_RESP_ROLE        	= "InsertActivityResponsibleRole";
	public static final String RPW_INSERT_ACTIVITY_INPUT_ARTIFACTS  	= "InsertActivityInputArtifacts";
	public static final String RPW_INSERT_ACTIVITY_RESULTING_ARTIFACTS  = "InsertActivityResultingArtifacts";
	public static final String RPW_INSERT_ACTIVITY_TOOLMENTOR		    = "InsertActivityToolmentor";
	public static final String RPW_INSERT_ACTIVITY_GUIDELINE		    = "InsertActivityGuideline";
	public static final String RPW_INSERT_ACTIVITY_CONCEPT 			    = "InsertActivityConcept";
	public static final String RPW_INSERT_ACTIVITY_WFD  			    = "InsertActivityWFD";

	/**
	 * The value is "InsertActivityChecklist" although the constant name says checkpoint.
	 * InsertActivityCheckpointCommand passes this constant, so the command string it uses is the
	 * checklist one.
	 */
	public static final String RPW_INSERT_ACTIVITY_CHECKPOINT		    = "InsertActivityChecklist";
	public static final String RPW_INSERT_ACTIVITY_MOREINFO			    = "InsertActivityMoreInfo";
	
	// command set to deal with relationship properties and folders
	public static final String RPW_INSERT_RELATIVE_HYPERLINK             =  "InsertRelativeHyperlink";
	public static final String RPW_INSERT_RELATIVE_PATH             	 =  "InsertRelativePath";
	public static final String RPW_INSERT_TEMPLATE_FILENAME				 =  "InsertTemplateFileName";
	
	
	// command set for tooltag and customizing PublishedPackageSet
	public static final String RPW_PLACE_HOLDER 						 =  "PlaceHolder";
	public static final String RPW_VARIANT_CONTENT						 =  "VariantContent";	
	public static final String RPW_META_DATA                             =  "MetaData";


	// command set for publishing configurations.
	public static final String RPW_INSERT_PRESENTATION_NAME             =	"InsertPresentationName";
	public static final String RPW_INSERT_CONFIG_DESCRIPTION            =	"InsertConfigurationDescription";
	public static final String RPW_INSERT_CONFIG_REASON                 =	"InsertConfigurationReason";
	public static final String RPW_INSERT_PUBLISHED_ELEMENTS	        =   "InsertPublishedElements";


	// command set for inserting information on Inheritance page.
	public static final String RPW_INSERT_CONCEPT                        ="InsertConcepts";
	public static final String RPW_INSERT_GUIDELINE						 ="InsertGuidelines";
	public static final String RPW_INSERT_REPORT						 ="InsertReports";
	public static final String RPW_INSERT_CHECKPOINT					 ="InsertCheckpoints";
	public static final String RPW_INSERT_MORE_INFO                      ="InsertMoreInformation";	
	public static final String RPW_INSERT_TEMPLATE    				     ="InsertTemplate";	

	public static final String RPW_INSERT_AGGREGATE					     ="InsertAggregationRelationship";
	public static final String RPW_INSERT_EXTENSION						 ="InsertExtensionRelationship";
	public static final String RPW_INSERT_RELATIONSHIP_INFO              ="InsertRelationshipInformation";
	public static final String RPW_INSERT_DIAGRAM                        ="InsertDiagram";


	// command set for generating table for WFD child;
	public static final String RPW_INSERT_CHILDNODE_WFD_LIST             ="InsertChildWFDList";
	public static final String RPW_INSERT_CHILDNODES                     ="InsertChildNodes";


	// PublishedPackageSet Constant
	public static final String UNIQUE_FILE_LIST_ROOT_DIR_TAG             ="ROOTDIR";


	// Command attributes common to most commands.
	public static final String 	RPW_COMMAND_ATTRIBUTE_PRE   				= "pre";
	/**
	 * These are attribute names shared by most commands, plus the literal strings "true" and
	 * "false" for boolean attribute values.
	 */
	public static final String  RPW_COMMAND_ATTRIBUTE_POST        		    = "post";
	public static final String RPW_COMMAND_ATTRIBUTE_VALUE                  =  "value";
	public static final String RPW_COMMAND_ATTRIBUTE_LINK                   = "link";
	public static final String RPW_COMMAND_ATTRIBUTE_TYPE                 =  "type";
	public static final String RPW_COMMAND_ATTRIBUTE_TRUE_VALUE             = "true";
	public static final String RPW_COMMAND_ATTRIBUTE_FALSE_VALUE            = "false";

	// Define some global constants to avoid hardcoding.
 	public static final String lineBreak = System.getProperty("line.separator");
    /**
     * lineBreak above is read once, when the class initialises, so it is "\n" on Unix-like systems
     * and "\r\n" on Windows. Every tag written with it, such as the table tags in
     * BaseTableCommand, ends with that sequence. TAB is a one-character string built from the tab
     * char.
     */
    public static final String TAB = String.valueOf('\t');

    // Format parameters for ALL workflow table generation commands.
 	public static final String ARTIFACT_LABEL_FORMAT_OPEN           = "WFDArtifactLabelOpen";
 	/**
 	 * These name format parameters for workflow table generation: open and close label pairs for
 	 * artifacts, activities and roles, padding, spacer and divider formats, a background for each
 	 * of the three element kinds, and three limits.
 	 */
 	public static final String ARTIFACT_LABEL_FORMAT_CLOSE          = "WFDArtifactLabelClose";
 	public static final String ACTIVITY_PADDING_FORMAT				= "WFDActivityPadding";
 	public static final String ACTIVITY_LABEL_FORMAT_OPEN			= "WFDActivityLabelOpen";
 	public static final String ACTIVITY_LABEL_FORMAT_CLOSE		   	= "WFDActivityLabelClose";
 	public static final String ROLE_LABEL_FORMAT_OPEN        		 = "WFDRoleLabelOpen";
 	public static final String ROLE_LABEL_FORMAT_CLOSE        		 = "WFDRoleLabelClose";
 	public static final String SPACER_FORMAT 				 		 = "WFDSpacer";
 	public static final String DIVIDER_FORMAT          				 = "WFDDivider";
 	public static final String ARTIFACT_BACKGROUND                   = "WFDArtifactBG";
 	public static final String ACTIVITY_BACKGROUND                   = "WFDActivityBG";
 	public static final String ROLE_BACKGROUND                       = "WFDRoleBG";
 	public static final String MAX_ARTIFACT_PER_ROW                  = "WFDMaxNumArtifactPerRow";
 	/**
 	 * MAX_NUMBER_CHAR_BEFORE_BR is the only value in this group without the WFD prefix.
 	 */
 	public static final String MAX_NUMBER_CHAR_BEFORE_BR			 = "NumCharBeforeBR";
 	public static final String MAX_NUMBER_ACTIVITIES_PER_ROW		 = "WFDMaxNumActivities";

}
