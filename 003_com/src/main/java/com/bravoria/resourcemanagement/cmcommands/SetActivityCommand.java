package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseCalReturnStatus;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.SetActivityDialog;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 *Sets the default activity for UCM views.
 *<P>
 *Lets the user choose an activity from the view's activity list in a
 *SetActivityDialog and sets it as the view's default activity.
 */
public class SetActivityCommand extends Command
{
	//ICMClearCase object to be used
	private ICMClearCase m_receiver = null;

	
	/**
	 *Constructor of the class<BR>
	 *Sets the image label etc. based on resources
	 */
	public SetActivityCommand( ICMClearCase aProvider, int group  )	{
		super( group, aProvider );
		setImageFile("submit");
		m_menuText = new String(ResourceClass.GetResourceString( "IDS_SET_ACTIVITY_MNU" ));
		m_buttonText = new String(ResourceClass.GetResourceString( "IDS_SET_ACTIVITY_BTN" ));
		m_promptText = new String(ResourceClass.GetResourceString( "IDS_SET_ACTIVITY_PROMPT" ));
	}
	
	/**
	 *Perform the actual set default activity operation using the receiver's 
	 *set default activity method
	 *
	 *@param models = Units to operate on
	 */
	public void execute (UnitStatusCache models )
	{
		String activityLabel;
		// A null selection is only logged and no dialog is shown.
		if (models == null)	{
			ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
			return;
		}
		
        // Only the first UCM model is used; any other UCM models in the selection are ignored.
        Vector modelList = models.getModelsBasedOnViewProperty(RSCMService.VOB_TYPE, "UCM");
		if (modelList.size() > 0) {
			UnitStatusCache.CMModel model = (UnitStatusCache.CMModel)modelList.elementAt(0);		
			CMUnit unit = new CMUnit(model.getRootUnit());
			String viewTag = (String)unit.getProperty(RSCMService.VIEW_TAG);
			// The cached property value is kept as the default label when the lsact call fails.
			activityLabel = (String)unit.getProperty(RSCMService.ACTIVITY_ID);
			String fmt_string = "%[headline]p";

			// On Windows the format string is passed in double quotes.
			if(System.getProperty("os.name").toLowerCase().startsWith("windows")) {
				fmt_string = "\"" + fmt_string + "\"";
			}

			// Asks for the current activity (-cact) of this view, formatted by fmt_string.
			ClearCaseCalReturnStatus stat = ClearCaseConnection.calCommand(
				new String[]{"lsact", "-fmt", fmt_string, "-cact", "-view", viewTag}, true);
			// Status 0 means success. The message is trimmed to drop surrounding whitespace such
			// as the line end, and a null message is left as is.
			if (stat.getStatus() == 0)	{
				activityLabel = stat.getMessage();
				if (activityLabel != null)
					activityLabel = activityLabel.trim();
			}
			
			// Call the receiver class to create the activity list.
			Hashtable table = m_receiver.getListOfActivities(viewTag);
			// A null table shows the information dialog, while an empty table opens the dialog
			// with an empty list.
			if (table != null)	{
				Enumeration e = table.keys();
				// The list order follows Hashtable key enumeration, which is not sorted.
				String[] list = new String[table.size()];
				int index = 0;
				while (e.hasMoreElements())	{
					list[index] = (String)e.nextElement();
					index++;
				}
				
		      		SetActivityDialog dialog = new SetActivityDialog(Display.getCurrent()
						.getActiveShell(), ResourceClass.GetResourceString( "SetCurrentActivity.Set_Activity_ID" ), 
						ResourceClass.GetResourceString( "SetCurrentActivity.Set_the_default_activity_for_view", new String[]{viewTag} ),
						activityLabel,
						list );
				int returnCode = dialog.open();
				
				// 0 is the JFace Window.OK return code; any other code leaves the activity
				// unchanged.
				if (returnCode == 0)	{
					activityLabel = dialog.getValue();
					if (activityLabel != null)	{
						// The table maps the displayed label to the activity id. The id goes to
						// the receiver, and the label is stored on the unit.
						String activityId = (String)table.get(activityLabel);
						m_receiver.setDefaultActivity(viewTag, activityId);
						unit.setProperty(RSCMService.ACTIVITY_ID, activityLabel);
					}
				}
			}
			else	{
		        	MessageDialog.openInformation(
					Display.getCurrent().getActiveShell(),
					ResourceClass.GetResourceString( "SetCurrentActivity.Information" ),
					ResourceClass.GetResourceString( "SetCurrentActivity.No_activities_available_for_view", new String[]{viewTag} ));
			}
		}
		else {
			MessageDialog.openInformation(
				Display.getCurrent().getActiveShell(),
				ResourceClass.GetResourceString( "SetCurrentActivity.Information" ),
				ResourceClass.GetResourceString( "SetCurrentActivity.Activity_ID_is_associated_with_UCM_Snapshot_and_Dynamic_Views_only" ));
		}
	}

	/**
	 *@param models = Units to operate on
	 *@return 4 (enabled) if the selection contains a UCM view, 0 otherwise
	 */
	 public int queryStatus(UnitStatusCache models )
	{
		 int status = 0;
		// Null or empty selections leave the command disabled.
		if (models == null || models.isEmpty())
			return status;

		// Enabled only for UCM views.
        Vector modelList = models.getModelsBasedOnViewProperty(RSCMService.VOB_TYPE, "UCM");
		if (modelList.size() > 0) {
			status = 4;
		}
		
		return status;	
	}

	/**
	 *Get the receiver object
	 *@return the command receiver
	 */
    public ICMCommandReceiver getCommandReceiver()	{
		return m_receiver;
	}

	/**
	 *Set the receiver for the class
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver) 	{
		m_receiver =(ICMClearCase)receiver;
	}
	
	public String getOp() {
		return "SetActivity";
	}
}
