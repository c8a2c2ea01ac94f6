/*
 * Builds a glossary entry editor inside a given composite using a four-column grid. The first row
 * holds an Icon label, a single-line field and an "Add Icon" button, and the second row holds a
 * top-aligned "Description:" label and a large multi-line text box. Callers reach the widgets, and
 * the parent and style given to the constructor, through the getters.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DescriptionTab
{
  private Text iconText;
  private Text ReferenceText;
  private Button addIconButton;
  private Button editSynButton;
  private Button deleteSynButton;
  private Button editContrastButton;
  private Button deleteContrastButton;
  private Button editSeeAlsoButton;
  private Button deleteSeeAlsoButton;
  private Text description;
  private Combo synCombo;
  private Combo contrastCombo;
  private Combo seeAlsoCombo;

  private Composite _parent;
  private int _style;

  public DescriptionTab(Composite parent, int style)
  {
    // Parent and style are kept only so the getters can return them.
    _parent = parent;
    _style = style;
    
    GridLayout gridLayout = new GridLayout();
    // Four columns fit both rows exactly: label 1 + field 1 + button 2 = 4, and label 1 +
    // description 3 = 4.
    gridLayout.numColumns = 4;
    // Sets the layout on the parent itself, replacing whatever layout it had.
    parent.setLayout(gridLayout);

    Label label = new Label(parent, SWT.NONE);
    label.setText("Icon");
    
    this.iconText = new Text(parent, SWT.BORDER | SWT.SINGLE);
    iconText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    this.addIconButton = new Button(parent, SWT.PUSH);
    this.addIconButton.setText("Add Icon");
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    addIconButton.setLayoutData(gridData);

    label = new Label(parent, SWT.NONE);
    // Aligns the label to the top so it sits beside the first line of the tall text box rather
    // than its middle.
    gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    label.setLayoutData(gridData);
    label.setText("Description:");

    this.description = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.verticalAlignment = GridData.FILL;
    gridData.grabExcessVerticalSpace = true;
    gridData.horizontalSpan = 3;
    // The hints give a preferred size of 200 by 300 pixels, and the grab flags let the box take
    // extra space in both directions.
    gridData.widthHint = 200;
    gridData.heightHint = 300;
    description.setLayoutData(gridData);

    
  }

  public Text getIconText()
  {
    return this.iconText;
  }

  public Text getDescriptionText()
  {
    return this.description;
  }

  public Combo getSynonymCombo()
  {
    return this.synCombo;
  }

  public Combo getContrastCombo()
  {
    return this.contrastCombo;
  }

  public Combo getSeeAlsoCombo()
  {
    return this.seeAlsoCombo;
  }

  public int getStyle()
  {
    return this._style;
  }

  public Composite getParent()
  {
    return this._parent;
  }
  public Text getrefernceText()
  {
    return this.ReferenceText;
  }

}
