/*
 * Builds a role's layout element from its model role. The constructor turns each operation that is
 * a ModelActivity into a ProcessActivity child, and each outbound association with the
 * responsible-for stereotype into a ResponsibleForAssociation child. The query methods read these
 * children back. Problems met while reading are stored on the element.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.SyntaxError;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.ModelActivity;
import com.bravoria.rpw.processmodel.ModelClassifier;
import com.bravoria.rpw.processmodel.ModelRole;
import com.bravoria.rpw.processmodel.ModelStereotype;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import tellatix.IRoseAssociation;
import tellatix.IRoseAssociationCollection;
import tellatix.IRoseClass;
import tellatix.IRoseRole;

/**
 * A role on the layout: the activities it performs are its children, and it is
 * responsible for the artifacts at the other end of its associations stereotyped
 * rupResponsible.
 */
public class ProcessRole extends ProcessClass {

	static final long serialVersionUID = -3717253340467339562L;

	/**
	 * Child that links the role to an artifact classifier; establish hands the superclass a
	 * ProcessArtifact.RoleAssociation built on this association.
	 */
	public static class ResponsibleForAssociation extends ProcessClassifierAssociation {
		public ResponsibleForAssociation(ModelClassifier artifact) {
			super(artifact);
		}

		public void establish() {
			super.manifestAssociationEnd(new ProcessArtifact.RoleAssociation(this));
		}
	}

	public ProcessRole(ModelRole theModelRole) {
		super(theModelRole);

		IModelEnum operations = theModelRole.operations();
		while (operations.hasMoreElements()) {
			Object operation = operations.nextElement();
			if (operation instanceof ModelActivity)
				insert(new ProcessActivity((ModelActivity)operation));
		}
		// Runs after the loop, so the stored assessment is the one left when the whole enumeration
		// has been walked.
		putSyntaxErrors(operations.getAssessment());

		try {
			IRoseClass roseClass = theModelRole.getRoseObject();
			IRoseAssociationCollection associations = roseClass.GetOutboundAssociations();
			// The Rose collection is indexed from 1 to getCount inclusive.
			for (short ix = 1; ix <= associations.getCount(); ix++) {
				IRoseAssociation association = associations.GetAt(ix);
				IRoseRole otherRole = association.GetOtherRole(roseClass);
				// An association missing its other role or that role's supplier is skipped without
				// any error.
				if (new ModelStereotype(association).equals(ModelStereotype.RESPONSIBLE_FOR_STEREOTYPE)
						&& otherRole != null && otherRole.GetSupplier() != null)
					insert(new ResponsibleForAssociation(new ModelClassifier(otherRole.GetSupplier())));
			}
		} catch (IOException ioe) {
			// An IOException ends the walk: associations inserted before it stay, and the error
			// names this role.
			insertIndicator(new SyntaxError(ioe.getMessage() + ": " + getName()));
		}
	}

	public void acceptVisitor(CompositeVisitor theVisitor) {

		if (theVisitor instanceof DefaultElementVisitor) {
			DefaultElementVisitor v = (DefaultElementVisitor) theVisitor;
			// visitRole runs before the superclass handling of the visitor.
			v.visitRole(this);
		}

		super.acceptVisitor(theVisitor);
	}

	/**
	 * The activities of this role, with those contributed to it.
	 */
	public Iterator getActivities() {
		return selectActivities(false);
	}

	public Iterator getActiveActivities() {
		return selectActivities(true);
	}

	/**
	 * With onlyActive false every ProcessActivity among all operations is kept, with true only
	 * those whose isActive is true; other operation kinds are always dropped. The caller gets an
	 * iterator over a new Vector.
	 */
	private Iterator selectActivities(boolean onlyActive) {
		Vector activities = new Vector();
		Iterator operations = getAllOperations();
		while (operations.hasNext()) {
			Object operation = operations.next();
			if (operation instanceof ProcessActivity && (!onlyActive || ((ProcessActivity)operation).isActive()))
				activities.add(operation);
		}
		return activities.iterator();
	}

	public Iterator getResponsibleForArtifacts() {
		Vector artifacts = new Vector();
		// Walks this node's children of class ResponsibleForAssociation; a resolved element that
		// is not a ProcessArtifact is skipped, and contains keeps each artifact once.
		Iterator associations = new CompositeNode.SelectedChildList(ResponsibleForAssociation.class).iterator();
		while (associations.hasNext()) {
			ResponsibleForAssociation association = (ResponsibleForAssociation)associations.next();
			if (association.getResolvedElement() instanceof ProcessArtifact && !artifacts.contains(association.getResolvedElement()))
				artifacts.add(association.getResolvedElement());
		}
		return artifacts.iterator();
	}

	public boolean isResponsibleFor(ProcessArtifact theArtifact) {
		Iterator artifacts = getResponsibleForArtifacts();
		while (artifacts.hasNext()) {
			// Compares by identity, not equals.
			if (artifacts.next() == theArtifact)
				return true;
		}
		return false;
	}

	public void assess() {
	}

}
