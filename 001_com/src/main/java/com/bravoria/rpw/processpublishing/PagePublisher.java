package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.command.processors.ProcessHTMLFileException;
import com.bravoria.rpw.html.command.processors.SuperElementFileProcessor;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.rpwapplication_swt.RunExternalProgram;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Class that handles publishing a page by making a parse then tagging
 * out the files at that level and higher that are not active.
 * Then it stores the file under a temp name and launches it using
 * the viewer. Finally, it attempts to have the system delete the
 * file using a launched thread that kicks off when the process
 * is destroyed.
 */
public class PagePublisher
{
    private LayoutNode theNode;
    private List theListOfCLs = null;

    /**
     * Default constructor of this class which initializes it with the
     * node to publish.
     *
     * @param pNode - The node that will be published.
     * @param pListOfCLs - list of used Content Libraries for this publication
     */
    public PagePublisher(LayoutNode pNode, List pListOfCLs)
    {
        theNode = pNode;
        theListOfCLs = pListOfCLs;
    }


    /**
     * Called to publish a page. It collects the tag set of the layout
     * containing the chosen node, then it performs a parse of the layout and fetches the
     * current unique file list. Then it creates a super file processor and
     * has it process the content of the file based on the information collected
     * and writes the file to disk under a temp name. After this, it invokes the
     * file viewer on it and starts a thread that waits for the process to finish
     * before attempting to delete the file.
     *
     * @throws IOException - If problem occurs in processing contents of the file.
     */
    public void publish() throws IOException, ProcessHTMLFileException, RPWHTMLFileException
    {
        // if a file or reference, find the module
        LayoutNode theFile = theNode;
        // The referenced file of the chosen node is always the one processed, even for a file
        // node.
        FileLocation fileLocation = theFile.getReferencedFileLocation();

        LayoutNode theParentNode = theFile;
        // A file node is processed with its parent module as the context node.
        if (theFile instanceof LayoutFile) {
            theParentNode = theFile.getParentNode();
        }

        // get root of tree
        Layout theLayout = null;
        // Walks up to the nearest Layout ancestor. The tag set and the unique file list are both
        // computed over that whole layout.
        TreeNode theParent = theParentNode.getParent();
        while (theParent != null) {
            if (theParent instanceof Layout) {
                theLayout = (Layout) theParent;
                break;
            }
            theParent = theParent.getParent();
        }

        // The tag set must be collected before the processor is built, since the processor is
        // created from the collected set.
        TagSet theTagSet = new TagSet();
        TagSetResolver theTagFetcher = new TagSetResolver(theTagSet);
        theLayout.acceptVisitor(theTagFetcher);

        // get the unique file list
        UniqueFileListResolver theUniqueFiles = new UniqueFileListResolver(
            fileLocation.getLibraryRoot(),
            theLayout, theListOfCLs );
        // The resolver must run before processFile, which receives its results.
        theUniqueFiles.execute();

        // create the file processor
        SuperElementFileProcessor theFileProcessor = new SuperElementFileProcessor(
            theTagFetcher.getTagSet(), theListOfCLs);

        theFileProcessor.processFile(fileLocation, theParentNode, fileLocation.getLibraryRoot()
            , fileLocation, theListOfCLs, false, theUniqueFiles);
        // The output is written next to the source with "_temp" appended; for example "page.htm"
        // becomes "page.htm_temp".
        String theNewPath = CommonFunctions.formatPath(fileLocation.getAbsolutePath() + "_temp");
        File theNewFilePath = new File(theNewPath );

        theFileProcessor.writeToFile( theNewFilePath );

        // launch into the viewer
        RunExternalProgram theExecuter = new RunExternalProgram();

        boolean result = theExecuter.invokeViewer( theNewFilePath.getAbsolutePath() );

        // When the viewer cannot be started, an IOException carrying the advice is thrown and no
        // deletion thread is started.
        if( !result )
        {
            String pDesc = theExecuter.getProblemDescription();

            pDesc = pDesc + "\n"
                    + "To fix this problem you should create a valid application association for HTML files through the Options > Editor Options menu";

            throw new IOException( pDesc );
        }

        // This thread waits for the viewer process and then deletes the temp file. No reference to
        // it is kept here.
        PreviewRunnable theExitCode = new PreviewRunnable( theExecuter.getCurrentProcess(), theNewFilePath );
        theExitCode.start();
    }
}
