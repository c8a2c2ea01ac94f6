/*
 * Models one glossary term: a title, a bookmark and an ordered list of definitions, each stored as
 * a DdObject.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import java.util.ArrayList;

public class DtObject
{
  private String title;
  private String bookmark;
  private ArrayList ddList;
  /**
   * Kept equal to ddList's size by addDefinition and removeDefinition.
   */
  private int defCount = 0;
  
  public DtObject(String title, String bookmark)
  {
    this.title = title;
    // An empty bookmark is replaced by a placeholder, and a null one throws NullPointerException;
    // setBookmark stores its value as given.
    this.bookmark = bookmark.equals("") ? "NO BOOKMARK AVAILABLE" : bookmark;
    this.ddList = new ArrayList();
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public void setBookmark(String bookmark)
  {
    this.bookmark = bookmark;
  }
  
  public void addDefinition(String text)
  {
    DdObject newDefinition = new DdObject(text);
    ddList.add(newDefinition);
    defCount++;
  }
  
  public int getNumberOfDefinitions()
  {
    return defCount;
  }
  
  public DdObject removeDefinition(int index)
  {
    // Later definitions shift down one index; an out-of-range index throws before defCount
    // changes.
    DdObject removed = (DdObject) ddList.remove(index);
    defCount--;
    return removed;
  }
  
  public DdObject getDefinition(int index)
  {
    return (DdObject) ddList.get(index);
  }
  
}
