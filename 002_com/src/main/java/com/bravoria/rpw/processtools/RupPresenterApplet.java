package com.bravoria.rpw.processtools;

import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkLibrary;
import com.bravoria.rpw.processview.BookmarkProperties;
import com.bravoria.rpw.processview.IconManager;
import com.bravoria.rpw.processview.TopicFile;
import com.bravoria.rpw.processview.TopicFileParser;
import com.bravoria.rpw.processviewer.DocumentBase;
import com.bravoria.rpw.processviewer.IViewerActionListener;
import com.bravoria.rpw.processviewer.ViewerPopupMenuAdapter;
import com.bravoria.rpw.processviewer.ViewerTabPanel;
import com.bravoria.rpw.processviewer.ViewerTreeModelListener;
import com.bravoria.rpw.processviewer.ViewerUtilities;
import com.bravoria.rpw.rpwapplication.LimitedTextField;
import com.bravoria.rpw.rpwapplication.RunExternalProgram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.security.AccessControlException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The main RupPresenterApplet class for the RUP Presenter.
 *
 */
public class RupPresenterApplet extends JApplet implements IViewerActionListener, ChangeListener
{
	protected static final String APPLET_DIRECTORY = "applet";
	protected static final String RUP_PRESENTER_DIRECTORY = "rup";
	protected static final String RUP_EMPTY_PAGE = APPLET_DIRECTORY + "/node_empty_page.htm";
	/**
	 * Static, so it is shared by all applet instances in the JVM and kept across view rebuilds.
	 */
	protected static DefaultViewTreeSelector _selector = null;
	
	protected static Bookmark _xhelpBookmark = null;
	
	// list of names of all default bookmarks provided with distribution
	protected static Vector _defaultFileList = null;
	// list of all default bookmarks provided with distribution
	protected static Vector _defaultBookmarkList = null;
	
	protected TreeListener _treeSelectionListener = null;

	protected MouseSelectionListener _mouseSelectionListener = null;
	protected KeySelectionListener _keySelectionListener = null;
	
	// tab panel on the left hand side of the applet
	protected ViewerTabPanel _tabPanel = null;
	// main icon menu panel
	protected RupPresenterIconMenu _mainIconMenu = null;
	// top icon menu panel
	protected RupPresenterTopIconMenu _topIconMenu = null;
	
	protected IconManager _defaultIconManager = null;
	protected String _documentReadRoot = null;
	protected String _applicationDirectory = null;
	protected URL _applicationDirectoryUrl = null;
	
	protected String _imageFile = null;
	
	// members used by calls from JavaScript
	protected StringBuffer _treePathArrayBuffer = null;
	protected String _scriptDocUrl = null;
	protected boolean _scriptStatus = false;
	protected Bookmark _scriptFoundBookmark = null;
	
	protected String _viewStateFile = null;
	
	protected boolean _isFileExistSet = false;
	
	// flag to indicate what mode applet is running in (rup or xhelp)
	protected boolean _isShowXhelp = false;
	
	// flag for the case when access to system properties is denied
	protected boolean _isAccessExceptionCaught = false;
	/**
	 * Cleared only when init hands the browser to another site; start() then does nothing.
	 */
	protected boolean _isToStart = true;

	protected static ResourceBundle _resourceBundle = ResourceBundle.getBundle("com.bravoria.rpw.processtools.RupPresenterAppletBundle");

	//Constructor
	public RupPresenterApplet()
		{
			// skip the system event queue check
			getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
		}
	
	// The following methods initialize, start, stop and destroy
	// the Applet
	
	/**
	 * Allocate the relevant members of the applet based on config file
	 * and build the GUI
	 *
	 **/
	public void init()
		{
			try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIDefaults uidef = UIManager.getLookAndFeelDefaults();
			uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");

			// setup document base
			DocumentBase.setDocumentBase(getDocumentBase());
			
			String documentBase = getDocumentBase().toString();
			// The read root is the document base up to its last "applet" segment. For example,
			// "file:/C:/site/applet/index.htm" gives "file:/C:/site/". If the base has no
			// "applet", lastIndexOf returns -1, substring throws, and init ends in the general
			// error message below.
			int last = documentBase.lastIndexOf(APPLET_DIRECTORY);
			_documentReadRoot = documentBase.substring(0, last);
			DocumentBase.setDocumentReadRoot(_documentReadRoot);
			
			_applicationDirectory = (System.getProperty("user.home") + File.separator + RUP_PRESENTER_DIRECTORY + File.separator);
			File appDir = new File(_applicationDirectory);
			// create the application directory if needed
			if (!appDir.exists())
			{
				appDir.mkdir();
			}

			// build the file URL of the application directory
			if (_applicationDirectory.startsWith("/"))
			{
				// A Unix path already starts with "/", giving "file:/home/u/rup/". Other paths get
				// the slash added, so both forms carry one "file:/" prefix.
				_applicationDirectoryUrl = new URL("file:" + ViewerUtilities.convertFilenameToUNC(_applicationDirectory));
			}
			else
			{
				_applicationDirectoryUrl = new URL("file:/" + ViewerUtilities.convertFilenameToUNC(_applicationDirectory));
			}
			
			// fire up initial page
			showPage(getParameter("loadpage"));
			
			_imageFile = getParameter("imagefile");
			_viewStateFile = getParameter("viewstatefile");
			
			// setup the search paths that will be used for context-sensitive help hits
			ContextSiteRegistryLibrary.addSiteRoot(_documentReadRoot);
			
			// Do extended help hit detection first thing
			String showXhelp = getParameter("showxhelp");
			// The showxhelp parameter must be present; if it is missing, equals throws and init
			// ends in the general error message. Extended help mode removes the view state so that
			// every view is shown.
			if (showXhelp.equals("yes"))
			{
				_isShowXhelp = true;
				removeViewState();
			}
			
			// Normal mode rewrites xhelp.context on every init. Extended help mode writes it only
			// when it is missing.
			if (!_isShowXhelp)
			{
				writeXhelpFile();
			}
			else
			{
				File xhelpFile = new File(_applicationDirectory + "xhelp.context");
				if (!xhelpFile.exists())
				{
					writeXhelpFile();
				}

				ContextSiteChooser siteChooser = new ContextSiteChooser();
				String chosenSite = null;
				try
				{
					siteChooser.initialize(true);

					// When launched from extended help, neither the chooser nor the default site
					// is used, and this site's own views are set up.
					if (ContextSiteRegistryLibrary.isFromExtendedHelp())
					{
						// do nothing
					}
					else
					{
						// Check if we should open a bundle directly instead of showing chooser dialog
						if (siteChooser.isChooserApplicable() == true)
						{
							int value = siteChooser.show(getAppletHandle());
							
							if (value == JOptionPane.OK_OPTION)
							{
								chosenSite = siteChooser.getChosenSite();
							}
						}
						else
						{
							// check if there is a default
							if (siteChooser.isChooserApplicable() == false)
							{
								// if not applicable, then try for the default
								String defaultSite = ContextSiteRegistryLibrary.readContextSiteRegistry().getDefaultSite();
								// The default site is skipped when it is this site's own context
								// page, so the applet never navigates to itself.
								String thisSite = _documentReadRoot + "index_contextrup.htm";
								
								// use the default site unless it is this site
								if ((defaultSite != null) && (!defaultSite.equals(thisSite)))
								{
									chosenSite = defaultSite;
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					showErrorMessage(Translations.getString("PROCESSTOOLS_117"));
				}
				
				if (chosenSite != null)
				{
					URL chosenUrl = new URL(chosenSite);
					// handle UNC paths
					chosenUrl = ViewerUtilities.handleURLForUNC(chosenUrl);
					// Opening the stream proves the chosen site can be reached before the browser
					// is sent there. An IOException keeps this applet running with its own views.
					try
					{
						// make sure the chosen site can be reached
						chosenUrl.openConnection().getInputStream();
						// Clearing _isToStart makes start() do nothing. The early return skips
						// setupView, because this page is being replaced.
						_isToStart = false;
						ContextSiteRegistryLibrary.setFromExtendedHelpLaunch();
						// open the chosen site
						getAppletContext().showDocument(chosenUrl, "_top");
						stop();
						destroy();
						return;
					}
					catch (IOException ioe)
					{
						// On failure the launch flag is cleared and the normal start path resumes.
						ioe.printStackTrace();
						ContextSiteRegistryLibrary.removeFromExtendedHelpLaunch();
						chosenUrl = null;
						_isToStart = true;
						Object[] messageArguments = { chosenSite };
						String message = MessageFormat.format(Translations.getString("PROCESSTOOLS_119"), messageArguments);
						showMessage(message);
					}
				}
			}
				
			// Every path that reaches setupView clears the launch flag here.
			ContextSiteRegistryLibrary.removeFromExtendedHelpLaunch();
			setupView();
		}
			catch (AccessControlException ae)
		{
			handleAccessException();
		}
			catch (Exception e)
		{
			e.printStackTrace();
			showErrorMessage(Translations.getString("PROCESSTOOLS_61"));
		}
		}

	/**
	 * Start the applet: refresh the view and show the first node or the finish page
	 */
	public void start()
		{
			// After an access denial the applet has no usable state, so start does nothing.
			if (_isAccessExceptionCaught) return;
			
			if (_isToStart == true)
		{
			// rebuild the view panel if it was released when the applet stopped
			if (_tabPanel == null)
			{
				// stop() releases the tab panel, so a restart rebuilds the views from disk.
				setupView();
			}
			refreshView(null);

			// A finishpage parameter takes precedence over showing the first node of the active
			// tree.
			String finishPage = getParameter("finishpage");

			if (finishPage == null)
			{
				showFirstNodeInActiveTree();
			}
			else
			{
				showPage(finishPage);
			}
		}
		}
	
	/**
	 * Method to stop the applet
	 */
	public void stop()
		{
			// Releasing the tab panel makes the next start() rebuild the views.
			_tabPanel = null;
		}
	
	/**
	 * Get applet method
	 * @return Handle to applet object member
	 */
	protected JApplet getAppletHandle()
		{
			return this;
		}
	
	/**
	 * Get the parameter from the HTML page and open the page in the browser window
	 * @param pageName the name of the file to open in the browser window
	 */
	public void showPage(String pageName)
		{
			// The target may become "_blank" below for configured file types. A null page name
			// opens the empty page in this target.
			String target = getParameter("target");

			if (pageName != null)
		{
			try
			{
				String uncPageName = ViewerUtilities.convertFilenameToUNC(pageName);

				URL fullUrl = null;
				if (uncPageName.startsWith("../"))
				{
					fullUrl = new URL(_documentReadRoot + uncPageName.substring(3));
				}
				else if (uncPageName.startsWith("file"))
				{
					fullUrl = new URL(uncPageName);
				}
				else if (uncPageName.startsWith("http"))
				{
					fullUrl = new URL(uncPageName);
				}
				else if (uncPageName.startsWith("www."))
				{
					fullUrl = new URL("http://" + uncPageName);
				}
				else 
				{
					// relative style
					fullUrl = new URL("file", "", uncPageName);
				}
				// handle UNC paths
				fullUrl = ViewerUtilities.handleURLForUNC(fullUrl);
				// open configured file types in a new window
				Enumeration configKeys = _resourceBundle.getKeys();
				// Every value in the resource bundle is a file suffix. A URL ending in any of them
				// opens in a new window, and the first match ends the search.
				while (configKeys.hasMoreElements())
				{
					String key = (String)configKeys.nextElement();
					String fileTypeForNewTarget = _resourceBundle.getString(key);
					if (fullUrl.toString().endsWith(fileTypeForNewTarget) == true)
					{
						target = "_blank";
						break;
					}
				}

				// catch the select other location
				if (pageName.endsWith(ContextRupPresenter.SELECT_OTHER_SITES))
				{
					// The select-other-sites entry is matched on the raw page name, and fullUrl is
					// never opened for it. Instead the chooser runs later on the event thread and
					// launches the chosen site in an external browser. A site the browser cannot
					// open is removed from the registry.
					Runnable chooseSiteUI = new Runnable()
						{
							public void run()
							{
								try
								{
									// Each dialog reapplies the system look and feel and the tree
									// UI class before its components are built, as init does.
									UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
									UIDefaults uidef = UIManager.getLookAndFeelDefaults();
									uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");
									ContextSiteChooser siteChooser = new ContextSiteChooser();
									siteChooser.initialize(false);
									String chosenSite = null;
									int value = siteChooser.show(null);								
									if (value == JOptionPane.OK_OPTION)
									{
										chosenSite = siteChooser.getChosenSite();
										// get paths for command line purposes
										RunExternalProgram program = new RunExternalProgram();
										String name = ViewerUtilities.convertFilename(chosenSite);
										String finalName = ViewerUtilities.convertFileSpacing(name);;
										// The launch flag is set before the browser starts and
										// cleared again if starting it fails.
										ContextSiteRegistryLibrary.setFromExtendedHelpLaunch();
										try
										{
											program.invokeBrowser(finalName);
										}
										catch (IOException ex)
										{
											ex.printStackTrace();
											ContextSiteRegistryLibrary.removeFromExtendedHelpLaunch();
											JOptionPane.showMessageDialog(null, Translations.getString("PROCESSTOOLS_62"));
											ContextSiteRegistryLibrary.removeSite(chosenSite);
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
									try
									{
										ContextSiteRegistryLibrary.removeFromExtendedHelpLaunch();
									}
									catch (Exception f) {}
									showErrorMessage(Translations.getString("PROCESSTOOLS_118"));
								}
							}
						};
					SwingUtilities.invokeLater(chooseSiteUI);
					return;
				}

					getAppletContext().showDocument(fullUrl, target);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					showErrorMessage(Translations.getString("PROCESSTOOLS_14"));
				}
			}
			else
			{
				// build the url for the null page
				try
				{
					// A null page name shows the empty placeholder page under the read root.
					URL fullUrl = new URL(_documentReadRoot + RUP_EMPTY_PAGE);
					getAppletContext().showDocument(fullUrl, target);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					showErrorMessage(Translations.getString("PROCESSTOOLS_14"));
				}
			}
		}
	
	/**
	 * Get Bookmark object and open page in the browser window
	 * @param bookmark the bookmark
	 */
	public void showPage(Bookmark bookmark)
		{
			if (bookmark != null)
		{
			// handle relative URL
			String filename;
			// Content-library file names are relative to the read root. A bookmark without a file
			// name passes null on, which shows the empty page.
			if (bookmark.isFromContentLibrary() && 
					bookmark.getFileName() != null)
			{
				filename = _documentReadRoot + bookmark.getFileName();
			}
			else
			{
				filename = bookmark.getFileName();
			}
			showPage(filename);
		}
		}
	
	/**
	 * Method to handle an action command initiated in the GUI components
	 */
	public void handleAction(int actionType)
		{
			/* if the default view button was pressed, add to the main panel */
			if (actionType == 1005)
		{
			// Codes 1005 to 1002 map to add-from-default, add node, delete and save as; any other
			// code is ignored. Each handler defers its dialogs to the event thread.
			addFromDefault();
		}

			/* if the add node button was pressed, add to the main panel */
			else if (actionType == 1004)
		{
			addNewNode();
		}

			/* if the delete button was pressed, remove the active tree */
			else if (actionType == 1003)
		{
			deleteTree();
		}

			/* if the save as tree button was pressed, save the view to file */
			else if (actionType == 1002)
		{
			saveAsTree();
		}
		}
	
	/**
	 * Method to handle an action command initiated in the GUI components
	 */
	public void handleAction(int actionType, Object objectForAction) { }

	/**
	 * Method to handle selection of a tab, i.e. a particular bookmark view
	 * @param e the event
	 */
	public void stateChanged(ChangeEvent e)
		{
			// load the bookmark that belongs to the selected title if it is still empty in _defaultBookmarkList
			JTabbedPane tabPane = (JTabbedPane)e.getSource();
			// A default view with no children is a placeholder made in setupView. Selecting its
			// tab reads its bkm file and replaces both the tab and the list entry. The loaded
			// bookmark moves to the end of _defaultBookmarkList.
			String selectedName = tabPane.getTitleAt(tabPane.getSelectedIndex());
	
			for (int i = 0; i < _defaultBookmarkList.size(); i++)
		{
			Bookmark bookmark = (Bookmark)_defaultBookmarkList.elementAt(i);
			if (selectedName.equals(bookmark.getPresentationName()))
			{
				if (bookmark.getChildCount() == 0)
				{
					try
					{
						// set wait cursor
						Component parent = SwingUtilities.getRoot(this);
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							
						// replace one in _defaultBookmarkList and corresponding in the tabpanel
						Bookmark loadedBookmark = BookmarkLibrary.readBookmark(getDocumentBase(), selectedName);
						_tabPanel.removeView(selectedName);
						_tabPanel.addView(loadedBookmark, false, new RupPresenterTreeCellRenderer(_defaultIconManager));
						_defaultBookmarkList.remove(bookmark);
						_defaultBookmarkList.add(loadedBookmark);
						refreshView(selectedName);
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						// The loop stops after a replacement, because the list has just changed.
						break;
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						showErrorMessage(Translations.getString("PROCESSTOOLS_63") + selectedName + Translations.getString("PROCESSTOOLS_64"));
					}
				}
			}
		}
		}
	
	/**
	 * Get first bookmark in active tree and call the navigator to highlight that node and show its
	 * associated page
	 */
	private void showFirstNodeInActiveTree()
		{
			if (_tabPanel != null)
		{
			// get root bookmark
			Bookmark rootBookmark = _tabPanel.getBookmarkForSelectedView();
			// get first child of root, i.e. the "true" root
			Bookmark firstBookmark = (Bookmark)rootBookmark.getFirstChild();
			// The view root is hidden, so its first child is the node selected and opened. The
			// selected view must have at least one child.
			_tabPanel.setSelectedBookmarkInTree(firstBookmark);
			showPage(firstBookmark);
		}
		}
	
	/**
	 * Save As Tree button
	 */
	private void saveAsTree()
		{
			Runnable saveTreeUI = new Runnable()
		{
			public void run()
			{
				try
				{
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					UIDefaults uidef = UIManager.getLookAndFeelDefaults();
					uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// The view is cloned so the rename below changes only the saved copy, not the view
				// on screen.
				Bookmark selectedBookmark = (Bookmark)_tabPanel.getBookmarkForSelectedView().clone();
				SaveAsPanel panel = new SaveAsPanel(RupPresenterApplet.this);
				String notDefined = "not defined";
				String inputValue = notDefined;
				
				// The dialog repeats until the name has only letters, digits and spaces, with no
				// leading or trailing space, or until it is cancelled. An empty name passes and
				// gets the default name below.
				while (inputValue.equals(notDefined))
				{
					int value = JOptionPane.showConfirmDialog(null, panel, Translations.getString("PROCESSTOOLS_18"), JOptionPane.OK_CANCEL_OPTION);
					if (value != JOptionPane.OK_OPTION)
					{
						return;
					}
					
					inputValue = panel.getName();
					
					for (int i = 0; i < inputValue.length(); i++)
					{
						char character = inputValue.charAt(i);
						if (!Character.isLetterOrDigit(character) && !Character.isSpace(character))
						{
							inputValue = notDefined;
							JOptionPane.showMessageDialog(null, Translations.getString("PROCESSTOOLS_65"));
							break;
						}
					}
					
					// an empty name gets the default name below
					if (inputValue.length() > 0)
					{
						char firstSpaceChar = inputValue.charAt(0);
						char lastSpaceChar = inputValue.charAt(inputValue.length() - 1);
						if (Character.isSpace(firstSpaceChar) || Character.isSpace(lastSpaceChar))
						{
							inputValue = notDefined;
							JOptionPane.showMessageDialog(null, Translations.getString("PROCESSTOOLS_66"));
							continue;
						}
					}
				}
				
				if (inputValue != null)
				{
					if (inputValue.equals(""))
					{
						inputValue = Translations.getString("PROCESSTOOLS_20");
					}
					
					try
					{
						// An existing user file is overwritten only after confirmation. After
						// that, a name matching a default view is refused, compared after spaces
						// become underscores.
						boolean isExist = BookmarkLibrary.isBookmarkExist(inputValue, _applicationDirectory);
						boolean isToSave = true;
						if (isExist)
						{
							String message = new StringBuffer(inputValue).append(" ")
									.append(Translations.getString("PROCESSTOOLS_21")).toString();
							int status = JOptionPane.showConfirmDialog(null, 
									message, 
									Translations.getString("PROCESSTOOLS_22"), 
									JOptionPane.OK_CANCEL_OPTION, 
									JOptionPane.QUESTION_MESSAGE, 
									null);
							if (status != JOptionPane.OK_OPTION)
							{
								isToSave = false;
							}
						}
						
						if (isToSave)
						{
							if (isNameInDefaultList(inputValue))
							{
								String uniquePrompt = Translations.getString("PROCESSTOOLS_23");
								JOptionPane.showMessageDialog(null, uniquePrompt);
							}
							else
							{
								selectedBookmark.setPresentationName(inputValue);
								BookmarkLibrary.writeBookmark(selectedBookmark, inputValue, _applicationDirectory);
								// The stored view state is removed and the views are rebuilt, so
								// the new view appears as a tab and takes focus.
								removeViewState();
								setupView();
								refreshView(inputValue);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						showErrorMessage(Translations.getString("PROCESSTOOLS_24"));
					}
				}
			}
		};
		
			SwingUtilities.invokeLater(saveTreeUI);
		}
	
	/**
	 * Delete Tree button
	 */
	private void deleteTree()
		{
			Runnable deleteTreeUI = new Runnable()
		{
			public void run()
			{
				try
				{
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					UIDefaults uidef = UIManager.getLookAndFeelDefaults();
					uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// Default views and the extended help view cannot be changed here; only user views
				// reach the confirmation.
				Bookmark selectedBookmark = _tabPanel.getBookmarkForSelectedView();
				
				// default views cannot be deleted
				if (isDefaultBookmark(selectedBookmark))
				{
					showMessage(Translations.getString("PROCESSTOOLS_25"));
				}
				// handle case of EH view
				else if (isXhelpBookmark(selectedBookmark))
				{
					showMessage(Translations.getString("PROCESSTOOLS_67"));
				}
				else
				{
					Object[] messageArguments = { selectedBookmark.getPresentationName() };
					String message = MessageFormat.format(Translations.getString("PROCESSTOOLS_26"), messageArguments);
					
					int status = JOptionPane.showConfirmDialog(null, 
							message, 
							Translations.getString("PROCESSTOOLS_28"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null);
					
					// user wishes to delete tree
					if (status == JOptionPane.OK_OPTION)
					{
						try
						{
							// The view state is removed only after the file is deleted. The views
							// are rebuilt even when deletion fails.
							BookmarkLibrary.deleteBookmark(selectedBookmark.getPresentationName(), _applicationDirectory);
							removeViewState();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							showErrorMessage(Translations.getString("PROCESSTOOLS_29"));
						}
						
						// refresh GUI
						setupView();
						refreshView(null);
					}
				}
			}
		};
		
			SwingUtilities.invokeLater(deleteTreeUI);
		}
	
	/**
	 * Method for adding a new node to the tree
	 */
	private void addNewNode()
		{
			Runnable addUI = new Runnable()
		{
			public void run()
			{
				try
				{
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					UIDefaults uidef = UIManager.getLookAndFeelDefaults();
					uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				Bookmark selectedBookmark = _tabPanel.getBookmarkForSelectedView();

				// can only add a new node to the edit tree
				if (isDefaultBookmark(selectedBookmark))
				{
					showMessage(Translations.getString("PROCESSTOOLS_30"));
				}
				// handle case of EH view
				else if (isXhelpBookmark(selectedBookmark))
				{
					showMessage(Translations.getString("PROCESSTOOLS_68"));
				}
				else
				{
					Bookmark newBookmark = new Bookmark(Translations.getString("PROCESSTOOLS_31"));
					// Not from the content library, so its file name is used as entered rather
					// than prefixed with the read root.
					newBookmark.setFromContentLibrary(false);

					// use the new topic icon by default
					String newIconName = "new_topic.gif";
					newBookmark.setOpenIconName(newIconName);
					newBookmark.setClosedIconName(newIconName);

					// make bookmark properties panel and allow user to edit the bookmark
					BookmarkProperties propertyDialog = new BookmarkProperties(newBookmark);
					int inputValue = propertyDialog.show(getAppletHandle());

					// OK button was pressed
					if (inputValue == JOptionPane.OK_OPTION)
					{
						// Only the name, file and icons are copied from the edited copy onto
						// newBookmark. An empty or null name falls back to the default name.
						Bookmark changedBookmark = propertyDialog.getChangedBookmark();
						// retrieve the bookmark attributes and set them here
						String presentationName = null;
						if (changedBookmark.getPresentationName() != null &&
							   !changedBookmark.getPresentationName().equals(""))
						{
							presentationName = changedBookmark.getPresentationName();				
						}
						else
						{
							// use the default name if user cleared value in name field
							presentationName = Translations.getString("PROCESSTOOLS_32");
						}
						newBookmark.setPresentationName(presentationName);
						newBookmark.setFileName(changedBookmark.getFileName());
						newBookmark.setOpenIconName(changedBookmark.getOpenIconName());
						newBookmark.setClosedIconName(changedBookmark.getClosedIconName());
		
						selectedBookmark.add(newBookmark);
						_tabPanel.updateBookmark(selectedBookmark);
					}
				}
			}
		};
		
			SwingUtilities.invokeLater(addUI);
		}
	
	/**
	 * Run default view tree selector
	 */
	private void addFromDefault()
		{
			Runnable addUI = new Runnable()
		{
			public void run()
			{
				try
				{
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					UIDefaults uidef = UIManager.getLookAndFeelDefaults();
					uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				Bookmark selectedBookmark = _tabPanel.getBookmarkForSelectedView();
				if (isDefaultBookmark(selectedBookmark))
				{
					showMessage(Translations.getString("PROCESSTOOLS_33"));
				}
				// handle the EH case
				else if (isXhelpBookmark(selectedBookmark))
				{
					showMessage(Translations.getString("PROCESSTOOLS_81"));
				}
				else
				{
					// create the selector once, then reuse it
					if (_selector == null)
					{
						// The selector is static, so it is built once with the default list and
						// icon manager current at that time. Every later call reuses it.
						_selector = new DefaultViewTreeSelector(_defaultBookmarkList, _defaultIconManager, new JFrame(), Translations.getString("PROCESSTOOLS_34"));
						_selector.show();
					}
					else
					{
						_selector.setVisible(true);
					}
				}
			}
		};
		
			SwingUtilities.invokeLater(addUI);
		}
	
	/**
	 * Hide other trees by writing the selected view's name to the view state file
	 */
	public void hideTrees()
		{
			Runnable scriptThread = new Runnable()
		{
			public void run()
			{
				if (_tabPanel != null)
				{
					try
					{
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						UIDefaults uidef = UIManager.getLookAndFeelDefaults();
						uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");
						// The state file must resolve inside the application directory; otherwise
						// an IOException is thrown and only logged.
						File file = getApplicationFile(_viewStateFile);
						if (file == null)
						{
							throw new IOException(_viewStateFile);
						}
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						PrintStream printStream = new PrintStream(fileOutputStream);
						Bookmark selectedBookmark = _tabPanel.getBookmarkForSelectedView();
						// The file holds just the selected view's name. refreshView reads it back
						// and shows that view alone.
						printStream.println(selectedBookmark.getPresentationName());
						printStream.close();
						fileOutputStream.close();
						refreshView(selectedBookmark.getPresentationName());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		
			SwingUtilities.invokeLater(scriptThread);
		}
	
	/**
	 * Show all trees by deleting the view state file
	 */
	public void showAll()
		{
			Runnable scriptThread = new Runnable()
		{
			public void run()
			{
				if (_tabPanel != null)
				{
					try
					{
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						UIDefaults uidef = UIManager.getLookAndFeelDefaults();
						uidef.put("TreeUI", "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI");
						File file = getApplicationFile(_viewStateFile);
						// Without the state file, refreshView shows all tabs.
						if (file != null)
						{
							file.delete();
						}
						Bookmark selectedBookmark = _tabPanel.getBookmarkForSelectedView();
						refreshView(selectedBookmark.getPresentationName());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		
			SwingUtilities.invokeLater(scriptThread);
		}
	
	/**
	 * Check if the applet is ready.
	 * @return Boolean status (always true).
	 */
	public boolean isReady()
		{
			return true;
		}
	
	/**
	 * Get string array of a bookmark's tree path for use by JavaScript
	 * @param documentUrl Name of HTML page being searched for (or fragment of a topic URL)
	 * @return icon, name and file of each node on the path to the node with the HTML page, in root-to-leaf order, each followed by "##*"
	 */
	public String getTreePathArray(String documentUrl)
		{
			// trim off any anchor names from the provided URL
			StringTokenizer anchorTokenizer = new StringTokenizer(documentUrl, "#");
			// Only the part before the first '#' is searched, so "page.htm#step2" becomes
			// "page.htm". An empty string has no tokens and is kept as it is.
			if (anchorTokenizer.hasMoreTokens())
		{
			_scriptDocUrl = anchorTokenizer.nextToken();
		}
		else
		{
			_scriptDocUrl = documentUrl;
		}
	
			_treePathArrayBuffer = new StringBuffer();
	
			Runnable scriptThread = new Runnable()
		{
			public void run()
			{
				Bookmark currentSelectedBookmark = null;
				if (_treeSelectionListener != null)
				{
					currentSelectedBookmark = _treeSelectionListener.getCurrentSelectedBookmark();
				}
				String delimiter = "##*";
				NodeFinder finder = new NodeFinder();
				Bookmark foundBookmark = finder.findNode(_scriptDocUrl, _documentReadRoot, _tabPanel.getBookmarkForSelectedView());
				TreeNode[] bookmarkPath = null;
		
				if (foundBookmark != null)
			{
				if (currentSelectedBookmark != null)
				{
					String foundFilename = foundBookmark.getFileName();
					String currentFilename = currentSelectedBookmark.getFileName();
					
					// If the current selection points to the same page (its file name ends with
					// the found one), its path is used. A page reachable from several nodes then
					// reports the node the user picked, not the first match.
					if (currentFilename != null && currentFilename.endsWith(foundFilename))
					{
						bookmarkPath = currentSelectedBookmark.getPath();
					}
					else
					{
						bookmarkPath = foundBookmark.getPath();
					}
				}
				else
				{
					bookmarkPath = foundBookmark.getPath();
				}
			}
		
				// foundBookmark is null if UI element with pagename is not found
				if (foundBookmark != null)
			{
				// skip first element of returned path
				for (int i = 1; i < bookmarkPath.length; i++)
				{
					// Index 0 is the hidden view root, so the output starts at the first visible
					// node. Each node adds its icon, name and file, each followed by the
					// delimiter. For root > A > B the result is
					// "a.gif##*A##*a.htm##*b.gif##*B##*b.htm##*". A node with no file name appends
					// "null".
					Bookmark bookmark = (Bookmark)bookmarkPath[i];
					_treePathArrayBuffer.append(bookmark.getClosedIconName());
					_treePathArrayBuffer.append(delimiter);
					_treePathArrayBuffer.append(bookmark.getPresentationName());
					_treePathArrayBuffer.append(delimiter);
					_treePathArrayBuffer.append(bookmark.getFileName());
					_treePathArrayBuffer.append(delimiter);
				}
			}
			}
		};
		
			try
			{
				// invokeAndWait blocks the script's thread until the runnable has filled the
				// buffer, so the string returned below is complete. If the call fails, whatever
				// the buffer holds, possibly nothing, is returned.
				SwingUtilities.invokeAndWait(scriptThread);
			}
			catch (Exception e) { e.printStackTrace(); }
			
			return _treePathArrayBuffer.toString();
		}
	
	/**
	 * Select node in the hierarchy based on a web page name
	 * @param documentUrl URL of file at top of node
	 * @return Boolean status of requested action. True if page has been found as a tree node; false otherwise
	 */
	public boolean selectNode(String documentUrl)
		{
			// for empty file, quickly return true
			if (documentUrl.endsWith(RUP_EMPTY_PAGE))
		{
			// The empty page matches no node, so it reports success without changing the
			// selection.
			return true;
		}
			NodeFinder finder = new NodeFinder();
			Bookmark bookmark = finder.findNode(documentUrl, _documentReadRoot, _tabPanel.getBookmarkForSelectedView());
			boolean status = false;
	
			// A page not found in the active view leaves the tree selection unchanged.
			if (bookmark != null)
		{
			_tabPanel.setSelectedBookmarkInTree(bookmark);
			status = true;
		}
			
			return status;
		}
	
	/**
	 * Initialize menus and view panel when the UI is created
	 */
	protected void setupView()
		{
			try
		{
			// The icon manager must exist before the menus and renderers below use it.
			setupImageFile();
			
			if (_mainIconMenu == null)
			{
				_mainIconMenu = new RupPresenterIconMenu(this);
			}
			
			if (_topIconMenu == null)
			{
				_topIconMenu = new RupPresenterTopIconMenu(this, _defaultIconManager, _applicationDirectory);
			}

			_tabPanel = null;
			// A fresh tab panel is built on every call, while the menus and default lists are
			// created once and kept.
			_tabPanel = new ViewerTabPanel();

			// Static and read only once, so default bkm files added after the first call are not
			// seen.
			if (_defaultFileList == null)
			{
				// read list of all default bookmark filenames
				_defaultFileList = ViewerUtilities.getFileList(_documentReadRoot + APPLET_DIRECTORY, ".bkm");
			}

			Vector localFileList = ViewerUtilities.getFileList(_applicationDirectory, ".bkm");
			// With no bkm file in either place there is nothing to show, and the whole JVM exits.
			if ((_defaultFileList.size() == 0) && (localFileList.size() == 0))
			{
				_defaultBookmarkList = new Vector();
				showErrorMessage(Translations.getString("PROCESSTOOLS_120"));
				stop();
				destroy();
				System.exit(0);
			}
			
			// eliminate viewstate file, if there's only one view available
			if ((_defaultFileList.size() + localFileList.size()) == 1)
			{
				// With a single view there is nothing to hide, so a stored view state is dropped.
				removeViewState();
			}
			
			// create placeholder bookmarks for the default views; only the default one is read now,
			// the others are read from their bkm files when their tab is selected
			if (_defaultBookmarkList == null)
			{
				// Static and built once. Later calls reuse it, including placeholders that have
				// since been replaced by loaded bookmarks.
				_defaultBookmarkList = new Vector();

				// name of the default bookmark, if one is configured
				String firstBookmarkName = null;
				try
				{
					firstBookmarkName = BookmarkLibrary.readDefaultBookmarkName(getDocumentBase());
				}
				catch (Exception ex)
				{}
				
				for (int i = 0; i < _defaultFileList.size(); i++)
				{
					// If no default name could be read, the test below is false for every file, so
					// every default view is read now. Otherwise only the file matching the default
					// name is read, and the others become empty placeholders that load when their
					// tab is selected.
					String filename = (String)_defaultFileList.elementAt(i);
					// create empty bookmarks for every default file other than the default bookmark
					if ((firstBookmarkName != null) &&
						  (firstBookmarkName == null || !filename.equals(firstBookmarkName)))
						{
							Bookmark tempBookmark = new Bookmark(BookmarkLibrary.convertFileToPresentationName(filename));
							_defaultBookmarkList.addElement(tempBookmark);
						}
					else
					{
						// read the bookmark now
						String bookmarkName = BookmarkLibrary.convertFileToPresentationName(filename);
						Bookmark bookmark = BookmarkLibrary.readBookmark(getDocumentBase(), bookmarkName);
						_defaultBookmarkList.addElement(bookmark);
					}
				}
			}
			
			// add default tree files as tabs
			for (int i = 0; i < _defaultBookmarkList.size(); i++)
			{
				Bookmark tt = (Bookmark)_defaultBookmarkList.elementAt(i); 
				_tabPanel.addView(((Bookmark)_defaultBookmarkList.elementAt(i)),
						false,
						new RupPresenterTreeCellRenderer(_defaultIconManager));
			}
			
			// add user-created views to display
			for (int i = 0; i < localFileList.size(); i++)
			{
				String filename = (String)localFileList.elementAt(i);
				// The view name is the file name up to ".bkm". A name without ".bkm" makes indexOf
				// return -1 and substring throw.
				String bookmarkName = filename.substring(0, filename.indexOf(".bkm"));
				Bookmark bookmark = BookmarkLibrary.readBookmark(_applicationDirectoryUrl, bookmarkName);

				// rename a local view whose name clashes with a default view
				// and delete the file saved under the old name
				if (isDefaultBookmark(bookmark))
				{
					// A local view named like a default view gets a suffix, is written under the
					// new name, and the old file is deleted, so the clash does not recur.
					String originalName = bookmark.getPresentationName();
					bookmark.setPresentationName(originalName + Translations.getString("PROCESSTOOLS_69"));
					BookmarkLibrary.writeBookmark(bookmark, bookmark.getPresentationName(), _applicationDirectory);
					BookmarkLibrary.deleteBookmark(originalName, _applicationDirectory);
					Object[] messageArguments = { originalName, bookmark.getPresentationName() };
					String message = MessageFormat.format(Translations.getString("PROCESSTOOLS_70"), messageArguments);
					showMessage(message);
				}

				ViewerPopupMenuAdapter popupAdapter = new ViewerPopupMenuAdapter();
				popupAdapter.setParentComponent(getAppletHandle());
								
				_tabPanel.addView(bookmark,
						true,
						2,
						true,
						2,
						true,
						popupAdapter,
						new RupPresenterTreeCellRenderer(_defaultIconManager));
			}
			
			// add extended help view
			_isFileExistSet = true;
			// The extended help view is built once for the class and added as the last tab.
			if (_isShowXhelp)
			{
				if (_xhelpBookmark == null)
				{
					ContextRupPresenter contextPresenter = new ContextRupPresenter(_applicationDirectoryUrl, _documentReadRoot, getDocumentBase(), APPLET_DIRECTORY);
					_xhelpBookmark = contextPresenter.getContextBookmark();
				}
				_tabPanel.addView(_xhelpBookmark,
						false,
						new RupPresenterTreeCellRenderer(_defaultIconManager));
			}
		}
		catch (AccessControlException ae)
		{
			handleAccessException();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			if (_isShowXhelp)
			{
				showErrorMessage(Translations.getString("PROCESSTOOLS_35"));
			}
			else
			{
				showErrorMessage(Translations.getString("PROCESSTOOLS_76"));
			}
		}
		}
	
	/**
	 * Set GUI items to refresh when the UI is created and a tree is made active
	 * @param nameToFocus String identifying name of the active bookmark tab.
	 */
	protected void refreshView(String nameToFocus)
		{
			// set the window
			getContentPane().removeAll();
			
			// add icon menus to panel
			JPanel menuPanel = new JPanel();
			menuPanel.setLayout(new BoxLayout(menuPanel, BoxLayout.Y_AXIS));
			menuPanel.add(_topIconMenu.getMenuPanel());
			menuPanel.add(_mainIconMenu.getMenuPanel());
			getContentPane().add(menuPanel, BorderLayout.NORTH);

			// retrieve the tab with the stored presentationName
			String bookmarkName = null;
	
			// retrieve the presentationName from the view state file
			if (_tabPanel != null)
		{
			try
			{
				// The stored name is the whole file content, trimmed. A missing, unreadable or
				// out-of-directory file leaves bookmarkName null, and all tabs are shown.
				if (getApplicationFile(_viewStateFile) == null)
				{
					throw new IOException(_viewStateFile);
				}
				InputStream inStream = new URL(_applicationDirectoryUrl, _viewStateFile).openStream();
				StringBuffer result = new StringBuffer();
				int c;
				while ((c = inStream.read()) != -1)
				{
					result.append((char)c);
				}
				bookmarkName = result.toString().trim();
				inStream.close();
				inStream = null;
			}
			catch (Exception e)
			{
				// silent exception
			}
		}

			ImageIcon editIcon = _defaultIconManager.getIcon(new StringBuffer().append(File.separator)
					.append(APPLET_DIRECTORY)
					.append(File.separator)
					.append("images")
					.append(File.separator)
					.append("tab_pencil.gif").toString());

			// logic branches based on whether bookmark should select is empty or not
			if ((bookmarkName != null) && (_tabPanel.getBookmark(bookmarkName) != null))
		{
				// A stored view that exists is shown alone, with the pencil icon unless it is a
				// default view. A placeholder is read from its bkm file first.
				ImageIcon icon = null;
				
				if (!isDefaultBookmark(_tabPanel.getBookmark(bookmarkName)))
				{
					icon = editIcon;
				}

				for (int i = 0; i < _defaultBookmarkList.size(); i++)
			{
				Bookmark bookmark = (Bookmark)_defaultBookmarkList.elementAt(i);
		
				if (bookmarkName.equals(bookmark.getPresentationName()))
				{
							if (bookmark.getChildCount() == 0)
							{
								try
								{
									// replace one in _defaultBookmarkList and corresponding in the tabpanel
									Bookmark loadedBookmark = BookmarkLibrary.readBookmark(getDocumentBase(), bookmarkName);
									_tabPanel.removeView(bookmarkName);
									_tabPanel.addView(loadedBookmark, false, new RupPresenterTreeCellRenderer(_defaultIconManager));
									_defaultBookmarkList.remove(bookmark);
									_defaultBookmarkList.add(loadedBookmark);
									break;
								}
								catch (Exception ex)
								{
									ex.printStackTrace();
									Object[] messageArguments = { bookmarkName };
									String message = MessageFormat.format(Translations.getString("PROCESSTOOLS_63"), messageArguments);
									showErrorMessage(message);
								}
					}
				}
			}
			getContentPane().add(_tabPanel.getViewPane(bookmarkName, true, Color.lightGray, icon), BorderLayout.CENTER);
		}
		else
		{
			// Tabs get an explicit light gray background. User views get the pencil icon; default
			// views and the extended help view do not.
			JComponent pane = _tabPanel.getViewPane();
			
			if (pane instanceof JTabbedPane)
			{
				JTabbedPane tabPane = (JTabbedPane)pane;
				
				for (int i = 0; i < tabPane.getTabCount(); i++)
				{
					// set color of tabs, since tab color not automatic otherwise
					String name = tabPane.getTitleAt(i);
							
					tabPane.setBackgroundAt(i, Color.lightGray);
					
					// don't put icon if it's an Xhelp tab
					if (_xhelpBookmark != null)
					{
						String xhelpName = _xhelpBookmark.getPresentationName();

						// keep icon off of the xhelp bookmark or any default
						if (!isDefaultBookmark(_tabPanel.getBookmark(name)) &&
								!name.equals(xhelpName))
						{
							tabPane.setIconAt(i, editIcon);
						}
					}
					else
					{
						if (!isDefaultBookmark(_tabPanel.getBookmark(name)))
						{
							tabPane.setIconAt(i, editIcon);
						}
					}
				}
			}

			getContentPane().add(pane, BorderLayout.CENTER);
		}
	
			// Selection order is the stored view, then nameToFocus, then the last default view
			// flagged current (or the extended help view in that mode). Otherwise the first tab is
			// selected.
			int indexToSelect = 0;
					
			// get index for the tab with the presentationName or the new selection
			if ((bookmarkName != null) && (_tabPanel.getBookmark(bookmarkName) != null))
		{
			indexToSelect = _tabPanel.getIndexOfBookmark(bookmarkName);
		}
			else
		{
			// handle the other case
			if (nameToFocus != null)
			{
				indexToSelect = _tabPanel.getIndexOfBookmark(nameToFocus);
			}
			else
			{
				// decide what to do here based on whether we have xhelp mode or not
				if (_xhelpBookmark == null)
				{
					// find a bookmark whose isCurrent() flag is true
					for (int i = 0; i < _defaultBookmarkList.size(); i++)
					{
						Bookmark bookmark = (Bookmark)_defaultBookmarkList.elementAt(i);
						if (bookmark.isCurrent())
						{
							indexToSelect = _tabPanel.getIndexOfBookmark(bookmark.getPresentationName());
						}
					}
				}
				else
				{
					indexToSelect = _tabPanel.getIndexOfBookmark(_xhelpBookmark.getPresentationName());
				}
			}
		}
	
			_tabPanel.setSelectedIndex(indexToSelect);
	
			// add listeners to mechanics of tree navigator
			this.addTreeListeners();
			
			// setupView may have built a new tab panel, so the listeners are attached here again.
			_tabPanel.addTabChangeListener(this);
			
			// remove the view state if its bookmark no longer exists
			if ((bookmarkName != null) && (_tabPanel.getBookmark(bookmarkName) == null))
		{
			// A stored name with no matching view is discarded, so later refreshes fall back to
			// the normal selection.
			removeViewState();
		}
			
			// redraw the screen
			getContentPane().setBackground(Color.white);
			getContentPane().validate();
			getContentPane().repaint();
		}
	
	/**
	 * Add listeners for mouse, tree and node choices
	 */
	protected void addTreeListeners()
		{
			// The listeners are created once and reused on every rebuilt tab panel, so the current
			// selection survives a rebuild. A new tree model listener is added each time.
			if (_treeSelectionListener == null)
		{
			_treeSelectionListener = new TreeListener(this);
			_mouseSelectionListener = new MouseSelectionListener(this, this, _treeSelectionListener);
			_keySelectionListener = new KeySelectionListener(this, this, _treeSelectionListener);
		}
			
			if (_tabPanel != null)
		{
			_tabPanel.addTreeListener(_treeSelectionListener);
			_tabPanel.addMouseSelectionListener(_mouseSelectionListener);
			_tabPanel.addKeySelectionListener(_keySelectionListener);
			ViewerTreeModelListener treeModelListener = new ViewerTreeModelListener(_tabPanel, _applicationDirectory);
			_tabPanel.addTreeModelListener(treeModelListener);
		}
		}
			
	/**
	 * Setup image file to get icons for the applet.
	 */
	protected void setupImageFile()
		{
			try
		{		
			// The icon manager is created once. Its resource file is reset on every call from the
			// imagefile parameter, resolved against the document base.
			if (_defaultIconManager == null)
			{
				String appletImagesDir = new StringBuffer().append(_documentReadRoot)
						.append(File.separator)
						.append(APPLET_DIRECTORY)
						.append(File.separator)
						.append("images")
						.append(File.separator).toString();
				
				_defaultIconManager = new IconManager(appletImagesDir, _documentReadRoot);
			}
			
			URL imageUrl = new URL(getDocumentBase(), _imageFile);
			// set the image resource file
			_defaultIconManager.setResourceFile(imageUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showMessage(Translations.getString("PROCESSTOOLS_36"));
			String message = Translations.getString("PROCESSTOOLS_37");
		}
		}
	
	/**
	 * Remove the view state cookie file
	 */
	protected void removeViewState()
		{
			// Both the cookie file and the view state file are removed, each only when it resolves
			// inside the application directory.
			File viewCookie = getApplicationFile(getParameter("viewstatecookiefile"));
			if (viewCookie != null && viewCookie.exists())
			{
				viewCookie.delete();
			}
			File viewStateFile = getApplicationFile(_viewStateFile);
			if (viewStateFile != null && viewStateFile.exists())
			{
				viewStateFile.delete();
			}
		}
	
	/**
	 * Resolve a file name against the application directory
	 * @param name file name relative to the application directory
	 * @return the file, or null if it does not lie inside the application directory
	 */
	private File getApplicationFile(String name)
		{
			if (name == null)
			{
				return null;
			}
			try
			{
				File base = new File(_applicationDirectory).getCanonicalFile();
				File file = new File(base, name).getCanonicalFile();
				String basePath = base.getPath();
				if (!basePath.endsWith(File.separator))
				{
					basePath = basePath + File.separator;
				}
				// Canonical paths are compared, so ".." segments are resolved first. The trailing
				// separator stops a sibling folder that shares the prefix from passing. With base
				// /home/u/rup, a name resolving to /home/u/rup2/x is rejected, and so is "../x",
				// which resolves to /home/u/x. Both return null.
				return file.getPath().startsWith(basePath) ? file : null;
			}
			catch (IOException e)
			{
				return null;
			}
		}
	
	/**
	 * Method to show message dialog for information
	 * @param message dialog message
	 */
	protected void showMessage(String message)
		{
			JOptionPane.showMessageDialog(null,
					message,
					Translations.getString("PROCESSTOOLS_38"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	
	/**
	 * Method to show message dialog for errors
	 * @param message dialog message
	 */
	protected void showErrorMessage(String message)
		{		
			JOptionPane.showMessageDialog(null,
					message,
					Translations.getString("PROCESSTOOLS_39"),
					JOptionPane.ERROR_MESSAGE);
		}
	
	/**
	 * Class to hold contents of Save As JOptionPane
	 */
	static protected class SaveAsPanel extends JPanel
	{
		private LimitedTextField _name = null;
		
		public SaveAsPanel(RupPresenterApplet applet)
		{
			JLabel nameLabel = new JLabel(Translations.getString("PROCESSTOOLS_17"));
			_name = new LimitedTextField(Translations.getString("PROCESSTOOLS_19"), 32);
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			this.add(nameLabel);
			this.add(_name);
			_name.requestFocusInWindow();
		}
		
		/**
		 * This overrides Component.getName, so any caller asking the panel for its name gets the
		 * typed text.
		 */
		public String getName()
		{
			return _name.getText();
		}
	}
	
	/**
	 * Remove extension and period
	 * @param filename string used to parse name
	 * @return name of file sans period-ending extension
	 */
	protected String parsePresentationName(String filename)
		{
			// Returns the text before the first period: "My View.bkm" gives "My View", and
			// "a.b.bkm" gives "a". A name with no characters other than periods makes nextElement
			// throw NoSuchElementException.
			StringTokenizer tokenizer = new StringTokenizer(filename, ".");
			return (String)tokenizer.nextElement();
		}
	
	/**
	 * Method to mark a bookmark and its children as existing or not, based on
	 * whether the file each one points to can be found.
	 * @param bookmark the bookmark to check
	 */
	protected void setBookmarkExistence(Bookmark bookmark)
		{
			// look at bookmark children
			for (int i = 0; i < bookmark.getChildCount(); i++)
		{
			// Children are checked before their parent.
			Bookmark childBookmark = (Bookmark)bookmark.getChildAt(i);
			setBookmarkExistence(childBookmark);
		}
		
			// set for the node (if exists) by searching your file structure
			setFileExists(bookmark);
		}
	
	/**
	 * Assume filenames are relative vis-à-vis the HTML page
	 * @param bookmark the bookmark to check
	 */
	private void setFileExists(Bookmark bookmark)
		{
			String filename = bookmark.getFileName();
			
			// unidentified location unless proven otherwise
			File fileToCheck = null;
			// Any failure to build or open the target leaves the flag false. When the document
			// base is http, a page exists if its stream opens; otherwise the local file must
			// exist.
			boolean isExist = false;
	
			if (filename != null)
		{
			try
			{
				String uncPageName = ViewerUtilities.convertFilenameToUNC(filename);
				URL fullUrl = null;
				
				if (bookmark.isFromContentLibrary())
				{
					// Content-library names are joined to the read root as stored, without the UNC
					// conversion used by the other branches.
					fullUrl = new URL(_documentReadRoot + filename);
					
					// contentLibrary filenames are relative to the HTML page
					if (getDocumentBase().toExternalForm().startsWith("http"))
					{
						// check if file exists based on the network
						InputStream inStream = fullUrl.openStream();
						isExist = true;
					}
					else
					{
						// check if file exists based on the file system
						fileToCheck = new File(fullUrl.getFile());
						isExist = fileToCheck.exists();
					}
				}
				else if (uncPageName.startsWith("../"))
				{
					fullUrl = new URL(_documentReadRoot + uncPageName.substring(3));
					
					// relative filenames are resolved against the document root
					if (getDocumentBase().toExternalForm().startsWith("http"))
					{
						// check if file exists based on the network
						InputStream inStream = fullUrl.openStream();
						isExist = true;
					}
					else
					{
						// check if file exists based on the file system
						fileToCheck = new File(fullUrl.getFile());
						isExist = fileToCheck.exists();
					}
				}
				else if (uncPageName.startsWith("http"))
				{
					fullUrl = new URL(uncPageName);
					InputStream inStream = fullUrl.openStream();
					isExist = true;
				}
				else 
				{
					// the assumption here is that the URL is to a non-HTTP path on your local
					// file system, not on a web host
					fullUrl = new URL("file", "", uncPageName);
					fileToCheck = new File(fullUrl.getFile());
					isExist = fileToCheck.exists();
				}
				// free memory
				fullUrl = null;
				fileToCheck = null;
			}
			// we don't want to bump out of the stack here,
			// but simply allow isExists to be set to false
			catch (Exception ex) { }
		}
			
			// pass the set value to the bookmark object
			bookmark.setExist(isExist);
		}
	
	/**
	 * See if a bookmark is the same as one in the default list.
	 * @param bookmark Bookmark used for comparing against file list
	 * @return True if bookmark is same as one in the default list, false otherwise
	 */
	private boolean isDefaultBookmark(Bookmark bookmark)
		{
			// Default files are named after the view with spaces as underscores, so "My View" is
			// matched as "My_View.bkm". A null name is checked as "null.bkm".
			String selectedFilename = new StringBuffer(String.valueOf(bookmark.getPresentationName()))
					.append(".bkm").toString();
			String finalFilename = selectedFilename.replace(" ".charAt(0), "_".charAt(0));
			if (_defaultFileList.contains(finalFilename))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	
	/**
	 * Subclass of tree pane mouse listener
	 */
	static protected class TreeMouseListener extends MouseAdapter
	{
		private RupPresenterApplet _applet = null;
		private Bookmark _currentSelectedBookmark = null;
		
		public TreeMouseListener(RupPresenterApplet parent, RupPresenterApplet applet)
		{
			// Only the applet argument is kept; parent is not stored.
			_applet = applet;
		}
		
		public Bookmark getCurrentSelectedBookmark()
		{
			return _currentSelectedBookmark;
		}
		
		public void mouseClicked(MouseEvent e)
		{
			// Left and right clicks both open the node's page; a click off any node does nothing.
			if ((SwingUtilities.isLeftMouseButton(e)) ||
			    		(SwingUtilities.isRightMouseButton(e)))
			{
				JTree tree = (JTree)e.getComponent();
		 		TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
		 		// the path is null when the click is not on a node
		 		if (selPath != null)
		 		{
					_currentSelectedBookmark = (Bookmark)selPath.getLastPathComponent();
					_applet.showPage(_currentSelectedBookmark);
		 		}
			}
		}
	}
	/**
	 * See if bookmark is the Xhelp bookmark
	 * @param bookmark Bookmark used for comparing against Xhelp bookmarks
	 * @return True if bookmark is same as one in the Xhelp list, false otherwise
	 */
	private boolean isXhelpBookmark(Bookmark bookmark)
		{
			// Views are matched by presentation name only, so a user view with the extended help
			// view's name counts as that view.
			if ((_xhelpBookmark != null) &&
					bookmark.getPresentationName().equals(_xhelpBookmark.getPresentationName()))
			{
				return true;
			}
			return false;
		}
	
	/**
	 * Does this questionable name already exist in default list
	 * @param name
	 * @return boolean
	 */
	private boolean isNameInDefaultList(String name)
		{
			boolean isExist = isDefaultBookmark(new Bookmark(name));
	
			return isExist;
		}
	
	/**
	 * Inform user of an AccessControlException situation and set flag
	 */
	private void handleAccessException()
		{
			// The flag makes start() do nothing from here on.
			JOptionPane.showMessageDialog(null, Translations.getString("PROCESSTOOLS_77"), Translations.getString("PROCESSTOOLS_44"), JOptionPane.INFORMATION_MESSAGE);
			_isAccessExceptionCaught = true;
		}
	
	/**
	 * Write the xhelp.context topic file to the application directory
	 */
	private void writeXhelpFile()
		{
			// The topic file lists the single topic "Any" for the tool "Any".
			TopicFile topics = new TopicFile();
			topics.setTool("Any");
			topics.addTopic("Any");
			TopicFileParser.writeTopicFile(_applicationDirectory, "xhelp.context", topics);	
		}
		
	/**
	 * Tracks the bookmark selected in the view trees and shows its page
	 */
	protected class TreeListener implements TreeSelectionListener
	{
		private RupPresenterApplet _applet = null;
		private Bookmark _currentSelectedBookmark = null;
		
		public TreeListener(RupPresenterApplet applet)
		{
			_applet = applet;
		}
		
		public void valueChanged(TreeSelectionEvent e)
		{
			// remember the newly selected bookmark
			if (e.isAddedPath())
			{
				// Only added paths update the selection, so removing a path keeps the last
				// selected bookmark.
				_currentSelectedBookmark = (Bookmark)e.getPath().getLastPathComponent();
			}
		}
		
		public Bookmark getCurrentSelectedBookmark()
		{
			return _currentSelectedBookmark;
		}
		
		public void showBookmark(Bookmark currentBookmark)
		{
			_currentSelectedBookmark = currentBookmark;
			_applet.showPage(_currentSelectedBookmark);
		}

		public void showCurrentBookmark()
		{
			_applet.showPage(_currentSelectedBookmark);
		}
	}

	/**
	 * Subclass of tree pane mouse listener
	 */
	static protected class MouseSelectionListener extends MouseAdapter
	{
		private RupPresenterApplet _applet = null;
		private TreeListener _selectionListener = null;
		
		public MouseSelectionListener(RupPresenterApplet parent, RupPresenterApplet applet, TreeListener selectionListener)
		{
			_applet = applet;
			_selectionListener = selectionListener;
		}
		
		public void mousePressed(MouseEvent e)
		{
			// Only the first press of a click opens a page. Presses with Ctrl or Shift are left to
			// multi-selection.
			if (e.getClickCount() != 1) 
			{ 
				return; 
			}
							
			// left or right button, without ctrl or shift key
			if (((SwingUtilities.isLeftMouseButton(e)) ||
					   (SwingUtilities.isRightMouseButton(e))) &&
					   (!e.isControlDown()) && (!e.isShiftDown()))
			{
				JTree tree = (JTree)e.getComponent();
				TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
				// ignore clicks outside any node
				if (selPath != null)
				{
					_selectionListener.showBookmark((Bookmark)selPath.getLastPathComponent());
				}
			}
		}
	}

	/**
	 * Subclass of tree pane key listener
	 */
	static protected class KeySelectionListener extends KeyAdapter
	{
		private RupPresenterApplet _applet = null;
		private TreeListener _selectionListener = null;
		
		public KeySelectionListener(RupPresenterApplet parent, RupPresenterApplet applet, TreeListener selectionListener)
		{
			_applet = applet;
			_selectionListener = selectionListener;
		}
		
		public void keyReleased(KeyEvent e)
		{
			int keyCode = e.getKeyCode();
			
			// By the time an arrow key is released the tree selection has moved, so the page of
			// the bookmark TreeListener now holds is shown.
			if (((keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN) ||
				  (keyCode == KeyEvent.VK_RIGHT) || (keyCode == KeyEvent.VK_LEFT)) &&
					  !e.isControlDown() && !e.isShiftDown())
			{
				_selectionListener.showCurrentBookmark();
			}
		}
	}
}
