/*
 * Two tests share this file. The first builds a layout whose process model has a Guidelines folder
 * with three pages and a Concepts folder with one page. It turns the layout into a default view
 * and clones that as a user view, then shows both in a ViewerEditorTabPanel. While the visibility
 * filter is on, it works the user view's popup menu and drop component. The second test checks how
 * ViewerUtilities turns browser and applet URLs into file names and lists files in a folder. The
 * static filter and path map are global state: the filter is removed after each test.
 */
package com.bravoria.rpw.processviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.compositetreeview.CompositeTreeView;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkVisibilityFilter;
import com.bravoria.rpw.processview.LayoutViewableFactory;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the Views tab's editor as its processviewer classes join them (a view made
 * from the layout, nodes set invisible, moved, added from the default view), and the file names
 * and URLs the viewer and the site's applet turn into files.
 */
public class ViewerEditorTest {

    /**
     * JUnit gives each test a fresh folder, which serves as the BASE root for the pages, the icon
     * folder and the applet folder.
     */
    @TempDir
    File dir;

    /**
     * The visibility filter is static, so removing it here keeps hidden nodes from vanishing in
     * later tests.
     */
    @AfterEach
    public void removeFilter() {
        BookmarkVisibilityFilter.removeVisiblityFilter();
    }

    /**
     * Builds a guidances page under the BASE root; its layout name is the label the tree shows,
     * and its id is what findBookmark matches.
     */
    private static LayoutFile page(String name, String id) {
        LayoutFile file = new LayoutFile(new FileLocation(6, name + ".htm", "guidances", "BASE"));
        file.setLayoutName(name);
        file.setUniqueID(id);
        return file;
    }

    /**
     * Lists the children the tree model reports, after filtering, as "[a, b]" using each child's
     * toString. With G2 hidden, the Guidelines folder gives "[G1, G3]".
     */
    private static String shown(TreeModel model, Object parent) {
        StringBuffer names = new StringBuffer("[");
        for (int i = 0; i < model.getChildCount(parent); i++)
            names.append(i > 0 ? ", " : "").append(model.getChild(parent, i));
        return names.append("]").toString();
    }

    /**
     * doClick runs the item's action at once on this thread, so its effect can be asserted on the
     * next line.
     */
    private static void choose(JPopupMenu menu, int item) {
        ((JMenuItem) menu.getComponent(item)).doClick();
    }

    @Test
    public void viewFromTheLayoutHidesMovesAndTakesNodesFromTheDefaultView() {
        // Maps the "BASE" root name to the temp folder, so the page locations resolve there.
        HashMap paths = new HashMap();
        paths.put("BASE", dir.getPath());
        FileLocation.setPathmap(new PathMap(paths));
        Layout layout = new Layout("RUP");
        LayoutProcessModel model = new LayoutProcessModel("Base");
        LayoutFolder guidelines = new LayoutFolder("Guidelines", "guid");
        guidelines.insert(page("G1", "g1"));
        guidelines.insert(page("G2", "g2"));
        guidelines.insert(page("G3", "g3"));
        LayoutFolder concepts = new LayoutFolder("Concepts", "conc");
        concepts.insert(page("C1", "c1"));
        model.insert(guidelines);
        model.insert(concepts);
        layout.insert(model);

        // the default view from the layout, and a view copied from it, as the Views tab shows them
        Bookmark reference = new LayoutViewableFactory().createBookmarkForLayout(layout);
        reference.setPresentationName("RUP (default view)");
        // The user view is a clone, so editing it leaves the default view as it was; the drop
        // below relies on c1 still sitting under the default view's Concepts folder.
        Bookmark view = (Bookmark) reference.clone();
        view.setPresentationName("My View");
        ViewerEditorTreeCellRenderer renderer = new ViewerEditorTreeCellRenderer(new ViewerEditorIconManager(dir.getPath()));
        ViewerEditorPopupMenuAdapter popup = new ViewerEditorPopupMenuAdapter();
        ViewerEditorTabPanel tabs = new ViewerEditorTabPanel();
        // From here on, the tree models leave out nodes set invisible.
        BookmarkVisibilityFilter.applyVisiblityFilter();
        tabs.addView(reference, true, 2, true, 2, false, new ViewerEditorPopupMenuAdapter(), renderer);
        tabs.addView(view, true, 2, true, 2, false, popup, renderer);
        tabs.getViewPane();
        tabs.setSelectedIndex(tabs.getIndexOfBookmark("My View"));
        CompositeTreeView tree = tabs.getSelectedTree();
        // The selected tab's tree has the view itself as its root, so view.findBookmark returns
        // the very nodes the tree shows.
        assertSame(view, tree.getModel().getRoot());
        Bookmark folder = view.findBookmark("guid");

        // set invisible: hidden from the tree, kept in the view; shown disabled when all are shown
        choose(popup.getMenu(view.findBookmark("g2")), 4);
        assertEquals("[G1, G3]", shown(tree.getModel(), folder));
        // getActualChildCount also counts hidden children, so it gives 3 while the model reports
        // 2.
        assertEquals(3, folder.getActualChildCount());
        BookmarkVisibilityFilter.removeVisiblityFilter();
        renderer.setShowAll(true);
        // With the filter off and show-all on, hidden g2 renders disabled while visible g3 renders
        // enabled.
        assertFalse(renderer.getTreeCellRendererComponent(tree, view.findBookmark("g2"), false, false, true, 1, false).isEnabled());
        assertTrue(renderer.getTreeCellRendererComponent(tree, view.findBookmark("g3"), false, false, true, 2, false).isEnabled());
        assertEquals("Set Visible", ((JMenuItem) popup.getMenu(view.findBookmark("g2")).getComponent(4)).getText());
        // Restores normal rendering and the filter, so the moves below work on the shown order.
        renderer.setShowAll(false);
        BookmarkVisibilityFilter.applyVisiblityFilter();

        // move down passes the next shown node; the hidden one keeps its place
        choose(popup.getMenu(view.findBookmark("g1")), 2);
        assertEquals("[G3, G1]", shown(tree.getModel(), folder));
        assertEquals(0, folder.getActualIndex(view.findBookmark("g2")));
        // G1 is now the last shown node, so its move-down item is disabled.
        assertFalse(popup.getMenu(view.findBookmark("g1")).getComponent(2).isEnabled());
        // Item 1 is move up: G1 passes G3 again and the shown order is back to [G1, G3].
        choose(popup.getMenu(view.findBookmark("g1")), 1);
        assertEquals("[G1, G3]", shown(tree.getModel(), folder));

        // nodes dropped from the default view are copied after the others; not onto their own parent
        ViewerEditorDropComponent drop = new ViewerEditorDropComponent(tree);
        // addTreeNodes is called directly; the event is built from the tree's own drop target, so
        // it has a valid drop context.
        DropTargetDropEvent event = new DropTargetDropEvent(tree.getDropTarget().getDropTargetContext(), new Point(),
            DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE);
        Bookmark c1 = reference.findBookmark("c1");
        // Although 0 is passed as the position, C1 is appended after the existing children, as the
        // shown list proves.
        assertTrue(drop.addTreeNodes(event, new Vector(List.of(c1)), folder, 0));
        assertEquals("[G1, G3, C1]", shown(tree.getModel(), folder));
        // The view's node is not c1 itself, and c1 stays under the default view's Concepts folder,
        // so the drop copies rather than moves.
        assertNotSame(c1, view.findBookmark("guid").getChildAt(2));
        assertSame(reference.findBookmark("conc"), c1.getParent());
        // Dropping g3 onto its own parent is refused with false.
        assertFalse(drop.addTreeNodes(event, new Vector(List.of(view.findBookmark("g3"))), folder, 0));
    }

    @Test
    public void browserAndAppletUrlsBecomeFileNamesAndFileLists() throws Exception {
        // The expected paths are written with '/' and then switched to the platform separator, so
        // the same assertions hold on each platform.
        char separator = File.separatorChar;
        // Together, the two calls drop the file: prefix and turn %20 into a space.
        assertEquals("/home/me/My Site/applet/".replace('/', separator),
            ViewerUtilities.convertFileSpacing(ViewerUtilities.convertFilename("file:/home/me/My%20Site/applet/")));
        // The "C|" drive form becomes "C:".
        assertEquals("C:/rup/images/".replace('/', separator), ViewerUtilities.convertFilename("file:///C|/rup/images/"));
        // A host in a file URL becomes a UNC path starting with two separators.
        assertEquals("//server/share/rup".replace('/', separator), ViewerUtilities.convertFilename("file://server/share/rup"));
        // URLs that are not file: URLs come back unchanged.
        assertEquals("http://host/rup/images/", ViewerUtilities.convertFilename("http://host/rup/images/"));
        // convertToUNC adds two slashes only when the file URL has a host part; "file:/home" is
        // left as it is.
        assertEquals("file:////server/share/a.htm", ViewerUtilities.convertToUNC("file://server/share/a.htm"));
        assertEquals("file:/home/a.htm", ViewerUtilities.convertToUNC("file:/home/a.htm"));
        // handleNetscapeFilePrefix cuts the three slashes to one and turns "|" into ":". The path
        // without a drive gets the same single-slash form.
        assertEquals("file:/C:/rup/a.htm", ViewerUtilities.handleNetscapeFilePrefix("file:///C|/rup/a.htm"));
        assertEquals("file:/home/rup/a.htm", ViewerUtilities.handleNetscapeFilePrefix("file:///home/rup/a.htm"));
        // The host is moved into the path, leaving the host empty, so a File can be made from the
        // URL.
        URL unc = ViewerUtilities.handleURLForUNC(new URL("file://server/share/a.htm"));
        assertEquals("", unc.getHost());
        assertEquals("//server/share/a.htm", unc.getPath());

        File applet = new File(dir, "My Site/applet");
        applet.mkdirs();
        new File(applet, "My_View.bkm").createNewFile();
        new File(applet, "Default.bkm").createNewFile();
        new File(applet, "index.htm").createNewFile();
        // getFileList takes a file URI or a plain path and returns bare names with the given
        // ending, leaving out index.htm. The results are sorted because directory order is not
        // fixed.
        Vector names = ViewerUtilities.getFileList(applet.toURI().toString(), ".bkm");
        Collections.sort(names);
        assertEquals(List.of("Default.bkm", "My_View.bkm"), names);
        assertEquals(names, ViewerUtilities.getFileList(applet.getPath(), ".bkm").stream().sorted().toList());
    }
}
