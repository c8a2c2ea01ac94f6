/*
 * Saves the builder's current tab pane, doing all its work in the constructor and leaving the
 * outcome in a StatusMessage that getMessage returns. For the template section it informs the
 * user, asks for a new name and hands off to SaveAsConfigurationWorker; otherwise it saves under
 * the pane's existing name.
 */
package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.InputDialog;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Saves the current configuration.
 * A template is saved as a new configuration under a name
 * asked from the user.
 */
public class SaveConfigurationWorker
{
	/**
	 * Assigned on every constructor path.
	 */
	private StatusMessage theStatus;
	private JFrame theParent;
	
	public SaveConfigurationWorker(BuilderTabPane theTabbedPane, JFrame parent, Repository myRepository)
	{
		theParent = parent;
		// section 2 is the template section
		if (theTabbedPane.getSection() == 2)
		{
			RPWAlertDlg.showInformationMessage(parent, Translations.getString("WORKERS_160"), Translations.getString("WORKERS_161"));
			String newConfigurationName = getNameOfConfiguration(theTabbedPane.getName());
			if (newConfigurationName != null)
			{
				SaveAsConfigurationWorker saveAsWorker = new SaveAsConfigurationWorker(theTabbedPane, myRepository, newConfigurationName, parent);
				theStatus = saveAsWorker.getMessage();
				// Only a successful save-as moves the pane out of the template section into
				// section 1.
				if (theStatus.getStatus() == StatusMessage.OK_STATUS)
					theTabbedPane.setSection(1);
			}else
			{
				// A null name ends as a cancel, whether the dialog gave none or an invalid name
				// was already reported.
				theStatus = new StatusMessage(Translations.getString("WORKERS_157"), StatusMessage.CANCEL_STATUS);
				return;
			}
		} else
		{
			String name= theTabbedPane.getName();
			// The status message inserts the same name through MessageFormat.
			theTabbedPane.save(name);
			String message = Translations.getString("WORKERS_98");
			Object[] args = { name };
			theStatus = new StatusMessage(MessageFormat.format(message, args), StatusMessage.OK_STATUS);
		}
	}
	
	public StatusMessage getMessage()
	{
		return theStatus;
	}
	
	private String getNameOfConfiguration(String oldName)
	{
		InputDialog theDlg = new InputDialog(Translations.getString("WORKERS_158"), "", 32);
		String newName = null;
		try
		{
			newName = theDlg.display(theParent, Translations.getString("WORKERS_159"));
		}catch (InputDialog.InvalidFileNameException ife)
		{
			RPWAlertDlg.showErrorMessage(theParent, Translations.getString("WORKERS_210"), ife.getMessage());
			return null;
		}
		return newName;
	}
	
	private void locateFrame(Component theFrame)
		{
			Dimension  theSize;
			theSize = Toolkit.getDefaultToolkit().getScreenSize();
			// For example, a 400-wide frame on a 1920-wide screen gets x = (1920 - 400) / 2 = 760.
			theFrame.setLocation((theSize.width - theFrame.getSize().width)/2,
									(theSize.height - theFrame.getSize().height) /2);
		}
}
