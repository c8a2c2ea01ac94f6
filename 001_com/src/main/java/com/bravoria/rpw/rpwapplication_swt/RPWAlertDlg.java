/*
 * Wraps JFace MessageDialog in static helpers for confirm, error, information, question and
 * warning boxes. It also adds two custom button sets whose results use the YES, NO and CANCEL
 * constants.
 */
package com.bravoria.rpw.rpwapplication_swt;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** This dialog is used to confirm user inputs like Overwrite Object etc... */
public class RPWAlertDlg {

    /**
     * These values equal the button positions in the label arrays below, so a dialog result can be
     * returned unchanged.
     */
    public static final int CANCEL = 2;
    public static final int YES = 0;
    public static final int NO = 1;

    static public boolean openConfirm(Shell parent,
                                      String title,
                                      String message)
    {
        return MessageDialog.openConfirm(parent,title,message);
    }

    static public void openError(Shell parent,
                                 String title,
                                 String message)
    {
        MessageDialog.openError(parent, title, message);
    }

    static public void openInformation(Shell parent,
                                       String title,
                                       String message)
    {
        MessageDialog.openInformation(parent, title, message);
    }

    static public boolean openQuestion(Shell parent,
                                       String title,
                                       String message)
    {
        return MessageDialog.openQuestion(parent,title, message);
    }

    static public void openWarning(Shell parent,
                                   String title,
                                   String message)
    {
        MessageDialog.openWarning(parent,title, message);
    }

    static public int openYesNoCancelConfirm(Shell parent, String title, String message)
    {
        // Label positions 0, 1 and 2 must stay matched to YES, NO and CANCEL; position 0 is also
        // the default button.
        String[] buttonLabels = {Translations.getString("RPWAPPLICATION_SWT_45"),Translations.getString("RPWAPPLICATION_SWT_46"),Translations.getString("RPWAPPLICATION_SWT_47")};

        MessageDialog theDlg =
            new MessageDialog(parent,
                              title,
                              null,
                              message,
                              MessageDialog.QUESTION,
                              buttonLabels,
                              0);
        // With blocking on, open returns only after the user responds, giving the index of the
        // pressed button.
        theDlg.setBlockOnOpen(true);
        int result = theDlg.open();                   

        // A result of -1, meaning no button was pressed, is treated as Cancel.
        if (result == -1) {
            return CANCEL;
        }
        return result;
    }

    static public int openYesNoConfirm(Shell parent, String title, String message)
    {
        // Position 0 answers YES and position 1 answers NO.
        String[] buttonLabels = {Translations.getString("RPWAPPLICATION_SWT_48"),Translations.getString("RPWAPPLICATION_SWT_49")};
        MessageDialog theDlg = 
            new MessageDialog(parent,
                              title,
                              null,
                              message,
                              MessageDialog.QUESTION,
                              buttonLabels,
                              0);
        theDlg.setBlockOnOpen(true);
        int result = theDlg.open();
        // Here -1 is treated as NO, so closing the box without a button declines.
        if (result == -1) {
            return NO;
        }
        return result;
    }
}
