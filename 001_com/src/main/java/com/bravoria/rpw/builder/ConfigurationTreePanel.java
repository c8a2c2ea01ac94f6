package com.bravoria.rpw.builder;

import com.bravoria.rpw.compositetreeview.CompositeTreeView;
import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.processpublishing.PagePublisher;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryProcess;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This class provides a View extending JPanel used for the Builder
 *
 * @see com.bravoria.rpw.compositetreeview.CompositeTreeView
 */

public class ConfigurationTreePanel extends JPanel 
{
	private Configuration _configuration;								// The default configuration
	private Repository theRepository = null;							// The repository instance that is in use.
	private CompositeTreeView myTreeView;								// Tree used to display the hierachy.			
	private ConfigurationTreeRoot configurationTreeRoot;				// The tree component view element that holds the configuration tree
	private boolean hasBeenModified = false;							// Used to determine if the configuration tree view panel has been modified or not				
	private boolean hasInvalidReferences;								// Indicates whether an error was detected when loading plugins for the selected configuration
	private ArrayList loadErrors = new ArrayList();						// List of error messages resulting when loading the default configuration. Used in the case where an error occured.
	
	/**
	 * Constructs a ConfigurationTreePanel using a Layout object and plugins
	 *
	 * @param configurationMemento object is a selected Configuration to be used to create the initial Configuration
	 * @param repository the repository holding the base process and the plugins
	 * @see com.bravoria.rpw.layout.Layout
	 * @see com.bravoria.rpw.configuration.ConfigurationMemento
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws com.bravoria.rpw.builder.ConfigurationTreePanel.InvalidLayoutFormat
	*/	
	public ConfigurationTreePanel(ConfigurationMemento configurationMemento, Repository repository) 
													throws FileNotFoundException, IOException, InvalidLayoutFormat 
	{		
		theRepository = repository;
		hasInvalidReferences = false;

		PathMap theMap = new PathMap();
		
		RepositoryProcess baseProcess = repository.getBaseProcess();
		Layout baseLayout = null;
		// A ClassNotFoundException while reading the base layout aborts construction as
		// InvalidLayoutFormat.
		try
		{
			baseLayout = baseProcess.getLayout();
		}
		catch (ClassNotFoundException cne)
		{
			throw new InvalidLayoutFormat(this, Translations.getString("BUILDER_257"));	//$NON-NLS-1$
		}
		_configuration = new Configuration(baseLayout);		
		
		// Restore the default configuration by loading the plugins.
		String pluginName = null;
		RepositoryProcess pluginProcess;
		Layout pluginLayout;
		Iterator pluginNames = configurationMemento.pluginNames();
		// Add the plugin processes to the Configuration object.
		while(pluginNames.hasNext())
		{
			// A failing plugin does not stop the load. It is flagged, any partial entry is removed
			// by name, and a translated message naming it is kept for getLoadErrors.
			try
			{
				pluginName = (String)pluginNames.next();
				pluginProcess = repository.getPlugin(pluginName);
				
				// A plugin the repository does not return, or one without a layout, is skipped
				// silently and does not count as a load error.
				if (pluginProcess != null)
				{
					pluginLayout = pluginProcess.getLayout();
					if (pluginLayout != null)
						_configuration.addPlugin(pluginLayout, false);								
				}
			}
			catch (ClassNotFoundException cne)
			{
				hasInvalidReferences = true;
				_configuration.removePlugin(pluginName);
				
				Object[] args = {pluginName};
				loadErrors.add( MessageFormat.format(Translations.getString("BUILDER_258"), args));	//$NON-NLS-1$
			}
			catch (FileNotFoundException fnfe)
			{				
				hasInvalidReferences = true;
				_configuration.removePlugin(pluginName);
				
				Object[] args = {pluginName};
				loadErrors.add(MessageFormat.format(Translations.getString("BUILDER_260"), args));	//$NON-NLS-1$
			}
		}

		// Set the internal State requires some computations.		
		_configuration.setInternalState(configurationMemento);		
		// The tree root is built from this configuration, so the memento state and the resolved
		// configuration are set up before the view is created.
		_configuration.buildResolvedConfiguration();
		
		// Create the ConfigurationTreeRoot Composite View element.
		configurationTreeRoot = new ConfigurationTreeRoot(_configuration, this);
		myTreeView = new CompositeTreeView(configurationTreeRoot, new ConfigurationTreeRenderer());
		initialize();
	}	

	/**
	 * Returns an empty string when every plugin loaded. Otherwise it returns a header line
	 * followed by one line per failed plugin, each ended with the platform line separator.
	 */
	public String getLoadErrors()
	{
		String errorMessage;
		if (hasInvalidReferences)
		{
			errorMessage = Translations.getString("BUILDER_262") + System.getProperty("line.separator");	//$NON-NLS-1$ //$NON-NLS-2$
			Iterator iter = loadErrors.iterator();
			while(iter.hasNext())
			{
				errorMessage += iter.next() +System.getProperty("line.separator");	//$NON-NLS-1$
			}
		}
		else
			errorMessage = "";	//$NON-NLS-1$
		return errorMessage;
	}
	
	/**
	 * True once any plugin failed with ClassNotFoundException or FileNotFoundException. Silently
	 * skipped plugins do not set it.
	 */
	public boolean hasLoadErrors()
	{
		return hasInvalidReferences;
	}
	
	/**
     * Returns the current Configuration.
     *   
     * @return Configuration the current Configuration.  
	 */	
	public Configuration getConfiguration()
	{
		return _configuration;
	}	
	
	private void initialize()				
	{		
		this.setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));
		JScrollPane thePane = new JScrollPane(myTreeView);
		// Add a mouse listener that will intercept every mouse event for this pane.
		myTreeView.addMouseListener(new TestMouseListener(this));
		this.add(thePane);		
	}
	
	/**
	 * Obtains a list of Content Libraries pathnames required for selected configuration.  The list are created from the base process content library and plugins in this order
	 * 
	 * @param pRepository repository for which the plugins are contained in.
	 * @param pConfiguration current Configuration which contains the selected plugins
	 * @return a list of Strings
	 * @see com.bravoria.rpw.repository.Repository#getBaseProcess()
	 * @see com.bravoria.rpw.filelibrary.ContentLibrary#getDirectoryPath()
	 * @see com.bravoria.rpw.filelibrary.PathMap#getLibraryPath()
	 * @see com.bravoria.rpw.utilities.CommonFunctions#formatPath(String directory)
	 */	 
	public static List getListOfCLs(Repository pRepository, Configuration pConfiguration)
	{
		RepositoryProcess baseProcess = null;
		ContentLibrary baseLibrary = null;
		String theCLPath = "";	//$NON-NLS-1$
		List theListOfCLs = new ArrayList();
		
		try
		{
			// The base library path is always first, followed by one path per plugin in the order
			// pluginModels yields them. If FileNotFoundException is thrown partway, the paths
			// gathered so far are returned, which may be an empty list.
			baseProcess = pRepository.getBaseProcess();
			baseLibrary = baseProcess.getContentLibrary();
			theCLPath = CommonFunctions.formatPath(baseLibrary.getDirectoryPath());
			theListOfCLs.add(theCLPath);
			PathMap thePathMap = FileLocation.getPathMap();
			Iterator plugins = pConfiguration.pluginModels();		
			
			while (plugins.hasNext())
			{
				LayoutProcessModel pluginProcess = (LayoutProcessModel) plugins . next ();
				theCLPath = thePathMap.getLibraryPath( pluginProcess . getUniqueID () );	    	
				theCLPath = CommonFunctions.formatPath(theCLPath);
				theListOfCLs.add(theCLPath);
			}
			return theListOfCLs;	
		}
		catch (FileNotFoundException e)
		{
			return theListOfCLs;
		}
	}
		
	/**
     * This method is called when an plugin is to be added to the current configuration.  
     * It adds the plugin to the current configuration and updates the configuration.
     *
     * @param layoutsToAdd a ListIterator<PluginProcessTreeNode>.
	 * @throws java.io.IOException 
	 * @throws java.io.FileNotFoundException 
	 * @see com.bravoria.rpw.configuration.Configuration#addPlugin()
	 * @see com.bravoria.rpw.configuration.Configuration#hasPlugin()
	 * @see com.bravoria.rpw.compositetreeview.CompositeTreeView
     */
	public void addPlugin(ListIterator layoutsToAdd)	throws FileNotFoundException, IOException
	{
		Layout pluginLayout;
		
		// Walks the iterator backwards, so the caller must position it past the last node, as with
		// list.listIterator(list.size()). An iterator at the start adds nothing but still marks
		// the panel modified.
		while (layoutsToAdd.hasPrevious())
		{
			PluginProcessTreeNode theNode = (PluginProcessTreeNode)layoutsToAdd.previous();
			pluginLayout = theNode.getLayout();
			
			// A plugin already in the configuration under the same name is not added again, so
			// repeats in the list are skipped.
			if (!_configuration.hasPlugin((pluginLayout.getName())))
			{
				_configuration.addPlugin(pluginLayout, true);
			}
		}
		// The view is synchronized once after all additions, not per plugin.
		configurationTreeRoot.synchronizeView(_configuration);
		hasBeenModified = true;
	}	
	
	public void removePlugin(ListIterator layoutsToRemove) throws FileNotFoundException, IOException
	{
		Layout pluginLayout;
		
		// This uses the same backward walk as addPlugin. Names not in the configuration are
		// ignored.
		while(layoutsToRemove.hasPrevious())
		{
			PluginProcessTreeNode theNode = (PluginProcessTreeNode)layoutsToRemove.previous();
			pluginLayout = theNode.getLayout();
			
			if (_configuration.hasPlugin(pluginLayout.getName()))
				_configuration.removePlugin(pluginLayout.getName());
		}
		configurationTreeRoot.synchronizeView(_configuration);
		hasBeenModified = true;
	}

	public void refreshTree()
	{
		myTreeView.nodeStructureChanged(configurationTreeRoot);
	}

	/**
	 * Changes the cursor to the predefined cursor indicated by parameter.
	 *
	 * @param typeOfCursor the id of a predefined cursor.
	 * @see java.awt.Cursor
	 */
	private void changeCursor(int typeOfCursor)
	{
		// The cursor is set on the top-level ancestor so it shows over the whole window, not just
		// this panel.
		Component parent = SwingUtilities.getRoot(this);
		parent.setCursor(Cursor.getPredefinedCursor(typeOfCursor));
	}
	
	public boolean isModified()
	{
		return hasBeenModified;
	}
	
	public void setModified()
	{
		hasBeenModified = true;
	}
	
	public void setNotModified()
	{
		hasBeenModified = false;
	}
	
	public Enumeration getExpandedDescendants()
	{
		TreePath rootPath = new TreePath(configurationTreeRoot);
		return myTreeView.getExpandedDescendants(rootPath);
	}
	
	public void expandPath(TreePath path)
	{
		myTreeView.expandPath(path);
	}

	/**
	 * Handles single clicks only. A left click on a node's checkbox toggles it, and any other
	 * button opens a publish menu on component and process nodes.
	 */
	private static class TestMouseListener extends MouseAdapter
	{
		private final ConfigurationTreePanel treePanel;

		TestMouseListener(ConfigurationTreePanel panel)
		{
			treePanel = panel;
		}

		/**
		 * Implements the AWT mouseCliked method
		 *
		 * @param e the mouse event
		*/
		public void mouseClicked(MouseEvent e)
		{
			if (e.getClickCount() == 1)		// Process only single click events.
			{
				if (javax.swing.SwingUtilities.isLeftMouseButton(e))	// For left button
				{
					TreePath selPath = ((CompositeTreeView) e.getComponent()).getPathForLocation(e.getX(), e.getY());
					if (selPath != null)
					{
						MutableTreeNode node = (MutableTreeNode) selPath.getLastPathComponent();
						if (node instanceof ComponentNodeView)
						{
							ComponentNodeView componentNodeView = (ComponentNodeView) node;

							Rectangle rect = ((CompositeTreeView) e.getComponent()).getPathBounds(selPath);

							JCheckBox theBox = componentNodeView.getCheckBox(); 

							// Only clicks within the checkbox width, measured from the row's left
							// edge, toggle the node. Clicks on the label leave the selection
							// unchanged, and non-selectable nodes ignore the click.
							if (e.getX() <= (rect.getX() + theBox.getWidth()) && componentNodeView.isSelectable())
							{
								if (theBox.isSelected())
								{
									// The wait cursor covers the deselect and the resync of the
									// whole view from the configuration. Both branches then mark
									// the panel modified.
									treePanel.changeCursor(Cursor.WAIT_CURSOR);
									componentNodeView.deselect();
									treePanel.configurationTreeRoot.synchronizeView(treePanel._configuration);
									treePanel.changeCursor(Cursor.DEFAULT_CURSOR);
									treePanel.hasBeenModified = true;
								}
								else
								{
									treePanel.changeCursor(Cursor.WAIT_CURSOR);
									componentNodeView.select();
									treePanel.configurationTreeRoot.synchronizeView(treePanel._configuration);
									treePanel.changeCursor(Cursor.DEFAULT_CURSOR);
									treePanel.hasBeenModified = true;
								}
							}
						}
					}
				}
				else			// For the other buttons
				{
					TreePath selPath = ((CompositeTreeView) e.getComponent()).getPathForLocation(e.getX(), e.getY());
					if (selPath != null)
					{
						MutableTreeNode node = (MutableTreeNode) selPath.getLastPathComponent();
						if ((node instanceof ComponentNodeView) || (node instanceof ProcessNodeView))
						{
							JPopupMenu theMenu = new JPopupMenu();
							// Add the new Publish Page menu item
							ShowDescriptionMenuItem theItem = new ShowDescriptionMenuItem(treePanel, (ConfigurationNodeView)node, Translations.getString("BUILDER_177"));	 //$NON-NLS-1$						
							theMenu.add(theItem);
							// The tree is set as invoker so the menu is placed and dismissed
							// relative to it.
							theMenu.setInvoker((CompositeTreeView) e.getSource());
							MenuListener theListener = new MenuListener(treePanel);
							theItem.addMouseListener(theListener);
							// A disabled item also loses its listener, so releasing the mouse on
							// it publishes nothing.
							if (theItem.isApplicable())
								theItem.setEnabled(true);
							else
							{
								theItem.setEnabled(false);
								theItem.removeMouseListener(theListener);
							}

							theMenu.show((CompositeTreeView) e.getSource(), e.getX(), e.getY());
						}
					}
				}
			}
		}
	}

	/**
	 * Publishes the page for the released item's node, using the content libraries of the current
	 * configuration. The outcome is reported only through the status panel.
	 */
	private static class MenuListener extends MouseAdapter
	{
		private final ConfigurationTreePanel treePanel;

		MenuListener(ConfigurationTreePanel panel)
		{
			treePanel = panel;
		}

		public void mouseReleased(MouseEvent e)
		{
			JMenuItem selMenuItem = (JMenuItem) e.getComponent();
			if (selMenuItem instanceof ShowDescriptionMenuItem)
			{
				ShowDescriptionMenuItem theItem = (ShowDescriptionMenuItem) selMenuItem;

				ConfigurationNodeView nodeView = theItem.getNode();
				LayoutNode theNode = nodeView.getLayoutNode();
				List theListOfCLs = ConfigurationTreePanel.getListOfCLs(treePanel.theRepository, treePanel._configuration);  // Constructs a list of all CLs required for the current configuration
				PagePublisher thePublisher = new PagePublisher(theNode, theListOfCLs);

				// Report start of Page Publisher
				Builder.updateStatusPanel(Translations.getString("BUILDER_281") + theNode.getPresentationName());	//$NON-NLS-1$
				try
				{
					thePublisher.publish();
					// Report success
					Builder.updateStatusPanel(Translations.getString("BUILDER_282") + theNode.getPresentationName());	//$NON-NLS-1$
				}
				catch (Exception theException)
				{
					// Any exception from publish becomes a failure line naming the node, and the
					// exception itself is not kept.
					Builder.updateStatusPanel(Translations.getString("BUILDER_283")  + theNode.getPresentationName()); //$NON-NLS-1$
				}				
				
			}
		}
	}	
	
	
	/**
	 * This class provides a JMenuItem that knows the node it is invoked on
	 *
	 * @see javax.swing.JMenuItem
	 */	
	private static class ShowDescriptionMenuItem extends JMenuItem
	{
		private ConfigurationNodeView invokingNode;
		private final ConfigurationTreePanel treePanel;
		/**
		 * Constructs an instance of the ShowDescriptionMenuItem and knows the node it was for and passes name to the JMenuItem constructor.
		 *
		 * @see javax.swing.JMenuItem
		*/
		public ShowDescriptionMenuItem(ConfigurationTreePanel panel, ConfigurationNodeView theNode, String name)
		{
			super(name);
			treePanel = panel;
			invokingNode = theNode;
		}

		/**
		 * Returns the Node this menu item was created for.
		 *		 
         * @return ConfigurationNodeView the node for which this menu item was created.		 
		*/
		public ConfigurationNodeView getNode()
		{
			return invokingNode;
		}
		
		/**
		 * Returns true if this type of nodes allows generate process page for each node.
		 *		 
         * @return boolean true if generate process page feature maps to the node located.
		 * @see com.bravoria.rpw.layout.LayoutNode#hasFileReference()
		 * @see com.bravoria.rpw.builder.ConfigurationNodeView#getLayoutNode()
		*/
		public boolean isApplicable()
		{
			// Only nodes whose layout node has a file reference can publish a page.
			LayoutNode theNode = invokingNode.getLayoutNode();
			if (theNode.hasFileReference())
				return true;
			else
				return false;
		}
		
	}
	
	/**
	 * Exception raised when the base process layout cannot be read.
	 *
	 * The message passed to the constructor is set as the message for this exception.
	*/
	public static class InvalidLayoutFormat extends Exception
	{
		private final ConfigurationTreePanel treePanel;
		
		public InvalidLayoutFormat(ConfigurationTreePanel panel, String message)
		{
			super(message);
			treePanel = panel;
		}
	}
	
}
