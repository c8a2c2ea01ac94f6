package com.bravoria.rpw.processtools;

import com.bravoria.rpw.processviewer.ViewerUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * This class will show a dialog with a list of the sites to choose from (from the ContextSiteRegistry),
 * as well as check boxes for "this one is default" and "do not show this dialog again".
 * 
 * It will save the "do not show this dialog again" setting and the default site.
 * 
 * If there is at most one site to choose from, then the chooser is not applicable.  If the registry file doesn't exist, then it
 * is created with the local site in it.
 */
public class ContextSiteChooser
{
	private JList _siteTableList = null;
	private Vector _siteList = null;
	private JCheckBox _defaultCheckBox = null;
	private JCheckBox _doNotShowAgainCheckBox = null;
	private boolean _isChooserApplicable = true;
	private JPanel _contentsToShow = null;
	
	
public ContextSiteChooser() {
	super();
}

/**
 * Tells whether the chooser should be shown.
 * 
 * @return boolean
 */
public boolean isChooserApplicable()
{
    // Call initialize first: it sets the flag false when there is at most one site. A saved "do
    // not show again" also hides the chooser, and so does any error reading that state.
    try {
        if (!ContextSiteRegistryLibrary.isShowChooserAgain())
        {
            _isChooserApplicable = false;
        }
    }
    catch (Exception e) {
        e.printStackTrace();
	    return false;
    }
	
	return _isChooserApplicable;
}


/**
 * Shows the chooser dialog and, if the user confirms, saves the chosen settings.
 * 
 * @return the option chosen in the dialog
 */
public int show(Component parent) throws FileNotFoundException, MalformedURLException, IOException, ClassNotFoundException {
	// Requires initialize to have built the contents, which happens only with more than one site.
	int value = JOptionPane.showConfirmDialog(parent, _contentsToShow, Translations.getString("PROCESSTOOLS_57"), JOptionPane.OK_CANCEL_OPTION);  //$NON-NLS-1$

	if (value == JOptionPane.OK_OPTION) {
        try {
		    // If user clicks ok
		    if (_defaultCheckBox.isSelected()) {
			    // The chosen site is saved in raw registry form, the form setDefaultSite expects.
			    ContextSiteRegistryLibrary.setDefaultSite(getChosenSite());
		    }
		    if (_doNotShowAgainCheckBox.isSelected()) {
			    ContextSiteRegistryLibrary.doNotShowChooserAgain();
		    }
		    // Recorded on every OK, even when neither box is ticked.
		    ContextSiteRegistryLibrary.setFromExtendedHelpLaunch();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw e;
            
        }
	}
	
	return value;

}
	
/**
 * Returns the site selected in the list.
 * 
 * @return java.lang.String
 */
public String getChosenSite()
{
	int selectedIndex = _siteTableList.getSelectedIndex();
	// The list shows cleaned names, but the selected index maps back to the raw entry because both
	// lists share one order.
	return (String)_siteList.elementAt(selectedIndex);
}

/**
 * Reads the site registry and builds the dialog contents.
 * 
 * @param isDoNotShowEnabled boolean
 */
public void initialize(boolean isDoNotShowEnabled) throws MalformedURLException, IOException, ClassNotFoundException {
    try {
    	ContextSiteRegistry siteRegistry = ContextSiteRegistryLibrary.readContextSiteRegistry();
    	_siteList = siteRegistry.getSiteList();
    	// Returns before any UI is built, so the list, boxes and contents stay null.
    	if (_siteList.size() <= 1) {
    		_isChooserApplicable =  false;
    		return;
    	}
    	
    	// Calculate the default click based on the saved default.
    	String defaultSite = siteRegistry.getDefaultSite();
    	// Falls back to the first site when there is no saved default or it is not in the list.
    	int defaultIndex = 0;
    	if (defaultSite != null) {
    		for (int i = 0; i < _siteList.size(); i++) {
    			String site = (String)_siteList.elementAt(i);
    			if (site.equals(defaultSite)) {
    				defaultIndex = i;
    				break;
    			}
    		}
    	}
    
    	// Clean up the site list for display: convert the spacing and the file separators
    	Vector cleanSiteList = new Vector();
    	// cleanSiteList must stay index-aligned with _siteList for getChosenSite.
    	for (int i = 0; i < _siteList.size(); i++) {
    		String rawSite = (String)_siteList.elementAt(i);
    		
    		String spacedSite = ViewerUtilities.convertFileSpacing(rawSite);
   			String cleanSite = ViewerUtilities.convertFileSeparator(spacedSite);
    		cleanSiteList.addElement(cleanSite);
    	}
    
    	_siteTableList = new JList(cleanSiteList);
    	_siteTableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	_siteTableList.setSelectedIndex(defaultIndex);
    	
    	JScrollPane listScroller = new JScrollPane(_siteTableList);
    	listScroller.setPreferredSize(new Dimension(250, 100));
    	listScroller.setMinimumSize(new Dimension(250, 100));
    	listScroller.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    
    	_defaultCheckBox = new JCheckBox(Translations.getString("PROCESSTOOLS_58")); //$NON-NLS-1$
    	// Ticked by default, so OK saves the selection as default unless the user unticks it.
    	_defaultCheckBox.setSelected(true);
    	_doNotShowAgainCheckBox = new JCheckBox(Translations.getString("PROCESSTOOLS_59")); //$NON-NLS-1$
    	_doNotShowAgainCheckBox.setSelected(false);
    	
    	JLabel chooseLabel = new JLabel(Translations.getString("PROCESSTOOLS_60")); //$NON-NLS-1$
    	JPanel choosePanel = new JPanel();
    	choosePanel.setLayout(new BoxLayout(choosePanel,BoxLayout.Y_AXIS));
    	choosePanel.add(chooseLabel);
    	choosePanel.add(listScroller);
    	chooseLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    	listScroller.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    
    	JPanel checkboxPanel = new JPanel();
    	checkboxPanel.setLayout(new BoxLayout(checkboxPanel,BoxLayout.Y_AXIS));
    	checkboxPanel.add(_defaultCheckBox);
    	// When hidden, the box stays unselected, so show never records "do not show again".
    	if (isDoNotShowEnabled) {
    		checkboxPanel.add(_doNotShowAgainCheckBox);
    	}
    
    	checkboxPanel.setBorder(BorderFactory.createEtchedBorder());
    	_defaultCheckBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    	_doNotShowAgainCheckBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    	
    	_contentsToShow = new JPanel();
    	_contentsToShow.setLayout(new BoxLayout(_contentsToShow, BoxLayout.Y_AXIS));
    	_contentsToShow.add(choosePanel);
    	_contentsToShow.add(checkboxPanel);
    
    	choosePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    	checkboxPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    }
    catch (MalformedURLException e) {
        e.printStackTrace();
        throw e;
    }
    catch (IOException e) {
        e.printStackTrace();
        throw e;
    }
    catch (ClassNotFoundException e) {
        e.printStackTrace();
        throw e;
    }
}
}
