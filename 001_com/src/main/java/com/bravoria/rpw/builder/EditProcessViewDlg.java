/*
 * Provides the Swing panel in which a builder tab edits one configuration's process views, each a
 * tree of bookmarks. tabActivated and initializeViews store the layout and rebuild the editor
 * through setupViewEditor. That method loads bookmarks from the tab panel in memory or from the
 * configuration folder, can synchronize them against a reference bookmark built from the layout,
 * and lays out the tab panel beneath a note and the icon menu. handleAction routes icon-menu codes
 * to add, delete, copy, or to a rebuild with the visibility filter on or off. Copy, delete and an
 * empty load set the shared tree model listener's changed flag, which isModified reports and save
 * clears after writing the bookmarks to the folder. The layout must be set before any rebuild that
 * synchronizes or finds no bookmarks.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkLibrary;
import com.bravoria.rpw.processview.BookmarkProperties;
import com.bravoria.rpw.processview.BookmarkSynchronizer;
import com.bravoria.rpw.processview.BookmarkVisibilityFilter;
import com.bravoria.rpw.processview.LayoutViewableFactory;
import com.bravoria.rpw.processviewer.DocumentBase;
import com.bravoria.rpw.processviewer.IViewerActionListener;
import com.bravoria.rpw.processviewer.ViewerEditorIconManager;
import com.bravoria.rpw.processviewer.ViewerEditorIconMenu;
import com.bravoria.rpw.processviewer.ViewerEditorPopupMenuAdapter;
import com.bravoria.rpw.processviewer.ViewerEditorTabPanel;
import com.bravoria.rpw.processviewer.ViewerEditorTreeCellRenderer;
import com.bravoria.rpw.processviewer.ViewerEditorTreeModelListener;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.LimitedTextField;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Acts as the viewer action listener that the icon menu is built with, so its choices arrive in
 * handleAction, and as a builder tab that is driven by tabActivated, isModified and save.
 */
public class EditProcessViewDlg extends JPanel implements
        IViewerActionListener, IBuilderUITab {
    /**
     * Fallback name for a copied view or a new node whose name comes back empty.
     */
    private static final String UNTITLED_NAME = Translations
            .getString("BUILDER_190"); //$NON-NLS-1$

    /**
     * Appended to the reference bookmark's name, so a layout bookmark named "Main" becomes "Main
     * (default view)".
     */
    private static final String DEFAULT_SUFFIX = " (default view)"; //$NON-NLS-1$

    /**
     * The repository object.
     */
    private Repository _repository = null;

    /**
     * The layout of this configuration.
     */
    private Layout _layout = null;

    private Configuration _config = null;

    /**
     * Folder/Directory Representation of this configuration
     */
    private Repository.ConfigurationFolder _configFolder = null;

    /**
     * tab panel used to display bookmarks
     */
    private ViewerEditorTabPanel _tabPanel = null;

    /**
     * A button with menu choices for add/delete/copy/expand/collapse in the
     * Edit Process View dialog
     */
    private ViewerEditorIconMenu _iconMenu = null;

    /**
     * Rebuilt on every setupViewEditor call from the content library's image folder.
     */
    private ViewerEditorIconManager _iconManager = null;

    private ViewerEditorTreeCellRenderer _treeCellRenderer = null;

    /**
     * Changed flag shared by all views: copy, delete and an empty load set it, it is registered on
     * the tab panel, isModified reads it and save clears it.
     */
    private ViewerEditorTreeModelListener _changedTreeModelListener = null;

    /**
     * Folder directory at construction, moved to the current folder after each successful save;
     * save reads bookmarks from here when the tab panel has none or was never built.
     */
    private String _originalConfigFolderDir = null;

    /**
     * Starts true; the expand action clears it and collapse sets it again, deciding whether
     * setupViewEditor reapplies the global visibility filter after removing it.
     */
    private boolean _isApplyVisibilityFilter = true;

    private IBuilderOperationDispatcher _builder = null;

    private BuilderTabPane _builderTabPane = null;

    public EditProcessViewDlg(Repository repository, Configuration configuration, Repository.ConfigurationFolder configFolder,
            IBuilderOperationDispatcher builder, BuilderTabPane builderTabPane) {
    	// Created before anything else so isModified works even when no view has been built yet.
    	_changedTreeModelListener = new ViewerEditorTreeModelListener();
        _repository = repository;
        _config = configuration;
        _configFolder = configFolder;
        _builder = builder;
        _builderTabPane = builderTabPane;
        
        if (configFolder != null) {
            // Remembers where the views were first stored, before setConfigurationFolder or a save
            // can change the folder.
            _originalConfigFolderDir = configFolder.getConfigurationDirectory();
        }

        // UIManager settings are global, so the platform look and its TreeUI override reach every
        // Swing component created later, not only this panel; a failure is only printed and the
        // panel is still built.
        try {
            // Use the native look of the platform.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            UIDefaults uidef = UIManager.getLookAndFeelDefaults();
            uidef.put("TreeUI", //$NON-NLS-1$
                    "com.bravoria.rpw.compositetreeview.MultiDragMetalTreeUI"); //$NON-NLS-1$
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves _originalConfigFolderDir alone, so the next save clears the new folder's bookmarks
     * and writes the current ones there.
     */
    public void setConfigurationFolder(Repository.ConfigurationFolder configFolder) {
        _configFolder = configFolder;
    }

    /**
     * Shows the wait cursor on the root window for the whole action and compares the code with
     * fixed values: 1004 adds a node, 1003 deletes a view, 1002 copies one, 1010 and 1011 switch
     * showing all nodes on or off.
     */
    public void handleAction(int actionType) {
        Component parent = SwingUtilities.getRoot(this);
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // either: 1) the add item
        // 2) the delete process view
        // 3) the copy process view
        // 4) the expand item
        // 5) the collapse item
        if (actionType == 1004) {
            addNewNode();
        } else if (actionType == 1003) {
            deleteTree();
        } else if (actionType == 1002) {
            copyTree();
        } else if (actionType == 1010) {
            // Showing all nodes turns the filter off, so the rebuild below leaves every bookmark
            // visible.
            _treeCellRenderer.setShowAll(true);
            _isApplyVisibilityFilter = false;
            // The selected name is read before the rebuild so that setupViewEditor can select the
            // same tab again; rebuilding with false reuses the bookmarks in memory without
            // synchronizing them.
            String currentSelectedName = _tabPanel.getBookmarkForSelectedView()
                    .getPresentationName();
            setupViewEditor(false, currentSelectedName);
        } else if (actionType == 1011) {
            _treeCellRenderer.setShowAll(false);
            _isApplyVisibilityFilter = true;
            String currentSelectedName = _tabPanel.getBookmarkForSelectedView()
                    .getPresentationName();
            setupViewEditor(false, currentSelectedName);
        }

        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * not relevant in this context
     */
    public void handleAction(int actionType, Object objectForAction) {
    }

    /**
     * Clears the panel and shows the progress panel at once, then defers the synchronizing rebuild
     * with invokeLater so the event queue can paint the cleared state first.
     */
    public void tabActivated(Layout theLayout) {
        _layout = theLayout;

        _builder.showProgressPanel();

        this.removeAll();
        
        Runnable tabActivatedRunnable = new Runnable() {
            public void run() {
                try {
                    Builder.updateStatusPanel(Translations.getString("BUILDER_264")); //$NON-NLS-1$
                    setupViewEditor(true, null);
                    Builder.updateStatusPanel(Translations.getString("BUILDER_265")); //$NON-NLS-1$
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached even when the rebuild throws, because the exception is caught above, so
                // the progress panel is always hidden.
                _builder.hideProgressPanel();
            }
        };
        
        SwingUtilities.invokeLater(tabActivatedRunnable);
    }

    /**
     * Same synchronizing rebuild as tabActivated, but run at once on the caller's thread, with no
     * progress panel or status text.
     */
    public void initializeViews(Layout theLayout) {
        _layout = theLayout;

        setupViewEditor(true, null);
    }

    /**
     * Returns an empty iterator until the first rebuild creates the tab panel, so callers never
     * get null.
     */
    public Iterator getCurrentViews() {
        if (_tabPanel != null) {
            return _tabPanel.getBookmarks();
        } else {
            Vector empty = new Vector();
            return empty.iterator();
        }
    }

    /**
     * Save the current Bookmarks to the configuration directory;
     * overwrite any Bookmarks associated with earlier configuration
     */
    public void save(String configurationName) {
        // The source is the tab panel's bookmarks when both folder and panel exist, otherwise the
        // bookmarks in the original directory; an empty panel also falls back to the original
        // directory. For example, saving into a new folder before the tab was ever opened copies
        // the original folder's views there.
        try {
            Iterator bookmarkList = null;

            if ((_configFolder != null) && (_tabPanel != null)) {
                bookmarkList = _tabPanel.getBookmarks();
                if (!bookmarkList.hasNext() && (_originalConfigFolderDir != null)) {
                    Vector originalViews = BookmarkLibrary.findBookmarks(null, _originalConfigFolderDir);
                    bookmarkList = originalViews.iterator();
                }
            } else {
                if (_originalConfigFolderDir != null) {
                    Vector originalViews = BookmarkLibrary.findBookmarks(null, _originalConfigFolderDir);
                    bookmarkList = originalViews.iterator();
                }
            }

            if (bookmarkList != null) {
                // Every bookmark already in the target folder is deleted before writing, so views
                // removed or renamed in the editor do not remain on disk.
                Vector exisitingViews = BookmarkLibrary.findBookmarks(null, _configFolder.getConfigurationDirectory());
                Iterator existingBookmarkList = exisitingViews.iterator();
                Bookmark bookmark = null;
                /*
                 * remove the existing Bookmarks
                 */
                while (existingBookmarkList.hasNext()) {
                    bookmark = (Bookmark) existingBookmarkList.next();

                    BookmarkLibrary.deleteBookmark(bookmark.getPresentationName(),
                            _configFolder.getConfigurationDirectory());
                }
                /*
                 * write the Bookmarks of current configuration to the given
                 * folder
                 */
                while (bookmarkList.hasNext()) {
                    bookmark = (Bookmark) bookmarkList.next();

                    BookmarkLibrary.writeBookmark(bookmark, bookmark.getPresentationName(),
                    		_configFolder.getConfigurationDirectory());
                }
            }

            // Later saves treat the folder just written as the original location.
            if (_configFolder != null) {
                _originalConfigFolderDir = _configFolder.getConfigurationDirectory();
            }

            // Mark the views as unchanged
            _changedTreeModelListener.resetStateChanged();
        } catch (Exception ex) {
            // On failure the changed flag is not reset, so isModified still reports the unsaved
            // views.
            ex.printStackTrace();
            RPWAlertDlg.showErrorMessage(SwingUtilities.getRoot(this),
                    Translations.getString("BUILDER_191"), //$NON-NLS-1$
                    Translations.getString("BUILDER_192"));//$NON-NLS-1$
        }
    }

    /**
     * Only the listener's flag counts as a change; setModified below does nothing.
     */
    public boolean isModified() {
        return _changedTreeModelListener.isAnyViewChanged();
    }

    public void setModified() {
    }

    /**
     * Rebuilds the whole editor: it sets the document base and icons, gathers bookmarks,
     * optionally synchronizes them with a reference bookmark from the layout, adds one tab per
     * bookmark and selects nameToFocus or the first tab.
     */
    private void setupViewEditor(boolean isToSynchronize, String nameToFocus) {
        // Tabs stay disabled during the rebuild and are enabled again at the end even after an
        // error, because every Throwable is caught below.
        _builderTabPane.disableTabs();

        Component parent = SwingUtilities.getRoot(this);
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            RegistryService theService = RegistryService.getInstance();
            // Builds a file URL for the install directory with a trailing separator, so an install
            // directory of /opt/app gives the base file:/opt/app/.
            String applicationDirectory = new StringBuffer(String.valueOf(theService
                    .getInstallDirectory())).append(File.separator).toString(); //$NON-NLS-1$
            DocumentBase.setDocumentBase(new URL("file", "",applicationDirectory));//$NON-NLS-1$

            // Initialize the IconManager with the image folder of the
            // content library.
            String libraryRoot = _repository.getBaseProcess().getContentLibrary()
                    .getDirectoryPath();
            // The library root is joined without adding a separator, so a root of /lib/ gives
            // /lib/applet/images/.
            String imageDirectory = new StringBuffer(String.valueOf(libraryRoot)).append("applet") //$NON-NLS-1$
                    .append(File.separator).append("images").append(File.separator) //$NON-NLS-1$
                    .toString();
            _iconManager = new ViewerEditorIconManager(imageDirectory,libraryRoot, FileLocation.getPathMap());

            // Create the iconmenu -- this would not change for the lifetime of
            // the Dialog
            if (_iconMenu == null) {
                _iconMenu = new ViewerEditorIconMenu(this);
            }

            // Remove the Visibility filter so that we can enumerate the full
            // list of Bookmarks
            BookmarkVisibilityFilter.removeVisiblityFilter();

            Vector existingBookmarkList = null;
            boolean _isFromMemory = false;

            // Once the tab panel exists its bookmarks in memory are used, so unsaved edits survive
            // expand, collapse, copy and delete rebuilds instead of being reread from disk.
            if (_tabPanel != null) {
                Iterator memoryBookmarks = _tabPanel.getBookmarks();
                existingBookmarkList = new Vector();
                while (memoryBookmarks.hasNext()) {
                    existingBookmarkList.addElement((Bookmark) memoryBookmarks
                            .next());
                }
                _isFromMemory = true;
            } else {
                // Create the tab panel which manages the bookmark tabs
                _tabPanel = new ViewerEditorTabPanel();

                // If this configuration has View Folder then get the Bookmarks
                if (_configFolder != null) {
                    existingBookmarkList = BookmarkLibrary.findBookmarks(null,
                            _configFolder.getConfigurationDirectory());
                } else {
                    existingBookmarkList = new Vector();
                }
            }
            
            Vector bookmarkList = new Vector();

            Bookmark referenceBookmark = null;
            OperationProgressMonitor barMonitor = null;
            /*
             * if isToSynchronize is true, the reference Bookmark is used to
             * synchronize the views
             */
            if ((isToSynchronize) || (existingBookmarkList.size() == 0)) {
                LayoutViewableFactory layoutViewableFactory = new LayoutViewableFactory();
                Bookmark tempReferenceBookmark = layoutViewableFactory.createBookmarkForLayout(_layout);
                if (existingBookmarkList.size() == 0) {
                    // Tells the user that no saved views were found before the default view is
                    // used.
                    JOptionPane.showMessageDialog(null, Translations.getString("BUILDER_255"));
                }

                tempReferenceBookmark
                        .setPresentationName(new StringBuffer(String.valueOf(
                                tempReferenceBookmark
                                        .getPresentationName())).append(
                                DEFAULT_SUFFIX).toString());

                referenceBookmark = (Bookmark) tempReferenceBookmark.clone();
                BookmarkSynchronizer synchronizer = new BookmarkSynchronizer();
                synchronizer.synchronizeBookmarkTransparency(tempReferenceBookmark, referenceBookmark);
            }
            // The progress bar's total is the number of existing bookmarks, or 1 when the default
            // view is used.
            barMonitor = _builder.getProgressBar();
            barMonitor.start();
            
            /*
             * get the existing Bookmarks into the bookmarkList, synchronizing
             * them to the reference Bookmark when requested
             */
            if (existingBookmarkList.size() != 0) {
                barMonitor.setTotal(existingBookmarkList.size());

                if (isToSynchronize) {
                    JFrame theParentFrame = new JFrame();
                    Component theParent = SwingUtilities.getRoot(this);
                    if (theParent instanceof JFrame) {
                        theParentFrame = (JFrame) theParent;
                    }
                }

                // Each existing bookmark is updated in place against the reference, first its
                // structure and then its details, only when synchronizing, and is kept in its
                // original order.
                for (int k = 0; k < existingBookmarkList.size(); k++) {
                    Bookmark existingBookmark = (Bookmark) existingBookmarkList.elementAt(k);
                    if (isToSynchronize) {
                        BookmarkSynchronizer synchronizer = new BookmarkSynchronizer();
                        synchronizer.synchronizeBookmark(referenceBookmark, existingBookmark);
                        synchronizer.synchronizeBookmarkDetails(referenceBookmark, existingBookmark);
                        barMonitor.increment();
                    }
                    bookmarkList.addElement(existingBookmark);
                }
            } else {
                // With nothing saved, the reference bookmark becomes the only view and is marked
                // changed so that save writes it out.
                barMonitor.setTotal(1);

                /*
                 * No existing Bookmarks, just use synchronized reference
                 * Bookmark as the default View
                 */
                bookmarkList.addElement(referenceBookmark);
                // Mark the views as changed
                _changedTreeModelListener.setStateChanged();
            }

            barMonitor.increment();

            barMonitor.stop();
            /*
             * only one cell renderer is needed for all views
             */
            if (_treeCellRenderer == null) {
                _treeCellRenderer = new ViewerEditorTreeCellRenderer(
                        _iconManager);
            }

            /*
             * Apply the visibility filter to all Bookmarks so that we can set
             * their transparency.
             */
            if (_isApplyVisibilityFilter) {
                BookmarkVisibilityFilter.applyVisiblityFilter();
            }

            // Each view gets its own popup adapter, parented to this panel's container.
            for (int i = 0; i < bookmarkList.size(); i++) {
                ViewerEditorPopupMenuAdapter popupAdapter = new ViewerEditorPopupMenuAdapter();
                popupAdapter.setParentComponent(this.getParent());
                _tabPanel.addView((Bookmark) bookmarkList.elementAt(i), true,
                        2, true,
                        2, false, popupAdapter,
                        _treeCellRenderer);
            }

            // The changed listener is attached after the views are added.
            _tabPanel.addTreeModelListener(_changedTreeModelListener);

            // Replaces the panel's contents: the note and icon menu go on top and the tab pane
            // fills the centre.
            this.removeAll();

            String messageToShow = Translations.getString("BUILDER_194"); //$NON-NLS-1$

            // Add an information line and the icon menu to the top of the panel
            InformationNotePanel notePanel = new InformationNotePanel(messageToShow);
            JPanel topPanel = new JPanel();
            topPanel.setLayout(new BorderLayout());
            topPanel.add(notePanel, BorderLayout.NORTH);
            topPanel.add(_iconMenu.getMenuPanel(), BorderLayout.CENTER);

            this.setLayout(new BorderLayout());
            this.add(topPanel, BorderLayout.NORTH);
            this.add(_tabPanel.getViewPane(), BorderLayout.CENTER);
            
            // Selects the tab named nameToFocus when one is given, otherwise the first tab.
            if (nameToFocus != null) {
                int index = _tabPanel.getIndexOfBookmark(nameToFocus);
                _tabPanel.setSelectedIndex(index);
            } else {
                _tabPanel.setSelectedIndex(0);
            }

            this.validate();
            this.repaint();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Always reached, since every Throwable inside is caught, so the cursor and tabs are
        // restored.
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        _builderTabPane.enableTabs();
    }

    /**
     * Copies the selected view under a name the user enters, asking again until the name is valid
     * or the dialog is cancelled.
     */
    private void copyTree() {
        try {
            Bookmark bookmark = (Bookmark) _tabPanel.getBookmarkForSelectedView().clone();
            bookmark.getPresentationName();

            CopyPanel panel = new CopyPanel(this);

            String inputName = "not defined"; //$NON-NLS-1$

			// "not defined" marks an invalid or missing name and keeps the prompt looping.
			while (inputName.equals("not defined")) {

				int value = JOptionPane.showConfirmDialog(null, panel, Translations.getString("BUILDER_195"), JOptionPane.OK_CANCEL_OPTION); //$NON-NLS-1$

				// Cancel or closing the dialog leaves the views unchanged.
				if (value != JOptionPane.OK_OPTION) {
					return;
				}

				inputName = panel.getName();

				// Only letters, digits and spaces pass: "My View 2" is accepted, while "A-B" fails
				// at '-' and shows a message.
				for (int i = 0; i < inputName.length(); i++) {
					char character = inputName.charAt(i);
					if (!Character.isLetterOrDigit(character)
							&& !Character.isSpace(character)) {
						/*
						 * only letters, digits and spaces are allowed
						 */
						inputName = "not defined"; //$NON-NLS-1$

						JOptionPane.showMessageDialog(null, Translations
								.getString("BUILDER_196")); //$NON-NLS-1$

						break;
					}
				}

				// An empty name skips these checks and leaves the loop, then becomes UNTITLED_NAME
				// below; " My View" fails here because of its leading space.
				if (inputName.length() > 0) {
					char firstSpaceChar = inputName.charAt(0);
					char lastSpaceChar = inputName.charAt(inputName.length() - 1);
					/*
					 * leading and trailing spaces are not allowed
					 */
					if (Character.isSpace(firstSpaceChar)
							|| Character.isSpace(lastSpaceChar)) {
						inputName = "not defined"; //$NON-NLS-1$
						JOptionPane.showMessageDialog(null, Translations
								.getString("BUILDER_197")); //$NON-NLS-1$
					}
				}
			}

            if (inputName == null) {
                return;
            }

            if (inputName.equals("")) { //$NON-NLS-1$
                inputName = UNTITLED_NAME;
            }

            /*
             * check the existance of the process view
             */
            boolean isExist = false;
            // Looks the name up among the open views so an overwrite can be confirmed.
            if (_tabPanel.getBookmark(inputName) != null) {
                isExist = true;
            }

            // user will continue to copy view
            boolean isToCopy = true;
            /*
             * user may want to overwrite this process view, notify him/her
             */
            if (isExist) {
                String message = new StringBuffer(inputName).append(" ")
                        .append(Translations.getString("BUILDER_198")).toString();

                int status = JOptionPane.showConfirmDialog(null, message,
                		Translations.getString("BUILDER_199"), //$NON-NLS-1$
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null);

                // if user doesnt want to overwrite
                if (status != JOptionPane.OK_OPTION) {
                    // Declining the overwrite leaves the views as they were.
                    isToCopy = false;
                }
            }

            if (isToCopy) {
                // set the presentation name of the copied Bookmark
                bookmark.setPresentationName(inputName);
                _changedTreeModelListener.setStateChanged();

                // Any view with the same name is removed first so names stay unique; the copy then
                // replaces it.
                if (_tabPanel.isBookmarkExist(inputName)) {
                    _tabPanel.removeView(inputName);
                }
                ViewerEditorPopupMenuAdapter popupAdapter = new ViewerEditorPopupMenuAdapter();
                popupAdapter.setParentComponent(this.getParent());

	            _tabPanel.addView(bookmark, true, 2, true,
	                    2, true, popupAdapter,
	                    _treeCellRenderer);
	
	            // Rebuilds without synchronizing and selects the new copy.
	            setupViewEditor(false, inputName);
            }
        } catch (Exception ex) {
            // Any failure during the copy is printed and reported with an error dialog.
            ex.printStackTrace();
            showError(Translations.getString("BUILDER_200"));
        }
    }

    /**
     * event handler to delete the selected view
     */
    public void deleteTree() {
        // Asks for confirmation with the view's name in the message, then removes that view from
        // memory only; the folder changes on the next save.
        Bookmark selectedBookmark = _tabPanel.getBookmarkForSelectedView();
        Object[] messageArguments = { selectedBookmark.getPresentationName() };
        
        String message = MessageFormat.format(Translations.getString("BUILDER_201"), messageArguments); //$NON-NLS-1$
        
        int status = JOptionPane.showConfirmDialog(null, message, Translations
                .getString("BUILDER_203"), //$NON-NLS-1$
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                null);

        if (status == JOptionPane.OK_OPTION) {
            try {
                // The flag is set before removing so that isModified reports the deletion even if
                // the rebuild fails.
                _changedTreeModelListener.setStateChanged();
                _tabPanel.removeView(selectedBookmark.getPresentationName());

                // After deletion the first remaining tab is selected.
                setupViewEditor(false, null);
            } catch (Exception e) {
                e.printStackTrace();
                showError(Translations.getString("BUILDER_204"));
            }
        }
    }

    /**
     * adds a new node to the Bookmark
     */
    private void addNewNode() {
        // Adds a child under the root bookmark of the selected view, using the properties dialog
        // to fill in its name, file and icons.
        Bookmark selectedBookmark = _tabPanel.getBookmarkForSelectedView();
        Bookmark newBookmark = new Bookmark(UNTITLED_NAME);
        // Marked as not from the content library, with the same default icon for its open and
        // closed states.
        newBookmark.setFromContentLibrary(false);

        String newIconName = "new_topic.gif"; //$NON-NLS-1$
        newBookmark.setOpenIconName(newIconName);
        newBookmark.setClosedIconName(newIconName);

        BookmarkProperties propertyDialog = new BookmarkProperties(newBookmark);

        int inputValue = propertyDialog.show();

        // The edits are applied only when the dialog returns 0; any other result discards the new
        // node.
        if (inputValue == 0) {
            Bookmark changedBookmark = propertyDialog.getChangedBookmark();

            String presentationName = null;

            // A null or empty name falls back to UNTITLED_NAME.
            if ((changedBookmark.getPresentationName() == null)
                    || changedBookmark.getPresentationName().equals("")) { //$NON-NLS-1$
                presentationName = UNTITLED_NAME;
            } else {
                presentationName = changedBookmark.getPresentationName();
            }

            newBookmark.setPresentationName(presentationName);
            // The values edited in the dialog are copied onto newBookmark, which is the object
            // actually inserted.
            newBookmark.setFileName(changedBookmark.getFileName());
            newBookmark.setOpenIconName(changedBookmark.getOpenIconName());
            newBookmark.setClosedIconName(changedBookmark.getClosedIconName());

            selectedBookmark.add(newBookmark);
            // Tells the tab panel that the selected view's bookmark tree has changed.
            _tabPanel.updateBookmark(selectedBookmark);
        }
    }

    /**
     * Error dialog whose title comes from the translation table; the copy and delete failures both
     * use it.
     */
    private void showError(String message) {
        JOptionPane.showMessageDialog(null, message, Translations
                .getString("BUILDER_205"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
    }

    /**
     * Prompt body for copyTree: a label over a text field for the new view's name.
     */
    private static class CopyPanel extends JPanel {

        private LimitedTextField _name;

        public CopyPanel(EditProcessViewDlg dlg) {
            _name = null;

            JLabel nameLabel = new JLabel(Translations.getString("BUILDER_206")); //$NON-NLS-1$

            _name = new LimitedTextField(Translations.getString("BUILDER_207"), 32); //$NON-NLS-1$

            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            this.add(nameLabel);
            this.add(_name);

            _name.requestFocusInWindow();
        }

        /**
         * Overrides Component.getName, so copyTree gets the text typed into the field rather than
         * the component's name.
         */
        public String getName() {
            return _name.getText();
        }
    }
}
