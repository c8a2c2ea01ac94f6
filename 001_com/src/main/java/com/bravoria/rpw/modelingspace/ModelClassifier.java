package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseAssociation;
import tellatix.IRoseAssociationCollection;
import tellatix.IRoseClass;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModuleCollection;
import tellatix.IRoseOperationCollection;
import tellatix.IRoseRealizeRelationCollection;
import tellatix.IRoseRole;
import tellatix.RoseClass;

/**
 * A classifier of the process model (role, artifact, tool, discipline,
 * process or one of their interfaces), backed by a Rose class that lies
 * in a folder of a process model. Relations to other classifiers are
 * stereotyped associations; the checks shared by all kinds of classifier
 * are here.
 */
public class ModelClassifier extends ModelElement {

	public ModelClassifier(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelClassifier(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	/**
	 * A new RoseClass wrapper is made on each call; if it cannot be made, the result is null.
	 */
	public IRoseClass getRoseObject() {
		IRoseClass theClass = null;
		try {
			theClass = new RoseClass(myRoseObject());
		} catch (IOException ioe) {
		}
		return theClass;
	}

	/**
	 * Returns the folder holding this classifier, or null if Rose cannot tell.
	 */
	public ModelFolder getEnclosingFolder() {
		try {
			// Only an IOException from Rose gives null here.
			return new ModelFolder(getRoseObject().getParentCategory());
		} catch (IOException ioe) {
			return null;
		}
	}

	public ModelProcessModel getEnclosingModel() throws IllegalModelException {
		ModelFolder folder = getEnclosingFolder();
		if (folder == null) {
			// A missing folder is reported as ELEMENT_NOT_FOUND.
			throw new IllegalModelException(myRoseItem(), IllegalModelException.ELEMENT_NOT_FOUND, "Enclosing Process Model");
		}
		return folder.getEnclosingModel();
	}

	public IModelEnum operations() {
		// A new enumeration on each call, which reads the operations from Rose when it is built.
		return new OperationEnum();
	}

	/**
	 * True if the class is assigned to the component's module.
	 */
	public boolean isRealizedBy(ModelComponent component) {
		try {
			IRoseModuleCollection modules = getRoseObject().GetAssignedModules();
			// Modules are matched by unique ID. A read failure counts as not realized.
			for (short i = 1; i <= modules.getCount(); i++) {
				if (modules.GetAt(i).GetUniqueID().equals(component.getUniqueID())) return true;
			}
		} catch (IOException ioe) {
		}
		return false;
	}

	/**
	 * Assigns the class to the component's module.
	 */
	public void assignRealizedBy(ModelComponent component) throws IllegalModelException {
		try {
			getRoseObject().AddAssignedModule(component.getRoseObject());
		} catch (IOException ioe) {
			// The IOException is turned into an IllegalModelException naming the component.
			throw new IllegalModelException(myRoseItem(), IllegalModelException.UNSPECIFIED_ERROR, "Cannot assign component " + component.getName());
		}
	}

	/**
	 * Checks the parts of the classifier common to every kind.
	 */
	public void checkSyntax(Assessment assessment) {
		// Each check adds its own remarks, and a failure in one does not stop the others.
		checkInheritanceSyntax(assessment);
		checkRealizesSyntax(assessment);
		checkLocationSyntax(assessment);
	}

	/**
	 * A classifier inherits from at most one classifier, of its own kind.
	 */
	protected void checkInheritanceSyntax(Assessment assessment) {
		try {
			IRoseClassCollection superClasses = getRoseObject().GetSuperclasses();
			// More than one superclass gives one "Multiple inheritance" remark, and each
			// superclass is still checked for its kind.
			if (superClasses.getCount() > 1) {
				assessment.addRemark(new ModelElementAssessmentRemark(this, "Multiple inheritance"));
			}
			for (short i = 1; i <= superClasses.getCount(); i++) {
				ModelElementType superType = new ModelElementType(superClasses.GetAt(i));
				if (superType.getClassifierType() != new ModelElementType(this).getClassifierType()) {
					assessment.addRemark(new ModelElementAssessmentRemark(this, "Inherits from another kind of classifier: " + superClasses.GetAt(i).getName()));
				}
			}
		} catch (IOException ioe) {
			assessment.addRemark(new ModelElementAssessmentRemark(this, "Cannot read the inheritance"));
		}
	}

	/**
	 * A classifier realizes only interfaces of its own kind.
	 */
	protected void checkRealizesSyntax(Assessment assessment) {
		try {
			IRoseRealizeRelationCollection realizations = getRoseObject().GetRealizeRelations();
			for (short i = 1; i <= realizations.getCount(); i++) {
				IRoseItem realized = realizations.GetAt(i).GetSupplier();
				// A realization without a supplier counts as one of another kind, and its name is
				// reported as "".
				if (realized == null || !new ModelElementType(realized).isInterfaceOf(new ModelElementType(this))) {
					assessment.addRemark(new ModelElementAssessmentRemark(this, "Realizes an interface of another kind: "
						+ ((realized == null) ? "" : realized.getName())));
				}
			}
		} catch (IOException ioe) {
			assessment.addRemark(new ModelElementAssessmentRemark(this, "Cannot read the realizations"));
		}
	}

	/**
	 * The operations of a classifier carry one of the given stereotypes.
	 */
	protected void checkOperationTypesSyntax(Assessment assessment, String[] operationTypes) {
		// Every operation is expected to be a ModelOperation.
		Enumeration operations = operations();
		while (operations.hasMoreElements()) {
			ModelOperation operation = (ModelOperation) operations.nextElement();
			ModelStereotype stereotype = new ModelStereotype(operation.myRoseItem());
			boolean recognized = false;
			for (int i = 0; i < operationTypes.length; i++) {
				// Example: for a process, operationTypes is the phase stereotype alone, so an
				// operation with any other stereotype gets one remark.
				recognized = recognized || stereotype.equals(operationTypes[i]);
			}
			if (!recognized) {
				assessment.addRemark(new ModelElementAssessmentRemark(operation, "Unexpected operation <" + operation.getStereotype() + ">"));
			}
		}
	}

	/**
	 * A classifier lies in a process model.
	 */
	protected void checkLocationSyntax(Assessment assessment) {
		try {
			// Only the exception matters; the model found is not used.
			getEnclosingModel();
		} catch (IllegalModelException im_e) {
			assessment.addRemark(new ModelElementAssessmentRemark(this, im_e.convertCause() + " " + im_e.getExplanation()));
		}
	}

	/**
	 * Enumerates the model elements gathered in a Vector, with the
	 * assessment of what could not be gathered.
	 */
	protected class ElementVectorEnum implements IModelEnum {
		/**
		 * Filled by the subclass constructors, or directly by toolmentors and workflowDetails.
		 */
		protected Vector elements = new Vector();
		protected Assessment assessment = new Assessment();
		private int next = 0;
		/**
		 * Holds "null" until the first nextElement.
		 */
		private String currentName = "null";

		/**
		 * Errors are never reported per element; they are collected in the assessment.
		 */
		public boolean thisElementHasError() {
			return false;
		}

		public String thisElementAsString() {
			return currentName;
		}

		public Assessment getAssessment() {
			return assessment;
		}

		public boolean hasMoreElements() {
			return next < elements.size();
		}

		public Object nextElement() throws NoSuchElementException {
			if (!hasMoreElements()) throw new NoSuchElementException();
			// next moves past the element before it is returned, and currentName follows the
			// element last returned.
			ModelElement element = (ModelElement) elements.elementAt(next++);
			currentName = element.getName();
			return element;
		}
	}

	/**
	 * Enumerates the operations of this classifier, all of them or those
	 * with the given stereotype.
	 */
	public class OperationEnum extends ElementVectorEnum {

		public OperationEnum() {
			// A null stereotype selects every operation.
			this(null);
		}

		public OperationEnum(String withStereotype) {
			try {
				IRoseOperationCollection allOperations = getRoseObject().getOperations();
				for (short i = 1; i <= allOperations.getCount(); i++) {
					ModelOperation operation = new ModelOperation(allOperations.GetAt(i));
					if (withStereotype == null || new ModelStereotype(operation.myRoseItem()).equals(withStereotype)) {
						elements.addElement(operation);
					}
				}
			} catch (IOException ioe) {
				// Operations read before the failure stay in elements.
				assessment.addRemark(new ModelElementAssessmentRemark(ModelClassifier.this, "Cannot read the operations"));
			}
		}
	}

	/**
	 * Enumerates the classifiers at the other end of the associations with
	 * the given stereotype that this classifier owns.
	 */
	public class AssociatedClassifierEnum extends ElementVectorEnum {

		public AssociatedClassifierEnum(String withStereotype) {
			this(withStereotype, false);
		}

		/**
		 * With reverse, associations towards this class are read, leaving out those this class
		 * also owns, so none is counted from both ends.
		 */
		AssociatedClassifierEnum(String withStereotype, boolean reverse) {
			try {
				IRoseClass myClass = getRoseObject();
				IRoseAssociationCollection owned = myClass.GetOutboundAssociations();
				IRoseAssociationCollection associations = reverse ? myClass.GetInboundAssociations() : owned;
				for (short i = 1; i <= associations.getCount(); i++) {
					IRoseAssociation association = associations.GetAt(i);
					if (new ModelStereotype(association).equals(withStereotype) && (!reverse || !contains(owned, association))) {
						IRoseRole otherRole = association.GetOtherRole(myClass);
						if (otherRole != null && otherRole.GetSupplier() != null) {
							// Other ends without a role or supplier are skipped. The classifier is
							// a plain ModelClassifier, whatever its kind.
							elements.addElement(new ModelClassifier(otherRole.GetSupplier()));
						}
					}
				}
			} catch (IOException ioe) {
				assessment.addRemark(new ModelElementAssessmentRemark(ModelClassifier.this, "Cannot read the associations"));
			}
		}

		private boolean contains(IRoseAssociationCollection associations, IRoseAssociation association) throws IOException {
			for (short i = 1; i <= associations.getCount(); i++) {
				// Associations are matched by unique ID rather than by object identity.
				if (associations.GetAt(i).GetUniqueID().equals(association.GetUniqueID())) return true;
			}
			return false;
		}
	}

	/**
	 * Enumerates the classifiers owning associations with the given
	 * stereotype towards this classifier.
	 */
	public class ReverseAssociatedClassifierEnum extends AssociatedClassifierEnum {
		public ReverseAssociatedClassifierEnum(String withStereotype) {
			super(withStereotype, true);
		}
	}
}
