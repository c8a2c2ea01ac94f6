package com.bravoria.rpw.environment;

import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *
 * <code>RPWConfiguration</code> is a singleton object that brings in the
 * various configuration settings for the tool. This tool can read a
 * properties file(its own) in which it will analyze the various settings.
 *
 * The properties file that is to be read is called RPWConfiguration.properties
 */
public class RPWConfiguration extends ConfigurationFile {

    /**
     * The singleton configuration object
     */
    private static RPWConfiguration theConfiguration = null;

    /**
     * The resource table that will hold all the properties keys and values
     */
    private static Map theResourceTable = new HashMap(30);

    /**
     * Singleton constructor, will read the properties file and
     * load the table with the properties.
     */
    private RPWConfiguration() {
	// The table is static and exists from class load, so it is ready when the super constructor
	// fills it. An instance field would not yet be initialized at that point, because instance
	// initializers run after super().
	super("RPWConfiguration.properties",theResourceTable);
    }

    /**
     * Create a singleton object of run time configuration and return
     * it back for use.
     *
     * @return <tt>static RPWConfiguration</tt> configuration object
     */
    public static RPWConfiguration getHandle() {
        // The file is read only on the first call. Later edits to it are not seen by this
        // instance.
        if(theConfiguration == null) {
	    theConfiguration = new RPWConfiguration();
        }
	return theConfiguration;
    }

    /**
     * Over ride the abstract method to get a resource string
     */
    public String getResourceString(String pKey) {
	Object theObj = theResourceTable.get(pKey);

	// A missing key gives "" here, while the named getters below give null.
	if (theObj == null) {
	    return "";
	}

	return (String) theObj;
    }

    /**
     * Method that gets the <tt>HyperLinkModifier</tt>, which is used
     * in the process of hyper-linking
     *
     * @return String <tt>HyperLinkModifier</tt> value
     */
    public String getElementModifier() {
	// Returns null when the key is absent from the file.
	String tempValue = (String) theResourceTable.get("HyperLinkModifier");
	return tempValue;
    }

    /**
     * Method that gets the <tt>ChangeLabelInHyperLink</tt>, which is used
     * in the process of hyper-linking
     *
     * @return boolean value indicating whether to change presentation name
     */
    public boolean changePresentationName() {
	// Only the exact text "1" means true. "true" or " 1" give false.
	String tempValue = (String) theResourceTable.get("ChangeLabelInHyperLink");
	if (tempValue.equals("1"))
	    return true;
	else return false;
    }

    /**
     * Method that gets the <tt>ExcludeHyperLinkFiles</tt>, which contains a list of
     * the files that are to be excluded from the process of hyper-linking
     *
     * @return <code>Hashtable</code> that contains list of excluded files. 
     */
    public Hashtable getExcludedFilesFromProcessingLinks() {
	Hashtable theReturnHash = new Hashtable(30);
	// The value is a comma-separated list: "a.htm,docs/b.htm" gives two entries. StringTokenizer
	// skips empty tokens between consecutive commas, and spaces are not trimmed.
	StringTokenizer theParser = new
			  StringTokenizer((String) theResourceTable.get("ExcludeHyperLinkFiles"),
			                  ",");

	while (theParser.hasMoreTokens()) {
	    String thePath = theParser.nextToken();
	    thePath = CommonFunctions.formatPath(thePath);
	    // Only the keys matter. "yes" is a marker so callers can test membership with containsKey.
	    theReturnHash.put(thePath, "yes");
	}

	return theReturnHash;
    }

    /**
     * Method that gets the <tt>ContentLibraryEncoding</tt>, which describes
     * the encoding to be used for the content library
     *
     * @return String encoding string. 
     */
    public String getContentLibraryEncoding() {
	String theValue = (String) theResourceTable.get("ContentLibraryEncoding");
	return theValue;
    }

    /**
     * Method that gets the <tt>PublishedWebsiteEncoding</tt>, which describes
     * the encoding that is to be used for the Published Website
     *
     * @return String encoding string
     */
    public String getPublishWebsiteEncoding() {
	String theValue = (String) theResourceTable.get("PublishedWebsiteEncoding");
	return theValue;
    }

    /**
     * The following methods are designed to GET the various files names expected
     * by the process that publishes a Web site.
     *
     * @return return String for the file name in question
     */
    public String getRoleSubtreeFileName() {
	// These values come only from the properties file. Each getter returns null when its key is
	// missing.
	String theValue = (String) theResourceTable.get("RoleSubtreeFileName");
	return theValue;
    }
    public String getArtifactSubtreeFileName() {
	String theValue = (String) theResourceTable.get("ArtifactSubtreeFileName");
	return theValue;
    }
    public String getDisciplineSubtreeFileName() {
	String theValue = (String) theResourceTable.get("DisciplineSubtreeFileName");
	return theValue;
    }
    public String getToolSubtreeFileName() {
	String theValue = (String) theResourceTable.get("ToolSubtreeFileName");
	return theValue;
    }
    public String getLifecycleSubtreeFileName() {
	String theValue = (String) theResourceTable.get("LifecycleSubtreeFileName");
	return theValue;
    }
    public String getKeyWordIndexClassPath() {
	String theValue = (String) theResourceTable.get("KeyWordIndexClassPath");
	return theValue;
    }
    public String getSitemapClassPath() {
	String theValue = (String) theResourceTable.get("SitemapClassPath");
	return theValue;
    }
    public String getSearchDBClassPath() {
	String theValue = (String) theResourceTable.get("SearchDatabaseClassPath");
	return theValue;
    }
    public String getSearchDBHelperClassPath() {
	String theValue = (String) theResourceTable.get("SearchDatabaseHelperClassPath");
	return theValue;
    }
    public String getSearchDBResponseFile() {
	String theValue = (String) theResourceTable.get("SearchDatabaseResponseFile");
	return theValue;
    }
    public String getSearchAppletDirectory() {
	String theValue = (String) theResourceTable.get("SearchAppletDirectory");
	return theValue;
    }
    public String getKeyWordIndexAppletConfigurationFile() {
	String theValue = (String) theResourceTable.get("KeyWordIndexConfiguration");
	return theValue;
    }
    public String getStaticTreeFileName() {
	String theValue = (String) theResourceTable.get("StaticTreeFile");
	return theValue;
    }
    public String getTreeFileDelimiter() {
	String theValue = (String) theResourceTable.get("TreeDelimiter");
	return theValue;
    }
    public String getSiteMapExecutionFile() {
	String theValue = (String) theResourceTable.get("SitemapExecutionFile");
	return theValue;
    }
    public String getSiteMapAppletDirectory() {
	String theValue = (String) theResourceTable.get("SitemapAppletDirectory");
	return theValue;
    }
    public String getSiteMapStaticFileDir() {
	String theValue = (String) theResourceTable.get("SitemapStaticDirectory");
	return theValue;
    }

    /**
     * Used by other classes to get a configuration setting.
     *
     * @param pConfiguration Key to the configuration file
     * @return The value to that setting in the configuration file, or "" if not set
     */
    public String getConfigurationSetting(String pConfiguration) {
	// Same null-to-"" rule as getResourceString.
	String theValue = (String) theResourceTable.get(pConfiguration);

        if(theValue == null) {
            return "";
        }

	return theValue;
    }

    /**
     * Dumps all of the configuration data to the production console
     * so that its easy to see which keys have values in them.
     */
    public void dumpConfigurationToConsole() {
	// Keys come out in HashMap order, which is unrelated to their order in the file.
	Iterator theKeys = theResourceTable.keySet().iterator();

	while(theKeys.hasNext()) {
	    String theKey = (String) theKeys.next();
	    String theValue = getResourceString(theKey);
	    System.out.println("Key=>" + theKey + ", Value=>" + theValue);
	}
    }
    /**
     * Test driver for the properties file reader. Use this main method
     * to test out the contents of your properties file. It will print the
     * encodings and then dump all the file contents.
     *
     * @param pArgs Standard command line arguments
     */
    public static void main(String pArgs[]) {
	System.out.println("Starting the Test Driver for RPWConfiguration");
	System.out.println("=============================================");

	RPWConfiguration theConfiguration = RPWConfiguration.getHandle();

	System.out.println("CL Encoding:" + theConfiguration.getContentLibraryEncoding());
	System.out.println("Publish Encoding:" + theConfiguration.getPublishWebsiteEncoding());

        System.out.println("\n\nDumping the RPWConfiguration file\n\n");
        theConfiguration.dumpConfigurationToConsole();

	System.out.println("Finished the Test Driver for RPWConfiguration");
	System.out.println("=============================================");

        // Ends the JVM explicitly, even if non-daemon threads were started while loading.
        System.exit(0);

    }

}
