package com.bravoria.rpw.builder;

import javax.swing.JFrame;

/**
 * The operations of the Builder's main window. The menu items and the Publish tab run them
 * on a <code>UIWorkerThread</code>; the tabs also use the window's frame and progress bar.
 */
public interface IBuilderOperationDispatcher {

	/**
	 * The frame of the main window, which the tabs also use.
	 */
	public JFrame getEnclosingFrame();

	public void publish();

	public void about();

	public void changeRepository();

	public void close();

	public void contents();

	public void exit();

	public void exportRepository();

	public void extendedHelp();

	public void loadExtension();

	public void newConfiguration();

	public void openConfiguration();

	public void removePlugin();

	public void updateRepository();

	public void save();

	public void saveAs();

	public void saveAsTemplate();

	public void networkLink();

	/**
	 * Shows the window's progress panel; hideProgressPanel takes it away again.
	 */
	public void showProgressPanel();

	public void hideProgressPanel();

	/**
	 * The progress bar of the main window, which the tabs also use.
	 */
	public OperationProgressMonitor getProgressBar();
}
