/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): DOM helpers. */
package org.eclipse.epf.common.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class XMLUtil {

	private static DocumentBuilder getBuilder() throws Exception {
		return DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder();
	}

	public static Document loadXml(File file) throws Exception {
		return getBuilder().parse(file);
	}

	public static Document createDocument() throws Exception {
		return getBuilder().newDocument();
	}

	public static void saveDocument(Document document, String path) throws Exception {
		Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.transform(new DOMSource(document), new StreamResult(new File(path)));
	}

	/** Returns the child elements of the element (none when it is null). */
	public static Iterator childIterator(Element parent) {
		return childIterator(parent, null);
	}

	/** Returns the child elements of the element with the tag name. */
	public static Iterator childIterator(Element parent, String tag) {
		List children = new ArrayList();
		NodeList nodes = parent == null ? null : parent.getChildNodes();
		for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && (tag == null || tag.equals(node.getNodeName()))) {
				children.add(node);
			}
		}
		return children.iterator();
	}

	public static Element getFirstChild(Element parent, String tag) {
		Iterator it = childIterator(parent, tag);
		return it.hasNext() ? (Element) it.next() : null;
	}

	/** Returns the content of the first child element with the tag name, markup included ("" when none). */
	public static String getChildText(Element parent, String tag) {
		Element child = getFirstChild(parent, tag);
		if (child == null) {
			return ""; //$NON-NLS-1$
		}
		LSSerializer serializer = ((DOMImplementationLS) child.getOwnerDocument().getImplementation()).createLSSerializer();
		serializer.getDomConfig().setParameter("xml-declaration", Boolean.FALSE); //$NON-NLS-1$
		StringBuffer text = new StringBuffer();
		NodeList nodes = child.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			text.append(serializer.writeToString(nodes.item(i)));
		}
		return text.toString();
	}
}
