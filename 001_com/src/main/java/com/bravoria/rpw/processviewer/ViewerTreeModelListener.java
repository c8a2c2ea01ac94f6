package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkLibrary;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Bookmark explorer tree listener
 *
 */
public class ViewerTreeModelListener implements TreeModelListener
{
    /**
     * Every kind of model change, removal included, rewrites the bookmark of the selected view.
     * The event contents are never read.
     */
    protected ViewerTabPanel        _tabPanel = null;
    protected String                _applicationDirectory = null;



    public ViewerTreeModelListener(ViewerTabPanel tabPanel, String applicationDirectory)
    {
        _tabPanel = tabPanel;
        _applicationDirectory = applicationDirectory;
    }


    /**
     * fires on tree node changed
     *
     * @param    e                   event object
     */          
    public void treeNodesChanged(TreeModelEvent e)
    {
        saveBookmark();
    }

    /**
     * fires on tree node insert
     *
     * @param    e                   event object
     */          
    public void treeNodesInserted(TreeModelEvent e)
    {
        saveBookmark();
    }

    /**
     * fires on tree node removed
     *
     * @param    e                   event object
     */          
    public void treeNodesRemoved(TreeModelEvent e)
    {
        saveBookmark();
    }

    /**
     * fires on tree structure changed
     *
     * @param    e                   event object
     */          
    public void treeStructureChanged(TreeModelEvent e)
    {
        saveBookmark();
    }


    /**
     * update/save bookmark
     */          
    protected void saveBookmark()
    {
        try
        {
            // When node on tree is changed we should save bookmark aswell
            Bookmark bookmark = _tabPanel.getBookmarkForSelectedView();
            // The bookmark is written under its presentation name in the application directory.
            BookmarkLibrary.writeBookmark(bookmark, bookmark.getPresentationName(), _applicationDirectory);
        }
        catch(Exception e)
        {
            // Failures are only printed, including a null bookmark, which fails here as a
            // NullPointerException. The tree change itself stays as it is.
            e.printStackTrace();
        }
    }

}
