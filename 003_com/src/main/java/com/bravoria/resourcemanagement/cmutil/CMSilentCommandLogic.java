package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmframework.ClearCaseCalReturnStatus;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Support for the silent performing of Ordinary commands
 *
 */
public class CMSilentCommandLogic {
    //Silent performing of ADD command
    static public IStatus CMSilentlyAddToSource(Vector resV, boolean keepCheckedOut){
        // Null or empty input becomes an empty array, so nothing is done and OK is returned.
        Vector fileV = CMTypeConverter.getFilesFromResources(resV);
        File[] dst_files = fileV == null ? new File[0] : (File[]) fileV.toArray(new File[fileV.size()]);
        IStatus cmd_status = CMSilentlyAddToSource(dst_files, keepCheckedOut);
        // A null result means no file failed. It is reported as OK with an empty message.
        if(cmd_status==null){
            return ( new Status(IStatus.OK, ClearCasePlugin.getPluginBundle().getSymbolicName(), 0, "", null));
        }
        return cmd_status;
    }
    
    /**
     * Files are handled in order and the method stops at the first failure. Files added before
     * that stay added. On success it returns null, not an OK status.
     */
    static public IStatus CMSilentlyAddToSource(File[] dst_files, boolean keepCheckedOut)
    {
        for(int i = 0; i < dst_files.length; i++) {
                    File tmp_dir = dst_files[i];

                    int cmStatus = ClearCaseConnection.getCalStatus(tmp_dir.getPath());
                    // Only status 2, or a missing path under an existing parent, is acted on.
                    // Every other file is skipped without any status.
                    if (cmStatus == 2 || (!tmp_dir.exists() && tmp_dir.getParentFile().exists())) { // file may not exist but parent does.
                        // /////////////////////////////////
                        // Adding a file or directory to source control
                        // /////////////////////////////////

                        ClearCaseCalReturnStatus cmd_status;
                        String dst_parent_str = tmp_dir.getParent();
                        boolean check_in_parent = false;
                        int dst_parent_cm_status = ClearCaseConnection.getCalStatus(dst_parent_str);

                        /*
                         * If the dst parent directory is not checked out then
                         * check it out
                         */
                        if(dst_parent_cm_status == 4) {
                            // do a check out before calmkdir is called
                            cmd_status = ClearCaseConnection.performSilentCheckOut(dst_parent_str, false);
                            // verify that the checkout succeeded
                            if (cmd_status.getStatus() != 0) {
                                String msg = new String(
                                        ResourceClass.GetResourceString("CCMoveDeleteHook.CoFail", new String[] { dst_parent_str }) + 
                                                	cmd_status.getMessage());
                                return(new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(),  
                            			cmd_status.getStatus(), msg, null)); // exit
                            }
                            // Records that this call did the checkout, so only that checkout is
                            // undone on failure or checked in afterwards.
                            check_in_parent = true;
                        }
                        // A missing path is created as a directory. An existing one can only be
                        // added when ccMckOrLater holds; otherwise the method returns an error.
                        if (!tmp_dir.exists()) {
                            cmd_status = ClearCaseConnection.calMkDir(tmp_dir.getPath(), false, false);
                        } else if (ClearCaseConnection.ccMckOrLater()) {
                            cmd_status = ClearCaseConnection.calAdd(tmp_dir.getPath(), false, false);
                        } else {
                            String msg =ResourceClass.GetResourceString("CCMoveDeleteHook.MoveFailed");
                            return(new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), 	
                			        IStatus.ERROR, msg, null)); // exit
                        }

                        // verify that the mkdir/add succeeded
                        if (cmd_status.getStatus() != 0) {
                            if (check_in_parent) { // the parent was checked out above, undo that checkout
                                cmd_status = ClearCaseConnection.calUndoCheckOut(tmp_dir.getParentFile().toString(), false);
                                if (cmd_status.getStatus() != 0) {
                                    // record the fact that you failed to undo
                                    // the checkout; the add failure is
                                    // reported below.
                                    String elem_name = new String(tmp_dir.getParentFile().toString());
                                    String msg = new String(
                                            ResourceClass.GetResourceString("UncoFail", new String[] { elem_name }) + cmd_status.getMessage());
                                    ClearCasePlugin.logError(msg, null);
                                }
                            }
                            String msg = new String(
                                    ResourceClass.GetResourceString("CCMoveDeleteHook.AddFail", new String[] { tmp_dir.getPath() }) + cmd_status.getMessage());
                            return(new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(),
                			        cmd_status.getStatus(), msg, null)); // exit
                        }
                        

                        // /////////////////////////////////////////////
                        // Check in the destination parent if it isn't already checked in.
                        // /////////////////////////////////////////////
                        if (check_in_parent && !keepCheckedOut) { 
                            cmd_status = ClearCaseConnection.ccCheckIn(dst_parent_str, false);
                            // verify that the checkin succeeded
                            // even if checkin fails, everything is added to
                            // source control
                            // so we still have some changes propagated. We
                            // will not return, but
                            // continue the code. this is also the reason why
                            // we do not do a
                            // undo checkout if the checkin failed.
                            if (cmd_status.getStatus() != 0) {
                                String msg = new String(
                                        ResourceClass.GetResourceString("CCMoveDeleteHook.AutoCheckinFail",
                                                new String[] { dst_parent_str })
                                                        + cmd_status.getMessage());
                                ClearCasePlugin.logError(msg, null);
                            }
                        }
                    }		
        }
        return null;
    }

}
