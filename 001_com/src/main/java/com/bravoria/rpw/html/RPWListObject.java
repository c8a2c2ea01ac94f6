/*
 * A mutable record for one piece of generated content: a type code byte, an optional label, a data
 * string and a table of string attributes keyed by name. The type code is compared by the four is*
 * methods and can be changed later through setType. Each instance creates its own attribute table,
 * and getAttributeTable hands out that live table, so edits made through it show up in
 * getAttribute and getNumAttributes. clean empties and drops the table, so it must be the last
 * call that touches attributes.
 */
package com.bravoria.rpw.html;

import java.util.Enumeration;
import java.util.Hashtable;

/** The basic object definition class.  All of the required attributes for
 *  generating the new content are held in this class.
*/
public class RPWListObject
{
    // The type of object this is
    private byte theType;

    // The label text.  It can be null if it has
    // not been defined
    private String theLabel;

    // The data that accompanies this object.
    private String theData;

    // Attribute hashtable
    private Hashtable theAttributes = new Hashtable(10);


    // The type of objects for this list
    public static final byte RPW_COMMAND  = 0;
    /**
     * The type codes are plain byte constants, and nothing here checks that a constructor or
     * setType gets one of them; any other byte makes every is* method return false.
     */
    public static final byte HYPERLINK    = 1;
    public static final byte AREAMAP      = 2;
    public static final byte HTML_CONTENT = 3;

    //********************************************
    public RPWListObject(byte pType, String pLabel, String pData)
    //********************************************
    {
        theType  = pType; 
        theLabel = pLabel ;
        theData  = pData;
    }
    //********************************************

    //********************************************
    public void clean()
    //********************************************
    {
        // Clearing before dropping the reference also empties the table for any caller still
        // holding it from getAttributeTable; afterwards every attribute method throws
        // NullPointerException.
        theAttributes.clear();
        theAttributes = null;
    }
    //********************************************

    //********************************************
    // For HTML_CONTENT
    public RPWListObject(String pData)
    //********************************************
    {
        // Content objects start with no label, so getLabel returns null for them unless setLabel
        // is called later.
        theType  = HTML_CONTENT; 
        theData  = pData;
        theLabel = null;
    }
    //********************************************

    //********************************************
    public boolean isHTMLContent(){
        if (theType == HTML_CONTENT)
            return true;
        return false;
    }
    //********************************************

    //********************************************
    public boolean isRPWCommand(){
        if (theType == RPW_COMMAND)
            return true;
        return false;
    }
    //********************************************

    //********************************************
    public boolean isHyperlink(){
        if (theType == HYPERLINK)
            return true;
        return false;
    }
    //********************************************

    //********************************************
    public boolean isAreaMap(){
        if (theType == AREAMAP)
            return true;
        return false;
    }
    //********************************************


    //********************************************
    public byte getType(){
        return theType;
    }
    //********************************************

    //********************************************
    public String getLabel(){
        return theLabel;
    }
    //********************************************

    //********************************************
    public String getData(){
        return theData;
    }
    //********************************************

    //********************************************
    public void setLabel(String pLabel){
        theLabel = pLabel;
    }
    //********************************************

    //********************************************
    public void setData(String pData){
        theData = pData;
    }
    //********************************************

    //********************************************
    public void setType(byte pType){
        theType = pType;
    }
    //********************************************

    //********************************************
    public int getNumAttributes(){
        return theAttributes.size();
    }
    //********************************************

    //********************************************
    public Hashtable getAttributeTable()
    //********************************************
    {
        // This is the table itself, not a copy, so entries put through it skip setAttribute.
        return theAttributes;
    }
    //********************************************

    //********************************************
    public Enumeration getAttributeNames(){
        // Hashtable gives its keys in no defined order, so callers must not rely on insertion
        // order.
        return theAttributes.keys();
    }
    //********************************************

    //********************************************
    public void setAttribute(String pLabel, String pValue){
        // Hashtable throws NullPointerException on a null name or value, and a repeated name
        // replaces the earlier value.
        theAttributes.put(pLabel, pValue);
    }
    //********************************************

    //********************************************
    public String getAttribute(String pLabel){
        Object theValue = theAttributes.get(pLabel);
        // get returns null for a missing name. The cast below assumes a String, which setAttribute
        // guarantees, but an entry of another type put through getAttributeTable would throw
        // ClassCastException.
        if (theValue == null)
            return null;
        return (String)theValue;
    }
    //********************************************
}
