package org.apache.lucene.analysis.cn;

import java.io.Reader;
import java.util.Hashtable;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * An {@link Analyzer} that tokenizes text with {@link ChineseTokenizer} and
 * filters with {@link ChineseFilter}
 * 
 * 
 */
public class ChineseAnalyzer extends Analyzer{
	
	private Hashtable _stopTable = null;
	
	/**
	 * The stop table is built once here and shared by every filter this analyzer creates.
	 */
	public ChineseAnalyzer(String[] stopWords){
		_stopTable = StopFilter.makeStopTable(stopWords);
	}

    /**
     * Each call builds a new tokenizer over the reader and wraps it in the stop-word filter.
     */
    public final TokenStream tokenStream(String fieldName, Reader reader) {
		TokenStream result = new ChineseTokenizer(reader);
		result = new ChineseFilter(_stopTable, result);
		return result;
    }

}
