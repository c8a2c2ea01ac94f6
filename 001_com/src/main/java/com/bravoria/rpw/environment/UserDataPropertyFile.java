package com.bravoria.rpw.environment;

import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * The UserDataPropertyFile reads resources from a text file.
 * This file is usually a property file buried somewhere on the user's system.
 */
public class UserDataPropertyFile extends ConfigurationFile {

    /**
     *  The current resource table
     */
    private Map theResourceTable = null;

    /**
     *  Default constructor with an empty resource table
     */
    public UserDataPropertyFile() {
        // The table starts empty, so getResourceString returns "" for every key until something
        // fills this map.
        theResourceTable = new HashMap(30);
    }
	
    /**
     * A simple constructor.<br>
     * 
     * @param	pFileName	The name of the file to be processed.
     * @param	pResourceTable	The table that receives the property values.
     */
    public UserDataPropertyFile(String pFileName, Map pResourceTable) {
        // Read in property values
        super(pFileName,pResourceTable);
        // getResourceString reads this same map object, so values the reader puts into
        // pResourceTable are visible through it.
        theResourceTable = pResourceTable;
    }

    /**
     *  Constructor that also passes a key list to the file reader
     *
     */
    public UserDataPropertyFile(String pFileName, Map pResourceTable, List pKeyList) {
        super(pFileName, pResourceTable, pKeyList);
        theResourceTable = pResourceTable;
    }

    /**
     * Reads the named file from the application directory into the resource table.
     * If the application directory cannot be located, an error message is shown and
     * the file name is used as given.
     * 
     * @param	pFileName	The name of the file to be processed.
     * @param	pResourceTable	The table that receives the property values.
     * @param	pKeyList	The key list passed to the file reader.
     */
    @Override
	protected void initializePropertiesFile(String pFileName, Map pResourceTable, List pKeyList) {
		
        // This stays empty only until one of the branches below sets the path.
        String theConfigFile = "";

        try {
            try {
                RegistryService theService = RegistryService.getInstance();
                // The name is resolved inside the application directory, with a separator inserted
                // between the two.
                theConfigFile = theService.getApplicationDirectory() + File.separator + pFileName;
            } catch (EnvironmentException ee) {
                // Without an application directory, the name is used unchanged, so a relative name
                // resolves against the process working directory.
                theConfigFile = pFileName;

                RPWAlertDlg.showErrorMessage(Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_3"),
                     Translations.getString("ENVIRONMENT_CONFIGURATIONFILE_4"));
            }
			
            theConfigFile = CommonFunctions.formatPath(theConfigFile);
			
            ConfigurationFile.readFile(theConfigFile, pResourceTable, pKeyList);

        } catch (MissingResourceException e) {
        }
    }
	

    @Override
	public String getResourceString(String pKey) {
        // A missing key gives "" rather than null. Every stored value must be a String, or the
        // cast below throws ClassCastException.
        Object theObj = theResourceTable.get(pKey);

        if (theObj == null)
            return "";
        else
            return (String) theObj;
    }

}
