/*
 * A command failure that carries its message and also copies it into the public AttrName field.
 */
package com.bravoria.rpw.html.command;

public class RPWCommandException extends Exception 
{
    public String AttrName;
  
    public RPWCommandException(String errDescription) 
    {
        super(errDescription);
        this.AttrName = errDescription;
    } 
}
