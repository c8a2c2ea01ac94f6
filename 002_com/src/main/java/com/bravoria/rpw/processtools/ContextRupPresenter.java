package com.bravoria.rpw.processtools;

import com.bravoria.rpw.environment.PlatformSpecificDispenser;
import com.bravoria.rpw.environment.UserPreferences;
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
 * Builds the context help bookmark tree for a tool by mapping its xhelp context to search terms
 * and querying a local Lucene index.
 */
public class ContextRupPresenter {

	public static final String SELECT_OTHER_SITES = Translations.getString("PROCESSTOOLS_54");
		
	private String _documentReadRoot = null;
	private String _appletDirectory = null;
	private java.net.URL _documentBase = null;
	private java.net.URL _applicationDirectoryUrl = null;
	
	private Bookmark _viewableBookmark=null;
	
	
	/**
	 * Sets up the extended help environment and downloads the search
	 * index into the user's folder when the local copy is out of date.
	 */
	public ContextRupPresenter(URL applicationDirectoryUrl,
							   String documentReadRoot,
							   URL documentBase, String appletDirectory)
	{
	
		super();
		
		PlatformSpecificDispenser.createExtendedHelpEnvironment();
		UserPreferences.createExtendedHelpPreferences(documentBase.toString());
		
		_applicationDirectoryUrl = applicationDirectoryUrl;
		_documentReadRoot = documentReadRoot;
		_documentBase = documentBase;

		
		// The index lives under the user's home folder, so one copy serves every document base on
		// this machine.
		String userRupFolder = System.getProperty("user.home")					// e.g <user home>\rup
		+ File.separator + "rup";
		String indexFolder = userRupFolder
		+ File.separator + "index";
		_indexPath = indexFolder;
		String indexFile = indexFolder
		+ File.separator + "index.jar";
		String dBase = documentBase.toString();

		// Do we need to download a newer version?
		if (versionOutOfDate(indexFolder,dBase)==true){
			IndexLoader loader = new IndexLoader(dBase, indexFolder, indexFile);
			_productName = loader.go();
			if (_productName != null){				// The index was loaded correctly.
				loader.setVisible(false);
				loader = null;	 
			}
			else{									// Remove the local version so the index is downloaded again.
				new File(indexFolder + File.separator + "version.txt").delete();
			}
		}
		

	}

	/**
	 *
	 * @return Bookmark
	 */
	public Bookmark getContextBookmark() throws AccessControlException,
											  IOException,
											  ClassNotFoundException
	{
		
		/*
		 * Search the Index for information matching the parsed topic file
		 * Create a bookmark structure with references to those pages.
		 */
		if (_viewableBookmark == null){
			createBookmark();
		}
		
		return(_viewableBookmark);
		
	}

	/*
	 * Search the Index for information matching the parsed topic file
	 * Create a bookmark structure with references to those pages.
	 */
	
	private void createBookmark() throws AccessControlException,
										 IOException,
										 ClassNotFoundException
	{

		// Parse the xhelp.context file
		
		TopicFile contextTopicFile =
		TopicFileParser.parseTopicFile(_applicationDirectoryUrl, "xhelp.context");

		// Convert the TopicFile to a Context

		Context context = new Context();
		context.setTool(contextTopicFile.getTool());
		
		Iterator topics = contextTopicFile.getTopics();
	
		while(topics.hasNext()) {
			context.addTopic((String)topics.next());
		}
		
		// Map the XHELP Context to RUP
		// string will be of the form: 	"ReqPro" "DOORS"
		ContextRupMapper mapper = new ContextRupMapper(_documentReadRoot+"ext_help"+"/", context);
		String mappedString= mapper.getMappedString();
		
		Hits hitReturns = null;
		
		// Convert the mapped string to one in which all terms are "OR"ed
		String currentSearchString = formatSimpleSearchString(mappedString, " OR ", true);

		// Search the lucene index
		hitReturns = SearchRup.searchIndex(_indexPath, currentSearchString, "contents");

		// Put the urls from the Index into a bookmark		

		parseHits(hitReturns, context.getTool());
	
	}

	/*
	 * Put the top fifteen urls from the Index into a bookmark, the rest
	 * into a 'more' folder.
	 */
	private void parseHits(Hits hitReturns, String toolName) throws IOException,
																	ClassNotFoundException {
		_viewableBookmark = new Bookmark(Translations.getString("PROCESSTOOLS_55") + toolName);
		_viewableBookmark.setClosedIconName("bookc.gif");
		_viewableBookmark.setOpenIconName("booko.gif");

		int topTenCounter = 0;
		Bookmark moreFolder = new Bookmark(Translations.getString("PROCESSTOOLS_56"));
		
		for (int i=0; i< hitReturns.length(); i++){
			
			Document doc = hitReturns.doc(i);
			Field url = doc.getField("url");
			String finalUrl=url.stringValue();
			
			// Replace everything up to the product name with the document root
			finalUrl=_documentReadRoot.substring(0,_documentReadRoot.length()-1)
			+ finalUrl.substring(finalUrl.indexOf(_productName)+_productName.length());
			finalUrl = ViewerUtilities.convertFilenameToUNC(finalUrl); 
		
			Field title = doc.getField("title");
			
			Bookmark topic=new Bookmark(title.stringValue());
			topic.setFileName(finalUrl);
			topic.setClosedIconName("bookc.gif");
			topic.setOpenIconName("booko.gif");
			topic.setFromContentLibrary(false);
			// The first fifteen hits, in Lucene's ranking order, go at the top level; every later
			// hit goes into the 'more' folder.
			if (topTenCounter<15){
				_viewableBookmark.add(topic);
			}
			else{
				moreFolder.add(topic);
			}
			topTenCounter++;
		}
		
		// Only add the 'more' folder when it holds entries.
		if (moreFolder.getChildCount()>0){			
			_viewableBookmark.add(moreFolder);
		}
		
		// Add a bookmark for 'Select Other Site and Product'

		Bookmark siteBookmark = new Bookmark(SELECT_OTHER_SITES);
		siteBookmark.setFileName(SELECT_OTHER_SITES);
		siteBookmark.setClosedIconName("selectother.gif");
		siteBookmark.setOpenIconName("selectother.gif");

		Vector otherSites=ContextSiteRegistryLibrary.readContextSiteRegistry().getSiteList();

		// If there are not other known sites don't add the
		// 'Select Other Site and Product' bookmark.

		if(otherSites.size()>1){
			_viewableBookmark.add(siteBookmark);	
		}
	
	}

	/*
	 * Compares the server's version.txt with the user's copy.
	 * Returns true if the index needs to be downloaded.
	 */
	protected boolean versionOutOfDate(String indexFolder, String httpBase){

		boolean result = true;

		String base = httpBase;
		base = base.substring(0, base.lastIndexOf("/"));
		base = base+"/search/index/version.txt";

		try{

			// First, read in the version.txt file from the server

			URL url=new URL(base);
			url = ViewerUtilities.handleURLForUNC(url);
			BufferedInputStream inputS= new BufferedInputStream(url.openStream());
			InputStreamReader iStreamReader=new InputStreamReader(inputS);
			BufferedReader read = new BufferedReader(iStreamReader);

			String version=read.readLine();
			read.close();

			// Now read the version.txt from the indexFolder
			// Can be '' at a minimum
			String userStringVersion = "";
			File userVersion=new File(indexFolder+File.separator+"version.txt");

			// We might, on the first executing, not have the file. If so,
			// skip this.
			if (userVersion.exists()){
				FileReader fRead= new FileReader(userVersion);
				read = new BufferedReader(fRead);
				userStringVersion=read.readLine();
				read.close();
			}

			// A missing local file leaves userStringVersion empty, so the versions differ and a
			// download follows.
			if (version.equals(userStringVersion)){					// Then we don't want the updated version		
				result=false;  // Don't pass a new version of the index.
				// The first line of version.txt is the product name, then '*', then the version;
				// the name is the text before the first '*'.
				_productName=userStringVersion.substring(0, userStringVersion.indexOf("*")); // Separate the version from the product name.
			}
			else{				// This is if they aren't the same.
				// Do housekeeping, if necessary
				userVersion.delete();
				userVersion.getParentFile().delete();
				userVersion.getParentFile().mkdirs();
			
				// Also make the new version.txt.
					FileWriter fWrite= new FileWriter(userVersion);
					BufferedWriter write=new BufferedWriter(fWrite);
					write.write(version+"\n");
					write.close();
			}

		}
		catch (Exception e1){
			e1.printStackTrace();
			result=true;					// Make sure that it gets downloaded again.
		}

	return result;
	
	}

	// SEARCH-RELATED UTILITIES

	// Convert a user search string to one in which all terms are "OR"ed
	protected String formatSimpleSearchString(String input, String operator, boolean encloseWithParentheses) {

		// i. quoted phrases are kept together as single terms
		// ii. convert all multiple-space to single space
		// iii. prepend, between the words, a keyword, e.g. " OR "
		// iv. surround the result with parenthesis (optional, depends on whether OR could be used elsewhere in the string later)
		//     Function parameters: 
		//		input string, keyword to be prepended, boolean for parenthesis
		//     example: cat dog mouse
		//	goes to (cat OR dog OR mouse)

		String result = "";
		StringBuffer together = new StringBuffer();
		int firstQuote = input.indexOf("\"");
		int secondQuote = -1;
		if (firstQuote>-1){
			// Each quoted phrase is moved out whole, quotes included, ahead of the single words; a
			// quote without a partner stays in the input and is tokenized as part of a word.
			secondQuote = input.indexOf("\"", firstQuote+1);
			while (secondQuote>-1){
				together.append(operator + input.substring(firstQuote , secondQuote + 1) );
				// Get rid of the tokenized phrase from the searchString.
				input = input.substring(0,firstQuote) + input.substring(secondQuote + 1);
				// Redo the indicies for the next phrase
				firstQuote = input.indexOf("\"");
				secondQuote = input.indexOf("\"", firstQuote+1);
			}
		}
			
		// StringTokenizer skips runs of spaces, so no empty terms appear.
		StringTokenizer tokens = new StringTokenizer(input, " ");

		String toAdd;
		while(tokens.hasMoreElements()){
			toAdd = (tokens.nextToken());
			together.append(operator + toAdd );
		}

		// The leading operator is cut off; the input must hold at least one term, or this
		// substring fails. Example: "a b" c d with " OR " gives "a b" OR c OR d.
		result=together.toString().substring(operator.length());
			
		if (encloseWithParentheses) {
			result = "(" + result + ") ";
		}

	return result;
	}

	private String _indexPath = null;
	private String _productName = null;		// Stores the text portion of version.txt
	
}
