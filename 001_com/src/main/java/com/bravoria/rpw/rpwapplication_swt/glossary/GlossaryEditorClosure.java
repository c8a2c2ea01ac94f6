package com.bravoria.rpw.rpwapplication_swt.glossary;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 ** Error handler of the Glossary Editor's document builder. A glossary
 ** file that is not valid against its DTD is refused: the error is thrown
 ** back to the editor, which shows its message. Warnings are only printed.
 **/
public class GlossaryEditorClosure implements ErrorHandler
{
	public void warning(SAXParseException e) throws SAXException
	{
		// Warnings do not stop the parse.
		System.out.println("Line " + e.getLineNumber() + ": " + e.getMessage());
	}

	public void error(SAXParseException e) throws SAXException
	{
		// Throwing turns a validity error into a failed parse instead of letting the builder go
		// on.
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException
	{
		throw e;
	}
}
