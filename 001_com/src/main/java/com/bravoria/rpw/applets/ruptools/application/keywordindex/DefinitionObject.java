package com.bravoria.rpw.applets.ruptools.application.keywordindex;

import com.bravoria.rpw.applets.ruptools.io.HelpMessages;
import com.bravoria.rpw.applets.ruptools.io.IO;
import com.bravoria.rpw.applets.ruptools.io.MiscStatic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * What the definition file of the key word index sets. The file holds one
 * "name = value" line for each setting; lines starting with # are comments, and a
 * value may stand in quotes. Only wwwroot must be set:
 * <pre>
 * wwwroot           = the site folder to read
 * file types        = htm,html          (the endings of the pages read)
 * keyword meta      = keywords          (the meta tag holding the key words of a page)
 * keyword separator = ,                 (the character between two key words)
 * output file       = keywordindex.htm  (the index page, relative to the site folder)
 * title             = Key Word Index    (the title of the index page)
 * </pre>
 */
public class DefinitionObject
{
	public String wwwRoot          = null;
	public Vector fileTypes        = new Vector();
	public String keyWordMeta      = "keywords";
	public char   keyWordSeparator = ',';
	public String outputFile       = "keywordindex.htm";
	public String title            = "Key Word Index";

	/**
	 * Class Constructor for class DefinitionObject: reads the text of a definition file.
	 * @param definitions the text of the definition file
	 */
	public DefinitionObject(String definitions) throws KeyWordIndexException
	{
		// The default applies only when the file sets no file types.
		String types = "htm,html";
		try
		{
			BufferedReader reader = new BufferedReader(new StringReader(definitions));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				int equals = line.indexOf('=');
				// A line is split at its first '=', so a value may itself contain '='.
				if (line.trim().startsWith("#") || equals == -1)
					continue;
				// Names ignore case but keep inner blanks: "File Types" matches "file types".
				String name  = line.substring(0, equals).trim().toLowerCase();
				String value = MiscStatic.trimQuotes(line.substring(equals + 1));
				if (name.equals("wwwroot"))
					wwwRoot = value;
				else if (name.equals("file types"))
					types = value;
				else if (name.equals("keyword meta"))
					keyWordMeta = value;
				else if (name.equals("keyword separator") && value.length() > 0)
					keyWordSeparator = value.charAt(0);
				else if (name.equals("output file"))
					outputFile = value;
				else if (name.equals("title"))
					title = value;
				else
					IO.printDebug(HelpMessages.INVALID_PARAMETER_NAME + name);
			}
		}
		catch (IOException ioe) //cannot happen on a string
		{
			throw new KeyWordIndexException("DefinitionObject", ioe.getMessage());
		}
		// Checked after all lines are read, so wwwroot may stand anywhere; a later line overrides
		// an earlier one.
		if (wwwRoot == null || wwwRoot.length() == 0)
			throw new KeyWordIndexException("DefinitionObject", HelpMessages.MISSING_DEFINITION + "wwwroot");
		// Splits at commas and blanks: "HTM, html" gives "htm" and "html".
		StringTokenizer tokens = new StringTokenizer(types, ", ");
		while (tokens.hasMoreTokens())
			fileTypes.addElement(tokens.nextToken().toLowerCase());
	return;
	}
}
