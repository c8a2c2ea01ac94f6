/*
 * Routes environment queries to whichever application environment was selected at startup. One of
 * the four static create methods must run first; it stores a single context object in a static
 * field shared by every instance. Each getter then casts that context and forwards the call. Most
 * getters first check loadedStatus from the superclass and throw EnvironmentException with a
 * translated message when it returns false. The extension helpers at the end pick the viewer or
 * editor getter for a file type, so they inherit the same checks.
 */
package com.bravoria.rpw.environment;

/**
 * Information needed to query the environment.
 * For example the system might need to know what the application viewing osrt
 * is while perfroming the organize function.
 */

public  class  PlatformSpecificDispenser  extends com.bravoria.rpw.environment.Environment    {
	    /**
	     * Shared by all instances; it stays null until a create method runs and is replaced
	     * outright by each later create call.
	     */
	    private static IApplication applicationContext = null;
		public final static int PIXELS_IN_X_DIRECTION = 1;
		public final static int PIXELS_IN_Y_DIRECTION = 2;
	
	    /**
	     * Filled once when the class loads, from the translation key ENVIRONMENT_1, and reused as
	     * the message for every not-loaded failure.
	     */
	    private static String loadErrorText;
	    static
	    {
	    	loadErrorText = Translations.getString("ENVIRONMENT_1");
	    }
	    
	    /**
	     * Each create method swaps the context for all callers at once, so a later call changes
	     * what every getter returns.
	     */
	    public static void createBuilderEnvironment()
	    {
	    	applicationContext =  new BuilderEnvironment();
	    }    

	    public static void createModellerEnvironment()
	    {
	    	applicationContext = new ModellerEnvironment();
	    }
	    
	    public static void createStandaloneOrganizerEnvironment()
	    {
	    	applicationContext = new StandaloneOrganizerEnvironment();
	    }
	    public static void createExtendedHelpEnvironment()
	    {
	    	applicationContext = new ExtendedHelpEnvironment();
	    }
	    
	    public String getInstallDirectory() throws EnvironmentException
	    {
	        String theValue = "";
	        if (! loadedStatus())
	            throw new EnvironmentException(loadErrorText);
	        // The cast assumes the chosen context is an ApplicationEnvironment; any other type
	        // fails here with ClassCastException.
	        theValue = ((ApplicationEnvironment)applicationContext).getInstallDirectory();	        
	        return theValue;
	    }
	    public String getRUPInstallDirectory() throws EnvironmentException
	    {
	    	// Only three contexts know this directory. The modeller context ends in an
	    	// EnvironmentException, and so does having no context at all, since instanceof is
	    	// false on null.
	    	if (applicationContext instanceof ExtendedHelpEnvironment)
	    		return ((ExtendedHelpEnvironment)applicationContext).getRUPInstallDirectory();
	    	else if (applicationContext instanceof BuilderEnvironment)
	    		return ((BuilderEnvironment)applicationContext).getRUPInstallDirectory();
	    	else if (applicationContext instanceof StandaloneOrganizerEnvironment)
	    		return ((StandaloneOrganizerEnvironment)applicationContext).getRUPInstallDirectory();
	    	else
	    		throw new EnvironmentException("Called from an incorrect context");
	    }
	    public String getRUPEclipseInstallDirectory() throws EnvironmentException
	    {
	    	// Only the extended-help context supplies this and the .NET variant; every other
	    	// context throws.
	    	if (applicationContext instanceof ExtendedHelpEnvironment)
	    		return ((ExtendedHelpEnvironment)applicationContext).getRUPEclipseInstallDirectory();
	    	else
	    		throw new EnvironmentException("Called from an incorrect context");
	    }
	    
	    public String getRUPDotNetInstallDirectory() throws EnvironmentException
	    {
	    	if (applicationContext instanceof ExtendedHelpEnvironment)
	    		return ((ExtendedHelpEnvironment)applicationContext).getRUPDotNetInstallDirectory();
	    	else
	    		throw new EnvironmentException("Called from an incorrect context");
	    }
	    public String getProcessLibrary() throws EnvironmentException
	    {	        
	        // Forwards straight to the context without the loadedStatus check that the other
	        // getters make.
	        return ((ApplicationEnvironment)applicationContext).getProcessLibrary();	        
	    }
		public String getDataDirectory() throws EnvironmentException 
        {
            String theValue = "";
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
            theValue = ((ApplicationEnvironment)applicationContext).getDataDirectory();
            return theValue;
        }
	    public String getApplicationDirectory() throws com.bravoria.rpw.environment.EnvironmentException
		{
            String theValue = "";
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
	        theValue = ((ApplicationEnvironment)applicationContext).getApplicationDirectory();
	        return theValue;
	    }
	    /**
	     * Starts from null rather than an empty string, but on success the context's answer always
	     * replaces it before it is returned.
	     */
	    public String getTextFileBinding() throws com.bravoria.rpw.environment.EnvironmentException
	    {
	        String theValue = null;
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
	        theValue = ((ApplicationEnvironment)applicationContext).getTextFileBinding();
	        return theValue;
	    }
	    public String getHTMLEditor() throws com.bravoria.rpw.environment.EnvironmentException
	    {
	        String theValue = null;
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
	        theValue = ((ApplicationEnvironment)applicationContext).getHTMLEditor();
	        return theValue;
	    }
        public String getGIFEditor() throws com.bravoria.rpw.environment.EnvironmentException
        {
            String theValue = null;
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
            theValue = ((ApplicationEnvironment)applicationContext).getGIFEditor();
            return theValue;
        }
        public String getJPEGEditor() throws com.bravoria.rpw.environment.EnvironmentException
        {
            String theValue = null;
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
            theValue = ((ApplicationEnvironment)applicationContext).getJPEGEditor();
            return theValue;
        }
		
	    /**
	     * Despite its name, returns the context's HTML viewer, which getViewingApplication uses
	     * for .htm and .html files.
	     */
	    public String getViewer() throws com.bravoria.rpw.environment.EnvironmentException
	    {
            String theValue = "";
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
	        theValue = ((ApplicationEnvironment)applicationContext).getHTMLViewer();
	        return theValue;
	    }

        public String getTempDirectory() throws com.bravoria.rpw.environment.EnvironmentException
        {
            String theValue = "";
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
            theValue = ((ApplicationEnvironment)applicationContext).getTempDirectory();
            return theValue;
        }

        public String getRepositoryDirectory() throws com.bravoria.rpw.environment.EnvironmentException
        {
            String theValue = "";
            if (! loadedStatus())
                throw new EnvironmentException(loadErrorText);
            theValue = ((ApplicationEnvironment)applicationContext).getRepositoryDirectory();
            return theValue;
        }

        /**
         * Matching ignores case, so ".Html" reaches getViewer. Only the exact spellings listed
         * match, so ".jpg" falls through. .DOC and every unmatched extension give an empty string,
         * meaning no application. The extension must not be null, since toUpperCase is called on
         * it.
         */
        public String getViewingApplication(String extension) throws com.bravoria.rpw.environment.EnvironmentException
        {
            if (extension.toUpperCase().equals(".HTM") || 
                extension.toUpperCase().equals(".HTML"))
                return getViewer();
            else if (extension.toUpperCase().equals(".GIF"))
                return getGIFEditor();
            else if (extension.toUpperCase().equals(".JPEG"))
                return getJPEGEditor();
            else if (extension.toUpperCase().equals(".DOC"))
                return "";
            return "";
        }

        /**
         * Mirrors getViewingApplication, except that HTML files go to the HTML editor rather than
         * the viewer; GIF and JPEG use the same editor getters in both.
         */
        public String getEditingApplication(String extension) throws com.bravoria.rpw.environment.EnvironmentException
        {
            if (extension.toUpperCase().equals(".HTM") || 
                extension.toUpperCase().equals(".HTML"))
                return getHTMLEditor();
            else if (extension.toUpperCase().equals(".GIF"))
                return getGIFEditor();
            else if (extension.toUpperCase().equals(".JPEG"))
                return getJPEGEditor();
            else if (extension.toUpperCase().equals(".DOC"))
                return "";
            return "";
        }


}
