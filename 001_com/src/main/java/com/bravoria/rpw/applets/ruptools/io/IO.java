package com.bravoria.rpw.applets.ruptools.io;

import com.bravoria.rpw.applets.ruptools.definitions.Def;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Reading and writing of text files, and the debug output.
 */
public class IO
{
	private static boolean debug = false;

	/**
	 * Switches the debug output on or off.
	 */
	public static void debug(boolean on)
	{
		debug = on;
	}

	/**
	 * Prints the text when the debug output is on.
	 */
	public static void printDebug(String text)
	{
		if (debug)
			System.out.println(text);
	}

	/**
	 * Reads a whole text file.
	 * @param fileName the file
	 * @param charSet its character set, or null for the default one
	 */
	public static String readFile(String fileName, String charSet) throws IOException
	{
		StringBuffer text = new StringBuffer();
		char[] buffer = new char[4096];
		// A null character set means UTF-8, not the platform default.
		Reader reader = new InputStreamReader(new FileInputStream(fileName), charSet == null ? Def.DefaultCharacterSet : charSet);
		try
		{
			// Reads 4096 characters at a time until the end of the file.
			int read = reader.read(buffer);
			while (read != -1)
			{
				text.append(buffer, 0, read);
				read = reader.read(buffer);
			}
		}
		finally
		{
			// The file is closed even when reading fails.
			reader.close();
		}
		return (text.toString());
	}

	/**
	 * Writes a text file.
	 * @param fileName the file
	 * @param charSet its character set, or null for the default one
	 * @param text the text
	 */
	public static void writeFile(String fileName, String charSet, String text) throws IOException
	{
		// An existing file is overwritten.
		Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), charSet == null ? Def.DefaultCharacterSet : charSet);
		try
		{
			writer.write(text);
		}
		finally
		{
			writer.close();
		}
	}
}
