/*
 * Exercises Bookmark trees in two ways. The first test synchronizes a user's view with a reference
 * tree, matching nodes by ID, and serializes the result. With the visibility filter on, it then
 * checks that the hidden node keeps its place: filtered counts and indexes skip it, while the
 * actual ones include it. The second test edits a view under the filter through a
 * DefaultTreeModel, as the view editor does. The filter is a global switch, so removeFilter turns
 * it off after each test.
 */
package com.bravoria.rpw.processview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Process views (.bkm): synchronizing a view with the layout's bookmarks, and editing it while
 * the visibility filter hides the hidden nodes.
 */
public class BookmarkTest {

    @AfterEach
    public void removeFilter() {
        // applyVisiblityFilter switches the filter on for every Bookmark, so leaving it on would
        // change child counts in later tests.
        BookmarkVisibilityFilter.removeVisiblityFilter();
    }

    /**
     * The synchronizer matches nodes by this ID, not by their name.
     */
    private static Bookmark node(String name, String id, Bookmark parent) {
        Bookmark b = new Bookmark(name, id);
        if (parent != null)
            parent.add(b);
        return b;
    }

    @Test
    public void viewSynchronizedWithTheLayoutKeepsHiddenNodesThroughSerialization() throws Exception {
        Bookmark reference = new Bookmark("RUP");
        Bookmark refRoles = node("Roles", "r", reference);
        node("Analyst", "a", refRoles);
        node("Designer", "d", refRoles);
        // The reference tree: Roles holds Analyst and Designer, and Artifacts holds Model.
        node("Model", "m", node("Artifacts", "f", reference));

        Bookmark view = new Bookmark("My view");
        node("Analyst", "a", node("Roles", "r", view));
        Bookmark artifacts = node("Artifacts", "f", view);
        artifacts.setVisible(false);
        // This ID does not occur in the reference.
        Bookmark old = node("Old page", "o", view);

        new BookmarkSynchronizer().synchronizeBookmark(reference, view);

        // Designer is added under the view's existing Roles node.
        assertEquals("Roles", view.findBookmark("d").getParent().toString());
        // Model goes under the view's own hidden Artifacts node and is hidden with it.
        assertSame(artifacts, view.findBookmark("m").getParent());
        assertFalse(view.findBookmark("m").isVisible());
        // A node missing from the reference is kept but disabled.
        assertFalse(old.isEnabled());
        // The reference's Roles node still has both of its children after synchronizing.
        assertEquals(2, reference.findBookmark("r").getChildCount());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(view);
        out.close();
        // A round trip through Java serialization; the checks below run on the copy.
        Bookmark stored = (Bookmark) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        BookmarkVisibilityFilter.applyVisiblityFilter();
        // Under the filter, the hidden Artifacts node is skipped: two shown children, with Old
        // page at index 1 instead of its actual index 2.
        assertEquals(2, stored.getChildCount());
        assertEquals("Old page", stored.getChildAt(1).toString());
        assertEquals(1, stored.getIndex(stored.findBookmark("o")));
        assertEquals(3, stored.getActualChildCount());
        assertEquals(2, stored.getActualIndex(stored.findBookmark("o")));
        assertFalse(stored.findBookmark("o").isEnabled());
    }

    @Test
    public void nodesMoveAddAndGoUnderTheFilterWithoutLosingHiddenOnes() {
        Bookmark root = new Bookmark("View");
        Bookmark a = node("A", "a", root);
        node("Hidden", "h", root).setVisible(false);
        Bookmark b = node("B", "b", root);
        DefaultTreeModel model = new DefaultTreeModel(root);
        BookmarkVisibilityFilter.applyVisiblityFilter();

        // "Move up" as the view editor does it: before the previous shown sibling
        Bookmark up = (Bookmark) b.getPreviousSibling();
        // B's previous sibling under the filter is A, because the hidden node between them is
        // skipped.
        assertSame(a, up);
        // Inserting the clone at A's actual index 0 gives [B, A, Hidden, B]; removing the original
        // leaves [B, A, Hidden].
        root.insert((Bookmark) b.clone(), root.getActualIndex(up));
        root.remove(b);
        assertEquals("[B, A]", shown(model, root));

        // add appends after the hidden node, so New has actual index 3 among four children.
        root.add(new Bookmark("New", "n"));
        assertEquals(3, root.getActualIndex(root.findBookmark("n")));
        // Removal through the tree model takes out A but leaves the hidden node in place.
        model.removeNodeFromParent(root.findBookmark("a"));
        assertEquals("[B, New]", shown(model, root));
        assertTrue(root.findBookmark("h") != null);
        assertTrue(root.findBookmark("h").isLeaf());
    }

    /**
     * Lists the children the tree model reports, which under the filter leaves out hidden nodes.
     */
    private static String shown(DefaultTreeModel model, Object parent) {
        StringBuffer names = new StringBuffer("[");
        for (int i = 0; i < model.getChildCount(parent); i++)
            names.append(i > 0 ? ", " : "").append(model.getChild(parent, i));
        return names.append("]").toString();
    }
}
