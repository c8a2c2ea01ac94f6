/*
 * Presents a vertical panel of three check boxes and a three-way radio group that mirror settings
 * held in the shared UserPreferences instance. The constructor loads the check boxes from the
 * preferences and registers one listener on all six controls. It then calls setPreferences to
 * select the radio button that matches the stored policy. From then on every toggle is written
 * straight back through the inner listener, so the panel keeps no state of its own beyond its
 * controls. setInactive and setActive disable or enable all six controls together.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.environment.UserPreferences;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

  public class AdvancedSelectionDlg extends JPanel
  {
        /**
         * Tied to the error-log display flag, both when it is loaded in the constructor and when
         * the listener writes it.
         */
        private JCheckBox theBox = new JCheckBox(Translations.getString("BUILDER_256")); //$NON-NLS-1$
        //Whether external links are processed
        private JCheckBox processExternalBox = new JCheckBox(Translations.getString("BUILDER_269")); //$NON-NLS-1$
        //Whether relative links are processed
        private JCheckBox processRelativeBox = new JCheckBox(Translations.getString("BUILDER_270")); //$NON-NLS-1$

        /**
         * Grouping makes the three policy buttons mutually exclusive, so selecting one deselects
         * the one selected before.
         */
        private ButtonGroup theGroup = new ButtonGroup();
        private JRadioButton allButton = new JRadioButton(Translations.getString("BUILDER_271")); //$NON-NLS-1$
        private JRadioButton mandatoryButton = new JRadioButton(Translations.getString("BUILDER_272")); //$NON-NLS-1$
        private JRadioButton noneButton = new JRadioButton(Translations.getString("BUILDER_273")); //$NON-NLS-1$


        public AdvancedSelectionDlg()
        {
                setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
                add(theBox);
                add(processExternalBox);
                add(processRelativeBox);
                add(new JSeparator());
                add(new JLabel(Translations.getString("BUILDER_274"))); //$NON-NLS-1$

                theGroup.add(allButton);
                theGroup.add(mandatoryButton);
                theGroup.add(noneButton);

                add(allButton);
                add(mandatoryButton);
                add(noneButton);

                // The check boxes are set before any listener is attached, so loading them does
                // not write the same values back.
                UserPreferences thePref = UserPreferences.getInstance();
                theBox.setSelected(thePref.getErrorLogDisplayFlag());
                processExternalBox.setSelected(thePref.getExternalLink());
                processRelativeBox.setSelected(thePref.getRelativeLink());

                CheckBoxListener listener = new CheckBoxListener();
                theBox.addItemListener(listener);
                processExternalBox.addItemListener(listener);
                processRelativeBox.addItemListener(listener);

                allButton.addItemListener(listener);
                mandatoryButton.addItemListener(listener);
                noneButton.addItemListener(listener);

                // Runs after the listeners are registered, so selecting the stored policy's button
                // also fires the listener, which stores that same policy again.
                setPreferences();
        }
        
        /**
         * Pushes the error-log check box state into the preferences but pulls the radio group from
         * them; a stored policy other than 4, 5 or 6 leaves no policy button selected.
         */
        public void setPreferences()
        {
        		UserPreferences thePref = UserPreferences.getInstance();
                if (theBox.isSelected())
                        thePref.setErrorLogDisplayFlag(true);
                else
                        thePref.setErrorLogDisplayFlag(false);

				// artifact showing policy: 4 = all, 5 = mandatory, 6 = none
				int policy = thePref.getArtifactShowingPolicy();
				// For example, a stored policy of 5 selects mandatoryButton, and the group clears
				// whichever button was selected before.
				if(policy == 4)
						allButton.setSelected(true);
				else if(policy == 5)
						mandatoryButton.setSelected(true);
				else if(policy == 6)
						noneButton.setSelected(true);
        }

        public void setInactive()
        {
                theBox.setEnabled(false);
                processExternalBox.setEnabled(false);
                processRelativeBox.setEnabled(false);
                allButton.setEnabled(false);
				mandatoryButton.setEnabled(false);
				noneButton.setEnabled(false);
        }
        
        public void setActive()
        {
        		theBox.setEnabled(true);
                processExternalBox.setEnabled(true);
                processRelativeBox.setEnabled(true);
				allButton.setEnabled(true);
				mandatoryButton.setEnabled(true);
				noneButton.setEnabled(true);
        }


        /**
         * One instance serves all six controls and tells them apart by comparing the event source
         * by identity.
         */
        public class CheckBoxListener implements ItemListener
        {
                public void itemStateChanged(ItemEvent e)
                {
                        UserPreferences thePref = UserPreferences.getInstance();
                        Object source = e.getSource();
                        if (source == theBox)
                        {
                                // Copies the check box state directly, so each toggle, including a
                                // programmatic setSelected, updates the preference at once.
                                if (theBox.isSelected())
                                        thePref.setErrorLogDisplayFlag(true);
                                else
                                        thePref.setErrorLogDisplayFlag(false);
                        }
                        else if (source == processExternalBox)
                        {
                                if (processExternalBox.isSelected())
                                        thePref.setExternalLink(true);
                                else
                                        thePref.setExternalLink(false);
                        }
                        else if (source == processRelativeBox)
                        {
                                if (processRelativeBox.isSelected())
                                        thePref.setRelativeLink(true);
                                else
                                        thePref.setRelativeLink(false);
                        }
                        else if (source == allButton) {
                                // The group also fires a deselection event on the button chosen
                                // before; this check ignores that event, so only the newly
                                // selected button sets the policy.
                                if(allButton.isSelected())
                                        thePref.setArtifactShowingPolicy(4);
                        }
                        else if(source == mandatoryButton)
                        {
                                if(mandatoryButton.isSelected())
                                        thePref.setArtifactShowingPolicy(5);
                        }
                        else if(source == noneButton)
                        {
                                if(noneButton.isSelected())
                                        thePref.setArtifactShowingPolicy(6);
                        }
                }

        }
  }
