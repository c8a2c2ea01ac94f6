/*
 * Holds one definition's text as a mutable string that can be replaced, appended to or prefixed.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

public class DdObject
{
  private String description = "";
  
  
  public DdObject(String text)
  {
    this.description = text;
  }
  public String getDescription()
  {
    return this.description;
  }
  public void setDescription(String text)
  {
    this.description = text;
  }
  
  public void concatToDescription(String text)
  {
    // String.valueOf turns a null description into "null" before text is appended.
    this.description = new StringBuffer(String.valueOf(this.description)).append(text).toString();
  }
  
  public void addFrontOfDescrition(String text)
  {
    String tmp = new StringBuffer(String.valueOf(text)).append(this.description).toString();
    this.description = tmp;
  }
  
}
