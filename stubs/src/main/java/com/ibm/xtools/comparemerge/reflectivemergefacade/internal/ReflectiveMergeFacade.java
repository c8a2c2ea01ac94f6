/*
 * Stand-in for the merge facade of IBM's modeling host (Rational Software Architect), which
 * cannot be had: it compares and merges the files of every type but folders, by lines. A merge
 * is the three-way merge of diff3; the graphical compare and merge are plain windows (the two
 * versions side by side; the merge result with its conflicts marked, to edit and save).
 * The caller hears of the end of a session through its DisposeListener, whose event data is
 * Boolean.TRUE when the session succeeded.
 */
package com.ibm.xtools.comparemerge.reflectivemergefacade.internal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class ReflectiveMergeFacade
{
	private static final int OK = 0;
	private static final int NOT_SUPPORTED = 1;
	private static final int ERROR = 5;

	public int isSupportedFileType(String fileType)
	{
		return fileType.endsWith(".ccdirectory") ? NOT_SUPPORTED : OK; //$NON-NLS-1$
	}

	/**
	 * Shows the two files side by side (the ancestor is not used).
	 */
	public int visualCompare(String fileType, File ancestor, File left, File right, String[] labels,
			DisposeListener listener)
	{
		final String[] texts;
		try
		{
			texts = new String[] { read(left), read(right) };
		}
		catch (IOException e)
		{
			return ERROR;
		}
		Display display = Display.getDefault();
		display.syncExec(new Runnable()
		{
			public void run()
			{
				Shell shell = new Shell(display, SWT.SHELL_TRIM);
				shell.setText("Compare " + labels[0] + " with " + labels[1]); //$NON-NLS-1$ //$NON-NLS-2$
				shell.setLayout(new GridLayout(2, true));
				for (int i = 0; i < 2; i++)
					new Label(shell, SWT.NONE).setText(labels[i]);
				for (int i = 0; i < 2; i++)
				{
					Text text = new Text(shell, SWT.MULTI | SWT.BORDER | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
					text.setText(texts[i]);
					text.setLayoutData(new GridData(GridData.FILL_BOTH));
				}
				shell.setSize(800, 500);
				shell.open();
				ReflectiveMergeFacade.notify(listener, shell, true);
			}
		});
		return OK;
	}

	/**
	 * Merges without asking when no lines conflict: the merge is written to the output and the
	 * listener told. When lines conflict nothing is written and the listener is not told.
	 */
	public int silentMerge(String fileType, File ancestor, File theirs, File mine, File output, String[] labels,
			DisposeListener listener)
	{
		try
		{
			String[] merge = diff3(ancestor, theirs, mine);
			if (merge[1] != null)
				return OK;
			Files.write(output.toPath(), merge[0].getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			return ERROR;
		}
		Display display = Display.getDefault();
		display.syncExec(new Runnable()
		{
			public void run()
			{
				Shell session = new Shell(display);
				ReflectiveMergeFacade.notify(listener, session, true);
				session.dispose();
			}
		});
		return OK;
	}

	/**
	 * Shows the merge, conflicts marked, to be edited; Save writes it to the output.
	 */
	public int visualMerge(String fileType, File ancestor, File theirs, File mine, File output, String[] labels,
			DisposeListener listener)
	{
		final String[] merge;
		try
		{
			merge = diff3(ancestor, theirs, mine);
		}
		catch (IOException e)
		{
			return ERROR;
		}
		Display display = Display.getDefault();
		display.syncExec(new Runnable()
		{
			public void run()
			{
				Shell shell = new Shell(display, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
				shell.setText("Merge " + labels[1] + " into " + labels[2]); //$NON-NLS-1$ //$NON-NLS-2$
				shell.setLayout(new GridLayout(2, false));
				Label label = new Label(shell, SWT.NONE);
				label.setText(merge[1] == null ? "No conflicts" : merge[1]); //$NON-NLS-1$
				label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
				Text text = new Text(shell, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				text.setText(merge[0]);
				text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
				boolean[] saved = { false };
				Button save = new Button(shell, SWT.PUSH);
				save.setText("Save Merge"); //$NON-NLS-1$
				save.addListener(SWT.Selection, new Listener()
				{
					public void handleEvent(Event e)
					{
						try
						{
							Files.write(output.toPath(), text.getText().getBytes(StandardCharsets.UTF_8));
							saved[0] = true;
						}
						catch (IOException x)
						{
							label.setText(x.getMessage());
							return;
						}
						shell.close();
					}
				});
				Button cancel = new Button(shell, SWT.PUSH);
				cancel.setText("Cancel"); //$NON-NLS-1$
				cancel.addListener(SWT.Selection, new Listener()
				{
					public void handleEvent(Event e)
					{
						shell.close();
					}
				});
				shell.addListener(SWT.Dispose, new Listener()
				{
					public void handleEvent(Event e)
					{
						ReflectiveMergeFacade.notify(listener, shell, saved[0]);
					}
				});
				shell.setSize(800, 500);
				shell.open();
				while (!shell.isDisposed())
					if (!display.readAndDispatch())
						display.sleep();
			}
		});
		return OK;
	}

	/**
	 * Three-way merge by lines: the merged text and, when lines conflict, what diff3 reported
	 * (null else). Conflicts are marked in the text as diff3 marks them.
	 */
	private static String[] diff3(File ancestor, File theirs, File mine) throws IOException
	{
		ProcessBuilder pb = new ProcessBuilder("diff3", "-m", "-E", mine.getPath(), ancestor.getPath(), theirs.getPath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		pb.redirectErrorStream(false);
		Process p = pb.start();
		String merged = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		try
		{
			int rc = p.waitFor();
			if (rc > 1)
				throw new IOException("diff3: " + err); //$NON-NLS-1$
			return new String[] { merged, rc == 1 ? "Conflicting lines are marked" : null }; //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			throw new IOException(e);
		}
	}

	private static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void notify(DisposeListener listener, Widget session, boolean succeeded)
	{
		if (listener == null)
			return;
		Event event = new Event();
		event.widget = session;
		event.display = session.getDisplay();
		event.data = Boolean.valueOf(succeeded);
		listener.widgetDisposed(new DisposeEvent(event));
	}
}
