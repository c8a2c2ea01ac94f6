/*
 * Defines shared constants only, as public static final fields with no methods: names, keys and
 * default values kept as strings, relative path fragments, and small integer flags. Fields built
 * from File.separator or the file.separator and line.separator properties are fixed when the class
 * initializes, so they match the platform of the running JVM. Other classes in the program read
 * these fields directly, as UnixRegistry does with BUILDER_USER_STORAGE. Most defaults that look
 * numeric or boolean are strings, so reading them as numbers or flags needs parsing or a text
 * comparison.
 */
package com.bravoria.rpw.environment;

import java.io.File;

//==================================================================
/**
 * Class contains public static final variables that are
 * used throughout the application.
 */
//==================================================================

public class StringConstants
{
    public static final String VERSION_NUMBER = "2003.06.00";

    /**
     * These are relative folder names joined with File.separator at class load, so on Unix
     * BUILDER_USER_STORAGE is Rational/RUPBuilder. UnixRegistry.getBuilderApplicationDirectory
     * places it under user.home with separators on both sides, for example
     * /home/u/Rational/RUPBuilder/.
     */
    public static final String BUILDER_USER_STORAGE = "Rational" + File.separator + "RUPBuilder";
    public static final String ORGANIZER_USER_STORAGE = "Rational" + File.separator + "RUPOrganizer";
    public static final String MODELER_USER_STORAGE = "Rational" + File.separator + "RUPModeler";
    
    /**
     * Read from the running JVM, so this is \n on Unix and \r\n on Windows. Using it keeps written
     * text in the platform's own line-ending form.
     */
    public static final String LINEBREAK = System.getProperty("line.separator");

    public static final String PROCESS_MODEL_TO_CONTENT_LIBRARY_FILE = "cl_map.properties";

    public static final String ACTIVITY_FLOW_DIAGRAM_TEMP_EMF_FILE = "enhanced.emf";

    public static final String UNIQUE_FILE_LIST_ROOT_DIR_TAG = "ROOTDIR";

    /**
     * The attribute names and their true and false values are all strings. A match against
     * RPW_COMMAND_ATTRIBUTE_TRUE_VALUE is a case-sensitive text comparison with equals, not a
     * boolean test.
     */
    public static final String RPW_COMMAND_ATTRIBUTE_PRE = "pre";
    public static final String RPW_COMMAND_ATTRIBUTE_POST = "post";
    public static final String RPW_COMMAND_ATTRIBUTE_VALUE = "value";
    public static final String RPW_COMMAND_ATTRIBUTE_LINK = "link";
    public static final String RPW_COMMAND_ATTRIBUTE_TYPE = "type";
    public static final String RPW_COMMAND_ATTRIBUTE_TRUE_VALUE = "true";
    public static final String RPW_COMMAND_ATTRIBUTE_FALSE_VALUE = "false";

    public static final String RUP_DISCIPLINE = "discipline";
    public static final String RUP_WORKFLOW_DETAIL = "workflow detail";

    public static final String  errorTitle    = "ERROR";
    public static final String  warningTitle  = "WARNING";
    public static final String  infoTitle     = "INFORMATION";

    public static final String  delimiter     = "#";
    public static final String rpwUserPrefFile   = "rpwUserPref";
    public static final String builderUserPrefFile   = "builderUserPref";

    /**
     * This is the two-character string "-1", not an int, so a check against it must compare
     * strings.
     */
    public static final String  missingResourceError       = "-1";
    public static final String  useSystemDefault           = "DEFAULT";
    /**
     * tempPathDelimiter and MANIFEST_DELIMITER both use "@", while delimiter uses "#". A string
     * cannot tell the two "@" uses apart by character alone.
     */
    public static final String  tempPathDelimiter          = "@";

    public static final String  imagePath      = "images";
    public static final String  localizationPath = "localization";
    public static final String  treeTemplatePath = "treeTemplates";
    /**
     * These are preference key names. The defaults further down that look numeric or boolean are
     * also strings, for example priorityValue is "5".
     */
    public static final String  priorityKey    = "PRIORITY";
    public static final String  processExternalLinksKey   = "PROCESS_EXTERNAL_LINKS";
    public static final String  processRelativeLinksKey   = "PROCESS_RELATIVE_LINKS";
    public static final String  workFlowDiagramsKey  = "WORKFLOW_DIAGRAMS";
    public static final String  workFlowDetailDiagramsKey  = "WORKFLOW_DETAIL_DIAGRAMS";
    public static final String  roleDiagramsKey = "ROLE_DIAGRAMS";
    public static final String  treeNodeDiagramsKey = "TREE_NODE_DIAGRAMS";
    public static final String  htmlEditorKey   = "HTML_EDITOR";
    public static final String  gifEditorKey    = "GIF_EDITOR";
    public static final String  jpegEditorKey   = "JPEG_EDITOR";
    public static final String  regenSearchDBKey   = "SEARCH_DB";
    public static final String  regenKeywordKey   = "KEYWORD_INDEX";
    public static final String  regenSiteMapKey   = "SITEMAP";
    public static final String  viewingKey     = "VIEWER";
    public static final String  iterationWorkflowDiagramKey = "ITERATION_WORKFLOW_DIAGRAMS";
    public static final String  initialDisplayKey = "BUILDER_INITIAL_DIALOG";
    public static final String  errorLevelKey = "ERROR_LEVEL";

    // this is the default value for the priority level
    public static final String  priorityValue     = "5";

    /**
     * Both link-processing defaults and the three regeneration defaults below are the string
     * "true". Boolean.valueOf turns each of them into true, and any other check on them has to be
     * a text comparison.
     */
    public static final String  externalLinkValue = "true";
    public static final String  relativeLinkValue = "true";

    public static final String  regenSearchDBValue = "true";
    public static final String  regenKeywordValue = "true";
    public static final String  regenSiteMapValue = "true";


    /**
     * The builder diagram-generation defaults are all "1". They are strings, so Integer.parseInt
     * is needed to get the number 1.
     */
    public static final String  builderWorkflowGenerationValue = "1";
    public static final String  builderWorkflowDetailGenerationValue = "1";
    public static final String  builderRoleGenerationValue = "1";
    public static final String  builderTreeNodeGenerationValue = "1";
    public static final String  builderIterationWorkflowGenerationValue = "1";

    /**
     * The rpw defaults cover the same five diagram settings as the builder set above but use "2"
     * for workflow and workflow detail and "3" for role, tree node and iteration workflow. Every
     * one of the five therefore differs between the two sets.
     */
    public static final String  rpwWorkflowGenerationValue = "2";
    public static final String  rpwWorkflowDetailGenerationValue = "2";
    public static final String  rpwRoleGenerationValue = "3";
    public static final String  rpwTreeNodeGenerationValue = "3";
    public static final String  rpwIterationWorkflowGenerationValue = "3";

    public static final String  noAssocString = "<None>";

    /**
     * This value starts with the separator and has none at the end, so on Unix it is
     * /rpw/templates. Append it to a base path that lacks a trailing separator, and add a
     * separator before any file name.
     */
    public static final String  defaultTemplatePath= System.getProperty("file.separator") +
                                                     "rpw" +
                                                     System.getProperty("file.separator") +
                                                     "templates";
									 
    /**
     * This is a relative path with a trailing separator, so a file name can follow directly. On
     * Unix, logs/ + defaultInfoLogName + defaultInfoLogNameExtension gives
     * logs/informationLog.txt.
     */
    public static final String  defaultLogPath = "logs" + System.getProperty("file.separator");
    public static final String  defaultInfoLogName = "informationLog";
    public static final String  defaultInfoLogNameExtension = ".txt";

    // main page for content library
    public static final String mainPageFile = "index.htm";

    // default icons
    public static final String DEFAULT_GUIDELINE_BROWSER_ICON = "guidelin";
    /**
     * Icon names are base names without an extension. DEFAULT_TREE_ICON_EXTENSION is gif with no
     * dot, so building a file name needs an explicit ".", for example ie + "." + gif gives ie.gif.
     */
    public static final String DEFAULT_HTML_TEMPLATE_BROWSER_ICON = "ie";
    public static final String DEFAULT_WORD_TEMPLATE_BROWSER_ICON = "worddoc";
    public static final String DEFAULT_CHECKPOINT_BROWSER_ICON = "checko";
    public static final String DEFAULT_REPORT_BROWSER_ICON = "report";
	public static final String DEFAULT_TREE_ICON_EXTENSION = "gif";

    // sitemap 
    public static final String SITEMAP_REL_PATH = "\\devkit\\rupuse\\sitemap\\";
    /**
     * Both sitemap paths begin and end with a backslash, written \\ in the literal, so a file name
     * such as SITEMAP_FILE can be appended right after them.
     */
    public static final String SITEMAP_DEST_REL_PATH = "\\sitemap\\";
    public static final String SITEMAP_FILE = "sitemap.htm";
    public static final String SITEMAP_CSS_FILE = "sitemap.css";
    public static final String SITEMAP_BUTTONS_FILE = "buttons.htm";
    /**
     * Unlike DEFAULT_TREE_ICON_EXTENSION, this ending already includes the dot.
     */
    public static final String SITEMAP_IMAGE_FILE_ENDING = ".gif";
    public static final String SITEMAP_OVERVIEW_DEF_FILE = "overviewdef.txt";
    public static final String SITEMAP_WORKFLOW_DEF_FILE = "workflowdef.txt";
    public static final String SITEMAP_TOOLMENTORS_DEF_FILE = "toolmentorsdef.txt";
    public static final String SITEMAP_ARTIFACT_DEF_FILE = "artifactdef.txt";
    public static final String SITEMAP_WORKER_DEF_FILE = "workerdef.txt";

    // help files
    public static final String RPW_HELP_SET_FILE = File.separator +
                                                   "help" +
                                                   File.separator +
                                                   "RPW_Help.hs";

    /**
     * Like RPW_HELP_SET_FILE, this help-set path begins with File.separator, giving
     * /builderHelp/Help_for_RUP_Builder.hs on Unix.
     */
    public static final String BUILDER_HELP_SET_FILE = File.separator +
                                                       "builderHelp" +
                                                       File.separator +
                                                       "Help_for_RUP_Builder.hs";

    /**
     * On Unix this is /help/organizer/RUP_Organizer.hs, which sits inside the same help folder as
     * RPW_HELP_SET_FILE.
     */
    public static final String ORGANIZER_HELP_SET_FILE = File.separator +
                                                         "help" +
                                                         File.separator +
                                                         "organizer" +
                                                         File.separator +
                                                         "RUP_Organizer.hs";

    // rup applets settings
    public static final String RPW_CONFIGURATION_FILE = "RPWConfiguration.properties";

    /**
     * Each key from here to SitemapStaticDirectory has a default further down whose name is the
     * key's name minus _KEY. For example, ContentLibraryEncoding pairs with
     * RPWCONFIGURATION_CONTENT_LIBRARY_ENCODING, whose value is ASCII. The publish-website
     * encoding is the one exception: its default is named
     * RPWCONFIGURATION_PUBLISH_WEBSITE_ENCONDING. Keep each key and its default in step when
     * adding or renaming either one.
     */
    public static final String RPWCONFIGURATION_MODIFIER_SYMBOL_KEY           = "HyperLinkModifier";
    public static final String RPWCONFIGURATION_REPLACE_NAME_KEY              = "ChangeLabelInHyperLink";
    public static final String RPWCONFIGURATION_HYPERLINK_EXCLUSION_KEY       = "ExcludeHyperLinkFiles";
    public static final String RPWCONFIGURATION_CONTENT_LIBRARY_ENCODING_KEY  = "ContentLibraryEncoding";
    public static final String RPWCONFIGURATION_PUBLISH_WEBSITE_ENCODING_KEY  = "PublishedWebsiteEncoding";
    public static final String RPWCONFIGURATION_ROLE_SUBTREE_FILENAME_KEY     = "RoleSubtreeFileName";
    public static final String RPWCONFIGURATION_ARTIFACT_SUBTREE_FILENAME_KEY = "ArtifactSubtreeFileName";
    public static final String RPWCONFIGURATION_DISCIPLINE_SUBTREE_FILENAME_KEY = "DisciplineSubtreeFileName";
    public static final String RPWCONFIGURATION_TOOL_SUBTREE_FILENAME_KEY     = "ToolSubtreeFileName";
    public static final String RPWCONFIGURATION_LIFECYCLE_SUBTREE_FILENAME_KEY = "LifecycleSubtreeFileName";
    public static final String RPWCONFIGURATION_KEYWORDINDEX_APPLET_CLASS_KEY = "KeyWordIndexClassPath";
    public static final String RPWCONFIGURATION_SITEMAP_APPLET_CLASS_KEY      = "SitemapClassPath";
    public static final String RPWCONFIGURATION_SEARCH_DATABASE_CLASS_KEY     = "SearchDatabaseClassPath";
    public static final String RPWCONFIGURATION_SEARCH_DATABASE_HELPER_CLASS_KEY = "SearchDatabaseHelperClassPath";
    public static final String RPWCONFIGURATION_SEARCH_DATABASE_RESPONSE_FILE_KEY = "SearchDatabaseResponseFile";
    public static final String RPWCONFIGURATION_SEARCH_APPLET_SUBDIR_KEY      = "SearchAppletDirectory";
    public static final String RPWCONFIGURATION_KEYWORDINDEX_APPLET_CONFIGURATION_KEY = "KeyWordIndexConfiguration";
    public static final String RPWCONFIGURATION_STATIC_TREE_FILE_KEY          = "StaticTreeFile";
    public static final String RPWCONFIGURATION_TREE_FILE_DELIMITER_KEY       = "TreeDelimiter";
    public static final String RPWCONFIGURATION_SITEMAP_EXECUTION_FILE_KEY    = "SitemapExecutionFile";
    public static final String RPWCONFIGURATION_SITEMAP_APPLET_SUBDIR_KEY     = "SitemapAppletDirectory";
    public static final String RPWCONFIGURATION_SITEMAP_STATIC_FILE_DIRECTORY_KEY = "SitemapStaticDirectory";

    /**
     * The table-format and role-and-element keys from here to RoleAndElement_ElementLabel_Close
     * have no _KEY suffix and no default value in this class.
     */
    public static final String RPWCONFIGURATION_ROLE_TABLE_FORMAT             = "RoleOverviewTableFormat";
    public static final String RPWCONFIGURATION_ROLE_TABLE_BODY_FORMAT        = "RoleOverviewTableBodyFormat";
    public static final String RPWCONFIGURATION_ROLE_TABLE_MAX_NUM_ACTIVITY   = "RoleOverviewMaxActivities";

    public static final String RPWCONFIGURATION_DISCIPLINE_ACTIVITY_TABLE_FORMAT = "DisciplineActivityTableFormat";
    public static final String RPWCONFIGURATION_DISCIPLINE_ACTIVITY_TABLE_BODY_FORMAT = "DisciplineActivityTableBodyFormat";
    public static final String RPWCONFIGURATION_DISCIPLINE_ACTIVITY_BACKGROUND  = "DisciplineActivityBackground";
    public static final String RPWCONFIGURATION_DISCIPLINE_ACTIVITY_MAX_COLUMN = "DisciplineActivityColumns";

    public static final String RPWCONFIGURATION_DISCIPLINE_ARTIFACT_TABLE_FORMAT = "DisciplineArtifactTableFormat";
    public static final String RPWCONFIGURATION_DISCIPLINE_ARTIFACT_TABLE_BODY_FORMAT = "DisciplineArtifactTableBodyFormat";
    public static final String RPWCONFIGURATION_DISCIPLINE_ARTIFACT_BACKGROUND  = "DisciplineArtifactBackground";
    public static final String RPWCONFIGURATION_DISCIPLINE_ARTIFACT_MAX_COLUMN = "DisciplineArtifactColumns";

    public static final String RPWCONFIGURATION_WFD_TABLE_FORMAT              = "WFDTableFormat";
    public static final String RPWCONFIGURATION_WFD_TABLE_BODY_FORMAT         = "WFDTableBodyFormat";

    public static final String RPWCONFIGURATION_ROLE_ELEMENT_ROLELABEL_OPEN       = "RoleAndElement_RoleLabel_Open";
    public static final String RPWCONFIGURATION_ROLE_ELEMENT_ROLELABEL_CLOSE      = "RoleAndElement_RoleLabel_Close";
    public static final String RPWCONFIGURATION_ROLE_ELEMENT_ELEMENTLABEL_OPEN    = "RoleAndElement_ElementLabel_Open";
    public static final String RPWCONFIGURATION_ROLE_ELEMENT_ELEMENTLABEL_CLOSE   = "RoleAndElement_ElementLabel_Close";


    /**
     * ASCII is an alias Java accepts for the US-ASCII charset. Both encodings default to it, while
     * fileEncoding further down uses UTF8, an alias for UTF-8.
     */
    public static final String RPWCONFIGURATION_CONTENT_LIBRARY_ENCODING      = "ASCII";
    public static final String RPWCONFIGURATION_PUBLISH_WEBSITE_ENCONDING     = "ASCII";
    public static final String RPWCONFIGURATION_MODIFIER_SYMBOL               = ":";
    /**
     * This default is the string "1", so it needs parsing or a text comparison, as with the
     * generation defaults.
     */
    public static final String RPWCONFIGURATION_REPLACE_NAME                  = "1";
    /**
     * The exclusion default is a single space, not an empty string. Trimming it yields an empty
     * string, so a check for "no exclusions" has to allow for the space.
     */
    public static final String RPWCONFIGURATION_HYPERLINK_EXCLUSION           = " ";
    public static final String RPWCONFIGURATION_ROLE_SUBTREE_FILENAME         = "rpw_role_subtree.dat";
    public static final String RPWCONFIGURATION_ARTIFACT_SUBTREE_FILENAME     = "rpw_artifact_subtree.dat";
    public static final String RPWCONFIGURATION_DISCIPLINE_SUBTREE_FILENAME   = "rpw_discipline_subtree.dat";
    public static final String RPWCONFIGURATION_TOOL_SUBTREE_FILENAME         = "rpw_tool_subtree.dat";
    public static final String RPWCONFIGURATION_LIFECYCLE_SUBTREE_FILENAME    = "rpw_lifecycle_subtree.dat";
    public static final String RPWCONFIGURATION_KEYWORDINDEX_APPLET_CLASS     = "rpw.ruptools.KeyWordIndexHelper";
    public static final String RPWCONFIGURATION_SITEMAP_APPLET_CLASS          = "rpw.ruptools.SiteMapHelper";
    public static final String RPWCONFIGURATION_SEARCH_DATABASE_CLASS         = "rpw.ruptools.SearchEngine";
    public static final String RPWCONFIGURATION_SEARCH_DATABASE_HELPER_CLASS  = "rpw.ruptools.SearchEngineHelper";
    /**
     * These relative paths use forward slashes and nest inside the applet subdirectories. For
     * example, applets/search/searchresponse.txt lies inside applets/search, and
     * applets/sitemap/static lies inside applets/sitemap.
     */
    public static final String RPWCONFIGURATION_SEARCH_DATABASE_RESPONSE_FILE = "applets/search/searchresponse.txt";
    public static final String RPWCONFIGURATION_SEARCH_APPLET_SUBDIR          = "applets/search";
    public static final String RPWCONFIGURATION_KEYWORDINDEX_APPLET_CONFIGURATION = "applets/keywordindex/keywordconfig.txt";
    public static final String RPWCONFIGURATION_STATIC_TREE_FILE              = "tree.dat";
    /**
     * This is a literal asterisk. StringTokenizer takes it as is, but String.split would need it
     * quoted because * is a regex metacharacter.
     */
    public static final String RPWCONFIGURATION_TREE_FILE_DELIMITER           = "*";
    public static final String RPWCONFIGURATION_SITEMAP_EXECUTION_FILE        = "applets/sitemap/sitemap_steps.txt";
    public static final String RPWCONFIGURATION_SITEMAP_APPLET_SUBDIR         = "applets/sitemap";
    public static final String RPWCONFIGURATION_SITEMAP_STATIC_FILE_DIRECTORY = "applets/sitemap/static";

    // rup applets property keys
    public static final String RUP_APPLET_COMBINED_TREE_FILENAME     = "tree_sitemap.dat";

    public static final String RUP_APPLET_OUTPUT_DIRECTORY_LABEL     = "output_directory";
    public static final String RUP_APPLET_APPLICATION_DIRECTORY_LABEL = "application_directory";
    public static final String RUP_APPLET_INSTALLATION_DIRECTORY     = "installation_directory";
    public static final String RUP_APPLET_GENERATED_ENTRIES          = "rup_applet_generated";
    public static final String RUP_APPLET_DIRECTORY                  = "applet_directory";
    public static final String RUP_APPLET_SITEMAP_DIRECTORY          = "sitemap_applet_directory";
    public static final String RUP_APPLET_KEYWORDINDEX_DIRECTORY     = "keywordindex_applet_directory";
    public static final String RUP_APPLET_SEARCHDB_DIRECTORY         = "searchDB_applet_directory";
    public static final String RUP_APPLET_TREE_DELIMITER             = "tree_delimiter";
    public static final String RUP_APPLET_SITEMAP_COL_SPAN_PARAM     = "sitemap_number_of_columns";

    // default size of space padding for workflow diagram
    public static final int SIZE_OF_SPACE_PADDING_WIDTH = 5;
    public static final int SIZE_OF_SPACE_PADDING_HEIGHT = 5;

    public static final int INDENT_WIDTH  = 5;
    public static final int INDENT_HEIGHT = 0;

    public static final String  resourceName  = "rpw";
    /**
     * UTF8 is an alias the JDK accepts for the UTF-8 charset.
     */
    public static final String  fileEncoding  = "UTF8";

    /**
     * After the escape the value is c:\, a drive root that ends in a backslash.
     */
    public static final String  defaultFilePath = "c:\\";
    public static final int     buttonHeight  = 25,
                                buttonWidth   = 75;

    // flags for calculating the inclusion order of UP Elements
    public static final int     EXISTING  = 1;
    /**
     * EXISTING, GENERATED and TABLE hold the distinct values 1, 2 and 3. A new flag in this group
     * needs a value not already used here.
     */
    public static final int     GENERATED = 2;
    public static final int     TABLE = 3;

    // RUP Installer working directory
    public static final String INSTALLER_WORKING_DIRECTORY = "RUPInstallerTemp";
    // subdirectory of the working directory
    public static final String TEMP_BUILDER_DIRECTORY = "builder";
    // temporary content library directory
    public static final String TEMP_LIBRARY_DIRECTORY = "TempContentLibrary";


    public static final String SERIALIZED_OBJECT_TAG = "object";
    public static final String SERIALIZED_LAYOUT_TAG = "layout";
    public static final String CONFIGURATION_UNIT_TAG = "cfu_unit";
    public static final String DESCRIPTION_FILE = "description_file";
    public static final String PANEL_OBJECT_TAG = "panel_object";
    public static final String PLUGIN_TREE_MODEL_TAG = "plug_in_tree_model";
    public static final String MANIFEST_DELIMITER = "@";


    // configuration unit manifest name
    public static final String CONFIGURATION_UNIT_REPOSITORY_NAME = "ConfigurationUnitManifest.mft";

    // constant for chunk size for importing/exporting cu
    public static final int CHUNK_SIZE = 65536;

    /**
     * The dialog flags run from 1 to 15 with no gaps or repeats. Give any new flag 16 or above so
     * that no two flags compare equal.
     */
    public static final int OK_FLAG = 1;
    public static final int CANCEL_FLAG = 2;
    public static final int APPLY_FLAG = 3;
    public static final int CLOSE_FLAG = 4;
    public static final int CLEAR_FLAG = 5;
    public static final int SAVE_FLAG = 6;
    public static final int CLEAR_LOG_FLAG = 7;
    public static final int VIEW_LOG_FLAG = 8;
    public static final int CANCEL_PUBLISHING_FLAG = 9;
    public static final int CLEAR_ASSOCIATION = 10;
    public static final int START_FLAG = 11;
    public static final int HTML_EDITOR_FLAG = 12;
    public static final int GIF_EDITOR_FLAG = 13;
    public static final int JPEG_EDITOR_FLAG = 14;
    public static final int VIEWER_FLAG = 15;

     // default file types
    public static final String CHECKLIST_FILETYPE = "checklist";
    public static final String TEMPLATE_FILETYPE = "template";
    public static final String OVERVIEW_FILETYPE = "overview";

    // plug-in file names
    public static final String DEFAULT_REPO_FILENAME = "info.repository";
    public static final String DEFAULT_PLUGIN_DESC_FILENAME = "info_plugin.repository";

    public static final String VERSION_COMPATABILITY_NUMBER = "1.0";

    /**
     * These are boxed objects, unlike the int flags above. Each new Integer call creates a
     * separate instance, so compare them with equals rather than ==.
     */
    public static final Integer SAVE_LAYOUT_MESSAGE = new Integer(1);
    public static final Integer CHECK_FILES_MESSAGE = new Integer(2);
}
