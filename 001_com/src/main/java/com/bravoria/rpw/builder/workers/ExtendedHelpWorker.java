package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.rpwapplication.ExtendedHelp;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.io.IOException;

import javax.swing.JFrame;

/**
 * Maintains Extended Help functionality for RUP Builder
 */
public class ExtendedHelpWorker {
    /**
     * Create a new instance of ExtendedHelpWorker
     *
     * @param parent parent of the dialog
     */
    public ExtendedHelpWorker(JFrame parent) {
        // Only EnvironmentException and IOException are reported in a dialog; runtime exceptions
        // propagate to the caller.
        try{
            ExtendedHelp xhelp = new ExtendedHelp();
            xhelp.show("Builder", "Any");
        } catch (EnvironmentException ee) {
            RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_33"),
                Translations.getString("WORKERS_34") + ee.getMessage());
        } catch (IOException ioe) {
            RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_35"),
                Translations.getString("WORKERS_36") + ioe.getMessage());
        }
    }

} // ExtendedHelpWorker
