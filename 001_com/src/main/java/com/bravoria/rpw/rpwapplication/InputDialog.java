package com.bravoria.rpw.rpwapplication;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel that prompts for a single name made of letters, digits and underscores, with length
 * limited by maxCharLength.
 */
public class InputDialog extends JPanel {
    private LimitedTextField inputField;

    public InputDialog(String purpose, String initialValue, int maxCharLength) {
        JLabel purposeLabel = new JLabel(purpose);
        inputField = new LimitedTextField(initialValue, maxCharLength);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(purposeLabel);
        add(inputField);
        inputField.requestFocusInWindow();
    }

    /**
     * Displays the dialog (modally) and returns the name the user entered. Returns null if the user
     * cancelled.
     *
     * @param parent parent of this dialog for modality purposes.
     * @param title title of the dialog.
     *
     * @return user entered name, or null if the user cancelled.
     */
    public String display(Component parent, String title) throws InvalidFileNameException {
        int result = RPWAlertDlg.showPromptDialog(parent, this, title);

        // Only CANCEL_OPTION returns null. Any other result, including closing the window, goes on
        // to validation.
        if (result == JOptionPane.CANCEL_OPTION) {
            return null;
        } else {
            validateUserInput(inputField.getText());
            return inputField.getText();
        }
    }

    public void validateUserInput(String input) throws InvalidFileNameException {
        // Matches any character outside [a-zA-Z0-9_], so "my file" fails on the space. An empty
        // string has no match, so it is rejected separately.
        Pattern thePattern = Pattern.compile("[^a-zA-Z0-9_]");
        Matcher theMatcher = thePattern.matcher(input);
        if (theMatcher.find() || input.length() == 0) {
            throw new InvalidFileNameException(this, new StringBuffer(String.valueOf(Translations.getString("RPWAPPLICATION_80"))) //$NON-NLS-1$
            .append(System.getProperty("line.separator")) //$NON-NLS-1$
            .append(Translations.getString("RPWAPPLICATION_81")).toString()); //$NON-NLS-1$
        } else {
            return;
        }
    } //end of validate input

    public static class InvalidFileNameException extends Exception {
        private final InputDialog dialog;

        public InvalidFileNameException(InputDialog dialog, String s) {
            super(s);
            this.dialog = dialog;
        }
    }
}
