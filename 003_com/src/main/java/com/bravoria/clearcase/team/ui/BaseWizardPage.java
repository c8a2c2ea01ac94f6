package com.bravoria.clearcase.team.ui;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Base class of the ClearCase wizard pages: an editable combo for a location
 * and the history of the locations entered in it.
 */
public abstract class BaseWizardPage extends WizardPage
{
	// the number of locations kept in a combo's history
	protected static final int COMBO_HISTORY_LENGTH = 5;

	public BaseWizardPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
	}

	/**
	 * Creates an editable combo that fills a row of the parent's grid.
	 */
	protected Combo createEditableCombo(Composite parent)
	{
		// No style bits: without SWT.READ_ONLY the user can type a location.
		Combo combo = new Combo(parent, SWT.NULL);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	/**
	 * Puts an entry first in a history, without repeating it, and keeps
	 * the history to its length.
	 * @return the new history
	 */
	protected String[] addToHistory(String[] history, String newEntry)
	{
		Vector entries = new Vector();
		// A null or empty entry is not added, but the history is still trimmed to its length.
		if (newEntry != null && newEntry.length() > 0)
			entries.addElement(newEntry);
		// Example with length 5: history a,b,c,d,e and entry c gives c,a,b,d,e; entry f gives
		// f,a,b,c,d.
		for (int i = 0; history != null && i < history.length && entries.size() < COMBO_HISTORY_LENGTH; i++)
		{
			// Against a null entry equals is always false, so every old entry is kept up to the
			// length.
			if (!history[i].equals(newEntry))
				entries.addElement(history[i]);
		}
		String[] result = new String[entries.size()];
		entries.copyInto(result);
		return result;
	}
}
