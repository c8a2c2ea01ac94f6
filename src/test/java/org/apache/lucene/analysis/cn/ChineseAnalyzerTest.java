/*
 * Checks the tokens ChineseAnalyzer makes from mixed text with "the" as its only stop word. CJK
 * text is split into one token per character, and Latin words are lower-cased. The old
 * next()/termText TokenStream API is used to read the tokens.
 */
package org.apache.lucene.analysis.cn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.junit.jupiter.api.Test;

/**
 * The analyzer that the search index and its queries share.
 */
public class ChineseAnalyzerTest {

    @Test
    public void splitsCjkByCharacterAndWordsInLowerCaseWithoutStopWords() throws Exception {
        TokenStream stream = new ChineseAnalyzer(new String[] {"the"})
                .tokenStream("contents", new StringReader("The Designer's 设计 a UML-2 model设计"));
        List<String> tokens = new ArrayList<>();
        // next() returns null once the stream is exhausted.
        for (Token token = stream.next(); token != null; token = stream.next())
            tokens.add(token.termText());
        assertEquals(List.of("designer", "设", "计", "uml", "model", "设", "计"), tokens);
    }
}
