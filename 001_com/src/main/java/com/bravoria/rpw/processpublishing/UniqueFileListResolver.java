package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

/**
 * Keeps, for the files of the content libraries of a publication, the state
 * that decides how they are published. A file is known by its path relative
 * to its content library, which is also its path in the published site.
 * <ul>
 * <li>0: no state yet, published when met;</li>
 * <li>1: not published (a file of an inactive or suppressed node of the
 * layout, a file type that is never published on its own, an rpw system
 * file): links to it are sent to the "not included" page;</li>
 * <li>2: published already;</li>
 * <li>3: copied only, its commands are not processed (applet files, or a
 * page that failed to process).</li>
 * </ul>
 */
public class UniqueFileListResolver
{
    private Layout theLayout;
    private List theListOfCLs;
    /**
     * Keyed by relative path, holding the Integer states of the class comment. Only state 1 is
     * written by execute.
     */
    private Map theFileStates = new HashMap();

    /**
     * @param pRoot the folder the files are published to (the states do not
     * depend on it)
     * @param pLayout the (resolved) layout being published
     * @param pListOfCLs the paths of the content libraries of the publication
     */
    public UniqueFileListResolver(String pRoot, Layout pLayout, List pListOfCLs)
    {
        theLayout = pLayout;
        theListOfCLs = pListOfCLs;
    }

    /**
     * Walks the layout: the files of the nodes that the publication leaves
     * out, and that no published node also refers to, are marked as not
     * published.
     */
    public void execute()
    {
        // Two sets are kept so that a file referenced by both a left-out node and a published node
        // stays published. Such a file ends in both sets, is removed from the left-out set, and
        // gets no state (0).
        final Set thePublished = new HashSet();
        final Set theLeftOut = new HashSet();
        theLayout.acceptVisitor(new DefaultLayoutVisitor()
        {
            public void visitLayoutNode(CompositeNode theNode)
            {
                LayoutNode theLayoutNode = (LayoutNode) theNode;
                FileLocation theFile = theLayoutNode.getReferencedFileLocation();
                // Nodes with no file, or with an empty relative path, take no part.
                if (theFile == null || theFile.getRelativePath().equals(""))
                    return;
                if (isPublished(theLayoutNode))
                    thePublished.add(getKey(theFile));
                else
                    theLeftOut.add(getKey(theFile));
            }
        });
        // Must follow the whole walk; the published references are only all known at this point.
        theLeftOut.removeAll(thePublished);
        for (Iterator theFiles = theLeftOut.iterator(); theFiles.hasNext();)
            theFileStates.put(theFiles.next(), new Integer(1));
    }

    /**
     * Whether the publisher's layout visitor publishes the file of a node:
     * not when the node is an inactive element, a suppressed file or a file
     * type never published alone, or lies in an inactive component or
     * operation or in a replaced class.
     */
    private boolean isPublished(LayoutNode pNode)
    {
        if (pNode instanceof ProcessElement && !((ProcessElement) pNode).isActive())
            return false;
        if (pNode instanceof LayoutFile)
        {
            LayoutFile theFile = (LayoutFile) pNode;
            if (theFile.isSuppressed() || !PublishingFileTypes.isPublishable(theFile.getFileTypeMark()))
                return false;
        }
        // Walks every ancestor up to the root, so one inactive component or operation anywhere
        // above hides the file.
        for (TreeNode theParent = pNode.getParent(); theParent != null; theParent = theParent.getParent())
        {
            if ((theParent instanceof ProcessComponent || theParent instanceof ProcessOperation)
                && !((ProcessElement) theParent).isActive())
                return false;
            // A class hides its files only when it is both inactive and replaced; an inactive
            // class that is not replaced still publishes them.
            if (theParent instanceof ProcessClass && !((ProcessClass) theParent).isActive()
                && ((ProcessClass) theParent).isReplaced())
                return false;
        }
        return true;
    }

    private static String getKey(FileLocation pFile)
    {
        // The key is the relative path alone, so the same relative path in two content libraries
        // shares one state.
        return pFile.getRelativePath();
    }

    /**
     * @return the state of a file (see the class comment); a file without
     * one is, by its folder, an rpw system file (1), an applet file (3) or
     * a file not met yet (0)
     */
    public int getFileState(FileLocation pFile)
    {
        String theKey = getKey(pFile);
        Integer theState = (Integer) theFileStates.get(theKey);
        // A stored state wins over the folder rules; for example, a file under applet that is set
        // to 2 reads 2.
        if (theState != null)
            return theState.intValue();
        // The prefix uses the platform separator, so keys must use it too to match.
        if (theKey.startsWith("rpw" + File.separator)) //$NON-NLS-1$
            return 1;
        if (theKey.startsWith("applet" + File.separator)) //$NON-NLS-1$
            return 3;
        return 0;
    }

    /**
     * Sets the state of a file.
     *
     * @param pOverwrite when false, a file that already has a state keeps it
     */
    public void setFileState(FileLocation pFile, int pState, boolean pOverwrite)
    {
        String theKey = getKey(pFile);
        // With pOverwrite false the first state sticks; for example, the 1 set by execute survives
        // a later setFileState(f, 2, false).
        if (pOverwrite || !theFileStates.containsKey(theKey))
            theFileStates.put(theKey, new Integer(pState));
    }

    /**
     * @return whether the file still has to be published (it is neither
     * left out nor published already)
     */
    public boolean canPublish(FileLocation pFile)
    {
        int theState = getFileState(pFile);
        // States 0 and 3 can both still be published; 3 means copied without processing.
        return theState != 1 && theState != 2;
    }

    /**
     * @return the number of files marked as not published
     */
    public int getNonPublishedFiles()
    {
        int theCount = 0;
        // Counts stored states only. Files under rpw, which read as 1 by their prefix, are not
        // counted unless a state was stored for them.
        for (Iterator theStates = theFileStates.values().iterator(); theStates.hasNext();)
        {
            if (((Integer) theStates.next()).intValue() == 1)
                theCount++;
        }
        return theCount;
    }

    /**
     * @return the paths of the content libraries of the publication
     */
    public List getListOfCLs()
    {
        // Returns the list given at construction itself, not a copy.
        return theListOfCLs;
    }
}
