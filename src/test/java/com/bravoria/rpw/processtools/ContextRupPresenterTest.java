/*
 * Tests the context help path in two steps. mapped() runs ContextRupMapper against the sample
 * ext_help folder for one tool and topic and returns the quoted search string it builds. The
 * second test builds a tiny indexed site of three pages and points user.home at a temporary home.
 * There, results() writes a context file under ~/rup and asks ContextRupPresenter for its context
 * bookmark, whose children are the pages found. Between searches the test deletes the local index
 * jar or changes the site's version file to show when the site index is copied to the local
 * folder.
 */
package com.bravoria.rpw.processtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.processtools.contextrupmapper.ContextRupMapper;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.Context;
import com.bravoria.rpw.processviewer.DocumentBase;
import com.bravoria.rpw.search.IndexApp;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample content library's ext_help mapping turns the tool and topics of
 * ~/rup/xhelp.context into the search of the site's index, which is loaded into ~/rup/index
 * when the site's version.txt differs from the local one.
 */
class ContextRupPresenterTest {

    /**
     * A new temporary folder for each test.
     */
    @TempDir
    File dir;

    private static String mapped(String tool, String topic) {
        Context context = new Context();
        context.setTool(tool);
        context.addTopic(topic);
        return new ContextRupMapper(new File("sample/content_library/ext_help").getAbsolutePath() + File.separator, context).getMappedString();
    }

    @Test
    void theMappingReplacesTheToolAndTopicsItKnows() {
        // A known tool and topic are replaced by their mapped terms, each quoted and followed by a
        // space: "Use Case Diagram" becomes the two terms "Use-Case Model" and "Actors".
        assertEquals("\"Rose\" \"Use-Case Model\" \"Actors\" ", mapped("Rose", "Use Case Diagram"));
        // The tool "Builder" maps to "Overview", while the topic "Any", which the mapping does not
        // know, passes through as it is.
        assertEquals("\"Overview\" \"Any\" ", mapped("Builder", "Any"));
        // "Sequence Diagram" comes out as two separately quoted words.
        assertEquals("\"Rose\" \"Sequence\" \"Diagram\" ", mapped("Rose", "Sequence Diagram"));
    }

    private static List<String> results(File home, String root, String context) throws Exception {
        // The presenter reads its context from ~/rup/xhelp.context, so each call overwrites that
        // file with the query's tool and topic.
        Files.writeString(new File(home, "rup/xhelp.context").toPath(), context);
        Bookmark bookmark = new ContextRupPresenter(new File(home, "rup").toURI().toURL(), root,
            new URL(root + "applet/contextrup.htm"), "applet").getContextBookmark();
        List<String> names = new ArrayList<>();
        // Only the presentation names of the found pages are compared.
        for (int i = 0; i < bookmark.getChildCount(); i++)
            names.add(((Bookmark) bookmark.getChildAt(i)).getPresentationName());
        return names;
    }

    @Test
    void theSiteIndexIsLoadedWhenItsVersionDiffersAndSearchedForTheContext() throws Exception {
        File site = new File(dir, "rupsite"), home = new File(dir, "home");
        new File(site, "applet/search").mkdirs();
        new File(home, "rup").mkdirs();
        // Every page body begins with "The", which this stop word list names.
        Files.writeString(new File(site, "applet/search/search_stopwords.cfg").toPath(), "the\n");
        List<File> pages = new ArrayList<>();
        for (String title : new String[] {"Use-Case Model", "Find Actors", "Design Model"}) {
            File page = new File(site, title.replace(' ', '_') + ".htm");
            Files.writeString(page.toPath(), "<html><head><title>" + title + "</title></head><body>The " + title + ".</body></html>");
            pages.add(page);
        }
        // Builds the site's search index from the three pages, including the version file the test
        // later compares with the local copy.
        IndexApp.createIndex(site.getPath(), pages);
        new File(site, "ext_help").mkdirs();
        Files.copy(new File("sample/content_library/ext_help/ext_help.xml").toPath(), new File(site, "ext_help/ext_help.xml").toPath());
        String root = site.toURI().toURL().toString();
        // Sets the root the presenter reads documents from.
        DocumentBase.setDocumentReadRoot(root);

        String home0 = System.getProperty("user.home");
        // The local index lives under user.home/rup, so user.home points at the temporary home and
        // is restored in finally.
        System.setProperty("user.home", home.getPath());
        try {
            // "Use Case Diagram" maps to "Use-Case Model" and "Actors", which match the Use-Case
            // Model page and the Find Actors page.
            assertEquals(Set.of("Use-Case Model", "Find Actors"), new HashSet<>(results(home, root, "tool=Rose\ntopic=Use Case Diagram\n")));
            File version = new File(home, "rup/index/version.txt"), jar = new File(home, "rup/index/index.jar");
            // After the first search, the local version file equals the site's, so the site index
            // has been copied.
            assertEquals(Files.readString(new File(site, "applet/search/index/version.txt").toPath()), Files.readString(version.toPath()));

            // the same version: the local index stays as it is
            jar.delete();
            // This query finds no page, and the deleted jar is not fetched again because the
            // version is unchanged.
            assertEquals(List.of(), results(home, root, "tool=Rose\ntopic=Sequence Diagram\n"));
            assertFalse(jar.exists());

            // a new version of the site: its index is loaded again
            Files.writeString(new File(site, "applet/search/index/version.txt").toPath(), "rupsite*1*1\n");
            // The changed site version makes the presenter copy the index again, so the jar is
            // back and the local version file holds the new value.
            assertEquals(List.of("Design Model"), results(home, root, "tool=Rose\ntopic=Class Diagram\n"));
            assertTrue(jar.exists());
            assertEquals("rupsite*1*1\n", Files.readString(version.toPath()));
        } finally {
            System.setProperty("user.home", home0);
        }
    }
}
