package com.bravoria.rpw.html;

/**
* Exception which is thrown when a semantic action on a RPWHTMLFile is not allowed.
*/
public class RPWHTMLFileException extends java.lang.Exception
{
  /**
   * Holds the same text as the message, not an attribute name.
   */
  public String AttrName;
  
  /**
  * Exception generated againt a method of a RPWHTMLFile on the framework that contains the
  * error.
  * @param errDescription The description of the exception.
  */
  public RPWHTMLFileException(String errDescription)
  {
    super(errDescription);
    AttrName = errDescription;
  }
}
