/*
 * Saves the open configuration under a new custom configuration name. If that name already exists,
 * the user must agree to overwrite it and the repository's existing folder is reused. A new name
 * gets a fresh folder, which is created on disk if it is absent. The folder is handed to the tab
 * pane before saving, and the pane is then switched to section 1 under the new title. The outcome
 * is kept in a StatusMessage that callers read through getMessage.
 */
package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * A worker class for saving a configuration.
 */
public class SaveAsConfigurationWorker
{
	/**
	 * Assigned on each of the constructor's three exits: overwrite declined, folder creation
	 * failed, or saved.
	 */
	private StatusMessage message;
	
	/**
	 * @param theTabbedPane
	 * @param myRepository
	 * @param newConfigurationName
	 * @param parent
	 */
	public SaveAsConfigurationWorker(BuilderTabPane theTabbedPane, Repository myRepository, String newConfigurationName, JFrame parent)
	{
		Repository.ConfigurationFolder theConfigFolder;
		
		if (myRepository.hasCustomConfiguration(newConfigurationName))
		{
			String theMessage = Translations.getString("WORKERS_87");
			Object[] args = { newConfigurationName };
			int result = RPWAlertDlg.showWarningConfirmDialog(parent, Translations.getString("WORKERS_86"), 
																MessageFormat.format(theMessage, args));
			// 2 = cancel, 1 = no
			if (result == 2 || result == 1)
			{
				// if 'no' or 'cancel', do nothing
				message = new StatusMessage(Translations.getString("WORKERS_89"), StatusMessage.CANCEL_STATUS);
				return;
			} else 
			{
				// must save, so get new location
				theConfigFolder = myRepository.getCustomConfiguration(newConfigurationName);
			} 
		} else
		{
			theConfigFolder = myRepository.createNewCustomConfigurationFolder(newConfigurationName);
			File theFile = theConfigFolder.getFolderFile();			
			// if this new directory does not exist, create it
			if (!theFile.exists())
			{
				// File.mkdir creates only the last path level, so it also returns false when a
				// parent folder is missing, not only when creation itself fails.
				boolean result= theFile.mkdir();
				if (!result)
				{
					message = new StatusMessage(Translations.getString("WORKERS_90") + theFile.getAbsolutePath(), StatusMessage.ERROR_STATUS);
					return;
				}
			}
		}
		
		theTabbedPane.updateConfigurationFolder(theConfigFolder);
		
		
		theTabbedPane.save(newConfigurationName);
		theTabbedPane.setSection(1);
		theTabbedPane.setTitle(newConfigurationName);
		
		message = new StatusMessage(Translations.getString("WORKERS_91") + newConfigurationName, StatusMessage.OK_STATUS);
		return;
	}
	
	public StatusMessage getMessage()
	{
		return message;
	}
	
}
