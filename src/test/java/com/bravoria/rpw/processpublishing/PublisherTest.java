/*
 * Publishes a sample process once for all tests and then inspects the written site. The setup
 * compiles and runs a sample generator into a temporary folder and adds a link to the generated
 * home page. It then loads the base and plug-in libraries as layouts, overlaid into one,
 * suppresses the base overview page, and walks the layout with a fixed series of visitors before
 * the Publisher writes the site. Every test reads files from the same shared folders. The checks
 * cover expanded page commands and relative links, the merged glossary, the keyword and search
 * indexes, and how links to left-out pages are redirected.
 */
package com.bravoria.rpw.processpublishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.abstractelements.visitors.ActivateClosureVisitor;
import com.bravoria.rpw.abstractelements.visitors.ActivateComponentVisitor;
import com.bravoria.rpw.abstractelements.visitors.AscertainAssociationsVisitor;
import com.bravoria.rpw.abstractelements.visitors.ResolverVisitor;
import com.bravoria.rpw.configuration.visitors.ActivateConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.EstablishConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.ImplementConfigurationVisitor;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.search.SearchRup;
import com.bravoria.rpw.utilities.FileExtractor;
import com.bravoria.rpw.utilities.RPWProgressMonitor;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.tools.ToolProvider;

import org.apache.lucene.search.Hits;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample process with its plug-in (the README's example), resolved as a
 * configuration and published as the Builder's publish worker does; its overview page is
 * suppressed and the plug-in replaces the Vision artifact, so both pages are left out.
 */
class PublisherTest {

    /**
     * Static so the BeforeAll method can write into it once; every test reads from the same
     * folder.
     */
    @TempDir
    static File out;

    /**
     * Root of the published site, set during setup and used by page().
     */
    static File site;

    @BeforeAll
    static void publishTheSampleConfiguration() throws Exception {
        // The install directory is resolved against the working directory, so the tests must run
        // from the project root.
        System.setProperty("INSTALL_DIRECTORY", new File("001_com/install").getAbsolutePath());
        RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        File classes = new File(out, "classes");
        // Compiles the sample generator with the test's own class path into the temporary classes
        // folder.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", classes.getPath(),
            "-cp", System.getProperty("java.class.path"), "sample/MakeSampleRepository.java");
        // Loads the compiled class with the test's class loader as parent, so it sees the same
        // libraries, and runs its main with the output folder as the only argument.
        new URLClassLoader(new URL[] {classes.toURI().toURL()}, PublisherTest.class.getClassLoader())
            .loadClass("MakeSampleRepository").getMethod("main", String[].class).invoke(null, (Object) new String[] {out.getPath()});
        File homePage = new File(out, "library/RUP/index.htm");
        // Inserts one external link item before the closing list tag of the home page; the index
        // test later expects that link in the published index. ISO-8859-1 maps each byte to one
        // character, so the rest of the page is written back unchanged.
        Files.writeString(homePage.toPath(), Files.readString(homePage.toPath(), StandardCharsets.ISO_8859_1)
            .replace("</ul>", "<li><a href=\"https://www.example.com/\">Example</a></li>\n</ul>"), StandardCharsets.ISO_8859_1);

        // The first library, RUP, becomes the base layout and the plug-in is overlaid on it, so
        // the plug-in can add to and replace base content.
        List libraries = new ArrayList();
        PathMap paths = new PathMap();
        Layout layout = null;
        for (String model : new String[] {"RUP", "Agile Plug-in"}) {
            String library = new File(out, "library/" + model).getPath();
            Layout modelLayout = new ContentLibrary(library).getLayout(model);
            // Maps each process model's unique ID to its library folder so FileLocation can find
            // that model's files.
            paths.put(((LayoutProcessModel) modelLayout.getChild(model)).getUniqueID(), library);
            libraries.add(library);
            if (layout == null)
                layout = modelLayout;
            else
                layout.overlay(modelLayout);
        }
        FileLocation.setPathmap(paths);
        ((LayoutFile) layout.getChild("RUP").getChild("Overview").getChild("rup_overview.htm")).suppress();
        // Each visitor walks the whole layout, and they run one after another in this order before
        // publishing.
        layout.acceptVisitor(new ActivateComponentVisitor(true, true));
        layout.acceptVisitor(new EstablishConfigurationVisitor(layout));
        layout.acceptVisitor(new ImplementConfigurationVisitor());
        layout.acceptVisitor(new ResolverVisitor(true));
        layout.acceptVisitor(new ActivateClosureVisitor(false));
        layout.acceptVisitor(new ActivateConfigurationVisitor());
        layout.acceptVisitor(new AscertainAssociationsVisitor(layout));

        // links checked, search and key word indexes made; the key word index settings go to the home folder
        UserPreferences.getInstance().setRelativeLink(true);
        // The previous home is kept so the finally block can restore it even when publish fails or
        // throws.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", out.getPath());
        site = new File(out, "site");
        site.mkdirs();
        // Only the layout, the site folder, the libraries and a caller are given; the caller has
        // no parent frame and just remembers the last status string.
        Publisher publisher = new Publisher(layout, null, site.getPath(), libraries, null, null, null, new IPublisherCaller() {
            String status = "";
            public JFrame getParentFrame() { return null; }
            public void setStatusString(String pStatus) { status = pStatus; }
            public String getStatusString() { return status; }
        });
        publisher.setProgressMonitor(new RPWProgressMonitor());
        try {
            // If publishing fails here, the BeforeAll fails and none of the tests read a partial
            // site.
            assertTrue(publisher.publish());
        } finally {
            System.setProperty("user.home", home);
        }
    }

    /**
     * Reads a published page as ISO-8859-1, the same charset used to edit the home page.
     */
    private static String page(String path) throws Exception {
        return Files.readString(new File(site, path).toPath(), StandardCharsets.ISO_8859_1);
    }

    @Test
    void pagesAreWrittenWithTheirCommandsExpandedFromTheLayout() throws Exception {
        String analyst = page("process/workers/wk_sysan.htm");
        // The page keeps no unexpanded rpw command.
        assertFalse(analyst.contains("<rpw name=\"OverviewRole\""));
        // the role table: the plug-in's contribution and replacement, the included footer
        assertTrue(analyst.contains("href=\"../../agile/activity/ac_wrust.htm\""));
        assertTrue(analyst.contains("href=\"../../agile/artifact/ar_pvis.htm\""));
        assertTrue(analyst.contains("<p class=\"copyright\">"));
        // Pages link to each other by relative paths, since relative links were turned on before
        // publishing.
        assertTrue(page("process/lifecycle/ph_incep.htm").contains("<a href=\"lc_rup.htm\">Lifecycle: RUP Lifecycle</a>"));
        assertTrue(page("process/workflow/requirem/wfs_defs.htm").contains("<a href=\"../../lifecycle/ph_incep.htm\">Phase: Inception</a>"));
        // the glossary merged from both glossary files; the files themselves are not published
        String glossary = page("process/glossary.htm");
        assertTrue(glossary.contains("<a name=\"Assembly\">") && glossary.contains("<a name=\"Role\">"));
        // The glossary source files are merged into one page and not copied to the site.
        assertFalse(new File(site, "glossary").exists());
        assertTrue(page("keywordindex.htm").contains("<dd><a href=\"index.htm\">Sample Process</a></dd>"));
        // The search index version file begins with the site folder's name, "site", followed by an
        // asterisk.
        assertTrue(page("applet/search/index/version.txt").startsWith("site*"));
    }

    @Test
    void linksToPagesLeftOutLeadToTheNotIncludedPage() throws Exception {
        // Neither the replaced Vision artifact nor the suppressed overview page is written to the
        // site.
        assertFalse(new File(site, "process/artifact/ar_vis.htm").exists());
        assertFalse(new File(site, "process/rup_overview.htm").exists());
        assertTrue(new File(site, "rpw_gen/noinc.htm").exists());
        String index = page("index.htm");
        // A link to a left-out page points at rpw_gen/noinc.htm through an image whose alt text
        // keeps the original path.
        assertTrue(index.contains("<a href=\"rpw_gen/noinc.htm\"><img src=\"rpw_gen/no_rup.gif\" alt=\"process/artifact/ar_vis.htm"));
        assertTrue(index.contains("alt=\"process/rup_overview.htm"));
        assertTrue(index.contains("<a href=\"process/workers/wk_desgr.htm\">"));
        assertTrue(index.contains("<a href=\"process/glossary.htm\">"));
        // The link added to the home page during setup survives publishing.
        assertTrue(index.contains("<a href=\"https://www.example.com/\">Example</a>"));
    }

    @Test
    void theSearchIndexFindsThePageThatAloneHoldsAWord() throws Exception {
        // the base overview page is suppressed: only the plug-in's overview holds the word
        String index = new File(out, "unpacked/index").getPath();
        // The search index is published inside a jar, so it is unpacked to a folder before
        // searching.
        FileExtractor.extract(new File(site, "applet/search/index/index.jar").getPath(), index);
        Hits hits = SearchRup.searchIndex(index, "overview", SearchRup.CONTENTS);
        // The base overview page was suppressed, so the plug-in's overview is the only hit for
        // "overview".
        assertEquals(1, hits.length());
        assertTrue(hits.doc(0).get("url").endsWith("agile_overview.htm"));
    }
}
