/*
 * Runs the process view applet against a small site in a temporary folder, with one dynamic proxy
 * acting as both the applet stub and the applet context. The site holds two pages and two views,
 * and the user's home holds a view with the same name as one of them, so start-up shows a dialog
 * about the renamed view. answer() drives such modal dialogs from the test thread by polling the
 * open windows, filling the text field and pressing a button. init and start run on their own
 * thread so the test thread is free to answer. The single test then goes through selecting nodes,
 * hiding and showing views, Save As and Delete, and checks the tab count and the files under ~/rup
 * after each step.
 */
package com.bravoria.rpw.processtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkLibrary;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The applet on a small site, given the host's part as the README's example does: the
 * site's views and the user's views under ~/rup become tabs (a user's view named like one of the
 * site's is renamed), a page selects its node (Where am I), hiding the other views keeps the
 * view state file, Save As checks the name and writes the user's view, and only the user's views
 * can be deleted.
 */
@SuppressWarnings("removal")
class RupPresenterAppletTest {

    /**
     * A new temporary folder for each test.
     */
    @TempDir
    File dir;

    /**
     * Builds a view whose children each point at one page by its file name.
     */
    private static Bookmark view(String name, String... pages) {
        Bookmark view = new Bookmark(name);
        for (String page : pages) {
            Bookmark node = new Bookmark(page);
            node.setFileName(page);
            view.add(node);
        }
        return view;
    }

    /**
     * Searches the component tree depth first and returns every component of the given type,
     * including the start component.
     */
    private static <T> List<T> all(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(component))
            found.add(type.cast(component));
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                found.addAll(all(child, type));
        return found;
    }

    /** Waits for the applet's dialog, types the text into its field, if any, and presses the button; returns its message. */
    private static String answer(String text, String button) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about ten seconds, for a showing dialog, and
        // fails the test if none appears.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing()) {
                    // The message is read before the button is pressed and the dialog closes.
                    Object message = all(window, JOptionPane.class).get(0).getMessage();
                    // The text and the click run on the event thread, as Swing components require.
                    SwingUtilities.invokeAndWait(() -> {
                        if (text != null)
                            all(window, JTextField.class).get(0).setText(text);
                        for (JButton b : all(window, JButton.class))
                            if (b.getText().equals(button))
                                b.doClick();
                    });
                    // Waits for the dialog to close, then flushes the event queue so the events
                    // already queued, such as the pressed button's action, are handled before the
                    // test checks their effects.
                    while (window.isShowing())
                        Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> { });
                    return String.valueOf(message);
                }
            Thread.sleep(100);
        }
        fail("no dialog");
        return null;
    }

    /**
     * Flushes pending events first, then counts the tabs of the tabbed pane in the content pane's
     * center.
     */
    private int shownViews(RupPresenterApplet applet) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        Component center = ((BorderLayout) applet.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        return ((JTabbedPane) center).getTabCount();
    }

    private void select(RupPresenterApplet applet, String view) throws Exception {
        // Selects a tab by its view's name, on the event thread.
        SwingUtilities.invokeAndWait(() -> applet._tabPanel.setSelectedIndex(applet._tabPanel.getIndexOfBookmark(view)));
    }

    @Test
    void viewsOfTheSiteAndOfTheUser() throws Exception {
        File site = new File(dir, "site"), home = new File(dir, "home"), rup = new File(home, "rup");
        new File(site, "process").mkdirs();
        Files.writeString(new File(site, "process/a.htm").toPath(), "<html><body>A</body></html>");
        Files.writeString(new File(site, "process/b.htm").toPath(), "<html><body>B</body></html>");
        Bookmark process = view("Sample Process", "process/a.htm", "process/b.htm");
        // Marks this view as current; the later assertions expect it to be the selected view at
        // start.
        process.setCurrent(true);
        BookmarkLibrary.writeBookmark(process, "Sample Process", new File(site, "applet").getPath());
        BookmarkLibrary.writeBookmark(view("Roles", "process/a.htm"), "Roles", new File(site, "applet").getPath());
        // This user's view has the same name as a site view, so the applet renames it to "Roles
        // Copy" and reports the rename in a dialog.
        BookmarkLibrary.writeBookmark(view("Roles", "process/b.htm"), "Roles", rup.getPath());

        URL documentBase = new File(site, "applet/contextrup.htm").toURI().toURL();
        // Parameters the host hands the applet; the view state file is where hiding views is
        // recorded.
        Map<String, String> parameters = Map.of("target", "main", "imagefile", "images.zip", "showxhelp", "no",
            "viewstatefile", "viewstate.txt", "viewstatecookiefile", "viewstate.cookie");
        List<Object> shown = new ArrayList<>();
        // One proxy serves both interfaces: getAppletContext returns the proxy itself, and
        // showDocument records each URL it is asked to show.
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {AppletStub.class, AppletContext.class},
            (proxy, method, args) -> switch (method.getName()) {
                case "getDocumentBase", "getCodeBase" -> documentBase;
                case "getParameter" -> parameters.get(args[0]);
                case "getAppletContext" -> proxy;
                case "isActive" -> true;
                case "showDocument" -> shown.add(args[0]);
                default -> null;
            });
        RupPresenterApplet applet = new RupPresenterApplet();
        applet.setStub((AppletStub) host);
        String home0 = System.getProperty("user.home");
        // The applet keeps the user's views under user.home/rup, so user.home points at the
        // temporary home and is restored in finally.
        System.setProperty("user.home", home.getPath());
        try {
            // init and start run on another thread because start-up waits on the rename dialog,
            // which the test thread answers.
            Thread start = new Thread(() -> {
                applet.init();
                applet.start();
            });
            start.start();
            assertTrue(answer(null, "OK").contains("Roles Copy"));
            start.join();
            // The rename writes the user's view to a new file and removes the old one.
            assertTrue(new File(rup, "Roles_Copy.bkm").exists() && !new File(rup, "Roles.bkm").exists());
            // The two site views plus the renamed user's view.
            assertEquals(3, shownViews(applet));
            assertEquals("Sample Process", applet._tabPanel.getBookmarkForSelectedView().getPresentationName());
            // The last document shown is the first page of the current view.
            assertEquals(new File(site, "process/a.htm").toURI().toURL(), shown.get(shown.size() - 1));

            // Where am I: the node of the page shown
            assertTrue(applet.selectNode(new File(site, "process/b.htm").toURI().toURL().toString()));
            assertEquals("process/b.htm", applet._tabPanel.getSelectedBookmarkInTree().getFileName());
            // A page that is in no view selects nothing and returns false.
            assertFalse(applet.selectNode(new File(site, "index.htm").toURI().toURL().toString()));

            // Hiding leaves only the selected view and writes its name to the view state file;
            // showing all of them deletes that file again.
            applet.hideTrees();
            assertEquals(1, shownViews(applet));
            assertEquals("Sample Process", Files.readString(new File(rup, "viewstate.txt").toPath()).trim());
            applet.showAll();
            assertEquals(3, shownViews(applet));
            assertFalse(new File(rup, "viewstate.txt").exists());

            applet.handleAction(1002);
            // The Save As dialog's message is a panel whose string form holds its class name.
            // "Team/View" is then refused with a dialog naming the allowed characters, and a
            // further dialog takes the valid name "Team View".
            assertTrue(answer("Team/View", "OK").contains("SaveAsPanel"));
            assertTrue(answer(null, "OK").contains("letters, digits and spaces"));
            answer("Team View", "OK");
            // The space in the view's name becomes an underscore in its file name, as with
            // Roles_Copy.bkm.
            assertTrue(new File(rup, "Team_View.bkm").exists());
            assertEquals(4, shownViews(applet));

            // A site view cannot be deleted, and its file stays in the site.
            select(applet, "Roles");
            applet.handleAction(1003);
            assertTrue(answer(null, "OK").contains("cannot be deleted"));
            assertTrue(new File(site, "applet/Roles.bkm").exists());
            // Deleting a user's view shows a dialog naming it, then removes its file and its tab.
            select(applet, "Team View");
            applet.handleAction(1003);
            assertTrue(answer(null, "OK").contains("Team View"));
            assertFalse(new File(rup, "Team_View.bkm").exists());
            assertEquals(3, shownViews(applet));

            // the browser leaves the page and comes back to it
            applet.stop();
            // Stopping and starting again, as when the browser returns to the page, keeps the same
            // three views.
            applet.start();
            assertEquals(3, shownViews(applet));
        } finally {
            System.setProperty("user.home", home0);
        }
    }
}
