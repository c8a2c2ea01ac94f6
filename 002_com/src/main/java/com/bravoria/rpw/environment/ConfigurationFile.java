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
 * <EM>ConfigurationFile</EM> is responsible for storing/retrieving
 * information. The key is the name of what that the value represents.
 * 
 * A key and value pair are separated by the "=" sign. No "=" signs are
 * allowed in a key.
 * e.g.    ENVIRONMENT_0=This is an error.
 *
 *
 */

public abstract class ConfigurationFile {

    public static final String KEY_VALUE_SEPARATOR = "=";

    public static final String COMMENT_VALUE = "#";

	static final private int STORAGE_SIZE = 300;

    /**
     * Creates a new configuration file
     */
    public ConfigurationFile() {
    }

    /**
     * Creates a new configuration file
     */
    public ConfigurationFile(String pFileName, Map pResourceTable) {
        initializePropertiesFile(pFileName, pResourceTable, null);
    }

    /**
     * Creates a new configuration file
     */
    public ConfigurationFile(String pFileName, Map pResourceTable, List pKeyList) {
        initializePropertiesFile(pFileName, pResourceTable, pKeyList);
    }

    /**
     * Initializes the properties file
     * @param String name of the file to be loaded
     * @param Map the map that pairs <key, value>
     * @param List a list of keys can be passed in. Set to null if not used.
     */
    protected void initializePropertiesFile(String pFileName, Map pResourceTable, List pKeyList) {
        // A MissingResourceException raised anywhere below is swallowed, leaving the table with
        // whatever had been read so far.
        try {
            String theConfigFile = "";
            try {
                PlatformSpecificDispenser theDispenser = new PlatformSpecificDispenser();
                // The file is resolved under the install directory, e.g. "C:\app" + File.separator
                // + "x.properties".
                theConfigFile = new StringBuffer(String.valueOf(theDispenser.getInstallDirectory()))
                                        .append(File.separator).append(pFileName).toString();
            } catch(EnvironmentException ee) {
                // After the alert, the bare file name is used, so it resolves against the working
                // directory.
                theConfigFile = pFileName;
                RPWAlertDlg.showErrorMessage(Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_3"),
                                       Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_4"));
            }
            theConfigFile = CommonFunctions.formatPath(theConfigFile);
            readFile(theConfigFile, pResourceTable, pKeyList);
        } catch (MissingResourceException e) {
        }
    }

    /**
     * Handles the reading of the file.
     * NOTE: There can now be "=" in the value only.
     */
    protected static void readFile(String propFile, Map pResourceTable, List pKeyList) {
        // A missing file returns silently and leaves the table unchanged.
        File theInputFile = new File(propFile);
        // return if the file does not exist
        if (!theInputFile.exists())
            return;
        try {
			String line;
			FileInputStream fis = new FileInputStream(propFile);
            // Always decoded as UTF-8, whatever the platform charset.
            InputStreamReader isr = new InputStreamReader(fis, "UTF8");
			BufferedReader bis = new BufferedReader(isr);
			while ((line = bis.readLine()) != null) {
				// Skip lines beginning with the comment character, or
				// zero length lines.
				if (line.startsWith(COMMENT_VALUE) || line.length() == 0) {
					// Only a "#" in the first column marks a comment; a line with leading spaces
					// before "#" is parsed as data.
					continue;
				}
				// Get Key/Value
				int pos = line.indexOf(KEY_VALUE_SEPARATOR);
				if (pos == -1) {
					continue;
				}
				// The key keeps any surrounding spaces, and everything after the first "=" belongs
				// to the value.
				String key = line.substring(0,pos);
				String value = line.substring(pos + 1);
                pResourceTable.put(key, value);
                // A duplicate key overwrites its value in the map but is added to the list again,
                // so the list can hold the same key twice.
                if (pKeyList != null) {
                    pKeyList.add(key);
                }
            }
            fis.close();
            isr.close();
            bis.close();
        } catch (IOException ioe) {
            RPWAlertDlg.showErrorMessage(Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_7"),
                                   new StringBuffer(String.valueOf(Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_8")))
                                      .append(propFile).append("=>").append(ioe.getMessage()).toString());
        }
    }


    /**
     * Gets a string for the given key
     * @param String The key used to retrieve the string.
     */
    public abstract String getResourceString(String key);

	
}
