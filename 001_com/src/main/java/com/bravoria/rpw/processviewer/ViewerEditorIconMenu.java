/*
 * Builds the editor's toolbar panel and forwards button clicks to an IViewerActionListener as
 * ACTION_ codes. getMenuPanel builds the panel on its first call and returns the same panel
 * afterwards. Its icons come from an images folder next to the document base, so DocumentBase must
 * be set first. The show and hide invisible-elements buttons share one slot: setButtonState shows
 * one of them according to a static flag, and actionPerformed flips that flag after notifying the
 * listener. Because the flag is static, all instances share it, and a new menu starts in whatever
 * state the last one left.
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ViewerEditorIconMenu implements ActionListener {
  
  /**
   * Receives every action code; it must be non-null before any click, because actionPerformed
   * calls it without a check.
   */
  protected IViewerActionListener _actionListener  = null;
  /**
   * Stays null until getMenuPanel runs, and doubles as the marker that the panel has been built.
   */
  protected JPanel                _buttonPanel     = null;
  protected JButton               _copyButton      = null;
  protected JButton               _deleteButton    = null;
  protected JButton               _addNewButton    = null;
  /**
   * True means invisible elements are hidden, so the show button is the one displayed.
   */
  protected static boolean        _isInvisibleElementsHidden = true;
  protected JButton               _showInvisibleElementsButton = null;
  protected JButton               _hideInvisibleElementsButton = null;
  /**
   * Fills the CENTER of the special panel so the toggle button on its WEST keeps its preferred
   * width.
   */
  protected JLabel                _emptyLabel      = null;
  protected JPanel                _specialPanel    = null;
  
  public ViewerEditorIconMenu(IViewerActionListener listener) {
    _actionListener = listener;
  }
  
  public JPanel getMenuPanel() {
    if(_buttonPanel == null) {
      // Initialize icons
      IconManager iconManager = new IconManager();
      // Throws if no document base has been set.
      String documentBase = DocumentBase.getDocumentBase().toString();
      // Cuts the base at its last "/" to get its folder, e.g. "file:/x/app/view.html" becomes
      // "file:/x/app", and icons are then taken from its images subfolder. File.separator is tried
      // only when no "/" exists, and the whole string is used when neither separator is found.
      int index = documentBase.lastIndexOf("/");
      if(-1 == index) {
        index = documentBase.lastIndexOf(File.separator);
      }
      String finalDocumentBase = null;
      if(-1 != index) {
        finalDocumentBase = documentBase.substring(0, index);
      } else {
        finalDocumentBase = documentBase;
      }
      String base = ViewerUtilities.convertFilename(new StringBuffer(String.valueOf(finalDocumentBase)).append("/").append("images").append("/").toString());      
      ImageIcon copyIcon    = iconManager.getIcon(new StringBuffer(String.valueOf(base)).append("action_saveas.gif").toString());
      ImageIcon deleteIcon  = iconManager.getIcon(new StringBuffer(String.valueOf(base)).append("action_delete.gif").toString());
      ImageIcon addNewIcon  = iconManager.getIcon(new StringBuffer(String.valueOf(base)).append("action_new.gif").toString());
      iconManager.getIcon(new StringBuffer(String.valueOf(base)).append("action_add.gif").toString());
      // Zero insets, together with the empty borders set below, leave each button drawing only its
      // icon and text.
      Insets insets = new Insets(0, 0, 0, 0); 
      Color background = new Color(239, 239, 239);
      JPanel commonPanel = new JPanel();
      // GridLayout with one row and zero columns gives every added button a column of equal width.
      commonPanel.setLayout(new GridLayout(1, 0));
      commonPanel.setBackground(background);
      _specialPanel = new JPanel();
      _specialPanel.setLayout(new BorderLayout());
      _specialPanel.setBorder(BorderFactory.createEtchedBorder());
      _specialPanel.setBackground(background);
      _emptyLabel = new JLabel();
      _emptyLabel.setBackground(background);
      _buttonPanel = new JPanel();
      _buttonPanel.setLayout(new BorderLayout());
      _buttonPanel.setBackground(background);
      // Add all other command components
      _copyButton = new JButton(Translations.getString("PROCESSVIEWER_5"), copyIcon);
      _copyButton.setToolTipText(Translations.getString("PROCESSVIEWER_36"));
      _copyButton.setMargin(insets);
      _copyButton.setBackground(background);
      _copyButton.setBorder(BorderFactory.createEmptyBorder());
      _copyButton.addActionListener(this);
      commonPanel.add(_copyButton);
      _deleteButton = new JButton(Translations.getString("PROCESSVIEWER_6"), deleteIcon);
      _deleteButton.setToolTipText(Translations.getString("PROCESSVIEWER_37"));
      _deleteButton.setMargin(insets);
      _deleteButton.setBackground(background);
      _deleteButton.setBorder(BorderFactory.createEmptyBorder());
      _deleteButton.addActionListener(this);
      commonPanel.add(_deleteButton);
      _addNewButton = new JButton(new StringBuffer(String.valueOf(Translations.getString("PROCESSVIEWER_7"))).append("  ").toString(), addNewIcon);
      _addNewButton.setToolTipText(Translations.getString("PROCESSVIEWER_38"));
      _addNewButton.setMargin(insets);
      _addNewButton.setBackground(background);
      _addNewButton.setBorder(BorderFactory.createEmptyBorder());
      _addNewButton.addActionListener(this);
      commonPanel.add(_addNewButton); 
      commonPanel.setBorder(BorderFactory.createEtchedBorder());
      // The common buttons sit on the WEST side; setButtonState places the special panel in the
      // CENTER.
      _buttonPanel.add(commonPanel, java.awt.BorderLayout.WEST);
      _buttonPanel.setBorder(BorderFactory.createEtchedBorder());
      // Add special button depending on the mode
      ImageIcon showInvisibleElementsIcon  = iconManager.getIcon(new StringBuffer(String.valueOf(base)).append("action_all_elements.gif").toString());
      ImageIcon hideInvisibleElementsIcon  = iconManager.getIcon(new StringBuffer(String.valueOf(base)).append("action_all_elements_depressed.gif").toString());
      _showInvisibleElementsButton = new JButton(Translations.getString("PROCESSVIEWER_8"), showInvisibleElementsIcon);
      _showInvisibleElementsButton.setToolTipText(Translations.getString("PROCESSVIEWER_39"));
      _showInvisibleElementsButton.setMargin(insets);
      _showInvisibleElementsButton.setBackground(background);
      _showInvisibleElementsButton.setBorder(BorderFactory.createEmptyBorder());
      _showInvisibleElementsButton.addActionListener(this);
      _hideInvisibleElementsButton = new JButton(Translations.getString("PROCESSVIEWER_9"), hideInvisibleElementsIcon);
      _hideInvisibleElementsButton.setToolTipText(Translations.getString("PROCESSVIEWER_40"));
      _hideInvisibleElementsButton.setMargin(insets);
      _hideInvisibleElementsButton.setBackground(background);
      _hideInvisibleElementsButton.setBorder(BorderFactory.createEmptyBorder());
      _hideInvisibleElementsButton.addActionListener(this);
      // Must run after both toggle buttons, the special panel and the label exist. This call is
      // what adds the special panel to the button panel, so without it no toggle appears.
      setButtonState();
    }
    return _buttonPanel;
  }
  
  /**
   * Matches the event source by identity against the stored buttons and ignores any other source.
   * For a toggle, the listener is notified before the flag flips and the visible button swaps.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == _copyButton) {
      _actionListener.handleAction(IViewerActionListener.ACTION_SAVE_VIEW_AS);
    } else if(e.getSource() == _deleteButton) {
      _actionListener.handleAction(IViewerActionListener.ACTION_DELETE_VIEW);
    } else if(e.getSource() == _addNewButton) {
      _actionListener.handleAction(IViewerActionListener.ACTION_ADD_NEW_NODE);
    } else if(e.getSource() == _showInvisibleElementsButton) {
      _actionListener.handleAction(IViewerActionListener.ACTION_SHOW_INVISIBLE_ELEMENTS);
      _isInvisibleElementsHidden = false;
      setButtonState();
    } else if(e.getSource() == _hideInvisibleElementsButton) {
      _actionListener.handleAction(IViewerActionListener.ACTION_HIDE_INVISIBLE_ELEMENTS);
      _isInvisibleElementsHidden = true;
      setButtonState();
    }
  }

  /**
   * Container.remove ignores a component that is not a child, so the first call with the flag true
   * just adds the show button. Removing and re-adding the special panel, then validating and
   * repainting, makes the layout pick up the swap. Calling this before getMenuPanel fails, because
   * the panels are still null.
   */
  protected void setButtonState() {
    if(_isInvisibleElementsHidden) {
      _specialPanel.remove(_hideInvisibleElementsButton);
      _specialPanel.add(_showInvisibleElementsButton, java.awt.BorderLayout.WEST);
    } else {
      _specialPanel.remove(_showInvisibleElementsButton);
      _specialPanel.add(_hideInvisibleElementsButton, java.awt.BorderLayout.WEST);
    }
    _specialPanel.add(_emptyLabel, java.awt.BorderLayout.CENTER);
    _buttonPanel.remove(_specialPanel);
    _buttonPanel.add(_specialPanel, java.awt.BorderLayout.CENTER);
    _buttonPanel.validate();
    _buttonPanel.repaint();
  }
}
