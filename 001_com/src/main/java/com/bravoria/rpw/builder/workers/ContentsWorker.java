package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWHelp;

import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Maintains Help Contents functionality for RUP Builder
 */
public class ContentsWorker {
    /**
     * Create a new instance of ContentsWorker
     *
     * @param parent parent of the dialog
     */
    public ContentsWorker(JFrame parent) {
        // Any Throwable, including Errors, is caught and reported with its class name as {0} and
        // message as {1} of WORKERS_19.
        try {
            RPWHelp theHelpSystem = new RPWHelp();
            theHelpSystem.createBuilderHelpSystem();
        } catch (Throwable e) {
            String message = Translations.getString("WORKERS_19");
            Object[] args = {e.getClass().getName(), e.getMessage()};
            RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_18"),
                    MessageFormat.format(message, args));
        }
    }

} // ContentsWorker
