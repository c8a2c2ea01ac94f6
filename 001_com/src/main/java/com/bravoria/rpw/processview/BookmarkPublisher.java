/*
 * Builds filtered copies of bookmark trees and hands them to BookmarkLibrary for writing under an
 * "applet" subdirectory of a destination directory. publishBookmark makes the copy recursively,
 * dropping any node that is hidden, disabled or transparent together with everything below it.
 * publishGivenBookmarks publishes a supplied list and also records current bookmarks and the list
 * of names, while publishAll loads the bookmarks for a configuration and publishes each one as not
 * current.
 */
package com.bravoria.rpw.processview;

import java.io.File;
import java.util.Vector;

public class BookmarkPublisher
{
  public BookmarkPublisher()
  {
  }
  
  public void publishGivenBookmarks(Vector givenBookmarks, String destinationDirectory)
  {
    try
    {
      String defaultBookmarkName = null;
      // For a destination "/out" on a system whose separator is '/', output goes to "/out/applet".
      String finalDirectory = destinationDirectory + File.separator + "applet";
            
      for (int j =0; j < givenBookmarks.size(); j++)
      {        
        Bookmark rawBookmark = (Bookmark) givenBookmarks.elementAt(j);
        // The root's current flag is passed down, so every copied descendant gets the same flag.
        Bookmark publishedBookmark = publishBookmark(rawBookmark, rawBookmark.isCurrent());
        // Null means the root failed the visible, enabled and not transparent test, so nothing is
        // written for it.
        if (publishedBookmark == null)
        {
          continue;
        }
        BookmarkLibrary.writeBookmark(publishedBookmark, publishedBookmark.getPresentationName(), finalDirectory);
        
        if (publishedBookmark.isCurrent())
        {
          BookmarkLibrary.writeDefaultBookmarkName(publishedBookmark.getPresentationName(), finalDirectory);
        }
      }
      
      // The names are written from the whole input list, which includes entries skipped above.
      BookmarkLibrary.writePublishedBookmarkNames(givenBookmarks, finalDirectory);
    }
    catch (Exception e)
    {
      // Any exception ends the loop, and bookmarks written before it stay written.
      e.printStackTrace();
    }
  }
  
  public void publishAll(String configDirectory, String configName, String destinationDirectory)
  {
    try
    {
      Vector bookmarkList = new Vector();
      bookmarkList = BookmarkLibrary.findBookmarks(configName, configDirectory);
      String finalDirectory = destinationDirectory + File.separator + "applet";
            
      for (int j =0; j < bookmarkList.size(); j++)
      {
        // Passing false means no copy made here is marked current.
        Bookmark publishedBookmark = publishBookmark((Bookmark)bookmarkList.elementAt(j), false);
        if (publishedBookmark == null)
        {
          continue;
        }
        BookmarkLibrary.writeBookmark(publishedBookmark, publishedBookmark.getPresentationName(), finalDirectory);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public Bookmark publishBookmark(Bookmark rawBookmark, boolean isCurrent)
  {
    // Children are only visited when their parent passes, so a transparent or hidden node removes
    // its whole subtree rather than lifting its children up.
    if ((rawBookmark.isVisible()) && (rawBookmark.isEnabled()) && (!rawBookmark.isTransparent()))
    {
      Bookmark newBookmark = new Bookmark(rawBookmark.getPresentationName(), 
                                          rawBookmark.getUniqueId());
      newBookmark.setFileName(rawBookmark.getFileName());
      newBookmark.setClosedIconName(rawBookmark.getClosedIconName());
      newBookmark.setOpenIconName(rawBookmark.getOpenIconName());
      newBookmark.setExist(rawBookmark.isExist());
      newBookmark.setFromContentLibrary(rawBookmark.isFromContentLibrary());
      newBookmark.setVisible(rawBookmark.isVisible()); 
      // Every published copy is marked as default, whatever the raw value was.
      newBookmark.setDefault(true);
      newBookmark.setCurrent(isCurrent);
      
      for (int i = 0; i < rawBookmark.getActualChildCount(); i++)
      {
        Bookmark childBookmark = (Bookmark)rawBookmark.getActualChildAt(i);
        // Child order is kept, minus the pruned children.
        Bookmark newChildBookmark = publishBookmark(childBookmark, isCurrent);
        
        if (newChildBookmark != null)
        {
          newBookmark.add(newChildBookmark);
        }
      }
      
      return newBookmark;
    }
    
    return null;
  }
}
