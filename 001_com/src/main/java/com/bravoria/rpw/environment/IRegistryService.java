package com.bravoria.rpw.environment;

/**
 * <p>This interface specifies the messages that needs to be implemented for
 * the reading registry information. Implementing classes will read the platform
 * registry in order to fulfill the request made by the Registry service
 * or others.</p>
 */
public interface IRegistryService {
    
    /**
     * Gets the Rational Process Library Repository directory.
     * @return <code>String</code> the directory or a blank
     */
    public String getRepositoryDirectory() throws EnvironmentException;

    /**
     * Gets the process library being used. 
     * @return The process library.
     */
    public String getProcessLibrary() throws EnvironmentException;

    /**
     * Gets the viewer to be used for a given file ending.
     * @param theEnding A string specifing the file extension.
     * @return String The application string to be used for the viewer.
     */
    public String getViewer(String theEnding) throws EnvironmentException;

    /**
     * Gets the editor to be used for a given file ending.
     * @param theEnding A string specifing the file extension.
     * @return String The application string to be used for the editor.
     */
    public String getEditor(String theEnding) throws EnvironmentException;

    /**
     * Gets the temp directory being used on the system.
     * @return String The directory location.
     */
    public String getTempDirectory() throws EnvironmentException;

    /**
     * Gets the RUP directory being used on the system.
     * @return String The RUP directory located on the system.
     */
    public String getRUPInstallDirectory() throws EnvironmentException;
    
    /**
     * Gets the RUP Eclipse install directory.
     * @return the RUP Eclipse install directory located on the system.
     */
     public String getRUPEclipseInstallDirectory() throws EnvironmentException;
    
    /**
     * Gets the RUP .NET install directory.
     */
     public String getRUPDotNetInstallDirectory() throws EnvironmentException;    
    
    /**
     * Gets the RUP Builder application directory
     */
    public String getBuilderApplicationDirectory() throws EnvironmentException;    
    
    /**
     * Gets the RUP Modeller application directory
     */
    public String getModellerApplicationDirectory() throws EnvironmentException;   
    
    /**
     * Gets the standalone organizer application directory
     */
    public String getStandaloneOrganizerApplicationDirectory() throws EnvironmentException;   
    
    /**
     * Gets the install directory for Builder
     */
    public String getBuilderInstallDirectory() throws EnvironmentException;    
    
    /**
     * Gets the install directory for Modeller
     */
    public String getModellerInstallDirectory() throws EnvironmentException;    
    
    /**
     * Gets the install directory for Standalone Organizer
     */
    public String getStandaloneOrganizerInstallDirectory() throws EnvironmentException;    
}
