/*
 * Shows a prompt and a button that start ClearCase through RSCMService. After the click, the
 * prompt is replaced by a started message and the page is marked complete. canFlipToNextPage
 * allows moving on to the main page once the service mode reads 1, waiting briefly after a start
 * request.
 */
package com.bravoria.clearcase.team.ui.clearcase;

import com.bravoria.clearcase.RSCMService;
import com.bravoria.clearcase.team.ui.BaseWizardPage;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmui.StartCommandDelegate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Start-up wizard page for ClearCase Configuration wizard.
 * Lets the user start ClearCase and then shows a started message.
 * 
 * This page is not created if ClearCase is already started.
 */
public class ClearCaseWizardStartUpPage extends BaseWizardPage 
{
	Label label;
	Label label2;
	Button startCC;
	ClearCaseWizardMainPage mainPage;
	/**
	 * Set once the start button is pressed; it makes canFlipToNextPage wait for the mode to
	 * change.
	 */
	boolean startingCC = false;
	
	private final static String STORE_LOCATION= "BaseCCWizardMainPage.STORE_LOCATION";
	public ClearCaseWizardStartUpPage(	String pageName, String title, String description,
										ImageDescriptor titleImage, ClearCaseWizardMainPage mPage) {
		super(pageName, title, titleImage);
		setDescription(description);
		setTitle(title);
		mainPage = mPage;		
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		setControl(composite);
		label = new Label(composite, SWT.NONE);
		label.setText(ResourceClass.GetResourceString("ccStartUpWizard.start"));
		label.setLayoutData(new GridData());

		startCC = new Button(composite, SWT.NONE);
		startCC.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		startCC.setText(ResourceClass.GetResourceString("clearcaseWizard.startCC"));
		startCC.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				startCCPlugin();
			}
		});

		label2 = new Label(composite, SWT.NONE);
		label2.setText(ResourceClass.GetResourceString("ccStartUpWizard.started"));
		label2.setLayoutData(new GridData());
		// The started message stays hidden, and the page incomplete, until the button is pressed.
		label2.setVisible(false);
		
		setPageComplete(false);
	}

	/**
	 * Always false, because this page does no finishing work of its own.
	 */
	public boolean finish(IProgressMonitor monitor) {
		return false;
	}
	
	/**
	 * Returns true as soon as the mode reads 1. After a start request it checks up to three times,
	 * sleeping one second between checks on the calling thread and ignoring interruptions. Without
	 * a start request it checks once. Otherwise it returns false.
	 */
	public boolean canFlipToNextPage() {
		boolean canFlip = false;

		if(startingCC)
		{
			if(RSCMService.getInstance().getMode() == 1)
			{
				return true;
			}
			
			// Wait up to two seconds for ClearCase to come up.
			for(int i = 0; i < 2; i++)
			{
				try	{
					Thread.sleep(1000);
				} catch(Exception ex) {}
		
				if(RSCMService.getInstance().getMode() == 1) 
				{
					return true;
				}
			}			
		}
		else
		if(RSCMService.getInstance().getMode() == 1)
		{
			return true;
		}
		return canFlip;
	}
	
	private void startFailed() {
		setPageComplete(false);
	}
	
	private void startCCPlugin() {
		startingCC = true;
		RSCMService cmService = RSCMService.getInstance();
		// Connects only when the mode is not already 1. The page is marked complete and the
		// started message shown whether or not the connection took effect.
		if (cmService.getMode() != 1) {
			cmService.connectToClearCase(false);
			StartCommandDelegate.updateDelegateAction();
		}
		label.setVisible(false);
		startCC.setVisible(false);
		label2.setVisible(true);
		setPageComplete(true);
	}
		
}
