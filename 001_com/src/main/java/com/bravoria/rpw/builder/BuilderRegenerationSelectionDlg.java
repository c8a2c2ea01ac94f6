package com.bravoria.rpw.builder;

import com.bravoria.rpw.environment.UserPreferences;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** This panel allows you to choose what has to be regenerated
 */
public class BuilderRegenerationSelectionDlg extends JPanel {
	protected JCheckBox theKeywordBox = new JCheckBox( Translations.getString("BUILDER_78"));
	protected JCheckBox theSearchBox = new JCheckBox( Translations.getString("BUILDER_80"));
	private boolean isModified = false;

	/**
	 * BuilderRegenerationSelectionDlg constructor - Create a panel to select what is regenerated
	 */
	public BuilderRegenerationSelectionDlg() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JLabel theLabel = new JLabel( Translations.getString("BUILDER_81"));
		add(theLabel);
		add(theKeywordBox);
		add(theSearchBox);
		// Loads the stored choices, then writes them straight back, so the panel and the
		// preferences agree from the start.
		setDefaults();
	}
	
	/**
	 * public void setPreferences
	 * store the check box states in the preferences
	 */
	public void setPreferences() {
      UserPreferences userPreferences = UserPreferences.getInstance();
      userPreferences.setGenerateKeywordIndex(theKeywordBox.isSelected());
      userPreferences.setGenerateSearchDB(theSearchBox.isSelected());
	}
	
	/**
	 * public void setDefaults
	 * load the preferences into the check boxes and store them back
	 */
	public void setDefaults() {		
      UserPreferences userPreferences = UserPreferences.getInstance();
      theSearchBox.setSelected(userPreferences.getGenerateSearchDB());
      theKeywordBox.setSelected(userPreferences.getGenerateKeywordIndex());
      // After this write-back, isModified() returns false until a box is toggled.
      setPreferences();
	}

	/**
	 * public boolean isModified
	 * compare the check box states to the preferences
	 */
	public boolean isModified() {
      UserPreferences userPreferences = UserPreferences.getInstance();
		boolean result=false;
		// Returns as soon as one box differs from its preference. result is never changed, so
		// reaching the end means no difference.
		if(theSearchBox.isSelected() != userPreferences.getGenerateSearchDB()) return true;
		if(theKeywordBox.isSelected() != userPreferences.getGenerateKeywordIndex()) return true;
		return result;
	}

	/**
	 * public void setIsModified
	 * store the change
	 */
	public void setIsModified(boolean value) {
		isModified = value;
	}

	/**
	 * public void setActive()
	 * enable the check boxes
	 */
	public void setActive() {
		// Enables only the check boxes. The heading label stays as it is.
		theKeywordBox.setEnabled(true);
		theSearchBox.setEnabled(true);
	}
	
	/**
	 * public void setInactive()
	 * disable the check boxes
	 */
	public void setInactive() {
		theKeywordBox.setEnabled(false);
		theSearchBox.setEnabled(false);
	}	
}
