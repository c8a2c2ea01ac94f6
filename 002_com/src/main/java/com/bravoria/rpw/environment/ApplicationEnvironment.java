package com.bravoria.rpw.environment;

/**
 * <EM>ApplicationEnvironment</EM> provides an uniform way of retrieving 
 * information from the registry. This registry provides a mechanism on 
 * NT to store information at a machine level. This class will be at
 * the application level. A subclass of this class could address
 * specific details relatied to each of the products we build.
 */

public abstract class ApplicationEnvironment implements IApplication {

	/**
	 * Assigned once by the constructor. Every getter dispatches on its runtime type, so a registry
	 * that is neither the Windows nor the Unix kind makes every getter return "".
	 */
	protected IRegistryServices theRegistry = null; 

	/* Constants RELATED TO TEXT FILE EDITOR */
	protected final String TEXT_FILE_KEY = "txtfile\\shell\\open\\command";
	protected final String TEXT_FILE_FIELD = "";

	/* Constants RELATED TO GIF FILE VIEWER */
	protected final String GIF_EDITOR_KEY = "giffile\\shell\\open\\command";
	protected final String GIF_EDITOR_FIELD = "";

	/* Constants RELATED TO JPEG FILE VIEWER */
	protected final String JPEG_EDITOR_KEY = "jpegfile\\shell\\open\\command";
	protected final String JPEG_EDITOR_FIELD = "";

	/* Constants RELATED TO HTML FILE EDITOR */
	protected final String HTML_EDITOR_KEY = "htmlfile\\shell\\Edit\\command";
	protected final String HTML_EDITOR_FIELD = "";

	/* Constants RELATED TO HTML FILE VIEWER */
	protected final String HTML_VIEWER_KEY = "htmlfile\\shell\\opennew\\command";
	protected final String HTML_VIEWER_FIELD = "";

	/* Constants RELATED TO TEMPORARY DIRECTORY */
	protected final String TEMP_DIRECTORY_KEY = "SOFTWARE\\Rational Software\\RUPBuilder";
	protected final String TEMP_DIRECTORY_FIELD = "tempDirectory";

	/* Constants RELATED TO RUP BUILDER INSTALL */
	protected final String RUPBUILDER_INSTALL_KEY = "SOFTWARE\\Rational Software\\RUPBuilder";
	protected final String RUPBUILDER_REPOSITORY_FIELD = "Repository";

	/* Constants RELATED TO ORGANIZER INSTALL */
	protected final String STANDALONE_ORGANIZER_INSTALL_KEY = "SOFTWARE\\Rational Software\\RUPOrganizer";
	protected final String STANDALONE_PROCESS_LIBRARY_FIELD = "ProcessLibrary";

	/* UNIX Registry Variables */
	private final String REPOSITORY_DIRECTORY = "REPOSITORY_DIR";
	private final String TEMP_DIRECTORY = "TEMP_DIRECTORY";

	/**
	* Creates a platform specific registry object.
	*/

	public ApplicationEnvironment() {
		// The platform choice is made here only once; no getter asks the factory again, so it
		// holds for the object's lifetime.
		theRegistry = RegistryServiceFactory.getRegistryService();
	}

	/** 
	* Returns the Text File Editor
	*/

	public String getTextFileBinding() throws EnvironmentException {
		// The leading argument is 1 for the file type bindings but 3 for the temp, repository and
		// process library lookups; keep each value paired with the key it goes with.
		if (theRegistry instanceof IWindowsRegistryServices) {
			return ((IWindowsRegistryServices) theRegistry).getTextFileBinding(1, TEXT_FILE_KEY, TEXT_FILE_FIELD);
		} else {
			// Platforms without the Windows registry have no file type binding, so callers get ""
			// instead of an exception.
			return "";
		}
	}

	/**
	* Returns the GIF File Editor
	*/

	public String getGIFEditor() throws EnvironmentException {
		if (theRegistry instanceof IWindowsRegistryServices) {
			return ((IWindowsRegistryServices) theRegistry).getGIFEditor(1, GIF_EDITOR_KEY, GIF_EDITOR_FIELD);
		} else {
			return "";
		}
	}

	/**
	* Returns the JPEG File Viewer
	*/

	public String getJPEGEditor() throws EnvironmentException {
		if (theRegistry instanceof IWindowsRegistryServices) {
			return ((IWindowsRegistryServices) theRegistry).getJPEGEditor(1, JPEG_EDITOR_KEY, JPEG_EDITOR_FIELD);
		} else {
			return "";
		}
	}

	/**
	* Returns the HTML File Editor
	*/

	public String getHTMLEditor() throws EnvironmentException {
		if (theRegistry instanceof IWindowsRegistryServices) {
			return ((IWindowsRegistryServices) theRegistry).getHTMLEditor(1, HTML_EDITOR_KEY, HTML_EDITOR_FIELD);
		} else {
			return "";
		}
	}

	/** 
	* Returns the HTML File Viewer
	*/

	public String getHTMLViewer() throws EnvironmentException {
		if (theRegistry instanceof IWindowsRegistryServices) {
			return ((IWindowsRegistryServices) theRegistry).getHTMLViewer(1, HTML_VIEWER_KEY, HTML_VIEWER_FIELD);
		} else {
			return "";
		}
	}

	/** 
	* Returns the Temp Directory
	*/

	public String getTempDirectory() throws EnvironmentException {
		if (theRegistry instanceof IWindowsRegistryServices) {
			// The temp directory and the repository are both read from the same install key, under
			// different value names.
			return ((IWindowsRegistryServices) theRegistry).getTempDirectory(3,
                                                                                            TEMP_DIRECTORY_KEY,
                                                                                            TEMP_DIRECTORY_FIELD);
		} else if (theRegistry instanceof IUnixRegistryServices) {
                    // Unix looks the value up by a single variable name instead of a key and field
                    // pair.
                    return ((IUnixRegistryServices) theRegistry).getTempDirectory(TEMP_DIRECTORY);
                } else {
                    return "";
		}
	}

    /** 
     * Returns the RUPBuilder Repository 
     */
    
    public String getRepositoryDirectory() throws EnvironmentException {
        if (theRegistry instanceof IWindowsRegistryServices) {
            return ((IWindowsRegistryServices) theRegistry).getRepositoryDirectory(3,
            RUPBUILDER_INSTALL_KEY,
            RUPBUILDER_REPOSITORY_FIELD);
        } else if(theRegistry instanceof IUnixRegistryServices) {
            return ((IUnixRegistryServices) theRegistry).getRepositoryDirectory(REPOSITORY_DIRECTORY);
        } else {
            return "";
        }
    }
    
    /** 
     * Returns the Standalone Process Library
     */
    
    public String getProcessLibrary() throws EnvironmentException {
        // There is no Unix branch, so on Unix this always returns "".
        if (theRegistry instanceof IWindowsRegistryServices) {
            return ((IWindowsRegistryServices) theRegistry).getProcessLibrary(3,
            STANDALONE_ORGANIZER_INSTALL_KEY,
            STANDALONE_PROCESS_LIBRARY_FIELD);
        } else {
            return "";
        }
    }

    
    /** 
     * Returns the Installation Directory of the Application 
     */

    public abstract String getInstallDirectory() throws EnvironmentException;

    
    /**
     * Returns the Application Directory for this Product. By default this 
     * directory is created in the same parent directory where a product is installed.
     * The possible exception is that product could be size constraint and hence
     * the nature of implementation of this method depends the product implementing
     * this
     */

    public abstract String getApplicationDirectory() throws EnvironmentException;

    /**
     * Returns the Data Directory for this Product. By default this 
     * directory is created in the same parent directory where a product is installed.
     * The possible exception is that product could be size constraint and hence
     * the nature of implementation of this method depends the product implementing
     * this
     */

    public abstract String getDataDirectory() throws EnvironmentException;
}
