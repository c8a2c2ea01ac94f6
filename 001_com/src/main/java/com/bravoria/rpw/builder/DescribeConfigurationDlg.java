/*
 * Provides the builder tab for editing a configuration's short description and its detailed reason
 * in two word-wrapping text areas. The constructor reads both texts from a description file found
 * at the folder path joined with the configuration name, and save writes them back to the same
 * place. Key presses in either area set a shared modified flag that isModified reports and that
 * only a successful save clears. All components sit in a single GridBag column whose rows are
 * assigned by a running gridy counter.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryDescriptionFileException;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DescribeConfigurationDlg extends JPanel implements IBuilderUITab {

  private JTextArea smallDescriptionArea;
  private JTextArea detailedDescriptionArea;
  private Repository.ConfigurationFolder theCurrentFolder;
  /**
   * Set by key presses in either area or by setModified, and cleared only by a successful save;
   * the text loaded in the constructor does not set it.
   */
  private boolean hasBeenModified = false;
  private int spacingSize = 10;

  public DescribeConfigurationDlg(Repository.ConfigurationFolder _currentFolder, String configurationName) {
	theCurrentFolder = _currentFolder;

	InformationNotePanel topLabel = new InformationNotePanel(Translations.getString("BUILDER_187")); // need a label	array/holder for this group of tabs
	JLabel smallDescriptionLabel = new JLabel(Translations.getString("BUILDER_188"));  // need a label	array/holder for this group of tabs
	// Rows and columns only set the preferred size; word wrap makes long lines break at word
	// boundaries instead of widening the area.
	smallDescriptionArea = new JTextArea(10, 10);
	smallDescriptionArea.setBackground(Color.white);
	smallDescriptionArea.setLineWrap(true);
	smallDescriptionArea.setWrapStyleWord(true);
	JLabel detailedDescriptionLabel = new JLabel(Translations.getString("BUILDER_189"));  // need a label	array/holder for this group of tabs
	detailedDescriptionArea = new JTextArea(20, 10);
	detailedDescriptionArea.setBackground(Color.white);
	detailedDescriptionArea.setLineWrap(true);
	detailedDescriptionArea.setWrapStyleWord(true);
	JScrollPane smallPane = new JScrollPane(smallDescriptionArea);
	JScrollPane detailedPane = new JScrollPane(detailedDescriptionArea);

	Component firstSpaceComponent = Box.createVerticalStrut(spacingSize);
	Component thirdSpaceComponent = Box.createVerticalStrut(spacingSize);
	Component fifthSpaceComponent = Box.createVerticalStrut(spacingSize);

	this.add(topLabel);
	this.add(firstSpaceComponent);
	this.add(smallDescriptionLabel);
	this.add(smallPane);
	this.add(thirdSpaceComponent);
	this.add(detailedDescriptionLabel);
	this.add(detailedPane);
	this.add(fifthSpaceComponent);

	// One listener instance serves both areas, since all it does is flip the shared modified flag.
	DescriptionKeyListener listener = new DescriptionKeyListener(this);
	smallDescriptionArea.addKeyListener(listener);
	detailedDescriptionArea.addKeyListener(listener);

	// Now lets read the description out of the comment file (if its there)
	String path = theCurrentFolder.getFolderFile().getAbsolutePath();
	// Joins folder and name with exactly one separator: a folder path ending in configs and the
	// name Alpha give configs, a separator, then Alpha, while a path already ending in a separator
	// just gets Alpha appended.
	if (!path.endsWith(File.separator)) {
		path += File.separator;
	}
	path += configurationName;

	try {
		ConfigurationDescriptionFile configDescFile = new ConfigurationDescriptionFile(path);
		// get the description of this configuration
		String desc = configDescFile.getConfigurationDescription();
		// and place it in the dialog
		setDescription(desc);
		// get the reason why this configuration exists
		String reason = configDescFile.getConfigurationReason();
		// and place it in the dialog
		setReason(reason);

		// Runs only after both texts are loaded; if the file constructor or either getter throws,
		// this call is skipped along with the rest of the block.
		configDescFile.loadUserPreferences();
	} catch (RepositoryDescriptionFileException rdfe) {
		// If there is no description file, then do nothing since the description comes from there
	}

	GridBagLayout theLayout = new GridBagLayout();
	this.setLayout(theLayout);
	
	// gridy tracks the next free row and advances by each component's gridheight: top label 0,
	// strut 1, short label 2, short pane 3 to 4, strut 5, detailed label 6 to 7, detailed pane 8,
	// strut 9.
	GridBagConstraints constraints = new GridBagConstraints();
	int gridx =0;
	int gridy =0;
	
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 1;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(topLabel, constraints);
	
	gridy++;
	
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 1;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(firstSpaceComponent, constraints);
	
	gridy++;

	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 1;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(smallDescriptionLabel, constraints);

	gridy++;

	// Both scroll panes get weighty 1.0, so extra height is shared between them while the labels
	// and struts keep their preferred size.
	constraints.fill = GridBagConstraints.BOTH;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 2;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(smallPane, constraints);

	gridy += 2;
	
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 1;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(thirdSpaceComponent, constraints);

	gridy ++;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 2;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(detailedDescriptionLabel, constraints);

	gridy += 2;
	
	constraints.fill = GridBagConstraints.BOTH;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 1;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(detailedPane, constraints);

	gridy++;

	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.weightx = 1.0;
	constraints.weighty = 0;
	constraints.gridwidth = GridBagConstraints.REMAINDER; 
	constraints.gridheight = 1;	 
	constraints.anchor = GridBagConstraints.NORTHWEST;		  
	theLayout.setConstraints(fifthSpaceComponent, constraints);
	
	gridy++;
   
  }

  /**
   * Lets other code mark the tab as changed without a key press; only save clears the flag again.
   */
  public void setModified(){
	hasBeenModified = true;
  }
	
  // updates the comment file with the latest information.
  public void save(String configurationName){
	// 1st lets get the path to the config file.
	String configFolder = theCurrentFolder.getFolderFile().getAbsolutePath();
	// Uses the same single-separator join as the constructor, so save writes to the file that was
	// read.
	if (!configFolder.endsWith(File.separator)) {
	  configFolder += (File.separator + configurationName);
	} else {
	  configFolder += configurationName;
	}

	try {
	  ConfigurationDescriptionFile cFile = new ConfigurationDescriptionFile(configFolder);
	  // set the description and the reason
	  String description = getDescription();
	  String reason = getReason();

	  // Both values are stored under the configuration name before the single write below.
	  cFile.setConfigurationDescription(configurationName, description);
	  cFile.setConfigurationReason(configurationName, reason);

	  // write the description file
	  cFile.writeDescriptionFile();
	  // set the flag back to false so we know we don't have any pending changes.
	  hasBeenModified = false;
	} catch(RepositoryDescriptionFileException rdfe) {
	  // the description file could not be written; let the user know
	  RPWAlertDlg.showErrorMessage(SwingUtilities.getRoot(this)
								, Translations.getString("BUILDER_181") //$NON-NLS-1$
								, Translations.getString("BUILDER_182") + rdfe.getMessage()); //$NON-NLS-1$
	}
  }

	/**
	 * True after any key press or setModified call since construction or the last successful save.
	 */
	public boolean isModified() {
		return hasBeenModified;
	}
	
  public void setConfigurationFolder(Repository.ConfigurationFolder theConfigFolder) {
	theCurrentFolder = theConfigFolder;
  }

  /**
   * The short area holds the description and the detailed area holds the reason, matching how the
   * constructor fills them.
   */
  public String getDescription() {
	return smallDescriptionArea.getText();
  }

  public String getReason() {
	return detailedDescriptionArea.getText();
  }

  private void setDescription(String description) {
	smallDescriptionArea.setText(description);
  }

  public void setReason(String reason) {
	detailedDescriptionArea.setText(reason);
  }

//----------- inner class watches for key presses and sets the modified flag true -----
  private static class DescriptionKeyListener extends KeyAdapter {
	private final DescribeConfigurationDlg owner;
	DescriptionKeyListener(DescribeConfigurationDlg dlg) {
		super();
		owner = dlg;
	}
	/**
	 * Any key press counts, including ones that leave the text unchanged such as arrow keys, while
	 * text changed without a key press, as by setText, leaves the flag alone. The nested class can
	 * write the private field directly because it belongs to the same outer class.
	 */
	public void keyPressed(KeyEvent e) {
		owner.hasBeenModified = true;
	}
  }
}
