/*
 * Contract for a container of ProcessElement objects laid out as a table, exposing element and row
 * counts, column count, index lookup and membership tests.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.abstractelements.ProcessElement;

import java.util.List;

public interface IProcessElementContainer {

	boolean addElement( ProcessElement pElement );

	int getRowCount();

	int getRowCount( int pIndex );

	int getElementCount();

	List getAllElements();

	int getColumnCount();

	TableDimension getTableDimension();

	ProcessElement getElementAt( int pIndex );

	boolean contains( ProcessElement pElement );
}
