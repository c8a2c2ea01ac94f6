package com.bravoria.rpw.processview;

import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * This class migrates the unique ids stored in a process view (bookmark) file.
 * The layout file and the bookmark file are read in, and every bookmark that
 * refers to an element by its old element id is changed to use the element's
 * current unique id. The bookmark file is backed up before it is overwritten.
 */
//-----------------------------------------------
public class LayoutBookmarkUniqueIdMigrator extends JFrame implements ActionListener
{
  private JButton _browseLayoutButton       = null;
  private JButton _browseBookmarkButton     = null;
  private JTextField _layoutTextField       = null;
  private JTextField _bookmarkTextField     = null;
  private JButton _migrateButton            = null;
  JFrame _messageFrame = null;
  private JTextArea _messageArea        = null;
  //-----------------------------------------------
  public LayoutBookmarkUniqueIdMigrator()
  {
    // The title is the only text that tells the user which files this tool works on.
    super("Layout Unique ID Migrator");
    createUI();
  }
  //-----------------------------------------------
  /**
   * creates the UI to this migration tool
   */
  private void createUI()
  {
    _layoutTextField    = new JTextField(50);
    _bookmarkTextField  = new JTextField(50);

    _browseLayoutButton = new JButton("...");
    _browseLayoutButton.setToolTipText("Click to browse for layout files");
    _browseLayoutButton.addActionListener(this);
    _browseBookmarkButton = new JButton("...");
    _browseBookmarkButton.setToolTipText("Click to browse for process view files");
    _browseBookmarkButton.addActionListener(this);
    _migrateButton = new JButton("Migrate now!");
    _migrateButton.setToolTipText("Click to start the migration process");
    _migrateButton.addActionListener(this);
    JLabel layoutLabel      = new JLabel("Full layout file name:");
    JLabel bookmarkLabel    = new JLabel("Full process view file name:");
    JPanel layoutPanel = new JPanel();
    layoutPanel.setLayout(new BorderLayout());
    layoutPanel.add(layoutLabel, BorderLayout.NORTH);
    layoutPanel.add(_layoutTextField, BorderLayout.CENTER);
    layoutPanel.add(_browseLayoutButton, BorderLayout.EAST);
    JPanel bookmarkPanel = new JPanel();
    bookmarkPanel.setLayout(new BorderLayout());
    bookmarkPanel.add(bookmarkLabel, BorderLayout.NORTH);
    bookmarkPanel.add(_bookmarkTextField, BorderLayout.CENTER);
    bookmarkPanel.add(_browseBookmarkButton, BorderLayout.EAST);
    JPanel migratePanel = new JPanel();
    migratePanel.setLayout(new BoxLayout(migratePanel, BoxLayout.X_AXIS));
    migratePanel.setBorder(BorderFactory.createEmptyBorder(10,10,5,0));
    migratePanel.add(Box.createHorizontalGlue());
    migratePanel.add(_migrateButton);
    getContentPane().setLayout(new GridLayout(3,1));
    getContentPane().add(layoutPanel);
    getContentPane().add(bookmarkPanel);
    getContentPane().add(migratePanel);
    // The frame is sized from its contents, so the 50-column text fields set its width.
    pack();
  } // end of createUI method
  //-----------------------------------------------
  /**
   * does the actual migration
   */
  private void doMigration()
  {
    // first check the names of the two filenames
    if(_layoutTextField.getText() == null || _layoutTextField.getText().length() == 0)
    {
      JOptionPane.showMessageDialog(this, "You must specify a layout name");
      return;
    } // end of null if
    // Both names must be non-empty before anything opens. An empty field stops here with a dialog,
    // and no file is read or written.
    if(_bookmarkTextField.getText() == null || _bookmarkTextField.getText().length() == 0)
    {
      JOptionPane.showMessageDialog(this, "You must specify a process view name");
      return;
    } // end of null if
    // create a new frame (text area) for messages to the user
    _messageFrame             = new JFrame("Migration Results ...");
    // Each run builds a new message frame. Closing it only hides it and drops the reference, and
    // the main window stays open.
    _messageFrame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // null out the frame to allow us to reopen
        _messageFrame.setVisible(false);
        _messageFrame = null;
      } // end of windowClosing method
    });
    // create the frame and show it
    _messageArea              = new JTextArea();
    JScrollPane messageScrollPane     = new JScrollPane(_messageArea);
    _messageFrame.setSize(new Dimension(900,400));
    _messageFrame.getContentPane().add(messageScrollPane, BorderLayout.CENTER);
    _messageFrame.setVisible(true);
    try
    {
      _messageArea.append("Reading in the layout ...\n");
      // read in the layout, and let's go
      FileInputStream fis     = new FileInputStream(_layoutTextField.getText());
      ObjectInputStream ois   = new ObjectInputStream(fis);
      Layout layout           = (Layout)ois.readObject();
      fis.close();
      ois.close();
      _messageArea.append("Layout read successful ...\n");
      _messageArea.append("Reading in the process view ...\n");
      // read in the bookmark
      fis                     = new FileInputStream(_bookmarkTextField.getText());
      ois                     = new ObjectInputStream(fis);
      Bookmark rootBookmark   = (Bookmark)ois.readObject();
      fis.close();
      ois.close();
      _messageArea.append("Bookmark read successful ...\n");
      _messageArea.append("Backing up bookmark ...\n");
      // backup the bookmark
      java.util.Date currentDate = new java.util.Date();
      // Date.getMonth is zero-based and getDay gives the day of the week. "a.bkm" saved at 14:05
      // on a Tuesday in March becomes "a.bkm.2_2_14_5.BAK".
      String backedUpName = new StringBuffer(_bookmarkTextField.getText()).append(".").append(currentDate.getMonth()).append("_").append(currentDate.getDay()).append("_").append(currentDate.getHours()).append("_").append(currentDate.getMinutes()).append(".BAK").toString();
      FileOutputStream fos = new FileOutputStream(backedUpName);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(rootBookmark);
      fos.close();
      oos.close();
      _messageArea.append(new StringBuffer("Bookmark backed up as ").append(backedUpName).append("\n").toString());
      _messageArea.append("\n");
      _messageArea.append("\n");
      _messageArea.append("Starting migration of unique id's ...\n");
      // Only LayoutProcessModel children of the layout are walked, the same roots
      // LayoutViewableFactory.createBookmarkForLayout builds bookmarks from. Other top-level
      // children are ignored.
      for(int k = 0; k < layout.getChildCount(); k++)
      {
        if(layout.getChildAt(k) instanceof LayoutProcessModel)
        {
          LayoutProcessModel layoutProcessModel = (LayoutProcessModel)layout.getChildAt(k);
          for(int i = 0; i < layoutProcessModel.getChildCount(); i++)
          {
            // Every child is assumed to be a CompositeNode. A ClassCastException ends the run in
            // the catch below, before the original file is rewritten.
            CompositeNode childNode   = (CompositeNode)layoutProcessModel.getChildAt(i);
            migrateUniqueId(childNode, rootBookmark);
          } // end of for loop
        } // end of if
      } // end of k loop
      // save the bookmark
      fos = new FileOutputStream(_bookmarkTextField.getText());
      oos = new ObjectOutputStream(fos);
      oos.writeObject(rootBookmark);
      fos.close();
      oos.close();
      _messageArea.append("\n");
      _messageArea.append("------------------ MIGRATION COMPLETED SUCCESSFULLY ------------------\n");
      _messageArea.append("");
      _messageArea.append(new StringBuffer("NOTE that original bookmark backed up as ").append(backedUpName).append("\n").toString());
    } // end of try
    catch(Exception e)
    {
      // Any failure, including a bad cast or a wrong class in either file, lands here. The user
      // sees only the exception message in the results window.
      e.printStackTrace();
      // write the exception report to the text area
      _messageArea.append("\n");
      _messageArea.append("------------------ MIGRATION FAILED ------------------\n");
      _messageArea.append(e.getMessage());
    } // end of catch
  } // end of doMigration method
  //-----------------------------------------------
  /**
   * migrates the unique id
   */
  private void migrateUniqueId(CompositeNode node, Bookmark rootBookmark)
  {
    // Only ProcessElement nodes can retarget a bookmark, but every node's children are still
    // visited below.
    if(node instanceof ProcessElement)
    {
      ProcessElement element  = (ProcessElement)node;
      String oldElementId     = element.getElementID().getUniqueId();
      String newUniqueId      = element.getUniqueID();
      // make sure not the same value
      if(!oldElementId.equals(newUniqueId))
      {
        // get the bookmark with this unique id
        Bookmark foundBookmark = rootBookmark.findBookmark(oldElementId);
        if(foundBookmark != null)
        {
          // point the old bookmark to the new unique id
          foundBookmark.setUniqueId(newUniqueId);
          _messageArea.append(new StringBuffer("Changed ").append(foundBookmark.getPresentationName()).append(" from ").append(oldElementId).append(" to ").append(newUniqueId).append("\n").toString());
        } // end of if
      } // end of if
    } // end of if
    // recursively do all the children
    for(int i = 0; i < node.getChildCount(); i++)
    {
      CompositeNode childNode     = (CompositeNode)node.getChildAt(i);
      migrateUniqueId(childNode, rootBookmark);
    } // end of for
  } // end of migrateUniqueId method
  //-----------------------------------------------
  /**
   * when an event occurs
   */
  public void actionPerformed(ActionEvent e)
  {
    // The source is compared by identity against the three buttons. Any other source is ignored.
    if(e.getSource() == _browseLayoutButton)
    {
      //  open up a file dialog to browse for files
      JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
      chooser.setFileFilter(new MigratorFileFilter(this, ".layout", "Layout files .layout"));
      int returnVal   = chooser.showOpenDialog(null);
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
        File file     = chooser.getSelectedFile();
        _layoutTextField.setText(file.getPath());
      } // end of approve if
    } // end of if
    else if(e.getSource() == _browseBookmarkButton)
    {
      //  open up a file dialog to browse for files
      JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
      chooser.setFileFilter(new MigratorFileFilter(this, ".bkm", "Process view files .bkm"));
      int returnVal   = chooser.showOpenDialog(null);
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
        File file     = chooser.getSelectedFile();
        _bookmarkTextField.setText(file.getPath());
      } // end of approve if
    } // end of if
    else if(e.getSource() == _migrateButton)
      doMigration();
  } // end of action performed method
  //-----------------------------------------------
  /**
   * file filter that accepts directories and files with the given suffix
   */
  private static class MigratorFileFilter extends javax.swing.filechooser.FileFilter
  {
    private String _suffix                = null;
    private String _description           = null;
    private final LayoutBookmarkUniqueIdMigrator _migrator;

    public MigratorFileFilter(LayoutBookmarkUniqueIdMigrator migrator, String filterSuffix, String description )
    {
      _migrator              = migrator;
      _suffix                 = null;
      _description            = null;
      _suffix                 = filterSuffix;
      _description            = description;
    } // end of constructor

    public boolean  accept( File f )
    {
      if ( f.isDirectory( ))   return true;
      String name  = f.getName();
      // The suffix match is case-sensitive. "plan.layout" is listed, but "PLAN.LAYOUT" is not.
      if ( name.endsWith(_suffix))
      {
        return ( true );
      } // end of if
      return false;
    } // end of accept method

    public String getDescription( )
    {
      return _description;
    } // end of getDescription
  } // end of MigratorFileFilter class
  //-----------------------------------------------
  /**
   * main of the application we use to migrate the data
   */
  public static void main(String args[])
  {
    try
    {
      // The look and feel is set before any component exists, so the whole UI picks it up.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      LayoutBookmarkUniqueIdMigrator migrator = new LayoutBookmarkUniqueIdMigrator();
      migrator.addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          // Closing the main window ends the JVM, and any open results window closes with it.
          System.exit(0);
        }
      });
      migrator.setVisible(true);
    } // end of try
    catch(Exception e)
    {
      e.printStackTrace();
      // Any startup failure exits with status 1.
      System.exit(1);
    } // end of catch
  } // end of main method
} // end of LayoutBookmarkUniqueIdMigrator
