/*
 * Rebuilds a project description from SAX callbacks on the XML that
 * ClearCaseProjectDescriptionWriter produces. Start tags collect natures and references and open a
 * builder or comment, characters fill the comment text, and end tags commit the comment and the
 * finished builder. Only endDocument writes natures, builders and references into the description,
 * so the handler has to see the whole parse, and an instance should serve one document only.
 */
package com.bravoria.resourcemanagement.cmutil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A handler for the callbacks from SAX as it parses the XML of a .cc_meta
 * file (as ClearCaseProjectDescriptionWriter writes it): the comment,
 * natures, referenced projects and builders go into the project description.
 */
public class ProjectDescriptionContentHandler extends DefaultHandler
{
	private IProjectDescription description;
	private Vector natures = new Vector();
	private Vector references = new Vector();
	private Vector commands = new Vector();
	/**
	 * The builder being read and its argument map; arguments is non-null only between a builder's
	 * start and end tags.
	 */
	private ICommand command = null;
	private Map arguments = null;
	/**
	 * Non-null only inside a comment element; characters uses it to decide whether text belongs to
	 * the comment.
	 */
	private StringBuffer buffer = null;

	public ProjectDescriptionContentHandler(IProjectDescription description)
	{
		this.description = description;
	}

	/**
	 * Matches on the qualified name, since the writer uses no namespaces; localName is not used.
	 */
	public void startElement(String uri, String localName, String name, Attributes atts)
	{
		if ("comment".equals(name)) //$NON-NLS-1$
			buffer = new StringBuffer();
		else if ("nature".equals(name)) //$NON-NLS-1$
			natures.addElement(atts.getValue("id")); //$NON-NLS-1$
		else if ("reference".equals(name)) //$NON-NLS-1$
			references.addElement(atts.getValue("project-name")); //$NON-NLS-1$
		else if ("builder".equals(name)) //$NON-NLS-1$
		{
			command = description.newCommand();
			command.setBuilderName(atts.getValue("name")); //$NON-NLS-1$
			// An arg is stored only while this map exists, so arg elements outside a builder are
			// dropped.
			arguments = new HashMap();
		}
		else if ("arg".equals(name) && arguments != null) //$NON-NLS-1$
			arguments.put(atts.getValue("name"), atts.getValue("value")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void characters(char[] ch, int start, int length)
	{
		// SAX may split one text run over several calls, so the pieces are appended rather than
		// replaced.
		if (buffer != null)
			buffer.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String name)
	{
		if ("comment".equals(name)) //$NON-NLS-1$
		{
			description.setComment(buffer.toString());
			buffer = null;
		}
		else if ("builder".equals(name)) //$NON-NLS-1$
		{
			command.setArguments(arguments);
			commands.addElement(command);
			arguments = null;
		}
	}

	/**
	 * Natures and the build spec are always replaced, and become empty arrays if the file lists
	 * none. Referenced projects are set only when at least one was read, so otherwise the
	 * description keeps the references it already had.
	 */
	public void endDocument()
	{
		description.setNatureIds((String[])natures.toArray(new String[natures.size()]));
		description.setBuildSpec((ICommand[])commands.toArray(new ICommand[commands.size()]));
		if (!references.isEmpty())
		{
			IProject[] projects = new IProject[references.size()];
			for (int i = 0; i < projects.length; i++)
				projects[i] = ResourcesPlugin.getWorkspace().getRoot().getProject((String)references.elementAt(i));
			description.setReferencedProjects(projects);
		}
	}
}
