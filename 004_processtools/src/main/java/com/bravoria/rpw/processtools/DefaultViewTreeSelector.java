/*
 * Shows a non-modal dialog where the user picks one of several bookmark trees from a combo box and
 * sees that tree in a viewer pane below it. The constructor copies the bookmarks and calls
 * initialize, which loads childless bookmarks, builds the combo box once and rebuilds the content
 * pane around the current bookmark. Each combo selection calls actionPerformed, which changes the
 * current bookmark and calls initialize again.
 */
package com.bravoria.rpw.processtools;

import com.bravoria.rpw.dnd.CustomDnDConstants;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkLibrary;
import com.bravoria.rpw.processview.IconManager;
import com.bravoria.rpw.processviewer.DocumentBase;
import com.bravoria.rpw.processviewer.ViewerTabPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 *  Dialog region of the tree membership viewer.
 */
public class DefaultViewTreeSelector extends JDialog implements
		ActionListener {

	private Bookmark _currentBookmark = null;

	private Vector _bookmarksToChoose = null;

	private IconManager _iconManager = null;

	private JComboBox _bookmarkComboBox = null;

	/**
	 * Static, so only the first dialog created in the JVM is centred; later rebuilds and later
	 * dialogs keep their position.
	 */
	private static boolean _isFirstTime = true;

	/**
	 * Class constructor.
	 *
	 * @param bookmarksToChoose Membership tree to show.
	 * @param iconManager Icon manager from which icons are found and loaded.
	 * @param owner Frame owning the dialog.
	 * @param title The title of the dialog.
	 */
	public DefaultViewTreeSelector(Vector bookmarksToChoose,
			IconManager iconManager, JFrame owner, String title) {
		super(owner, title, false);
		
		_bookmarksToChoose = new Vector();
		// Each element is cast to Bookmark, so a non-Bookmark element fails here with a
		// ClassCastException.
		for (int i = 0; i < bookmarksToChoose.size(); i ++) {
			_bookmarksToChoose.addElement(
					(Bookmark)bookmarksToChoose.elementAt(i));
		}
		
		_iconManager = iconManager;

		ImageIcon icon = _iconManager.getResource("rup1.gif");
		if (icon != null) {
			owner.setIconImage(icon.getImage());
		}
		
		initialize();
	}

	private void initialize() {

		Vector loadedBookmarks = new Vector();

		for (int i = 0; i < _bookmarksToChoose.size(); i ++) {

			Bookmark bookmark = (Bookmark)_bookmarksToChoose.elementAt(i);

			// A bookmark with no children is read by presentation name from the library at the
			// document base; if the read fails, the unloaded bookmark is kept in its place. This
			// runs on every call, so bookmarks that are still childless are read again on each
			// selection.
			if (bookmark.getChildCount() == 0) {

				try {

					Component parent = SwingUtilities.getRoot(this);
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					Bookmark loadedBookmark = BookmarkLibrary.readBookmark(
							DocumentBase.getDocumentBase(),
							bookmark.getPresentationName());
					loadedBookmarks.addElement(loadedBookmark);
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					ex.printStackTrace();
					loadedBookmarks.addElement(bookmark);
				}
			}
			else {
				loadedBookmarks.addElement(bookmark);
			}
		}
		_bookmarksToChoose = loadedBookmarks;

		// On the first call the combo box and current bookmark are both null, so this builds the
		// name list and selects the first bookmark; at least one bookmark is needed, since index 0
		// is used.
		if (_bookmarkComboBox == null && _bookmarksToChoose != null &&
				_currentBookmark == null) {
			Vector bookmarkNameList = new Vector();
			for (int i = 0; i < _bookmarksToChoose.size(); i ++) {
				bookmarkNameList.addElement(((Bookmark)_bookmarksToChoose.
						elementAt(i)).getPresentationName());
			}
			_bookmarkComboBox = new JComboBox(bookmarkNameList);
			_bookmarkComboBox.setSelectedIndex(0);
			// The listener is added after setSelectedIndex(0), so the initial selection does not
			// trigger actionPerformed.
			_bookmarkComboBox.addActionListener(this);
			_currentBookmark = (Bookmark)_bookmarksToChoose.elementAt(0);
		}
		else if (_bookmarkComboBox == null && _bookmarksToChoose == null
				&& _currentBookmark != null) {
			_bookmarksToChoose = new Vector();
			_bookmarksToChoose.addElement(_currentBookmark.getPresentationName());
			_bookmarkComboBox = new JComboBox(_bookmarksToChoose);
		}

		ViewerTabPanel processView = new ViewerTabPanel();
		processView.addView(_currentBookmark, true,
				CustomDnDConstants.ACTION_MOVE_NO_REMOVE, false,
				CustomDnDConstants.ACTION_MOVE_NO_REMOVE, false, null,
				new RupPresenterTreeCellRenderer(_iconManager));

		// Clears the previous combo box and view pane, because initialize runs again after each
		// selection; the same combo box is added back.
		getContentPane().removeAll();

		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(5);

		getContentPane().setLayout(borderLayout);
		getContentPane().add(_bookmarkComboBox, BorderLayout.NORTH);
		getContentPane().add(processView.getViewPane(_currentBookmark.
				getPresentationName(), false, Color.white), BorderLayout.CENTER);
		
		pack();
		
		if (_isFirstTime) {
			setLocationRelativeTo(null);
			_isFirstTime = false;
		}
	}

    public void actionPerformed(ActionEvent e) {
    	
        JComboBox cb = (JComboBox)e.getSource();
        String bookmarkName = (String)cb.getSelectedItem();

        if (_bookmarksToChoose != null) {

        	// The first bookmark whose presentation name equals the selection wins; if none
        	// matches, the current bookmark stays and its view is rebuilt.
        	for (int i = 0; i < _bookmarksToChoose.size(); i ++) {
        		
        		Bookmark bookmark = (Bookmark)_bookmarksToChoose.elementAt(i);
        		if (bookmark.getPresentationName().equals(bookmarkName)) {
        			_currentBookmark = bookmark;
        			break;
        		}
        	}
        }
        
        initialize();
        validate();
		repaint();
    }
}

/* End of DefaultViewTreeSelector.java */
