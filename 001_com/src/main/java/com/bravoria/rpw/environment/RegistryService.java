package com.bravoria.rpw.environment;

/**
 * <p>Registry Service provides access to information that is
 * contained in the system registry.  This allows applications
 * to read a common source of information from the system.
 * The calls are delegated to a platform specific registry service.</p>
 */

public final class RegistryService {

    /**
     * The instance of this service to be used as a saved reference.
     */
    private static RegistryService theService = new RegistryService();

    /**
     * Constant specifying that we are running as a builder standalone app
     */
    public static final int BUILDER_CONTEXT = 1;

    /**
     * Constant specifying that we are running as a modeller standalone app
     */
    public static final int MODELLER_CONTEXT = 2;

    /**
     * Constant specifying that we are running as a standalone organizer app
     */
    public static final int STANDALONE_ORGANIZER_COTEXT = 3;

    /**
     * The current application context, i.e. the application type
     */
    private static int currentContext = 0;

    /**
     * The platform specific registry service
     */
    private static IRegistryService thePlatformService;

    /**
     * <p>This method is to set or reset the app context so that the
     * Registry service can fulfill the requesting environment parameter</p>
     *
     * @param newContext A code specifying the application type
     */
    public static void setApplicationContext(int newContext) {
	// Call this with one of the three context constants before any install or application
	// directory lookup. The value is static and shared by the whole JVM. Any other value is stored
	// as-is and only fails at lookup time.
	currentContext = newContext;
    }

    /**
     * <p>Singleton class is protected with a private constructor.</p>
     *
     */
    private RegistryService()
    {
	// Runs once, during class initialization, because theService is created eagerly. Static fields
	// initialize in textual order, so this runs before currentContext is set to 0.
	// thePlatformService keeps its value only because its declaration has no initializer; adding
	// "= null" there would erase it.
	String osName = System.getProperty("os.name");
	// Locale.ROOT keeps the upper-casing stable. Under a Turkish locale, "i" would otherwise
	// become a dotted capital and "WINDOWS" would no longer match.
	osName = osName.toUpperCase(java.util.Locale.ROOT);
	// Any os.name containing "WINDOWS" picks the Windows service; every other system gets the Unix
	// one.
	if (osName.indexOf("WINDOWS") != -1)
	    thePlatformService = new WindowsRegistry();
	else
	    thePlatformService = new UnixRegistry();
    }

    /**
     * <p>Returns the instance of RegistryService.  The static field is always
     * returned.</p>
     *
     * @return the singleton instance of this service
     */
    public static RegistryService getInstance()  {
        return theService;
    }

    /**
     * Get the repository directory.
     *
     * @return <code>String</code> the full directory path of the RUP repository or a blank
     * @exception EnvironmentException thrown upon error
     */

    public String getRepositoryDirectory() throws EnvironmentException {
	// Delegates directly; exceptions from the platform service pass through unchanged.
	return thePlatformService.getRepositoryDirectory();
    }

    /**
     * Get the process library.
     *
     * @exception EnvironmentException throws on a error
     * @return The process library being used.
     */
    public String getProcessLibrary() throws EnvironmentException {
	return thePlatformService.getProcessLibrary();
    }

    /**
    * Get the correct viewer for a given ending type.
    *
    * @param fileEnding A string specifiying the ending of the file to be viewed
    * @exception EnvironmentException throws on a error
    * @return the viewer application
    */

    public String getViewer(String fileEnding) throws EnvironmentException {
	return thePlatformService.getViewer(fileEnding);
    }

    /**
    * Get the correct editor for a given file ending.
    *
     * @param fileEnding a string specifying the ending of the file to edited
     * @exception EnvironmentException throws on a error
     * @return <code>String</code> the editor application to be used
    */

    public String getEditor(String fileEnding) throws EnvironmentException {
	return thePlatformService.getEditor(fileEnding);
    }

    /**
     * Get the application directory for the current application context.
     *
     * @return <code>String</code> the value for Application Directory found
     * @exception EnvironmentException the exception passed on upon error
     */

    public String getApplicationDirectory() throws EnvironmentException {
        // The default context 0, or any unknown code, reaches the default branch and throws.
        switch(currentContext) {
            case BUILDER_CONTEXT:
                return getBuilderApplicationDirectory();
            case MODELLER_CONTEXT:
                return getModellerApplicationDirectory();
            case STANDALONE_ORGANIZER_COTEXT:
                return getStandaloneOrganizerApplicationDirectory();
            default:
                throw new EnvironmentException("Application Context could not be determined");
        }
    }

    /**
     * Get the install directory for the current application context.
     *
     * @return <code>String</code> The value of Install Directory found
     * @exception EnvironmentException the exception passed on upon error
     */
    public String getInstallDirectory() throws EnvironmentException {
        // ConfigurationFile relies on this throw to fall back to a bare file name.
        switch(currentContext) {
            case BUILDER_CONTEXT:
                return getBuilderInstallDirectory();
            case MODELLER_CONTEXT:
                return getModellerInstallDirectory();
            case STANDALONE_ORGANIZER_COTEXT:
                return getStandaloneOrganizerInstallDirectory();
            default:
                throw new EnvironmentException("Application Context could not be determined");
        }
    }

    /**
     * Get the RUP builder application directory
     * @return Return the builder application directory
     */
     private String getBuilderApplicationDirectory() throws EnvironmentException {
         // Private, so it is reached only through getApplicationDirectory, where the context
         // decides which product is asked.
         return thePlatformService.getBuilderApplicationDirectory();
    }
    
    /**
     * Get the RUP modeller application directory
     * @return Return the modeller application directory
     */ 
    private String getModellerApplicationDirectory() throws EnvironmentException {
       return thePlatformService.getModellerApplicationDirectory();
    }
    
    /**
     * Get the standalone organizer application directory
     * @return Return the standalone organizer application directory
     */
     private String getStandaloneOrganizerApplicationDirectory() throws EnvironmentException {
        return thePlatformService.getStandaloneOrganizerApplicationDirectory();
    }
    
    /**
     * Get the RUP builder Install directory
     * @return Return the builder install directory
     */
     private String getBuilderInstallDirectory() throws EnvironmentException {
       return thePlatformService.getBuilderInstallDirectory();
    }
    
    /**
     * Get the RUP modeller install directory
     * @return Return the modeller install directory
     */
    private String getModellerInstallDirectory() throws EnvironmentException {
        return thePlatformService.getModellerInstallDirectory();
    }
    
    /**
     * Get the standalone organizer install directory
     * @return Return the standalone organizer install directory
     */
     private String getStandaloneOrganizerInstallDirectory() throws EnvironmentException {
        return thePlatformService.getStandaloneOrganizerInstallDirectory();
    }
    
    /**
     * Get the temp directory.
     *
     * @return <code>String</code> the value for Temp Directory found
     * @exception EnvironmentException the exception passed on upon error
     */

    public String getTempDirectory() throws EnvironmentException {
	return thePlatformService.getTempDirectory();

    }

    /**
     * Get the RUP install directory
     *
     * @return <code>String</code> the value for RUP Directory found
     * @exception EnvironmentException the exception passed on upon error */
    public String getRUPInstallDirectory() throws EnvironmentException {
	return thePlatformService.getRUPInstallDirectory();
    }

    /**
     * Get the RUP Eclipse install directory
     *
     * @return <code>String</code> the value for RUP Eclipse Directory found
     * @exception EnvironmentException the exception passed on upon error */
     public String getRUPEclipseInstallDirectory() throws EnvironmentException {
         return thePlatformService.getRUPEclipseInstallDirectory();
     }
     
     /**
      * Get the RUP dotNET install directory
      *
      * @return <code>String</code> the value for RUP dotNET Directory found
      * @exception EnvironmentException the exception passed on upon error */
      public String getRUPDotNetInstallDirectory() throws EnvironmentException {
          return thePlatformService.getRUPDotNetInstallDirectory();
      }
}
