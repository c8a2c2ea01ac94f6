/*
 * Runs the ClearCase sharing wizard for the project passed to init. addPages puts a start-up page
 * before the main page only when the service mode is not 1. performFinish runs the main page's
 * finish under a progress dialog. After a successful move, it maps the project to the provider
 * type, recomputes the cached status of the project's units and resets the refresh monitor.
 */
package com.bravoria.clearcase.team.ui.clearcase;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmui.ProgressMonitorDialogWithDismiss;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.ui.IConfigurationWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that shares a project with ClearCase.
 */
public class ConfigurationWizard extends Wizard implements IConfigurationWizard {
	
	IProject project;
	ClearCaseWizardMainPage mainPage;
	ClearCaseWizardStartUpPage startUpPage;
	String pathName;
	
	protected String getMainPageTitle() {
		return ResourceClass.GetResourceString("ccMainPage.name");
	}    
	
	protected String getMainPageDescription() {
		return ResourceClass.GetResourceString("ccMainPage.description");
	}
	
	protected String getStartUpPageTitle() {
		return ResourceClass.GetResourceString("ccStartUpPage.name");
	}

	protected String getStartUpPageDescription() {
		return ResourceClass.GetResourceString("ccStartUpPage.description");
	}

	/**
	 *  Adds the main page, preceded by the start-up page when ClearCase is not started.
	 */                         
	public void addPages() {
		setWindowTitle(ResourceClass.GetResourceString("ccwizard.title"));
		
		// The main page is created first because the start-up page keeps a reference to it. Pages
		// appear in the order they are added.
		mainPage = new ClearCaseWizardMainPage(
			getMainPageTitle(), getMainPageTitle(),
			getMainPageDescription(), null,project);
		if(RSCMService.getInstance().getMode() != 1)
		{
			startUpPage = new ClearCaseWizardStartUpPage(
					getStartUpPageTitle(), getStartUpPageTitle(),
					getStartUpPageDescription(), null,mainPage);
			addPage(startUpPage);
		}
			addPage(mainPage);
		
	}

	/**
	 * Runs mainPage.finish inside the progress dialog and keeps its result for performFinish to
	 * read once run returns.
	 */
	private class IRwp implements IRunnableWithProgress
	{
	    private ClearCaseWizardMainPage mainPage;
	    boolean isFinished = false;
		public IRwp(ClearCaseWizardMainPage mainPage)
		{
			this.mainPage = mainPage;
		}
		public boolean isFinished()
		{
			return isFinished;
		}
		public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException
		{
			monitor.beginTask(mainPage.getTitle(), IProgressMonitor.UNKNOWN);
			isFinished = mainPage.finish(monitor);
		}
	}
								   
	public boolean performFinish() 
	{
	    Display dsp = Display.getCurrent();
		if(dsp == null)
			dsp = Display.getDefault();
		IRwp doTheFinish = new IRwp(mainPage);
		try
		{
		    // The runnable runs unforked and cancelable. An InvocationTargetException or
		    // InterruptedException is only printed, leaving the result false.
		    new ProgressMonitorDialogWithDismiss(ClearCasePlugin.getActiveShell()).run(false, true, doTheFinish);
		}
		catch(InvocationTargetException e1)
		{
			e1.printStackTrace();
		}
		catch(InterruptedException e1)
		{
			e1.printStackTrace();
		}
		
		boolean isFinished = doTheFinish.isFinished();
		
		// finish returns false whenever only the nature is added, so that mode always ends at the
		// second check with the wizard closed. A failed move returns false here and keeps the
		// wizard open. Only a successful move reaches the mapping below.
		if(!isFinished && !mainPage.justAddNature)
		{
			return false;
		}
		if(!isFinished && mainPage.justAddNature)
		{
			return true;
		}

		Properties config = new Properties();
		if (!mainPage.justAddNature)
		{
			config.setProperty(ResourceClass.GetResourceString(
			"ccStartUpPage.location"), mainPage.getLocation());
		}

		RepositoryProvider provider;
		try {
			// The project is mapped only if it has no provider with this type id yet and the
			// service exists. A TeamException from the lookup or the mapping is ignored.
			if(project != null)
			{
				provider = RepositoryProvider.getProvider(project, ProviderBasePlugin.getTypeId());
				RSCMService service = RSCMService.getInstance();

				if (provider == null && service != null)
					RepositoryProvider.map(project, ProviderBasePlugin.getTypeId());
			}
		} catch (TeamException e) {
		}

		IStructuredSelection newSelection = new StructuredSelection(project);
		// Recomputes status with UPDATE_ALL for every unit in the project's selection, then resets
		// the refresh monitor for the project.
		UnitStatusCache cache = RSCMService.getInstance().convertSelectionToCMUnits(newSelection);
		RSCMService.getInstance().updateStatus(cache, RSCMService.UPDATE_ALL);

		ClearCasePlugin.getPlugin().getPreferenceStore();		
		
	    RSCMService rscmsv = RSCMService.getInstance();
	    if(null!=rscmsv){
		rscmsv.resetCCRefreshMonitor(project);
	    }
		return true;
	}

	public void init(IWorkbench workbench, IProject project) {
		this.project = project;
	}
}
