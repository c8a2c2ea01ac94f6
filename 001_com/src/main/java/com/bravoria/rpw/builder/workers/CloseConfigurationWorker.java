/*
 * Closes the configuration shown in the tab pane, offering to save unsaved changes first, and
 * keeps a StatusMessage describing the result. The confirm result drives the path: 0 runs
 * SaveConfigurationWorker and stops if that save is cancelled or fails, 2 stops with a cancel
 * message, and any other value closes without saving. After closing, the pane is reset and the
 * message is built from the tab name, prefixed with the save worker's text when a save took place.
 */
package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Maintains close configuration functionality for RUP Builder
 */
public class CloseConfigurationWorker {
    /**
     * Status message
     */
    private StatusMessage theMessage;
    /**
     * Create a new instance of CloseConfigurationWorker
     *
     * @param theTabbedPane BuilderTabPane
     * @param parent        parent of the dialog
     * @param myRepository  Repository
     */
    public CloseConfigurationWorker(BuilderTabPane theTabbedPane,
                                    JFrame parent, Repository myRepository) {
        if (theTabbedPane.isModified()) {
            int result = RPWAlertDlg.showConfirmDialog(parent,
                                                   Translations.getString("WORKERS_11"),
                                                   Translations.getString("WORKERS_12"));
            if (result == 0) {
                SaveConfigurationWorker saveWorker = new SaveConfigurationWorker(theTabbedPane,parent,myRepository);
                // Reuses the save worker's StatusMessage object; on success it is reformatted
                // below, so the save text ends up inside the close message.
                theMessage = saveWorker.getMessage();
                int saveStatus = theMessage.getStatus();
                if ((saveStatus == StatusMessage.CANCEL_STATUS) ||
                    (saveStatus == StatusMessage.ERROR_STATUS)) {
                    // Failed to save, so return with message
                    return;
                }

            }
            // If Cancel, then simply return
            else if (result == 2) {
                theMessage = new StatusMessage(Translations.getString("WORKERS_13"),
                                               StatusMessage.CANCEL_STATUS);
                return;
            }
        }
        theTabbedPane.closeConfiguration();
        theTabbedPane.setTitle("");
        theTabbedPane.setMenuState(1);
        System.gc();
        System.gc();
        // Non-null here only when a successful save left its message; a skipped save or an
        // unmodified pane leaves it null and a fresh OK message is created instead.
        if (theMessage != null) {
            String message = Translations.getString("WORKERS_14");
            Object[] args = {theMessage.getMessage(), theTabbedPane.getName()};
            theMessage.setMessage(MessageFormat.format(message, args));
        } else {
            String message = Translations.getString("WORKERS_16");
            Object[] args = {theTabbedPane.getName()};
            theMessage = new StatusMessage(MessageFormat.format(message, args),
                    StatusMessage.OK_STATUS);
        }
    }

    /**
     * Get Status message
     *
     * @return StatusMessage object
     */
    public StatusMessage getMessage() {
        return theMessage;
    }

} // CloseConfigurationWorker
