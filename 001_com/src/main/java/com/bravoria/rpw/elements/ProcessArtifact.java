/*
 * Wraps a model artifact as a node in a composite tree, recursively building a child node for each
 * aggregated sub-artifact and classifying the artifact by its stereotype into one of the int
 * constants. Association-end children attached to the node link it to a responsible role and to
 * using or modifying activities. Lookups find those children by class, with each class object
 * resolved once by name and cached in a static field. Visitors of the DefaultElementVisitor kind
 * get a visitArtifact callback before the superclass dispatch, and re-synchronizing with a model
 * element recomputes the artifact type.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.ModelArtifact;
import com.bravoria.rpw.processmodel.ModelArtifactInterface;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelStereotype;

import java.util.Iterator;
import java.util.Vector;

public class ProcessArtifact extends ProcessClass {

	static final long serialVersionUID = 1371815402664615075L;
	/**
	 * Holds one of the constants below; it is set at construction and recomputed on each
	 * synchronizeWithModelElement, so it reflects the last element given.
	 */
	private int artifactType;

	/**
	 * UNDETERMINED is the fallback when the stereotype matches none of the known names.
	 */
	public final static int UNDETERMINED = 0;
    public final static int GENERIC = 1;
    public final static int DOCUMENT = 2;
    public final static int MODEL = 3;
    public final static int MODELELEMENT = 4;
    public final static int DATASTORE = 5;
    public final static int EXECUTABLE = 6;
    public final static int INFRASTRUCTURE = 7;
    public final static int ASSESSMENT = 8;
    public final static int SPECIFICATION = 9;
    public final static int PLAN = 10;

	public static class RoleAssociation extends ElementAssociation.AssociationEnd {
		public RoleAssociation(ProcessClassifierAssociation anchor) {
			super(anchor);
		}
	}
	public static class WorkflowDetailAssociation extends ElementAssociation.AssociationEnd {
		public WorkflowDetailAssociation(ProcessClassifierAssociation anchor) {
			super(anchor);
		}
	}

	public ProcessArtifact(ModelArtifact modelArtifact) {
		super(modelArtifact);

		// Compose out the sub-artifacts
		if (modelArtifact.hasAggregates()) {
			IModelEnum aggregates = modelArtifact.aggregateArtifacts();
			while (aggregates.hasMoreElements()) {
				ModelArtifactInterface artifact = (ModelArtifactInterface)aggregates.nextElement();
				// Only ModelArtifact aggregates become child nodes; other ModelArtifactInterface
				// implementations are skipped silently. Each child constructor repeats this, so
				// nested aggregates build a whole subtree.
				if (artifact instanceof ModelArtifact)
					this.add(new ProcessArtifact((ModelArtifact)artifact));
			}
		}

		// The type depends only on this artifact's stereotype, not on the children added above.
		artifactType = determineArtifactType(modelArtifact);
	}

	/**
	 * Compares the stereotype against fixed names in order and returns the first match, e.g.
	 * "rupArtifactDocument" gives DOCUMENT (2), while any name not listed gives UNDETERMINED (0).
	 * Matching goes through ModelStereotype.equals with a String, so its exact rules follow that
	 * class.
	 */
	private int determineArtifactType(ModelElement fromElement) {
		ModelStereotype s = new ModelStereotype(fromElement.getStereotype());
		if (s.equals("rupArtifact"))
			return GENERIC;
		else if (s.equals("rupArtifactDocument"))
			return DOCUMENT;
		else if (s.equals("rupArtifactModel"))
			return MODEL;
		else if (s.equals("rupArtifactModelElement"))
			return MODELELEMENT;
		else if (s.equals("rupArtifactDatastore"))
			return DATASTORE;
		else if (s.equals("rupArtifactExe"))
			return EXECUTABLE;
		else if (s.equals("rupArtifactInfrastructure"))
			return INFRASTRUCTURE;
		else if (s.equals("rupArtifactAssessment"))
			return ASSESSMENT;
		else if (s.equals("rupArtifactSpecification"))
			return SPECIFICATION;
		else if (s.equals("rupArtifactPlan"))
			return PLAN;
		return UNDETERMINED;
	}

	public void acceptVisitor(CompositeVisitor theVisitor) {

		// Only DefaultElementVisitor instances get the artifact-specific callback; every visitor
		// still reaches the superclass dispatch below.
		if (theVisitor instanceof DefaultElementVisitor) {
			DefaultElementVisitor v = (DefaultElementVisitor) theVisitor;
			v.visitArtifact(this);
		}

		super.acceptVisitor(theVisitor);
	}

	/**
	 * Resolved lazily on first use and shared by all instances; the forName string must match the
	 * nested class's binary name, so renaming or moving RoleAssociation breaks this lookup at
	 * runtime.
	 */
	static Class roleAssociationClass;
	public ProcessRole getResponsibleRole() {
		if (roleAssociationClass == null) {
			try {roleAssociationClass = Class.forName("com.bravoria.rpw.elements.ProcessArtifact$RoleAssociation");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// getChildOfClass yields a single child, so if several role associations exist only that
		// one is used; with none the artifact has no responsible role and null is returned.
		RoleAssociation roleAssociation = (RoleAssociation)this.getChildOfClass(roleAssociationClass);
		if (roleAssociation == null)
			return null;
		// The source side of the association is cast to ProcessRole; any other source type throws
		// ClassCastException.
		return (ProcessRole)roleAssociation.getSource();
	}

	////////////////////////////////////////////////////////////////
	// ACTIVITY ASSOCIATIONS

	public static class UsingActivityAssociation extends ElementAssociation.AssociationEnd {
		public UsingActivityAssociation(ProcessOperationParameter anchor) {
			super(anchor);
		}
	}
	public static class ModifyingActivityAssociation extends ElementAssociation.AssociationEnd {
		public ModifyingActivityAssociation(ProcessOperationParameter anchor) {
			super(anchor);
		}
	}

	static Class usingActivityAssociationClass;
	public Iterator getUsingActivites() {
		if (usingActivityAssociationClass == null) {
			try {usingActivityAssociationClass = Class.forName("com.bravoria.rpw.elements.ProcessArtifact$UsingActivityAssociation");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// The iterator is a snapshot filtered at call time; children added or removed later are
		// not reflected in it.
		return new ActivitiesIterator(new CompositeNode.SelectedChildList(usingActivityAssociationClass));
	}

	/**
	 * This iterator returns only the activities listed, ignores duplicates and filters out in-active activities.
	 */
	private	class	ActivitiesIterator implements Iterator {

		/**
		 * Filled eagerly in the constructor; contains relies on equals, so duplicates are judged
		 * by the activities' equals.
		 */
		private	Vector	filteredActivities = new Vector();
		private	Iterator	activities;

		public ActivitiesIterator(CompositeNode.SelectedChildList activityAssociations) {
			ProcessElement activity;
			ElementAssociation.AssociationEnd associationEnd;

			for (Iterator i = activityAssociations.iterator(); i.hasNext(); ) {
				associationEnd = (ElementAssociation.AssociationEnd)i.next();
				activity = (ProcessElement)associationEnd.getSource();

				// Skips inactive activities and any already collected, e.g. three association ends
				// pointing at A, A and an inactive B yield just A.
				if (!filteredActivities.contains(activity) && activity.isActive())
					filteredActivities.add(activity);
			}

			activities =  filteredActivities.iterator();
		}

		public boolean	hasNext() {
			return activities.hasNext();
		}

		public Object	next() {
			return activities.next();
		}

		public void		remove() {
			// Removes from the private filtered vector only; the artifact's association children
			// are untouched.
			activities.remove();
		}
	}

	static Class modifyingActivityAssociationClass;
	public Iterator getResultingActivites() {
		if (modifyingActivityAssociationClass == null) {
			try {modifyingActivityAssociationClass = Class.forName("com.bravoria.rpw.elements.ProcessArtifact$ModifyingActivityAssociation");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// Same filtering as getUsingActivites, applied to the modifying-activity association ends.
		return new ActivitiesIterator(new CompositeNode.SelectedChildList(modifyingActivityAssociationClass));
	}

	// END ACTIVITY ASSOCIATIONS
	////////////////////////////////////////////////////////////////

	public void assess() {
	}

	public void synchronizeWithModelElement(ModelElement withElement) {
		super.synchronizeWithModelElement(withElement);
		// Runs after the superclass sync so the type follows the new element's stereotype.
		artifactType = determineArtifactType(withElement);
	}

	/**
	 * Returns the artifactType.
	 * @return int
	 */
	public int getArtifactType() {
		return artifactType;
	}

}
