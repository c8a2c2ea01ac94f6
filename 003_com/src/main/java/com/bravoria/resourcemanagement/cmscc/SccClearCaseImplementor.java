/*
 * Implements the ClearCase side of the SCC command set for an Eclipse plugin: it routes UI
 * commands to their receivers, then carries out the ClearCase-specific ones by launching ClearCase
 * tools and Perl scripts from the install directory through Spawner, or by querying
 * ClearCaseConnection. Deliver, rebase, merge and snapshot update share one pattern: they build a
 * timestamp-based name, hand it to an UpdateViewFileReader, pass the resulting path to the tool as
 * -cfl when the patch level allows it, then parse that changed-file log into a Vector, delete it
 * and wrap read or XML errors in CMException. getViewProperties produces the "tag,type,ucm" string
 * that deliverStream and rebaseStream use to decide whether stream lookups apply. The only shared
 * state is the static IsWindows flag.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmutil.FilterIMessageLogsReader;
import com.bravoria.resourcemanagement.cmutil.Spawner;
import com.bravoria.resourcemanagement.cmutil.UpdateViewFileReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.SAXException;

/**
 * ClearCase implementation of the SCC commands. Most commands launch the
 * ClearCase tools from the ClearCase install directory.
 */
public class SccClearCaseImplementor extends SccImplementor implements ICMClearCase
{	
	/**
	 * Computed once at class load from the lowercased os.name prefix; startView reads it to choose
	 * between the Windows dialog launcher and its own view-tag picker.
	 */
	private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win");
    
	public SccClearCaseImplementor()
	{
		// nothing to do.
	}
	
	/**
	 * Returns a fixed string equal to this class's fully qualified name, not one computed by
	 * reflection, so a rename will not change it.
	 */
	public String getId()
	{
		return "com.bravoria.resourcemanagement.cmscc.SccClearCaseImplementor";
	}
	
	/**
	 * Each command is looked up by its localized label, so these resource keys must resolve to the
	 * same labels the service registered. Generic file operations go to the CMOperations object,
	 * hijack and connect go to the service itself, and the remaining ClearCase tool commands are
	 * routed to this object.
	 */
	@Override
	public void updateUICommands(CMOperations operations)
	{
		// Register the receiver that handles each command.
		RSCMService cmService = operations.getAddin();
		// The lookup result is used directly, so a label with no registered command would fail
		// here.
		cmService.getCommand(ResourceClass.GetResourceString("IDS_ADD_TO_SRC_BTN")).setCommandReceiver(operations);
		cmService.getCommand(ResourceClass.GetResourceString("IDS_CHECKOUT_BTN")).setCommandReceiver(operations);
		cmService.getCommand(ResourceClass.GetResourceString("IDS_CHECKIN_BTN")).setCommandReceiver(operations);
		cmService.getCommand(ResourceClass.GetResourceString("IDS_UNDOCHECKOUT_BTN")).setCommandReceiver(operations);
		cmService.getCommand(ResourceClass.GetResourceString("IDS_GET_BTN")).setCommandReceiver(operations);
		cmService.getCommand(ResourceClass.GetResourceString("IDS_REFRESHSTATUS_BTN")).setCommandReceiver(operations);
		// Hijack is routed to the service rather than to operations, whereas undo-hijack on the
		// next line goes to operations.
		cmService.getCommand(ResourceClass.GetResourceString("IDS_HIJACK_BTN")).setCommandReceiver(cmService);
		cmService.getCommand(ResourceClass.GetResourceString("IDS_UNDO_HIJACK_BTN")).setCommandReceiver(operations);
		cmService.getCommand(ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN")).setCommandReceiver(cmService);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_DIFF_BTN")).setCommandReceiver(operations);
        // From here on, most commands are routed to this object.
        cmService.getCommand(ResourceClass.GetResourceString("IDS_VERSIONTREE_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_HISTORY_BTN")).setCommandReceiver(operations);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_PROPERTIES_BTN")).setCommandReceiver(operations);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_RUNTOOL_BTN")).setCommandReceiver(operations);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_SET_ACTIVITY_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_FINDCO_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_CREATEVIEW_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_JOINPROJ_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_EDITVIEWPROPS_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_UPDATEVIEW_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_DELIVER_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_REBASE_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_STARTVIEW_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_SCAN_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_STOPVIEW_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_MOUNTVOB_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_UNMOUNTVOB_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_MERGEMGR_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_BUILD_BTN")).setCommandReceiver(this);
        cmService.getCommand(ResourceClass.GetResourceString("IDS_HELP_BTN")).setCommandReceiver(this);
	}
	
	public void notifyContentChange(ICMCommand cmCommand, Vector units)
	{

	}
    
   /** 
    *  Initiates the build.pl Perl script in the install directory.
    */   
   public boolean build(String dirName, String projName)
   {   
      // build.pl is resolved inside the plugin install location, not inside the ClearCase install
      // directory.
      String IBMRSA_path = ClearCasePlugin.getInstallLocation().append("/build.pl").toOSString();
      RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();
      // A stored value of 0 selects a clearmake command on the project's makefile; any other value
      // selects the free-form BuildString preference.
      Integer buildFormat = (Integer)cmService.getPreference("com.bravoria.resourcemanagement.cmui.BuildCmd", 4);
      String strBuild;
      switch(buildFormat.intValue())
      {
         case 0:
            // ${ProjPath} already ends with "/" after getRealName runs, so
            // ${ProjPath}${ProjName}.mak becomes "<dir>/<name>.mak".
            strBuild = "clearmake -f \"${ProjPath}${ProjName}.mak\"";
            break;
         default:
            strBuild = (String)cmService.getPreference("com.bravoria.resourcemanagement.cmui.BuildString", 6);
            break;
      }
      // Expands the path and name variables and escapes quotes before the line is passed on as one
      // argument.
      strBuild = getRealName(strBuild, dirName, projName);
      String[] env = null;
      Vector errorLines = new Vector();
      // The ClearCase-bundled Perl runs build.pl with the project directory and the expanded build
      // line as separate array elements; errorLines is the vector inspected immediately
      // afterwards.
      new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/Perl",IBMRSA_path,dirName,strBuild}, env, errorLines);
      
      // Report any errors found
      if (!errorLines.isEmpty())
      {  String resultStr = " ";
         // Each collected line is appended with a newline after the leading space that resultStr
         // starts with.
         for (Enumeration e = errorLines.elements() ; e.hasMoreElements() ;) 
            resultStr += (e.nextElement().toString() + "\n");
         // A final copy is needed so the anonymous Runnable below can capture the text.
         final String resultF = resultStr;
         Shell shell = ClearCasePlugin.getActiveShell();
         // With no active shell the errors go to the plugin log instead of a dialog.
         if (shell == null)
         {
            ClearCasePlugin.logError("SccClearCaseImplementor: " + resultStr, null);
         }
         else
         {
            // syncExec runs the dialog on the SWT UI thread and blocks until it is closed.
            shell.getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    MessageDialog.openError(shell, ResourceClass.GetResourceString("SccClearCaseImplementor.Error"), resultF);
                }
            });
         }
      }
      
      // The result is true even when errors were reported.
      return true;
   }
   
   // getRealName()
   // Helper function for the build method
   // Replaces the project path variables with the project path (followed by "/"),
   // the project name variables with the project name, and escapes every double quote.
   //    Returns the new string
   private String getRealName(String strIn, String path, String name)
   {  String[] varStr = new String[3];
      // Each token form is paired by index with its length in len: "$ProjPath"/"$ProjName" are 9
      // characters, "%...%" are 10 and "${...}" are 11, and the same lengths fit both families.
      String[] projStr = new String[3];

      varStr[0] = "$ProjPath";      // Project Path
      varStr[1] = "%ProjPath%";     // Project Path
      varStr[2] = "${ProjPath}";    // Project Path
      projStr[0] = "$ProjName";     // Project Name
      projStr[1] = "%ProjName%";    // Project Name
      projStr[2] = "${ProjName}";   // Project Name
      // dQuot is a single double quote; dQuotsl is a backslash followed by a quote.
      String dQuot = "\"";
      String dQuotsl = "\\\"";
      // Lengths are hard-coded, so changing a token string in varStr or projStr requires changing
      // len to match.
      int[] len = new int[3];        // Length of the values for each so we can get rid of it.
      len[0] = 9; len[1] = 10; len[2] = 11;
      int indNum = 0;
      // nStr holds the text still to be scanned; trStr accumulates the rewritten prefix during a
      // pass.
      String nStr = strIn;
      String trStr= "";
      
      // First replace all of the varStrs
      for (int i=0; i<3; i++)
      {  while (indNum != -1)
         {  indNum = nStr.indexOf(varStr[i]);
            // Each hit appends the text before the token and then the replacement, and scanning
            // resumes just after the token, so a replacement is never rescanned within the same
            // pass.
            if (indNum != -1)
            {  trStr = trStr.concat(nStr.substring(0, indNum));
               // Example: in "a$ProjPath/b", the hit is at index 1, so nStr becomes "/b" and trStr
               // becomes "a" + path + "/".
               nStr = nStr.substring(indNum+len[i]);
               trStr = trStr.concat(path + "/");            // trStr has all but with $ProjPath replaced by path
            }
         }
         // Resetting indNum lets the while loop run again for the next token form, since the inner
         // loop exits only when indNum is -1.
         indNum = 0;
         // After a pass that replaced something, the rebuilt prefix and the unscanned tail are
         // joined into the new working string for the next token form.
         if (trStr != "")
         {  trStr = trStr.concat(nStr);
            nStr = trStr;
            trStr = "";
         }
      }
      // Second replace all of the projStrs
      indNum = 0;
      // The same three-pass scheme as above is applied to the project-name tokens, which are
      // replaced by name without a trailing slash.
      for (int i=0; i<3; i++)
      {  while (indNum != -1)
         {  indNum = nStr.indexOf(projStr[i]);
            if (indNum != -1)
            {  trStr = trStr.concat(nStr.substring(0, indNum));
               // len is shared with the path tokens, which works because each name token has the
               // same length as its path counterpart.
               nStr = nStr.substring(indNum+len[i]);
               trStr = trStr.concat(name);            // trStr has all but with $ProjName replaced by name
            }
         }
         indNum = 0;
         if (trStr != "")
         {  trStr = trStr.concat(nStr);
            nStr = trStr;
            trStr = "";
         }
      }
      // Third replace all of the "
      boolean loop = true;
      // For the quote pass the roles swap: trStr is the remaining input and nStr is built up as
      // output.
      trStr = nStr;
      nStr = "";
      while (loop == true)
      {  indNum = trStr.indexOf(dQuot);
         // Once no quote is left, the rest is appended unchanged and the loop ends.
         if (indNum == -1)
         {  nStr = nStr + trStr;
            loop = false;
         }
         else
         {  nStr = nStr + trStr.substring(0, indNum) + dQuotsl;
            // Skips past the quote just handled. Example: "x\"y\"" becomes x\"y\" with each quote
            // now preceded by a backslash.
            trStr = trStr.substring(indNum+1);
         }
      }
      // Trace: clearmake -f "${ProjPath}${ProjName}.mak" with path /w/app and name app gives
      // clearmake -f \"/w/app/app.mak\".
      return nStr;
   }
   

	public boolean createView()
	{
		// Uses Display.getCurrent(), so this must be called on the UI thread to get a parent
		// shell.
		boolean startUCMview = 
			MessageDialog.openQuestion(
				Display.getCurrent().getActiveShell(),
				ResourceClass.GetResourceString("CreateUCMView.Title"),
				ResourceClass.GetResourceString("CreateUCMView.Msg"));
        // A yes answer starts the UCM join-project tool; a no answer opens the generic
        // view-creation GUI.
        if (startUCMview)
        	new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearjoinproj");
        else
        	new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "cleargui mkview");
		return true;
	}
	
    public boolean joinProj()
    {
    	// Launches the join-project tool with no arguments and returns true without checking the
    	// outcome.
    	new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearjoinproj");
    	return true;
    }

	public Vector deliverStream(CMUnit cmUnit) throws CMException
	{
		// Date.toString gives a pattern like "EEE MMM dd HH:mm:ss zzz yyyy", which is turned into
		// a file-name-safe log name below.
		String datetimeStamp = (new Date()).toString();
		datetimeStamp = datetimeStamp.trim();
		Vector updateViewSet = new Vector();

		// Convert the datetimeStamp to a Filesystem friendly filename
		while(datetimeStamp.indexOf(" ") != -1)
		{
			// Each iteration removes the last remaining space, so the loop ends once none is left.
			datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(" ")) +
			datetimeStamp.substring(datetimeStamp.lastIndexOf(" ") + 1);
		}
		// Colons become hyphens, so "10:15:30" turns into "10-15-30".
		while(datetimeStamp.indexOf(":") != -1)
		{
			datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(":")) +
			"-" + datetimeStamp.substring(datetimeStamp.lastIndexOf(":") + 1);
		}
        // The prefix keeps deliver logs distinct from rebase, merge and update logs built the same
        // way.
        datetimeStamp = "deliver-" + datetimeStamp;
        ClearCasePlugin.logTrace("deliver: calGetUCMIntegStreamTag: -cfl ", null);  
		String path = new String();
		// Below this patch level clearmrgman is never given -cfl, so no changed-file log is read
		// and an empty vector is returned.
		boolean patch2002GorLater = ClearCaseConnection.ccPatch2002GorLater();
		// With no unit, or a view that is not a known UCM view, only a plain or -cfl deliver is
		// run and no stream is chosen.
		if (cmUnit != null)
		{
			ClearCasePlugin.logTrace("deliver: calGetUCMIntegStreamTag: ", null);  
			RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();
			IProject proj = cmUnit.getProject();
			CMUnit prUnit      = new CMUnit(proj);
			// The view tag is read from a CMUnit built on the project, not from the unit passed
			// in.
			String viewTag   = (String)prUnit.getProperty(RSCMService.VIEW_TAG);
			path = proj.getLocation().toOSString();
			File dir     = new File(path);
			// Gives the "tag,type,ucm" string; any "NONE" part or a NONUCM view sends the code to
			// the else branch below.
			String prop = getViewProperties(path);
			ClearCasePlugin.logTrace("deliver: calGetUCMIntegStreamTag: " + prop + " "+ path, null);  
			if (dir.exists() && viewTag != null && prop.lastIndexOf("NONE") == -1 && prop.indexOf("NONUCM") == -1)
			{
                ClearCasePlugin.logTrace("deliver: calGetStream: before", null);  
				//Get active development stream for a UCM View
				String stream    = ClearCaseConnection.calGetStream(viewTag);
                stream    = stream.trim();
				ClearCasePlugin.logTrace("deliver: calGetStream: " + stream, null);  
				String streamURL = "stream:";
				// "@" followed by the platform file separator marks where the stream tag ends and
				// the project VOB begins.
				String ucmProjectSEPPercentASCII = "@" + System.getProperty("file.separator"); 
				String UCMProject = null;
				String intStream = null;
				String ucmProjectVOB = null;
				String streamTag;
				ClearCasePlugin.logTrace("deliver: calGetUCMIntegStreamTag: " + streamURL, null);  
				//Get the stream tag from the stream
				if(stream != null && stream.length() >= 1 && stream.indexOf(streamURL) != -1 && stream.indexOf(ucmProjectSEPPercentASCII) != -1)
				{
					ClearCasePlugin.logTrace("deliver: calGetStream returned=<" + stream + ">", null);  
					// Example on a "/" platform: "stream:dev_s@/pvob" gives streamTag "dev_s",
					// taken between "stream:" and the first "@/".
					streamTag = stream.substring(stream.indexOf(streamURL) + streamURL.length(), stream.indexOf(ucmProjectSEPPercentASCII)).trim();
					ClearCasePlugin.logTrace("deliver: streamTag returned=<" + streamTag + ">", null);  
				}
				else
				{
					//invalid steamTag termination
					ClearCasePlugin.logTrace("deliver: calGetUCMIntegStreamTag: invalid steamTag termination", null);  
					// An empty tag skips both the project and integration-stream lookups below.
					streamTag = "";
				}
				//Get the UCM Project of the stream
				if(streamTag != null && streamTag.length() >= 1)
				{
					ClearCasePlugin.logTrace("deliver: calGetUCMProjectTag with: " + stream, null);  
					// The full selector, not the bare tag, is passed to the project lookup.
					UCMProject = ClearCaseConnection.calGetUCMProjectTag(stream);
					UCMProject = UCMProject.trim();
					ClearCasePlugin.logTrace("deliver: UCMProject returned=<" + UCMProject + ">", null);  
				}
				//Get the Integration Stream for this project
				if(UCMProject != null && UCMProject.length() >= 1 && stream.indexOf(ucmProjectSEPPercentASCII) != -1)
				{
					// The VOB is the text after the last "@<sep>", so "stream:dev_s@/pvob" gives
					// "pvob".
					ucmProjectVOB = stream.substring(stream.lastIndexOf(ucmProjectSEPPercentASCII)+ucmProjectSEPPercentASCII.length());
					ClearCasePlugin.logTrace("deliver: calGetUCMIntegStreamTag with: " + UCMProject + " " + ucmProjectVOB, null);  
					// Only called once both a project and a VOB are known; otherwise intStream
					// stays null and no comparison is made.
					intStream = ClearCaseConnection.calGetUCMIntegStreamTag(UCMProject, ucmProjectVOB);
					intStream = intStream.trim();
					ClearCasePlugin.logTrace("deliver: Integration Stream returned=<" + intStream + ">", null);  
				}
				// Compare the streamTag with the calGetUCMIntegStreamTag
				if(streamTag != null && streamTag.length() >= 1 && intStream != null && intStream.length() >= 1)
				{
					ClearCasePlugin.logTrace("deliver: streamTag =<" + streamTag + "> len= " + streamTag.length() , null);  
					ClearCasePlugin.logTrace("deliver: intStream =<" + intStream + "> len= " + intStream.length(), null);  
	
					// When the view's own stream is the integration stream, stream is cleared so
					// the -stream form below is not used.
					if(streamTag.equals(intStream))
					{
						// An empty stream makes the next decision fall through to the -cfl-only or
						// plain deliver.
						stream = "";
					}
					ClearCasePlugin.logTrace("deliver: stream =<" + stream + "> len= " + stream.length(), null);  
				}
				// The same datetimeStamp is given to every reader in this method, so the -cfl
				// argument and the log read later derive from the same input.
				UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
				String updateViewRoot = reader.fileutl_get_tempdir();
			// Three cases: a non-empty stream at the newer patch level uses -stream, the newer
			// patch level with a log path uses only -cfl, and anything else runs a plain deliver
			// and returns no changes.
			if(patch2002GorLater && stream != null && stream.length() >= 1)
			{
				if(updateViewRoot == null)
				{
					// Without a log path the deliver runs with -stream only in the project
					// directory, and an empty change set is returned at once.
					new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver -stream " + stream,null, dir, true);
					return updateViewSet;
				}
				else
					new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver -stream " + stream + " -cfl " + updateViewRoot, null, dir, true);
			}
			else if(patch2002GorLater && updateViewRoot != null)
			{
				// This form gets no working directory, unlike the -stream forms above.
				new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver -cfl " + updateViewRoot, null, true);
			}
			else
			{
	            // Plain deliver: no log is requested, so the empty vector is returned.
	            new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver");
	            return updateViewSet;
			}
			}
			else
			{
	    		UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
	    		String updateViewRoot = reader.fileutl_get_tempdir();
	    		// Non-UCM or unknown view: the -cfl form is used only when both the patch level
	    		// and a log path allow it.
	    		if(!patch2002GorLater || updateViewRoot == null)
	    		{
		            new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver");
		            return updateViewSet;
	    		}
	    		else
	    			new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver -cfl " + updateViewRoot, null, true);
			}
		}
		else
		{
    		// Same choice as the non-UCM branch, for a null unit.
    		UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
    		String updateViewRoot = reader.fileutl_get_tempdir();
    		if(!patch2002GorLater || updateViewRoot == null)
    		{
	            new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver");
	            return updateViewSet;
    		}
    		else
    			new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -deliver -cfl " + updateViewRoot, null, true);
		}

		// Read the changed-file log written by the merge manager
		try
		{
			// A fresh reader with the same stamp resolves the log path that was passed as -cfl.
			UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
			String updateViewLog = reader.fileutl_get_tempdir();
			
			File ssvuCFL = null;
			if(updateViewLog != null)
				ssvuCFL = new File(updateViewLog);
			
			// A missing log is logged as an error but is not thrown, so the caller gets an empty
			// vector.
			if(updateViewLog != null && ssvuCFL != null && ssvuCFL.exists())
			{
				// The file stream is passed through FilterIMessageLogsReader before
				// readUpdateViewLog parses it.
				DataInputStream is = new DataInputStream(new FilterIMessageLogsReader(new FileInputStream(updateViewLog)));
				updateViewSet = reader.readUpdateViewLog(is);
		        // Failure to delete the log is only logged; the parsed changes are still returned.
		        if (!reader.deleteUpdateViewLog(updateViewLog))
		       		ClearCasePlugin.logError(" Changed File Log Not Deleted from Snapshot View Root", null);
		        else
		       		ClearCasePlugin.logTrace("Deliver Changed File Log Deleted: " + updateViewLog, null);
			}
			else
        		ClearCasePlugin.logError("Deliver Changed File Log Not Found in Temp Dir: " + updateViewLog, null);

		}
		catch (IOException e)
		{
			ClearCasePlugin.logError("Deliver Changed log file could not be read:" + e.getMessage(), e);
			// Both read and parse failures reach the caller as CMException carrying only the
			// message.
			throw new CMException(e.getMessage());
		}
		catch (SAXException e)
		{
			ClearCasePlugin.logError("Deliver Changed Log file has XML formatting errors:" + e.getMessage(), e);
			throw new CMException(e.getMessage());
		}
		
        return updateViewSet;
	}
	
	public boolean editViewProperties(String name)
	{  
      // A null project path shows or logs an error and still returns true.
      if (name == null)
      {
         Shell shell = ClearCasePlugin.getActiveShell();
         if (shell == null)
         {
            ClearCasePlugin.logError("SccClearCaseImplementor: " + ResourceClass.GetResourceString("SccClearCaseImplementor.No_Project_Path"), null);
         }
         else
         {
            shell.getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    MessageDialog.openError(shell, ResourceClass.GetResourceString("SccClearCaseImplementor.Error"), ResourceClass.GetResourceString("SccClearCaseImplementor.No_Project_Path"));
                }
            });
         }
      }
      else
      {
         // edcs.pl is located in the plugin install directory, and only the path is passed to it.
         String IBMRSA_path = ClearCasePlugin.getInstallLocation().toOSString();
         String IBMRSA_cmd = IBMRSA_path + "/edcs.pl";
         Vector errorLines = new Vector();
         String[] env = null;
         // As in build, the bundled Perl runs the script, and errorLines is shown to the user when
         // non-empty.
         new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/Perl",IBMRSA_cmd,name}, env, errorLines);
         
         // Report any errors found
         if (!errorLines.isEmpty())
         {  String resultStr = " ";
            for (Enumeration e = errorLines.elements() ; e.hasMoreElements() ;) 
               resultStr += (e.nextElement().toString()+"\n");
            final String resultF = resultStr;
            Shell shell = ClearCasePlugin.getActiveShell();
            if (shell == null)
            {
                ClearCasePlugin.logError("SccClearCaseImplementor: " + resultStr, null);
            }
            else
            {
               shell.getDisplay().syncExec(new Runnable()
               {
                  public void run()
                  {
                      MessageDialog.openError(shell, ResourceClass.GetResourceString("SccClearCaseImplementor.Error"), resultF);
                  }
               });
            }
         }
      }
      // The result is true whether or not errors were reported.
      return true;
	}
	
	public boolean findCheckOuts(String name)
	{
		// the checkouts under the project, listed in the ClearCase console
		if (name == null)
			return false;
		// calFindCheckouts takes a list of roots, so the single path is wrapped in a one-element
		// vector.
		Vector roots = new Vector();
		roots.add(name);
		// The second argument is passed as false to the lookup.
		Vector checkouts = ClearCaseConnection.calFindCheckouts(roots, false);
		for (int i = 0; i < checkouts.size(); i++)
			ClearCasePlugin.logToConsole((String)checkouts.elementAt(i));
		// True means at least one checkout was found and printed to the console; false also covers
		// a null path.
		return !checkouts.isEmpty();
	}
	
	public boolean finishPrivateBranch(String path)
	{        
		String[] env = null;
		// Without a path clearmrgman opens with no arguments; otherwise the path is its single
		// argument.
		if(path == null)
			new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman"}, env, false);
		else
			new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman", path}, env, false);
		
		return true;
	}
	
	public Hashtable getListOfActivities(String viewTag)
	{	
		// Stays null when the lookup returns null or an empty string, so callers must handle null
		// and not only an empty table.
		Hashtable lines = null;

		String activities = null;
		// Each line of the result is expected to be "label,title".
		activities = ClearCaseConnection.calGetActivities(viewTag);
		   
		if(activities != null && !activities.equals("") )
		{
			StringTokenizer stm;
			lines = new Hashtable();
			// Lines are split on newline only and trimmed, so a trailing carriage return is also
			// removed.
			stm = new StringTokenizer(activities,"\n");
			while(stm.hasMoreTokens())
			{
				String activityDetails = stm.nextToken().trim();
				// Splits at the first comma, so titles may contain commas but labels cannot.
				int i = activityDetails.indexOf(',');
				if (i != -1)
				{
					String activityLabel = activityDetails.substring(0,i);
					String activityTitle = activityDetails.substring(i+1); 
					// Keyed by title: "act1,Fix login" maps "Fix login" to "act1", and a repeated
					// title keeps the last label read.
					lines.put(activityTitle, activityLabel);
				}
			}
		}
		// May be empty if no line contained a comma.
		return lines; 
	}
	
	public void setDefaultActivity(String viewTag, String activityLabel)
	{
		// Passes the chosen label straight to ClearCaseConnection for the given view.
		ClearCaseConnection.calSetActivity(viewTag, activityLabel);
	}
	
	public boolean setUpPrivateBranch(String path)
	{
        return true;
	}
	
	public boolean startView()
	{	
        // The no-argument form always uses the modal variant.
        return startView(true);
	}
	
	public boolean startView(boolean modal)
	{	
        // On Windows the ClearCase dialog is launched by name; elsewhere a tag is chosen in the
        // plugin's own dialog.
        if (IsWindows)
        {
    		new Spawner("cleardlg.exe /startview", null, modal);
        }
        else
        {
			Vector viewTags =  new Vector();
			// A blank first entry is added before the inactive tags, so the list shown is never
			// empty.
			viewTags.add("");
			// The result is added with addAll, so the lookup must return a non-null collection.
			Vector listViews = ClearCaseConnection.calGetInactiveViewTags();
			viewTags.addAll(listViews);
		if(viewTags.size() <= 0)
		{
			// There are no views
			return true;
		}
			// Put up modal dialog that displays view tags
			Shell shell = ClearCasePlugin.getActiveShell();
			// Parented on the active shell, which may be null if none is active.
			SelectCCViewDialog dlg = new SelectCCViewDialog(shell);
			dlg.setInput(viewTags);
			dlg.setInitialSelections(new Object[] {});
			int rval = dlg.open();
			// A return of 0 from open() is treated as acceptance; any other value starts nothing.
			if(rval == 0)
			{
				String viewTag = dlg.getMyResult();
				// The startview command runs only when the result is not null and not the blank
				// literal.
				if((viewTag != null) && (viewTag != ""))
				{
					ClearCaseConnection.calCommand(new String[] {"startview", viewTag},false);
				}
			}
        }
        return true;
	}
	
	public boolean stopView()
	{	
        return true;
	}
	
	public boolean mountVob()
	{	
        return true;
	}
	
	public boolean unmountVob()
	{	
        return true;
	}
	
	public boolean versionTree(String name)
	{	
		// Computed before the null check; for a null name it is null and unused.
		File location = getFileLocationFromPath(name);
		String[] env = null;
		
		// Without a name the graphical version tree starts with no element; with one it starts in
		// the element's directory.
		if(name == null)
			new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/" + "cleartool", "lsvtree", "-g"}, env, false);
		else        
			new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/" + "cleartool", "lsvtree", "-g", name}, env, location, false);
		
	    return true;
	}
	
	public File getFileLocationFromPath(String path)
	{
		// Returns null for a null or empty path and for a path that does not exist.
		File fLoc = null;
		if(path != null)
		{
			if(path.length() > 0)
			{
				File f =  new File(path);				
				// A directory is returned as is; a file yields its parent, so tools started there
				// run beside the element.
				if(f != null && f.exists() && f.isDirectory())
				{
					fLoc = f;
				}
				else if (f != null && f.exists() && f.isFile())
				{
					// Example: "/v/src/a.c" yields "/v/src" when the file exists.
					fLoc = f.getParentFile();
				}
			}
		}
		return fLoc;
	}
	
	/**
	 * Runs clearviewupdate and returns the changed files read from its log.
	 */
    public Vector updateSnapshotView(String baseDir) throws CMException
	{  
    	String command = null;
    	Vector updateViewSet = new Vector();
    	// The timestamp becomes a file-name-safe log name, as in deliverStream.
    	String datetimeStamp = (new Date()).toString();
    	datetimeStamp = datetimeStamp.trim();
    	while(datetimeStamp.indexOf(" ") != -1)
       	{
       		datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(" ")) +
       						datetimeStamp.substring(datetimeStamp.lastIndexOf(" ") + 1);
       	}
       	while(datetimeStamp.indexOf(":") != -1)
       	{
       	 	datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(":")) +
       	 	"-" + datetimeStamp.substring(datetimeStamp.lastIndexOf(":") + 1);
       	}
    	// The "updateview-" prefix separates this log from deliver, rebase and merge logs.
    	datetimeStamp = "updateview-" + datetimeStamp;
       	try
		{
       		// The path from this reader is the -cfl target; the second reader below uses the same
       		// stamp to find it again.
       		UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
       		String tempRoot = reader.fileutl_get_tempdir();
       		String[] env = null;
            // A null baseDir updates without -ws; otherwise baseDir is given as the workspace to
            // update.
            if (baseDir == null)
                new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearviewupdate", "-cfl", tempRoot}, env, true);
            else
            	new Spawner(new String[] {ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearviewupdate", "-cfl", tempRoot, "-ws", baseDir}, env, true);
        }
		catch (Exception e)
		{
        	// Any exception while starting the update becomes CMException, and the log is not
        	// read.
        	ClearCasePlugin.logError("updateSnapshotView: clearviewupdate exception: " + command, null);
            throw new CMException(e.getMessage());
        }
       	try
		{
       		// Reading mirrors deliverStream: parse through the filter, delete the file, and return
       		// the change set.
       		UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
       		String updateViewLog = reader.fileutl_get_tempdir();

       		File ssvuCFL = null;
       		if(updateViewLog != null)
       			ssvuCFL = new File(updateViewLog);
       		
       		// A missing log is only logged, leaving the returned vector empty.
       		if(updateViewLog != null && ssvuCFL != null && ssvuCFL.exists())
       		{
       			DataInputStream is = new DataInputStream(new FilterIMessageLogsReader(new FileInputStream(updateViewLog)));
       			updateViewSet = reader.readUpdateViewLog(is);
       	        if (!reader.deleteUpdateViewLog(updateViewLog))
       	        		ClearCasePlugin.logError("Update View Changed File Log Not Deleted: " + updateViewLog, null);
       	        else
       	        		ClearCasePlugin.logTrace("Update View Changed File Log Deleted: " + updateViewLog, null);
       		}
       		else
       			ClearCasePlugin.logError("Update View Changed File Log Not Found in Temp Dir: " + updateViewLog, null);
		}
		catch (IOException e)
		{
			ClearCasePlugin.logError("Update View log file could not be read:" + e.getMessage(), e);
			throw new CMException(e.getMessage());
		}
		catch (SAXException e)
		{
			ClearCasePlugin.logError("Update View Log file has XML formatting errors:" + e.getMessage(), e);
			throw new CMException(e.getMessage());
		}
        // Holds whatever readUpdateViewLog produced, or an empty vector if no log was found.
        return updateViewSet;
    } 
    
    /**
     * Get the CC view properties for the given path.
     * The result has the format tag,type,ucm where type is DYNAMIC or SNAPSHOT
     * and ucm is UCM or NONUCM; unknown parts are NONE.
     */
    public String getViewProperties(String path)
	{
		// Each part defaults to NONE, so a path with no view info yields "NONE,NONE,NONE".
		String vTag = "NONE";
		String vType = "NONE";
		String vLoad = "NONE";
		int i,j;
		// The returned text is searched for "Tag: " and "attributes: " markers.
		String viewList = ClearCaseConnection.calGetViewInfo(path);
		if(viewList != null)
		{
			// The last "Tag: " in the text is used if several appear.
			i = viewList.lastIndexOf("Tag: ");
			if(i != -1)
			{
                // Skips the 5 characters of "Tag: ", so vTmp starts at the tag value.
                String vTmp = viewList.substring(i+5);
                int k = vTmp.indexOf("\n");
                // If a space appears before the end of the line, the tag ends at that space.
                // Example: "Tag: my_view  x\n" gives "my_view".
                int m = vTmp.substring(0, k-1).indexOf(" ");
                if (m != -1)
                    k = m;
				vTag = vTmp.substring(0,k);
				// The last "attributes: " line decides type and UCM status.
				j = viewList.lastIndexOf("attributes: ");
                // With no attributes line the view is taken to be dynamic and not UCM.
                if (j == -1)
                {
                    vType = "DYNAMIC";
    				vLoad = "NONUCM"; 				
                }
                else
                {
                    // Skips the 12 characters of "attributes: "; "snapshot" and "ucm" are matched
                    // anywhere after it, including later lines.
                    vTmp = viewList.substring(j+12);
    				if(vTmp.indexOf("snapshot") == -1)
    					vType = "DYNAMIC";
    				else
    					vType = "SNAPSHOT";				
    				// Example: attributes "snapshot,ucm" gives "my_view,SNAPSHOT,UCM", which
    				// passes the checks in deliverStream and rebaseStream.
    				if(vTmp.indexOf("ucm") == -1)
    					vLoad = "NONUCM";
    				else
    					vLoad = "UCM";				
                }	 
			}
		}
		// Parts are joined with commas, so callers test the string with indexOf rather than
		// splitting it.
		String result = vTag + "," + vType + "," + vLoad;
		return result;
	}

    /**
     * Shows the online documentation, using the help start script if one is
     * installed, otherwise the HTML index or the hyperhelp file.
     */
    public boolean help()
    {
        // Documentation is looked up under the ClearCase install directory at "/doc".
        String cchome = ClearCaseConnection.getCCInstallDir();
        String sep = "/";
        String helpDir = "/doc";
        String helpHTML = "index.htm";
        String helpLoc = cchome + helpDir;
        File helpFile = new File(helpLoc + sep + helpHTML);
        // Both script lookups run in the doc directory; the start script is used only when an end
        // script also exists, so kill_help can close what is started.
        String startCmd = start_help(helpLoc);
        String endCmd = end_help(helpLoc);
        if ((startCmd != null) && (endCmd != null))
           new Spawner(startCmd, null, new File(helpLoc));
        else if (helpFile.exists())
        {
           // Without scripts but with index.htm, the page is opened through the install's
           // display_url.sh.
           new Spawner(ClearCaseConnection.getCCInstallDir()+"/etc/display_url.sh " + ClearCaseConnection.getCCInstallDir()+"/doc/index.htm");
        }
        else
        {
           // The last fallback is the hyperhelp viewer on the main help file, launched without
           // checking that it exists.
           new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/hyperhelp " + ClearCaseConnection.getCCInstallDir()+"/doc/hlp/cc_main.hlp"); 
        }
        return true;
    }

    /**
     * Builds the command that runs the help start script,
     * or returns null if no such script is installed.
     */
    private String start_help(String cchome)
    {
        // Looks for the Windows batch name first and then the shell script, so when both exist the
        // shell form wins.
        String sep = System.getProperty("file.separator");
        String startCommand = null;
        File cmdWFile = new File(cchome + sep + "help_start.toc.bat");
        File cmdUFile = new File(cchome + sep + "help_start.sh");
        // The path is quoted inside the command so install paths with spaces remain one argument.
        if (cmdWFile.exists())
            startCommand = "cmd /C \"" + cmdWFile.getAbsolutePath() + "\"";
        if (cmdUFile.exists())
            startCommand = "sh \"" + cmdUFile.getAbsolutePath() + "\"";
        return startCommand;
    }
    
    /**
     * Builds the command that runs the help end script,
     * or returns null if no such script is installed.
     */
    private String end_help(String cchome)
    {
        // Same lookup order as start_help, but the script path is not quoted here.
        String sep = System.getProperty("file.separator");
        String endCommand = null;
        File cmdWFile = new File(cchome + sep + "help_end.bat");
        File cmdUFile = new File(cchome + sep + "help_end.sh");
        if (cmdWFile.exists())
            endCommand = "cmd /C " + cmdWFile.getAbsolutePath();
        // When both scripts exist, the shell script replaces the batch command.
        if (cmdUFile.exists())
            endCommand = "sh " + cmdUFile.getAbsolutePath();
        return endCommand;
    }
    
    /**
     * Runs the help end script if one is installed.
     */
    public boolean kill_help()
    {
        // True only when an end script was found and launched.
        boolean didKill = false;
        String sep = System.getProperty("file.separator");
        String cchome = ClearCaseConnection.getCCInstallDir();
        String endCommand = null;
        // Builds the doc path with the platform separator, which matches the "/doc" path help uses
        // on platforms where the separator is "/".
        String helpDir = cchome + sep + "doc";
        File cmdWFile = new File(helpDir + sep + "help_end.bat");
        File cmdUFile = new File(helpDir + sep + "help_end.sh");
        // Unlike end_help, the script path is quoted here.
        if (cmdWFile.exists())
            endCommand = "cmd /C \"" + cmdWFile.getAbsolutePath() + "\"";
        if (cmdUFile.exists())
            endCommand = "sh \"" + cmdUFile.getAbsolutePath() + "\"";
        // With no end script nothing runs and false is returned.
        if (endCommand != null)
        {
           new Spawner(endCommand, null, new File(helpDir));
           didKill = true;
        }
        return didKill;
    }
  
    public Vector launchMergeManager(CMUnit cmUnit) throws CMException
	{
    	// Builds a "merge-" log name with the same space and colon rewriting used by deliver and
    	// rebase.
    	String datetimeStamp = (new Date()).toString();
    	datetimeStamp = datetimeStamp.trim();
    	
    	Vector updateViewSet = new Vector();
    	// Convert the datetimeStamp to a Filesystem friendly filename
       	while(datetimeStamp.indexOf(" ") != -1)
       	{
       		datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(" ")) +
       						datetimeStamp.substring(datetimeStamp.lastIndexOf(" ") + 1);
       	}
       	while(datetimeStamp.indexOf(":") != -1)
       	{
       	 	datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(":")) +
       	 	"-" + datetimeStamp.substring(datetimeStamp.lastIndexOf(":") + 1);
       	}
    	datetimeStamp = "merge-" + datetimeStamp;
		 // The changed-file log (-cfl) is only used at the 2002 G patch level or later
		 boolean patch2002GorLater = ClearCaseConnection.ccPatch2002GorLater();
		 // At older patch levels clearmrgman starts with no arguments and the log step below is
		 // skipped.
		 if(patch2002GorLater)
		 {
    		UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
    		String updateViewRoot = reader.fileutl_get_tempdir();
    		// Without a log path the merge manager still starts, but an empty change set is
    		// returned at once.
    		if(updateViewRoot == null)
    		{
	            new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman");
	            return updateViewSet;
    		}
    		else
    			new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -cfl " + updateViewRoot, null, true);
		 }
		 else
			new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman");

	    // Read the changed-file log written by the merge manager
		 if(patch2002GorLater)
		 {
			// Runs only at the newer patch level, the only case in which -cfl was passed.
			try
			{
	       		UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
	    		String updateViewLog = reader.fileutl_get_tempdir();
				
	    		File ssvuCFL = null;
	    		if(updateViewLog != null)
	    			ssvuCFL = new File(updateViewLog);
	    		
	    		if(updateViewLog != null && ssvuCFL != null && ssvuCFL.exists())
	    		{
	    			DataInputStream is = new DataInputStream(new FilterIMessageLogsReader(new FileInputStream(updateViewLog)));
	    			// The parsed changes replace the empty vector only when the log file exists.
	    			updateViewSet = reader.readUpdateViewLog(is);
			        if (!reader.deleteUpdateViewLog(updateViewLog))
			        		ClearCasePlugin.logError(" Changed File Log Not Deleted from Snapshot View Root", null);
			        else
			        	ClearCasePlugin.logTrace("Merge Changed File Log Deleted: " + updateViewLog, null);
	    		}
	    		else
	        		ClearCasePlugin.logError("Merge Changed File Log Not Found in ClearCase Snapshot View Root: " + updateViewLog, null);
	    		
			}
			catch (IOException e)
			{
				ClearCasePlugin.logError("Merge log file could not be read:" + e.getMessage(), e);
				throw new CMException(e.getMessage());
			}
			catch (SAXException e)
			{
				ClearCasePlugin.logError("Merge Log file has XML formatting errors:" + e.getMessage(), e);
				throw new CMException(e.getMessage());
			}
		 }
        // Empty unless a changed-file log was found and parsed.
        return updateViewSet;
	} 
    /**
     * Only constructs an instance; it runs no commands.
     */
    public static void main(String[] args)
    {
        new SccClearCaseImplementor();
    }
    
    public Vector rebaseStream(CMUnit cmUnit) throws CMException
    {
		// The same file-name-safe timestamp scheme as deliverStream, with a "rebase-" prefix.
		String datetimeStamp = (new Date()).toString();
		datetimeStamp = datetimeStamp.trim();
		Vector updateViewSet = new Vector();
		// Convert the datetimeStamp to a Filesystem friendly filename
		while(datetimeStamp.indexOf(" ") != -1)
		{
			datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(" ")) +
			datetimeStamp.substring(datetimeStamp.lastIndexOf(" ") + 1);
		}
		while(datetimeStamp.indexOf(":") != -1)
		{
			datetimeStamp = datetimeStamp.substring(0,datetimeStamp.lastIndexOf(":")) +
			"-" + datetimeStamp.substring(datetimeStamp.lastIndexOf(":") + 1);
		}
        // The prefix keeps the rebase log apart from deliver and merge logs written by the same
        // tools.
        datetimeStamp = "rebase-" + datetimeStamp;
        String path = new String();
        boolean patch2002GorLater = ClearCaseConnection.ccPatch2002GorLater();
        if (cmUnit != null)
        {
        	RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();
            // Unlike deliverStream, the view tag is read from the unit passed in, not from a
            // project-level CMUnit.
            String viewTag   = (String)cmUnit.getProperty(RSCMService.VIEW_TAG);
            IProject proj = cmUnit.getProject();
			path = proj.getLocation().toOSString();
			File dir     = new File(path);
			String prop = getViewProperties(path);
			// Stream lookups run only for an existing directory with a view tag whose properties
			// are fully known and UCM.
			if (dir.exists() && viewTag != null && prop.lastIndexOf("NONE") == -1 && prop.indexOf("NONUCM") == -1)
			{
				// Unlike deliverStream, the selector and the later lookup results are not trimmed.
				String stream    = ClearCaseConnection.calGetStream(viewTag);
				String streamURL = "stream:";
				String ucmProjectSEPPercentASCII = "@" + System.getProperty("file.separator"); 
				String UCMProject = null;
				String intStream = null;
				String ucmProjectVOB = null;
				String streamTag;

			
				if(stream != null && stream.length() >= 1 && stream.indexOf(streamURL) != -1 && stream.indexOf(ucmProjectSEPPercentASCII) != -1)
				{
					ClearCasePlugin.logTrace("rebase: calGetStream returned=<" + stream + ">", null);  
					// Same parse as deliver: "stream:dev_s@/pvob" gives "dev_s", without trimming.
					streamTag = stream.substring(stream.indexOf(streamURL) + streamURL.length(), stream.indexOf(ucmProjectSEPPercentASCII));
					ClearCasePlugin.logTrace("rebase: streamTag returned=<" + streamTag + ">", null); 
				}
				else
				{
					streamTag = "";
				}
			//Get the UCM Project of the stream
				if(streamTag != null && streamTag.length() >= 1)
			{
					ClearCasePlugin.logTrace("rebase: calGetUCMProjectTag with: " + stream, null);  
					UCMProject = ClearCaseConnection.calGetUCMProjectTag(stream);
					ClearCasePlugin.logTrace("rebase: UCMProject returned=<" + UCMProject + ">", null);  
				}
				//Get the Integration Stream for this project
				if(UCMProject != null && UCMProject.length() >= 1 && stream.indexOf(ucmProjectSEPPercentASCII) != -1)
					{
					// The VOB is taken after the last "@<sep>", as in deliverStream.
					ucmProjectVOB = stream.substring(stream.lastIndexOf(ucmProjectSEPPercentASCII)+ucmProjectSEPPercentASCII.length());
					ClearCasePlugin.logTrace("rebase: calGetUCMIntegStreamTag with: " + UCMProject + " " + ucmProjectVOB, null);  
					intStream = ClearCaseConnection.calGetUCMIntegStreamTag(UCMProject, ucmProjectVOB);
					ClearCasePlugin.logTrace("rebase: Integration Stream returned=<" + intStream + ">", null);  
					}
				// Compare the streamTag with the calGetUCMIntegStreamTag
				if(streamTag != null && streamTag.length() >= 1 && intStream != null && intStream.length() >= 1)
				{
					ClearCasePlugin.logTrace("rebase: streamTag =<" + streamTag + "> len= " + streamTag.length() , null);  
					ClearCasePlugin.logTrace("rebase: intStream =<" + intStream + "> len= " + intStream.length(), null);  
		
					// A view on the integration stream clears stream, so the rebase runs without
					// -stream.
					if(streamTag.equals(intStream))
					{
						stream = "";
					}
					ClearCasePlugin.logTrace("rebase: stream =<" + stream + "> len= " + stream.length(), null);  
					}
                // Each reader in this method uses the same stamp, so the -cfl path and the log
                // read later match.
                UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
    			String updateViewRoot = reader.fileutl_get_tempdir();
    			// Here a stream must be longer than one character to use the -stream form.
    			if(patch2002GorLater && stream != null && stream.length() > 1)
    			{
    				if(updateViewRoot == null)
    				{
		                new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase -stream " + stream, null, dir, true);
		                return updateViewSet;
    				}
    				else
    					new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase -stream " + stream + " -cfl " + updateViewRoot, null, dir, true);
    			}
    			else if(patch2002GorLater && updateViewRoot != null)
    			{
    				// -cfl only, with no working directory, like the matching deliver case.
    				new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase -cfl " + updateViewRoot, null, true);
    			}
    			else
    			{
		            // Plain rebase: no log is requested, and the empty vector is returned.
		            new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase");
		            return updateViewSet;
    			}
			}
			else
			{
                UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
    			String updateViewRoot = reader.fileutl_get_tempdir();
    			// A non-UCM or unknown view uses -cfl only when both the patch level and a log
    			// path allow it.
    			if(!patch2002GorLater || updateViewRoot == null)
    			{
		            new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase");
		            return updateViewSet;
    			}
    			else
    				new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase -cfl " + updateViewRoot, null, true);
			}
		}
		else
		{
            // Same choice for a null unit.
            UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
			String updateViewRoot = reader.fileutl_get_tempdir();
			if(!patch2002GorLater || updateViewRoot == null)
			{
	            new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase");
	            return updateViewSet;
			}
			else
				new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearmrgman -rebase -cfl " + updateViewRoot, null, true);
		}
		
		// Read the changed-file log written by the merge manager
		try
		{
			// A new reader with the same stamp finds the log written by clearmrgman.
			UpdateViewFileReader reader = new UpdateViewFileReader(datetimeStamp);
			String updateViewLog = reader.fileutl_get_tempdir();
			File ssvuCFL = null;
			if(updateViewLog != null)
				ssvuCFL = new File(updateViewLog);
			
			// If the file is absent, an error is logged and an empty vector is returned rather
			// than an exception.
			if(updateViewLog != null && ssvuCFL != null && ssvuCFL.exists())
			{
				DataInputStream is = new DataInputStream(new FilterIMessageLogsReader(new FileInputStream(updateViewLog)));
				updateViewSet = reader.readUpdateViewLog(is);
		        if (!reader.deleteUpdateViewLog(updateViewLog))
		       		ClearCasePlugin.logError("Rebase Changed File Log Not Deleted from Snapshot View Root", null);
		        else
		       		ClearCasePlugin.logTrace("Rebase Changed File Log Deleted: " + updateViewLog, null);
			}
			else
        		ClearCasePlugin.logError("Rebase Changed File Log Not Found in Temp Dir: " + updateViewLog, null);

		}
		catch (IOException e)
		{
			ClearCasePlugin.logError("Rebase Changed log file could not be read:" + e.getMessage(), e);
			throw new CMException(e.getMessage());
		}
		catch (SAXException e)
		{
			ClearCasePlugin.logError("Rebase Changed Log file has XML formatting errors:" + e.getMessage(), e);
			throw new CMException(e.getMessage());
		}
        
        // Holds the rebase changes parsed from the log, or stays empty.
        return updateViewSet;
	}
    /** 
	 * Opens system command to show Project Explorer
	 */
	public boolean runProjectExplorer()
	{
		// Launches the project explorer with no arguments and does not wait on or inspect its
		// result.
		new Spawner(ClearCaseConnection.getCCInstallDir()+"/bin/" + "clearprojexp");
		// The result is false even though the tool was launched.
		return false;
	}
}
