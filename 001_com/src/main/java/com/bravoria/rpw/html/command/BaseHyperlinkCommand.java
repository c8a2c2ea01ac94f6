/*
 * Writes hyperlinks, icons and optional pre/post wrapping into the inherited theGeneratedHTML
 * buffer. initializeAttributes must run before any printing: it reads the rpw_ attributes into the
 * current flags and creates the default icon locations. Node-based printHyperlink calls find the
 * target file and label, then hand off to printHyperlinkToFileReference. That method builds a path
 * relative to the inherited current file reference, may prefix a type label, fills the single
 * shared theHyperlink and appends it. hyperlinkActive is shared state: links without a file switch
 * it off briefly, and each file link resets it from the attribute.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.FileTypeTranslator;
import com.bravoria.rpw.html.HTMLHyperlink;
import com.bravoria.rpw.html.HTMLImage;
import com.bravoria.rpw.html.PresentationName;
import com.bravoria.rpw.html.RPWFileType;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.command.components.IPublishingNode;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * Base class for commands that emit hyperlinks.
 */
public abstract class BaseHyperlinkCommand extends BaseRPWCommand
{
    /**
     * Attribute names read by initializeAttributes through getAttributeStatus, where a present
     * value counts as true only if it equals "true" ignoring case; any other present value means
     * false.
     */
    public static final String  PRINT_FILETYPE_LABEL_ATTRIBUTE      = "rpw_show_pe_type";
    public static final String  HYPERLINK_ACTIVE_ATTRIBUTE          = "rpw_hyperlink_active";
    public static final String  PRESERVE_ATTRIBUTES                 = "rpw_preserve_otherhtml_attributes";
    public static final String  RUP_FORMAT_ATTRIBUTE                = "rpw_rup_format";
    /**
     * The pre and post strings have &lt;, &gt; and &quot; decoded by formatString before they wrap
     * output in printPrePostHTML.
     */
    public static final String  PRE_STRING_ATTRIBUTE                    = "rpw_pre";
    public static final String  POST_STRING_ATTRIBUTE                  = "rpw_post";
    /**
     * Added with a trailing space after a non-empty type label, so a label "X" and link name
     * "Name" give "X: Name".
     */
    public static final String  FILETYPE_PREFIX_SEPARATOR           = ":";

    /**
     * Current settings, overwritten on each initializeAttributes call; hyperlinkActive is also
     * changed by the print methods.
     */
    protected boolean           printFileTypeLabel                  = false;
    protected boolean           hyperlinkActive                     = true;
    protected boolean           preserveAttributes                  = true;
    protected boolean           rup_format								= true;

    /**
     * Empty until initializeAttributes; getAttribute returns "" for a missing attribute, so these
     * are never null afterwards.
     */
    protected String thePRE_Format								= "";
    protected String thePOST_Format								= "";

    /**
     * Fallbacks used when an attribute is absent; the setDefault methods only take effect if
     * called before initializeAttributes.
     */
    protected boolean           defaultPrintFileTypeLabel           = false;
    protected boolean           defaultHyperlinkActive              = true;
    protected boolean           defaultPreserveAttributes           = true;
    protected boolean           defaultRUPFormat                    = true;

    /**
     * Null until initializeAttributes assigns them.
     */
    public FileLocation	 		DEFAULT_UNKNOWN_ICON                = null;
    public FileLocation			DEFAULT_ARTIFACT_ICON               = null;
    public FileLocation			DEFAULT_ACTIVITY_ICON               = null;
    public FileLocation			DEFAULT_ROLE_ICON                   = null;

    /**
     * One hyperlink object reused and mutated by every print call; setCurrentHyperlinkContext can
     * swap in a caller's object, which later prints then modify.
     */
    private HTMLHyperlink       theHyperlink                        = new HTMLHyperlink("","");

    /**
     * BaseHyperlinkCommand constructor.
     * @param pCommandString java.lang.String
     * @param pParamString java.lang.String
     */
    public BaseHyperlinkCommand(String pCommandString, String pParamString)
    {
        super(pCommandString, pParamString);
    }

    /**
     * Reads the hyperlink attributes and sets up the default icons.
     */
    protected void initializeAttributes()
    {
        printFileTypeLabel      = getAttributeStatus(PRINT_FILETYPE_LABEL_ATTRIBUTE, defaultPrintFileTypeLabel);
        hyperlinkActive         = getAttributeStatus(HYPERLINK_ACTIVE_ATTRIBUTE, defaultHyperlinkActive);
        preserveAttributes      = getAttributeStatus(PRESERVE_ATTRIBUTES, defaultPreserveAttributes);
        rup_format         		= getAttributeStatus(RUP_FORMAT_ATTRIBUTE, defaultRUPFormat);
        // A missing attribute yields "", so printPrePostHTML then adds nothing around the output.
        thePOST_Format			= getAttribute(POST_STRING_ATTRIBUTE);
        thePRE_Format			= getAttribute(PRE_STRING_ATTRIBUTE);

        // Each call creates new icon locations, all in Constants.DEFAULT_RPW_CONTENT_DIR.
        DEFAULT_UNKNOWN_ICON            = 
        	new FileLocation(2, 
        					 "default.jpg", 
        					 Constants.DEFAULT_RPW_CONTENT_DIR);
        DEFAULT_ARTIFACT_ICON           = 
        	new FileLocation(2, 
        					 "artifact.gif", 
        					 Constants.DEFAULT_RPW_CONTENT_DIR);
        DEFAULT_ACTIVITY_ICON           = 
        	new FileLocation(2, 
        					 "activity.gif", 
        					 Constants.DEFAULT_RPW_CONTENT_DIR);
        	
        DEFAULT_ROLE_ICON               = 
        	new FileLocation(2, 
        					 "worker.gif", 
        					 Constants.DEFAULT_RPW_CONTENT_DIR);
    }

    /**
     * Prints attributes that are neither rpw_ attributes nor in the given set.
     * @param pAdditionalAttributes java.util.Set
     */
    protected void printUnrecognizedAttributes(Set pAdditionalAttributes)
    {
        // With rpw_preserve_otherhtml_attributes false, no extra attributes are copied into the
        // tag.
        if (!preserveAttributes)
            return;

        Set theKeySet = theAttributes.keySet();
        Iterator theKeys = theKeySet.iterator();
        String theKey = "";
        String theValue = "";
        while (theKeys.hasNext())
        {
            theKey = (String) theKeys.next();
            // rpw_-prefixed keys are this command's own settings and are never copied into HTML.
            if (theKey.startsWith("rpw_"))
                continue;
            // Linear scan with equals over the caller's excluded names; a match skips the key.
            Iterator theIt = pAdditionalAttributes.iterator();
            String theTempStr = "";
            boolean skip = false;
            while (theIt.hasNext())
            {
                theTempStr = (String) theIt.next();
                if (theKey.equals(theTempStr))
                {
                    skip = true;
                    break;
                }
            }
            if (skip)
                continue;

            // The value is appended unquoted, so an attribute class with value x becomes "
            // class=x".
            theValue = (String) theAttributes.get(theKey);
            theGeneratedHTML.append(" ");
            theGeneratedHTML.append(theKey);
            theGeneratedHTML.append("=");
            theGeneratedHTML.append(theValue);
        }
    }

    /**
     * Prints the current hyperlink, or only its label when inactive.
     */
    protected void printHyperlink()
    {
        // When inactive, only the label text is written, with no anchor markup.
        if (hyperlinkActive)
            theGeneratedHTML.append(theHyperlink.toString());
        else
            theGeneratedHTML.append(theHyperlink.getLabel());
    }

    /**
     * Prints a hyperlink to the file referenced by a layout node.
     * @param pNode com.bravoria.rpw.layout.LayoutNode
     */
    public void printHyperlink(LayoutNode pNode)
    {
        // A suppressed file produces no output at all.
        if (pNode instanceof LayoutFile)
        {
            LayoutFile theTempFile = (LayoutFile)pNode;

            if (theTempFile.isSuppressed())
                return;
        }

        String thePName = "";
        FileLocation theDesFile = pNode.getReferencedFileLocation();
        // Without a referenced file, the tree name is printed as plain text. The active mode is
        // saved and restored so only this label is forced inactive.
        if (theDesFile == null)
        {
            thePName = pNode.getTreeName();
            String relPath = "";

            boolean currState = getCurrHyperlinkActiveMode();
            setCurrHyperlinkActiveMode(false);
            theHyperlink.setLink("");
            theHyperlink.setLabel(thePName);
            printHyperlink();
            setCurrHyperlinkActiveMode(currState);
        }
        else
        {
            // use PName.getPName
            try
            {
                // The label comes from the target file's presentation name. If
                // RPWHTMLFileException is thrown, the tree name is used instead.
                PresentationName thePNGetter = new PresentationName(theDesFile.getAbsolutePath());
                thePName = thePNGetter.getPresentationName();
            }
            catch (RPWHTMLFileException rhe)
            {
                // couldn't find a presentation name...
                thePName = pNode.getTreeName();
            }

            printHyperlinkToFileReference(theDesFile, thePName);
        }
    }

    /**
     * Print hyperlink to an IPublishingNode
     * @param pNode com.bravoria.rpw.html.command.components.IPublishingNode
     */
    public void printHyperlink(IPublishingNode pNode)
    {
        // Unlike the LayoutNode variant, there is no suppression check, and the node's name is
        // used directly as the label.
        String thePName = "";
        FileLocation theDesFile = pNode.getFileReference();

        if (theDesFile == null)
        {
            thePName = pNode.getName();
            String relPath = "";

            boolean currState = getCurrHyperlinkActiveMode();
            setCurrHyperlinkActiveMode(false);
            theHyperlink.setLink("");
            theHyperlink.setLabel(thePName);
            printHyperlink();
            setCurrHyperlinkActiveMode(currState);
        }
        else
        {
            printHyperlinkToFileReference(theDesFile, pNode.getName());
        }
    }

    /**
     * Prints a hyperlink to the given file, optionally prefixed with its file type label.
     * @param pFile com.bravoria.rpw.filelibrary.FileLocation
     * @param pLinkName java.lang.String
     */
    public void printHyperlinkToFileReference(FileLocation pFile, String pLinkName)
    {
        // The path is computed relative to the inherited theFileNode, which must be set before any
        // link is printed.
        String relPath = buildRelativePathTo(pFile.getRelativePath());

        String theFileTypeLabel = "";
        if (printFileTypeLabel)
        {
            RPWFileType theFileType = new RPWFileType(pFile.getAbsolutePath());
            int theTypeMark = theFileType.getTypeMark();
            FileTypeTranslator theTranslator = FileTypeTranslator.getHandle();
            theFileTypeLabel = theTranslator.getUIString(theTypeMark);
            // An empty translated label adds no separator, so the link name stays unchanged.
            if (!theFileTypeLabel.equals(""))
                theFileTypeLabel += FILETYPE_PREFIX_SEPARATOR + " ";
            pLinkName = theFileTypeLabel + pLinkName;
        }
        theHyperlink.setLink(relPath);
        theHyperlink.setLabel(pLinkName);
        printHyperlink();
        // The mode is reset from the attribute after every file link. A caller's
        // setCurrHyperlinkActiveMode(false) therefore lasts for only one link on this path.
        hyperlinkActive = getAttributeStatus(HYPERLINK_ACTIVE_ATTRIBUTE, defaultHyperlinkActive);
    }

    /**
     * Prints the node's browser icon followed by a hyperlink to the node.
     * @param pNode com.bravoria.rpw.layout.LayoutNode
     */
    public void printHyperlinkWithIcon(LayoutNode pNode)
    {
        if (pNode instanceof LayoutFile)
        {
            LayoutFile theTempFile = (LayoutFile)pNode;

            if (theTempFile.isSuppressed())
                return;
        }

        // without a browser icon the artifact icon is used
        String theIconPath = "";
        FileLocation theIconRef = pNode.getBrowserIcon();

        if (theIconRef == null)
        {
            // With no browser icon, this builds the same file path as DEFAULT_ARTIFACT_ICON from
            // the content directory; it is then made relative like any other icon path.
            theIconPath = Constants.DEFAULT_RPW_CONTENT_DIR + File.separator + "artifact.gif";
        }
        else
        {
            theIconPath = theIconRef.getRelativePath();
        }

        theIconPath = buildRelativePathTo(theIconPath);
        HTMLImage theImage = new HTMLImage(theIconPath, "");

        // The image is written immediately before the hyperlink. Suppressed files return earlier,
        // so neither is printed.
        theGeneratedHTML.append(theImage.toString());
        printHyperlink(pNode);
    }

    /**
     * @return com.bravoria.rpw.html.HTMLHyperlink
     */
    public HTMLHyperlink getHyperlink()
    {
        // Returns the same shared object as getCurrentHyperlinkContext.
        return theHyperlink;
    }

    /**
     * @param pValue boolean
     */
    protected void setDefaultPrintTypePrefix(boolean pValue)
    {
        defaultPrintFileTypeLabel = pValue;
    }

    /**
     * @param pValue boolean
     */
    protected void setDefaultActivateHyperlink(boolean pValue)
    {
        defaultHyperlinkActive = pValue;
    }

    /**
     * @param pValue boolean
     */
    protected void setDefaultPreserveAttributes(boolean pValue)
    {
        defaultPreserveAttributes = pValue;
    }

    /**
     * @param pValue boolean
     */
    protected void setDefaultUseRUPFormat(boolean pValue)
    {
        defaultRUPFormat = pValue;
    }

    /**
     * Use to turn hyperlink activation on or off.
     * @param pValue    boolean 'true' is on, 'false' is off.
     */
    public void setCurrHyperlinkActiveMode ( boolean pValue )
    {
        // The next print through printHyperlinkToFileReference resets this from the attribute
        // afterwards.
        hyperlinkActive = pValue;
    }

    /**
     * Returns current active mode for hyperlinks.
     * @return boolean
     */
    public boolean getCurrHyperlinkActiveMode ()
    {
        return hyperlinkActive;
    }

    /**
     * Wraps the given HTML in the decoded pre and post strings. Empty input writes nothing, not
     * even the wrapping.
     */
    protected void printPrePostHTML(String pGeneratedHTML)
    {
        if (pGeneratedHTML.length() == 0)
            return;

        String thePreString = formatString(thePRE_Format);
        String thePostString = formatString(thePOST_Format);

        theGeneratedHTML.append(thePreString);
        theGeneratedHTML.append(pGeneratedHTML);
        theGeneratedHTML.append(thePostString);
    }

    protected void printPrePostHTML()
    {
        if (theGeneratedHTML.length() == 0)
            return;

        // Copies the accumulated buffer, clears it and appends it back wrapped, so everything
        // generated so far gets one pre/post pair.
        String theCurrString = theGeneratedHTML.toString();
        theGeneratedHTML.setLength(0);
        printPrePostHTML(theCurrString);
    }

    /**
     * When hyperlink commands do more fancy formatting than just
     * printing the file name as a link, then they care about the
     * emitted hyperlink.  This method allows them to set this
     * emitted link prior to printing it.
     * @param pLink HTMLHyperlink
     */
    public void setCurrentHyperlinkContext(HTMLHyperlink pLink)
    {
        // Later print calls set link and label on this object, so the caller sees those changes.
        theHyperlink = pLink;
    }

    /**
     * See setCurrentHyperlinkContext for an explanation of what this is used for.
     * @return HTMLHyperlink
     */
    public HTMLHyperlink getCurrentHyperlinkContext()
    {
        return theHyperlink;
    }

    /**
     * Replaces the escape sequences
     *
     * "&lt;"   -> <
     * "&gt;"   -> >
     * "&quot;" -> "
     *
     * with the real characters.
     * @param pValue java.lang.String
     * @return java.lang.String
     */
    public String formatString(String pValue)
    {
        // Each loop searches again from the start after every replacement, decoding &lt; then &gt;
        // then &quot;. For example "&lt;b&gt;" becomes "<b>".
        int position = 0;

        while ((position = pValue.indexOf("&lt;")) != -1)
            pValue = pValue.substring(0, position) + "<" + pValue.substring(position + 4);
        while ((position = pValue.indexOf("&gt;")) != -1)
            pValue = pValue.substring(0, position) + ">" + pValue.substring(position + 4);
        while ((position = pValue.indexOf("&quot;")) != -1)
            pValue = pValue.substring(0, position) + "\"" + pValue.substring(position + 6);

        return pValue;
    }
}
