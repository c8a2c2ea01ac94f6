package com.bravoria.rpw.builder;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class encapsulates the user preferences dialog.
 */
public class BuilderUserPreferencesDlg extends JTabbedPane {

	/**
	 * Constructor:  creates an empty tabbed preferences display.
	 */
	public BuilderUserPreferencesDlg() {
		super(JTabbedPane.TOP);
	}

	/**
	 * This method adds a UI component to the preferences UI.
	 * @param thePanel the UI component (panel) to add to the dialog
	 * @param tabTitle the tab name
	 * @return void
	 */
	public void addUIComponent(JPanel thePanel, String tabTitle) {
		// Each call appends a tab at the end, so tabs appear in the order they were added.
		addTab(tabTitle, thePanel);				
	}	
}
