/*
 * The first test writes a two-entry RUPGlossary file beside its DTD and opens it in the editor. It
 * reaches the editor's private widgets by reflection, then adds, fills in, applies and deletes
 * entries before saving. It checks the saved DOM and reopens the file. The second test runs
 * GlossaryParser on an HTML glossary and reads the glossary.xml it writes beside it. In the first
 * test, the thread's SWT Display is disposed in finally.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The glossary editor on a RUPGlossary file: its entries listed in order, an entry added,
 * edited and another deleted in the DOM, and the file saved.
 */
public class GlossaryEditorTest {

    @TempDir
    Path dir;

    /**
     * Reads a private field by name; it throws NoSuchFieldException if the editor's field is
     * renamed, so these names must match the editor.
     */
    private static Object widget(GlossaryEditor editor, String name) throws Exception {
        Field field = GlossaryEditor.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(editor);
    }

    @Test
    public void addsEditsDeletesEntriesInOrderAndSavesThem() throws Exception {
        // The DOCTYPE names RUPGlossary.dtd by relative name, so the DTD is copied next to the
        // file; the source path is relative to the working folder.
        Files.copy(Path.of("sample/content_library/glossary/RUPGlossary.dtd"), dir.resolve("RUPGlossary.dtd"));
        Path file = dir.resolve("terms.xml");
        Files.writeString(file, "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n"
                + "<!DOCTYPE RUPGlossary SYSTEM \"RUPGlossary.dtd\">\n<RUPGlossary>\n"
                + "  <RUPEntry title=\"Role\" bookmark=\"role.htm\"><RUPDefinition>Who does the work.</RUPDefinition></RUPEntry>\n"
                + "  <RUPEntry title=\"Activity\" bookmark=\"activity.htm\"><RUPDefinition>Work of a role.</RUPDefinition></RUPEntry>\n"
                + "</RUPGlossary>\n");

        GlossaryEditor editor = new GlossaryEditor();
        try {
            editor.openFile(file.toString());
            List list = (List) widget(editor, "glossary");
            // Role is written first but listed after Activity, so the list is sorted by title.
            assertArrayEquals(new String[] {"Activity", "Role"}, list.getItems());

            // The new entry, titled "New Entry", takes its sorted place between the two.
            editor.addNewEntry();
            assertArrayEquals(new String[] {"Activity", "New Entry", "Role"}, list.getItems());
            ((Text) widget(editor, "entry")).setText("Bookmark");
            ((Text) widget(editor, "fileUnder")).setText("bookmark.htm");
            ((Text) ((TabFolder) widget(editor, "tabFolder")).getItem(0).getControl()).setText("A saved place.");
            // makeChanges applies the three fields to the selected entry, and the list re-sorts
            // under its new title.
            editor.makeChanges();
            assertArrayEquals(new String[] {"Activity", "Bookmark", "Role"}, list.getItems());

            // Index 2 is Role in the sorted list.
            list.select(2);
            editor.deleteEntry();
            assertArrayEquals(new String[] {"Activity", "Bookmark"}, list.getItems());
            editor.save();

            NodeList entries = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
                    .parse(file.toFile()).getElementsByTagName("RUPEntry");
            // Role came first in the file and was deleted, so Activity is item 0 and the added
            // entry follows at item 1.
            assertEquals(2, entries.getLength());
            Element added = (Element) entries.item(1);
            assertEquals("Bookmark", added.getAttribute("title"));
            assertEquals("bookmark.htm", added.getAttribute("bookmark"));
            assertEquals("A saved place.", added.getElementsByTagName("RUPDefinition").item(0).getTextContent());

            // Reopening loads the list from the saved file, proving the changes were written.
            editor.openFile(file.toString());
            assertArrayEquals(new String[] {"Activity", "Bookmark"}, list.getItems());
        } finally {
            Display.getCurrent().dispose();
        }
    }

    @Test
    public void anHtmlGlossaryBecomesAGlossarySetWithItsIndexEntries() throws Exception {
        Files.copy(Path.of("sample/content_library/glossary/RUPGlossary.dtd"), dir.resolve("RUPGlossary.dtd"));
        Path html = dir.resolve("glossary.htm");
        Files.writeString(html, "<html><head><title>Glossary</title></head><body><dl>\n"
                + "<dt><a name=\"Role\"><b>Role</b></a><a name=\"role\"></a><a name=\"worker\"></a></dt>\n"
                + "<dd>Who does the work &laquo;role&raquo;.</dd>\n</dl></body></html>\n");
        new GlossaryParser(html.toString()).parse();

        // The first anchor's name becomes anchor_tag, and the other anchors' names become
        // index_entries joined by ", ". The «» entities in the definition become << and >>.
        Element term = (Element) DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
                .parse(dir.resolve("glossary.xml").toFile()).getElementsByTagName("rup_term").item(0);
        assertEquals("Role", term.getAttribute("anchor_tag"));
        assertEquals("role, worker", term.getAttribute("index_entries"));
        assertEquals("Who does the work <<role>>.", term.getElementsByTagName("string_def").item(0).getTextContent());
    }
}
