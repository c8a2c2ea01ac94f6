/*
 * Converts a glossary HTML file into an XML glossary. JTidy first cleans the input into a
 * temporary file, and parse reads that file whole into fileStringBuffer. parse then walks each
 * <dl> block and each <dt> term in it. For every term it writes a rup_term element whose
 * anchor_tag and index_entries come from the term's name= attributes, a title taken from the
 * linked term text, and one rup_definition for each <dd> before the next <dt>. Most helpers work
 * on slices copied by getSubSequence, turn line breaks into spaces and pull out one piece by index
 * or regex search.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.tidy.Tidy;

public class GlossaryParser {
	private String glossaryHtmlFile;
	private String parsedTidyFile;
	private String XMLFile;
	 // use a string buffer to store the file
	private StringBuffer fileStringBuffer = new StringBuffer(250000);
	final String line1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	final String line2 = "<!DOCTYPE rup_glossary_set SYSTEM \"RUPGlossary.dtd\">";
	final String openRup_glossary_term = "<rup_glossary_set>\n";
	final String closeRup_glossary_term = "</rup_glossary_set>";
	final String openRup_term = "\t<rup_term ";
	final String closeRup_term = "\t</rup_term>";
	final String openRup_definition = "\t\t<rup_definition>\n\t\t\t<string_def>";
	final String closeRup_definition = "</string_def>\n\t\t</rup_definition>\n";
	final String openLink = "\t\t<link ";
	final String closeLink = "\t\t</link>";

	
	/**
	 * Takes the input HTML path from the first argument; any exception from parsing is printed and
	 * the program ends normally.
	 */
	public static void main(String[] args) {
		GlossaryParser glossaryParser = new GlossaryParser(args[0]);
		try {
			glossaryParser.parse();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Derives both other paths from the input path. For "docs/glossary.htm", XMLFile becomes
	 * "docs/glossary.xml" and the Tidy file "docs/glossary.htmTemp".
	 */
	public GlossaryParser(String fromFile) {
		glossaryHtmlFile = fromFile;
		XMLFile = makeFilePath();
		parsedTidyFile = (new StringBuffer(glossaryHtmlFile)).append("Temp").toString();
	}
	
	public void parse() throws IOException {
		File tidyFile = parseTidy();
		FileReader fileReader = new FileReader(tidyFile);
		File outputFile = new File(XMLFile);
		BufferedReader in = new BufferedReader(fileReader);
		FileWriter out = new FileWriter(outputFile);
		int c;
		while ((c = in.read()) != -1)
			fileStringBuffer.append((char)c);
		// add the XML header to the file
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		out.write("<!DOCTYPE rup_glossary_set SYSTEM \"RUPGlossary.dtd\">\n");
		out.write("<rup_glossary_set>\n");
		
		//get the index positions of the defintion lists 
		int dlStartIndex = fileStringBuffer.indexOf("<dl>");
		// Adding 5, the length of "</dl>", makes the end index exclusive past the closing tag; if
		// the tag sits at 100, the slice ends at 105.
		int dlEndIndex = fileStringBuffer.indexOf("</dl>") + 5;
		
		//loop thru the definition lists
		while (dlStartIndex != -1) {
			StringBuffer dl = getSubSequence(dlStartIndex, dlEndIndex, fileStringBuffer);
			// Dropping the handled list from the shared buffer lets the following indexOf calls
			// find the next <dl> and </dl> pair.
			fileStringBuffer = getSubSequence(dlEndIndex, fileStringBuffer.length() - 1, fileStringBuffer);
			dlStartIndex = fileStringBuffer.indexOf("<dl>");
			dlEndIndex = fileStringBuffer.indexOf("</dl>") + 5;
			int dtStartIndex = dl.indexOf("<dt>");
			int dtEndIndex = dl.indexOf("</dt>") + 5;
			// The next <dt> marks where this term's <dd> definitions stop; -1 means this is the
			// last term in the list.
			int beforeNextDt = dl.indexOf("<dt>", dtEndIndex);
			// loop thru the <dt>s
			while (dtStartIndex != -1) {
				StringBuffer dt = getSubSequence(dtStartIndex, dtEndIndex, dl);
				if (dt.indexOf("basedman") > -1)
					System.out.println("Something is wrong");
				// The anchor and the index entries are both read from the name= attributes inside
				// the <dt> slice.
				String line = (new StringBuffer(openRup_term)).append("anchor_tag=\"")
				    .append(getAnchorTag(dt)).append("\"").append(" index_entries=\"")
				    .append(getIndexEntries(dt)).append("\">").append("\n").toString();
				if (line.indexOf("basedman") > -1)
					System.out.println("Something is wrong with line");
				out.write(line);
				line = getRupTerm(dt);
				if (line.indexOf("basedman") > -1)
					System.out.println("Something is wrong with line2");
				// remove extra spaces from the title
				Pattern xSpace = Pattern.compile("\\s\\s");
				// Collapses each pair of whitespace characters into one space, so "Use  Case"
				// becomes "Use Case" before it is trimmed into the title.
				Matcher tag = xSpace.matcher(line);
				line = tag.replaceAll(" ");
				// write out the title
				out.write((new StringBuffer("\t\t<title>")).append(line.trim()).append("</title>\n").toString());
				// print out the definitions for the term
				printDefinitionsForTerm(dtEndIndex, beforeNextDt, dl, out);
				// Keeping only the text after the current </dt> means the next indexOf("<dt>")
				// lands on the following term.
				dl = getSubSequence(dtEndIndex, dl.length(), dl);
				dtStartIndex = dl.indexOf("<dt>");
				dtEndIndex = dl.indexOf("</dt>") + 5;
				beforeNextDt = dl.indexOf("<dt>", dtEndIndex);
			}
		}
		// Closes the root element after all lists, so the file is well formed even when no <dl>
		// was found.
		out.write(closeRup_glossary_term + "\n\n");
		out.flush();
		in.close();
		out.close();
	}
	
	/**
	 * When there is no following <dt>, the range runs up to just before </dl>. The closing
	 * rup_term is written after the loop, so a term with no <dd> still gets an empty, closed
	 * element.
	 */
	private void printDefinitionsForTerm(int start, int end, StringBuffer dl, FileWriter out) throws IOException {
		String reference_entry = "";
		String type;
		if (end == -1)
			end = dl.indexOf("</dl>") - 1;
			
		StringBuffer line = getSubSequence(start, end, dl);
		int ddStart = line.indexOf("<dd>");
		int ddEnd = line.indexOf("</dd>") + 5;
		while (ddStart != -1) {
			// Adding 4 and subtracting 5 (the lengths of "<dd>" and "</dd>") keeps only the inner
			// content.
			StringBuffer dd = getSubSequence(ddStart + 4, ddEnd - 5, line); 
			type = getType(dd);
			// The type and any images are handled on the copied dd before the text is escaped,
			// since getType removes the type prefix from dd in place.
			this.fixImages(dd);
			String definition = fixHtmlTags(dd.toString());
			if (type.length() > 0)
				System.out.println(type);
			// The type text is placed directly before the definition inside string_def, with no
			// separator between them.
			out.write((new StringBuffer(openRup_definition)).append(type).append(definition.trim())
			    .append(closeRup_definition).toString());
			line = getSubSequence(ddEnd, line.length(), line);
			ddStart = line.indexOf("<dd>");
			ddEnd = line.indexOf("</dd>") + 5;
		}
		out.write(closeRup_term + "\n");
	}

	/**
	 * Adds a slash before the > of each <img tag so that it closes itself as XML requires: <img
	 * src="a.gif"> becomes <img src="a.gif"/>.
	 */
	private void fixImages(StringBuffer dd) {
			//	loop thru the images
			int indexOfImage = dd.indexOf("<img");
			int gtPosition;
			while (indexOfImage > -1) {
				// get the position of the > symbol for the end of the image
				gtPosition = dd.indexOf(">",indexOfImage);
				dd.insert(gtPosition, "/");
				// The search restarts at the inserted slash, past the tag just fixed.
				indexOfImage = dd.indexOf("<img", gtPosition);
			}
	}

	
	/**
	 * Returns the italic text as the type only when <i> starts within the first six characters and
	 * the text up to the first </i> holds no tags. In that case dd is replaced by the flattened
	 * text after </i>; otherwise dd is left alone and "" is returned.
	 */
	private String getType(StringBuffer dd) {
		// remove new lines
			Pattern newLine = Pattern.compile("[\\r|\\r\\n|\\n]");
			// The character class matches CR, LF and '|' one at a time, so each of them becomes a
			// space.
			Matcher n = newLine.matcher(dd);
			StringBuffer line = new StringBuffer(n.replaceAll(" "));
			String type = line.toString();
			// look for a type in italics at the start of the definition
			String startI = "<i>";
			String endI = "</i>";
			int IStartIndex = type.indexOf(startI);
			int IEndIndex = type.indexOf(endI);
			if (IStartIndex > -1 && IStartIndex < 6) {
				if (isType(type.substring(IStartIndex + startI.length(), IEndIndex))) {
					type = type.substring(IStartIndex + startI.length(), IEndIndex);
					dd.delete(0, dd.length() - 1);
					dd.setLength(0);
					dd.append(line.substring(IEndIndex + endI.length()));
					return type;
				}
				else {
					return "";
				}
			}
			else {
				return "";
			}
	}
	
	/**
	 * True only when the text holds neither '<' nor '>'.
	 */
	private boolean isType(String type) {
		// there should be no tags in the string
		String lessThan = "<";
		String greaterThan = ">";
		int index1 = type.indexOf(lessThan);
		int index2 = type.indexOf(greaterThan);
		if (index1 == -1 && index2 == -1)
			return true;
		else 
			return false;
	}
	
	private String getIconFile(StringBuffer dd) {
	// get the icon file
	// remove new lines
		Pattern newLine = Pattern.compile("[\\r|\\r\\n|\\n]");
		Matcher n = newLine.matcher(dd);
		StringBuffer line = new StringBuffer(n.replaceAll(" "));
		String icon = line.toString(); 
		String uml = "<a href=\"#UML\">";
		String a = "</a>";
		String source = " src=";
		String endOfSource = "\"";
		int aIndex = icon.indexOf(a);
		int umlRefExists = icon.indexOf(uml);
		int len = uml.length();
		if (umlRefExists < 2 && umlRefExists > -1) {
			icon = icon.substring(len, aIndex);
			int srcIndex = icon.indexOf(source);
			if (srcIndex == -1)
				return "ICON FILE NOT AVAILABLE";
			icon = icon.substring(srcIndex + source.length() + 1);
			srcIndex = icon.indexOf(endOfSource);
			icon = icon.substring(0, srcIndex);
			dd.delete(0, dd.length() - 1);
			dd.setLength(0);
			dd.append(line.substring(aIndex + a.length()));
			return icon;
		}
		else {
			return "";
		}
	}


	/**
	 * Copies the range [start, end) into a new buffer. Callers can then edit or shrink the copy
	 * without touching the source. Out-of-range indices throw StringIndexOutOfBoundsException.
	 */
	private StringBuffer getSubSequence(int start, int end, StringBuffer buffer) {
		CharSequence csdl = buffer.subSequence(start, end);
		String sdl = csdl.toString();
		StringBuffer dl = new StringBuffer(sdl);
		return dl;
	}
	
	/**
	 * Rewrites HTML entities as plain characters or XML-safe text, and collapses runs of
	 * whitespace.
	 */
	private String fixHtmlTags(String description) {
		// remove new lines
		Pattern newLine = Pattern.compile("[\\r|\\r\\n|\\n]");
		Matcher n = newLine.matcher(description);
		String description2 = n.replaceAll(" ");
		String fixedLine = description2;
		Pattern.compile("<");
		Pattern.compile(">");
		Pattern hellip = Pattern.compile("&hellip;");
		Pattern space = Pattern.compile("&nbsp");
		Pattern mdash = Pattern.compile("&mdash;");
		Pattern rsquo = Pattern.compile("&rsquo;");
		Pattern lsquo = Pattern.compile("&lsquo;");
		Pattern laquo = Pattern.compile("&laquo;");
		Pattern raquo = Pattern.compile("&raquo;");
		Pattern ldquo = Pattern.compile("&ldquo;");
		Pattern rdquo = Pattern.compile("&rdquo;");
		Pattern br = Pattern.compile("<br>");
		// Two passes of three-to-one, then one pass of two-to-one, reduce any run to one space.
		// Five spaces become 3, then 1; ten become 4, then 2, then 1.
		Pattern xSpace = Pattern.compile("\\s\\s\\s");
		
		Matcher tag = lsquo.matcher(fixedLine);
		fixedLine = tag.replaceAll("'");
		tag = br.matcher(fixedLine);
		fixedLine = tag.replaceAll("<br/>");
		tag = ldquo.matcher(fixedLine);
		fixedLine = tag.replaceAll("\"");
		tag = rdquo.matcher(fixedLine);
		fixedLine = tag.replaceAll("\"");
		tag = raquo.matcher(fixedLine);
		fixedLine = tag.replaceAll(">>");
		tag = laquo.matcher(fixedLine);
		// Left guillemets are written as escaped &lt;&lt; so that the output stays valid XML.
		fixedLine = tag.replaceAll("&lt;&lt;");
		tag = rsquo.matcher(fixedLine);
		fixedLine = tag.replaceAll("'");
		tag = xSpace.matcher(fixedLine);
		fixedLine = tag.replaceAll(" ");
		tag = xSpace.matcher(fixedLine);
		fixedLine = tag.replaceAll(" ");
		xSpace = Pattern.compile("\\s\\s");
		tag = xSpace.matcher(fixedLine);
		fixedLine = tag.replaceAll(" ");
		tag = mdash.matcher(fixedLine);
		fixedLine = tag.replaceAll("--");
		// &nbsp is replaced after the whitespace is collapsed, so the spaces it produces are kept.
		tag = space.matcher(fixedLine);
		fixedLine = tag.replaceAll(" ");
		tag = hellip.matcher(fixedLine);
		fixedLine = tag.replaceAll("...");		
		return fixedLine;
	}
	


	/**
	 * The name is the text after the first name= plus one character, up to the next `">`, trimmed
	 * and without leading quotes. `<a name="T1">` gives "T1". If either part is missing, a fixed
	 * marker string is returned instead.
	 */
	private String getAnchorTag(StringBuffer line) {
		
		// remove new lines
		Pattern newLine = Pattern.compile("[\\r|\\r\\n|\\n]");
		Matcher n = newLine.matcher(line);
		StringBuffer line2 = new StringBuffer(n.replaceAll(" "));
		Pattern start = Pattern.compile("name=[\" | \\s*]");
		Pattern end = Pattern.compile("\">");
		Matcher m = start.matcher(line2);
		boolean b = m.find();
		if (b) {
			String temp = line2.substring(m.end());
			Matcher a = end.matcher(temp);
			b = a.find();
			if (b) {
				String result = temp.substring(0, a.start()).trim();
				// Strips any quotes that the one-character pattern did not consume, for example
				// when spaces come before the quote.
				while (result.startsWith("\"")) {
					result = result.substring(1).trim();
				}
				return result;
			}
			return "UNCLOSED TAG FOR GLOSSARY ENTRY";
		}
		else {
			return "NO UNCHOR TAG ENTRY";
		}

	}
	
	/**
	 * The title is the link text between the `">` of the first <a name= tag and the following
	 * </a>. `<a name="T1"><b>Actor</b></a>` yields "<b>Actor</b>", which cleanTerm reduces to
	 * "Actor".
	 */
	private String getRupTerm(StringBuffer line) {
		// remove new lines
		Pattern newLine = Pattern.compile("[\\r|\\r\\n|\\n]");
		Matcher n = newLine.matcher(line);
		StringBuffer line2 = new StringBuffer(n.replaceAll(" "));
		Pattern start = Pattern.compile("<a name=[\" | \\s*]");
		Pattern end = Pattern.compile("\">");
		Pattern closeTag = Pattern.compile("</a>");
		Matcher m = start.matcher(line2);
		boolean b = m.find();
		if (b) {
			String temp = line2.substring(m.end());
			Matcher a = end.matcher(temp);
			a.find();
			temp = temp.substring(a.end(), temp.length());
			Matcher tag = closeTag.matcher(temp);
			b = tag.find();
			if (b) {
				temp = temp.substring(0, tag.start());
				temp = cleanTerm(temp);
				return temp;
			}
			return "UNCLOSED TAG FOR RUP TERM";
		}
		else {
			return "NO TERM ENTRY";
		}
	}
	
	/**
	 * When <b> is present, only the text between it and the first </b> is kept; 3 is the length of
	 * "<b>".
	 */
	private String cleanTerm(String term) {
		int start = term.indexOf("<b>");
		int end = term.indexOf("</b>"); 
		if (start == -1)
			return term;
		return term.substring(start + 3, end);
	}
	
	/**
	 * Every name= after the first becomes an entry, joined with ", " and stripped of quotes. `<a
	 * name="A"><a name="x"><a name="y">` gives "x, y".
	 */
	private String getIndexEntries(StringBuffer line) {
		String indexEntry = "";
		// remove new lines
		Pattern newLine = Pattern.compile("[\\r | \\r\\n | \\n]");
		Matcher n = newLine.matcher(line);
		StringBuffer line2 = new StringBuffer(n.replaceAll(" "));
		
		Pattern start = Pattern.compile("name=[\" | \\s*]");
		Pattern end = Pattern.compile("\">");
		Matcher m = start.matcher(line2);
		boolean b = m.find();

		if (b) {
			// the first name= is the anchor; the index entries follow it
			b = m.find();
			if (!b)
				return "NO INDEX ENTRY";
			while (b) {
				// The attribute value runs from the current match up to the first `">` after it;
				// m.find() then continues from the end of that match.
				String temp = line2.substring(m.end());
				Matcher a = end.matcher(temp);
				b = a.find();
				if (b) {
					indexEntry = (new StringBuffer(indexEntry)).append(temp.substring(0, a.start())).
					    append(", ").toString();
					b = m.find();
				}
				else {
					return "UNCLOSED TAG FOR BOOKMARK ENTRY";
				}
			}
			// Removes the final ", " that was added after the last entry.
			indexEntry = indexEntry.substring(0, indexEntry.length() - 2).trim();
			while (indexEntry.indexOf("\"") > -1) {
				indexEntry = (new StringBuffer(indexEntry.substring(0,indexEntry.indexOf("\""))).
				    append(indexEntry.substring(indexEntry.indexOf("\"") + 1)).toString());
			}
			return indexEntry;
		}
		else
			return "NO INDEX ENTRY AVAILABLE";
	}


	// parse the input glossary html file
	private File parseTidy() throws IOException {
		File inputFile = new File(glossaryHtmlFile);
		File outputFile = new File(parsedTidyFile);
		// The Tidy output is only an intermediate file and is removed when the JVM exits.
		outputFile.deleteOnExit();
		Tidy tidy = new Tidy();
		// With warnings turned off, Tidy writes no warning messages while it parses.
		tidy.setShowWarnings(false);
		FileInputStream in = new FileInputStream(inputFile);
		FileOutputStream out = new FileOutputStream(outputFile);
		// let Tidy clean up the glossary html file
		tidy.parse(in, out);
		in.close();
		out.close();
		return outputFile;
	}

	
	/**
	 * Replaces the extension after the last dot with .xml and keeps the parent directory. A name
	 * with no parent, such as "glossary", gives "glossary.xml".
	 */
	private String makeFilePath() {
		String extension = ".xml";
		File f = new File(glossaryHtmlFile);
		String directory = f.getParent();
		String fileName = f.getName();
		int startIndex = fileName.length();
		int delimeterIndex = fileName.lastIndexOf(".", startIndex);
		if (delimeterIndex > -1)
			fileName = fileName.substring(0, delimeterIndex);
		fileName =  (new StringBuffer(fileName)).append(extension).toString();
		String filePath = (directory == null) ? fileName : directory + java.io.File.separator + fileName;
		return filePath;

}
}
