package com.bravoria.rpw.applets.ruptools.io;

/**
 * String helpers of the ruptools programs.
 */
public class MiscStatic
{
	/**
	 * Removes the double or single quotes around a text, and the blanks outside them.
	 * @return java.lang.String
	 * @param text java.lang.String
	 */
	public static String trimQuotes(String text)
	{
		text = text.trim();
		// A pair of quotes is removed only when they match: "'a\"" stays as it is, and a lone
		// quote character is kept.
		if (text.length() > 1 && (text.charAt(0) == '"' || text.charAt(0) == '\'')
				&& text.charAt(text.length() - 1) == text.charAt(0))
			return (text.substring(1, text.length() - 1));
		return (text);
	}

	/**
	 * Returns the index of the first occurrence of a pattern in a text from a start
	 * position on, ignoring case, or -1 when there is none.
	 * @return int
	 * @param text java.lang.String
	 * @param pattern java.lang.String
	 * @param start int
	 */
	public static int getIndex(String text, String pattern, int start)
	{
		// An empty pattern matches at start; a start beyond the text gives -1.
		for (int i = start; i <= text.length() - pattern.length(); i++)
		{
			if (text.regionMatches(true, i, pattern, 0, pattern.length()))
				return (i);
		}
		return (-1);
	}
}
