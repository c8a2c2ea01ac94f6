package com.bravoria.rpw.rpwapplication_swt;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the standard chooser dialog which
 * can be used to choose a folder.
 * When this dialog is displayed, the result can be retrieved
 * by the below methods.
 */
public class RPWFolderSelectionDlg 
{
   private DirectoryDialog dirDialog;
   private String theSelectedFile;
   /**
    * Static and shared by all instances. The last chosen folder becomes the start folder of every
    * later dialog.
    */
   private static String lastSelectedFolder = null;

	/**
	 * Creates a standard folder selection dialog
    * @param parent The parent shell of this dialog
    * @param purpose The message to display in the dialog
    * @param title The title of the dialog
    * @param style The style of the directory dialog
    */
   public RPWFolderSelectionDlg(Shell parent, String purpose, String title, int style)
   {
   	dirDialog = new DirectoryDialog(parent, style);
   	dirDialog.setMessage(purpose);
   	dirDialog.setText(title);
   	if(lastSelectedFolder != null) {
   		dirDialog.setFilterPath(lastSelectedFolder);
   	}
   }
   
   /*
    * Shows the dialog to the user
    * @return true if a folder was selected, false otherwise
    */
   public boolean display()
   {
   	String selectedFile = dirDialog.open();
   	// On cancel the result and the cached folder both stay unchanged.
   	if(selectedFile == null) {
   		return false;
   	}
   	theSelectedFile = selectedFile;
   	lastSelectedFolder = selectedFile;
   	return true;
   }
   
   /*
    * Gets the name of the folder selected by the user
    * @return the name of the folder selected by the user
    */
   public String getLibraryPath()
   {
   	// This is null until display() has returned true.
   	return theSelectedFile;
   }
   
   /**
    * Sets the starting directory
    * @param initialDir The initial directory to start navigation.
    * @param overrideCachedValue true if the initial directory
    * overrides any currently cached value, false otherwise
    */
   public void setInitialDir(String initialDir, boolean overrideCachedValue)
   {
   	// The cached folder wins unless the caller overrides it.
   	if(!overrideCachedValue && lastSelectedFolder != null) {
   		dirDialog.setFilterPath(lastSelectedFolder);
   	} else {
   		dirDialog.setFilterPath(initialDir);
   	}
   }
}
