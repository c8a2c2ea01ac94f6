/*
 * Builds a site with a stop-word list and two pages, then indexes them with IndexApp.createIndex.
 * It unpacks the index.jar it writes into a plain folder, because searchIndex is given a folder
 * path. It then searches for a word found in only one page, and for a word in a non-Latin script
 * found in the other, expecting one hit each.
 */
package com.bravoria.rpw.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.lucene.search.Hits;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IndexApp.createIndex on a small site, then SearchRup.searchIndex on its unpacked index.jar.
 */
public class SearchRupTest {

    @TempDir
    Path dir;

    @Test
    public void findsThePageThatHoldsAWord() throws Exception {
        Path site = dir.resolve("site");
        Files.createDirectories(site.resolve("applet/search"));
        // The stop list holds "the", which both pages contain, so the searches use other words.
        Files.writeString(site.resolve("applet/search/search_stopwords.cfg"), "the\n");
        Path analyst = site.resolve("analyst.htm");
        Path designer = site.resolve("designer.htm");
        // "Zygomorphic" is capitalized here but searched in lower case below, so matching ignores
        // case.
        Files.writeString(analyst, "<html><head><title>Analyst</title></head><body>The analyst finds Zygomorphic needs.</body></html>");
        Files.writeString(designer, "<html><head><title>Designer</title></head><body>The designer 设计 classes.</body></html>");

        assertTrue(IndexApp.createIndex(site.toString(), List.of(analyst.toFile(), designer.toFile())));

        Path index = dir.resolve("unpacked/index");
        Files.createDirectories(index);
        try (JarFile jar = new JarFile(site.resolve("applet/search/index/index.jar").toFile())) {
            // Each jar entry is copied into the index folder under its own name.
            for (JarEntry entry : java.util.Collections.list(jar.entries()))
                try (InputStream in = jar.getInputStream(entry)) {
                    Files.copy(in, index.resolve(entry.getName()));
                }
        }
        assertTrue(Files.readString(site.resolve("applet/search/index/version.txt")).startsWith("site*"));

        Hits hits = SearchRup.searchIndex(index.toString(), "zygomorphic", SearchRup.CONTENTS);
        assertEquals(1, hits.length());
        // The url field holds the page's path, ending in the platform separator and the file name.
        assertTrue(hits.doc(0).get("url").endsWith(File.separator + "analyst.htm"));
        hits = SearchRup.searchIndex(index.toString(), "设计", SearchRup.CONTENTS);
        assertEquals(1, hits.length());
        assertTrue(hits.doc(0).get("url").endsWith(File.separator + "designer.htm"));
    }
}
