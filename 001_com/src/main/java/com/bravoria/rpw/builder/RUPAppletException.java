package com.bravoria.rpw.builder;

/**
 *    This is the Exception class used when an exception occurs in RUPApplet.
 **/
public class RUPAppletException extends Exception
{
   /**
    * The Attribute that caused the exception.
    */
   public String AttrName;
   /**
    * This is the constructor for this exception which simply takes
    * a single string error description.
    */
   RUPAppletException( String errDescription )
   {
         // AttrName receives the same text as the message; no separate attribute is passed in.
         super( errDescription );
         AttrName = errDescription;
   }
}
