package com.bravoria.rpw.builder;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWFileChooserDlg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/** This class is invoked to allow the user to select the repository that she
  *   wishes to use to build Plug-ins.  If the user has previously browsed to any
  *   repositories, those folders will be pre-populated.
  *
  * If the user locates a new repository, we do remember that one too
*/

public class RepositorySelectionDialog extends JDialog
{
   // The repository that the user has selected
   private Repository myRepository = null;
   // Our informative text
   private String labelText = Translations.getString("BUILDER_284");
   private String dialogTitle = Translations.getString("BUILDER_285");
   // lists the known repositories, one per row
   private JTable theTable = new JTable(new CustomModel(this));
   // The name of the default repository
   private String defaultRepositoryName = "rup";
   // Buttons on this dialog
   private JButton openButton;
   /**
    * These buttons are created in display; before that they are null and the listener matches none
    * of them.
    */
   private JButton cancelButton;
   private JButton browseButton;
   // Owner frame
   private JFrame parentFrame;
   /**
    *    Constructor for this dialog
    *    @param  parent    the frame (Builder) for this dialog
    **/
   public RepositorySelectionDialog(JFrame parent)
   {
         super(parent);
         parentFrame = parent;
         setTitle(dialogTitle);
         UserPreferences thePref = UserPreferences.getInstance();
         // To support the default repository, let's check to see if there are
         //   any registered repositories
         try
         {
               // The default repository under the registered directory is added to the preferences
               // each time this dialog is built.
               RegistryService theService = RegistryService.getInstance();
               String repositoryDirectory = theService.getRepositoryDirectory();
               // Example: "/opt/repos" and "/opt/repos/" both become "/opt/repos/rup".
               if (!repositoryDirectory.endsWith(File.separator))
                  repositoryDirectory = repositoryDirectory + File.separator + defaultRepositoryName;
               else
                  repositoryDirectory = repositoryDirectory + defaultRepositoryName;
               thePref.addRepository(repositoryDirectory);
         }catch(EnvironmentException ee)
         {
               // A registry failure is only printed; the table is still filled from the
               // repositories already stored in the preferences.
               System.out.println(Translations.getString("BUILDER_286"));
         }
         // The table contents can't be edited
         CustomModel theModel = (CustomModel)theTable.getModel();
         theModel.addColumn(Translations.getString("BUILDER_287"));
         theModel.addColumn(Translations.getString("BUILDER_288"));
         // First, let's ensure that we are actually seeing repositories here
         Enumeration theRepositories = thePref.getAllRepositories();
         // Paths that no longer hold a valid repository are dropped from the preferences and never
         // shown.
         while (theRepositories.hasMoreElements())
         {
               String pathToRepository = (String)theRepositories.nextElement();
               if (!Repository.isValid(pathToRepository))
               {
                     thePref.removeRepository(pathToRepository);
               } else
               {
                     Vector rowData = new Vector();
                     // Fallback name for a path without a separator.
                     String name = Translations.getString("BUILDER_289");
                     // Example: "/opt/repos/rup" gives the name "rup".
                     int index = pathToRepository.lastIndexOf(File.separator);
                     if (index != -1)
                        name = pathToRepository.substring(index + 1, pathToRepository.length());
                     // Column 0 holds the name and column 1 the path; getDefaultRepository and
                     // handleDoubleClick read the cells in that order.
                     rowData.add(name);
                     rowData.add(pathToRepository);
                     theModel.addRow(rowData);
               }
         }
   }
  /**    Receive the number of repositories that the user has previously located
    *       @return the number of repositories previously located
    **/
     public int getNumberOfRepositories()
  {
     return ((DefaultTableModel)theTable.getModel()).getRowCount();
  }
     /** Get the selected repository.  Can be null
       *    @return the repository selected by the user.  This object might be null
     **/
  public Repository getSelectedRepository()
  {
     return myRepository;
  }
  /** Get the first repository.  If it exists
    *    @return the first repository.  This object might be null
  **/
  public Repository getDefaultRepository()
  {
     DefaultTableModel theModel = (DefaultTableModel)theTable.getModel();
     // With an empty table null is returned and the selected repository is left as it was.
     if (theModel.getRowCount() == 0)
        return null;
           String name = (String)theModel.getValueAt(0,0);
           String path = (String)theModel.getValueAt(0,1);
     // Side effect: the first row also becomes the selected repository returned by
     // getSelectedRepository.
     myRepository = new Repository(path, name);
     return myRepository;
  }
     //----------------------------------------------------------------
     /** Display the dialog
       **/
     public void display()
     {
    // Being modal, the setVisible call at the end blocks until one of the handlers disposes the
    // dialog.
    setModal(true);
           GridBagLayout theLayout = new GridBagLayout();
           getContentPane().setLayout(theLayout);
           JPanel thePanel = new JPanel();
           JPanel buttonPanel = new JPanel();
           thePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
           thePanel.add(new JLabel(labelText));
           openButton = new JButton(Translations.getString("BUILDER_290"));
           cancelButton = new JButton(Translations.getString("BUILDER_291"));
           browseButton = new JButton(Translations.getString("BUILDER_292"));
           buttonPanel.add(openButton);
           buttonPanel.add(cancelButton);
           buttonPanel.add(browseButton);
           JScrollPane theScrollPane = new JScrollPane(theTable);
           // for the purposes of ENFORCING a layout manager, we will enforce this dialog's layout to use
           // the GridBagLayout.
           getContentPane().add( thePanel );
           getContentPane().add(theScrollPane);
           getContentPane().add(buttonPanel);
           GridBagConstraints panelConstraints = new GridBagConstraints();
           panelConstraints.fill = GridBagConstraints.HORIZONTAL;
           panelConstraints.gridx = 0;
           panelConstraints.gridy = 0;
           panelConstraints.weightx = 1.0;
           panelConstraints.weighty = 0.0;
           panelConstraints.gridwidth = GridBagConstraints.REMAINDER;
           panelConstraints.gridheight = 1;
           theLayout.setConstraints(thePanel, panelConstraints);
           GridBagConstraints tableConstraints = new GridBagConstraints();
           tableConstraints.fill = GridBagConstraints.BOTH;
           tableConstraints.gridx = 0;
           tableConstraints.gridy = 1;
           tableConstraints.weightx = 1.0;
           tableConstraints.weighty = 1.0;
           tableConstraints.gridwidth = GridBagConstraints.REMAINDER;
           tableConstraints.gridheight = 1;
           theLayout.setConstraints(theScrollPane, tableConstraints);
           GridBagConstraints buttonConstraints = new GridBagConstraints();
           buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
           buttonConstraints.gridx = 0;
           buttonConstraints.gridy = 2;
           buttonConstraints.weightx = 1.0;
           buttonConstraints.weighty = 0.0;
           buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
           buttonConstraints.gridheight = 1;
           theLayout.setConstraints(buttonPanel, buttonConstraints);
     JTableHeader theHeader = theTable.getTableHeader();
           theHeader.setVisible(true);
     // Receive the events from the widgets
     TableMouseListener theListener = new TableMouseListener(this);
           // The same listener handles the table and all three buttons.
           theTable.addMouseListener(theListener);
     openButton.addMouseListener(theListener);
     cancelButton.addMouseListener(theListener);
     browseButton.addMouseListener(theListener);
           // Example: a 1920 by 1080 screen gives a 960 by 270 dialog.
           setSize(new Dimension(getScreenWidth()/2, getScreenHeight()/4));
           // Centering must follow setSize, since it uses the dialog's current size.
           locateFrame(this);
    setVisible(true);
     }
     //----------------------------------------------------------------
     /** This method is used to handle a double-click event
       **/
     private void handleDoubleClick()
     {
           // With no row selected nothing happens and the dialog stays open.
           int index = theTable.getSelectedRow();
           if (index != -1)
           {
                 DefaultTableModel theModel = (DefaultTableModel)theTable.getModel();
                 String name = (String)theModel.getValueAt(index, 0);
                 String path = (String)theModel.getValueAt(index, 1);
                 myRepository = new Repository(path, name);
                 dispose();
     }
     }
     //----------------------------------------------------------------
     /** This method is used to properly locate a frame in the center of the screen
       *       @param theFrame   the frame to locate
       **/
     private void locateFrame(Component theFrame)
     {
           Dimension theSize = Toolkit.getDefaultToolkit().getScreenSize();
           // Example: a 960 by 270 window on a 1920 by 1080 screen is placed at (480, 405).
           theFrame.setLocation((theSize.width - theFrame.getSize().width) / 2, (theSize.height - theFrame.getSize().height) / 2);
     }
     //----------------------------------------------------------------
     /**This method returns the width of the screen
       * @return the screen width
       **/
     private int getScreenWidth()
     {
           Dimension theSize = Toolkit.getDefaultToolkit().getScreenSize();
           return theSize.width;
     }
     //----------------------------------------------------------------
     /**This method returns the height of the screen
       * @return the screen height
       **/
     private int getScreenHeight()
     {
           Dimension theSize = Toolkit.getDefaultToolkit().getScreenSize();
           return theSize.height;
     }
     //----------------------------------------------------------------
     /** This method is invoked when the cancel button is pressed
     **/
     private void handleCancelEvent()
     {
    dispose();
     }
     //----------------------------------------------------------------
     /** THis method is invoked when the "Browse" button is pressed
     **/
     private void handleBrowseEvent()
     {
           // The chooser reopens until the user cancels or picks a valid repository.
           boolean valid = false;
           RPWFileChooserDlg theDlg = new RPWFileChooserDlg(JFileChooser.DIRECTORIES_ONLY, parentFrame);
           while (!valid)
           {
                 boolean result = theDlg.display(Translations.getString("BUILDER_7"), 2);
                 if (!result)
                 {
                       valid = true; // they cancelled
                 } else
                 {
                       String location = theDlg.getLibraryPath();
                       // A path with no separator is neither accepted nor reported; the chooser
                       // simply opens again.
                       int index = location.lastIndexOf(File.separator);
                       if (index != -1)
                       {
                             if (Repository.isValid(location))
                             {
                                   // The repository name is the last path segment, and the
                                   // location is remembered in the preferences.
                                   myRepository = new Repository(location, location.substring(index + 1));
                                   UserPreferences thePref = UserPreferences.getInstance();
                                   thePref.addRepository(location);
                                   valid = true;
                             } else
                             {
                                   // An invalid folder shows an error and the chooser opens again.
                                   RPWAlertDlg.showErrorMessage(parentFrame, Translations.getString("BUILDER_8"), Translations.getString("BUILDER_9"));
                             }
                       }
                 }
           }
           // Reached on cancel too, so cancelling the chooser closes the whole dialog with the
           // previous selection kept.
           dispose();
     }
     //----------------------------------------------------------------
     /** This is the listener class for this dialog
       **/
     private static class TableMouseListener extends MouseAdapter
     {
     private final RepositorySelectionDialog owner;
           /**
            *  THis is the constructor of the table listener
            *  @param dialog the RepositorySelectionDialog that is using this listener
            **/
           TableMouseListener(RepositorySelectionDialog dialog)
           {
                 owner = dialog;
           }
           /**
            *  This method is invoked when a mouse button is pressed and released
            **/
           public void mouseReleased(MouseEvent e)
           {
                 // On the table only an exact double click opens the row; single and triple clicks
                 // are ignored.
                 if (e.getSource() == owner.theTable)
                 {
                       // did they double click?
                       if (e.getClickCount() == 2)
                             owner.handleDoubleClick();
                 } else
                 {
                       // Buttons act on any mouse release they report, with no check that the
                       // pointer is still over the button.
                       if (e.getSource() == owner.openButton)
                       {
                             owner.handleDoubleClick();
                       } else
                       {
                             if (e.getSource() == owner.cancelButton)
                             {
                                   owner.handleCancelEvent();
                             } else
                             {
                                   if (e.getSource() == owner.browseButton)
                                   {
                                         owner.handleBrowseEvent();
                                   }
                             }
                       }
                 }
           }
     }
     //----------------------------------------------------------------
     /** This class is a custom table model
       **/
     private static class CustomModel extends DefaultTableModel
     {
        private final RepositorySelectionDialog owner;
              /**
               *   Constructor for this class
               *       @param dialog  the RepositorySelectionDialog that is using this model class
               **/
              public CustomModel(RepositorySelectionDialog dialog)
              {
                    owner = dialog;
              }
              /**
               *   This method determines if a cell in this model is editable
               *       @param rowIndex   the row of the cell
               *       @param col                the column of the cell
               *       @return if this cell is editable
             **/
           public boolean isCellEditable(int rowIndex, int col)
           {
              // All cells are read-only, so a double click opens the row instead of starting a
              // cell editor.
              return false;
              }
     }
}
