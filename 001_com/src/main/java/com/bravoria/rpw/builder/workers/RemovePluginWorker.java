package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.builder.PluginSelectionDialog;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * A worker to remove a plugin from the repository
 */
public class RemovePluginWorker
{
	/**
	 * Starts as OK with an empty message, so nothing being selected, or every selected plugin
	 * being in the configuration, still reports OK.
	 */
	private StatusMessage theMessage = new StatusMessage("", StatusMessage.OK_STATUS);	
	
	/**
	 * Uses a plugin selection dialog to get a collection of plugins
	 * to remove.  Then goes through that collection.
	 * Warns the user if they are trying to remove any plugins that are in the
	 * current configuration.
	 * 
	 * After confirmation, removes the remaining plugins from the repository.
	 */
	public RemovePluginWorker(BuilderTabPane theTabbedPane, JFrame parent, Repository myRepository)
	{
		PluginSelectionDialog theDlg = new PluginSelectionDialog(parent, myRepository);
		theDlg.display();
		// Each element is cast to String below, so the dialog must return plugin names.
		Collection selectedPlugins = theDlg.getSelectedPlugins();
		ArrayList pluginsToRemove = new ArrayList();
		ArrayList pluginsIncluded = new ArrayList();
		// separate plugins used by the current configuration from those to remove
		Iterator pluginIterator = selectedPlugins.iterator();			
		while (pluginIterator.hasNext())
		{
			String pluginName = (String) pluginIterator.next();
			if (theTabbedPane.isPluginInConfiguration(pluginName))
			{
				pluginsIncluded.add(pluginName);
			} else {
				pluginsToRemove.add(pluginName);
			}
		}
		
		// display message to user
		pluginIterator = pluginsIncluded.iterator();
		// Plugins in the current configuration are only reported here and never removed.
		if (pluginsIncluded.size() != 0)
		{
			String message = Translations.getString("WORKERS_81");
			String pluginName = "";
			while (pluginIterator.hasNext())
			{
				// Each name goes on its own tab-indented line: "a" and "b" give "\ta\n\tb\n".
				pluginName = pluginName + "\t" + (String) pluginIterator.next() + "\n"; 
			}
			Object[] args = { pluginName };
			RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_80"), MessageFormat.format(message, args));
		}
		
		pluginIterator = pluginsToRemove.iterator();
		if (pluginsToRemove.size() != 0)
		{
			String message = Translations.getString("WORKERS_84");
			String pluginName = "";
			while (pluginIterator.hasNext())
			{
				pluginName = pluginName + "\t" + (String) pluginIterator.next() + "\n"; 
			}
			Object[] args = { pluginName };
			int result = RPWAlertDlg.showConfirmDialog(parent, Translations.getString("WORKERS_83"), MessageFormat.format(message, args));
			// 2 = cancel, 1 = no
			if (result == 2 || result == 1)
			{
				theMessage.setStatus(StatusMessage.CANCEL_STATUS);
				theMessage.setMessage(Translations.getString("WORKERS_208"));
				return;
			}
			
			// Set once a removal has succeeded, so the error path refreshes the pane only when the
			// repository has changed.
			boolean anyRemoved = false;
			try
			{
				pluginIterator = pluginsToRemove.iterator();
				while (pluginIterator.hasNext())
				{
					myRepository.removePlugin((String) pluginIterator.next());
					anyRemoved = true;
				}
				
				// notify the loaded configuration
				if (theTabbedPane.isConfigurationLoaded())
				{
					// The pane is told once, after every removal has finished, not once per
					// plugin.
					theTabbedPane.pluginRemoved();
				}
				
				// The message is still empty here, so it becomes this text followed by the quoted
				// names.
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_209"));
				pluginIterator = pluginsToRemove.iterator();
				String outputMessage = "";
				while (pluginIterator.hasNext())
				{
					// Names are quoted and space separated: "a" and "b" give "\"a\" \"b\" ".
					outputMessage = outputMessage + "\"" + (String) pluginIterator.next() + "\"" + " ";
				}
				theMessage.setMessage(theMessage.getMessage() + " " + outputMessage);
			}  catch (IOException ioe)
			{
				// notify the loaded configuration of plugins already removed
				try
				{
					// A failed refresh is only printed, so the user sees the removal error rather
					// than the refresh error.
					if (anyRemoved && theTabbedPane.isConfigurationLoaded())
					{
						theTabbedPane.pluginRemoved();
					}
				}  catch (IOException refreshError)
				{
					refreshError.printStackTrace();
				}
				theMessage.setStatus(StatusMessage.ERROR_STATUS);
				// String.valueOf turns a null exception message into "null" instead of throwing.
				theMessage.setMessage(String.valueOf(ioe.getMessage()));
				RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_80"), String.valueOf(ioe.getMessage()));
			}
			
		}  // if pluginsToRemove.size()
		
		
		
	}  // RemovePluginWorker
	
	 /**
	  * Method getMessage.
	  * @return StatusMessage
	  */
	 public StatusMessage getMessage()
	 {
		return theMessage;
	 }
}  // RemovePluginWorker
