package org.apache.lucene.analysis.cn;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * 
 * Filter with a stop word table <BR>
 * Rule: English words and numbers should be longer than 1
 * character.<BR>
 * One Chinese character as one Chinese word.
 * 
 */
public final class ChineseFilter extends TokenFilter {

    private Hashtable _stopTable;

    public ChineseFilter(Hashtable stopTable, TokenStream in) {
		super.input = in;		
		_stopTable = stopTable;
    }

    public final Token next() throws IOException {

		for (Token token = input.next(); token != null; token = input.next()) {
		    
		    String text = token.termText();
		    
		    // Stop words are dropped outright. Other tokens are kept or skipped by the type of
		    // their first character only.
		    if (_stopTable.get(text) == null){
				// An empty token text would make charAt(0) throw StringIndexOutOfBoundsException.
				switch (Character.getType(text.charAt(0))) {	
			
				 case 1 : //Character.LOWERCASE_LETTER :
				 case 2 : //Character.UPPERCASE_LETTER :
				 case 9 : //Character.DECIMAL_DIGIT_NUMBER :
				 case 10 : //Character.LETTER_NUMBER :
					// English word/token and numbers should be longer than 1 character.
					if (text.length()>1){
						return token;
					}
					break;
				 // Any type not listed, such as punctuation or spaces, falls through and the token
				 // is skipped.
				 case 5 : //Character.OTHER_LETTER :
					// One Chinese character as one Chinese word.
					return token;
				}
			
		    }
		}
		
		// Null tells the caller that the input stream is exhausted.
		return null;
    }
}
