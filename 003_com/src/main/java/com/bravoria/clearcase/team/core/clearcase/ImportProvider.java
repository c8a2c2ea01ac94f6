package com.bravoria.clearcase.team.core.clearcase;

import com.ibm.rational.clearcase.ccimport.CCImport;
import com.ibm.rational.clearcase.ccimport.IButtonCommand;
import com.ibm.rational.clearcase.ccimport.ICCImportProvider;
import com.ibm.rational.clearcase.ccimport.ICCViewInfo;
import com.ibm.rational.clearcase.ccimport.SelectViewDialog;
import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmcommands.Command;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.ProjectSetSerializationContext;
import org.eclipse.team.core.TeamException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityManager;

/**
 * Supplies ClearCase views and extra buttons to the import Select View dialog, and passes project
 * set import and view checks to ClearCaseProjectSetSerializer.
 */
public class ImportProvider implements ICCImportProvider, IButtonCommand 
{
	public static String importProviderClass = ImportProvider.class.getName();
	
	private static String BUTTON_TITLE_STARTVIEW = 
		ResourceClass.GetResourceString("IDS_STARTDYNAMICVIEW_BTN");
	private static String COMMAND_RECEIVER_TITLE = 
		ResourceClass.GetResourceString("IDS_STARTVIEW_BTN");
	private static String BUTTON_TITLE_CONNECT_CLEARCASE = 
		ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN");
	private static String IN_CCVIEW_POPUP_TITLE = ResourceClass.GetResourceString
		("ImportProvider.InSCMAdapterView.MessageTitle");
	private static String IN_CCVIEW_POPUP_MESSAGE = ResourceClass.GetResourceString
		("ImportProvider.InSCMAdapterView.Message");
		
	
	private RSCMService cmService = null;

	// **************************************************************************
	// addViewInfo()
	// If running in ClearCase mode, insert view info standard into the list
	// of views referenced by the Select View dialog. For this to work correctly, the
	// PSF file must contain the view info (view tag) in the same format as the items
	// in the list.
	public void addViewInfo(List viewInfo) 
	{
		// The service is looked up on each call rather than taken from the field set in the
		// constructor.
		RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
		if ( (cmService != null) && cmService.isClearCaseMode() ) { 
			String[] views = ClearCaseProjectSetSerializer.getStandardClearCaseViews();
			if (views == null) { 
				return; 
			}
			// Create list 
			for (int i = 0; i < views.length; i++) {
				String view = views[i];
				ICCViewInfo info = new CCImportView(view);
				// The contains check stops repeated calls from adding the same view twice.
				if(!viewInfo.contains(info))
					viewInfo.add(info);
			}
		}
	}
	
	// **************************************************************************
	// ImportProvider()
	// Constructor
	public ImportProvider() 
	{	
		super();
		cmService = (RSCMService) ClearCasePlugin.getCMService();
	}
	
    /**
     * Create projects from the given reference strings and returns the
     * created projects.
     * 
     * @param referenceStrings
     *            a array of project reference strings (the result of
     *            <code>asReference</code>).
     * @param context
     *            the context in which to do the creation.
     * @param monitor
     *            used to report progress.
     * @return the array of all projects that were created.
     * @exception TeamException
     */
	public IProject[] addToWorkspace(String[] referenceStrings, ProjectSetSerializationContext context, 
			IProgressMonitor monitor) throws TeamException 
	{
		ClearCaseProjectSetSerializer serializer = 
			ClearCaseProjectSetSerializer.getInstance();
		// When no shared serializer exists, a fresh one is used for this call only.
		if(serializer == null)
			serializer = new ClearCaseProjectSetSerializer();
		return serializer.addToWorkspace(referenceStrings, context, monitor);
	}
	
    /**
     * This method returns whether or not the supplied filename has one of its parents exported
     * in the default view.
	 *
     * @param filename the full filename you are seeking
     *           
     * @return whether or not this path is exported in your default view.
     *           
     */
	public boolean inMyView(String filename) 
	{
		boolean yesno = false;
		ClearCaseProjectSetSerializer serializer = 
			ClearCaseProjectSetSerializer.getInstance();
		if(serializer == null)
			serializer = new ClearCaseProjectSetSerializer();
		yesno = serializer.inMyView(filename);
		return yesno;
	}		
    
	public boolean supportsDynamicViews() 
	{
		// If we are in ClearCase mode, then see if the user
		// has ClearCase licenses installed that support dynamic views.
		// ClearCase LT views are static so if it is ClearCase LT, we
		// should return false.
		if ( (cmService != null) && (cmService.isClearCaseMode()) && 
				(ClearCaseConnection.getCCProduct().equalsIgnoreCase("CCLT") == false) ) {
			return true;
		}
		return false;
	}    
	
    /**
     * Create controls to support dynamic protocol
     */
	public Button createDialogButton(SelectViewDialog dlg, Composite parent, int buttonId) 
	{
		// Returns null when the activity is not enabled, so callers must accept having no button.
		Button cvButton = null;
		String actID = "com.bravoria.clearcase";
		IActivityManager iactMgr = 
			PlatformUI.getWorkbench().getActivitySupport().getActivityManager();
		IActivity act = iactMgr.getActivity(actID);
		if (act.isEnabled()) {	
			// Without dynamic view support the button connects to ClearCase. With it, the button
			// starts a view.
			if(!supportsDynamicViews()) {
				cvButton = 
					dlg.createContributingButton(parent, buttonId, BUTTON_TITLE_CONNECT_CLEARCASE, true);
				cvButton.addSelectionListener(
					new ConnectClearCaseSelectionListener(dlg));
			} else {
				cvButton = 
					dlg.createContributingButton(parent, buttonId, BUTTON_TITLE_STARTVIEW, true);
				cvButton.addSelectionListener(
					new StartViewSelectionListener(dlg));
			}
		}
		return cvButton;
	}

	private class ConnectClearCaseSelectionListener implements SelectionListener
	{
		private SelectViewDialog dialog = null;
		
		public ConnectClearCaseSelectionListener(SelectViewDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void widgetSelected(SelectionEvent e)
		{
			List newViewList = null;
			ICCViewInfo vInf = null;
			// 9999 indicates no button was pushed.
			int ok_or_cancel = 9999;
			// The view list is read only when the connection leaves the service in ClearCase mode.
			// Otherwise newViewList stays null and the dialog is not touched.
			try {
				RSCMService cmService = RSCMService.getInstance();
			    cmService.connectToClearCase(true);
				if (cmService.isClearCaseMode()) {
					newViewList = CCImport.getViewInfo(); 
					String psfFile = CCImport.getInstance().getPSFFile();
					if( (psfFile != null) && (!psfFile.equals("")) ) {
						vInf = viewTag(psfFile, newViewList);
					}
					// The PSF file is already in a view: ask the user what to do.
					if(vInf != null) 
						ok_or_cancel = alreadyInAViewDialog();
				}	
			} catch (CoreException cExc) {
				return;
			}
			if (newViewList == null)
				return;
			// indexOf(null) is -1 when no view matched. ok_or_cancel is still 9999 when no prompt
			// was shown, and otherwise holds the pressed button index: 0 for Import, 1 for Cancel.
			dialog.setInput(newViewList);
			dialog.close();
			dialog.open(newViewList.indexOf(vInf), ok_or_cancel);
		}

		private int alreadyInAViewDialog()
	    {
	    	Shell shell = dialog.getShell();
	        MessageDialog msgDialog = 
	        	new MessageDialog(shell, IN_CCVIEW_POPUP_TITLE, null, IN_CCVIEW_POPUP_MESSAGE, 
	        			MessageDialog.WARNING, 
	        			new String[] { "Import", IDialogConstants.CANCEL_LABEL }, 0);
	        return msgDialog.open();
	    }
		
		public void widgetDefaultSelected(SelectionEvent e)
		{
			return;
		}
		
		/**
		 * @param fname
		 * @param viewList
		 * @return selectedView
		 */
		private ICCViewInfo viewTag(String fname, List viewList)
		{
			ICCViewInfo selectedView = null;
			File fff = new File(fname);
			if( fff.exists() && fff.isFile() ) {
				String dirPath = fff.getParent();		
				String mmm = ClearCaseConnection.calGetViewInfo(dirPath);
				// The third whitespace-separated token is taken as the view tag, for example "a b
				// myview" gives "myview". With fewer than three tokens the tag stays "".
				String[] taginfo = ( mmm.split("\\s+") );
				String viewTag ="";
				if (taginfo.length >= 3)viewTag = taginfo[2];
				// Output starting with "Not in a ClearCase" or " NONE" (with its leading space)
				// means the file is in no view, and null is returned.
				if ( !(mmm.startsWith("Not in a ClearCase") || (mmm.startsWith(" NONE")))) {
					selectedView = findSelectedView(viewTag, viewList);
				}
			}
			return selectedView;
		}

		/** Finds the CCImportView whose name ends with the view tag. 
		 * @param viewTag
		 * @param viewList
		 * @return selectedView
		 */
		private ICCViewInfo findSelectedView(String viewTag, List viewList) 
		{
			ICCViewInfo selectedView = null;
			CCImportView ccimp = null;
			// Matching is by suffix and the first hit wins, so the tag "dev" also matches a view
			// named "mydev".
			for( int j=0; j < viewList.size(); j++) {
				try {
					ccimp = (CCImportView) viewList.get(j);
				} catch (ClassCastException ccExc) { 
				}
				if (ccimp != null) {
					if(ccimp.getViewName().endsWith(viewTag)) {
						selectedView = ccimp; 
						break;
					}
				}
			} 
			return selectedView;
		}
	}

	private class StartViewSelectionListener implements SelectionListener
	{
		private SelectViewDialog dialog = null;
		
		public StartViewSelectionListener(SelectViewDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void widgetSelected(SelectionEvent e)
		{
			List newViewList = null;
			ICCViewInfo vInf = null;
			try {
				// The list must be read before startView so that the newly started view can be
				// found by comparing the two lists.
				List oldViewList = CCImport.getViewInfo();
				Command cmd = RSCMService.getInstance().getCommand(COMMAND_RECEIVER_TITLE);
				ICMClearCase cr = (ICMClearCase) cmd.getCommandReceiver();
				cr.startView(true);
				newViewList = CCImport.getViewInfo();
				vInf = (ICCViewInfo) compareLists(oldViewList, newViewList);			
			} catch (CoreException cExc) {
				return;
			}
			dialog.setInput(newViewList);
			dialog.close();
			// The index is -1 when no new view appeared.
			dialog.open(newViewList.indexOf(vInf));
		}

		/** Returns the first view of list2 whose name is not in list1.
		 * @param list1
		 * @param list2
		 * @return o
		 */
		private Object compareLists(List list1, List list2) 
		{
			Object o = null;
			ICCViewInfo vinf1, vinf2;
			boolean found;
			String name1, name2;
			
			for (int i = 0; i < list2.size(); i++) {
				vinf2 = (ICCViewInfo) list2.get(i);
				name2 = vinf2.getViewName();
				found = false;
				for (int j = 0; j < list1.size(); j++) {
					vinf1 = (ICCViewInfo) list1.get(j);
					name1 = vinf1.getViewName();
					if (name2.equals(name1)) {
						found = true;
						break;
					}
				}
				if (found == false) {
					o = vinf2;
					return o;
				}
			}
			return o;
		}
		
		public void widgetDefaultSelected(SelectionEvent e)
		{
			return;
		}
	}
}
