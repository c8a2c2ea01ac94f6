/*
 * Copies the three stylesheets, the two glossaries and the DTD into a temp folder, then runs
 * GlossaryMerger.main on that folder. It reads final.html and checks that the terms appear in
 * sorted order. It also checks that a term found in both glossaries appears once, with the
 * definitions from both files.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Two glossary files merged into one HTML page through the sample content library's stylesheets.
 */
public class GlossaryMergerTest {

    @TempDir
    Path dir;

    @Test
    public void mergesTwoGlossariesIntoOneSortedPage() throws Exception {
        Path xforms = Path.of("sample/content_library/rpw/rpw_gen/glossaryXForms");
        Path glossaries = Path.of("sample/content_library/glossary");
        for (String name : new String[] {"merge.xsl", "sort.xsl", "transformHTML.xsl"})
            Files.copy(xforms.resolve(name), dir.resolve(name));
        for (String name : new String[] {"RUPGlossary.dtd", "glossary.xml", "glossary_dotnet.xml"})
            Files.copy(glossaries.resolve(name), dir.resolve(name));

        GlossaryMerger.main(new String[] {dir.toString()});

        // ISO-8859-1 maps each byte to one char, so the page decodes whatever its bytes are.
        String html = new String(Files.readAllBytes(dir.resolve("final.html")), StandardCharsets.ISO_8859_1);
        int activity = html.indexOf("<b>Activity</b>");
        int artifact = html.indexOf("<b>Artifact</b>");
        int assembly = html.indexOf("<b>Assembly</b>");
        int role = html.indexOf("<b>Role</b>");
        // The html is passed as the failure message, so a failure shows the whole page.
        assertTrue(0 <= activity && activity < artifact && artifact < assembly && assembly < role, html);
        // indexOf equals lastIndexOf only when the term appears once.
        assertEquals(artifact, html.lastIndexOf("<b>Artifact</b>"), "a term of both files is listed once");
        // Both definitions appear in this order, and the second comes before Assembly.
        assertTrue(html.indexOf("used by a process") < html.indexOf("In .NET projects"), "with the definitions of both");
        assertTrue(html.indexOf("In .NET projects") < assembly);
    }
}
