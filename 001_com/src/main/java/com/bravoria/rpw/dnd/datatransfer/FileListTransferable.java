/*
 * Carries drag data as a Vector under the standard Java file list flavor, the only flavor it
 * offers.
 */
package com.bravoria.rpw.dnd.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class FileListTransferable implements Transferable
{
	public static DataFlavor _fileListFlavor = null;

	public static final DataFlavor[] _flavors = new DataFlavor[1];
	/**
	 * This is a view of the array, so filling the array in the static block also fills the list.
	 */
	private static final List _flavorList = Arrays.asList(_flavors);

	static
	{
		try
		{
			_fileListFlavor = DataFlavor.javaFileListFlavor;
        }
        catch(Exception e)
        {
			e.printStackTrace();
        }

		_flavors[0] = _fileListFlavor;
	}

	private Vector _fileList = null;

	public FileListTransferable(ProcessFile file)
	{
		// A single ProcessFile is wrapped, so receivers always get a Vector.
		_fileList = new Vector();
		_fileList.add(file);
	}

	public FileListTransferable(Vector file)
	{
		// The vector passed in is kept as it is, with no copy.
		_fileList = file;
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
		// Returns the same Vector instance on every call.
		if (flavor.equals(_fileListFlavor))
			return _fileList;

		throw new UnsupportedFlavorException(flavor);
	}

	public String toString()
	{
		return "FileListTransferable";
	}
}
