/*
 * Runs cleartool, shell and Perl commands as child processes and turns their output into strings,
 * status codes or lists for an Eclipse-based change-management layer. Most methods build a command
 * array whose first element is the cleartool binary under getCCInstallDir(), hand it to a Spawner
 * together with an empty Vector, and read the Vector right after construction, so each call relies
 * on the Spawner having filled the Vector by then. Output lines are joined with "\n", usually
 * after a leading space, and are either returned or stored in a ClearCaseCalSetMessage. Overloads
 * with a boolean trace flag wrap a message-taking worker and return a ClearCaseCalReturnStatus.
 * The install directory, the dynamic-view drive and the 2008D check are cached in static fields
 * shared by all calls.
 */
package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CCVersionFile;
import com.bravoria.resourcemanagement.cmutil.Spawner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/*******************************************************************************
 * CM Framework implementation for ClearCase
 * 
 * Functions connecting to the ClearCase command line
 * 
 * 
 *******************************************************************************/
public class ClearCaseConnection
{

    /**
     * Cache for the dynamic-view drive found by getDynamicViewsRoot; once it holds a verified
     * value such as "M:", later calls return it without reading the registry again.
     */
    static private String mvfsDrive          = null;

    /**
     * Cache for the install directory resolved by getCCInstallDir on first use; every cleartool
     * and Perl path in this class is built from it, so it is filled lazily by the first command
     * that is built.
     */
    private static String productHome        = null;

    /*******************************************************************************
     * For binary files use  cleartool mkelem -ci -ptime -nc filename Where ptime will time stamp the file with the
     * current same stamp as the source file
     * 
     * @param file:
     *            -- file to be added to the source control repository
     * @returns: -- int 1 if the command produced no output, otherwise 0.
     * 
     *******************************************************************************/
    public static int addToSrc(String file)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[6];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "mkelem";
        cmd[2] = "-nc";
        cmd[3] = "-ci";
        cmd[4] = "-ptime";
        cmd[5] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        // An empty Vector means the tool printed nothing, which this method reports as 1; any
        // printed text gives 0.
        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return 0;
    }

    /*******************************************************************************
     * For binary files
     * > cleartool diff -pred cielcsetreport1.doc
     * Files "cielcsetreport1.doc@@\main\GAMMERA\14" and
     * "cielcsetreport1.doc" are identical.
     * 
     * @param file:
     *            -- file to be compared with its predecessor version
     * @returns: results of compare in a string
     * 
     *******************************************************************************/
    public static String calDiffPredecessor(String file)
    {
        String[] envVars = null;
        Vector output = new Vector();
        // cleartool diff -pred compares the file with its predecessor version; for an unchanged
        // file the text contains "identical", which verifyDiff looks for.
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "diff";
        cmd[2] = "-pred";
        cmd[3] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        // No output yields an empty string, which verifyDiff treats as changed content because it
        // lacks "identical".
        if (output.isEmpty()) { return ""; }

        // The returned text starts with a single space and ends every line with "\n", so callers
        // search it for substrings rather than compare it whole.
        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

    /**
     * overloaded to return an int only
     **/

    public static int calAdd(String file, boolean keepCheckedOut)
    {
        // Traces the tool's text on every call, then keeps only the code: 1 when cleartool printed
        // nothing, 0 when it printed something.
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calAdd(file, keepCheckedOut, msgObj);
        ClearCasePlugin.logTrace("ClearCaseConnection: AddToSrc CLI Return Status Text: " + msgObj.msg, null);
        return status;
    }

    /**
     * Use this implementation to trap the extended error
     * 
     * @param file
     * @param keepCheckedOut
     * @param trace
     */

    public static ClearCaseCalReturnStatus calAdd(String file, boolean keepCheckedOut, boolean trace)
    {
        // Same worker as the int overload; the code and the captured text travel together in the
        // returned status, and tracing happens only on request.
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calAdd(file, keepCheckedOut, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: AddToSrc CLI Return Status Text: " + msgObj.msg, null);
        }

        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    /**
     Removes the folder with rmdir; true if it is gone or rmdir printed nothing.
     **/
    public static boolean removeEmptyFolder(File file, ClearCaseCalSetMessage obj)
    {
        // A folder that is already gone counts as removed, so calling this twice on the same path
        // returns true both times.
        if (!file.exists()) { return (true); }
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[2];
        // Runs the platform rmdir, not cleartool, so only the file system changes; rmdir removes
        // the folder only when it is empty.
        cmd[0] = "rmdir";
        cmd[1] = file.getAbsolutePath();
        Spawner spawner = new Spawner(cmd, envVars, output);

        // Silence is success here; any printed line is treated as an error, stored in obj and
        // reported as false.
        if (output.isEmpty()) { return true; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);
        return false;
    }

    /**
     Moves the children of source into dest, removes source and checks dest in if it is checked out.
     **/
    public static boolean finishVersioning(File source, File dest, ClearCaseCalSetMessage obj)
    {
        // Both folders must exist; a missing one returns false before anything is moved.
        if (!source.exists() || !dest.exists()) { return false; }

        File[] children = source.listFiles();

        // Children are moved one at a time with mv -f into dest; the first failed move stops the
        // loop, leaves the remaining children in source and puts mv's text in obj.
        for (int i = 0; i < children.length; i++)
        {
            if (!moveFile(children[i].getAbsoluteFile(), dest.getAbsolutePath(), obj)) { return false; }
        }

        // source is removed only after all children have left it; if its rmdir prints anything the
        // result is false even though the children already sit in dest.
        if (removeEmptyFolder(source, obj))
        {
            // Status 8 from getCalStatus means dest is checked out, as a folder is right after
            // cleartool mkdir, so it is checked in; the check-in's own code does not change the
            // true result.
            if (ClearCaseConnection.getCalStatus(dest.getAbsolutePath()) == 8) ClearCaseConnection
                    .ccCheckIn(dest.getAbsolutePath());
            return (true);
        }
        else
        {
            return (false);
        }
    }

    /**
     * Moves one file or folder with the platform mv -f, so an existing file at dest is replaced
     * without a prompt and ClearCase does not record the move. When dest is an existing folder, as
     * in finishVersioning, source lands inside it under its own name. A null source or dest, or a
     * missing source, returns false without running anything; otherwise true means mv printed
     * nothing and false means its text is in obj.
     */
    public static boolean moveFile(File source, String dest, ClearCaseCalSetMessage obj)
    {
        if (source == null || !source.exists() || dest == null) { return false; }

        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = "mv";
        cmd[1] = "-f";
        cmd[2] = source.getAbsolutePath();
        cmd[3] = dest;
        Spawner spawner = new Spawner(cmd, envVars, output);
        boolean ret = false;

        if (output.isEmpty()) { return true; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);
        return false;
    }

    /*******************************************************************************
     * For binary & ASCII files use cleartool mkelem -nc -ci|-co -ptime filename.
     * Directories are moved aside, recreated with mkdir and refilled.
     * return: 1 if the command produced no output, otherwise 0 with obj holding the output
     * 
     *******************************************************************************/

    public static int calAdd(String file, boolean keepCheckedOut, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        File dFile = new File(file);
        // Directories take a three-step path instead of mkelem: the folder is moved aside, a
        // versioned folder of the same name is created, and the contents are moved back into it.
        if (dFile.isDirectory())
        {
            // ret starts at 1 so a failed first move returns 1 with mv's text in obj.
            int ret = 1; //E_CC_DFLT_ERROR;
            String dotMkelem = ".mkelem";
            // The holding name is the folder path plus ".mkelem": /w/src becomes /w/src.mkelem.
            String fName = dFile.getAbsolutePath() + dotMkelem;
            File fNameMkelem = new File(fName);
            if (fNameMkelem.exists())
            {
                String existingFile = fNameMkelem.getAbsolutePath();
                int i = 0;
                // While the name is taken, a counter is appended to the base name: if
                // /w/src.mkelem exists, /w/src.mkelem0 is tried, then /w/src.mkelem1, until a free
                // one is found.
                while (fNameMkelem.exists())
                {
                    String tmpName = existingFile + i++;
                    fNameMkelem = new File(tmpName);
                }
            }
            //part 1 of 3
            if (!moveFile(dFile, fNameMkelem.getAbsolutePath(), obj)) { return ret; }
            //part 2 of 3
            ret = calMkDir(file, true, obj);
            //part 3 of 3
            if (!finishVersioning(fNameMkelem, dFile, obj)) ret = 1; //E_CC_DFLT_ERROR
            // The result is calMkDir's code (1 when mkdir printed nothing, 0 otherwise) unless
            // restoring the contents failed, which forces 1; keepCheckedOut is not consulted here,
            // and finishVersioning checks the new folder in when it is listed as checked out.
            return ret;
        }
        String[] cmd = new String[6];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "mkelem";
        cmd[2] = "-nc";
        // keepCheckedOut picks -co, which leaves the new element checked out, over -ci, which
        // checks its first version in.
        if (keepCheckedOut == true)
        {
            cmd[3] = "-co";
        }
        else
        {
            cmd[3] = "-ci";
        }
        cmd[4] = "-ptime";
        cmd[5] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        // Same convention as the other workers: 1 for no output, 0 with the text stored in obj.
        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);
        return 0;
    }

    /*******************************************************************************
     * For Dir creation use cleartool mkdir -nc
     * 
     *******************************************************************************/
    public static int calMkDir(String file, boolean keepCheckedOut)
    {
        // Traces the captured text on every call and returns only the code.
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calMkDir(file, keepCheckedOut, msgObj);
        ClearCasePlugin.logTrace("ClearCaseConnection: Make Dir CLI Return Status Text: " + msgObj.msg, null);
        return status;
    }

    /**
     * Returns the code together with the mkdir text, and traces only when trace is true.
     */
    public static ClearCaseCalReturnStatus calMkDir(String file, boolean keepCheckedOut, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();

        int status = calMkDir(file, keepCheckedOut, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: Make Dir CLI Return Status Text: " + msgObj.msg, null);
        }
        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    public static int calMkDir(String file, boolean keepCheckedOut, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "mkdir";
        cmd[2] = "-nc";
        cmd[3] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);

        return 0;
    }

    /*******************************************************************************
     *
     * For gen Command strings NOT svc messages
     * 
     *******************************************************************************/

    public static ClearCaseCalReturnStatus calCommandSlinkText(String path, boolean trace)
    {
        // Asks cleartool describe for a symbolic link's text through the %[slink_text]Tp format
        // and returns it trimmed.
        String commandStr = "";

        // Quote the format on Windows
        String slinkFmt = "%[slink_text]Tp";
        // On Windows the format is wrapped in double quotes before it becomes an argument;
        // elsewhere it is passed bare.
        if (System.getProperty("os.name").toLowerCase().startsWith("win"))
        {
            slinkFmt = "\"" + slinkFmt + "\"";
        }

        String[] commandStrs =
        { "describe", "-fmt", slinkFmt, path };

        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();

        // calCommand adds the cleartool path in front, so only the subcommand and its arguments
        // are listed here.
        int status = calCommand(commandStrs, msgObj);
        // Trimming removes the leading space and the trailing newline the worker adds, which
        // leaves just the link text.
        msgObj.msg = msgObj.msg.trim();

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: calCommand: " + commandStr + "\n" + "Return Status: " + status
                    + "\n" + "Return Status Text: " + msgObj.msg, null);
        }
        return (new ClearCaseCalReturnStatus(status, msgObj.msg));
    }

    /**
     * The whole subcommand is one string: it goes to the worker, which passes it to cleartool as a
     * single argument.
     */
    public static ClearCaseCalReturnStatus calCommand(String commandStr, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calCommand(commandStr, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: calCommand: " + commandStr + "\n" + "Return Status: " + status
                    + "\n" + "Return Status Text: " + msgObj.msg, null);
        }
        return (new ClearCaseCalReturnStatus(status, msgObj.msg));
    }

    /**
     * Array form: each element becomes its own argument after cleartool.
     */
    public static ClearCaseCalReturnStatus calCommand(String[] commandStrArr, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calCommand(commandStrArr, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: calCommand: " + commandStrArr + "\n" + "Return Status: "
                    + status + "\n" + "Return Status Text: " + msgObj.msg, null);
        }
        return (new ClearCaseCalReturnStatus(status, msgObj.msg));
    }

    /**
     * The string is not split, so a commandStr with spaces, like the ones calFindCheckouts and
     * calGetVobOIDs build, reaches Spawner as one array element after the cleartool path.
     */
    public static int calCommand(String commandStr, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[2];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = commandStr;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);

        return 0;
    }

    /**
     * returns 1 if cleartool produced no output, otherwise 0 with obj containing the returned text
     */
    public static int calCommand(String[] commandStrArr, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();

        int iCmdLen = commandStrArr.length;

        // One slot more than the input, for the cleartool path: {"describe", "-fmt", f, p} gives a
        // five-element command with cleartool first.
        String[] cmd = new String[iCmdLen + 1];

        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";

        // Copies input index i-1 to slot i, which shifts every argument right by one.
        for (int i = 1; i <= iCmdLen; i++)
        {
            cmd[i] = commandStrArr[i - 1];
        }
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);

        return 0;
    }

    /**
     * Collects the paths checked out by the current user in the current view under the given
     * roots, using lsco -me -short -cview. On Windows it builds one command string and parses the
     * returned text; on other systems it builds an argument array and takes each output line as a
     * path.
     */
    public static Vector calFindCheckouts(Vector projectRootCts, boolean useAll)
    {
        Vector checkedOutPaths = new Vector();

        if (System.getProperty("os.name").toLowerCase().startsWith("win"))
        {

            // Each root gets a leading space and double quotes: roots a and b give ' "a" "b"'.
            String projectFolders = new String("");

            for (int i = 0; i < projectRootCts.size(); i++)
            {
                String projectFolder = (String) projectRootCts.elementAt(i);
                projectFolders = projectFolders + " \"" + projectFolder + "\"";
            }

            // useAll gives a single pass with -all; otherwise pass 0 uses -recurse and pass 1 uses
            // -directory.
            for (int i = 0; i < (useAll ? 1 : 2); i++)
            {

                // The operator keeps a trailing space so it joins the quoted roots that follow it.
                String operator = useAll ? "-all " : i == 0 ? "-recurse " : "-directory ";

                // ClearCase find pathnames command string.
                String commandStr = new String("lsco -me -short -cview " + operator + projectFolders);

                // Issue the ClearCase command for each entry.
                ClearCaseCalReturnStatus cmdStatus = ClearCaseConnection.calCommand(commandStr, false);
                String[] coFiles = null;

                // Process the command status return.
                if (cmdStatus.getStatus() != 0)
                {
                    // Error return.
                    ClearCasePlugin.logError("calFindCheckouts: (" + cmdStatus.getStatus() + ") \nCommand: "
                            + commandStr + "\nResults: " + cmdStatus.getMessage(), null);
                    // Any status other than 0 is logged as an error and ends the search with the
                    // paths found so far; calCommand also returns 1 when lsco prints nothing.
                    return checkedOutPaths;
                }

                // The message holds every output line, each followed by "\n", after the worker's
                // leading space.
                String checkedOutFiles = cmdStatus.getMessage();

                // Determine which Java conversion to perform.
                String javaVersion = System.getProperty("java.version");

                // JRE 1.4.0, use split function.
                if (javaVersion.compareToIgnoreCase("1.4.0") >= 0)
                {
                    // Splits on "\r\n" only when the text contains one, otherwise on "\n"; the
                    // version test above compares strings character by character, so "1.8.0" and
                    // "11" both rank at or above "1.4.0".
                    if (checkedOutFiles.indexOf("\r\n") < 0)
                    {
                        coFiles = checkedOutFiles.split("\n");
                    }
                    else
                    {
                        coFiles = checkedOutFiles.split("\r\n");
                    }

                    // String.split yields at least one element for this text, so on this branch
                    // the list is returned after the first pass, with one entry per line and the
                    // trailing empty piece dropped by split.
                    if (coFiles.length > 0)
                    {
                        for (int idx = 0; idx < coFiles.length; idx++)
                        {
                            checkedOutPaths.add(coFiles[idx]);
                        }

                        return checkedOutPaths;
                    }
                }

                // Splitting by hand for runtimes older than 1.4: each piece runs from start to one
                // character before its "\n", which drops the "\r" of a CRLF line; for "
                // a\r\nb\r\n" the pieces are " a" and "b".
                int len = checkedOutFiles.length();
                int start = 0;
                String newLine = new String("\n");

                while (start < len)
                {
                    int end = checkedOutFiles.indexOf(newLine, start);
                    if (end > 0)
                    {
                        String pathName = checkedOutFiles.substring(start, end - 1);
                        checkedOutPaths.addElement(pathName);
                        start = end + 1; // set start to one past
                        // the \n
                    }
                    else
                    {
                        // With no further newline the loop ends and any tail after the last "\n"
                        // is not kept.
                        start = len;
                    } // fall out of this loop
                }
            }

        }
        else // use correct command for the OS
        {

            String[] envVars = null;
            Vector output = new Vector();
            // Six fixed slots hold cleartool and its options, followed by one slot per root
            // starting at index 6.
            String[] cmd = new String[6 + projectRootCts.size()];
            cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
            cmd[1] = "lsco";
            cmd[2] = "-me";
            cmd[3] = "-short";
            cmd[4] = "-cview";
            cmd[5] = "-recurse";

            // Now build up pathnames for all the projectRanges
            for (int i = 0; i < projectRootCts.size(); i++)
            {
                String projectFolder = (String) projectRootCts.elementAt(i);
                cmd[6 + i] = projectFolder;
            }

            // do recurse first
            for (int j = 0; j < 2; j++)
            {
                // do -directory second
                if (j == 1)
                {
                    // The second pass reuses the same array and only swaps -recurse for
                    // -directory, so the roots stay in place.
                    cmd[5] = "-directory";
                }

                // kick off the ClearCase command
                output.clear();
                // output is cleared before each run so lines from the -recurse pass are not added
                // a second time.
                Spawner spawner = new Spawner(cmd, envVars, output);

                if (!output.isEmpty())
                {
                    String result = " ";
                    Enumeration e = output.elements();
                    while (e.hasMoreElements())
                    {
                        String pathName = e.nextElement().toString();
                        // Each line is taken as it comes, without the leading space or newline
                        // joining the other parsers work with.
                        checkedOutPaths.addElement(pathName);
                    }
                }
            }
            return checkedOutPaths;
        }
        return checkedOutPaths;
    }

    /**
     * Looks up the VOB object id for each pathname with a single describe call; each argument is
     * "vob:<path>" in quotes, and the format "%On+" prints each id followed by a plus sign.
     */
    public static Vector calGetVobOIDs(Vector vobOIDCts)
    {
        // pathnames to get the VOBs for
        String pathnameList = new String("");
        // Get a VOB OID for each pathname in vobOIDCts.
        Vector vobOIDs = new Vector();
        // load up pathnames to query for vobs
        for (int i = 0; i < vobOIDCts.size(); i++)
        {
            String pathname = (String) vobOIDCts.elementAt(i);
            // Pathnames a and b produce ' "vob:a" "vob:b"'.
            pathnameList = pathnameList + " " + "\"vob:" + pathname + "\"";
        }

        // issue ClearCase command
        String commandStr = new String("describe -fmt \"%On+\" " + pathnameList);
        // The whole command goes to calCommand as one string.
        ClearCaseCalReturnStatus cmdStatus = calCommand(commandStr, false);

        if (cmdStatus.getStatus() == 0)
        {
            // Parse the output into vobOIDs
            String response = cmdStatus.getMessage();
            // Walk the '+'-separated OIDs.
            int len = response.length();
            int start = 0;
            String sep = new String("+");

            // Cuts the reply at each '+'; the text after the last '+', such as the closing
            // newline, is not kept. For " id1+id2+\n" the list holds " id1" and "id2".
            while (start < len)
            {
                int end = response.indexOf(sep, start);
                if (end > 0)
                {
                    String oid = response.substring(start, end);
                    vobOIDs.addElement(oid);
                    start = end + 1; // set start to one past the +
                }
                else
                {
                    start = len;
                } // fall out of this loop.
            }
        }
        else
        {
            // Error return.
            ClearCasePlugin.logError("calGetVobOIDS: (" + cmdStatus.getStatus() + ") \nCommand: " + commandStr
                    + "\nResults: " + cmdStatus.getMessage(), null);
        }

        return (vobOIDs);
    }

    /**
     * Lists the view's activities, one "name,title" line each, from the format "%n,%[title]p\n".
     * With no output it returns the placeholder "none,none:"; otherwise it returns the joined
     * lines, here without a leading space.
     */
    public static String calGetActivities(String viewTag)
    {

        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[6];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "lsact";
        cmd[2] = "-fmt";
        cmd[3] = "%n,%[title]p\n";
        cmd[4] = "-view";
        cmd[5] = viewTag;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return "none,none:"; }

        String result = "";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";

        }
        return result;

    }

    /**
     * isReserved chooses -reserved or -unreserved; performSilentCheckOut tries the first and falls
     * back to the second. -nc skips the comment and -ptime keeps the file's time.
     */
    public static int calCheckOut(String file, boolean isReserved, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[6];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "co";
        if (isReserved == true)
        {
            cmd[2] = "-reserved";
        }
        else
        {
            cmd[2] = "-unreserved";
        }
        cmd[3] = "-nc";
        cmd[4] = "-ptime";
        cmd[5] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        // Returns 1 when co printed nothing, otherwise 0 with the text stored in obj.
        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);

        return 0;
    }

    /**
     * Returns the view's stream selector from lsstream -fmt %Xn, with the usual leading space and
     * trailing newline, or "" when nothing prints.
     */
    public static String calGetStream(String viewTag)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[6];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "lsstream";
        cmd[2] = "-fmt";
        cmd[3] = "%Xn";
        cmd[4] = "-view";
        cmd[5] = viewTag;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";

        }
        return result;

    }

    /**
     * Trace overload of the checkout worker; performSilentCheckOut calls it once or twice.
     */
    public static ClearCaseCalReturnStatus calCheckOut(String file, boolean isReserved, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calCheckOut(file, isReserved, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: CheckOut CLI Return Status Text: " + msgObj.msg, null);
        }

        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    /**
     * Returns the object id of any selector through describe -fmt %On; callers get the raw joined
     * text with its leading space, or "" on no output.
     */
    public static String calGetOID(String objTypePath)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[5];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "describe";
        cmd[2] = "-fmt";
        cmd[3] = "%On";
        cmd[4] = objTypePath;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

    /**
     * Runs lsvob -short -family with vobOID as the family argument and returns the joined lines,
     * or "" when nothing prints.
     */
    public static String calGetVobFamily(String vobOID)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[5];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "lsvob";
        cmd[2] = "-short";
        cmd[3] = "-family";
        cmd[4] = vobOID;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

    /**
     * Returns every VOB tag in short form, one per line, after the usual leading space.
     */
    public static String calGetVobTags()
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[3];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "lsvob";
        cmd[2] = "-short";
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

    /**
     * Returns every view tag in short form, one per line, after the usual leading space.
     */
    public static String calGetViewTags()
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[3];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "lsview";
        cmd[2] = "-short";
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

    /**
     * Runs a shell pipeline rather than cleartool directly: grep -v drops every lsview line that
     * holds an asterisk and awk keeps the first field, so each remaining line is a bare tag. The
     * Vector filled by the Spawner is returned itself, one tag per element.
     */
    public static Vector calGetInactiveViewTags()
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[3];

        cmd[0] = "sh";
        cmd[1] = "-c";
        cmd[2] = getCCInstallDir() + "/bin/" + "cleartool" + " lsview | grep -v '\\*' | awk '{print $1}'";

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return new Vector(); }

        return output;
    }

    /**
     * The selector is built as oid:<dirElementOID>@<viewPathVobTag>, and describe -short prints
     * that object's short name.
     */
    public static String calGetCCProjRoot(String dirElementOID, String viewPathVobTag)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "describe";
        cmd[2] = "-short";
        cmd[3] = "oid:" + dirElementOID + "@" + viewPathVobTag;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";

        }
        return result;
    }

    /**
     * Runs checkview.pl from the plug-in's install location with the Perl found in the bin folder
     * of the ClearCase install, passing viewDir; "NONE" stands for no output.
     */
    public static String calGetViewInfo(String viewDir)
    {
        String path = ClearCasePlugin.getInstallLocation().toOSString();

        String plScript = path + "/checkview.pl";

        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[3];
        cmd[0] = getCCInstallDir() + "/bin/" + "Perl";
        cmd[1] = plScript;
        cmd[2] = viewDir;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return "NONE"; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

    /**
     * For binary files use cleartool ci -nc -ptime -identical filename Where ptime will time stamp the file with the
     * current same stamp as the source file
     * @param file: -- file to be checked in to the source control repository
     * @return: -- int 1 if the command produced no output, otherwise 0
     **/

    public static int ccCheckIn(String file)
    {
        // -identical lets the check-in go ahead even when the file matches its predecessor, and
        // -ptime keeps the file's time. Any printed text is logged as an error and yields 0; no
        // output yields 1.
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[6];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "ci";
        cmd[2] = "-nc";
        cmd[3] = "-ptime";
        cmd[4] = "-identical";
        cmd[5] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        ClearCasePlugin.logError("ClearCaseConnection: CheckIn Return Status Text: " + result, null);

        return 0;
    }

    /**
     * Trace overload built on the private worker below, which keeps the text instead of logging
     * it.
     */
    public static ClearCaseCalReturnStatus ccCheckIn(String name, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = ccCheckIn(name, msgObj);
        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: CheckIn CLI Return Status Text: " + msgObj.msg, null);
        }
        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    /**
     * Same command as the public single-argument ccCheckIn, but the text goes into obj rather than
     * the error log.
     */
    private static int ccCheckIn(String file, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[6];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "ci";
        cmd[2] = "-nc";
        cmd[3] = "-ptime";
        cmd[4] = "-identical";
        cmd[5] = file;

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);

        return 0;
    }

    /*******************************************************************************
     * Runs cleartool ls -dir on the file and maps the listing to a status:
     * -1 -- no output, -2 -- no listing line, 2 -- not under ClearCase, 4 -- checked in,
     * 8 -- CHECKEDOUT, 16 -- hijacked. Symbolic links are resolved to their target.
     *  
     *******************************************************************************/
    public static int getCalStatus(String file)
    {
        int status = -9; //unknown
        String[] envVars = null;
        Vector output = new Vector();
        // ls -dir lists the path itself rather than a directory's contents, so a single line
        // describes the element.
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "ls";
        cmd[2] = "-dir";
        cmd[3] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty())
        {
            status = -1; //File Does Not Exist
        }
        else
        {
            Enumeration e = output.elements();
            // Only the first output line is examined.
            if (e.hasMoreElements())
            {
                String extFileName = e.nextElement().toString();
                //Use Pathseparator from CC Service objects.
                RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
                String pathSeparator;
                // The separator comes from the plug-in's CM service when one is registered,
                // otherwise from getCCExtendedPathSeparator, which runs a describe per project and
                // falls back to "@@".
                if (cmService != null)
                {
                    pathSeparator = cmService.getPathSeparator();
                }
                else
                {
                    pathSeparator = ClearCaseConnection.getCCExtendedPathSeparator();
                }
                // A " --> " after the first character marks a symbolic link.
                int arrowIndex = extFileName.indexOf(" --> ");
                boolean isSymlink = (arrowIndex > 0);

                //strip off white space
                if (extFileName.startsWith(" "))
                {
                    // Leading blanks are removed by trim, which also removes trailing ones.
                    extFileName = extFileName.trim();
                }

                String realPath = "";
                // For a link, the target is the text from arrowIndex + 5, the length of " --> "; a
                // relative target is joined to the file's parent folder and an absolute one is
                // used as it is. Target lib/a.jar of /v/p/link gives /v/p/lib/a.jar.
                if (isSymlink)
                {
                    // Get new path.
                    File fileObj = new File(file);
                    String parentDir = fileObj.getParent();
                    String suffix = extFileName.substring(arrowIndex + 5);

                    if (!suffix.startsWith(File.separator))
                    {
                        realPath = parentDir + File.separator + suffix;
                    }
                    else if (suffix.startsWith(File.separator))
                    {
                        realPath = suffix;
                    }
                }
                // A line with neither the extended separator, that is no version part, nor a link
                // arrow means the file is not an element: status 2.
                if (extFileName.indexOf(pathSeparator) == -1 && !isSymlink)
                {
                    status = 2; // not under ClearCase
                }
                else
                {
                    // The rest is classified in this order: "hijacked" anywhere gives 16;
                    // "/CHECKEDOUT" gives 8 unless the line is a link; everything else is 4, and
                    // for a link it is replaced by the status of the target.
                    // "a.java@@/main/CHECKEDOUT from /main/3" gives 8, while "a.java@@/main/3
                    // Rule: /main/LATEST" gives 4.
                    if (extFileName.indexOf("hijacked") != -1)
                    {
                        status = 16;
                    }
                    else if (extFileName.indexOf("/CHECKEDOUT") != -1 && !isSymlink)
                    {
                        status = 8;
                    }
                    else
                    {
                        status = 4;
                        if (isSymlink)
                        {
                            status = getCalStatus(realPath);
                        }
                    }
                }
            }
            else
            {
                status = -2; //File Does Not Exist
            }
        }
        return status;
    }

    /**
     * checkExists adds a local File.exists test first and returns -1 without running cleartool
     * when the path is missing or the test throws.
     */
    public static int getCalStatus(String file, boolean checkExists)
    {
        if (checkExists)
        {
            try
            {
                File f = new File(file);
                if (f.exists() == false)
                { return -1; } //file does not exist.
            }
            catch (Exception e)
            {
                return -1;
            }
        }
        return ClearCaseConnection.getCalStatus(file);
    }

    /**
     * Reads the project's VIEW_TYPE session property; only the exact string "DYNAMIC" counts, and
     * a missing resource, a null property or a CoreException all count as not dynamic.
     */
    private static boolean viewIsDynamic(IResource resource)
    {
        //      Dynamic check.
        boolean isDynamic = false;
        String view_type = "";
        if (resource != null && resource.exists())
        {
            IProject pjct = resource.getProject();
            try
            {
                view_type = ((String) pjct.getSessionProperty(RSCMService.VIEW_TYPE));
            }
            catch (CoreException exc)
            {
                //  Ignore exception and assume snapshot.
            }
        }
        if (view_type != null && view_type.equals("DYNAMIC"))
        {
            isDynamic = true;
        }

        return isDynamic;
    }

    /**
     * Maps the ClearCase code to the framework's own numbers: 8 (checked out) becomes 32; 4
     * becomes 64 for a writable file outside a dynamic view, or 8 otherwise; every other code,
     * including 2, 16, -1 and -2, becomes 16. A unit with no resource or no local location keeps
     * its previous status unchanged.
     */
    public static int getCalCMStatus(CMUnit unit)
    {
        String file = "";
        IResource resource = unit.getResource();
        int oldStatus = unit.getCMStatus();
        if (resource == null) { return oldStatus; }

        IPath path = resource.getLocation();
        if (path == null) { return oldStatus; }

        // The resource's absolute file-system location, as a string, is the path cleartool is
        // given.
        file = path.toString();

        // Retrieve the ClearCase status for the resource.
        int newStatus = ClearCaseConnection.getCalStatus(file);

        // Convert status to CM Framework status.
        if (newStatus == 8)
        {
            newStatus = 32;
        }
        else if (newStatus == 4)
        {
            // A writable file outside a dynamic view has not been checked out.
            if (unit.isWritable() && resource.getType() == IResource.FILE && !viewIsDynamic(resource))
            {
                newStatus = 64;
            }
            else
            {
                newStatus = 8;
            }
        }
        else
        {
            newStatus = 16;
        }

        return newStatus;
    }

    /**
        Answer the ClearCase installation directory
    */
    public static String getCCInstallDir()
    {
        // The first call resolves and caches the directory: CLEARCASEHOME read from the shell,
        // defaulting to /opt/rational/clearcase, is passed through the plug-in's fileOrDirExists;
        // a null answer falls back to ATRIAHOME or /usr/atria, which is cached without a check.
        // calGetEnvp uses /bin/sh directly, so it can run while productHome is still null.
        if (productHome == null)
        {
            ClearCasePlugin ccPlugin = ClearCasePlugin.getPlugin();
            productHome = calGetEnvp("CLEARCASEHOME", "/opt/rational/clearcase");
            productHome = ccPlugin.fileOrDirExists(productHome, ".");
            if (productHome == null)
            {
                productHome = calGetEnvp("ATRIAHOME", "/usr/atria");
            }
        }
        return productHome;
    }

    public static String getCCProduct()
    {
        String clearCase = "CC";
        return clearCase;
    }

    /**
     * Answer the Extended Path Separator used by ClearCaase.
     *
     * @return The extended Path Separator used by ClearCase.
     */
    public static String getCCExtendedPathSeparator()
    {

        // Get the projects of the workspace.
        IProject[] projects = null;
        // Learns the extended-name separator from the first project whose describe output allows
        // it: %En prints the element name and %Xn its extended name, and the text between the end
        // of the element name and the next path separator is the separator. For /vobs/p and
        // /vobs/p@@/main/4, startIndex is 7 and the next '/' is at 9, giving "@@".
        IWorkspace ws = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot workspaceRoot = null;
        if (ws != null)
        {
            workspaceRoot = ws.getRoot();
        }
        if (workspaceRoot != null)
        {
            projects = workspaceRoot.getProjects();
        }
        // With no workspace, no root or no projects the default "@@" is returned.
        if (projects == null) { return "@@"; }

        String pathSeparator = null;

        for (int j = 0; j < projects.length; j++)
        {
            // Get the extended path separator.
            IProject proj = projects[j];
            String[] envVars = null;
            Vector output = new Vector();
            String[] cmd = new String[5];
            cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
            cmd[1] = "describe";
            cmd[2] = "-fmt";
            cmd[3] = "\"%En\\n%Xn\"";
            // The project location is wrapped in literal double quotes inside the argument itself.
            cmd[4] = "\"" + proj.getLocation().toOSString() + "\"";
            Spawner spawner = new Spawner(cmd, envVars, output);

            // The first project whose describe prints nothing ends the search with "@@", even if
            // later projects could answer.
            if (output.isEmpty()) { return ("@@"); }

            String result = "";
            Enumeration e = output.elements();

            while (e.hasMoreElements())
            {
                result = result + e.nextElement().toString() + "\n";
            }
            if (result != null && result != "")
            {
                // The first newline divides the element name from the extended name; if there is
                // no newline or it sits at index 0, this project yields nothing and the next one
                // is tried.
                int i = result.indexOf('\n');
                if (i > 0)
                {
                    String elementName = new String(result.substring(0, i)).trim();
                    String extendedName = new String(result.substring(i + 1)).trim();
                    int startIndex = elementName.length();
                    // File.separator is tried first and '/' second, so both backslash-style and
                    // slash-style extended names can be split.
                    i = extendedName.indexOf(File.separator, startIndex);
                    if (i < 0)
                    {
                        i = extendedName.indexOf('/', startIndex);
                    }
                    if (i >= startIndex)
                    {
                        pathSeparator = extendedName.substring(startIndex, i);
                    }

                    // Only a two-character result is accepted; anything else is discarded and the
                    // next project is tried.
                    if (pathSeparator != null && pathSeparator.length() == 2) { return pathSeparator; }
                    pathSeparator = null;
                }
            }
        }

        if (pathSeparator != null && pathSeparator.length() == 2)
        {
            return (pathSeparator);
        }
        else
        {
            return ("@@");
        }
    }

    public static String getCCVersion()
    {
        // A fixed string is returned; no command is run.
        String version = "4.2";
        return version;
    }

    /**
     * Scans <install>/install/version line by line for a patch string and returns the last one
     * found, trimmed; "2000.00.00" stays when none is found or reading fails.
     */
    public static String getRCCSuitesVersionPatch()
    {
        String ccDefaultHome = getCCInstallDir();
        String filePathSep_windows = "\\";
        String filePathSep = "/";
        String line = null;
        String patch = "2000.00.00";
        try
        {
            CCVersionFile versionFile = new CCVersionFile(ccDefaultHome + filePathSep + "install" + filePathSep
                    + "version");

            int lineNo = 1;
            int idx = 0;
            while ((line = versionFile.getLine()) != null)
            {
                // Each indexOf gives -1 when its marker is missing; with exactly one of the seven
                // markers present the six -1 values cancel the +6, so idx is that marker's
                // position. In "version 2003.06.00 (x)" the ".06." starts at 12, so idx is 12.
                idx = line.indexOf(".04.") + line.indexOf(".05.") + line.indexOf(".06.") + line.indexOf(".07.")
                        + line.indexOf(".08.") + line.indexOf(".09.") + line.indexOf(".10.") + 6;
                // idx must be at least 9 and nine or more characters must follow from it; the
                // example has ".06.00 (x)", ten characters, so it qualifies.
                if (idx >= 9 && line.substring(idx).length() >= 9)
                {
                    // Five characters before the marker and six from it: substring(7, 18) of the
                    // example is " 2003.06.00", which the trim on return turns into "2003.06.00".
                    patch = line.substring(idx - 5, idx + 6);
                    // A dash in the cut widens it by two characters before and three after, from
                    // idx-7 to idx+9.
                    if (patch.indexOf("-") != -1)
                    {
                        patch = line.substring(idx - 7, idx + 9);
                    }
                }
                lineNo++;
            }
            //Clean up
            versionFile.cleanup();

        }
        catch (Exception e)
        {
            ClearCasePlugin.logError("Error occured while getting ClearCase patch version:" + e.getMessage(), e);
        }
        return patch.trim();
    }

    /**
     * Matches "ClearCase", one word, then a 7, with a single whitespace character between each
     * part, as in "ClearCase version 7".
     */
    private static String version7Regex = "ClearCase\\s\\w+\\s7";

    private static Pattern version7Pattern = Pattern.compile(version7Regex);

    /**
     * Reads only the first line of the version file: a "ClearCase <word> 7" match gives true;
     * otherwise the digit after the first "200" decides, 3 or more true and 0 to 2 false, and a
     * line without "200" gives false. For a line holding "2002.05.00" the digit is 2, so the
     * answer is false. Exceptions are logged and give false.
     */
    public static boolean ccMckOrLater()
    {
        //true if it is mck or newer

        String ccDefaultHome = getCCInstallDir();
        String filePathSep = System.getProperty("file.separator");
        String line = null;
        try
        {
            CCVersionFile versionFile = new CCVersionFile(ccDefaultHome + filePathSep + "install" + filePathSep
                    + "version");

            line = versionFile.getLine();

            if (line != null)
            {
                Matcher versionMatcher = version7Pattern.matcher(line);
                if (versionMatcher.find())
                {
                    // found "ClearCase <word> 7"
                    return true;
                }
                // dateStart is searched from the start of the line on every pass, so a non-digit
                // after "200" only moves i forward until the loop ends and false is returned.
                for (int i = 0; i < line.length();)
                {
                    int dateStart = line.indexOf("200");

                    if (dateStart < 0) return false;

                    String numbers = "0123456789";
                    String num = line.substring(dateStart + 3, dateStart + 4);
                    int year = numbers.indexOf(num);
                    if (year >= 0)
                    {
                        if (year >= 3) //2003 or later
                            return true;
                        else
                            //2000 - 2002
                            return false;
                    }
                    i = dateStart + i + 1;
                }
                //Clean up
                versionFile.cleanup();
            }
        }
        catch (Exception e)
        {
            ClearCasePlugin.logError("Error occured while reading ClearCase Patch 2002G or later install version:"
                    + e.getMessage(), e);
        }
        return false;
    }

    public static boolean ccPatch2002GorLater()
    {
        return ccPatch2002GorLater("2003");
    }

    /**
     * True as soon as one line of the version file carries a year at or above sMinYear in a date
     * such as "Wed Mar 05 10:20:30 EST 2003", or contains sMinYear, "2004", "2005" or "2006"
     * anywhere. sMinYear must be numeric: new Integer throws NumberFormatException before the try
     * is entered.
     */
    public static boolean ccPatch2002GorLater(String sMinYear)
    {
        boolean isGT2002G = false;
        String ccDefaultHome = getCCInstallDir();
        String filePathSep = System.getProperty("file.separator");
        String line = null;
        Integer minYearObj = new Integer(sMinYear);
        int minYear = minYearObj.intValue();
        try
        {
            CCVersionFile versionFile = new CCVersionFile(ccDefaultHome + filePathSep + "install" + filePathSep
                    + "version");

            while ((line = versionFile.getLine()) != null)
            {
                // In yearPattern, group 2 is the four-digit year and group 1 only captures a
                // repeated hh: piece of the time.
                Matcher match = yearPattern.matcher(line);
                boolean found = match.find();

                String year = "";
                int iYear = 0;

                if (found)
                    try
                    {
                        year = match.group(2);
                        Integer iInt = new Integer(year);
                        iYear = iInt.intValue();
                    }
                    catch (IndexOutOfBoundsException ioobe)
                    {
                        iYear = 0;
                    }

                // A line without a date keeps iYear at 0, so it can match only through the literal
                // year strings.
                if (iYear >= minYear || line.indexOf(sMinYear) != -1 || line.indexOf("2004") != -1
                        || line.indexOf("2005") != -1 || line.indexOf("2006") != -1)
                {
                    ClearCasePlugin.logTrace("ClearCase Version/Patch 2002G or later is installed.", null);
                    isGT2002G = true;
                    break;
                }

            }
            //Clean up
            versionFile.cleanup();
        }
        catch (Exception e)
        {
            ClearCasePlugin.logError("Error occured while reading ClearCase Patch 2002G or later install version:"
                    + e.getMessage(), e);
        }
        return isGT2002G;
    }

    /**
     * A date made of a three-letter day, a three-letter month, a two-digit day, hh:mm:ss, an
     * optional zone of up to three word characters and a four-digit year.
     */
    private static String yearRegex = "\\w{3}\\s\\w{3}\\s\\d{2}\\s(\\d{2}\\:){2}\\d{2}\\s\\w{0,3}\\s{0,1}(\\d{4})";

    private static Pattern yearPattern = Pattern.compile(yearRegex);

    /**
     * Same date shape with more groups: 2 is the month name, 3 the day, 4 the whole time, 5 the
     * repeated hh: piece inside it, and 6 the year.
     */
    private static String dateRegex = "(\\w{3})\\s(\\w{3})\\s(\\d{2})\\s((\\d{2}\\:){2}\\d{2})\\s\\w{0,3}\\s{0,1}(\\d{4})";

    private static Pattern datePattern = Pattern.compile(dateRegex);

    /**
     * Month abbreviations in calendar order, so indexOf gives the zero-based month Calendar
     * expects: "Oct" is 9, and an unknown abbreviation gives -1.
     */
    private static ArrayList mnList = new ArrayList();
    static
    {
        String[] mnths =
        { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
        for (int i = 0; i < mnths.length; i++)
        {
            mnList.add(i, mnths[i]);
        }
    }

    /**
     * The result of ccPatch2008DorLater is computed once per class load; a false result, including
     * one after a read error, is cached as well.
     */
    private static boolean is2008DCached = false;
    private static boolean isPatch2008D = false;

    /**
     * Compares each date in the version file with 1 October 2008; the first date on or after it
     * gives true.
     */
    public static boolean ccPatch2008DorLater()
    {
        if (is2008DCached == true) return isPatch2008D;
        boolean isGT2008D = false;
        String ccDefaultHome = getCCInstallDir();
        String filePathSep = System.getProperty("file.separator");
        String line = null;
        int minYear = 2008;
        // Calendar months start at 0, so 9 is October.
        int minMnth = 9; //10 - 1
        int minDay = 01;
        Calendar cMin = Calendar.getInstance();
        // clear() zeroes every field first, so the time of day plays no part in the comparison.
        cMin.clear();
        cMin.set(minYear, minMnth, minDay);
        Calendar pDate = Calendar.getInstance();
        try
        {
            CCVersionFile versionFile = new CCVersionFile(ccDefaultHome + filePathSep + "install" + filePathSep + "version");
            while ((line = versionFile.getLine()) != null)
            {
                Matcher match = datePattern.matcher(line);
                boolean found = match.find();

                String year = "";
                String mnth = "";
                String day = "";

                int iYear = 0;
                int iDay = 0;
                int iMnth = -999;

                if (found)
                {
                    try
                    {
                        mnth = match.group(2);
                        day = match.group(3);
                        year = match.group(6);

                        iYear = Integer.parseInt(year);
                        iDay = Integer.parseInt(day);

                        iMnth = mnList.indexOf(mnth);
                    }
                    catch (IndexOutOfBoundsException ioobe)
                    {
                        iYear = 0;
                    }
                }
                // A line without a date sets year 0, month -999 and day 0, which the lenient
                // Calendar rolls to a date far before 2008, so such a line cannot pass.
                pDate.clear();
                pDate.set(iYear, iMnth, iDay);
                // "Thu Oct 02 10:11:12 PDT 2008" sets year 2008, month 9 and day 2, which is after
                // the threshold, so the loop stops with true.
                if (pDate.equals(cMin) || pDate.after(cMin))
                {
                    ClearCasePlugin.logTrace("ClearCase Version/Patch 2008D or later is installed.", null);
                    isGT2008D = true;
                    break;
                }
            }
            //Clean up
            versionFile.cleanup();
        }
        catch (Exception e)
        {
            ClearCasePlugin.logError("Error occured while reading ClearCase Patch 2002G or later install version:"
                    + e.getMessage(), e);
        }
        isPatch2008D = isGT2008D;
        is2008DCached = true;
        return isGT2008D;
    }

    /**
     * Same check as ccPatch2002GorLater with the threshold "2002".
     */
    public static boolean cc42PatchorLater()
    {
        return ccPatch2002GorLater("2002");
    }

    /**  Our tester **/

    public static void main(String[] s)
    {
        // A manual test run that prints install data and the status of fixed Windows paths, then
        // acts on the first path: status 2 adds it, 4 checks it out and 8 checks it in.
        System.out.println("ClearCaseConnection Test DLL Test Program");

        System.out.println("ClearCase License Check = " + calLicenseCheck());

        System.out.println(ClearCaseConnection.getCCInstallDir().toString());

        System.out.println(ClearCaseConnection.getCCProduct().toString());

        System.out.println(ClearCaseConnection.getCCVersion().toString());

        System.out.println(ClearCaseConnection.getRCCSuitesVersionPatch().toString());

        System.out.println(calGetViewInfo("C:\\views\\sample_view\\test_vob\\J1"));

        String ccFileUnderTest = "C:\\views\\sample_view\\test_vob\\J1\\test6.java";

        String ccFileUnderTest1 = "C:\\views\\sample_view\\test_vob\\J1\\test1.java";
        String ccFileUnderTest2 = "C:\\views\\sample_view\\test_vob\\J1\\test2.java";
        String ccFileUnderTest3 = "C:\\views\\sample_view\\test_vob\\J1\\test3.java";
        String ccFileUnderTest4 = "C:\\TestClass.java.java";
        String ccFileUnderTest5 = "C:\\temp";
        String ccFileUnderTest7 = "C:\\TeMp";

        System.out.println(ClearCaseConnection.calDiffPredecessor(ccFileUnderTest));

        int k = -99;

        int j = ClearCaseConnection.getCalStatus(ccFileUnderTest);
        System.out.println("getCalStatus=  " + j + " of " + ccFileUnderTest);
        j = ClearCaseConnection.getCalStatus(ccFileUnderTest1);
        System.out.println("getCalStatus=  " + j + " of " + ccFileUnderTest1);
        j = ClearCaseConnection.getCalStatus(ccFileUnderTest2);
        System.out.println("getCalStatus=  " + j + " of " + ccFileUnderTest2);
        j = ClearCaseConnection.getCalStatus(ccFileUnderTest3);
        System.out.println("getCalStatus=  " + j + " of " + ccFileUnderTest3);
        j = ClearCaseConnection.getCalStatus(ccFileUnderTest4);
        System.out.println("getCalStatus=  " + j + " of " + ccFileUnderTest4);
        j = ClearCaseConnection.getCalStatus(ccFileUnderTest5);
        System.out.println("getCalStatus=  " + j + " of " + ccFileUnderTest5);
        j = ClearCaseConnection.getCalStatus(ccFileUnderTest7);
        System.out.println("getCalStatus=  " + j + " of " + ccFileUnderTest7);

        j = ClearCaseConnection.getCalStatus(ccFileUnderTest);
        switch (j)
        {
            case 2:
                System.out.println(ccFileUnderTest + " is not under CC version control");
                k = ClearCaseConnection.addToSrc(ccFileUnderTest);
                if (k == 1)
                    System.out.println("add Failed");
                else if (k == 0)
                {
                    System.out.println("silent add Succeeded for " + ccFileUnderTest);
                }
                else
                    System.out.println("Error Status... k=" + k);
                break;
            case 4:
                System.out.println(ccFileUnderTest + " is under CC version control");
                k = ClearCaseConnection.performSilentCheckOut(ccFileUnderTest);
                if (k == 1)
                    System.out.println("CheckOut Failed");
                else if (k == 0)
                {
                    System.out.println("silent Checkout Succeeded for " + ccFileUnderTest);
                }
                else
                    System.out.println("Error Status... k=" + k);
                break;
            case 8:
                System.out.println(ccFileUnderTest + " is checked out");
                k = ClearCaseConnection.ccCheckIn(ccFileUnderTest);
                if (k == 1)
                    System.out.println("Checkin Failed");
                else if (k == 0)
                {
                    System.out.println("silent checkin Succeeded for " + ccFileUnderTest);
                }
                else
                    System.out.println("Error Status... k=" + k);
                break;
            default:
                System.out.println("Bad Status from ClearCase Operation on file " + ccFileUnderTest);
        }

    }

    /**
     * Runs hijack.pl with the "unhijack" argument; silence means success (0). Any output is shown
     * in an error dialog on the UI thread, or logged when no shell is active, and 1 is returned in
     * both cases.
     */
    public static int setFileReadOnly(String file)
    {
        String path = ClearCasePlugin.getInstallLocation().toOSString();

        String plScript = path + "/hijack.pl";

        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "Perl";
        cmd[1] = plScript;
        cmd[2] = file;
        cmd[3] = "unhijack";

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty())
        {
            return 0;
        }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        String resultF = result;

        //display message on face of the Shell object
        Shell shell = ClearCasePlugin.getActiveShell();
        if (shell == null)
        {
            // Unable to put up a MessageDialog find other way of logging the error
            ClearCasePlugin.logError("SccClearCaseImplementor: " + result, null);
            return 1;
        }
        // The shell is copied to a final local so the anonymous Runnable can refer to it.
        final Shell shell1 = shell;
        // syncExec blocks this thread until run() has finished, and the modal dialog keeps run()
        // open until the user closes it.
        shell.getDisplay().syncExec(new Runnable()
        {
            public void run()
            {
                // put up the error dialog.
                MessageDialog.openError(shell1,
                    ResourceClass.GetResourceString("SccClearCaseImplementor.Error"), resultF);
            }
        });

        return 1;
    }

    /**
     * Runs the same script without the extra argument; i starts at 1 and becomes 0 only when
     * nothing is printed.
     */
    public static int setFileWriteable(String file)
    {
        int i = 1;

        String path = ClearCasePlugin.getInstallLocation().toOSString();

        String plScript = path + "/hijack.pl";

        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[3];
        cmd[0] = getCCInstallDir() + "/bin/" + "Perl";
        cmd[1] = plScript;
        cmd[2] = file;

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty())
        {
            i = 0;
        }
        else
        {

            String result = " ";
            Enumeration e = output.elements();

            while (e.hasMoreElements())
            {
                result = result + e.nextElement().toString() + "\n";
            }

            String resultF = result;

            //display message on face of the Shell object
            Shell shell = ClearCasePlugin.getActiveShell();
            if (shell == null)
            {
                // Unable to put up a MessageDialog find other way of logging the error
                ClearCasePlugin.logError("SccClearCaseImplementor: " + result, null);
                return 1;
            }
            final Shell shell1 = shell;
            shell.getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    // put up the error dialog.
                    MessageDialog.openError(shell1,
                        ResourceClass.GetResourceString("SccClearCaseImplementor.Error"), resultF);
                }
            });
        }

        return i;
    }

    /**
    Compare the given Resource parameter
    */

    public static boolean verifyDiff(IFile file)
    {
        // True means changed: any diff text without "identical" counts, including the empty string
        // calDiffPredecessor gives for no output. A null file returns false without running diff.
        String statString = "";
        if (file != null)
        {
            // Retrieve the compare string for the file.
            statString = ClearCaseConnection.calDiffPredecessor(file.getLocation().toString());

            if (statString.indexOf("identical") == -1)
            {
                ClearCasePlugin.logTrace("ClearCaseConnection::verifyDiff:" + file.getLocation().toOSString()
                        + " content has changed", null);
                return true;
            }
            else
            {
                ClearCasePlugin.logTrace("ClearCaseConnection::verifyDiff:" + file.getLocation().toOSString()
                        + " content has not changed", null);
            }
        }
        return false;
    }

    public static int calLicenseCheck()
    {
        // The command is a single string, which Runtime.exec splits on whitespace into cleartool,
        // cd and ".".
        String cdCommand = getCCInstallDir() + "/bin/" + "cleartool cd . ";
        try
        {
            // Use cd to see if cleartool/CCHOME is valid.
            Process proc = Runtime.getRuntime().exec(cdCommand);

            // Get reader object for the error stream.
            BufferedReader errReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

            // Is the error message line there?
            String errLine = errReader.readLine();
            // readLine blocks until the process writes an error line or closes its error stream;
            // any line means a problem (1), and end of stream means 0.
            if (errLine != null)
            {
                // Error indicates a problem with ClearCase.
                return 1;
            }

            // Destroy the process if it hasn't terminated.

            proc.destroy();

            // Close the error reader object.
            errReader.close();
            return 0;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return 1;
        }
    }

    /**
     * Wraps the license check's code with an empty message.
     */
    public static ClearCaseCalReturnStatus calLicenseCheck2()
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();

        msgObj.msg = "";
        int status = 1;

        status = calLicenseCheck();

        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    /**
     * Runs cleartool rmname on the name and traces the text on every call; returns 1 for no
     * output, 0 otherwise.
     */
    public static int calRmname(String name)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calRmname(name, msgObj);
        ClearCasePlugin.logTrace("ClearCaseConnection: Rmname CLI Return Status Text: " + msgObj.msg, null);
        return status;
    }

    /**
     * Trace overload: the code and the rmname text come back together in the status.
     */
    public static ClearCaseCalReturnStatus calRmname(String name, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calRmname(name, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: Rmname CLI Return Status Text: " + msgObj.msg, null);
        }

        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    private static int calRmname(String name, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[3];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "rmname";
        cmd[2] = name;

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);

        return 0;
    }

    /**
    calMove rename elemenets in Change Management.  It can only occur if both paths are part of same cc config mgmt system.
    @return  standard return code.
     **/

    public static int calMove(String from, String to)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calMove(from, to, msgObj);
        ClearCasePlugin.logTrace("ClearCaseConnection: Move CLI Return Status Text: " + msgObj.msg, null);
        return status;
    }

    public static ClearCaseCalReturnStatus calMove(String from, String to, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calMove(from, to, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: Move CLI Return Status Text: " + msgObj.msg, null);
        }

        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    /**
     * Renames through cleartool mv, not the platform mv that moveFile uses; 1 means no output, and
     * 0 means text was stored in obj.
     */
    private static int calMove(String from, String to, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "mv";
        cmd[2] = from;
        cmd[3] = to;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);
        return 0;
    }

    /**
    calSetActivity sets the current activity of a view.
    
    @return  standard return code
     **/

    public static int calSetActivity(String viewTag, String activityLabel)
    {
        // A null view tag or activity returns 1 without running anything; otherwise 1 means
        // setactivity printed nothing and 0 means it printed text, which is dropped.
        if (viewTag == null || activityLabel == null) { return 1; }

        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[5];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "setactivity";
        cmd[2] = "-view";
        cmd[3] = viewTag;
        cmd[4] = activityLabel;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty())
        {
            return 1;
        }

        return 0;
    }

    public static ClearCaseCalReturnStatus calSetActivity(String viewTag, String activityLabel, boolean trace)
    {

        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calSetActivity(viewTag, activityLabel, msgObj);
        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: SetActivity CLI Return Status Text: " + msgObj.msg, null);
        }

        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    /**
     * Takes obj only as Object and leaves it untouched, so the trace overload reports whatever msg
     * the freshly made message object holds.
     */
    private static int calSetActivity(String viewTag, String activityLabel, Object obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[5];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "setactivity";
        cmd[2] = "-view";
        cmd[3] = viewTag;
        cmd[4] = activityLabel;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty())
        {
            return 1;
        }

        String result = "";
        Enumeration e = output.elements();
        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }
        return 0;
    }

    /**
     * calUndoCheckOut undo check out for one element
     *@param name file or folder name
     **/

    public static int calUndoCheckOut(String name)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calUndoCheckOut(name, msgObj);
        ClearCasePlugin.logTrace("ClearCaseConnection: UndoCheckOut CLI Return Status Text: " + msgObj.msg, null);
        return status;
    }

    public static ClearCaseCalReturnStatus calUndoCheckOut(String name, boolean trace)
    {
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calUndoCheckOut(name, msgObj);

        if (trace == true)
        {

            ClearCasePlugin.logTrace("ClearCaseConnection: UndoCheckOut CLI Return Status Text: " + msgObj.msg, null);
        }

        return new ClearCaseCalReturnStatus(status, msgObj.msg);
    }

    /**
     * unco -rm cancels the checkout and removes the view's working copy instead of saving it
     * aside.
     */
    private static int calUndoCheckOut(String file, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "unco";
        cmd[2] = "-rm";
        cmd[3] = file;
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        obj.setMessage(result);
        return 0;
    }

    /**
    content of path name recursive (cleartool ls -recurse)
    @return  the listing text, or the empty message if there was no output.
    **/

    public static String calListRecursive(String pathName)
    {
        // Traces the code and text on every call; returns the message object's msg, which keeps
        // its initial value when ls printed nothing.
        ClearCaseCalSetMessage obj = new ClearCaseCalSetMessage();
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "ls";
        cmd[2] = "-recurse";
        cmd[3] = pathName;

        Spawner spawner = new Spawner(cmd, envVars, output);

        int status;
        if (output.isEmpty())
        {
            status = 1;
        }
        else
        {
            String result = " ";
            Enumeration e = output.elements();

            while (e.hasMoreElements())
            {
                result = result + e.nextElement().toString() + "\n";
            }

            obj.setMessage(result);
            status = 0;
        }
        ClearCasePlugin.logTrace("ClearCaseConnection: List Recursive CLI Return Status Return Value: " + status, null);
        ClearCasePlugin.logTrace("ClearCaseConnection: List Recursive CLI Return Status Text: " + obj.msg, null);
        return obj.msg;
    }

    /**
     	content of file/dir name recursive
     	returns the status and the listing text
    **/

    public static ClearCaseCalReturnStatus calListRecursive(String name, boolean trace)
    {
        // Same ls -recurse run, returning the code and the text together and tracing only on
        // request.
        ClearCaseCalSetMessage obj = new ClearCaseCalSetMessage();
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "ls";
        cmd[2] = "-recurse";
        cmd[3] = name;
        Spawner spawner = new Spawner(cmd, envVars, output);
        int status;
        if (output.isEmpty())
        {
            status = 1;
        }
        else
        {
            String result = " ";
            Enumeration e = output.elements();

            while (e.hasMoreElements())
            {
                result = result + e.nextElement().toString() + "\n";
            }

            obj.setMessage(result);
            status = 0;
        }

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: List Recursive CLI Return Status Text: " + obj.msg, null);
        }
        return new ClearCaseCalReturnStatus(status, obj.msg);
    }

    private static int calListRecursive(String file, Object obj)
    {
        return 0;
    }

    /**
    retrieve the the dbid of file or directory.
    @param  file or directory nname.
    **/

    public static ClearCaseCalReturnStatus calGetDbid(String name, boolean trace)
    {
        // Returns the lowercased dbid value from cleartool dump as the message; status stays 0
        // with an empty message when the path is missing, is not under ClearCase, or the dump
        // holds no "dbid=".
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();

        int status = 0;

        File target = new File(name);
        if (target != null && target.exists())
        {

            // Codes above 3 are 4, 8 and 16 from getCalStatus: checked-in, checked-out and
            // hijacked elements.
            if (getCalStatus(name) > 3)
            {

                String nameOS = new String(name);

                // A folder is addressed through its "." entry: /v/src and /v/src/ both become
                // /v/src/., so calDump appends the separator to the folder itself, giving
                // /v/src/.@@; a name already ending in "." is kept.
                if (target.isDirectory())
                {
                    if (!name.endsWith("."))
                    {
                        if (name.endsWith(System.getProperty("file.separator")))
                        {
                            nameOS += ".";
                        }
                        else if (!name.endsWith(System.getProperty("file.separator") + "."))
                        {
                            nameOS += System.getProperty("file.separator") + ".";

                        }

                    }
                }

                status = calDump(nameOS, msgObj);
                if (trace == true)
                {
                    ClearCasePlugin.logTrace("ClearCaseConnection: Dump DBID Return Status Text: " + msgObj.msg, null);
                }
                // The value runs from just after "dbid=" to the first space or newline, whichever
                // comes first: for "... dbid=42 type=x" it is "42".
                if (status == 0 && msgObj.msg.toLowerCase().indexOf("dbid=") != -1)
                {
                    String snip = new String(msgObj.msg.toLowerCase().substring(msgObj.msg.toLowerCase().indexOf("dbid=") + 5));
                    String sep =
                            new String((snip.indexOf(" ") == -1 || snip.indexOf(" ") > snip.indexOf("\n")) ? "\n"
                                    : " ");
                    // Without any separator after the value, the whole remaining text is taken,
                    // trimmed.
                    return new ClearCaseCalReturnStatus(status, (snip.indexOf(sep) == -1 ? snip.trim() : snip.substring(
                            0, snip.indexOf(sep)).trim()));
                }
                else
                {
                    return new ClearCaseCalReturnStatus(status, "");
                }
            }
            else
            {
                return new ClearCaseCalReturnStatus(status, "");
            }
        }
        else
        {
            return new ClearCaseCalReturnStatus(status, "");
        }
    }

    /**
    retrieve the the crde of (attached shared derived objects) of file or directory.
    @param  file or directory nname.
    **/

    public static ClearCaseCalReturnStatus calGetCrde(String name, boolean trace)
    {
        // Same path handling and parsing as calGetDbid, but the value is read after "crde=".
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();

        int status = 0;

        File target = new File(name);
        if (target != null && target.exists())
        {

            if (getCalStatus(name) > 3)
            {

                String nameOS = new String(name);

                if (target.isDirectory())
                {
                    if (!name.endsWith("."))
                    {
                        if (name.endsWith(System.getProperty("file.separator")))
                        {
                            nameOS += ".";
                        }
                        else if (!name.endsWith(System.getProperty("file.separator") + "."))
                        {
                            nameOS += System.getProperty("file.separator") + ".";

                        }

                    }
                }

                status = calDump(nameOS, msgObj);
                if (trace == true)
                {
                    ClearCasePlugin.logTrace("ClearCaseConnection: Dump CRDE Return Status Text: " + msgObj.msg, null);
                }
                if (status == 0 && msgObj.msg.toLowerCase().indexOf("crde=") != -1)
                {
                    // The value is cut at the first space or newline after "crde=", lowercased and
                    // trimmed.
                    String snip = new String(msgObj.msg.toLowerCase().substring(msgObj.msg.toLowerCase().indexOf("crde=") + 5));
                    String sep =
                            new String((snip.indexOf(" ") == -1 || snip.indexOf(" ") > snip.indexOf("\n")) ? "\n"
                                    : " ");
                    return new ClearCaseCalReturnStatus(status, (snip.indexOf(sep) == -1 ? snip.trim() : snip.substring(
                            0, snip.indexOf(sep)).trim()));
                }
                else
                {
                    return new ClearCaseCalReturnStatus(status, "");
                }
            }
            else
            {
                return new ClearCaseCalReturnStatus(status, "");
            }
        }
        else
        {
            return new ClearCaseCalReturnStatus(status, "");
        }
    }

    /**
     * Dumps the object named by name plus the extended separator, as in a.java@@, so the element
     * itself is described rather than the view's copy.
     */
    private static int calDump(String name, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;

        Vector output = new Vector();

        // Insure we have a path separator.
        RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
        String pathSeparator;
        if (cmService != null)
        {
            pathSeparator = cmService.getPathSeparator();
        }
        else
        {
            pathSeparator = ClearCaseConnection.getCCExtendedPathSeparator();
        }

        String[] cmd = new String[3];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "dump";
        cmd[2] = name + pathSeparator;

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        // Build up results string for returning.
        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        // Set the return msg object and return zero, successful operation.
        obj.setMessage(result);
        return 0;
    }

    /**
    retrieve the the component root directory path.  returns the text before the path separator
    @param  crde object name.
    **/

    public static ClearCaseCalReturnStatus calDescribe(String crdeNumber, boolean trace)
    {

        // The returned text is everything before the first extended separator, trimmed: "
        // /vobs/comp@@/main/1\n" gives "/vobs/comp". A status of 1, or text without a separator,
        // gives "".
        ClearCaseCalSetMessage msgObj = new ClearCaseCalSetMessage();
        int status = calDescribe(crdeNumber, msgObj);

        if (trace == true)
        {
            ClearCasePlugin.logTrace("ClearCaseConnection: ComponentRootPath CLI Return Status Text: " + msgObj.msg,
                    null);
        }

        RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
        String pathSeparator;
        if (cmService != null)
        {
            pathSeparator = cmService.getPathSeparator();
        }
        else
        {
            pathSeparator = ClearCaseConnection.getCCExtendedPathSeparator();
        }

        if (status == 0 && msgObj.msg.indexOf(pathSeparator) != -1) { return new ClearCaseCalReturnStatus(status,
                new String(msgObj.msg.substring(0, msgObj.msg.indexOf(pathSeparator)).trim())); }

        return new ClearCaseCalReturnStatus(status, "");
    }

    /**
     * describe -short prints the short name of the object given by crdeNumber.
     */
    private static int calDescribe(String crdeNumber, ClearCaseCalSetMessage obj)
    {
        String[] envVars = null;

        Vector output = new Vector();

        String[] cmd = new String[4];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "describe";
        cmd[2] = "-short";
        cmd[3] = crdeNumber;

        // Get CRDE object name.
        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return 1; }

        String result = " ";
        Enumeration e = output.elements();

        // Build up results string for returning.
        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        // Set the return msg object and return zero, successful operation.
        obj.setMessage(result);
        return 0;
    }

    /**
     * Tracing is always on in this overload, and only the code is returned.
     */
    public static int performSilentCheckOut(String name)
    {
        ClearCaseCalReturnStatus status = performSilentCheckOut(name, true);
        return status.getStatus();
    }

    /**
     * The unreserved attempt replaces the first result, so after a non-zero reserved attempt the
     * caller sees only the second attempt's code and text.
     */
    public static ClearCaseCalReturnStatus performSilentCheckOut(String name, boolean trace)
    {
        //Try reserved first & unreserved if reserved fails
        ClearCaseCalReturnStatus result = ClearCaseConnection.calCheckOut(name, true, trace);
        if (result.getStatus() != 0)
        {
            result = ClearCaseConnection.calCheckOut(name, false, trace);
        }
        return result;
    }

    public static String getDynPath(String mPath)
    {
        // Returns "/view/" whatever mPath holds.
        String dynamicViewPath = "/view/";

        return dynamicViewPath;
    }

    public static HashMap getDynamicDriveMap()
    {
        // Always returns a new, empty map.
        HashMap map = new HashMap();

        return map;
    }

    /**
     * Reads the MVFS drive letter from the Windows registry through RSRegistryLookUp and accepts
     * it only if "<drive>:" plus the file separator and "." is an existing folder, returning it
     * with a colon: "M" becomes "M:". A verified value is cached; a missing value or a failed
     * lookup returns null and is looked up again on the next call.
     */
    public static String getDynamicViewsRoot()
    {
        // Check for MVFSDrive.
        if (mvfsDrive != null) { return mvfsDrive; }

        try
        {
            final String ROOT_KEY = "HKEY_LOCAL_MACHINE";
            final String HIVE = "SYSTEM\\CurrentControlSet\\Services\\Mvfs\\Parameters";
            mvfsDrive = RSRegistryLookUp.getValue(ROOT_KEY, HIVE, "drive");
        }
        catch (Throwable e)
        {
            ClearCasePlugin.logError("ClearCaseConnection Error: getting mvfsdrive from registry", null);
        }

        if (mvfsDrive != null)
        {
            String mvfsRoot = mvfsDrive + ":" + System.getProperty("file.separator") + ".";
            try
            {
                File folder = new File(mvfsRoot);
                if ((folder.exists()) && (folder.isDirectory()))
                {
                    mvfsDrive += ":";
                }
                else
                {
                    mvfsDrive = null;
                }
            }
            catch (Exception e)
            {
                ClearCasePlugin.logError("ClearCaseConnection Error: mvfsDrive Check Directory Exists Error", null);
            }
        }
        return mvfsDrive;
    }

    /*******************************************************************************
     * For getting environment parameter
     * 
     * @param: envParameter -- environment parameter, if environment paramter does not exist, default
     *         path will be used
     * @returns: string for the environment parameter value
     * 
     *******************************************************************************/

    public static String calGetEnvp(String envParameter, String defPath)
    {
        // Reads an environment variable by running /bin/sh -c "echo $NAME" and taking the first
        // output line; no output or an empty first line gives defPath. It does not go through
        // getCCInstallDir, which calls it while resolving the install directory for the first
        // time.
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[3];
        cmd[0] = "/bin/sh";
        cmd[1] = "-c";
        cmd[2] = "echo $" + envParameter;
        Spawner spawner = new Spawner(cmd, envVars, output);
        if (output.isEmpty()) { return defPath; }

        String result = " ";
        Enumeration e = output.elements();

        if (e.hasMoreElements())
        {

            String temp = e.nextElement().toString();

            if ((temp == null || temp.equals("")) == false) return temp;
            else return defPath;
        }
        else
            return defPath;

    }

    /**
     * Prints the project of the given stream selector with %[project]p and logs the command line
     * first; returns "" when nothing prints.
     */
    public static String calGetUCMProjectTag(String myStream)
    {
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[5];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "describe";
        cmd[2] = "-fmt";
        cmd[3] = "%[project]p";
        cmd[4] = myStream;

        ClearCasePlugin.logTrace("calGetUCMProjectTag cmdline: " + cmd[0] + " " + cmd[1] + " " + cmd[2] + " " + cmd[3]
                + " " + cmd[4], null);

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

    /**
     * The project selector is built as project:<tag>@/<vob>: tag p1 and VOB pvob give
     * project:p1@/pvob. Returns the integration stream from %[istream]p with the usual leading
     * space and newline, or "" when nothing prints.
     */
    public static String calGetUCMIntegStreamTag(String ucmProjectTag, String ucmProjectVOB)
    {
        String ucmProjectSeparator = "@/";
        String[] envVars = null;
        Vector output = new Vector();
        String[] cmd = new String[5];
        cmd[0] = getCCInstallDir() + "/bin/" + "cleartool";
        cmd[1] = "describe";
        cmd[2] = "-fmt";
        cmd[3] = "%[istream]p";
        cmd[4] = "project:" + ucmProjectTag + ucmProjectSeparator + ucmProjectVOB;

        ClearCasePlugin.logTrace("calGetUCMIntegStreamTag cmdline: " + cmd[0] + " " + cmd[1] + " " + cmd[2] + " "
                + cmd[3] + " " + cmd[4], null);

        Spawner spawner = new Spawner(cmd, envVars, output);

        if (output.isEmpty()) { return ""; }

        String result = " ";
        Enumeration e = output.elements();

        while (e.hasMoreElements())
        {
            result = result + e.nextElement().toString() + "\n";
        }

        return result;
    }

}
