/*
 * Creates an executable file with no ending and a notes.doc file. It opens a chooser with filter 4
 * and checks that the filter accepts only the program and that the chosen path comes back
 * unchanged. It then opens a save chooser with filter 8, where "messages" comes back as
 * messages.txt. display does not return until the dialog is closed, so approveWhenShown starts a
 * helper thread before each display; that thread finds the chooser and approves it on the event
 * thread. The separate-thread timeout fails a dialog that never closes after 60 s.
 */
package com.bravoria.rpw.rpwapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file types the Builder's choosers start with: a viewer program (4), which on Linux has
 * no ending, and a text file to save the messages in (8), which gets its ending.
 */
public class RPWFileChooserDlgTest {

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    public void programsKeepTheirNameAndTextFilesGetTheirEnding(@TempDir Path dir) throws Exception {
        File viewer = dir.resolve("viewer").toFile();
        File notes = dir.resolve("notes.doc").toFile();
        viewer.createNewFile();
        viewer.setExecutable(true);
        notes.createNewFile();

        RPWFileChooserDlg programDlg = new RPWFileChooserDlg(JFileChooser.FILES_AND_DIRECTORIES, null);
        // Starts in the temp folder, where the two files were made.
        programDlg.setInitialDirToStartIn(dir.toString(), true);
        programDlg.setInitialFileFilter(4);
        // The lambda fills this array on the event thread before the dialog is approved, so the
        // values are in place when display returns.
        boolean[] accepted = new boolean[2];
        approveWhenShown(chooser -> {
            accepted[0] = chooser.getFileFilter().accept(viewer);
            accepted[1] = chooser.getFileFilter().accept(notes);
            chooser.setSelectedFile(viewer);
        });
        assertTrue(programDlg.display("Browse for Viewing Application", JFileChooser.CUSTOM_DIALOG));
        assertTrue(accepted[0]);
        assertFalse(accepted[1]);
        // The program's absolute path comes back unchanged, with no ending added.
        assertEquals(viewer.getAbsolutePath(), programDlg.getLibraryPath());

        RPWFileChooserDlg logDlg = new RPWFileChooserDlg(JFileChooser.FILES_AND_DIRECTORIES, null);
        logDlg.setInitialFileFilter(8);
        // The selected name "messages" has no ending.
        approveWhenShown(chooser -> chooser.setSelectedFile(dir.resolve("messages").toFile()));
        assertTrue(logDlg.display("Save As", JFileChooser.SAVE_DIALOG));
        // Filter 8 appends ".txt" to the saved name.
        assertEquals(dir.resolve("messages.txt").toString(), logDlg.getLibraryPath());
    }

    /** Waits for the chooser's dialog, then does the user's part and approves it. */
    private static void approveWhenShown(Consumer<JFileChooser> userAction) {
        // Polls all windows every 100 ms until a showing one contains a JFileChooser; the loop has
        // no limit of its own, and the test's timeout bounds it.
        Thread user = new Thread(() -> {
            try {
                JFileChooser chooser = null;
                while (chooser == null) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        // The null check keeps the first chooser found.
                        if (w.isShowing() && chooser == null) {
                            chooser = find(w);
                        }
                    }
                }
                JFileChooser shown = chooser;
                // Swing components are touched on the event thread; invokeAndWait waits for the
                // approval, and any failure is rethrown wrapped in IllegalStateException.
                SwingUtilities.invokeAndWait(() -> {
                    userAction.accept(shown);
                    shown.approveSelection();
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread does not keep the JVM alive if no chooser ever appears.
        user.setDaemon(true);
        user.start();
    }

    /**
     * Searches depth first and returns the first JFileChooser among the descendants, or null if
     * there is none.
     */
    private static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFileChooser) {
                return (JFileChooser) child;
            }
            if (child instanceof Container) {
                JFileChooser inner = find((Container) child);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
