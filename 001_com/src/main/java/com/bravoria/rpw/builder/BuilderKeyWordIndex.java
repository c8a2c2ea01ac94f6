package com.bravoria.rpw.builder;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.environment.RegistryService;

import java.io.File;

/** This Launcher of the keyword index
 * it will call the keyword index java applet
 */
public class BuilderKeyWordIndex extends KeyWordIndexLauncher
{
    // Constructor taking the directory as a parameter
    // @param directory the directory
    public BuilderKeyWordIndex(String directory) throws EnvironmentException
    {
        super(directory);
    }

    // Initialize the launcher
    // Don't use the output directory
    protected void initialize() throws EnvironmentException
    {
        // Overrides the launcher setup to fill the inherited fields from the registry and
        // configuration. The output directory is left empty.
        RegistryService theService = RegistryService.getInstance();
        
   
         theInstallationDirectory = theService.getInstallDirectory();
        // Drops one trailing separator of either kind, so that the File.separator appended below
        // is not doubled. For example, "C:\App\" becomes "C:\App", and the template path becomes
        // "C:\App\" plus the file name.
        if(	theInstallationDirectory.endsWith("/") ||
        	theInstallationDirectory.endsWith("\\"))
        {
        	theInstallationDirectory = theInstallationDirectory.substring(0,theInstallationDirectory.length()-1);	
        }
 
        // Get the application data directory
        theApplicationDataDirectory = theService.getApplicationDirectory();
        // Same single-character trim for the application data directory, which holds the generated
        // definition file.
        if(	theApplicationDataDirectory.endsWith("/") ||
        	theApplicationDataDirectory.endsWith("\\"))
        {
        	theApplicationDataDirectory = theApplicationDataDirectory.substring(0,theApplicationDataDirectory.length()-1);	
        }

	   	// Get the java class name
		RPWConfiguration theConfiguration = RPWConfiguration.getHandle(); 
        // The template is read from the installation directory, and the definition file is written
        // under the application data directory.
        theClassName = theConfiguration.getKeyWordIndexClassPath();
		// Get the keyword index parameter file template name
        theDefinitionFileTemplate=new StringBuffer(theInstallationDirectory).append(File.separator).append(theConfiguration.getKeyWordIndexAppletConfigurationFile()).toString();

		// Get the keyword index parameter file destination name
        theDefinitionFile=new StringBuffer(theApplicationDataDirectory).append(File.separator).append( theDefaultDefinitionFileName).toString();
              
        // The output directory is left empty
        theOutputDirectory = "";
    }
}
