package com.bravoria.rpw.rpwapplication;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * This is the standard file chooser dialog which
 * can be used to choose a file or a folder. The creator of this object
 * can dictate which file type is shown first in the file type choice box.
 * When this dialog is displayed, the result can be retrieved by <code>getLibraryPath</code>.
 */
public class RPWFileChooserDlg
{
	/**
	 * The endings of the file types that can be shown first, see setInitialFileFilter:
	 * 0 all files, 1 HTML, 2 GIF, 3 JPEG, 4 executables, 5 area maps, 6 configuration units,
	 * 7 layouts, 8 text and log files. The description of type n is the translation
	 * RPWAPPLICATION_(26 + n).
	 */
	private static final String[][] FILTER_EXTENSIONS = {
		{},
		{".htm", ".html"},
		{".gif"},
		{".jpg", ".jpeg"},
		{".exe"},
		{".area_map"},
		{".cfu"},
		{".layout"},
		{".txt", ".log"}
	};

	private static final int EXECUTABLE_ONLY = 4;

	/**
	 * Static, so every chooser in the process starts from the last file approved in any of them.
	 */
	private static File lastSelectedFile = null;

	private JFileChooser theChooser;
	private Component theParent;
	private String theSelectedFile;

	/**
	 * Creates a standard file selection dialog
	 * @param selectionMode JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
	 * @param parent the parent of this dialog
	 */
	public RPWFileChooserDlg(int selectionMode, Component parent)
	{
		theParent = parent;
		theChooser = new JFileChooser();
		theChooser.setFileSelectionMode(selectionMode);
		if (lastSelectedFile != null)
		{
			theChooser.setCurrentDirectory(lastSelectedFile.getParentFile());
		}
	}

	/**
	 * Shows the dialog to the user
	 * @param title the title of the dialog
	 * @param dialogType JFileChooser.OPEN_DIALOG, SAVE_DIALOG or CUSTOM_DIALOG
	 * @return true if a file was selected, false otherwise
	 */
	public boolean display(String title, int dialogType)
	{
		theChooser.setDialogTitle(title);
		theChooser.setDialogType(dialogType);
		String approveText = null;
		if (dialogType == JFileChooser.CUSTOM_DIALOG)
		{
			// Only a custom dialog gets this button text; with null, the chooser uses the text of
			// its dialog type.
			approveText = Translations.getString("RPWAPPLICATION_79");
		}
		if (theChooser.showDialog(theParent, approveText) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		File theFile = theChooser.getSelectedFile();
		theSelectedFile = theFile.getAbsolutePath();
		// Updated only when the user approves, so a cancelled dialog leaves the shared last
		// selection unchanged.
		lastSelectedFile = theFile;
		return true;
	}

	/**
	 * Gets the path selected by the user. A file name typed without an ending gets the
	 * ending of the file type shown (executables excepted).
	 * @return the path selected by the user
	 */
	public String getLibraryPath()
	{
		FileFilter theFilter = theChooser.getFileFilter();
		File theFile = (theSelectedFile == null) ? null : new File(theSelectedFile);
		// A name without a dot gets the first ending of the type shown: notes with the text type
		// gives notes.txt. A name that is not yet a file also counts as not a folder. The
		// all-files entry of the chooser is not a ProcessFileFilter and adds nothing.
		if (theFile != null && theFilter instanceof ProcessFileFilter
			&& !theFile.isDirectory() && theFile.getName().indexOf(".") == -1)
		{
			String[] extensions = ((ProcessFileFilter) theFilter).extensions;
			if (extensions.length > 0 && !((ProcessFileFilter) theFilter).executables)
			{
				theSelectedFile = theSelectedFile + extensions[0];
			}
		}
		return theSelectedFile;
	}

	/**
	 * Sets the file or folder selected when the dialog opens
	 * @param path the file or folder
	 * @param overrideCachedValue true if this value should replace the last selection,
	 *        false if the last selection, when there is one, is shown instead
	 */
	public void setInitialDir(String path, boolean overrideCachedValue)
	{
		// The shared last selection wins unless the caller overrides it.
		if (!overrideCachedValue && lastSelectedFile != null)
		{
			theChooser.setSelectedFile(lastSelectedFile);
		}
		else
		{
			theChooser.setSelectedFile(new File(path));
		}
	}

	/**
	 * Sets the folder whose contents are shown when the dialog opens
	 * @param directory the folder
	 * @param overrideCachedValue true if this value should replace the folder of the last
	 *        selection, false otherwise
	 */
	public void setInitialDirToStartIn(String directory, boolean overrideCachedValue)
	{
		if (overrideCachedValue || lastSelectedFile == null)
		{
			theChooser.setCurrentDirectory(new File(directory));
		}
	}

	/**
	 * Sets the file type to show first
	 * @param fileType one of the type constants of this class
	 */
	public void setInitialFileFilter(int fileType)
	{
		ProcessFileFilter theFilter = new ProcessFileFilter(fileType);
		// Each call adds one more entry to the type box, next to the chooser's all-files entry,
		// and selects it.
		theChooser.addChoosableFileFilter(theFilter);
		theChooser.setFileFilter(theFilter);
	}

	public void setSelectedFile(File theFile)
	{
		theChooser.setSelectedFile(theFile);
	}

	/**
	 * A single file type; folders are always shown. The executables are the .exe files and
	 * any other file that may be executed.
	 */
	private static class ProcessFileFilter extends FileFilter
	{
		private final String[] extensions;
		private final boolean executables;
		private final String description;

		ProcessFileFilter(int fileType)
		{
			// fileType must be 0 to 8; any other value throws ArrayIndexOutOfBoundsException.
			extensions = FILTER_EXTENSIONS[fileType];
			executables = (fileType == EXECUTABLE_ONLY);
			// Type 6 takes the translation RPWAPPLICATION_32.
			description = Translations.getString("RPWAPPLICATION_" + (26 + fileType));
		}

		public boolean accept(File f)
		{
			// Folders always pass so that the user can move between them; type 0 has no endings
			// and accepts every file.
			if (f.isDirectory() || extensions.length == 0)
			{
				return true;
			}
			if (executables && f.canExecute())
			{
				return true;
			}
			// The name is lowercased, so FILE.HTM matches; the endings in the table are lowercase.
			String name = f.getName().toLowerCase();
			for (int i = 0; i < extensions.length; i++)
			{
				if (name.endsWith(extensions[i]))
				{
					return true;
				}
			}
			return false;
		}

		public String getDescription()
		{
			return description;
		}
	}
}
