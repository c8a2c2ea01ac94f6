package com.bravoria.clearcase;

import com.bravoria.resourcemanagement.cmcommands.Command;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Drives the workbench for the tests that run inside it (see EclipseRuntime): runs code on the
 * UI thread, runs the plug-in's commands on a selection as its actions do, answers the dialogs
 * they open, and runs the stand-in ClearCase's cleartool to make VOBs and views.
 */
public class WorkbenchDriver
{
	/**
	 * Milliseconds that await, idle and shell each wait at most.
	 */
	private static final long TIMEOUT = 20000;

	public static boolean isRunning()
	{
		// The window count is asked on the UI thread, and only once the workbench reports it is
		// running.
		return PlatformUI.isWorkbenchRunning() && ui(() -> PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0);
	}

	/**
	 * Runs the code on the UI thread and waits for its result; a checked exception comes back
	 * wrapped in a RuntimeException.
	 */
	public static <T> T ui(Callable<T> code)
	{
		// One-element arrays carry the result and failure out of the lambda, whose captured locals
		// must be effectively final.
		Object[] result = new Object[1];
		RuntimeException[] failure = new RuntimeException[1];
		Display.getDefault().syncExec(() -> {
			try
			{
				result[0] = code.call();
			}
			catch (Exception e)
			{
				failure[0] = e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
			}
		});
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** Runs the code on the UI thread without waiting for it (it may open dialogs). */
	public static CompletableFuture<Void> async(Runnable code)
	{
		CompletableFuture<Void> done = new CompletableFuture<>();
		Display.getDefault().asyncExec(() -> {
			try
			{
				code.run();
				// The future completes only when the code returns, which for code that opens a
				// modal dialog is after the dialog closes.
				done.complete(null);
			}
			catch (Throwable t)
			{
				done.completeExceptionally(t);
			}
		});
		return done;
	}

	public static void await(CompletableFuture<Void> done) throws Exception
	{
		// Throws TimeoutException after TIMEOUT, and ExecutionException when the code failed.
		done.get(TIMEOUT, TimeUnit.MILLISECONDS);
		idle();
	}

	/**
	 * Waits until no job runs, waits or is due to build the workspace, the UI thread runs no
	 * operation in a modal context (a progress dialog) and has handled what was posted to it, and
	 * the plug-in's own threads (the status it produces on demand) are done.
	 */
	public static void idle() throws InterruptedException
	{
		long end = System.currentTimeMillis() + TIMEOUT;
		do
		{
			// Sleeps before the first check so that work just posted has a chance to start.
			Thread.sleep(100);
		}
		// On timeout the loop ends without throwing; the caller's checks then fail on what did not
		// finish.
		while ((ui(() -> ModalContext.getModalLevel() > 0) || !Job.getJobManager().isIdle()
				|| Job.getJobManager().find(ResourcesPlugin.FAMILY_AUTO_BUILD).length > 0
				|| RSCMService.getThreadGroup().activeCount() > 0) && System.currentTimeMillis() < end);
		// An empty syncExec returns only after the UI thread has run what was queued before it.
		ui(() -> null);
	}

	public static IWorkbenchWindow window()
	{
		// Fails if the workbench has no window.
		return ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0]);
	}

	public static RSCMService service()
	{
		return RSCMService.getInstance();
	}

	/** Starts ClearCase mode, as Connect does once the licence check has passed. */
	public static void startClearCaseMode() throws Exception
	{
		// The log listener is added only by the call that enters ClearCase mode, and cleanUp never
		// clears what it records.
		if (!service().isClearCaseMode())
		{
			Platform.addLogListener((status, plugin) -> {
				// Only errors the plug-in itself logs are kept; test threads read the list too,
				// hence the lock.
				if (status.getSeverity() == IStatus.ERROR && ClearCasePlugin.CM_PLUGIN_ID.equals(status.getPlugin()))
					synchronized (errors)
					{
						errors.add(status.getMessage());
					}
			});
			service().startClearCaseMode(ClearCaseConnection.getCCVersion(), null);
		}
		idle();
	}

	/** Sets one of the plug-in's preferences (com.bravoria.resourcemanagement.cmui.<name>). */
	public static void preference(String name, int value)
	{
		ClearCasePlugin.getPlugin().getPreferenceStore().setValue("com.bravoria.resourcemanagement.cmui." + name, value);
	}

	/**
	 * Closes the windows a test left open, removes its projects from the workspace (their folders
	 * stay) and sets the plug-in's preferences back; new resources are not offered for adding
	 * unless a test asks for it.
	 */
	public static void cleanUp() throws Exception
	{
		// Clearing the instance node drops every preference a test set, back to the defaults; the
		// one below is set again straight after.
		InstanceScope.INSTANCE.getNode(ClearCasePlugin.CM_PLUGIN_ID).clear();
		preference("WhenNewResourcesAreAdded", 2);
		ui(() -> {
			for (Shell shell : Display.getDefault().getShells())
				if (shell.isVisible() && shell != window().getShell())
					shell.close();
			return null;
		});
		// Waits before deleting, so work the closed dialogs started is done with the projects.
		idle();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			project.delete(false, true, null);
		idle();
	}

	/**
	 * Runs the command that the plug-in's action with the given tooltip key runs, on the
	 * resources selected in the workbench window.
	 */
	public static CompletableFuture<Void> command(String buttonKey, IResource... selection)
	{
		IWorkbenchWindow window = window();
		// The command is found by the string the key gives, so the key must be one of the
		// plug-in's resource keys.
		Command command = service().getCommand(ResourceClass.GetResourceString(buttonKey));
		return async(() -> {
			// The selection is set on the UI thread just before execute, as an action would find
			// it.
			service().setCurrentSelection(window, new StructuredSelection(selection));
			command.execute(window);
		});
	}

	/** Waits for a visible shell with the given title. */
	public static Shell shell(String title) throws InterruptedException
	{
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end)
		{
			Shell shell = ui(() -> {
				for (Shell s : Display.getDefault().getShells())
					if (!s.isDisposed() && s.isVisible() && title.equals(s.getText()))
						return s;
				return null;
			});
			if (shell != null)
				return shell;
			Thread.sleep(100);
		}
		// On timeout every open shell's title and text goes into the failure, showing which window
		// came up instead.
		String shown = ui(() -> {
			StringBuilder open = new StringBuilder();
			for (Shell s : Display.getDefault().getShells())
				if (!s.isDisposed() && s.isVisible())
					open.append(" \"").append(s.getText()).append("\": ").append(text(s).replace('\n', ' '));
			return open.toString();
		});
		throw new AssertionError("No window \"" + title + "\" was shown; open:" + shown);
	}

	/** The texts of a shell's labels and text fields, one a line. */
	public static String text(Shell shell)
	{
		return ui(() -> {
			List<String> texts = new ArrayList<>();
			collect(shell, texts);
			return String.join("\n", texts);
		});
	}

	private static void collect(Composite parent, List<String> texts)
	{
		for (Control c : parent.getChildren())
		{
			// Empty labels are left out; empty text fields are kept.
			if (c instanceof Label && ((Label)c).getText().length() > 0)
				texts.add(((Label)c).getText());
			else if (c instanceof Text)
				texts.add(((Text)c).getText());
			else if (c instanceof StyledText)
				texts.add(((StyledText)c).getText());
			// Recursion goes below every Composite, StyledText included.
			if (c instanceof Composite)
				collect((Composite)c, texts);
		}
	}

	/** The first control of the given type in the composite. */
	public static <T extends Control> T find(Composite parent, Class<T> type)
	{
		// Depth first, so a match deep inside an earlier child wins over a later sibling.
		for (Control c : parent.getChildren())
		{
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Composite)
			{
				T t = find((Composite)c, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Presses the shell's button with the given label (mnemonics left out), without waiting for
	 * what it does (it may open dialogs).
	 */
	public static void press(Shell shell, String label)
	{
		Button button = ui(() -> button(shell, label));
		if (button == null)
			throw new AssertionError("No button \"" + label + "\" in \"" + shell.getText() + "\"");
		// asyncExec so a button that opens a modal dialog does not block the test thread; the
		// event reaches only the listeners and leaves the button's own state as it was.
		Display.getDefault().asyncExec(() -> button.notifyListeners(SWT.Selection, new Event()));
	}

	private static Button button(Composite parent, String label)
	{
		for (Control c : parent.getChildren())
		{
			// Ampersands are removed, so "OK" matches "&OK"; a doubled "&&" is removed entirely as
			// well.
			if (c instanceof Button && ((Button)c).getText().replace("&", "").equals(label))
				return (Button)c;
			if (c instanceof Composite)
			{
				Button b = button((Composite)c, label);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Answers the dialog with the given title: returns its text and presses the button. */
	public static String answer(String title, String button) throws InterruptedException
	{
		Shell shell = shell(title);
		// Read while the dialog is still open, before the press can close it.
		String text = text(shell);
		press(shell, button);
		return text;
	}

	/** Answers the element selection dialog with the given title: comment (if any) and OK. */
	public static void select(String title, String comment) throws InterruptedException
	{
		Shell shell = shell(title);
		if (comment != null)
			ui(() -> {
				// Relies on the comment field being the first Text found depth first; with no Text
				// at all this throws.
				text(shell, 0).setText(comment);
				return null;
			});
		press(shell, "OK");
	}

	private static Text text(Composite parent, int index)
	{
		List<Text> texts = new ArrayList<>();
		texts(parent, texts);
		return texts.get(index);
	}

	private static void texts(Composite parent, List<Text> texts)
	{
		for (Control c : parent.getChildren())
			if (c instanceof Text)
				texts.add((Text)c);
			else if (c instanceof Composite)
				texts((Composite)c, texts);
	}

	/** Runs the stand-in cleartool in the folder; its output, or a failure with its errors. */
	public static String cleartool(Path folder, String... args) throws IOException, InterruptedException
	{
		List<String> command = new ArrayList<>();
		// CLEARCASEHOME must be set; the tool is bin/cleartool under it.
		command.add(Paths.get(System.getenv("CLEARCASEHOME"), "bin", "cleartool").toString());
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(folder.toFile()).start();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Output is returned as printed, trailing newline included; callers trim where they
		// compare.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.getErrorStream().transferTo(err);
		// A non-zero exit fails the test with the arguments and the tool's error output.
		if (p.waitFor() != 0)
			throw new AssertionError("cleartool " + String.join(" ", args) + ": " + err.toString(StandardCharsets.UTF_8));
		return out;
	}

	/** A VOB of the given name and a snapshot view of it at the folder (made with the stand-in). */
	public static Path view(Path folder, String vob) throws IOException, InterruptedException
	{
		// Both run in the parent folder; the view tag is the folder's name, and the VOB tag gets a
		// leading slash.
		cleartool(folder.getParent(), "mkvob", "-tag", "/" + vob);
		cleartool(folder.getParent(), "mkview", "-snapshot", "-tag", folder.getFileName().toString(), folder.toString());
		return folder.resolve(vob);
	}

	/** An open project of the workspace at the given folder. */
	public static IProject project(Path location) throws Exception
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// Named after the folder's last part; create fails if a project of that name already
		// exists.
		IProject project = workspace.getRoot().getProject(location.getFileName().toString());
		IProjectDescription description = workspace.newProjectDescription(project.getName());
		description.setLocation(new org.eclipse.core.runtime.Path(location.toString()));
		// One workspace operation, so create and open reach resource listeners as a single change.
		workspace.run(monitor -> {
			project.create(description, monitor);
			project.open(monitor);
		}, null);
		idle();
		return project;
	}

	private static final List<String> errors = new ArrayList<>();

	/** The errors the plug-in logged since ClearCase mode started. */
	public static List<String> errors()
	{
		synchronized (errors)
		{
			// A copy, so callers can read it while the listener keeps adding.
			return new ArrayList<>(errors);
		}
	}

	/** The gui.log of the stand-in ClearCase: what its graphical tools showed. */
	public static String guiLog() throws IOException
	{
		Path log = Paths.get(System.getenv("CLEARCASE_REGISTRY"), "gui.log");
		// Not cleared between tests: only EclipseRuntime's start empties the registry folder, so
		// the log covers the whole run.
		return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
	}
}
