package com.bravoria.resourcemanagement.cmutil;

/**
 * Matches names against a file pattern, as the team ignore and diff/merge
 * ignore preferences hold them: '*' stands for any run of characters and
 * '?' for one character. Eclipse's matcher does the matching.
 */
public class StringMatcher {

    private org.eclipse.core.text.StringMatcher matcher;

    /**
     * @param pattern the pattern to match against
     * @param ignoreCase true to match regardless of case
     * @param ignoreWildCards true to take '*' and '?' as plain characters
     */
    public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards) {
        // Fully qualified because this class has the same simple name.
        matcher = new org.eclipse.core.text.StringMatcher(pattern, ignoreCase, ignoreWildCards);
    }

    /**
     * @return true if the whole text matches the pattern
     */
    public boolean match(String text) {
        return matcher.match(text);
    }
}
