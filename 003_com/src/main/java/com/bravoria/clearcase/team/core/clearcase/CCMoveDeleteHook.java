package com.bravoria.clearcase.team.core.clearcase;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseCalReturnStatus;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;
import com.bravoria.resourcemanagement.cmutil.CMSilentCommandLogic;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.team.IMoveDeleteHook;
import org.eclipse.core.resources.team.IResourceTree;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.team.core.RepositoryProvider;

/**
 * This is the implementation of a MoveDeleteHook special
 * to ClearCase integration.
 *
 * This handles the case where Team Provider Code wants to
 * perform Move or Delete operations on resources controlled
 * by ClearCase.
 */
public class CCMoveDeleteHook implements IMoveDeleteHook{

    static boolean mvfschecking = false;
    static {
    // The property is read once when the class loads. Only the value "true", in any letter case,
    // turns it on; a missing property leaves it false.
    String mvfscheckingstring = System.getProperty("com.ibm.rational.mvfs.checking");
    if (null != mvfscheckingstring)
        mvfschecking = mvfscheckingstring.toLowerCase().equals("true");
    }

    /**
     * Matches a whole path that is only a drive root. Java unescapes the literal to the regex
     * [a-zA-Z]+:\\, so "C:\" matches. "C:\work" does not, because matches() needs the full string,
     * and a Unix "/" never matches.
     */
    static String regex = "[a-zA-Z]+:\\\\";
    static Pattern patt = Pattern.compile(regex);

    /**
     * Encodes a boolean answer as an OK status whose code is 1 for true and 0 for false. This lets
     * one IStatus carry either a ClearCase error or the answer.
     */
    private IStatus makeBooleanStatus(boolean bool){
        int bool_val;
        if(bool)
            bool_val =1;
        else
            bool_val = 0;
        return new Status(IStatus.OK, ClearCasePlugin.getPluginBundle().getSymbolicName(), bool_val, "", null);
    }
    /**
     * Any non-OK status reads as false, so callers must test isOK() first to tell an error apart
     * from a real "no".
     */
    private boolean getBooleanStatus(IStatus st){
        if(st.isOK())
            return (st.getCode()==1)? true:false;
        return false;
    }
    /**
     * If ClearCase is offline we can not proceed.
     *
     * @return an error status if ClearCase is offline, null otherwise.
     */
    private IStatus isPluginConnected(){
        RSCMService cmService = RSCMService.getInstance();
    // Any mode other than 1 produces the error status; null means the caller may proceed.
    if(cmService.getMode() != 1){
            //Disconnected mode 
        String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.MustConnectCC"));
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);
    }
    return null;
    }

    private boolean isResourceAddMarked(IResource resource){
    CMUnit unit = new CMUnit(resource);
    // A resource counts as "added while disconnected" only if the property is TRUE, the file is
    // writable, and the service is not in ClearCase mode. All three must hold.
    Object marked = unit.getProperty(RSCMService.CM_DISCONNECTED_ADD);
    //If it is marked as Add and it is currently writable and ClearCase
    //is not in ClearCase mode then it has not been added yet.
    if(marked != null && (Boolean)marked == true &&
            (resource.isReadOnly() == false)){
        RSCMService cmService = RSCMService.getInstance();
        if( !cmService.isClearCaseMode()){
            return true;
        }
    }
    return false;
    }

    /**
     * Tests if a file passed to this hook can be ignored or
     * should be handled by ClearCase.
     *
     * @param obj - file or object.
     * @return true if the object can be ignored.
     */
    private boolean canBeIgnored(IResource obj){
        // Derived resources, files on the plugin's ignore list, and pending disconnected adds are
        // all left to the default Eclipse behaviour.
        if(obj.isDerived())
            return true;
        if(ClearCasePlugin.isIgnoredFile(obj.getLocation().toFile().toString()))
            return true;
        //If this was marked as add in disconnected mode by clearcase
        if(isResourceAddMarked(obj)){
            return true;
        }
        return false;
    }

    /**
     * get the preference for move rename delete preference
     * @return true if we want to keep file checked out otherwise return false
     */
    private boolean keepCheckoutPref(){
    RSCMService cmService = RSCMService.getInstance();
    // The preference defaults to 4 when unset, and only the value 1 means the parent is left
    // checked out.
    return ((Integer)cmService.getPreference("com.bravoria.resourcemanagement.cmui.MoveRenameDelete", 4)).intValue() == 1;
    }

    /**
     * Check to see if the item is a ucm component root.
     *
     * @param path - path of the object be checked.
     * @return status with an int code of 1 if this object is component
     * root.
     */
    private IStatus isUCMComponentRoot(String path){
        //Step 1. find out the crde
        ClearCaseCalReturnStatus get_crde_status = ClearCaseConnection.calGetCrde(path, false);
        // The crde message is only trusted when the call status is 0. Otherwise the message text
        // is appended to the localized error, and the CAL status becomes the error code.
        String crde_str = get_crde_status.getMessage();
        if(get_crde_status.getStatus() != 0){
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FetchInfoFail",new String[]{path}));
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), get_crde_status.getStatus(), msg + crde_str, null);
        }
        //check if this file is under ucm
        if(crde_str.length() > 0){
            //dbid check
            ClearCaseCalReturnStatus get_dbid_status = ClearCaseConnection.calGetDbid(path, false);
            String dbid_str = get_dbid_status.getMessage();
            if(get_dbid_status.getStatus() != 0){
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FetchInfoFail",new String[]{path}));
                return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), get_dbid_status.getStatus(), msg + dbid_str, null);
            }
            // The path counts as a component root exactly when its crde and dbid strings are
            // equal.
            return makeBooleanStatus(crde_str.equals(dbid_str));
        }else{
            //This is not a ucm view, then it can't be a ucm component root
            return makeBooleanStatus(false);
        }
    }

    /**
     * Check to see if this file is in the same component
     *
     * @param src_file_obj - Source file object
     * @param dest_file_obj - Destination file object
     * @return status with an int code of 1 if the destination and source exists in same component
     */
    private IStatus inSameComponent(File src_file_obj, File dest_file_obj){
        //Get Source Information
        String src_path = src_file_obj.toString();
        ClearCaseCalReturnStatus get_src_crde_status = ClearCaseConnection.calGetCrde(src_path, false);
        String src_crde_str = get_src_crde_status.getMessage();
        if(get_src_crde_status.getStatus() != 0){
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FetchInfoFail",new String[]{src_path}));
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), get_src_crde_status.getStatus(), msg + src_crde_str, null);
        }

        //Get Destination Information
        String dest_path = getFirstCVerParent(dest_file_obj);
        // When the destination has no ancestor above status 2, this answers "not same component"
        // rather than reporting an error.
        if (dest_path == null)
            return makeBooleanStatus(false);

        ClearCaseCalReturnStatus get_dest_crde_status = ClearCaseConnection.calGetCrde(dest_path, false);
        String dest_crde_str = get_dest_crde_status.getMessage();
        if(get_dest_crde_status.getStatus() != 0){
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FetchInfoFail",new String[]{dest_path}));
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), get_dest_crde_status.getStatus(), msg + dest_crde_str, null);
        }
        // Compares the source's own crde with the crde of the destination's nearest qualifying
        // ancestor, because the destination itself may not exist yet.
        return makeBooleanStatus(src_crde_str.equals(dest_crde_str));
    }

    /**
     * Walks up from the given file to the first parent whose ClearCase
     * status is above 2; returns null if none is found or a loop is detected.
     */
    private String getFirstCVerParent(File baseFile) {
        // The walk starts at the parent, so baseFile's own status is never checked. The result is
        // the nearest ancestor whose getCalStatus is above 2, or null if the root is passed
        // without finding one.
        String dest_parent = baseFile.getParent();
        Vector fileTree = new Vector();
        fileTree.addElement(baseFile);
        
        while (dest_parent != null && (ClearCaseConnection.getCalStatus(dest_parent)) <= 2) {    
            File tmpParentFile = new File(dest_parent);
            // fileTree records every path already visited; seeing a path twice returns null
            // instead of looping forever.
            if (fileTree.contains(tmpParentFile))
                return null;
            
            fileTree.addElement(tmpParentFile);
            dest_parent = tmpParentFile.getParent(); 
        }
        
        return dest_parent;
    }

    /**
     * Test if two objects are in the same VOB
     *
     * @param src_file_obj - Source file object
     * @param dest_file_obj - Destination file object
     * @return true if the destination and source exists in same VOB
     */
    private boolean inSameVOB(File src_file_obj, File dest_file_obj){

        //Get Destination Information
        String dest_parent = getFirstCVerParent(dest_file_obj);
        // Returns false, not an error, when no destination ancestor qualifies. Callers then fall
        // back to copy and remove.
        if (dest_parent == null) 
            return false;
        // Queries the status of dest_parent a second time, and anything below 3 is treated as a
        // different VOB.
        if (ClearCaseConnection.getCalStatus(dest_parent) < 3)
            return false;
        //Determine if dest vob_oid = source vob_oid
        String src_vob_oid = ClearCaseConnection.calGetOID("vob:"+ src_file_obj.toString());
        // Both OIDs are requested with the "vob:" prefix, and only exact string equality counts as
        // the same VOB.
        String dest_vob_oid = ClearCaseConnection.calGetOID("vob:" + dest_parent);

        return src_vob_oid.equals(dest_vob_oid);
    }


    /**
     * Traverse all the children of a folder
     *
     * @param folder - folder to traverse
     * @param file_list - output list of all files
     */
    private void getAllChildrenFiles(IFolder folder, ArrayList file_list){

        try{
            // Recurses into subfolders and collects only IFile members; other resource types are
            // skipped.
            IResource[] children = folder.members();
            for(int i =0 ;i < children.length; i++){
                //check to see if this is directory
                if(children[i] instanceof IFolder){
                    getAllChildrenFiles((IFolder)children[i], file_list);
                }else if (children[i] instanceof IFile){
                    file_list.add((IFile)children[i]);
                }
            }
        }catch(CoreException exp){
            // A listing failure is only logged, so the caller goes on with whatever files were
            // collected so far.
            String folder_path = new String(folder.getLocation().toString());
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.GetChildrenFail", new String[]{folder_path}));
            ClearCasePlugin.logError(msg, exp);
        }
    }

    /**
     * Perform uncheckout on a file
     *
     * @param  file_obj - File to be uncheckout'ed out
     * @param cm_status - ClearCase status of the file, -1 if undetermined
     * @param recursive - also process the children of a directory
     * @param log_error - log a failed uncheckout
     */
    private void uncoFile(File file_obj, int cm_status, boolean recursive, boolean log_error){
        // Children are processed before the directory itself, so nested elements are handled
        // first. Children always get -1, so each one has its status queried individually.
        if(file_obj.isDirectory() && recursive){
            File[] children = file_obj.listFiles();
            for(int i = 0; i < children.length; i++){
                uncoFile(children[i], -1, recursive, log_error);
            }
        }
        // A status of -1 means the caller did not supply one, and it is fetched here.
        if(cm_status == -1) //undetermined
            cm_status = ClearCaseConnection.getCalStatus(file_obj.toString());

        // Only status 8 leads to an undo-checkout; every other status is left untouched.
        if(cm_status == 8){
            ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.calUndoCheckOut(file_obj.toString(), false);
            // Failures are logged only when log_error is set. deleteControlledFile and the
            // rollback paths pass false and ignore failures here.
            if(cmd_status.getStatus() != 0 && log_error ){
                String elem_name = new String(file_obj.toString());
                String msg = new String(ResourceClass.GetResourceString("UncoFail", new String[]{elem_name})+cmd_status.getMessage());
                ClearCasePlugin.logError(msg, null);
            }
        }
        return;
    }

    /**
     * delete a file under clearcase control.
     *
     * @param  file_obj - File to be deleted
     * @param cm_status - ClearCase status of the file
     *
     * @return an error status, or null on success
     */
    private IStatus deleteControlledFile(File file_obj, int cm_status){
        //for safety purpose uncheckout the file
        uncoFile(file_obj, cm_status, true, false); //try to uncheckout traversing recursively

        // Order matters here. First the element and its subtree are uncheckouted, then the parent
        // is checked out if needed, then rmname runs, and finally the parent is checked in.
        // check_in_parent is set only when this method did the checkout, so rollback and checkin
        // never touch a parent the user had already checked out.
        boolean check_in_parent = false;
        //find out the parent
        File parent_path = file_obj.getParentFile();
        String parent_str = new String(parent_path.toString());
        if(parent_path == null){
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.getparentFail",new String[]{parent_str}));
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);
        }
        //check out the parent directory silently if needed
        int parent_cm_status = ClearCaseConnection.getCalStatus(parent_path.toString());
        // Only a parent reporting status 4 is checked out here. A parent with any other status is
        // used as it is.
        if(parent_cm_status == 4){
            ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.performSilentCheckOut(parent_path.toString(), false);
            if(cmd_status.getStatus() != 0){
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.CoFail",new String[]{parent_str}) + cmd_status.getMessage());
                return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), cmd_status.getStatus(), msg, null);
            }else{
                //CO Succeded need to be checked in
                check_in_parent = true;
            }
        }
        //Delete the file
        ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.calRmname(file_obj.toString(),false);
        // If rmname fails, the parent checkout made above is undone, so the failure leaves the
        // parent as it was found.
        if(cmd_status.getStatus() != 0){
            if(check_in_parent) //Uncheckout the parent
                uncoFile(parent_path, -1, false, false);
            String elem_name = new String(file_obj.toString());
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.RmnameFail",new String[]{elem_name})+cmd_status.getMessage());
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), cmd_status.getStatus(), msg, null);
        }
        //checkin the parent if it was checked out successfully before
        if(check_in_parent){
            // A failed auto-checkin is only logged. Once rmname has succeeded the delete is
            // reported as successful either way.
            boolean keep_checkout = keepCheckoutPref();
            if(!keep_checkout){
                cmd_status = ClearCaseConnection.ccCheckIn(parent_path.toString(), false);
                if(cmd_status.getStatus() != 0){
                    String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.AutoCheckinFail",new String[]{parent_str})+cmd_status.getMessage());
                    ClearCasePlugin.logError(msg, null);
                }
            }
        }
        return null;
    }


    /**
     * Return list of all the directories
     * in a vector for target_file
     *
     * @param  target_file - File at which the traversal starts.
     * @return vector with the list of directories.
     */
    private Vector listOfDirectories(File target_file){
        Vector target_list = new Vector();
        // Builds the chain root-first, because insertElementAt(0) prepends each ancestor. The
        // target itself is included only when it is an existing directory. For C:\v\a\f.txt, a
        // file, the result is [C:\, C:\v, C:\v\a].
        for(File tmp = target_file; tmp != null; tmp = tmp.getParentFile()){
                    if(tmp.isDirectory())
                target_list.insertElementAt((File)tmp, 0);

            // Also stops if a parent equals its child, so the walk cannot loop at a root that
            // reports itself as its own parent.
            if(tmp.equals(tmp.getParentFile()))  //if tmp points to include the last file then break out
                break;
        }
        return target_list;
    }
    /**
     * Return the parent directories
     * in a vector for target_file. This method is used in particular in
     * case of move operations where ClearCase expects to find the parent
     * in controlled mode before it does the move.
     *
     * @param  target_file - File at which the traversal starts.
     * @return vector with the list of parent files.
     */
    private Vector getAllParentFiles(File target_file){
        Vector target_list = new Vector();

        // Unlike listOfDirectories, this starts at the parent, never includes the target, and does
        // not test isDirectory(). That lets it be used for a destination that does not exist yet.
        // For C:\v\b\x it returns [C:\, C:\v, C:\v\b].
        for(File tmp = target_file.getParentFile(); tmp != null; tmp = tmp.getParentFile()){
                target_list.insertElementAt((File)tmp, 0);
            if(tmp.equals(tmp.getParentFile()))  //if tmp points to include the last file then break out
                break;
        }
        return target_list;
    }


    /**
     * 1. Calculate the destination parent directories which are not shared
     *    with the source and add them to source control.
     * 2. Move the source.
     *
     * @return an error status, or null on success.
     */
    private IStatus moveAndControllElements( File source_file_obj, File dest_file_obj){
    Matcher mtch = null;    
    //Calculate the control elements which need to controlled
        Vector src_list = listOfDirectories(source_file_obj);
    //Verify if the first element is of the form <drive>:\
    File fi = null;
    // The drive root is taken out of both chains before they are compared, so it is never matched
    // or handed to CMSilentlyAddToSource.
    fi = (File)src_list.get(0);
        mtch = patt.matcher(fi.getAbsolutePath());        
    boolean doesmatch = mtch.matches();        

    if (doesmatch)
        src_list.remove(0);

        Vector dst_list = getAllParentFiles(dest_file_obj);
        //Verify if the first element is of the form <drive>:\
        fi = (File)dst_list.get(0);
            mtch = patt.matcher(fi.getAbsolutePath());
        doesmatch = mtch.matches();        
        if (doesmatch)
        dst_list.remove(0);


        // Drops from dst_list every directory that is also on the source chain, which leaves only
        // the destination parents that are not shared with the source. For example, source
        // C:\v\a\x and destination C:\v\b\c\x give src_list [C:\v, C:\v\a] and dst_list [C:\v,
        // C:\v\b, C:\v\b\c], and after the loop [C:\v\b, C:\v\b\c] remain.
        Enumeration src_e = src_list.elements();
        while(src_e.hasMoreElements()){
            File tmp_src_file = (File)src_e.nextElement();
            Enumeration dst_e = dst_list.elements();
            while(dst_e.hasMoreElements()){
                File tmp_dst_file = (File)dst_e.nextElement();
                if(tmp_src_file.equals(tmp_dst_file)){
                    // The break is required because dst_list is changed while dst_e enumerates it.
                    // Vector.remove(Object) removes the first element equal to tmp_dst_file.
                    dst_list.remove(tmp_dst_file);
                    break;
                }
            }
        }
        // The remaining parents keep their root-first order from getAllParentFiles, so a parent is
        // always passed to CMSilentlyAddToSource ahead of its own children.
        File[] dst_files = (File[])dst_list.toArray(new File[dst_list.size()]);

        // A non-null status means adding the destination parents failed, and the move is then
        // never attempted.
        IStatus status = CMSilentCommandLogic.CMSilentlyAddToSource(dst_files, keepCheckoutPref());

        if(status != null)
            return status;
    //step 2. Move source
    return moveControlledFile(source_file_obj, dest_file_obj);
    }


    /**
     * Attempt to auto checkin the parent.
     *
     * @param  parent_str - path of the parent directory.
     * @return always null; failures are logged.
     */
    private IStatus checkinParent(String parent_str){
        // Always returns null; a failed checkin is logged and never stops the caller.
        boolean keep_checkout = keepCheckoutPref();
        if(!keep_checkout){
            ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.ccCheckIn(parent_str, false);
            if(cmd_status.getStatus() != 0){
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.AutoCheckinFail",new String[]{parent_str})+cmd_status.getMessage());
                ClearCasePlugin.logError(msg, null);
            }
        }
        return null;
    }

    /**
     * Performs a checkout on the parent as needed.
     *
     * @param  parent_str - path of the parent directory.
     * @return an error status, or null on success.
     */
    private IStatus checkoutParent(String parent_str){
        // Checks out only a parent reporting status 4; any other status returns null without a
        // command.
        int dest_parent_cm_status = ClearCaseConnection.getCalStatus(parent_str);
        if(dest_parent_cm_status == 4){
            ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.performSilentCheckOut(parent_str, false);
            if(cmd_status.getStatus() != 0){
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.CoFail",new String[]{parent_str}) + cmd_status.getMessage());
                return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), cmd_status.getStatus(), msg, null);
            }
        }
        return null;
    }

    /**
     * Creates an instance of MultiStatus
     *
     * @param message - top level to be displayed
     * @param status - all the statuses to be passed
     * @param severityCode - severity
     *
     * @return instance of MultiStatus IStatus
     */
    private MultiStatus createMultiStatus(String message, IStatus[] status, int severityCode){
        // Callers pass null for the status array when they have only a single message to show.
        return CMDetialDialog.getMSDetialDialog(message, (IStatus[])status, severityCode, false);
    }
    /**
     * Move a controlled file.
     *
     */
    private IStatus moveControlledFile(File source_file_obj, File dest_file_obj){
        File src_parent_path = null;
        File dest_parent_path = null;
        boolean check_in_src_parent = false;
        boolean check_in_dest_parent = false;

        //find out the parent
        src_parent_path = source_file_obj.getParentFile();
        //find out the parent
        dest_parent_path = dest_file_obj.getParentFile();
        if(src_parent_path == null){
            String src_parent_str1 = "Parent is null for: " + source_file_obj.toString();
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.getparentFail",new String[]{src_parent_str1}));
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);
        }
        if(dest_parent_path == null){
            String dest_parent_str1 = "Parent is null for: " + dest_file_obj.toString();
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.getparentFail",new String[]{dest_parent_str1}));
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);
        }
        String src_parent_str = new String(src_parent_path.toString());
        String dest_parent_str = new String(dest_parent_path.toString());

        //Check out the parents
        int src_parent_cm_status = ClearCaseConnection.getCalStatus(src_parent_str);
        if(src_parent_cm_status == 4){

            ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.performSilentCheckOut(src_parent_str, false);
            if(cmd_status.getStatus() != 0){
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.CoFail",new String[]{src_parent_str}) + cmd_status.getMessage());
                return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), cmd_status.getStatus(), msg, null);

            }else{
                //CO Succeded need to be checked in
                check_in_src_parent = true;
            }
        }
        int dest_parent_cm_status = ClearCaseConnection.getCalStatus(dest_parent_str);
        if(dest_parent_cm_status == 4){

            ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.performSilentCheckOut(dest_parent_str, false);
            if(cmd_status.getStatus() != 0){
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.CoFail",new String[]{dest_parent_str}) + cmd_status.getMessage());
                return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), cmd_status.getStatus(), msg, null);

            }else{
                //CO Succeded need to be checked in
                check_in_dest_parent = true;
            }
        }
        //Move the element
        ClearCaseCalReturnStatus cmd_status = ClearCaseConnection.calMove(source_file_obj.toString(), dest_file_obj.toString(), false);
        if(cmd_status.getStatus() != 0){
            if(check_in_src_parent) //Uncheckout the parent
                uncoFile(src_parent_path, -1, false, false);
            if(check_in_dest_parent) //Uncheckout the parent
                uncoFile(dest_parent_path, -1, false, false);
            String from_str = source_file_obj.toString();
            String to_str = dest_file_obj.toString();
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.MoveFail",new String[]{from_str, to_str}) + cmd_status.getMessage());
            return new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), cmd_status.getStatus(), msg, null);
        }
        //checkin the parent if it was checked out successfully before
        if(check_in_src_parent){
            boolean keep_checkout = keepCheckoutPref();
            if(!keep_checkout){

                cmd_status = ClearCaseConnection.ccCheckIn(src_parent_str, false);
                if(cmd_status.getStatus() != 0){
                    String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.AutoCheckinFail",new String[]{src_parent_str})+cmd_status.getMessage());
                    ClearCasePlugin.logError(msg, null);
                }
            }
        }

        //checkin the parent if it was checked out successfully before
        if(check_in_dest_parent){
            boolean keep_checkout = keepCheckoutPref();
            if(!keep_checkout){

                cmd_status = ClearCaseConnection.ccCheckIn(dest_parent_str, false);
                if(cmd_status.getStatus() != 0){
                    String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.AutoCheckinFail",new String[]{dest_parent_str})+cmd_status.getMessage());
                    ClearCasePlugin.logError(msg, null);
                }
            }
        }
        return null;
    }

    /**
     * Delete a file.
     *
     * @param tree - instance for IResourceTree
     * @param file - file to be deleted localy and in clearcase
     * @param update_flags - flag setting.
     * @param monitor - progress monitor for status update.
     * @return true if the operation was handled here
     */
    public boolean deleteFile(IResourceTree tree, IFile file, int update_flags, IProgressMonitor monitor){


        //if it is link can't perform this operation
        if(file.isLinked())
            return false; //Perform Default Operations

        //Must be connected to perform delete.
        IStatus status;
        status = isPluginConnected();
        if(status != null){
            // When disconnected, resources that can be ignored fall back to the default delete.
            // Anything else fails, because it might be under ClearCase.
            if(canBeIgnored(file))
                return false;
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }

        // A shortcut only for ignorable, writable files. If any bit of 0x16 is set in the cached
        // CM status, the default delete is used without querying ClearCase.
        if(canBeIgnored(file) && !file.isReadOnly()){
            //quick test
            String ID_STR = new String("CCMoveDeleteHook.deleteFile");
            int test_status = RSCMService.getInstance().getCMStatus(file,ID_STR);
            if((test_status & 0x16) != 0){
                return false;
            }
        }

        //get the file location object out of the resource
        File file_obj = file.getLocation().toFile();
        //check to see if the file is controlled by ClearCase
        int cm_status = -1;
        // The file is handled here only when its status is 3 or above. Lower values return false
        // and Eclipse deletes it normally.
        cm_status = ClearCaseConnection.getCalStatus(file_obj.toString(), true);
        if(cm_status < 3){ // values below 3 mean the file is not controlled.
            return false;  //perform usual delete operations.
        }

        //For normal delete operations i.e. the one for which control
        //comes out of the delete hook below this code uses the forLocalHistory
        //option to synchronize to check if the file gets changed.
        //ClearCase does not perform any such check hence the synchronization
        //test has been elevated out of here.
        //Test to see if the local file has changed.
        if((update_flags&IResource.FORCE) == 0){
            // This sync test must run before rmname, because rmname removes the element without
            // checking for local changes. FORCE skips the test.
            if (!tree.isSynchronized(file, IResource.DEPTH_ZERO)) {
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FileOffSync"));
                tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
                return true;
            }
        }
        //Perform the checkout and remove the file..
        if((status = deleteControlledFile(file_obj, cm_status)) != null){
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }
        //Tell the Tree that everything was a Success
        tree.deletedFile(file);

        // The minimal set of resources to refresh after the deletion is the parent of the deleted file
        Vector resourcesToRefresh = new Vector();
        // Only the parent needs a status refresh. A project-level resource has no parent and
        // nothing is refreshed.
        IResource sParent = file.getParent();
        if (sParent != null) {
            resourcesToRefresh.add(sParent);
        }
        if (resourcesToRefresh.size() > 0) {
            RSCMService.getInstance().updateStatus(CMTypeConverter.getUSCacheFromVector(resourcesToRefresh),
                                                   RSCMService.UPDATE_ALL);
        }

        //If local history is required to be kept then add to local history
        if((update_flags & IResource.KEEP_HISTORY) > 0){
            // Local history is added after the deletion has been reported to the tree.
            tree.addToLocalHistory(file);
        }
        return true;
    }

    /**
     * Delete a folder.
     *
     * @param tree - instance for IResourceTree
     * @param folder - folder to be deleted localy and in clearcase
     * @param update_flags - flag setting.
     * @param monitor - progress monitor for status update.
     * @return true if the operation was handled here
     */
    public boolean deleteFolder(IResourceTree tree, IFolder folder, int update_flags, IProgressMonitor monitor){

        //if it is a link, can't do anything about it.
        if(folder.isLinked())   //Use the default delete operation.
            return false;


        //Always true because for delete operations even files that are not controlled
        //can be modified, thus to be safe we require that the user be connected
        IStatus status;
        // Same rule as deleteFile: ignorable folders fall back to the default delete when
        // disconnected, and anything else fails.
        status = isPluginConnected();
        if(status != null){
            if(canBeIgnored(folder))
                return false;
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));

            return true;
        }

        //get the folder location object out of the resource
        File folder_obj = folder.getLocation().toFile();
        //check to see if the folder is controlled by ClearCase
        int cm_status = -1;
        cm_status = ClearCaseConnection.getCalStatus(folder_obj.toString(), true);
        if(cm_status < 3){ // values below 3 mean the folder is not controlled.
            return false;  //perform usual delete operations.
        }

        //For normal delete operations i.e. the one for which control
        //comes out of the delete hook below this code uses the forLocalHistory
        //option to synchronize to check if the folder gets changed.
        //ClearCase does not perform any such check hence the synchronization
        //test has been elevated out of here
        //Test to see if the local folder has changed.
        if((update_flags & IResource.FORCE) == 0){
            // Checks the whole subtree (DEPTH_INFINITE), since rmname on the folder removes
            // everything beneath it.
            if (!tree.isSynchronized(folder, IResource.DEPTH_INFINITE)) {

                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FolderOffSync"));
                tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
                return true;
            }
        }

        //Perform an extra check to avoid deleting
        //the top level directories of UCM Components
        status = isUCMComponentRoot(folder_obj.toString());
        // A ClearCase query error blocks the delete just like a positive component-root answer.
        // Both are reported through tree.failed.
        if(!status.isOK()){
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }
        if(getBooleanStatus(status)){
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.UCMComponentCantDelete"));
            tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
            return true;
        }


        // The child files must be collected before deleteControlledFile runs, because
        // folder.members() cannot list them once the folder is removed. If listing fails partway,
        // the list holds only the files found before the failure.
        ArrayList children_files = new ArrayList();
        //If local history is required to be kept then keep history
        if((update_flags & IResource.KEEP_HISTORY) > 0){
            //Form the list of children which are files.
            //And add all those to local history
            getAllChildrenFiles(folder, children_files);
        }
        //Perform the checkout and remove the folder..
        if((status = deleteControlledFile(folder_obj, cm_status)) != null){
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }

        //Tell the Tree that everything was a Success
        tree.deletedFolder(folder);

        // The minimal set of resources to refresh after the deletion is the parent of the deleted folder
        Vector resourcesToRefresh = new Vector();
        IResource sParent = folder.getParent();
        if (sParent != null) {
            resourcesToRefresh.add(sParent);
        }
        if (resourcesToRefresh.size() > 0) {
            RSCMService.getInstance().updateStatus(CMTypeConverter.getUSCacheFromVector(resourcesToRefresh),
                                                   RSCMService.UPDATE_ALL);
        }

        //if local history have to be kept then add the files to local history
        if((update_flags & IResource.KEEP_HISTORY) > 0){
            for(int i=0;i< children_files.size();i++)
                tree.addToLocalHistory((IFile)children_files.get(i));
        }
        return true;
    }

    /**
     * delete a ClearCase project.
     *
     * @param tree - instance for IResourceTree
     * @param project - project to be deleted localy and in clearcase
     * @param update_flags - flag setting.
     * @param monitor - progress monitor for status update.
     * @return true if the operation was handled here
     */
    public boolean deleteProject(IResourceTree tree, IProject project, int update_flags, IProgressMonitor monitor){
        //if it is a link, can't do anything about it.
        if(project.isLinked())   //Use the default delete operation.
            return false;

        CMUnit prUnit = new CMUnit(project);
        int stat = prUnit.getCMStatus();
        // When content is to be deleted, the delete goes ahead only if the project has a bit of
        // 0x14 set and isNotControlled(true) is true. Otherwise the delete is refused.
        if((update_flags & IResource.NEVER_DELETE_PROJECT_CONTENT) == 0){
            if((stat & 0x14)!= 0 &&
               prUnit.isNotControlled(true)
              ){
                
                //Force an update of status of all the file system elements of the project
                //Test if the resource is out of sync
                tree.isSynchronized(project, IResource.DEPTH_INFINITE);
                tree.standardDeleteProject(project, update_flags, monitor);
                return true; //True since we have done the operation.
            }else{
                 String project_name = project.getName();
                 String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.CCProjectCantDelete",new String[]{project_name}));
                 tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
                //Reconnect the project since we had to keep it connected
                RepositoryProvider provider = RepositoryProvider.getProvider(project, ProviderBasePlugin.getTypeId());
                RSCMService service = RSCMService.getInstance();
				// Reconnects only when a provider is still mapped, ClearCase mode is on, and the
				// workspace is not shutting down.
				if (provider != null && service.isClearCaseMode() && !RSCMService.isWorkspaceShuttingDown()) {
                    //Get the status of the project
                    ClearCaseConnection.getCalStatus(project.getLocation().toOSString());
                    service.connectProject(project);
                    //Force update of all resources
					service.updateProjectResources(project, false, false);
				}
                return true; //return from the method
            }
        }
        //Tell the tree that the operation was successful.
        tree.deletedProject(project);
        return true;
    }

    /**
     * Perform a Move Operations on a file.
     *
     * @param tree - instance for IResourceTree
     * @param source - source resource to be operated upon
     * @param dest - destination to which the file has to be overlayed.
     * @param update_flags - flag setting.
     * @param monitor - progress monitor for status update.
     * @return true if the operation was handled here
     */
    public boolean moveFile(IResourceTree tree, IFile source, IFile dest, int update_flags, IProgressMonitor monitor){

        if(source.isLinked())   //Use the default move operation.
             return false;
        //Must be connected to perform move.
        IStatus status;
        status = isPluginConnected();

        if(status != null){
            if(canBeIgnored(source))
                return false;
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }
        //get the file location object out of the source resource
        File source_file_obj = source.getLocation().toFile();
        //check to see if the file is controlled by ClearCase
        int cm_status = -1;
        // Unlike the delete paths, this uses the one-argument getCalStatus.
        cm_status = ClearCaseConnection.getCalStatus(source_file_obj.toString());
        if(cm_status < 3){ // values below 3 mean the file is not controlled.
            // Uncontrolled sources get NEEDS_ADD set to "NO" before the default move. A failure to
            // set the property is ignored and does not stop the move.
            try{
                source.setSessionProperty(RSCMService.NEEDS_ADD, "NO");
            }catch(CoreException exe){
            }
            return false;  //perform usual move operations.
        }

        //For normal move operations i.e. the one for which control
        //comes out of the move hook below this code uses the forLocalHistory
        //option to synchronize to check if the source file gets changed.
        //ClearCase does not perform any such check hence the synchronization
        //test has been elevated out of here
        //Test to see if the source file has changed.
        if((update_flags & IResource.FORCE) == 0){
            if (!tree.isSynchronized(source, IResource.DEPTH_ZERO)) {
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FileOffSync"));
                tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
                return true;
            }
        }
        //get the destination location object out of the dest resource
        File dest_file_obj = dest.getLocation().toFile();

        //We will attempt to move only files in the same vob
        if(inSameVOB(source_file_obj, dest_file_obj)){
            //Check to see if all the elements to be added exist or not.
            //and then move source
            if((status = moveAndControllElements(source_file_obj, dest_file_obj)) != null){
                tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
                    return true;
            }
            //Tell the Tree that everything was a Success
            tree.movedFile(source, dest);

            // When a file under version control is moved within the source control system, the minimal set of resources
            // to refresh after the move is the parent of the moved file and the new parent of the moved file
            // if these two are not equals
            Vector resourcesToRefresh = new Vector();
            IResource sParent = source.getParent();
            if (sParent != null) {
                resourcesToRefresh.add(sParent);
            }
            IResource dParent = dest.getParent();
            // The destination parent is refreshed only if it differs from the source parent, so a
            // rename within one folder triggers a single refresh.
            if (dParent != null && !dParent.equals(sParent)) {
                resourcesToRefresh.add(dParent);
            }
            if (resourcesToRefresh.size() > 0) {
                RSCMService.getInstance().updateStatus(CMTypeConverter.getUSCacheFromVector(resourcesToRefresh),
                                                       RSCMService.UPDATE_ALL);
            }
        }else{
            //Let the framework provide the default move operation
            //in other words we perform a copy remove behavior.
            tree.standardMoveFile(source, dest, update_flags, monitor);
            //The copy did not happen, the failure is already reported to the tree.
            if(!dest_file_obj.exists())
                return true;
            //Delete the source we put in dest.
            if((status = deleteControlledFile(source_file_obj, cm_status)) != null){
                // In the copy-then-remove path the source is removed from ClearCase only after the
                // copy exists at the destination. If rmname then fails, the copy stays at the
                // destination and the failure is reported.
                tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
                return true;
            }
        }
        //if local history is required to be kept by the framework then go ahead and keep it.
        if((update_flags & IResource.KEEP_HISTORY) > 0){
            // Local history is recorded for the source in both the ClearCase-move path and the
            // copy path.
            tree.addToLocalHistory(source);
        }
        return true;
    }

    /**
     * Perform a Move Operations on a folder. We will only move folders
     * that are in turn part of the same VOB and same UCM Component.
     *
     * @param tree - instance for IResourceTree
     * @param source - source resource to be operated upon
     * @param dest - destination to which the folder has to be moved.
     * @param update_flags - flag setting.
     * @param monitor - progress monitor for status update.
     * @return true if the operation was handled here
     */
    public boolean moveFolder(IResourceTree tree, IFolder source, IFolder dest, int update_flags, IProgressMonitor monitor){
        if(source.isLinked())
            return false;
        //Must be connected to perform move.
        IStatus status;
        status = isPluginConnected();

        if(status != null){
            if(canBeIgnored(source))
                return false;
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }
        //get the folder location object out of the source resource
        File source_folder_obj = source.getLocation().toFile();
        //check to see if the folder is controlled by ClearCase
        int cm_status = -1;
        cm_status = ClearCaseConnection.getCalStatus(source_folder_obj.toString());
        if(cm_status < 3){ // values below 3 mean the folder is not controlled.
            try{
                source.setSessionProperty(RSCMService.NEEDS_ADD, "NO");
            }catch(CoreException exe){
            }
            return false;  //perform usual move operations.
        }

        //For normal move operations i.e. the one for which control
        //comes out of the move hook below this code uses the forLocalHistory
        //option to synchronize to check if the source folder gets changed.
        //ClearCase does not perform any such check hence the synchronization
        //test has been elevated out of here
        //Test to see if the source folder has changed.
        if((update_flags & IResource.FORCE) == 0){
            if (!tree.isSynchronized(source, IResource.DEPTH_INFINITE)) {
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.FolderOffSync"));
                tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
                return true;
            }
        }
        //Perform an extra check to avoid moving
        //the top level directories of UCM Components
        status = isUCMComponentRoot(source_folder_obj.toString());
        if(!status.isOK()){
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }
        if(getBooleanStatus(status)){
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.UCMComponentCantMove"));
            tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
            return true;
        }

        //get the destination location object out of the dest resource
        File dest_folder_obj = dest.getLocation().toFile();

        // The children are listed before the move, because afterwards the source folder no longer
        // holds them.
        ArrayList children_files = new ArrayList();
        //If local history is required to be kept then keep history
        if((update_flags & IResource.KEEP_HISTORY) > 0){
            //Form the list of children which are files.
            //And add all those to local history
            getAllChildrenFiles(source, children_files);
        }

        //We will attempt to move only folders in the same vob
        boolean in_same_vob = inSameVOB(source_folder_obj, dest_folder_obj);
        // A folder is moved within ClearCase only if it is in the same VOB and also in the same
        // UCM component. A "no" on either falls back to copy and remove.
        boolean can_be_moved = false;
        if(in_same_vob){
            //Determine if they belong to in the same component or not.
            status = inSameComponent(source_folder_obj, dest_folder_obj);
            // A component lookup error fails the move outright instead of falling back to copy.
            if(!status.isOK()){
                tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
                return true;
            }
            can_be_moved = getBooleanStatus(status);
        }
        if(in_same_vob && can_be_moved){
            //Add the missing destination parents to source control and move the source
            if((status = moveAndControllElements(source_folder_obj, dest_folder_obj)) != null){
                tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
                    return true;
            }
            //Tell the Tree that everything was a Success
            tree.movedFolderSubtree(source, dest);

            // The minimal set of resources to refresh after a move within the source control system
            // is the parent of the source and the new parent of the source
            Vector resourcesToRefresh = new Vector();
            IResource sParent = source.getParent();
            if (sParent != null) {
                resourcesToRefresh.add(sParent);
            }
            IResource dParent = dest.getParent();
            if (dParent != null && !dParent.equals(sParent)) {
                resourcesToRefresh.add(dParent);
            }
            if (resourcesToRefresh.size() > 0) {
                RSCMService.getInstance().updateStatus(CMTypeConverter.getUSCacheFromVector(resourcesToRefresh),
                                                       RSCMService.UPDATE_ALL);
            }
        }else{
            //Let the framework provide the default move operation
            //in other words we perform a copy remove behavior.
            tree.standardMoveFolder(source, dest, update_flags, monitor);
            //The copy did not happen, the failure is already reported to the tree.
            if(!dest_folder_obj.exists())
                return true;
            //Delete the source we put in dest.
            if((status = deleteControlledFile(source_folder_obj, cm_status)) != null){
                tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
                return true;
            }
        }
        //if local history have to be kept by us then go ahead keep the files;
        if((update_flags & IResource.KEEP_HISTORY) > 0){
            for(int i=0;i< children_files.size();i++)
                tree.addToLocalHistory((IFile)children_files.get(i));
        }
        return true;
    }

    /**
     * Perform a Move Operations on a project. The project is moved
     * within ClearCase only if the destination is in the same VOB.
     *
     * @param tree - instance for IResourceTree
     * @param source - project to be operated upon
     * @param description - description of the destination project.
     * @param update_flags - flag setting.
     * @param monitor - progress monitor for status update.
     * @return true if the operation was handled here
     */
    public boolean moveProject(IResourceTree tree,  IProject source, IProjectDescription description, int update_flags, IProgressMonitor monitor){
        //if it is a link, can't do anything about it.
        if(source.isLinked())
            return false;
        //Test to see if the project has changed.
        if((update_flags & IResource.FORCE) == 0){
            // This sync check comes before the connection check. moveProject also has no
            // canBeIgnored fallback, so a disconnected project move always fails.
            if (!tree.isSynchronized(source, IResource.DEPTH_INFINITE)) {
                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.ProjectOffSync"));
                tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
                return true;
            }
        }

        IPath src_path = source.getLocation();
        IPath dest_path = description.getLocation();
        // A null location means the default location, which is the workspace root plus the new
        // project name.
        if(dest_path == null) //default location
            dest_path = source.getWorkspace().getRoot().getLocation().append(description.getName());
        //If source and destination locations are the same it does not make sense asking clearcase
        //to do anything about it.
        if(src_path.equals(dest_path)) {
            // When source and destination resolve to the same path, for example a rename that
            // keeps the location, the default handling is used.
            return false;
        }

        IStatus status;
        status = isPluginConnected();
        if(status != null){
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }
        File source_project_obj = source.getLocation().toFile();
        //Perform an extra check to avoid moving
        //the top level directories of UCM Components
        status = isUCMComponentRoot(source_project_obj.toString());
        if(!status.isOK()){
            tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
            return true;
        }
        if(getBooleanStatus(status)){
            String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.UCMProjectCantMove"));
            tree.failed(createMultiStatus(msg, null, IStatus.ERROR));
            return true;
        }

        File dest_project_obj = dest_path.toFile();
        // Stays -1, so deleteControlledFile has uncoFile look up the status of the project
        // directory itself.
        int cm_status = -1;
        //If the destination is in the same vob then move it.
        if(inSameVOB(source_project_obj, dest_project_obj)){
            //Perform check is destination already exists?
            if(dest_project_obj.exists()){
                // An existing destination in the same VOB is refused with one top-level message
                // and four detail statuses. Nothing is moved in that case.
                Status[] ret_status = new Status[4];

                String msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.MoveProjectFailedReason", new String[] { src_path.toOSString(), dest_path.toOSString() }));
                ret_status[0] = new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);

                msg = new String(ResourceClass.GetResourceString("CCMoveDeleteHook.HowToMoveProject", new String[] { src_path.toOSString(),dest_path.toOSString() }));
                ret_status[1] = new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);

                msg = new String (ResourceClass.GetResourceString("CCMoveDeleteHook.MoveProjectExample",new String[] { src_path.toOSString(),dest_path.toOSString() }));
                ret_status[2] = new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);

                msg = new String (ResourceClass.GetResourceString("CCMoveDeleteHook.MoveProjectNote",new String[] { src_path.toOSString(),dest_path.toOSString() }));
                ret_status[3] = new Status(IStatus.ERROR, ClearCasePlugin.getPluginBundle().getSymbolicName(), IStatus.ERROR, msg, null);

                msg = new String (ResourceClass.GetResourceString("CCMoveDeleteHook.MoveProjectFailed",new String[] { src_path.toOSString(),dest_path.toOSString() }));
                MultiStatus nMultiStatus = createMultiStatus(msg, (IStatus[])ret_status, IStatus.ERROR);
                tree.failed(nMultiStatus);
                return true;
            }
            //Check to see if all the elements to be added exist or not.
            if((status = moveAndControllElements(source_project_obj, dest_project_obj)) != null){
                tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
                    return true;
            }
            //Tell the Tree that everything was a Success
            tree.movedProjectSubtree(source,description);
        }else{
            //Let the framework provide the default move operation
            //in other words we perform a copy remove behavior.
            tree.standardMoveProject(source, description, update_flags, monitor);
            //The copy did not happen, the failure is already reported to the tree.
            if(!dest_project_obj.exists())
                return true;
            //Delete the source we put in dest.
            if((status = deleteControlledFile(source_project_obj, cm_status)) != null){
                // As with files and folders, the source is removed from ClearCase only after the
                // standard move has produced the destination.
                tree.failed(createMultiStatus(status.getMessage(), null, IStatus.ERROR));
                return true;
            }
        }
        return true;
    }
}
