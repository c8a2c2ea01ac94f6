package com.bravoria.rpw.html;

import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * File for HTML file
 */
public abstract class HTMLFile {
	public static final String lineBreak = System.getProperty("line.separator");
	public static final int DEFAULT_BUFFER_SIZE = 1000;
	
	protected String theFile = null;
	protected RPWHTMLParser theParser = null;
	protected String theInputEncoding;
	protected String theOutputEncoding;
	/**
	 * Built on demand by getModel. publishHTML does not build it.
	 */
	protected RPWContentModel theModel = null;
    
	
/**
 * Function to clean up all internals for memory purposes
 *
 */
public void clean() {
    theFile = null;
    theModel = null;
	if (theParser != null) {
		theParser.clean();
	}
	theParser = null;
}

/**
 * Default constructor for the HTMLFile class
 */
public HTMLFile() {
    super();
    setEncoding();
}
/**
 * Constructor for the HTMLFile class
 * @param pValue The file that represents this file
 */
public HTMLFile(File pValue) {
    super();
    theFile = pValue.getAbsolutePath();
    setEncoding();
}
/**
 * Constructor for the HTMLFile class
 * @param pValue The file that represents this file
 */
public HTMLFile(String pValue) {
    super();
    theFile = pValue;
    setEncoding();
}
/**
 * Access method for the file property.
 *
 * @return   the current value of the file property
 */
public File getFile() {
	return new File(theFile);
}
/**
 * Sets the value of the file property.
 *
 * @param pValue the new value of the file property
 */
public void setFile(File pValue) {
	theFile = pValue.getAbsolutePath();
}
/**
 * Sets the value of the file property.
 *
 * @param pValue the new value of the file property
 */
public void setFile(String pValue) {
	theFile = pValue;
}
/**
 * Returns the value of the model property for the HTMLFile class.
 * @return com.bravoria.rpw.html.RPWContentModel
 */
public RPWContentModel getModel() {
	// If buildModel fails, the exception is dropped and null is returned. A later call tries again
	// as long as theModel is still null.
	try {
		if (theModel == null) {
			buildModel();
		}
	} catch (RPWHTMLFileException rhe) {
		return null;
    }
    return theModel;
}

/**
 * Sets the value of the model property for the HTMLFile class.
 * @param pModel com.bravoria.rpw.html.RPWContentModel
 */
public void setModel(RPWContentModel pModel) {
	theModel = pModel;
}

abstract void buildModel() throws RPWHTMLFileException;

/**
 * Generate the HTML files from the content model. This would include calling the write methods
 * on all the objects to get the appropriate HTML code
 *
 *
 */
public void publishHTML() throws RPWHTMLFileException  {
	Iterator theModelContent;
	RPWListObject theObject;
	StringBuffer     theRPWString;
	FileOutputStream theFileOutputStream;
	OutputStreamWriter theOutputStreamWriter;
	BufferedWriter theWriter;
		
	// The model must already be set, or built through getModel, before publishing.
	if (theModel == null) {
		throw new RPWHTMLFileException(Translations.getString("HTMLFile_The_content_model_may_not_have_been_initialized_4"));
	}
	
	if (theFile == null) {
		throw new RPWHTMLFileException(Translations.getString("HTMLFile_File_path_has_not_been_specified_for_output_5"));
	}
	
	  // Open the file for writing
	try {
        File theParentDir = new File(theFile);
        // Missing parent directories are created so that opening the output stream does not fail
        // for a new folder.
        theParentDir = CommonFunctions.getParent(theParentDir);
        
        if(!theParentDir.exists()) {
            theParentDir.mkdirs(); 
        }
        theParentDir = null;
        
        
			theFileOutputStream = new FileOutputStream(theFile);
            // An unknown encoding name raises an IOException here, which reaches the caller as an
            // RPWHTMLFileException.
            theOutputStreamWriter = new OutputStreamWriter(theFileOutputStream, theOutputEncoding);
            theWriter = new BufferedWriter(theOutputStreamWriter);
			theModelContent = theModel.getElements();
            theRPWString = new StringBuffer(DEFAULT_BUFFER_SIZE);

			while (theModelContent.hasNext()) {
				theObject = (RPWListObject)theModelContent.next();
				// Each element is written according to its kind: rpw commands are rebuilt as <rpw
				// name="..." attrs>data</rpw>, hyperlinks as <a>, area maps as <area>, and
				// anything else as its raw data.
				if (theObject.isRPWCommand()) {
					theRPWString.setLength(0);
					theRPWString.append("<rpw name=\"");
					theRPWString.append(theObject.getLabel());
					theRPWString.append("\"");
					Enumeration theKeys = theObject.getAttributeTable().keys();
					while(theKeys.hasMoreElements()) {
						String theKey = (String)theKeys.nextElement();
                        // Each attribute is written with a leading space, as key="value".
                        theRPWString.append(" ");
						theRPWString.append(theKey);
						theRPWString.append("=\"");
						theRPWString.append(theObject.getAttribute(theKey));
						theRPWString.append("\"");
					}
					theRPWString.append(">");
					theRPWString.append(theObject.getData());
					theRPWString.append("</rpw>");
							 					
			    	theWriter.write(theRPWString.toString());
				} else if (theObject.isHyperlink()) {
					theRPWString.setLength(0);
					theRPWString.append("<a href=\"");
					theRPWString.append(theObject.getData());
					theRPWString.append("\"");
					
					String theAtts = theObject.getAttribute(RPWHTMLParser.HYPERLINK_ATTRIBUTE_LABEL);
					// The hyperlink attribute string is appended directly after the closing quote,
					// so it must carry its own leading space.
					if ((theAtts != null) && (theAtts.length() > 0)) {
						theRPWString.append(theAtts);
					}
					theRPWString.append(">");
					theRPWString.append(theObject.getLabel());
					theRPWString.append("</a>");
					theWriter.write(theRPWString.toString());						
				} else if (theObject.isAreaMap()) {
					theRPWString.setLength(0);
					theRPWString.append("<area href=\"");
					theRPWString.append(theObject.getData());
					theRPWString.append("\"");
					// The area attribute string is appended directly as well, with no space added.
					theRPWString.append(theObject.getAttribute(RPWHTMLParser.AREAMAP_ATTRIBUTE_LABEL));
					theRPWString.append(">");
					theWriter.write(theRPWString.toString());						
				} else {
					theWriter.write(theObject.getData());
				}
			}
		
			// Errors while flushing or closing are ignored. Only errors during opening or writing
			// reach the caller.
			try {
				theWriter.flush();
				theFileOutputStream.close();
                theOutputStreamWriter.close();
				theWriter.close();
			} catch (IOException ioe) {
				//ignore at this point
			}
			
    	} catch (IOException ioe) {
    		throw new RPWHTMLFileException(ioe.getMessage());
    	}  
    
		theFileOutputStream = null;
        theOutputStreamWriter = null;
		theWriter = null;
		theRPWString = null;

}
/**
 * Generate the HTML files from the content model to the file specified
 *
 *
 */
public void publishToFile(String pPath) throws RPWHTMLFileException {
	// theFile is put back only when publishHTML returns normally. If it throws, theFile keeps
	// pPath.
	String theOldFile = theFile;
	
	theFile = pPath;
	publishHTML();
	theFile = theOldFile;
}
/**
 * Generate the HTML files from the content model to the file specified
 *
 *
 */
public void publishToFile(File pPath) throws RPWHTMLFileException {
	String theOldFile = theFile;
	
	theFile = pPath.getAbsolutePath();
	publishHTML();
	theFile = theOldFile;
}

public void clearModel() {
	theModel.removeAllElements();
}


/**
 * Both encodings default to the file.encoding system property until set explicitly.
 */
protected void setEncoding() {
	setInputEncoding(System.getProperty("file.encoding"));
	setOutputEncoding(System.getProperty("file.encoding"));

}

public void setInputEncoding(String pEncoding) {
    theInputEncoding = pEncoding;

}

public void setOutputEncoding(String pEncoding) {
    theOutputEncoding = pEncoding;
}

public String getInputEncoding() {
    return theInputEncoding;
}

public String getOutputEncoding() {
    return theOutputEncoding;
}

}
