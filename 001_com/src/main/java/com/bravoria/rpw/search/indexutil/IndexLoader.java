package com.bravoria.rpw.search.indexutil;

import com.bravoria.rpw.processviewer.ViewerUtilities;
import com.bravoria.rpw.utilities.FileExtractor;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * IndexLoader
 * Loads the search index of a published site into the user's index folder: the site's
 * search/index/index.jar, beside the applet's page, is copied and unpacked there, while a
 * small window shows the progress.
 * 
 */
public class IndexLoader extends JFrame
{
    /**
     * The trailing slash makes URL resolution treat this as a folder, so index.jar and version.txt
     * resolve inside it.
     */
    public static final String INDEX_PATH = "search/index/";
    public static final String VERSION_FILE = "version.txt";

    private String _docBase = null;
    private String _indexFolder = null;
    private String _indexJarPath = null;

    /**
     * constructor
     * 
     * @param docBase the URL of the applet's page
     * @param indexFolder the folder the index is unpacked into
     * @param indexJarPath the file the site's index.jar is copied to
     */
    public IndexLoader(String docBase, String indexFolder, String indexJarPath)
    {
    	super("Search Index");
    	_docBase = docBase;
    	_indexFolder = indexFolder;
    	_indexJarPath = indexJarPath;

    	JProgressBar progressBar = new JProgressBar();
    	progressBar.setIndeterminate(true);
    	JPanel panel = new JPanel(new BorderLayout(0, 10));
    	panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    	panel.add(new JLabel("Loading the search index of the site..."), BorderLayout.NORTH);
    	panel.add(progressBar, BorderLayout.CENTER);
    	getContentPane().add(panel);
    	pack();
    	setLocationRelativeTo(null);
    }

    /**
     * go
     * Replaces the index in the index folder by the site's; the folder's version.txt stays.
     * 
     * @return the product name, the site's index version before its '*', or null on failure
     */
    public String go()
    {
    	setVisible(true);
    	try
    	{
    		File folder = new File(_indexFolder);
    		// If the folder still does not exist, listFiles returns null, the loop fails and go
    		// returns null.
    		folder.mkdirs();
    		File files[] = folder.listFiles();
    		for (int i=0; i<files.length; i++)
    		{
    			// Sub folders are left as they are.
    			if (files[i].isFile() && !files[i].getName().equals(VERSION_FILE))
    				files[i].delete();
    		}

    		// The page URL's file name is replaced: a docBase of .../site/index.htm gives
    		// .../site/search/index/.
    		URL indexUrl = ViewerUtilities.handleURLForUNC(new URL(new URL(_docBase), INDEX_PATH));
    		InputStream in = new URL(indexUrl, JarCreator.INDEX_JAR).openStream();
    		try
    		{
    			// The jar is saved to its own path first, replacing any earlier copy, and is
    			// unpacked from there.
    			Files.copy(in, Paths.get(_indexJarPath), StandardCopyOption.REPLACE_EXISTING);
    		}
    		finally
    		{
    			in.close();
    		}
    		FileExtractor.extract(_indexJarPath, _indexFolder);

    		// The version comes from the site, not from the local version.txt kept above.
    		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(indexUrl, VERSION_FILE).openStream()));
    		String version = reader.readLine();
    		reader.close();
    		// Example: "abc*12" gives "abc". A line without '*' or an empty file throws, and go
    		// returns null.
    		return version.substring(0, version.indexOf("*"));
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		// The window is hidden only on failure; on success it stays visible.
    		setVisible(false);
    		return null;
    	}
    }
}
