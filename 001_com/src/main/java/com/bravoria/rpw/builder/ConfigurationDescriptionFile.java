/*
 * Keeps a configuration's description, its publishing reason and a snapshot of the user's
 * publishing preferences in a companion HTML file. That file's path is the configuration path plus
 * a fixed suffix. The constructor loads the file's content model if the file exists and otherwise
 * starts an empty model; every getter and setter then finds entries in that model by label through
 * getListObject. Setters only change the in-memory model, and nothing reaches disk until
 * writeDescriptionFile publishes it. setUserPreferences copies values from the UserPreferences
 * singleton into labelled entries and loadUserPreferences parses them back, so the text each one
 * writes must match what the other reads.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.html.RPWContentModel;
import com.bravoria.rpw.html.RPWHTMLFile;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWListObject;
import com.bravoria.rpw.repository.RepositoryDescriptionFileException;

import java.io.File;
import java.util.Iterator;

public class ConfigurationDescriptionFile
{
	/**
	 * Suffix added to a configuration path to name its description file; the constructor and
	 * hasConfigDescription both use it, so they look at the same file.
	 */
	private static String descriptionEnding = ".description";
	/**
	 * Labels under which entries are stored and looked up in the content model; changing any of
	 * them makes entries in existing description files unreachable by this class.
	 */
	private static String DESCRIPTION_LABEL = "DescriptionLabel";
	private static String CONFIGURATION_LABEL = "ConfigurationDescription";
	private static String REASON_LABEL = "ReasonLabel";
	private static String CONFIGURATION_REASON = "ConfigurationReason";

	/**
	 * Labels for the preference snapshot that setUserPreferences writes and loadUserPreferences
	 * reads.
	 */
	private static String REGENERATE_KEY_WORD_INDEX = "RegenerateKeyWordIndex";
	private static String REGENERATE_SEARCH_INDEX = "RegenerateSearchIndex";
	private static String PUBLISH_DIRECTORY = "PublishDirectory";
	private static String DISCIPLINE_DIAG_OPT = "DisciplineGraphicsOption";
	private static String WFD_DIAG_OPTS = "WorkflowDetailGraphicsOption";
	private static String ROLE_DIAG_OPTS = "RoleDiagramGraphicsOption";
	private static String ITERATION_DIAG_OPTS = "IterationDiagramGraphicsOption";
	
	private static String CHOSEN_PROCESS_VIEWS = "ChosenProcessViews";	
	private static String SHOW_ARTIFACT_POLICY = "ShowArtifactPolicy";
	
	/**
	 * Backing HTML file; its model is the source of truth, and theModel is re-read from it on each
	 * lookup.
	 */
	protected RPWHTMLFile theFile;
	/**
	 * Null until the constructor either loads or creates a model; setters add new entries to it.
	 */
	protected RPWContentModel theModel = null;
	/****************************************************************************
	 * Constructor method
	 ***************************************************************************/
	public ConfigurationDescriptionFile(String LocationOfXMLFile)
	throws RepositoryDescriptionFileException
	{
		// For example, a configuration path of configs/a gives configs/a.description.
		String fileName = LocationOfXMLFile + descriptionEnding;
		theFile = new RPWHTMLFile(fileName);
		// An existing file is parsed so its entries can be read and updated; a parse failure
		// surfaces as RepositoryDescriptionFileException from refresh.
		if (theFile.getFile().exists())
		{
			//interior file exists
			refresh();
		}
		else
		{
			//interior file does not exist
			theModel = new RPWContentModel();
			// The new empty model must be attached to the file, because getListObject reads the
			// model back from the file rather than from theModel.
			theFile.setModel(theModel);
		}
	}

	/****************************************************************************
	 *	Get the stored configuration Description
	 ***************************************************************************/
	public String getConfigurationDescription()
	throws RepositoryDescriptionFileException
	{
		RPWListObject targetObject = getListObject(DESCRIPTION_LABEL);
		// When no entry is stored, this returns an empty string instead of null, so callers can
		// use the result directly.
		if( targetObject == null)
		return "";
		else
		return targetObject.getData();
	}

	/***************************************************************************
	 *	Get the configuration's reason
	 **************************************************************************/
	public String getConfigurationReason()
	{
		RPWListObject targetObject = getListObject( REASON_LABEL );
		if (targetObject == null)
		{
			return "";
		}
		return targetObject.getData();
	}

	/**************************************************************************
	 *	Set the configuration description to be stored in this ConfigurationDescriptionFile.
	 *	Note: This will not store the configuration description until writeDescriptionFile()
	 *	is called.
	 *@param String configName- The name of the configuration to store.
	 *@param String pDesc- the description of this configuration
	 *@exception RepositoryDescriptionFileException - if an error occurs when updating HTML files specific to the repository
	 ******************************************************************************************************************************************/
	public void setConfigurationDescription( String configName, String pDesc)
	throws RepositoryDescriptionFileException
	{
		// The configuration name is kept as an attribute on the DESCRIPTION_LABEL entry; the entry
		// is created only when absent, so repeated calls update one entry instead of adding
		// duplicates.
		RPWListObject nameObject = getListObject(DESCRIPTION_LABEL);
		if( nameObject == null)
		{
			nameObject = new RPWListObject( (byte) 0, DESCRIPTION_LABEL, "");
			nameObject.setAttribute( DESCRIPTION_LABEL, configName );
			theModel.add( nameObject, false );
		}
		else
		nameObject.setAttribute( DESCRIPTION_LABEL, configName );

		RPWListObject descriptionObject = getListObject(DESCRIPTION_LABEL);
		if( descriptionObject == null)
		{
			descriptionObject = new RPWListObject( (byte) 0, CONFIGURATION_LABEL, "");
			descriptionObject.setAttribute( DESCRIPTION_LABEL, "" );
			descriptionObject.setData( pDesc );
			theModel.add( descriptionObject, false );
		}
		else
		descriptionObject.setData( pDesc );
	}

	/**************************************************************************
	 *	Set the configuration Reason to be stored in this ConfigurationDescriptionFile.
	 *	Note: This will not store the configuration reason until writeDescriptionFile()
	 *	is called.
	 *@param String configName- The name of the configuration to store.
	 *@param String pDesc- the reason this configuration was published.
	 *@exception RepositoryDescriptionFileException - if an error occurs when updating HTML files specific to the repository
	 ******************************************************************************************************************************************/
	public void setConfigurationReason( String configName, String pDesc)
	throws RepositoryDescriptionFileException
	{
		// Same create-or-update pattern as setConfigurationDescription, keyed on REASON_LABEL.
		RPWListObject nameObject = getListObject( REASON_LABEL );
		if( nameObject == null)
		{
			nameObject = new RPWListObject( (byte) 0, REASON_LABEL, "");
			nameObject.setAttribute( REASON_LABEL, configName );
			theModel.add( nameObject, false );
		}
		else
		{
			nameObject.setAttribute( REASON_LABEL, configName );
		}

		RPWListObject reasonObject = getListObject(REASON_LABEL);
		if( reasonObject == null)
		{
			reasonObject = new RPWListObject( (byte) 0, CONFIGURATION_REASON, "");
			reasonObject.setAttribute( REASON_LABEL, "" );
			reasonObject.setData( pDesc );
			theModel.add( reasonObject, false );
		}
		else
		reasonObject.setData( pDesc );
	}
	
	/**
	 * Copies the current UserPreferences singleton into the model, creating each labelled entry
	 * when missing and overwriting its data otherwise; values are stored as text and reach disk
	 * only through writeDescriptionFile.
	 */
	public void setUserPreferences()
	{
		UserPreferences userPreferences = UserPreferences.getInstance();
		
		RPWListObject publishFolderOb = getListObject(PUBLISH_DIRECTORY);
		if (publishFolderOb == null)
		{
			publishFolderOb = new RPWListObject( (byte) 0, PUBLISH_DIRECTORY, "");
			theModel.add( publishFolderOb, false );
		}
		publishFolderOb.setData( userPreferences.getPublishFolder() );
		
		RPWListObject generateKeyWord = getListObject(REGENERATE_KEY_WORD_INDEX);
		if (generateKeyWord == null)
		{
			generateKeyWord = new RPWListObject( (byte) 0, REGENERATE_KEY_WORD_INDEX, "");
			theModel.add( generateKeyWord, false );
		}
		// Booleans are stored as "true" or "false", which the Boolean parsing in
		// loadUserPreferences turns back into the same value.
		generateKeyWord.setData( "" + userPreferences.getGenerateKeywordIndex() );
		
		RPWListObject generateSearchIndex = getListObject(REGENERATE_SEARCH_INDEX);
		if (generateSearchIndex == null)
		{
			generateSearchIndex = new RPWListObject( (byte) 0, REGENERATE_SEARCH_INDEX, "");			
			theModel.add( generateSearchIndex, false );
		}
		generateSearchIndex.setData("" + userPreferences.getGenerateSearchDB());
		
		RPWListObject graphics = getListObject(DISCIPLINE_DIAG_OPT);
		if (graphics == null)
		{
			graphics = new RPWListObject( (byte) 0, DISCIPLINE_DIAG_OPT, "");
			theModel.add( graphics, false );
		}
		// Each diagram option is stored as its string form under its own label and read back with
		// Integer.parseInt, so it must stay a plain integer; the quoted keys passed to
		// getGraphicPolicy must match those used in loadUserPreferences.
		graphics.setData( "" + userPreferences.getGraphicPolicy("DISCIPLINE_DIAGRAMS"));
		
		graphics = getListObject(WFD_DIAG_OPTS);
		if (graphics == null)
		{
			graphics = new RPWListObject( (byte) 0, WFD_DIAG_OPTS, "");
			theModel.add( graphics, false );
		}
		graphics.setData( "" + userPreferences.getGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS"));
		
		graphics = getListObject(ROLE_DIAG_OPTS);
		if (graphics == null)
		{
			graphics = new RPWListObject( (byte) 0, ROLE_DIAG_OPTS, "");
			theModel.add( graphics, false );
		}
		graphics.setData( "" + userPreferences.getGraphicPolicy("ROLE_DIAGRAMS"));
		
		graphics = getListObject(ITERATION_DIAG_OPTS);
		if (graphics == null)
		{
			graphics = new RPWListObject( (byte) 0, ITERATION_DIAG_OPTS, "");
			theModel.add( graphics, false );
		}
		graphics.setData( "" + userPreferences.getGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS"));
		
		RPWListObject processViews = getListObject(CHOSEN_PROCESS_VIEWS);
		if (processViews == null)
		{
			processViews = new RPWListObject( (byte) 0, CHOSEN_PROCESS_VIEWS, "");
			theModel.add( processViews, false );
		}
		processViews.setData(userPreferences.getChosenProcessViews());
		
		RPWListObject artifactPolicy = getListObject(SHOW_ARTIFACT_POLICY);
		if (artifactPolicy == null)
		{
			artifactPolicy = new RPWListObject( (byte) 0, SHOW_ARTIFACT_POLICY, "");
			theModel.add( artifactPolicy, false );
		}
		// The artifact policy is stored as decimal text, so 2 becomes "2".
		artifactPolicy.setData(new Integer(userPreferences.getArtifactShowingPolicy()).toString());
		

	}

	/*************************************************************************
	 *	Publish this Configuration Description File
	 *	@exception RepositoryDescriptionFileException when publishing cannot occur
	 *  because of errors with RPWHtml publish function. 
	 ****************************************************************************/
	public void writeDescriptionFile()
	throws RepositoryDescriptionFileException
	{
		try
		{
			// Writes the current model to the file; a failure is rethrown as
			// RepositoryDescriptionFileException carrying only the original message.
			theFile.publishHTML();
		}
		catch( RPWHTMLFileException rhe)
		{
			throw new RepositoryDescriptionFileException( rhe.getMessage());
		}
	}
	
	/**
	 * Pushes stored preferences back into the UserPreferences singleton. A missing entry leaves
	 * that preference unchanged, except the two index options, which default to true.
	 */
	public void loadUserPreferences()
	{
		UserPreferences userPrefs = UserPreferences.getInstance();
		RPWListObject publishFolderOb = getListObject(PUBLISH_DIRECTORY);
		if (publishFolderOb != null)
		{
			String publishFolder = publishFolderOb.getData();
			userPrefs.setPublishFolder(publishFolder);
		}
		
		RPWListObject generateKeyWord = getListObject(REGENERATE_KEY_WORD_INDEX);
		if (generateKeyWord != null)
		{
			// Boolean(String) is true only for "true" in any letter case, so any other stored
			// text, including an empty string, turns the option off.
			Boolean keyWord = new Boolean(generateKeyWord.getData());
			userPrefs.setGenerateKeywordIndex(keyWord.booleanValue());
		}
		else
		{
			userPrefs.setGenerateKeywordIndex(true); //no stored choice, default to true
		}
		
		RPWListObject generateSearchIndex = getListObject(REGENERATE_SEARCH_INDEX);
		if (generateSearchIndex != null)
		{
			Boolean searchOpt = new Boolean(generateSearchIndex.getData());
			userPrefs.setGenerateSearchDB(searchOpt.booleanValue());
		}
		else
		{
			userPrefs.setGenerateSearchDB(true); //no stored choice, default to true
		}
		
		RPWListObject graphics = getListObject(DISCIPLINE_DIAG_OPT);
		if (graphics != null)
		{
			// Data that is not a valid integer throws NumberFormatException, which is not caught
			// here; preferences applied earlier in this method stay applied.
			int options = Integer.parseInt(graphics.getData());
			userPrefs.setGraphicPolicy("DISCIPLINE_DIAGRAMS", options);
		}
		
		graphics = getListObject(WFD_DIAG_OPTS);
		if (graphics != null)
		{
			int options = Integer.parseInt(graphics.getData());
			userPrefs.setGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS", options);
		}
		
		graphics = getListObject(ROLE_DIAG_OPTS);
		if (graphics != null)
		{
			int options = Integer.parseInt(graphics.getData());
			userPrefs.setGraphicPolicy("ROLE_DIAGRAMS", options);
		}
		
		graphics = getListObject(ITERATION_DIAG_OPTS);
		if (graphics != null)
		{
			int options = Integer.parseInt(graphics.getData());
			userPrefs.setGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS", options);
		}
		
		RPWListObject processViews = getListObject(CHOSEN_PROCESS_VIEWS);
		if (processViews != null)
		{
			userPrefs.setChosenProcessViews(processViews.getData());
		}
		
		RPWListObject artifactPolicy = getListObject(SHOW_ARTIFACT_POLICY);
		if (artifactPolicy != null)
		{
			// new Integer(String) likewise throws NumberFormatException on non-numeric data.
			userPrefs.setArtifactShowingPolicy(new Integer(artifactPolicy.getData()));
		}
	
	}
	/*****************************************************************************
	 *	@param String pathToConfig - The path of the configuration
	 *	@return boolean -- True if a description file exists for the configuration
	 ******************************************************************************/
	public static boolean hasConfigDescription(String pathToConfig)
	{
		// Only checks that the file exists; nothing is parsed, so a present but unparsable file
		// still returns true.
		File theFile = new File (pathToConfig + descriptionEnding);
		return theFile.exists();
	}


	/**
	 * Parses the file into its model and caches it in theModel; the rethrown exception keeps only
	 * the parse error's message.
	 */
	private void refresh()
	throws RepositoryDescriptionFileException
	{
		try
		{
			theFile.buildModel();
		}
		catch( RPWHTMLFileException rhe)
		{
			throw new RepositoryDescriptionFileException( rhe.getMessage());
		}
		theModel = theFile.getModel();
	}


	/**
	 * Returns the first command entry whose label equals tag exactly, or null if there is none;
	 * entries that are not RPW commands are skipped.
	 */
	private RPWListObject getListObject(String tag)
	{
		// Re-reading the model from the file keeps theModel in step with whatever model the file
		// currently holds.
		theModel = theFile.getModel();
		Iterator theContents = theModel.getElements();
		RPWListObject theListObject;

		while (theContents.hasNext())
		{
			theListObject = (RPWListObject)theContents.next();
			if (theListObject.isRPWCommand())
			{
				if (theListObject.getLabel().equals(tag))
				return theListObject;
			}
		}
		return null;
	}
}
