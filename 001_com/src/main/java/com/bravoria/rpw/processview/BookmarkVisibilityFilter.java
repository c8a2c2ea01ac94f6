/*
 * Holds two process-wide flags in static fields. The apply and remove methods set and clear them,
 * and the getters read them.
 */
package com.bravoria.rpw.processview;

public class BookmarkVisibilityFilter
{
  /**
   * Public and static, so these fields can also be written directly, bypassing the methods.
   */
  public static boolean _isApplyVisiblityFilter = false;
  public static boolean _isActualOnly = false;
  
  public BookmarkVisibilityFilter()
  {
  }
  
  public static void applyVisiblityFilter()
  {
    _isApplyVisiblityFilter = true;
  }
  
  public static void removeVisiblityFilter()
  {
    _isApplyVisiblityFilter = false;
  }
  
  public static boolean isApplyVisibilityFilter()
  {
    return _isApplyVisiblityFilter;
  }
  
  public static void applyActualOnly()
  {
    _isActualOnly = true;
  }
  
  public static void removeActualOnly()
  {
    _isActualOnly = false;
  }
  
  public static boolean isActualOnly()
  {
    return _isActualOnly;
  }
}
