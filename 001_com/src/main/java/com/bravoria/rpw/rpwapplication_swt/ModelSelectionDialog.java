/*
 * Shows an application-modal dialog with a read-only drop-down of model element names and OK and
 * Cancel buttons, and lets the caller read back the chosen element. The constructor builds and
 * lays out the widgets and fills the list, then calls display, which runs the event loop until the
 * shell is disposed. Construction therefore returns only after the user has closed the dialog. OK
 * records the element at the selected index before disposing; Cancel only disposes.
 */
package com.bravoria.rpw.rpwapplication_swt;

import com.bravoria.rpw.modelingspace.ModelElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;

// The client needs to pass a Collection into the constructor.
public class ModelSelectionDialog extends RPWDialog implements SelectionListener {
	
	/**
	 * Maps each combo index to its element, so items with equal names still resolve to the right
	 * object.
	 */
	private HashMap objectMap = new HashMap();
	private Object selectedObject = null;
	private Button OKButton, cancelButton;
	private Combo theCombo;

  public ModelSelectionDialog(Collection theObjects, String title, String labelText)  {
    super(SWT.APPLICATION_MODAL);
    super.getEnclosingFrame().setText(title);

    Label theLabel = new Label(super.getEnclosingFrame(), SWT.LEFT);
    theLabel.setText(labelText);

		this.theCombo = new Combo(super.getEnclosingFrame(), SWT.DROP_DOWN | SWT.READ_ONLY);  
		OKButton = new Button(super.getEnclosingFrame(), SWT.PUSH);
		OKButton.setText(Translations.getString("RPWAPPLICATION_SWT_3"));
		cancelButton = new Button(super.getEnclosingFrame(), SWT.PUSH);
		cancelButton.setText(Translations.getString("RPWAPPLICATION_SWT_4"));
		OKButton.addSelectionListener(this);
		cancelButton.addSelectionListener(this);

		Iterator iterator = theObjects.iterator();
		String[] nameStrings = new String[theObjects.size()];
		int ix = 0;
		// Items follow the collection's iteration order; each element must be a ModelElement or
		// the cast fails.
		while (iterator.hasNext()) {
			ModelElement theElement = (ModelElement)iterator.next();
			objectMap.put(new Integer(ix), theElement);
			nameStrings[ix++] = theElement.getName();
		}
		theCombo.setItems(nameStrings);theCombo.select(0);
		// Two columns: the label and the combo each span both, and OK and Cancel share the last
		// row.
		GridLayout frameLayout=new GridLayout();
		frameLayout.numColumns=2;
		frameLayout.makeColumnsEqualWidth=false;
		super.getEnclosingFrame().setLayout(frameLayout);

    GridData labelData = new GridData();
    labelData.horizontalSpan = 2;
    theLabel.setLayoutData(labelData);
		GridData comboData=new GridData();
		comboData.horizontalSpan=2;
		theCombo.setLayoutData(comboData);
		GridData OKData=new GridData();
		OKData.horizontalSpan=1;
		OKButton.setLayoutData(OKData);
		GridData cancelData=new GridData();
		cancelData.horizontalSpan=1;
		cancelButton.setLayoutData(cancelData);

		super.display();
	}

	public void cleanupOnClose() {
	}

	/**
	 * Returns null if the dialog was cancelled or closed without pressing OK.
	 */
	public ModelElement getSelection() {
		return (ModelElement)this.selectedObject;
	}

  public void widgetSelected(SelectionEvent e)  {
		Object source = e.getSource();
		if (source == this.OKButton) {
			int selectedIndex = theCombo.getSelectionIndex();
			String selection = theCombo.getItem(selectedIndex);
			// The combo position is the same index used as the key when objectMap was filled.
			this.selectedObject = objectMap.get(new Integer(selectedIndex));
			super.getEnclosingFrame().dispose();
		}
		else if (source == this.cancelButton) {
			super.getEnclosingFrame().dispose();
		}
  }

  public void widgetDefaultSelected(SelectionEvent e) {
	}

}
