package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class is responsible for reading the project description from the cc_meta
 */
public class ProjectDescriptionReader
{	   
	/**
	 * Checks for the existance of the file associated with the location	  
	 * @param location String The name of the location 
	 * @return boolean True, If location is valid. False Otherwise
	 */
	public boolean checkValidLocation(String location)
	{
	    // Any exception, such as one caused by a null location, is logged and reported as false.
	    File f =null;
		try
		{
           f = new File(location);
           if(!f.exists())
           {
               return false;
           }
		}
		catch (Throwable t)
		{
		    ClearCasePlugin.logTrace("AddProjectToWorkspaceCommand::CheckValidLocation:Error occured", t);
		    return false;
		}
		return true;		
	}
    
	/**
	 * Checks if the meta file exists
	 *     
	 * @param location String The location of the project to be added to the workspace
	 * @return File The .cc_meta file, or null if it does not exist
	 */
	public File checkValidMetaFile(String location)
	{	 
	    File metaFile =null;
		try
		{ 
		    IPath metaPath = new Path(location);
		    // The .cc_meta file must sit directly in the given location. Null is returned if it is
		    // missing or if the path cannot be built.
		    metaPath = metaPath.append("/.cc_meta");
		    metaFile = new File(metaPath.toOSString());
	        if(!metaFile.exists())
	        {
	            return null;
	        }
		}
		catch (Throwable t)
		{
		    ClearCasePlugin.logTrace("AddProjectToWorkspaceCommand::CheckValidLocation:Error occured", t);
		    return null;
		}
		return metaFile;		
	}
	
	/**
	 * Reads the project description
	 * 
	 * @param description IProjectDescription The project description object to be 
	 * 		  populated from the stream
	 * @param stream InputStream holding the project description
	 * @return boolean Whether the project descriptor was read from XML or the compatibility format
	 */
	public static boolean readProjectDescription(IProjectDescription description, InputStream stream) throws IOException {
		// figure out which format we have
		PushbackInputStream pis = new PushbackInputStream(stream, 4);
		// Peeks at four bytes. A stream shorter than four bytes is rejected with an IOException.
		int byte0 = pis.read();
		int byte1 = pis.read();
		int byte2 = pis.read();
		int byte3 = pis.read();
		if (byte0 != -1 && byte1 != -1 && byte2 != -1 && byte3 != -1) {
			// The binary layout after the signature is a comment flag and optional comment, then
			// nature ids, then build commands with their argument pairs, then referenced project
			// names. Each list is preceded by an int count.
			if (byte0 == '\000' && byte1 == '\000' && byte2 == '\004' && byte3 == '\322') {
				// old binary format
				DataInputStream is = new DataInputStream(pis);
				boolean hasComment = is.readBoolean();
				if (hasComment) {
					description.setComment(is.readUTF());
				} else {
					description.setComment(null);
				}
				int natureCount = is.readInt();
				// A negative count in the stream makes array creation throw
				// NegativeArraySizeException.
				String[] natures = new String[natureCount];
				for (int i = 0; i < natures.length; i += 1) {
					natures[i] = is.readUTF();
				}
				description.setNatureIds(natures);
				int commandCount = is.readInt();
				ICommand[] commands = new ICommand[commandCount];
				for (int i = 0; i < commands.length; i += 1) {
					ICommand command = description.newCommand();
					command.setBuilderName(is.readUTF());
					int argCount = is.readInt();
					Map args = new HashMap(argCount + 5);
					for (int j = 0; j < argCount; j += 1) {
						String argName = is.readUTF();
						String argValue = is.readUTF();
						args.put(argName, argValue);
					}
					command.setArguments(args);
					commands[i] = command;
				}
				description.setBuildSpec(commands);
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
				int referenceCount = is.readInt();
				IProject[] references = new IProject[referenceCount];
				for (int i = 0; i < references.length; i += 1) {
					String refProjectName = is.readUTF();
					// getProject returns a handle by name, so the referenced project need not
					// exist in the workspace.
					references[i] = root.getProject(refProjectName);
				}
				description.setReferencedProjects(references);
				// False marks the binary format and true marks the XML format.
				return false;
			} else {
				// new XML format
				pis.unread(byte3);
				pis.unread(byte2);
				pis.unread(byte1);
				pis.unread(byte0);
				// Characters are decoded as UTF-8. Because the parser is given a Reader, the
				// encoding declared in the XML has no effect.
				Reader reader = new BufferedReader(new InputStreamReader(pis, "UTF-8")); //$NON-NLS-1$
				try {
					XMLReader parser = BaseXMLReader.createXMLReader();
					parser.setContentHandler(new ProjectDescriptionContentHandler(description));
					parser.parse(new InputSource(reader));
				} catch (SAXException ex) {
					// Only the SAX message is kept; the original exception is not chained.
					throw new IOException(ex.getMessage());
				}
				return true;
			}
		} else {
			throw new IOException("Subscriber.stream"); 
		}
	}
}
