package com.bravoria.rpw.applets.ruptools.application.keywordindex;

/**
 * Holds a piece of text and the anchor that points at it. Both are fixed once constructed.
 */
public class Anchor
{
	private String text   = null; //the text, the anchor points at.
	private String anchor = null; //the anchor

	/**
	 * Class Constructor for class Anchor.
	 * This class is used to handle document anchors.
	 */
	public Anchor(String text, String anchor)
	{
		this.text = text;
		this.anchor = anchor;
	return;
	}

	/**
	 * Get method for the anchor.
	 */
	public String getAnchor()
	{
		return (anchor);
	}

	/**
	 * Get method for the anchor text.
	 */
	public String getText()
	{
		return (text);
	}
}
