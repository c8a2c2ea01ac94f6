/*
 * Builds layout trees in memory and checks Java serialization, overlaying a plug-in layout, and
 * turning a layout into a process view. Before each test the path-map key "BASE" points at that
 * test's temporary folder, which every FileLocation here uses. The page helper sets the file's
 * type mark, its file name in the guidances folder and the title shown in the tree.
 */
package com.bravoria.rpw.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkVisibilityFilter;
import com.bravoria.rpw.processview.LayoutViewableFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Layouts (.layout): written and read back, a plug-in layout overlaid on a base one, and the
 * process view made from a layout.
 */
public class LayoutTest {

    @TempDir
    File library;

    /**
     * Runs before every test because each test gets its own temporary folder.
     */
    @BeforeEach
    public void pathmap() {
        HashMap paths = new HashMap();
        paths.put("BASE", library.getPath());
        FileLocation.setPathmap(new PathMap(paths));
    }

    private static LayoutFile page(int typeMark, String name, String title) {
        LayoutFile file = new LayoutFile(new FileLocation(typeMark, name, "guidances", "BASE"));
        file.setLayoutName(title);
        return file;
    }

    // RUP{Base{Guidelines{g1 (with its icon), g2}}}
    private static Layout base() {
        Layout layout = new Layout("RUP");
        LayoutProcessModel model = new LayoutProcessModel("Base");
        // The second argument is the folder's unique ID, checked after deserialization and used to
        // find the folder's bookmark.
        LayoutFolder guidelines = new LayoutFolder("Guidelines", "guid-folder");
        LayoutFile g1 = page(6, "g1.htm", "Modeling guideline");
        // The image becomes a child of g1, and later checks read it back as g1's browser icon.
        g1.insert(new LayoutFile(new FileLocation(2, "g1.gif", "images", "BASE")));
        guidelines.insert(g1);
        guidelines.insert(page(6, "g2.htm", "Review guideline"));
        model.insert(guidelines);
        layout.insert(model);
        return layout;
    }

    @Test
    public void layoutWrittenAndReadBackKeepsItsTree() throws Exception {
        Layout layout = base();
        LayoutFile g2 = (LayoutFile) layout.getChild("Base").getChild("Guidelines").getChild("g2.htm");
        // Suppressing g2 must survive writing and reading.
        g2.suppress();
        File file = new File(library, "RUP.layout");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(layout);
        out.close();

        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        Layout read = (Layout) in.readObject();
        in.close();

        assertTrue(read.isEquivalentTo(layout));
        LayoutFolder folder = (LayoutFolder) read.getChild("Base").getChild("Guidelines");
        assertEquals("guid-folder", folder.getUniqueID());
        LayoutFile g1 = (LayoutFile) folder.getChild("g1.htm");
        assertEquals("Modeling guideline", g1.getTreeName());
        assertEquals("images" + File.separator + "g1.gif", g1.getBrowserIcon().getRelativePath());
        assertEquals(6, g1.getFileTypeMark());
        assertTrue(((LayoutFile) folder.getChild("g2.htm")).isSuppressed());
        // The tree path is built from the layout names, so g1 appears as "Modeling guideline"
        // rather than g1.htm.
        assertEquals("RUP/Base/Guidelines/Modeling guideline", g1.getTreePathAsString());
    }

    @Test
    public void pluginLayoutOverlaidOnTheBaseAddsItsNodesAsForeground() {
        Layout layout = base();
        // The plug-in repeats the Base/Guidelines path by name, suppresses g1 with no title of its
        // own, adds g3, and adds the new model "Plugin".
        Layout plugin = new Layout("Plug-in");
        LayoutProcessModel pluginBase = new LayoutProcessModel("Base");
        LayoutFolder guidelines = new LayoutFolder("Guidelines");
        LayoutFile suppressG1 = page(6, "g1.htm", null);
        suppressG1.suppress();
        guidelines.insert(suppressG1);
        guidelines.insert(page(6, "g3.htm", "Plug-in guideline"));
        pluginBase.insert(guidelines);
        plugin.insert(pluginBase);
        plugin.insert(new LayoutProcessModel("Plugin"));

        layout.overlay(plugin);

        // Base is merged by name, so the layout has two models. Guidelines grows to 3 children.
        // Only the added nodes are foreground; g1 remains background, now suppressed, and keeps
        // its icon.
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChild("Plugin").getLayer());
        LayoutNode baseGuidelines = (LayoutNode) layout.getChild("Base").getChild("Guidelines");
        assertFalse(baseGuidelines.getLayer());
        assertEquals(3, baseGuidelines.getChildCount());
        assertTrue(baseGuidelines.getChild("g3.htm").getLayer());
        LayoutFile g1 = (LayoutFile) baseGuidelines.getChild("g1.htm");
        assertTrue(g1.isSuppressed());
        assertFalse(g1.getLayer());
        assertTrue(g1.hasBrowserIcon());
    }

    @Test
    public void processViewMadeFromTheLayoutHidesWhatIsHidden() {
        Layout layout = base();
        ((LayoutFile) layout.getChild("Base").getChild("Guidelines").getChild("g2.htm")).suppress();
        // g4 sits directly under the Base model, beside the Guidelines folder.
        layout.getChild("Base").insert(page(6, "g4.htm", "Other guideline"));

        // The root bookmark takes the layout's name, and the model is not a level of its own. The
        // folder and g4 hang directly under the root, and the suppressed g2 is left out, so the
        // folder has one child.
        Bookmark view = new LayoutViewableFactory().createBookmarkForLayout(layout);

        assertEquals("RUP", view.getPresentationName());
        assertEquals(2, view.getChildCount());
        Bookmark folder = view.findBookmark("guid-folder");
        assertSame(view, folder.getParent());
        assertEquals(1, folder.getChildCount());
        Bookmark g1 = (Bookmark) folder.getChildAt(0);
        assertEquals("Modeling guideline", g1.getPresentationName());
        assertEquals("guidances" + File.separator + "g1.htm", g1.getFileName());
        assertEquals("images" + File.separator + "g1.gif", g1.getClosedIconName());

        // With the global filter on, getChildCount counts only visible children, so hiding the
        // folder leaves g4 alone. The filter is removed in finally so other tests count every
        // child.
        folder.setVisible(false);
        BookmarkVisibilityFilter.applyVisiblityFilter();
        try {
            assertEquals(1, view.getChildCount());
            assertEquals("Other guideline", view.getChildAt(0).toString());
        } finally {
            BookmarkVisibilityFilter.removeVisiblityFilter();
        }
    }
}
