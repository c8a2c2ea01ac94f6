package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmutil.Spawner;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

//
// PROGRAM:    Java SCC Integration
//
// FILE:      JavaSccApi.java
//
// FUNCTION:  This contains the functions and constants for the
//            Java scc integration infrastructure.  The functions
//            can be called directly if a GUI component is not needed.
//

class JavaSccApi
{
	/**
	 * There is one handler for the whole process, shared by every caller of callback.
	 */
	private static ICallBackHandler m_handler = null;

	//
	// callback(String str, int cmd);
	//  This is a pseudo-register event function that will simulate
	//  Events.RegisterEvent() in the Native SCC API.  The str will
	//  contain the String that the SCC provider wants to discuss with
	//  the caller.  The int value, cmd, is sometimes used as a return
	//  code - such as when a function in the caller is providing the 
	//  return value.  It also might set up a SCC specific command like
	//  triggering a PostEvent.  The return value can indicate something
	//  like retry, abort, or cancel.  Each SCC provider has to work 
	//  closely with the caller to know the meaning of the commands.
	//
	public static int callback(String str, int cmd) {
		int rc = 0;
		// With no handler registered, the result stays 0. That equals both SCC_OK and
		// SCC_MSG_RTN_OK, so callers see success rather than cancel.
		if (m_handler != null)
			rc = m_handler.callBack(str, cmd);
		return rc;
	}

	/*=====================================================================
	|  Registry locations for automatic registration as a SCC provider.
	|  The SCC_PROV_DLL key on the SCC_REGPROV_LOCATION key names the
	|    SCC Provider DLL/Lib on Windows platform machines.
	|  The SCC_INSTALLLIST key enumerates the installed providers.
	|  The SCC_PROV_NAME is the {Company} or {Provider} name to display.
	+====================================================================*/
	public static final String SCC_REGPROV_LOCATION    = "Software\\SourceCodeControlProvider";
	/**
	 * This is a subkey under SCC_REGPROV_LOCATION. Each "\\" in the source is a single backslash
	 * in the key name.
	 */
	public static final String SCC_INSTALLLIST         = "Software\\SourceCodeControlProvider\\InstalledSCCProviders";
	public static final String SCC_REGPROV_KEY         = "ProviderRegKey";
	public static final String SCC_PROV_DLL            = "SCCServerPath";
	public static final String SCC_PROV_NAME           = "SCCServerName";

	/*=====================================================================
	|  Length constants
	+====================================================================*/
	public static final int SCC_NAME_LEN = 31;
	public static final int SCC_AUXLABEL_LEN = 31;
	public static final int SCC_USER_LEN = 31;
	public static final int SCC_PRJPATH_LEN = 300;

	/*=====================================================================
	|  Return Values
	+====================================================================*/

	// Status Messages >= 0
	public static final int SCC_I_FILEDIFFERS        = 6;
	public static final int SCC_I_RELOADFILE         = 5;
	public static final int SCC_I_FILENOTAFFECTED    = 4;
	public static final int SCC_I_PROJECTCREATED     = 3;
	public static final int SCC_I_OPERATIONCANCELED  = 2;
	public static final int SCC_I_ADV_SUPPORT        = 1;
	public static final int SCC_OK                   = 0;

	// Error Messages < 0
	public static final int SCC_E_INITIALIZEFAILED   = -1;
	public static final int SCC_E_UNKNOWNPROJECT     = -2;
	public static final int SCC_E_COULDNOTCREATEPROJECT = -3;
	public static final int SCC_E_NOTCHECKEDOUT      = -4;
	public static final int SCC_E_ALREADYCHECKEDOUT  = -5;
	public static final int SCC_E_FILEISLOCKED       = -6;
	public static final int SCC_E_FILEOUTEXCLUSIVE   = -7;
	public static final int SCC_E_ACCESSFAILURE      = -8;
	public static final int SCC_E_CHECKINCONFLICT    = -9;
	public static final int SCC_E_FILEALREADYEXISTS  = -10;
	public static final int SCC_E_FILENOTCONTROLLED  = -11;
	public static final int SCC_E_FILEISCHECKEDOUT   = -12;
	public static final int SCC_E_NOSPECIFIEDVERSION = -13;
	public static final int SCC_E_OPNOTSUPPORTED     = -14;
	public static final int SCC_E_NONSPECIFICERROR   = -15;
	public static final int SCC_E_OPNOTPERFORMED     = -16;
	public static final int SCC_E_TYPENOTSUPPORTED   = -17;
	public static final int SCC_E_VERIFYMERGE        = -18;
	public static final int SCC_E_FIXMERGE           = -19;
	public static final int SCC_E_SHELLFAILURE       = -20;
	public static final int SCC_E_INVALIDUSER        = -21;

	/**
	 * These codes continue the negative sequence after SCC_E_INVALIDUSER. Any new error code must
	 * stay below zero so that tests of rc < 0 still work.
	 */
	public static final int SCC_E_PROJECTALREADYOPEN 	= -22;
	public static final int SCC_E_PROJSYNTAXERR   		= -23;
	public static final int SCC_E_INVALIDFILEPATH 		= -24;
	public static final int SCC_E_PROJNOTOPEN  			= -25;
	public static final int SCC_E_NOTAUTHORIZED   		= -26;
	public static final int SCC_E_FILESYNTAXERR   		= -27;
	public static final int SCC_E_FILENOTEXIST			= -28;
	public static final int SCC_E_CONNECTIONFAILURE		= -29;

	/*=====================================================================
	|  Flags
	+====================================================================*/

	// Operation
	public static final int SCC_OP_CREATEIFNEW = 0x0001;
	public static final int SCC_OP_SILENTOPEN  = 0x0002;

	// Checkin
	public static final int SCC_KEEP_CHECKEDOUT = 0x1000;

	// File Type
	public static final int SCC_FILETYPE_AUTO 	= 0x0000;
	public static final int SCC_FILETYPE_TEXT 	= 0x0001;
	public static final int SCC_FILETYPE_BINARY = 0x0002;
	
	// Add
	public static final int SCC_ADD_STORELATEST = 0x0004;

	// Diff
	public static final int SCC_DIFF_IGNORECASE  = 0x0002;
	public static final int SCC_DIFF_IGNORESPACE = 0x0004;

	public static final int SCC_DIFF_QD_CONTENTS = 0x0010;
	public static final int SCC_DIFF_QD_CHECKSUM = 0x0020;
	public static final int SCC_DIFF_QD_TIME     = 0x0040;

	/**
	 * 0x10 | 0x20 | 0x40 = 0x70, so all three quick-diff modes are selected together.
	 */
	public static final int SCC_DIFF_QUICK_DIFF  = SCC_DIFF_QD_CONTENTS | SCC_DIFF_QD_CHECKSUM | SCC_DIFF_QD_TIME;

	// Get
	public static final long SCC_GET_ALL       = 0x00000001;
	public static final long SCC_GET_RECURSIVE = 0x00000002;

	// Project log dialog style
	public static final long SCC_PL_DIR        = 0x00000001;

	/*=====================================================================
	|  Capability flags
	+====================================================================*/
	public static final long SCC_CAP_REMOVE           = 0x00000001;
	public static final long SCC_CAP_RENAME           = 0x00000002;
	public static final long SCC_CAP_DIFF             = 0x00000004;
	public static final long SCC_CAP_HISTORY          = 0x00000008;
	public static final long SCC_CAP_PROPERTIES       = 0x00000010;
	public static final long SCC_CAP_RUNSCC           = 0x00000020;
	public static final long SCC_CAP_GETCOMMANDOPTIONS      = 0x00000040;
	public static final long SCC_CAP_QUERYINFO        = 0x00000080;
	public static final long SCC_CAP_GETEVENTS        = 0x00000100;
	public static final long SCC_CAP_GETPROJPATH      = 0x00000200;

	public static final long SCC_CAP_ADDFROMSCC       = 0x00000400;
	public static final long SCC_CAP_COMMENTCHECKOUT  = 0x00000800;
	public static final long SCC_CAP_COMMENTCHECKIN   = 0x00001000;
	public static final long SCC_CAP_COMMENTADD       = 0x00002000;
	public static final long SCC_CAP_COMMENTREMOVE    = 0x00004000;
	public static final long SCC_CAP_TEXTOUT          = 0x00008000;

	public static final long SCC_CAP_ADD_STORELATEST  = 0x00200000;
	public static final long SCC_CAP_HISTORY_MULTFILE = 0x00400000;
	public static final long SCC_CAP_IGNORECASE       = 0x00800000;
	public static final long SCC_CAP_IGNORESPACE      = 0x01000000;
	public static final long SCC_CAP_POPULATELIST     = 0x02000000;
	public static final long SCC_CAP_COMMENTPROJECT   = 0x04000000;
	public static final long SCC_CAP_DIFFALWAYS       = 0x10000000;
	public static final long SCC_CAP_GET_NOUI         = 0x20000000;
	public static final long SCC_CAP_REENTRANT        = 0x40000000;

	/*=====================================================================
	|  For callback from SCC Provider
	+====================================================================*/
	// Msg Button Return Values
	public static final int SCC_MSG_RTN_CANCEL   = -1;
	/**
	 * Zero means OK. This matches the value callback returns when no handler is registered.
	 */
	public static final int SCC_MSG_RTN_OK       = 0;

	// Callback Msg Types
	public static final int SCC_MSG_INFO         = 1;
	public static final int SCC_MSG_WARNING      = 2;
	public static final int SCC_MSG_ERROR        = 3;
	public static final int SCC_MSG_STATUS       = 4;

	// Status msgs
	public static final int SCC_MSG_DOCANCEL     = 5;
	/**
	 * The default handler from getDefaultCallbackHandler does not act on these values.
	 */
	public static final int SCC_MSG_STARTCANCEL  = 6;
	public static final int SCC_MSG_STOPCANCEL   = 7;

	// FileStatus values
	public static final class FileStatus
	{
		/**
		 * STATUS_INVALID is the only negative value, so it cannot be combined with the bit flags
		 * below.
		 */
		public static final int STATUS_INVALID        = -1;    // The path or file is invalid
		public static final int STATUS_NOTCONTROLLED  = 0;     // The fie is not controlled by this SCC project
		public static final int STATUS_CONTROLLED     = 1;     // The file is controlled by this SCC project
		public static final int STATUS_CHECKEDOUT     = 2;     // The file is controlled and checkedout.
		                                                       // Specific status flags specified below
		public static final int STATUS_OUTOTHER       = 4;     // Checked out by the another Valid User
		public static final int STATUS_OUTEXCLUSIVE   = 8;     // File was checked out exclusive
		public static final int STATUS_OUTMULTIPLE    = 16;    // File was checked out multiple
		public static final int STATUS_OUTOFDATE      = 32;    // File was checked out ouf of date
		public static final int STATUS_DELETED        = 64;    // File was deleted locally
		public static final int STATUS_LOCKED         = 128;   // File was  locked
		public static final int STATUS_MERGED         = 256;   // File was merged
		public static final int STATUS_SHARED         = 512;   // File was shared
		public static final int STATUS_PINNED         = 1024;  // File was pinned
		public static final int STATUS_MODIFIED       = 2048;  // File was modified locally
		public static final int STATUS_OUTBYUSER      = 4096;  // File was checked out by the Valid User
	}

	/*=====================================================================
	|  Commands for SccGetCommandOptions
	+====================================================================*/
	public static final int SCC_OPT_EVENTQUEUE        = 1;
	public static final int SCC_OPT_USERDATA          = 2;
	public static final int SCC_OPT_HASCANCELMODE     = 3;
	public static final int SCC_OPT_NAMECHANGEPFN     = 4;
	public static final int SCC_OPT_SCCCHECKOUTONLY   = 5;

	public static final int SCC_OPT_EQ_DISABLE   = 0;
	public static final int SCC_OPT_EQ_ENABLE    = 1;

	public static final int SCC_OPT_HCM_NO       = 0;
	public static final int SCC_OPT_HCM_YES      = 1;

	public static final int SCC_OPT_SCO_NO       = 0;
	public static final int SCC_OPT_SCO_YES      = 1;

private static void initIDs() {
	int he = 0;
}


//  This is a critcal part of the implementation.  You can also use:
//      java.lang.reflect.Method.invoke(mMethodRef, cFuncParams).
//  in place of this if you have the ability to get a hold of the Method Class objects.
public static void registerCallbackHandler(ICallBackHandler handler) {
	// Replaces any previously registered handler. Passing null makes callback return 0 from then
	// on.
	m_handler = handler;
}

public static ICallBackHandler getDefaultCallbackHandler() {
	// Logs info, warning, error and status messages with an "Scc: " prefix. The cancel-related
	// commands 5 to 7, and any other values, are ignored. Because it always answers
	// SCC_MSG_RTN_OK, a provider using this handler never sees a cancel.
	return new ICallBackHandler() {
		public int callBack(String str, int cmd) 
		{
			switch (cmd)
			{
			case SCC_MSG_INFO:
			case SCC_MSG_WARNING:
			case SCC_MSG_ERROR:
			case SCC_MSG_STATUS:
				ClearCasePlugin.logTrace("Scc: "+str,null);
				break;
			default:
			}
			
			return SCC_MSG_RTN_OK;
		}
	};
}
 
/**
 * Turns an SCC return code into display text. Codes without a case, such as SCC_I_PROJECTCREATED
 * (3) through SCC_I_FILEDIFFERS (6), yield "Unknown error".
 */
public static final String errToString(int err) {
  String rstr;

  switch(err)
    {
      case SCC_I_ADV_SUPPORT:
        rstr = "Advanced support";
        break;
      case SCC_I_OPERATIONCANCELED:
        rstr = "Operation cancelled by user";
        break;
      case SCC_OK:
        rstr = "Scc operation successfull";
        break;
      case SCC_E_INITIALIZEFAILED:
        rstr = "Initialize scc failed";
        break;
      case SCC_E_UNKNOWNPROJECT:
        rstr = "Unknown project";
        break;
      case SCC_E_COULDNOTCREATEPROJECT:
        rstr = "Could not create project";
        break;
      case SCC_E_NOTCHECKEDOUT:
        rstr = "Element not checked out";
        break;
      case SCC_E_ALREADYCHECKEDOUT:
        rstr = "Element already checked out";
        break;
      case SCC_E_FILEISLOCKED:
        rstr = "File is locked";
        break;
      case SCC_E_FILEOUTEXCLUSIVE:
        rstr = "File is checked out exclusive";
        break;
      case SCC_E_ACCESSFAILURE:
        rstr = "Access failure";
        break;
      case SCC_E_CHECKINCONFLICT:
        rstr = "Check in conflit";
        break;
      case SCC_E_FILEALREADYEXISTS:
        rstr = "File already exists";
        break;
      case SCC_E_FILEISCHECKEDOUT:
        rstr = "File is not controlled";
        break;
      case SCC_E_NOSPECIFIEDVERSION:
        rstr = "No specified version";
        break;
      case SCC_E_OPNOTSUPPORTED:
        rstr = "Operation not supported";
        break;
      case SCC_E_NONSPECIFICERROR:
        rstr = "Non specified error";
        break;
      case SCC_E_OPNOTPERFORMED:
        rstr = "Operation not performed";
        break;
      case SCC_E_TYPENOTSUPPORTED:
        rstr = "Type not supported";
        break;
      case SCC_E_VERIFYMERGE:
        rstr = "Verify merge";
        break;
      case SCC_E_FIXMERGE:
        rstr = "Fix merge";
        break;
      case SCC_E_SHELLFAILURE:
        rstr = "Shell failure";
        break;
      case SCC_E_INVALIDUSER:
        rstr = "Invalid user";
        break;
      case SCC_E_PROJECTALREADYOPEN:
        rstr = "Project already open";
        break;
      case SCC_E_PROJSYNTAXERR:
        rstr = "Project syntax error";
        break;
      case SCC_E_INVALIDFILEPATH:
        rstr = "Invalid file path";
        break;
      case SCC_E_PROJNOTOPEN:
        rstr = "Project is not open";
        break;
      case SCC_E_NOTAUTHORIZED:
        rstr = "Not authorized";
        break;
      case SCC_E_FILESYNTAXERR:
        rstr = "File syntax error";
        break;
      case SCC_E_FILENOTEXIST:
        rstr = "File does not exist";
        break;
      case SCC_E_CONNECTIONFAILURE:
        rstr = "Connect to scc failure";
        break;
      default:
        rstr = "Unknown error";
    }

  return rstr;
}

public static int sccAdd
           (
             int[]     pContext,
             int       hWnd,
             int       nFiles,                            // count of files to add to the scc repository
             String[]  files,                             // array of filenames (length nFiles) to add
             String    lpComment,                         // Comment for files
             int[]     flags,                             // array of ints for file type
             int[]     pvOptions,                         // hand char *[] wrapped in int[] - unused
             String    dllName                            // name of dll   - unused                   
           )
{
	int rc = 0;
  
	String[] env = null;
	Vector output = new Vector();
	// Three fixed arguments are followed by one slot per file. A negative nFiles throws
	// NegativeArraySizeException. An nFiles larger than files.length throws
	// ArrayIndexOutOfBoundsException.
	String cmd[] = new String[3+nFiles];
	int ix = 0;
	// The executable path is the install directory plus "/bin/", joined with forward slashes.
	cmd[ix++] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleargui";
	cmd[ix++] = "mkelem";
	cmd[ix++] = "-ptime";

	for(int i=0; i<nFiles; i++)
	{
		cmd[ix++] = files[i];
	}
	
	new Spawner(cmd, env, output);

	if (!output.isEmpty())
	{
		// The collected output is joined with one newline after each line.
		String outString = "result: ";

		Enumeration outputEnum = output.elements();
		while(outputEnum.hasMoreElements())
		{
			outString += outputEnum.nextElement().toString() + "\n";
		}
	}
  
  // rc is never changed, so this method returns SCC_OK whatever the spawned command did.
  return rc;
}

public static int sccCheckin
           (
             int[]     pContext,
             int       hWnd,
             int       nFiles,         // int indicating the number of files in the array
             String[]  files,          // an array of file names
             String    lpComment,      // Text comment for checkin
             int       flags,          // unused
             int[]     pvOptions,      // hand char *[] wrapped in int[] - unused
             String    dllName         // name of dll   - unused           
           )
{
	int rc = 0;
  
	String[] env = null;
	Vector output = new Vector();
	int ix = 0;
	// This check decides how long the argument array must be, so it has to run before the array is
	// allocated.
	boolean cleargui2008 = ClearCaseConnection.ccPatch2008DorLater();
	int xtraParams=3;
        
	// only newer cleargui versions accept a comment on the command line
	if ((lpComment!=null)&&cleargui2008)
		xtraParams+=2;
	  
	// The array is sized to hold exactly the arguments written below. With a comment on a newer
	// cleargui and two files, that is 3 + 2 + 2 = 7 slots. nFiles must not exceed files.length.
	String cmd[] = new String[xtraParams + nFiles];

	cmd[ix++] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleargui";
	cmd[ix++] = "checkin";
	cmd[ix++] = "-ptime";
  
	// xtraParams exceeds 3 only when a non-null comment was accepted above, so the two extra slots
	// reserved for "-comment" and its text are always filled here.
	if (xtraParams>3) {
		cmd[ix++] = "-comment";
		// The replacement string reaches the regex engine as a backslash, a backslash and a space,
		// which inserts one literal backslash before every space. For example, "fix typo" becomes
		// "fix\ typo". The comment is changed after the null check, so this runs only when
		// lpComment is non-null.
		lpComment =lpComment.replaceAll(" ","\\\\ ");
		cmd[ix++] = lpComment;
	}

	for(int i=0; i<nFiles; i++)
	{
		cmd[ix++] = files[i];
	}

	new Spawner(cmd, env, output);

	if (!output.isEmpty())
	{
		String outString = "result: ";

		Enumeration outputEnum = output.elements();
		while(outputEnum.hasMoreElements())
		{
			outString += outputEnum.nextElement().toString() + "\n";
		}
	}

	return rc;
}

/* returns: int -- SCC status code
 *
 * parameters:
 *       int* pContext:             -- SCC context, passed through all calls
 *       HWND hWnd:                 -- parent window handle (int)
 *       int nFiles:                -- number of files being operated upon
 *       LPSTR rgFileNames[]:       -- array of files [of length nFiles]
 *       LPSTR lpComment:           -- comment line
 *       unsigned long flags:       -- [unused]
 *       LPVOID pvOptions:          -- [unused]
 *       LPCSTR lpProvider:         -- name of SCC provider [unused]
 */
public static int sccCheckout
           (
             int[]     pContext,
             int       hWnd,
             int       nFiles,
             String[]  files,
             String    lpComment,
             int       flags,
             int[]     pvOptions,
             String    dllName
           )
{
  int rc = SCC_OK;
  
	String[] env = null;
	Vector output = new Vector();
	String cmd[] = new String[3+nFiles];
	int ix = 0;
	cmd[ix++] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleargui";
	cmd[ix++] = "checkout";
	cmd[ix++] = "-ptime";

	for(int i=0; i<nFiles; i++)
	{
		cmd[ix++] = files[i];
	}
	
	new Spawner(cmd, env, output);

	if (!output.isEmpty())
	{
		String outString = "result: ";

		Enumeration outputEnum = output.elements();
		while(outputEnum.hasMoreElements())
		{
			outString += outputEnum.nextElement().toString() + "\n";
		}
	}
  
  return rc;
}

/* returns: int -- SCC status code
 *
 * parameters:
 *     pContext: -- SCC context, passed through all calls
 *
 */
public static int sccCloseProject(int[] pContext, String dllName)
{
  return SCC_OK;
}

/* returns: int -- SCC status code
 *
 * parameters:
 * int* pContext:         -- SCC context, passed through all calls
 * HWND hWnd:             -- parent window handle (int)
 * LPCSTR lpFileName:     -- name of file to be diffed
 * unsigned long dwFlags: -- flags as specified in SCC spec
 * LPVOID pvOptions:      -- [unused]
 *
 * This will launch the ClearCase graphical difference utility
 */
public static int sccDiff
		   (
		     int[]     pContext,
		     int       hWnd,
		     String    lpFileName,
		     int       dwFlags,
		     int[]     pvOptions,
		     String    dllName
		   )
{
	int rc = 0;

	String[] env = null;
	// Exactly five arguments are used. "-g" requests the graphical diff and "-pre" compares the
	// file with its predecessor version.
	String cmd[] = new String[5];

	cmd[0]  = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleartool";
	cmd[1]  = "diff";
	cmd[2]  = "-g";
	cmd[3]  = "-pre";
	cmd[4]  = lpFileName;


	new Spawner(cmd, env, false);
  
	return rc;
}

/* returns: int -- SCC status code
 *
 * parameters:
 *   int* pContext:       -- SCC context, passed through all calls 
 *   HWND hWnd:           -- parent window handle (int) 
 *   int nFiles:          -- number of files being operated upon 
 *   LPSTR rgFileNames[]: -- array of files [of length nFiles] 
 *   unsigned long dwFlags: -- flags as specified in SCC spec 
 *   LPVOID pvOptions:    -- [unused] 
 */
public static int sccGet
           (
             int[]     pContext,
             int       hWnd,
             int       nFiles,        // count of files to get
             String[]  files,         // array of filenames (length nFiles) to get
             int       flags,         // flag would be recursive, latest, etc
             int[]     pvOptions,     // hand char *[] wrapped in int[] - unused
             String    dllName        // name of dll   - unused           
           )
{
	int rc = 0;

	String[] env = null;
	Vector output = new Vector();
	// Six fixed arguments precede the files. The flags argument is not passed on, so SCC_GET_ALL
	// and SCC_GET_RECURSIVE have no effect here.
	String cmd[] = new String[6+nFiles];
	int ix = 0;
	cmd[ix++] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleartool";
	cmd[ix++] = "update";
	cmd[ix++] = "-force";
	cmd[ix++] = "-overwrite";
	// The update log goes to /dev/null, so no log file is left behind. This path exists only on
	// Unix-like systems.
	cmd[ix++] = "-log";
	cmd[ix++] = "/dev/null";
	
	for(int i=0; i<nFiles; i++)
	{
		cmd[ix++] = files[i];
	}
	
	new Spawner(cmd, env, false);
    
	return rc;
}

/* Command options are not supported; always returns SCC_OK.
 *
 * parameters:
 *      int* pContext:
 *      HWND hWnd:
 *      int nCommand:
 *      int* ppvOptions:
 */
public static int sccGetCommandOptions
           (
             int[]     pContext,
             int       hWnd,
             int       nCommand,
             int[]     ppvOptions,
             String    dllName
           )
{
  int rc = SCC_OK;
  
  return rc;
}

/* Events are not supported; always returns 0.
 */
public static int sccGetEvents
           (
             int[]     pContext,
             String[]  lpFileName,
             int[]     lpStatus,
             int[]     pnEventsRemaining,
             String    dllName
           )
{
  int rc = 0;
 
  return rc;
}

public static int sccGetProjPath
           (
             int[]     pContext,
             int       hWnd,
             String[]  lpUser,
             String[]  lpProjName,
             String[]  lpLocalPath,
             String[]  lpAuxProjPath,
             boolean   bAllowChangePath,
             int[]     pbNew,
             String    dllName
           )
{
  int rc = 0;

  return rc;
}

public static int sccGetVersion(String dllName)
{
    int rci = 0;

    return rci;
}

public static int sccHasCommandOptions
           (
             int[]     pContext,
             int       hWnd,
             int       nCommand,
             String    dllName
           )
{
  int rc = SCC_OK;
  
  return rc;
}

public static int sccHistory
           (
             int[]     pContext,
             int       hWnd,
             int       nFiles,
             String[]  files,
             int       dwFlags,
             int[]     pvOptions,
             String    dllName
           )
{
  int rc = SCC_OK;
  
	String[] env = null;
	// Four fixed arguments come before the files, so the array holds 4 + nFiles entries.
	String cmd[] = new String[4+nFiles];
	int ix = 0;
	cmd[ix++] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleartool";
	cmd[ix++] = "lshistory";
	cmd[ix++] = "-g";
	cmd[ix++] = "-d";
	
	for(int i=0; i<nFiles; i++)
	{
		cmd[ix++] = files[i];
	}
	
	new Spawner(cmd, env, false);
  
  return rc;
}

/* parameters:
 * int* ppContext -- ptr to SCC context, to be returned to caller
 * HWND hWnd UNUSED
 * LPCSTR lpCallerName -- Name of app initializing SCC library
 * LPSTR* lpSccName;   -- Name of SCC Server (return)
 * LONG* lpSccCaps;    -- Capability bit flag (return)
 */
public static int sccInitialize
           (
             int[]     ppContext,
             int       hWnd,
             String    lpCallerName,
             String[]  lpSccName,
             int[]     lpSccCaps,
             String[]  lpAuxPathLabel,
             int[]     pnCheckoutCommentLen,
             int[]     pnCommentLen,
             String    dllName 
           )
{
  int rc = SCC_OK;
  
  return rc;
}

public static int sccOpenProject
           (
             int[]     pvContext,
             int       hWndParent,
             String    lpUser,
             String    lpProjName,
             String    lpLocalPath,   // Required path to project
             String    lpAuxPath,
             String    lpComment,
             int       dwFlags,
             String    dllName
           )
{
  int rc = SCC_OK;

  return rc;
}

/* parameters:
 * int* pContext:
 * HWND hWnd:
 * LPCSTR lpFileName:
 * LPCSTR lpProvider:
 */
public static int sccProperties
           (
             int[]     pContext,
             int       hWnd,
             String    lpFileName,
             String    dllName
           )
{
	int rc = 0;

	String[] env = null;
	String cmd[] = new String[2];

	// Prefers cleardescribe1 when it exists in the install's bin directory, and otherwise falls
	// back to cleardescribe.
	File f = new File(ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleardescribe1");
	if (f.exists()) 
		cmd[0] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleardescribe1";
	else
		cmd[0] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleardescribe";
	
	// Escape spaces in the file name
	if (lpFileName.indexOf(" ")>0) {
		lpFileName = lpFileName.replaceAll(" ","\\\\ ");
	}
	
	cmd[1] = lpFileName ;

	new Spawner(cmd, env, false);
  
	return rc;
}

public static int sccQueryinfo
           (
             int[]     pContext,
             int       nFiles,         // count of files to 
             String[]  files,          // array of filenames (length nFiles) to 
             int[]     lpStatus,       // Status values of the files in the lpFileNames array
             String    dllName
           )
{
  int rc = SCC_OK;

  // map the ClearCase status of each file onto an SCC file status
  for (int i = 0; i < nFiles; i++)
  {
    // Maps each ClearCase status onto an SCC status. Both -1 and 2 give STATUS_NOTCONTROLLED, and
    // any value not listed gives STATUS_INVALID. lpStatus must have at least nFiles entries, or an
    // ArrayIndexOutOfBoundsException is thrown.
    switch (ClearCaseConnection.getCalStatus(files[i]))
    {
      case -1:
        lpStatus[i] = FileStatus.STATUS_NOTCONTROLLED;
        break;
      case 2:
        lpStatus[i] = FileStatus.STATUS_NOTCONTROLLED;
        break;
      case 4:
        lpStatus[i] = FileStatus.STATUS_CONTROLLED;
        break;
      case 8:
        lpStatus[i] = FileStatus.STATUS_CHECKEDOUT;
        break;
      case 16:
        // These are bit flags, so they combine with OR. For example, 2048 | 1 = 2049 means the
        // file is controlled and modified locally.
        lpStatus[i] = FileStatus.STATUS_MODIFIED | FileStatus.STATUS_CONTROLLED;
        break;
      default:
        lpStatus[i] = FileStatus.STATUS_INVALID;
        break;
    }
  }

  return rc;
}

/* returns: int -- SCC status code
 *
 * parameters:
 *   int* pContext:                -- SCC context, passed through all calls
 *   int hWnd:                    -- parent window handle (dword)
 *   int nFiles:                   -- number of files being operated upon
 *   const LPSTR *rgFileNames:      -- array of files [of length nFiles]
 *   LPCSTR lpComment:              -- comment line
 *   unsigned long dwFileType:      -- specifies type of files to be handled 
 *   LPVOID pvOptions:              -- [unused]
 *   LPCSTR lpProvider:             -- name of SCC provider [unused]
 */
public static int sccRemove
        (
          int[] pContext,
          int hWnd,
          int nFiles,
          String[] lpFileNames,
          String lpComment,
          int dwFileType,
          int[] pvOptions,
          String dllName
        )
{
	int rc = SCC_OK;
  
	return rc;
}

/* returns: int -- SCC status code
 *
 * parameters:
 *     int * pContext:      -- SCC context, passed through all calls
 *     int hWnd:           -- parent window handle (int)
 *     LPCSTR lpFileName:    -- old name
 *     LPCSTR lpNewName:     -- new name
 *     LPCSTR lpProvider:    -- name of SCC provider [unused]
 */
public static int sccRename
           (
             int[]     pContext,
             int       hWnd,
             String    lpFileName,
             String    lpNewName,
             String    dllName
           )
{
  int rc = SCC_OK;
 
  return rc;
}

public static int sccRunScc
           (
             int[]     pContext,
             int       hWnd,
             int       nFiles,
             String[]  files,
             String    dllName
           )
{
	int rc = 0;

	String[] env = null;
	File   execDir = null;
	String cmd[] = new String[1];

	// Start in the first file argument if it is a directory, otherwise in its parent directory
	if ((files!=null)&&(files.length>0)) {
		File fc = new File(files[0]);
		// A path that does not exist, or a relative name with no parent directory, also leaves
		// execDir null.
		if ((fc.exists())&&(fc.isDirectory()))
			execDir = fc;
		else
			if ((fc.exists())&&(fc.isFile())) {
				File fcp = fc.getParentFile();
				if ((fcp!=null)&&(fcp.exists()))
					execDir = fcp;
			}
	}
	
	cmd[0] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"xclearcase";

	// The constructor is chosen by whether a usable starting directory was found above.
	if (execDir==null)
		new Spawner(cmd, env, false);
	else
		new Spawner(cmd, env, execDir, false);
	
	return rc;
}

/* sccSetOptions is invoked to set various SCC-related options.
 *
 * parameters:
 *    contextPtr:        A pointer provided by the SCC Provider at initialization.
 *    options:           Non-zero bit-mask of options for the command.
 *    values:            A bit-mask of the values to set or remove. 
 */
public static int sccSetOption
           (
             int[] pContext,
             int options,
             int dwVal,
             String dllName
           )
{
	int rc = SCC_OK;
             
	return rc;
}

public static int sccUncheckout
           (
             int[]     pContext,
             int       hWnd,
             int       nFiles,
             String[]  files,
             int       dwFileType,
             int[]     pvOptions,
             String    dllName
           )
{
  int rc = SCC_OK;
  
	String[] env = null;
	Vector output = new Vector();
	// Only two fixed arguments come before the files, because this command is built without
	// "-ptime".
	String cmd[] = new String[2+nFiles];
	int ix = 0;
	cmd[ix++] = ClearCaseConnection.getCCInstallDir()+"/bin/"+"cleargui";
	cmd[ix++] = "uncheckout";
	
	for(int i=0; i<nFiles; i++)
	{
		cmd[ix++] = files[i];
	}
	
	new Spawner(cmd, env, output);

	if (!output.isEmpty())
	{
		String outString = "result: ";

		Enumeration outputEnum = output.elements();
		while(outputEnum.hasMoreElements())
		{
			outString += outputEnum.nextElement().toString() + "\n";
		}
	}

  
  return rc;
}

public static int sccUninitialize(int[] pContext, String dllName)
{
  int rc = SCC_OK;
  
  return rc;
}
}
