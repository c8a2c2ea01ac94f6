package com.bravoria.rpw.html.command;

import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.html.command.components.LayoutNodePublishNameSorter;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Generate a list of deferent file types in an unordered list.</p>
 *
 *
 */
public class InsertListCommand extends BaseListCommand  
{

	//
	// -== Data ==-
	//

	// list of marks that correspond to file types
	//    to be displayed
	private List theFilterFileTypes = null;

	//
	// -== Initialization ==-
	//

	/**
	 * <p>Initializes the object.</p>
	 *
	 * @param pCommandString  command string.
	 * @param pParamString       paramaters stuff.
	 */
	public InsertListCommand( String pCommandString, String pParamString )
	{
		super( pCommandString, pParamString );

		// The filter starts empty, so printChildren lists every layout child until a file type
		// mark is added.
		theFilterFileTypes = new ArrayList(5);

	}

	/**
	 * <p>Initializes the object.</p>
	 *
	 * @param pCommandString  command string.
	 * @param pParamString       paramaters stuff.
	 * @param pFileTypeMark      file type mark.
	 */
	public InsertListCommand( String pCommandString, String pParamString, int pFileTypeMark )
	{
		super( pCommandString, pParamString );

		// The given mark becomes the first filter entry; subclasses add more marks through
		// addFileFilter.
		theFilterFileTypes = new ArrayList(5);

		// add the file filter
		Integer theFileType = new Integer( pFileTypeMark );

		theFilterFileTypes.add( theFileType );
	}

	//
	// -== Public Methods ==-
	//

	/**
	 * <p>Builds the list of the node's children and of its folders' children</p>
	 *
	 * @exception RPWCommandException if there is no node or the node is
	 * neither a process element nor a folder
	 */
	protected void buildHTML() throws RPWCommandException {
		// reset the buffer
		theGeneratedHTML.setLength(0);

		//
		// init the attributes as returned by ConfigManager
		//
		initializeAttributes();

		//
		// make sure that there is a node
		//

		if ( theNode == null ) 
		{
			// A missing node is an error, not an empty list.
			throw new RPWCommandException(Translations.getString("Unable_to_determine_Node_Element_1"));
		}

		// Only process elements and folders are accepted; any other node type ends the command
		// with an exception.
		if( !( theNode instanceof ProcessElement ) && !( theNode instanceof LayoutFolder ) )
		{	
			String  theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_process_element_or_folder_node._2");
			Iterator theCmds = super.getCommandString();
			StringBuffer theCmdString = new StringBuffer();
			while( theCmds.hasNext() )
				theCmdString.append( (String)theCmds.next() );
			theCmdString.setLength( theCmdString.length()-1 );
			theErrorMessage = MessageFormat.format(theErrorMessage, theCmdString.toString() );
			throw new RPWCommandException( theErrorMessage );
		}


		//
		// print out children
		//
		List theOutputObjects = new ArrayList();
		// The node's own children are gathered first, then the children of each direct child
		// folder; deeper folders are not searched.
		printChildren( theNode, theOutputObjects );
		Iterator theFolders = theNode.childrenIterator();
		while( theFolders.hasNext() )
		{
			Object theObj = theFolders.next();
			// Only folder children are descended into; other direct children were handled by the
			// call above.
			if( theObj instanceof LayoutFolder )
			{
				LayoutFolder theFolder = (LayoutFolder)theObj;
				printChildren( theFolder, theOutputObjects );
			}
		}

		// now output the list
		if( theOutputObjects.size() > 0 )
		{
			// Collection order follows filter order and folder order; the sorter is handed to
			// outputList for the final order.
			LayoutNodePublishNameSorter theSorter = new LayoutNodePublishNameSorter(true);
			super.outputList( theOutputObjects, theSorter );
		}
		else
		{
			// no items, no output
			theGeneratedHTML.setLength(0);
		}

		// Runs in both branches, so it also follows an empty result.
		printPrePostHTML();
	};

	/**
	 * <p>collects a node's children, restricted to the filtered file types if any</p>
	 *
	 * @param pNode           node whose children we are interested in.
	 * @param pOutputList list receiving the children
	 */
	protected void printChildren( LayoutNode pNode, List pOutputList )
	{
		// print out children
		if( theFilterFileTypes.size() != 0 )
		{
			// Children are gathered mark by mark, in the order the marks were added.
			Iterator theFileIdx = theFilterFileTypes.iterator();
			while( theFileIdx.hasNext() )
			{
				int  theFileTypeMark = ((Integer)theFileIdx.next()).intValue();
				printNode( pNode.getTypedChildren( theFileTypeMark ), pOutputList );
			}
		}
		else
			printNode( pNode.getAllLayoutChildren(), pOutputList );
	}


	/**
	 * <p>adds the given objects to the output list, skipping inactive process elements</p>
	 *
	 * @param pNodeListOfFiles  iterator returned by a call ot get typed children
	 * @param pOutputList       list receiving the objects
	 */
	protected void printNode( Iterator pNodeListOfFiles, List pOutputList )
	{
		// print out children
		while( pNodeListOfFiles.hasNext() )
		{
			Object theTempObject = pNodeListOfFiles.next();
			if( theTempObject instanceof ProcessElement )
			{
				ProcessElement theElement = (ProcessElement)theTempObject;
				// Inactive process elements are dropped; every other object, including folders and
				// plain files, is kept.
				if( !theElement.isActive() )
					continue;
			}
			pOutputList.add( theTempObject );
		}
	}

	/**
	 * <p>adds a file type whose children are to be listed</p>
	 *
	 * @param pFileTypeMark  the mark to be filtered.
	 */
	public void addFileFilter( int pFileTypeMark )
	{
		// Duplicates are not checked; a mark added twice makes printChildren query it twice.
		Integer theFileType = new Integer( pFileTypeMark );

		theFilterFileTypes.add( theFileType );
	}

}
