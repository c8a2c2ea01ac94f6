/*
 * Builds one HTML glossary from several XML glossary files through a fixed pipeline in
 * mergeGlossaryFiles. It writes a file list, runs a Xalan pass to join the inputs, runs a second
 * pass to sort them, folds same-title neighbours with mergeEntries, and renders the result to HTML
 * with a third pass. Each step reads the file the step before wrote, so the order must hold. The
 * intermediate files sit next to the final output under fixed names and are overwritten on each
 * run. main runs either the whole pipeline or just the merge step.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.ElementNode;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Program to merge the individual, tool specific RUP glossary files into a
 * single, union file.
 * 
 * Requires Crimson and Xalan.
 */
public class GlossaryMerger {
	
	// Constants
	public static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n";
	/**
	 * Fixed names of the intermediate files, created in the final output file's folder.
	 */
	public static String FILELIST_XML = "filelist.xml";
	public static String JOINED_XML = "joined.xml";
	public static String SORTED_XML = "sorted.xml";
    public static String UNFINISHED_XML = "unfinished.xml";
	public static String DIVIDER = "\n************************************************************\n";

    /**
     * Takes the input files and combines them into an unsorted file.  Then sorts
     * the glossary entries, merges duplicate terms, and finally transforms them to
     * HTML (final presentation desired).
     * 
     * @throws GlossaryGenerationException Wraps and rethrows any exception as GlossaryGenerationException
     */
    public static void mergeGlossaryFiles(List inputXMLFiles,
                                          File combineXSL,
                                          File sortXSL,
                                          File transformToHTML,
                                          File finalOutputFile)
        throws GlossaryGenerationException {

        // Any exception is rethrown as GlossaryGenerationException carrying only its message, so
        // callers see one exception type.
        try {
        // Nuke and recreate the final file
        if (finalOutputFile.exists()) 
            finalOutputFile.delete();
        // The output folder also receives filelist.xml, joined.xml, sorted.xml and unfinished.xml.
        finalOutputFile.getParentFile().mkdirs();
        File outputFolder = finalOutputFile.getParentFile();
        
        // Fill registration file
        File intermediateFileList = new File(outputFolder, FILELIST_XML);
        // Passing false truncates any earlier file list instead of appending to it.
        FileWriter fw = new FileWriter(intermediateFileList, false);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(XML_HEADER);
        bw.write("\t<files>\n");
        for (int i = 0; i < inputXMLFiles.size(); i++)
            bw.write(new StringBuffer("\t\t<file>").append(((File)inputXMLFiles.get(i)).getAbsolutePath()).append("</file>\n").toString());
        bw.write("\t</files>");
        bw.close();
        fw.close();
        
        File intermediateJoinFile = new File(outputFolder, JOINED_XML);
        File sortedJoinFile = new File(outputFolder, SORTED_XML);
        File unfinishedOutput = new File(outputFolder, UNFINISHED_XML);
        

        //Combine and sort
		String theXSLPath = combineXSL.getAbsolutePath();
		if (theXSLPath.startsWith("\\\\"))
			theXSLPath = new StringBuffer("file://///").append(theXSLPath.substring(2)).toString();	
		String[] values = { "-IN", intermediateFileList.getAbsolutePath(),
                            "-XSL", theXSLPath,
                            "-OUT", intermediateJoinFile.getAbsolutePath(),
                            "-DIAG"};
        // Runs Xalan's command-line processor: the combine stylesheet reads the file list and
        // writes joined.xml; -DIAG asks for diagnostic output.
        org.apache.xalan.xslt.Process.main(values);
        
		theXSLPath = sortXSL.getAbsolutePath();
		if (theXSLPath.startsWith("\\\\"))
			theXSLPath = new StringBuffer("file://///").append(theXSLPath.substring(2)).toString();			
		String[] values2 = { "-IN", intermediateJoinFile.getAbsolutePath(),
                             "-XSL", theXSLPath,
                             "-OUT", sortedJoinFile.getAbsolutePath(),
                             "-DIAG" };
        // Sorting has to come before mergeEntries, which only compares each entry with the one
        // just before it.
        org.apache.xalan.xslt.Process.main(values2);
        
        // Merge duplicate terms
        mergeEntries(sortedJoinFile, unfinishedOutput);

        // Render output to HTML
		theXSLPath = transformToHTML.getAbsolutePath();
		if (theXSLPath.startsWith("\\\\"))
			theXSLPath = new StringBuffer("file://///").append(theXSLPath.substring(2)).toString();	
		// unfinished.xml, the merged result, is the input of the final rendering pass.
		String[] values3 = { "-IN", unfinishedOutput.getAbsolutePath(),
                             "-XSL", theXSLPath,
                             "-OUT", finalOutputFile.getAbsolutePath(),
                             "-DIAG",
                             "-HTML"};
        // -HTML selects Xalan's HTML output method for the final file.
        org.apache.xalan.xslt.Process.main(values3);
        
	    } catch (Exception e) {
	        throw new GlossaryGenerationException(e.getMessage());
	    }
    }
    
    public static void main(String args[])
    {
        // With two arguments, only the merge step runs, from the first path to the second.
        if (args.length == 2)
        {
            mergeEntries(new File(args[0]), new File(args[1]));
        } else
        {
		    // One argument names the folder holding the inputs and stylesheets; otherwise a
		    // built-in default folder is used. Files are looked up there by fixed names.
		    File folder = new File(args.length == 1 ? args[0] : "e:\\glossary");
		    File input1 = new File(folder, "glossary.xml");
		    File input2 = new File(folder, "glossary_dotnet.xml");
		    File input3 = new File(folder, "glossary_uxm.xml");
		    Vector inputs = new Vector();
            inputs.add(input1);
            inputs.add(input2);
            
		    File combineXSL = new File(folder, "merge.xsl");
		    File sortXSL = new File(folder, "sort.xsl");
            File transformToHTML = new File(folder, "transformHTML.xsl");
		    File output = new File(folder, "final.html");
            
            try {
                mergeGlossaryFiles(inputs, combineXSL, sortXSL, transformToHTML, output);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public static void mergeEntries(File inputFile, File outputFile)
    {
        try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = factory.newDocumentBuilder();
        String theXSLPath = inputFile.getAbsolutePath();
        if (theXSLPath.startsWith("\\\\"))
            theXSLPath = new StringBuffer("file://///").append(theXSLPath.substring(2)).toString();	
        // The path is rewritten like the stylesheet paths so a UNC input can be parsed as a URL.
        Document doc = dBuilder.parse(theXSLPath);
        
        ElementNode currentNode = null, previousNode = null;
        // The document's first child is taken as the root element holding the term entries.
        ElementNode root = (ElementNode) doc.getFirstChild();
        
        NodeList rup_terms = root.getChildNodes();

        currentNode = null;
        int size = rup_terms.getLength();
        // previousNode tracks the last element seen; non-element items leave currentNode as it
        // was, so text between entries does not break the comparison.
        for (int index = 0; index < size; index++) {
            previousNode = currentNode;
            if (rup_terms.item(index) instanceof ElementNode) {
                currentNode = (ElementNode) rup_terms.item(index);
                if (previousNode != null) {
                    previousNode.getChildNodes();
                    
                    // Entries are matched on the string form of their first title element.
                    String previousTitle = previousNode.getElementsByTagName("title").item(0).toString();
                    String currentTitle = currentNode.getElementsByTagName("title").item(0).toString();
                    if (currentTitle.equals(previousTitle)) {
                        // A duplicate entry is taken out of the root, and only its definitions
                        // that are not already present are kept under the earlier entry.
                        root.removeChild(currentNode);
                        
                        NodeList childNodes = currentNode.getElementsByTagName("rup_definition");
                        for (int i = 0; i < childNodes.getLength(); i++) {
                            String currentText = childNodes.item(i).toString();
                            NodeList checkDefs = previousNode.getElementsByTagName("rup_definition");
                            
                            boolean found = false;
                            int size2 = checkDefs.getLength();
                            for (int counter = 0; !found && counter < size2; counter++) {
                                // A definition counts as present only when its string form matches
                                // exactly.
                                if (currentText.equals(checkDefs.item(counter).toString()))
                                    found = true;
                            }
                            if (!found)
                                previousNode.appendChild(childNodes.item(i));
                        }
                    }
                }
            }
        }
        
        if (outputFile.exists())
            outputFile.delete();
        outputFile.getParentFile().mkdirs(); 
        FileWriter outputFW = new FileWriter(outputFile);
        BufferedWriter bw = new BufferedWriter(outputFW);
        
        bw.write(XML_HEADER);
        // The root element's string form is written after the XML header with every newline
        // removed.
        Pattern newline = Pattern.compile("\\n");
        Matcher tag = newline.matcher(root.toString());
        bw.write(tag.replaceAll(""));
        bw.close();
        outputFW.close();
        
        } catch (Exception e1)
        {
            // Errors are only printed here; nothing is thrown to the caller, so mergeGlossaryFiles
            // goes on to the HTML step.
            e1.printStackTrace();
        }
        
    
    }
}
