/*
 * Presents the configuration being built as four tabs on the left edge, one each for the describe,
 * create, edit-view and publish dialogs, and passes window-level commands to the dialog behind
 * each tab. The constructor fills the tabs with placeholder panels. setContentsForConfiguration
 * swaps the four dialogs in and records them in tabArray in tab order. closeConfiguration puts
 * placeholders back and drops the dialogs. Each tab switch rebuilds the frame's menu bar, and the
 * edit and publish tabs also receive the configuration's master layout. Most delegating methods
 * use the dialog fields directly, so they need a configuration to be loaded first.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.IconManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BuilderTabPane extends JTabbedPane {
	private Repository myRepository; // Repository object for this builder operation session
	private JFrame owningFrame;
	/**
	 * Holds the four dialogs in tab order (describe, create, edit view, publish) while a
	 * configuration is loaded. It is empty before that and after closeConfiguration, so the loops
	 * over it then do nothing.
	 */
	private ArrayList tabArray = new ArrayList();  // array of UITab objects
	private CommandInput commandInput;   // the menu for this app
	/**
	 * Stays null until setContentsForConfiguration runs; save replaces it with the new name, and
	 * getName returns it.
	 */
	private String configurationName = null;  // the name of the loaded configuration
	private String applicationTitle = Translations.getString("BUILDER_1");
		// the reference to the main application window
	private IBuilderOperationDispatcher theWindow;
	/**
	 * Width in pixels of the left and right matte borders drawn around each dialog in the dialog's
	 * own background colour.
	 */
	private int borderSize = 10;  // the border padding for the tabs
	private int section;
	
    // Tab dialogs
	private DescribeConfigurationDlg describeConfigDlg;
	private CreateConfigurationDlg createConfigDlg;
	private EditProcessViewDlg editViewDlg;
	private PublishConfigurationDlg publishConfigDlg;
	private ConfigurationMemento configurationMemento;
	
	private TabChangeListener tabChangeListener = new TabChangeListener();
	
		// the tab names
	private String title1 = Translations.getString("BUILDER_248");
	private String title2 = Translations.getString("BUILDER_249");
	private String title3 = Translations.getString("BUILDER_250");
	private String title4 = Translations.getString("BUILDER_251");
	
	/**
	 * Runs on every selection change. It resets the status text, swaps in the menu bar for the
	 * selected tab, recolours the tab titles and hands the current layout to the edit or publish
	 * dialog when one of them is shown.
	 */
	private class TabChangeListener implements ChangeListener {
		
		TabChangeListener() {
		}

		public void stateChanged(ChangeEvent e) {
			JTabbedPane source = ( JTabbedPane ) e.getSource();
			int tabCount = source.getTabCount();
			int index = source.getSelectedIndex();
			Builder.updateStatusPanel("");

			// Fix the menu
			setMenu(index);
			// make the selected tab title blue, the others black
			for (int i = 0; i < tabCount; i++) {
				// With four tabs and index 2, tabs 0, 1 and 3 turn black and only tab 2 takes the
				// else branch. When nothing is selected (index -1), every tab turns blue and the
				// selected component is null, so neither dialog branch runs.
				if (index != -1 && i != index) {
					source.setForegroundAt( i, Color.black );
				} else {
					source.setForegroundAt( i, Color.blue );
					
					Component UITab = source.getSelectedComponent();
					
						// if the edit process view tab was selected
					if (UITab instanceof EditProcessViewDlg) {
						// The edit tab receives the configuration's master layout each time it is
						// shown.
						Layout theLayout = compileLayout();
						editViewDlg.tabActivated(theLayout);
					} else if (UITab instanceof PublishConfigurationDlg) {
						Layout theLayout = compileLayout();
						Iterator availableViews = editViewDlg.getCurrentViews();
						
						// Views are rebuilt from the layout when the edit tab has none yet or when
						// the create tab reports changes, so publishing then works from views
						// built on the current layout.
						if (!availableViews.hasNext() || createConfigDlg.isModified()) {
							editViewDlg.initializeViews(theLayout);
						}
						publishConfigDlg.tabActivated(theLayout, createConfigDlg.getConfiguration(),
							editViewDlg.getCurrentViews());

					} 
				}
			}
		}
	}

	/**
	 * Constructor:  The BuilderTabPane holds the tabs used to work on the
	 * configuration of this session.
	 *
	 */
	public BuilderTabPane(JFrame owner, IBuilderOperationDispatcher window) {
		// Places the tabs on the left edge of the pane.
		super(JTabbedPane.LEFT);
		owningFrame = owner;
		IconManager theIconManager = IconManager.getInstance();
		theWindow = window;
		
		// Titles are padded before the first addTab call, because addTab uses the title strings as
		// they are at that moment.
		padNames();
		
		// Placeholder panels reserve indices 0 to 3, so setContentsForConfiguration and
		// closeConfiguration can swap content in with setComponentAt.
		JPanel dummyPanel1 = new JPanel();
		String tabTitle = title1;
		addTab(tabTitle, dummyPanel1);

		commandInput = new CommandInput(window);
		commandInput.createDescriptionMenu();
		// Starts with the description menu, matching tab 0, which is selected when the first tab
		// is added.
		owner.setJMenuBar(commandInput.getMenuBar());

		String iconFileName = theIconManager.getIconName("InstallerIcon");  //$NON-NLS-1$
		// A null icon name skips the icon. The same image is used for the disabled state, so tabs
		// keep their icon while disableTabs is in effect.
		if (iconFileName != null) {
			owner.setIconImage(Toolkit.getDefaultToolkit().getImage(iconFileName));
		}
		iconFileName = theIconManager.getIconName("BuilderTab1Key");  //$NON-NLS-1$
		if (iconFileName != null) {
			ImageIcon image1 = new ImageIcon(iconFileName);
			setIconAt(0, image1);
			setDisabledIconAt(0, image1);
		}
		
 		JPanel dummyPanel2 = new JPanel();
		tabTitle = title2;
		addTab(tabTitle, dummyPanel2);
		iconFileName = theIconManager.getIconName("BuilderTab2Key");  //$NON-NLS-1$
		if (iconFileName != null) {
			ImageIcon image1 = new ImageIcon(iconFileName);
			setIconAt(1, image1);
			setDisabledIconAt(1, image1);
		}
		
		JPanel dummyPanel3 = new JPanel();
		tabTitle = title3;
		addTab(tabTitle, dummyPanel3);
		iconFileName = theIconManager.getIconName("BuilderTab3Key");  //$NON-NLS-1$
		if (iconFileName != null) {
			ImageIcon image1 = new ImageIcon(iconFileName);
			setIconAt(2, image1);
			setDisabledIconAt(2, image1);
		}
		
		JPanel dummyPanel4 = new JPanel();
		tabTitle = title4;
		addTab(tabTitle, dummyPanel4);
		iconFileName = theIconManager.getIconName("BuilderTab4Key");  //$NON-NLS-1$
		if (iconFileName != null) {
			ImageIcon image1 = new ImageIcon(iconFileName);
			setIconAt(3, image1);
			setDisabledIconAt(3, image1);
		}
		
		// These sizes apply to the placeholders, so they set the pane's preferred size before any
		// configuration is loaded.
		dummyPanel1.setPreferredSize(new Dimension(800, 600));
		dummyPanel2.setPreferredSize(new Dimension(800, 600));
		dummyPanel3.setPreferredSize(new Dimension(800, 600));
		dummyPanel4.setPreferredSize(new Dimension(800, 600));

		// Registered only after all four tabs exist, so the selection event fired when the first
		// tab was added never reaches setMenu or the still-null dialog fields.
		addChangeListener(tabChangeListener);
		window.getEnclosingFrame().setTitle(applicationTitle);
	}
	
	private void padNames() {
        ArrayList initialList = new ArrayList();
        initialList.add(title1);
        initialList.add(title2);
        initialList.add(title3);
        initialList.add(title4);
        Iterator iter = initialList.iterator();
        
        // The first title seeds the search, and a later title replaces it only when strictly
        // longer, so on a tie the earlier title is kept.
        String biggest = (String) iter.next();
        
        while (iter.hasNext()) {
			String candidate = (String) iter.next();
			int max = biggest.length();
			int candidate_max = candidate.length();
			
			if (candidate_max > max) {
				biggest = candidate;
			}
        }
		
		title1 = doPadding(title1, biggest.length());
		// With title lengths 11, 8, 14 and 9, the longest is 14. title1 goes to 15 characters,
		// title2 targets 20 and becomes 21, title3 becomes 15 and title4 becomes 20. Each title's
		// shortfall from the longest is added a second time.
		title2 = doPadding(title2, biggest.length() + (biggest.length() - title2.length()));
		title3 = doPadding(title3, biggest.length() + (biggest.length() - title3.length()));
		title4 = doPadding(title4, biggest.length() + (biggest.length() - title4.length()));

	}
	
	/**
	 * Appends spaces until the text is longer than length, so the result has max(name.length(),
	 * length + 1) characters; a name whose length equals length still gains one space.
	 */
	private String doPadding(String name, int length) {
		StringBuffer titleBuffer = new StringBuffer(name);
		
		while (titleBuffer.length() <= length) {
			titleBuffer.append(" ");  //$NON-NLS-1$
		}
		return titleBuffer.toString(); 	
	}
		
	/**
	 * Builds the four dialogs for the chosen configuration and swaps them into the placeholder
	 * tabs. createConfigDlg must exist before editViewDlg, which takes its configuration. If a
	 * constructor throws, the tabs keep their current panels, while the fields and tabArray hold
	 * whatever was built before it.
	 */
	public void setContentsForConfiguration(ConfigurationMemento selectedConfiguration, 
		Repository.ConfigurationFolder selectedConfigurationFolder, Repository theRepository)
	  throws IOException, ConfigurationTreePanel.InvalidLayoutFormat {
		myRepository = theRepository;
		configurationMemento = selectedConfiguration;
		describeConfigDlg = new DescribeConfigurationDlg(selectedConfigurationFolder, selectedConfiguration.getName());
		describeConfigDlg.setBorder(BorderFactory.createMatteBorder(0, borderSize, 0, borderSize,
		  describeConfigDlg.getBackground()));
		tabArray.add(describeConfigDlg);
		createConfigDlg = new CreateConfigurationDlg(selectedConfiguration, theRepository, selectedConfigurationFolder);
		createConfigDlg.setBorder(BorderFactory.createMatteBorder(0, borderSize, 0, borderSize,
		  createConfigDlg.getBackground()));
		tabArray.add(createConfigDlg);
		editViewDlg = new EditProcessViewDlg(myRepository, createConfigDlg.getConfiguration(), 
		  selectedConfigurationFolder, theWindow, this);
		editViewDlg.setBorder(BorderFactory.createMatteBorder(0, borderSize, 0, borderSize,
		  editViewDlg.getBackground()));
		tabArray.add(editViewDlg);
		publishConfigDlg = new PublishConfigurationDlg(theRepository, selectedConfigurationFolder, theWindow);
		publishConfigDlg.setBorder(BorderFactory.createMatteBorder(0, borderSize, 0, borderSize,
		  publishConfigDlg.getBackground()));
		tabArray.add(publishConfigDlg);
		setComponentAt(0, describeConfigDlg);
		setComponentAt(1, createConfigDlg);
		setComponentAt(2, editViewDlg);
		setComponentAt(3, publishConfigDlg);
		
		configurationName = selectedConfiguration.getName();
	}
	
	/**
	 * Fresh placeholders replace the dialogs, and every dialog reference is dropped, so
	 * isConfigurationLoaded becomes false. The menu is reset here directly because
	 * setSelectedIndex(0) fires no change event when tab 0 is already selected. configurationName
	 * and myRepository keep their last values.
	 */
	public void closeConfiguration() {
		JPanel dummyPanel1 = new JPanel();
		JPanel dummyPanel2 = new JPanel();
		JPanel dummyPanel3 = new JPanel();
		JPanel dummyPanel4 = new JPanel();

		setComponentAt(0, dummyPanel1);
		setComponentAt(1, dummyPanel2);
		setComponentAt(2, dummyPanel3);
		setComponentAt(3, dummyPanel4);
		
		describeConfigDlg = null;
		createConfigDlg = null;
		editViewDlg = null;
		publishConfigDlg = null;
		tabArray.clear();
		commandInput.createDescriptionMenu();
		owningFrame.setJMenuBar(commandInput.getMenuBar());
		setSelectedIndex(0);
	}

	/**
	 * True only when all four dialogs exist, which holds between setContentsForConfiguration and
	 * closeConfiguration.
	 */
	public boolean isConfigurationLoaded() {
		if ((describeConfigDlg == null) || (createConfigDlg == null) || (editViewDlg == null) ||
		  (publishConfigDlg == null)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A non-empty name builds a MessageFormat pattern from the application title, a dash and the
	 * translated text, then fills it with the name and the repository name. This needs
	 * myRepository, which setContentsForConfiguration sets. An empty name restores the plain
	 * application title.
	 */
	public void setTitle(String newName) {
		if (!newName.equals("")) {  //$NON-NLS-1$
			String title = new StringBuffer(String.valueOf(applicationTitle)).append("-").append( //$NON-NLS-1$
			                    Translations.getString("BUILDER_252")).toString();
			Object [] args = {newName, myRepository.getName()};
			theWindow.getEnclosingFrame().setTitle(MessageFormat.format(title, args));
		} else {
			theWindow.getEnclosingFrame().setTitle(applicationTitle);
		}
	}

	public void updatePublishingPreferences() {
		publishConfigDlg.updatePublishingPreferences();
	}
	
	/**
	 * Turns publishing off in the publish dialog and also disables every tab, so the user cannot
	 * switch tabs meanwhile; enablePublish undoes both.
	 */
	public void disablePublish() {
		publishConfigDlg.disablePublish();
		disableTabs();
	}
	
	public void enablePublish() {
		publishConfigDlg.enablePublish();
		enableTabs();
	}
	
	public void disableTabs() {
		for (int i = 0; i < getTabCount(); i++) {
			setEnabledAt(i, false);
		}
	}
	
	public void enableTabs() {
		for (int i = 0; i < getTabCount(); i++) {
			setEnabledAt(i, true);
		}
	}
	
	/**
	 * These getters read from the publish dialog and need a loaded configuration, because
	 * publishConfigDlg is null otherwise.
	 */
	public String getOutputFolder() {
		return publishConfigDlg.getOutputFolder();
	}

	public  Layout getCompiledLayout() {
		return publishConfigDlg.getCompiledLayout();
	}

	public Configuration getConfiguration() {
		return publishConfigDlg.getConfiguration();
	}

	public Vector getChosenProcessViews() {
		return publishConfigDlg.getChosenProcessViews();
	}

	public String getConfigurationDescription() {
		return describeConfigDlg.getDescription();
	}
	
	public String getConfigurationReason() {
		return describeConfigDlg.getReason();
	}
	
	/**
	 * False when no configuration is loaded or when the current configuration holds no plugin
	 * under that name.
	 */
	public boolean isPluginInConfiguration(String pluginName) {
		if (!isConfigurationLoaded()) {
			return false;
		}
		
		Configuration theConfiguration = createConfigDlg.getConfiguration();
		Layout theLayout = theConfiguration.getPlugin(pluginName);
	
		if (theLayout == null) {
			return false;
		} else {
			return true;
		}
	}
	
	public void setMenuState(int eventID) {
		commandInput.setMenuState(eventID);	
	}
	
	/**
	 * Passes the new folder to each loaded dialog in tab order; nothing happens when no
	 * configuration is loaded.
	 */
	public void updateConfigurationFolder(Repository.ConfigurationFolder theConfigFolder) {
		Iterator iter = tabArray.iterator();
		
		while (iter.hasNext()) {
			IBuilderUITab theTab = (IBuilderUITab) iter.next();
			theTab.setConfigurationFolder(theConfigFolder);
		}
	}

	/**
	 * Saves each dialog in the order create, describe, edit view, publish. The stored name
	 * changes, and user preferences are committed, only after all four calls return.
	 */
	public void save(String newConfigurationName) {
		createConfigDlg.save(newConfigurationName);
		describeConfigDlg.save(newConfigurationName);
		editViewDlg.save(newConfigurationName);
		publishConfigDlg.save(newConfigurationName);
		configurationName = newConfigurationName;
		UserPreferences.getInstance().commit();
	}

	public void setModified() {
		Iterator iter = tabArray.iterator();
		
		while (iter.hasNext()) {
			IBuilderUITab theTab = (IBuilderUITab) iter.next();
			theTab.setModified();
		}
	}
	
	/**
	 * Ignored while no configuration is loaded.
	 */
	public void pluginAdded() throws IOException {
		if (createConfigDlg != null) {
			createConfigDlg.pluginAdded();
		}
	}
	
	/**
	 * Overrides Component.getName, so this component reports the configuration name, which is null
	 * before the first load.
	 */
	public String getName() {
		return configurationName;
	}
	
	public void pluginRemoved() throws IOException {
		if (createConfigDlg != null) {
			createConfigDlg.pluginRemoved();
		}
	}
	
	public boolean hasLoadErrors() {
		return createConfigDlg.hasLoadErrors();
	}
	
	public String getLoadErrors() {
		return createConfigDlg.getLoadErrors();
	}
	
	/**
	 * Returns true at the first dialog that reports changes, and false when none does or no dialog
	 * is loaded.
	 */
	public boolean isModified() {
		Iterator iter = tabArray.iterator();
		
		while (iter.hasNext()) {
			IBuilderUITab theTab = (IBuilderUITab) iter.next();
			boolean modified = theTab.isModified();
			
			if (modified) {
				return modified;
			}
		}
		return false;
	}
	
	public void setSection(int theSection) {
		section = theSection;
	}
	
	public int getSection() {
		return section;	
	}
	
	/**
	 * Builds nothing itself; it returns the master layout held by the configuration that the
	 * create dialog is editing.
	 */
	private Layout compileLayout() {
		Configuration configuration = createConfigDlg.getConfiguration();
		Layout masterLayout = configuration.getMasterLayout();

		return masterLayout;
	}
	
	/**
	 * Indices 0 to 3 each rebuild the matching menu in commandInput and install it on the frame.
	 * Any other index, such as -1 when no tab is selected, leaves the current menu bar in place.
	 */
	private void setMenu(int theTab) {
		switch (theTab) {
			case 0:
				commandInput.createDescriptionMenu();
				owningFrame.setJMenuBar(commandInput.getMenuBar());
				break;
			case 1:
				commandInput.createProcessMenu();
				owningFrame.setJMenuBar(commandInput.getMenuBar());
				break;
			case 2:
				commandInput.createEditMenu();
				owningFrame.setJMenuBar(commandInput.getMenuBar());
				break;
			case 3:
				commandInput.createPublishMenu();
				owningFrame.setJMenuBar(commandInput.getMenuBar());
				break;
			default:
				break;
		}
	}
}
