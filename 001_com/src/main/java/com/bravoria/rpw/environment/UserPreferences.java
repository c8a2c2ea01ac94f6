package com.bravoria.rpw.environment;

import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * The UserPreferences class collects together all the preferences that are configured currently or by default
 * in the RPW tool, so they can be used from several different Publish operations, and can be saved
 * between executions of the tool.
 */
public class UserPreferences {

    // thePreference stores the static instance of the preferences class.
    private static UserPreferences thePreference = new UserPreferences();


    private HashMap preferences = new HashMap();
    private String preferenceFileName = "preference.properties";
	
    private String publishFolder;
	private String theChosenViews = "";
    private String entrySeparator = ";";


    /**
     * A simple method that returns a static instance of the UserPreferences class.
     */
    public static UserPreferences getInstance() {
        // The instance is created eagerly, so the preference file is read once, when the class is
        // first loaded.
        return thePreference;
    }

    /**
     * The main constructor, which populates itself with data from the preference.properties file, if
     * it exists.
     */
    private UserPreferences() {
        load();

    }

    private void load() {
        String applicationDirectory = "";

        try {
            RegistryService theService = RegistryService.getInstance();
            applicationDirectory = theService.getApplicationDirectory();
        } catch (EnvironmentException e) {}

        // The file name is appended directly to the directory string with no separator in between.
        // If the directory lookup failed, the name alone resolves against the working directory.
        File theFile = new File(applicationDirectory + preferenceFileName);

        String theString;
        try {
            FileInputStream theReader = new FileInputStream(theFile.getAbsolutePath());
            int available = theReader.available();

            byte[] theByteArray = new byte[available];
            theReader.read(theByteArray);

            // This decodes with the platform default charset.
            theString = new String(theByteArray);

        } catch (FileNotFoundException fnfe) {
            // If the file is missing or unreadable, the map stays empty and every getter returns
            // its own default.
            return;
        } catch (IOException ioe) {
            return;
        }

        // Each character of the line separator counts as a delimiter, so "\r\n" endings split
        // cleanly and blank lines are skipped.
        StringTokenizer st = new StringTokenizer(theString, System.getProperty("line.separator"), false);

        while (st.hasMoreTokens()) {
            String theLine = st.nextToken();
            String key, value;

            // Only the first '=' splits the line, so a value may itself contain '='. Lines without
            // '=' are ignored.
            int index = theLine.indexOf("=");
            if (index == -1)
                continue;

            // Keys are upper-cased on load but not when put. A key set in lower case is therefore
            // found only in upper case after a save and reload.
            key = theLine.substring(0, index).toUpperCase();
            value = theLine.substring(index + 1, theLine.length());

            // '@' in stored values stands for the file separator
            if (value.indexOf("@") != -1) {
                // This reverses the mapping done in commit. A value that genuinely contains '@'
                // comes back with a separator in its place.
                value = value.replace("@", File.separator);
            }

            // If a key appears more than once, the last line wins.
            preferences.put(key, value);
        }
    }

    /**
     * Writes all preferences to the preference.properties file, replacing file separators
     * in the values with '@'.
     */
    public void commit() {
        String applicationDirectory = "";

        try {
            RegistryService theService = RegistryService.getInstance();
            applicationDirectory = theService.getApplicationDirectory();
        } catch (EnvironmentException e) {}

        File theFile = new File(applicationDirectory + preferenceFileName);

        StringBuffer message = new StringBuffer();
        FileWriter fw;
        String sep = System.getProperty("file.separator");
        // HashMap order is unspecified, so the line order in the written file can change between
        // saves.
        Set keySet = preferences.keySet();
        Iterator theIter = keySet.iterator();
        String key, value;
        while (theIter.hasNext()) {
            key = (String) theIter.next();
            value = (String) preferences.get(key);

            // Separators are written as '@', so "dir/sub" is saved as "dir@sub" and restored by
            // load.
            if (value.indexOf(sep) != -1) {
                value = value.replace(sep, "@");
            }

            message.append(key);
            message.append("=");
            message.append(value);
            message.append(System.getProperty("line.separator"));

        }

        // Missing folders are created before writing. If any folder cannot be made, nothing is
        // written and no message is shown.
        boolean result = ensurePathExists(theFile);
        if (!result) {
            return;
        }

        try {
            // FileWriter truncates the file, so the whole map replaces the previous contents.
            fw = new FileWriter(theFile); // throws IOException

            fw.write(message.toString());
            fw.close();
        } catch (IOException ioe) {
            String theMessage = Translations.getString("ENVIRONMENT_5");

            // {0} in the message receives the file path and {1} receives the I/O error text.
            Object[] args = {theFile.getAbsolutePath(), ioe.getMessage()};

            RPWAlertDlg.showErrorMessage(new JFrame(),
                     Translations.getString("ENVIRONMENT_6"),
                     MessageFormat.format(theMessage, args));
        }
    }

    /**
     * A private method, called by the commit() method to make sure the proper path exists for the
     * preference.properties file.  This method searches through the path string, and creates any folders
     * along the way that are not already present.
     *
     *@param fileName	the File instance of the preference.properties file
     *@return	true if the path was created, false if there was an error.
     */
    private boolean ensurePathExists(File fileName) {
        // The last token is the file name itself, so the loop stops one token short and creates
        // only the folders. For example, /home/u/app/preference.properties yields /home/, /home/u/
        // and /home/u/app/.
        StringTokenizer st = new StringTokenizer(fileName.getAbsolutePath(), File.separator, false);

        int total = st.countTokens();

        // an absolute path keeps its leading separator
        String targetName = fileName.getAbsolutePath().startsWith(File.separator) ? File.separator : "";

        for (int i = 0; i < total - 1; i++) {
            targetName = targetName + st.nextToken() + File.separator;
            File name = new File(targetName);

            if (!name.exists()) {
                boolean result = name.mkdir();

                if (result == false) {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * A private internal method that sets an integer value into the preferences
     * 
     * @param key		the key to the value
     * @param value		the value that is being set
     */
    private void putInt(String key, int value) {
        // Every value is kept as a String, so an int is stored in decimal form, e.g. 5 as "5", and
        // parsed again on read.
        preferences.put(key, new Integer(value).toString());
    }

    /**
     * A private internal method that sets a string value into the preferences
     * 
     * @param key		the key to the value
     * @param value		the value that is being set
     */
    private void putString(String key, String value) {
        preferences.put(key, value);
    }

    /**
     * A private internal method that sets a boolean value into the preferences
     * 
     * @param key		the key to the value
     * @param value		the value that is being set
     */
    private void putBoolean(String key, boolean value) {
        preferences.put(key, new Boolean(value).toString());
    }

    /**
     * A private internal method that retrieves an integer value from the preferences
     * 
     * @param key	the key to be found
     * @param defaultValue	the value to be set if the value associated with this key cannot be found or is invalid.
     * @return	an integer value associated with the key, or the defaultValue if none is found.
     */
    private int getInt(String key, int defaultValue) {
        if (preferences.containsKey(key)) {
            String value = (String) preferences.get(key);

            try {
                // A stored value that is not a number, including "", falls back to defaultValue.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        else
            return defaultValue;
    }

    /**
     * A private internal method that retrieves a String value from the preferences
     * 
     * @param key	the key to be found
     * @param defaultValue	the value to be set if the value associated with this key cannot be found.
     * @return	a String value associated with the key, or the defaultValue if none is found.
     */
    private String getString(String key, String defaultValue) {
        // A key that is present returns its stored value even when that value is empty.
        if (preferences.containsKey(key))
            return (String) preferences.get(key);
        else
            return defaultValue;
    }

    /**
     * A private internal method that retrieves a boolean value from the preferences
     * 
     * @param key	the key to be found
     * @param defaultValue	the value to be set if the value associated with this key cannot be found.
     * @return	an boolean value associated with the key, or the defaultValue if none is found.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        if (preferences.containsKey(key)) {
            String value = (String) preferences.get(key);

            // Unlike getInt, a present but unrecognised value such as "yes" gives false, not
            // defaultValue, because only "true" in any case parses as true.
            return Boolean.valueOf(value).booleanValue();
        } else
            return defaultValue;
    }

    //public static final int, and boolean values

    /**
     * usage - Artifact Showing Policy Option - Constructs
     * 
     * Use the data from the Constructs file if they are present, otherwise generate them.
     */
    public static final int USE_EXSTING_DIAGRAMS = 1;

    /**
     * usage - Artifact Showing Policy Option - Constructs
     * 
     * Generate Construct relationship diagrams regardless of the presence of any existing data.
     */
    public static final int GENERATE_DIAGRAMS = 2;

    /**
     * usage - Artifact Showing Policy Option - Constructs
     * 
     * Output tables instead of diagrams. Default graphic policy.
     */
    public static final int GENERATE_TABLES = 3;
   

    /**
     * usage - Artifact Showing Policy Option - Mandatory / All Artifacts
     * 
     *	All Artifacts will be shown from all Repositories available
     */
    public static final int ALL_ARTIFACTS = 4;

    /**
     * usage - Artifact Showing Policy Option - Mandatory / All Artifacts
     * 
     *	Only Mandatory Artifacts will be shown from all Repositories available
     */
    public static final int MANDATORY_ARTIFACTS = 5;

    /**
     * No Artifacts will be shown
     */
    public static final int NO_ARTIFACTS = 6;

    /**
     * This field specifies whether the error log should be shown.  Defaults to false.
     */

    public boolean SHOW_ERROR_LOG = false;

    //end of public static final int, and boolean values

    //consts

    private static String theConfigurationDirectory = null;
    private static String theConfigurationName = null;

	
   
    public static final String GENERATE_SEARCH = "GENERATE_SEARCH";
    public static final String GENERATE_KEYWORD = "GENERATE_KEYWORD";

    // constant Keys
	
/**
	 * usage - Graphic Generation Options
	 * 
	 * Constant "Discipline Diagrams"
	 */
    public static final String DISCIPLINE_DIAGRAMS = "DISCIPLINE_DIAGRAMS";
    
	/**
     * usage - Graphic Generation Options
     * 
     * Constant "Workflow Detail Diagrams"
     */
    public static final String WORKFLOWDETAIL_DIAGRAMS = "WORKFLOWDETAIL_DIAGRAMS"; 

	/**
     * usage - Graphic Generation Options
     * 
     * Constant "Iteration Workflow Diagrams"
     */
    public static final String ITERATION_WORKFLOW_DIAGRAMS = "ITERATION_WORKFLOW_DIAGRAMS"; 
	
	/**
     * usage - Graphic Generation Options
     * 
     * Constant "Role Assignment Diagrams"
     */
    public static final String ROLE_DIAGRAMS = "ROLE_DIAGRAMS";


	/**
	 * usage - Viewing Application Options
	 * 
	 * Constant "Launch Viewing Application"
	 */
    public static final String VIEWER_APPLICATION = "VIEWER_APPLICATION";
	/**
	 * usage - Viewing Application Options
	 * 
	 * Constant "html viewer"
	 */
    public static final String HTML_VIEWER = "HTML_VIEWER";
	/**
	 * usage - Viewing Application Options
	 * 
	 * Constant "gif viewer"
	 */
    public static final String GIF_VIEWER = "GIF_VIEWER";
	/**
	 * usage - Viewing Application Options
	 * 
	 * Constant "jpeg viewer"
	 */
    public static final String JPEG_VIEWER = "JPEG_VIEWER";

	/**
	 * usage - Configure Error Log
	 * 
	 * Constant "Show Error Log"
	 */
    public static final String ERROR_LOG_DISPLAY = "ERROR_LOG_DISPLAY";

	/**
	 * usage - Configure Hyperlinks
	 * 
	 * Constant "Show Relative Links"
	 */
    public static final String PROCESS_RELATIVE_LINKS = "PROCESS_RELATIVE_LINKS";

	/**
	 * usage - Configure Hyperlinks
	 * 
	 * Constant "Show External Links"
	 */
    public static final String PROCESS_EXTERNAL_LINKS = "PROCESS_EXTERNAL_LINKS";


/**
	 * usage - Storing User Defined Repositories
	 * 
	 * Constant "User Defined Repositories"
	 */
    public static final String USER_DEFINED_REPOSITORY = "USER_DEFINED_REPOSITORY";

	/**
	 * usage - Artifact Showing Policy
	 * 
	 * Constant "Artifact Showing Policy"
	 */
    public static final String SHOW_TYPES_OF_ARTIFACTS = "SHOW_ARTIFACTS";

	/**
	 * usage - Storing Known User Defined Layouts
	 * 
	 * Constant "Known Layout Locations"
	 */
    public static final String KNOWN_LAYOUT_LOCATIONS = "KNOWN_LAYOUT_LOCATIONS";

	/**
	 * usage - File Browser Options
	 * 
	 * Toggles the append and show of file name to the user defined name displayed in the 
	 * File Browser dialog.
	 */
    public static final String FILENAME_DISPLAY = "FILENAME_DISPLAY_TOGGLE";
     
	/**
	 * usage - InitPropertyFile Options
	 * 
	 * availability of the initial property file
	 */
    public static final String INITIAL_DISPLAY_FLAG = "INITIAL_DISPLAY_FLAG";

    /**
     * Stores the artifact showing policy.
     *
     *@param  policy  one of ALL_ARTIFACTS, MANDATORY_ARTIFACTS or NO_ARTIFACTS
     */
    public void setArtifactShowingPolicy(int policy) {
        // Save these values in user preferences.
        putInt(SHOW_TYPES_OF_ARTIFACTS, policy);
    }

    public int getArtifactShowingPolicy() {
        // With nothing stored, the policy is MANDATORY_ARTIFACTS.
        return getInt(SHOW_TYPES_OF_ARTIFACTS, MANDATORY_ARTIFACTS);
    }


    /**
     * @param  fileExtension  String indicating the type of viewer to utilize
     *
     * @return      	value of the preferred application associated with the extension
     */
    public String getViewingApplication(String fileExtension) {
        // The extension must include its leading dot and is compared case-insensitively. ".htm"
        // and ".html" share one key, ".jpg" and ".jpeg" share another, and anything else uses
        // DEFAULT_VIEWER. A null extension throws NullPointerException.
        if (fileExtension.toUpperCase().equals(".HTM") ||
            fileExtension.toUpperCase().equals(".HTML"))
            return getString(".HTML_VIEWER", "DEFAULT");
        else if (fileExtension.toUpperCase().equals(".GIF"))
            return getString(".GIF_VIEWER", "DEFAULT");
        else if (fileExtension.toUpperCase().equals(".JPEG") ||
                 fileExtension.toUpperCase().equals(".JPG"))
            return getString(".JPEG_VIEWER", "DEFAULT");
        else if (fileExtension.toUpperCase().equals(".DOC"))
            return getString(".DOC_VIEWER", "DEFAULT");
        else
            return getString("DEFAULT_VIEWER", "DEFAULT");
    }

    /**
     * Stores information into the preferences with the given parms
     * @param  fileExtension		String indicating the file type
     * @param  application  String containing the path to the application
     *									that could perform the preferred operation(for viewing and editing)
     */
    public void setViewingApplication(String fileExtension, String application) {
        // The keys here must stay identical to those in getViewingApplication, or stored values
        // will never be read back.
        if (fileExtension.toUpperCase().equals(".HTM") ||
            fileExtension.toUpperCase().equals(".HTML"))
            putString(".HTML_VIEWER", application);
        else if (fileExtension.toUpperCase().equals(".GIF"))
            putString(".GIF_VIEWER", application);
        else if (fileExtension.toUpperCase().equals(".JPEG") ||
                 fileExtension.toUpperCase().equals(".JPG"))
            putString(".JPEG_VIEWER", application);
        else if (fileExtension.toUpperCase().equals(".DOC"))
            putString(".DOC_VIEWER", application);
        else
            putString("DEFAULT_VIEWER", application);
    }

    /**
     * @param  fileExtension  String indicating the type of editor to utilize
     *
     * @return      			String containing the path to the application
     *									that could perform the preferred operation(for viewing and editing)
     */
    public String getEditingApplication(String fileExtension) {
        // This follows the same extension-to-key mapping as the viewer methods, but with _EDITOR
        // keys.
        if (fileExtension.toUpperCase().equals(".HTM") ||
            fileExtension.toUpperCase().equals(".HTML"))
            return getString(".HTML_EDITOR", "DEFAULT");
        else if (fileExtension.toUpperCase().equals(".GIF"))
            return getString(".GIF_EDITOR", "DEFAULT");
        else if (fileExtension.toUpperCase().equals(".JPEG") ||
                 fileExtension.toUpperCase().equals(".JPG"))
            return getString(".JPEG_EDITOR", "DEFAULT");
        else if (fileExtension.toUpperCase().equals(".DOC"))
            return getString(".DOC_EDITOR", "DEFAULT");
        else
            return getString("DEFAULT_EDITOR", "DEFAULT");
    }

    /**
     * Stores information into the preferences with the given parms
     * @param  fileExtension		String indicating the file type
     * @param  application  String containing the path to the application
     *									that could perform the preferred operation(for viewing and editing)
     */
    public void setEditingApplication(String fileExtension, String application) {
        if (fileExtension.toUpperCase().equals(".HTM") ||
            fileExtension.toUpperCase().equals(".HTML"))
            putString(".HTML_EDITOR", application);
        else if (fileExtension.toUpperCase().equals(".GIF"))
            putString(".GIF_EDITOR", application);
        else if (fileExtension.toUpperCase().equals(".JPEG") ||
                 fileExtension.toUpperCase().equals(".JPG"))
            putString(".JPEG_EDITOR", application);
        else if (fileExtension.toUpperCase().equals(".DOC"))
            putString(".DOC_EDITOR", application);
        else
            putString("DEFAULT_EDITOR", application);
    }

    /**
     * @param  graphicType  String indicating the type of graphic to utilize
     *
     * @return      		 the policy for the graphic, GENERATE_TABLES if none is stored
     */
    public int getGraphicPolicy(String graphicType) {
        // The graphic type string is itself the key, e.g. DISCIPLINE_DIAGRAMS. With nothing
        // stored, the policy is GENERATE_TABLES.
        return getInt(graphicType, GENERATE_TABLES);
    }

    /**
     * Stores information into the preferences with the given parms
     * @param  graphicType String indicating the type of graphic to utilize
     * @param  policy	   the policy for the graphic
     */
    public void setGraphicPolicy(String graphicType, int policy) {
        putInt(graphicType, policy);
    }

    public void setRelativeLink(boolean link) {
        putBoolean(PROCESS_RELATIVE_LINKS, link);
    }

    public boolean getRelativeLink() {
        return getBoolean(PROCESS_RELATIVE_LINKS, false);
    }

    public void setExternalLink(boolean link) {
        putBoolean(PROCESS_EXTERNAL_LINKS, link);
    }

    public boolean getExternalLink() {
        return getBoolean(PROCESS_EXTERNAL_LINKS, false);
    }

	public boolean getErrorLogDisplayFlag()
	{
		return getBoolean(ERROR_LOG_DISPLAY, false);
	}

	public void setErrorLogDisplayFlag(boolean newValue)
	{
        putBoolean(ERROR_LOG_DISPLAY, newValue);
	}


    public void setPublishFolder(String folderName) {
        // The publish folder and chosen views live only in fields, not in the map, so commit never
        // saves them and they are lost between runs.
        publishFolder = folderName;
    }

	
    public String getPublishFolder() {
        return publishFolder;
    }
	
	public void setChosenProcessViews(String chosenViews)
	{
		theChosenViews = chosenViews;
	}

    public boolean getInitialDisplayFlag()
    {
        return getBoolean(INITIAL_DISPLAY_FLAG, false);
    }

    public void setInitialDisplayFlag(boolean value)
    {
        putBoolean(INITIAL_DISPLAY_FLAG, value);
    }

	
    public String getChosenProcessViews() {
        return theChosenViews;
    }

    // Methods for querying preferences for and searching    
    public void setGenerateSearchDB(boolean generate) {
		putBoolean(GENERATE_SEARCH, generate);
	}

	public boolean getGenerateSearchDB() {
		// Search and keyword generation default to on when nothing is stored.
		return getBoolean(GENERATE_SEARCH, true);
	}
    
    public void setGenerateKeywordIndex(boolean generate) {
		putBoolean(GENERATE_KEYWORD, generate);
	}

	public boolean getGenerateKeywordIndex() {
		return getBoolean(GENERATE_KEYWORD, true);
	}

    public void setFileBrowserNamePolicy(boolean value) {
        putBoolean(FILENAME_DISPLAY, value);
    }
    
    public boolean getFileBrowserNamePolicy() {
        return getBoolean(FILENAME_DISPLAY, false);
    }

	
    public void addRepository(String newLocation) {
        // One trailing separator is stripped, so "x/" and "x" count as the same repository.
        if (newLocation.endsWith(File.separator)) {
            newLocation = newLocation.substring(0,
                                                newLocation.length() - 1);
        }

        String userRepository = getString(USER_DEFINED_REPOSITORY, "");

        // Both sides are wrapped in ';', so only a whole entry matches. For example, ";x;y;"
        // contains ";x;" but not ";xy;". The comparison is case-sensitive.
        if ((entrySeparator + userRepository + entrySeparator).indexOf(entrySeparator + newLocation + entrySeparator) != -1)
            return;

        // The first entry gives ";x", which starts with a separator. The tokenizer in
        // getAllRepositories drops the empty leading token.
        userRepository = userRepository + entrySeparator + newLocation;

        putString(USER_DEFINED_REPOSITORY, userRepository);

    }

    public void removeRepository(String path) {
        String userRepository = getString(USER_DEFINED_REPOSITORY, "");

        int index = (entrySeparator + userRepository + entrySeparator).indexOf(entrySeparator + path + entrySeparator);

        if (index != -1) {
            String firstPart = userRepository.substring(0, index);
            String secondPart = userRepository.substring(index,
                                                         index + path.length());
            String endPart = userRepository.substring(index + path.length());

            userRepository = firstPart + endPart;

            putString(USER_DEFINED_REPOSITORY, userRepository);

        }
    }

    public Enumeration getAllRepositories() {
        String userRepository = getString(USER_DEFINED_REPOSITORY, "");

        // Each element of this Enumeration is one repository path, with empty entries skipped.
        return new StringTokenizer(userRepository, entrySeparator, false);
    }

    public void addLayoutLocation(String newLocation) {
        if (newLocation.endsWith(File.separator)) {
            newLocation = newLocation.substring(0,
                                                newLocation.length() - 1);
        }

        // Every layout entry is stored followed by ';', e.g. "a;b;". The index arithmetic below
        // relies on entrySeparator being exactly one character.
        newLocation = newLocation + entrySeparator;

        String layoutString = getString(KNOWN_LAYOUT_LOCATIONS, "");
        String capitalizedLayoutString = layoutString.toUpperCase();
        String capitalizedNewLocation = newLocation.toUpperCase();

        // The duplicate check ignores case, but setMostRecentlyUsedLayout and
        // removeLayoutReference match with exact case.
        if (capitalizedLayoutString.indexOf(capitalizedNewLocation)
            != -1) {
            return;
        }

        if (layoutString != "")
            layoutString = layoutString + newLocation;
        else
            layoutString = newLocation;

        putString(KNOWN_LAYOUT_LOCATIONS, layoutString);
    }

    public Enumeration getUserLayouts() {
        String layoutString = getString(KNOWN_LAYOUT_LOCATIONS, "");

        return new StringTokenizer(layoutString, entrySeparator, false);
    }

    public void setMostRecentlyUsedLayout(String layoutPath) {
        String layoutString = getString(KNOWN_LAYOUT_LOCATIONS, "");

        // This moves the entry to the front of the list. For example, "a;b;c;" with "b" becomes
        // "b;a;c;". A path that is not in the list leaves it unchanged.
        int index = layoutString.indexOf(layoutPath + entrySeparator);

        if (index != -1) {
            String firstPart = layoutString.substring(0, index);
            String secondPart = layoutString.substring(index
                                                       + layoutPath.length()
                                                       + 1);

            String newLayoutString = layoutPath + entrySeparator + firstPart
                                     + secondPart;

            putString(KNOWN_LAYOUT_LOCATIONS, newLayoutString);
        }
    }

    public void removeLayoutReference(String layoutPath) {
        String layoutString = getString(KNOWN_LAYOUT_LOCATIONS, "");

        // This drops the entry together with its ';'. For example, "a;b;c;" without "b" becomes
        // "a;c;".
        int index = layoutString.indexOf(layoutPath + entrySeparator);

        if (index != -1) {
            String firstPart = layoutString.substring(0, index);
            String secondPart = layoutString.substring(index
                                                       + layoutPath.length()
                                                       + 1);

            String newLayoutString = firstPart + secondPart;

            putString(KNOWN_LAYOUT_LOCATIONS, newLayoutString);
        }
    }

}
