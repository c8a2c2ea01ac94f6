package com.bravoria.rpw.html;

/**
* Provides a data stucture for storing and manipulating a single HTML image.
*/
public class HTMLImage extends HTMLHyperlink
{
  private static final String IMAGE_OPEN_TAG = "<img";
  private static final String IMAGE_LINK_TAG = " src=\"";
  private static final String WIDTH_ATTRIBUTE = "width";
  private static final String HEIGHT_ATTRIBUTE = "height";

  private int width = 0;
  private int height = 0;

  /**
  * Creates an HTML image.
  * @param pLink the link for the image.
  * @param pLabel the description of the image.
  */
  public HTMLImage(String pLink, String pLabel)
  {
    super(pLink, pLabel);
    setOpenTag(IMAGE_OPEN_TAG);
    setLinkTag(IMAGE_LINK_TAG);
    // With an empty close tag, the label is written as plain text right after the image tag.
    setCloseTag("");
  }

  /**
  * Provides the image's width. Note, if this value is 0 then its width will not be set.
  * @return the image's width.
  * @see HTMLImage#setWidth
  */
  public int getWidth()
  {
    return width;
  }

  /**
  * Provides the image's height. Note, if this value is 0 then its height will not be set.
  * @return the image's height.
  * @see HTMLImage#setHeight
  */
  public int getHeight()
  {
    return height;
  }

  /**
  * Sets the image's width. If the value is 0, then the width attribute is not written when toString is invoked.
  * @param pValue the image's width.
  * @see HTMLImage#getWidth
  */
  public void setWidth(int pValue)
  {
    width = pValue;
  }

  /**
  * Sets the image's height. If the value is 0, then the height attribute is not written when toString is invoked.
  * @param pValue the image's height.
  * @see HTMLImage#getHeight
  */
  public void setHeight(int pValue)
  {
    height = pValue;
  }

  /**
  * Returns the complete HTML image tag.
  * @return the complete HTML image tag.
  */
  public String toString()
  {
     // Either dimension being 0 means neither width nor height is added here.
     if (width == 0 || height == 0)
       return super.toString();

     // Sizes go in as post attributes, so they follow src; width 40 and height 20 add width="40"
     // and height="20" in map order.
     setPostAttribute(WIDTH_ATTRIBUTE, String.valueOf(width));
     setPostAttribute(HEIGHT_ATTRIBUTE, String.valueOf(height));

     return super.toString();
  }
}
