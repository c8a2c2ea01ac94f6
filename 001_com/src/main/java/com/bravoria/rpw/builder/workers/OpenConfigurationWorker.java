package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.builder.ConfigurationSelectionDialog;
import com.bravoria.rpw.builder.ConfigurationTreePanel;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.awt.Cursor;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * OpenConfiguration lets users open an existing configuration file.
 * The file can either be a template or a custom configuration.
 * 
 */
public class OpenConfigurationWorker
{


	/** Instance variables */
	private StatusMessage message;
    /** Program state to revert to in case of failure. */
    private int programState;
    /** Flag for whether to display initial section or open section of dialog. */
    private boolean displayFlag;


    

	/**
	 * Open a configuration chosen in the configuration selection dialog.  Display the configuration.
     * @param parent Frame from which this method is called.
	 */
	public OpenConfigurationWorker(BuilderTabPane theTabbedPane,
                                   JFrame parent,
                                   Repository myRepository,
                                   boolean displayInitial)
    {
        // A fresh OK message is created for each worker. Later steps may replace it or append text
        // to it.
        message = new StatusMessage("",StatusMessage.OK_STATUS); //$NON-NLS-1$
        displayFlag = displayInitial;
        
        //if current configuration is in memory, ask to save
		if (theTabbedPane.isConfigurationLoaded())
		{
            // Rollback state 2 means a configuration is loaded. It drops to 1 only after the close
            // worker has run.
            programState = 2; //for rollback purposes
            int result = RPWAlertDlg.showConfirmDialog(parent,
                                                       Translations.getString("WORKERS_66"), //$NON-NLS-1$
                                                       Translations.getString("WORKERS_67")); //$NON-NLS-1$
			if (result != JOptionPane.OK_OPTION)
			{
                message.setMessage(Translations.getString("WORKERS_68")); //$NON-NLS-1$
                message.setStatus(StatusMessage.CANCEL_STATUS);
				return;
			}
            CloseConfigurationWorker theWorker = new CloseConfigurationWorker(theTabbedPane,
                                                                              parent,
                                                                              myRepository);
            programState = 1; //for rollback purposes
            message = theWorker.getMessage();
            // The close did not take effect, so nothing is opened. The message already holds the
            // close worker's status.
            if (theTabbedPane.isConfigurationLoaded())
                return;
		}
        else
            programState = 1; //for rollback purposes

		//now display selection dialog
        ConfigurationSelectionDialog theSelectionDlg = new ConfigurationSelectionDialog(parent,
                                                                                     myRepository);


        // Opening needs at least one custom or one template configuration. With neither, this
        // fails with ERROR_STATUS and names the repository.
        if (theSelectionDlg.getNumberOfCustomConfigurations() == 0 &&
            theSelectionDlg.getNumberOfTemplateConfigurations() == 0)
        {
            String theMessage =
                Translations.getString("WORKERS_70"); //$NON-NLS-1$
            // The repository name is the only argument for the localized pattern.
            Object[] args = { myRepository.getName() };
            RPWAlertDlg.showInformationMessage(parent,
                                               Translations.getString("WORKERS_69"), //$NON-NLS-1$
                                               MessageFormat.format(theMessage,args));
            message.setMessage(Translations.getString("WORKERS_72")+myRepository.getName()); //$NON-NLS-1$
            message.setStatus(StatusMessage.ERROR_STATUS);
            return;
        }
        // The boolean result is ignored here. The outcome is recorded only in message and in the
        // menu state.
        promptForConfiguration(theTabbedPane,
                               theSelectionDlg,
                               parent,
                               myRepository);

        theTabbedPane.setSelectedIndex(0);
    }


    /**
     * Displays open section or initial section of the configuration selection dialog.
     */
    private boolean promptForConfiguration(BuilderTabPane theTabbedPane,
                                           ConfigurationSelectionDialog theSelectionDlg,
                                           JFrame parent,
                                           Repository myRepository)
    {
        //selected configuration

        Repository.ConfigurationFolder selectedConfigFolder = null;
        ConfigurationMemento selectedConfig = null;
        
        // displayFlag, set from the constructor argument, picks the dialog's initial section or
        // its open section.
        if (displayFlag == true)
            theSelectionDlg.displayInitialSection();
        else
            theSelectionDlg.displayOpenSection();

        //wait for user's choice
        boolean result = theSelectionDlg.getSelectionResult();
        if (!result)
        {
            // On cancel, text is appended rather than replacing the message, so any text from the
            // close worker is kept.
            message.setMessage(message.getMessage()+Translations.getString("WORKERS_73")); //$NON-NLS-1$
            message.setStatus(StatusMessage.CANCEL_STATUS);
            theTabbedPane.setMenuState(programState);
            return false;
        }

        //otherwise load the selected configuration into the tabbed pane
        try
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            selectedConfigFolder = theSelectionDlg.getSelectedConfigurationFolder();
            selectedConfig = theSelectionDlg.getSelectedConfiguration();

            //set section before loading contents
            theTabbedPane.setSection(theSelectionDlg.getSection());
                
            // The menu state is combined with programState while the contents load. The catch
            // blocks set fixed failure states instead.
            theTabbedPane.setMenuState(programState | 0x50000);
            theTabbedPane.setContentsForConfiguration(selectedConfig,
                                                      selectedConfigFolder,
                                                      myRepository);
            // This fixed state replaces the loading state once setContentsForConfiguration has
            // returned normally.
            theTabbedPane.setMenuState(393218);
            if (theSelectionDlg.getSection() == 2)
            {
                //this is a template and not a custom config, so title has to be "Configuration1"
                theTabbedPane.setTitle("Configuration1"); //$NON-NLS-1$
            }
            else
            {
                theTabbedPane.setTitle(selectedConfig.getName());
            }
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            // The status still records the selected configuration's own name, even when a template
            // was opened under the fixed title.
            message.setMessage(message.getMessage()+Translations.getString("WORKERS_74")
                                                                +selectedConfig.getName()); //$NON-NLS-1$
            //Check if there's a load error - this should never happen with
            //configurations created using the Builder, but if the layout
            //file was hand-modified, there may be problems
            if (theTabbedPane.hasLoadErrors())
            {
                RPWAlertDlg.showInformationMessage(parent,
                                                   Translations.getString("WORKERS_154"), //$NON-NLS-1$
                                                   theTabbedPane.getLoadErrors());
            }
        }//end try
        catch(ConfigurationTreePanel.InvalidLayoutFormat ile)
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // After a layout-format error the method still returns true, because only the I/O path
            // returns false.
            theTabbedPane.setMenuState(393217);
            RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_155"), //$NON-NLS-1$
						                 ile.getMessage());
            message.setMessage(message.getMessage()+ile.getMessage());
        }
        catch(IOException ioe)
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            theTabbedPane.setMenuState(393217);
            RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_75"), //$NON-NLS-1$
                                         Translations.getString("WORKERS_76")+ioe.getMessage()); //$NON-NLS-1$
            message.setMessage(message.getMessage()+Translations.getString("WORKERS_77")+ioe.getMessage()); //$NON-NLS-1$
            return false;
        }

        return true;
    }


    /** Returns the message */
	public StatusMessage getMessage()
	{
		return this.message;
    }

}
