package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.builder.ConfigurationSelectionDialog;
import com.bravoria.rpw.builder.ConfigurationTreePanel;
import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryProcess;
import com.bravoria.rpw.rpwapplication.InputDialog;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * NewConfigurationWorker lets users select a template configuration and repository
 * to create a new configuration from.  If no template configurations exist, a new
 * template configuration is built from the base process of the repository.
 */
public class NewConfigurationWorker
{


	/** Instance variables */
	private StatusMessage message = new StatusMessage("",StatusMessage.OK_STATUS);


    

	/**
	 * Creates a new configuration and displays it in the tabbed pane.
     * @param theTabbedPane Pane to display contents in.
     * @param parent Frame from which the configuration is chosen.
     * @param myRepository Repository containing the configuration.
	 */
	public NewConfigurationWorker(BuilderTabPane theTabbedPane, JFrame parent, Repository myRepository)
	{
        //if current configuration is in memory, ask to save
        int programState;
		// If a configuration is already open, the user must confirm and the close must actually
		// succeed before a new one is created. Otherwise the worker stops with the open
		// configuration untouched.
		if (theTabbedPane.isConfigurationLoaded())
		{
            programState = 2; //for rollback purposes
            int result = RPWAlertDlg.showConfirmDialog(parent,
                                                       Translations.getString("WORKERS_53"),
                                                       Translations.getString("WORKERS_54"));
			if (result != JOptionPane.OK_OPTION)
			{
				this.message.setMessage(Translations.getString("WORKERS_55")); //$NON-NLS-1$
                this.message.setStatus(StatusMessage.CANCEL_STATUS);
				return;
			}
            CloseConfigurationWorker closeWorker = new CloseConfigurationWorker(theTabbedPane,
                                                                                parent,
                                                                                myRepository);
            // Nothing is loaded any more, so the rollback state drops to 1, the same value as when
            // nothing was open at the start.
            programState = 1; //for rollback purposes
            this.message = closeWorker.getMessage();
            // The close did not take effect, so this worker stops here. Its status message is the
            // close worker's message.
            if (theTabbedPane.isConfigurationLoaded())
                return;
		}
        else
            programState = 1; //for rollback purposes
        
		//now display template selection dialog
        ConfigurationSelectionDialog theSelectionDlg = new ConfigurationSelectionDialog(parent,
                                                                                     myRepository);

        // With no templates to choose from, a configuration is built from the base process and
        // saved as a new template.
        if (theSelectionDlg.getNumberOfTemplateConfigurations() == 0)
        {
            //no templates available - inform user and build one from the base process
            RPWAlertDlg.showInformationMessage(parent,
                                               Translations.getString("WORKERS_56"), //$NON-NLS-1$
                                               Translations.getString("WORKERS_57")); //$NON-NLS-1$

            //ask for name
            String configurationName = getNameOfConfiguration(parent);
            // A null name means the user cancelled or entered an invalid name. Nothing is built,
            // and the menu state is left as it was.
            if (configurationName != null)
            {
                try
                {
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // The menu state is combined with programState while loading. Each catch below
                    // puts back the plain programState.
                    theTabbedPane.setMenuState(programState | 0x50000);

                    //build up configuration
                    Configuration theConfiguration = buildDefaultConfiguration(configurationName,
                                                                               myRepository);

                    //create subfolder within repository
                    Repository.ConfigurationFolder theConfigFolder;
                    // The folder must exist as a repository entry before
                    // setContentsForConfiguration, which receives it.
                    theConfigFolder = myRepository.createNewTemplateConfigurationFolder(configurationName);

                    //now set up tree panel to display
                    theTabbedPane.setSection(2);

                    //create subdir if not existing
                    if (!theConfigFolder.getFolderFile().exists())
                    {
                        // mkdir creates only the last directory level, so the repository folder
                        // above it must already exist.
                        theConfigFolder.getFolderFile().mkdir();
                    }

                    theTabbedPane.setContentsForConfiguration(new ConfigurationMemento(theConfiguration),
                                                              theConfigFolder, myRepository);

                    //save to disk
                    theTabbedPane.save(configurationName);
                    // A configuration is now loaded and saved, so rollback uses 2, the same value
                    // as the already-loaded case above.
                    programState = 2; //for rollback purposes
                    theTabbedPane.setMenuState(programState | 0x60000);
                    theTabbedPane.setTitle(configurationName);
                    // The cursor is reset before any load-error dialog appears, so that dialog
                    // never shows a wait cursor.
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    //Check if there's a load error - this should never happen with
                    //configurations created using the Builder, but if the layout
                    //file was hand-modified, there may be problems
                    if (theTabbedPane.hasLoadErrors())
                    {
                        RPWAlertDlg.showInformationMessage(parent,
                                                           Translations.getString("WORKERS_141"), //$NON-NLS-1$
                                                           theTabbedPane.getLoadErrors());
                    }
                }
                catch(ConfigurationTreePanel.InvalidLayoutFormat ile)
                {
                    // programState is still 1 in every catch here, because it only becomes 2 after
                    // save returns. Each catch resets the wait cursor set at the top of the try.
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    theTabbedPane.setMenuState(programState);
                    RPWAlertDlg.showInformationMessage(parent,
                                                       Translations.getString("WORKERS_144"), //$NON-NLS-1$
                                                       ile.getMessage());
                }
                catch(IOException ioe)
                {
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    theTabbedPane.setMenuState(programState);
                    RPWAlertDlg.showInformationMessage(parent,
                                                       Translations.getString("WORKERS_58"), //$NON-NLS-1$
                                                       Translations.getString("WORKERS_59")+ioe.getMessage()); //$NON-NLS-1$
                }
                catch(ClassNotFoundException cnfe)
                {
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    theTabbedPane.setMenuState(programState);
                    RPWAlertDlg.showInformationMessage(parent,
                                                       Translations.getString("WORKERS_60"), //$NON-NLS-1$
                                                       Translations.getString("WORKERS_61")+cnfe.getMessage()); //$NON-NLS-1$
                }
            }
        }
        else
        {
            Repository.ConfigurationFolder selectedConfigFolder=null;
            ConfigurationMemento selectedConfig=null;

            theSelectionDlg.displayTemplateSection();

            //wait for user's choice
            boolean result = theSelectionDlg.getSelectionResult();
            // On cancel, the message is left as it is: either the initial OK message or the close
            // worker's message.
            if (!result)
            {
                theTabbedPane.setMenuState(programState);
                return;
            }


            try
            {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                selectedConfigFolder = theSelectionDlg.getSelectedConfigurationFolder();
                // The repository chosen in the dialog replaces the argument. Loading, and anything
                // later in this constructor, uses the selected repository.
                myRepository = theSelectionDlg.getSelectedRepository();
                selectedConfig = theSelectionDlg.getSelectedConfiguration();

                //set section before loading contents
                theTabbedPane.setSection(theSelectionDlg.getSection());

                // The name is read before loading so it can become the tab title after a
                // successful load.
                String configurationName = selectedConfig.getName();
                theTabbedPane.setMenuState(programState | 0x50000);
                theTabbedPane.setContentsForConfiguration(selectedConfig,
                                                          selectedConfigFolder,
                                                          myRepository);
                // After a successful load, a fixed menu state is used instead of one derived from
                // programState.
                theTabbedPane.setMenuState(393218);
                theTabbedPane.setTitle(configurationName);
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                //Check if there's a load error - this should never happen with
                //configurations created using the Builder, but if the layout
                //file was hand-modified, there may be problems
                if (theTabbedPane.hasLoadErrors())
                {
                    RPWAlertDlg.showInformationMessage(parent,
                                                       Translations.getString("WORKERS_143"), //$NON-NLS-1$
                                                       theTabbedPane.getLoadErrors());
                }
            }//end try
            catch(ConfigurationTreePanel.InvalidLayoutFormat ile)
            {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                theTabbedPane.setMenuState(programState);
                RPWAlertDlg.showInformationMessage(parent,
                                                   Translations.getString("WORKERS_144"), //$NON-NLS-1$
                                                   ile.getMessage());
            }
            catch(IOException ioe)
            {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // This branch returns immediately, so it skips the tab reset below. The
                // layout-format branch does not return.
                theTabbedPane.setMenuState(programState | 1);
                RPWAlertDlg.showErrorMessage(parent,
                                             Translations.getString("WORKERS_62"), //$NON-NLS-1$
                                             Translations.getString("WORKERS_63")+ioe.getMessage()); //$NON-NLS-1$
                return;
            }
        }

        // This is reached after success, after a cancelled or invalid name, and after a
        // layout-format or class error. It is not reached after the early returns.
        theTabbedPane.setSelectedIndex(0);
	}


    /**
     * Generates a default configuration from the layout of the repository's base process.
     * This is used when creating a new configuration.
     */
    private Configuration buildDefaultConfiguration(String configurationName,
                                                    Repository myRepository) throws IOException,
                                                                                    ClassNotFoundException
    {
        RepositoryProcess baseProcess = myRepository.getBaseProcess();

        Layout theLayout = baseProcess.getLayout();
        Configuration theConfiguration = new Configuration(theLayout);

        return theConfiguration;
    }

    




    /**
     * Prompts user to enter the name of the configuration.  If the name entered
     * is not a valid file name, an error message is shown.
     * 
     * @param parent Frame from which the dialog is launched.
     * @return String representing the configuration name that the user specified or
     * null if the action is cancelled or the name is invalid.
     */
    private String getNameOfConfiguration(JFrame parent)
    {
        // The dialog starts with an empty initial value.
        InputDialog theDlg = new InputDialog(Translations.getString("WORKERS_64"), //$NON-NLS-1$
                                             "", //$NON-NLS-1$
                                             32);
        try
        {
            // Whatever display returns is passed straight back. Only the invalid-name path below
            // forces null.
            return theDlg.display(parent, Translations.getString("WORKERS_64")); //$NON-NLS-1$
        }
        catch (InputDialog.InvalidFileNameException ife)
        {
            RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_207"), //$NON-NLS-1$
                                         ife.getMessage());
        }
        // This is reached only after an invalid name has been reported.
        return null;
    }

    

    /** Returns the message */
	public StatusMessage getMessage()
	{
		// This is the live status object, not a copy. Callers see later changes made by this
		// worker.
		return this.message;
	}

















	/**
	 * Centers the given component on the screen.
	 */
	private void locateFrame(Component theFrame)
	{
		Dimension		theSize;     // Size of the screen


        theSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is placed so it is centred on the screen. For example, a 1920x1080 screen and
		// an 800x600 frame give (560, 240). A frame larger than the screen gets a negative offset.
		theFrame.setLocation((theSize.width-theFrame.getSize().width)/2,
                             (theSize.height-theFrame.getSize().height)/2);
	}


	
}
