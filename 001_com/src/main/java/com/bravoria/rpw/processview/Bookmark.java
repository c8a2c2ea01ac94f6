package com.bravoria.rpw.processview;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node of a process view: a named entry of the tree browser, linked to a page of the site
 * and shown with its own icons.  A process view is a tree of bookmarks, written to disk
 * (.bkm) with Java serialization.
 *
 * While the BookmarkVisibilityFilter is applied, a bookmark shows only its visible children
 * through getChildCount(), getChildAt() and getIndex(); the getActual... methods always see
 * every child, and insert() takes an actual index.
 */
public class Bookmark extends DefaultMutableTreeNode implements Serializable
{
  /**
   * Java serialization checks this value when a saved .bkm file is read back, so changing it makes
   * every earlier saved process view unreadable.
   */
  static final long serialVersionUID = 4725843296207655821L;

  private String  _uniqueId           = null;
  private String  _fileName           = null;
  private String  _openIconName       = null;
  private String  _closedIconName     = null;
  private boolean _isEnabled          = true;
  private boolean _isVisible          = true;
  private boolean _isTransparent      = false;
  private boolean _isCurrent          = false;
  private boolean _isDefault          = false;
  private boolean _isExist            = true;
  private boolean _isFromContentLibrary = true;

  //-----------------------------------------------
  public Bookmark(String presentationName)
  {
    // Without a unique id, findBookmark never returns this bookmark, because a null _uniqueId
    // never equals the id searched for.
    super(presentationName);
  }
  //-----------------------------------------------
  public Bookmark(String presentationName, String uniqueId)
  {
    super(presentationName);
    _uniqueId = uniqueId;
  }
  //-----------------------------------------------
  /**
   * the presentation name is the user object of the node, so that a tree edit renames it
   */
  public String getPresentationName()
  {
    return (String) getUserObject();
  }

  public void setPresentationName(String presentationName)
  {
    setUserObject(presentationName);
  }

  public String toString()
  {
    return getPresentationName();
  }
  //-----------------------------------------------
  public String getUniqueId()
  {
    return _uniqueId;
  }

  public void setUniqueId(String uniqueId)
  {
    _uniqueId = uniqueId;
  }

  public String getFileName()
  {
    return _fileName;
  }

  public void setFileName(String fileName)
  {
    _fileName = fileName;
  }

  public String getOpenIconName()
  {
    return _openIconName;
  }

  public void setOpenIconName(String openIconName)
  {
    _openIconName = openIconName;
  }

  public String getClosedIconName()
  {
    return _closedIconName;
  }

  public void setClosedIconName(String closedIconName)
  {
    _closedIconName = closedIconName;
  }
  //-----------------------------------------------
  public boolean isEnabled()
  {
    return _isEnabled;
  }

  public void setEnabled(boolean isEnabled)
  {
    _isEnabled = isEnabled;
  }

  public boolean isVisible()
  {
    return _isVisible;
  }

  public void setVisible(boolean isVisible)
  {
    _isVisible = isVisible;
  }

  public boolean isTransparent()
  {
    return _isTransparent;
  }

  public void setTransparency(boolean isTransparent)
  {
    _isTransparent = isTransparent;
  }

  public boolean isCurrent()
  {
    return _isCurrent;
  }

  public void setCurrent(boolean isCurrent)
  {
    _isCurrent = isCurrent;
  }

  public void setDefault(boolean isDefault)
  {
    _isDefault = isDefault;
  }

  public boolean isExist()
  {
    return _isExist;
  }

  public void setExist(boolean isExist)
  {
    _isExist = isExist;
  }

  public boolean isFromContentLibrary()
  {
    return _isFromContentLibrary;
  }

  public void setFromContentLibrary(boolean isFromContentLibrary)
  {
    _isFromContentLibrary = isFromContentLibrary;
  }
  //-----------------------------------------------
  /**
   * finds the bookmark with the given unique id in this subtree, this bookmark included
   */
  public Bookmark findBookmark(String uniqueId)
  {
    if (uniqueId == null)
      return null;
    // The argument is the side that calls equals, so a bookmark whose own id is null is skipped
    // rather than causing an exception.
    if (uniqueId.equals(_uniqueId))
      return this;
    // Walks the actual children, so a hidden bookmark is still found while the visibility filter
    // is applied.
    for (int i = 0; i < getActualChildCount(); i++)
    {
      Bookmark found = ((Bookmark) getActualChildAt(i)).findBookmark(uniqueId);
      if (found != null)
        return found;
    }
    return null;
  }
  //-----------------------------------------------
  /**
   * the number of children, hidden ones included
   */
  public int getActualChildCount()
  {
    return super.getChildCount();
  }

  /**
   * the child at the given index among all children, hidden ones included
   */
  public TreeNode getActualChildAt(int index)
  {
    return super.getChildAt(index);
  }

  /**
   * the index of the given child among all children, hidden ones included
   */
  public int getActualIndex(TreeNode child)
  {
    if (children == null)
      return -1;
    return children.indexOf(child);
  }
  //-----------------------------------------------
  public int getChildCount()
  {
    // The filter is one static switch, so this count changes for every bookmark at once when the
    // filter is turned on or off.
    if (!BookmarkVisibilityFilter.isApplyVisibilityFilter())
      return getActualChildCount();
    int count = 0;
    for (int i = 0; i < getActualChildCount(); i++)
    {
      if (((Bookmark) getActualChildAt(i)).isVisible())
        count++;
    }
    return count;
  }

  public TreeNode getChildAt(int index)
  {
    if (!BookmarkVisibilityFilter.isApplyVisibilityFilter())
      return getActualChildAt(index);
    // Counts only the visible children passed. With children A (visible), B (hidden) and C
    // (visible), index 1 gives C.
    int visibleIndex = -1;
    for (int i = 0; i < getActualChildCount(); i++)
    {
      Bookmark child = (Bookmark) getActualChildAt(i);
      if (child.isVisible() && ++visibleIndex == index)
        return child;
    }
    // An index past the last visible child fails in the same way as the unfiltered Vector lookup
    // would.
    throw new ArrayIndexOutOfBoundsException("no visible child at index " + index);
  }

  public int getIndex(TreeNode child)
  {
    if (!BookmarkVisibilityFilter.isApplyVisibilityFilter())
      return getActualIndex(child);
    int visibleIndex = -1;
    for (int i = 0; i < getActualChildCount(); i++)
    {
      Bookmark candidate = (Bookmark) getActualChildAt(i);
      if (candidate.isVisible())
      {
        visibleIndex++;
        if (candidate == child)
          return visibleIndex;
      }
    }
    // A hidden child and a node that is not a child both give -1.
    return -1;
  }

  /**
   * appends the child after every child, hidden ones included
   */
  public void add(MutableTreeNode newChild)
  {
    // insert first detaches a child from its old parent, so a child already here leaves a list one
    // shorter; count - 1 then still puts it last.
    if (newChild != null && newChild.getParent() == this)
      insert(newChild, getActualChildCount() - 1);
    else
      insert(newChild, getActualChildCount());
  }

  /**
   * removes the child at the given (shown) index
   */
  public void remove(int index)
  {
    // The shown index is mapped to its node, and the node is removed rather than the index,
    // because the shown and actual indexes differ while hidden children exist.
    MutableTreeNode child = (MutableTreeNode) getChildAt(index);
    children.removeElement(child);
    child.setParent(null);
  }
  //-----------------------------------------------
  /**
   * copies this bookmark with all the bookmarks below it; the copy has no parent
   */
  public Object clone()
  {
    // The node copied by super.clone has no parent and no children, so the children are added
    // again below. The fields are copied as they are.
    Bookmark copy = (Bookmark) super.clone();
    for (int i = 0; i < getActualChildCount(); i++)
    {
      // add appends at the actual end, so the copy keeps the order of every child, hidden ones
      // included.
      copy.add((Bookmark) ((Bookmark) getActualChildAt(i)).clone());
    }
    return copy;
  }
} // end of Bookmark
