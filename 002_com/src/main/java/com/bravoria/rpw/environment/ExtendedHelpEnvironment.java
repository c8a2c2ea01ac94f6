package com.bravoria.rpw.environment;

/**
 * <EM>ExtendedHelpEnvironment</EM> provides an uniform way of retrieving 
 * information from the registry. This registry provides a mechanism on 
 * NT to store information at a machine level. 
 *
 * This class has been created to handle some functionallity specific to
 * the Extended Help application 
 *
 * @see ApplicationEnvironment
 */

public class ExtendedHelpEnvironment extends ApplicationEnvironment {

    /**
     * This field hides the superclass field of the same name. Methods declared here use this copy,
     * while the inherited getters use the superclass one.
     */
    protected IRegistryServices theRegistry = null;

    protected final String RUP_INSTALL_KEY = "SOFTWARE\\Rational Software\\Rational Unified Process\\5.1";
    protected final String RUP_INSTALL_FIELD = "RootDir";
    
    protected final String RUP_DOTNET_INSTALL_KEY = "SOFTWARE\\Rational Software\\Rational Unified Process.rcnd";
    protected final String RUP_ECLIPSE_INSTALL_KEY = "SOFTWARE\\Rational Software\\Rational Unified Process.rcjd";

    public ExtendedHelpEnvironment() {
        // This is a second factory call; the superclass constructor has already stored its own
        // result.
        theRegistry = RegistryServiceFactory.getRegistryService();
    }
    
    public String getRUPInstallDirectory() throws EnvironmentException {
        
        if(theRegistry instanceof IWindowsRegistryServices) {
            // The leading 3 matches the install-key lookups in the superclass.
            return ((IWindowsRegistryServices) theRegistry).getRUPInstallDirectory(3, RUP_INSTALL_KEY, RUP_INSTALL_FIELD);
        } else {
            return "";
        }
    }
    
    public String getRUPDotNetInstallDirectory() throws EnvironmentException {
        if(theRegistry instanceof IWindowsRegistryServices) {
            // The .NET and Eclipse keys reuse RUP_INSTALL_FIELD as their value name.
            return ((IWindowsRegistryServices) theRegistry).getRUPDotNetInstallDirectory(3, RUP_DOTNET_INSTALL_KEY, RUP_INSTALL_FIELD);
        } else {
            return "";
        }
    }
    
    public String getRUPEclipseInstallDirectory() throws EnvironmentException {
        if(theRegistry instanceof IWindowsRegistryServices) {
            return ((IWindowsRegistryServices) theRegistry).getRUPEclipseInstallDirectory(3, RUP_ECLIPSE_INSTALL_KEY, RUP_INSTALL_FIELD);
        } else {
            return "";
        }        
    }    
    
	/**
	 * Returns the Application Directory for this Product. By default this 
	 * directory is created in the same parent directory where a product is installed.
	 * The possible exception is that product could be size constraint and hence
	 * the nature of implementation of this method depends the product implementing
	 * this
	 */

    public String getApplicationDirectory() {
        // currently there is not item stored in the registry about
        // the location of the directory.
        return "";
    }

	/**
	 * Returns the Data Directory for this Product. By default this 
	 * directory is created in the same parent directory where a product is installed.
	 * The possible exception is that product could be size constraint and hence
	 * the nature of implementation of this method depends the product implementing
	 * this
	 */

    public String getDataDirectory() {
        // Always "", on every platform.
        return "";
    }

	/** 
	 * Returns the Installation Directory of the Application 
	 */

    public String getInstallDirectory() {
        return "";
    }
}
