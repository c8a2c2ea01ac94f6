package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import javax.swing.JFrame;

/**
 * Maintains exit functionality for RUP Builder
 */
public class ExitWorker {
    /**
     * Create a new instance of ExitWorker
     *
     * @param theTabbedPane BuilderTabPane
     * @param parent        parent of the dialog
     * @param myRepository  Repository
     */
    public ExitWorker(BuilderTabPane theTabbedPane, JFrame parent, Repository myRepository) {
        // An unmodified configuration exits without any prompt.
        if (theTabbedPane.isModified()) {
            int result = RPWAlertDlg.showConfirmDialog(parent,
                                                 Translations.getString("WORKERS_21"),
                                                 Translations.getString("WORKERS_22"));
            // 0 saves first. A cancelled or failed save aborts the exit so that edits are kept; No
            // (1) falls through and exits without saving.
            if (result == 0) {
                SaveConfigurationWorker saveWorker = new SaveConfigurationWorker(theTabbedPane, parent, myRepository);
                StatusMessage theMessage = saveWorker.getMessage();
                if ( (theMessage.getStatus() == StatusMessage.CANCEL_STATUS) ||
                    (theMessage.getStatus() == StatusMessage.ERROR_STATUS)) {
                    return;
                }
            }
            // If Cancel, then simply return
            else if (result == 2) {
                return;
            }
        }
        // Must precede System.exit, which ends the VM so that no later code runs.
        UserPreferences.getInstance().commit();
        System.exit(0);
    }

} // ExitWorker
