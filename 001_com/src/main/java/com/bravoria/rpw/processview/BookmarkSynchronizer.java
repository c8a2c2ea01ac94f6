/*
 * Merges a reference bookmark tree into an existing tree, matching nodes by unique id anywhere in
 * the existing tree. synchronizeBookmark walks the reference tree: applyRules attaches a clone of
 * each reference node missing from the existing tree, and then the walk does not go below that
 * node. On the first call that adds nothing, applySpecialCaseRules disables existing nodes the
 * reference lacks. After each child, applyTransparencyRules applies the reference node's
 * transparency to its match. The once-only flag is per instance and is never reset, so a second
 * merge on the same instance skips the special-case rules.
 */
package com.bravoria.rpw.processview;

import java.util.Vector;

public class BookmarkSynchronizer
{
  private boolean _isSpecialCaseApplied = false;
  
  public BookmarkSynchronizer()
  {
  }
  
  public void synchronizeBookmark(Bookmark referenceBookmark, Bookmark existingBookmark)
  {
    // When a node is added, its clone already carries its subtree, so returning here skips its
    // children. The caller still applies transparency to the node itself.
    boolean isApplied = applyRules(referenceBookmark, existingBookmark);
    if(isApplied) 
      return;
       
    //special case rules will only be applied once. 
    if(!_isSpecialCaseApplied)
    {
      // A parentless root makes applyRules return false, so on a fresh instance these rules run
      // from the top-level pair.
      applySpecialCaseRules(referenceBookmark, existingBookmark);
      _isSpecialCaseApplied = true;
    }
    
    // Transparency is applied after each child's recursion, so it also covers nodes just added.
    for (int i=0; i<referenceBookmark.getActualChildCount(); i++)
    {
      Bookmark childRefBookmark = (Bookmark)referenceBookmark.getActualChildAt(i);     
      synchronizeBookmark(childRefBookmark, existingBookmark);
      applyTransparencyRules(childRefBookmark, existingBookmark);
    }
  }
  
  /**
   * Does the same walk as synchronizeBookmark but only applies the transparency rules, adding and
   * disabling nothing.
   */
  public void synchronizeBookmarkTransparency(Bookmark referenceBookmark, Bookmark existingBookmark)
  {
    for (int i=0; i<referenceBookmark.getActualChildCount(); i++)
    {
      Bookmark childRefBookmark = (Bookmark)referenceBookmark.getActualChildAt(i);     
      synchronizeBookmarkTransparency(childRefBookmark, existingBookmark);
      applyTransparencyRules(childRefBookmark, existingBookmark);
    }
  }
  
  public void synchronizeBookmarkDetails(Bookmark referenceBookmark, Bookmark existingBookmark)
  {
    String referenceUniqueId = referenceBookmark.getUniqueId();
    // Nodes without an id are not copied, but their children are still visited.
    if (referenceUniqueId != null)
    {
      Bookmark existing = existingBookmark.findBookmark(referenceUniqueId);
      
      if (existing != null)
      {
        existing.setPresentationName(referenceBookmark.getPresentationName());
        existing.setFileName(referenceBookmark.getFileName());
        existing.setOpenIconName(referenceBookmark.getOpenIconName());
        existing.setClosedIconName(referenceBookmark.getClosedIconName());
      }
    }
    
    for (int i=0; i<referenceBookmark.getActualChildCount(); i++)
    {
      Bookmark childRefBookmark = (Bookmark)referenceBookmark.getActualChildAt(i);     
      synchronizeBookmarkDetails(childRefBookmark, existingBookmark);
    }
  }
  
  // removes from bookmarkToClean every descendant already present in existingBookmark
  public void removeDuplication(Bookmark bookmarkToClean, Bookmark existingBookmark)
  {
    // Matches are collected first and removed after the loop, because removing during the indexed
    // loop would shift the children that follow.
    Vector cleanIndex = new Vector();
    
    for (int i=0; i<bookmarkToClean.getActualChildCount(); i++)
    {
      Bookmark childBookmark = (Bookmark)bookmarkToClean.getActualChildAt(i);
      // Deeper duplicates are pruned first. If the child itself is a duplicate, its whole subtree
      // leaves with it.
      removeDuplication(childBookmark, existingBookmark);
      
      String uniqueId = childBookmark.getUniqueId();
      if (existingBookmark.findBookmark(uniqueId) != null)
      {
        cleanIndex.add(childBookmark);
      }
    }
    
    for (int j=0; j<cleanIndex.size(); j++)
    {
      ((Bookmark)cleanIndex.elementAt(j)).removeFromParent();
    }
  }
  
  /**
   * Returns true only when a clone was attached. A parentless node, a null id, or an id already in
   * the existing tree returns false.
   */
  private boolean applyRules(Bookmark referenceElement, Bookmark existingBookmark)
  {
    String referenceElementUniqueId = referenceElement.getUniqueId();
    Bookmark referenceParentElement = (Bookmark) referenceElement.getParent();
    
    if (referenceParentElement ==  null)
    {
      return false;
    }
    
    String referenceParentUniqueId = referenceParentElement.getUniqueId();
      
    if (referenceElementUniqueId == null)
    {
      return false;
    }
    
    // Both lookups search the whole existing tree, not just one level.
    Bookmark foundExistingElement = existingBookmark.findBookmark(referenceElementUniqueId);
    Bookmark foundExistingParentElement = existingBookmark.findBookmark(referenceParentUniqueId);
    boolean isApplied = false;
    
    if (foundExistingElement == null && foundExistingParentElement != null)
    {
      if (foundExistingParentElement.isVisible()){
        Bookmark clone = (Bookmark)referenceElement.clone();
        // Pruning the clone keeps ids already present from appearing twice in the existing tree.
        removeDuplication(clone, existingBookmark);
        foundExistingParentElement.add(clone);
        isApplied = true;
      }
      else {
        Bookmark clone = (Bookmark)referenceElement.clone();
        removeDuplication(clone, existingBookmark);
        // Under a hidden parent the added clone is hidden as well.
        clone.setVisible(false);
        foundExistingParentElement.add(clone);
        isApplied = true;
      }
    }
    else if (foundExistingElement == null && foundExistingParentElement == null)
    {
      // Both branches attach the clone directly under the top of the existing tree.
      if (referenceParentElement.isRoot())
      {
        Bookmark clone = (Bookmark)referenceElement.clone();
        removeDuplication(clone, existingBookmark);
        existingBookmark.add(clone);
        isApplied = true;
      }
      else
      {
        Bookmark clone = (Bookmark)referenceElement.clone();
        removeDuplication(clone, existingBookmark);
        existingBookmark.add(clone);
        isApplied = true;
      }
    }
    
    return isApplied;
  }
  
  /**
   * Recurses over the existing tree. Nodes whose id the reference lacks are disabled, and nodes
   * whose id it has are enabled again.
   */
  private void applySpecialCaseRules(Bookmark referenceBookmark, Bookmark existingBookmark)
  {
    String existingUniqueId = existingBookmark.getUniqueId();
    
    if (existingUniqueId != null)
    {
      Bookmark foundBookmark = referenceBookmark.findBookmark(existingUniqueId);
      if (foundBookmark == null)
      {
        //disable bookmark
        existingBookmark.setEnabled(false);
        
        //if children exist in reference, add them back
        Vector movedIndex = new Vector();
        
        // A direct child known to the reference is enabled and removed here. A clone goes under
        // the reference parent of its match when that parent's findBookmark misses the id.
        for (int j=0; j<existingBookmark.getActualChildCount(); j++)
        {
          Bookmark child = (Bookmark)existingBookmark.getActualChildAt(j);
          String childId = child.getUniqueId();
          
          if (childId != null)
          {
            Bookmark foundChild = referenceBookmark.findBookmark(childId);
            
            if (foundChild != null)
            {
              child.setEnabled(true);
              Bookmark parent = (Bookmark)foundChild.getParent();
              if (parent != null)
              {
                if (parent.findBookmark(childId) == null)
                {
                  parent.add((Bookmark)child.clone());
                }
              }
              movedIndex.add(child);
            }
          }
        }
        // Removal is deferred so that the indexed loop above does not skip children.
        for (int k=0; k<movedIndex.size(); k++)
        {
          ((Bookmark)movedIndex.elementAt(k)).removeFromParent();
        }
      }
      else
      {
        if (!existingBookmark.isEnabled())
        {
          existingBookmark.setEnabled(true);
        }
      }
    }
    
    // The recursion only sees the children left after the moves.
    for (int i=0; i<existingBookmark.getActualChildCount(); i++)
    {
      Bookmark existingChild = (Bookmark)existingBookmark.getActualChildAt(i);     
      applySpecialCaseRules(referenceBookmark, existingChild);
    }
  }
  
  /**
   * There are three cases: newly transparent nodes hand their children to the nearest
   * non-transparent ancestor, nodes no longer transparent only lose the flag, and nodes that stay
   * transparent are flattened again to catch children added since.
   */
  private void applyTransparencyRules(Bookmark referenceElement, Bookmark existingBookmark)
  {
    String referenceElementUniqueId = referenceElement.getUniqueId();
    Bookmark foundExistingElement = existingBookmark.findBookmark(referenceElementUniqueId);
    
    if (referenceElementUniqueId == null || foundExistingElement == null)
      return;
    
    if (referenceElement.isTransparent() && !foundExistingElement.isTransparent())
    {
          foundExistingElement.setTransparency(true);
          
          Bookmark parentBookmark = (Bookmark) foundExistingElement.getParent();
          
          // Requires a non-transparent ancestor somewhere above the node.
          while (parentBookmark.isTransparent())
          {
            parentBookmark = (Bookmark) parentBookmark.getParent();
          }
          
          // move children out 
          for (int i=0; i<foundExistingElement.getActualChildCount(); i++)
          {
            Bookmark childBookmark = (Bookmark)foundExistingElement.getActualChildAt(i);      
            // Clones are appended after the ancestor's own children, and the originals are cleared
            // afterwards.
            Bookmark childClone = (Bookmark) childBookmark.clone();
            parentBookmark.add(childClone);
          }
          
          foundExistingElement.removeAllChildren();
    }
    else if (!referenceElement.isTransparent() && foundExistingElement.isTransparent())
    {
          // Children moved out earlier stay where they are.
          foundExistingElement.setTransparency(false);
    }
    else if (referenceElement.isTransparent() && foundExistingElement.isTransparent())
    {
          Bookmark parentBookmark = (Bookmark) foundExistingElement.getParent();
          
          while (parentBookmark.isTransparent())
          {
            parentBookmark = (Bookmark) parentBookmark.getParent();
          }
          
          // move children out 
          for (int i=0; i<foundExistingElement.getActualChildCount(); i++)
          {
            Bookmark childBookmark = (Bookmark)foundExistingElement.getActualChildAt(i);      
            Bookmark childClone = (Bookmark) childBookmark.clone();
            parentBookmark.add(childClone);
          }
          
          foundExistingElement.removeAllChildren();
    }
  }
}
