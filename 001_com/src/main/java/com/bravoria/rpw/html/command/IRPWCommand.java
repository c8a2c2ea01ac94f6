package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processpublishing.UniqueFileListResolver;

import java.util.Iterator;
import java.util.Map;

/**
 * Interface which contains all methods that each concrete class
 * must implement in order to support RPW command functionality.
 */
public interface IRPWCommand
{
	/**
	 * Return the parsed HTML associated with this tag.
	 * @return String - The newly generated HTML.
	 * @throws com.bravoria.rpw.html.command.RPWCommandException
	 */
	public String getGeneratedHTML()throws RPWCommandException;
	/**
	 * Discards HTML generated so far, so the command can be reused for another node.
	 */
	public void clearHTML() ;
	public LayoutNode getNode() ;
	public void setNode(LayoutNode pNode) ;
	public FileLocation getFileReference();
	public void setFileReference(FileLocation pFileReference);
	public void setParameter(String pParamString);
	public void setOutputDirectory(String pOutputDirectory) ;
	public void setUniqueFileList(UniqueFileListResolver pUniqueFileList);
	public void setRPWDirectory(FileLocation pRPWDirectory) ;
	public void setAppletDirectory(FileLocation pAppletDirectory);
	public void setAttributes(Map pAttributes);
	public Map getAttributes();
	// Generic methods that can be called for any particular file type
    boolean getDeleteHTMLPageStatus();
	void setDeleteHTMLPage(boolean pDeleteHTMLPage);
	public boolean containsCommandString(String pCommandString);
	/**
	 * Implementations must keep this spelling to override it.
	 */
	public boolean isSimiliar(IRPWCommand pCommand);

	/**
	 * Returns an iterator because one command can answer to several names added through
	 * addCommandString.
	 */
	public Iterator getCommandString();
	public TagSet getVariantTags();
}
