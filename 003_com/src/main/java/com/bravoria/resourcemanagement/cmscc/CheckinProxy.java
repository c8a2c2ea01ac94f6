package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CheckinProxy implements DisposeListener

{

	static final Boolean SUCCESS = new Boolean(true);

	static final Boolean FAIL = new Boolean(false);

	static final String QUOTE = "\"";

	static final String TITLE = ResourceClass.GetResourceString("CheckinProxy.Title");

	static CheckinQueue waitForCheckInQueue = new CheckinQueue();

	IFile checkinFile;

    String checkinFilePath; // OS path of the local file

	// (i.e. file in current view)

	String fileExt;

	String fileType;

    String comment;

    String predecessorCCPath; // latest checked-in ClearCase path of the local file

    String latestCCPath; // ClearCase path of the latest version in the VOB

    String mergeCCPath; // not set nor used

	// In some cases, files may not exist on disk.

    File baseFile = null; // underlying OS temp files

    File latestFile = null;

    File mergeFile = null;

	// whether a merge is needed before the check-in

	boolean mergeIsRequired;

	boolean visualMode;

    Boolean completionStatus; // successful or not

    ActionListener statusChangeListener;

	// dialog check box option for graphical merge-only; default is false

	boolean graphicalMergeOnly;

	// if we have to get a different version from the server

	boolean versionPathChanged;

	// timestamp of localFile when this proxy was created

	long lastModifiedTime;

	// set once a visual merge has been started

	boolean visualMergeInProgress;



    public CheckinProxy(IResource aResource,

            String aFormatString,

            String comment,

            ActionListener anActionListener)

	{

		this.comment = comment;

		statusChangeListener = anActionListener;

        if (aResource instanceof IFile)

        {

			checkinFile = (IFile) aResource;

			// view path

			checkinFilePath = checkinFile.getLocation().toOSString();

			this.fileType = aFormatString;

			fileExt = checkinFile.getFileExtension();

			lastModifiedTime = checkinFile.getLocation().toFile().lastModified();

        }

	}



	boolean isVisualMergeInProgress()

	{

		return visualMergeInProgress;

	}



    //----------------------------------------------------------

	// merges and checks in; the merge runs on the UI thread

    public boolean doVisualMerge()

    {

		completionStatus = null;

		Display d = Display.getCurrent();

		if (d != null)

			return doMerge(true);



        d = Display.getDefault();

        d.syncExec(new Runnable()

        {

			public void run()

			{

				if (!doMerge(true))

					completionStatus = FAIL;

			}

        });



        return (completionStatus != FAIL);

	}



	//----------------------------------------------------------

	public boolean doSilentMerge()

	{

		completionStatus = null;

        if (doMerge(false))

        {

			deleteTempFiles();

			return true;

        }



        return false;

	}



    // File.canWrite() and the timestamp are used to detect whether the file

    // changed or was checked out again since this proxy was created.

    private boolean doMerge(boolean isVisualMode)

    {

		visualMode = isVisualMode;

        File curLocalFile = getLocalFile().getLocation().toFile();

        if (lastModifiedTime != curLocalFile.lastModified() ||

			!curLocalFile.canWrite())

		{

			// if the file is not checked out by this view

            if (!ProxyUtil.isCheckout(checkinFilePath))

            {

				if (isVisualMode)

				{

					String msg = ResourceClass.GetResourceString("CheckinProxy.NotCheckOut",new String[] { checkinFilePath } );

					ProxyUtil.showErrorMsg(TITLE, msg);

				}

				return false;

            }



			// refresh the version paths

			predecessorCCPath = ProxyUtil.getPredecessorPath(checkinFilePath);

			latestCCPath = ProxyUtil.getLatestPath(predecessorCCPath);

		}



		mergeIsRequired = isMergeRequired();

		if (!mergeIsRequired)

		{

            checkin(checkinFile, comment);

			return true;

		}



		versionPathChanged = false;

		// create base/latest version files to be merged

		// (or download them if don't exist)

		File baseFile = getBaseFile();

		File latestFile = getLatestFile();

		File mergeFile = getMergeFile();

		// if getBaseFile/getLatestFile causes version path changing

		if (versionPathChanged)

		{

			mergeIsRequired = isMergeRequired();

			if (!mergeIsRequired)

			{

	            checkin(checkinFile, comment);

				return true;

			}

		}



		// no base/latest version files to run the merge

        if (!baseFile.exists())

        {

			if (isVisualMode)

			{

				String msg = ResourceClass.GetResourceString("CheckinProxy.GetBaseVersionFailed",new String[] { baseFile.getAbsolutePath() } );

				ProxyUtil.showErrorMsg(TITLE, msg);

			}

			return false;

        }



        if (!latestFile.exists())

        {

			if (isVisualMode)

			{

				String msg = ResourceClass.GetResourceString("CheckinProxy.GetLatestVersionFailed",new String[] { latestFile.getAbsolutePath() } );

				ProxyUtil.showErrorMsg(TITLE, msg);

			}

			return false;

        }



		String[] labels = { predecessorCCPath, latestCCPath, checkinFilePath, mergeFile.getAbsolutePath() };

		ReflectiveMergeFacadeProxy ccmfProxy = new ReflectiveMergeFacadeProxy();

		int retCode;

		if (isVisualMode)

		{

			visualMergeInProgress = true;

            retCode = ccmfProxy.visualMerge(fileType, baseFile, latestFile, curLocalFile, mergeFile, labels, this);

            if (retCode != 0)

            {

				deleteTempFiles();

				return false;

            }



            if (completionStatus != null)

				return completionStatus.booleanValue();



			// result is reported later through operationCompleted

			return true;

		}



        retCode = ccmfProxy.silentMerge(fileType, baseFile, latestFile, curLocalFile, mergeFile, labels, this);

        if (retCode == 0)

        {

			if (completionStatus != null && completionStatus.booleanValue())

				return true;

        }



        return false;

	}



	void finish()

	{

		if (visualMode)

		{

			deleteTempFiles();

			waitForCheckInQueue.taskCompleted(this);

		}

	}



	void deleteTempFiles()

	{

		if (baseFile != null && baseFile.exists())

			baseFile.delete();

		baseFile = null;



		if (latestFile != null && latestFile.exists())

			latestFile.delete();



		latestFile = null;



		if (mergeFile != null && mergeFile.exists())

			mergeFile.delete();



		mergeFile = null;

    }



    // checks in directly when no merge is required

	public boolean doCheckinWithoutMerge()

    {

        if (!isMergeRequired())

        {

			checkin(checkinFile, comment);

			return true;

        }



        return false;

	}



    // merge is required when the predecessor is not the latest version

    public boolean isMergeRequired()

    {

        if (predecessorCCPath == null)

			predecessorCCPath = ProxyUtil.getPredecessorPath(checkinFilePath);



        if (latestCCPath == null)

			latestCCPath = ProxyUtil.getLatestPath(predecessorCCPath);



        if (checkinFilePath == null || predecessorCCPath == null ||

			latestCCPath == null)

			return false;



        if (predecessorCCPath.equalsIgnoreCase(latestCCPath))

			return false;



		// if the file already has a hyperlink to latest

        StringBuffer links = new StringBuffer();

		StringBuffer destVersions = new StringBuffer();

        if (ProxyUtil.hasHyperlink(checkinFilePath, links, destVersions))

        {

			String latest = latestCCPath;

			int i = latest.indexOf(File.separator);

			if (i > 0)

			{

				latest = latest.substring(i);

			}



			// Is the latest version in the multiple hyperlinks?

			if (destVersions.toString().indexOf(latest) >= 0)

				return false;



			// otherwise the hyperlinks are cleared up

			ProxyUtil.removeHyperLinks(links.toString());

        }



		return true;

	}



	static boolean isMergeRequired(String base, String latest, String current)

    {

        if (base == null || latest == null || current == null)

			return false;



        if (latest.equalsIgnoreCase(current))

			return false;



        return true; // didn't check the subtle file/version inheritance relationships

	}



    public void operationCompleted(Boolean succeeded)

    {

        if (completionStatus != null)

			return;



        if (succeeded == null)

			succeeded = new Boolean(false);



        completionStatus = succeeded;



        if (succeeded.booleanValue() && mergeFile != null && mergeFile.exists())

        {

            try

            {

                File curLocalFile = getLocalFile().getLocation().toFile();

                if (lastModifiedTime != curLocalFile.lastModified() ||

					!curLocalFile.canWrite())

				{

					// if the file is not checked out by this view

                    if (!ProxyUtil.isCheckout(checkinFilePath))

                    {

						String msg = ResourceClass.GetResourceString("CheckinProxy.NotCheckOut",new String[] { checkinFilePath } );

						ProxyUtil.showErrorMsg(TITLE, msg);

						completionStatus = FAIL;

						return;

                    }



					// if the predecessor path has changed

                    String curBaseCCPath = ProxyUtil.getPredecessorPath(checkinFilePath);

                    if (!predecessorCCPath.equalsIgnoreCase(curBaseCCPath))

                    {

						String msg = ResourceClass.GetResourceString("CheckinProxy.AbortCheckin_BaseChanged",new String[] { predecessorCCPath, curBaseCCPath } );

						ProxyUtil.showErrorMsg(TITLE, msg);

						completionStatus = FAIL;

						return;

                    }

				}



                String curLatestCCPath = ProxyUtil.getLatestPath(predecessorCCPath);

                if (!latestCCPath.equalsIgnoreCase(curLatestCCPath))

                {

					String msg = ResourceClass.GetResourceString("CheckinProxy.AbortCheckin_LatestChanged",

							new String[] { latestCCPath, curLatestCCPath } );

					ProxyUtil.showErrorMsg(TITLE, msg);

					completionStatus = FAIL;

					return;

                }



				// copy the merged contents into the workspace file

				FileInputStream mergedFIP = new FileInputStream(mergeFile);

				checkinFile.setContents(mergedFIP, true, true, new NullProgressMonitor());



                if (mergeIsRequired)

                {

					StringBuffer errorLog = new StringBuffer();

                    if (!ProxyUtil.createMergeLine(checkinFilePath, latestCCPath, errorLog))

                    {

						String cause = errorLog.toString();

						if (cause.length() == 0)

							cause = ResourceClass.GetResourceString("CheckinProxy.FailedToCreateMergeLine");



						ProxyUtil.showErrorMsg(TITLE, cause);

                    }

				}



                if (!checkin(checkinFile, comment))

				{

					StringBuffer links = new StringBuffer();

					if (ProxyUtil.hasHyperlink(checkinFilePath, links, null))

						ProxyUtil.removeHyperLinks(links.toString());

					completionStatus = FAIL;

					return;

				}



                completionStatus = SUCCESS;

            }

            catch (Exception e)

            {

				e.printStackTrace();

				String msg = ResourceClass.GetResourceString("CheckinProxy.FailedToCheckin",

						new String[] { e.toString() } );

				ProxyUtil.showErrorMsg(TITLE, msg);

				completionStatus = FAIL;

            }

            finally

            {

				finish();

            }

        }

        else

        {

			completionStatus = FAIL;

			finish();

        }

	}



    boolean checkin(IFile fileToCheckin, String comment)

    {

        if (ProxyUtil.checkin(fileToCheckin, comment))

        {

            // force to "Update Status" in order to update file's decoration

            if (!ProxyUtil.isWorkbenchClosed() && statusChangeListener != null)

            {

                ActionEvent evt = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,RSCMService.UPDATE_UNITS);

				statusChangeListener.actionPerformed(evt);

			}

			return true;

		}



		return false;

	}



	// create the base version file if it wasn't already existed

    public File getBaseFile()

    {

		boolean pathIsFresh = false;

		if (baseFile != null)

			return baseFile;



        if (predecessorCCPath == null)

        {

			predecessorCCPath = ProxyUtil.getPredecessorPath(checkinFilePath);

			pathIsFresh = true;

		}



        try

        {

			baseFile = File.createTempFile("Base",'.' + fileExt);

			baseFile.deleteOnExit();

			String tempFilePath = baseFile.getAbsolutePath();



            if (ProxyUtil.fetchClearCaseFile(predecessorCCPath, tempFilePath))

				return baseFile;



			// fetch failed; the version path may have changed

            if (!pathIsFresh)

            {

				String currPredecessorPath = ProxyUtil.getPredecessorPath(checkinFilePath);

				if (currPredecessorPath.equals(predecessorCCPath))

					return baseFile; // path unchanged



                // try again with path changed

				predecessorCCPath = currPredecessorPath;

				ProxyUtil.fetchClearCaseFile(predecessorCCPath, tempFilePath);

				latestCCPath = ProxyUtil.getLatestPath(predecessorCCPath);

				versionPathChanged = true;

			}

        }

        catch (IOException ioex)

        {

			ioex.printStackTrace();

		}



		return baseFile;

	}



	// create the latest version file if it wasn't already existed

    public File getLatestFile()

    {

		boolean pathIsFresh = false;

		if (latestFile != null)

			return latestFile;



        if (latestCCPath == null)

        {

			latestCCPath = ProxyUtil.getLatestPath(predecessorCCPath);

			pathIsFresh = true;

		}



        try

        {

			latestFile = File.createTempFile("Latest", "." + fileExt);

			latestFile.deleteOnExit();

			String tempFilePath = latestFile.getAbsolutePath();



            if (ProxyUtil.fetchClearCaseFile(latestCCPath, tempFilePath))

				return latestFile;



			// fetch failed; the version path may have changed

            if (!pathIsFresh)

            {

				String currLatestPath = ProxyUtil.getLatestPath(predecessorCCPath);

				if (currLatestPath.equals(latestCCPath))

					return latestFile; // path unchanged



                // try again with path changed

				latestCCPath = currLatestPath;

				ProxyUtil.fetchClearCaseFile(latestCCPath, tempFilePath);

				versionPathChanged = true;

			}

        }

        catch (IOException ioex)

        {

			ioex.printStackTrace();

		}



		return latestFile;

	}



    public IFile getLocalFile()

    {

		return checkinFile;

	}

	public File getMergeFile()

	{

        if (mergeFile == null || !mergeFile.exists())

        {

			try

			{

				mergeFile = File.createTempFile("Merged", "." + fileExt);

			}

			catch (IOException ioex)

			{

				ioex.printStackTrace();

				return null;

			}

		}



		return mergeFile;

    }



	public String getLocalFilePath()

	{

		return checkinFilePath;

	}



	// the path itself is used as label

	private String createFileLabel(String labelPath)

	{

		return labelPath;

	}



	public String getBaseFileLabel()

	{

		return createFileLabel(predecessorCCPath);

	}



	public String getLatestFileLabel()

	{

		return createFileLabel(latestCCPath);

	}



	public String getLocalFileLabel()

	{

		return createFileLabel(checkinFilePath);

	}



	public String toString()

	{

		return getLocalFileLabel();

	}



	public int promptForMergeOption(Shell shell)

	{

		// Prompt user if they want to perform a graphical or non-graphical merge

		String message = ResourceClass.GetResourceString("CheckinProxy.MergePrompt", new String[] { getLocalFile().getName() } );

		String title = ResourceClass.GetResourceString("CheckinProxy.MergeTitle");

		String[] buttonLabels = {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL};

		int buttonIndex = -1;



		// create a shell to pass into the MessageDialog constructor below.

		// if the passed in shell is null or disposed, some operating systems will have

		// problems disposing of the MessageDialog

		Shell tempShell = null;

		if (shell == null || shell.isDisposed())

		{

			tempShell = new Shell(Display.getDefault());

			shell = tempShell;

		}



		// show a message dialog with a check box for the graphical-merge-only option

		MessageDialog dlg = new MessageDialog(shell, title, null, message, MessageDialog.NONE, buttonLabels, 0)

		{

			protected Control createCustomArea(Composite parent)

			{

				final Button checkBox = new Button(parent, SWT.CHECK);

				checkBox.setText(ResourceClass.GetResourceString("CheckinProxy.GraphicalOption"));



				checkBox.addSelectionListener(new SelectionListener()

				{

					public void widgetSelected(SelectionEvent selectionevent)

					{

						graphicalMergeOnly = checkBox.getSelection();

					}



					public void widgetDefaultSelected(SelectionEvent selectionevent)

					{

						graphicalMergeOnly = checkBox.getSelection();

					}

				});



				return checkBox;

			}

		};



		// open dialog and retrieve and return user's response

		buttonIndex = dlg.open();



		if (tempShell != null)

			tempShell.dispose();



		// option codes: 64 = yes, 128 = no, 256 = cancel

		if (buttonIndex == 0)

			return 64;

		else if (buttonIndex == 1)

			return 128;

		else if (buttonIndex == 2)

			return 256;



		return 128;

	}



	public boolean isGraphicalMergeOnly()

	{

		return graphicalMergeOnly;

	}



	// tries a silent merge first unless graphical merge only was chosen

	public boolean processMergeRequest()

	{

        if (!graphicalMergeOnly && doSilentMerge())

			return true;



        return doVisualMerge();

	}



	public void widgetDisposed(DisposeEvent evt)

	{

		Object data = evt.data;

		Boolean ok;

		if (data instanceof Boolean)

		{

			ok = (Boolean) data;

		}

		else

		{

			ok = Boolean.FALSE; // default status

		}



		operationCompleted(ok);

	}



}
