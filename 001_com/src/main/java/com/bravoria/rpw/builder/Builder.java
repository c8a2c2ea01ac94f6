package com.bravoria.rpw.builder;

import com.bravoria.rpw.builder.workers.AboutWorker;
import com.bravoria.rpw.builder.workers.ChangeRepositoryWorker;
import com.bravoria.rpw.builder.workers.CloseConfigurationWorker;
import com.bravoria.rpw.builder.workers.ContentsWorker;
import com.bravoria.rpw.builder.workers.ExitWorker;
import com.bravoria.rpw.builder.workers.ExportRepositoryWorker;
import com.bravoria.rpw.builder.workers.ExtendedHelpWorker;
import com.bravoria.rpw.builder.workers.LoadPlugInWorker;
import com.bravoria.rpw.builder.workers.NewConfigurationWorker;
import com.bravoria.rpw.builder.workers.OpenConfigurationWorker;
import com.bravoria.rpw.builder.workers.PublishConfigurationWorker;
import com.bravoria.rpw.builder.workers.RDNWorker;
import com.bravoria.rpw.builder.workers.RemovePluginWorker;
import com.bravoria.rpw.builder.workers.SaveAsConfigurationWorker;
import com.bravoria.rpw.builder.workers.SaveAsTemplateWorker;
import com.bravoria.rpw.builder.workers.SaveConfigurationWorker;
import com.bravoria.rpw.builder.workers.StatusMessage;
import com.bravoria.rpw.builder.workers.UpdateRepositoryWorker;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryProcess;
import com.bravoria.rpw.rpwapplication.IconManager;
import com.bravoria.rpw.rpwapplication.InputDialog;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWDialog;
import com.bravoria.rpw.rpwapplication.RPWFileChooserDlg;
import com.bravoria.rpw.rpwapplication.SplashScreen;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.FileExtractor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Main window of the Builder. It holds the tabbed pane for working with configurations of the
 * processes in a repository, a status area and a progress panel, and dispatches the menu
 * operations to the matching workers.
 */
public class Builder extends RPWDialog implements IBuilderOperationDispatcher {

	private String configurationName;
	private int typeOfConfiguration;
	private BuilderTabPane theTabbedPane;
	/**
	 * The status area is static, so every Builder instance and every static caller of
	 * updateStatusPanel share one text area.
	 */
	private static JTextArea statusArea = new JTextArea();
	private OperationProgressMonitor theBar = new OperationProgressMonitor(1);
	private JPanel progressPanel = new JPanel();
	private Repository myRepository = null;

	/**
	 * This class is the main GUI for Builder.
	 */
	public Builder() {

		IconManager theIconManager = IconManager.getInstance();
		String imageFileName = theIconManager.getIconName("SplashIcon");

		// The splash stays up while the tab pane is built and the window laid out, and it is
		// removed only after display() returns.
		SplashScreen theSplashScreen = new SplashScreen(imageFileName);
		theSplashScreen.display();

		theTabbedPane = new BuilderTabPane(getEnclosingFrame(), this);
		display();

		theSplashScreen.destroy();

		// The repository count decides the path: none prompts for a folder, one uses the default
		// without asking, several show a chooser. Cancelling the chooser is handled the same as
		// having none.
		RepositorySelectionDialog theDlg = new RepositorySelectionDialog(getEnclosingFrame());
		// If no repository yet opened, prompt user for one.  Sets up PathMap, which is needed by the layout
		if (theDlg.getNumberOfRepositories() == 0) {
			theTabbedPane.setMenuState(3);
			RPWAlertDlg.showErrorMessage(getEnclosingFrame(), Translations.getString("BUILDER_237"),
                                         Translations.getString("BUILDER_238"));
			setInitialRepository();
		} else if (theDlg.getNumberOfRepositories() == 1) {
			// Only one repository, use registry setting for the repository
			myRepository = theDlg.getDefaultRepository();
			// The path map must be rebuilt before any configuration opens, because the layout
			// resolves content through it.
			updatePathMap();

			UserPreferences thePref = UserPreferences.getInstance();

			// When the initial display flag is false, the open-configuration dialog is shown
			// automatically at startup.
			if (!thePref.getInitialDisplayFlag()) {
				OpenConfigurationWorker theWorker =
					new OpenConfigurationWorker(theTabbedPane, getEnclosingFrame(), myRepository, true);
				StatusMessage theMessage = theWorker.getMessage();
				updateStatusPanel(theMessage.getMessage());
			}
		} else {
			// Multiple repository, prompt user for one
			theDlg.display();
			myRepository = theDlg.getSelectedRepository();

			if (myRepository != null) {
				updateStatusPanel(Translations.getString("BUILDER_275") + myRepository.getRepositoryRoot());
				updatePathMap();

				UserPreferences thePref = UserPreferences.getInstance();

				if (!thePref.getInitialDisplayFlag()) {
					OpenConfigurationWorker theWorker =
						new OpenConfigurationWorker(theTabbedPane, getEnclosingFrame(), myRepository, true);
					StatusMessage theMessage = theWorker.getMessage();
					updateStatusPanel(theMessage.getMessage());
				}
			} else {
				theTabbedPane.setMenuState(3);
				RPWAlertDlg.showErrorMessage(getEnclosingFrame(), Translations.getString("BUILDER_237"),
                                             Translations.getString("BUILDER_238"));
				setInitialRepository();
			}
		}
	}

	/**
	 * Called when the window is closed. The frame is not closed directly; the exit is handled
	 * by the exit worker instead.
	 */
	public void cleanupOnClose() {
		JFrame theFrame = getEnclosingFrame();
		// The default close is disabled so closing the window does not end the frame directly.
		// Whether the application exits is left to the exit worker.
		theFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		new ExitWorker(theTabbedPane, getEnclosingFrame(), myRepository);
	}

	/**
	 * When a repository is opened, then get the library path for each plugin
	 */
	private PathMap getRepositoryPathMap(Repository repository) {
		// The base pass must run before the plugin pass. Plugins only add entries for IDs not yet
		// mapped, so a plugin model already placed under the base is reported as a conflict rather
		// than overwriting the base path.
		PathMap pathMap = new PathMap();

		try {
			RepositoryProcess baseProcess = repository.getBaseProcess();
			ContentLibrary baseLibrary = baseProcess.getContentLibrary();
			String baseLibPath = baseLibrary.getDirectoryPath();
			baseLibPath = CommonFunctions.formatPath(baseLibPath);
			Layout layout = baseProcess.getLayout();

			// collect the plugins which are directly or indirectly beneath the base
			layout.getClass();
			// The LayoutProcessModel class is looked up once and cached in the static field, so
			// later calls skip Class.forName. A missing class becomes a NoClassDefFoundError,
			// which the catch blocks below do not handle.
			Class modelClass = layoutProcessModelClass;

			if (modelClass == null) {
				try {
					modelClass = Class.forName("com.bravoria.rpw.layout.LayoutProcessModel");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				layoutProcessModelClass = modelClass;
			}

			ArrayList children = layout.new SelectedChildList(modelClass);

			// map each one to the base library path
			Iterator childIter = children.iterator();

			while (childIter.hasNext()) {
				LayoutProcessModel theModel = (LayoutProcessModel) childIter.next();

				// Every process model beneath the base layout, plugin models included, starts out
				// mapped to the base library path.
				pathMap.put(theModel.getUniqueID(), baseLibPath);
			}

		} catch (IOException ioException) {
			// After this alert the map holds whatever was added before the failure, and the plugin
			// pass still runs.
			RPWAlertDlg.showErrorMessage(
				getEnclosingFrame(),
				"Corrupt Repository",
				"There is no base process content library");

		} catch (ClassNotFoundException e) {
		}

		RepositoryProcess plugin = null;

		try {

			Iterator plugins = repository.pluginProcesses();

			while (plugins.hasNext()) {
				plugin = (RepositoryProcess) plugins.next();
				ContentLibrary pluginLibrary = plugin.getContentLibrary();
				Layout layout = plugin.getLayout();

				// collect the process models within the plugin's layout
				layout.getClass();
				Class modelClass = layoutProcessModelClass;

				if (modelClass == null) {
					try {
						modelClass = Class.forName("com.bravoria.rpw.layout.LayoutProcessModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					layoutProcessModelClass = modelClass;
				}

				ArrayList children = layout.new SelectedChildList(modelClass);

				// map the plugin's own model to the plugin library path
				Iterator childIter = children.iterator();

				while (childIter.hasNext()) {
					LayoutProcessModel theModel = (LayoutProcessModel) childIter.next();
					String uniqueID = theModel.getUniqueID();

					// Only the model whose name equals the plugin's name is mapped to the plugin's
					// library. Other models in the plugin layout are left unmapped.
					if (theModel.getName().equals(plugin.getName())) {
						// only map if there is no previous entry, otherwise report the conflict
						String path = pathMap.getLibraryPath(uniqueID);

						if (path.equals("")) {
							String pluginLibPath = pluginLibrary.getDirectoryPath();
							pluginLibPath = CommonFunctions.formatPath(pluginLibPath);
							pathMap.put(uniqueID, pluginLibPath);
						} else {
							RPWAlertDlg.showErrorMessage(
								getEnclosingFrame(),
								Translations.getString("BUILDER_276"),
								Translations.getString("BUILDER_277")
									+ theModel.getName()
									+ Translations.getString("BUILDER_278"));
						}
					}
				}
			}
		} catch (IOException ioException) {
			RPWAlertDlg.showErrorMessage(
				getEnclosingFrame(),
				"Corrupt Repository",
				"The plugin  " + plugin.getName() + " is invalid");

		} catch (ClassNotFoundException e) {
		}

		return (pathMap);
	}
	/**
	 * Slot called when the Save configuration menu item is selected.
	 */
	public void save() {
		SaveConfigurationWorker saveWorker =
			new SaveConfigurationWorker(theTabbedPane, getEnclosingFrame(), myRepository);
		StatusMessage saveMessage = saveWorker.getMessage();
		updateStatusPanel(saveMessage.getMessage());
	}

	/**
	 * Slot called when the saveAs menu item is selected.
	 */
	public void saveAs() {
		String newConfigurationName = getNameOfConfiguration(theTabbedPane.getName());

		// A null name means the input was rejected or not given, and nothing is saved.
		if (newConfigurationName != null) {
			SaveAsConfigurationWorker saveAsWorker =
				new SaveAsConfigurationWorker(theTabbedPane, myRepository, newConfigurationName, getEnclosingFrame());

			StatusMessage saveAsMessage = saveAsWorker.getMessage();
			updateStatusPanel(saveAsMessage.getMessage());
		}
	}

	/**
	 * Slot called when the saveAsTemplate menu item is selected.
	 */
	public void saveAsTemplate() {
		String newTemplateConfigurationName = getNameOfConfiguration(theTabbedPane.getName());

		if (newTemplateConfigurationName != null) {
			SaveAsTemplateWorker saveAsTemplateWorker =
				new SaveAsTemplateWorker(
					theTabbedPane,
					myRepository,
					newTemplateConfigurationName,
					getEnclosingFrame());

			StatusMessage saveTemplateMessage = saveAsTemplateWorker.getMessage();
			updateStatusPanel(saveTemplateMessage.getMessage());
		}
	}

	/**
	 * Slot called when the loadExtension menu item is selected.
	 */
	public void loadExtension() {
		LoadPlugInWorker loadWorker = new LoadPlugInWorker(theTabbedPane, getEnclosingFrame(), myRepository);

		StatusMessage loadMessage = loadWorker.getMessage();
		updateStatusPanel(loadMessage.getMessage());
	}

	/**
	 * Slot called when the exit menu item is selected.
	 */
	public void exit() {
		new ExitWorker(theTabbedPane, getEnclosingFrame(), myRepository);
	}

	/**
	 * Slot called when the about menu item is selected.
	 */
	public void about() {
		new AboutWorker(getEnclosingFrame());
	}

	/**
	 * Slot called when the contents menu item is selected.
	 */
	public void contents() {
		new ContentsWorker(getEnclosingFrame());
	}

	/**
	 * Slot called when extended Help item is selected.
	 */
	public void extendedHelp() {
		new ExtendedHelpWorker(getEnclosingFrame());
	}

	/**
	 * Slot called when the Close menu item is selected.
	 */
	public void close() {
		CloseConfigurationWorker closeWorker =
			new CloseConfigurationWorker(theTabbedPane, getEnclosingFrame(), myRepository);
		StatusMessage closeMessage = closeWorker.getMessage();
		updateStatusPanel(closeMessage.getMessage());
	}

	/* (non-Javadoc)
	 * @see com.bravoria.rpw.builder.IBuilderOperationDispatcher#openConfiguration()
	 */
	public void openConfiguration() {
		OpenConfigurationWorker openWorker =
			new OpenConfigurationWorker(theTabbedPane, getEnclosingFrame(), myRepository, false);
		StatusMessage openMessage = openWorker.getMessage();
		updateStatusPanel(openMessage.getMessage());
	}

	/* (non-Javadoc)
	 * @see com.bravoria.rpw.builder.IBuilderOperationDispatcher#newConfiguration()
	 */
	public void newConfiguration() {
		new NewConfigurationWorker(theTabbedPane, getEnclosingFrame(), myRepository);
	}

	/**
	 * Slot called when the Network Link menu item is selected.
	 */
	public void networkLink() {
		new RDNWorker(getEnclosingFrame());
	}

	/**
	 * Removes a plug-in from the repository.
	 */
	public void removePlugin() {
		RemovePluginWorker removeWorker = new RemovePluginWorker(theTabbedPane, getEnclosingFrame(), myRepository);
		StatusMessage removeMessage = removeWorker.getMessage();
		updateStatusPanel(removeMessage.getMessage());
	}

	/**
	 * Exports the current repository, showing the progress panel while it runs.
	 */
	public void exportRepository() {
		// The panel is shown before the worker is created and hidden once its message has been
		// read. Both steps reset the bar, so each run starts from zero.
		showProgressPanel();
		ExportRepositoryWorker exportWorker =
			new ExportRepositoryWorker(theTabbedPane, myRepository, getEnclosingFrame(), theBar);
		StatusMessage exportMessage = exportWorker.getMessage();
		updateStatusPanel(exportMessage.getMessage());
		hideProgressPanel();
	}

	/* (non-Javadoc)
	 * @see com.bravoria.rpw.builder.IBuilderOperationDispatcher#updateRepository()
	 */
	public void updateRepository() {
		showProgressPanel();
		UpdateRepositoryWorker updateWorker =
			new UpdateRepositoryWorker(theTabbedPane, myRepository, getEnclosingFrame(), theBar);
		StatusMessage updateMessage = updateWorker.getMessage();
		updateStatusPanel(updateMessage.getMessage());
		hideProgressPanel();
	}

	/* (non-Javadoc)
	 * @see com.bravoria.rpw.builder.IBuilderOperationDispatcher#changeRepository()
	 */
	public void changeRepository() {
		// With no repository yet, this falls back to the same folder prompt used at startup.
		if (myRepository == null) {
			setInitialRepository();
		} else {

			ChangeRepositoryWorker changeWorker =
				new ChangeRepositoryWorker(theTabbedPane, myRepository, getEnclosingFrame());
			StatusMessage changeMessage = changeWorker.getMessage();
			updateStatusPanel(changeMessage.getMessage());
			// The path map is rebuilt only when the change succeeded. Otherwise the old map stays
			// in place for the old repository.
			if (changeMessage.getStatus() == StatusMessage.OK_STATUS) {
				updatePathMap();
			}
		}
	}
	/**
	* Publishes the current configuration, showing the progress panel while it runs.
	*/
	public void publish() {
		showProgressPanel();
		new PublishConfigurationWorker(theTabbedPane, myRepository, getEnclosingFrame(), theBar);
		hideProgressPanel();
	}

	private void setInitialRepository() {
		RPWFileChooserDlg theDlg = new RPWFileChooserDlg(1, getEnclosingFrame());

		boolean valid = false;
		// Loops until a valid repository is chosen or the dialog is cancelled. On cancel,
		// myRepository keeps its old value, which may still be null.
		while (!valid) {
			boolean result = theDlg.display(Translations.getString("BUILDER_240"), 2);
			if (result) {
				//get repository path and determine if valid Repository; if not, print error message
				String name = theDlg.getLibraryPath();
				if (!Repository.isValid(name)) {
					Object args[] = { name };
					RPWAlertDlg.showErrorMessage(
						getEnclosingFrame(),
						Translations.getString("BUILDER_241"),
						MessageFormat.format(Translations.getString("BUILDER_242"), args));
				} else {
					// The repository name is the last path segment. For "C:\repos\main" it is
					// "main". With no separator, lastIndexOf returns -1 and the whole path is
					// used.
					int index = name.lastIndexOf(File.separator);
					String repoName = name.substring(index + 1);
					UserPreferences thePref = UserPreferences.getInstance();
					// The path is stored in the preferences before the Repository object is built
					// from it.
					thePref.addRepository(name);
					myRepository = new Repository(name, repoName);
					updatePathMap();
					valid = true;
					theTabbedPane.setMenuState(917505);
					updateStatusPanel(Translations.getString("BUILDER_279") + name);
				}
			} //if cancel hit JFC
			else {
				valid = true;
			}
		}
	}
	/**
	  * The PathMap keeps track of the physical location of each process from which content can be
	  * retrieved.
	  */
	public void updatePathMap() {
		// With no repository open, the current path map is left unchanged.
		if (myRepository != null) {
			FileLocation.setPathmap(getRepositoryPathMap(myRepository));
		}
	}
	/**
	 * Has the user enter in a configuration name.
	 */
	private String getNameOfConfiguration(String oldName) {
		try {
			InputDialog theDlg = null;

			if (oldName == null) {
				theDlg = new InputDialog(
					Translations.getString("BUILDER_245"),
					Translations.getString("BUILDER_244"),
					32);
			} else {
				theDlg = new InputDialog(
					Translations.getString("BUILDER_245"),
					oldName,
					32);
			}

			return theDlg.display(getEnclosingFrame(), Translations.getString("BUILDER_245"));
		} catch (InputDialog.InvalidFileNameException ife) {
			RPWAlertDlg.showErrorMessage(getEnclosingFrame(), Translations.getString("BUILDER_280"), ife.getMessage());
		}
		return null;
	}

	/**
	 * Updates the status area to display the given message.
	 */
	public static void updateStatusPanel(String status) {
		statusArea.setText(status);
		// The area is set to read-only on every update, so users can never type into it.
		statusArea.setEditable(false);
	}
	/**
	 * Gets the status of the String displayed on the status panel (bottom of screen).
	 */
	public static String getStatusString() {
		return statusArea.getText();
	}

	public OperationProgressMonitor getProgressBar() {
		return theBar;
	}

	/**
	 * This method will make visible the panel that contains the progress bar
	 */
	public void showProgressPanel() {
		// The reset keeps a value left by the previous operation from showing.
		theBar.reset();
		progressPanel.setVisible(true);
	}

	/**
	 * This method will remove the panel that contains the progress bar
	 */
	public void hideProgressPanel() {
		theBar.reset();
		progressPanel.setVisible(false);
	}

	static Class layoutProcessModelClass;

	public static void main(String[] args) {

		// With exactly three arguments and "/u" first, the program only extracts files and exits
		// without opening any window. Exit status is 0 even when extraction fails.
		if (args.length == 3 && args[0].equals("/u")) {
			try {
				long startTime = System.currentTimeMillis();
				long numFiles = FileExtractor.extract(args[1], args[2]);
				long endTime = System.currentTimeMillis();
				long elapseTime = endTime - startTime;
				// Integer division truncates to whole seconds, so 2500 ms is printed as 2 seconds.
				elapseTime = elapseTime / 1000;
				System.out.println("Total Time => " + String.valueOf(elapseTime) + " seconds");
				System.out.println("Total number of files extracted => " + String.valueOf(numFiles));

			} catch (IOException ioe) {
				System.out.println("File Extracting Error => " + ioe.getMessage());
			}
			System.exit(0);
		}

		RegistryService.setApplicationContext(1);

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		} catch (Exception e) {
			// A failure to set the system look and feel is only reported, and startup continues
			// with the default look and feel.
			RPWAlertDlg.showInformationMessage(
				new JFrame(),
				Translations.getString("BUILDER_68"),
				Translations.getString("BUILDER_69"));
		}

		new Builder();
	}

	public void display() {

		JFrame theFrame = getEnclosingFrame();

		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
		JLabel statusLabel = new JLabel(Translations.getString("BUILDER_246"));
		statusPanel.add(statusLabel);
		statusPanel.add(statusArea);
		statusArea.setBorder(BorderFactory.createRaisedBevelBorder());
		statusPanel.setBorder(BorderFactory.createMatteBorder(5, 0, 5, 0, theTabbedPane.getBackground()));

		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));
		JLabel progressLabel = new JLabel(Translations.getString("BUILDER_247"));
		progressPanel.add(progressLabel);
		progressPanel.add(theBar.getProgressBar());
		progressPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		progressPanel.setBorder(BorderFactory.createMatteBorder(5, 0, 5, 0, theTabbedPane.getBackground()));

		theFrame.getContentPane().add(theTabbedPane);
		theFrame.getContentPane().add(statusPanel);
		theFrame.getContentPane().add(progressPanel);

		// The layout manager is installed after the components are added, and each constraint is
		// then set per component. Rows are 0 tab pane, 1 status, 2 progress.
		GridBagLayout theLayout = new GridBagLayout();
		theFrame.getContentPane().setLayout(theLayout);

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		// Only the tab pane has vertical weight, so it alone grows when the window is resized. The
		// status and progress rows keep their preferred height.
		constraints.weighty = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		theLayout.setConstraints(theTabbedPane, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		theLayout.setConstraints(statusPanel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		theLayout.setConstraints(progressPanel, constraints);

		// The progress row starts hidden and appears only while an export, update or publish is
		// running.
		progressPanel.setVisible(false);

		Builder.updateStatusPanel("");

		// pack() must run before locateFrame, because centering uses the frame's packed size.
		pack();

		// Now set the location of the main screen so it is centered on the screen
		locateFrame(theFrame);

		super.display();
	}

	/**
	 * Set the location of the frame on the screen.
	 */
	private void locateFrame(Component theFrame) {
		Dimension theSize = Toolkit.getDefaultToolkit().getScreenSize();

		// For example, a 1920x1080 screen and an 800x600 frame give a location of (560, 240). A
		// frame larger than the screen gets a negative coordinate.
		theFrame.setLocation(
			(theSize.width - theFrame.getSize().width) / 2,
			(theSize.height - theFrame.getSize().height) / 2);
	}
}
