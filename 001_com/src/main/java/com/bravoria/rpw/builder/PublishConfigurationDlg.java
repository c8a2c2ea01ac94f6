/*
 * Collects a destination folder and a set of publish options, then starts publishing on request.
 * The constructor reads the saved publish folder from UserPreferences and builds the widgets. It
 * puts four option sub-panels into one preferences container, lays everything out on a
 * GridBagLayout and attaches a single DialogListener to the Browse and Publish buttons.
 * tabActivated stores the compiled layout and configuration that the accessors later return. A
 * Publish click checks the path, pushes the sub-panel settings into preferences and starts a
 * UIWorkerThread with the dispatcher. save writes those same preferences to a description file in
 * the configuration folder, and isModified merges this panel's flag with the state of the
 * sub-panels and the path field.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWFileChooserDlg;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** This Panel implements the funtionality available to the user to select various 
 *   attributes before a Plug-in generation.  It also provides an entry point
 *   for the user to generte a Plug-in.
 *
*/

public class PublishConfigurationDlg extends JPanel implements IBuilderUITab
{
   /**
    * Set only by tabActivated, so getCompiledLayout returns null until the tab has been activated
    * once.
    */
   private Layout compiledLayout;
   private Repository myRepository;
   /**
    * Like compiledLayout, this is null until the first tabActivated call; getConfiguration returns
    * it.
    */
   private Configuration _theConfiguration;
   private JButton browseButton, publishButton;
   private JTextField inputField;
   /**
    * The four option sub-panels are kept as fields so that persistPreference, isModified,
    * enablePublish and disablePublish can reach them after construction.
    */
   private BuilderRegenerationSelectionDlg brsd;
   /**
    * Base directory that save writes the description file into; setConfigurationFolder replaces
    * it.
    */
   private Repository.ConfigurationFolder m_configFolder;
   private BuilderGraphicalSelectionDlg bgsd;
   private AdvancedSelectionDlg asp;
  
   /**
    * boolean to tell if the content of 
    *          this tab is modified
    */
  private boolean isModified = false;
   /** The DialogListener associated with this dialog
    */
   private DialogListener theListener;
   
   /**
    * The publish folder as read from preferences at construction, never null; isModified compares
    * the text field against this baseline.
    */
   private String initialPublishLocation;
   
   /**
    * Built from the configuration folder; it supplies the views returned by getChosenProcessViews
    * and is refreshed on every tabActivated.
    */
   private ProcessViewSelectionDlg viewSelectionDlg = null;
   
   /**
    * Constructor for this dialog
    * @param theRepository            the repository that owns this tab
    * @param configFolder             the configuration folder
    * @param theCallback              the calling dispatcher for the putlish methods
    */
   public PublishConfigurationDlg(Repository theRepository, Repository.ConfigurationFolder configFolder, IBuilderOperationDispatcher theCallback)
   {
         super();
         myRepository = theRepository;
         // One listener instance serves both buttons; enablePublish and disablePublish add and
         // remove this same object.
         theListener = new DialogListener(this, theCallback);
         m_configFolder =  configFolder;
         // This panel is never added to the layout; it is used only to get the help icon, and
         // infoLabel shows the same translated text.
         InformationNotePanel instructionLabel = new InformationNotePanel(Translations.getString("BUILDER_224"));
         JLabel infoLabel = new JLabel(Translations.getString("BUILDER_224"));
         ImageIcon theIcon = instructionLabel.helpIcon();
         // If no icon is available, the label is shown with text only.
         if (theIcon != null)
         {
               infoLabel.setIcon(theIcon);
         }
         JLabel outputSelectionLabel = new JLabel(Translations.getString("BUILDER_225"));
         JLabel boxLabel = new JLabel(Translations.getString("BUILDER_228"));
        
          inputField = new JTextField(70);
          UserPreferences userPrefs = UserPreferences.getInstance();
          this.initialPublishLocation=userPrefs.getPublishFolder();
          // A missing stored folder becomes "", so the text field and the equals check in
          // isModified never see null.
          if(initialPublishLocation==null)
          {
          	this.initialPublishLocation="" ;
          }
          
          inputField.setText(this.initialPublishLocation);

          browseButton = new JButton(Translations.getString("BUILDER_229"));

         JLabel publishOptionsLabel = new JLabel(Translations.getString("BUILDER_226"));

         // Each sub-panel is registered in the container under its own translated title.
         BuilderUserPreferencesDlg bupd = new BuilderUserPreferencesDlg();
         viewSelectionDlg = new ProcessViewSelectionDlg(configFolder);
         bgsd = new BuilderGraphicalSelectionDlg();
         brsd = new BuilderRegenerationSelectionDlg();
         asp = new AdvancedSelectionDlg();
         bupd.addUIComponent(viewSelectionDlg, Translations.getString("BUILDER_230"));
         bupd.addUIComponent(bgsd, Translations.getString("BUILDER_231"));
         bupd.addUIComponent(brsd, Translations.getString("BUILDER_232"));
         bupd.addUIComponent(asp, Translations.getString("BUILDER_233"));

         JLabel publishLabel = new JLabel(Translations.getString("BUILDER_227"));
         publishButton = new JButton(Translations.getString("BUILDER_234"));
         JLabel viewInformLabel = new JLabel(Translations.getString("BUILDER_235"));
         
         // Adding components before setLayout still works, because GridBagLayout keeps the
         // constraints from setConstraints in its own per-component table.
         add(infoLabel);
         add(outputSelectionLabel);
         add(boxLabel);
         add(inputField);
         add(browseButton);
         add(publishOptionsLabel);
         add(bupd);
         add(publishLabel);
         add(viewInformLabel);
         add(publishButton);
         
         // Grid plan: rows 0 and 1 hold full-width labels; row 2 holds the label in column 0, the
         // field in columns 1–2 and Browse in column 3; rows 3–5 hold the options label, the
         // options container and the publish label; row 6 holds the inform label in columns 0–1
         // and Publish in column 3.
         GridBagLayout theLayout = new GridBagLayout();
         GridBagConstraints instructionConstraints = new GridBagConstraints();
         instructionConstraints.gridx = 0;
         instructionConstraints.gridy = 0;
         instructionConstraints.gridheight = 1;
         instructionConstraints.gridwidth = 3;
         // The 25-pixel bottom inset separates the instructions from the output-folder section
         // below.
         instructionConstraints.insets = new Insets(10, 0, 25, 0);
         instructionConstraints.fill = GridBagConstraints.HORIZONTAL;
         theLayout.setConstraints(infoLabel, instructionConstraints);

         GridBagConstraints outputLabelConstraints = new GridBagConstraints();
         outputLabelConstraints.gridx = 0;
         outputLabelConstraints.gridy = 1;
         outputLabelConstraints.gridheight = 1;
         outputLabelConstraints.gridwidth = 3;
         outputLabelConstraints.insets = new Insets(10, 0, 10, 0);
         outputLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
         theLayout.setConstraints(outputSelectionLabel, outputLabelConstraints);
         
         GridBagConstraints labelConstraints = new GridBagConstraints();
         labelConstraints.gridx = 0;
         labelConstraints.gridy = 2;
         labelConstraints.gridheight = 1;
         labelConstraints.gridwidth = 1;
         labelConstraints.weightx = 1.0;
         labelConstraints.weighty = 0.0;
         labelConstraints.anchor = GridBagConstraints.NORTH;
         labelConstraints.fill = GridBagConstraints.HORIZONTAL;
         theLayout.setConstraints(boxLabel, labelConstraints);

         GridBagConstraints inputConstraints = new GridBagConstraints();
         inputConstraints.gridx = 1;
         inputConstraints.gridy = 2;
         inputConstraints.gridheight = 1;
         inputConstraints.gridwidth = 2;
         inputConstraints.weightx = 1.0;
         inputConstraints.weighty = 0.0;
         inputConstraints.fill = GridBagConstraints.HORIZONTAL;
         theLayout.setConstraints(inputField, inputConstraints);

         GridBagConstraints browseConstraints = new GridBagConstraints();
         browseConstraints.gridx = 3;
         browseConstraints.gridy = 2;
         browseConstraints.gridheight = 1;
         browseConstraints.gridwidth = 1;
         browseConstraints.weightx = 1.0;
         browseConstraints.weighty = 0.0;
         // NONE keeps the button at its preferred size instead of stretching it across its cell.
         browseConstraints.fill = GridBagConstraints.NONE;
         theLayout.setConstraints(browseButton, browseConstraints);

         GridBagConstraints publishConstraints = new GridBagConstraints();
         publishConstraints.gridx = 0;
         publishConstraints.gridy = 3;
         publishConstraints.gridheight = 1;
         publishConstraints.gridwidth = 3;
         publishConstraints.weightx = 1.0;
         publishConstraints.weighty = 0.0;
         publishConstraints.insets = new Insets(25, 0, 10, 0);
         publishConstraints.fill = GridBagConstraints.HORIZONTAL;
         theLayout.setConstraints(publishOptionsLabel, publishConstraints);
          
         GridBagConstraints bupdConstraints = new GridBagConstraints();
         bupdConstraints.gridx = 0;
         bupdConstraints.gridy = 4;
         bupdConstraints.gridheight = 1;
         bupdConstraints.gridwidth = 3;
         bupdConstraints.weightx = 1.0;
         bupdConstraints.weighty = 0.0;
         // NONE keeps the options container at its preferred size instead of stretching it over
         // the three columns.
         bupdConstraints.fill = GridBagConstraints.NONE;
         theLayout.setConstraints(bupd, bupdConstraints);

         GridBagConstraints publishLabelConstraints = new GridBagConstraints();
         publishLabelConstraints.gridx = 0;
         publishLabelConstraints.gridy = 5;
         publishLabelConstraints.gridheight = 1;
         publishLabelConstraints.gridwidth = 3;
         publishLabelConstraints.weightx = 1.0;
         publishLabelConstraints.weighty = 0.0;
         publishLabelConstraints.insets = new Insets(25, 0, 10, 0);
         publishLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
         theLayout.setConstraints(publishLabel, publishLabelConstraints);

         GridBagConstraints viewInformLabelConstraints = new GridBagConstraints();
         viewInformLabelConstraints.gridx = 0;
         viewInformLabelConstraints.gridy = 6;
         viewInformLabelConstraints.gridheight = 1;
         viewInformLabelConstraints.gridwidth = 2;
         viewInformLabelConstraints.weightx = 1.0;
         viewInformLabelConstraints.weighty = 0.0;
         viewInformLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
         theLayout.setConstraints(viewInformLabel, viewInformLabelConstraints);
         
         GridBagConstraints publishButtonConstraints = new GridBagConstraints();
         publishButtonConstraints.gridx = 3;
         publishButtonConstraints.gridy = 6;
         publishButtonConstraints.gridheight = 1;
         publishButtonConstraints.gridwidth = 1;
         publishButtonConstraints.weightx = 1.0;
         publishButtonConstraints.weighty = 0.0;
         publishButtonConstraints.fill = GridBagConstraints.NONE;
         theLayout.setConstraints(publishButton, publishButtonConstraints);
         
         setLayout(theLayout);
        // Add listeners this this panel's components
         browseButton.addMouseListener(theListener);
         // Both buttons report to the same listener, which tells them apart by identity.
         publishButton.addMouseListener(theListener);
   }
   /** This method is called when a tab is being activated
    * @param theLayout          the compiled layout
    * @param theConfiguration   the currently active configuration
    * @param availableViews     the process views that can be selected
    */
   public void tabActivated(Layout theLayout, Configuration theConfiguration, Iterator availableViews)
   {
         // The wait cursor is set on the top-level window for the duration of the view refresh and
         // is restored afterwards.
         Component parent = javax.swing.SwingUtilities.getRoot(this);
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         
         compiledLayout = theLayout;
         _theConfiguration = theConfiguration;     
         viewSelectionDlg.refreshViews(availableViews);       
         
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         
         // Clears any text left in the builder status panel by a previous tab.
         Builder.updateStatusPanel("");
   }
   /** This method is called whenever the user presses 'Save'
    * @param configurationName The name of the configuration
    */
   public void save(String configurationName)
   {      
         // Builds folder plus configuration name, adding a separator only when needed: "/cfg" and
         // "/cfg/" both become "/cfg/myconf" for the name "myconf".
         String path = m_configFolder.getFolderFile().getAbsolutePath();
         if(!path.endsWith(File.separator))
         {      
               path = path + File.separator;
         }
         path = path + configurationName;
         try {

               ConfigurationDescriptionFile configDescFile = new ConfigurationDescriptionFile( path);
               // Order matters: the sub-panels and the publish folder must be written into
               // UserPreferences before setUserPreferences copies them into the description file.
               persistPreference();
               
               UserPreferences userPref = UserPreferences.getInstance() ;
               userPref.setPublishFolder(this.inputField.getText());
               configDescFile.setUserPreferences() ;
               configDescFile.writeDescriptionFile();
               // The flag is cleared only after a successful write; on any exception the trace is
               // printed and the flag keeps its value.
               isModified = false;
         } catch ( Exception e1 )
         {         
               e1.printStackTrace();
         }
   }
   
   /**
    * Pushes the current choices of all four sub-panels into preferences; save and the Publish
    * handler both call it, in that same sub-panel order.
    */
   protected void persistPreference()
   {
         brsd.setPreferences() ;
         bgsd.setPreferences();
         asp.setPreferences();
         viewSelectionDlg.setUserPreferences();
   }
   
   /**
    * This method disables all GUI elements on this Panel
    */
   public void disablePublish() 
   {
         // Disabling removes the shared listener and makes the sub-panels inactive; enablePublish
         // reverses each step.
         publishButton.setEnabled(false);
         publishButton.removeMouseListener(theListener);
         inputField.setEnabled(false);
         browseButton.setEnabled(false);
         browseButton.removeMouseListener(theListener);
         bgsd.setInactive();
         brsd.setInactive();
         asp.setInactive();
         viewSelectionDlg.setInactive();
   }
   /**
    * This method enables all GUI elements on this Panel
    */
   public void enablePublish() 
   {
         // Re-registers the shared listener that disablePublish removed.
         publishButton.setEnabled(true);
         publishButton.addMouseListener(theListener);
         inputField.setEnabled(true);
         browseButton.setEnabled(true);
         browseButton.addMouseListener(theListener);
         bgsd.setActive();
         brsd.setActive();
         asp.setActive();
         viewSelectionDlg.setActive();
   }
   /**
    * This method stores the regeneration preferences of this Panel
    */
   public void updatePublishingPreferences() 
   {
         // Only the regeneration sub-panel is stored here, unlike persistPreference, which stores
         // all four.
         brsd.setPreferences();
   }
   /**
    * A packaged scoped accessor for the compiled layout
    * @return       the compiled layout
    */
   public Layout getCompiledLayout()
   { return compiledLayout; }
   /**
    * A packaged scoped accessor for the configuration
    * @return       the configuration
    */
   public Configuration getConfiguration()
   { return _theConfiguration; }
   public Vector getChosenProcessViews()
   {
       // Delegates to the view sub-panel, which holds the user's view choices.
       return viewSelectionDlg.getChosenProcessViews();
   
   }
   
   public boolean isModified()
   {
       // Checks stop at the first true result, in this order: own flag, regeneration panel, view
       // panel, path change, graphical panel. The advanced panel is not consulted.
       boolean result = isModified;
       if (!result)
           result = brsd.isModified();
       if(!result)
    	   result = viewSelectionDlg.isModified();
       if (!result)
       {  
          String currentPublishDirectory = inputField.getText();
          // For example, a baseline of "" with the field set to "C:\out" counts as modified.
          if (!this.initialPublishLocation.equals(currentPublishDirectory))
              result = true;
       }
       if(!result)
       {
    	   if(bgsd.isModified())
    	   {
    		   result = true;
    	   }
       }
       return result;
   }
   
   public void setModified()
   {
   
   }
   
   /**
    * This method changes the configuration Folder set on this Panel
    */
   public void setConfigurationFolder(Repository.ConfigurationFolder configFolder)
   {
         // The view panel is updated first; the new folder then becomes the target of later save
         // calls.
         viewSelectionDlg.setConfigurationFolder(configFolder);
         m_configFolder = configFolder;
   }
   
      /**
       * This method used to launch the file chooser
       * dialog for a new location.
       */
   private void browseToNewLocation()
   {
         // The chooser offers directories only.
         RPWFileChooserDlg theDlg = new RPWFileChooserDlg(JFileChooser.DIRECTORIES_ONLY, this);
         String destinationFolder = inputField.getText();
         // An empty field leaves the chooser at its default start folder; otherwise it opens at
         // the folder currently typed.
         if (!destinationFolder.equals("")) {
               theDlg.setInitialDir(destinationFolder, false);
         }
         // On cancel the result is false and the field keeps its text.
         boolean result = theDlg.display(Translations.getString("BUILDER_236"), 2);
         if (result)
         {
               String selectedFolder = theDlg.getLibraryPath();
               inputField.setText(selectedFolder);
         }
   }
   /*
    * This is function to return the Folder set through file chooser.
    */
   public String getOutputFolder()
   {
         // Side effect: isModified is set when the trimmed text equals the stored publish folder.
         // The untrimmed text is what gets returned.
         UserPreferences userPrefs = UserPreferences.getInstance();
         
         if(inputField.getText().trim().equals(userPrefs.getPublishFolder()))
         {
              isModified =true;
         }
          
         return inputField.getText();
   }
   
      /**
       * This is the listener that gets called when if the user
       * interacts with the widgets of the this dialog
       */
   private static class DialogListener extends MouseAdapter
   {
         /**
          * Receives the publish request through the UIWorkerThread started in mouseReleased.
          */
         private IBuilderOperationDispatcher callbackObject;
         /**
          * Gives the static listener access to the owner's private buttons and methods.
          */
         private final PublishConfigurationDlg owner;
         /** The constructor for this listener
          * @param dlg         the PublishConfigurationDlg using this listener
          * @param theCallback the dispatcher for the publish operation
          */
         public DialogListener(PublishConfigurationDlg dlg, IBuilderOperationDispatcher theCallback)
         {
               owner = dlg;
               callbackObject = theCallback; 
         }
         /**
          * This method responds to the MouseRelease Event
          */
         public void mouseReleased(MouseEvent e)
         {
               // First, let's see which buttons are involved in this action
               // Next, we check the coordinates where the event happened.  If the user pressed
               // the button, moved the cursor off the button, then released, we do not do anything
               JButton theButton = (JButton)e.getSource();
               // Event coordinates are relative to the button, so the rectangle starts at (0,0).
               int source_x = e.getX();
               int source_y = e.getY();
               int button_width = theButton.getWidth();
               int button_height = theButton.getHeight();
               Rectangle buttonRect = new Rectangle(0, 0, button_width, button_height);
               // A release outside the button is ignored: for an 80x25 button, a release at
               // (90,10) falls outside and nothing happens.
               if (buttonRect.contains(source_x, source_y))
               {
                     // Buttons are told apart by reference, comparing against the owner's fields.
                     if (theButton == owner.browseButton)
                     {
                           owner.browseToNewLocation();
                     }
                     else if(theButton == owner.publishButton)
                     {
                           String outputFolder = owner.getOutputFolder();
                           // Rejects any path containing % or &. For example, "C:\a&b" shows an
                           // error and returns before preferences are saved or a thread is
                           // started.
                           if( (( outputFolder.indexOf( "%" ) ) != -1 || (outputFolder.indexOf( "&" ) ) != -1))                           
                           {
                                 RPWAlertDlg.showErrorMessage("Invalid Publish Path","Path cannot contain % or & characters");
                                 return;
                           }
                           // Preferences are stored before the worker starts, so publishing uses
                           // the options currently shown.
                           owner.persistPreference();
                           // The dispatcher is handed to a new UIWorkerThread, and the arguments 1
                           // and null are passed through unchanged.
                           UIWorkerThread publishingThread = new UIWorkerThread(callbackObject, 1, null);
                           publishingThread.start();          
                     }
               }
         }
   }
}
