package com.bravoria.rpw.applets;

import com.bravoria.rpw.applets.ruptools.application.keywordindex.DefinitionObject;
import com.bravoria.rpw.applets.ruptools.application.keywordindex.Document;
import com.bravoria.rpw.applets.ruptools.application.keywordindex.KeyWordFile;
import com.bravoria.rpw.applets.ruptools.application.keywordindex.KeyWordHolder;
import com.bravoria.rpw.applets.ruptools.application.keywordindex.KeyWordIndexException;
import com.bravoria.rpw.applets.ruptools.application.keywordindex.StringDefinitions;
import com.bravoria.rpw.applets.ruptools.definitions.Def;
import com.bravoria.rpw.applets.ruptools.io.HelpMessages;
import com.bravoria.rpw.applets.ruptools.io.IO;
import com.bravoria.rpw.applets.ruptools.io.MiscStatic;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Builds the key word index of a site: reads the definition file, collects the key
 * words of each page (its key word meta tag) and writes the index page, which lists
 * each key word with links to the pages that carry it.
 */
public class KeyWordIndexHelper
{
	/**
	 * The methods below read this static field, so whichever helper set it last governs them.
	 */
	static public DefinitionObject defObj = null; //what the definition file sets
	private DefinitionObject definitions = null;
	private KeyWordHolder holder   = null;
	private String        deffile  = null;
	private String        charSet  = null;
	private String        helpFile = null;

	/**
	 * Class Constructor for class KeyWordIndexHelper; the definition file is set later.
	 */
	public KeyWordIndexHelper()
	{
		this(new KeyWordHolder(), null, null, null, null);
	}

	/**
	 * Class Constructor for class KeyWordIndexHelper.
	 * @param holder the holder that collects the key words
	 * @param definitions the definitions, or null to read them from the definition file
	 * @param deffile the definition file
	 * @param charSet the character set of the files read, or null for the default one
	 * @param helpFile the file with language dependent messages, or null
	 */
	public KeyWordIndexHelper(KeyWordHolder holder, DefinitionObject definitions, String deffile,
			String charSet, String helpFile)
	{
		this.holder = holder;
		defObj = definitions;
		this.definitions = definitions;
		this.deffile = deffile;
		this.charSet = charSet;
		this.helpFile = helpFile;
	}

	/**
	 * Sets the definition file.
	 */
	public void setDeffile(String deffile)
	{
		this.deffile = deffile;
		// Dropping the definitions makes execute read the new file.
		definitions = null;
	}

	/**
	 * Builds the key word index page.
	 */
	public void execute() throws KeyWordIndexException
	{
		// A definition file name is required even when definitions were passed in.
		if (deffile == null)
			throw new KeyWordIndexException("KeyWordIndexHelper", StringDefinitions.ERROR_DEFINITION_FILE_NOT_FOUND);
		try
		{
			// The messages are loaded first, so the errors that follow use the language file.
			if (helpFile != null)
				HelpMessages.load(helpFile, charSet);
		}
		catch (IOException ioe)
		{
			throw new KeyWordIndexException("KeyWordIndexHelper", HelpMessages.FILE_NOT_READ + helpFile);
		}
		if (definitions == null)
			definitions = new DefinitionObject(read(deffile));
		defObj = definitions;

		File root = new File(defObj.wwwRoot);
		File output = new File(root, defObj.outputFile);
		// The index page is passed in so that a page left by an earlier run is not indexed.
		readFolder(root, "", output);

		//the links of the index page are relative to its folder
		String prefix = "";
		String outputPath = defObj.outputFile.replace('\\', '/');
		// One "../" is added for each slash, and backslashes count as slashes. Example:
		// "help/kw/index.htm" gives "../../".
		for (int i = outputPath.indexOf('/'); i != -1; i = outputPath.indexOf('/', i + 1))
			prefix = prefix + "../";
		try
		{
			output.getAbsoluteFile().getParentFile().mkdirs();
			IO.writeFile(output.getPath(), charSet, indexPage(prefix));
		}
		catch (IOException ioe)
		{
			throw new KeyWordIndexException("KeyWordIndexHelper", HelpMessages.FILE_NOT_WRITTEN + output.getPath());
		}
		System.out.println(HelpMessages.INDEX_WRITTEN + output.getPath());
	}

	/**
	 * Reads the pages of a folder and its sub folders.
	 * @param folder the folder
	 * @param path its url relative to the site folder
	 * @param output the index page, which is not read
	 */
	private void readFolder(File folder, String path, File output) throws KeyWordIndexException
	{
		File[] files = folder.listFiles();
		// listFiles returns null for a folder that cannot be read.
		if (files == null)
			throw new KeyWordIndexException("KeyWordIndexHelper", HelpMessages.FILE_NOT_READ + folder.getPath());
		// Sorted so that pages are read in a fixed order; the spelling kept for a key word is the
		// first one read.
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++)
		{
			String name = files[i].getName();
			// Only files whose ending is listed are read, with case ignored; a file with no dot is
			// skipped.
			if (files[i].isDirectory())
				readFolder(files[i], path + name + "/", output);
			else if (name.indexOf('.') != -1 && defObj.fileTypes.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())
					&& !files[i].equals(output))
				readPage(files[i], path + name);
		}
	}

	/**
	 * Adds the key words of a page to the holder.
	 * @param file the page
	 * @param url its url relative to the site folder
	 */
	private void readPage(File file, String url) throws KeyWordIndexException
	{
		String text = read(file.getPath());
		String keyWords = null;
		// The first meta tag whose name matches, with case ignored, wins; a tag without '>' ends
		// the search.
		for (int start = MiscStatic.getIndex(text, "<meta", 0); start != -1 && keyWords == null; start = MiscStatic.getIndex(text, "<meta", start + 1))
		{
			int end = text.indexOf('>', start);
			if (end == -1)
				break;
			String tag = text.substring(start, end + 1);
			if (defObj.keyWordMeta.equalsIgnoreCase(getAttribute(tag, "name")))
				keyWords = getAttribute(tag, "content");
		}
		if (keyWords == null)
			return;

		String title = null;
		int start = MiscStatic.getIndex(text, "<title>", 0);
		int end = MiscStatic.getIndex(text, "</title>", 0);
		// If the title is missing or empty, the file name is used.
		if (start != -1 && end > start)
			title = text.substring(start + "<title>".length(), end).trim();
		if (title == null || title.length() == 0)
			title = file.getName();
		IO.printDebug(url + ": " + keyWords);
		holder.addKeyWordFile(new KeyWordFile(title, url, keyWords));
	}

	/**
	 * Returns the value of an attribute of a tag, or null when the tag has none.
	 */
	private static String getAttribute(String tag, String name)
	{
		// The name is found with case ignored, and no blanks may stand around the '='.
		int start = MiscStatic.getIndex(tag, name + "=", 0);
		if (start == -1)
			return (null);
		start = start + name.length() + 1;
		int end = start;
		char quote = tag.charAt(start);
		if (quote == '"' || quote == '\'')
			end = tag.indexOf(quote, start + 1) + 1;
		else
			while (end < tag.length() && tag.charAt(end) != '>' && !Character.isWhitespace(tag.charAt(end)))
				end++;
		return (MiscStatic.trimQuotes(tag.substring(start, end > start ? end : tag.length())));
	}

	/**
	 * Returns the index page.
	 * @param prefix the path from the index page's folder to the site folder
	 */
	private String indexPage(String prefix)
	{
		StringBuffer page = new StringBuffer();
		page.append("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
		// Names the same character set the page is written in.
		page.append(charSet == null ? Def.DefaultCharacterSet : charSet).append("\">\n");
		page.append("<title>").append(defObj.title).append("</title>\n</head>\n<body>\n");
		page.append("<h1>").append(defObj.title).append("</h1>\n<dl>\n");
		Vector keyWords = holder.getKeyWords();
		for (int i = 0; i < keyWords.size(); i++)
		{
			String keyWord = (String) keyWords.elementAt(i);
			page.append("<dt>").append(keyWord).append("</dt>\n");
			Vector documents = holder.getDocuments(keyWord);
			for (int j = 0; j < documents.size(); j++)
			{
				Document document = (Document) documents.elementAt(j);
				page.append("<dd><a href=\"").append(prefix).append(document.getUrl()).append("\">");
				page.append(document.getTitle()).append("</a></dd>\n");
			}
		}
		page.append("</dl>\n</body>\n</html>\n");
		return (page.toString());
	}

	/**
	 * Reads a file in the character set of the input files.
	 */
	private String read(String fileName) throws KeyWordIndexException
	{
		try
		{
			return (IO.readFile(fileName, charSet));
		}
		catch (IOException ioe)
		{
			throw new KeyWordIndexException("KeyWordIndexHelper", HelpMessages.FILE_NOT_READ + fileName);
		}
	}
}
