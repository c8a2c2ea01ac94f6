package com.bravoria.rpw.builder;

import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryProcess;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of the plug-ins of a repository, in the Create tab: the base process at the root,
 * each plug-in below the process it is based on, with a check box that adds it to or removes
 * it from the configuration. Checking a plug-in adds the plug-ins it is based on too; clearing
 * it removes the plug-ins based on it. A plug-in that cannot be read, or whose base process is
 * not in the repository, is shown as an error.
 */
public class PlugInTreeDlg extends JPanel {

	private Repository theRepository;
	private ConfigurationTreePanel theTreePanel;
	/**
	 * Starts with an empty model; refreshPluginTree replaces the model on every call.
	 */
	private JTree thePluginTree = new JTree(new DefaultTreeModel(null));

	public PlugInTreeDlg(Repository repository, ConfigurationTreePanel treePanel, ConfigurationMemento memento)
			throws IOException {
		theRepository = repository;
		theTreePanel = treePanel;
		thePluginTree.setCellRenderer(new PlugInTreeRenderer());
		thePluginTree.addMouseListener(new CheckBoxListener());
		refreshPluginTree();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new JScrollPane(thePluginTree));
	}

	/**
	 * Builds the tree again from the plug-ins now in the repository, checking those of the
	 * configuration.
	 */
	public void refreshPluginTree() throws IOException {
		Configuration theConfiguration = theTreePanel.getConfiguration();
		Layout baseLayout;
		try {
			baseLayout = theRepository.getBaseProcess().getLayout();
		} catch (ClassNotFoundException cnfe) {
			// Only the message is kept, so callers deal with a single exception type.
			throw new IOException(cnfe.getMessage());
		}
		BaseProcessTreeNode root = new BaseProcessTreeNode(baseLayout.getName(), baseLayout);

		// read the plug-ins; those that cannot be read are errors
		ArrayList unplaced = new ArrayList();
		Iterator plugins = theRepository.pluginProcesses();
		while (plugins.hasNext()) {
			RepositoryProcess plugin = (RepositoryProcess) plugins.next();
			try {
				Layout pluginLayout = plugin.getLayout();
				// The box starts checked when the configuration already holds a plug-in of the
				// same name.
				unplaced.add(new PluginProcessTreeNode(pluginLayout, theConfiguration.hasPlugin(pluginLayout.getName())));
			} catch (ClassNotFoundException cnfe) {
				Object[] args = {plugin.getName()};
				// A plug-in that cannot be read never enters the placing loop; its error hangs
				// directly below the root.
				root.add(new PluginErrorNode(MessageFormat.format(Translations.getString("BUILDER_258"), args)));
			} catch (IOException ioe) {
				Object[] args = {plugin.getName()};
				root.add(new PluginErrorNode(MessageFormat.format(Translations.getString("BUILDER_260"), args)));
			}
		}

		// place each plug-in below the process it is based on, as long as one can be placed
		boolean placed = true;
		// Repeats passes until one places nothing, so a plug-in based on another plug-in is placed
		// whatever the iteration order. Example: C based on B, B based on the base, C read first:
		// pass 1 places B, pass 2 places C, pass 3 places nothing and ends. Every pass that sets
		// placed removes a node, so the loop ends.
		while (placed) {
			placed = false;
			Iterator nodes = unplaced.iterator();
			while (nodes.hasNext()) {
				PluginProcessTreeNode theNode = (PluginProcessTreeNode) nodes.next();
				ProcessNode theBase = findModel(root, theNode.getBaseModelID());
				if (theBase != null) {
					theBase.add(theNode);
					nodes.remove();
					placed = true;
				}
			}
		}
		// What is left has a base that never appeared in the tree: a missing process or a chain
		// that never reaches the root.
		Iterator nodes = unplaced.iterator();
		while (nodes.hasNext()) {
			Object[] args = {((ProcessNode) nodes.next()).getName()};
			root.add(new PluginErrorNode(MessageFormat.format(Translations.getString("BUILDER_294"), args)));
		}

		thePluginTree.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows expand, so this loop opens every level of the tree.
		for (int row = 0; row < thePluginTree.getRowCount(); row++) {
			thePluginTree.expandRow(row);
		}
	}

	// the node of the process with the given model ID
	private ProcessNode findModel(ProcessNode root, String modelID) {
		Enumeration all = root.preorderEnumeration();
		while (all.hasMoreElements()) {
			ProcessNode theNode = (ProcessNode) all.nextElement();
			// A null model ID matches no node.
			if (modelID != null && modelID.equals(theNode.getModelID())) {
				return theNode;
			}
		}
		return null;
	}

	/**
	 * Adds the plug-in of the node to the configuration, with the plug-ins it is based on, or
	 * removes it with the plug-ins based on it.
	 */
	private void toggle(PluginProcessTreeNode theNode) {
		List theNodes = new ArrayList();
		// The box is read before it changes, so an unchecked box means this click adds.
		boolean adding = !theNode.getCheckBox().isSelected();
		if (adding) {
			// the node, then its plug-in ancestors: the ancestors are added first
			for (TreeNode node = theNode; node instanceof PluginProcessTreeNode; node = node.getParent()) {
				theNodes.add(node);
			}
		} else {
			// the node, then the plug-ins below it: the deepest are removed first
			Enumeration below = theNode.preorderEnumeration();
			while (below.hasMoreElements()) {
				Object node = below.nextElement();
				if (node instanceof PluginProcessTreeNode) {
					theNodes.add(node);
				}
			}
		}
		Iterator iter = theNodes.iterator();
		while (iter.hasNext()) {
			((PluginProcessTreeNode) iter.next()).getCheckBox().setSelected(adding);
		}
		try {
			if (adding) {
				// The iterator starts at the end of the list, so walking it with previous() gives
				// the order described above.
				theTreePanel.addPlugin(theNodes.listIterator(theNodes.size()));
			} else {
				theTreePanel.removePlugin(theNodes.listIterator(theNodes.size()));
			}
		} catch (IOException ioe) {
			Object[] args = {theNode.getName()};
			RPWAlertDlg.showErrorMessage(this, Translations.getString("BUILDER_293"),
				MessageFormat.format(Translations.getString("BUILDER_260"), args));
		}
		thePluginTree.repaint();
	}

	private class CheckBoxListener extends MouseAdapter {

		CheckBoxListener() {
		}

		public void mouseClicked(MouseEvent e) {
			TreePath selPath = thePluginTree.getPathForLocation(e.getX(), e.getY());
			if (selPath == null || !(selPath.getLastPathComponent() instanceof PluginProcessTreeNode)) {
				return;
			}
			PluginProcessTreeNode theNode = (PluginProcessTreeNode) selPath.getLastPathComponent();
			Rectangle rect = thePluginTree.getPathBounds(selPath);
			JCheckBox theBox = theNode.getCheckBox();
			// Only a click within the width of the check box, measured from the left edge of the
			// row, toggles; a click on the text does not.
			if (e.getX() <= rect.getX() + theBox.getPreferredSize().getWidth()) {
				toggle(theNode);
			}
		}
	}
}
