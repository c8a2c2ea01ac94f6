package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
* A worker class for saving a configuration as a template.
*/
public class SaveAsTemplateWorker
{
	private StatusMessage message;
	
	/**
	 * @param theTabbedPane
	 * @param myRepository
	 * @param newTemplateName
	 * @param parent
	 */
	public SaveAsTemplateWorker(BuilderTabPane theTabbedPane, Repository myRepository, String newTemplateName, JFrame parent)
	{
		Repository.ConfigurationFolder theConfigFolder;
		
		// An existing template is overwritten only after confirmation, and its folder is reused.
		if (myRepository.hasTemplateConfiguration(newTemplateName))
		{
			String theMessage = Translations.getString("WORKERS_93");
			Object[] args = { newTemplateName };
			int result = RPWAlertDlg.showWarningConfirmDialog(parent, Translations.getString("WORKERS_92"), 
																MessageFormat.format(theMessage, args));
			// 2 = cancel, 1 = no
			if (result == 2 || result == 1)
			{
				// if 'no' or 'cancel', do nothing
				message = new StatusMessage(Translations.getString("WORKERS_95"), StatusMessage.CANCEL_STATUS);
				return;
			} else 
			{
				// must save, so get new location
				theConfigFolder = myRepository.getTemplateConfiguration(newTemplateName);
			} 
		} else
		{
			// mkdir creates one level only and returns false if the parent folder is missing.
			theConfigFolder = myRepository.createNewTemplateConfigurationFolder(newTemplateName);
			File theFile = theConfigFolder.getFolderFile();			
			// if this new directory does not exist, create it
			if (!theFile.exists())
			{
				boolean result= theFile.mkdir();
				if (!result)
				{
					message = new StatusMessage(Translations.getString("WORKERS_96") + theFile.getAbsolutePath(), StatusMessage.ERROR_STATUS);
					return;
				}
			}
		}
		
		// The folder must be switched before save, or the template is written over the previous
		// location.
		theTabbedPane.updateConfigurationFolder(theConfigFolder);
		
		
		theTabbedPane.save(newTemplateName);
		message = new StatusMessage(Translations.getString("WORKERS_97") + newTemplateName, StatusMessage.OK_STATUS);
		// set the title
		theTabbedPane.setTitle(newTemplateName);
		// set the section
		theTabbedPane.setSection(2);
		return;
	}
	
	public StatusMessage getMessage()
	{
		return message;
	}
	
}
