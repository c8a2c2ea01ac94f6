package org.apache.lucene.analysis.cn;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.Tokenizer;

/**
 * Tokenizes text for the {@link ChineseAnalyzer}: each Chinese (CJK) character is one
 * token, and so is each run of other letters and digits, in lower case. Everything
 * else separates tokens.
 * 
 */
public final class ChineseTokenizer extends Tokenizer {

    private int offset = 0; // offset of the next character read
    private int pending = -1; // a character read ahead, or -1

    public ChineseTokenizer(Reader in) {
		super(in);
    }

    public final Token next() throws IOException {

		StringBuffer buffer = new StringBuffer();
		int start = offset;

		while (true) {
			int c = pending;
			if (c == -1)
				c = input.read();
			else
				pending = -1;

			if (c == -1)
				break;
			// Characters of this type, such as CJK ideographs, have no case and each becomes a
			// token of its own.
			if (Character.getType((char) c) == Character.OTHER_LETTER) {
				if (buffer.length() > 0) {
					pending = c; // ends the run before it, and is the next token
					break;
				}
				offset++;
				// Example: "ab中" gives "ab" at 0..2, then "中" at 2..3.
				return new Token(String.valueOf((char) c), offset - 1, offset);
			}
			offset++;
			if (Character.isLetterOrDigit((char) c)) {
				if (buffer.length() == 0)
					start = offset - 1;
				buffer.append(Character.toLowerCase((char) c));
			} else if (buffer.length() > 0) {
				break;
			}
		}

		// Null tells the caller the input is exhausted.
		if (buffer.length() == 0)
			return null;
		// toLowerCase on a char keeps one char per char, so start plus length is the run's end
		// offset.
		return new Token(buffer.toString(), start, start + buffer.length());
    }
}
