/*
 * Publishes a Layout into an output directory in one long pass driven by publish(). It builds a
 * UniqueFileListResolver and checks the target folder, asking before it empties a non-empty one.
 * It copies each content library's rpw system folder and merged noinc.htm, gathers tags, glossary
 * and DTD files with Layout visitors, and builds the glossary through XSL transforms. It then
 * publishes everything reachable from the Layout with ClosurePublisherVisitor, pushes each
 * library's static files through the same element processor, and can rebuild the search and
 * keyword indexes. State is shared through fields and through the static PathMap on FileLocation,
 * which is swapped and extended during the run. Callers may inject a progress monitor or start
 * time before publish() and call cleanup() afterwards.
 */
package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.builder.BuilderKeyWordIndex;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.command.Constants;
import com.bravoria.rpw.html.command.general.TagContentProcessor;
import com.bravoria.rpw.html.command.processors.BaseHTMLFileProcessor;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processpublishing.applets.KeyWordIndex;
import com.bravoria.rpw.processpublishing.applets.SearchDB;
import com.bravoria.rpw.processpublishing.applets.SiteMap;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RealtimeWorkingProgressBar;
import com.bravoria.rpw.rpwapplication_swt.glossary.GlossaryGenerationException;
import com.bravoria.rpw.rpwapplication_swt.glossary.GlossaryMerger;
import com.bravoria.rpw.search.IndexApp;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.IProgress;
import com.bravoria.rpw.utilities.IProgressMonitor;
import com.bravoria.rpw.utilities.IPublisher;
import com.bravoria.rpw.utilities.MessageListModel;
import com.bravoria.rpw.utilities.RPWProgressMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Publishes a Layout: processes the Layout for the structure of the
 * web site, and then processes all the required files.
 */
public class Publisher implements IPublisher
{
	// constants
	final public static String DEFAULT_RPW_CONTENT_DIR = Constants.DEFAULT_RPW_CONTENT_DIR;
	final public static String DEFAULT_WORKER_ICON = "worker.gif";
	final public static String DEFAULT_ACTIVITY_ICON = "activity.gif";
	final public static String DEFAULT_ARTIFACT_ICON = "artifact.gif";
	final static private String NOINC_PLACEHOLDER_FOR_BASE = "PluginAdditions";
	final static private String NOINC_PLACEHOLDER_FOR_PLUGINS = "PluginContent";

	// debugging related items
	private boolean DEBUG = false;
	private static String debug_spacer = "";

	/**
	 * Root of the site structure; the tag, glossary and publishing visitors all walk it.
	 */
	private Layout theLayout;
	private TagSet tagSet;
	/**
	 * This counter and the next one are written only through setTotalFileCopied and
	 * setTotalFileProcessed.
	 */
	private int totalNumberOfFilesCopied = 0;
	private int totalNumberOfFilesProcessed = 0;
	/**
	 * Captured when the publisher is constructed unless setStartTime replaces it; displayTimeInfo
	 * measures total publishing time from this value.
	 */
	long theGenerationStartTime = System.currentTimeMillis();
	long totalModelAccessTime;
	long totalProcessingTime;
	long totalTreeBuilderTime; // Included in ProcessingTime
	private KeyWordIndex theKeyWordIndexGenerator;
	private SiteMap theSiteMapGenerator;
	private SearchDB theSearchDBGenerator;
	/**
	 * Stays null until publish() creates it, so addFilesToUniqueFileList and
	 * addStaticSystemFilesToUniqueFileList may only run after that point; cleanup() sets it back
	 * to null.
	 */
	private UniqueFileListResolver theUniqueFileList = null;
	private String theOutputDirectory;
	/**
	 * Content library root paths; every loop over this list casts its elements to String.
	 */
	protected List theListOfCLs = new ArrayList();
	JFrame theMainApp = null;
	/**
	 * When still null at publish() time, publish() creates its own RPWProgressMonitor together
	 * with a progress bar window.
	 */
	IProgressMonitor theBuilderProgressMonitor = null;
	IPublisherCaller theCallingClass = null;
	MessageListModel theMessageDialog;

	/**
	 * Constructor for the class - This accepts a instance of the Layout tree
	 * that will be process.
	 */
	public Publisher(Layout pLayout, TagSet pTagSet, String pOutputDir,
		List pListOfCLs, KeyWordIndex pIndexGenerator, SiteMap pSiteGenerator,
			 SearchDB pSearchDBGenerator, IPublisherCaller pPublisherCaller)
	{
		// Shared message list that collects the error and warning messages raised while
		// publishing.
		theMessageDialog = MessageListModel.getHandle();
		theLayout = pLayout;
		theOutputDirectory = pOutputDir;
		theListOfCLs = pListOfCLs;

		// if no Tagset is passed in, then we supply our own
		if (pTagSet == null)
			tagSet = new TagSet();
		else
			tagSet = pTagSet;

		theKeyWordIndexGenerator = pIndexGenerator;
		theSiteMapGenerator = pSiteGenerator;
		theSearchDBGenerator = pSearchDBGenerator;
		// The caller must not be null, because its parent frame is read here and its status line
		// is used throughout publish().
		theMainApp = pPublisherCaller.getParentFrame();
		// a pointer of the calling class back to the caller
		theCallingClass = pPublisherCaller;
	}

	/**
	 * Returns false when the output folder is missing or invalid, when no system folder is found,
	 * or when the user declines to continue after an error. Failures while building the search or
	 * keyword index are only printed, so the method still returns true in those cases.
	 */
	public boolean publish() throws IOException
	{
		// Synthetic parent node for noinc.htm and for the static library files, which have no node
		// of their own in the Layout.
		LayoutNode theStaticWebsiteNode = new LayoutNode(Translations.getString("Static_Website_Files_4")); //$NON-NLS-1$

		/*
		 *  add the initial set of CLs to the unique file resolver
		 */
		theUniqueFileList = new UniqueFileListResolver(theOutputDirectory,
			theLayout, theListOfCLs);
		// The resolver is built and executed before the output folder is validated, so it runs
		// even when publishing stops at the next check.
		theUniqueFileList.execute();

		File theOutputDir = new File(theOutputDirectory);
		if (!theOutputDir.exists())
		{
			RPWAlertDlg.showErrorMessage(theMainApp, Translations.getString("Publish_5"), //$NON-NLS-1$
				Translations.getString("Unable_to_locate__6") + theOutputDirectory); //$NON-NLS-1$
			return false;
		}
		else
		{
			if (!theOutputDir.isDirectory())
			{
				RPWAlertDlg.showErrorMessage(theMainApp, Translations.getString("Publish_7"), //$NON-NLS-1$
					theOutputDirectory
						+ Translations.getString("_is_not_a_directory_8")); //$NON-NLS-1$
				return false;
			}
		}

		// delete all files in the publish directory
		File[] theFileList = theOutputDir.listFiles();
		// An existing folder with any entries triggers a confirmation; only a yes leads to
		// deleteFiles removing its contents.
		if (theFileList.length > 0)
		{
			boolean theResult = promptToPublish(Translations.getString("All_files_will_be_deleted_in___10")); //$NON-NLS-1$
			if (!theResult)
				return false;

			theCallingClass.setStatusString(Translations.getString("Deleting_Files_from_the_Directory___12") + theOutputDir + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			CommonFunctions.deleteFiles(theOutputDir, false);
		}

		// find and copy all static website files to the new directory
		theCallingClass.setStatusString(Translations.getString("Gathering_Information_from_the_Configuration_14")); //$NON-NLS-1$
		// copyStaticFiles returns false when no library contains rpw/<content dir> or when copying
		// throws an IOException; either case ends publishing.
		if (!copyStaticFiles())
		{
			RPWAlertDlg.showErrorMessage(theMainApp, Translations.getString("Publishing_Information_15"), //$NON-NLS-1$
				Translations.getString("Unable_to_find_any_rpw_system_directory_in_a_content_library_!_16")); //$NON-NLS-1$
			return false;
		}

		// this will get the tags across all Content Libraries
		TagSetResolver theTagFetcher = new TagSetResolver(tagSet);
		// Collects the tags from the Layout into tagSet; the result is handed to the noinc.htm
		// processing below.
		theLayout.acceptVisitor(theTagFetcher);

		// this will get all files for the Glossary
		GlossaryFileFetcher gFetcher = new GlossaryFileFetcher();
		theLayout.acceptVisitor(gFetcher);
		List glossaryFiles = gFetcher.getGlossaryFiles();
		// Glossary sources and their DTDs are registered with state 1 before the file count is
		// taken.
		addFilesToUniqueFileList(glossaryFiles, 1);

		List theDTDFiles = gFetcher.getDTDFiles();
		addFilesToUniqueFileList(theDTDFiles, 1);

		// Counts every regular file under all libraries and subtracts the ones the resolver marks
		// as not published. For example, libraries with 300 and 200 files and 50 non-published
		// files give a total of 450.
		int theNumFiles = getNumberOfFiles()
			- theUniqueFileList.getNonPublishedFiles();
		RealtimeWorkingProgressBar theProgBar = null;
		// A progress bar exists only when no monitor was injected; otherwise theProgBar stays null
		// and the later title updates fall back to the caller's status line.
		if (theBuilderProgressMonitor == null)
		{
			theBuilderProgressMonitor = new RPWProgressMonitor();
			theBuilderProgressMonitor.setTotal(theNumFiles);
			theProgBar = new RealtimeWorkingProgressBar(
				Translations.getString("Publishing_Configuration_17"), //$NON-NLS-1$
				(IProgress) theBuilderProgressMonitor,
				theMainApp);
		}
		else
		{
			theBuilderProgressMonitor.setTotal(theNumFiles);
		}

		// Process and publish the noinc.htm file.
		try
		{
			// Rewrites the merged noinc.htm already placed in the output folder by
			// copyStaticFiles. Any exception here asks the user, and a yes continues publishing.
			processNotIncludeFile(theOutputDir.getAbsolutePath(),
				theTagFetcher.getTagSet(), theStaticWebsiteNode, theUniqueFileList);
		}
		catch (Exception e)
		{
			if (!promptToPublish(Translations.getString("Unable_to_publish_the_configuration_due_to_the_following_error__18") + e.getMessage())) //$NON-NLS-1$
				return false;
		}

		//build the path to the glossaryXForms directory holding
		//the different glossary transformation files.
		String prefix = new StringBuffer(Constants.DEFAULT_RPW_CONTENT_DIR).append(File.separator).append("glossaryXForms").toString(); //$NON-NLS-1$

		// Ends with a separator, for example <out>/<content dir>/glossaryXForms/, so file names
		// can be appended to it directly.
		String pre_prefix = new StringBuffer(theOutputDir.getAbsolutePath())
				.append(File.separator)
				.append(prefix)
				.append(File.separator)
				.toString();

		/* obtain the sort order, merger, and html transform files.
		*/
		File mergeFile = new File(new StringBuffer(pre_prefix).append("merge.xsl").toString()); //$NON-NLS-1$
		File sortFile = new File(new StringBuffer(pre_prefix).append("sort.xsl").toString()); //$NON-NLS-1$
		File transformHTMLFile = new File(new StringBuffer(pre_prefix).append("transformHTML.xsl").toString()); //$NON-NLS-1$
		// Temporary merge result kept in the same folder; it is removed along with that folder
		// once publishing finishes.
		File outputFile = new File(new StringBuffer(pre_prefix).append(File.separator).append("glossary.temp.htm").toString()); //$NON-NLS-1$

		if (DEBUG)
			System.out.println(Translations.getString("creating_glossary_file_26")); //$NON-NLS-1$

		// Copy all Glossary dependencies to the proper destination.
		Iterator theDTDs = theDTDFiles.iterator();
		// Each DTD is copied next to the XSL files under its own file name. A failed copy logs two
		// error messages and asks whether to continue.
		while (theDTDs.hasNext())
		{
			FileLocation theTempFile = (FileLocation) theDTDs.next();
			File theSource = new File(theTempFile.getAbsolutePath());
			File theTarget = new File(new StringBuffer(pre_prefix).append(theTempFile.getFileName()).toString());

			if (!CommonFunctions.byteFileCopy(theSource, theTarget))
			{
				theMessageDialog.addErrorMessage(Translations.getString("Unable_to_create_the_glossary_file_27"));
				String theErrorMessage = '\t' + Translations.getString("The_file___{0}___could_not_be_found._29");
				theErrorMessage = MessageFormat.format(theErrorMessage, new Object[] {theSource.getAbsolutePath()});
				theMessageDialog.addErrorMessage(theErrorMessage);
				if (!promptToPublish(Translations.getString("Unable_to_create_the_glossary_file_34"))) //$NON-NLS-1$
					return false;
			}
		}

		// Generate the actual glossary file.
		if (glossaryFiles.size() > 0)
		{
			// Uses the progress bar title when this method created the bar, otherwise the caller's
			// status line.
			if (theProgBar != null)
				theProgBar.setTitle(Translations.getString("Generating_Glossary_File_30")); //$NON-NLS-1$
			else
				theCallingClass.setStatusString(Translations.getString("Generating_the_Glossary_File_31")); //$NON-NLS-1$ 

			// The merge reads these copies in the temporary folder, not the originals in the
			// libraries.
			List gfiles = copyGlossaryFiles(pre_prefix, glossaryFiles);

			try
			{
				// Merges, sorts and renders the glossary copies with the three XSL files into
				// outputFile, which is then copied to <out>/process/glossary.htm.
				GlossaryMerger.mergeGlossaryFiles(gfiles, mergeFile,
					sortFile, transformHTMLFile, outputFile);

				// move glossary file to the glossary directory
				// put the file in process/glossary.htm

				File glossary = new File(
						new StringBuffer(theOutputDir.getAbsolutePath())
								.append(File.separator).append("process").append(File.separator).append("glossary.htm").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				if (!CommonFunctions.byteFileCopy(outputFile, glossary))
				{
					theMessageDialog.addErrorMessage(Translations.getString("Unable_to_create_the_glossary_file_34"));
					if (!promptToPublish(Translations.getString("Unable_to_create_the_glossary_file_34"))) //$NON-NLS-1$
						return false;
				}
			}
			catch (GlossaryGenerationException gge)
			{
				if (!promptToPublish(Translations.getString("Unable_to_create_the_glossary_file_34"))) //$NON-NLS-1$
					return false;
			}
		}

		theCallingClass.setStatusString(Translations.getString("Publishing_Files_from_the_Layout_35")); //$NON-NLS-1$

		// process HTML files

		System.currentTimeMillis();

		// Locations of the rpw and applet folders, passed to the publishing visitor.
		FileLocation theRPWDir = new FileLocation(11,
			"", "rpw"); //$NON-NLS-1$ //$NON-NLS-2$

		FileLocation theAppletDir = new FileLocation(11,
				"", "applet"); //$NON-NLS-1$ //$NON-NLS-2$

		ClosurePublisherVisitor theNewPublisher = new ClosurePublisherVisitor(
			theLayout,
			theRPWDir,
			theAppletDir,
			theOutputDirectory,
			tagSet,
			theUniqueFileList,
			theListOfCLs,
			(IProgress) theBuilderProgressMonitor,
			theCallingClass);

		// Publish the files reachable from the Layout
		theLayout.acceptVisitor(theNewPublisher);

		ProcessElementProcessor theHTMLProcessor = theNewPublisher.getElementProcessor();
		// Reuses the visitor's processor for the static files, switched into general-command mode
		// first.
		theHTMLProcessor.setGeneralCommandModeOn();

		// Copy all the other Static Files
		Iterator theList = theListOfCLs.iterator();
		theCallingClass.setStatusString(Translations.getString("Publishing_Static_Website_Files_40")); //$NON-NLS-1$
		while (theList.hasNext())
		{

			// copy the system files
			String theCL = (String) theList.next();
			// Looks up this library path in the shared PathMap so the new location resolves
			// relative to that library.
			String thePMName = FileLocation.getPathMap().getProcessModel(theCL);
			FileLocation theTempCL = new FileLocation(11,
				"", "", thePMName);

			// Files under rpw are registered with state 1 and files under applet with state 3.
			// This happens before the whole library root is processed as one element under the
			// static node.
			theTempCL.setRelativePath("rpw"); //$NON-NLS-1$
			addStaticSystemFilesToUniqueFileList(theTempCL, 1);
			theTempCL.setRelativePath("applet"); //$NON-NLS-1$
			addStaticSystemFilesToUniqueFileList(theTempCL, 3);
			
			theTempCL.setRelativePath(""); //$NON-NLS-1$
			theHTMLProcessor.processElement(theTempCL, theStaticWebsiteNode);

		} // while

		// remove the glossary temp folder
		File theGlossaryFolder = new File(pre_prefix);
		// Deletes the temporary glossary folder, which holds the DTD and glossary copies and the
		// temp output; a failure here only adds a warning.
		try
		{
			CommonFunctions.deleteFiles(theGlossaryFolder);
		}
		catch (IOException ioe)
		{
			theMessageDialog.addWarningMessage(Translations.getString("Publisher_Cleanup_Error__>__5") + ioe.getMessage());
		}

		UserPreferences prefs = UserPreferences.getInstance();

		// fully regenerate the SearchDB
		if (prefs.getGenerateSearchDB())
		{
			try
			{

				if (theProgBar != null)
				{
					theProgBar.setTitle(Translations.getString("Regenerating_Search_Index_46")); //$NON-NLS-1$
				}
				else
				{
					theCallingClass.setStatusString(Translations.getString("Regenerating_Search_Index_47")); //$NON-NLS-1$
				}

				// The monitor is given a new total equal to the number of active files and reset,
				// so it tracks the index pass instead of the publishing pass.
				theBuilderProgressMonitor.setTotal(theNewPublisher.getActiveFiles().size());
				theBuilderProgressMonitor.reset();
				if (IndexApp.createIndex(theOutputDirectory, theNewPublisher.getActiveFiles(), (IProgress) theBuilderProgressMonitor))
					System.out.println(Translations.getString("Index_created_successfully_48"));
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}

		// regenerate the keyword index
		if (prefs.getGenerateKeywordIndex())
		{
			try
			{

				if (theProgBar != null)
					theProgBar.setTitle(Translations.getString("Regenerating_Keyword_Index_49")); //$NON-NLS-1$
				else
					theCallingClass.setStatusString(Translations.getString("Regenerating_Keyword_Index_50")); //$NON-NLS-1$

				BuilderKeyWordIndex bkwd = new BuilderKeyWordIndex(theOutputDirectory);

				// Adds a "Keyword" entry mapped to an empty string to the current PathMap and
				// installs it before the keyword index builder runs.
				PathMap pm = FileLocation.getPathMap();
				pm.put("Keyword", ""); //$NON-NLS-1$ //$NON-NLS-2$
				FileLocation.setPathmap(pm);

				bkwd.execute();
			}
			catch (Exception e1)
			{
				System.out.println(e1.getMessage());
				e1.printStackTrace();
			}
		}

		// Only a bar created by this method is stopped here; an injected monitor is left alone.
		if (theProgBar != null)
			theProgBar.stop();

		long theEndTime = System.currentTimeMillis();
		String theEndDisplayString = Translations.getString("Finished_Generating_Website_to___53") + theOutputDirectory + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		// Elapsed time is measured from theGenerationStartTime, which is set at construction or by
		// setStartTime.
		displayTimeInfo(theGenerationStartTime, theEndTime, theEndDisplayString);

		return true;
	}

	/**
	 * targetDir must end with a separator because file names are appended to it directly. Each new
	 * File is added to the result before its copy is attempted, so a failed copy is still listed
	 * and the exception is only printed.
	 */
	private List copyGlossaryFiles(String targetDir, List files)
	{
		Vector result = new Vector();
		Iterator iterator = files.iterator();

		while (iterator.hasNext())
		{
			FileLocation repFile = (FileLocation) iterator.next();

			File origFile = new File(repFile.getAbsolutePath());
			File newFile = new File(new StringBuffer(targetDir).append(repFile
				.getFileName()).toString());

			result.add(newFile);

			try
			{
				FileInputStream fis = new FileInputStream(origFile);

				FileOutputStream fos = new FileOutputStream(newFile);

				byte[] buffer = new byte[8192];
				int i = 0;

				// Copies in 8 KB chunks until read returns -1.
				while ((i = fis.read(buffer)) != -1)
					fos.write(buffer, 0, i);

				fis.close();
				fos.close();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}

		return result;
	}

	public void setProgressMonitor(IProgressMonitor pMonitor)
	{
		theBuilderProgressMonitor = pMonitor;
	}

	/**
	 * For each library, copies <lib>/rpw/<content dir> into <out>/<content dir> and collects that
	 * folder's noinc.htm if it exists. Returns true when at least one library had the folder. An
	 * IOException returns false at once and skips the noinc.htm merge.
	 */
	private boolean copyStaticFiles()
	{
		Iterator theCLs = theListOfCLs.iterator();

		List theListofNotIncludeFiles = new ArrayList(5);
		boolean theFoundSystemDir = false;

		// copy all rpw system files inside the listed CL
		try
		{
			while (theCLs.hasNext())
			{
				String theCLPath = (String) theCLs.next() + File.separator
					+ "rpw" + File.separator + DEFAULT_RPW_CONTENT_DIR; //$NON-NLS-1$ 

				// copy the system files
				File theCL = new File(theCLPath);

				if (theCL.exists())
				{
					theFoundSystemDir = true;
					File theTarget = new File(theOutputDirectory
						+ File.separator + DEFAULT_RPW_CONTENT_DIR);
					CommonFunctions.FolderCopy(theCL, theTarget,
						true);
				}

				// add the system noinc.htm of this content library
				File theNoIncPage = new File(theCLPath + File.separator + "noinc.htm");
				if (theNoIncPage.exists())
					theListofNotIncludeFiles.add(theNoIncPage.getAbsolutePath());

			} // while
		}
		catch (IOException ioe)
		{
			return false;
		}

		// Process all the NotInclude File
		//
		if (theListofNotIncludeFiles.size() > 0)
		{
			try
			{
				// The first noinc.htm found becomes the base file and the remaining ones are
				// merged into it. The result is written to <out>/<content dir>/noinc.htm, and
				// processing failures only add a warning.
				String theBaseFile = (String) theListofNotIncludeFiles.remove(0);
				NotIncludedFile theNotIncludedProcessor = new NotIncludedFile(theBaseFile, theListofNotIncludeFiles);
				theNotIncludedProcessor.processFiles();

				String theOutputTarget = theOutputDirectory + File.separator + DEFAULT_RPW_CONTENT_DIR + File.separator + "noinc.htm"; //$NON-NLS-1$
				theNotIncludedProcessor.outputFile(theOutputTarget);

			}
			catch (RPWHTMLFileException rhe)
			{
				theMessageDialog.addWarningMessage( rhe.getMessage());
			}

		}
		return theFoundSystemDir;
	}

	/**
	 * Walks the folder recursively and registers every regular file with pState and a false flag.
	 * Relative paths are made by stripping the library root prefix. For example, with root /lib,
	 * the file /lib/rpw/img/a.gif gets the name a.gif and the relative path /rpw/img. A missing
	 * folder is silently skipped.
	 */
	private void addStaticSystemFilesToUniqueFileList(FileLocation pBaseCL,
		int pState)
	{
		File theBaseDirectory = new File(pBaseCL.getAbsolutePath());

		if (!theBaseDirectory.exists())
			return;

		File[] theFileList = theBaseDirectory.listFiles();
		for (int idx = 0; idx < theFileList.length; idx++)
		{
			if (theFileList[idx].isDirectory())
			{
				String theRelativePath = theFileList[idx].getAbsolutePath().substring(pBaseCL.getLibraryRoot().length());
				FileLocation theNewBaseCL = new FileLocation(
					11, "", theRelativePath, pBaseCL.getProcessModelName()); //$NON-NLS-1$

				addStaticSystemFilesToUniqueFileList(theNewBaseCL, pState);
			}
			else
			{
				String theFileName = theFileList[idx].getName();
				String theRelativePath = theFileList[idx].getParent();
				theRelativePath = theRelativePath.substring(pBaseCL.getLibraryRoot().length());
				FileLocation theNewFile = new FileLocation(
					11,
					theFileName,
					theRelativePath,
					pBaseCL.getProcessModelName());

				theUniqueFileList.setFileState(theNewFile, pState, false);
				continue;

			} // else
		} // for
	}

	/**
	 * Sets the state of each FileLocation in the list with a true flag. Elements of other types
	 * are skipped, and they are reported only when DEBUG is on.
	 */
	private void addFilesToUniqueFileList(List pFiles, int pState)
	{
		Iterator theFiles = pFiles.iterator();
		while (theFiles.hasNext())
		{
			Object theElement = theFiles.next();
			FileLocation theFile;
			if (theElement instanceof FileLocation)
			{
				theFile = (FileLocation) theElement;
				theUniqueFileList.setFileState(theFile, pState, true);
			}
			else
			{
				if (DEBUG)
					System.out.println("Publisher.addFilesToUniqueFileList() => " + theElement.toString() + " is not a FileLocation class");
			}
		}
	}

	/**
	 * Sums the regular files under every library root; directories themselves are not counted.
	 */
	private int getNumberOfFiles()
	{
		int theNumFiles = 0;
		File theCL = null;
		int theCount = 0;

		Iterator theList = theListOfCLs.iterator();
		while (theList.hasNext())
		{
			theCL = new File((String) theList.next());
			theCount = countFilesInDir(theCL);
			theNumFiles += theCount;
		}
		return theNumFiles;
	}

	/**
	 * Recursive count in which only non-directory entries add one.
	 */
	private int countFilesInDir(File pPath)
	{
		int theNumFiles = 0;
		File[] theFileList = pPath.listFiles();
		for (int idx = 0; idx < theFileList.length; idx++)
		{
			if (theFileList[idx].isDirectory())
			{
				int theTempValue = countFilesInDir(theFileList[idx]);
				theNumFiles += theTempValue;
			}
			else
			{
				theNumFiles++;
			} // else
		} // for
		return theNumFiles;
	}

	/**
	 * Divides the elapsed milliseconds by 60000 and cuts the result to two decimals. For example,
	 * 95000 ms gives 1.5833334 and is shown as 1.58. For 120000 ms the text "2.0" is shorter than
	 * idx + 3, so it stays "2.0".
	 */
	private void displayTimeInfo(long pStartTime, long pEndTime,
		String pInfoMessage)
	{
		new Date(pEndTime);

		String theElapseTime = null;
		String theMessage = null;

		theElapseTime = String.valueOf(((pEndTime - pStartTime) / 60000f));
		int idx = theElapseTime.indexOf(".");
		if (theElapseTime.length() >= idx + 3)
			theElapseTime = theElapseTime.substring(0, idx + 3);

		theMessage = Translations.getString("{0}_(Total_Publishing_Time__{1}_minutes)_60"); //$NON-NLS-1$
		theMessage = MessageFormat.format(theMessage, new Object[]
			{pInfoMessage, theElapseTime});

		theCallingClass.setStatusString(theMessage);
	}

	public void setStartTime(long pValue)
	{
		theGenerationStartTime = pValue;
	}

	/**
	 * Releases the references held by this publisher.
	 */
	public void cleanup()
	{
		tagSet = null;
		theKeyWordIndexGenerator = null;
		theSiteMapGenerator = null;
		theUniqueFileList = null;
        CommonFunctions.CompleteGC();
	}

	public void setTotalFileProcessed(int pValue)
	{
		this.totalNumberOfFilesProcessed = pValue;

	}

	public void setTotalFileCopied(int pValue)
	{
		this.totalNumberOfFilesCopied = pValue;
	}

	/**
	 * Clones the current PathMap and adds a temporary key that points to the output folder, then
	 * installs the clone. This makes noinc.htm resolve to <out>/<content dir>/noinc.htm. The file
	 * is processed there with tag substitution, written back over itself, and the original map is
	 * restored afterwards.
	 */
	private void processNotIncludeFile(String pOutputDir, TagSet pTagset,
			LayoutNode pParentNode,	UniqueFileListResolver pUniqueFileList) throws Exception
	{
		PathMap thePathMap = null;
		String theOutputDirID = "BuilderGenerationTempMapForOutputDirectory"; //$NON-NLS-1$

		//need to create a new map with the correct path to the output directory
		PathMap theTempMap = null;
		thePathMap = FileLocation.getPathMap();
		theTempMap = (PathMap) thePathMap.clone();
		theTempMap.put(theOutputDirID, pOutputDir);

		// put the corrected map for processing
		FileLocation.setPathmap(theTempMap);

		FileLocation theNotIncludeFile = new FileLocation(11,
			"noinc.htm", Constants.DEFAULT_RPW_CONTENT_DIR ,theOutputDirID); //$NON-NLS-1$

		BaseHTMLFileProcessor theProcessor = new BaseHTMLFileProcessor(pTagset, 5, theListOfCLs);

		TagContentProcessor theTagProcessor = new TagContentProcessor();
		theTagProcessor.setTagSet(pTagset);
		theProcessor.addRPWCommand(theTagProcessor);

		theProcessor.processFile(theNotIncludeFile, pParentNode, pOutputDir, theNotIncludeFile, theListOfCLs, false, pUniqueFileList);

		File theNewFile = new File(theNotIncludeFile.getAbsolutePath());
		theProcessor.writeToFile(theNewFile);

		// restore the original path map
		FileLocation.setPathmap( thePathMap );
		theTempMap = null;

	}

	/**
	 * Appends the output directory and a continue question to pMsg; a dialog result of 0 means
	 * continue, and any other result returns false.
	 */
	protected boolean promptToPublish(String pMsg)
	{
		int theResult = RPWAlertDlg.showYesNoDialog(theMainApp, Translations.getString("Confirmation_9"), //$NON-NLS-1$
			pMsg
				+ theOutputDirectory
				+ Translations.getString("__!__Do_you_want_to_continue__11")); //$NON-NLS-1$
		if (theResult == 0)
			return true;
		else
			return false;
	}

	public static void main(String[] argv)
	{

	}
}
