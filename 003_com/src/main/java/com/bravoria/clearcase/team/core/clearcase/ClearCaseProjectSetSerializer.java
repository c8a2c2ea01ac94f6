/*
 * Exports ClearCase-controlled Eclipse projects as team project set references and imports such
 * references back into the workspace. On export, asReference asks ClearCase for each project's VOB
 * family OID, directory element OID and VOB tag, and writes them with a VOB-relative path as a
 * version 3.0 ClearCaseProject element. On import, addToWorkspace checks that the project set file
 * lies in a snapshot view root or a dynamic view, or else lets the user pick a view. When no
 * references are given it reads version one relative paths from the file, then hands off to
 * doAllImportWork. That method turns each version 2.0 or 3.0 reference, or each relative path,
 * into a folder holding a .project file and passes the new projects to addProjectSet, which
 * creates them and then opens them; getStandardClearCaseViews builds the view list the picker
 * offers, reaching readCCaseSVReg through the static instance set by the constructor.
 */
package com.bravoria.clearcase.team.core.clearcase;

import com.ibm.rational.clearcase.ccimport.CCImport;
import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.ClearCaseCalReturnStatus;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.RSRegistryLookUp;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CCVerOneProjectPaths;
import com.bravoria.resourcemanagement.cmutil.CCVersionFile;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.ProjectSetCapability;
import org.eclipse.team.core.ProjectSetSerializationContext;
import org.eclipse.team.core.TeamException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.xml.sax.SAXException;

/**
 * Serializer instances share the static instance field and the static import flag; selectedCCView
 * and sample belong to each instance and are rewritten each time addToWorkspace prompts for a
 * view.
 */
public class ClearCaseProjectSetSerializer extends ProjectSetCapability {
	/**
	 * View entry chosen through pickView; addToWorkspace expects two leading marker characters,
	 * then the view root, then a tab and either Dynamic View or Snapshot View, which is the shape
	 * getStandardClearCaseViews produces.
	 */
	String selectedCCView = null;

	/**
	 * Copy of the view entries offered to pickView during the most recent prompt.
	 */
	String[] sample = null;
	/**
	 * Set by every constructor call, so it refers to the most recently built serializer;
	 * getStandardClearCaseViews goes through it outside Windows, so a serializer must exist before
	 * that static method runs there.
	 */
	private static ClearCaseProjectSetSerializer instance;
	private static String CCPSS_INFO = "ClearCaseProjectSetSerializer.Information";
	private static String CCPSS_CC_TEAM_PSF_MUST_RESIDE_IN_VALID_VIEW = 
		"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_File_Must_Reside_In_A_Valid_ClearCase_View";
	
	/**
	 * Matches any os.name containing "wind" in lower case; doAllImportWork branches on it, while
	 * getStandardClearCaseViews computes its own "win" prefix test.
	 */
	private static boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("wind") > -1;

	/**
	 * True only while OpenProjectsJob is opening projects; both its finally block and the end of
	 * runInWorkspace reset it, so a failure inside the loop does not leave it set.
	 */
	public static boolean is_psfimport_under_way = false;
	
	public static ClearCaseProjectSetSerializer getInstance() {
		return instance;
	}

	/**
	 * Records itself as the shared instance; a later construction replaces it.
	 */
	public ClearCaseProjectSetSerializer() {
		instance = this;
	}

	/**
	 * Sets the SAX driver property to the Crimson reader only when three conditions hold together:
	 * java.vendor contains the vendor string, java.specification.version parses to below 1.5 (for
	 * example "1.4" gives 1.4), and no org.xml.sax.driver value is set yet. In every other case
	 * the property is left as it is.
	 */
	private void setXMLSystemProperty() {
		String xmlProp = "org.xml.sax.driver";
		String vndProp = "java.vendor";
		String sVendor = "Sun Microsystem";
		String specVer ="java.specification.version";

		
		String vendor = System.getProperty(vndProp);
		String parser = System.getProperty(xmlProp);
		String sspecv = System.getProperty(specVer);
		int vendindex = vendor.indexOf( sVendor );
		Double sp = new Double(sspecv);
		double specvr = sp.doubleValue();
		

	    if (vendindex > -1 && (specvr < 1.5 && (parser == null || parser.length() == 0)))
		{
		  System.setProperty(xmlProp, "org.apache.crimson.parser.XMLReaderImpl");
		}
	}

	/**
	 * Builds version 3.0 project references of the form
	 * ClearCaseProject version="3.0" with family_oid, dir_elem_oid, VOB_tag and pathname elements.
	 * Version 2.0 references read on import have the form: 2.0,vobOID,elemOID,vobTag,vobRelPathName
	 */
	public String[] asReference(IProject[] providerProjects, ProjectSetSerializationContext serializationContext,
			IProgressMonitor monitor) throws TeamException {
		// Each project that exists as a directory with a ClearCase status above 3 yields one
		// reference string; other projects get an error dialog and a trace and are skipped. The
		// shell may be null and is passed to the dialog helper as it is.
		Shell context = (Shell) serializationContext.getShell();
		
		Shell shell = context != null ? context : null;
		RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
				
		// Export needs an active ClearCase connection; without it the user sees a dialog and the
		// caller gets null rather than an array.
		if (!cmService.isClearCaseMode()) {
			CMDetialDialog.detailErrorDialog(shell,
						ResourceClass.GetResourceString(CCPSS_INFO),
						ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Not_Connected_to_Rational_ClearCase"), true);
			ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Not_Connected_to_Rational_ClearCase"), null);
			return null;
		}		
	    String ccltVobs = null;

		// Sized for every project but filled densely through j, so entries after the last
		// successful project remain null; for example, with three projects where the second is not
		// under ClearCase, slots 0 and 1 hold references and slot 2 is null.
		String[] ccOpaqueProjects = new String[providerProjects.length];
		String atat = cmService.getPathSeparator();
		// These flags carry across loop iterations: once getVobTag yields no usable tag for one
		// project, every later project skips the family lookup and matches against the VOB tag
		// list instead.
		boolean lsvobFamily = true;
		boolean inPathVobTag = false;
		try {
			int i = 0;
			int j=0;
			
			for (i = 0; i < providerProjects.length; i++) {
				String projectPath = providerProjects[i].getLocation().toString();

				String platformPath = providerProjects[i].getLocation().toOSString();
				File projFolder = new File(projectPath);
				
				
				// The same status threshold, above 3 or at least 4, gates the ClearCase checks on
				// the import side.
				if (projectPath != null && projFolder != null && projFolder.exists() && projFolder.isDirectory() && ClearCaseConnection.getCalStatus(projectPath) > 3) {

					String ccprjOpaqueReferenceVersion = "2.0";
					String vobOID = ClearCaseConnection.calGetOID("vob:" + projectPath).trim();
					String dirElementOID = ClearCaseConnection.calGetOID(projectPath + "/" + "." + atat).trim();
					
					String vobTag = null;
					if (lsvobFamily) {
						vobTag = getVobTag(projectPath, vobOID);
						// A usable tag has at least two characters and begins with the file
						// separator, because the code below strips that first character with
						// substring(1).
						if (vobTag == null 
							|| vobTag.length() < 2
							|| !vobTag.startsWith(System.getProperty("file.separator"))) { 
							lsvobFamily = false;
							inPathVobTag = true;
						}
					}
					
					// Fall back to the VOB tag list and take the tag that occurs in the project path.
					if (inPathVobTag) {
						boolean inPlatformPath = false;
						// The VOB tag list is fetched at most once per export and reused for every
						// later project.
						if (ccltVobs == null) {
							ccltVobs = ClearCaseConnection.calGetVobTags();
						}
						// Tags come one per line; the first tag found in the OS-form project path
						// at an index above 0 wins, so a tag at position 0 is not taken. Example:
						// in /view/v1/vobs/src/proj the tag /vobs/src is found at index 8.
						StringTokenizer tokenizer = new StringTokenizer(ccltVobs, "\n");
						while (tokenizer.hasMoreTokens() && !inPlatformPath) {
							String tag = tokenizer.nextToken().trim();
							if (platformPath.indexOf(tag) > 0) {
								inPlatformPath = true;
								vobTag = tag;
							}
						}
						// A project with no matching tag ends the whole export with null, which
						// discards references already built for earlier projects.
						if (!inPlatformPath) {
							CMDetialDialog.detailErrorDialog(shell,
									ResourceClass.GetResourceString(CCPSS_INFO),
									ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Internal_Error"), true);
							ClearCasePlugin.logTrace("ClearCase Error Project Vob Tag Not Found", null);
							return null;
						}
					}

					// Drops the leading separator and adds a slash, so /vobs/src becomes
					// vobs/src/.
					String vobPath = vobTag.substring(1) + "/";
								
					
					String vobRelativeProjectPathHint = null;
				
					// The hint is ./ plus the project path from the last occurrence of vobPath;
					// when vobPath does not occur, as for a project at the VOB root, the hint is
					// ./ plus the tag without its separator. Examples: /view/v1/vobs/src/proj
					// gives ./vobs/src/proj, and /view/v1/vobs/src gives ./vobs/src because
					// vobPath carries a trailing slash.
					if (projectPath.lastIndexOf(vobPath) == -1) {
						vobRelativeProjectPathHint = "." + "/" + vobTag.substring(1);
					} else {
						vobRelativeProjectPathHint = "." + "/" + projectPath.substring(projectPath.lastIndexOf(vobPath));								
					}
					
					
					// Before Eclipse 3.3 the markup characters are written as entities; from 3.3
					// on, angle brackets and quotes are written raw, while the ampersand form
					// below stays entity-encoded in both cases.
					String amp = "&amp;";
					String semi = "&#59;";
					String lt = "&lt;";
					String gt = "&gt;";
					String quot = "&quot;";
					if (this.isEclipse33OrLater()){
						lt = "<";
						gt = ">";
						quot = "\"";
					}
					String term = "/";
					String nl = "\n";
					String eqls = "=";
					String space = " ";
					String ccp = "ClearCaseProject";
					String foid = "family_oid";
					String diroid = "dir_elem_oid";
					String vtag = "VOB_tag";
					String pname = "pathname";
					String sion = "version";
					String ver = "3.0";
					
					
					// Escape ampersands in the VOB relative path.
					if (vobRelativeProjectPathHint.indexOf("&") > -1){
						String ampersand = amp + "amp"+semi;

					    Pattern pattern = Pattern.compile("&");
					      
					    Matcher match = pattern.matcher(vobRelativeProjectPathHint);
					      
					    vobRelativeProjectPathHint = match.replaceAll(ampersand);		
					}
					
					// The element is built one line per child; the closing ClearCaseProject tag is
					// appended without a trailing newline.
					ccOpaqueProjects[j] = lt + ccp + space + sion + eqls + quot + ver + quot + gt + nl;
					ccOpaqueProjects[j] += lt + foid + gt + vobOID + lt + term + foid + gt + nl;
					ccOpaqueProjects[j] += lt + diroid + gt + dirElementOID + lt + term + diroid + gt + nl;
					ccOpaqueProjects[j] += lt + vtag + gt + vobTag + lt + term + vtag + gt + nl;
					ccOpaqueProjects[j] += lt + pname + gt + vobRelativeProjectPathHint + lt + term + pname + gt + nl;
					ccOpaqueProjects[j] += lt + term + ccp + gt;

					
					// Advanced only on success, which keeps the built references contiguous from
					// index 0.
					j++;
				} else {
					String noClearCaseOID = projectPath;
					
					CMDetialDialog.detailErrorDialog(shell,
						ResourceClass.GetResourceString(CCPSS_INFO),
						ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Project_Reference_Folder_Not_Found", 
						new String[] { noClearCaseOID }), true);
					ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Project_Reference_Folder_Not_Found", 
						new String[] { noClearCaseOID }), null);
				}
			}
		}
		
		catch (Exception e) {
			String export_excp_msg = e.getMessage();
			
			CMDetialDialog.detailErrorDialog(shell,
						ResourceClass.GetResourceString(CCPSS_INFO),
						ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_Export_Processing_Error", 
						new String[] { export_excp_msg }), true);
			ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_Export_Processing_Error", 
				new String[] { export_excp_msg }), null);
		}

		return ccOpaqueProjects;
	}

	/**
	 * Probes for org.eclipse.ui.ISaveableFilter without initializing it, and treats finding it as
	 * Eclipse 3.3 or later. A missing class and any other lookup failure both give false; the
	 * latter also writes a trace.
	 */
	private boolean isEclipse33OrLater(){
		boolean is33 = false;
		try {
			Class.forName("org.eclipse.ui.ISaveableFilter",false,PlatformUI.class.getClassLoader());
			is33 = true;
		} catch (ClassNotFoundException e) {
			 is33 = false;
			} catch (Exception e) {
		ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_Export_Processing_Error", 
			new String[] { e.getMessage() }), null);
		}		
		return is33;
	}
	
	/**
	 * Returns null without importing when ClearCase is required but absent, when the file path is
	 * missing, when the file lies outside a usable view and no view is chosen, or when no
	 * references of any version are found; otherwise it returns what doAllImportWork reports. An
	 * empty referenceStrings marks a version one project set, whose relative paths are read from
	 * the file itself.
	 */
	public IProject[] addToWorkspace(String[] referenceStrings, ProjectSetSerializationContext serializationContext,
			IProgressMonitor monitor) throws TeamException {
		String filename = serializationContext.getFilename();
		Object context = serializationContext.getShell();

		System.getProperty("os.name").toLowerCase().startsWith("win");

		// The literal "Null" stands for a missing file name in messages; doAllImportWork maps it
		// back to null.
		String psFile = filename != null ? filename : "Null";
		Shell shell = context != null ? (Shell) context : null;
		String selectedView = null;
		IProject[] projectArray;
		RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
		
		int refCount = referenceStrings.length;
		Vector versionOneProjectSet = new Vector();

		File file = null;
		String viewRootPath = null;
		boolean psfInViewRoot = false;
		if (filename != null) {
			file = new File(filename);
			if (file != null) {
				viewRootPath = file.getParent();
			}
		}
		if (viewRootPath != null && filename != null && file != null) {
			
			// A snapshot view root is recognized by a view.dat file in the same directory as the
			// project set file, counted only when File.isHidden reports it as hidden.
			File vRP = new File(viewRootPath + System.getProperty("file.separator") + "view.dat");
		
			psfInViewRoot = fileInSnapshotView(vRP);
			// Passing psfInViewRoot lets a file already known to be in a snapshot root skip the
			// ClearCase status query.
			boolean isInDynamicView = fileInDynamicView(file,psfInViewRoot);
			
			if (!cmService.isClearCaseMode() && isInDynamicView){
				CMDetialDialog.detailErrorDialog(shell,
						ResourceClass.GetResourceString(CCPSS_INFO),
						ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Not_Connected_to_Rational_ClearCase"), true);
				ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Not_Connected_to_Rational_ClearCase"), null);
				return null;
			}
			
			
			// Entered when the file is in neither a snapshot view root nor a dynamic view, or when
			// ClearCase mode is off. With ClearCase on, a non-negative status for the file or an
			// empty reference list is reported as the file needing to reside in a valid view, and
			// import stops; otherwise the user is asked to choose a view.
			if ((!psfInViewRoot || !cmService.isClearCaseMode()) && !isInDynamicView) {
				if (cmService.isClearCaseMode() && ((ClearCaseConnection.getCalStatus(filename) >= 0 || refCount <= 0))) {
					noClearCaseViewPopupAndTrace(shell, psFile);
					return null;
				}
				
				
				
				/*
				 * The project set file is not inside a known view, so let the user pick one.
				 */
				if (shell != null) {
					// An empty list means no view can be offered, so import stops with the same
					// message.
					String[] views = getStandardClearCaseViews();
					int j = views.length;
					if (j <= 0) {
						noClearCaseViewPopupAndTrace(shell, psFile);
						return null;
					}
					sample = new String[j];
					for (int ii = 0; ii < j; ii++) {
						sample[ii] = views[ii];
					}

					// pickView may reuse a view already picked elsewhere instead of prompting;
					// null means no view was chosen.
					selectedCCView = pickView(shell, sample, referenceStrings, serializationContext, monitor);
					if (selectedCCView == null) {
						ClearCasePlugin.logTrace("No ClearCase View Selected", null);
						return null;
					}
					/*
					 * Extract the view root path from the selected view entry.
					 */
					
					
					if (selectedCCView.indexOf("\tDynamic View") != -1) {
						selectedView = selectedCCView.substring(2, selectedCCView.indexOf("\tDynamic View"))
						+ System.getProperty("file.separator");
					} else if (selectedCCView.indexOf("\tSnapshot View") != -1) {
						selectedView = selectedCCView.substring(2, selectedCCView.indexOf("\tSnapshot View"))
						+ System.getProperty("file.separator");
					} else {
						noClearCaseViewPopupAndTrace(shell, psFile);
						return null;
					}

				} else {
					ClearCasePlugin
							.logError(ResourceClass
									.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_File_Contains_No_Version_One_Project_References"),
									null);
				}
			}
			// An empty reference list means a version one file: its relative project paths are
			// read directly from the file, and their count replaces refCount.
			if (refCount <= 0) {
				ClearCasePlugin.logTrace("Process ClearCase Team Version 1 Project Set File Relative Paths. filename= " +
						filename, null);
		
				versionOneProjectSet = CCVerOneProjectPaths.getVerOneProjectPaths(filename);
				refCount = versionOneProjectSet.size();
			}
			if (refCount <= 0) {
						CMDetialDialog.detailErrorDialog(shell,
						ResourceClass.GetResourceString(CCPSS_INFO),
						ResourceClass.GetResourceString(
								"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_File_Contains_No_Version_One_Project_References"),
								true);
				ClearCasePlugin
						.logTrace(ResourceClass
								.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_File_Contains_No_Version_One_Project_References"),
								null);
				return null;
			}
		} else {
			CMDetialDialog.detailErrorDialog(shell,
					ResourceClass.GetResourceString(CCPSS_INFO),
					ResourceClass.GetResourceString(
							"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_File_Path_Not_Provided"), true);
			ClearCasePlugin
					.logTrace(ResourceClass
							.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_File_Path_Not_Provided"),
							null);
			return null;
			
		}
		// doAllImportWork calls the monitor without a null check, so a monitor that ignores every
		// call is used when none is given.
		IProgressMonitor oldMonitor = monitor;
		if (monitor == null){
			monitor = new PSFInternalProgressMonitor();
		}
		projectArray =  doAllImportWork(shell, refCount, referenceStrings, 
		       psFile, selectedView, psfInViewRoot,
                                    versionOneProjectSet, monitor);
        monitor = oldMonitor;
		return projectArray;
	
	}

	/**
	 * Every addToWorkspace exit for a file outside a valid view goes through here, so the dialog
	 * and the trace carry the same text with the file name.
	 */
	private void noClearCaseViewPopupAndTrace(Shell shell,
			String psFile) {
		CMDetialDialog.detailErrorDialog(shell,
				ResourceClass.GetResourceString(CCPSS_INFO),
				ResourceClass.GetResourceString(
						CCPSS_CC_TEAM_PSF_MUST_RESIDE_IN_VALID_VIEW, 
						new String[] { psFile }),
				true);
		ClearCasePlugin.logTrace(ResourceClass
				.GetResourceString(CCPSS_CC_TEAM_PSF_MUST_RESIDE_IN_VALID_VIEW, 
						new String[] { psFile }), null);
	}
	
	/**
	 * Drops the first character of the hint and tests whether the rest exists, resolved against
	 * the process working directory when it is relative. Example: ./vobs/src becomes /vobs/src,
	 * which is an absolute path.
	 */
	private boolean testForViewContext(String vobRelativeProjectPathHint) {
			boolean isinvc = false;
			String vbPath = vobRelativeProjectPathHint.substring(1);
			File fvbPath = new File(vbPath);
			if (fvbPath.exists())
			{
				isinvc = true;
			}
			
		return isinvc;
	}
	/**
	 * Resolves each reference to an absolute folder, loads its .project description, gathers the
	 * projects not yet in the workspace and hands them to addProjectSet. The monitor must be
	 * non-null and gets one unit per reference. Returns the gathered projects, which may be fewer
	 * than refCount; it returns an empty array on cancel, on unreadable or malformed XML
	 * references, or on a reference version mismatch.
	 */
	private IProject[] doAllImportWork(Shell shell, int refCount, 
			String[] referenceStrings, 
			String psFile, String selectedView, boolean psfInViewRoot,
			Vector versionOneProjectSet, IProgressMonitor monitor) {
		String atat = RSCMService.getInstance().getPathSeparator();
		// Caches getCalStatus results by path for the whole import, so a VOB directory shared by
		// several references is queried once.
		HashMap statusMap = new HashMap();
		double t0 = System.currentTimeMillis()/1000.0;
		
		boolean isInViewContext = false;
		String[] commandStr;
		ClearCaseCalReturnStatus ccstat = null;
		String viewTag = "";
		String viewsRoot = "";
		String viewContextView = "";
		boolean useViewContext = false;
		ClearCaseCalReturnStatus stat;
		String[] cmd;
		
		monitor.beginTask("Processing Project Set File...",refCount);
		// Outside Windows, detects a set view: pwv -short -setview output that is non-empty and
		// does not start with "** NONE" marks one, and that output is then used as the view tag.
		if (!isWindows){
		commandStr = new String[]{"pwv","-short","-setview"}; 
		/*
		 * Shell the command.
		 */
		ccstat = ClearCaseConnection.calCommand(commandStr, false);
		String msg = ccstat.getMessage().trim();
		if (msg != null && msg.length() > 0 && !msg.startsWith("** NONE")) {
			isInViewContext = true;
		}
		// The MVFS root reported by pwv -mvfsroot is used when it exists on disk; otherwise /view
		// is assumed.
		cmd = new String[]{"pwv","-mvfsroot"}; 
		/*
		 * Shell the command.
		 */
		stat = ClearCaseConnection.calCommand(cmd, false);
		viewsRoot = stat.getMessage().trim();
		File f = new File(viewsRoot);
		if (!f.exists()){
			viewsRoot = File.separatorChar + "view";  // Its a *nix system so is fine.
		}

		viewTag = msg.trim();
		
		// Root of the set view, e.g. /view/dev/ for root /view and tag dev. On Windows these
		// values stay empty and isInViewContext stays false.
		viewContextView = viewsRoot + File.separatorChar + viewTag + File.separatorChar;
		}
		// ccProjects and ccProjectDescriptions are filled together at index j, and only for new
		// projects, while conflictingProjects is indexed by the reference position i.
		IProject[] ccProjects = new IProject[refCount];
		IProject[] conflictingProjects = new IProject[refCount];
		IProject projectToReport = null;
		String absoluteProjectPath;
		
		IProjectDescription[] ccProjectDescriptions = new IProjectDescription[refCount];
		Iterator versionOneRelativePaths = versionOneProjectSet.iterator();
		boolean lsvobFamily = true;
		boolean inPathVobTag = false;
		String filename   = psFile.equals("Null") ? null : psFile;
		String searchPath = null;
		// The walk below starts from the chosen view root if there is one, otherwise from the
		// project set file path.
		if (selectedView == null){
			searchPath = filename;
		} else {
			searchPath = selectedView;
		}
		/*
		 * Split the search path into its folder components.
		 */
		String sp = "";
		String regexstring = "";
		// Splits the search path into folder names. On Windows the doubled separator forms a regex
		// matching one backslash, so C:\ws\a.psf gives C:, ws and a.psf; elsewhere the leading
		// slash is dropped first, so /home/u/ws/a.psf gives home, u, ws and a.psf.
		if (isWindows){
			sp = searchPath;
		  	regexstring = File.separator + File.separator;
		} else {
			sp = searchPath.substring(1);
			regexstring =  File.separator;
		}
		
		String[] psfIncrPath = sp.split(regexstring);
		String psfDir = "";
		String viewInfo = "";
		psfDir = (new File(filename)).getParent();
		
		
		viewInfo = ClearCaseConnection.calGetViewInfo(psfDir);
		// When the process is in a set view, no view was chosen and the file's directory reports
		// view info starting with " Tag: " plus that tag, the set view root is used, and paths are
		// later built from the file system root.
		if (isInViewContext && selectedView == null && viewInfo.startsWith(" Tag: " + viewTag)){
			selectedView = viewContextView;
			useViewContext = true;
			
		}
		// A chosen view equal to the set view root also switches to set-view paths.
		if (isInViewContext && selectedView != null && selectedView.equals(viewContextView)){
			useViewContext = true;
		}
		

		try {
			int kk;
			String vobPath;
			String projPathHint;
			String recurseViewPath;
			Integer oStatus;
			int iStat;
			int istart;
			
			String projIncrPath;
			int istatus = 0;
			String first = "";
			int mm;
			
			int j=0;
			// Labeled so that inner error branches can skip to the next reference. Cancel is
			// checked before each reference and returns an empty array without adding any project.
			OUTER:for (int i = 0; i < refCount; i++) {
				if (monitor.isCanceled()){
					return new IProject[] {};
				}
				absoluteProjectPath = null;
			 
				if (referenceStrings.length > 0) {
					// Only references starting with "<ClearCase" or "2.0" are handled; any other
					// string is skipped without a dialog or monitor progress.
					if (referenceStrings[i].startsWith("<ClearCase") || referenceStrings[i].startsWith("2.0")) {
						// Commas separate the version 2.0 form, e.g.
						// 2.0,oid,eoid,/vobs/src,./vobs/src/proj gives version 2.0 and four more
						// tokens. A version 3.0 element without a comma comes back whole as the
						// first token with none left and is parsed as XML; any other token count
						// counts as a version mismatch and ends the import.
						StringTokenizer st = new StringTokenizer(referenceStrings[i], ",");
						String ccprjOpaqueVersion = st.nextToken();
						String vobOID = null;
						String dirElementOID = null;
						String vobTag = null;
						String vobRelativeProjectPathHint = null;
						String version = null;
						
						if (st.countTokens() == 4 && ccprjOpaqueVersion.equals("2.0")) {
							vobOID = st.nextToken();
							dirElementOID = st.nextToken();
							vobTag = st.nextToken();
							vobRelativeProjectPathHint = st.nextToken();
						} else if (st.countTokens() == 0){
							try {
								ProjectReferenceReader reader = new ProjectReferenceReader();
								// The reader's elements are taken in the order version, family
								// OID, directory element OID, VOB tag and path hint; fewer
								// elements make nextElement throw, and the outer catch reports
								// that.
								Vector projectReference = reader.readProjectReference(referenceStrings[i]);
								Enumeration ccProj = projectReference.elements();
								version =(String) ccProj.nextElement();
								vobOID = (String) ccProj.nextElement();
								dirElementOID = (String) ccProj.nextElement();
								vobTag = (String) ccProj.nextElement();
								vobRelativeProjectPathHint = (String) ccProj.nextElement();
							} catch (IOException e) {
								CMDetialDialog.detailErrorDialog(shell,
										ResourceClass.GetResourceString(CCPSS_INFO),
										ResourceClass.GetResourceString(
												"ClearCaseProjectSetSerializer.The_project_set_file_could_not_be_read",
												new String[] { psFile, e.getMessage() }), true);
								ClearCasePlugin
										.logTrace(ResourceClass
												.GetResourceString("ClearCaseProjectSetSerializer.The_project_set_file_could_not_be_read",
														new String[] { psFile, e.getMessage() }), null);
								return new IProject[] {};
							} catch (SAXException e) {
								CMDetialDialog.detailErrorDialog(shell,
										ResourceClass.GetResourceString(CCPSS_INFO),
										ResourceClass.GetResourceString(
												"ClearCaseProjectSetSerializer.The_project_set_file_has_XML_formatting_errors",
												new String[] { psFile, e.getMessage() }), true);
								ClearCasePlugin
										.logTrace(ResourceClass
												.GetResourceString("ClearCaseProjectSetSerializer.The_project_set_file_has_XML_formatting_errors",
														new String[] { psFile, e.getMessage() }), null);
								return new IProject[] {};
							}
						}
						else {// reference version mismatch
							CMDetialDialog.detailErrorDialog(shell,
									ResourceClass.GetResourceString(CCPSS_INFO),
									ResourceClass.GetResourceString(
											"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Reference_Type_Version_MisMatch"), true);
							ClearCasePlugin
									.logTrace(ResourceClass.GetResourceString(
											"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Reference_Type_Version_MisMatch"), null);
							return new IProject[] {};
						}
						vobPath = null;
						projPathHint = null;
						recurseViewPath = null;
						
						// The same one-way switch as on export: after one failed family lookup,
						// every later reference uses the VOB tag stored in the reference.
						if (lsvobFamily) {
							vobPath = getVobTag(vobRelativeProjectPathHint, vobOID);
							if (vobPath == null 
								|| vobPath.length() < 2
								|| !vobPath.startsWith(System.getProperty("file.separator"))) { 
								lsvobFamily = false;
								inPathVobTag = true;
							}		
						}
											
						if (inPathVobTag) {
							vobPath = vobTag;
						}
						if (inPathVobTag) {
							vobPath = vobTag;
						}
		
						// vobPath loses its leading separator and the hint loses its leading ./,
						// so /vobs/src becomes vobs/src and ./vobs/src/proj becomes vobs/src/proj.
						vobPath = vobPath.substring(1);
						projPathHint = vobRelativeProjectPathHint.substring(2);
		
						// Walks ever longer prefixes of the search path, appends vobPath to each,
						// and stops at the first result that is a directory with status above 3;
						// projIncrPath then holds that VOB directory. Example: search path
						// /view/dev/ tries /view/vobs/src, then /view/dev/vobs/src. If none
						// qualifies, projIncrPath ends as the full walked path and recurseViewPath
						// as the last prefix.
						istart = 0;
						projIncrPath = "/";
						String vvPath="";
						// An empty first name, left by a leading separator in the split, is
						// skipped so the walk does not start with a double slash.
						if (psfIncrPath[0].equals("")){
							istart = 1;
							projIncrPath = "/";
						}
						for (int ii = istart; ii < psfIncrPath.length; ii++){
							projIncrPath += psfIncrPath[ii] + File.separator;
							recurseViewPath = projIncrPath;
							vvPath = recurseViewPath + vobPath;
							File vobDir = new File(vvPath);
							if (vobDir != null && vobDir.exists() && vobDir.isDirectory()){
							     oStatus = (Integer)statusMap.get(vvPath);
							     iStat = 0;
								if (oStatus == null){
									iStat = ClearCaseConnection.getCalStatus(vvPath);
									oStatus = new Integer(iStat);
									statusMap.put(vvPath,oStatus);
								} else {
									iStat = oStatus.intValue();
								}

								if (oStatus != null && oStatus.intValue() > 3 || iStat > 3){
									projIncrPath  = vvPath;
									break;
								}
							} 
						}
						// A walk that found nothing and covered the whole search path, as when
						// that is the project set file path (/home/u/ws/a.psf walks to
						// /home/u/ws/a.psf/), is cleared so that no project root query is made
						// from it.
						if (projIncrPath.equals(searchPath + File.separator)){
							projIncrPath = "";
						}
						
					    String tmp = "";
						
						if (!projIncrPath.equals("")) {
							// Asks ClearCase for the project root of the directory element OID,
							// starting from the VOB directory found; a usable answer contains the
							// extended path separator.
							tmp = ClearCaseConnection.calGetCCProjRoot(dirElementOID, projIncrPath).trim();
						}
						// In a set view, when the first answer lacks the separator, the query is
						// retried from /vobPath.
						if (useViewContext && tmp.indexOf(atat) == -1){
							String vobTagPath = "/"+vobPath;
							tmp = ClearCaseConnection.calGetCCProjRoot(dirElementOID, vobTagPath).trim();
						}

						// With no usable answer, the path is built from the last walked prefix
						// plus the hint. An existing folder gets only the separator appended and
						// passes the check below; a missing one gets the separator plus a slash,
						// which sends this reference to the folder-version-not-found branch.
						if (tmp.indexOf(atat) == -1) { //This clause will create a path for project with "/. or "/./ missing.
							tmp = recurseViewPath + vobRelativeProjectPathHint.substring(2);
							File viewProjDir = new File(tmp);
							if (viewProjDir != null && viewProjDir.exists() && viewProjDir.isDirectory()){
								tmp += atat;
							} else {
							tmp += atat + "/";
							}
						}

						// Answers with the separator followed by a slash or backslash are treated
						// as a folder version that cannot be found; otherwise the part before the
						// separator is the project root path.
						if (tmp.indexOf(atat + "/") == -1 && tmp.indexOf(atat + "\\") == -1) {
							String tempRootPath = tmp.substring(0, tmp.indexOf(atat));
								vobTag = System.getProperty("file.separator")+ vobPath;
								/*
								 * Cut the project root path at the VOB tag; if the path up to the first
								 * occurrence is not a valid ClearCase location, use the last occurrence.
								 */
							    
							    
								if (tempRootPath.indexOf(vobTag) == -1) {
									ClearCasePlugin.logError(
											"Fully Qualified vobTag not located within ClearCase Directory Object ID", null);
									continue OUTER;
								}

								// Decides where the VOB tag begins: if the prefix up to the first
								// occurrence has status 4 or more, the path is cut there,
								// otherwise at the last occurrence. Example:
								// /view/dev/vobs/src/proj with tag /vobs/src gives kk 9, first
								// /view/dev/vobs/src and, at status 4, vobs/src/proj. For
								// /view/src/src/proj with tag /src, a low status at /view/src cuts
								// at index 9 instead and gives src/proj.
								kk =  tempRootPath.indexOf(vobTag);
								mm = tempRootPath.lastIndexOf(vobTag);
								first = tempRootPath.substring(0, kk + vobTag.length());

								oStatus = (Integer)statusMap.get(first);
								if (oStatus == null){
									istatus = ClearCaseConnection.getCalStatus(first);
									oStatus = new Integer(istatus);
									
									if (!statusMap.containsKey(first)){
							     	statusMap.put(first,oStatus);
									}
								}
								if (oStatus.intValue() >= 4) {
									tempRootPath = tempRootPath.substring(kk + 1);		
								} else {
									tempRootPath = tempRootPath.substring(mm + 1);

									ClearCasePlugin
									.logTrace(
											"ClearCase ViewTag and VobTag are Redundant, Project Root Directory May Not Be Found ",
											null);
								}

								// The view root prefix is the project set file's directory when
								// the file sits in a snapshot view root, otherwise the last prefix
								// visited by the walk.
								String viewPath = filename;

								if (psfInViewRoot) {
									viewPath = viewPath.substring(0, viewPath.lastIndexOf(System
											.getProperty("file.separator")) + 1);
								} else {
									viewPath = recurseViewPath;
								}
								ClearCasePlugin.logTrace("ClearCase addProjectToWorkspace Import: View Path: " + viewPath
										+ tempRootPath, null);

								// In a set view the VOB-relative path is anchored at the file
								// system root, e.g. /vobs/src/proj; otherwise it is appended to
								// viewPath, e.g. /home/u/snap/ plus vobs/src/proj.
								if (isInViewContext && useViewContext){
									absoluteProjectPath = File.separator +  tempRootPath;
								} else { 
									absoluteProjectPath  = viewPath + tempRootPath;
								}	
						} else {
							String noFolderVersion = vobRelativeProjectPathHint.substring(2);
							CMDetialDialog
									.detailErrorDialog(
											shell,
											ResourceClass.GetResourceString(CCPSS_INFO),
											ResourceClass.GetResourceString(
													"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Reference_Folder_Version_Not_Found",
													new String[] { noFolderVersion }), true);
							ClearCasePlugin
									.logTrace(
											ResourceClass
													.GetResourceString(
															"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Reference_Folder_Version_Not_Found",
															new String[] { noFolderVersion }), null);
							continue OUTER;
						}
					} else {
						continue;
					}
				} else { /* project references are version 1.0 */
					// Version one paths are resolved against the project set file's directory, so
					// /ws/team.psf with entry proj gives /ws/proj; the iterator advances once per
					// reference, since refCount equals the number of paths read.
					int slash = filename.lastIndexOf(System.getProperty("file.separator"));
					IPath psfBasePathDir = new Path(filename.substring(0, slash));
					IPath projectDir = psfBasePathDir.append((String) versionOneRelativePaths.next());
					absoluteProjectPath = projectDir.toOSString();
				}
				ClearCasePlugin.logTrace("ClearCase Team Project Set addProjectToWorkspace Import: absoluteProjectPath: "
						+ absoluteProjectPath, null);

				File appFolder = new File(absoluteProjectPath);
				projectToReport = null;

				// A project is accepted only when its folder exists and contains a .project file;
				// each missing piece raises its own dialog, and the reference is skipped.
				if (appFolder != null && appFolder.exists() && appFolder.isDirectory()) {
					String projectMetaFilePath = absoluteProjectPath + System.getProperty("file.separator") + ".project";

					File projMetaData = new File(projectMetaFilePath);

					if (projMetaData != null && projMetaData.exists() && projMetaData.isFile()) {
						IPath basePath = new Path(projectMetaFilePath);
		                // The workspace project is named from the loaded description, not from the
		                // folder.
		                IProjectDescription description = ResourcesPlugin.getWorkspace().loadProjectDescription(basePath);
        
						IProject ccProject = ResourcesPlugin.getWorkspace().getRoot().getProject(description.getName());
				
						
						// A project of that name that is already in the workspace is never added
						// again. When it lives at a different location, it is also recorded in
						// conflictingProjects and shown in a dialog; the trace is written in both
						// cases.
						if (ccProject.exists()) {
							String projName = description.getName();
							String existingOSPath = ccProject.getRawLocation().toOSString();
											
							if (!existingOSPath.equals(absoluteProjectPath)) {
								conflictingProjects[i] = ccProject;
								CMDetialDialog.detailErrorDialog(shell,
									ResourceClass.GetResourceString(CCPSS_INFO),
									ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Already_Exists_In_WorkSpace", 
									new String[] { projName }), true);
							}
							ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Already_Exists_In_WorkSpace", 
								new String[] { projName }), null);
						} else {
							ClearCasePlugin.logTrace("ClearCase Team Project: " + description.getName(), null);

							ccProjects[j] = ccProject;
							ccProjectDescriptions[j++] = description;
						} 
						
		                // Progress is reported for every accepted .project file, whether or not
		                // the project was new.
		                projectToReport = ccProject;
		                if (projectToReport != null){
		                   monitor.setTaskName("Processing psf file for project: " + projectToReport.getName());
		                }
		                monitor.worked(1);
					} else {
						String metaFile = projectMetaFilePath;
							CMDetialDialog.detailErrorDialog(shell,
							ResourceClass.GetResourceString(CCPSS_INFO),
							ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Metadata_File_Not_Found", 
							new String[] { metaFile }), true);
						ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Metadata_File_Not_Found", 
						new String[] { metaFile }),null);
					}
				} else { 
						String absProjPath = absoluteProjectPath;
						CMDetialDialog.detailErrorDialog(shell,
							ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Information"),
							ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Root_Folder_Path_Not_Found", 
							new String[] { absProjPath }),true);
						
						ClearCasePlugin.logTrace(ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Root_Folder_Path_Not_Found", 
						new String[] { absProjPath }),null);
				}
			}
			// Hands over arrays that may end in null slots, which addProjectSet skips. With a
			// shell this only schedules the work on the UI thread, so creation may finish after
			// this method returns.
			addProjectSet(shell,ccProjects,ccProjectDescriptions)	;
		}
		catch (Exception e) {
			String import_excp_msg = e.getMessage();
			CMDetialDialog
					.detailErrorDialog(
							shell,
							ResourceClass.GetResourceString(CCPSS_INFO),
							ResourceClass.GetResourceString(
									"ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_Import_Processing_Error",
									new String[] { import_excp_msg }), true);
			ClearCasePlugin
					.logTrace(ResourceClass
							.GetResourceString("ClearCaseProjectSetSerializer.ClearCase_Team_Project_Set_Import_Processing_Error",
									new String[] { import_excp_msg }), null);
		} finally {
			monitor.done();
		}
		// Nulls are dropped, so the result lists only the projects gathered as new.
		List result = new ArrayList();
		for (int k = 0; k < refCount; k++) {
			if (ccProjects[k] != null) {
				result.add(ccProjects[k]);
			}
		}
				
		return (IProject[]) result.toArray(new IProject[result.size()]);
	}

	
	/**
	 * True for an existing file that File.isHidden reports as hidden; how hiddenness is judged
	 * depends on the platform.
	 */
	public boolean fileInSnapshotView(File file){		
		return (file.exists() && file.isHidden() ? true : false);
	}
	
	/**
	 * True when the file's directory holds a hidden view.dat or the file itself counts as being in
	 * a dynamic view. yesno is still false when it is passed, so the dynamic check falls back to
	 * the ClearCase status query. A null name gives false.
	 */
	public boolean inMyView(String filename){
		boolean yesno = false;
		File file = null;
		String viewRootPath = null;
		if (filename != null) {
			file = new File(filename);
			if (file != null) {
				viewRootPath = file.getParent();
			}
		}
	
		if (viewRootPath != null && filename != null && file != null) {
		
		File vRP = new File(viewRootPath + System.getProperty("file.separator") + "view.dat");
							
		yesno = fileInSnapshotView(vRP)  || fileInDynamicView(file,yesno);
		}
		return yesno;
	
	}
	
	/**
	 * False whenever ClearCase mode is off. Otherwise the file must be an existing, readable
	 * regular file, and either yesno must be true or its ClearCase status must be above 0.
	 */
	public boolean fileInDynamicView(File file , boolean yesno ){
		RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
		
		if (!cmService.isClearCaseMode()) return false;
		
		String filename = file.getAbsolutePath();
		return (file != null && file.exists() && file.isFile() && file.canRead() && (yesno || ClearCaseConnection.getCalStatus(filename) > 0) ? true : false);

	}
	
	/**
	 * Lists the dynamic views found under the MVFS root first, then the snapshot view roots, each
	 * as an asterisk and a tab, the path, and a tab with Dynamic View or Snapshot View. Snapshot
	 * roots come from the user's registry on Windows and from readCCaseSVReg elsewhere. Returns a
	 * single empty string when ClearCase mode is off, and drops empty slots otherwise.
	 */
	public static String[] getStandardClearCaseViews() {
		
		Vector listOfViews = new Vector();
		
		RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
		if (!cmService.isClearCaseMode()) return new String[] {""};
		
		cmService.getProductVersion().equalsIgnoreCase("CCLT");
		boolean isWindows = System.getProperty("os.name").toLowerCase().startsWith("win");
       String atat = cmService.getPathSeparator();
		String[] listOfNames = null;
		if (isWindows){
		try {
			String ROOT_KEY = "HKEY_CURRENT_USER";
			String HIVE = "Software\\Atria\\ClearCase\\CurrentVersion\\Workspaces";
			// Snapshot view roots are the value names under this key; a failure leaves the list
			// null, and then only dynamic views are listed.
			listOfNames = RSRegistryLookUp.getValueNames(ROOT_KEY, HIVE);
		} catch (Throwable e) {
			ClearCasePlugin.logError("Registry getValues Error: getting list of users ClearCase Snapshot Views ", null);
		}
		} else { // provide View reads for unix platforms for callers
		try {
			// Goes through the shared instance, so a serializer must have been constructed; an
			// IOException is logged and leaves the list null.
			listOfViews = getInstance().readCCaseSVReg();
			listOfNames = new String[listOfViews.size()];
			for (int i=0; i < listOfNames.length; i++){
			  listOfNames[i] = (String)listOfViews.get(i);
			}
		} catch (IOException ioexc) {
			ClearCasePlugin.logError("Registry getValues Error: getting list of users ClearCase Snapshot Views ", ioexc);
		}
		}
		
		int w = 0, j = 0;
		
		String mvfsDrive=null;
		if (isWindows){
		try {
			String ROOT_KEY = "HKEY_LOCAL_MACHINE";
			String HIVE = "SYSTEM\\CurrentControlSet\\Services\\Mvfs\\Parameters";

			// The MVFS drive letter is read from the registry; outside Windows /view is used
			// instead.
			mvfsDrive = RSRegistryLookUp.getValue(ROOT_KEY, HIVE, "drive");

		} catch (Throwable e) {
			ClearCasePlugin.logError("Registry getValues Error: getting list of users ClearCase Snapshot Views ", null);
		}
		} else {
			mvfsDrive = "/view";
		}

		if (mvfsDrive != null) {
			// On Windows the root is the drive letter followed by :\., e.g. M:\.; elsewhere it is
			// /view/.
			String mvfsRoot = mvfsDrive + ":\\.";
			if (!isWindows){
				mvfsRoot  = mvfsDrive + "/.";
			} 
			try {	
			File folder = new File(mvfsRoot);
			
			if (folder.exists() && folder.isDirectory()) {
				String[] dir = folder.list();
			int iii;
			for (iii = 0; iii < dir.length; iii++) {
					// Pass one only counts directory names that neither start with a dot nor
					// contain the extended path separator; pass two applies the same filter, so
					// the array sized from this count fits.
					if (dir[iii].startsWith(".") || dir[iii].indexOf(atat) > -1){
						continue;
					} else {
						w++;
					}
				}
			}
			} catch (Exception e) {
				ClearCasePlugin.logError("ClearCaseProjectSetSerializer: mvfsDrive Pass Number 1 Directory Read Error",
						null);
			}
		}

		// Room for every dynamic view plus every snapshot candidate; candidates whose marker file
		// is missing leave null slots, which are removed at the end.
		String[] views = new String[(listOfNames != null?listOfNames.length:0) + w]; 
		
		if (mvfsDrive != null) {
			String mvfsRoot = mvfsDrive + ":\\."; 
			if (!isWindows){
				mvfsRoot  = mvfsDrive + "/.";
			}
			try {
			File folder = new File(mvfsRoot);
			
			
			if (folder.exists() && folder.isDirectory()) {
				String[] dir = folder.list();
			int iii;
			for (iii = 0; iii < dir.length; iii++) {
					if (dir[iii].startsWith(".") || dir[iii].indexOf(atat) > -1)
						continue;
					if (!isWindows) {
						// Example entry outside Windows: an asterisk, a tab, /view/dev, a tab and
						// Dynamic View.
						views[j] = "*\t" + mvfsDrive + "/" + dir[iii] + "\tDynamic View";
					} else {
						views[j] = "*\t" + mvfsDrive + ":\\" + dir[iii] + "\tDynamic View";						
					}
					j++;
				}
			}
			} catch (Exception e) {
				ClearCasePlugin.logError("ClearCaseProjectSetSerializer: mvfsDrive Pass Number 2 Directory Read Error",
						null);
			}
		}
			int i = 0;
			for (i = 0; i < (listOfNames != null?listOfNames.length:0); i++) {
				try {
				// A snapshot root is listed only if it holds view.dat on Windows or .view.dat
				// elsewhere.
				String fName = "view.dat";	
				if (!isWindows){
					fName = "." + fName;
				}
				File f = new File(listOfNames[i].trim() + System.getProperty("file.separator") + fName);
				if (f.exists()) {
					views[j] = "*\t" +listOfNames[i].trim() + "\tSnapshot View";
					j++;
				}
			} catch (Exception e) {
				ClearCasePlugin.logTrace("Snapshot View getValue Error: getting ClearCase Snapshot View root ", null);
			}
		}
		ArrayList vArray = new ArrayList();
		int k;
	for (k = 0; k < views.length; k++){
	  if (views[k] != null && views[k].length() > 0){
		vArray.add(views[k]); 
	  }
	}
	String[] rViews = (String[])vArray.toArray(new String[vArray.size()]);
	return rViews;
}

	/**
	 * Reuses a view already picked through CCImport without prompting; otherwise shows CCImport's
	 * picker for ImportProvider. The picked view is reset afterwards, so the next import starts
	 * fresh. The result is also kept in selectedCCView and is null when nothing is chosen.
	 */
	private String pickView(Shell shell, String[] viewStrings, String[] referenceStrings, ProjectSetSerializationContext context,
				IProgressMonitor monitor) {
			
			String lView = null;
			selectedCCView = null;
			CCImport ccImport = CCImport.getInstance();
			if (ccImport.getPickedView() == null) {
				CCImportView view = (CCImportView)ccImport.pickView(shell, null, ImportProvider.importProviderClass, referenceStrings, context, monitor);
				if (view != null) {
					lView = ((CCImportView)view).getViewString();
					if (lView != null) {
						selectedCCView = lView ;
					}
				}
			} else {
				selectedCCView = ((CCImportView)ccImport.getPickedView()).getViewString();
			}
			ccImport.resetPickedView();
			return selectedCCView;

	}

	/*
	 * Returns the tag of the VOB family that occurs in the given path, or the last tag examined.
	 */
	private String getVobTag(String path, String vobOID) {
    	// The first line break is found with line.separator and later ones with a newline
    	// character. Example: family lines /a and /b with path /view/dev/b/proj reject /a, then
    	// accept /b as the last line. A single-line answer is returned without a path check, and a
    	// null path or OID gives null.
    	if (path != null && vobOID != null){
		  String vTag = null;
		  String vPaths = ClearCaseConnection.calGetVobFamily(vobOID).trim();
		  if (vPaths != null || (vPaths != null && vPaths.length() > 2)){
			  String lineSep = System.getProperty("line.separator");
			  int sep = vPaths.indexOf(lineSep);
			  if (sep > 0){
			  String tmpVobPath = vPaths;
			  String tmpS = null;
			  while (sep != -1  && sep < tmpVobPath.length()){
					tmpS = tmpVobPath.substring(0,sep);
					tmpVobPath =  tmpVobPath.substring(sep).trim();
					if (tmpS == null || tmpS == "" || !checkForTagInPath(path,tmpS)){
							vTag = tmpS;
							sep = tmpVobPath.indexOf('\n');
							continue;
					} else {
						return tmpS;
					}
		  }
				if (checkForTagInPath(path,tmpVobPath)){
					vTag = tmpVobPath;
					
				}
		  } else {
				  vTag = vPaths;
			  }
		  }
		  return vTag;
		}
		return null;
	}
	
	/**
	 * Looks for the tag without its leading separator at an index above 0, takes the text from
	 * there up to the next slash (or platform separator) and requires it to equal that tag.
	 * Example: tag /src matches /view/dev/src/proj but not /view/dev/srcx/proj, where the cut text
	 * is srcx.
	 */
	private boolean checkForTagInPath(String path, String vobTag){
		if (path != null && vobTag != null) {
			int loc = path.indexOf(vobTag.substring(1));
			if (loc > 0 && loc < path.length()){
				String tagFromPath = path.substring(loc);
				int slash = tagFromPath.indexOf("/");
				if (slash == -1){
					slash = tagFromPath.indexOf(System.getProperty("file.separator"));
				}
				if (slash > 0 && slash <= tagFromPath.length()){
					tagFromPath = tagFromPath.substring(0,slash);
				}
				if (tagFromPath.equals(vobTag.substring(1))){
					return true;
				}
			}
			return false;
			
		}
		return false;
	}

	/**
	 * With a shell, queues the work on the UI thread and runs OpenProjectsOperation twice in a
	 * forked, cancelable progress dialog, first to create and then to open; failures show a
	 * dialog. Without a shell, each project is created and opened in turn on the calling thread,
	 * and the first exception stops the rest and is only logged.
	 */
	private void addProjectSet(final Shell shell, final IProject[] projects, final IProjectDescription[] projectDescriptions) throws TeamException {	
    	
    	if (shell != null) {
    		shell.getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						ProgressMonitorDialog dialog = new ProgressMonitorDialog(
							shell);
						OpenProjectsOperation op = new OpenProjectsOperation(shell, projects, projectDescriptions);

						// First pass creates the projects, second pass opens them.
						dialog.run(true, true, op);
						// dialog.run returns only when its run has ended, so every project is
						// created before the open run starts.
						op.setForOpen(true);
						dialog.run(true, true, op);
						
					} catch (Exception e) {
						CMDetialDialog.detailErrorDialog(shell,
							ResourceClass.GetResourceString("AddProjectSetToWorkspace.Information"),
							ResourceClass.GetResourceString("AddProjectSetToWorkspace.Internal_Error",
							new String[] { e.getMessage() }), true);
						ClearCasePlugin.logTrace("addProjectSet: Project Set WorkspaceModifyOperation Dialog Launch Error:" +
								 e.getMessage(), null);
					}
    			}
    		});
    	} else {
	    	try {
				int i=0;
		    	
				
				for(i = 0; i <projects.length; i++) {
					if (projects[i] != null) {
						// projectDescriptions is indexed in step with projects, because
						// doAllImportWork fills both at the same slot.
						ClearCasePlugin.logTrace("ClearCase Team Project Create/Open no shell - Start: " + projectDescriptions[i].getName(), null);
						projects[i].create(projectDescriptions[i], null);
						projects[i].open(null);
						ClearCasePlugin.logTrace("ClearCase Team Project Create/Open no shell - End: " + projectDescriptions[i].getName(), null);
				
					}
				}
				
			} catch (Exception e) {
				ClearCasePlugin.logError(ResourceClass.GetResourceString("AddProjectSetToWorkspace.Error_adding_project_set",
						new String[] { e.getMessage() }), null);
				ClearCasePlugin.logTrace("addProjectSet: Project Set could not be added:" + e.getMessage(), null);

			}
    	}
    } 
	
	/**
	 * Monitor that ignores every call and never reports cancellation; addToWorkspace uses it when
	 * the caller passes none.
	 */
	private class PSFInternalProgressMonitor implements IProgressMonitor{
		public void beginTask(String name, int totalWork){}
		public void done(){}
		public void internalWorked(double work){}
		public boolean isCanceled(){ return false;}
		public void setCanceled(boolean value){}
		public void setTaskName(String name){}
		public void subTask(String name){}
		public void worked(int work){}
	}
	
	
	/**
	 * Workspace operation that addProjectSet runs twice, with openprojects deciding whether a run
	 * creates or opens; the arrays are the caller's own, held by reference.
	 */
	private class OpenProjectsOperation extends WorkspaceModifyOperation {
		private Shell shell;
		private IProject[] projects;
		private IProjectDescription[] projectDescriptions;
		/**
		 * False for the create run; setForOpen(true) turns the next run into an open run.
		 */
		private boolean openprojects = false;
		
		public OpenProjectsOperation(Shell shell, IProject[] projects, IProjectDescription[] projectDescriptions) {
			this.shell = shell;
			this.projects = projects;
			this.projectDescriptions = projectDescriptions;
		}
		
		public void setForOpen(boolean openprojects){
			this.openprojects = openprojects;
		}
		
		/**
		 * Splits 4000 units evenly, e.g. 1333 per project for three, and stops after any project
		 * once cancel is seen. An exception from one project ends the run with a dialog and leaves
		 * later projects untouched. projects must be non-empty, which holds here because import
		 * only runs with a positive reference count.
		 */
		protected void execute(IProgressMonitor monitor) throws CoreException {

			String title1 = ResourceClass.GetResourceString("AddProjectSetToWorkspace.Adding_project_set_to_workspace");
			monitor.beginTask(title1,4000);
			int nImported = 0;
			try {
				int units = 4000/projects.length;
				int i=0;
				for(i = 0; i <projects.length; i++) {
					if (projects[i] != null) {
						ClearCasePlugin.logTrace("ClearCase Team Project Create/Open - Start: " + projectDescriptions[i].getName(), null);
						monitor.setTaskName(title1 + " -> " + projects[i].getName());
						if (!openprojects) {
							projects[i].create(projectDescriptions[i], null);
						} else {
							projects[i].open(monitor);
						}
						ClearCasePlugin.logTrace("ClearCase Team Project Create/Open - End: " + projectDescriptions[i].getName(), null);
				
					}
					++nImported ;
					monitor.worked(units);
					if (monitor.isCanceled()){
						return;
				    }
				}
				
			} catch (Exception e) {
				CMDetialDialog.detailErrorDialog(shell,
					ResourceClass.GetResourceString("AddProjectSetToWorkspace.Information"),
					ResourceClass.GetResourceString("AddProjectSetToWorkspace.Error_adding_project_set",
					new String[] { e.getMessage() }), true);
				ClearCasePlugin.logTrace("addProjectSet: Project Set could not be added:" + e.getMessage(), null);

			} finally {
				monitor.done();
			}
		}
	}

	/**
	 * Job that opens the first nImported projects, each while holding a scheduling rule on that
	 * project, and sets is_psfimport_under_way while it does so.
	 */
	private class OpenProjectsJob extends WorkspaceJob {
		private IProject[] projects;
		private String name;
		private int nImported;
		
		public OpenProjectsJob(String name, IProject[] projects, int nImported) {
			super(name);
			this.projects = projects;
			this.name = name;
			this.nImported = nImported;
		}
		
		public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
			IStatus rstat = Status.OK_STATUS;	
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			String currentname = Thread.currentThread().getName();			
			// The thread is renamed for the duration and given its old name back afterwards.
			Thread.currentThread().setName("Do project open...");
			// The work scale is 1000 units per project, or 10 above 100 projects, so 150 projects
			// give 1500 units.
			int nTot = Math.min(projects.length, nImported);
			int scale = 1000;
			if (nTot > 100) scale = 10;
			int size = nTot * scale;
			ISchedulingRule rule = root;
			try {
				monitor.beginTask("", size);
				is_psfimport_under_way = true;
				for (int k = 0; k < nTot; k++) {
						IProject pjct = projects[k];
						rule = pjct;
						// The rule is ended in finally, so a failed open still releases it; the
						// open runs under a zero-work sub-monitor while progress is reported on
						// the parent.
						Job.getJobManager().beginRule(rule, monitor);
						SubProgressMonitor spm = new SubProgressMonitor(monitor, 0);
						try {
							if (pjct != null) {
								monitor.setTaskName("Opening Project: " + pjct.getName());
								pjct.open(spm);
								monitor.worked(scale);
							}
						} catch (Exception exc) {
							ClearCasePlugin.logError(ResourceClass.GetResourceString("AddProjectSetToWorkspace.Error_adding_project_set",
												new String[] { exc.getMessage() }), null);
						} finally {
							Job.getJobManager().endRule(rule);
						}
						// Cancel is checked after each project and leads to CANCEL_STATUS; a
						// failed open is logged and does not stop the loop.
						if (monitor.isCanceled()){
							rstat = Status.CANCEL_STATUS;
							break;
						}
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			} finally{
				monitor.setTaskName("");
				is_psfimport_under_way = false;
				monitor.done();
			}
			Thread.currentThread().setName(currentname);
			is_psfimport_under_way = false;
			return rstat;
		}
	}

	/* Reads the user's snapshot view registry and returns the root paths of the listed views. */
    public Vector readCCaseSVReg() throws IOException {
		// Reads ~/.ccase_svreg, where each line containing a space followed by a slash yields the
		// text from that slash on, e.g. a line ending in " /home/u/snap" yields /home/u/snap.
		// Lines containing .vws anywhere are dropped, as are paths for which fileOrDirExists
		// returns null. A missing registry gives an empty vector; any failure is logged and
		// rethrown as IOException.
		Vector viewSet = new Vector();
		String ccase_svreg = System.getProperty("user.home") + "/.ccase_svreg";
		String s = null;
		try {
			File sv = new File(ccase_svreg);
			if (sv.exists()) {
				CCVersionFile in = new CCVersionFile(ccase_svreg);
				String start = " /";
				String end = ".vws";
				while ((s = in.getLine()) != null) {
					if (s.indexOf(start) != -1) {
						ClearCasePlugin.logTrace("ClearCase SnapshotViewRegistry Entry [uuid/rootPath] : " + s, null);
						String viewRootPath = s.substring(s.indexOf(start) + 1);
						int vws = s.lastIndexOf(end);
						ClearCasePlugin ccPlugin = ClearCasePlugin.getPlugin();
						if (vws == -1 && ccPlugin.fileOrDirExists(viewRootPath,".") != null) {
							ClearCasePlugin.logTrace("ClearCase SnapshotView User Created [viewRootPath] : " + viewRootPath,
									null);

							viewSet.addElement(viewRootPath);
						}
					}
				}
				in.cleanup();
			}
		} catch (Exception e) {
			ClearCasePlugin.logError("Error occured while reading ClearCase Snapshot View Registry:" + e.getMessage(), e);
			throw new IOException(e.getMessage());
		}
		return viewSet;
	}
    
	

}
