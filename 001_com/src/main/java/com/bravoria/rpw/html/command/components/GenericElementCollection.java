package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.abstractelements.ProcessElement;

import java.util.ArrayList;
import java.util.List;

/**
	Row utility to contain and format a list of process elements
*/
public class GenericElementCollection implements IProcessElementContainer, Comparable
{
	/**
	 * Marks no limit. Both limits start at this value, so the no-argument constructor yields a
	 * single unlimited row.
	 */
	public final static int UNLIMITED = -1;
	
	/**
		Maximum number of rows (if limit imposed)
	 */
	protected int theMaxNumRows = -1;	
	
	/**
		Maximum number of columns (if limit imposed)
	 */
	protected int theMaxNumColumns = -1;	
	
	/**
		Collection of elements
	 */
	protected List theElements = new ArrayList(10);
	
	/**
		Cache of the dimension
	 */
	protected TableDimension theDimension = null;
	
	public GenericElementCollection()
	{
		
	}
	/**
		Constructs a GenericElementCollection object
		
		@param pMaxColumns
			The maximum number of columns allowed to be displayed in this collection
			
		@param pMaxRows
			The maximum number of rows allowed to be displayed in this collection	
	 */	
	public GenericElementCollection(int pMaxColumns, int pMaxRows)
	{
		theMaxNumColumns = pMaxColumns;
		theMaxNumRows = pMaxRows;
	}
	/**
		Adds a child element to this container
	*/
	public boolean addElement(ProcessElement pElement)
	{
		// Duplicates by equals are rejected and reported by returning false.
		if(!theElements.contains(pElement))
		{	
			theElements.add(pElement);
			return true;
		}
		return false;
	}
	
	/**
		Returns the total number of rows required to display all of the child elements,
		based on the maximum number of columns. Returns 1 if the number of columns is unlimited.
	*/
	public int getRowCount()
	{
		// With no column limit everything fits one row, even when empty. Otherwise 5 elements at 2
		// columns need ceil(2.5) = 3 rows, and 0 elements need 0.
		if(theMaxNumColumns == UNLIMITED)
		{
			return 1;
		}
		
		double theMaxNumCol = theMaxNumColumns;
		double theCurrNumElements = getElementCount();
		return (int)Math.ceil((theCurrNumElements / theMaxNumCol));
	}
	
	/**
		Returns the total number of rows based a supplied max column.  This function
		is similar to getRowCount except getRowCount uses the max number of columns to
		processes the total row count.
	 */
	public int getRowCount(int pMaxColumn)
	{
		// Same rule as getRowCount, with the caller's width in place of the stored limit.
		if(pMaxColumn == UNLIMITED)
		{
			return 1;
		}
	
		double theMaxNumCol = pMaxColumn;
		double theCurrNumElements = getElementCount();	
		return (int)Math.ceil((theCurrNumElements / theMaxNumCol));
	}
	/**
		Returns the number of process element in this container
	*/
	public int getElementCount()
	{
		return theElements.size();
	}
	/**
		Returns all elements in this container
	*/
	public List getAllElements()
	{
		// The live list is returned, so callers can change this container through it.
		return theElements;
	}
	
	/**
		Returns the calculated number of columns
	*/
	public int getColumnCount()
	{
		int theCount = getElementCount();
		// The element count capped by the limit: 5 elements at a limit of 3 give 3, and 2 elements
		// give 2.
		if(theMaxNumColumns == UNLIMITED || theCount < theMaxNumColumns)
		{
			return theCount;
		}
		return theMaxNumColumns;
	}
	
	/**
		returns a tabel dimension widget
	*/
	public TableDimension getTableDimension()
	{
		// Cached on first call, so call this only after all elements are added.
		if(theDimension != null)
		{
			return theDimension;
		}
		
		int theNumCol = getColumnCount();
		int theNumRow = getRowCount();
		
		theDimension = new TableDimension(theNumCol, theNumRow);
		
		return theDimension;
	}
	/**
		Returns the element at the supplied index
	*/
	public ProcessElement getElementAt(int pIdx)
	{
		// Indexes past the end return null. A negative index reaches List.get and throws
		// IndexOutOfBoundsException.
		if(pIdx >= getElementCount())
		{
			return null;
		}
		
		return (ProcessElement)theElements.get(pIdx);
	}
	/**
		Identifies if supplied process element is in this container
	*/
	public boolean contains(ProcessElement pElement)
	{
		return theElements.contains(pElement);
	}
	
	/**
		Performs a comparison based on the size of the children
	 */
	public int compareTo(Object pNode)
	{
		if(!(pNode instanceof GenericElementCollection))
		{
			return -1;
		}
		GenericElementCollection theTempNode = (GenericElementCollection)pNode;
		
		// Larger collections sort first: this one with 2 elements against one with 5 gives 3,
		// placing this one after it. Anything that is not a collection compares as less.
		return (theTempNode.getElementCount() - this.getElementCount());
	}
}
