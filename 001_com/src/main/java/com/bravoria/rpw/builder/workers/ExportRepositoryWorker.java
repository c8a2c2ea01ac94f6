/*
 * Copies the current repository to a folder the user picks, replacing that folder's contents, and
 * reports the outcome in a StatusMessage read back through getMessage. The constructor runs
 * everything: an informational dialog, a folder chooser, a confirmation before deletion, then
 * deleteFiles and copyRepository with the progress monitor passed to the copy. The tab pane's menu
 * state is switched to programState OR 0xa0000 while the export runs and back to programState OR
 * 0xb0000 on every exit after that. Each error path also stops the progress monitor before
 * returning.
 */
package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.builder.OperationProgressMonitor;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWFileChooserDlg;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Maintains Export Repository functionality for RUP Builder
 */
public class ExportRepositoryWorker {
    /**
     * Status message
     */
    private StatusMessage theMessage;

    /**
     * Create a new instance of ExportRepositoryWorker
     *
     * @param theTabbedPane BuilderTabPane
     * @param myRepository  Repository
     * @param parent        parent of the dialog
     * @param theBar        OperationProgressMonitor
     */
    public ExportRepositoryWorker(BuilderTabPane theTabbedPane, Repository myRepository, JFrame parent, OperationProgressMonitor theBar) {
        theMessage = new StatusMessage("", StatusMessage.OK_STATUS);
        RPWAlertDlg.showInformationMessage(parent,
                Translations.getString("WORKERS_24") +
                myRepository.getName(),
                Translations.getString("WORKERS_25"));
        // Records whether a configuration is loaded (2) or not (1) so the same base value can be
        // combined with both menu-state masks below.
        int programState;
        if (theTabbedPane.isConfigurationLoaded())
            programState = 2;
        else
            programState = 1;
        theTabbedPane.setMenuState(programState | 0xa0000);

        RPWFileChooserDlg theDlg = new RPWFileChooserDlg(1, parent);
        boolean result = theDlg.display(Translations.getString("WORKERS_26"),
                2);

        // A false result from display means the chooser was dismissed, which the else branch
        // reports with a cancel status.
        if (result == true) {

            String location = theDlg.getLibraryPath();
            String message = Translations.getString("WORKERS_28");
            Object[] args = {location};

            // Asks before the destination's contents are deleted; result 1 or 2 abandons the
            // export as cancelled, before the monitor is started.
            int deletionResult = RPWAlertDlg.showConfirmDialog(parent,
                                                         Translations.getString("WORKERS_27"),
                                                         MessageFormat.format(message, args));
            if ( (deletionResult == 2) || (deletionResult == 1)) {

                theTabbedPane.setMenuState(programState | 0xb0000);
                theMessage.setMessage(Translations.getString("WORKERS_145"));
                theMessage.setStatus(StatusMessage.CANCEL_STATUS);
                return;
            }

            // The monitor's range is set to 0 through the computed repository size before it
            // starts, and the monitor is then handed to copyRepository.
            int total = myRepository.computeRepositorySize();
            theBar.setMinimum(0);
            theBar.setMaximum(total);
            theBar.start();

            try {
                String sourceLocation = myRepository.getRepositoryRoot();
                // Both paths are normalized by appendEnding before a case-insensitive comparison,
                // e.g. /data/Repo and /DATA/repo/ both become /DATA/REPO/ and match, so an export
                // onto the source location is refused before deleteFiles runs on it.
                if (appendEnding(location).equalsIgnoreCase(appendEnding(
                        sourceLocation))) {
                    RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_31"),
                                             Translations.getString("WORKERS_32"));
                    theBar.stop();
                    theTabbedPane.setMenuState(programState |
                            0xb0000);
                    return;
                }
                CommonFunctions.deleteFiles(new File(location), false);

                // The destination is a new Repository at the chosen location carrying the source
                // repository's name.
                Repository destinationRepository = new Repository(location,
                        myRepository.getName());
                myRepository.copyRepository(destinationRepository, theBar);
                theTabbedPane.setMenuState(720897);
                theMessage.setMessage(Translations.getString("WORKERS_146") +
                                      location);
                theMessage.setStatus(StatusMessage.OK_STATUS);
            } catch (IOException ioe) {
                // Each of the three failure types shows its own dialog, stops the monitor,
                // restores the menu state and leaves an ERROR status whose text ends with the
                // exception message.
                RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_147"),
                                         ioe.getMessage());
                theBar.stop();
                theTabbedPane.setMenuState(programState |
                                           0xb0000);
                theMessage.setMessage(Translations.getString("WORKERS_148") + ioe.getMessage());
                theMessage.setStatus(StatusMessage.ERROR_STATUS);
                return;
            } catch (ClassNotFoundException cnfe) {
                RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_149"),
                                         cnfe.getMessage());
                theBar.stop();
                theTabbedPane.setMenuState(programState |
                                           0xb0000);
                theMessage.setMessage(Translations.getString("WORKERS_150") + cnfe.getMessage());
                theMessage.setStatus(StatusMessage.ERROR_STATUS);
                return;
            } catch (Repository.DuplicateProcessException dpe) {
                RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_151"),
                                         Translations.getString("WORKERS_152") +
                                         dpe.getMessage());
                theBar.stop();
                theTabbedPane.setMenuState(programState |
                                           0xb0000);
                theMessage.setMessage(Translations.getString("WORKERS_153") + dpe.getMessage());
                theMessage.setStatus(StatusMessage.ERROR_STATUS);
                return;
            }
            // Reached only after a successful copy; the exported location is then passed to
            // UserPreferences through addRepository.
            UserPreferences thePref = UserPreferences.getInstance();
            thePref.addRepository(location);
        } else {
            theMessage.setMessage("Export Repository Operation Cancelled");
            theMessage.setStatus(StatusMessage.CANCEL_STATUS);
        }

        theTabbedPane.setMenuState(programState | 0xb0000);
        theBar.stop();
    }

    /**
     * Append a trailing separator if missing and upper-case the path
     *
     * @param path directory path
     * @return normalized path for comparison
     */
    private String appendEnding(String path) {
        // Adding the separator only when it is missing makes paths with and without a trailing
        // separator compare equal.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        return path.toUpperCase();
    }

    /**
     * Get status message
     *
     * @return StatusMessage object
     */
    public StatusMessage getMessage() {
        return theMessage;
    }

} // ExportRepositoryWorker
