package com.bravoria.rpw.environment;

import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * <EM>CommonPreferences</EM> is an implementation of
 * IPreference . It is a common implementation which 
 * provides methohds to maintain the common preferences such
 * as artifacts and viewers.
 *
 * @see IPreference
 * @see RUPBuilderUserPreferences
 * @see StandAloneOrganizerUserPreferences
 * @see SGMLBuilderUserPreferences 
 */


public abstract class CommonPreferences implements IPreference {

    // hashtable to hold the preference key value pair
    private HashMap preferences = new HashMap();

    /**
    * Name for the filename.
    */

    private String preferenceFileName = "preference.properties";
    /**
     * The constructor normalises this to end with File.separator, but load and commit build their
     * path from the application directory instead.
     */
    private String installDirectory;
    
    
    /**
     * Constructor
     */
    
    public CommonPreferences(String _installDirectory) {
        installDirectory = _installDirectory;
        // The separator is appended only when missing, e.g. "C:\app" becomes "C:\app\" and
        // "C:\app\" is left as is. A null argument throws NullPointerException here.
        if(!installDirectory.endsWith(File.separator)) {
            installDirectory = new StringBuffer(installDirectory).append(File.separator).toString();
        }
    	// Runs inside the constructor, so the file is read once, before any getter is called.
    	load();
    }

    
    /**
     * loads the preference from a file. The key and value should be separated by a
     * <EM>=</EM>
     */

    private void load() {
    	// If the dispenser throws, this stays "" and the file name resolves against the working
    	// directory. No separator is inserted, so a returned directory must already end with one.
    	String applicationDirectory = "";
    	try {
			/* For getting the application directory */
			PlatformSpecificDispenser psd = new PlatformSpecificDispenser();
			applicationDirectory = psd.getApplicationDirectory();
    	} catch(EnvironmentException e) {
    		/* By default store the preference file in the old location */
    	}
        File theFile = new File(new StringBuffer(String.valueOf(applicationDirectory)).append(preferenceFileName).toString());
        String theString; 
        
        // read the txt file 
        try {
            FileInputStream theReader = new FileInputStream(theFile.getAbsolutePath());
            // available() is taken as the file length and read in one call. The bytes are decoded
            // with the platform default charset.
            int available = theReader.available();
            byte[] theByteArray = new byte[available];
            theReader.read(theByteArray);
            theString = new String(theByteArray);
        } catch (FileNotFoundException fnfe) {
            // A missing or unreadable file leaves the map empty, so every getter returns its
            // default.
            return;
        } catch (IOException ioe) {
            return;
        }

        // StringTokenizer treats each character of the separator as a delimiter and drops empty
        // tokens. Blank lines vanish, and with "\r\n" either character alone also ends a line.
        StringTokenizer st = new StringTokenizer(theString,System.getProperty("line.separator"),false);
        while(st.hasMoreTokens()) {
            String theLine = st.nextToken();
            // Only the first "=" splits the line; any later ones stay in the value. Lines without
            // "=" are ignored.
            int index = theLine.indexOf("=");
            if(index == -1) {
                continue;
            }
            // Keys are upper-cased on load, so a mixed-case key stored through a put method is
            // found again only in its upper-case form after commit and reload.
            String key = theLine.substring(0,index).toUpperCase();
            String value = theLine.substring(index+1,theLine.length());

            // check to see if there are @ signs that need to be converted in the 
            // paths before putting into hastable.

            StringBuffer tempValue = new StringBuffer();
            if (value.indexOf("@") != -1) {
                StringTokenizer temp_st = new StringTokenizer(value,"@",true);
                while (temp_st.hasMoreTokens()) {
                    String token = temp_st.nextToken();
                    tempValue.append(token.equals("@") ? File.separator : token);
                }
                value = tempValue.toString();
            }
            // A key that appears twice in the file keeps its later value.
            preferences.put(key,value);
        }
    }

    /**
     * Commits the current session changes to the disk file. 
     */
    
    public void commit() {
        // Resolved the same way as in load, so commit writes the file that load read.
        String applicationDirectory = "";
        try {
			/* For getting the application directory */
			PlatformSpecificDispenser psd = new PlatformSpecificDispenser();
			applicationDirectory = psd.getApplicationDirectory();
        } catch(EnvironmentException e) {
    		 /* By default store the preference file in the old location */
        }
    	// for storing the preference file
		File theFile = new File(new StringBuffer(String.valueOf(applicationDirectory)).append(preferenceFileName).toString());

		StringBuffer message = new StringBuffer();
		// This reverses the load conversion: each file separator in a value is written as "@".
		String sep = System.getProperty("file.separator");
        
        // HashMap iteration order is unspecified, so the line order in the file can change from
        // one commit to the next.
        Set keySet = preferences.keySet();
        Iterator theIter = keySet.iterator();
        while(theIter.hasNext()) {
            String key = (String) theIter.next();
            String value = (String) preferences.get(key);
           
            // check to see if there are other separators in the string and convert
            // those in @ signs.
            StringBuffer tempValue = new StringBuffer();
                
            if (value.indexOf(sep) != -1) {
                StringTokenizer st = new StringTokenizer(value,sep,true);
                while(st.hasMoreTokens()) {
                    String token = st.nextToken();
                    tempValue.append(token.equals(sep) ? "@" : token);
                }

                value = tempValue.toString();
            }
            message.append(key);
            message.append("=");
            message.append(value);
            message.append(System.getProperty("line.separator"));
        }
        // Write it to the file
        try {
            // Rewrites the whole file from the map, so anything not held in the map is dropped
            // from the file.
            FileWriter fw = new FileWriter(theFile);
            fw.write(message.toString());
            fw.close();
        } catch (IOException ioe) {
            // The message pattern takes {0} as the file path and {1} as the I/O error text.
            String theMessage= Translations.getString("ENVIRONMENT_5");
            Object[] args = {
                    theFile.getAbsolutePath(),
                    ioe.getMessage()
            };
            RPWAlertDlg.showErrorMessage(new JFrame(),Translations.getString("ENVIRONMENT_6"), MessageFormat.format(theMessage,args));
        }
    }

	/**
	* Records the users preferece on artifact showing.
	*/

	public void setArtifactShowingPolicy(int policy) {
		putInt("SHOW_ARTIFACTS",policy);
	}

	/**
	* Returns the artifact showing policy.
	*
	* @see IPreference
	*/

	public int getArtifactShowingPolicy() {
			// Returns 5 when the key is absent or its value is not an integer.
			return getInt("SHOW_ARTIFACTS", 5);
	}

    protected void putInt(String key,int value) {
        Integer theValue = new Integer(value);
        preferences.put(key,theValue.toString());
    }

    protected void putString(String key,String value) {
        preferences.put(key,value);
    }
    
    protected void putBoolean(String key,boolean value) {
		Boolean theValue = new Boolean(value);
		preferences.put(key,theValue.toString());
    }

    /**
     * A stored value that is not a decimal integer yields the default instead of throwing.
     */
    protected int getInt(String key,int defaultValue) {
        if(preferences.containsKey(key)) {
            String value = (String) preferences.get(key);
            try {
                int iValue = Integer.parseInt(value);
                return iValue;
            } catch (NumberFormatException nfe) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    protected String getString(String key, String defaultValue) {
        if(preferences.containsKey(key)) {
            return (String) preferences.get(key);
        } else {
            return defaultValue;
        }
    }

    /**
     * Any stored text other than "true", ignoring case, reads as false rather than as the default.
     */
    protected boolean getBoolean(String key,boolean defaultValue) {
        if(preferences.containsKey(key)) {
            String value = (String) preferences.get(key);
            Boolean bValue = Boolean.valueOf(value);
            return bValue.booleanValue();
        } else {
            return defaultValue;
        }
    }

    /**
     * This method sets a value for iteration workflow display type
     */
    
	public void setIterationWorkflowDisplayType(int type) {
		putInt("ITERATION_WORKFLOW_DIAGRAMS",type);
	}

	/**
	 * This method returns value for iteration workflow display type
	 */
	
	public int getIterationWorkflowDisplayType() {
		return getInt("ITERATION_WORKFLOW_DIAGRAMS", 3);	
	}


	/**
	 * This method sets workflow detail display type
	 */
	
	public void setWorkFlowDetailDisplayType(int type) {
		// Stored under WORKFLOWDETAIL_DIAGRAMS, with no underscore between WORKFLOW and DETAIL.
		putInt("WORKFLOWDETAIL_DIAGRAMS",type);
	}

    /**
     * This method returns workflow detail display type.
     */

    public int getWorkFlowDetailDisplayType() {
        return getInt("WORKFLOWDETAIL_DIAGRAMS", 3);
    }
    /**
     * This method sets workflow display type
     */

    public void setWorkFlowDisplayType(int type) {
        // The workflow display type is kept under the key DISCIPLINE_DIAGRAMS.
        putInt("DISCIPLINE_DIAGRAMS",type);
    }

    /**
     * This method returns workflow display type
     */

    public int getWorkFlowDisplayType() {
        return getInt("DISCIPLINE_DIAGRAMS", 3);
    }
    /**
     * This method sets role display type.
     */

    public void setRoleDisplayType(int type) {
        putInt("ROLE_DIAGRAMS",type);
    }

    /**
     * This method returns role display type.
     */

    public int getRoleDisplayType() {
        return getInt("ROLE_DIAGRAMS", 3);
    }

    /**
     * This method sets  web site viewer
     */
    
    public void setWebSiteViewer(String viewer) {
        putString("VIEWER_APPLICATION",viewer);
    }

	/**
	 * Returns the viewing application for a particular file type
	 */
	public String getViewingApplication(String fileExtension) {
	    // Extensions must include the leading dot and match case-insensitively. ".htm" and ".html"
	    // share one entry, as do ".jpg" and ".jpeg". Any other extension, "" included, falls to
	    // the default entry, and null throws.
	    if(fileExtension.toUpperCase().equals(".HTM") || fileExtension.toUpperCase().equals(".HTML")) {
	        // These keys start with "." and are separate from HTML_VIEWER, which setHTMLViewer
	        // uses.
	        return getString(".HTML_VIEWER", "DEFAULT");
	    } else if(fileExtension.toUpperCase().equals(".GIF")) {
	        return getString(".GIF_VIEWER", "DEFAULT");
        } else if(fileExtension.toUpperCase().equals(".JPEG") || fileExtension.toUpperCase().equals(".JPG")) {
            return getString(".JPEG_VIEWER", "DEFAULT");
        } else if(fileExtension.toUpperCase().equals(".DOC")) {
            return getString(".DOC_VIEWER", "DEFAULT");
        } else {
            return getString("DEFAULT_VIEWER", "DEFAULT");
        }
	}	

	/**
	 * Sets the viewing application for a particular file type
	 */
	
	public void setViewingApplication(String fileExtension,String application) {
        if(fileExtension.toUpperCase().equals(".HTM") || fileExtension.toUpperCase().equals(".HTML")) {
            putString(".HTML_VIEWER",application);
	    } else if(fileExtension.toUpperCase().equals(".GIF")) {
	        putString(".GIF_VIEWER",application);
	    } else if (fileExtension.toUpperCase().equals(".JPEG") || fileExtension.toUpperCase().equals(".JPG")) {
	        putString(".JPEG_VIEWER",application);
	    } else if(fileExtension.toUpperCase().equals(".DOC")) {
	        putString(".DOC_VIEWER",application);
	    } else {
	        putString("DEFAULT_VIEWER",application);
	    } 
	}
	
	/**
	 * Gets editing application for a particular file type
	 */
	
	public String getEditingApplication(String fileExtension) {
	    if(fileExtension.toUpperCase().equals(".HTM") || fileExtension.toUpperCase().equals(".HTML")) {
	        return getString(".HTML_EDITOR", "DEFAULT");
	    } else if(fileExtension.toUpperCase().equals(".GIF")) {
	        return getString(".GIF_EDITOR", "DEFAULT");
	    } else if (fileExtension.toUpperCase().equals(".JPEG") || fileExtension.toUpperCase().equals(".JPG")) {
	        return getString(".JPEG_EDITOR", "DEFAULT");
	    } else if(fileExtension.toUpperCase().equals(".DOC")) {
	        return getString(".DOC_EDITOR", "DEFAULT");
	    } else {
	        return getString("DEFAULT_EDITOR", "DEFAULT");
	    }
	}

	/**
	 * Sets an editing application for a particular file type.
	 */
	
	public void setEditingApplication(String fileExtension, String application) {
	    if(fileExtension.toUpperCase().equals(".HTM") || fileExtension.toUpperCase().equals(".HTML")) {
	        putString(".HTML_EDITOR",application);
	    } else if(fileExtension.toUpperCase().equals(".GIF")) {
	        putString(".GIF_EDITOR",application);
	    } else if (fileExtension.toUpperCase().equals(".JPEG") || fileExtension.toUpperCase().equals(".JPG")) {
	        putString(".JPEG_EDITOR", application);
	    } else if(fileExtension.toUpperCase().equals(".DOC")) {
	        putString(".DOC_EDITOR", application);
	    } else {
	        putString("DEFAULT_EDITOR", application);
	    }
	}

	/**
	 * Returns the graphic rendering policy for a particular graphic type.
	 */
	
	public int getGraphicPolicy(String graphicType) {
	    // The graphic type itself is the key. Keys read from the file are upper-cased, so after a
	    // reload only an upper-case type finds its stored value.
	    return getInt(graphicType, 3);
	}

	/**
	 * Sets the graphic rendering policy for a particular graphic type.
	 */
	
	public void setGraphicPolicy(String graphicType, int policy) {
	    putInt(graphicType,policy);
	}
	
	/**
	 * Return the web site viewer application
	 */
	
	public String getWebSiteViewer() {
	    return getString("VIEWER_APPLICATION", "DEFAULT");
	}

	
	/**
	 * This method sets HTML viewer variable
	 */
	
	public void setHTMLViewer(String path) {
		putString("HTML_VIEWER",path);
	}
	
	/**
	 * This method returns the HTML viewer
	 */
	
	public String getHTMLViewer() {
		return getString("HTML_VIEWER", "DEFAULT");
	}
	
	/**
	 * This method sets GIF viewer 
	 */
	
	public void setGIFViewer(String path) {
		putString("GIF_VIEWER",path);
	}
	
	/**
	 * This method returns the GIF viewer
	 */
	
	public String getGIFViewer() {
		return getString("GIF_VIEWER", "DEFAULT");
	}

	
	/**
	 * This method sets JPEG viewer.
	 */

	public void setJPEGViewer(String path) {
		putString("JPEG_VIEWER",path);
	}
	
	/**
	 * This method returns the JPEG viewer
	 */
	
	public String getJPEGViewer() {
		return getString("JPEG_VIEWER", "DEFAULT");
	}
	
	/**
	 * Sets the relative link.
	 */
	
	public void setRelativeLink(boolean link) {
	    putBoolean("PROCESS_RELATIVE_LINKS",link);
	}
	
	/**
	 * Returns the relative link.
	 */
	
	public boolean getRelativeLink() {
	    // Returns false when the key has never been set.
	    return getBoolean("PROCESS_RELATIVE_LINKS", false);
	}
	
	/**
	 * Sets the external link
	 */
	
	public void setExternalLink(boolean link) {
	    putBoolean("PROCESS_EXTERNAL_LINKS",link);
	}
	
	/**
	 * Returns the external link
	 */
	
	public boolean getExternalLink() {
	    return getBoolean("PROCESS_EXTERNAL_LINKS",false);
	}
}
