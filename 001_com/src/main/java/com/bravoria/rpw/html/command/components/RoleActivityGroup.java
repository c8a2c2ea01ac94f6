/*
 * Collects ActivityArtifactGroup entries under one ProcessRole and skips entries already present.
 * Groups sort so that those holding more entries come first.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.elements.ProcessRole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RoleActivityGroup implements Comparable {
	List theActivityGroup;
	ProcessRole theRole;

	public RoleActivityGroup( ProcessRole pRole ) {
		theActivityGroup = new ArrayList( 5 );
		theRole = null;
		theRole = pRole;
	}

	public ProcessRole getRole() {
		return theRole;
	}

	public boolean isSameRole( ProcessRole pRole ) {
		// Throws NullPointerException if the group was built with a null role.
		return ( theRole.equals( pRole ) );
	}
	public void addElement( ActivityArtifactGroup pElement ) {
		// Duplicates are found with List.contains, so ActivityArtifactGroup.equals decides what
		// counts as the same entry.
		if( theActivityGroup.contains( pElement ) == false ) {
			theActivityGroup.add( pElement );
		}
	}

	/**
	 * Every item must be an ActivityArtifactGroup. Any other type raises ClassCastException
	 * partway through, and items already added stay in the group.
	 */
	public void addElements( Collection pGroup ) throws ClassCastException {
		Iterator theIt = pGroup.iterator();
		while( theIt.hasNext() ) {
			addElement( (ActivityArtifactGroup)theIt.next() );
		}
	}

	public List getActivityArtifactGroup() {
		return theActivityGroup;
	}
	
	public int getNumberOfActivityGroups() {
		return theActivityGroup.size();
	}
	
	public void removeAllActivityArtifacts() {
		try {
			theActivityGroup.removeAll( theActivityGroup );
		} catch( UnsupportedOperationException uoe ) {
			System.out.println( "RoleActivityGroup.removeAllActivityArtifacts()=>" + uoe.getMessage() );
		}
	}
	
	public int compareTo( Object pNode ) {
		if( !( pNode instanceof RoleActivityGroup ) ) {
			return -1;
		}
		RoleActivityGroup theTempNode = (RoleActivityGroup)pNode;
		// Subtracting this count from the other's count puts larger groups first. For example,
		// comparing a 2-entry group to a 5-entry group gives 5 - 2 = 3, so the smaller group sorts
		// after.
		return ( theTempNode.getNumberOfActivityGroups() - this.getNumberOfActivityGroups() );
	}


}
