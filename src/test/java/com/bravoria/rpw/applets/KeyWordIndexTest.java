/*
 * Runs KeyWordIndex in a separate Java process and checks what it produces. The page helper writes
 * small HTML pages into a temporary site folder, and a definition file points the tool at that
 * folder. The generated index is then read back from disk. The help test reads only the process
 * output, which holds both standard output and standard error.
 */
package com.bravoria.rpw.applets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KeyWordIndex -r: the index page of a small site, and the help message on bad arguments.
 */
public class KeyWordIndexTest {

    @TempDir
    Path dir;

    /**
     * The command is the current JVM's java executable, -cp with this test's class path, and the
     * main class name, with the caller's arguments copied in after those four slots. The whole
     * output is read before waitFor, so a child that writes a lot cannot stall on a full pipe. The
     * exit code is ignored, and only the text is returned.
     */
    private static String run(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = KeyWordIndex.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /**
     * The name may include a subfolder, as in sub/b.html, and createDirectories makes it. A null
     * keywords value leaves out the META element, so that page has no keywords at all.
     */
    private void page(String name, String title, String keywords) throws Exception {
        Path file = dir.resolve("site").resolve(name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "<html><head><title>" + title + "</title>"
                + (keywords == null ? "" : "<META content=\"" + keywords + "\" NAME=\"Keywords\">")
                + "</head><body>text</body></html>");
    }

    @Test
    public void writesEachKeyWordSortedWithLinksToItsPages() throws Exception {
        // The definition file sets ';' as the separator, so "Requirements, management" stays one
        // keyword. The expected index shows "analysis" and "Analysis" under one entry and no empty
        // entry from b's trailing ';'. Page C lists nothing and appears nowhere.
        page("a.htm", "Page A", "Zebra; analysis; Requirements, management");
        page("sub/b.html", "Page B", "apple;Analysis;");
        page("c.htm", "Page C", null);
        Path definitions = dir.resolve("kw.def");
        // The output file is given relative to the quoted wwwroot, so the index lands in
        // site/index/kw.htm. The expected links therefore begin with "../".
        Files.writeString(definitions, "# test site\nwwwroot = \"" + dir.resolve("site") + "\"\n"
                + "keyword separator = ;\noutput file = index/kw.htm\ntitle = Index\n");

        run("-r", definitions.toString());

        String index = Files.readString(dir.resolve("site/index/kw.htm"));
        // Only the text from the first <dt> up to </dl> is compared, so the surrounding page
        // markup may vary; the title is checked on its own below.
        assertEquals("<dt>analysis</dt>\n"
                + "<dd><a href=\"../a.htm\">Page A</a></dd>\n"
                + "<dd><a href=\"../sub/b.html\">Page B</a></dd>\n"
                + "<dt>apple</dt>\n"
                + "<dd><a href=\"../sub/b.html\">Page B</a></dd>\n"
                + "<dt>Requirements, management</dt>\n"
                + "<dd><a href=\"../a.htm\">Page A</a></dd>\n"
                + "<dt>Zebra</dt>\n"
                + "<dd><a href=\"../a.htm\">Page A</a></dd>\n",
                index.substring(index.indexOf("<dt>"), index.indexOf("</dl>")));
        assertTrue(index.contains("<title>Index</title>"));
    }

    @Test
    public void missingDefinitionFileOrUnknownArgumentPrintsTheHelp() throws Exception {
        String missing = run();
        assertTrue(missing.startsWith("The definition file is missing"), missing);
        assertTrue(missing.contains("Usage:"), missing);

        // The definition-file argument is valid here, yet the output must begin with the
        // invalid-parameter message for the trailing -x.
        String unknown = run("-r", "kw.def", "-x");
        assertTrue(unknown.startsWith("Invalid parameter: -x"), unknown);
        assertTrue(unknown.contains("Usage:"), unknown);
    }
}
