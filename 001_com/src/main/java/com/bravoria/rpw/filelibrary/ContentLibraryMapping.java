/*
 * Keeps one shared mapping, read from a properties file, from model IDs to content library paths
 * and from model IDs to model names. Loading fills a raw key/value table through the inherited
 * initializer, and parseData splits it into two tables by key prefix. Every public accessor first
 * compares the file's modification time with the one recorded at the last parse and reloads if
 * they differ. The setters write both tables back over the whole file. Removals change only the
 * in-memory tables until something persists them.
 */
package com.bravoria.rpw.filelibrary;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.StringConstants;
import com.bravoria.rpw.environment.UserDataPropertyFile;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class defines all methods to retrieve the current state of a
 * configuration file from the local file system.
 *
 */

public class ContentLibraryMapping extends UserDataPropertyFile {
    /**
     * The second line ends with the "last generated on" text and has no line break, so the date
     * that persistToConfigFile writes next finishes that header line.
     */
    private		static  final	String				theFileHeader1						= "#"+ Translations.getString("ContentLibraryMapping_RUP_Modeler_Configuration_File_1") + StringConstants.LINEBREAK + 
																																	"#"+ Translations.getString("ContentLibraryMapping_This_file_was_last_generated_on___2");
    private		static  final	String			theFileHeader2 						= "#"+ Translations.getString("ContentLibraryMapping_Modification_of_this_file_may_cause_unstable_behaviour_3");

    /**
     * Created on the first getHandle call and reused after that.
     */
    private		static			 ContentLibraryMapping			theCLMapping		= null;
    /**
     * Raw key/value pairs from the file. updateFromFile replaces it on each load and parseData
     * reads it.
     */
    private		static			 Map					theResourceTable		= new HashMap(30);
    /**
     * Null until the constructor's first parse. parseData builds it again from scratch on every
     * reload.
     */
    private		static			 Map 				theIDtoCLTable			= null;
	private 	static			 Map				theIDtoNameTable		= null;
    /**
     * Modification time recorded at the last parse. A missing file reads as 0, so a file that is
     * missing both times never looks changed.
     */
    private 	static			 long				theConfigFileLastModifiedValue = 0;

    /**
     * The loader is given the relative name. Timestamps and writes use theConfigFilePath, which is
     * only a copy of this name until the constructor resolves it.
     */
    protected	static			 String				theConfigFileRelativePath 			= "cl_map.properties";
    protected	static			 String				theConfigFilePath					= theConfigFileRelativePath;

	/**
	 * A key such as "<MODEL_ID_CL>_42" stores the mapping under the ID "42".
	 */
	private static final String ID_TAG = "<MODEL_ID_CL>_";
	private static final String NAME_TAG = "<MODEL_ID_NAME>";

    /**
     * The constructor is made private to enforce the use of a single ContentLibraryMapping object.
     */

    private ContentLibraryMapping(){
		// If the registry throws, theConfigFilePath stays equal to the relative name, so timestamp
		// checks and writes use that name as it is.
		try
		{
			RegistryService theService = RegistryService.getInstance();
			theConfigFilePath = theService.getApplicationDirectory() + File.separator + theConfigFileRelativePath;
			theConfigFilePath = CommonFunctions.formatPath(theConfigFilePath);
			theConfigFileRelativePath = CommonFunctions.formatPath(theConfigFileRelativePath);
		}
		catch(EnvironmentException e)
		{
		}

        // Fills both tables and records the timestamp before the instance is handed out.
        updateFromFile();
    }

    public static ContentLibraryMapping getHandle(){
        if (theCLMapping == null) {
            theCLMapping = new ContentLibraryMapping();
        }
        return theCLMapping;
    }

    /**
     * Indicates if the configuration file being used has been changed on the file system.
     *
     * @return true if the file has in fact changed; otherwise, false.
     */
    public boolean hasFileChanged(){
        // Any difference counts as a change, including a file that has been deleted, which reads
        // as 0.
        long theDate = getConfigFileModifiedDate();
        if (theDate != theConfigFileLastModifiedValue){
            return true;
        }
        else {
            return false;
        }
    }

    protected long getConfigFileModifiedDate()
    {
        File theFile = new File(theConfigFilePath);
        long theDate = 0;
        if ( theFile.exists() )
        {
			theDate = theFile.lastModified();
		}
        return theDate;
    }

    protected void parseData()
    {
        // New tables are built so that entries removed from the file, or removed only in memory,
        // do not survive a reload.
        theIDtoCLTable = new HashMap(30);
		theIDtoNameTable = new HashMap(30);

        Iterator theKeys = theResourceTable.keySet().iterator();
        String   theKey;
        String   theValue;

        while (theKeys.hasNext()) {
            theKey   = (String) theKeys.next();
            theValue = (String) theResourceTable.get(theKey);

            // Null keys are skipped and null values become "", so both tables only ever hold
            // non-null strings.
            if (theKey == null) continue;
            if (theValue == null) theValue = "";

            // see if it is an ID to Content Library mapping
            // see if it is an ID to a name mapping
            if (theKey.startsWith(ID_TAG) &&
                theKey.length() > ID_TAG.length()) {
                // Example: the key "<MODEL_ID_CL>_42" with value "lib/a" stores "42" -> "lib/a". A
                // key equal to the tag alone fails the length check and is dropped, as are keys
                // with neither prefix.
                theIDtoCLTable.put(theKey.substring(ID_TAG.length()), theValue);
            }
			else
			if (theKey.startsWith(NAME_TAG) &&
				theKey.length() > NAME_TAG.length()) {
				theIDtoNameTable.put(theKey.substring(NAME_TAG.length()), theValue);
			}
        }
        // Recorded after parsing, so the next accessor does not reload the data just read.
        theConfigFileLastModifiedValue = getConfigFileModifiedDate();
    }

    public void updateFromFile(){
        theResourceTable = new HashMap(30);
        // The inherited loader gets the relative name and the new table to fill. parseData then
        // reads that table.
        initializePropertiesFile(theConfigFileRelativePath, theResourceTable, null);
        parseData();
    }

    public Iterator getAllIDtoCLMappingKeys(){
        // Each accessor reloads first if the file changed, so callers see edits made outside this
        // class.
        if (hasFileChanged()) updateFromFile();
        return theIDtoCLTable.keySet().iterator();
    }

	public Iterator getAllIDtoNameMappingKeys(){
        if (hasFileChanged()) updateFromFile();
		return theIDtoNameTable.keySet().iterator();
	}

    public String getContentLibraryFromID(String pID){
        if (hasFileChanged()) updateFromFile();
        String theCL = (String) theIDtoCLTable.get(pID);
        // An unknown ID gives "" rather than null.
        if (theCL == null){
            return "";
        }
        else {
            return theCL;
        }
    }

    public String getModelNameFromID(String pID){
        if (hasFileChanged()) updateFromFile();
        String theName = (String) theIDtoNameTable.get(pID);
        if (theName == null){
            return "";
        }
        else {
            return theName;
        }
    }

    /**
     * Only the in-memory table changes. A later setter call writes the file without this entry. A
     * reload after an outside change to the file brings the entry back.
     */
    public boolean removeIDtoCLMapping(String pID){
        if (hasFileChanged()) updateFromFile();
        if (theIDtoCLTable.containsKey(pID)) {
            theIDtoCLTable.remove(pID);
            return true;
        }
        else {
            return false;
        }
    }

	public boolean removeIDtoModelNameMapping(String pID){
		if (hasFileChanged()) updateFromFile();
		if (theIDtoNameTable.containsKey(pID)) {
			theIDtoNameTable.remove(pID);
			return true;
		}
		else {
			return false;
		}
	}

    public boolean doesIDtoCLMappingExist(String pID){
        if (hasFileChanged()) updateFromFile();
        return theIDtoCLTable.containsKey(pID);
    }

    public boolean doesIDtoNameMappingExist(String pID){
        if (hasFileChanged()) updateFromFile();
        return theIDtoNameTable.containsKey(pID);
    }

    /**
     * Returns false if writing fails, but the new entry stays in memory.
     */
    public boolean setIDtoCLMapping(String pID, String pCLPath){
        if (hasFileChanged()) updateFromFile();
        theIDtoCLTable.put(pID, pCLPath);
        try {
            persistToConfigFile();
            return true;
        }
        catch (IOException ioe) {
            return false;
        }
    }

	/**
	 * pCLPath is stored as the model name for pID.
	 */
	public boolean setIDtoNameMapping(String pID, String pCLPath){
		if (hasFileChanged()) updateFromFile();
		theIDtoNameTable.put(pID, pCLPath);
		try {
			persistToConfigFile();
			return true;
		}
		catch (IOException ioe) {
			return false;
		}
	}

    /**
     * Rewrites the whole file: the header, then all ID-to-library lines, then all ID-to-name
     * lines, in HashMap order. The recorded timestamp is not updated here, so the next accessor
     * sees a newer file and reloads what was just written.
     */
    public void persistToConfigFile() throws IOException {
        File theOutputFile = new File(theConfigFilePath);
        // The parent directories are created only when the file does not exist yet.
        if (!theOutputFile.exists()) {
            File theParentDir = theOutputFile.getParentFile();
            if (theParentDir != null) {
                theParentDir.mkdirs();
            }
        }
        FileOutputStream fos = new FileOutputStream(theConfigFilePath);
        // The file is written as UTF-8. Keys and values are written as they are.
        OutputStreamWriter osr = new OutputStreamWriter(fos, "UTF8");
        BufferedWriter bos = new BufferedWriter(osr);

        bos.write(theFileHeader1);
        Calendar theCalendar = Calendar.getInstance();
        bos.write(theCalendar.getTime().toString() + StringConstants.LINEBREAK);
        bos.write(theFileHeader2 + StringConstants.LINEBREAK + StringConstants.LINEBREAK);

        Iterator theIDs = theIDtoCLTable.keySet().iterator();
        while (theIDs.hasNext()) {
            String theKey   = (String) theIDs.next();
            String theValue = (String) theIDtoCLTable.get(theKey);
            bos.write(ID_TAG + theKey + "=" + theValue + StringConstants.LINEBREAK);
        }
        theIDs = theIDtoNameTable.keySet().iterator();
        while (theIDs.hasNext()) {
            String theKey   = (String) theIDs.next();
            String theValue = (String) theIDtoNameTable.get(theKey);
            bos.write(NAME_TAG + theKey + "=" + theValue + StringConstants.LINEBREAK);
        }

        // Flushes the buffered text before the underlying stream is closed.
        bos.flush();
        fos.close();
        osr.close();
        bos.close();
    }
}
