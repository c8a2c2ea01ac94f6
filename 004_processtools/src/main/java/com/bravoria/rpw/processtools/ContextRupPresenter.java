/*
 * Reads the topics and tool from the xhelp.context file, maps them to a search string, searches a
 * Lucene index kept under the user's home rup folder, and builds a bookmark tree from the hits.
 * The constructor compares index versions through versionOutOfDate and, when they differ, reloads
 * the index with IndexLoader. Either path can set _productName. getContextBookmark builds the tree
 * once through createBookmark, which calls formatSimpleSearchString and then parseHits. parseHits
 * uses the _productName set during construction to shorten each hit's URL.
 */
package com.bravoria.rpw.processtools;

import com.bravoria.rpw.processtools.contextrupmapper.ContextRupMapper;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.Context;
import com.bravoria.rpw.processview.TopicFile;
import com.bravoria.rpw.processview.TopicFileParser;
import com.bravoria.rpw.processviewer.ViewerUtilities;
import com.bravoria.rpw.search.SearchRup;
import com.bravoria.rpw.search.indexutil.IndexLoader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.Hits;

/**
 * This class will look at the information in the xhelp.context file, formulate a context-sensitive search, search the index
 * and turn the results into a bookmark tree.
 */
public class ContextRupPresenter {
	/**
	 * Used as both the title and the file name of the bookmark that parseHits adds last.
	 */
	public static final String SELECT_OTHER_SITES = Translations.getString("PROCESSTOOLS_54");  //$NON-NLS-1$
	
	private String _documentReadRoot = null;
	private String _appletDirectory = null;
	private URL _documentBase = null;
	private URL _applicationDirectoryUrl = null;
	private Bookmark _viewableBookmark = null;
	/**
	 * The folder user.home/rup/index, which the constructor refreshes and createBookmark searches.
	 */
	private String _indexPath = null;
	/**
	 * Set by versionOutOfDate to the text before the '*' when the versions match, or else by the
	 * IndexLoader result; parseHits cuts hit URLs at this name.
	 */
	private String _productName = null;

/**
 * Sets up the presenter and reloads the local search index when its version is out of date.
 */
public ContextRupPresenter(URL applicationDirectoryUrl, String documentReadRoot, URL documentBase, String appletDirectory)
{
	_applicationDirectoryUrl = applicationDirectoryUrl;
	_documentReadRoot = documentReadRoot;
	_documentBase = documentBase;

	String userRupFolder = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(File.separator).append("rup").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	String indexFolder = new StringBuffer(userRupFolder).append(File.separator).append("index").toString(); //$NON-NLS-1$
	_indexPath = indexFolder;
	String indexFile = new StringBuffer(indexFolder).append(File.separator).append("index.jar").toString(); //$NON-NLS-1$
	String dBase = documentBase.toString();

    // Returns true both when the versions differ and when the check fails, so any failure leads to
    // a reload.
    if (versionOutOfDate(indexFolder, dBase))
    {
        IndexLoader loader = new IndexLoader(dBase, indexFolder, indexFile);
        _productName = loader.go();
        // A null result from go() means loading failed. versionOutOfDate has already written the
        // new version.txt, so deleting it makes the next construction see a mismatch and try
        // again.
        if (_productName != null) {
        	loader.setVisible(false);            
			loader = null;
        }
        else
        {
            new File(new StringBuffer(indexFolder).append(File.separator).append("version.txt").toString()).delete(); //$NON-NLS-1$
        }
    }
	
}
/**
 * Returns the context bookmark, creating it on first use.
 */
public Bookmark getContextBookmark() throws AccessControlException, IOException, ClassNotFoundException
{
	// The tree is built only once; later calls return the same tree even if the context file
	// changes.
	if (_viewableBookmark == null)
	{
		createBookmark();
	}

	return _viewableBookmark;
	
}
/**
 * Builds the search from the context file and turns the hits into the bookmark.
 */
private void createBookmark() throws AccessControlException, IOException, ClassNotFoundException
{
	TopicFile contextTopicFile = TopicFileParser.parseTopicFile(_applicationDirectoryUrl, "xhelp.context"); //$NON-NLS-1$

	Context context = new Context();
	context.setTool(contextTopicFile.getTool());
	Iterator topics = contextTopicFile.getTopics();
	while (topics.hasNext())
	{
		context.addTopic((String)topics.next());
	}
	
	// The mapper reads from documentReadRoot plus "ext_help/", so documentReadRoot is expected to
	// end with a separator.
	ContextRupMapper mapper = new ContextRupMapper(new StringBuffer(String.valueOf(_documentReadRoot)).append("ext_help").append("/").toString(), context); //$NON-NLS-1$ //$NON-NLS-2$
	String mappedString = mapper.getMappedString();
	

	Hits hitReturns = null;

	String currentSearchString = formatSimpleSearchString(mappedString, " OR ", true); //$NON-NLS-1$

	// Only the "contents" field is searched; each hit must carry the "url" and "title" fields that
	// parseHits reads.
	hitReturns = SearchRup.searchIndex(_indexPath, currentSearchString, "contents"); //$NON-NLS-1$
    parseHits(hitReturns, context.getTool());

}
        
/**
 * Builds the bookmark tree from the search hits.
 * 
 * @param hitReturns org.apache.lucene.search.Hits
 * @param toolName String
 */
private void parseHits(Hits hitReturns, String toolName) throws IOException, ClassNotFoundException
{
	_viewableBookmark = new Bookmark(new StringBuffer(String.valueOf(Translations.getString("PROCESSTOOLS_55"))).append(toolName).toString()); //$NON-NLS-1$ 
	_viewableBookmark.setClosedIconName("bookc.gif"); //$NON-NLS-1$
	_viewableBookmark.setOpenIconName("booko.gif"); //$NON-NLS-1$

	int topTenCounter = 0;
	Bookmark moreFolder = new Bookmark(Translations.getString("PROCESSTOOLS_56")); //$NON-NLS-1$
	
	//Display the results
	for (int i = 0; i < hitReturns.length(); i++) 
	{
		Document doc = hitReturns.doc(i);
		Field url = doc.getField("url"); //$NON-NLS-1$
		String finalUrl = url.stringValue();
		// Keeps the part of the hit URL after the first occurrence of the product name and puts
		// the read root, minus its last character, in front. Example: root "file:/docs/", product
		// "rup", url "x/rup/core/a.htm" gives "file:/docs/core/a.htm".
		finalUrl = new StringBuffer(_documentReadRoot.substring(0,_documentReadRoot.length()-1)).append((finalUrl.substring(finalUrl.indexOf(_productName) + _productName.length()))).toString();
		finalUrl = ViewerUtilities.convertFilenameToUNC(finalUrl);

		
		Field title = doc.getField("title"); //$NON-NLS-1$
		Bookmark topic = new Bookmark(title.stringValue());
		topic.setFileName(finalUrl);
		topic.setClosedIconName("bookc.gif"); //$NON-NLS-1$
		topic.setOpenIconName("booko.gif"); //$NON-NLS-1$
		topic.setFromContentLibrary(false);
		// The counter matches the hit index, so hits 0 to 14 go straight under the root and the
		// rest go into the more folder.
		if (topTenCounter < 15)
		{
			_viewableBookmark.add(topic);
		}
		else
		{
			moreFolder.add(topic);
		}
		topTenCounter++;
	}
	
	// The more folder is added after the direct hits, and only when at least one hit went into it.
	if (moreFolder.getChildCount() > 0)
	{
		_viewableBookmark.add(moreFolder);
	}

	Bookmark siteBookmark = new Bookmark(SELECT_OTHER_SITES);
	siteBookmark.setFileName(SELECT_OTHER_SITES);
	siteBookmark.setClosedIconName("selectother.gif"); //$NON-NLS-1$
	siteBookmark.setOpenIconName("selectother.gif"); //$NON-NLS-1$
	
	Vector otherSites = ContextSiteRegistryLibrary.readContextSiteRegistry().getSiteList();
	// Reading the registry creates it with only the local site if it is missing, so this entry
	// appears only after a second site has been registered.
	if (otherSites.size() > 1)
	{
		_viewableBookmark.add(siteBookmark);
	}

}



/**
 * Compares the published index version with the user's local copy, and records the published version
 * locally when they differ.
 * 
 * @return boolean
 */
protected boolean versionOutOfDate(String indexFolder, String httpBase)
{
    boolean result = true;
    String base = httpBase;
    base = base.substring(0, base.lastIndexOf("/")); //$NON-NLS-1$
    base = new StringBuffer(base).append("/search/index/version.txt").toString(); //$NON-NLS-1$
    try {
        URL url = new URL(base);
		url = ViewerUtilities.handleURLForUNC(url);

        BufferedInputStream inputStream = new BufferedInputStream(url.openStream());
        InputStreamReader streamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(streamReader);
        String version = reader.readLine();
        reader.close();

        String userStringVersion = ""; //$NON-NLS-1$
        File userVersion = new File(new StringBuffer(indexFolder).append(File.separator).append("version.txt").toString()); //$NON-NLS-1$
        if (userVersion.exists()) {
            FileReader fileReader = new FileReader(userVersion);
            reader = new BufferedReader(fileReader);
            userStringVersion = reader.readLine();
            reader.close();
        }
        
        // Both sides are whole first lines, including the product name before the '*'.
        if (version.equals(userStringVersion))
        {
            result = false;
            // The product name is the part of the version line before the '*'
            _productName = userStringVersion.substring(0, userStringVersion.indexOf("*")); //$NON-NLS-1$
        }
        else
        {
            // Replaces the local version.txt with the published line before any reload runs.
            // File.delete on the folder only succeeds when the folder is empty; mkdirs then makes
            // sure the path exists for the writer.
            userVersion.delete();
            userVersion.getParentFile().delete();
            userVersion.getParentFile().mkdirs();
            FileWriter fileWriter = new FileWriter(userVersion);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(new StringBuffer(version).append("\n").toString()); //$NON-NLS-1$
            writer.close();
        }
    }
    catch (Exception e) {
        e.printStackTrace();
        result = true;
    }
    
    return result;
}
/**
 * Quoted phrases are taken out first and placed before the space-separated words. Example: input a
 * "b c" d with " OR " and true gives ("b c" OR a OR d) followed by a space. An unmatched quote
 * stays inside its word.
 */
protected String formatSimpleSearchString(String input, String operator, boolean encloseWithParentheses)
{
	String result = ""; //$NON-NLS-1$
	StringBuffer together = new StringBuffer();
	int firstQuote = input.indexOf("\""); //$NON-NLS-1$
	if (firstQuote > -1)
	{
		int secondQuote = input.indexOf("\"",firstQuote + 1); //$NON-NLS-1$
		while (secondQuote > -1)
		{
			together.append(new StringBuffer(operator).append(input.substring(firstQuote, secondQuote + 1)).toString());
			// Removes the phrase with its quotes from the input, so the tokenizer does not split
			// it again.
			input = new StringBuffer(input.substring(0,firstQuote)).append(input.substring(secondQuote + 1)).toString();
			firstQuote = input.indexOf("\""); //$NON-NLS-1$
			secondQuote = input.indexOf("\"",firstQuote + 1); //$NON-NLS-1$
		}
	}
	
	StringTokenizer tokens = new StringTokenizer(input, " "); //$NON-NLS-1$
	while (tokens.hasMoreElements())
	{
		String toAdd = (String) tokens.nextToken();
		together.append(new StringBuffer(operator).append(toAdd).toString());
	}
	// Every term was appended with the operator in front, so this strips the one before the first
	// term.
	result = together.toString().substring(operator.length());
	if (encloseWithParentheses)
	{
		result = new StringBuffer("(").append(result).append(") ").toString(); //$NON-NLS-1$
	}
	return result;
	
}
}
