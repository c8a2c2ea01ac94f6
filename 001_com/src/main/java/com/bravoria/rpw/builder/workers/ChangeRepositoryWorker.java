/*
 * Lets the user switch the current repository, first closing any loaded configuration, and records
 * the outcome in a StatusMessage that callers read through getMessage after construction. All work
 * happens in the constructor: a confirmation dialog, then CloseConfigurationWorker, then
 * RepositorySelectionDialog, and finally an update of the passed-in Repository. The status starts
 * as OK and is set to CANCEL whenever the user backs out or the close does not complete. The final
 * text depends on whether a configuration was closed, so that the close worker's message can be
 * folded into the result.
 */
package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.builder.RepositorySelectionDialog;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Maintains Change Repository functionality for RUP Builder
 */
public class ChangeRepositoryWorker {
    /**
     * Status message
     */
    private StatusMessage theMessage;
    /**
     * Create a new instance of ChangeRepositoryWorker
     *
     * @param theTabbedPane BuilderTabPane
     * @param myRepository  the current repository
     * @param parent        parent of the dialog
     */
    public ChangeRepositoryWorker(BuilderTabPane theTabbedPane,
                                  Repository myRepository,
                                  JFrame parent) {
        // Starts as OK with empty text; later steps overwrite the text, and only the cancel paths
        // change the status.
        theMessage = new StatusMessage("", StatusMessage.OK_STATUS);
        // Set only after a close actually succeeded; it selects which message format is used at
        // the end.
        boolean configurationClosed = false;
        if (theTabbedPane.isConfigurationLoaded()) {
            int result = RPWAlertDlg.showConfirmDialog(parent,
                                                         Translations.getString("WORKERS_4"),
                                                         Translations.getString("WORKERS_5"));
            // If Cancel or No, then simply return
            if ( (result == 2) || (result == 1)) {
                theMessage.setMessage(Translations.getString("WORKERS_141"));
                theMessage.setStatus(StatusMessage.CANCEL_STATUS);
                return;
            }
            CloseConfigurationWorker theWorker = new CloseConfigurationWorker(
                    theTabbedPane, parent, myRepository);
            theMessage.setMessage(theWorker.getMessage().getMessage());
            // CloseConfigurationWorker can return early when the user cancels or saving fails,
            // which leaves the configuration loaded; that case is reported as cancelled, carrying
            // the close worker's text.
            if (theTabbedPane.isConfigurationLoaded()) {
                theMessage.setStatus(StatusMessage.CANCEL_STATUS);
                return;
            }
            configurationClosed = true;

        }
        RepositorySelectionDialog theDlg = new RepositorySelectionDialog(parent);
        theDlg.display();
        Repository newRepository = theDlg.getSelectedRepository();
        if (newRepository != null) {
            String location = newRepository.getRepositoryRoot();
            int index = location.lastIndexOf(File.separator);
            // The caller's Repository is updated through setRepositoryLocation, using the selected
            // root and name, rather than being swapped for newRepository.
            myRepository.setRepositoryLocation(location,
            newRepository.getName());
            if (configurationClosed) {
                String message = Translations.getString("WORKERS_202");
                // {0} receives the close worker's text and {1} the chosen root, so one message
                // reports both the close and the change.
                Object[] args = {theMessage.getMessage(), location};
                theMessage.setMessage(MessageFormat.format(message, args));
            }
            else {
                String message = "Repository changed to {0}";
                Object[] args = {location};
                theMessage.setMessage(MessageFormat.format(message, args));
            }
        }
        else {
            if (configurationClosed) {
                String message = Translations.getString("WORKERS_203");
                Object[] args = {theMessage.getMessage()};
                theMessage.setMessage(MessageFormat.format(message, args));
                theMessage.setStatus(StatusMessage.CANCEL_STATUS);
            }
            else {
                String message = "Repository Selection Cancelled";
                theMessage.setMessage(message);
                theMessage.setStatus(StatusMessage.CANCEL_STATUS);
            }
        }
    }

    /**
     * Get status message
     *
     * @return StatusMessage object
     */
    public StatusMessage getMessage() {
        return theMessage;
    }

} // ChangeRepositoryWorker
