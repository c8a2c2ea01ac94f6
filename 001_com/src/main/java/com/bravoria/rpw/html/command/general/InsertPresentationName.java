/*
 * Writes the presentation name of the file being processed, read by opening that file's absolute
 * path as an RPWHTMLFile. Failures become command exceptions with the same message.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.html.RPWHTMLFile;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.command.BaseHyperlinkCommand;
import com.bravoria.rpw.html.command.RPWCommandException;

public class InsertPresentationName extends BaseHyperlinkCommand {

	public InsertPresentationName() {
		super("InsertPresentationName", "");
	}

	protected void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		try {

			RPWHTMLFile theFile = new RPWHTMLFile(theFileNode.getAbsolutePath());
			theGeneratedHTML.append(theFile.getPresentationName());

		} catch (RPWHTMLFileException rhe) {
			throw new RPWCommandException(rhe.getMessage());
		}

	}
}
