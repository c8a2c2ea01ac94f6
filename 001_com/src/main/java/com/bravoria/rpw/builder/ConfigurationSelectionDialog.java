/*
 * Shows a modal dialog that lists a repository's custom and template configurations by name, lets
 * the user pick one to open, delete one, or cancel, and then reports the outcome through getters.
 * The constructor fills both lists from the repository. One of the three display methods then
 * builds the layout and blocks while the dialog is visible. Single clicks keep at most one list
 * selected, enable the Open and Delete buttons and show a shortened description of the clicked
 * configuration. A double click or Open turns the chosen name back into a folder and memento
 * before disposing, and the caller reads getSelectionResult, getSection and the selected folder or
 * memento afterwards.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryDescriptionFileException;
import com.bravoria.rpw.rpwapplication.IconManager;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/** class ConfigurationSelectionDialog
 *
 *  The ConfigurationSelectionDialog lets the user open or delete a
 *  template or custom configuration of a repository, or cancel the dialog.
 */
public class ConfigurationSelectionDialog extends JDialog
{
	// there are two possible sections that may be displayed
	public static final int CUSTOM_CONFIG = 1;
	/**
	 * Along with CUSTOM_CONFIG, this is the value stored in section and passed to
	 * setSelectedValue, updateDescription and clearOldDescription to say which of the two lists a
	 * name came from.
	 */
	public static final int TEMPLATE_CONFIG = 2;
	
	// possible type of add/remove action
	private static final int ADD_PANEL =  3;
	/**
	 * Argument of updateButtonPanels: ADD_PANEL swaps in the Standard button and shows the delete
	 * row, REMOVE_PANEL puts the Advanced button back and hides that row.
	 */
	private static final int REMOVE_PANEL = 4;

	// custom and template list boxes
	private JList     listOfTemplateConfigurations;      // list of template configurations
	/**
	 * Both list models hold plain configuration names as Strings, so every later step looks the
	 * folder up again in myRepository by name.
	 */
	private JList     listOfCandidateConfigurations;     // list of candidate configurations

	// selected config and repository result
	private Repository.ConfigurationFolder selectedConfigurationFolder;
	/**
	 * A non-null memento is what getSelectionResult reports as a completed choice;
	 * setCancelledStatus sets it back to null.
	 */
	private ConfigurationMemento           selectedConfiguration;
	private Repository                     myRepository;
	/**
	 * Overwritten by every single click as well as by the final choice, so it holds the section
	 * most recently touched.
	 */
	private int                            section;
	
	// Strings
	private static final String REPO_DESC_FILENAME = ("info.repository");
	private String dialogTitle = Translations.getString("BUILDER_137");
	
	private String selectedRepository;
	
	private JButton cancelButton       = new JButton(Translations.getString("BUILDER_138"));
	private JButton openButton         = new JButton(Translations.getString("BUILDER_140"));
	private JButton advancedButton     = new JButton(Translations.getString("BUILDER_161"));
	private JButton standardButton     = new JButton(Translations.getString("BUILDER_162"));
	private JButton deleteConfigurationButton = new JButton(Translations.getString("BUILDER_163"));
	
	// button panels
	private JPanel  standardButtonPanel = new JPanel();
	private JPanel  advancedButtonPanel = new JPanel();
	
	// panels
	private JPanel advancedPanel = new JPanel();
	private JPanel theBottomPanel = new JPanel();

	// listener for the dialog buttons
	private ButtonMouseListener theListener = new ButtonMouseListener(this);
	
  // detail layout variables for description area
	private int   emptySpaceHeight = 5;
	private int   emptySpaceWidth = 5;
	/**
	 * Width in pixels of the left, right and bottom matte border around the program panel; the top
	 * edge gets none.
	 */
	private int   borderSize = 20;
	private int   verticalPaddingSize = 10;

  private Map   theCandiadateRepositoryStorage = new HashMap();
  
  // description area
  private JLabel theTemplateDescriptionArea  = new JLabel();
  private JLabel theCandidateDescriptionArea = new JLabel();
  
  // Parent frame for dialog
  private JFrame theParentFrame = null;
  
  // initially displayed string
  private String descriptionTitle = Translations.getString("BUILDER_164");
  
  // calculate dialog width and height
  private int dialogWidth = (Toolkit.getDefaultToolkit().getScreenSize().width)/3;
  /**
   * Preferred size of each list's scroll pane, one third of the screen width by one sixth of its
   * height; a 1920x1080 screen gives 640x180.
   */
  private int dialogHeight = (Toolkit.getDefaultToolkit().getScreenSize().height)/6;
  
	/**
	 * The Constructor
	 *
	 */	
	public ConfigurationSelectionDialog( JFrame theParent, Repository theRepository )
	{
		super( theParent );
		theParentFrame = theParent;
		
		// The title carries the repository name; displayTemplateSection later replaces it with the
		// bare title.
		this.setTitle( dialogTitle + " "+theRepository.getName() );
		
		// set the repository
		myRepository = theRepository;
		
		// initialize and populate list of configurations
		DefaultListModel candidateConfigs = new DefaultListModel();
		
    // Only the folder names go into the model; setSelectedValue and updateDescription resolve them
    // back through getCustomConfiguration or getTemplateConfiguration.
    Iterator candidates = myRepository.getCustomConfigurations();
		while( candidates.hasNext() )
		{
		  Repository.ConfigurationFolder folder = (Repository.ConfigurationFolder)candidates.next();
			candidateConfigs.addElement(folder.getName());
		}
		
		listOfCandidateConfigurations = new JList( candidateConfigs );
		listOfCandidateConfigurations.setCellRenderer(new ConfigurationCellRenderer(this));
		// Both lists share the listener class, which compares the event source with each list so
		// that a click in one list clears the selection in the other.
		listOfCandidateConfigurations.addMouseListener(new ConfigurationSelectionMouseListener(this));

		// initialize and populate list of templates
		DefaultListModel templateConfigs = new DefaultListModel();
		
    Iterator templates = myRepository.getTemplateConfigurations();
		while( templates.hasNext() )
		{
		  Repository.ConfigurationFolder folder = (Repository.ConfigurationFolder)templates.next();
			templateConfigs.addElement(folder.getName());
		}
		
		listOfTemplateConfigurations = new JList( templateConfigs );
		listOfTemplateConfigurations.setCellRenderer(new ConfigurationCellRenderer(this));
		listOfTemplateConfigurations.addMouseListener(new ConfigurationSelectionMouseListener(this));
	}
	
	public int getNumberOfCustomConfigurations()
	{
		return( listOfCandidateConfigurations.getModel().getSize() );
	}
	
	public int getNumberOfTemplateConfigurations()
	{
		return( listOfTemplateConfigurations.getModel().getSize() );
	}
	
	/**
	 * Builds the full layout with both lists and the "don't show again" checkbox, then shows the
	 * dialog modally.
	 */
	public void displayInitialSection()
	{		
		this.setModal( true );
		this.setResizable( false );
		
		// root panel
		this.getContentPane().setLayout(new BoxLayout (this.getContentPane() ,BoxLayout.Y_AXIS));
		
	  JPanel  theProgramPanel = new JPanel();
		theProgramPanel.setLayout(new BoxLayout (theProgramPanel ,BoxLayout.Y_AXIS));

		// add initial information panels
		createTemplateSection( theProgramPanel );
		createCustomSection( theProgramPanel );
		
		// build and add button panel
	  JPanel buttonPanel = createButtons(theProgramPanel);
		
		// add "don't show again" checkbox
		addInitialInvocationWidgets( buttonPanel );
		
		// add empty border
		theProgramPanel.setBorder(BorderFactory.createMatteBorder(0,borderSize,borderSize,borderSize,theCandidateDescriptionArea.getBackground()));
		
		// add program panel to content pane
		this.getContentPane().add(theProgramPanel);
		
		// size so as to fit subcomponents
		pack();
		
		// set dialog location
		setLocation();
		
		// Because the dialog is modal, this call does not return until dispose runs after a choice
		// or a cancel, so the caller can read the getters right after it.
		this.setVisible( true );
	}

	/**
	 * Same layout as displayInitialSection but without the checkbox row.
	 */
	public void displayOpenSection()
	{		
		this.setModal( true );
		this.setResizable( false );
		
		// root panel
		this.getContentPane().setLayout(new BoxLayout (this.getContentPane() ,BoxLayout.Y_AXIS));
		
	  JPanel  theProgramPanel = new JPanel();
		theProgramPanel.setLayout(new BoxLayout (theProgramPanel ,BoxLayout.Y_AXIS));

		// add initial information panels
		createTemplateSection( theProgramPanel );
		createCustomSection( theProgramPanel );
		
		// build and add button panel
	  createButtons(theProgramPanel);
		
		// add empty border
		theProgramPanel.setBorder(BorderFactory.createMatteBorder(0,borderSize,borderSize,borderSize,theCandidateDescriptionArea.getBackground()));
		
		// add program panel to content pane
		this.getContentPane().add(theProgramPanel);
		
		// size so as to fit subcomponents
		pack();
		
		// set dialog location
		setLocation();
		
		this.setVisible( true );
	}

	/**
	 * Shows only the template list; the custom list is still filled by the constructor but is
	 * never added to the layout, and the title drops the repository name.
	 */
	public void displayTemplateSection()
	{		
		this.setModal( true );
		this.setResizable( false );
		this.setTitle( dialogTitle );
		
		// root panel
		this.getContentPane().setLayout(new BoxLayout (this.getContentPane() ,BoxLayout.Y_AXIS));
		
	  JPanel  theProgramPanel = new JPanel();
		theProgramPanel.setLayout(new BoxLayout (theProgramPanel ,BoxLayout.Y_AXIS));

		// add template panel
		createTemplateSection( theProgramPanel );
		
		// build and add button panel
	  createButtons(theProgramPanel);
		
		// add empty border
		theProgramPanel.setBorder(BorderFactory.createMatteBorder(0,borderSize,borderSize,borderSize,theCandidateDescriptionArea.getBackground()));
		
		// add program panel to content pane
		this.getContentPane().add(theProgramPanel);
		
		// size so as to fit subcomponents
		pack();
		
		// set dialog location
		setLocation();
		
		this.setVisible( true );
	}

	/**
	 * Puts the checkbox and its label at WEST of the bottom panel's BorderLayout, opposite the
	 * buttons at EAST.
	 */
	private void addInitialInvocationWidgets( JPanel panel )
	{
		// introductory label and checkbox
		JLabel     label = new JLabel("Don't show this dialog again");
		JCheckBox  theBox = new JCheckBox();
		// Each toggle writes the preference at once; nothing waits for the dialog to close.
		theBox.addItemListener( new InitialDialogItemListener() );
		
		JPanel theBoxPanel = new JPanel();
		theBoxPanel.add(theBox);
		theBoxPanel.add(label);
		
		panel.add(theBoxPanel, BorderLayout.WEST);
	}

	/**
	 * Builds two rows: the bottom row with Advanced, Open and Cancel, and a hidden advanced row
	 * holding Delete. It returns the bottom row so that displayInitialSection can add the checkbox
	 * to it.
	 */
	private JPanel createButtons( JPanel theProgramPanel )
	{	
		// create border layout and add to panel
		theBottomPanel.setLayout(new BorderLayout());
		standardButtonPanel.setLayout(new BoxLayout(standardButtonPanel, BoxLayout.X_AXIS));
		standardButtonPanel.add(advancedButton);
		standardButtonPanel.add(openButton);
		standardButtonPanel.add(cancelButton);
		theBottomPanel.add(standardButtonPanel, BorderLayout.EAST);
		
		// initial state
		openButton.setEnabled(false);
		// Open and Delete stay disabled until a single click selects a row in either list.
		deleteConfigurationButton.setEnabled(false);

		// button size
		cancelButton.setPreferredSize(new Dimension(75,25));
		openButton.setPreferredSize(new Dimension(75,25));
		
		// advanced button panel
		advancedPanel.setLayout(new BorderLayout());
		advancedButtonPanel.setLayout(new BoxLayout(advancedButtonPanel, BoxLayout.X_AXIS));
		advancedButtonPanel.add(deleteConfigurationButton);
		advancedPanel.add(advancedButtonPanel, BorderLayout.EAST);
		// The delete row stays hidden until the Advanced button calls updateButtonPanels with
		// ADD_PANEL.
		advancedPanel.setVisible(false);
	
		// add listeners
		cancelButton.addMouseListener(this.theListener);
		openButton.addMouseListener(this.theListener);
		advancedButton.addMouseListener(this.theListener);
		standardButton.addMouseListener(this.theListener);

		// add panel to root
		theProgramPanel.add(theBottomPanel);
		theProgramPanel.add(advancedPanel);

		// Returns the bottom row, which already holds the buttons at EAST.
		return theBottomPanel;
	}
	
	/**
	 * Adds the template header, the scrolling list, a description label and a spacer to the given
	 * panel, in that top-to-bottom order.
	 */
	private void createTemplateSection( JPanel theProgramPanel )
	{		
		IconManager theIconManager = IconManager.getInstance();
		String selectTemplateConfigFileName = theIconManager.getIconName("SelectTemplateIcon");
		
		// form template section label
		JPanel templatePanel = new JPanel();
		templatePanel.setLayout(new BorderLayout());
		JLabel templateTextLabel = new JLabel(Translations.getString("BUILDER_165"));
		// The header gets an icon only when IconManager returns a file name; otherwise it shows
		// text alone.
		if( selectTemplateConfigFileName != null )
			templateTextLabel.setIcon( new ImageIcon((Toolkit.getDefaultToolkit().createImage(selectTemplateConfigFileName))));
		templatePanel.add(templateTextLabel, BorderLayout.NORTH);

	  // form template scroller
		JScrollPane theTemplateScrollPane = new JScrollPane( listOfTemplateConfigurations );

    // form empty description section
		JPanel templateDescriptionPanel = new JPanel();
		templateDescriptionPanel.setLayout(new BorderLayout());		
		templateDescriptionPanel.add( theTemplateDescriptionArea, BorderLayout.NORTH );
		
	  // This prompt stays in place until a click in this list replaces it, or a click in the other
	  // list blanks it.
	  theTemplateDescriptionArea.setText( descriptionTitle );
	  
    // set scroller size
    theTemplateScrollPane.setPreferredSize(new Dimension(dialogWidth, dialogHeight));

	 	// add to program panel
		theProgramPanel.add(templatePanel);
		theProgramPanel.add(theTemplateScrollPane);
		theProgramPanel.add(templateDescriptionPanel);
		theProgramPanel.add(Box.createVerticalStrut(verticalPaddingSize));
	}

	/**
	 * Mirrors createTemplateSection for the custom list and its own description label.
	 */
	private void createCustomSection( JPanel theProgramPanel )
	{		
		IconManager theIconManager = IconManager.getInstance();
		String selectCustomConfigFileName = theIconManager.getIconName("SelectConfigKey");
		
		// form candidate section label
		JPanel candidatePanel = new JPanel();
		candidatePanel.setLayout(new BorderLayout());
		JLabel candidateTextLabel = new JLabel(Translations.getString("BUILDER_166"));
		if( selectCustomConfigFileName != null )
    	candidateTextLabel.setIcon( new ImageIcon((Toolkit.getDefaultToolkit().createImage(selectCustomConfigFileName))));
		candidatePanel.add(candidateTextLabel, BorderLayout.NORTH);

	  // form candidate scroller
		JScrollPane theCandidateScrollPane = new JScrollPane( listOfCandidateConfigurations );

    // form empty description section
		JPanel candidateDescriptionPanel = new JPanel();
		candidateDescriptionPanel.setLayout(new BorderLayout());		
		candidateDescriptionPanel.add( theCandidateDescriptionArea, BorderLayout.NORTH );
		
	  theCandidateDescriptionArea.setText( descriptionTitle );
	  
    // set scroller size
    theCandidateScrollPane.setPreferredSize(new Dimension(dialogWidth, dialogHeight));

	 	// add to program panel
		theProgramPanel.add(candidatePanel);
		theProgramPanel.add(theCandidateScrollPane);
		theProgramPanel.add(candidateDescriptionPanel);
		theProgramPanel.add(Box.createVerticalStrut(verticalPaddingSize));
	}
	
	private void setLocation()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    // Centres the dialog on the screen; for a 1920x1080 screen and a 700x500 dialog, the origin is
    // (610, 290).
    this.setLocation( (screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);	
	}

	// stores the chosen configuration and closes the dialog
	private void setSelectedValue( String configName, int theSection )
	{
	  Repository.ConfigurationFolder configurationFolder = null;
	  
		// store selected value
		section = theSection;
		
		// Resolves the name in the repository set that matches the section; the two sets are
		// looked up separately, so the section decides which configuration a name means.
		if( section == CUSTOM_CONFIG )
    {
      configurationFolder = myRepository.getCustomConfiguration(configName);
    }
    else if( section == TEMPLATE_CONFIG )
    {
      configurationFolder = myRepository.getTemplateConfiguration(configName);
    }
    
    selectedConfigurationFolder = configurationFolder;
    
		// retrieve memento from repository
    try
    {
		  // If reading the memento throws IOException, an error is shown and selectedConfiguration
		  // keeps its earlier value, null when nothing was chosen before, so the caller sees no
		  // selection; the dialog is disposed either way.
		  selectedConfiguration = selectedConfigurationFolder.getConfiguration();
    }
    catch( IOException ioe )
    {
      RPWAlertDlg.showErrorMessage(this, Translations.getString("BUILDER_167"), Translations.getString("BUILDER_168")+ioe.getMessage());
    }
		
		// destroy the dialog
		this.dispose();
	}
	
	
	/**
	 * Resolves the clicked name to its folder, builds a path from the folder and the name, and
	 * writes one of four texts into that section's label: the formatted description, a placeholder
	 * for an empty description, a read-error message, or a no-description message.
	 */
	private void updateDescription( String configName, int theSection )
	{
	  Repository.ConfigurationFolder configurationFolder = null;
	  JLabel theArea = null;
	  
		// store selected value
		section = theSection;
		
		if( section == CUSTOM_CONFIG )
    {
      configurationFolder = myRepository.getCustomConfiguration(configName);
      theArea = theCandidateDescriptionArea;
    }
    else if( section == TEMPLATE_CONFIG )
    {
      configurationFolder = myRepository.getTemplateConfiguration(configName);
      theArea = theTemplateDescriptionArea;
    }
    
		// build the path of the configuration's description
		File theFile = configurationFolder.getFolderFile();
    String path = theFile.getAbsolutePath();
    if( !path.endsWith(File.separator))
    	path += File.separator;
    path += configName;
		
    ConfigurationDescriptionFile  descFile;
		if( ConfigurationDescriptionFile.hasConfigDescription(path) )
		{
  		try
		  {
			  descFile =  new ConfigurationDescriptionFile(path);
				String theDesc = descFile.getConfigurationDescription();		  
				// An empty description is replaced by a translated placeholder before formatting.
				if( theDesc.equals("") )
				  theDesc = Translations.getString("BUILDER_169");
			  
				theArea.setText( formatDescription(theDesc) );
			}
			catch( RepositoryDescriptionFileException rdfe )
			{
        // A description file that exists but cannot be read shows this message instead of an
        // exception.
        theArea.setText(Translations.getString("BUILDER_170"));
			}
  	}
    else
    {
      // No description file for this path shows a separate message.
      theArea.setText(Translations.getString("BUILDER_171"));
    }
	}
	
	// clear description area of previous selection
	private void clearOldDescription( int theSection )
	{
		// store selected value
		section = theSection;
		
		// Clears the description area of the opposite section: CUSTOM_CONFIG blanks the template
		// label and TEMPLATE_CONFIG blanks the custom label, so only the clicked list shows text.
		if( section == CUSTOM_CONFIG )
    {
		  theTemplateDescriptionArea.setText("");
    }
    else if( section == TEMPLATE_CONFIG )
    {
    	theCandidateDescriptionArea.setText("");
    }
	}
	
	/**
	 * Wraps the text in HTML for the JLabel and walks it by line-break boundaries, keeping a
	 * running character count. One <BR> is inserted the first time the count passes 80, and at 150
	 * or more " (more...)" is appended and the walk stops.
	 */
	private String formatDescription( String description )
	{
		StringBuffer	theDescription = new StringBuffer("<HTML><P>");
		
		int length = 0, start, end;
		boolean lineBroken = false;
		
	  BreakIterator boundary  = BreakIterator.getLineInstance();
		boundary.setText(description);
		
		start = boundary.first();
		
		for( end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary.next())
		{
      length += (end-start);
	  	theDescription.append(description.substring(start,end));

	  	// With 5-character segments such as "word ", the count reaches 85 at segment 17, which
	  	// inserts the only <BR>; at segment 30 the count is 150, which hits the truncation branch
	  	// and ends the loop.
	  	if( (length > 80) && !lineBroken )
 		  {
   			theDescription.append("<BR>");
	  		lineBroken = true;
      }
      else if( length >= 150 )
  		{
    		theDescription.append(" (more...)</P></HTML>");
    		break;
      }
    }
    
    return( theDescription.toString() );
	}

	/**
	 * Clearing the memento makes getSelectionResult return false, even if an earlier selection had
	 * set it.
	 */
	private void setCancelledStatus()
	{
		selectedConfiguration = null;
		this.dispose();
	}

	/**
	 * True only when a configuration memento was read successfully and the dialog was not
	 * cancelled afterwards.
	 */
	public boolean getSelectionResult()
	{
		if( selectedConfiguration != null )
		  return true;
		else
			return false;
	}

	// if a getSelectionResult() == TRUE, then this returns
	// the requested configuration
	public Repository.ConfigurationFolder getSelectedConfigurationFolder()
	{
		return( selectedConfigurationFolder );
	}

	// if a getSelectionResult() == TRUE, then this returns
	// the Repository for which the return configuration was created
	public Repository getSelectedRepository()
	{
	  return( myRepository );
	}

  // if a getSelectionResult() == TRUE, then this returns the configuration in memento form
	public ConfigurationMemento getSelectedConfiguration()
	{
		return( selectedConfiguration );
	}

	// if a getSelectionResult() == true, then this returns the 
	// object's section -- either CUSTOM_CONFIG or TEMPLATE_CONFIG
	// and thus, also indirectly specifies the caller if desired
	public int getSection()
	{
		return( section );
	}

	// change panel setup depending on method called
	private void updateButtonPanels( int type )
	{
		// Rebuilds the standard row so that exactly one of Advanced or Standard appears before
		// Open and Cancel, and shows or hides the delete row to match.
		switch (type)
		{
    case ADD_PANEL:
      { 
      	// removeAll and the re-adds change the children, and validate then lays the row out again
      	// so the swapped button appears.
      	standardButtonPanel.invalidate();
      	standardButtonPanel.removeAll();
				standardButtonPanel.add(this.standardButton);
				standardButtonPanel.add(this.openButton);
				standardButtonPanel.add(this.cancelButton);
				
				advancedPanel.setVisible(true);
				
				standardButtonPanel.validate();
      }
		break;
    case REMOVE_PANEL:
  		{
      	standardButtonPanel.invalidate();
      	standardButtonPanel.removeAll();
				standardButtonPanel.add(this.advancedButton);
				standardButtonPanel.add(this.openButton);
				standardButtonPanel.add(this.cancelButton);
				
				advancedPanel.setVisible(false);

				standardButtonPanel.validate();
	  	}
		break;
		}
	}
	
	/**
	 * A single JLabel is reused for every cell, so each call must reset the text, the icon and the
	 * colour. Selection shows as blue text rather than a background highlight.
	 */
	private static class ConfigurationCellRenderer extends JLabel implements ListCellRenderer
	{
	  private final ConfigurationSelectionDialog dialog;
	  
	  ConfigurationCellRenderer( ConfigurationSelectionDialog dialog )
	  {
	    this.dialog = dialog;
	  }
	  
    public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
	  {
	  	// The value is the configuration name placed in the model by the constructor.
	  	setText(value.toString());
			
			IconManager theIconManager = IconManager.getInstance();
			String fileName = theIconManager.getIconName("RepositoryIcon");
			if( fileName != null )
    		setIcon( new ImageIcon( fileName ) );
      // The foreground must be set in both branches because the same label instance is drawn for
      // every row.
      if (isSelected)
      {
        setForeground(Color.blue);
      }
      else
      {
        setForeground(Color.black);
      }
	    return this;
	 	}
	}
	
	/**
	 * Handles clicks on either list. A single click updates the selection and the description, and
	 * a double click opens the selected configuration at once.
	 */
	private static class ConfigurationSelectionMouseListener extends MouseAdapter
	{
	  private final ConfigurationSelectionDialog dialog;
	  
	  ConfigurationSelectionMouseListener( ConfigurationSelectionDialog dialog )
	  {
	    this.dialog = dialog;
	  }
	  
		public void mouseReleased( MouseEvent e )
		{
			// A double click opens the selected row directly; its first click has already gone
			// through the single-click branch.
			if(e.getClickCount() == 2 )
			{
				JList theList = (JList)(e.getSource());
				if( theList.getSelectedIndex() != -1 )
				{
					String theSelectedName = (String)theList.getSelectedValue();

					// Identity comparison with the dialog's own lists decides which section the
					// name belongs to.
					if( theList == dialog.listOfTemplateConfigurations )
					{
						dialog.setSelectedValue(theSelectedName, TEMPLATE_CONFIG);
					}
					else if( theList == dialog.listOfCandidateConfigurations )
					{
						dialog.setSelectedValue(theSelectedName, CUSTOM_CONFIG);
					}
				}
			}
			else if( e.getClickCount() == 1 )
			{
				JList theList = (JList)(e.getSource());	
				if( theList.getSelectedIndex() != -1 )
				{
					// clear selection on non-clicked list
					if( theList == dialog.listOfTemplateConfigurations )
					{
						// Keeps at most one list selected; Open and Delete rely on this, because
						// they pick whichever list has a selection, checking the custom list
						// first.
						dialog.listOfCandidateConfigurations.clearSelection();
					}
					else if( theList == dialog.listOfCandidateConfigurations )
					{
						dialog.listOfTemplateConfigurations.clearSelection();
					}
					
					// set enabled state of the open button
					if( !dialog.openButton.isEnabled() )
					{
						dialog.openButton.setEnabled(true);
						dialog.openButton.addMouseListener(dialog.theListener);
					}
					
					// set enabled state of the delete configuration button
					if( !dialog.deleteConfigurationButton.isEnabled() )
					{
						// The delete button gets its mouse listener here, on the click that first
						// enables it.
						dialog.deleteConfigurationButton.setEnabled(true);
						dialog.deleteConfigurationButton.addMouseListener(dialog.theListener);
					}
					
					// update description area
					String theSelectedName = (String)theList.getSelectedValue();
					
					// updateDescription fills this list's label first, then clearOldDescription
					// blanks the other list's label; both calls also leave section set to this
					// list.
					if( theList == dialog.listOfTemplateConfigurations )
					{
						dialog.updateDescription(theSelectedName, TEMPLATE_CONFIG);
						dialog.clearOldDescription(TEMPLATE_CONFIG);
					}
					else if( theList == dialog.listOfCandidateConfigurations )
					{
						dialog.updateDescription(theSelectedName, CUSTOM_CONFIG);
						dialog.clearOldDescription(CUSTOM_CONFIG);
					}
				}
			}
		}
	}
			
	/**
	 * Dispatches mouse releases by identity comparison with the dialog's buttons: Cancel,
	 * Advanced, Standard, Open, or Delete after confirmation.
	 */
	private static class ButtonMouseListener extends MouseAdapter
	{
	  private final ConfigurationSelectionDialog dialog;
	  
	  ButtonMouseListener( ConfigurationSelectionDialog dialog )
	  {
	    this.dialog = dialog;
	  }
	  
	  public void mouseReleased( MouseEvent e )
		{
			JButton	source = (JButton)(e.getSource());

			int	mouse_x, mouse_y,
			button_width,
			button_height;
			Rectangle	bounds;

			mouse_x = e.getX();
			mouse_y = e.getY();

			button_width  = source.getWidth();
			button_height = source.getHeight();

			bounds =
			new Rectangle( 0, 0, button_width, button_height );

			// check Cancel button
			if( source == dialog.cancelButton )
			{
				dialog.setCancelledStatus();
			}
		
			// check Advanced button
			else if( source == dialog.advancedButton )
			{
				dialog.updateButtonPanels(ADD_PANEL);
			}
			
			// check standard button
			else if( source == dialog.standardButton )
			{
				dialog.updateButtonPanels(REMOVE_PANEL);
			}	

			// check open button
			else if( source == dialog.openButton )
			{
				// The custom list is checked before the template list; because single clicks clear
				// the other list, at most one of them has a selection here.
				if( dialog.listOfCandidateConfigurations.getSelectedIndex() != -1 )
				{
					String theSelectedName = (String)dialog.listOfCandidateConfigurations.getSelectedValue();
					dialog.setSelectedValue(theSelectedName, CUSTOM_CONFIG);
				}
				else if( dialog.listOfTemplateConfigurations.getSelectedIndex() != -1 )
				{
					String theSelectedName = (String)dialog.listOfTemplateConfigurations.getSelectedValue();
					dialog.setSelectedValue(theSelectedName, TEMPLATE_CONFIG);
	
				}
			}
			
			// check delete configuration button
			else if( source == dialog.deleteConfigurationButton )
			{
			  // Asks for confirmation before deleting anything.
			  int result = RPWAlertDlg.showConfirmDialog(dialog.theParentFrame,
			                           Translations.getString("BUILDER_172"),
			                           Translations.getString("BUILDER_173"));
			  
			  // Cancel or No aborts; any other result goes on to delete the configuration.
			  if(result == JOptionPane.CANCEL_OPTION || result == JOptionPane.NO_OPTION)
			  {
			    return;
			  }
			  
			  try
			  {
					if( dialog.listOfCandidateConfigurations.getSelectedIndex() != -1 )
					{
						String theSelectedName = (String)dialog.listOfCandidateConfigurations.getSelectedValue();
						// The configuration is deleted from the repository before its entry is
						// removed from the list, so an IOException leaves the list unchanged.
						dialog.myRepository.deleteCustomConfiguration(theSelectedName);
						
						// remove entry from list of configurations
					  DefaultListModel theModel = (DefaultListModel)dialog.listOfCandidateConfigurations.getModel();
					  theModel.remove(dialog.listOfCandidateConfigurations.getSelectedIndex());
			      dialog.listOfCandidateConfigurations.setModel(theModel);
					}
					else if( dialog.listOfTemplateConfigurations.getSelectedIndex() != -1 )
					{
						String theSelectedName = (String)dialog.listOfTemplateConfigurations.getSelectedValue();
			      dialog.myRepository.deleteTemplateConfiguration(theSelectedName);
			      
						// remove entry from list of configurations
		        DefaultListModel theModel = (DefaultListModel)dialog.listOfTemplateConfigurations.getModel();
		        theModel.remove(dialog.listOfTemplateConfigurations.getSelectedIndex());
		        dialog.listOfTemplateConfigurations.setModel(theModel);
					}
			  }
			  catch( IOException ioe )
			  {
			    RPWAlertDlg.showErrorMessage(dialog.theParentFrame,
                         Translations.getString("BUILDER_175"),
                         Translations.getString("BUILDER_176") + ioe.getMessage() );
			  }
		  }
		}
	}


	/**
	 * A non-static inner class that copies the checkbox state into the shared UserPreferences
	 * instance.
	 */
	private class InitialDialogItemListener implements ItemListener
	{
		public void itemStateChanged( ItemEvent ie )
		{
			JCheckBox theBox = (JCheckBox)(ie.getSource());
			UserPreferences thePref = UserPreferences.getInstance();

			// The flag follows the checkbox exactly: checked sets true, unchecked sets false.
			if( theBox.isSelected() )
			{
			  thePref.setInitialDisplayFlag(true);
			}
			else
			{
			  thePref.setInitialDisplayFlag(false);
			}
		}
	}
}
