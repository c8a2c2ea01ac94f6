/*
 * Rewrites the process-model IDs stored in a layout's file references and browser icons so they
 * name a model the layout actually contains, and can then save the layout with Java serialization.
 * Both constructors run setLayoutModelID, which orders the layout's LayoutProcessModel IDs into
 * theModelDependencyList and picks thePMID. execute then walks the tree, and visitLayoutNode reads
 * that shared state to decide which references to change. serializeLayout must follow execute to
 * keep the edits, and main chains the three steps for command-line use.
 */
package com.bravoria.rpw.layout.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.configuration.visitors.RemoveAssociationEndsVisitor;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This visitor class is responsible for modifying the file references inside 
 * the passed in layout to refer to the correct LPM ID. The modified layout
 * can be written out as a serialized Layout with serializeLayout().
 */
public class FileReferenceVisitor extends DefaultLayoutVisitor
{	
	/**
	 * Compared case-insensitively. A base model whose unique ID equals this is listed under
	 * NEW_RUP_ID instead, and references carrying it are always rewritten.
	 */
	public static final String LEGACY_RUP_ID = "3C20D6C402E6";
	public static final String NEW_RUP_ID = "{1F4FEA6F-AF12-40BF-94BE-D316CE25314B}";
	Layout theLayout = null;
	/**
	 * Process-model IDs ordered base first, with each derived model placed right after its base;
	 * thePMID is its last entry.
	 */
	List theModelDependencyList = null;
	String thePMID = "";
	Map thePMNameLookup = new HashMap(10);
	Map theLegacyNameLookup = new HashMap(10);
	/**
	 * When true, visitLayoutNode only prints references and changes nothing.
	 */
	boolean outputFileReferenceMode = false;
	
	/**
	 * A missing file is only reported: theLayout stays null, setLayoutModelID returns at once, and
	 * execute later prints that no layout was resolved.
	 */
	public FileReferenceVisitor(String pLayoutPath)
	{
		try
		{
			theLayout = readSerializedLayout(pLayoutPath);
		}
		catch (FileNotFoundException fne)
		{
			System.out.println("Unable to find the file \"" + pLayoutPath + "\"");
		}
		setLayoutModelID();
	}
	
	public FileReferenceVisitor(Layout pLayout)
	{
		theLayout = pLayout;
		setLayoutModelID();
	}
		
	public void setOutputFileLocationOnly(boolean pValue)
	{
		outputFileReferenceMode = pValue;
	}
	
	/**
	 * Builds the list from the layout's direct LayoutProcessModel children in child order. A model
	 * with no base ID is a base and goes to index 0; a derived model is inserted just after its
	 * base, so its base must be read first or the run prints an error and exits. Example: base
	 * with unique ID A, then model b based on a, gives [A, B], and thePMID becomes B.
	 */
	private void setLayoutModelID()
	{
		if (theLayout == null)
		{
			return;
		}
		
		CompositeNode.SelectedChildList thePMList = 
			theLayout.new SelectedChildList(LayoutProcessModel.class);
		
		Iterator thePMs = thePMList.iterator();
		theModelDependencyList = new ArrayList(5);
		while (thePMs.hasNext()) 
		{
			LayoutProcessModel thePM = (LayoutProcessModel) thePMs.next();
			String theBaseID = thePM.getBaseModelID();
			
			if (theBaseID == null || theBaseID.equals(""))
			{
				// This is a legacy LPM...
				theBaseID = thePM.getUniqueID();
				if (theBaseID.equalsIgnoreCase(LEGACY_RUP_ID))
				{
					theBaseID = NEW_RUP_ID;
				}
				// Index 0 means a later base model goes ahead of an earlier one, while derived
				// models keep following whichever base they name.
				theModelDependencyList.add(0, theBaseID);
				thePMNameLookup.put(theBaseID, thePM.getName());
			}
			else
			{
				// Upper-cased before indexOf, which compares exactly; derived IDs are stored
				// upper-cased for the same reason.
				theBaseID = theBaseID.toUpperCase();
				int idx = -1;
				if ((idx = theModelDependencyList.indexOf(theBaseID)) != -1)
				{
					theModelDependencyList.add(++idx, thePM.getUniqueID().toUpperCase());
					thePMNameLookup.put(thePM.getUniqueID().toUpperCase(), thePM.getName());
				}
				else
				{
					System.out.println("Unable to determine the Base PM!");
					System.exit(0);
				}
			}
		}
		
		if (!theModelDependencyList.isEmpty())
		{
			// An empty list leaves thePMID empty, which makes execute refuse to run.
			thePMID = (String) theModelDependencyList.get(theModelDependencyList.size() - 1);
		}
	}
	
	public void visitLayoutNode(CompositeNode pLayoutNode)
	{
		LayoutNode theLayoutNode = (LayoutNode) pLayoutNode;
        if (theLayoutNode.hasFileReference())
        {
        	FileLocation theCurrFile = theLayoutNode.getReferencedFileLocation();
        	// Listing mode returns here, so this node's browser icon is not printed.
        	if (outputFileReferenceMode)
        	{
        		System.out.println(theLayoutNode.getName());
        		System.out.println("\t" + theCurrFile.getProcessModelName() + "->" + theCurrFile.getRelativePath());
        		return;
        	}
        	
        	String theLayoutPM = "";
        	// Upper-cased for an exact match against the list entries.
        	String theCurrPM = theCurrFile.getProcessModelName().toUpperCase();
        	Iterator thePMs = theModelDependencyList.iterator();
        	boolean foundModelID = false;
        	while (thePMs.hasNext())
        	{
        		theLayoutPM = (String) thePMs.next();
        		if (theLayoutPM.equals(theCurrPM))
        		{
        			foundModelID = true;
        			System.out.println("Model(" + thePMNameLookup.get(theLayoutPM) + ") => " + theCurrFile.getRelativePath());
        			break;
        		}
        	}
        	
        	// A known ID is kept unless it is the legacy one. Unknown IDs are changed to thePMID,
        	// the last model, and legacy IDs to the head of the list. Example: with list [A, B], a
        	// reference to X becomes B, and one with the legacy ID becomes A.
        	if (!foundModelID || theCurrPM.equalsIgnoreCase(LEGACY_RUP_ID))
        	{
        		String theNewID = thePMID;
        		if (theCurrPM.equalsIgnoreCase(LEGACY_RUP_ID))
        		{
        			theNewID = (String) theModelDependencyList.get(0);
        		}
        		
            	System.out.println("Modifying the node \"" + theLayoutNode.getName() + "\"");
            	System.out.println("\tCurrent model ID =>" + theCurrPM);
            	System.out.println("\tNew model ID =>" + theNewID);
            	theCurrFile.setProcessModelName(theNewID);
        	}
        }
        
        if (theLayoutNode.hasBrowserIcon())
        {
        	FileLocation theCurrFile = theLayoutNode.getBrowserIcon();
        	if (outputFileReferenceMode)
        	{
        		System.out.println(theLayoutNode.getName());
        		System.out.println("\t" + theCurrFile.getProcessModelName() + "->" + theCurrFile.getRelativePath());
        		return;
        	}
        	
        	String theLayoutPM = "";
        	String theCurrPM = theCurrFile.getProcessModelName().toUpperCase();
        	Iterator thePMs = theModelDependencyList.iterator();
        	boolean foundModelID = false;
        	while (thePMs.hasNext())
        	{
        		theLayoutPM = (String) thePMs.next();
        		if (theLayoutPM.equals(theCurrPM))
        		{
        			foundModelID = true;
        			System.out.println("Model(" + thePMNameLookup.get(theLayoutPM) + ") => " + theCurrFile.getRelativePath());
        			break;
        		}
        	}
        	
        	// Same rule as for the description reference: only a known, non-legacy ID is left
        	// alone.
        	if (foundModelID && !theCurrPM.equalsIgnoreCase(LEGACY_RUP_ID))
        	{
        			return;
        	}
        	else
        	{
        		String theNewID = thePMID;
        		if (theCurrPM.equalsIgnoreCase(LEGACY_RUP_ID))
        		{
        			theNewID = (String) theModelDependencyList.get(0);
        		}
        		System.out.println("Modifying the node \"" + theLayoutNode.getName() + "\"");
            	System.out.println("\tCurrent model ID =>" + theCurrPM);
            	System.out.println("\tNew model ID =>" + theNewID);
            	theCurrFile.setProcessModelName(theNewID);
            	return;
        	}
        }
	}
	
	/**
	 * Returns false when there is no layout, when a missing file's parent directory cannot be
	 * created, when an existing file is not writable, or when writing throws. Otherwise it writes
	 * the whole layout with ObjectOutputStream and returns true.
	 */
	public boolean serializeLayout(String pPath)
	{
		if (theLayout == null)
		{
			return false;
		}
		
		File theOutputFile = new File(pPath);
		if (!theOutputFile.exists())
		{
			// getAbsoluteFile gives a bare name such as out.ser a parent directory to check.
			File theParent = theOutputFile.getAbsoluteFile().getParentFile();
			if (theParent == null)
			{
				System.out.println("Unable to create the parent directory \"" +
					theOutputFile.getAbsolutePath());
				return false;
			}
			else if (!theParent.exists() && !theParent.mkdirs())
			{
				System.out.println("Unable to create the parent directory \"" +
					theParent.getAbsolutePath());
				return false;
			}
		}
		else
		{
			if (!theOutputFile.canWrite())
			{
				System.out.println("The output file is READ-ONLY!");
				return false;
			}
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(pPath);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(theLayout);
			
			fos.close();
			oos.close();
			return true;
		}
		catch (Throwable throwable)
		{ 
			System.out.println(throwable.toString());
			throwable.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Runs the traversal only when a layout was loaded and a target ID was found; acceptVisitor
	 * then drives this visitor's callbacks over the tree.
	 */
	public void execute()
	{
		if (theLayout == null)
		{
			System.out.println("Unable to resolve Layout!");
			return;
		}

		if (thePMID.equals(""))
		{
			System.out.println("Unable to resolve LayoutProcessModel ID");
			return;
		}
		
		theLayout.acceptVisitor(this);
	}
	
	/**
	 * Throws FileNotFoundException only when the path does not exist; any failure while reading or
	 * casting the object returns null instead.
	 */
	public Layout readSerializedLayout(String pPath)
		throws FileNotFoundException
	{
		File layoutFile = new File(pPath);
		if (!layoutFile.exists())
		{
			throw new FileNotFoundException(pPath);
		} 

		Layout layout = null;
		try
		{
			FileInputStream fis = new FileInputStream(layoutFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			layout = (Layout) ois.readObject();  
			fis.close();
			ois.close();
		}
		catch (Exception ioe)
		{
			return null;
		} 

		// Applied to every successfully read layout before it is returned.
		layout.acceptVisitor(new RemoveAssociationEndsVisitor());
		
		return layout;
	}
	
	/**
	 * Takes two or three arguments. With -filelist, args[1] is the input and only the references
	 * are listed. Otherwise args[0] is read and rewritten, the result is written to args[1], and
	 * any third argument is ignored.
	 */
	public static void main(String[] args)
	{
		if (args.length != 2 && args.length != 3)
		{
			System.out.println("Usage: FileReferenceVisitor [-filelist] [Input_Layout_Path] [Output_Layout_Path]");
			System.out.println("The -filelist option will only output the filereferences in the layout");
			return;
		}
		
		FileReferenceVisitor theVisitor = null;
		
		if (args[0].equals("-filelist"))
		{
			theVisitor = new FileReferenceVisitor(args[1]);
			theVisitor.setOutputFileLocationOnly(true);
			theVisitor.execute();
		}
		else
		{
			theVisitor = new FileReferenceVisitor(args[0]);
			theVisitor.execute();
			theVisitor.serializeLayout(args[1]);
		}
		System.out.println("Done!");
	}
}
