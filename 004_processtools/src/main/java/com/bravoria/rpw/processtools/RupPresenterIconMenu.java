package com.bravoria.rpw.processtools;

import com.bravoria.rpw.processview.IconManager;
import com.bravoria.rpw.processviewer.DocumentBase;
import com.bravoria.rpw.processviewer.IViewerActionListener;
import com.bravoria.rpw.processviewer.ViewerMainIconMenu;
import com.bravoria.rpw.processviewer.ViewerUtilities;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  Display a panel of RUP Presenter specific action buttons
 */
public class RupPresenterIconMenu extends ViewerMainIconMenu
	implements ActionListener
	{
	protected JButton _addFromDefaultButton = null;
	
	/**
	 * Class constructor.
	 * 
	 * @param actionListener Listener handling the actions of the buttons.
	 */
	public RupPresenterIconMenu(IViewerActionListener actionListener) {
		super(actionListener);
	}

	/**
	 * Returns the panel of action buttons.
	 * 
	 * @return The panel of action buttons.
	 */
	public JPanel getMenuPanel() {

		// The add button is appended only while _buttonPanel was null on entry, so repeated calls
		// do not add it twice.
		if (_buttonPanel == null) {

			// Get the default panel
			super.getMenuPanel();
			
			String documentBase =
					DocumentBase.getDocumentBase().toString();

			// Drops the last path segment. For example, "file:/x/y/index.html" gives "file:/x/y"
			// and so the base "file:/x/y/images/". With no separator at all, the whole string is
			// used.
			int index = documentBase.lastIndexOf("/");
			if (-1 == index) {
			  index = documentBase.lastIndexOf( File.separator );
			 }
			String finalDocumentBase = null;
			if( -1 != index )
			  {
				finalDocumentBase = documentBase.substring( 0, index );
			  } 
			else
			  {
			   finalDocumentBase = documentBase;
			  }
			String base = ViewerUtilities.convertFilename( finalDocumentBase + "/" + "images" + "/" );

   			IconManager iconManager = new IconManager();
			
			ImageIcon addFromDefaultIcon =
					iconManager.getIcon(base + "action_add.gif");
		
			Insets insets = new Insets(0, 0, 0 ,0);
			Color background = new Color(239, 239, 239);

			_addFromDefaultButton = new JButton(addFromDefaultIcon);
			_addFromDefaultButton.setToolTipText(
					Translations.getString("PROCESSTOOLS_82")); //$NON-NLS-1$
			_addFromDefaultButton.setMargin(insets);
			_addFromDefaultButton.setBackground(background);
			_addFromDefaultButton.setBorder(BorderFactory.createLineBorder(Color.white));
			_addFromDefaultButton.addActionListener(this);
			_buttonPanel.add(_addFromDefaultButton);
		}
		return _buttonPanel;
	}

    /**
     * Handle specific or relay other button events.
     *
     * @param event Button event.
     */
	public void actionPerformed(ActionEvent event) {
		// Only the add button is handled here. Every other source goes to the inherited handler.
		if (event.getSource() == _addFromDefaultButton) {
			_actionListener.handleAction(1005);
		} else {
			super.actionPerformed(event);
		}
	}
}
/* End of RupPresenterIconMenu.java */
