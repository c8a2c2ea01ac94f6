package com.bravoria.rpw.rpwapplication;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Specialization of a JTextField which allows the number of input characters to be limited.  This applies
 * only to user input, subjecting inputs less than the maximum allowed after either a write or an append.
 * <p>
 *
 */
public class LimitedTextField
extends JTextField
{
	///////////////////////////////////////////////////////////////////////////////
	// inner class LimitedDocument - Gotta override Document to get the job done
	//
	protected class LimitedDocument
	extends PlainDocument
	{
		private int _current = 0; // How many total characters in the document

		/**
		 * Override so that insert strings can be filtered according to the maximum document length.  Text
		 * that exceeds the maximum input length is lost.
		 */

		public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException
		{
		    if ((str != null) 
                && (_current  < _maximumCharacters) 
                && (_current + str.length() <= _maximumCharacters)) 
            {
		             _current += str.length();
		            super.insertString(offs, str, a);
			} 
		}

		/**
		 * Override so that removes are limited to reasonable values.  Any input which results in an 
		 * invalid document remove is simply ignored.
		 */
		public void remove(int offs, int len)
		throws BadLocationException
		{
			if ((offs >= _maximumCharacters) 
                || (len > _maximumCharacters) 
                || (offs < 0) 
                || (len < 0)) 
			{
			// do nothing
			} else 
            {
				_current -= len;
				super.remove(offs, len);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// 		traits
	//
	protected int _maximumCharacters = 64; // How much text we want to permit
	
	///////////////////////////////////////////////////////////////////////////////
	// 		methods
	//
	/**
	 * Create a new blank TextField with the specified limitation on input length, but an initial length of zero.
	 */
	public LimitedTextField( int maxCharacters ) {
		_maximumCharacters = maxCharacters;
    }
	
	/**
	 * Create a new filled TextField with the specified limitation on input length.
	 * <p>
	 * We only limit future text input; we do not remove the excess characters.
	 */
	public LimitedTextField( String text, int maxCharacters ) {
		setText( text );
			_maximumCharacters = maxCharacters;
	}		
	
	/**
	 *  Override to create a document with filter capabilities
	 */
	protected Document createDefaultModel() { return new LimitedDocument(); }

}
