/*
 * Runs an SWT editor for glossary XML files whose doctype is RUPGlossary: it parses a file into a
 * DOM, lists each entry's title in a sorted List, and lets the user edit the title, the bookmark
 * and one tab per definition, then writes the DOM back. The List items and utilList hold the same
 * entries in the same order, and currentNodeIndex points into both. The rename, add, delete and
 * search paths keep those two in step. Edits go straight into the DOM through AdapterNode
 * wrappers, and the save flag records unsaved edits, which the menu and window listeners ask about
 * before discarding them. Nested listener classes hold the editor and dispatch on which widget
 * fired.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.LinkedList;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 ** This class creates a XML Glossary Editor
 **/
public class GlossaryEditor
{
	private Display display;
	/**
	 * Parsed glossary, or null while no file is open; main and the open handlers enable the
	 * editing widgets only when it is non-null.
	 */
	private Document document;
	/**
	 * Entry AdapterNodes in the same order as the items of glossary, so index i in one is index i
	 * in the other; it is a raw LinkedList, cast to AdapterNode on every read.
	 */
	private LinkedList utilList;
	/**
	 * Starts as the adapter for the whole document and is replaced by the RUPGlossary element's
	 * adapter once that is found; new entries are appended under it.
	 */
	private AdapterNode root;
	/**
	 * Path that save writes to; null when no file is bound, which MyTextListener checks before
	 * applying edits.
	 */
	private String XMLFile;
	/**
	 * Index of the entry shown in the fields, valid for both glossary and utilList.
	 */
	private int currentNodeIndex;
	/**
	 * True once an entry was added, deleted or changed since the last successful save; the exit,
	 * close, open and window-close paths prompt on it.
	 */
	private boolean save = false;

	//Some necessary Strings to make a file
	final String line1 = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>";
	/**
	 * Template pieces that makeGlossaryFile writes back to back with no separators; the doctype
	 * names RUPGlossary.dtd, which is resolved relative to the new file when makeDOM validates it.
	 */
	final String line2 = "<!DOCTYPE RUPGlossary SYSTEM \"RUPGlossary.dtd\">";
	final String line3 = "<RUPGlossary>";
	/**
	 * The single placeholder entry each new file starts with; its title, bookmark and text match
	 * the defaults addNewEntry uses.
	 */
	final String line4 = "<RUPEntry bookmark=\"NO BOOKMARK AVAILABLE\" title=\"New Entry\">\n <RUPDefinition> \n NO DESCRIPTION AVAILABLE \n </RUPDefinition> \n </RUPEntry>";
	final String line5 = "</RUPGlossary>";

	// Menu List
	private Menu menuBar;
	private Menu toolsMenu;
	private MenuItem toolsItem;
	private MenuItem newEntryItem;
	private MenuItem deleteEntryItem;
	private MenuItem createNewFileItem;
	private Menu fileMenu;
	private MenuItem fileItem;
	private MenuItem openFileItem;
	private MenuItem exitItem;
	private MenuItem saveItem;
	private MenuItem saveAsItem;
	private MenuItem closeItem;
	private MenuItem openHtmlGlossary;

	// Toolbar List
	private ToolBar toolBar;
	private ToolItem newEntryToolItem;
	private ToolItem deleteEntryToolItem;

	// GUI List and Text Fields
	private Shell shell;
	private List glossary;
	private Text entry;
	private Text fileUnder;
	private Text description;
	private Button saveChange;
	private Button addDescription;
	private Button deleteDescription;
	private Text find;
	private org.eclipse.swt.widgets.TabFolder tabFolder;
	private org.eclipse.swt.widgets.TabItem tab1;

	// Listeners
	private MyMenuListener menuListener;
	private MyListListener listListener;
	private MyButtonListener buttonListener; 
	private MyKeyListener keyListener = new MyKeyListener(this);
	private MyTextListener textListener;
	private MyWindowListener windowListener;
	private MyModifyListener modifyListener;
	private MyToolBarListener toolBarListener;


	/**
	 ** Starts the editor and opens the file given as the only argument.
	 **/
	public static void main(String args[])
	{
		// The constructor builds and opens the window, so a file argument is loaded into a shell
		// that is already visible.
		GlossaryEditor glossaryEditor = new GlossaryEditor();
		
		
		// Any other argument count starts with no file and with the editing widgets disabled by
		// the constructor.
		if( args.length == 1 ){
			glossaryEditor.openFile(args[0]);
			glossaryEditor.setEnableInterface(glossaryEditor.document != null);
		}
		
		// Dispatch events until the shell is disposed by the exit item or the window listener.
		while (!glossaryEditor.shell.isDisposed()) {
			if (!glossaryEditor.display.readAndDispatch())
				glossaryEditor.display.sleep();
		}

	}
	
	public GlossaryEditor()
	{	
		display = new Display();
		shell = new Shell(display);
		shell.setText("RUP Glossary Editor");
		
		// Two-column grid: the separators and the toolbar span both columns, the Current Entries
		// group takes the left column and Entry Information the right.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		shell.setLayout(gridLayout);
		
				menuListener = new MyMenuListener(this);
				
				menuBar = new Menu(shell,SWT.BAR);
			
				// File is created before Tools so it sits first in the bar, though its drop-down
				// is attached further down.
				fileItem = new MenuItem(menuBar, SWT.CASCADE);
				fileItem.setText("File");
			
				toolsItem = new MenuItem(menuBar, SWT.CASCADE);
				toolsItem.setText("Tools");
				toolsMenu = new Menu(shell,SWT.DROP_DOWN);
				toolsItem.setMenu(toolsMenu);
				newEntryItem = new MenuItem(toolsMenu,SWT.NONE);
				newEntryItem.setText("New Entry");
				newEntryItem.addSelectionListener(menuListener);
				deleteEntryItem = new MenuItem(toolsMenu,SWT.NONE);
				deleteEntryItem.setText("Delete Entry");
				deleteEntryItem.addSelectionListener(menuListener);
				createNewFileItem = new MenuItem(toolsMenu,SWT.NONE);
				createNewFileItem.setText("Create New File");
				createNewFileItem.addSelectionListener(menuListener);
			
				fileMenu = new Menu(shell,SWT.DROP_DOWN);
				fileItem.setMenu(fileMenu);
				
				openFileItem = new MenuItem(fileMenu,SWT.NONE);
				openFileItem.setText("Open...");
				openFileItem.addSelectionListener(menuListener);
				
				openHtmlGlossary = new MenuItem(fileMenu,SWT.NONE);
				openHtmlGlossary.setText("Open HTML Glossary file ...");
				openHtmlGlossary.addSelectionListener(menuListener);
				
				saveItem = new MenuItem(fileMenu,SWT.NONE);
				saveItem.setText("Save");
				saveItem.addSelectionListener(menuListener);
			
				saveAsItem = new MenuItem(fileMenu,SWT.NONE);
				saveAsItem.setText("Save As...");
				saveAsItem.addSelectionListener(menuListener);
			
				closeItem = new MenuItem(fileMenu,SWT.NONE);
				closeItem.setText("Close");
				closeItem.addSelectionListener(menuListener);
			
				exitItem = new MenuItem(fileMenu,SWT.NONE);
				exitItem.setText("exit");
				exitItem.addSelectionListener(menuListener);
			
			shell.setMenuBar(menuBar);
			
			
		Label Separator = new Label(shell, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData2.horizontalSpan = 2;
		Separator.setLayoutData(gridData2);
			
			toolBarListener = new MyToolBarListener(this);
			GridData gridData1 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			gridData1.horizontalSpan = 2;
			toolBar = new ToolBar(shell,SWT.FLAT);
			toolBar.setLayoutData(gridData1);
			newEntryToolItem = new ToolItem(toolBar,SWT.NONE);
			newEntryToolItem.setToolTipText("Add New Entry");
			newEntryToolItem.addSelectionListener(toolBarListener);
			deleteEntryToolItem = new ToolItem(toolBar,SWT.NONE);
			deleteEntryToolItem.setToolTipText("Remove Entry");
			deleteEntryToolItem.addSelectionListener(toolBarListener);
		
		Separator = new Label(shell, SWT.HORIZONTAL | SWT.SEPARATOR);
		gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData2.horizontalSpan = 2;
		Separator.setLayoutData(gridData2);
			
					listListener = new MyListListener(this);
					modifyListener = new MyModifyListener();; 
		
				Group currentEntries = new Group(shell,SWT.NONE);
				currentEntries.setText("Current Entries");
				gridLayout = new GridLayout();
				gridLayout.numColumns = 1;
				currentEntries.setLayout(gridLayout);
				GridData gridData = new GridData();
				gridData.widthHint = 150;
				gridData.heightHint = 600;
				gridData.verticalAlignment = GridData.FILL;
				gridData.grabExcessVerticalSpace = true;
				gridData.horizontalAlignment = GridData.FILL;
				gridData.grabExcessHorizontalSpace = true;
				currentEntries.setLayoutData(gridData);
					
					Label findLabel = new Label(currentEntries,0);
					findLabel.setText("Type in the keyword to find:");
				
					find = new Text(currentEntries, SWT.SINGLE | SWT.BORDER);
					find.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
					// Every edit to the search field moves the selection to the first matching
					// title.
					find.addModifyListener(modifyListener);
				
					glossary = new List(currentEntries,2573);
					gridData = new GridData();
					gridData.verticalAlignment = GridData.FILL;
					gridData.grabExcessVerticalSpace = true;
					gridData.horizontalAlignment = GridData.FILL;
					gridData.grabExcessHorizontalSpace = true;
					glossary.setLayoutData(gridData);
					
					glossary.addSelectionListener(listListener);
					glossary.addKeyListener(keyListener);
				
					
						buttonListener = new MyButtonListener(this);
						textListener = new MyTextListener(this);
					
					Group entryInfo = new Group(shell,SWT.NONE);
					entryInfo.setText("Entry Information");
					
					gridLayout = new GridLayout();
					gridLayout.numColumns = 2;
					entryInfo.setLayout(gridLayout);
					gridData = new GridData();
					gridData.widthHint = 600;
					gridData.heightHint = 600;
					gridData.verticalAlignment = GridData.FILL;
					gridData.grabExcessVerticalSpace = true;
					gridData.horizontalAlignment = GridData.FILL;
					gridData.grabExcessHorizontalSpace = true;
					entryInfo.setLayoutData(gridData);
					
					
					Label newLabel = new Label(entryInfo,0);
					newLabel.setText("Definition:");
					
					// The field labelled Definition holds the entry title; makeChanges writes its
					// text to the title attribute.
					entry = new Text(entryInfo, SWT.SINGLE | SWT.BORDER);
					entry.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
					// Enter in the title or bookmark field applies the edits the same way as the
					// Make Change button.
					entry.addKeyListener(textListener);
					
					
					newLabel = new Label(entryInfo,0);
					newLabel.setText("Bookmark:");
					
					fileUnder = new Text(entryInfo, SWT.SINGLE | SWT.BORDER);
					fileUnder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
					fileUnder.addKeyListener(textListener);
					
					Label descLabel = new Label(entryInfo,0);
					descLabel.setText("Description:");
					gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
					descLabel.setLayoutData(gridData);

				// Each tab's control must be a Text, since makeChanges and setDefintionsInUI cast
				// it; tab1 is never disposed and shows the first definition.
				tabFolder = new TabFolder(entryInfo,0);
				gridLayout = new GridLayout();
				gridLayout.numColumns = 4;	
				gridData = new GridData();
				gridData.horizontalAlignment = GridData.FILL;
				gridData.grabExcessHorizontalSpace = true;
				gridData.verticalAlignment = GridData.FILL;
				gridData.grabExcessVerticalSpace = true;
				tabFolder.setLayoutData(gridData);
				tabFolder.setLayout(gridLayout);
				tab1 = new TabItem(tabFolder,SWT.NULL);
				tab1.setText("Description 1");
					tab1.setControl(new DescriptionTab(tabFolder,SWT.NULL).getDescriptionText());

					addDescription = new Button(entryInfo,SWT.PUSH);
					addDescription.setText("Add Description");
					gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
					gridData.horizontalSpan = 1;
					addDescription.setLayoutData(gridData);
					addDescription.addSelectionListener(buttonListener);
				
					saveChange = new Button(entryInfo,SWT.PUSH);
					saveChange.setText("Make Change");
					gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
					gridData.horizontalSpan = 1;
					saveChange.setLayoutData(gridData);
					saveChange.addSelectionListener(buttonListener);
					
					deleteDescription = new Button(entryInfo,SWT.PUSH);
					deleteDescription.setText("Delete Description");
					gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
					gridData.horizontalSpan = 1;
					deleteDescription.setLayoutData(gridData);
					deleteDescription.addSelectionListener(buttonListener);
					
					// Nothing is editable until a file is loaded.
					setEnableInterface(false);
				
					windowListener = new MyWindowListener(this);
					
		shell.addShellListener(windowListener);
					
		
		shell.pack();
		shell.open();
	}
	
	
	/**
	 ** Provides a File Dialog so a user can select the XML file to be edited.
	 **/
	public void openFile()
	{
		FileDialog fileDialog = new FileDialog(shell);
		
		// Both .xml and .glo are offered, but the check below accepts only names ending in .xml;
		// any other name gets an error box and no file is opened.
		fileDialog.setFilterExtensions(new String[] {"*.xml","*.glo"});
		
		String fileName = fileDialog.open();
		
		// A cancelled dialog keeps the current file.
		if( fileName == null ) {
			return;
		}
		
		if( !fileName.endsWith(".xml") ){
			MessageBox box = new MessageBox(shell, SWT.ICON_ERROR);
			box.setMessage("File: "+fileName+" is not an xml file");
			box.open();
		}else{
			openFile(fileName);
		}
	}//end openFile()
	
	/**
	 * Returns the chosen path, or the literal "Cancel" when the dialog is dismissed or the name
	 * does not end in .html or .htm; the caller tests for that string.
	 */
	public String openHtmlFile()
	{
		FileDialog fileDialog = new FileDialog(shell);
		
		fileDialog.setFilterExtensions(new String[] {"*.html","*.htm"});
		
		String fileName = fileDialog.open();
		
		if( fileName == null ) {
			return "Cancel";
		}
		
		if( !fileName.endsWith(".html") && !fileName.endsWith(".htm") ){
			MessageBox box = new MessageBox(shell, SWT.ICON_ERROR);
			box.setMessage("File: "+fileName+" is not a html file");
			box.open();
			return "Cancel";
		}else{
			return fileName;
		}
	}//end openHtmlFile()
	
	public void openFile(String pFilename)
	{
		// The title and XMLFile are set before parsing; createListItems resets XMLFile, and for
		// parse errors the title too, if loading fails.
		XMLFile = pFilename;
		shell.setText("Glossary Editor: "+pFilename);
	
		// Drops the previous glossary's state so loading starts from empty lists; this is skipped
		// on the first open, when utilList is still null.
		if( document != null ) {
			document = null;
			utilList.clear();
			glossary.removeAll();
			currentNodeIndex = 0;
			root = null;
			cleanTextFields();
			
		}
		createListItems(pFilename);
	}
	
	public void cleanTextFields() {
		entry.setText("");
		fileUnder.setText("");
	}

	public void createListItems(String fileName) {
		// Parse errors come from makeDOM as exceptions; the message is shown and the editor is
		// left with no bound file.
		try {
			makeDOM(fileName);
		} catch (Exception e) {
			XMLFile = null;
			shell.setText("Glossary Editor");
			MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION);
			box.setMessage(e.getMessage());
			box.open();
			return;
		}
		
		// makeDOM returns normally with a null document when the doctype name is not RUPGlossary.
		if (document == null) {
			XMLFile=null;
			return;
		}
		AdapterNode node = null;
		utilList = new LinkedList();
		glossary.removeAll();
		
		// Searches the document's top-level children for the RUPGlossary element and makes it
		// root.
		root = new AdapterNode(document);
		int count = root.childCount();
		for (int i = 0; i <count; i++) {
			node = root.child(i);
			if( node.getAdapterNodeName().equals("RUPGlossary") && node.getType() == Node.ELEMENT_NODE ){
				root = node;
				break;
			}
		}

		// node is the last child examined, so this holds only if the loop broke on the RUPGlossary
		// element.
		if( node.getAdapterNodeName().equals("RUPGlossary") && node.getType() == Node.ELEMENT_NODE ) {
			count = node.childCount();
			for (int i = 0; i < count; i++) {
				utilList.add(node.child(i));
			}
		}
		
		// Sorts by AdapterNode's natural ordering, then refills utilList and the List from the
		// same array so their indices match.
		int size = utilList.size();
		AdapterNode node2 = null;
		Object[] array = utilList.toArray();
		Arrays.sort(array);
		utilList.clear();

		for (int i = 0; i < size; i++)
		{
			node2 = (AdapterNode) array[i];
			utilList.add(node2);			
			glossary.add(node2.getTitle());
		}		
		cleanTextFields();
		
	}//end createListItems()
	
	public void makeDOM(String fileName) throws Exception
	{
		// Ignoring element-content whitespace takes effect only with validation on, so both
		// settings are needed to keep indentation text out of the DOM's child lists.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
		factory.setValidating(true);
		factory.setNamespaceAware(true);
		factory.setIgnoringElementContentWhitespace(true);
		// A local DTD is still loaded for validation; external general and parameter entities are refused.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The DTD may be fetched only through file: URLs.
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "file");
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new GlossaryEditorClosure());
		document = builder.parse(new File(fileName));
		// Any other doctype name leaves document null, which createListItems treats as no file.
		if (!document.getDoctype().getName().equals("RUPGlossary")) {
			document = null;
			MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION);
			box.setMessage("The XML file selected must be a RUPGlossary XML file.");
			box.open();
		}
	}//end makeDOM()
	
	public void createFile() {
		FileDialog fileDialog = new FileDialog(shell,
		SWT.SAVE);
		
		fileDialog.setFilterExtensions(new String[] {".xml"});
		
		String fileName = fileDialog.open();
		
		if( fileName == null ) {
			return;
		}
		
		// .xml is appended to whatever name the dialog returns.
		makeGlossaryFile(fileName+".xml");
	}
	
	/**
	 * Writes the template and then loads it like an opened file; if writing throws, the exception
	 * is only printed and the load is still attempted.
	 */
	public void makeGlossaryFile(String fileName)
	{
		try
		{
			File f = new File(fileName);
			FileWriter out = new FileWriter(f);
			out.write(line1);
			out.write(line2);
			out.write(line3);
			out.write(line4);
			out.write(line5);
			out.close();
		}
		catch (Exception e)
		{
			 e.printStackTrace();
			 System.out.println(e.getMessage());
		}
		
		currentNodeIndex = 0;
		XMLFile= fileName;
		createListItems(fileName);
		
	}//end makeGlossaryFile
	
	private void createTextRupNode(Node parentNode, String text ){
		parentNode.appendChild(document.createTextNode(text));
	}

	/**
	 * Moves the renamed entry at currentNodeIndex to its collated place in both glossary and
	 * utilList, using the text of entry as the new title. index is the first item that sorts at or
	 * after the new title, or -1 if there is none; the old title is still in the List during the
	 * scan.
	 */
	private void sortEntryInGlossary(AdapterNode node) {
		int index = -1;
		for( int i = 0 ; i < glossary.getItemCount() ; i++ ) {
			
			int test = compareTo(glossary.getItem(i), entry.getText() );
			if( test >= 0 ){
				index = i;
				break;
			}
		}
		// Example: in [A, C, E], renaming C (1) to B gives A < B and C >= B, so index is 1 and the
		// item is renamed in place.
		if (currentNodeIndex == index) {
			// The title of glossary List needs to be modified.
			glossary.setItem(currentNodeIndex, entry.getText());
		} else {

			// No item sorts at or after the new title: the entry is appended, then its old
			// position is removed, so the copy ends up last.
			if (index == -1) {
				glossary.add(entry.getText());
				utilList.add(node);

				glossary.remove(currentNodeIndex);
				utilList.remove(currentNodeIndex);
				currentNodeIndex = glossary.getItemCount() - 1;

			} else {

				// Inserting first shifts every item from index on by one, so an old position above
				// index has moved to currentNodeIndex + 1.
				glossary.add(entry.getText(), index);
				utilList.add(index, node);
				if (currentNodeIndex > index) {
					glossary.remove(currentNodeIndex + 1);
					utilList.remove(currentNodeIndex + 1);
					currentNodeIndex = index;
				} else {
					// Example: in [A, C, E], renaming A (0) to D gives index 2; inserting makes
					// [A, C, D, E], removing 0 leaves [C, D, E], and D is at 1 = index - 1.
					glossary.remove(currentNodeIndex);
					utilList.remove(currentNodeIndex);
					currentNodeIndex = index - 1;
				}
			}
		}
	}

	/**
	 * Applies the fields to the entry at currentNodeIndex: the title, the definition under the
	 * selected tab and the bookmark, then re-sorts the entry and reselects it.
	 */
	public void makeChanges() {
		// Guards against an index past the end of utilList.
		if( utilList.size() <= currentNodeIndex ) {
			return;
		}
		AdapterNode node = (AdapterNode) utilList.get(currentNodeIndex);
		
		node.updateTitle(entry.getText());
		
		//Figure out the current tab selected.
		int selectedIndex = tabFolder.getSelectionIndex();
		// Tab i shows the entry's child i, so the selected tab's text goes into that
		// RUPDefinition's first child.
		TabItem selectedTab = tabFolder.getItem(selectedIndex);
		Text definition = (Text)selectedTab.getControl();
		node.child(selectedIndex).child(0).updateDefinition(definition.getText());
		// A new bookmark Attr replaces the existing attribute of that name through
		// setAttributeNode.
		createBookmarkAttrNode(node.getDomNode(), fileUnder.getText());
	
		sortEntryInGlossary(node);
		
		glossary.select(currentNodeIndex);
		glossary.showSelection();
	}

	/**
	 * Builds an unattached RUPEntry with title and bookmark attributes and one RUPDefinition
	 * holding the text; the caller must append it.
	 */
	private Element createRUPEntryNode(String title, String bookmark, String text){
		Element newNode = (Element)document.createElement( "RUPEntry" );
		
		Attr titleAttribute = document.createAttribute("title");
		titleAttribute.setNodeValue(title);
		Attr bookmarkAttribute = document.createAttribute("bookmark");
		bookmarkAttribute.setNodeValue(bookmark);
		newNode.setAttributeNode(titleAttribute);
		newNode.setAttributeNode(bookmarkAttribute);
		
		newNode.appendChild(createRupDefinitionNode(text));
		return newNode;
	}
	private Element createRupDefinitionNode(String definition){
		Element newNode = (Element)document.createElement( "RUPDefinition" );
		createTextRupNode(newNode, definition);
		return newNode;	
	}
	
	/**
	 * Inserts a node that is not yet listed at its collated position, found with the same scan as
	 * sortEntryInGlossary, and points currentNodeIndex at it; every branch inserts at index, or
	 * appends when index is -1. Example: with [Actor, Model], adding New Entry finds both titles
	 * sorting before it, so index stays -1, the entry is appended and currentNodeIndex becomes 2.
	 */
	private void sortNewNodeIntoGlossary(AdapterNode node) {
		int index = -1;
		for( int i = 0 ; i < glossary.getItemCount() ; i++ ) {
			
			int test = compareTo(glossary.getItem(i), entry.getText() );
			if( test >= 0 ){
				index = i;
				break;
			}
		}
		if (currentNodeIndex == index) {
			//Same node just added it , So its index has already been decided.
			glossary.add(entry.getText(), index);
			utilList.add(index,node);
			currentNodeIndex = index;
		} else {

			if (index == -1) {
				glossary.add(entry.getText());
				utilList.add(node);

				currentNodeIndex = glossary.getItemCount() - 1;

			} else {

				glossary.add(entry.getText(), index);
				utilList.add(index, node);
				currentNodeIndex = index;

			}
		}
	}

	public void addNewEntry() {
		// The fields are filled first because sortNewNodeIntoGlossary reads the new title from
		// entry; root must be set, so a file has to be open.
		entry.setText("New Entry");
		fileUnder.setText("NO BOOKMARK AVAILABLE");
		if( description != null ) {
			description.setText("NO DESCRIPTION AVAILABLE");
		}
		Element newNode = createRUPEntryNode("New Entry","NO BOOKMARK AVAILABLE","NO DESCRIPTION AVAILABLE");
		root.getDomNode().appendChild(newNode);
		
		// The new element was appended last, so root's last child is taken as its adapter.
		AdapterNode node = root.child(root.childCount()-1);
		
		sortNewNodeIntoGlossary(node);
		glossary.select(currentNodeIndex);
		glossary.showSelection();
		// Loads the new entry's bookmark and definition tab from the DOM.
		setSelectedItem();
	}

	/**
	 * node must be an Element; setAttributeNode replaces any bookmark attribute it already has.
	 */
	private void createBookmarkAttrNode(Node node, String bookmark) {
		Node newNode = node;
		Element element = (Element)newNode;
		Attr bookmarkAttribute = document.createAttribute("bookmark");
		bookmarkAttribute.setNodeValue(bookmark);
		element.setAttributeNode(bookmarkAttribute);
	}

    
	/**
	 * Removes the entry selected in the List, which is not necessarily currentNodeIndex, from the
	 * List, the DOM and utilList; every caller checks first that something is selected.
	 */
	public void deleteEntry() {
		if( glossary.getItemCount() == 0 ) {
			return;
		}
		
		int index = glossary.getSelectionIndex();
		
		glossary.remove(index);
		
		AdapterNode adapterNode = (AdapterNode)utilList.get(index);
		
		root.getDomNode().removeChild(adapterNode.getDomNode());
		

		utilList.remove(index);
		// The previous entry becomes current: deleting B from [A, B, C] with currentNodeIndex 1
		// shows A at 0; deleting at 0 keeps 0, which is now the former second entry.
		if( currentNodeIndex > 0 ) {
			currentNodeIndex--;
		}
		
		if( glossary.getItemCount() == 0 ) {
			cleanTextFields();
			return;
		}
		AdapterNode node = (AdapterNode)utilList.get(currentNodeIndex);
		entry.setText(node.getTitle());
		fileUnder.setText(((Element)node.getDomNode()).getAttribute("bookmark"));
		

		// An entry with no children is given a default RUPDefinition.
		if (node.getDomNode().getFirstChild() == null ){
			Element defNode =  createRupDefinitionNode("NO DESCRIPTION AVAILABLE");
			node.getDomNode().appendChild(defNode);
			node.child(0);
		} else {
			setDefintionsInUI(node);
		}
		
		glossary.select(currentNodeIndex);
	}

	/**
	 * XMLFile is switched before save() and restored if the save fails, so a failed Save As leaves
	 * the editor writing to the old path.
	 */
	public boolean saveAs() {
		FileDialog fileDialog = new FileDialog(shell,
				SWT.SAVE);
		
		fileDialog.setFilterExtensions(new String[] {".xml"});
		
		String toFileName = fileDialog.open();
		
		if( toFileName == null ) {
			return false;
		}
		
		// .xml is added only when the name lacks it.
		if( !toFileName.endsWith(".xml") ){
			toFileName += ".xml";
		}
		
		String fromFileName = XMLFile;
		XMLFile = toFileName;
		if( !save() ) {
			XMLFile = fromFileName;
			return false;
		}
		return true;
	}

	/**
	 * Copies character by character through FileReader and FileWriter, so the text is decoded and
	 * re-encoded with the platform charset; failures are printed, not rethrown.
	 */
	public void copyFile(String fromFile, String toFile) {
		File inputFile = new File(fromFile);
		File outputFile = new File(toFile);
		try {
			FileReader in = new FileReader(inputFile);
			FileWriter out = new FileWriter(outputFile);
			int c;
			while ((c = in.read()) != -1)
				out.write(c);

			in.close();
			out.close();
		} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e.getMessage());
				}
	}
	
	/**
	 * Resets the editor to no file; the List and utilList are emptied before the search field is
	 * cleared, so any modify event it fires finds no items.
	 */
	public void closeFile() {
		glossary.removeAll();
		utilList.clear();
		document = null;
		currentNodeIndex = 0;
		root = null;
		XMLFile = null;
		
		// Only the first tab survives.
		disposeOfExtraTabs();
		 
		find.setText("");
		
		shell.setText("Glossary Editor");
	}//End closeFile
	
	/**
	 * Compares with the default locale's Collator, created anew on each call; a negative result
	 * means string1 sorts first. The insertion scans and the search listener use this, so they
	 * agree on order.
	 */
	public int compareTo( String string1, String string2){
		Collator usCollator = Collator.getInstance(java.util.Locale.getDefault());
		return usCollator.compare(string1, string2);
	}

	/**
	 * Open, Open HTML, Create New File, exit, the search field and the List are not touched and
	 * stay usable in either state.
	 */
	public void setEnableInterface(boolean bool) {
		
		closeItem.setEnabled(bool);
		saveItem.setEnabled(bool);
		saveAsItem.setEnabled(bool);
		
		newEntryItem.setEnabled(bool);
		deleteEntryItem.setEnabled(bool);
		
		entry.setEditable(bool);
		fileUnder.setEditable(bool);
		
		saveChange.setEnabled(bool);
		addDescription.setEnabled(bool);
		deleteDescription.setEnabled(bool);
		
		toolBar.setEnabled(bool);
	}//end setEnableInterface
	
	/**
	 * Writes the whole DOM to XMLFile through DomToXMLAdapter; only RuntimeExceptions are caught
	 * and shown, and the result tells callers whether to clear the save flag.
	 */
	public boolean save() {
		DomToXMLAdapter domToXML = new DomToXMLAdapter();
		try {
			domToXML.createXML(document, XMLFile);
		} catch (RuntimeException e) {
			MessageBox box = new MessageBox(shell, SWT.ICON_ERROR);
			box.setMessage("The glossary could not be saved: " + e.getMessage());
			box.open();
			return false;
		}
		return true;
	}//End save

	/**
	 * Shows the entry at currentNodeIndex in the fields and tabs; currentNodeIndex must be within
	 * utilList.
	 */
	public void setSelectedItem() {
		AdapterNode node = null;
		node = (AdapterNode) utilList.get(currentNodeIndex);

		String title = node.getTitle();
		entry.setText(title);
		fileUnder.setText(((Element)node.getDomNode()).getAttribute("bookmark"));
		// An entry with no child is given a default definition; otherwise the tabs are rebuilt
		// from its children.
		if (node.getDomNode().getFirstChild() == null) {
			Element defNode = createRupDefinitionNode("NO DESCRIPTION AVAILABLE");
			node.getDomNode().appendChild(defNode);
			node.child(0);
		} else {
			setDefintionsInUI(node);
		}
	}

	
	
	/**
	 * getItems returns an array, so disposing items does not shift the indices being walked; index
	 * 0, tab1, is kept.
	 */
	private void disposeOfExtraTabs() {
		org.eclipse.swt.widgets.TabItem[] controls =  tabFolder.getItems();
		int lastIndexControl = tabFolder.getItemCount();
		for( int j = 1 ; j < lastIndexControl ; j++ ){
			controls[j].dispose();
		}
	}
	/**
	 * Rebuilds one tab per child of the entry: tab1 for child 0 and new tabs titled Description 2,
	 * 3, ... for the rest, each filled with the text of that child's first child.
	 */
	private void setDefintionsInUI(AdapterNode node) {
			disposeOfExtraTabs();
			
			String text = "";
			int numberOfDef = node.childCount();
			AdapterNode definitionNode = node.child(0);
			for (int i = 0; i < numberOfDef; i++) {
				TabItem tab = tab1;
				if( i > 0 ) {
				tab = new TabItem(tabFolder,SWT.NULL);
				tab.setText("Description "+(i+1));
					tab.setControl(new DescriptionTab(tabFolder,SWT.NULL).getDescriptionText());
				}

				definitionNode = node.child(i);
				// A definition with no text child gets a default one, so child(0) below exists.
				if( definitionNode.childCount() == 0 ){
					createTextRupNode(definitionNode.getDomNode(), "NO DESCRIPTION AVAILABLE");
				}
				text = definitionNode.child(0).getDefinition();
				((Text)tab.getControl()).setText(text);
			}
	}

	/**
	 * Appends a default RUPDefinition to the current entry and reloads the entry, so the new
	 * definition shows as the last tab.
	 */
	public void createNewDescription() {
		AdapterNode node = (AdapterNode) utilList.get(currentNodeIndex);
		Element defNode = createRupDefinitionNode("NO DESCRIPTION AVAILABLE");
		node.getDomNode().appendChild(defNode);
		node.child(0);
		setSelectedItem();
	}

	/**
	 * Removes the definition shown in the selected tab; if that was the entry's only child,
	 * setSelectedItem then appends a fresh default one.
	 */
	public void deleteDescription() {
		AdapterNode node = (AdapterNode)utilList.get(currentNodeIndex);
		int selectedIndex = tabFolder.getSelectionIndex();
		AdapterNode definitionNode = node.child(selectedIndex);
		Node domNode = node.getDomNode();
		domNode.removeChild(definitionNode.getDomNode());
		setSelectedItem();
	}
	/**
	 ** Handles the action events of the each menu item in the menu bar.
	 */
	public static class MyMenuListener extends SelectionAdapter
	{
		private final GlossaryEditor editor;

		/**
		 ** Default constructor
		 */
		public MyMenuListener(GlossaryEditor editor)
		{
			this.editor = editor;
		}
	
		/**
		 ** Method which actually handles the actions
		 */
		public void widgetSelected(SelectionEvent e)
		{
			// The branches compare the source with the editor's item fields, and each item matches
			// at most one branch.
			MenuItem item = (MenuItem) e.getSource();
			
			
			// Open HTML: after the unsaved-changes prompt, GlossaryParser parses the chosen page,
			// and the editor then opens the same path with .xml in place of its extension.
			if( item == editor.openHtmlGlossary ){
				// Choosing No drops the edits; choosing Yes and then failing to save aborts the
				// action.
				if( editor.save ) {
					boolean yesNo = MessageDialog.openQuestion(editor.shell, "QUESTION", "Do you want to save changes before closing file");
					if( yesNo ) {
						if( !editor.save() ) return;
					}
				}
				editor.save = false;
				
				String file = editor.openHtmlFile();
				if( file.equals("Cancel") ){
					return;
				}
				GlossaryParser gp = new GlossaryParser(file);
				try{
					gp.parse();
				}catch(IOException ioe){
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage(ioe.getMessage());
					box.open();
					return;
				}
			
				// Example: /docs/terms.html becomes /docs/terms.xml; the name is known to end in
				// .html or .htm, so the last dot belongs to the extension.
				String extension = ".xml";
				int startIndex  = file.length();
				int delimeterIndex = file.lastIndexOf(".", startIndex);
				file = file.substring(0,delimeterIndex) ;
				file = file + extension;
					
				editor.openFile(file);
	
		
				if( editor.document == null ) {
					editor.setEnableInterface(false);
				} else {
					editor.setEnableInterface(true);
				}
			}
			

			if( item == editor.openFileItem ) {
				if( editor.save ) {
					boolean yesNo = MessageDialog.openQuestion(editor.shell, "QUESTION", "Do you want to save changes before closing file");
					if( yesNo ) {
						if( !editor.save() ) return;
					}
				}
				editor.save = false;
				
				editor.openFile();
		
				// If the dialog was cancelled, the previous document stays loaded and the
				// interface follows it.
				if( editor.document == null ) {
					editor.setEnableInterface(false);
				} else {
					editor.setEnableInterface(true);
				}
			}
			// The save flag is cleared only when writing succeeds.
			if( item == editor.saveItem ) {
				if( editor.save() )
					editor.save = false;
			}
			if( item == editor.saveAsItem ) {
				if( editor.saveAs() )
					editor.save = false;
			}
			
			// Exit asks on its own and then disposes the shell, which ends the loop in main.
			if( item == editor.exitItem ) {
				
				if( editor.save ) {
					boolean yesNo = MessageDialog.openQuestion(editor.shell, "QUESTION", "Do you want to save changes before exiting the application");
					if( yesNo ) {
						if( !editor.save() ) return;
					}
				}
				
				editor.shell.dispose();
			}
			if( item == editor.newEntryItem ) {
				editor.addNewEntry();
				editor.save = true;
			}
			if( item == editor.deleteEntryItem ) {
				
				// deleteEntry works from the List selection, so one is required.
				if( editor.glossary.getSelection().length == 0 ) {
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage("Please select a glossary entry before saving changes.");
					box.open();
					return;
				}	
				editor.deleteEntry();
				editor.save = true;
			}
			if( item == editor.createNewFileItem ) {
				editor.createFile();
	
				// createListItems sets XMLFile to null when the new file cannot be loaded.
				if( editor.XMLFile == null ) {
					editor.setEnableInterface(false);
				} else {
					editor.setEnableInterface(true);				
					editor.save = false;
				}
			}
			if( item == editor.closeItem ) {
				
				if( editor.save ) {
					boolean yesNo = MessageDialog.openQuestion(editor.shell, "QUESTION", "Do you want to save changes before closing the file");
					if( yesNo ) {
						if( !editor.save() ) return;
					}
				}
				editor.save = false;
				editor.closeFile();
				editor.setEnableInterface(false);
				editor.cleanTextFields();
			}
		}//End widgetSelected()
	}//end MyMenuListener

	/**
	 ** Listens on a selection of a list in the GUI.  Currently only handles
	 ** selection in the glossary List.
	 **/
	public static class MyListListener extends SelectionAdapter 
	{
		private final GlossaryEditor editor;
		
		/**
		 ** Default constructor
		 **/
		public MyListListener(GlossaryEditor editor)
		{
			this.editor = editor;
		}
	
		/**
		 ** Method which handles the action for each list that has a 
		 ** SelectionListener on it.
		 **/
		public void widgetSelected(SelectionEvent e) 
		{
			// Selecting a List item makes it current and loads it into the fields.
			List list = (List) e.getSource();
			if( list == editor.glossary ) {			
				int index = list.getSelectionIndex();
				editor.currentNodeIndex = index;
			
				editor.setSelectedItem();
			}
				
		}//widgetSelected()
	}//End MyListListener
	
	/**
	 ** Handles the action events of the each item in the tool bar.
	 */
	public static class MyToolBarListener extends SelectionAdapter
	{
		private final GlossaryEditor editor;

		public MyToolBarListener(GlossaryEditor editor) {
			
			this.editor = editor;
		}

			/**
		 ** Method which actually handles the actions
		 */
		public void widgetSelected(SelectionEvent e)
		{
			// Mirrors the New Entry and Delete Entry menu branches.
			ToolItem item = (ToolItem)e.getSource();			
			
			if( item == editor.newEntryToolItem ) {
				editor.addNewEntry();
				editor.save = true;
			}
			if( item == editor.deleteEntryToolItem ) {
				if( editor.glossary.getSelection().length == 0 ) {
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage("Please select a glossary entry before saving changes.");
					box.open();
					return;
				}	
				editor.deleteEntry();
				editor.save = true;
			}
		}
	}

	/** 
	 ** Handles the action events on the Text fields in the UI.  Basicly
	 ** if a carriage return occurs, then a call to makeChanges occurs
	 **/
	public static class MyTextListener extends KeyAdapter
	{
		private final GlossaryEditor editor;

		/** 
		 ** Default constructor
		 **/
		public MyTextListener(GlossaryEditor editor)
		{
			this.editor = editor;
		}
	
		/**
		 ** Handles the KeyAdapter to determine if the key pressed on the ENTER.
		 ** If ENTER was pressed makeChanges is called on the parent.
		 **/
		public void keyPressed(KeyEvent e)
		{
			
			// Key presses are ignored while no file is bound.
			if( editor.XMLFile == null ) {
				return;
			}
			
			// A character value of 13 is the carriage return that Enter produces.
			int key = (int)e.character;
		
			if( key == 13 ) {
				if( editor.glossary.getSelection().length == 0 ) {
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage("Please select a glossary entry before saving changes.");
					box.open();
					return;
				}
				editor.makeChanges();
				editor.save = true;
			}
		}
	}//end MyTextListener
	
	/**
	 ** Handles the action event for the buttons in the UI.  
	 **/
	public static class MyButtonListener extends SelectionAdapter 
	{
		private final GlossaryEditor editor;

		/**
		 ** Default constructor
		 **/
		public MyButtonListener(GlossaryEditor editor)
		{
			this.editor = editor;
		}
		
		/**
		 ** Handles the action event for each button
		 **/
		public	 void widgetSelected(SelectionEvent e)
		{
			// Each button needs a List selection first; Make Change is the only one that sets the
			// save flag.
			Button button = (Button)e.getSource();
			
			if( button == editor.addDescription ) {
				if( editor.glossary.getSelection().length == 0 ) {
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage("Please select a glossary entry before adding a description.");
					box.open();
					return;
				}		
				editor.createNewDescription();
			}
			
			if( button == editor.deleteDescription ) {
				if( editor.glossary.getSelection().length == 0 ) {
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage("Please select a glossary entry before deleting a description.");
					box.open();
					return;
				}	
				editor.deleteDescription();
			}
			
			if( button == editor.saveChange ) {
				if( editor.glossary.getSelection().length == 0 ) {
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage("Please select a glossary entry before saving changes.");
					box.open();
					return;
				}	
				editor.makeChanges();
				editor.save = true;
			}
		}//widgetSelected
	}//End MyButtonListener
	
	/**
	 ** Handles key presses in the glossary list: DEL removes the
	 ** selected entry, CTRL+S saves the file
	 **/
	public static class MyKeyListener extends KeyAdapter
	{
		private final GlossaryEditor editor;

		/**
		 ** Default constructor
		 **/
		public MyKeyListener(GlossaryEditor editor)
		{
			this.editor = editor;
		}
	
		/**
		 ** Handles the KeyEvent for delete and save
		 **/
		public void keyPressed(KeyEvent e) 
		{
			// e.character carries control characters: 127 is DEL and 19 is the character that
			// Ctrl+S yields.
			int key = (int)e.character;
			
			if( key == 127 ) {
				if( editor.glossary.getSelection().length == 0 ) {
					MessageBox box = new MessageBox(editor.shell, SWT.ICON_INFORMATION);
					box.setMessage("Please select a glossary entry before saving changes.");
					box.open();
					return;
				}	
				editor.deleteEntry();
				editor.save = true;
			}
			
			if( key == 19 ) {
				if( editor.save() )
					editor.save = false;
			}
			
		}
	}

	/**
	 ** Handles a close of the main window
	 **/
	public static class MyWindowListener extends ShellAdapter 
	{
		private final GlossaryEditor editor;

		/**
		 ** Default constructor
		 **/
		public MyWindowListener(GlossaryEditor editor)
		{
			this.editor = editor;
		}
		
		/**
		 ** Method used to handle the shell being closed
		 **/
		public void shellClosed(ShellEvent e) 
		{
			// If the user agrees but saving fails, doit is cleared so the window stays open; when
			// the user says No, the shell is disposed without saving.
			if( editor.save ) {
				boolean yesNo = MessageDialog.openQuestion(editor.shell, "QUESTION", "Do you want to save changes before exiting the application");
				if( yesNo && !editor.save() ) {
					e.doit = false;
					return;
				}
			}
			editor.shell.dispose();
		}
	}//End MyWindowListener
	
	/**
	 * Non-static, so it reads the editor's fields directly; it selects the first title that sorts
	 * at or after the search text and loads it. Example: with [Actor, Baseline, Class], typing B
	 * skips Actor and selects Baseline; text that sorts after every title selects nothing.
	 */
	public class MyModifyListener implements ModifyListener
	{
		public void modifyText(ModifyEvent e) {
			
			String text = find.getText();
			
			int index = -1;
			for( int i = 0 ; i < glossary.getItemCount() ; i++ )
			{
				int test = compareTo(glossary.getItem(i), text );
				
				if( test < 0 ) {
					continue;
				}
				
				index = i;
				glossary.select(index);
				glossary.showSelection();
				
				// Stops when the List holds more items than utilList, so setSelectedItem never
				// gets an index past utilList.
				if( utilList.size() <= index ) {
					return;
				}
				
				currentNodeIndex = index;
				setSelectedItem();
				break;
				
			}
			return;
		}
	}//End MyModifyListener
}
