/*
 * Builds the builder tab where the user picks plug-ins on the left side of a split pane and sees
 * the resulting configuration tree on the right, with a hyperlink line underneath. The tree panel
 * is created first and handed to the plug-in chooser, so both act on the same configuration. Most
 * public methods just delegate, to the tree panel for load errors, the modified flag and the
 * current configuration, or to the plug-in chooser for refreshing after plug-ins come and go.
 * Saving writes the configuration's memento into the current repository folder under the given
 * name. Activating the link opens it in an external browser, and failures are reported through
 * alert dialogs.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RunExternalProgram;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CreateConfigurationDlg extends JPanel implements IBuilderUITab {


  /**
   * Plug-in chooser shown on the left; it is rebuilt whenever a plug-in is added or removed.
   */
  private PlugInTreeDlg thePlugInDlg;
  private ConfigurationTreePanel theTreePanel;
  /**
   * Folder that save writes into; it is set at construction and can be swapped through
   * setConfigurationFolder, so a later save goes to the new folder.
   */
  private Repository.ConfigurationFolder theCurrentFolder;
	/**
	 * Height in pixels of the vertical struts above and below the link pane.
	 */
	private int spacingSize = 10;

public CreateConfigurationDlg(ConfigurationMemento configurationMemento, Repository theRepository, Repository.ConfigurationFolder _currentFolder) throws IOException, ConfigurationTreePanel.InvalidLayoutFormat {
			theCurrentFolder = _currentFolder;
			
			// title of the tab
			InformationNotePanel title = new InformationNotePanel(Translations.getString("BUILDER_178"));
			JLabel pluginChoiceLabel = new JLabel(Translations.getString("BUILDER_179"));
			JLabel selectableComponentsLabel = new JLabel(Translations.getString("BUILDER_180"));
			JSplitPane theSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		
			// setup the panel for the solution selections
			JPanel theSelectablePanel = new JPanel();
			theSelectablePanel.setLayout(new BoxLayout(theSelectablePanel, BoxLayout.Y_AXIS));
			// The tree panel must exist before the plug-in dialog below, which receives it in its
			// constructor.
			theTreePanel = new ConfigurationTreePanel(configurationMemento, theRepository);
			theSelectablePanel.add(selectableComponentsLabel);
			theSelectablePanel.add(theTreePanel);
			selectableComponentsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			theSplitPane.setRightComponent(theSelectablePanel);
		
			// setup the panel for the plugin choices
			thePlugInDlg = new PlugInTreeDlg(theRepository, theTreePanel, configurationMemento);
			JPanel plugInPanel = new JPanel();
			plugInPanel.setLayout(new BoxLayout(plugInPanel, BoxLayout.Y_AXIS));
			plugInPanel.add(pluginChoiceLabel);
			plugInPanel.add(thePlugInDlg);
			pluginChoiceLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			theSplitPane.setLeftComponent(plugInPanel);
		
			// The pane gets this dialog so it can build a link listener bound to it.
			RDNPlugInLinkPane theRDNPane = new RDNPlugInLinkPane(this);
						
			Component topSpaceComponent = Box.createVerticalStrut(spacingSize);
			Component bottomSpaceComponent = Box.createVerticalStrut(spacingSize);
			
		  this.add(title);
		  this.add(theSplitPane);
		  this.add(topSpaceComponent);
		  this.add(theRDNPane);
		  this.add(bottomSpaceComponent);
		  
		  // Constraints are registered on the layout object itself rather than passed to add,
		  // which is why the components can be added above before setLayout installs this layout.
		  // A single constraints object can be reused because GridBagLayout keeps a copy on each
		  // setConstraints call.
		  GridBagLayout theLayout = new GridBagLayout();
		  GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
		  constraints.gridx = 0;
		  constraints.gridy = 0;
			constraints.weightx = 1.0;
			constraints.weighty = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER; 
			constraints.gridheight = 1;	 
			constraints.anchor = GridBagConstraints.NORTHWEST;		  
			theLayout.setConstraints(title, constraints);
			
			// The split pane spans rows 2 and 3 and is the only child with weighty 1.0, so it
			// takes all extra vertical space while the title, struts and link keep their preferred
			// heights; row 1 stays empty.
			constraints.fill = GridBagConstraints.BOTH;
		  constraints.gridx = 0;
		  constraints.gridy = 2;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.gridwidth = GridBagConstraints.REMAINDER; 
			constraints.gridheight = 2;	 
			constraints.anchor = GridBagConstraints.NORTHWEST;		  
			theLayout.setConstraints(theSplitPane, constraints);
			
			constraints.fill = GridBagConstraints.HORIZONTAL;
		  constraints.gridx = 0;
		  constraints.gridy = 4;
			constraints.weightx = 1.0;
			constraints.weighty = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER; 
			constraints.gridheight = 1;	 
			constraints.anchor = GridBagConstraints.NORTHWEST;		  
			theLayout.setConstraints(topSpaceComponent, constraints);
			
			constraints.fill = GridBagConstraints.HORIZONTAL;
		  constraints.gridx = 0;
		  constraints.gridy = 5;
			constraints.weightx = 1.0;
			constraints.weighty = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER; 
			constraints.gridheight = 1;	 
			constraints.anchor = GridBagConstraints.NORTHWEST;		  
			theLayout.setConstraints(theRDNPane, constraints);
			
			constraints.fill = GridBagConstraints.HORIZONTAL;
		  constraints.gridx = 0;
		  constraints.gridy = 6;
			constraints.weightx = 1.0;
			constraints.weighty = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER; 
			constraints.gridheight = 1;	 
			constraints.anchor = GridBagConstraints.NORTHWEST;		  
			theLayout.setConstraints(bottomSpaceComponent, constraints);
			
			this.setLayout(theLayout);
	
  }

  public boolean hasLoadErrors() {
	return theTreePanel.hasLoadErrors();
  }

  public String getLoadErrors() {
	return theTreePanel.getLoadErrors();
  }

  /**
   * Both plug-in notifications only rebuild the plug-in tree; the configuration tree is not
   * touched here.
   */
  public void pluginAdded() throws IOException {
		thePlugInDlg.refreshPluginTree();
	}

  public void pluginRemoved() throws IOException {
		thePlugInDlg.refreshPluginTree();
	}
	
	// write the configuration to its folder
  public void save(String configurationName) {
	// The memento is renamed before it is written, so the stored state carries the same name as
	// the folder entry.
	Configuration configuration = theTreePanel.getConfiguration();
	ConfigurationMemento memento = configuration.getInternalState();
	memento.setName(configurationName);
	try {
	  theCurrentFolder.putConfiguration(memento, configurationName);
	  // Reached only when putConfiguration returns normally; on IOException the tree stays marked
	  // modified and an error alert is shown instead.
	  theTreePanel.setNotModified();
	} catch (IOException ioe) {
		RPWAlertDlg.showErrorMessage(SwingUtilities.getRoot(this)
									, Translations.getString("BUILDER_181") //$NON-NLS-1$
									, Translations.getString("BUILDER_182") + ioe.getMessage()); //$NON-NLS-1$
	}
  }
	
  public boolean isModified() {
	return theTreePanel.isModified();
  }
  
  public void setModified() {
	theTreePanel.setModified();
  }
	
	public void setConfigurationFolder(Repository.ConfigurationFolder theConfigFolder) {
		theCurrentFolder = theConfigFolder;
	}
	
	public Configuration getConfiguration() {
		return theTreePanel.getConfiguration();		
	}
  
  //---------- inner class to handle RDN PlugIn link --------
  private static class RDNPlugInLinkPane extends JEditorPane {
	private final CreateConfigurationDlg owner;
  	public RDNPlugInLinkPane(CreateConfigurationDlg dlg) {
		owner = dlg;
	  	// The HTML content type makes the pane render the anchor as a clickable link, and
	  	// JEditorPane fires hyperlink events only while it is not editable.
	  	super.setContentType("text/html"); //$NON-NLS-1$
	  	super.setEditable(false);
	  	String link = Translations.getString("BUILDER_263"); //$NON-NLS-1$
		Object[] args = {"<HTML>","<A HREF=\"http://www.plugin-exchange.example/\">","</A></HTML>"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// MessageFormat puts the three arguments in place of {0}, {1} and {2} in the translated
		// text, so whatever the translation places between {1} and {2} becomes the link text
		// inside the HTML.
		super.setText(MessageFormat.format(link, args));
		// This nested class is static, so creating the inner RDNLinkListener needs an explicit
		// outer instance, which dlg supplies.
		addHyperlinkListener(dlg.new RDNLinkListener());
  	}
  }

  //--------- inner class to handle hyperlink events ----------
  private class RDNLinkListener implements HyperlinkListener {
	RDNLinkListener() {
	  super();
	}
	public void hyperlinkUpdate(HyperlinkEvent hEvent) {
	  // Only clicks act; ENTERED and EXITED events from the mouse passing over the link are
	  // ignored.
	  if (hEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
		URL theURL = hEvent.getURL();
		// getURL is null when the link's target could not be formed into a URL, so there is
		// nothing to open.
		if (theURL == null) {
		  // the link has no usable URL
		  RPWAlertDlg.showErrorMessage(Translations.getString("BUILDER_185") //$NON-NLS-1$
									  , Translations.getString("BUILDER_186")); //$NON-NLS-1$
		} else {
		  RunExternalProgram theExternalProgram = new RunExternalProgram();
		  try {
			// Hands the URL as text to an external browser; a launch failure comes back as
			// IOException and is shown with its message.
			theExternalProgram.invokeBrowser(theURL.toString());
		  } catch (IOException ioe) {
				RPWAlertDlg.showErrorMessage(Translations.getString("BUILDER_183") //$NON-NLS-1$
											, Translations.getString("BUILDER_184") + ioe.getMessage()); //$NON-NLS-1$
		  }
		}
	  }
	}
  }
}
