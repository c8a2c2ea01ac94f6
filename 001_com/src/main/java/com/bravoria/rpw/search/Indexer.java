package com.bravoria.rpw.search;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.search.document.DocumentFactory;
import com.bravoria.rpw.utilities.IProgress;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.lucene.analysis.cn.ChineseAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;

/**
 * Indexer
 * 
 */
public class Indexer 
{

    public static final String STOPWORDS_FILE = "search_stopwords.cfg";
    
    /**
     * constructor
     */
    public Indexer() 
    {
        super();
    }

	/**
	 * index
	 * Entry method for indexing a list of files.
	 * @param pFileDirectory
	 * @param pIndexName
	 */
    public void index(String pFileDirectory, List activeFiles, String pIndexName)
    {
    	index(pFileDirectory, activeFiles, pIndexName, true);
    }
    public void index(String pFileDirectory, List activeFiles, String pIndexName, boolean pCreateIndex)
    {
    	index ( pFileDirectory, activeFiles, pIndexName, null, pCreateIndex);
    }
    
    /**
     * Does nothing unless pCreateIndex is true. The same flag tells IndexWriter to create a new
     * index, replacing whatever is at pIndexName. Any failure is rethrown unchecked, so
     * IndexApp.createIndex stops before the stopword copy and jarring.
     */
    public void index(String pFileDirectory, List activeFiles, String pIndexName, IProgress theFileMonitor, boolean pCreateIndex)
    {
    	Iterator fileList = activeFiles.iterator();

    	//find the stopwords file and pass in it's location
    	String fullPath = pFileDirectory + File.separator + "applet" + File.separator + "search";
        // These are the same stopwords IndexApp copies into the index folder for searching. A
        // missing file yields an empty list rather than an error.
        String[] stopwords = StopWordReader.getStopwords(fullPath, Indexer.STOPWORDS_FILE);
        
        if (pCreateIndex)
        {
        	try
        	{
                IndexWriter writer = new IndexWriter(
                	pIndexName,  
                	new ChineseAnalyzer(stopwords), 
                	pCreateIndex);
                if ((writer != null) && (fileList != null))
                {
                	indexDocs(writer, fileList, theFileMonitor);
                }
                // Merges the index into one segment before closing, so the jar holds the fewest
                // files.
                writer.optimize();
                writer.close();
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        		throw new RuntimeException(e);
       		}
        }
    }

    /**
     * getFileList
     * 
     * @param pLayout
     * @return
     */
    protected Enumeration getFileList(String pFileDirectory, Layout pLayout)
    {
    	//create a vector of the files in the layout
    	Vector layoutFileList = new Vector();
    	
		//set pathmap
		FileLocation.setPathmap(new PathMap());
    	
        // The first child of the layout must be a LayoutProcessModel, or this cast throws. This
        // method also sets a fresh PathMap on FileLocation for every later lookup.
        LayoutProcessModel layoutProcessModel = (LayoutProcessModel)pLayout.getChildAt(0);
        
        //iterate over the layout process model's child nodes
        for (int i=0; i<layoutProcessModel.getChildCount(); i++)
        {
        	createFileList(
        		pFileDirectory,
        		(CompositeNode)layoutProcessModel.getChildAt(i),
        		layoutFileList);
        }
        
    	return layoutFileList.elements();
    }

	/**
	 * createFileList
	 * 
	 * @param pPathToRUP
	 * @param pNode
	 * @param pFileList
	 */
	protected void createFileList(String pPathToRUP, CompositeNode pNode, Vector pFileList)
	{
		// Walks the tree depth first and adds a node's own file before its children's. LayoutFile
		// children are added but not descended into. Nodes that are not LayoutNodes are skipped
		// together with their subtrees. Duplicates are kept.
		if (pNode instanceof LayoutNode)
		{
			LayoutNode layoutNode = (LayoutNode)pNode;
			
			if (layoutNode.hasFileReference())
			{
				//get layoutfile
				File file = getFileReference(pPathToRUP, layoutNode);

				//check to see if we have something
				if (file != null)
				{
					//got something -- add it to the vector
					pFileList.addElement(file);
				}
			}
			
			//iterate over node's child nodes
			for (int i=0; i<pNode.getChildCount(); i++)
			{
				//get child node
				CompositeNode childNode = (CompositeNode)pNode.getChildAt(i);
				if (childNode instanceof LayoutFile)
				{
					//get file
					File file = getFileReference(pPathToRUP, (LayoutNode)childNode);
					
					//if we have something
					if (file != null)
					{					
						//add it to the file vector we were passed
						pFileList.addElement(file);
					}
				}
				else
				{
				//recurse
				createFileList(pPathToRUP, childNode, pFileList);
				}
			}
		}
	}

    /**
     * getFileReference
     * 
     * @param pFileDirectory
     * @param pLayoutNode
     * @return
     */
    protected File getFileReference(String pFileDirectory, LayoutNode pLayoutNode)
    {
    	// Returns null for nodes of this file type mark and whenever the lookup throws, for
    	// example when there is no location. Callers drop null entries.
    	File file = null;
    	
    	try
    	{
    		String filename  = null;
    		
    		FileLocation fileLocation = pLayoutNode.getReferencedFileLocation();
    		
    		//hacky test:
    		if (fileLocation.getFileTypeMark() != 27) //if it's a referenced LibraryFile's Node, it does not have an id for a relative path...
    		{			
    	    	filename =  pFileDirectory + File.separator 
    	    		+ pLayoutNode.getReferencedFileLocation().getRelativePath();
    	
    	   	   	file = new File(filename);
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return file;
    }
    
    /**
     * indexDocs
     * 
     * @param pWriter
     * @param pFileList
     * @throws IOException
     */
    protected void indexDocs(IndexWriter pWriter, Iterator pFileList, IProgress theFileMonitor) throws IOException 
    {        
    	// Each file is handled on its own: an exception is printed and the loop moves on, so one
    	// bad file does not abort the index. Non-HTML files give a null document but still advance
    	// the progress monitor. A file that throws does not advance it.
    	Document doc = null;
    	
    	//force garbage collection
    	System.gc();

		while (pFileList.hasNext()) 
		{
				try
				{
	                File file = (File) pFileList.next();
	    	        doc = DocumentFactory.document(file);
	    	        
	                if (doc != null)
	                {
	                	pWriter.addDocument(doc);
	                }
	                if (theFileMonitor != null)
	                	theFileMonitor.increment();						// spin the lines progress bar
				}
			
			// note we want to ignore any exceptions that the doc throws and continue          
			catch (Exception e)
			{
				e.printStackTrace();
			}
    	}
	}
}
