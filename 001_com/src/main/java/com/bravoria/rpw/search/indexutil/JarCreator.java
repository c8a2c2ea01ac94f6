/*
 * Packs the top-level files of a folder into an index.jar inside that same folder, each entry
 * under its file name; IndexLoader fetches that jar by the shared INDEX_JAR name and unpacks it.
 */
package com.bravoria.rpw.search.indexutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * JarCreator
 * 
 */
public class JarCreator 
{
    public static final String INDEX_JAR = "index.jar";

    /**
     * constructor
     */
    private JarCreator() 
    {
    	super();
    }

    /**
     * jarFolder
     * Packs the files of a folder (not its sub folders) into the folder's index.jar,
     * each under its own name.
     * 
     * @param pFolder the folder
     * @throws IOException
     */
    public static void jarFolder(String pFolder) throws IOException
    {
    	File folder = new File(pFolder);
    	File jarFile = new File(folder, INDEX_JAR);
    	// listFiles answers null for a path that is not a readable folder.
    	File files[] = folder.listFiles();
    	if (files == null)
    		throw new IOException(pFolder + " is not a folder.");
    	
    	JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
    	byte buffer[] = new byte[8192];
    	try
    	{
    		for (int i=0; i<files.length; i++)
    		{
    			// The listing was taken before the jar was opened, so an index.jar found here is
    			// an older one now being overwritten.
    			if (files[i].isDirectory() || files[i].getName().equals(INDEX_JAR))
    				continue;
    			jar.putNextEntry(new JarEntry(files[i].getName()));
    			InputStream in = new FileInputStream(files[i]);
    			try
    			{
    				// Only the count read is written, so a short last chunk adds no stale bytes.
    				for (int read = in.read(buffer); read != -1; read = in.read(buffer))
    					jar.write(buffer, 0, read);
    			}
    			finally
    			{
    				in.close();
    			}
    			jar.closeEntry();
    		}
    	}
    	finally
    	{
    		jar.close();
    	}
    }
}
