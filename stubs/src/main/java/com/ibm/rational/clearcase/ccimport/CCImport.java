/*
 * Stand-in for IBM's ClearCase import library (com.ibm.rational.clearcase.ccimport),
 * which cannot be had: only the members the ClearCase plug-in calls. Views are listed
 * by running ClearCase's "cleartool lsview -short", found under CLEARCASEHOME.
 */
package com.ibm.rational.clearcase.ccimport;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.ProjectSetSerializationContext;

/**
 * Lets the user pick the ClearCase view that the projects of a team project
 * set are imported into.
 */
public class CCImport
{
	private static final String PLUGIN_ID = "com.ibm.rational.clearcase.ccimport"; //$NON-NLS-1$

	private static CCImport instance = new CCImport();

	// class of the import provider that adds its views to the list
	private static String importProviderClass = null;

	private ICCViewInfo pickedView = null;
	private String psfFile = null;

	public static CCImport getInstance()
	{
		return instance;
	}

	/**
	 * Lists the views ClearCase knows (cleartool lsview), and those the
	 * import provider adds.
	 * @throws CoreException if cleartool cannot be run
	 */
	public static List getViewInfo() throws CoreException
	{
		List views = new ArrayList();
		try
		{
			Process process = new ProcessBuilder(new String[] { clearTool(), "lsview", "-short" }).redirectErrorStream(true).start(); //$NON-NLS-1$ //$NON-NLS-2$
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuffer output = new StringBuffer();
			try
			{
				for (String line = reader.readLine(); line != null; line = reader.readLine())
					output.append(line).append('\n');
			}
			finally
			{
				reader.close();
			}
			if (process.waitFor() != 0)
				throw new IOException("cleartool lsview: " + output); //$NON-NLS-1$
			String[] tags = output.toString().split("\n"); //$NON-NLS-1$
			for (int i = 0; i < tags.length; i++)
			{
				if (tags[i].trim().length() > 0)
					views.add(new ViewInfo(tags[i].trim()));
			}
		}
		catch (IOException e)
		{
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
		catch (InterruptedException e)
		{
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
		ICCImportProvider provider = getImportProvider();
		if (provider != null)
			provider.addViewInfo(views);
		return views;
	}

	/**
	 * Shows the views in the view selection dialog and keeps the one picked.
	 * @param psfFile the project set file being imported, or null
	 * @param providerClass the class of the import provider
	 * @return the view picked, or null if none was
	 */
	public ICCViewInfo pickView(final Shell shell, String psfFile, String providerClass, String[] referenceStrings,
			ProjectSetSerializationContext context, IProgressMonitor monitor)
	{
		this.psfFile = psfFile;
		importProviderClass = providerClass;
		List views;
		try
		{
			views = getViewInfo();
		}
		catch (CoreException e)
		{
			views = new ArrayList();
		}
		final List list = views;
		// team project sets are imported off the display's thread: the dialog opens on it
		Runnable pick = new Runnable()
		{
			public void run()
			{
				SelectViewDialog dialog = new SelectViewDialog(shell, list, getImportProvider());
				pickedView = dialog.open() == Window.OK ? dialog.getSelectedView() : null;
			}
		};
		if (Display.getCurrent() == null)
			shell.getDisplay().syncExec(pick);
		else
			pick.run();
		return pickedView;
	}

	public ICCViewInfo getPickedView()
	{
		return pickedView;
	}

	public void resetPickedView()
	{
		pickedView = null;
	}

	public String getPSFFile()
	{
		return psfFile;
	}

	private static ICCImportProvider getImportProvider()
	{
		if (importProviderClass == null)
			return null;
		try
		{
			return (ICCImportProvider)Class.forName(importProviderClass).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// cleartool in ClearCase's bin folder: CLEARCASEHOME, else ATRIAHOME, else their defaults
	private static String clearTool()
	{
		String home = System.getenv("CLEARCASEHOME"); //$NON-NLS-1$
		if (home == null || home.length() == 0)
			home = "/opt/rational/clearcase"; //$NON-NLS-1$
		if (!new File(home).exists())
		{
			home = System.getenv("ATRIAHOME"); //$NON-NLS-1$
			if (home == null || home.length() == 0)
				home = "/usr/atria"; //$NON-NLS-1$
		}
		return home + "/bin/cleartool"; //$NON-NLS-1$
	}

	/**
	 * A view that cleartool lists, by its tag.
	 */
	private static class ViewInfo implements ICCViewInfo
	{
		private String tag;

		ViewInfo(String tag)
		{
			this.tag = tag;
		}

		public String getViewName()
		{
			return tag;
		}

		public String getViewType()
		{
			return null;
		}

		public String getViewString()
		{
			return tag;
		}
	}
}
