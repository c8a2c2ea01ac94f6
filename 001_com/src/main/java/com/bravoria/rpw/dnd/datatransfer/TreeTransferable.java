/*
 * Carries one or more Swing tree nodes as drag data inside a Vector, under one flavor that passes
 * a local object reference within the same JVM. That flavor is the only one offered, and the data
 * is read back by the same equality test used in isDataFlavorSupported.
 */
package com.bravoria.rpw.dnd.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class TreeTransferable implements Transferable
{
	public static DataFlavor _treeNodeFlavor = null;

	public static final DataFlavor[] _flavors = new DataFlavor[1];
	private static final List _flavorList = Arrays.asList(_flavors);

	static
	{
        try
        {
            // Building this flavor loads the named class. If that fails, the error is printed, and
            // both the flavor and _flavors[0] stay null.
            _treeNodeFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=javax.swing.tree.DefaultMutableTreeNode",
                    "Local Tree Node View");
        }
        catch(Exception e)
        {
			e.printStackTrace();
        }

		_flavors[0] = _treeNodeFlavor;
	}

	private Vector _treeNode = null;

	/**
	 * Any TreeNode is accepted and wrapped in a one-element Vector.
	 */
	public TreeTransferable(TreeNode treeNode)
	{
		_treeNode = new Vector();
		_treeNode.add(treeNode);
	}

	public TreeTransferable(Vector treeNode)
	{
		// The vector passed in is kept as it is, with no copy.
		_treeNode = treeNode;
	}

	public synchronized DataFlavor[] getTransferDataFlavors()
	{
		return _flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return _flavorList.contains(flavor);
	}

	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		// Returns the same Vector for every matching request; any other flavor raises
		// UnsupportedFlavorException.
		if (flavor.equals(_treeNodeFlavor))
			return _treeNode;

		throw new UnsupportedFlavorException(flavor);
	}

	public String toString()
	{
		return "TreeTransferable";
	}
}
