package com.bravoria.rpw.builder.workers;

import com.bravoria.install.Configuration;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import javax.swing.JFrame;

/**
 * Maintains about functionality for RUP Builder, for both the main Application Desktop and Tabbed Panes
 */
public class AboutWorker {
    private String str;
    private String aboutComponent = "rupBuilder_C_rupbuilder_exe_25_C";

    /**
     * Create a new instance of AboutWorker
     *
     * @param parent parent of the dialog
     */
    public AboutWorker(JFrame parent) {

        // On any OS whose name does not contain "WINDOWS", a fixed version string is shown and
        // Configuration is never consulted.
        String osName = System.getProperty("os.name");

        if (osName.toUpperCase(java.util.Locale.ROOT).indexOf("WINDOWS") != -1) {

            // Fallback text, kept if the Configuration lookup below throws.
            str = Translations.getString("WORERS_1");

            try {
                Configuration ver = new Configuration();
                str = Translations.getString("WORERS_2") + ver.getReleaseIDFromComponentID(aboutComponent);
            } catch (Throwable t) {
                // Any Throwable is printed and swallowed, so the about dialog always appears,
                // showing the fallback text.
                System.out.println("An error of type " + t.getClass().getName() +
                        t.getMessage());
            }
        } else {
            str = "RUP Builder Version 2003.06.00.00";
        }
        RPWAlertDlg.showInformationMessage(parent, Translations.getString("WORERS_3"), str);
    }
}
