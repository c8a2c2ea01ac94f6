package com.bravoria.rpw.builder;

import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryProcess;
import com.bravoria.rpw.rpwapplication.IconManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * This class implements the user interface necessary to facilitate the selection of plugin 
 * processes.
 */
public class PluginSelectionDialog extends JDialog {

	private JList thePluginList;
	/**
	 * Button labels come from translation keys.
	 */
	private JButton OKButton = new JButton(Translations.getString("BUILDER_2"));
	private JButton CancelButton = new JButton(Translations.getString("BUILDER_266"));
	private ButtonListener theListener = new ButtonListener(this);

  /**
   * Creates a new PluginSelectionDialog, given an existing application frame and a repository.
   */
	public PluginSelectionDialog(JFrame owner, Repository repository)
	{
		// Set the owner of the dialog
		super(owner);
		// new dialog will use "modal" state
		this.setModal(true);
		// dialog box is not resizable
		this.setResizable(false);
		// set the title of the dialog
		this.setTitle(Translations.getString("BUILDER_208"));

		// fill the list with plugin processes - retrieve each one from the Repository
		Vector data = new Vector();

		// Entries keep the repository's iteration order. Only each process's name is kept, so the
		// selection is reported as names, not as RepositoryProcess objects.
		Iterator theIterator = repository.pluginProcesses();
		
		while (theIterator.hasNext()) 
		{
			RepositoryProcess theProcess = (RepositoryProcess)theIterator.next();
			
			data.add(new ListEntry(theProcess.getName()));
		}

		// jList of plugin processes
		thePluginList = new JList(data);
		// The renderer paints each entry's own check box. A painted check box does not react to
		// clicks, so ListListener toggles it instead.
		thePluginList.setCellRenderer(new PluginCellRenderer(this));

		// stack the contents of the dialog vertically
		getContentPane().setLayout (new BoxLayout (getContentPane(), BoxLayout.Y_AXIS));
		
		// add a mouseListener
    thePluginList.addMouseListener(new ListListener(this));

		addWindowListener(new PluginWindowListener(this));
 	}

 	/**
 	 * The constructor does not lay out the dialog; this method does. Each call adds another label,
 	 * list and button panel to the content pane.
 	 */
 	public void display() {
	
		// design of the pluings dialog

		// label is added to top
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel theLabel = new JLabel(Translations.getString("BUILDER_209"));
		labelPanel.add(theLabel);
		
		// list goes into a JScrollPane
		JScrollPane theScrollPane = new JScrollPane(thePluginList);
		// two buttons at the bottom
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(OKButton);
		buttonPanel.add(CancelButton);
		OKButton.setPreferredSize(new Dimension(75,25));
		CancelButton.setPreferredSize(new Dimension(75,25));
		
		OKButton.addMouseListener(theListener);
		CancelButton.addMouseListener(theListener);

		// add the label, jScrollPane, and buttons to the content pane
		getContentPane().add(labelPanel);
		getContentPane().add(theScrollPane);
		getContentPane().add(buttonPanel);
			
		// ready the dialog and center it on the screen
		pack();
 	
 		// Centering comes after pack() because the size is used. Before pack() the size is 0x0,
 		// and the dialog's corner would sit at the screen center.
 		locateFrame(this);
	
		// The dialog is modal, so this call returns only after the dialog is disposed or hidden.
		// Read getSelectedPlugins() after that.
		setVisible(true);
 	}

 	/**
	 * Returns a Collection of the plugin processes that the user had selected.
	 */
	public Collection getSelectedPlugins() {

		// Returns entry names. The list is empty if nothing was checked or if the dialog was left
		// through Cancel or the window close button.
		ArrayList theList = new ArrayList();

		ListModel theModel = thePluginList.getModel();
		
		for (int i = 0; i < theModel.getSize(); i++) {

			ListEntry theEntry = (ListEntry)theModel.getElementAt(i);
	
			if (theEntry.isSelected())
				theList.add(theEntry.toString());

		}

		return theList;
	}

	/**
	 * This local utility method is used to position a Component within the center of the screen.
	 */
	private void locateFrame(Component theFrame) {
	
		Dimension theSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Example: on a 1280x1024 screen, a 300x200 dialog is placed at (490, 412).
		theFrame.setLocation((theSize.width - theFrame.getSize().width) / 2, (theSize.height - theFrame.getSize().height) / 2);
	}

	/**
	 * This local utility method is used to "close", or dispose, of the PluginSelectionDialog 
	 * window.
	 */
	private void closeDialog() {
	
		// close the dialog
		dispose();

	}
	
	/**
	 * This local utility method is used to clear the selection status of all elements of the 
	 * plugins list.
	 */
	private void clearSelections() {
		
		ListModel theModel = thePluginList.getModel();
			
		for (int i = 0; i < theModel.getSize(); i++) {
		
			ListEntry theEntry = (ListEntry)theModel.getElementAt(i);
				
			theEntry.setSelection(false);
		}
	}
	
	/**
	 * An entry's checked state lives only in its check box, separate from the JList's own
	 * selection highlight.
	 */
	private class ListEntry 
	{
		private String _name;
		private JCheckBox theBox;    // the JCheckBox which gets displayed to left of the list item

		public ListEntry(String name) {
			
			_name = name;
	
			theBox = new JCheckBox();
		}

		public String toString() 
		{
    	return _name;
   	}

   	public JCheckBox getCheckBox() {
   	
   		return theBox;
   	}

		public boolean isSelected() 
		{
			if ( this.theBox.isSelected() ) {
      		return true;
			} else {
      		return false;
			}
		}

		public void toggleSelection() 
		{
    	if ( this.theBox.isSelected() ) {
      		this.theBox.setSelected(false);
      	} else {
      		this.theBox.setSelected(true);
      	}
		}

		public void setSelection(boolean value)
		{
    		this.theBox.setSelected(value);
		}
	}

	private static class PluginCellRenderer extends DefaultListCellRenderer {
		private final PluginSelectionDialog dialog;

		private IconManager theIconManager;
		private String pluginIconFileName;
		private ImageIcon PLUGIN_ICON;

		public PluginCellRenderer(PluginSelectionDialog dialog) {
			super();
			this.dialog = dialog;
			theIconManager = IconManager.getInstance();
			pluginIconFileName = theIconManager.getIconName("LoadPlugIn");

			PLUGIN_ICON = null;
			if (pluginIconFileName != null) PLUGIN_ICON = new ImageIcon(pluginIconFileName);
		}

		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int row,
				boolean isSelected,
				boolean hasFocus) 
		{
			JPanel theFullLabel = new JPanel();
			theFullLabel.setLayout(new FlowLayout(FlowLayout.LEFT));

			Component label = super.getListCellRendererComponent(list,value,row,isSelected,hasFocus);
		
			if (label instanceof JLabel && PLUGIN_ICON != null) ((JLabel)label).setIcon(PLUGIN_ICON);

			JCheckBox theCheckBox = ((ListEntry)value).getCheckBox();

			theFullLabel.add(theCheckBox);
			theFullLabel.add(label);
			theFullLabel.setBackground(Color.white);
			theCheckBox.setBackground(Color.white);

			return theFullLabel;
		}

	}

	private static class ListListener extends MouseAdapter {
		private final PluginSelectionDialog dialog;

		ListListener(PluginSelectionDialog dialog) {
			this.dialog = dialog;
		}

		public void mousePressed(MouseEvent e)
  	{
     	JList theList = (JList)e.getSource();
     	// A press anywhere on a row toggles the selected entry, not only a press on the check box.
     	int index = theList.getSelectedIndex();

    	// The index is -1 when the list is empty or no row is selected.
    	if (index != -1) {
    		ListEntry theEntry = (ListEntry)theList.getSelectedValue();
    		theEntry.toggleSelection();
     		// A repaint is needed because the check box shown is only a rendered image of the
     		// entry's state.
     		theList.repaint(); 			
   		}
   	}

	}
	
	private static class ButtonListener extends MouseAdapter {
		private final PluginSelectionDialog dialog;

		ButtonListener(PluginSelectionDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Only a mouse release inside the button that got the press acts. Keyboard activation of
		 * the buttons does not reach this listener.
		 */
		public void mouseReleased(MouseEvent e)	{

			int source_x = 0;
			int source_y = 0;
			int button_width = 0;
			int button_height = 0; 
			JButton source = (JButton)e.getSource();
		
			source_x = e.getX();
			source_y = e.getY();
			
			// the button height and width (same for both)
			button_width = source.getWidth();
			button_height = source.getHeight();
			// Event coordinates are relative to the button, so the bounds start at 0,0.
			Rectangle buttonRect = new Rectangle(0,0,button_width,button_height);
		
			// did mouse is released within the same button that it was pressed? (Explorer behavior)
			if (buttonRect.contains(source_x, source_y)) {
				if (source == dialog.OKButton)
        		{
        			dialog.closeDialog();
        		}
				else if (source == dialog.CancelButton)
    			{
    				// Cancel unchecks every entry before closing, so getSelectedPlugins() then
    				// returns an empty list.
    				ListModel theModel = dialog.thePluginList.getModel();
        
					// having pressed CANCEL, we must not return anything
					// therefore - unselect any that have already been checked
					for (int i = 0; i < theModel.getSize(); i++) {
        					
        				ListEntry theEntry = (ListEntry)theModel.getElementAt(i);
        					
        				if (theEntry.isSelected())
    						theEntry.toggleSelection();

					}
					
    				dialog.closeDialog();
    			}
			}
  		}
	}

	private static class PluginWindowListener extends WindowAdapter {
		private final PluginSelectionDialog dialog;

		PluginWindowListener(PluginSelectionDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Closing through the window frame also clears all checks, the same result as Cancel. A
		 * JDialog hides on close by default, so display() still returns.
		 */
		public void windowClosing(WindowEvent e) {
			dialog.clearSelections();
		}

	}
	
}
