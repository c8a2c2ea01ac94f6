/*
 * Checks HTMLFileParser, made from page text plus arrays of start-tag and end-tag prefixes. Each
 * next() gives the text before a command, its start tag, label and end tag, and the text after it.
 * That after-text runs up to the next command, or to the end of the page.
 */
package com.bravoria.rpw.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The parser that finds the <rpw> commands of a content page before they are expanded.
 */
public class HTMLFileParserTest {

    /**
     * Both arrays hold one entry, so only <rpw ...>...</rpw> pairs are found.
     */
    private static HTMLFileParser rpwParser(String html) {
        return new HTMLFileParser(html, new String[] {"<rpw"}, new String[] {"</rpw>"});
    }

    @Test
    public void splitsAPageAroundItsRpwCommands() throws Exception {
        HTMLFileParser parser = rpwParser("<h1><rpw name=\"PresentationName\">Role: Analyst</rpw></h1>"
                + "<p>text</p><rpw name=\"Include\">x.htm</rpw> end");

        assertTrue(parser.hasNext());
        HTMLFileParserObject first = parser.next();
        assertEquals("<h1>", first.getTheBeforeHTML());
        assertEquals("<rpw name=\"PresentationName\">", first.getTheStartTag());
        assertEquals("Role: Analyst", first.getTheLabel());
        assertEquals("</rpw>", first.getTheEndTag());
        // The after-text stops at the second command, which is why it holds no <rpw.
        assertEquals("</h1><p>text</p>", first.getTheAfterHTML());

        assertTrue(parser.hasNext());
        HTMLFileParserObject second = parser.next();
        assertEquals("<rpw name=\"Include\">", second.getTheStartTag());
        assertEquals("x.htm", second.getTheLabel());
        assertEquals(" end", second.getTheAfterHTML());
        assertFalse(parser.hasNext());
    }

    @Test
    public void skipsCommandsInCommentsAndLongerTagNames() throws Exception {
        // The command inside the HTML comment and the <rpwx> element, whose name only begins with
        // the prefix, are both passed over.
        HTMLFileParser parser = rpwParser("<!-- <rpw name=\"Old\">no</rpw> --><rpwx>no</rpwx>"
                + "<rpw name=\"New\">yes</rpw>");

        HTMLFileParserObject only = parser.next();
        assertEquals("<rpw name=\"New\">", only.getTheStartTag());
        assertEquals("yes", only.getTheLabel());
        assertFalse(parser.hasNext());
    }
}
