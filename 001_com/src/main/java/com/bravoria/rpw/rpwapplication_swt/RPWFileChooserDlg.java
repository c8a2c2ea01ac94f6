package com.bravoria.rpw.rpwapplication_swt;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the standard file chooser dialog which
 * can be used to choose a file. The creator of this object
 * can dictate which file type is shown first in
 * a file type dropdown choice box.
 * When this dialog is displayed, the result can be retrieved
 * by the below methods.
 */
public class RPWFileChooserDlg 
{
   /**
    * Created in the constructor; every filter and initial-file setting goes to this one dialog.
    */
   private FileDialog fileDialog;
   private String theSelectedFile;
   /**
    * Static, so it is shared by all instances. The file picked last is pre-filled in every later
    * chooser until the JVM exits.
    */
   private static String lastSelectedFile = null;

   private ProcessFileFilter allFilter = new ProcessFileFilter("*.*",Translations.getString("RPWAPPLICATION_SWT_50"));
   
   private ProcessFileFilter htmFilter = new ProcessFileFilter("*.htm",Translations.getString("RPWAPPLICATION_SWT_51"));
   
   private ProcessFileFilter htmlFilter = new ProcessFileFilter("*.html",Translations.getString("RPWAPPLICATION_SWT_52"));
   
   private ProcessFileFilter gifFilter = new ProcessFileFilter("*.gif",Translations.getString("RPWAPPLICATION_SWT_53"));
   private ProcessFileFilter jpgFilter = new ProcessFileFilter("*.jpg",Translations.getString("RPWAPPLICATION_SWT_54"));
   private ProcessFileFilter jpegFilter = new ProcessFileFilter("*.jpeg",Translations.getString("RPWAPPLICATION_SWT_55"));
   private ProcessFileFilter areaMapFilter = new ProcessFileFilter("*.area_map",Translations.getString("RPWAPPLICATION_SWT_56"));
   private ProcessFileFilter executableFilter = new ProcessFileFilter("*.exe",Translations.getString("RPWAPPLICATION_SWT_57"));
   private ProcessFileFilter configurationUnitFilter = new ProcessFileFilter("*.cfu",Translations.getString("RPWAPPLICATION_SWT_58"));
   private ProcessFileFilter textFilter = new ProcessFileFilter("*.txt",Translations.getString("RPWAPPLICATION_SWT_59"));
   private ProcessFileFilter layoutFilter = new ProcessFileFilter("*.layout",Translations.getString("RPWAPPLICATION_SWT_60"));
   
   /**
    * File types that can be shown first in the dropdown list, see setFilterPath.
    */
   public static final int HTML_ONLY = 0;
   public static final int GIF_ONLY = 1;
   public static final int AREA_MAP_ONLY = 2;
   public static final int EXECUTABLE_ONLY = 3;
   public static final int CONFIGURATION_ONLY = 4;
   public static final int ALL_FILES = 5;
   public static final int TEXT_FILES = 6;
   public static final int JPEG_ONLY = 7;
   public static final int LAYOUT_ONLY= 8;
   
   
	/**
	 * Creates a standard file selection dialog
    * @param parent The parent shell of this dialog
    * @param title The title of the dialog
    * @param type The style of the file dialog
    */
   public RPWFileChooserDlg(Shell parent, String title,int type)
   {
   	fileDialog = new FileDialog(parent, type);
   	fileDialog.setText(title);
   	setFilterExtensions();
   	// A later call to setInitialFile can still replace this pre-filled name.
   	if(lastSelectedFile != null) {
   		fileDialog.setFileName(lastSelectedFile);
   	}
   }
   
   /**
    * Shows the dialog to the user
    * @return true if a file was selected, false otherwise
    */
   public boolean display()
   {
      String selectedFile = fileDialog.open();
   	// A cancelled dialog returns null. Both the instance result and the shared cache are then left
   	// as they were.
   	if(selectedFile == null ) {
   		return false;
   	}
   	this.theSelectedFile = selectedFile;
   	lastSelectedFile = selectedFile;
   	return true;
   }
   
   /**
    * Sets the starting file
    * @param filePath the file to start searching at
    * @param overrideCachedValue true if this value should replace the cached value
    *        false otherwise.
    */
   public void setInitialFile(String filePath, boolean overrideCachedValue)
   {
   	// The cached file wins unless the caller overrides it. The given path is used only when
   	// nothing has been selected yet.
   	if(!overrideCachedValue && lastSelectedFile != null) {
   		fileDialog.setFileName(lastSelectedFile);
   	} else {
   		fileDialog.setFileName(filePath);
   	}
   }
   
   /**
    * Gets the name of the file selected by the user
    * @return the name of the file selected by the user
    */
   public String getLibraryPath() 
	{
		// An extension is added only when the whole path has no dot. A dot in any folder name
		// stops this.
		if ( theSelectedFile.indexOf(".") == -1 )
		{
			String[] filterExtensions = fileDialog.getFilterExtensions();
			int filterIndex = fileDialog.getFilterIndex();
			// A filter index outside the array falls back to the first filter.
			String theFilter = filterExtensions[filterIndex >= 0 && filterIndex < filterExtensions.length ? filterIndex : 0];
			int position = theFilter.indexOf(".");			
			// Filters with a '*' after the dot add nothing, so "*.*" leaves the name as is.
			// Example: "report" with "*.txt" active becomes "report.txt".
			if (position != -1 && theFilter.indexOf("*", position) == -1)
			{
				String ending = theFilter.substring(position);
				theSelectedFile = theSelectedFile + ending;
			}
		}
		
		return theSelectedFile;
	}
   
   /**
    * Sets the default filter to show first
    * @param fileType the type of file to show first. Valid options are the constants of this class.
    */
   public void setFilterPath(int fileType)
   {
   	// The cases use the literal values of the constants above, so the two must stay in step. Any
   	// other value does nothing.
   	switch(fileType)
   	{
   	   case 0:
   	      // HTML_ONLY selects "*.html", not "*.htm".
   	      setCurrentlyShowingFilter(htmlFilter.getExtension());
   	      break;
   	   case 1:
   	      setCurrentlyShowingFilter(gifFilter.getExtension());
   	      break;
	   case 2:
	   	   setCurrentlyShowingFilter(areaMapFilter.getExtension());
	   	   break;
	   case 3:
   	   	   setCurrentlyShowingFilter(executableFilter.getExtension());
   	   	   break;
	   case 4:
	   	   setCurrentlyShowingFilter(configurationUnitFilter.getExtension());
	   	   break;
	   case 5:
	   	   setCurrentlyShowingFilter(allFilter.getExtension());
	   	   break;
	   case 6:
	   	   setCurrentlyShowingFilter(textFilter.getExtension());
	   	   break;
	   case 7:
	   	   // JPEG_ONLY selects "*.jpeg", not "*.jpg".
	   	   setCurrentlyShowingFilter(jpegFilter.getExtension());
	   	   break;
	   case 8:
	   	   setCurrentlyShowingFilter(layoutFilter.getExtension());
	   	   break;
   	}
   }
   
   /**
    * Sets the currently showing filter to start with
    * @param filterExtension the file extension
    */
   private void setCurrentlyShowingFilter(String filterExtension)
   {
   	int arrayPosition = -1;
   	String[] filterExtensions = fileDialog.getFilterExtensions();
   	String[] extensionNames = fileDialog.getFilterNames();
   	
   	// The loop does not stop at the first match, so the last matching index wins.
   	for(int i=0;i < filterExtensions.length;i++)
   	{
   		if(filterExtension.equals(filterExtensions[i])) {
   			arrayPosition = i;
   		}
   	}
   	
   	// An extension that is not in the list leaves the order unchanged.
   	if(arrayPosition == -1) {
   		return;
   	}
   	
   	// The extension and the name arrays are swapped at the same index, so each name stays paired
   	// with its pattern.
   	String temp = filterExtensions[0];
   	filterExtensions[0] = filterExtensions[arrayPosition];
   	filterExtensions[arrayPosition] = temp;
   	
   	temp = extensionNames[0];
   	extensionNames[0] = extensionNames[arrayPosition];
   	extensionNames[arrayPosition] = temp;
   	
   }
   
/**
 * Converts the filter objects to array's and stores them
 * in the file chooser.
 */
   private void setFilterExtensions()
   {
   	// Both arrays must keep the same length and order, because the dialog pairs names with
   	// extensions by index. The size must match the eleven filters below.
   	String[] filterExtensions = new String[11];
   	String[] extensionNames = new String[11];
   	// "*.*" sits at index 0, the fallback position used by getLibraryPath.
   	filterExtensions[0] = allFilter.getExtension();
   	extensionNames[0] = allFilter.getName();
   	filterExtensions[1] = htmlFilter.getExtension();
   	extensionNames[1] = htmlFilter.getName();
   	filterExtensions[2] = htmFilter.getExtension();
   	extensionNames[2] = htmFilter.getName();
   	filterExtensions[3] = gifFilter.getExtension();
   	extensionNames[3] = gifFilter.getName();
   	filterExtensions[4] = jpgFilter.getExtension();
   	extensionNames[4] = jpgFilter.getName();
   	filterExtensions[5] = jpegFilter.getExtension();
   	extensionNames[5] = jpegFilter.getName();
   	filterExtensions[6] = areaMapFilter.getExtension();
   	extensionNames[6] = areaMapFilter.getName();
   	filterExtensions[7] = executableFilter.getExtension();
   	extensionNames[7] = executableFilter.getName();
   	filterExtensions[8] = configurationUnitFilter.getExtension();
		extensionNames[8] = configurationUnitFilter.getName();
   	filterExtensions[9] = textFilter.getExtension();
   	extensionNames[9] = textFilter.getName();
   	filterExtensions[10] = layoutFilter.getExtension();
   	extensionNames[10] = layoutFilter.getName();
   	
   	fileDialog.setFilterNames(extensionNames);
   	fileDialog.setFilterExtensions(filterExtensions);
   }
   
   /**
    * A single file filter
    */
   private class ProcessFileFilter 
   {
      private String theExtension;
      private String theName;

      public ProcessFileFilter(String extension, String name)
      {
         this.theExtension = extension;
         theName = name;
      }

      public String getExtension()
      {
         return theExtension;
      }

      public String getName()
      {
         return theName;
      }
   }
	/**
	 * Entry point for testing only.
	 */
	public static void main(String[] args)
	{
		FileDialog fileDialog = new FileDialog(new Shell());
		String[] filterExtensions = {"*.*","*.htm","*.gif","*.jpg"};
		String[] extensionNames = {"All Files","HTML Files","GIF Files", "JPEG Files"};
		fileDialog.setFilterNames (extensionNames);
		fileDialog.setFilterExtensions (filterExtensions);
		fileDialog.setFilterPath ("*.htm");
		fileDialog.open();
	}
}
