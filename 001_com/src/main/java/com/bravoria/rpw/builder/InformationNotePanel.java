package com.bravoria.rpw.builder;

import com.bravoria.rpw.rpwapplication.IconManager;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The note at the top of a tab of the Builder: its text in a left-aligned label, with the note
 * icon in front of it.
 */
public class InformationNotePanel extends JPanel {

	public InformationNotePanel(String note) {
		super(new FlowLayout(FlowLayout.LEFT));
		JLabel noteLabel = new JLabel(note);
		ImageIcon theIcon = helpIcon();
		// The icon is optional: with no icon name configured, the label shows the text alone.
		if (theIcon != null) {
			noteLabel.setIcon(theIcon);
		}
		add(noteLabel);
	}

	/**
	 * Returns the note icon, or null if there is none.
	 */
	public ImageIcon helpIcon() {
		String iconFileName = IconManager.getInstance().getIconName("BuilderNoteHelpKey");  //$NON-NLS-1$
		if (iconFileName == null) {
			return null;
		}
		// The name is taken as a file path; ImageIcon does not throw on a missing file, it just
		// has no image.
		return new ImageIcon(iconFileName);
	}
}
