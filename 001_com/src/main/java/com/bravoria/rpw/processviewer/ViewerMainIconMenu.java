/*
 * Builds a one-row toolbar of three icon buttons on first request and turns their clicks into
 * numeric action codes for the listener given at construction. Icons come from an images folder
 * beside the document base, and tooltips come from Translations. getMenuPanel must run before any
 * click can arrive, because it creates the buttons that actionPerformed compares against. A main
 * method shows the panel in a frame for manual viewing.
 */
package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.processview.IconManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ViewerMainIconMenu implements ActionListener

 {
  /**
   * Receives the action codes; it must be non-null before any button is clicked.
   */
  protected IViewerActionListener _actionListener = null;
  protected JPanel _buttonPanel = null;
  protected JButton _saveAsButton = null;
  protected JButton _deleteButton = null;
  protected JButton _addNewButton = null;

	public ViewerMainIconMenu(IViewerActionListener actlistener)
	 {
  	 super();

  	 _actionListener = actlistener;
  }

 /**
  * Returns the panel, creating it on first use
  *
  * @return JPanel
  */
 public JPanel getMenuPanel()
  {
   // The panel is built once; later calls return the same panel, so buttons and listeners are
   // never added twice.
   if (_buttonPanel == null) {
  	String FILE_EXT = ".gif";

  	String DOCUMENT_BASE = DocumentBase.getDocumentBase().toString();

  	// Drops the last path segment of the document base. For example, "file:/a/b/index.html"
  	// becomes "file:/a/b", giving an image folder of "file:/a/b/images/". File.separator is tried
  	// only when no "/" exists, and if neither is found the whole string is kept.
  	int pos =  DOCUMENT_BASE.lastIndexOf("/");
  	if (-1 == pos)
  	  pos = DOCUMENT_BASE.lastIndexOf(File.separator);
  	if (-1 != pos)
  	 DOCUMENT_BASE = (String)DOCUMENT_BASE.substring(0,pos);
 	StringBuffer buff = new StringBuffer();
    buff.append(DOCUMENT_BASE);

    buff.append("/");
    buff.append("images");
    buff.append("/");

    String IMAGE_DIR = buff.toString();

  	// Converting the file names if necessary
    IMAGE_DIR =	ViewerUtilities.convertFilename(IMAGE_DIR);

		IconManager iMan = new IconManager();
  		// Selection Icons
					//  To SaveAs
    ImageIcon icoSaveAs = iMan.getIcon(IMAGE_DIR + "action_saveas" + FILE_EXT);
					//  To Delete
    ImageIcon icoDelete = iMan.getIcon(IMAGE_DIR + "action_delete" + FILE_EXT);
    					//  To Add New
    ImageIcon icoAddNew = iMan.getIcon(IMAGE_DIR + "action_new" + FILE_EXT);
    					//  Add icon is loaded but has no button
    iMan.getIcon(IMAGE_DIR + "action_add" + FILE_EXT);

		// Prepare some Swing uses
    Insets zerpInsets =  new Insets(0, 0, 0, 0);
    Color bckgndColor = new Color(239,239,239);


    _buttonPanel = new JPanel();
    // GridLayout with one row and zero columns puts every added button in a single row of
    // equal-width cells.
    _buttonPanel.setLayout(new GridLayout(1,0));
    _buttonPanel.setBackground(bckgndColor);

    _saveAsButton = new JButton(icoSaveAs);
    _saveAsButton.setToolTipText(Translations.getString("PROCESSVIEWER_20"));
    _saveAsButton.setMargin(zerpInsets);
    _saveAsButton.setBackground(bckgndColor);
    _saveAsButton.setBorder(BorderFactory.createLineBorder(Color.white));
    _saveAsButton.addActionListener(this);
    _buttonPanel.add(_saveAsButton);

    _deleteButton  = new JButton(icoDelete);
    _deleteButton.setToolTipText(Translations.getString("PROCESSVIEWER_21"));
    _deleteButton.setMargin(zerpInsets);
    _deleteButton.setBackground(bckgndColor);
    _deleteButton.setBorder(BorderFactory.createLineBorder(Color.white));
    _deleteButton.addActionListener(this);
    _buttonPanel.add(_deleteButton);

    _addNewButton  = new JButton(icoAddNew);
    _addNewButton.setToolTipText(Translations.getString("PROCESSVIEWER_22"));
    _addNewButton.setMargin(zerpInsets);
    _addNewButton.setBackground(bckgndColor);
    _addNewButton.setBorder(BorderFactory.createLineBorder(Color.white));
    _addNewButton.addActionListener(this);
    _buttonPanel.add(_addNewButton);
   }

    return _buttonPanel;
  }
 	
  /* forwards the pressed button to the viewer action listener
  * as the matching action code
  */
  
  public void actionPerformed(ActionEvent e) 
  {
  	
  // The event source is matched by identity against the three buttons, and events from any other
  // source are ignored.
  if ( e.getSource() == _saveAsButton)
	     _actionListener.handleAction(1002);
	else if ( e.getSource() ==  _deleteButton)
	     _actionListener.handleAction(1003);
    else if ( e.getSource() ==  _addNewButton)
         _actionListener.handleAction(1004);
            	
  }
  	
  /**
   * The document base must be set first because getMenuPanel reads it. The null listener means
   * only the layout is exercised here, not clicks.
   */
  public static void main(String argv[]) {
        try
        {
            final JFrame iconFrame = new JFrame("Test Menu Icon Panel");
            DocumentBase.setDocumentBase(new URL("file","","E:\\Program Files\\Rational\\RUPBuilder.mckb\\"));
            ViewerMainIconMenu miPanel = new ViewerMainIconMenu(null);
            JPanel contentPane = miPanel.getMenuPanel();
            iconFrame.getContentPane().add(contentPane, BorderLayout.CENTER);
            iconFrame.pack();
            iconFrame.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
