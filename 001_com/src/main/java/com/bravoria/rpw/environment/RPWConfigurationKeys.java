package com.bravoria.rpw.environment;

import java.util.ListResourceBundle;

/**
 *
 * Keys for the configuration settings for RPW.
 * These keys are used in classes that are thought of as "Heavy weight"
 * configuration settings.
 */
public class RPWConfigurationKeys extends ListResourceBundle {

    /**
     * Method that returns the keys and their respective values for the
     * setup
     *
     * @return Object[][] The contents of the configuration file
     */
    public Object[][] getContents() {
	// Returns the static array itself, not a copy. ListResourceBundle expects each row to be a
	// two-element {String key, value} pair. The key names are the same strings RPWConfiguration
	// looks up, such as "HyperLinkModifier" or "TreeDelimiter", so renaming a key on one side
	// alone breaks the match. "ChangeLabelInHyperLink" holds "1" because that is the only text
	// read as true.
	return contents;
    }

    /**
     * The actual file constructed as a Object Array of Object Array of Strings.
     * It has the key to the configuration and then the actual setting.
     */
    static final Object[][] contents = {

    // Key for use to determine which modifier to use with hyper-linking
    {"HyperLinkModifier", ":"},

    // Key to determine if a hyper-link presentation name should be changed
    {"ChangeLabelInHyperLink", "1"},

    // Files to excluded from the process of hyper-linking
    {"ExcludeHyperLinkFiles", " "},

    // Encoding to use with the content library
    {"ContentLibraryEncoding", "ASCII"},

    // Encoding to use with the published website
    {"PublishedWebsiteEncoding", "ASCII"},

    // File name for the tool subtree
    {"ToolSubtreeFileName", "rpw_tool_subtree.dat"},

    // File name for the artifact subtree
    {"ArtifactSubtreeFileName", "rpw_artifact_subtree.dat"},

    // File name for the discipline subtree
    {"DisciplineSubtreeFileName", "rpw_discipline_subtree.dat"},

    // File name for the role subtree
    {"RoleSubtreeFileName", "rpw_role_subtree.dat"},

    // File name for the lifecycle subtree
    {"LifecycleSubtreeFileName", "rpw_lifecycle_subtree.dat"},

    // The java class path of the Sitemap helper
    {"SitemapClassPath", "rpw.ruptools.SiteMapHelper"},

    // The java class path of the KeyWordIndex helper
    {"KeyWordIndexClassPath", "rpw.ruptools.KeyWordIndexHelper"},

    // The path to the keyword index configuration file
    {"KeyWordIndexConfiguration", "applets/keywordindex/keywordconfig.txt"},

    // The java class path for the search database engine
    {"SearchDatabaseClassPath", "rpw.ruptools.SearchEngine"},

    // The java class path for the search database helper
    {"SearchDatabaseHelperClassPath", "rpw.ruptools.SearchEngineHelper"},

    // The file that holds the response to the search database
    {"SearchDatabaseResponseFile", "applets/search/searchresponse.txt"},

    // The directory in site where the search applet is located
    {"SearchAppletDirectory", "applets/search"},

    // The name of the tree file when saving the tree
    {"StaticTreeFile", "tree.dat"},

    // The delimiter used in the tree file
    {"TreeDelimiter", "*"},

    // The directory that holds the sitemap applet
    {"SitemapAppletDirectory", "applets/sitemap"},
    
    // The file that holds the execution steps for sitemap
    {"SitemapExecutionFile","applets/sitemap/sitemap_steps.txt"},

    // The directory that holds the static sitemap files
    {"SitemapStaticDirectory", "applets/sitemap/static"}
    };
}
