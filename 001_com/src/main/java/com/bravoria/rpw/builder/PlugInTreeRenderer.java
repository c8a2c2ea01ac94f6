/*
 * Renders each tree cell by taking the default label from the superclass and placing it in a fresh
 * white horizontal panel, choosing icon and extra content by node type. Icon file names come from
 * the shared IconManager once per renderer; the constructor turns those that resolved into icons.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.rpwapplication.IconManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer class for displaying the plugin processes 
 * on the main tree, used for selecting which plugins 
 * to load.
 *
 */
public class PlugInTreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Field initializers run before the constructor body, so these names are ready when the icons
	 * are built.
	 */
	private IconManager theIconManager = IconManager.getInstance();
	private String pluginIconFileName = theIconManager.getIconName("LoadPlugIn");
	private String errorIconFileName = theIconManager.getIconName("ErrorIcon");
	private String cascadeErrorIconFileName = theIconManager.getIconName("ComponentConflict");

	private ImageIcon PLUGIN_ICON = null;
	private ImageIcon ERROR_ICON = null;
	private ImageIcon CASCADE_ERROR_ICON = null;

	/**
	 * Construct a PlugInTreeRenderer.
	 */
	public PlugInTreeRenderer() {
		super();
		// A null file name leaves the icon null, and the label then keeps whatever icon the
		// default renderer set.
		if (pluginIconFileName != null) PLUGIN_ICON = new ImageIcon(pluginIconFileName);
		if (errorIconFileName != null) ERROR_ICON = new ImageIcon(errorIconFileName);
		if (cascadeErrorIconFileName != null) CASCADE_ERROR_ICON = new ImageIcon(cascadeErrorIconFileName);
	}

	/**
	 * Returns the component used to render the given tree node.
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		// default renderer
		Component defaultComponent = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// A new panel is built on every call, so no layout state carries over between cells.
		JPanel theFullLabel = new JPanel();
		theFullLabel.setLayout(new BoxLayout(theFullLabel, BoxLayout.X_AXIS));
		theFullLabel.setBackground(Color.white);
		
		if (defaultComponent instanceof JLabel) {
		
			JLabel label = (JLabel)defaultComponent;
			
			// use a smaller SansSerif Font
			label.setFont(new Font("SansSerif", Font.PLAIN, 12));
			
			if (value instanceof BaseProcessTreeNode) {
			
				if (PLUGIN_ICON != null) label.setIcon(PLUGIN_ICON);
				
				label.setText( ((BaseProcessTreeNode)value).getName() );
				theFullLabel.add(label);
				
			} else if (value instanceof PluginProcessTreeNode) {

				if (PLUGIN_ICON != null) label.setIcon(PLUGIN_ICON);
				
				// merge check box and label
				label.setText( ((PluginProcessTreeNode)value).getName() );
				
				// The check box belongs to the node, so its selected state stays with the node and
				// this renderer only paints it.
				JCheckBox theBox = ((PluginProcessTreeNode)value).getCheckBox();
				theBox.setBackground(Color.white);
				theFullLabel.add(theBox);
				theFullLabel.add(label);

			} else if (value instanceof PluginErrorNode) {

				// With no error icon loaded, nothing is added and the error node shows as an empty
				// panel.
				if (ERROR_ICON != null) {
					
					label.setIcon(ERROR_ICON);
					label.setText( ((PluginErrorNode)value).getName() );
					theFullLabel.add(label);
				}
			} else {
				
				// default
				theFullLabel.add(label);

			}
		}

		// If the default component is not a JLabel, the panel is returned empty.
		return theFullLabel;
	}

}
