package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

/**
 * Utility class for some of the common CC related operations.
 */
@SuppressWarnings("restriction")
class ProxyUtil {

    public static final String XTOOL_DEFAULT_TEXT = "default text"; //$NON-NLS-1$
    public static final String XTOOL_DEFAULT_BINARY = "default binary"; //$NON-NLS-1$
    public static final String XTOOL_CLEARCASE_DIRECTORY = "ccdirectory"; //$NON-NLS-1$

    public static final String CC_TEXT_FILE = "text_file"; //$NON-NLS-1$
    public static final String CC_COMPRESSED_FILE = "compressed_file"; //$NON-NLS-1$

    public static final String DESC = "desc"; //$NON-NLS-1$
    public static final String FMT = "-fmt"; //$NON-NLS-1$
    public static final String QUOTE = "\""; //$NON-NLS-1$
    private static final String NAME_FIELD = "NAME="; //$NON-NLS-1$
    private static final String OID_FIELD = "OID="; //$NON-NLS-1$
    private static final String OBJECT_KIND_FIELD = "KIND="; //$NON-NLS-1$
    private static final String LINK_PATH_FIELD = "LINK="; //$NON-NLS-1$
    private static final String DATE_FIELD = "DATE="; //$NON-NLS-1$
    private static final String OWNER_FIELD = "OWNER="; //$NON-NLS-1$
    private static final int LINE_LENGTH = 65;

    private static String EXTENDED_NAMING_SUFFIX = null;

    private static String CLEARTOOL_PATH = null;


    /**
     * Get the extended naming suffix being used by the given ClearCase view
     * @param fileInViewPath A file within the view of interest.
     */
    public static String getExtendedNamingSuffix(String fileInViewPath) {
        if (EXTENDED_NAMING_SUFFIX != null)
            return EXTENDED_NAMING_SUFFIX;

        String[] cmdArray = { getClearToolPath(), DESC, FMT, "%En\\n%Xn", fileInViewPath }; //$NON-NLS-1$
        String result = execCommand(cmdArray);
        int i;
        if (result != null) {
            i = result.indexOf('\n');
            if (i > 0) {
                String elementName = result.substring(0, i).trim();
                String extendedName = result.substring(i+1).trim();
                int startIndex = elementName.length();
                i = extendedName.indexOf(File.separator, startIndex);
                if (i < 0)
                    i = extendedName.indexOf('/', startIndex);
                if (i >= startIndex) {
                    EXTENDED_NAMING_SUFFIX = extendedName.substring(startIndex, i);
                    return EXTENDED_NAMING_SUFFIX;
                }
            }

        }

        RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();
        if (cmService != null)
            EXTENDED_NAMING_SUFFIX = cmService.getPathSeparator();
        else {
            EXTENDED_NAMING_SUFFIX = ClearCaseConnection.getCCExtendedPathSeparator();
        }
        return EXTENDED_NAMING_SUFFIX;
    }


    /**
     * Wrapper around exec command. Passes the command output is a string.
     */
    public static String execCommand(String[] cmdArray) {
        StringBuffer cmdOutput = new StringBuffer();
        if (execCommand(cmdArray, null, null, cmdOutput))
            return cmdOutput.toString();
        return null;
    }


    /**
     * Wrapper around exec command.
     */
    public static boolean execCommand(String[] cmdArray, StringBuffer cmdOutput) {
        return execCommand(cmdArray, null, null, cmdOutput);
    }

    /**
     * Performs Runtime.exec() to run the given command in the given directory.
     * @param cmdArray command string array
     * @param env envp environment example {"var1=val1", "var2=val2"}.
     * @param cwd current working directory
     * @param cmdOutput command output
     */
    public static boolean execCommand(String[] cmdArray,
            String[] env, File cwd, StringBuffer cmdOutput) {
        Process proc = null;
        boolean success = false;

        try {
            if (cmdOutput != null)
                cmdOutput.setLength(0);

            proc = Runtime.getRuntime().exec(cmdArray, env, cwd);

            if (cmdOutput == null)
                cmdOutput = new StringBuffer();

            // let's start reading data from both the out and err streams asynchronously
            BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            BufferedReader stderrReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            DoReadout stdo = new DoReadout(stdoutReader);
            DoReadout stde = new DoReadout(stderrReader);

            // start threads that'll do the async reading
            Thread stdout = new Thread(stdo);
            Thread stderr = new Thread(stde);
            stderr.start();
            stdout.start();

            try {
                synchronized (stdout) {
                    while (stdout.isAlive())
                        stdout.wait();
                }
                proc.waitFor();
                stderr.join();
            } catch (InterruptedException intExc) {
                intExc.printStackTrace();
                ClearCasePlugin.logTraceOptional("ProxyUtil.execCommand thread interrupted", 1, true, intExc); //$NON-NLS-1$
            }
            Vector outVector = stdo.getOutputVector();
            Vector errVector = stde.getOutputVector();
            Vector finVector;
            if (errVector.size() > 0 || outVector.size() <= 0)
                finVector = errVector;// error
            else {
                finVector = outVector;// success
                success = true;
            }

            for (int j = 0; j < finVector.size(); j++) {
                if (j != 0)
                    cmdOutput.append("\n"); //$NON-NLS-1$
                cmdOutput.append((String)finVector.get(j));
            }

            if (!success) {
                ClearCasePlugin.logTraceOptional("ProxyUtil.execCommand: stderr output of spawned command" + cmdOutput.toString(), 1, false, null); //$NON-NLS-1$
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (proc != null)
                proc.destroy();
        }

        return success;
    }



    /**
     * Get the history (predecessor version) of the given file in the clearcase view.
     *
     * @param workspacePath
     *            Path of the file in the clearcase view.
     * @return File path of the ClearCase predecessor of the requested resource
     */
    public static final String getPredecessorPath(String workspacePath) {
        String predecssorPath = null;
        String suffix = getExtendedNamingSuffix(workspacePath);
        String[] cmdArray = { getClearToolPath(), DESC, FMT, "%Xn\\n%PVn", workspacePath }; //$NON-NLS-1$
        String result = execCommand(cmdArray);
        int i;
        if (result != null) {
            i = result.indexOf('\n');
            if (i > 0) {
                String extendedName = result.substring(0, i).trim();
                String prevName = result.substring(i+1).trim();
                i = extendedName.lastIndexOf(suffix);
                predecssorPath = extendedName.substring(0, i+suffix.length()) + prevName;
            }

        }
        return predecssorPath;
    }

    public static final String getLatestPath(String ccVersionPath) {
        String latest = null;
        if (ccVersionPath != null) {
            int i = ccVersionPath.lastIndexOf('/');
            if (i < 0)
                i = ccVersionPath.lastIndexOf('\\');
            if (i > 0) {
                latest = ccVersionPath.substring(0, i+1) + "LATEST"; //$NON-NLS-1$
                String[] cmdArray = { getClearToolPath(), DESC, "-short", latest }; //$NON-NLS-1$
                latest = execCommand(cmdArray);
                if (latest != null)
                    latest = latest.trim();
            }
        }
        return latest;
    }

    /**
     * Fetch the given cc file into vobs to the given destination path in the local file system.
     * @param ccPath ClearCase path
     * @param destPath Full local destination path
     * @return true if file was fetched successfully
     */
    public static boolean fetchClearCaseFile(String ccPath, String destPath) {
        File f = new File(destPath);
        if (f.isFile())
            f.delete();
        // use ct get to download data from clearcase
        String[] cmdArray = { getClearToolPath(), "get", "-to", destPath, ccPath }; //$NON-NLS-1$
        execCommand(cmdArray);
        return f.exists();
    }

    /**
     * Fetch the given clearcase folder element metadata into the given destination path.
     *
     * The file starts with the line "DDIFF_Format: 1", followed by the clearcase path
     * prefixed with its length and the colon character ':'.
     *
     * Each further line describes one element of the folder; every value is written as its
     * length, the colon character and then the value:
     * <Name> <OID> <Kind: 0 file, 1 directory, 2 symbolic link> <Link Path>
     * <Date: Unix time in seconds> <Owner>
     *
     * @param ccPath ClearCase path
     * @param destPath Full local destination path
     * @return true if file was fetched successfully
     */
    public static boolean fetchClearCaseFolder(String ccPath, String destPath) {

        String[] cmdArray = { getClearToolPath(), "ls", "-short", "-nxname", "-vob", ccPath }; //$NON-NLS-1$
        StringBuffer sb = new StringBuffer();
        // an empty folder lists nothing, with no error
        if (execCommand(cmdArray, sb) || sb.length() == 0) {
            try {
                FileOutputStream fos = new FileOutputStream(destPath);
                PrintStream ps = new PrintStream(fos);
                StringTokenizer st = new StringTokenizer(sb.toString(), "\n"); //$NON-NLS-1$
                int fileNameStartIndex = ccPath.length();
                if (!ccPath.endsWith(File.separator) && !ccPath.endsWith("/")) //$NON-NLS-1$
                    ++fileNameStartIndex;
                ArrayList<String> list = new ArrayList<String>();
                list.add(getClearToolPath());
                list.add(DESC);
                list.add(FMT);
                sb.setLength(0);
                sb.append(NAME_FIELD).append("%En\\n"); //$NON-NLS-1$
                sb.append(OID_FIELD).append("%On\\n"); //$NON-NLS-1$
                sb.append(OBJECT_KIND_FIELD).append("%m\\n"); //$NON-NLS-1$
                sb.append(LINK_PATH_FIELD).append("%[slink_text]p\\n"); //$NON-NLS-1$
                sb.append(DATE_FIELD).append("%Nd\\n"); //$NON-NLS-1$
                sb.append(OWNER_FIELD).append("%u\\n"); //$NON-NLS-1$
                list.add(sb.toString());
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    list.add(token);
                }
                cmdArray = (String[]) list.toArray(new String[list.size()]);
                boolean empty = list.size() == 3;
                if (empty)
                    sb.setLength(0);
                boolean described = empty || execCommand(cmdArray, sb);
               if (described) {
                    ps.println("DDIFF_Format: 1"); //$NON-NLS-1$
                    ps.print(ccPath.length());
                    ps.print(':');
                    ps.println(ccPath);
                    st = new StringTokenizer(sb.toString(), "\n"); //$NON-NLS-1$
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        int i = token.indexOf('=')+1;
                        String key = token.substring(0, i);
                        String value = token.substring(i);
                        if (key.equals(NAME_FIELD))
                            value = value.substring(fileNameStartIndex);
                        else if (key.equals(OBJECT_KIND_FIELD)) {
                            if (value.equalsIgnoreCase("symbolic link")) //$NON-NLS-1$
                                value = "2"; //$NON-NLS-1$
                            else if (value.equalsIgnoreCase("directory version")) //$NON-NLS-1$
                                value = "1"; //$NON-NLS-1$
                            else
                                value = "0"; //$NON-NLS-1$
                        } else if (key.equals(DATE_FIELD)) {
                            // 20081218.123612 format
                            int year = Integer.parseInt(value.substring(0,4));
                            int month = Integer.parseInt(value.substring(4,6));
                            int date = Integer.parseInt(value.substring(6,8));
                            int hour = Integer.parseInt(value.substring(9,11));
                            int minute = Integer.parseInt(value.substring(11,13));
                            int second = Integer.parseInt(value.substring(13,15));
                            // GregorianCalendar months are zero-based
                            GregorianCalendar cal = new GregorianCalendar(year, month - 1, date, hour, minute, second);
                            value = String.valueOf(cal.getTime().getTime() / 1000);
                        }
                        ps.print(value.length());
                        ps.print(':');
                        ps.print(value);
                       if (key.equals(OWNER_FIELD)) {
                            ps.println();
                        } else
                            ps.print(' ');
                    }
                }
                ps.close();
                fos.close();
                return described;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks to see whether one of the files is updated and hence a merge is required.
     * @param base Base version (not OID) of the file
     * @param c1 file that has checked-out in ClearCase changes
     * @param c2 file that contains the other changes.
     * @return true if merge is required
     */
    static boolean isMergeRequired(String base, String c1, String c2) {
        if (base != null && c1 != null && c2 != null) {
            // Here we assume that as long as one has been updated the version has to
            // be different
            if (c1.equalsIgnoreCase(c2))
                return false;
            else
                return true;
        }
        return false;
    }


    /**
     * @param workspaceFile the file resource to be checked in. May be null, in which case the
     * function returns true without doing anything.
     * @param comment The default comment for checkin.
     */
    static boolean checkin(IFile workspaceFile, String comment) {
        try {
            if (workspaceFile == null)
                return true;

            IPath path = workspaceFile.getLocation();
            if (path != null) {
                String localPath = path.toOSString();
                StringBuffer errorMsg = new StringBuffer();
                if (!checkin(localPath, comment, errorMsg)) {
                    String msg = "Error checking in '" + localPath + "'\n" + errorMsg.toString(); //$NON-NLS-1$ //$NON-NLS-1$
                    msg = formatMsg(msg, "cleartool: Error: "); //$NON-NLS-1$
                    showFormatedErrorMsg(CheckinProxy.TITLE, msg);
                    return false;
                }
            }

            // Make the workspace aware of the changes to the file.
            workspaceFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
        } catch (CoreException e) {
            return false;
        }
        return true;
    }

    static boolean checkin(String path, String comment, StringBuffer errorMsg) {
        ArrayList<String> list = new ArrayList<String>();
        comment = escapeEmbeddedQuotes(comment);
        list.add(ProxyUtil.getClearToolPath());
        list.add("ci"); //$NON-NLS-1$
        if (comment != null && comment.length() > 0) {
            list.add("-c"); //$NON-NLS-1$
            list.add(comment);
        } else {
            list.add("-nc"); //$NON-NLS-1$
        }
        list.add("-identical"); //$NON-NLS-1$
        list.add("-ptime"); //$NON-NLS-1$
        list.add(path);
        String[] cmdArray = new String[list.size()];
        list.toArray(cmdArray);
        return ProxyUtil.execCommand(cmdArray, errorMsg);
    }

    // On Windows, escapes double quotes in the comment that are not already escaped.
    static String escapeEmbeddedQuotes(String comment) {
        String parsedComment = ""; //$NON-NLS-1$
        String q_pattern = "([^\\\\]|^)\""; //$NON-NLS-1$
        Pattern qpattern = Pattern.compile(q_pattern);

        String osName = System.getProperty("os.name"); //$NON-NLS-1$
        if (comment != null && comment != "" && osName.toLowerCase().startsWith("windows")) {  //$NON-NLS-1$ //$NON-NLS-2$
            Matcher match = qpattern.matcher(comment);
                if (match.find())
                    parsedComment = match.replaceAll("$1\\\\\""); //$NON-NLS-1$
                else
                    parsedComment = comment;
        } else {
            parsedComment = comment;
        }

        return parsedComment;
    }


    public static void showErrorMsg(String title, String msg) {
        String formatMsg = ProxyUtil.formatMsg(msg, null);
        showFormatedErrorMsg(title, formatMsg);
    }

    private static void showFormatedErrorMsg(final String title, final String msg) {

        Display display = Display.getCurrent();
        if (display != null) {
            MessageDialog.openError(null, title, msg);
        } else {
            // If it is from non UI thread, display the error.
            display=Display.getDefault();
            display.syncExec(new Runnable() {
                public void run() {
                    MessageDialog.openError(null, title, msg);
                }
            });
        }
    }

    public static int messageBox(String msg, String title, int style) {
        Display d = Display.getDefault();
        MessageBox msgBox = new MessageBox(d.getActiveShell(), SWT.OK | SWT.CANCEL);

        msgBox.setText(title);
        msgBox.setMessage(msg);
        return msgBox.open();
    }

    public static boolean isCheckout(String path) {
        if (path != null) {
            String[] cmdArray = { getClearToolPath(), "desc", "-fmt", "%e", path }; //$NON-NLS-1$
            String eventType = ProxyUtil.execCommand(cmdArray);
            if (eventType != null && eventType.toLowerCase().startsWith("checkout")) //$NON-NLS-1$
                return true;
        }
        return false;
    }

    public static boolean hasHyperlink(String path) {
        return hasHyperlink(path, null, null);
    }


    public static boolean hasHyperlink(String path, StringBuffer hyperLink, StringBuffer destVersions) {
        boolean hasLink = false;
        if (path == null)
            return false;

        String[] cmdArray = { getClearToolPath(), "desc", "-long", path}; //$NON-NLS-1$
        String cmdOutput = execCommand(cmdArray);
        if (cmdOutput != null) {
            int i, j;
            String linkMarker = "Hyperlinks:"; //$NON-NLS-1$
            i = cmdOutput.lastIndexOf(linkMarker);
            if (i > 0) {
                i += linkMarker.length();
                String linkPtr = new String(" <- "); //$NON-NLS-1$
                j = cmdOutput.indexOf(linkPtr, i);
                if (j > 0) {
                    hasLink = true;
                    if (hyperLink != null) {
                        do {
                            // Get the hyperlink
                            if (hyperLink.length() >  0)
                                hyperLink.append('\n');
                            hyperLink.append(cmdOutput.substring(i, j).trim());

                            // Get the destination version.
                            j += linkPtr.length();
                            i = cmdOutput.indexOf('\n', j);
                            if (i <= j) {
                                // get the last portion of the output.
                                if (destVersions != null)
                                    destVersions.append(cmdOutput.substring(j).trim());
                                break;
                            }
                            if (destVersions != null)
                                destVersions.append(cmdOutput.substring(j, i).trim());

                            j = cmdOutput.indexOf(linkPtr, i);
                        } while (j > 0);
                    }
                }
            }
        }

        return hasLink;
    }


    public static boolean isSuperType(String elementType, String superType, File ccViewFolder) {
        if (elementType == null || elementType.length() == 0)
            return false;

        String[] cmdArray = { getClearToolPath(), "desc", "-long", "eltype:" + elementType }; //$NON-NLS-1$
        StringBuffer cmdOutput = new StringBuffer();
        String result = null;
        if (execCommand(cmdArray, null, ccViewFolder, cmdOutput))
            result = cmdOutput.toString();

        if (result == null || result.length() == 0)
            return false;

        String key = "supertype:"; //$NON-NLS-1$
        int i = result.indexOf(key);
        if (i >= 0) {
            StringTokenizer st = new StringTokenizer(result.substring(i + key.length()));
            if (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.equalsIgnoreCase(superType))
                    return true;
                return isSuperType(token, superType, ccViewFolder);
            }
        }
        return false;
    }


    public static boolean isTextFileElement(String path) {
        String[] cmdArray = { getClearToolPath(), "desc", "-fmt", "%[type]p", path }; //$NON-NLS-1$
        String elementType = ProxyUtil.execCommand(cmdArray);
        if (ProxyUtil.CC_TEXT_FILE.equalsIgnoreCase(elementType))
            return true;
        if (ProxyUtil.isSuperType(elementType, ProxyUtil.CC_TEXT_FILE, (new File(path)).getParentFile()))
            return true;
        return false;
    }


    public static boolean isBinaryFileElement(String path) {
        String[] cmdArray = { getClearToolPath(), "desc", "-fmt", "%[type]p", path }; //$NON-NLS-1$
        String elementType = ProxyUtil.execCommand(cmdArray);
        if (ProxyUtil.CC_COMPRESSED_FILE.equalsIgnoreCase(elementType))
            return true;
        if (ProxyUtil.isSuperType(elementType, ProxyUtil.CC_COMPRESSED_FILE, (new File(path)).getParentFile()))
            return true;
        return false;
    }


    public static boolean isWorkbenchClosed() {
        boolean isClosed = (PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0);
        return isClosed;
    }


    public static String trimPath(String path) {
        if (path != null) {
            int len = path.length();
            if (len > LINE_LENGTH) {
                int half = LINE_LENGTH/2 - 1;
                path = path.substring(0, half) + "..." + path.substring(len - half); //$NON-NLS-1$
            }
        }
        return path;
    }


    static String formatMsg(String msg, String removePrefix) {
        if (msg == null)
            return msg;

        StringTokenizer st = new StringTokenizer(msg, "\n"); //$NON-NLS-1$
        StringBuffer sb = new StringBuffer();
        boolean changed = false;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (removePrefix != null && token.startsWith(removePrefix))
                token = token.substring(removePrefix.length());
            if (token.length() < LINE_LENGTH) {
                sb.append(token).append('\n');
            } else {
                changed = true;
                int end, start = 0;
                do {
                    end = start + LINE_LENGTH;
                    if (end < token.length()) {
                        for (int index = end; index > start; index--) {
                            if (!Character.isLetterOrDigit(token.charAt(index))) {
                                end = index + 1;
                                break;
                            }
                        }
                    } else
                        end = token.length();
                    sb.append(token.substring(start, end));
                    sb.append('\n');
                    start = end;
                } while (end < token.length());
                sb.append('\n');
            }
        }
        if (changed)
            msg = sb.toString();

        return msg;
    }

    /**
     *
     * @param links hyperlinks to remove, one per line
     * @return true if command succeeded. false if it failed
     */
    public static boolean removeHyperLinks(String links) {
        StringTokenizer st = new StringTokenizer(links, "\n"); //$NON-NLS-1$
        ArrayList<String> list = new ArrayList<String>();
        list.add(getClearToolPath());
        list.add("rmhlink"); //$NON-NLS-1$
        while (st.hasMoreTokens())
            list.add(st.nextToken());
        String[] cmdArray = (String[]) list.toArray(new String[list.size()]);
        return execCommand(cmdArray, null);
    }

    /**
     * @return the path to the cleartool executable.
     */
    public static String getClearToolPath() {
        if (CLEARTOOL_PATH != null)
            return CLEARTOOL_PATH;


       // Find the cleartool executable.
        String ccHome = ClearCaseConnection.getCCInstallDir();
        if (ccHome != null) {
           File f = new File(ccHome, "bin"); //$NON-NLS-1$
            if (File.separatorChar == '\\')
                f = new File(f, "cleartool.exe"); //$NON-NLS-1$
            else
                f = new File(f, "cleartool"); //$NON-NLS-1$

            if (f.exists())
                CLEARTOOL_PATH = f.getAbsolutePath();
        }

        if (CLEARTOOL_PATH == null) {
            CLEARTOOL_PATH = "cleartool"; //$NON-NLS-1$
        }
        return CLEARTOOL_PATH;
    }

    /**
     * @param checkinFilePath
     * @param latestCCPath
     * @return true if the merge command succeeded
     */
    public static boolean createMergeLine(String checkinFilePath,
            String latestCCPath, StringBuffer errorLog) {
        String[] cmdArray = { getClearToolPath(), "merge", "-ndata", "-options", "-qui -b", "-to", checkinFilePath,
                latestCCPath };
        // This function only performs merge, it doesn't resolve the conflict if there are any.
        return execCommand(cmdArray, errorLog);
    }
}
