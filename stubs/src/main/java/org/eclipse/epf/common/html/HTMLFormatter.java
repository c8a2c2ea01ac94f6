/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): formats rich text with JTidy,
 * as the body of an XHTML page. */
package org.eclipse.epf.common.html;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.epf.common.IHTMLFormatter;
import org.w3c.tidy.Tidy;

public class HTMLFormatter implements IHTMLFormatter {

	private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$

	public String formatHTML(String html) throws IOException {
		Tidy tidy = new Tidy();
		tidy.setXHTML(true);
		tidy.setPrintBodyOnly(true);
		tidy.setForceOutput(true);
		tidy.setQuiet(true);
		tidy.setShowWarnings(false);
		tidy.setErrout(new PrintWriter(new StringWriter()));
		tidy.setWraplen(0);
		tidy.setInputEncoding(UTF_8);
		tidy.setOutputEncoding(UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		tidy.parse(new ByteArrayInputStream(html.getBytes(UTF_8)), out);
		return out.toString(UTF_8).trim();
	}
}
