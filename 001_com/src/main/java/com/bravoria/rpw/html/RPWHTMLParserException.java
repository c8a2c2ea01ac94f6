package com.bravoria.rpw.html;

/**
 * RPWHTMLParserException.java: This class provides exception handling
 * for all the exceptions generated during the parsing of the RPW directives in
 * HTML file by the <code>RPWHTMLParser</code> class.
 */
public class RPWHTMLParserException
	extends Exception
{
	/**
	 * Debugger can use this variable
	 */
	public String AttrName;

	/**
	 * String constructor
	 * @param errDescription java.lang.String
	 */
	public RPWHTMLParserException(String errDescription) {
		super(errDescription);
		// AttrName always holds the same text as the exception message.
		AttrName = errDescription;
	}

}
