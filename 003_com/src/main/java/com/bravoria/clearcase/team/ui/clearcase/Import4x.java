/*
 * Wraps a single Import4xWizardMainPage in an import wizard. Finishing succeeds only when that
 * page's createExistingProject returns a non-null result; a null result keeps the wizard open.
 * init does nothing.
 */
package com.bravoria.clearcase.team.ui.clearcase;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import wizard that creates a project through Import4xWizardMainPage.
 */

public class Import4x extends Wizard implements IImportWizard {

	Import4xWizardMainPage mainPage;

	public boolean performFinish() 
	{
		return mainPage.createExistingProject() != null;
	}	

	public void addPages() {
		setWindowTitle(ResourceClass.GetResourceString("Import4x.title"));
		mainPage = new Import4xWizardMainPage();
		addPage(mainPage);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
}
