package com.bravoria.rpw.html.command;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileTypeTranslator;
import com.bravoria.rpw.html.command.components.IPublishingNode;
import com.bravoria.rpw.html.command.components.PublishingNode;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class handles the InsertChildNodes command.  Command produces a listing of all
 * descendent elements, a node's child, grandchildren, grand grandchildren,
 * and so on.  Parameters can be set to restrict the types of nodes shown in the
 * list.  Levels can be set to restrict the level of child nodes shown in the list.
 * 
 */
public class InsertChildNodesCommand extends BaseListCommand {

	/**
	 * Attribute names read from the command. The type attributes take comma-separated names, "all"
	 * or "none".
	 */
	private static final String FILE_TYPE_ATTRIBTE = "rpw_file_type";
	private static final String ELEMENT_TYPE_ATTRIBUTE = "rpw_element_type";
	private static final String LEVEL_ATTRIBUTE = "rpw_level";
	private static final String TRANSPARENT_ATTRIBUTE = "rpw_show_transparency";
	private static final String FLATTEN_ATTRIBUTE = "rpw_flatten_list";
	private static final String SORTED_LIST = "rpw_sort_list";
	private static final String DELIMITER = ",";
	private static final String NONE_VALUE = "none";
	private static final String ALL_VALUE = "all";
	private static final String FALSE_VALUE = "false";
	private static final String TRUE_VALUE = "true";
	/**
	 * Depth used when rpw_level is empty, "all" or not a number. Nodes deeper than this are
	 * dropped even in "all" mode.
	 */
	private static final int ALL_LEVELS = 128;

	private int theLevel = ALL_LEVELS;
	private boolean showTransparency = true;
	private boolean produceOneList = false;
	
	/**
	 * Shared by all instances and filled once in initializeLists. They hold the names the file and
	 * element type attributes accept.
	 */
	private static final List theRecognizedFileList = new ArrayList(20);
	private static final List theRecognizedElementList = new ArrayList(15);
	
	/**
	 * Holds Integer type marks, not names. A node is listed only if its type mark is in here.
	 * addFileFilters rebuilds it on every build.
	 */
	private List theFilterFileTypes = new ArrayList(40);
	
	private boolean produceSortedList = false;
	
	private boolean DEFAULT_SORTED_LIST = false;
	
	private boolean DEBUG = false;
	
	/**
	 * Constructor sets the command string and initializes lists of elements and file
	 * types that are used to filter out nodes.
	 */
	public InsertChildNodesCommand() {
		super("InsertChildNodes",
			  "");					
		initializeLists();
	}
	
	/**
	 * Constructor allows InsertChildNodesCommand to be instantiated with a specific
	 * command string.
	 * @param pCmdString The command string that identifies this HTML generation
	 * command. 
	 */
	public InsertChildNodesCommand(String pCmdString) {
		super(pCmdString,"");					
		initializeLists();
	}	
	
	/**
	 * Initialize the lists.
	 */
	protected void initializeLists() {
		// One lock on the element list guards both static lists. The emptiness check makes the
		// fill run only once, so both lists must be filled inside this block together.
		synchronized (theRecognizedElementList) {
		if (!theRecognizedElementList.isEmpty()) {
			return;
		}
		
		theRecognizedElementList.add("folder");
		theRecognizedElementList.add("process_component");
		theRecognizedElementList.add("artifact");
		theRecognizedElementList.add("role");
		theRecognizedElementList.add("discipline");
		theRecognizedElementList.add("tool");
		theRecognizedElementList.add("lifecycle");
		theRecognizedElementList.add("activity");
		theRecognizedElementList.add("workflow_detail");
		theRecognizedElementList.add("tool_mentor");
		theRecognizedElementList.add("phase");

		theRecognizedFileList.add("work_guideline");
		theRecognizedFileList.add("guideline");
		theRecognizedFileList.add("concept");
		theRecognizedFileList.add("checklist");
		theRecognizedFileList.add("report");
		theRecognizedFileList.add("template");
		theRecognizedFileList.add("anonymous");
		theRecognizedFileList.add("milestone");
		theRecognizedFileList.add("sample_iteration_plan");
		theRecognizedFileList.add("iteration_workflow");
		theRecognizedFileList.add("discipline_activity_overview");
		theRecognizedFileList.add("discipline_artifact_overview");
		theRecognizedFileList.add("reusable_asset");
		theRecognizedFileList.add("example");
		theRecognizedFileList.add("reference");
		theRecognizedFileList.add("whitepaper");
		}
		
	}
	
	/**
	 * Override the default implementation of this method, by parsing the attributes
	 * to determine what nodes should be filtered from the list.  This method will
	 * examine the attributes and initialize the internal filter lists.  These lists
	 * are then used to filter out unwanted file and element nodes when generating
	 * the output.
	 */
	protected void addFileFilters() {
		
		// Drops the filters from a previous build. Without this, types from an earlier command's
		// attributes would stay in effect.
		theFilterFileTypes.removeAll(theFilterFileTypes);
		
		String theFileTypes = getAttribute(FILE_TYPE_ATTRIBTE);
		String theElementTypes = getAttribute(ELEMENT_TYPE_ATTRIBUTE);
		String theLevelAtt = getAttribute(LEVEL_ATTRIBUTE);
		
		produceSortedList = getAttributeStatus(SORTED_LIST, DEFAULT_SORTED_LIST);
		
		showTransparency = getAttributeStatus(TRANSPARENT_ATTRIBUTE, true);

		produceOneList = getAttributeStatus(FLATTEN_ATTRIBUTE, false);
		
		// A number is taken as given. Top-level children start at level 1, so 0 or a negative
		// value lists nothing and rpw_level=2 lists children and grandchildren.
		if( !theLevelAtt.equals("") ) {		

			if(theLevelAtt.equals("all")) {
				theLevel = ALL_LEVELS;
			} else {
				try {
				theLevel = Integer.valueOf(theLevelAtt).intValue();
				}
				catch(NumberFormatException nfe) {
					theErrorOutput.addWarningMessage(theFileNode.getAbsolutePath(), Translations.getString("The_comand_has_an_invalid_level_attribute_value._The_level_will_default_to___all__12"));
					theLevel = ALL_LEVELS;
				}
			}
		}
		else{
			theLevel = ALL_LEVELS;
		}

		FileTypeTranslator theTranslator = FileTypeTranslator.getHandle();
		
		if (DEBUG) {
			System.out.println("InsertChildNodes.addFileFilters() => Current Level Depth = " + String.valueOf(theLevel));
			System.out.println("InsertChildNodes.addFileFilters() => Show Transparent Component = " + String.valueOf(showTransparency));
			System.out.println("InsertChildNodes.addFileFilters() => Flatten List = " + String.valueOf(produceOneList));
			System.out.println("InsertChildNodes.addFileFilters() => Sort List = " + String.valueOf(produceOneList));
		}
		
		// An empty value or "all" enables every recognized element type. "none" adds no element
		// types, so only files can match. Any other value is split on commas and each name is
		// trimmed.
		if (theElementTypes.equals("") || 
			theElementTypes.equals(ALL_VALUE)) {
			addAllElementTypes();
		}
		else if (!theElementTypes.equals(NONE_VALUE)) {
							
			StringTokenizer theTokenizer = new StringTokenizer(theElementTypes, DELIMITER);
			
			while (theTokenizer.hasMoreTokens()){
				String theElement = theTokenizer.nextToken().trim();

				// also allow for blank spaces between commas
				if (!theElement.equals("") && !theElement.equals(" ")){
								
					// A name must be in the recognized list and must also have a type mark in the
					// translator. If either check fails, a warning is added and the name is
					// ignored.
					if (!theRecognizedElementList.contains(theElement)){
						theErrorOutput.addWarningMessage(theNode.getPresentationName(), theElement + 
														 Translations.getString("_is_not_a_recognized_element_type"));
						continue;
					}

					if(!addToFilterList(theElement)){
						theErrorOutput.addWarningMessage(theNode.getPresentationName(), theElement + 
                                                         Translations.getString("_is_not_a_recognized_element_type"));
						continue;
					}
				}
			}
		}
		
		// File types follow the same rules: empty or "all" adds every recognized file type, and
		// "none" adds none.
		if (theFileTypes.equals("") ||
			theFileTypes.equals(ALL_VALUE) ){
			addAllFileTypes();
		}
		else if (!theFileTypes.equals(NONE_VALUE)) {
							
			StringTokenizer theTokenizer = new StringTokenizer(theFileTypes, DELIMITER);
			while (theTokenizer.hasMoreTokens()){
				String theFileType = theTokenizer.nextToken().trim();
			
				if (!theFileType.equals("") && !theFileType.equals(" ")) {
											
					if(!theRecognizedFileList.contains(theFileType)) {
						theErrorOutput.addWarningMessage(theNode.getPresentationName(), theFileType + 
                    	                                 Translations.getString("_is_not_a_recognized_element_type"));
						continue;
					}

					if (!addToFilterList(theFileType)){
						theErrorOutput.addWarningMessage(theNode.getPresentationName(), theFileType + 
                        	                             Translations.getString("_is_not_a_recognized_element_type"));
						continue;
					}

				}
			} 
		}
		

		if (DEBUG) {
			System.out.println("InsertChildNodes.addFileFilters() => Adding the following Filters");
			Iterator theFiles = theFilterFileTypes.iterator();
			while (theFiles.hasNext()) {
				System.out.println("\t" + theTranslator.getUIString(((Integer)theFiles.next()).intValue()));			
			}
		}
		
	}

	/**
	 * Add a string file type/element type to elements filter list.
	 * 
	 * @param pType the file type/element type for processing
	 * @return <code>true</code> if the string is a valid type, <code>false</code> 
	 * otherwise.
	 */			
	private boolean addToFilterList(String pType) {
		// -1 from the translator means the name has no type mark. Duplicate marks are ignored by
		// addFileFilter.
		int theTypeMark = -1;
		FileTypeTranslator theTranslator = FileTypeTranslator.getHandle();
		if ((theTypeMark = theTranslator.getSystemTypeMark(pType)) == -1){
			return false;
		}
	
		addFileFilter(theTypeMark);		
		return true;
	}
	
	/**
	 * Add all available file types to the filter list.
	 */
	protected void addAllFileTypes(){
		// Names without a type mark are dropped silently here, unlike names given in the
		// attribute, which cause a warning.
		Iterator theFileTypes = theRecognizedFileList.iterator();
		while (theFileTypes.hasNext()) {
			String theFileType = (String)theFileTypes.next();
			addToFilterList(theFileType);
		}		
	}
	
	/**
	 * Add all available elements to the filter list.
	 */	
	protected void addAllElementTypes(){
		Iterator theFileTypes = theRecognizedElementList.iterator();
		while (theFileTypes.hasNext()) {
			String theFileType = (String)theFileTypes.next();
			addToFilterList(theFileType);
		}		
	}
	
	/**
	 * Used to generate a hierarchical list of all descendent nodes of the current
	 * node.  This version of the method produces a list of the nodes that represents
	 * the node structure inside the layout tree.
	 * 
	 * @param pNode The node used as the root of the list.
	 * @return  The generated list structure as an HTML string.
	 */     
	protected String generateList(LayoutNode pNode) {
		// create a new top level (transparent) view node as the parent of all
		// top level file and elements, we need this top level node because there
		// can be 2 or more top level nodes
		
		IPublishingNode theTopParent = new PublishingNode(pNode.getTreeName());
		
		// look at the child nodes (both files and elements) and add them
		// to the view node structure, creating the appropriate branches inside
		// the view node tree
		
		Iterator theChildren = pNode.childrenIterator();
		
		// An inactive process element at the top level is skipped together with its whole subtree.
		// Children that are not LayoutNodes are ignored.
		while (theChildren.hasNext()) {

			Object theNode = theChildren.next();
			if (theNode instanceof LayoutNode) {
				if (theNode instanceof ProcessElement) {
					ProcessElement theTempElem = (ProcessElement)theNode;
				    if (!theTempElem.isActive()) {
				    	continue;
				    }
				}
				LayoutNode theTempNode = (LayoutNode)theNode;
				// Direct children start at level 1, so rpw_level=1 lists only them.
				processNode(theTempNode, theTopParent, 1);
			}
		}
		
		// if there are any child view nodes, print out the list
		
		StringBuffer theHTML = new StringBuffer();
		
		// Returns an empty string when no view node survived filtering. buildHTML then leaves out
		// the enclosing list tags.
		if (theTopParent.getChildCount() > 0) {
			
			if (produceSortedList) {
				theTopParent.sortChildren();
			}
			
			theChildren = theTopParent.childrenIterator();

			while (theChildren.hasNext()) {
				IPublishingNode theChild = (IPublishingNode)theChildren.next();
				theHTML.append(printNode(theChild));
			}
		}

		// return the entire list of nodes

		return theHTML.toString();
	}
	
	/**
	 * Produces the list entry for a view node, with a nested list holding the
	 * entries of its children.
	 * @param pNode The node used as the root of the list.
	 * @return  The generated list structure as an HTML string.
	 */
	protected String printNode(IPublishingNode pNode) {
		
		// check to make sure node is a recognized type
		
		if (!isRecognized(pNode) && 
			(pNode.getChildCount() < 1) ) {
			// An unrecognized node with no children produces nothing. An unrecognized node with
			// children shows only if one of its children produces output.
			return "";
		}
		
		StringBuffer theHTML = new StringBuffer();

		// if a view node has children, then for this node create a new
		// unordered list containing all child view node list entries
		
		if (pNode.getChildCount() > 0) {
			
			// sort the children if necessary

			if (produceSortedList) {
				pNode.sortChildren();
			}

			Iterator theChildren = pNode.childrenIterator();
			while (theChildren.hasNext()) {
				IPublishingNode theChild = (IPublishingNode)theChildren.next();
				theHTML.append(printNode(theChild));
			}
		}

		// build this node's list entry

		StringBuffer theCurrentHTML = theGeneratedHTML;
		// The print helpers write into theGeneratedHTML, so it is swapped for a fresh buffer here
		// and the caller's buffer is restored before returning. This keeps the output of nested
		// calls apart.
		theGeneratedHTML = new StringBuffer();
		
		// The nested list is made only if some child produced HTML. Otherwise the node is handled
		// as a leaf and printed only if its type passes the filters.
		if (theHTML.length() > 0) {
			// if this node has children, then create this node's list entry, then
			// embed a new unordered list containing all child view node entries
					
			// generate the list item icon for this node
		
			printOpenListItemTag();
			
			// generate this node's list entry
		
			printListItem(pNode, false);
			
			// create a new unordered list for the child view node list entries
		
			printULOpenTag(true);
			theGeneratedHTML.append(theHTML.toString());
			printULCloseTag(true);
			
			// end this node's list entry
		
			printCloseListItemTag();

		
		}
		else if (isRecognized(pNode)) {
			// this is a leaf node, so just generate the list item for it
			printListItem(pNode, true);
		}
		
			
		String theRtnString = theGeneratedHTML.toString();
		theGeneratedHTML = theCurrentHTML;
		
		return theRtnString;
	}
	
	/**
	 * Method is used to recursively navigate the layout node tree and build
	 * the view node tree from the nodes that pass the filters set by the
	 * command attributes.
	 * 
	 * @param pNode the node is the current framework element in the tree.
	 * @param pParentNode The node's parent.
	 * @param pLevel The level of children from the node to output.
	 */
	protected void processNode(LayoutNode pNode, IPublishingNode pParentNode, int pLevel){

		// The node and its whole subtree are dropped once the depth limit is exceeded.
		if (pLevel > theLevel) {
			// this node has too many levels of parents, so just return and ignore it
			return;
		}

		// create the lists
		
		List theFileNodes = new ArrayList(10);
		List theElementNodes = new ArrayList(15);

		// by default the children are added to the passed parent view node
		
		IPublishingNode theCurrParentNode = pParentNode;
		
		// create a new view node for a recognized node and add it to the parent
		
		boolean addNode = false;
		IPublishingNode theNewNode = null;
		int theTypeMark = -1;
		// No separate add call follows, so the view tree is built only through PublishingNode's
		// parent argument.
		if ((theTypeMark = isRecognized(pNode)) != -1) {
			theNewNode = new PublishingNode(pNode, pParentNode);
			theNewNode.setTypeMark(theTypeMark);
		}
		
		// When flattened, only process components that are shown (any component if
		// showTransparency is true, otherwise only non-transparent ones) become parents. All other
		// descendants attach to the nearest such ancestor or to the top node.
		if (produceOneList) {
			
			// if the node is a ProcessComponent, then check to see if transparency 
			// should be included, if it should, then set the current parent node to
			// be the new node
			if (pNode instanceof ProcessComponent) {
				ProcessComponent theComponent = (ProcessComponent)pNode;
				if (showTransparency || !theComponent.isTransparent()) {
					if (theNewNode == null) {
						theNewNode = new PublishingNode(pNode, pParentNode);
					}
					theCurrParentNode = theNewNode;
				}
			}
		}
		else {
			// In the nested layout every node gets a view node and becomes the parent of its
			// children, even when its type mark is -1. Such a node survives only if it ends up
			// with children.
			if (theNewNode == null) {
				theNewNode = new PublishingNode(pNode, pParentNode);
			}
			theNewNode.setTypeMark(theTypeMark);
			theCurrParentNode = theNewNode;
		}
		
		
		// get the child nodes if necessary
		
		if (pLevel < theLevel) {
			getChildNodeList(pNode, theFileNodes, theElementNodes);
		}

		// process the child element nodes if there are any
		
		if ((theFileNodes.size() > 0) ||
			(theElementNodes.size() > 0)) {
			
			Iterator theChildIt = theElementNodes.iterator();
			while (theChildIt.hasNext()) {
				LayoutNode theNode = (LayoutNode)theChildIt.next();
				// a hidden transparent component does not add a level
				int theNewLevel;
				if (theNode instanceof ProcessComponent && !showTransparency) {
					ProcessComponent theComponent = (ProcessComponent)theNode;
					if (theComponent.isTransparent()) {
						theNewLevel = pLevel;
					}
					else {
						theNewLevel = pLevel + 1;
					}
				}
				else {
					theNewLevel = pLevel + 1;
				}
				
				processNode(theNode, theCurrParentNode, theNewLevel);
			}
			
			// process the child file nodes if there are any
			
			theChildIt = theFileNodes.iterator();
			while (theChildIt.hasNext()) {
				LayoutFile theFile = (LayoutFile)theChildIt.next();

				// getChildNodeList already filtered file types, so the only check left here is
				// suppression.
				if (theFile.isSuppressed()) {
					continue;
				}
			
				IPublishingNode theNewFileNode = new PublishingNode(theFile, theCurrParentNode);
				theNewFileNode.setTypeMark(isRecognized(theFile));
			}
		}
		
		// if the new view node is not recognized and has no children,
		// remove it from its parent view node
		
		if ( (theNewNode != null ) &&
			 !isRecognized(theNewNode) &&
			 (theNewNode.getChildCount() < 1) ) {
			IPublishingNode theParent = theNewNode.getParent();
			if (theParent != null) {
				theParent.removeNode(theNewNode);
			}
		}
	}


	/**
	 * Returns the type mark for a node provided it meets the current criteria for the
	 * command.  If the node should be included in the list, then a positive integer 
	 * should be returned.  If the element is not suppose to be included in the list,
	 * then -1 shall be returned.
	 * 
	 * @param pNode The node being examined.
	 * @return  The type mark of the node or -1 if the node cannot be defined.
	 */	
	protected int isRecognized(LayoutNode pNode) {
		
		int theTypeMark= -1;
			
		if (pNode instanceof LayoutFile) {
			LayoutFile theFile = (LayoutFile)pNode;
			theTypeMark = theFile.getFileTypeMark();
		}
		else if (pNode instanceof LayoutFolder) {
			// Every folder gets the same fixed type mark, so folders are included or excluded as a
			// group.
			theTypeMark = 101;			
		}
		else if (pNode instanceof ProcessElement) {
			theTypeMark = FileTypeTranslator.getElementTypeMark((ProcessElement)pNode);
		}
		
		
		// A node without a type mark is never included.
		if (theTypeMark == -1){
			return theTypeMark;
		}
		
		Integer theTypeMarkClass = new Integer(theTypeMark);
		if (theFilterFileTypes.contains(theTypeMarkClass)){
			return theTypeMark;
		}
		else {
			return -1;
		}
	}

	/**
	 * Returns a flag that is set to true of the passed node is within the list of 
	 * allowed nodes, false otherwise. 
	 * 
	 * @param pNode The node being examined.
	 * @return  <code>true</code> of the node is allowed; <code>false</code> otherwise.
	 */	
	protected boolean isRecognized(IPublishingNode pNode) {
		
		// Uses the type mark stored when the view node was created. addToFilterList never adds -1,
		// so a node stored with -1 is not recognized.
		Integer theTypeMarkClass = new Integer(pNode.getTypeMark());
		if (theFilterFileTypes.contains(theTypeMarkClass)){
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Iterate through all of the child elements of this node, building up a list of the
	 * child nodes included in the HTML command.  The node is separated into either a list
	 * of file nodes or element nodes and added to the appropriate list.
	 * 
	 * @param pNode			The element that the list is being built relative to.
	 * @param pFiles        The list for holding the files.
	 * @param pElements     The list for holding the elements.
	 */	
	protected void getChildNodeList(LayoutNode pNode, List pFiles, List pElements) {
				
		// collection all of the nodes for output
		
		Iterator theChildIterator = pNode.childrenIterator();
		
		// The flag is set here and never read.
		boolean alreadyPrintedThisNode = false;
		
		while(theChildIterator.hasNext()) {
			
			int theTypeMark = -1;
			CompositeNode theNode = (CompositeNode)theChildIterator.next();
			// Files are kept only if their type mark passes the filter. Folders and active
			// elements are always kept so their descendants can still be searched.
			if (theNode instanceof LayoutFile){
				LayoutFile theFile = (LayoutFile)theNode;
				theTypeMark = theFile.getFileTypeMark();
			}
			else if (theNode instanceof LayoutFolder) {
				pElements.add(theNode);
			}
			else if (theNode instanceof ProcessElement) {
			// only active elements qualify
				ProcessElement theElement = (ProcessElement)theNode;
				if (theElement.isActive()) {
					pElements.add(theNode);
				}
			}
					
			// Non-file children leave the mark at -1 and skip the file filter below.
			if (theTypeMark == -1){
				continue;
			}
				
			Integer theTypeMarkClass = new Integer(theTypeMark);
			if (theFilterFileTypes.contains(theTypeMarkClass)){
				pFiles.add(theNode);
			}
		}
	}
	
	/**
	 * Builds the generated HTML for the command.
	 * @throws RPWCommandException if the node is neither a folder nor a process element.
	 */
	protected void buildHTML() throws com.bravoria.rpw.html.command.RPWCommandException {

		theGeneratedHTML.setLength(0);
		initializeAttributes();
		// Filters must be rebuilt before generateList, because isRecognized and getChildNodeList
		// read them. They are built even if the node check below fails.
		addFileFilters();
	
		if( !(theNode instanceof LayoutFolder) && !(theNode instanceof ProcessElement) ) {

			String theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_process_element_or_folder_node.");

			// get the command strings, and build up the string of command strings
			Iterator theCmds = super.getCommandString();
			StringBuffer theCmdString = new StringBuffer();
	
			while (theCmds.hasNext()) {
				theCmdString.append((String)theCmds.next());
			}

			// remove the trailing character
			theCmdString.setLength(theCmdString.length() - 1);
			theErrorMessage = MessageFormat.format(theErrorMessage, theCmdString.toString());
			throw new RPWCommandException(theErrorMessage);
		}
		
		// generate the html unordered list information for the source HTML file
		
		String theResultHTML = generateList(theNode);

		// With no entries, the outer list tags are left out entirely.
		if (theResultHTML.length() > 0) {

			// print the main unordered list element tags, then print the main unordered list
		
			printULOpenTag();
			theGeneratedHTML.append(theResultHTML);
			printULCloseTag();
		}

 		printPrePostHTML();

		// Warnings gathered while parsing the attributes are reported here. The exception path
		// above never reaches this point.
		theErrorOutput.displayAssessment();

		return;
	}
	
	/**
	 * Adds a file or element type mark to the filter list if it is not already there.
	 * 
	 * @param pFileTypeMark The file/element type mark.
	 */
	public void addFileFilter(int pFileTypeMark) {
		// Keeps the filter list free of duplicates. The lookup is a linear scan.
		Integer theFileType = new Integer(pFileTypeMark);
		if (!theFilterFileTypes.contains(theFileType)){
			theFilterFileTypes.add(theFileType);
		}		
	}

}
