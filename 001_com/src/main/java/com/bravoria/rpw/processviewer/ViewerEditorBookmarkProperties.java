/*
 * Makes bookmark properties read-only for bookmarks from the content library. The constructor
 * disables the inherited table, and show displays the table in an information dialog instead of
 * the superclass dialog. Other bookmarks get the superclass dialog and its result.
 */
package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkProperties;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ViewerEditorBookmarkProperties extends BookmarkProperties{

  public ViewerEditorBookmarkProperties(Bookmark topic) {
    super(topic);
  
    if(_bookmark.isFromContentLibrary()) {
      _table.setEnabled(false);
    }
  }

  public int show(Component parent) {
    // Stays CANCEL_OPTION for library bookmarks, because the message dialog returns no choice.
    int value = JOptionPane.CANCEL_OPTION;
    if(_bookmark.isFromContentLibrary()) {
      JOptionPane.showMessageDialog(parent, _scrollPane, Translations.getString("PROCESSVIEWER_1"), JOptionPane.INFORMATION_MESSAGE);
    } else {
      value = super.show(parent);
    }
    return value;
  }
}
