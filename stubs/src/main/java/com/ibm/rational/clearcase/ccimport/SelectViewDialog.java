/*
 * Stand-in for IBM's ClearCase import library (com.ibm.rational.clearcase.ccimport),
 * which cannot be had: only the members the ClearCase plug-in calls.
 */
package com.ibm.rational.clearcase.ccimport;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lists views for the user to pick one. An import provider that is a
 * button command adds its own button (start a view, connect to ClearCase),
 * which may close the dialog and open it again on a new list.
 */
public class SelectViewDialog extends Dialog
{
	private static final int CONTRIBUTED_BUTTON_ID = IDialogConstants.CLIENT_ID + 1;

	private List views;
	private Object provider;
	private Table table;
	private int selectIndex = 0;
	private ICCViewInfo selectedView = null;

	public SelectViewDialog(Shell parentShell, List views, Object provider)
	{
		super(parentShell);
		this.views = views;
		this.provider = provider;
	}

	public void setInput(List views)
	{
		this.views = views;
	}

	public ICCViewInfo getSelectedView()
	{
		return selectedView;
	}

	/**
	 * Opens the dialog with the view at the given index selected.
	 */
	public int open(int index)
	{
		selectIndex = index;
		return open();
	}

	/**
	 * @param okOrCancel the button already chosen for the view at the index
	 *                   (0 OK, 1 cancel); any other value opens the dialog
	 */
	public int open(int index, int okOrCancel)
	{
		if (okOrCancel == 0 && index >= 0)
		{
			selectedView = (ICCViewInfo)views.get(index);
			setReturnCode(OK);
			return OK;
		}
		if (okOrCancel == 1)
		{
			setReturnCode(CANCEL);
			return CANCEL;
		}
		return open(index);
	}

	public Button createContributingButton(Composite parent, int id, String label, boolean defaultButton)
	{
		return createButton(parent, id, label, defaultButton);
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("Select a ClearCase View"); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 400;
		data.heightHint = 200;
		table.setLayoutData(data);
		for (int i = 0; views != null && i < views.size(); i++)
		{
			ICCViewInfo view = (ICCViewInfo)views.get(i);
			TableItem item = new TableItem(table, SWT.NONE);
			String type = view.getViewType();
			item.setText(type == null ? view.getViewName() : view.getViewName() + "  (" + type + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (selectIndex >= 0 && selectIndex < table.getItemCount())
			table.setSelection(selectIndex);
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		if (provider instanceof IButtonCommand)
			((IButtonCommand)provider).createDialogButton(this, parent, CONTRIBUTED_BUTTON_ID);
		super.createButtonsForButtonBar(parent);
	}

	protected void okPressed()
	{
		int index = table.getSelectionIndex();
		selectedView = index < 0 ? null : (ICCViewInfo)views.get(index);
		super.okPressed();
	}
}
