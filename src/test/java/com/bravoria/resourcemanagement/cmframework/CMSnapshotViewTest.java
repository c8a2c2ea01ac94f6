/*
 * Builds a folder tree with .view.dat at its root and checks that findSnapRootViewOffline finds
 * that file both from a nested file and from the root itself, but not from a sibling tree. Only
 * plain files are created and cleartool is never run.
 */
package com.bravoria.resourcemanagement.cmframework;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Whether a file lies in a snapshot view, told offline by the view's metadata file at its root.
 */
public class CMSnapshotViewTest {

    @Test
    public void findsTheViewRootUpThePath(@TempDir Path dir) throws Exception {
        Path view = Files.createDirectories(dir.resolve("view"));
        Files.createFile(view.resolve(".view.dat"));
        Path file = Files.createFile(Files.createDirectories(view.resolve("vob/src")).resolve("a.txt"));
        // other sits beside view under the temporary folder, so walking up from b.txt never passes
        // the view's .view.dat.
        Path outside = Files.createFile(Files.createDirectories(dir.resolve("other")).resolve("b.txt"));

        assertTrue(CMSnapshotView.findSnapRootViewOffline(file.toString()));
        assertTrue(CMSnapshotView.findSnapRootViewOffline(view.toString()));
        assertFalse(CMSnapshotView.findSnapRootViewOffline(outside.toString()));
    }
}
