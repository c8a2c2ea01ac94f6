/*
 * Asks the user for a plug-in file and adds it to the current repository, leaving a StatusMessage
 * that getMessage returns. The chooser starts in the repository directory from RegistryService,
 * and because building or showing it can throw, it is retried up to 20 times under a wait cursor.
 * After a file is chosen, Repository.addPlugin loads it and the tab pane is told through
 * pluginAdded. Each failure type shows an error dialog and sets an ERROR status, while dismissing
 * the chooser sets a CANCEL status.
 */
package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.repository.InvalidUnitException;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWFileChooserDlg;

import java.awt.Cursor;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Maintains load plugins functionality for RUP Builder
 */
public class LoadPlugInWorker {
    /**
     * Status message
     */
    private StatusMessage message;

    /**
     * Create a new instance of LoadPlugInWorker
     *
     * @param theTabbedPane BuilderTabPane
     * @param parent        parent of the dialog
     * @param myRepository  current Repository
     */
    public LoadPlugInWorker(BuilderTabPane theTabbedPane, JFrame parent, Repository myRepository) {

        // Falls back to a fixed drive-root path when the registry lookup throws
        // EnvironmentException.
        String theDefaultDir = "";
        try {
            RegistryService theService = RegistryService.getInstance();
            theDefaultDir = theService.getRepositoryDirectory();
        } catch (EnvironmentException ee) {
            theDefaultDir = "c:\\";

        }

        boolean dlgResult = false;
        RPWFileChooserDlg theFileChooser = null;
        // numTries counts only failed attempts, and done marks a chooser that displayed without
        // throwing; the loop ends on whichever comes first.
        int numTries = 0;
        boolean done = false;
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Retry the file chooser, which may fail intermittently in the VM
        while (numTries < 20 && !done) {
            try {
                theFileChooser = new RPWFileChooserDlg(2, parent);
                theFileChooser.setInitialDirToStartIn(theDefaultDir, false);
                theFileChooser.setInitialFileFilter(6);
                String headerText = Translations.getString("WORKERS_37");
                dlgResult = theFileChooser.display(headerText, 2);
                done = true;
            } catch (Throwable t) {
                // Any Throwable, errors included, is absorbed here and counts as one failed
                // attempt; after 20 failures the loop exits with done still false.
                numTries++;
            }
        }
        // The cursor is restored before any dialog below, on success and failure alike.
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // On this path no StatusMessage is created, so getMessage returns null.
        if (numTries == 20 && !done) {
            RPWAlertDlg.showErrorMessage(parent, "Virtual Machine Error","An error in the VM prevents the File Chooser from being displayed");
            return;
        }

        if (!dlgResult) {
             // A false result from display means the user closed the chooser; the status is
             // CANCEL.
             message = new StatusMessage(Translations.getString("WORKERS_38"), StatusMessage.CANCEL_STATUS);
             return;
        }

        // A confirmed dialog can still yield no path; that case is reported as an error rather
        // than a cancel.
        String filename = theFileChooser.getLibraryPath();
        if (filename == null) {
             RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_39"),
                                             Translations.getString("WORKERS_40"));
             message = new StatusMessage(Translations.getString("WORKERS_41"),
                 StatusMessage.ERROR_STATUS);

             return;
        }
        try {
            // pluginAdded runs only when addPlugin returns normally, so the pane is not notified
            // after a failed load.
            myRepository.addPlugin(filename);
            theTabbedPane.pluginAdded();
        } catch (IOException ioe) {
            RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_42"),
                Translations.getString("WORKERS_43") + ioe.getMessage());

            message = new StatusMessage(Translations.getString("WORKERS_44") + ioe.getMessage(),
                                        StatusMessage.ERROR_STATUS);
            return;
        } catch (Repository.DuplicateProcessException dpe) {
            RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_45"),
                                             Translations.getString("WORKERS_46"));

            message = new StatusMessage(Translations.getString("WORKERS_47"),
                                           StatusMessage.ERROR_STATUS);
            return;
        } catch (InvalidUnitException iue) {
            RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_48"),
                    Translations.getString("WORKERS_49") + iue.getMessage());
            message = new StatusMessage(Translations.getString("WORKERS_50") +
                                        iue.getMessage(),
                                        StatusMessage.ERROR_STATUS);
            return;
        } catch (ClassNotFoundException cnfe) {
            RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_204"),
                Translations.getString("WORKERS_205") + cnfe.getMessage());
            message = new StatusMessage(Translations.getString("WORKERS_206") + cnfe.getMessage(),
                StatusMessage.ERROR_STATUS);
            return;
        }

        // On success {0} receives the chosen file and {1} the repository name.
        String formattedMessage = Translations.getString("WORKERS_51");
        Object[] args = {filename, myRepository.getName()};
        message = new StatusMessage(MessageFormat.format(formattedMessage, args), StatusMessage.OK_STATUS);
    }

    /**
     * Gets status message
     *
     * @return StatusMesssage object
     */
    public StatusMessage getMessage() {
        return message;
    }
} // LoadPlugInWorker
