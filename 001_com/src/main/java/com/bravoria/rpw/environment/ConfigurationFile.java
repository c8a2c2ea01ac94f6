package com.bravoria.rpw.environment;

import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * <code>ConfigurationFile</code> is the base class that reads Java Properties
 * oriented text files and stores the acquired properties in an internal storage
 * structures of sub classes.
 */
public abstract class ConfigurationFile {
    // Constants

    /** Separator value used in the property file between key and property value */
    public static final String KEY_VALUE_SEPARATOR = "=";

    /** The string that is used to indicate comments in property file */
    public static final String COMMENT_VALUE = "#";

    // Storage size for lists

    private static final int STORAGE_SIZE = 300;

    /**
     * Constructor for use by subclasses. Sub class must call
     * <code>initializePropertiesFile</code> in order to bring properties
     * from a configuration file into private resourceTable
     */
    public ConfigurationFile() {
	super();
    }

    /**
     * Constructor for properties file that will read and populate the a table.
     * It will unmarshall the properties file, and initialize the 
     * internal resource bundle store. If the properties file could 
     * not be located, the table is left unchanged.
     * 
     * @param pFileName name of the properties file
     * @param pResourceTable Map with the key, value pairs
     */
    public ConfigurationFile(String pFileName, Map pResourceTable) {
	// This reads the file before the subclass constructor body runs. A null key list means only
	// the table is filled.
	initializePropertiesFile(pFileName,pResourceTable, null);
    }

    /**
     * Constructor for properties file that will read and populate two data 
     * structures; a table and a list. The table will be initialized with the 
     * key, value pairs from the property file. The list will receive the keys
     * only. It will unmarshall the properties file, and initialize the 
     * internal resource bundle store. If the properties file could 
     * not be located, the table and list are left unchanged.
     *
     * @param pFileName name of the properties file
     * @param pResourceTable Map with the key, value pairs
     * @param pKeyList List with the key of properties from the file   
     */
    public ConfigurationFile(String pFileName, Map pResourceTable, 
	                        List pKeyList) {
	// Each key read is appended to pKeyList as well as stored in the table.
	initializePropertiesFile(pFileName, pResourceTable, pKeyList);
    }

    /**
     * Reads the property file, located in the install directory, and
     * fills <code>pResourceTable</code> and <code>pKeyList</code>
     * 
     * @param pFileName the properties file name relative to the install directory.
     * @param pResourceTable an instance of the storage structure for properties
     * @param pKeyList an instance of the key list if one is needed
     */
    protected void initializePropertiesFile(String pFileName, Map pResourceTable,
	                                 List pKeyList)
    {
	try {
	    String theConfigFile = "";

	    // Add the installation directory before the file name
	    try {
		// With no application context set, getInstallDirectory throws, and the bare file name is
		// used relative to the working directory.
		RegistryService theService = RegistryService.getInstance();
		// Example on Windows: install directory "C:\RPW" and "RPWConfiguration.properties" give
		// "C:\RPW\RPWConfiguration.properties". String.valueOf turns a null directory into the
		// text "null".
		theConfigFile = new StringBuffer(String.valueOf(theService.getInstallDirectory()))
		                  .append(File.separator)
		                  .append(pFileName).toString();
	    } catch (EnvironmentException ee) {
		// Fall back to the plain file name
		theConfigFile = pFileName;
		// The alert is shown, but loading still goes on with the fallback path.
		RPWAlertDlg.showErrorMessage(Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_3"),
		                             Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_4"));
	    }

	    theConfigFile = CommonFunctions.formatPath(theConfigFile);
	    readFile(theConfigFile, pResourceTable, pKeyList);

	} catch(MissingResourceException e) {
	    // Do nothing at this point
    }

    }

    /**
     * Given a key returns a string that can be used by the outside
     * method.
     * 
     * @param pKey The string key in the internal table
     * @return <code>String</code> the value of the key
     */  
    public abstract String getResourceString(String pKey);

    /**
     * Read the property file 
     * Given the name of the file, it will load it and brings the
     * properties into the memory data structures of this instance
     * A properties file is a text file where properties are commented by
     * "#" as the first character, and each property is represented as
     * a key, value pair. The key is separated from value by "=" sign.
     * 
     * @param propFile the properties file name including the full path
     * @param pResourceTable A table to hold the key value pairs
     * @param pKeyList A list of all keys in the property list.
     */
    protected static void readFile(String propFile, Map pResourceTable, List pKeyList) {
	File theInputFile = new File(propFile);
	// A missing file is not an error. The table and list keep whatever they already held.
	if (!theInputFile.exists()) {
	    return;
	}

	try {
	    FileInputStream fis = new FileInputStream(propFile);
	    // The file is always decoded as UTF-8, whatever the platform default encoding is.
	    InputStreamReader isr = new InputStreamReader(fis, "UTF8");
	    BufferedReader bis = new BufferedReader(isr);

	    String line;

	    while ((line = bis.readLine()) != null) {
		int pos;

		// A comment must have '#' as its very first character. "  #x=1" becomes a property with
		// key "  #x". Empty lines and lines without '=' are ignored.
		if ((!line.startsWith(ConfigurationFile.COMMENT_VALUE)) &&
		    (line.length() != 0)) {
		    // The split is at the first '=': "a=b=c" gives key "a" and value "b=c". Nothing is
		    // trimmed, so "k = v" gives key "k " and value " v".
		    pos = line.indexOf(ConfigurationFile.KEY_VALUE_SEPARATOR);
		    if (pos != -1) {
			String key = line.substring(0, pos);
			String value = line.substring(pos + 1);
    
			// A repeated key overwrites the earlier value in the table but is appended to the key
			// list again.
			pResourceTable.put(key, value);
			if (pKeyList != null) {
			    pKeyList.add(key);
			}
		    }
		}
	    }
		
	    fis.close();
	    isr.close();
	    bis.close();
	}  catch (IOException ioe) {
	    // I/O failures are reported to the user rather than thrown. Entries read before the
	    // failure stay in the table.
	    RPWAlertDlg.showErrorMessage(Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_7"),
                                     Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_8") + propFile + "=>" + ioe.getMessage());
	}
    }    
}
