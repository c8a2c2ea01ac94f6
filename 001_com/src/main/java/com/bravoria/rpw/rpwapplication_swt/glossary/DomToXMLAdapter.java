package com.bravoria.rpw.rpwapplication_swt.glossary;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 ** Writes the Glossary Editor's DOM back to an XML file, keeping the
 ** DOCTYPE so that the file is validated against its DTD when opened again.
 **/
public class DomToXMLAdapter
{
	public void createXML(Document document, String fileName)
	{
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The transformer also names this encoding in the XML declaration it writes.
			transformer.setOutputProperty(OutputKeys.ENCODING, "iso-8859-1");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DocumentType doctype = document.getDoctype();
			// Without a system id the file gets no DOCTYPE, so it would not be validated when it
			// is opened again.
			if( doctype != null && doctype.getSystemId() != null ) {
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
			}
			transformer.transform(new DOMSource(document), new StreamResult(new File(fileName)));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			// Every failure, checked or not, reaches the caller unchecked.
			throw new RuntimeException(e);
		}
	}
}
