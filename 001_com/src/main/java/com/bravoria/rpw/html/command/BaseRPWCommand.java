package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.DuplicateTagException;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processpublishing.UniqueFileListResolver;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for RPW commands.
 *
 */
public abstract class BaseRPWCommand implements IRPWCommand
{
	public static final String TAG_ATTRIBUTE = "rpw_variant";
	
	private static final int DEFAULT_BUFFER_SIZE            = 1024;
	private static final int DEFAULT_COMMAND_LIST_SIZE      = 5;
	private static final int DEFAULT_ATTRIBUTE_LIST_SIZE    = 10;


	protected String theOutputDirectory;
	/**
	 * The first entry is the command's own name and is the one formatToHTML writes. Later entries
	 * are alias names that isSimiliar matches against.
	 */
	protected List theRPWCommandString;
	protected String theRPWParameterString;
	protected LayoutNode theNode = null;
	protected FileLocation theFileNode = null;
	protected UniqueFileListResolver theUniqueFileList = null;
	protected Map theAttributes = null;
	protected ErrorOutput theErrorOutput;
	protected StringBuffer theGeneratedHTML;

	protected FileLocation theRPWDir = null;
	protected FileLocation theAppDir = null;

    private boolean deleteHTMLPage = false;

/**
 * BaseRPWCommand constructor.
 * Used only if you dont know the output directory yet.
 */
public BaseRPWCommand(String pCommandString,String pParameterString)
{
	// initialize must run first because it creates the list that the command string is added to.
	initialize();
	theOutputDirectory = "";
	theRPWCommandString.add(pCommandString);
	theRPWParameterString = pParameterString;
}


/**
 * BaseRPWCommand constructor.
 */
public BaseRPWCommand(String pCommandString, String pParameterString, String pOutputDirectory)
{
	initialize();
	theRPWParameterString = pParameterString;
	theRPWCommandString.add(pCommandString);
	theOutputDirectory = pOutputDirectory;
}

/**
 * Set the parameter string for this command.
 * @param pParameter java.lang.String
 */
public void setParameter(String pParameter)
{
	theRPWParameterString = pParameter;
}

/**
 * Get the parameter string for this command.
 * @return java.lang.String
 */
public String getParameter()
{
	return theRPWParameterString;
}

    /**
     * Returns variable status
     * @return boolean
     */
    public boolean getDeleteHTMLPageStatus()
    {
        return deleteHTMLPage;
    }

/**
 * @param pRPWDir com.bravoria.rpw.filelibrary.FileLocation
 */
public void setRPWDirectory(FileLocation pRPWDir)
{
	theRPWDir = pRPWDir;
}

/**
 * @param pAppDir com.bravoria.rpw.filelibrary.FileLocation
 */
public void setAppletDirectory(FileLocation pAppDir)
{
	theAppDir = pAppDir;
}

    /**
     * @param pValue boolean
     */
    public void setDeleteHTMLPage(boolean pValue)
    {
        deleteHTMLPage = pValue;
    }

/**
 * @return java.util.Iterator over the command strings
 */
public Iterator getCommandString()
{
	return theRPWCommandString.iterator();
}

/**
 * Check if the current command contains the pCmd string as a valid
 * command for it.
 * @return false if it does not contain it as a command.
 */
public boolean containsCommandString(String pCmd)
{
	if ( theRPWCommandString.contains(pCmd) )
		return true;

	return false;
}
/**
 * Check if the current command contains any of the same command strings
 * as pCmd.  If there is a match, the commands are similar and can be merged.
 */
public boolean isSimiliar(IRPWCommand pCmd)
{
	Iterator theCmdList = pCmd.getCommandString();
	while ( theCmdList.hasNext() )
	{
		String theCmd = (String) theCmdList.next();
		if ( theRPWCommandString.contains(theCmd) )
		{
			return true;
		}
	}
	return false;
}


/**
 * @param pOutputDirectory java.lang.String
 */
public void setOutputDirectory(String pOutputDirectory)
{
	theOutputDirectory = pOutputDirectory;
}



/**
 * @return java.lang.String
 */
public String getOutputDirectory()
{
	return theOutputDirectory;
}

public LayoutNode getNode()
{
    return theNode;
}

public void setNode(LayoutNode pNode)
{
	theNode = pNode;
}

public FileLocation getFileReference()
{
    return theFileNode;
}

public void setFileReference(FileLocation pFile)
{
	theFileNode = pFile;
}

public void setUniqueFileList(UniqueFileListResolver pList)
{
	theUniqueFileList = pList;
}

/**
 * @return java.util.Iterator
 */
public Iterator getAttributeNames()
{
	return theAttributes.keySet().iterator();
}

/**
 * @param pLabel java.lang.String
 * @param pValue java.lang.String
 */
public void setAttribute(String pLabel, String pValue)
{
		theAttributes.put(pLabel, pValue);
}

public void clearAttributes()
{
	theAttributes.clear();
}

/**
 * The given map is used as is, so later changes through this command also change the caller's map.
 */
public void setAttributes(Map pAttributes)
{
	 theAttributes = pAttributes;
}

public void addCommandString(String pValue)
{
    theRPWCommandString.add(pValue);
}

/**
 * @return java.lang.String, empty if the attribute is not set
 * @param pLabel java.lang.String
 */
public String getAttribute(String pLabel)
{
	Object theValue = theAttributes.get(pLabel);
    if  ( theValue == null )
        return "";
	return (String) theValue;
}

/**
 * @return boolean    'true' if the attribute was found, otherwise 'false'.
 * @param pLabel java.lang.String
 */
public boolean removeAttribute(String pLabel)
{
	Object theValue = null;
	try
	{
		theValue = theAttributes.remove(pLabel);
	}
	catch (Exception e)
	{
		return false;
	}

	if ( theValue == null )
		return false;
	return true;
}

/**
 * Returns the generated HTML, building it first if needed, and clears it.
 * @return java.lang.String
 */
public String getGeneratedHTML() throws RPWCommandException
{
	try
	{
		if (theGeneratedHTML.length() == 0)
			buildHTML();
	}
	catch (RPWCommandException ge)
	{
		throw new RPWCommandException(ge.getMessage());
	}
	String theGenString = theGeneratedHTML.toString();
	clearHTML();
	return theGenString;
}

/**
 * clear the previously generated html text.
 */
public void clearHTML()
{
	theGeneratedHTML = new StringBuffer(DEFAULT_BUFFER_SIZE);
}

protected abstract void buildHTML() throws RPWCommandException;

private void initialize()
{
	theErrorOutput = new ErrorOutput();
	theRPWCommandString = new ArrayList(DEFAULT_COMMAND_LIST_SIZE);
	theGeneratedHTML = new StringBuffer(DEFAULT_BUFFER_SIZE);
	theAttributes = new HashMap();
}

	/**
	 * @return java.util.Map
	 */
	public Map getAttributes()
	{
		return theAttributes;
	}

	/**
	 * Formats this command back into an rpw tag.
	 * @return java.lang.String
	 */
	public String formatToHTML()
	{
		StringBuffer theNewHTML = new StringBuffer(DEFAULT_BUFFER_SIZE);

		theNewHTML.append("<rpw name=\"");
		theNewHTML.append(theRPWCommandString.get(0));
		theNewHTML.append("\"");
		// Attributes follow the map's iteration order, so their order in the tag can differ from
		// the source tag. Values are placed between double quotes exactly as stored.
		Iterator theKeys = getAttributeNames();

		while (theKeys.hasNext())
		{
			String theKey = (String) theKeys.next();
			theNewHTML.append(" ");
			theNewHTML.append(theKey);
			theNewHTML.append("=\"");
			theNewHTML.append(theAttributes.get(theKey));
			theNewHTML.append("\"");
		}

		theNewHTML.append(">");
		theNewHTML.append(theRPWParameterString);
		theNewHTML.append("</rpw>");

		return theNewHTML.toString();
	}

	/**
	 * Builds the path to pPath relative to the current file.
	 */
	public String buildRelativePathTo(String pPath)
	{
		// Requires setFileReference to have been called. Links are always made relative to that
		// file.
		return PublishingUtilities.getRelativePath(theFileNode.getRelativePath(),
		                                           pPath,
		                                           true);
	}

    /**
     * Strips the output directory or a library root from the start of the path.
     */
    public String removeBaseLibraryPaths(String pPath)
    {
        pPath = CommonFunctions.formatPath(pPath);

        // The output directory is matched without regard to case. The prefix is cut from the path
        // in its original case.
        String thePath = pPath.toLowerCase();
        String theOutDir = CommonFunctions.formatPath(theOutputDirectory.toLowerCase());

        if ( thePath.startsWith(theOutDir) )
        {
            pPath = pPath.substring(theOutDir.length());
        }
        else
        {
            int rootCounter = 1;
            PathMap thePathMap = FileLocation.getPathMap();
            Iterator theLibs = thePathMap.keySet().iterator();
            // Only the first library root that prefixes the path is stripped. If nothing matches,
            // the path is returned formatted but otherwise unchanged.
            while ( theLibs.hasNext() )
            {
                String theTestRoot = thePathMap.getLibraryPath((String)theLibs.next()); 
                if ( thePath.startsWith(theTestRoot) )
                {
                    pPath = pPath.substring(theTestRoot.length());
                    break;
                }
            }
        }

        return CommonFunctions.formatPath(pPath);
    }


    /**
     * @return boolean
     * @param pAttribute java.lang.String
     * @param pDefaultValue boolean
     */
    public boolean getAttributeStatus(  String pAttribute,
                                        boolean pDefaultValue )
    {
        boolean theAttStatus = pDefaultValue;
        Object theObj = theAttributes.get(pAttribute);

        if ( theObj == null )
        {
            theAttStatus = pDefaultValue;
        }
        else
        {
            String theAttValue = (String)theObj;
            // Any value other than "true" in any case counts as false. For example, "TRUE" gives
            // true, while "yes" or "" gives false.
            if ( theAttValue.toLowerCase().equals("true") )
                theAttStatus = true;
            else
                theAttStatus = false;
        }

        return theAttStatus;
    }
    
    /**
     * Returns the variant tags given by the rpw_variant, rpw_variant1,
     * rpw_variant2, ... attributes.
     */
    public TagSet getVariantTags()
    {
        int counter = 1;
        TagSet theTags = new TagSet();
        
        String theTag = getAttribute(TAG_ATTRIBUTE);
        
        // Without rpw_variant, the numbered attributes are never read.
        if ( theTag.equals("") )
            return theTags;
        
        TagSet.Tag theTagObj = theTags.new Tag(theTag,true);
        
        try
        {
            theTags.addTag(theTagObj);
        }
        catch(DuplicateTagException dte)
        {        
        }
        
        // Numbered attributes are read from 1 until the first missing or empty one. So
        // rpw_variant, rpw_variant1 and rpw_variant3 give only two tags. Duplicate tags are
        // silently dropped.
        while ( !theTag.equals("")  )
        {
            String theTagKey = 
                    new StringBuffer(TAG_ATTRIBUTE).append(String.valueOf(counter)).toString();
            counter++;
                    
            theTag = getAttribute(theTagKey);
            
            if ( theTag.equals("") )
                break;
            
            theTagObj = theTags.new Tag(theTag,true);        
            
            try
            {
                theTags.addTag(theTagObj);
            }
            catch(DuplicateTagException dte)
            {       
            }
            
            
        }
        
        return theTags;
    }


	/**
	 * Used to test the command execution, this works at the command
	 * object (not the whole file) level.
	 */
	public void executeTest()
	{
		try
		{
			buildHTML();
			
			// The buffer is not cleared, so the built text stays and a later getGeneratedHTML
			// returns it without rebuilding.
			System.out.print(theGeneratedHTML.toString());
		}
		catch ( RPWCommandException rce )
		{
			System.out.println(new StringBuffer("RPWCommandException:")
									                .append(rce.getMessage()).toString());
			
			return;
		}		
	}
}
