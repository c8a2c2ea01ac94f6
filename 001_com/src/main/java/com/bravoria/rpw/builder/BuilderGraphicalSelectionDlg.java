/*
 * Shows, for four kinds of diagram, a pair of radio buttons that choose between existing graphics
 * and a tabular form, and keeps them in step with the graphic policies held by the UserPreferences
 * singleton. The constructor builds the layout and then calls setDefaults, which copies the stored
 * policies into the buttons. setPreferences writes the buttons back as code 1 or 3, and isModified
 * compares buttons and preferences without changing either. setActive and setInactive only toggle
 * whether the eight buttons can be clicked; selections stay as they are.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.environment.UserPreferences;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/** This panel allows you to choose, for each kind of diagram,
 * whether the existing graphics are used or a tabular form is used instead
 */
public class BuilderGraphicalSelectionDlg extends JPanel 
{
  /**
   * These captions are resolved once, at class initialisation, and every instance of the panel
   * shares them.
   */
  private static final String graphicProcessingPolicy = Translations.getString("BUILDER_151"); //$NON-NLS-1$
  private static final String workflowTitle = Translations.getString("BUILDER_70"); //$NON-NLS-1$
  private static final String workflowDetailTitle = Translations.getString("BUILDER_71"); //$NON-NLS-1$
  private static final String roleTitle = Translations.getString("BUILDER_72"); //$NON-NLS-1$
  private static final String iterationNodeTitle = Translations.getString("BUILDER_74"); //$NON-NLS-1$
  private static final String useExisting = Translations.getString("BUILDER_75"); //$NON-NLS-1$
  private static final String useGenerated = Translations.getString("BUILDER_76"); //$NON-NLS-1$
  private static final String useTabular = Translations.getString("BUILDER_77"); //$NON-NLS-1$

  /**
   * Each label heads the vertical column of its diagram kind, above that kind's two radio buttons.
   */
  protected final JLabel workflowLabel = new JLabel(workflowTitle);
  protected final JLabel workflowDetailLabel = new JLabel(workflowDetailTitle);
  protected final JLabel roleLabel = new JLabel(roleTitle);
  protected final JLabel iterationNodeLabel = new JLabel(iterationNodeTitle);

  /**
   * The three rows are stacked vertically. The first two rows each hold two columns divided by a
   * vertical separator, and iterationDiagramPanel is placed as the third row.
   */
  protected JPanel allWorkFlowDiagramPanel = new JPanel();
  protected JPanel otherDiagramPanel = new JPanel();
  protected JPanel iterationDiagramPanel = new JPanel();

  protected JPanel workFlowPanel = new JPanel();
  protected JPanel workFlowDetailPanel = new JPanel();
  protected JPanel rolePanel = new JPanel();
  protected JPanel iterationNodePanel = new JPanel();

  protected JSeparator mainSep = new JSeparator();
  protected JSeparator middleSep = new JSeparator();
  protected JSeparator workFlowSep = new JSeparator(SwingConstants.VERTICAL);
  protected JSeparator otherSep = new JSeparator(SwingConstants.VERTICAL);

  /**
   * Each pair shares a ButtonGroup, so selecting one button deselects its partner. The "existing"
   * button stands for policy 1 and the "tabular" button for policy 3.
   */
  protected JRadioButton workflowExisting = new JRadioButton(useExisting);
  protected JRadioButton workflowTabular = new JRadioButton(useTabular);
  protected ButtonGroup workflowGroup = new ButtonGroup();

  protected JRadioButton workflowDetailExisting = new JRadioButton(useExisting);
  protected JRadioButton workflowDetailTabular = new JRadioButton(useTabular);
  protected ButtonGroup workflowDetailGroup = new ButtonGroup();

  protected JRadioButton roleExisting = new JRadioButton(useExisting);
  protected JRadioButton roleTabular = new JRadioButton(useTabular);
  protected ButtonGroup roleGroup = new ButtonGroup();

  protected JRadioButton iterationNodeExisting = new JRadioButton(useExisting);
  protected JRadioButton iterationNodeTabular = new JRadioButton(useTabular);
  protected ButtonGroup iterationNodeGroup = new ButtonGroup();

  // Constructs a new BuilderGraphicalSelectionDlg
  public BuilderGraphicalSelectionDlg() {
    // Children of this vertical box appear top to bottom in the order they are added below: the
    // title, the two diagram rows and a separator between rows.
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    allWorkFlowDiagramPanel.setLayout(new BoxLayout(allWorkFlowDiagramPanel, BoxLayout.X_AXIS));
    otherDiagramPanel.setLayout(new BoxLayout(otherDiagramPanel, BoxLayout.X_AXIS));
    iterationDiagramPanel.setLayout(new BoxLayout(iterationDiagramPanel, BoxLayout.X_AXIS));
    workFlowPanel.setLayout(new BoxLayout(workFlowPanel, BoxLayout.Y_AXIS));
    workFlowDetailPanel.setLayout(new BoxLayout(workFlowDetailPanel, BoxLayout.Y_AXIS));
    rolePanel.setLayout(new BoxLayout(rolePanel, BoxLayout.Y_AXIS));
    iterationNodePanel.setLayout(new BoxLayout(iterationNodePanel, BoxLayout.Y_AXIS));
    // The labels go in before the radio buttons added further down, so in each column the caption
    // sits above its two choices.
    workFlowPanel.add(workflowLabel);
    workFlowDetailPanel.add(workflowDetailLabel);
    rolePanel.add(roleLabel);
    iterationNodePanel.add(iterationNodeLabel);
    allWorkFlowDiagramPanel.add(workFlowPanel);
    allWorkFlowDiagramPanel.add(workFlowSep);
    allWorkFlowDiagramPanel.add(workFlowDetailPanel);
    otherDiagramPanel.add(rolePanel);
    otherDiagramPanel.add(otherSep);
    otherDiagramPanel.add(iterationNodePanel);
    JLabel title = new JLabel(graphicProcessingPolicy);
    // Right alignment positions the title against the other children of the vertical box.
    title.setAlignmentX(Component.RIGHT_ALIGNMENT);
    this.add(title);
    this.add(allWorkFlowDiagramPanel);
    this.add(mainSep);
    this.add(otherDiagramPanel);
    this.add(middleSep);
    this.add(iterationDiagramPanel);
    // The buttons join their groups before setDefaults runs. Its single setSelected call per pair
    // therefore leaves exactly one button of each pair selected.
    workflowGroup.add(workflowExisting);
    workflowGroup.add(workflowTabular);
    workflowDetailGroup.add(workflowDetailExisting);
    workflowDetailGroup.add(workflowDetailTabular);
    roleGroup.add(roleExisting);
    roleGroup.add(roleTabular);
    iterationNodeGroup.add(iterationNodeExisting);
    iterationNodeGroup.add(iterationNodeTabular);
    workFlowPanel.add(workflowExisting);
    workFlowPanel.add(workflowTabular);
    workFlowDetailPanel.add(workflowDetailExisting);
    workFlowDetailPanel.add(workflowDetailTabular);
    rolePanel.add(roleExisting);
    rolePanel.add(roleTabular);
    iterationNodePanel.add(iterationNodeExisting);
    iterationNodePanel.add(iterationNodeTabular);
    // The initial selection comes from the preferences. A fresh panel therefore reports isModified
    // as false whenever every stored policy is 1 or 3.
    setDefaults();
}
  // Publish the preference to the GUI
  // (policy 1 selects the existing graphics, anything else the tabular form)
  public void setDefaults()
  {
    // The workflow buttons map to the DISCIPLINE_DIAGRAMS key and the iteration node buttons map
    // to ITERATION_WORKFLOW_DIAGRAMS. Only equality with 1 is tested, so a stored policy of 2 also
    // selects the tabular button.
    UserPreferences theUserPrefs = UserPreferences.getInstance();
    if (theUserPrefs.getGraphicPolicy("DISCIPLINE_DIAGRAMS") == 1)
    {
      workflowExisting.setSelected(true);;
    }
    else
    {
      workflowTabular.setSelected(true);;
    }
    if (theUserPrefs.getGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS") == 1)
    {
      workflowDetailExisting.setSelected(true);;
    }
    else
    {
      workflowDetailTabular.setSelected(true);;
    }
    if (theUserPrefs.getGraphicPolicy("ROLE_DIAGRAMS") == 1)
    {
      roleExisting.setSelected(true);;
    }
    else
    {
      roleTabular.setSelected(true);;
    }
    if (theUserPrefs.getGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS") == 1)
    {
      iterationNodeExisting.setSelected(true);;
    }
    else
    {
      iterationNodeTabular.setSelected(true);;
    }
  }
  // Publish the GUI state in the preferences
  // (1 for the existing graphics, 3 for the tabular form)
  public void setPreferences()
  {
    // Every call overwrites all four keys, including unchanged ones. A stored policy other than 1
    // or 3 becomes 3 whenever its tabular button is selected.
    UserPreferences theUserPrefs = UserPreferences.getInstance();
    if (workflowExisting.isSelected())
    {
      theUserPrefs.setGraphicPolicy("DISCIPLINE_DIAGRAMS", 1);
    }
    else
    {
      theUserPrefs.setGraphicPolicy("DISCIPLINE_DIAGRAMS", 3);
    }
    if (workflowDetailExisting.isSelected())
    {
      theUserPrefs.setGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS", 1);
    }
    else
    {
      theUserPrefs.setGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS", 3);
    }
    if (roleExisting.isSelected())
    {
      theUserPrefs.setGraphicPolicy("ROLE_DIAGRAMS", 1);
    }
    else
    {
      theUserPrefs.setGraphicPolicy("ROLE_DIAGRAMS", 3);
    }
    if (iterationNodeExisting.isSelected())
    {
      theUserPrefs.setGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS", 1);
    }
    else
    {
      theUserPrefs.setGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS", 3);
    }
  }
  // compare the preference to the GUI's state
 public boolean isModified()
 {
   // Returns true at the first pair whose stored policy differs from the code its selection would
   // write. Example: DISCIPLINE_DIAGRAMS holds 2, so setDefaults selects tabular; here 2 != 3
   // gives true although nothing was clicked, until setPreferences stores 3.
   UserPreferences theUserPrefs = UserPreferences.getInstance();
   if (workflowExisting.isSelected())
   {
     if (theUserPrefs.getGraphicPolicy("DISCIPLINE_DIAGRAMS") != 1)
      return true;
    }
    else
    {
      if (theUserPrefs.getGraphicPolicy("DISCIPLINE_DIAGRAMS") != 3)
      return true;
    }
    if (workflowDetailExisting.isSelected())
    {
      if (theUserPrefs.getGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS") != 1)
      return true;
    }
    else
    {
      if (theUserPrefs.getGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS") != 3)
      return true;
    }
    if (roleExisting.isSelected())
    {
      if (theUserPrefs.getGraphicPolicy("ROLE_DIAGRAMS") != 1)
      return true;
    }
    else
    {
      if (theUserPrefs.getGraphicPolicy("ROLE_DIAGRAMS") != 3)
      return true;
    }
    if (iterationNodeExisting.isSelected())
    {
      if (theUserPrefs.getGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS") != 1)
      return true;
    }
    else
    {
      if (theUserPrefs.getGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS") != 3)
      return true;
    }
     return false;
   }
   // deactivate the panel
   public void setInactive()
   {
    // Only the radio buttons are disabled. Labels stay enabled, and selections and preferences are
    // untouched, so isModified and setPreferences still act on the current state.
    workflowExisting.setEnabled(false);
    workflowTabular.setEnabled(false);
    roleExisting.setEnabled(false);
    roleTabular.setEnabled(false);
    workflowDetailExisting.setEnabled(false);
    workflowDetailTabular.setEnabled(false);
    iterationNodeExisting.setEnabled(false);
    iterationNodeTabular.setEnabled(false);
   }
   // activate the panel
   public void setActive()
   {
    workflowExisting.setEnabled(true);
    workflowTabular.setEnabled(true);
    roleExisting.setEnabled(true);
    roleTabular.setEnabled(true);
    workflowDetailExisting.setEnabled(true);
    workflowDetailTabular.setEnabled(true);
    iterationNodeExisting.setEnabled(true);
    iterationNodeTabular.setEnabled(true);
   }
   // test
   public static void main(String[] argv)
   {
     // Shows the panel in a bare frame for a manual look. The constructor still reads
     // UserPreferences.getInstance(), so the buttons reflect whatever preferences are available.
     JFrame theFrame = new JFrame();
     BuilderGraphicalSelectionDlg theDlg = new BuilderGraphicalSelectionDlg();
     theFrame.getContentPane().add(theDlg);
     theFrame.show();
   }
}
