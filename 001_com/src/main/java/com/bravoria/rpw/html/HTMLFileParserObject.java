package com.bravoria.rpw.html;

/**
 * Use to store information about a parsed HTML Object
 */
public class HTMLFileParserObject {
	/**
	 * Fields start as empty strings rather than null.
	 */
	protected String theStartTag = ""; //$NON-NLS-1$
	protected String theEndTag = ""; //$NON-NLS-1$
	protected String theBeforeHTML = ""; //$NON-NLS-1$
	/**
	 * For all but the last object this repeats the next object's theBeforeHTML. To rebuild the
	 * text, append it only after the last object, as main does.
	 */
	protected String theAfterHTML = ""; //$NON-NLS-1$
	protected String theLabel = ""; //$NON-NLS-1$


/**
 * Constructor for HTMLFileParserObject
 *
 */
public HTMLFileParserObject(String pStartTag, String pEndTag, String pLabel, String pBeforeHTML, String pAfterHTML) {
	theStartTag = pStartTag;
	theEndTag = pEndTag;
	theBeforeHTML = pBeforeHTML;
	theAfterHTML = pAfterHTML;
	theLabel = pLabel;
}

/**
 * Returns the theAfterHTML.
 * @return String
 */
public String getTheAfterHTML() {
	return theAfterHTML;
}

/**
 * Returns the theBeforeHTML.
 * @return String
 */
public String getTheBeforeHTML() {
	return theBeforeHTML;
}

/**
 * Returns the theEndTag.
 * @return String
 */
public String getTheEndTag() {
	return theEndTag;
}

/**
 * Returns the theStartTag.
 * @return String
 */
public String getTheStartTag() {
	return theStartTag;
}

/**
 * Sets the theAfterHTML.
 * @param theAfterHTML The theAfterHTML to set
 */
public void setTheAfterHTML(String theAfterHTML) {
	this.theAfterHTML = theAfterHTML;
}

/**
 * Sets the theBeforeHTML.
 * @param theBeforeHTML The theBeforeHTML to set
 */
public void setTheBeforeHTML(String theBeforeHTML) {
	this.theBeforeHTML = theBeforeHTML;
}

/**
 * Sets the theEndTag.
 * @param theEndTag The theEndTag to set
 */
public void setTheEndTag(String theEndTag) {
	this.theEndTag = theEndTag;
}

/**
 * Sets the theStartTag.
 * @param theStartTag The theStartTag to set
 */
public void setTheStartTag(String theStartTag) {
	this.theStartTag = theStartTag;
}


/**
 * Returns the theLabel.
 * @return String
 */
public String getTheLabel() {
	return theLabel;
}

/**
 * Sets the theLabel.
 * @param theLabel The theLabel to set
 */
public void setTheLabel(String theLabel) {
	this.theLabel = theLabel;
}


}
