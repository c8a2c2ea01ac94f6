/*
 * Shows one check box and one radio button for each available process-view bookmark. The user
 * picks which views are chosen and which chosen view is current. refreshViews copies the bookmarks
 * and rebuilds the panel through createUI, which then calls loadFromUserPreferences to restore
 * earlier choices; setUserPreferences writes them back. _checkBoxes, _radioButtons and
 * _availableBookmarks share the same index for the same bookmark, and the item and action
 * listeners keep _chosenBookmarks and each bookmark's current flag in step with the controls.
 * refreshViews must run before the listener, load, select and activation methods, because it
 * creates the vectors they read.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.repository.Repository;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/*******************************************************************************
 * <p>
 * The panel that contains check box list and radio button list to hold the process view.
 ******************************************************************************/

public class ProcessViewSelectionDlg extends JPanel implements  ItemListener, ActionListener
{
    /*************************************************************************
     * Private data members
     ************************************************************************/

    // Prompts
    private static final String SELECT_VIEW_PROMPT = Translations.getString("BUILDER_133");
    private static final String SELECT_DEFAULT_PROMPT = Translations.getString("BUILDER_134");
    /**
     * Separates saved entries. Each entry is "true;" or "false;" followed by the presentation
     * name, so two views saved with the second one current become "false;A!true;B!".
     */
    private static final String DELIMITER = "!";

    // GUI
    private Vector              _checkBoxes            = null;
    /**
     * Holds radio buttons in the same order as _checkBoxes, so an index taken from one list finds
     * the matching button here and the matching bookmark in _availableBookmarks.
     */
    private Vector              _radioButtons          = null;
    /**
     * Is replaced on every refresh, so buttons from an earlier list are not grouped with the new
     * ones.
     */
    private ButtonGroup         _radioButtonGroup      = null;
    /**
     * Is never placed on screen. It joins each new group so that clicking it clears the group's
     * visible selection, which a ButtonGroup cannot otherwise do.
     */
    private JRadioButton        _invisibleRadioButton  = new JRadioButton("");

    // Attributes
    private boolean             isModified = false;
    /**
     * Holds every bookmark passed to the last refreshViews call, in iterator order; the check box
     * and radio button at the same index show its presentation name.
     */
    private Vector              _availableBookmarks    = null;
    /**
     * Holds the subset the user has checked. Entries are matched by presentation name in the
     * listeners, and callers of getChosenProcessViews receive this same vector.
     */
    private Vector              _chosenBookmarks       = null;
    /**
     * Is only stored and returned here; nothing in this class reads it to build the list.
     */
    private Repository.ConfigurationFolder _configFolder = null;

    /**********************************************************************************
     * Constructs the  panel.
     *
     * @param configFolder The configuration that the panel should use to
     *  create/copy the process view bookmark file.
     **********************************************************************************/
    public ProcessViewSelectionDlg (Repository.ConfigurationFolder configFolder)
    {
        _configFolder = configFolder;
    }

    /***************************************************************************
     * Sets the configuration folder that the panel should use to
     * create/copy the process view bookmark file.
     *
     * @param configFolder The configuration folder.
     **************************************************************************/
    public void setConfigurationFolder (Repository.ConfigurationFolder configFolder)
    {
        _configFolder = configFolder;
    }

    /***************************************************************************
     * Gets the configuration folder that the panel should use to
     * create/copy the process view bookmark file.
     *
     * @return The configuration folder.
     **************************************************************************/
    public Repository.ConfigurationFolder getConfigurationFolder ()
    {
        return _configFolder;
    }

    /***************************************************************************
     * Adds the new available process views.
     *
     * @param availableViews Iterator of Bookmark.
     **************************************************************************/
    public void refreshViews (Iterator availableViews)
    {
        // Remove the components
        if (_checkBoxes == null)
        {
            _checkBoxes = new Vector();
        }
        else
        {
            // Reuses the existing vectors instead of creating new ones, so anything still holding
            // them sees them emptied.
            _checkBoxes.removeAllElements();
        }

        if (_radioButtons == null)
        {
            _radioButtons = new Vector();
        }
        else
        {
            _radioButtons.removeAllElements();
        }

        _radioButtonGroup = null;
        _radioButtonGroup = new ButtonGroup();

        // Creates fresh vectors, so the chosen set is rebuilt from saved preferences rather than
        // carried over from the previous list.
        _availableBookmarks = new Vector();
        _chosenBookmarks = new Vector();

        while (availableViews.hasNext())
        {
            Bookmark bookmark = (Bookmark)(availableViews.next());
            _availableBookmarks.addElement(bookmark);
        }

        // Create the UI
        createUI();
        // Revalidates and repaints because createUI removed and re-added all child components.
        validate();
        repaint();
    }

    /***************************************************************************
     * Creates the user interface.
     **************************************************************************/
    private void createUI ()
    {
        // Removes the controls built by any earlier call, so repeated refreshes do not stack.
        this.removeAll();

        UserPreferences userPrefs = UserPreferences.getInstance();
        String bookmarkString = userPrefs.getChosenProcessViews();
        boolean defaultValue = true;
        // An empty saved string means no choice was ever stored. In that case every box starts
        // checked, every radio enabled and the first radio selected; otherwise all start cleared
        // and loadFromUserPreferences turns on only the saved ones.
        if (bookmarkString.length() > 0)
        {
            defaultValue = false;
        }

        // Check Box List
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.Y_AXIS));

        // Radio Button List
        JPanel radioButtonPanel = new JPanel();
        radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel,BoxLayout.Y_AXIS));

        // Populate the list
        for (int i = 0; i < _availableBookmarks.size(); i++)
        {
            String bookmarkName = ((Bookmark)(_availableBookmarks.elementAt(i))).getPresentationName();

            // Create the check box control
            JCheckBox checkBox = new JCheckBox(bookmarkName);
            checkBox.addItemListener(this);
            // The box is added to _checkBoxes only after this call, so the item event fired by
            // selecting it matches no entry in itemStateChanged and only sets isModified.
            // loadFromUserPreferences clears that flag again.
            checkBox.setSelected(defaultValue);
            _checkBoxes.addElement(checkBox);
            checkBoxPanel.add(checkBox);

            // Create the radio button control
            JRadioButton radioButton = new JRadioButton(bookmarkName);
            // A radio button is usable only while its check box is checked, because only a checked
            // view can be the current one.
            radioButton.setEnabled(defaultValue);
            // The action command carries the presentation name, which actionPerformed uses to find
            // the bookmark to mark current.
            radioButton.setActionCommand(bookmarkName);
            radioButton.addActionListener(this);

            if (i == 0) // Select the first one
            {
                radioButton.setSelected(defaultValue);
            }

            _radioButtons.addElement(radioButton);
            _radioButtonGroup.add(radioButton);
            radioButtonPanel.add(radioButton);
        }

        // Add invisible radio button
        _radioButtonGroup.add(_invisibleRadioButton);

        // Scroll panes for the list and listeners
        JScrollPane checkBoxScrollPane = new JScrollPane(checkBoxPanel);
        JScrollPane radioButtonScrollPane = new JScrollPane(radioButtonPanel);

        // Assemble the list box
        JPanel fullCheckBoxPanel = new JPanel();
        fullCheckBoxPanel.setLayout(new BorderLayout());
        fullCheckBoxPanel.add(new JLabel(SELECT_VIEW_PROMPT), BorderLayout.NORTH);
        fullCheckBoxPanel.add(checkBoxScrollPane, BorderLayout.CENTER);

        // Assemble the list box
        JPanel fullRadioButtonPanel = new JPanel();
        fullRadioButtonPanel.setLayout(new BorderLayout());
        fullRadioButtonPanel.add(new JLabel(SELECT_DEFAULT_PROMPT), BorderLayout.NORTH);
        fullRadioButtonPanel.add(radioButtonScrollPane, BorderLayout.CENTER);

        // Add the components to the main panel
        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setHgap(15);
        this.setLayout(borderLayout);
        this.add(fullCheckBoxPanel, BorderLayout.CENTER);
        this.add(fullRadioButtonPanel, BorderLayout.EAST);
        this.setMinimumSize(new Dimension(380, 100));

        // Runs last, because it needs the check boxes and radio buttons created above to exist.
        loadFromUserPreferences();
    }

    /***************************************************************************
     * Called when a checkbox is clicked.
     *
     * @param e The item event.
     **************************************************************************/
    public void itemStateChanged (ItemEvent e)
    {
        // Events from components not in _checkBoxes match no index, but still set isModified
        // below.
        Object source = e.getItemSelectable();
        for (int index = 0; index < _checkBoxes.size(); index++)
        {
            JCheckBox checkBox = (JCheckBox)(_checkBoxes.elementAt(index));

            if (source == checkBox)
            {
                // if unselected
                if (e.getStateChange() == ItemEvent.DESELECTED)
                {
                    // Deselect the radio button and disable it
                    JRadioButton radioButton = (JRadioButton)(_radioButtons.elementAt(index));
                    // If the unchecked view was the selected default, the group selection is
                    // cleared through the hidden button so no disabled button stays selected.
                    if (radioButton.isSelected())
                    {
                        // Clear the group selection through the hidden button
                        radioButton.setSelected(false);
                        _invisibleRadioButton.doClick();
                    }
                    radioButton.setEnabled(false);

                    // Remove from the chosen bookmark vector
                    Bookmark bookmark = (Bookmark)(_availableBookmarks.elementAt(index));
                    // An unchecked view can no longer be current, so its flag is cleared before it
                    // leaves the chosen list.
                    bookmark.setCurrent(false);

                    // Removes only the first entry whose presentation name matches; duplicates by
                    // name are kept out when adding, so one removal is enough.
                    for (int i = 0; i < _chosenBookmarks.size(); i++)
                    {
                        Bookmark bookmarkToRemove = (Bookmark)(_chosenBookmarks.elementAt(i));                        
                        if (bookmarkToRemove.getPresentationName().equals(bookmark.getPresentationName()))
                        {
                            _chosenBookmarks.remove(i);
                            break;
                        }
                    }
                }
                else
                {
                    // Enable the radio button
                    JRadioButton radioButton = (JRadioButton)(_radioButtons.elementAt(index));                                               
                    radioButton.setEnabled(true);

                    // Add to the chosen bookamark vector
                    Bookmark bookmark = (Bookmark)(_availableBookmarks.elementAt(index)); 
                    // Matches by presentation name rather than object identity, so a bookmark
                    // already added by name is not added twice.
                    boolean isExist = false;
                    
                    for (int i = 0; i < _chosenBookmarks.size(); i++)
                    {
                        Bookmark bookmarkToCompare = (Bookmark)(_chosenBookmarks.elementAt(i));                        
                        if (bookmarkToCompare.getPresentationName().equals(bookmark.getPresentationName()))
                        {
                            isExist = true;
                            break;
                        }
                    }

                    if (!isExist)
                    {
                        _chosenBookmarks.addElement(bookmark);
                        // A newly checked view starts as not current; it becomes current only when
                        // its radio button is clicked.
                        bookmark.setCurrent(false);
                    }
                }
            }
        }
        isModified = true;
    }

    /***************************************************************************
     * Called when a radio button is clicked.
     *
     * @param e The action event.
     **************************************************************************/
    public void actionPerformed (ActionEvent e)
    {
        String selectedBookmarkName = e.getActionCommand();
        // Walks only the chosen bookmarks, marking the clicked one current and clearing all
        // others, so at most one chosen bookmark per name stays current. A radio button is enabled
        // only while its view is checked, so the clicked name is normally in this list.
        for (int index = 0; index < _chosenBookmarks.size(); index++)
        {
            Bookmark bookmark = (Bookmark)(_chosenBookmarks.elementAt(index));
            String bookmarkName = bookmark.getPresentationName();
            if (selectedBookmarkName.equals(bookmarkName))
            {
                // Set Current to true
                bookmark.setCurrent(true);
            }
            else
            {
                // Set Current to false
                bookmark.setCurrent(false);
            }
        }
        isModified = true;
    }

    /***************************************************************************
     * Sets the user preferences.
     **************************************************************************/
    public void setUserPreferences ()
    {
        // Does nothing before refreshViews has created the chosen list.
        if (_chosenBookmarks != null)
        {
            UserPreferences userPrefs = UserPreferences.getInstance();
            String bookmarkString = "";

            for (int index = 0; index < _chosenBookmarks.size(); index++)
            {
                Bookmark bookmark = (Bookmark)(_chosenBookmarks.elementAt(index));
                String bookmarkName = bookmark.getPresentationName();
                // Appending the boolean yields the text "true" or "false". An empty chosen list
                // saves "", which the next load treats as never saved and shows every view.
                bookmarkString += bookmark.isCurrent()+";"+bookmarkName+DELIMITER;
            }
            userPrefs.setChosenProcessViews(bookmarkString);
            isModified = false;
        }
    }

    /***************************************************************************
     * Loads the user preferences.
     **************************************************************************/
    public void loadFromUserPreferences ()
    {
        UserPreferences userPrefs = UserPreferences.getInstance();

        String bookmarkString = userPrefs.getChosenProcessViews();

        // Selects the checked items and the selected radio button

        StringTokenizer tok = new StringTokenizer(bookmarkString, DELIMITER);
        String currentString = null;

        // Token has presentation name
        String presentationName = null;
        String currentPresentationName = null;
        
        while (tok.hasMoreTokens())
        {
            currentString = tok.nextToken();
            presentationName = "";
            // Tokens without ";" are ignored. Names are read after the fixed five-character
            // "true;" prefix, or after the six characters of the "false;" prefix otherwise.
            if (currentString.indexOf(";") > -1)
            {
                if (currentString.startsWith("true;"))
                {
                    presentationName = currentString.substring(5);
                    // The bookmark may not be in _chosenBookmarks yet, because selectCheckbox adds
                    // it next, so its current flag is set again after the loop.
                    selectRadioButton(presentationName);
                    // If more than one entry is marked true, the last one read is kept.
                    currentPresentationName = presentationName;
                }
                else
                {
                    presentationName = currentString.substring(6);
                }
                selectCheckbox(presentationName);
            }
        }

        // If there is no chosen process view, then show all
        if (_chosenBookmarks.size() == 0)
        {
            Bookmark bookmark = null;
            for (int i = 0; i < _availableBookmarks.size(); i++)
            {
                bookmark = (Bookmark)(_availableBookmarks.elementAt(i));
                _chosenBookmarks.addElement(bookmark);
                selectCheckbox(bookmark.getPresentationName());
            }
        }

        // The current flag is applied here, once every saved view has been added to the chosen
        // list. Setting it inside the loop could miss bookmarks that were not yet chosen.
        if (currentPresentationName != null)
        {
            // Update the current process view
            Bookmark bookmarkToCompare = null;
            for (int i = 0; i < _chosenBookmarks.size(); i++)
            {
                bookmarkToCompare = (Bookmark)(_chosenBookmarks.elementAt(i));
                if (bookmarkToCompare.getPresentationName().equals(currentPresentationName))
                {
                    // Set Current to true
                    bookmarkToCompare.setCurrent(true);
                    break;
                }
            }
        }
        // Clears the flag that the item events fired while restoring the selection set, so only
        // user changes count as modifications.
        isModified = false;
    }

    /***************************************************************************
     * Gets whether the checkbox list or radio button list is modified
     * since the last time it was saved to the user preferences.
     *
     * @return True if the user made changes.
     **************************************************************************/
    public boolean isModified ()
    {
        // The flag becomes true on any check box or radio event, and false after
        // setUserPreferences or loadFromUserPreferences.
        return isModified;
    }

    /***************************************************************************
     * Gets the chosen process views vector.
     *
     * @return The vector of the chosen process views (bookmarks).
     **************************************************************************/
    public Vector getChosenProcessViews ()
    {
        // Returns the panel's own vector, so a caller that changes it also changes what
        // setUserPreferences saves.
        return _chosenBookmarks;
    }

    /***************************************************************************
     * Selects the checkbox with the given presentation name.
     *
     * @param presentationName The presentation name of checkbox should be selected.
     **************************************************************************/
    protected void selectCheckbox (String presentationName)
    {
        for (int index = 0; index < _checkBoxes.size(); index++)
        {
            JCheckBox checkBox = (JCheckBox)(_checkBoxes.elementAt(index));

            if (presentationName.equals(checkBox.getText()))
            {
                // If the box was unchecked, this fires itemStateChanged, which already adds the
                // bookmark by name and enables its radio button. The contains check below keeps a
                // second copy out when it did.
                checkBox.setSelected(true);

                Bookmark bookmarkToCompare = null;
                for (int i = 0; i < _availableBookmarks.size(); i++)
                {
                    bookmarkToCompare = (Bookmark)(_availableBookmarks.elementAt(i));
                    if (bookmarkToCompare.getPresentationName().equals(presentationName))
                    {
                        if (!_chosenBookmarks.contains(bookmarkToCompare))
                        {
                            _chosenBookmarks.addElement(bookmarkToCompare);
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Runs even when no check box matched, so a saved name not in the list changes nothing.
        enableRadioButton(presentationName);
    }

    /***************************************************************************
     * Selects the radio button with the given presentation name.
     *
     * @param presentationName The presentation name of the radio button should be selected.
     **************************************************************************/
    protected void selectRadioButton (String presentationName)
    {
        for (int index = 0; index < _radioButtons.size(); index++)
        {
            JRadioButton radioButton = (JRadioButton)(_radioButtons.elementAt(index));

            if (presentationName.equals(radioButton.getText()))
            {
                // Selecting a button in the group deselects the others, but does not fire
                // actionPerformed. The current flag is therefore set here directly, and only if
                // the bookmark is already chosen.
                radioButton.setSelected(true);

                Bookmark bookmarkToCompare = null;
                for (int i = 0; i < _chosenBookmarks.size(); i++)
                {
                    bookmarkToCompare = (Bookmark)(_chosenBookmarks.elementAt(i));
                    if (bookmarkToCompare.getPresentationName().equals(presentationName))
                    {
                        bookmarkToCompare.setCurrent(true);
                        return;
                    }
                }
                return;
            }
        }
    }

    /***************************************************************************
     * Enables the radio button with the given presentation name.
     *
     * @param presentationName The presentation name of radio button should be enabled.
     **************************************************************************/
    protected void enableRadioButton (String presentationName)
    {
        for (int index = 0; index < _radioButtons.size(); index++)
        {
            JRadioButton radioButton = (JRadioButton)(_radioButtons.elementAt(index));

            if (presentationName.equals(radioButton.getText()))
            {
                radioButton.setEnabled(true);
                break;
            }
        }
    }
    
    /**
     * Disables every check box and radio button. The selection and the chosen list are left as
     * they are.
     */
    public void setInactive ()
    {
        Iterator checkIterator = _checkBoxes.iterator();
        while (checkIterator.hasNext())
        {
            JCheckBox theBox = (JCheckBox) checkIterator.next();
            theBox.setEnabled(false);
        }
        
        Iterator radioIterator = _radioButtons.iterator();
        while (radioIterator.hasNext())
        {
            JRadioButton theButton = (JRadioButton) radioIterator.next();
            theButton.setEnabled(false);
        }           
    }

    /**
     * Enables every check box and radio button, including radio buttons whose check box is
     * unchecked, which itemStateChanged would otherwise keep disabled.
     */
    public void setActive ()
    {
        Iterator checkIterator = _checkBoxes.iterator();
        while (checkIterator.hasNext())
        {
            JCheckBox theBox = (JCheckBox) checkIterator.next();
            theBox.setEnabled(true);
        }
        
        Iterator radioIterator = _radioButtons.iterator();
        while (radioIterator.hasNext())
        {
            JRadioButton theButton = (JRadioButton) radioIterator.next();
            theButton.setEnabled(true);
        }           
    }    
}
