package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.command.processors.SuperElementFileProcessor;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.utilities.IProgress;
import com.bravoria.rpw.utilities.MessageListModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publisher's layout visitor. 
 */

class ClosurePublisherVisitor extends DefaultLayoutVisitor
{
    private List activeFiles = new ArrayList();
    private boolean DEBUG = false;
    private TagSet theTagSet = null;
    private String OutputDirectory;
    private FileLocation theAppletDirectory;
    private FileLocation theRPWDir;
    private Layout _Layout;
    private ProcessElementProcessor theHTMLProcessor; 
    private List theListOfCLs = null;
    private long theStartTime = 0;
    private long theEndTime = 0;
    private long theTotal = 0;
    private MessageListModel theMessageLog = MessageListModel.getHandle();

    private SuperElementFileProcessor theSuperProcessor;

    /**
     * Constructor, which sets up the RPW element and file processors.
     *
     * @param pLayout  the layout to process
     * @param pRPWDir the RPW directory of the library
     * @param pAppletDir the applet directory of the library
     * @param pOutputDirectory the directory to which the final html files
     *                         are to be published
     * @param pTagSet the stored TagSet
     * @param pUniqueFileList an {@link UniqueFileListResolver} containing
     *                        all files that are images or href'ed objects
     *           for which this is a dedicated file
     *@param pListOfCLs the list of Content Libraries contributing to the publication
     */

    public ClosurePublisherVisitor(Layout pLayout,
                             FileLocation pRPWDir,
                             FileLocation pAppletDir,
			     String pOutputDirectory,
			     TagSet pTagSet,
			     UniqueFileListResolver pUniqueFileList,
			     List pListOfCLs,
			     IProgress pMonitor,
			     IPublisherCaller pPublisherCaller)
    {
        _Layout = pLayout;
        theAppletDirectory = pAppletDir;
        theRPWDir = pRPWDir;
        theTagSet = pTagSet;
	theListOfCLs = pListOfCLs;
        theHTMLProcessor = new ProcessElementProcessor(theTagSet, 
						    pAppletDir, 
						    theRPWDir, pOutputDirectory, 
						    _Layout, 
						    pUniqueFileList, 
						    pListOfCLs,
						    pMonitor);
	theHTMLProcessor.setPublisherCaller(pPublisherCaller);
        // initializeProcessors reads theTagSet and theListOfCLs, so it must run after they are
        // assigned. The command processor can only be handed over after this call, because
        // theSuperProcessor is null until then.
        initializeProcessors();
        theHTMLProcessor.setCommandProcessor(theSuperProcessor);
    }

    /**
     * Accessor for the {@link TagSet}.
     *
     * @return the {@link TagSet}
     */ 
    public TagSet getTagSet()
    {
        return theTagSet;
    }

    /**
     * Releases the tag set and the processors.
     */
    public void clean()
    {
        // Call only once traversal is finished. processCompositeNode uses theHTMLProcessor, and
        // afterwards getTagSet and getElementProcessor return null.
        theTagSet = null;
        theHTMLProcessor = null;
     	theSuperProcessor = null;
    }

    /**
     * Accessor for the {@link ProcessElementProcessor}.
     *
     * @return the  {@link ProcessElementProcessor}
     */ 
    public ProcessElementProcessor getElementProcessor()
    {
        return theHTMLProcessor;
    }
    
    /**
     * Instantiates the processors needed by the publisher.
     */
    private void initializeProcessors()
    {
      String theTempFile = "c:\\temp.txt";
      theSuperProcessor = new SuperElementFileProcessor(theTagSet, theListOfCLs);
    }

    /**
     * Processes the file referenced by a file, folder or process element node.
     */
    private void processCompositeNode(CompositeNode pNode)
    {
        theStartTime = System.currentTimeMillis();

        // A null node shows an error dialog and produces no output.
        if (pNode == null)
        {
            RPWAlertDlg.showErrorMessage(Translations.getString("Error_2"), 
				      Translations.getString("CompositeNode_is_null_3"));
           return;
        }

        if (DEBUG)
            System.out.println("ClosurePublisherVisitor.processCompositeNode(): Processing "+pNode.getName());

        FileLocation theFile = null;
        LayoutNode theNode = null;

	String theNodeName = "N/A";
	String theFileName = "N/A";
        // A file node is processed with its parent node as the context node. Folders and process
        // elements are their own context.
        if (pNode instanceof LayoutFile)
        {
            LayoutFile theFileNode = (LayoutFile)pNode;
            theNode = theFileNode.getParentNode();
            theFile = theFileNode.getReferencedFileLocation();
        }
        else if ((pNode instanceof LayoutFolder) ||
	         (pNode instanceof ProcessElement))
	{
	    theNode = (LayoutNode) pNode;
	    theFile = theNode.getReferencedFileLocation();
	}
	else
	{
            // Any other node type is skipped and produces no file.
            if (DEBUG)
                System.out.println("ClosurePublisherVisitor.processCompositeNode(): Skipping "+pNode.getName());
	    return;
	}
        // Nodes without a referenced file, or with an empty relative path, are skipped. Their
        // names stay "N/A" in the debug line.
        if ((theFile != null) && (!theFile.getRelativePath().equals("")))
	{
	    theNodeName = theNode.getName();
	    theFileName = theFile.getAbsolutePath();
	    File processedFile = theHTMLProcessor.processElement(theFile, theNode);
            // Only files the processor actually produced are recorded.
            if (processedFile != null)
		activeFiles.add(processedFile);
        }
        if (DEBUG)
            System.out.println("ClosurePublisherVisitor.processCompositeNode(): Finished processing => "+"Node:" +theNodeName +" => File:"+theFileName);
    }

    /**
     * List of files that are active.
     *
     * @return the list of active files
     */ 
    public List getActiveFiles()
    {
        // This is the live list, so callers see files added by later visits.
        return activeFiles;
    }
    
    /**
     * Visitor Method to deal with Folder logic.
     */
    public void visitFolder(CompositeNode theFolder)
    {
        processCompositeNode(theFolder);
    }

    /**
     * Visitor Method to deal with File logic.
     */
    public void visitFile(CompositeNode theReference)
    {
        // visitFile expects a LayoutFile. Suppressed files are neither processed nor recorded.
        LayoutFile theFile = (LayoutFile)theReference;
	if (!theFile.isSuppressed())
	    processCompositeNode(theReference);
    }

       
    /**
     * Visitor Method to deal with Component logic.
     */
    public void visitComponent(CompositeNode theComponent)
    {
       ProcessComponent processComponent = (ProcessComponent)theComponent;
       
       // An inactive component prunes its whole subtree.
       if (processComponent.isActive())
           processCompositeNode(theComponent);
       else
           skipThisSubtree();
    }

    /**
     * Visitor Method to deal with Class logic.
     */
    public void visitClass(CompositeNode theClass)
    {
        ProcessClass processClass = (ProcessClass)theClass;

        // An inactive class is never processed itself. Its subtree is pruned only when the class
        // is replaced; otherwise its children are still visited.
        if ( !processClass.isActive() )
	{
	    if (processClass.isReplaced())
		skipThisSubtree();
            return;
	}

        processCompositeNode(theClass);
    }

    /**
     * Visitor Method to deal with Operation logic.
     */
    public void visitOperation(CompositeNode theOperation)
    {
	ProcessOperation processOperation = (ProcessOperation)theOperation;
        // An inactive operation prunes its whole subtree.
        if ( !processOperation.isActive() )
        {
	    skipThisSubtree();
            return;      
        }
        processCompositeNode(theOperation);
    }
    
    /**
     * Adds the elapsed time to the running total and logs only nodes that took more than 1000 ms.
     * For example, start 5000 and end 6200 logs 1200.
     */
    private void printDebugInfo(CompositeNode theNode)
    {
	long theElapseTime = theEndTime-theStartTime;
	theTotal += theElapseTime;
	
	if (theElapseTime > 1000)
	{
	    theMessageLog.addInformationMessage("Timing for "+theNode.getName()+"==>>"+String.valueOf(theElapseTime));			
	}
    
    }
}
