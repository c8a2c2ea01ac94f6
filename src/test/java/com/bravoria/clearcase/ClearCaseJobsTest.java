package com.bravoria.clearcase;

import static com.bravoria.clearcase.WorkbenchDriver.answer;
import static com.bravoria.clearcase.WorkbenchDriver.async;
import static com.bravoria.clearcase.WorkbenchDriver.await;
import static com.bravoria.clearcase.WorkbenchDriver.cleartool;
import static com.bravoria.clearcase.WorkbenchDriver.command;
import static com.bravoria.clearcase.WorkbenchDriver.errors;
import static com.bravoria.clearcase.WorkbenchDriver.find;
import static com.bravoria.clearcase.WorkbenchDriver.guiLog;
import static com.bravoria.clearcase.WorkbenchDriver.idle;
import static com.bravoria.clearcase.WorkbenchDriver.preference;
import static com.bravoria.clearcase.WorkbenchDriver.press;
import static com.bravoria.clearcase.WorkbenchDriver.project;
import static com.bravoria.clearcase.WorkbenchDriver.select;
import static com.bravoria.clearcase.WorkbenchDriver.service;
import static com.bravoria.clearcase.WorkbenchDriver.shell;
import static com.bravoria.clearcase.WorkbenchDriver.startClearCaseMode;
import static com.bravoria.clearcase.WorkbenchDriver.text;
import static com.bravoria.clearcase.WorkbenchDriver.ui;
import static com.bravoria.clearcase.WorkbenchDriver.view;
import static com.bravoria.clearcase.WorkbenchDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.clearcase.team.ui.clearcase.ConfigurationWizard;
import com.bravoria.clearcase.team.ui.clearcase.Import4x;
import com.bravoria.resourcemanagement.cmutil.SortHelper;

import java.io.ByteArrayInputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.team.core.ProjectSetCapability;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.RepositoryProviderType;
import org.eclipse.team.internal.ui.ProjectSetImporter;
import org.eclipse.team.internal.ui.UIProjectSetSerializationContext;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ClearCase jobs, each run inside the workbench through the plug-in's own commands
 * on a project in a snapshot view of the stand-in ClearCase, behind the licence check; and for
 * each a harmless mistake, answered by the plug-in's own message or handling.
 */
@ExtendWith(EclipseRuntime.class)
@TestMethodOrder(MethodOrderer.MethodName.class)
public class ClearCaseJobsTest
{
	/**
	 * Ordered by method name, so f01 runs first, while the plug-in is not yet in ClearCase mode.
	 */
	@Test
	public void f01ConnectIsRefusedAndClearCaseModeStartsBehindTheCheck(@TempDir Path dir) throws Exception
	{
		ui(() -> {
			service().connectToClearCase(false);
			return null;
		});
		// answer closes the refusal dialog with OK and returns its text. The refusal leaves the
		// mode off; sharing a project is what starts it.
		assertTrue(answer("No ClearCase License", "OK").contains("No Rational ClearCase license"));
		assertFalse(service().isClearCaseMode());

		IProject project = shared(dir, "connect", "a.txt", "one\n");
		assertTrue(service().isClearCaseMode());
		assertNotNull(RepositoryProvider.getProvider(project, "com.bravoria.clearcase.ccprovider_nature"));
		IFile file = project.getFile("a.txt");
		assertEquals(8, service().getCMStatus(file, true));

		// a checkout made outside the workbench shows once the status is refreshed
		cleartool(folder(project), "co", "-nc", "a.txt");
		// The command opens the Refresh Source Control Status dialog. select answers it before the
		// command is awaited.
		CompletableFuture<Void> refresh = command("IDS_REFRESHSTATUS_BTN", file);
		select("Refresh Source Control Status", null);
		await(refresh);
		// The status changes on the plug-in's own thread, so it is polled.
		assertTrue(eventually(() -> service().getCMStatus(file) == 32));
		// The decoration preference is set before the decorator is asked for text, and the
		// asserted text depends on it.
		preference("DecorationIconsText", 2);
		ILabelDecorator decorator = ui(() -> PlatformUI.getWorkbench().getDecoratorManager()
				.getLabelDecorator("com.bravoria.clearcase.decorator"));
		assertEquals("a.txt [checked out]", ui(() -> decorator.decorateText("a.txt", file)));
		// the project's own status is looked up on the plug-in's thread once it is first decorated
		assertTrue(eventually(() -> "connect [element] [connect_view]".equals(ui(() -> decorator.decorateText("connect", project)))));
	}

	@Test
	public void f02ShareAProjectIntoAView(@TempDir Path dir) throws Exception
	{
		startClearCaseMode();
		Path vob = view(dir.resolve("share_view"), "share_vob");
		IProject project = ui(() -> {
			IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("share");
			p.create(null);
			p.open(null);
			p.getFile("plan.txt").create(new ByteArrayInputStream("plan\n".getBytes(StandardCharsets.UTF_8)), true, null);
			return p;
		});
		ConfigurationWizard wizard = new ConfigurationWizard();
		wizard.init(PlatformUI.getWorkbench(), project);
		// WizardDialog.open blocks until the dialog closes, so it runs apart while the test drives
		// the dialog.
		CompletableFuture<Void> share = async(() -> new WizardDialog(window().getShell(), wizard).open());
		Shell dialog = shell("Share Project with ClearCase");
		// a folder outside the VOBs is refused
		location(dialog, Files.createDirectories(dir.resolve("outside")).toString());
		assertEquals("The folder is not in a VOB of a ClearCase view.",
				ui(() -> wizard.getContainer().getCurrentPage().getErrorMessage()));
		location(dialog, vob.toString());
		// At 0, adding resources makes the plug-in offer the Add Elements dialog, which select
		// answers after Finish.
		preference("WhenNewResourcesAreAdded", 0);
		press(dialog, "Finish");
		select("Add Elements to Source Control", null);
		await(share);

		// Sharing moves the project into the VOB, under the project's name.
		assertEquals(vob.resolve("share").toString(), project.getLocation().toOSString());
		assertNotNull(RepositoryProvider.getProvider(project, "com.bravoria.clearcase.ccprovider_nature"));
		// Version /main/1 shows the file was made an element and checked in.
		assertTrue(ls(vob, "share/plan.txt").contains("@@/main/1 "));
		assertEquals(8, service().getCMStatus(project.getFile("plan.txt"), true));
	}

	private static void location(Shell dialog, String folder)
	{
		// The combo is set on the UI thread; the wizard page then validates the folder and sets
		// its error message.
		ui(() -> {
			find(dialog, Combo.class).setText(folder);
			return null;
		});
	}

	@Test
	public void f03AddToSourceControlAlsoOnNewFiles(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "add");
		Path folder = Files.createDirectories(folder(project).resolve("diagrams"));
		write(folder.resolve("use.txt"), "use case\n");
		ui(() -> {
			// Files written straight to disk are unknown to the workspace until refreshed. Depth 2
			// is IResource.DEPTH_INFINITE, which reaches the new folder's file.
			project.refreshLocal(2, null);
			return null;
		});
		IFolder diagrams = project.getFolder("diagrams");
		IFile use = diagrams.getFile("use.txt");

		// The folder and its file are added in one command; the file's folder must be an element
		// too.
		await(command("IDS_ADD_TO_SRC_BTN", diagrams, use));
		assertEquals(8, service().getCMStatus(use, true));
		assertTrue(ls(folder, "use.txt").contains("use.txt@@/main/1 "));

		// a new file: the plug-in offers to add it; a file ClearCase kept is one of those it leaves out
		preference("WhenNewResourcesAreAdded", 0);
		IFile actor = diagrams.getFile("actor.txt");
		ui(() -> {
			actor.create(new ByteArrayInputStream("actor\n".getBytes(StandardCharsets.UTF_8)), true, null);
			diagrams.getFile("use.txt.keep").create(new ByteArrayInputStream("kept\n".getBytes(StandardCharsets.UTF_8)), true, null);
			return null;
		});
		select("Add Elements to Source Control", null);
		idle();
		assertEquals(8, service().getCMStatus(actor, true));
		assertTrue(ls(folder, "actor.txt").contains("actor.txt@@/main/1 "));
		// ls prints a bare name, with no @@ version, for a file that is not an element.
		assertEquals("use.txt.keep", ls(folder, "use.txt.keep").trim());
	}

	@Test
	public void f04CheckOutAlsoSilentlyOnEdit(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "checkout", "a.txt", "one\n", "b.txt", "two\n", "c.txt", "three\n");
		Path folder = folder(project);
		IFile a = project.getFile("a.txt");
		IFile b = project.getFile("b.txt");

		await(command("IDS_CHECKOUT_BTN", a));
		assertEquals(32, service().getCMStatus(a, true));
		assertTrue(ls(folder, "a.txt").contains("CHECKEDOUT from /main/1"));

		// saving a checked-in file checks it out, unless that is turned off: then it stays read only
		assertEquals(8, service().getCMStatus(b, true));
		// At 1, saving a checked-in file does not check it out. The refusal names the file's path,
		// then a blank line, then the reason.
		preference("WhenCheckedInFilesAreSaved", 1);
		assertEquals(folder.resolve("b.txt") + "\n\nThe file could not be checked out (checking out is turned off in the ClearCase preferences).",
				edit(b, "two, edited\n"));
		assertTrue(ls(folder, "b.txt").contains("b.txt@@/main/1 "));
		preference("WhenCheckedInFilesAreSaved", 0);
		// null is no refusal: the save checked the file out.
		assertEquals(null, edit(b, "two, edited\n"));
		assertTrue(ls(folder, "b.txt").contains("CHECKEDOUT from /main/1"));
		assertEquals("two, edited\n", read(folder.resolve("b.txt")));
		// an editor about to change a file asks the workspace, which has it checked out
		IFile c = project.getFile("c.txt");
		assertEquals(8, service().getCMStatus(c, true));
		// validateEdit is what an editor calls before changing a file. Passing it checks the file
		// out.
		assertTrue(ui(() -> ResourcesPlugin.getWorkspace().validateEdit(new IFile[] { c }, null)).isOK());
		assertTrue(ls(folder, "c.txt").contains("CHECKEDOUT from /main/1"));
	}

	/**
	 * Changes the file as an editor saves it: the plug-in's refusal, or null; once what that sets
	 * off is done (the build, and the status the plug-in then produces on its own thread).
	 */
	private static String edit(IFile file, String content) throws InterruptedException
	{
		String refusal = ui(() -> {
			try
			{
				// force false makes the save fail on a file out of sync with the disk; keepHistory
				// is true.
				file.setContents(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), false, true, null);
				return null;
			}
			catch (org.eclipse.core.runtime.CoreException e)
			{
				return e.getStatus().getMessage();
			}
		});
		// The build and the plug-in's status work finish before the refusal is returned.
		idle();
		return refusal;
	}

	@Test
	public void f05CheckInWithTheMergeWhenTheLatestVersionMoved(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "checkin", "a.txt", "1\n2\n3\n4\n5\n", "b.txt", "two\n");
		Path folder = folder(project);
		IFile a = project.getFile("a.txt");
		IFile b = project.getFile("b.txt");

		// a file that is not checked out is left out: nothing to check in
		await(command("IDS_CHECKIN_BTN", b));
		assertTrue(ls(folder, "b.txt").contains("b.txt@@/main/1 "));

		// a.txt stays checked out unchanged here; the merge below needs that checkout.
		await(command("IDS_CHECKOUT_BTN", a, b));
		write(folder.resolve("b.txt"), "two, reviewed\n");
		CompletableFuture<Void> checkin = command("IDS_CHECKIN_BTN", b);
		// select answers the check-in dialog with this comment, which lshistory then shows.
		select("Check In Elements", "after the review");
		await(checkin);
		assertTrue(eventually(() -> ls(folder, "b.txt").contains("b.txt@@/main/2 ")));
		assertTrue(cleartool(folder, "lshistory", "b.txt").contains("  \"after the review\"\n"));

		// meanwhile another view checks in a newer version of a.txt: the check-in merges it
		checkInFromAnotherView(dir, project, "a.txt", "1\n2\n3\n4\n5, theirs\n");
		write(folder.resolve("a.txt"), "1, mine\n2\n3\n4\n5\n");
		checkin = command("IDS_CHECKIN_BTN", a);
		select("Check In Elements", "mine");
		await(checkin);
		// The merge prompt comes after the command has returned, so it is answered after await.
		// Versions: 1 the first, 2 from the other view, 3 the merged check-in.
		assertTrue(answer("Merge Required", "Yes").contains("The latest version of a.txt is not the one you checked out"));
		assertTrue(eventually(() -> ls(folder, "a.txt").contains("a.txt@@/main/3 ")));
		assertEquals("1, mine\n2\n3\n4\n5, theirs\n", read(folder.resolve("a.txt")));
		assertEquals(8, service().getCMStatus(a, true));
	}

	@Test
	public void f05bSortingTheCheckInDialogKeepsFilesOfTheSameName()
	{
		// Equal names keep their original order: the a.txt at 1 and 3 come first, then the b.txt
		// at 0 and 2.
		int[] order = new SortHelper().getSortedArrayIndex(new String[] { "b.txt", "a.txt", "b.txt", "a.txt" }, true);
		assertEquals("[1, 3, 0, 2]", Arrays.toString(order));
	}

	@Test
	public void f06UndoCheckOut(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "undo", "a.txt", "one\n");
		IFile a = project.getFile("a.txt");

		await(command("IDS_CHECKOUT_BTN", a));
		write(folder(project).resolve("a.txt"), "one, changed\n");
		await(command("IDS_UNDOCHECKOUT_BTN", a));
		// Undoing the checkout drops the change and leaves the file at /main/1, read only.
		assertTrue(ls(folder(project), "a.txt").contains("a.txt@@/main/1 "));
		assertEquals("one\n", read(folder(project).resolve("a.txt")));
		assertEquals(8, service().getCMStatus(a, true));
		assertTrue(a.isReadOnly());
		// undoing again: the file is not checked out, it is left out
		await(command("IDS_UNDOCHECKOUT_BTN", a));
		// Counts the logged uncheckouts of a.txt; a split with limit -1 keeps trailing parts, so
		// the count is length - 1. Exactly one means the second undo started no tool. The space
		// after the path keeps longer names from matching.
		assertEquals(1, guiLog().split("== cleargui uncheckout " + folder(project).resolve("a.txt") + " ", -1).length - 1);
	}

	@Test
	public void f07HijackAndUndoHijack(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "hijack", "a.txt", "one\n");
		Path folder = folder(project);
		IFile a = project.getFile("a.txt");

		// nothing selected: the command says so
		command("IDS_HIJACK_BTN");
		// With nothing selected, the command finishes only after its dialog is answered, so it is
		// not awaited.
		assertEquals("There are no resources to hijack.", answer("Hijack", "OK"));

		await(command("IDS_HIJACK_BTN", a));
		assertFalse(a.isReadOnly());
		write(folder.resolve("a.txt"), "one, hijacked\n");
		// A snapshot view file made writable and changed shows as [hijacked]. Its status, 64, is
		// the one Update View leaves in f10.
		assertTrue(ls(folder, "a.txt").contains("a.txt@@/main/1 [hijacked]"));
		assertEquals(64, service().getCMStatus(a, true));

		await(command("IDS_UNDO_HIJACK_BTN", a));
		assertEquals("one\n", read(folder.resolve("a.txt")));
		assertTrue(a.isReadOnly());
		assertEquals(8, service().getCMStatus(a, true));
	}

	@Test
	public void f08CompareWithPreviousVersion(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "compare", "a.txt", "one\n");
		Path folder = folder(project);
		IFile a = project.getFile("a.txt");
		await(command("IDS_CHECKOUT_BTN", a));
		write(folder.resolve("a.txt"), "one, changed\n");

		// a file: the merge facade shows the predecessor beside it
		await(command("IDS_DIFF_BTN", a));
		String path = folder.resolve("a.txt").toString();
		Shell compare = shell("Compare " + path + "@@/main/1 with " + path);
		// The compare text holds both titles, then both contents.
		assertEquals(path + "@@/main/1\n" + path + "\none\n\none, changed\n", text(compare));
		ui(() -> {
			compare.close();
			return null;
		});
		// a folder: ClearCase's graphical diff shows the names added since its predecessor
		write(folder.resolve("b.txt"), "two\n");
		// The folder is checked out and b.txt made an element in it, so the folder's latest
		// version lists b.txt as added.
		cleartool(folder, "co", "-nc", ".");
		cleartool(folder, "mkelem", "-nc", "-ci", "b.txt");
		await(command("IDS_DIFF_BTN", project));
		// Graphical tools run on their own, so their log is polled; "(in " precedes the folder a
		// tool started in.
		assertTrue(shown("== cleartool diff -g -pre " + folder + " (in "));
		assertTrue(shown("> a.txt\n> b.txt\n"));
		// a file that is not an element is left out
		write(folder.resolve("private.txt"), "mine\n");
		String before = guiLog();
		await(command("IDS_DIFF_BTN", project.getFile("private.txt")));
		// A file that is not an element starts no tool: the log is unchanged.
		assertEquals(before, guiLog());
	}

	@Test
	public void f09HistoryPropertiesVersionTreeAndRunTool(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "info", "a.txt", "one\n");
		Path folder = folder(project);
		write(folder.resolve("private.txt"), "mine\n");
		cleartool(folder, "co", "-nc", "a.txt");
		// -identical checks in unchanged content, giving a second version, /main/2, for the
		// history and the tree.
		cleartool(folder, "ci", "-c", "second version", "-identical", "a.txt");
		IFile a = project.getFile("a.txt");
		String path = folder.resolve("a.txt").toString();
		assertEquals(8, service().getCMStatus(a, true));

		await(command("IDS_HISTORY_BTN", a));
		assertTrue(shown("create version \"" + path + "@@/main/2\"\n  \"second version\"\n"));
		await(command("IDS_PROPERTIES_BTN", a));
		assertTrue(shown("== cleardescribe " + path + " (in "));
		assertTrue(shown("version \"" + path + "@@/main/2\"\n"));
		await(command("IDS_VERSIONTREE_BTN", a));
		assertTrue(shown(path + "@@/main/1\n" + path + "@@/main/2\n"));
		await(command("IDS_RUNTOOL_BTN", a));
		assertTrue(shown("== xclearcase (in " + folder + ")\n"));
		assertTrue(shown(folder.resolve("private.txt") + "\n"));

		// the version tree of a file that is not an element: the browser starts on none
		await(command("IDS_VERSIONTREE_BTN", project.getFile("private.txt")));
		// With no element, the version tree starts in the JVM's working folder, which is outside
		// any VOB.
		String cwd = System.getProperty("user.dir");
		assertTrue(eventually(() -> guiLog().endsWith("== cleartool lsvtree -g (in " + cwd + ")\nError: Pathname is not within a VOB: \"" + cwd + "\"\n")));
	}

	@Test
	public void f10GetAndUpdateView(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "get", "a.txt", "one\n", "b.txt", "two\n");
		Path folder = folder(project);
		// The other view's folder is where c.txt is then made a new element.
		Path other = checkInFromAnotherView(dir, project, "a.txt", "one, newer\n");
		checkInFromAnotherView(dir, project, "b.txt", "two, newer\n");
		write(other.resolve("c.txt"), "three\n");
		cleartool(other, "mkelem", "-nc", "-ci", "c.txt");

		CompletableFuture<Void> get = command("IDS_GET_BTN", project.getFile("a.txt"));
		select("Get Elements from Source Control", null);
		await(get);
		assertTrue(eventually(() -> read(folder.resolve("a.txt")).equals("one, newer\n")));
		assertTrue(ls(folder, "a.txt").contains("a.txt@@/main/2 "));

		// Update View loads the new file, and keeps a hijacked one as it is
		write(folder.resolve("b.txt"), "two, hijacked\n");
		await(command("IDS_UPDATEVIEW_BTN", project));
		IFile c = project.getFile("c.txt");
		// The new file reaches the workspace on the plug-in's own thread.
		assertTrue(eventually(() -> c.exists()));
		assertEquals("three\n", read(folder.resolve("c.txt")));
		assertEquals(8, service().getCMStatus(c, true));
		assertEquals("two, hijacked\n", read(folder.resolve("b.txt")));
		assertTrue(eventually(() -> service().getCMStatus(project.getFile("b.txt"), true) == 64));
	}

	@Test
	public void f11DeliverRebaseAndMergeManager(@TempDir Path dir) throws Exception
	{
		IProject project = ucm(dir, "deliver", "a.txt", "1\n2\n3\n", "b.txt", "two\n");
		// The activity is set before the checkouts, so they belong to deliver_fix.
		cleartool(dir, "setactivity", "-view", "deliver_dev", "deliver_fix");
		Path folder = folder(project);
		// The integration stream's base view, made by elements as <name>_view.
		Path integration = dir.resolve("deliver_view/deliver_vob/deliver");
		IFile a = project.getFile("a.txt");
		await(command("IDS_CHECKOUT_BTN", a, project.getFile("b.txt")));
		write(folder.resolve("a.txt"), "1, dev\n2\n3\n");
		cleartool(folder, "ci", "-nc", "a.txt");

		// b.txt is still checked out: the stream cannot be delivered, and the plug-in finds no log
		await(command("IDS_DELIVER_BTN", a));
		assertTrue(eventually(() -> errors().stream().anyMatch(e -> e.startsWith("Deliver Changed File Log Not Found"))));
		assertTrue(shown("Error: The stream \"deliver_dev\" has checkouts: check them in first.\n"));

		// Removing b.txt's checkout lets the stream deliver.
		cleartool(folder, "unco", "-rm", "b.txt");
		await(command("IDS_DELIVER_BTN", a));
		assertTrue(shown("Delivered deliver_vob/deliver/a.txt from /main/deliver_dev/1\n"));
		// The integration stream reaches /main/2: the first check-in, then the delivered change.
		assertTrue(eventually(() -> cleartool(integration, "describe", "-short", "a.txt@@/main/LATEST").contains("a.txt@@/main/2\n")));

		// the integration stream moves on: rebasing merges it into the stream, and updates the view
		checkInFromAnotherView(dir, project, "a.txt", "1, dev\n2\n3, integrated\n");
		checkInFromAnotherView(dir, project, "b.txt", "two, integrated\n");
		await(command("IDS_REBASE_BTN", a));
		assertTrue(eventually(() -> read(folder.resolve("b.txt")).equals("two, integrated\n")));
		assertEquals("1, dev\n2\n3, integrated\n", read(folder.resolve("a.txt")));
		// The rebase merge is the second version on the development branch, after the check-in at
		// /main/deliver_dev/1.
		assertTrue(ls(folder, "a.txt").contains("a.txt@@/main/deliver_dev/2 "));

		await(command("IDS_MERGEMGR_BTN", a));
		assertTrue(shown("== clearmrgman -cfl "));
		assertTrue(shown("No merge was chosen: a view to merge to and the versions to merge from.\n"));
	}

	@Test
	public void f12SetUcmActivity(@TempDir Path dir) throws Exception
	{
		IProject project = ucm(dir, "activity", "a.txt", "one\n");
		// A second activity in the development stream, which the dialog lists by its headline.
		cleartool(dir, "mkactivity", "-in", "activity_dev@/pvob_activity", "-headline", "Review the model", "activity_review@/pvob_activity");

		CompletableFuture<Void> set = command("IDS_SET_ACTIVITY_BTN", project);
		Shell dialog = shell("Set Current Activity");
		assertTrue(text(dialog).startsWith("Set the current activity of view activity_dev:"));
		ui(() -> {
			Combo combo = find(dialog, Combo.class);
			combo.select(combo.indexOf("Review the model"));
			return null;
		});
		press(dialog, "OK");
		await(set);
		assertEquals("activity_review", cleartool(dir, "lsact", "-fmt", "%n", "-cact", "-view", "activity_dev"));

		// a project in a view that is not a UCM view has no activities
		IProject base = shared(dir, "base");
		// The refusal dialog is answered before the command is awaited, since the command ends
		// only after it.
		CompletableFuture<Void> refused = command("IDS_SET_ACTIVITY_BTN", base);
		assertEquals("Activities belong to UCM views only.", answer("Set Current Activity", "OK"));
		await(refused);
	}

	@Test
	public void f13ViewManagementAndFindCheckouts(@TempDir Path dir) throws Exception
	{
		IProject project = ucm(dir, "views", "a.txt", "one\n");
		Path folder = folder(project);
		// The snapshot view root is offered under the user's home folder.
		Path home = Paths.get(System.getenv("HOME"));

		// Create View: a base view (cleargui mkview), or a UCM view (clearjoinproj)
		CompletableFuture<Void> create = command("IDS_CREATEVIEW_BTN");
		// No picks a base view; the UCM view comes from Join Project below.
		answer("Create View", "No");
		await(create);
		assertTrue(shown("== cleargui mkview (in "));
		assertTrue(shown("Snapshot view root: " + home + "/"));
		await(command("IDS_JOINPROJ_BTN"));
		assertTrue(shown("== clearjoinproj (in "));
		assertTrue(shown("Created stream \""));

		// Edit View Properties: the config spec edited (the tests' editor drops its second rule)
		cleartool(folder, "setactivity", "-view", "views_dev", "views_fix");
		cleartool(folder, "co", "-nc", "a.txt");
		write(folder.resolve("a.txt"), "one, two\n");
		cleartool(folder, "ci", "-nc", "a.txt");
		CompletableFuture<Void> edit = command("IDS_EDITVIEWPROPS_BTN", project);
		assertEquals("Edit Config Specification completed", answer("Log", "OK"));
		await(edit);
		assertEquals("element * CHECKEDOUT\nelement * /main/LATEST\n", cleartool(folder, "catcs"));
		// a.txt's second version is on the development branch. The edited config spec selects
		// /main/LATEST, so the view goes back to "one".
		assertEquals("one\n", read(folder.resolve("a.txt")));
		// nothing selected: the command asks for a project
		CompletableFuture<Void> none = command("IDS_EDITVIEWPROPS_BTN");
		assertEquals("Select a resource in a project in a ClearCase view.", answer("Log", "OK"));
		await(none);

		// Start View: a view that is not active is chosen and started
		cleartool(dir, "endview", "views_dev");
		CompletableFuture<Void> start = command("IDS_STARTVIEW_BTN");
		Shell views = shell("Start Dynamic View");
		ui(() -> {
			Table table = find(views, Table.class);
			for (int i = 0; i < table.getItemCount(); i++)
				if (table.getItem(i).getText().equals("views_dev"))
					table.setSelection(i);
			return null;
		});
		press(views, "OK");
		await(start);
		// lsview marks an active view with "* ".
		assertTrue(cleartool(dir, "lsview", "views_dev").startsWith("* views_dev "));

		// Find Checkouts lists them in the ClearCase console
		cleartool(folder, "co", "-nc", "a.txt");
		// A file's checkout does not change the project's own status.
		assertEquals(8, service().getCMStatus(project, true));
		await(command("IDS_FINDCO_BTN", project));
		assertEquals(folder.resolve("a.txt") + "\n", text(shell("ClearCase Console")));
	}

	@Test
	public void f14MoveRenameAndDeleteThroughTheTeamHook(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "move", "a.txt", "one\n", "b.txt", "two\n");
		Path folder = folder(project);
		// At 0, moves, renames and deletes go through the team hook to the VOB.
		preference("MoveRenameDelete", 0);
		assertEquals(8, service().getCMStatus(project, true));

		// a rename: the element gets the new name, its folder is checked out and in again
		ui(() -> {
			// A relative path is taken from the file's parent, so this renames a.txt in place.
			project.getFile("a.txt").move(new org.eclipse.core.runtime.Path("c.txt"), false, null);
			return null;
		});
		assertTrue(ls(folder, "c.txt").contains("c.txt@@/main/1 "));
		assertFalse(Files.exists(folder.resolve("a.txt")));
		// The rename checks the folder out and in again, giving it /main/2.
		assertTrue(ls(folder, ".").contains(".@@/main/2 "));
		// a move into a new folder: the folder is added to source control first
		IFolder docs = project.getFolder("docs");
		ui(() -> {
			docs.create(false, true, null);
			project.getFile("b.txt").move(docs.getFile("b.txt").getFullPath(), false, null);
			return null;
		});
		assertTrue(ls(folder, "docs").contains("docs@@/main/"));
		assertTrue(ls(folder, "docs/b.txt").contains("b.txt@@/main/1 "));
		// a delete: the name is removed from its folder, the element stays in the VOB
		ui(() -> {
			project.getFile("c.txt").delete(false, null);
			return null;
		});
		assertFalse(Files.exists(folder.resolve("c.txt")));
		// The folder is checked in again after the name is removed.
		assertFalse(ls(folder, ".").contains("CHECKEDOUT"));
		assertTrue(cleartool(folder, "lshistory", ".").contains("remove name"));

		// a project under ClearCase control is not deleted with its contents
		String refused = ui(() -> {
			try
			{
				// Deleting contents with force is what the hook refuses for a project under
				// control.
				project.delete(true, true, null);
				return null;
			}
			catch (org.eclipse.core.runtime.CoreException e)
			{
				return messages(e.getStatus());
			}
		});
		// The messages come one a line, and the refusal may run over more than one line.
		assertTrue(refused.replace('\n', ' ').contains("The project move is under ClearCase control: it cannot be deleted with its contents."));
		assertTrue(Files.exists(folder.resolve("docs/b.txt")));
	}

	@Test
	public void f15TeamProjectSetsAndA4xProject(@TempDir Path dir) throws Exception
	{
		IProject project = shared(dir, "psf", "a.txt", "one\n");
		Path folder = folder(project);
		// .project is made an element so the second view loads it with the project's files.
		cleartool(folder, "mkelem", "-nc", "-ci", ".project");
		Shell workbench = ui(() -> window().getShell());

		// export: the project's reference, saved (as Team's export wizard saves it) outside the views
		ProjectSetCapability capability = RepositoryProviderType.getProviderType(PROVIDER).getProjectSetCapability();
		Path psf = dir.resolve("team.psf");
		String[] references = capability.asReference(new IProject[] { project },
				new UIProjectSetSerializationContext(workbench, psf.toString()), null);
		// The reference names the project folder's element by its object id, as describe %On
		// prints it for ".@@".
		assertTrue(references[0].contains("<dir_elem_oid>" + cleartool(folder, "describe", "-fmt", "%On", ".@@") + "</dir_elem_oid>"));
		assertTrue(references[0].contains("<VOB_tag>/psf_vob</VOB_tag>\n<pathname>./psf_vob/psf</pathname>"));
		// The set file in the format Team writes: a psf root of version 2.0, one provider, one
		// project reference.
		XMLMemento set = XMLMemento.createWriteRoot("psf");
		set.putString("version", "2.0");
		IMemento provider = set.createChild("provider");
		provider.putString("id", PROVIDER);
		provider.createChild("project").putString("reference", references[0]);
		try (Writer writer = Files.newBufferedWriter(psf))
		{
			set.save(writer);
		}

		// import into a second view, picked as the file is in none
		Path other = dir.resolve("other_view");
		cleartool(dir, "mkview", "-snapshot", "-tag", "psf_other", other.toString());
		ui(() -> {
			// The project leaves the workspace while its files stay in the first view.
			project.delete(false, true, null);
			return null;
		});
		// The import opens the view chooser, so it runs apart while the test picks a view.
		CompletableFuture<IProject[]> imported = importProjectSet(psf, workbench);
		Shell views = shell("Select a ClearCase View");
		ui(() -> {
			Table table = find(views, Table.class);
			for (int i = 0; i < table.getItemCount(); i++)
				if (table.getItem(i).getText().equals(other + "  (Snapshot View)"))
					table.setSelection(i);
			return null;
		});
		press(views, "OK");
		// The import returns the projects it made; it is given 20 s to finish.
		assertEquals("psf", imported.get(20, TimeUnit.SECONDS)[0].getName());
		assertTrue(eventually(() -> project.isOpen()));
		assertEquals(other.resolve("psf_vob/psf").toString(), project.getLocation().toOSString());
		assertTrue(project.getFile("a.txt").exists());
		assertTrue(eventually(() -> RepositoryProvider.getProvider(project, PROVIDER) != null));
		// the same set, saved in the first view, cannot bring the project in again from there
		Files.copy(psf, folder.resolveSibling("team.psf"));
		CompletableFuture<IProject[]> again = importProjectSet(folder.resolveSibling("team.psf"), workbench);
		assertTrue(answer("Team Project Set", "OK").contains("The project psf already exists in the workspace."));
		assertEquals(0, again.get(20, TimeUnit.SECONDS).length);
		assertEquals(other.resolve("psf_vob/psf").toString(), project.getLocation().toOSString());

		// a project of the 4.x plug-in, its description in the .cc_meta file of its folder
		Path legacy = Files.createDirectories(other.resolve("psf_vob/legacy"));
		write(legacy.resolve(".cc_meta"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<project-description>\n"
				+ "\t<comment>Shared by the 4.x plug-in</comment>\n</project-description>\n");
		write(legacy.resolve("b.txt"), "two\n");
		// Run from the VOB root: the folder is made an element before its files.
		cleartool(legacy.getParent(), "mkelem", "-nc", "-ci", "legacy", "legacy/.cc_meta", "legacy/b.txt");
		Import4x wizard = new Import4x();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		CompletableFuture<Void> open = async(() -> new WizardDialog(workbench, wizard).open());
		Shell dialog = shell("Import ClearCase 4.x Project");
		// the VOB's folder has no project description
		location(dialog, legacy.getParent().toString());
		assertEquals("The folder has no .cc_meta project file.", ui(() -> wizard.getContainer().getCurrentPage().getErrorMessage()));
		location(dialog, legacy.toString());
		press(dialog, "Finish");
		await(open);
		IProject four = ResourcesPlugin.getWorkspace().getRoot().getProject("legacy");
		assertEquals(legacy.toString(), four.getLocation().toOSString());
		assertEquals("Shared by the 4.x plug-in", four.getDescription().getComment());
		assertEquals(8, service().getCMStatus(four.getFile("b.txt"), true));
		assertTrue(eventually(() -> RepositoryProvider.getProvider(four, PROVIDER) != null));
	}

	/**
	 * The repository provider id that a shared project carries.
	 */
	private static final String PROVIDER = "com.bravoria.clearcase.ccprovider_nature";

	/** Imports a team project set as Team's import wizard does, on a thread of its own. */
	private static CompletableFuture<IProject[]> importProjectSet(Path psf, Shell shell)
	{
		// The supplier cannot throw checked exceptions, so they are wrapped; get then throws
		// ExecutionException.
		return CompletableFuture.supplyAsync(() -> {
			try
			{
				return ProjectSetImporter.importProjectSet(psf.toString(), shell, new NullProgressMonitor());
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
	}

	/** The messages of a status and of the statuses in it, one a line. */
	private static String messages(org.eclipse.core.runtime.IStatus status)
	{
		// Depth first: a status's message, then its children's, each ending in a newline.
		StringBuilder text = new StringBuilder(status.getMessage()).append('\n');
		for (org.eclipse.core.runtime.IStatus child : status.getChildren())
			text.append(messages(child));
		return text.toString();
	}

	/**
	 * A UCM project of the given name (in the project VOB "/pvob_<name>"): its development stream
	 * "<name>_dev" with an activity "<name>_fix", and a workspace project, named after it, in
	 * the stream's snapshot view "<name>_dev"; its files checked in on the integration stream
	 * first (through a base view, as shared does).
	 */
	private static IProject ucm(Path dir, String name, String... files) throws Exception
	{
		Path base = elements(dir, name, files);
		// The project VOB's selector suffix, added to every UCM object name.
		String pvob = "@/pvob_" + name;
		cleartool(dir, "mkvob", "-tag", "/pvob_" + name, "-ucmproject");
		cleartool(dir, "mkproject", name + pvob);
		cleartool(dir, "mkstream", "-in", name + pvob, name + "_dev" + pvob);
		cleartool(dir, "mkactivity", "-in", name + "_dev" + pvob, "-headline", "Fix the model", name + "_fix" + pvob);
		// The development view is tagged <name>_dev, like its stream, and its root is named the
		// same.
		cleartool(dir, "mkview", "-snapshot", "-tag", name + "_dev", "-stream", name + "_dev" + pvob, dir.resolve(name + "_dev").toString());
		// In the dev view, the project folder sits at <name>_vob/<name>, the same place as in the
		// base view.
		IProject project = project(dir.resolve(name + "_dev").resolve(base.getParent().getFileName()).resolve(name));
		// Started after the project exists, as in shared.
		startClearCaseMode();
		return project;
	}

	/**
	 * A project named after its folder in a new VOB, seen through a new snapshot view (both
	 * named after the project), with the given files (name, content, ...) as checked-in elements;
	 * ClearCase mode started.
	 */
	private static IProject shared(Path dir, String name, String... files) throws Exception
	{
		IProject project = project(elements(dir, name, files));
		startClearCaseMode();
		return project;
	}

	/** The folder of shared's project, its files checked in, without the project. */
	private static Path elements(Path dir, String name, String... files) throws Exception
	{
		Path vob = view(dir.resolve(name + "_view"), name + "_vob");
		Path folder = Files.createDirectories(vob.resolve(name));
		// The project folder is listed first, so it becomes an element before the files in it.
		List<String> elements = new ArrayList<>(Arrays.asList("mkelem", "-nc", "-ci", name));
		// files alternate name and content; an odd count makes files[i + 1] throw.
		for (int i = 0; i < files.length; i += 2)
		{
			write(folder.resolve(files[i]), files[i + 1]);
			elements.add(name + "/" + files[i]);
		}
		// Run in the VOB root, so the element paths are relative to it.
		cleartool(vob, elements.toArray(new String[0]));
		return folder;
	}

	/** Checks in a new version of the project's file from a second view; the file's folder there. */
	private static Path checkInFromAnotherView(Path dir, IProject project, String file, String content) throws Exception
	{
		Path root = dir.resolve("other_view");
		// One other view per test folder, made on first use and reused; its tag comes from the
		// first project to ask.
		if (!Files.exists(root))
			cleartool(dir, "mkview", "-snapshot", "-tag", project.getName() + "_other", root.toString());
		// The same VOB-relative folder as the project has in its own view.
		Path folder = root.resolve(folder(project).getParent().getFileName()).resolve(project.getName());
		// An unreserved checkout, so a reserved checkout of the file in the project's view does
		// not block it.
		cleartool(folder, "co", "-unreserved", "-nc", file);
		write(folder.resolve(file), content);
		cleartool(folder, "ci", "-nc", file);
		return folder;
	}

	/** Whether a graphical tool of the stand-in ClearCase showed the text (they run on their own). */
	private static boolean shown(String text) throws Exception
	{
		return eventually(() -> guiLog().contains(text));
	}

	private static Path folder(IProject project)
	{
		return Paths.get(project.getLocation().toOSString());
	}

	private static String ls(Path folder, String file) throws Exception
	{
		return cleartool(folder, "ls", "-dir", file);
	}

	private static void write(Path file, String content) throws Exception
	{
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(Path file) throws Exception
	{
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/** Whether the condition holds within 10 s (for what the plug-in does on threads of its own). */
	private static boolean eventually(Callable<Boolean> condition) throws Exception
	{
		// At most 100 polls 100 ms apart, about 10 s. The condition is called once more to give
		// the result.
		for (int i = 0; i < 100 && !condition.call(); i++)
			Thread.sleep(100);
		return condition.call();
	}
}
