package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMStatus;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

public class CMDetialDialog {
    //It is needed in order to support synchronous errors
    private static int syncReturn = -1;
    
    /** 
     * opens simple Error Dialog, accpet just MESSAGE
     * @see org.eclipse.jface.dialogs.ErrorDialog.
     * @see #detailDialog(Shell parent, String title, String error, String message, IStatus[] status, int severity, boolean aSYNC)   
     */ 
    public static int detailDialog(Shell parent, String title, String message, int type){
    	// The title doubles as the error text, and type is passed as the severity.
    	return detailDialog( parent, title, title, message, null, type, false );
    }
    
    /** 
     * opens simple Error Dialog, accpet just MESSAGE
     * @param parent the parent shell of the dialog, or null if none.
     * @param title the dialog's title
     * @param message the message for the dialog
     * @return the return value of ErrorDialog.openError, or -1 if no dialog was opened
     * @see org.eclipse.jface.dialogs.ErrorDialog.
     * @see #detailDialog(Shell parent, String title, String error, String message, IStatus[] status, int severity, boolean aSYNC)   
     */ 
    public static int detailErrorDialog(Shell parent, String title, String message){
    	return detailDialog( parent, title, title, message, null, IStatus.ERROR, false );
    }
    
    /** 
     * opens simple Error Dialog, accpet just MESSAGE
     * @param parent the parent shell of the dialog, or null if none.
     * @param title the dialog's title
     * @param message the message for the dialog
     * @param aSYNC true to open the dialog through the display of the parent shell
     * @return the return value of ErrorDialog.openError, or -1 if no dialog was opened
     * @see org.eclipse.jface.dialogs.ErrorDialog.
     * @see #detailDialog(Shell parent, String title, String error, String message, IStatus[] status, int severity, boolean aSYNC)   
     */ 
    public static int detailErrorDialog(Shell parent, String title, String message, boolean aSYNC){
    	return detailDialog( parent, title, title, message, null, IStatus.ERROR, aSYNC );
    }  
 
    
    /** 
     * opens simple Error Dialog, accpet just MESSAGE
     * @param parent the parent shell of the dialog, or null if none.
     * @param title the dialog's title
     * @param error the specific error
     * @param message the message for the dialog
     * @param status other reasons why dialog need to opened 
     * @return the return value of ErrorDialog.openError, or -1 if no dialog was opened
     * @see org.eclipse.jface.dialogs.ErrorDialog
     * @see #detailDialog(Shell parent, String title, String error, String message, IStatus[] status, int severity, boolean aSYNC)   
     */ 
    public static int detailDialog(Shell parent, String title, String error, String message, IStatus[] status, int severity){
    	return detailDialog( parent, title, error, message, status, severity, false);
    } 
 
    /** 
     * opens an Error Dialog whose details list the message split into lines, the given statuses
     * and the plugin details.
     * If there is no parent shell, the message is only logged.
     * @param parent the parent shell of the dialog, or null if none.
     * @param title the dialog's title
     * @param error the specific error
     * @param message the message for the dialog
     * @param status other reasons why dialog need to opened 
     * @param aSYNC true to open the dialog through the display of the parent shell
     * @return the return value of ErrorDialog.openError, or -1 if no dialog was opened
     * @see org.eclipse.jface.dialogs.ErrorDialog 
     */     
    public static int detailDialog(final Shell parent, final String title, final String error, final String message, final IStatus[] status, final int severity, boolean aSYNC){
	// Every path returns -1 when nothing is shown. The exception is a null parent, which returns
	// the last value stored by a synchronous call.
	int ret = -1;
	// Without a message or title no dialog is opened and nothing is logged.
	if ( (message == null) || (title == null) )
	    return ret;
	
	// With no shell the message goes only to the error log. The return value is the static
	// syncReturn, which is -1 until a synchronous dialog has run.
	if (parent == null){
	    ClearCasePlugin.logError(message, null);
	    return (syncReturn);
	}
	
	MultiStatus mStatus = getMSDetialDialog( message, status, severity, true);
	if ( mStatus == null )
	    return (-1);
	
	if (aSYNC){
	    final String funcTitle = title;
	    final MultiStatus mfStatus = mStatus;
	    final String er = error;
	    final int sCode = severity;
	    final Shell shell = parent;
	    
	    // syncExec blocks this thread until the dialog closes on the UI thread. That is why
	    // syncReturn already holds the dialog result when it is read below. Callers on several
	    // threads share this one static.
	    shell.getDisplay().syncExec( new Runnable() {
	    	public void run() {
	    	    syncReturn = ErrorDialog.openError(shell, funcTitle, er, mfStatus, sCode);
	    	}
	    } );
	    
	    return (syncReturn);
	}
	
	
	ret = ErrorDialog.openError(parent, title, error, mStatus, severity );
	
	return (ret);
	
    }	
  
    /** 
     * create Multistatus that can be used for detial dialogs
     * It knows how to spread long sentences to few lines ."\n" is end of sentence.
     * The last four rows of the multistatus hold the plugin details.
     * A return of null means that message is null.
     * @param message the message, title associated with
     * @param status other messages causes for this problem
     * @param severity the severity number for MultiStatus in its nultiStatus array constructor 
     * @param addPluginDetails true to put the details heading into the MultiStatus message
     * @return MultiStatus 
     * @see org.eclipse.jface.dialogs.ErrorDialog 
     */    
    public static MultiStatus getMSDetialDialog(String message, IStatus[] status, final int severity, boolean addPluginDetails){

	    if (message == null){
	        
	            return null;        
	    }
	    
	   // DISPLAY LONG LINES --------------------------------------
	    Vector msgList  = null;
	    // Layout of the result: message lines first, then status lines, then four plugin rows.
	    // Example: a message split into 3 entries plus 2 status lines gives 4+3+2 = 9 slots. Slots
	    // 0-2 hold the message, 3-4 the statuses and 5-8 the plugin details.
	    msgList = SplitIntoLines(message);
	    
	    
	    // Messages of 81 characters or fewer give no lines. additionalLines is then 0, and the
	    // message goes into the MultiStatus text instead.
	    int additionalLines = msgList.size();
	    
	    String uid = ClearCasePlugin.getPlugin().getBundle().getSymbolicName();
	    
	    // Get extra details
	    Vector vStatus = null;
	    if (status != null && status.length > 0){
	        vStatus = new Vector();
	        int mStatusCounter = 0;
	        for (int iStat = 0; iStat < status.length; iStat++) {
	            // Figure lines for old IStatus
	            Vector statusList = null;
	            statusList = SplitIntoLines( status[iStat].getMessage() );
	            // A status whose message splits is replaced by one ICMStatus per line. Each copy
	            // keeps the original severity, plugin, code and exception. A status with a short
	            // message is kept as it is.
	            if (statusList != null && statusList.size() > 1) {
	                for (int iLine = 0; iLine < statusList.size(); iLine++){                
	                    String details = "";
	                    Object obj = statusList.get( iLine );
	                    if (obj instanceof String){
	                        details = (String)obj;
	                    }
	                    vStatus.add( new ICMStatus( status[iStat].getSeverity(),
	                                                status[iStat].getPlugin(),
	                                                status[iStat].getCode(),
	                                                details,
	                                                status[iStat].getException() ) );
	                }
	            } else {
	                vStatus.add( status[iStat] );
	            }
	        }
	    }
	        
	    IStatus[] multiStatus = null;

	    
	    // Determine How long  IStatus array should be
	    int totalStatusLines = 4 + additionalLines; // 4 for plugin details we give by defaults  
	    if (vStatus != null && vStatus.size() > 0){
	        totalStatusLines += vStatus.size();
	        multiStatus = new IStatus[totalStatusLines];
	        for ( int i = 0; i < vStatus.size(); i++ ) {
	            IStatus iStatus = null;
	               Object obj = vStatus.get( i );
	               if (obj instanceof IStatus){
	                   iStatus = (IStatus) obj;
	               } else if (obj instanceof ICMStatus){
	                   iStatus = (ICMStatus) obj;
	               }                
	               if (iStatus != null){
	                // Status lines are placed right after the message lines.
	                multiStatus[i+additionalLines] =  iStatus;
	               }
	        }
	    } else {
	        multiStatus = new IStatus[totalStatusLines];
	    }
	    
	   
	    for (int i = 0; i < additionalLines; i++ ){
	        String details = "";
	        Object obj = msgList.get( i );
	        if (obj instanceof String){
	            details = (String)obj;
	        }
	        // Message lines use the severity as both severity and code.
	        multiStatus[i]  = new ICMStatus( severity, uid, severity, details,null );
	    }
	    
	    
	    
	    // Get some Error details
	    ClearCasePlugin ccplug = ClearCasePlugin.getPlugin();
	    // extraNum counts down from 4, so the plugin rows fill the last four slots in a fixed
	    // order: provider, name, ID, version.
	    int extraNum = 4;
	    // Provider Name
	    String details = ResourceClass.GetResourceString( "CMDetialDialog.Provider_name" ) + ccplug.getBundle().getHeaders().get( "Bundle-Vendor" );
	    multiStatus[totalStatusLines-extraNum]  = new ICMStatus( severity, uid, severity, details,null );
	    extraNum--;    
	    // Plugin Name
	    details = ResourceClass.GetResourceString( "CMDetialDialog.Plugin_name" ) + ccplug.getBundle().getHeaders().get( "Bundle-Name" );
	    multiStatus[totalStatusLines-extraNum]  = new ICMStatus( severity, uid, severity, details,null );
	    extraNum--;    
	    // Plugin ID 
	    details = ResourceClass.GetResourceString( "CMDetialDialog.Plugin_ID" ) + "com.bravoria.clearcase";
	    multiStatus[totalStatusLines-extraNum]  = new ICMStatus( severity, uid, severity, details,null );
	    extraNum--;    
	    // Version
	    details = ResourceClass.GetResourceString( "CMDetialDialog.Version" ) + ccplug.getBundle().getHeaders().get( "Bundle-Version" );
	    multiStatus[totalStatusLines-extraNum]  = new ICMStatus( severity, uid, severity, details,null );
	    extraNum--;    
	    // Get parent message
	    String msgReason = "";
	    if (addPluginDetails) {
	        msgReason = ResourceClass.GetResourceString( "CMDetialDialog.Details" );
	    }
	    
	    // An unsplit message appears only here, in front of the details heading. Without plugin
	    // details the text is just the message followed by "\n ".
	    if (additionalLines == 0) {
	        msgReason = message + "\n " + msgReason;
	    }
	    
	    MultiStatus mStatus = new MultiStatus( uid , severity, multiStatus, msgReason, null );    

	    return mStatus;	    
    }
    
  // split a message longer than 81 characters into lines of at most 81 characters,
  // breaking at new-lines or spaces; shorter messages give an empty list
    private static Vector SplitIntoLines(String message){
        // Each step looks at the next 81 characters and cuts at the first new-line, or failing
        // that at the last space. After i moves to the cut, the loop's i++ skips the delimiter. If
        // the window holds neither, the cut is at the next new-line or space further on, so a line
        // can exceed 81. Every non-empty result ends with an "" entry. Example: 50 'a', a space
        // and 49 'b' (100 chars) gives the 50 a's, the 49 b's and "".
        final int msgLength = message.length();
        final int maxLineLength = 81 ; // At most 81 char per line
        Vector msgList  = null;
        msgList = new Vector();
        if (msgLength > maxLineLength)
        {
            for(int i=0; i<message.length() ; i++){
                String tmp = "";
                String tmpString = "";
                int stringEnd = i+maxLineLength;
                // Using >= means a remainder of exactly 81 characters is still taken as the last
                // line.
                if (stringEnd >= msgLength){
                    // The rest fits into one line
                    tmpString = message.substring(i,msgLength);
                    msgList.add(tmpString);
                    msgList.add("");
                    return (msgList);
                }
                tmp = message.substring(i,stringEnd);
                // Check if we have a new line in your string
                int k = tmp.indexOf("\n");
                /// New line indeed
                if (k<0)
                    k = tmp.lastIndexOf(" ");
                else if (k==0){ 
                    // last line read was an empty line
                    tmpString = "";
                    msgList.add(tmpString);
                    continue;                    
                }
                if (k>0){
                    tmpString = tmp.substring(0,k);
                    msgList.add(tmpString);
                    i = i+k;
                } else {
                    tmpString = message.substring(i);
                    k = tmpString.indexOf("\n");
                    if (k>0){
                        // Add this single line and skip the new line
                        msgList.add(message.substring(i,i+k));
                        i = i+k+1;
                    } else {
                        // check if there is at least a single space.
                        k = tmpString.indexOf(" ");
                        if (k>0){  // Add this single line as is
                            msgList.add(message.substring(i,i+k));
                            i = i+k;
                        } else {
                            msgList.add(tmpString);
                            tmpString = "";
                            msgList.add(tmpString);
                            return (msgList);
                        }
                    }
                }
                }
        }
        return (msgList);
    }    
}
