/*
 * Replaces the contents of the current repository with those of another repository the user picks,
 * keeping a temporary backup so a failed update can be rolled back. A loaded configuration is
 * first closed through CloseConfigurationWorker, and the update stops if it is still loaded
 * afterwards. The chosen path is checked against the current root and for validity. After a last
 * confirmation, the current repository is copied to the temp directory, deleted, refilled from the
 * source, and then the backup is removed. The outcome accumulates in theMessage, which getMessage
 * returns, and the menu state is switched around the whole operation.
 */
package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.builder.OperationProgressMonitor;
import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWFileChooserDlg;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.IProgress;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * A worker to update the repository cleanly
 */
public class UpdateRepositoryWorker
{
	/**
	 * Starts as OK with empty text so later steps can append to it; it is returned unchanged when
	 * the user declines to close the loaded configuration.
	 */
	private StatusMessage theMessage = new StatusMessage("", StatusMessage.OK_STATUS);
	/**
	 * Path of the source repository chosen in the file dialog; it is set only when the dialog
	 * returns true.
	 */
	private String location;
	
	public UpdateRepositoryWorker(BuilderTabPane theTabbedPane, Repository myRepository, JFrame parent, OperationProgressMonitor theBar)
	{
		
		// An update needs no configuration to be open, so a loaded one has to be closed first with
		// the user's consent.
		if (theTabbedPane.isConfigurationLoaded())
		{
			// ask user if they want to do an operation that will close the current configuration
			// if yes, close it
			int result = RPWAlertDlg.showConfirmDialog(parent, Translations.getString("WORKERS_100"), Translations.getString("WORKERS_101"));
			// 2 = cancel, 1 = no
			if (result == 2 || result == 1)
			{
				
				return;
			} 
			// Closing can itself be declined or fail, so the loaded state is checked again
			// afterwards; the close worker's message text is kept either way.
			CloseConfigurationWorker theWorker = new CloseConfigurationWorker(theTabbedPane, parent, myRepository);
			theMessage.setMessage(theWorker.getMessage().getMessage());
			if (theTabbedPane.isConfigurationLoaded())
			{
				theMessage.setStatus(StatusMessage.CANCEL_STATUS);
				return;
			}
		}
		
		theTabbedPane.setMenuState(786433);
		// get the location of the repository
		RPWFileChooserDlg theDlg = new RPWFileChooserDlg(1, parent);
		
		// Returns false when the user leaves the dialog without choosing; the library path is read
		// only on true.
		boolean result = theDlg.display(Translations.getString("WORKERS_103"), 2);
		
		if (result)
		{
			location = theDlg.getLibraryPath();
			// verify that it makes sense
			String destination = myRepository.getRepositoryRoot();
			// Both paths go through appendEnding before comparing, so the same folder written with
			// or without a trailing separator, or in another case, still matches. Updating from
			// itself would delete the source in deleteRepository before it could be copied.
			if (appendEnding(location).equalsIgnoreCase(appendEnding(destination)))
			{
				RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_104"), Translations.getString("WORKERS_105"));
				theTabbedPane.setMenuState(851969);
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_162"));
				theMessage.setStatus(StatusMessage.ERROR_STATUS);
				return;
			}
			
			// Rejects a folder that Repository.isValid does not accept before anything is touched;
			// the path is the first argument of the message pattern.
			if (!Repository.isValid(location))
			{
				String message = Translations.getString("WORKERS_107");
				Object[] args = { location };
				RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_106"), MessageFormat.format(message, args));
				theTabbedPane.setMenuState(851969);
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_163"));
				theMessage.setStatus(StatusMessage.ERROR_STATUS);
				return;
			}
			
			
			// ask user if they are ready
			int result1 = RPWAlertDlg.showConfirmDialog(parent, Translations.getString("WORKERS_109"), Translations.getString("WORKERS_110"));
			if (result1 == 2 || result1 == 1)
			{
				// if no, cancel
				theTabbedPane.setMenuState(851969);
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_164"));
				theMessage.setStatus(StatusMessage.CANCEL_STATUS);
				return;
			} 
			
			// else continue
			
			int index = location.lastIndexOf(File.separator);
			// The new Repository is named after the last path segment, e.g. for /data/libs/main
			// the index is at the last separator and the name is main. With no separator the index
			// is -1 and the whole path is used.
			Repository sourceDir = new Repository(location, location.substring(index+1));
			theBar.start();
			theBar.setMinimum(0);
			theBar.setMaximum(sourceDir.computeRepositorySize() * 2); // double the max because the progress bar is used by two copy passes
			// Order matters here: the backup must exist before deleteRepository runs, because
			// restoreRepository copies from it if any later step throws. removeCopy runs only
			// after the source has been copied in.
			try
			{
				// copy current repository to a temp directory
				makeCopy(myRepository, theBar);
				// delete old repository
				myRepository.deleteRepository();
				// copy from Source to destination
				sourceDir.copyRepository(myRepository, theBar);
				//delete the copy
				removeCopy(myRepository);
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_169")  + location);
				theMessage.setStatus(StatusMessage.OK_STATUS);
			} catch (IOException ioe)
			{
				// IO, class-loading and duplicate-process failures can occur after the old
				// repository was deleted, so each of these paths restores the backup before
				// reporting.
				undoUpdate(theTabbedPane, parent, myRepository, ioe.getMessage());
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_165") + ioe.getMessage());
				theMessage.setStatus(StatusMessage.ERROR_STATUS);
				theBar.stop();
			} catch (ClassNotFoundException cnfe)
			{
				undoUpdate(theTabbedPane, parent, myRepository, cnfe.getMessage());
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_166") + cnfe.getMessage());
				theMessage.setStatus(StatusMessage.ERROR_STATUS);
				theBar.stop();
			} catch(Repository.DuplicateProcessException dpe)
			{
				undoUpdate(theTabbedPane, parent, myRepository, dpe.getMessage());
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_167") + dpe.getMessage());
				theMessage.setStatus(StatusMessage.ERROR_STATUS);
				theBar.stop();
			} catch (BackupException bce)
			{
				// BackupException can come only from makeCopy, before anything is deleted, or from
				// removeCopy, after the new contents are in place, so no restore is tried here.
				RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_112"), Translations.getString("WORKERS_113") + bce.getMessage());
				theMessage.setMessage(theMessage.getMessage() + Translations.getString("WORKERS_168"));
				theMessage.setStatus(StatusMessage.ERROR_STATUS);
				theBar.stop();
			}
			// Reached after success and after every caught failure, so the menu state is reset and
			// the progress bar stopped whatever the outcome.
			theTabbedPane.setMenuState(851969);
			theBar.stop();
			
			
		} else
		{
			// The file dialog was left without a choice; nothing in the repository has been
			// touched.
			theMessage.setStatus(StatusMessage.CANCEL_STATUS);
			theMessage.setMessage(Translations.getString("WORKERS_211"));
			theTabbedPane.setMenuState(851969);
			theBar.stop();
		}
	}
	
	/**
	 * Adds a trailing separator if missing and upper-cases the result, e.g. /data/Repo becomes
	 * /DATA/REPO/ where the separator is /.
	 */
	private String appendEnding(String path)
	{
		if (!path.endsWith(File.separator))
		{
			path = path + File.separator;
		}
		return path.toUpperCase();
	}
	
	/**
	 * Shows the failure, then copies the backup from the temp directory back over the repository
	 * root. If that copy fails too, a second error is shown and the menu is set to a state other
	 * than the one used on the normal exits.
	 */
	private void undoUpdate(BuilderTabPane theTabbedPane, JFrame parent, Repository myRepository, String failureMessage)
	{
		String message = Translations.getString("WORKERS_115");
		Object[] args = { failureMessage };
		RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_114"), MessageFormat.format(message, args));
		// restore the backup from the temp directory
		try
		{
			restoreRepository(myRepository);
			
		} catch (BackupException bce)
		{
			RPWAlertDlg.showErrorMessage(parent, Translations.getString("WORKERS_117"), Translations.getString("WORKERS_118") + bce.getMessage());
			theTabbedPane.setMenuState(3);
			
		}
	}
	/**
	 * Copies the current repository to a temporary directory.
	 *
	 */
	private void makeCopy(Repository theRepository, IProgress theBar) throws BackupException
	{
		try
		{
				RegistryService theService = RegistryService.getInstance();
				String tempDirectory = theService.getTempDirectory();
				String tempRepositoryName;
				// The backup path is the temp directory plus the repository name, adding a
				// separator only if missing: /tmp and /tmp/ with name main both give /tmp/main.
				// removeCopy and restoreRepository build the same path, so all three must agree on
				// it.
				if (!tempDirectory.endsWith(File.separator))
				{
					tempRepositoryName = tempDirectory + File.separator +	theRepository.getName();
				} else
				{
					tempRepositoryName = tempDirectory + theRepository.getName();
				}
				// Reports to the progress bar, covering the first of the two copy passes that the
				// doubled maximum allows for.
				CommonFunctions.FolderCopy(new File(theRepository.getRepositoryRoot()), new File(tempRepositoryName), true, theBar);
		}catch (IOException ioe)
		{
			// Lower-level failures are wrapped in BackupException so callers can tell a backup
			// problem from a failure of the update itself.
			throw new BackupException(this, Translations.getString("WORKERS_119") + ioe.getMessage());
		}catch (EnvironmentException ee)
		{
			throw new BackupException(this, Translations.getString("WORKERS_120") + ee.getMessage());
		}
	}
	
	/**
	 * Deletes the backup of the previously loaded repository
	 * from the temp directory.
	 */
	private void removeCopy(Repository theRepository) throws BackupException
	{
		try
		{
			RegistryService theService = RegistryService.getInstance();
			String tempDirectory = theService.getTempDirectory();
			String tempRepositoryName;
			if (!tempDirectory.endsWith(File.separator))
			{
				tempRepositoryName = tempDirectory + File.separator +	theRepository.getName();
			} else
			{
				tempRepositoryName = tempDirectory + theRepository.getName();
			}
			CommonFunctions.deleteFiles(new File(tempRepositoryName),true); 
		}catch (IOException ioe)
		{
			throw new BackupException(this, Translations.getString("WORKERS_121") + ioe.getMessage());
		}catch (EnvironmentException ee)
		{
			throw new BackupException(this, Translations.getString("WORKERS_122") + ee.getMessage());
		}
	}
	
	/**
	 * Restore a backup of the previously loaded repository.
	 */
	private void restoreRepository(Repository theRepository) throws BackupException
	{
		try
		{
			RegistryService theService = RegistryService.getInstance();
			String tempDirectory = theService.getTempDirectory();
			String tempRepositoryName;
			if (!tempDirectory.endsWith(File.separator))
			{
				tempRepositoryName = tempDirectory + File.separator +	theRepository.getName();
			} else
			{
				tempRepositoryName = tempDirectory + theRepository.getName();
			}
			// Copies the backup back onto the repository root; unlike makeCopy, this copy reports
			// no progress.
			CommonFunctions.FolderCopy(tempRepositoryName, theRepository.getRepositoryRoot());
		} catch (IOException ioe)
		{
			throw new BackupException(this, Translations.getString("WORKERS_123") + ioe.getMessage());
		} catch (EnvironmentException ee)
		{
			throw new BackupException(this, Translations.getString("WORKERS_124") + ee.getMessage());
		}
	}
	
	/**
	 * Thrown only by this worker's three backup helpers, carrying a translated prefix followed by
	 * the cause's message.
	 */
	private static class BackupException extends Exception
	{
		private final UpdateRepositoryWorker worker;
		
		public BackupException(UpdateRepositoryWorker worker, String s)
		{
			super(s);
			this.worker = worker;
		}
	} 
	
	 /**
	  * GetMessage returns the message this command wants displayed to the user.
	  * @return StatusMessage
	  */
	 public StatusMessage getMessage()
	 {
		return theMessage;
	 }
}
