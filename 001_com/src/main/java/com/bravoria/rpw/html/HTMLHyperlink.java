/*
 * Builds the markup for a single anchor element from a link, a label and two attribute maps, and
 * can probe whether the link responds. toString writes the open tag, then the pre-map attributes,
 * the link attribute, the post-map attributes, the label and the close tag. Subclasses swap the
 * three tag strings through the protected setters, so the same assembly serves other elements.
 */
package com.bravoria.rpw.html;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HTMLHyperlink
{
  private String theOpenTag = "<a";
  private String theLinkTag = " href=\"";
  private String theCloseTag = "</a>";
  private String theLink = "";
  private String theLabel = "";
  /**
   * Attributes written before the link attribute. Keys and values are cast to String in toString,
   * so both must be Strings. HashMap keeps no fixed order, so the order of attributes in the
   * output can vary.
   */
  private Map thePreAttributes = new HashMap(10);
  private Map thePostAttributes = new HashMap(10);

  public HTMLHyperlink(String pLink, String pLabel)
  {
    setLink(pLink);
    setLabel(pLabel);
  }

  public void setLink(String pLink)
  {
    theLink = pLink;
  }

  public String getLink()
  {
    return theLink;
  }

  public String getLabel()
  {
    return theLabel;
  }

  public void setLabel(String pLabel)
  {
    theLabel = pLabel;
  }

  public String toString()
  {
    StringBuffer theHTML = new StringBuffer(100);

    theHTML.append(theOpenTag);

    Iterator theIt = thePreAttributes.keySet().iterator();
    while (theIt.hasNext())
    {
      String theKey = (String)theIt.next();
      String theValue = (String)thePreAttributes.get(theKey);
      theHTML.append(" ");
      theHTML.append(theKey);
      theHTML.append("=\"");
      theHTML.append(theValue);
      theHTML.append("\"");
    }

    // The link tag string carries its own leading space and opening quote, so only the closing
    // quote is appended here; with the defaults, link x.html and label Go give <a
    // href="x.html">Go</a>.
    theHTML.append(theLinkTag);
    theHTML.append(theLink);
    theHTML.append("\"");

    // Start Post
    theIt = thePostAttributes.keySet().iterator();
    while (theIt.hasNext())
    {
      String theKey = (String)theIt.next();
      String theValue = (String)thePostAttributes.get(theKey);
      theHTML.append(" ");
      theHTML.append(theKey);
      theHTML.append("=\"");
      theHTML.append(theValue);
      theHTML.append("\"");
    }
    theHTML.append(">");

    theHTML.append(theLabel);
    theHTML.append(theCloseTag);

    return theHTML.toString();
  }

  protected void setOpenTag(String pTag)
  {
    theOpenTag = pTag;
  }

  protected void setCloseTag(String pTag)
  {
    theCloseTag = pTag;
  }

  protected void setLinkTag(String pTag)
  {
    theLinkTag = pTag;
  }

  /**
   * Returns false when opening or connecting throws an IOException, or when an HTTP connection
   * reports a status of 400 or more; any other connection type counts as active once it connects.
   * A malformed link is not caught but thrown to the caller.
   */
  public boolean isActive() throws MalformedURLException
  {
    URL theURL = new URL(theLink);
    try
    {
      URLConnection theConnection = theURL.openConnection();
      theConnection.connect();
      if (theConnection instanceof HttpURLConnection
          && ((HttpURLConnection)theConnection).getResponseCode() >= 400)
      {
        return false;
      }
    }
    catch (IOException ioe)
    {
      return false;
    }
    return true;
  }

  public Map getPreAttributes()
  {
    return thePreAttributes;
  }

  public Map getPostAttributes()
  {
    return thePostAttributes;
  }

  public void setPreAttrbutes(Map pAtt)
  {
    thePreAttributes = pAtt;
  }

  public void setPostAttributes(Map pAtt)
  {
    thePostAttributes = pAtt;
  }

  public String getPreAttribute(String pKey)
  {
    return getAttribute(pKey, thePreAttributes);
  }

  public String getPostAttribute(String pKey)
  {
    return getAttribute(pKey, thePostAttributes);
  }

  public void setPreAttribute(String pKey, String pValue)
  {
    thePreAttributes.put(pKey, pValue);
  }

  public void setPostAttribute(String pKey, String pValue)
  {
    thePostAttributes.put(pKey, pValue);
  }

  /**
   * A missing key gives an empty string rather than null, so callers cannot tell an absent
   * attribute from one set to the empty string.
   */
  protected String getAttribute(String pKey, Map pTable)
  {
    Object theValue = pTable.get(pKey);
    if (theValue == null)
    {
      return "";
    }
    else
    {
      return (String)theValue;
    }
  }
}
