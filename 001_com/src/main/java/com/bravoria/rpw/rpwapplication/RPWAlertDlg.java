package com.bravoria.rpw.rpwapplication;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The standard message boxes of the Swing tools: errors, information, and the questions
 * that confirm user inputs like Overwrite Object etc...
 * The answers are 0 for yes (or OK), 1 for no and 2 for cancel; closing the box counts
 * as cancel, or as no where there is no cancel button.
 */
public class RPWAlertDlg
{
	public static void showErrorMessage(Component parent, String title, String message)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showErrorMessage(String title, String message)
	{
		showErrorMessage(null, title, message);
	}

	public static void showInformationMessage(Component parent, String title, String message)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showInformationMessage(String title, String message)
	{
		showInformationMessage(null, title, message);
	}

	/**
	 * Asks a question that may be answered yes, no or cancel.
	 */
	public static int showConfirmDialog(Component parent, String title, String message)
	{
		return answer(parent, title, message, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, JOptionPane.CANCEL_OPTION);
	}

	/**
	 * Asks for yes, no or cancel before something is overwritten or lost.
	 */
	public static int showWarningConfirmDialog(Component parent, String title, String message)
	{
		return answer(parent, title, message, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, JOptionPane.CANCEL_OPTION);
	}

	public static int showYesNoDialog(Component parent, String title, String message)
	{
		// This box has no cancel button, so closing it counts as no.
		return answer(parent, title, message, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, JOptionPane.NO_OPTION);
	}

	/**
	 * Shows the panel with OK and Cancel buttons.
	 *
	 * @return JOptionPane.OK_OPTION or JOptionPane.CANCEL_OPTION
	 */
	public static int showPromptDialog(Component parent, JPanel thePanel, String title)
	{
		// OK_OPTION has the same value, 0, as YES_OPTION.
		return answer(parent, title, thePanel, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, JOptionPane.CANCEL_OPTION);
	}

	/**
	 * JOptionPane returns CLOSED_OPTION (-1) when the box is closed. Mapping it to whenClosed
	 * means callers only ever see 0 (yes or OK), 1 (no) or 2 (cancel).
	 */
	private static int answer(Component parent, String title, Object message, int options, int type, int whenClosed)
	{
		int result = JOptionPane.showConfirmDialog(parent, message, title, options, type);
		if (result == JOptionPane.CLOSED_OPTION)
		{
			return whenClosed;
		}
		return result;
	}
}
