/*
 * Writes the project description as a small XML document: the comment if there is one, then one
 * element per nature, referenced project and builder, with each builder's arguments nested inside
 * it. ProjectDescriptionContentHandler reads this same element and attribute layout back, so a
 * name changed here must change there as well.
 */
package com.bravoria.resourcemanagement.cmutil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;

/**
 * Writes a project description as the XML of a .cc_meta file, which
 * ProjectDescriptionContentHandler reads back.
 */
public class ClearCaseProjectDescriptionWriter
{
	public static void writeProjectDescription(IProjectDescription desc, Writer out) throws IOException
	{
		// PrintWriter swallows I/O errors instead of throwing, so the checkError test after the
		// flush is the only way a failed write is reported.
		PrintWriter writer = new PrintWriter(out);
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		writer.println("<project-description>"); //$NON-NLS-1$
		// With no comment the element is left out, and the reader then leaves the description's
		// comment unchanged.
		if (desc.getComment() != null)
			writer.println("\t<comment>" + escape(desc.getComment()) + "</comment>"); //$NON-NLS-1$ //$NON-NLS-2$
		String[] natures = desc.getNatureIds();
		for (int i = 0; i < natures.length; i++)
			writer.println("\t<nature id=\"" + escape(natures[i]) + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
		IProject[] references = desc.getReferencedProjects();
		for (int i = 0; i < references.length; i++)
			writer.println("\t<reference project-name=\"" + escape(references[i].getName()) + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
		ICommand[] commands = desc.getBuildSpec();
		for (int i = 0; i < commands.length; i++)
		{
			writer.println("\t<builder name=\"" + escape(commands[i].getBuilderName()) + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
			// Arguments are written in the map's iteration order, which need not match the order
			// they were added in.
			Map args = commands[i].getArguments();
			for (Iterator it = args.keySet().iterator(); it.hasNext();)
			{
				String key = (String)it.next();
				writer.println("\t\t<arg name=\"" + escape(key) + "\" value=\"" + escape((String)args.get(key)) + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			writer.println("\t</builder>"); //$NON-NLS-1$
		}
		writer.println("</project-description>"); //$NON-NLS-1$
		writer.flush();
		if (writer.checkError())
			throw new IOException("The project description could not be written"); //$NON-NLS-1$
	}

	/**
	 * Escapes character by character, so an ampersand is never escaped twice: "a<b&c" becomes
	 * "a&lt;b&amp;c". Apostrophes stay as they are, which is enough because every attribute is
	 * quoted with double quotes.
	 */
	private static String escape(String text)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': buffer.append("&amp;"); break; //$NON-NLS-1$
				case '<': buffer.append("&lt;"); break; //$NON-NLS-1$
				case '>': buffer.append("&gt;"); break; //$NON-NLS-1$
				case '"': buffer.append("&quot;"); break; //$NON-NLS-1$
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
