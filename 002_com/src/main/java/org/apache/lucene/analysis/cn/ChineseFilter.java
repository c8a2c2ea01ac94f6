package org.apache.lucene.analysis.cn;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * A {@link TokenFilter} with a stop word table.
 * <ul>
 * <li>Tokens that are not letters are removed.
 * <li>English tokens must be larger than 1 character.
 * <li>One Chinese character as one Chinese word.
 * </ul>
 */
public
final class ChineseFilter extends TokenFilter {

  /**
   * A token is dropped whenever its exact text is a key in this table, whatever kind of characters
   * it contains.
   */
  private Hashtable  stopTable;

  public ChineseFilter(Hashtable stopTable, TokenStream in) {
    super.input = in;

    this.stopTable = stopTable;
  }

  public final Token next() throws java.io.IOException {

    for (Token token = super.input.next(); token != null; token = super.input.next()) {
      String text = token.termText();

      if (stopTable.get(text) == null) {
        // Only the first character decides the category, so the text must be non-empty or charAt
        // throws. Digits, punctuation and other categories match no case and are skipped.
        switch (Character.getType(text.charAt(0))) {

          case Character.LOWERCASE_LETTER:
          case Character.UPPERCASE_LETTER:
            // English word/token should larger than 1 character.
            if (text.length() > 1) {
              return token;
            }
            break;
          case Character.OTHER_LETTER:

            // One Chinese character as one Chinese word.

            return token;

        }

      }

    }
    // Returning null marks the end of the stream once the input is exhausted.
    return null;

  }
}
