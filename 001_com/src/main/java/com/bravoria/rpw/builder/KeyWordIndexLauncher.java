package com.bravoria.rpw.builder;

import com.bravoria.rpw.applets.KeyWordIndexHelper;
import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.command.processors.GeneralCommandFileProcessor;
import com.bravoria.rpw.html.command.processors.ProcessHTMLFileException;
import com.bravoria.rpw.utilities.NewCopyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for keyword index generation. Subclasses fill in the directories and the template in
 * initialize(). The directory fields are static, so all instances share them.
 */
public abstract class KeyWordIndexLauncher {

  // This is the list of possible commands to include in the configuration file
  private final static String theExecuteMethod = "execute";

  private final static String theSetDefinitionFileMethod = "setDeffile";

  // These are the commands in the configuration file
  public final static String theWWWRootParameterLabel = "wwwroot";

  public final static String theInstallationDirLabel = "installation directory";
  
  protected static String theDefaultDefinitionFileName = "keywordconfig.txt";
  
   protected static String theClassName;
  
  protected static String theOutputDirectory;
  
  protected static String theInstallationDirectory;
  protected static String theApplicationDataDirectory;
  
  protected String theDefinitionFile;
  protected String theDefinitionFileTemplate;
  

  public KeyWordIndexLauncher(String pOutputDirectory) throws EnvironmentException {
  	// Runs before theOutputDirectory is assigned, so initialize() still sees the previous static
  	// value, which is null on first use.
  	initialize();

  	theOutputDirectory = pOutputDirectory;
	}  
	
	protected abstract void initialize() throws EnvironmentException;
	
	public void setOutputDirectory(String pValue)
	{
		theOutputDirectory = pValue;
	}
	
	public void setDefinitionFile(String pDefFile)
	{
		theDefinitionFile = pDefFile;
	}
	
	public String getDefinitionFile()
	{
		return theDefinitionFile;
	}


/**
 * Executes the applet
 */
  public void execute() throws RUPAppletException {
    try {
      KeyWordIndexHelper theKeywordApplet;
      
      System.out.println("Starting to execute the applet");
      
      // Copy the template definition file
      NewCopyManager.byteFileCopy (theDefinitionFileTemplate, theDefinitionFile);
      
      // Update the configuration file with the appropriate values.
      processConfigurationFile();
      
      theKeywordApplet = new KeyWordIndexHelper();
      theKeywordApplet.setDeffile(theDefinitionFile);
      theKeywordApplet.execute();
    } catch (Throwable e) {
      e.printStackTrace();
      throw new RUPAppletException(e.getMessage());
    }
  }  
  
	/**
	 * Processes the definition file in place. It assumes that the file
	 * name is absolute and can be read/written onto.
	 */
	private void processConfigurationFile() throws RUPAppletException {

		try{

			// The first pass substitutes the directories into the file. The command processor
			// below then works on the result.
			ConfigurationFileProcessor.processFile(theDefinitionFile,"", 
									  theInstallationDirectory, theApplicationDataDirectory, theOutputDirectory, "");
																				  
						/*
						 * Set up the command processor
						 */
					  TagSet theTagSet = new TagSet();
					  List theListOfCLs = new ArrayList();
					  theListOfCLs.add(theOutputDirectory);
					  GeneralCommandFileProcessor theCommandProcessor 
							= new GeneralCommandFileProcessor(theTagSet, theListOfCLs);
					  // Commands it does not recognize are kept in the text rather than dropped.
					  theCommandProcessor.setLeaveUnrecognizedCommand(true);
						FileLocation theOutputFile = 
							new FileLocation(11, 
											 theDefinitionFile, "");
											 
						// Set the file as being associated with the Keyword
						// applet.
					  theOutputFile.setProcessModelName("Keyword");
					
			  File output = new File(theDefinitionFile);
					  
					/*
					 * Instiate the processing operation
					 */
					  theCommandProcessor.processFile(theOutputFile, null,
								  theOutputDirectory, null, null, true, null);
								  
					/*
					 * Write out the processed file.
					 */
					  theCommandProcessor.writeToFile(output);
					  
		}
		catch(ProcessHTMLFileException gce)
		{
			throw new RUPAppletException(gce.getMessage());
		}

		catch (RPWHTMLFileException rfe)
		{
			throw new RUPAppletException(rfe.getMessage());
		}
	}
}
