package com.bravoria.rpw.search;

import com.bravoria.rpw.search.indexutil.JarCreator;
import com.bravoria.rpw.utilities.IProgress;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * IndexApp
 * 
 */
public class IndexApp 
{
    /**
     * constructor
     */
    public IndexApp() 
    {
    	super();
    }
    
    /**
     * main
     * Unused
     * @param pArgs
     */
    public static void main(String pArgs[])
    {
    	
    }  


    /**
     * createIndex static method that creates the search index for the given
     * rup directory.
     * 
     * @param pPathToRUP full path to rup
     * @return true when the index jar and version file were written
     */
    public static boolean createIndex(String pPathToRUP, List activeFiles) throws ClassNotFoundException, IOException
    {
    	return createIndex (pPathToRUP, activeFiles, null);
    }
  
    /**
     * Builds the search index under <rup>/applet/search/index, copies the stopword list into it,
     * jars that folder, deletes everything but index.jar and writes version.txt. Keep this order:
     * the stopword copy must be in the index folder before jarFolder runs, and the cleanup after
     * it removes every other file there.
     */
    public static boolean createIndex(String pPathToRUP, List activeFiles, IProgress theFileMonitor) throws ClassNotFoundException, IOException
    {
      	String searchFolder = pPathToRUP + File.separator + "applet" + File.separator + "search";
    	String indexFolder = searchFolder + File.separator + "index";
    	
        Indexer indexer = new Indexer();
      	indexer.index(pPathToRUP, activeFiles, indexFolder, theFileMonitor, true);
    	
    	//when finished, copy the stopwords file from search folder to index folder
        //read in the file.
    	File stopwordsFile = new File(searchFolder + File.separator + "search_stopwords.cfg");
    	FileReader reader = new FileReader(stopwordsFile);
    	BufferedReader bReader = new BufferedReader(reader);
    	//create the new file
    	File newStFile = new File(indexFolder + File.separator + "search_stopwords.cfg");
    	FileWriter writer = new FileWriter(newStFile);
    	BufferedWriter bWriter = new BufferedWriter(writer);
    	//read in a line then write it out (and move to next line)
    	String temp = bReader.readLine();
    	while (temp != null)
    	{
    		bWriter.write(temp + "\n");
    		temp = bReader.readLine();
    	}
    	//once all read, close the writer and reader
    	bWriter.close();
    	writer.close();
    	bReader.close();
    	reader.close();
       	System.out.println("index created successfully");
       	
       	//jar the index files
       	JarCreator.jarFolder(indexFolder);
       	System.out.println("index Jarred successfully");
       	
       	//delete all files in index folder but index.jar
       	File indexDir = new File(indexFolder);
      	File files[] = indexDir.listFiles();
       	for (int i=0; i<files.length; i++)
      	{
       		File tempFile = files[i];
       		// Only index.jar survives. A false result from delete() is ignored, so a file that
       		// cannot be removed, such as a non-empty subfolder, stays in place.
       		if (!tempFile.getName().equals("index.jar"))
       		{
       			tempFile.delete();
       		}
      	}
       	
       	//write out a version file to the index
       	Date today = new Date();
       	long milliseconds = today.getTime();
       	// The rup name is the last path segment. For example, "/work/myrup" gives index 6 and
       	// rupName "myrup". A path with no separator gives 0 and throws below. A trailing separator
       	// gives an empty name.
       	int index = pPathToRUP.lastIndexOf(File.separator) + 1;
       	if (index > 0)
       	{
       		String rupName = pPathToRUP.substring(index);
       		File newIndexJar = new File (indexFolder + File.separator + "index.jar");
       		if (newIndexJar.exists())
       		{
       			String fileSize = "" + newIndexJar.length();
       			FileWriter fw = new FileWriter (indexFolder + File.separator + "version.txt");
       			BufferedWriter bw = new BufferedWriter (fw);
       			// One line in the form name*millis*jarBytes, for example "myrup*<millis>*52344".
       			bw.write (rupName + "*" + milliseconds +"*" + fileSize + "\n");
       			bw.close();
       			fw.close();
       		}
       		else
       		{
       			throw new IOException ("Index file wasn't created.");
       		}
       	}
       	else
       	{
       		throw new IOException ("Error creating index.  Path to rup doesn't have recognized folder structure.");
       	}
       	
        return true;
    }
    
}
