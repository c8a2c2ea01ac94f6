/*
 * Checks StringMatcher's * and ? patterns in two modes chosen by its constructor flags. As the
 * assertions show, true, false ignores case and must match the whole name, while false, true takes
 * the wildcards as plain characters.
 */
package com.bravoria.resourcemanagement.cmutil;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The patterns of the team and diff/merge ignore lists, as the plug-in matches file names against them.
 */
public class StringMatcherTest {

    @Test
    public void wildcardsMatchWholeNamesRegardlessOfCase() {
        StringMatcher classFiles = new StringMatcher("*.class", true, false);
        assertTrue(classFiles.match("Model.CLASS"));
        // Fails because the match must cover the whole name, not a prefix of it.
        assertFalse(classFiles.match("Model.classes"));

        StringMatcher oneChar = new StringMatcher("file?.txt", true, false);
        assertTrue(oneChar.match("file1.txt"));
        // ? stands for exactly one character, so the two digits of file12 don't match.
        assertFalse(oneChar.match("file12.txt"));
    }

    @Test
    public void ignoredWildcardsAreMatchedAsText() {
        StringMatcher literal = new StringMatcher("*.emx", false, true);
        assertTrue(literal.match("*.emx"));
        assertFalse(literal.match("model.emx"));
    }
}
