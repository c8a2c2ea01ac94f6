/*
 * Holds an ordered list of RPWListObject entries parsed from an annotated page and remembers which
 * entry carries the presentation name. Parsers fill it through add, passing true for the
 * presentation-name entry so that its index and raw text are kept. Lookups scan the list in order
 * and act on the first entry whose label matches and whose kind (command or hyperlink) fits.
 * getPresentationName decodes HTML codes into symbols for display, while setPresentationName
 * encodes symbols back into codes and swaps the stored entry in place.
 */
package com.bravoria.rpw.html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RPWContentModel
{
  public static final String RPWPresentationNameLabel = "PresentationName";
  
  /****** Class Constants ******/
  private static final String theSpace = "&nbsp;";
  private static final String theAnd = "&amp;";
  private static final String lineBreak = System.getProperty("line.separator");
  private static final int INITIAL_LIST_SIZE = 10;

  /****** Member Variables ******/
  private List theModel = new ArrayList(INITIAL_LIST_SIZE);
  /**
   * Index into theModel of the presentation-name entry, or -1 until add records one;
   * setPresentationName refuses to run while it is -1.
   */
  private int thePresentationNameIdx;
/**
 * Raw name text. getPresentationName replaces it with its decoded form, and setPresentationName
 * leaves it holding the unencoded value passed in.
 */
private String thePresentationName = null;

  public void clean()
  {
    theModel = null;
  }

  public RPWContentModel()
  {
    super();
    thePresentationNameIdx = -1;
  }

  /**
  * Exception which is thrown when an attempt is made to access a non-existant presentation name.
  */
  public static class NoPresentationNameException extends java.lang.Exception
  {
    public String AttrName;
    
    /**
    * Exception generated againt a method of a RPWContentModel on the framework that contains the
    * error.
    * @param errDescription The description of the exception.
    */
    public NoPresentationNameException(RPWContentModel model, String errDescription)
    {
      super(errDescription);
      contentModel = model;
      AttrName = errDescription;
    }
    private final RPWContentModel contentModel;
  }

  public void add(RPWListObject pValue, boolean isPresentationName)
  {
    if (isPresentationName == true)
    {
      // size() before the add is the index the new entry will take, since add appends to the end.
      thePresentationNameIdx = theModel.size();
      thePresentationName = pValue.getData();
    }
    theModel.add(pValue);
  }

  /**
   * Unlike the value and replace lookups, this gathers every matching command into a fresh list,
   * so the returned iterator is unaffected by later changes to the model.
   */
  public Iterator getRPWCommand(String pLabel)
  {
    Iterator theList = theModel.iterator();
    List theCommandList = new ArrayList(INITIAL_LIST_SIZE);

    while (theList.hasNext())
    {
      RPWListObject theListObject = (RPWListObject)theList.next();
      if (theListObject.isRPWCommand() && theListObject.getLabel().equals(pLabel))
      {
        theCommandList.add(theListObject);
      }
    }

    return theCommandList.iterator();
  }

  public String getRPWCommandValue(String pLabel)
  {
    Iterator theList = theModel.iterator();

    while (theList.hasNext())
    {
      RPWListObject theListObject = (RPWListObject)theList.next();
      if (theListObject.isRPWCommand() && theListObject.getLabel().equals(pLabel))
      {
        return theListObject.getData();
      }
    }

    return null;
  }

  public boolean replaceRPWCommand(String pLabel, String pValue)
  {
    Iterator theList = theModel.iterator();

    while (theList.hasNext())
    {
      RPWListObject theListObject = (RPWListObject)theList.next();
      if (theListObject.isRPWCommand() && theListObject.getLabel().equals(pLabel))
      {
        theListObject.setData(pValue);
        return true;
      }
    }

    return false;
  }

  /**
   * Only the first command with that label is examined. If it lacks the attribute, the method
   * returns false without trying later commands of the same label, so it never adds a new
   * attribute.
   */
  public boolean replaceAttributeValue(String pLabel, String pAttribute, String pValue)
  {
    Iterator theList = theModel.iterator();

    while (theList.hasNext())
    {
      RPWListObject theListObject = (RPWListObject)theList.next();
      if (theListObject.isRPWCommand() && theListObject.getLabel().equals(pLabel))
      {
        String theAttributeValue = theListObject.getAttribute(pAttribute);
        if (theAttributeValue == null)
          return false;

        theListObject.setAttribute(pAttribute, pValue);

        return true;
      }
    }

    return false;
  }

  public RPWListObject getHyperlinkByPresentationName(String pValue)
  {
    Iterator theList = theModel.iterator();

    while (theList.hasNext())
    {
      RPWListObject theListObject = (RPWListObject)theList.next();
      if (theListObject.isHyperlink() && theListObject.getLabel().equals(pValue))
      {
        return theListObject;
      }
    }

    return null;
  }

  public RPWListObject getHyperlinkByURL(String pValue)
  {
    Iterator theList = theModel.iterator();

    while (theList.hasNext())
    {
      RPWListObject theListObject = (RPWListObject)theList.next();
      // Null-tolerant comparison: a null URL matches a hyperlink whose data is null.
      if (theListObject.isHyperlink() && (pValue == null ? theListObject.getData() == null : pValue.equals(theListObject.getData())))
      {
        return theListObject;
      }
    }

    return null;
  }

  public Iterator getElements()
  {
    return theModel.iterator();
  }

  public int getElementCount()
  {
    return theModel.size();
  }

  public RPWListObject getObjectAt(int pIdx)
  {
    return (RPWListObject)theModel.get(pIdx);
  }

  public int indexOf(RPWListObject pObject)
  {
    return theModel.indexOf(pObject);
  }

  public String getPresentationName() throws NoPresentationNameException
  {
    if (thePresentationName == null)
    {
      throw new NoPresentationNameException(this, "No Presentation Name was found");
    }

    // An empty presentation name is reported as a single space.
    if (thePresentationName.equals(""))
      return " ";

    // convert the Presentation Name to a displayable name. Replace all HTML codes with their
    // translated symbols.
    String theTempPN = thePresentationName;
    HTMLCodeTranslations theTranslator = HTMLCodeTranslations.getHandle();
    Iterator theCodes = theTranslator.getHTMLCodes();
    int idx;
    // Each code is replaced everywhere it occurs before moving to the next one. theTempPN and the
    // field are kept equal, so the field ends up holding the decoded text. If the translator pairs
    // a code such as &amp; with &, then Fish &amp; Chips becomes Fish & Chips.
    while (theCodes.hasNext())
    {
      String theCode = (String)theCodes.next();

      idx = 0;
      while ((idx = theTempPN.indexOf(theCode)) != -1)
      {
        thePresentationName = thePresentationName.substring(0, idx) + theTranslator.getSymbol(theCode) + thePresentationName.substring(idx + theCode.length());
        theTempPN = thePresentationName;
      }
    }

    return theTempPN;
  }

  /**
   * Drops all entries but leaves the recorded presentation-name index and text untouched.
   */
  public void removeAllElements()
  {
    theModel = new ArrayList(INITIAL_LIST_SIZE);
  }

  public boolean setPresentationName(String pValue)
  {
    if (thePresentationNameIdx == -1)
    {
      return false;
    }

    thePresentationName = pValue;

    // Need to swap out the HTML symbols with their HTML codes.

    // First is the case of the & which is important to swap before doing the others.
    int idx;
    // The user's own & and ; are parked under holder tokens first, because every inserted code
    // starts with & and ends with ;. Without the holders, the symbol pass for & or ; would
    // re-encode the codes it had just written.
    String theAmpHolder = "<RPW_AMP>";
    String theSemiColonHolder = "<RPW_SEMICOLON>";
    idx = 0;
    while ((idx = thePresentationName.indexOf("&")) != -1)
    {
      thePresentationName = thePresentationName.substring(0, idx) + theAmpHolder + thePresentationName.substring(idx + 1);
    }

    // Second is the case of the ; which is important to swap before doing the outers.
    idx = 0;
    while ((idx = thePresentationName.indexOf(";")) != -1)
    {
      thePresentationName = thePresentationName.substring(0, idx) + theSemiColonHolder + thePresentationName.substring(idx + 1);
    }

    // convert the Presentation Name to a displayable name.
    String theTempPN = thePresentationName;
    HTMLCodeTranslations theTranslator = HTMLCodeTranslations.getHandle();
    Iterator theSymbols = theTranslator.getSymbols();
    while (theSymbols.hasNext())
    {
      String theSymbol = (String)theSymbols.next();
      String theCode = theTranslator.getHTMLCode(theSymbol);

      if (theSymbol.equals("&") == true)
        theSymbol = theAmpHolder;
      else if (theSymbol.equals(";") == true)
        theSymbol = theSemiColonHolder;

      // Only replace with codes that have the right start and end.
      if (theCode.startsWith("&") == false || theCode.endsWith(";") == false)
        continue;

      idx = 0;
      // Example: if < pairs with &lt;, then a<b becomes a&lt;b. An & with no qualifying code
      // survives as a holder and is turned back into a plain & below.
      while ((idx = theTempPN.indexOf(theSymbol)) != -1)
      {
        thePresentationName = thePresentationName.substring(0, idx) + theCode + thePresentationName.substring(idx + theSymbol.length());
        theTempPN = thePresentationName;
      }
    }

    // Restore the & symbol where holders occur and the semicolon.
    idx = 0;
    while ((idx = thePresentationName.indexOf(theAmpHolder)) != -1)
    {
      thePresentationName = thePresentationName.substring(0, idx) + "&" + thePresentationName.substring(idx + theAmpHolder.length());
    }

    idx = 0;
    while ((idx = thePresentationName.indexOf(theSemiColonHolder)) != -1)
    {
      thePresentationName = thePresentationName.substring(0, idx) + ";" + thePresentationName.substring(idx + theSemiColonHolder.length());
    }

    // Removing and then inserting at the same index replaces the entry without shifting the
    // others, which keeps thePresentationNameIdx pointing at it. The new entry holds the encoded
    // text under the PresentationName label.
    theModel.remove(thePresentationNameIdx);
    RPWListObject theNewObject = new RPWListObject((byte)0, RPWPresentationNameLabel, thePresentationName);
    theModel.add(thePresentationNameIdx, theNewObject);

    // The field is reset to the unencoded input, so a later getPresentationName decodes from that
    // value rather than from the encoded entry.
    thePresentationName = pValue;
    return true;
  }

  public boolean remove(RPWListObject pObject)
  {
    return theModel.remove(pObject);
  }

  public int size()
  {
    return theModel.size();
  }
}
